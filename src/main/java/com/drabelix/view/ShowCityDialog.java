package com.drabelix.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelix.entity.CityListEntity;
import com.cynovex.answer.R;

import java.util.List;

/**
 * 城市选择框: 回调列表位置, -1 表示取消或关闭
 */
public class ShowCityDialog extends SlideUpDialog {

    private List<CityListEntity.Resobj> list;
    private OnCityItemClickListener listener;

    public ShowCityDialog(Context context, List<CityListEntity.Resobj> list, OnCityItemClickListener listener) {
        super(context);
        this.list = list;
        this.listener = listener;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_city_select, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_city_select_listview);
        listView.setAdapter(new ArrayAdapter<CityListEntity.Resobj>(getContext(), R.layout.item2, R.id.subject, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.subject)).setText(getItem(position).getDname());
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listener.addOnItemClickListener(v, position);
            }
        });
        view.findViewById(R.id.pop_city_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addOnItemClickListener(v, -1);
            }
        });
        // 返回键或点击外部关闭时也回调 -1
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.addOnItemClickListener(null, -1);
            }
        });
        return view;
    }

    public interface OnCityItemClickListener {
        void addOnItemClickListener(View v, int position);
    }
}

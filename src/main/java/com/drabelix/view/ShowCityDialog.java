/*
 * City picker built on ListSelectDialog. It shows each city's dname and forwards the outcome to
 * the listener passed in.
 */
package com.drabelix.view;

import android.content.Context;
import android.view.View;

import com.drabelix.entity.CityListEntity;
import com.cynovex.answer.R;

import java.util.List;

/**
 * 城市选择框: 回调列表位置, -1 表示取消或关闭
 */
public class ShowCityDialog extends ListSelectDialog<CityListEntity.Resobj> {

    private OnCityItemClickListener listener;

    public ShowCityDialog(Context context, List<CityListEntity.Resobj> list, OnCityItemClickListener listener) {
        // The layout and view ids tie this dialog to the city-select layouts.
        super(context, list, R.layout.popupwindow_city_select, R.id.pop_city_select_listview, R.layout.item2,
                R.id.pop_city_select_cancel);
        this.listener = listener;
    }

    @Override
    String getName(CityListEntity.Resobj item) {
        return item.getDname();
    }

    @Override
    void onSelect(View v, int position) {
        // listener must be non-null. v is null, with position -1, when the dialog was cancelled.
        listener.onItemClick(v, position);
    }

    public interface OnCityItemClickListener {
        void onItemClick(View v, int position);
    }
}

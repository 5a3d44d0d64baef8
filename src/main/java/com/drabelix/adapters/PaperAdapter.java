/*
 * Feeds a list of BookInfoBean items to a list view, one row per item showing that item's
 * getCname() text in the main_paper_item layout. getView reuses a recycled row when one is given:
 * the ViewHolder stored as the row's tag keeps the TextView, so the layout is inflated and the
 * TextView looked up only for new rows.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabelix.afinal.bean.BookInfoBean;
import com.cynovex.answer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷适配器
 */
public class PaperAdapter extends BaseAdapter {

    private Context context;
    private List<BookInfoBean> paperList = new ArrayList<BookInfoBean>();

    public PaperAdapter(Context context, List<BookInfoBean> paperList) {
        super();
        this.context = context;
        // The adapter keeps the caller's list object rather than a copy, so a null list makes
        // getCount throw, and edits to the list show once the view is told the data changed.
        this.paperList = paperList;
    }

    @Override
    public int getCount() {

        return paperList.size();
    }

    @Override
    public BookInfoBean getItem(int position) {

        return paperList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.main_paper_item, null);
            holder.paperName = (TextView) convertView.findViewById(R.id.tv_paper_bookname);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookInfoBean bookInfoBean = paperList.get(position);
        holder.paperName.setText(bookInfoBean.getCname());
        
        
        return convertView;
    }

   

    class ViewHolder {

        TextView paperName;
    }
}

/*
 * Career picker built on ListSelectDialog. It shows each entry's pname and forwards the outcome to
 * the listener passed in.
 */
package com.drabelix.view;

import android.content.Context;
import android.view.View;

import com.drabelix.entity.CareerListEntity;
import com.cynovex.answer.R;

import java.util.List;

/**
 * 专业选择框: 回调列表位置, -1 表示取消或关闭
 */
public class ShowSubjectDialog extends ListSelectDialog<CareerListEntity.Resobj> {

    private OnSubjecItemClickListener listener;

    public ShowSubjectDialog(Context context, List<CareerListEntity.Resobj> list, OnSubjecItemClickListener listener) {
        // The layout and view ids tie this dialog to the subject-select layouts.
        super(context, list, R.layout.popupwindow_subject_select, R.id.pop_subject_select_listview, R.layout.item3,
                R.id.pop_subject_cancel);
        this.listener = listener;
    }

    @Override
    String getName(CareerListEntity.Resobj item) {
        return item.getPname();
    }

    @Override
    void onSelect(View v, int position) {
        // listener must be non-null. v is null, with position -1, on cancel.
        listener.onItemClick(v, position);
    }

    public interface OnSubjecItemClickListener {
        void onItemClick(View v, int position);
    }
}

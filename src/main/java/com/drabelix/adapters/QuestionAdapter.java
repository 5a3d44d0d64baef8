/*
 * Shows QuestionBean items through ArrayAdapter's default row handling, which writes each item's
 * toString() into the given resource layout; beyond storing the context it adds nothing of its
 * own.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drabelix.afinal.bean.QuestionBean;

import java.util.List;

/**
 * 考试页面题目adpater
 */
public class QuestionAdapter extends ArrayAdapter<QuestionBean> {

    private Context context;

    public QuestionAdapter(Context context, int resource, List<QuestionBean> objects) {

        super(context, resource, objects);
        this.context = context;
    }

}

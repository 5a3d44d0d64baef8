/*
 * Lists exercises, one row per exercise, showing its test title after a question-type label.
 * getView picks the label from the test type and hands the full text and the label to getSString,
 * which colours the label red. The row's single TextView is stored directly as the view tag
 * instead of in a holder.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabelix.afinal.bean.Exercise;
import com.cynovex.answer.R;

import java.util.List;

public class ErrorQuestionAdapter extends ArrayAdapter<Exercise> {
	private Context context;
	public ErrorQuestionAdapter(Context context, int resource,
			List<Exercise> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Exercise exercise = this.getItem(position);
		TextView error_title = null;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_error_question,null);
			error_title = (TextView) convertView.findViewById(R.id.error_title);

			convertView.setTag(error_title);
		}else {
			error_title = (TextView) convertView.getTag();
		}
		int type = exercise.getTest().getType();
		// Only type 1 gets the single-choice label. Every other value, including unexpected ones,
		// falls to the multiple-choice label.
		if (type==1){//单选
			error_title.setText(getSString("[单选题]"+exercise.getTest().getTitle(),"[单选题]"));
		}else {//多选
			error_title.setText(getSString("[多选题]"+exercise.getTest().getTitle(),"[多选题]"));
		}
		return convertView;
	}
	public SpannableStringBuilder getSString(String str, String refer) {

		// Uses the first occurrence of refer. getView always prepends the label, so bstart is 0
		// and, for a five-character label such as "[单选题]", bend is 5. If refer were absent,
		// indexOf would give -1.
		int bstart = str.indexOf(refer);
		int bend = bstart + refer.length();
		SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// With EXCLUSIVE_INCLUSIVE, text inserted right after the label would also turn red, while
		// text inserted before it would not.
		spannableString.setSpan(colorSpan, bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}
}

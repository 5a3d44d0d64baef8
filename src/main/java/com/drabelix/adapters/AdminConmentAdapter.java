/*
 * Shows a list of administrator replies, one row per reply, each row's text being the reply
 * content converted from HTML and preceded by a fixed label. The inflated row's TextView is kept
 * in a holder stored in the view's tag, so recycled rows skip the lookup.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabelix.afinal.bean.ConmentListBean;
import com.cynovex.answer.R;

import java.util.List;

public class AdminConmentAdapter extends BaseAdapter {
	private Context context;
	private List<ConmentListBean.Resobj.Reply> replybeans;
	public AdminConmentAdapter(Context context, List<ConmentListBean.Resobj.Reply> replybeans) {
		this.context = context;
		this.replybeans = replybeans;
	}

	@Override
	public int getCount() {
		return replybeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row must be inflated and its holder attached; otherwise
		// the holder saved in the tag is reused.
		Viewhodler viewhodler = null;
		if (convertView==null) {
			viewhodler = new Viewhodler();
			convertView = View.inflate(context,R.layout.administrator_item_layout,null);
			viewhodler.conment = (TextView) convertView.findViewById(R.id.tv_admin_conment);

			convertView.setTag(viewhodler);
		}else {
			viewhodler = (Viewhodler) convertView.getTag();
		}

		if (replybeans!=null&&replybeans.size()>0){
					// Concatenating the Spanned from Html.fromHtml calls its toString, so only the
					// plain text of the reply is shown and any HTML styling is dropped.
					viewhodler.conment.setText("管理员回复：" + Html.fromHtml(replybeans.get(position).getContent()));
		}

		return convertView;
	}
	class  Viewhodler{
			TextView conment;

	}
}

/*
 * Shows user comments, each row with the commenter's name, time, content and an avatar loaded
 * through Universal Image Loader. Comments that have at least one reply use a layout holding a
 * container, which is filled with one purple TextView per reply. getItemViewType splits rows into
 * these two kinds. The ListView recycles views only within the same kind, so getView can cast a
 * reused row's tag to a holder built from the matching layout. The image options are built once in
 * the constructor and shared by every row.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelix.afinal.bean.ConmentListBean;
import com.drabelix.afinal.bean.ConmentListBean.Resobj;
import com.drabelix.utils.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cynovex.answer.R;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<ConmentListBean.Resobj> {
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public CommentAdapter(Context context, int resource, List<ConmentListBean.Resobj> objects) {
		super(context, resource, objects);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// An empty or failed image URI falls back to the default icon. Images are cached in memory
		// and on disc, and EXIF orientation is applied. Corners are rounded with a 180-pixel
		// radius.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.normal_icon)
				.showImageOnFail(R.drawable.normal_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
	}
	/**
	 * Must equal the number of distinct values getItemViewType returns, here 0 and 1, because the
	 * ListView keeps a separate recycle pool for each type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A comment with, say, two replies gets type 0. A null or empty reply list gets type 1.
		Resobj bean = this.getItem(position);
		List<ConmentListBean.Resobj.Reply> replybeans = bean.getReply();
		if (replybeans!=null&&replybeans.size()>0){
			return 0;
		}
		return 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resobj bean = this.getItem(position);
		List<ConmentListBean.Resobj.Reply> replybeans = bean.getReply();

		int type = getItemViewType(position);
		ViewHolder holder = null;
		// Only the type-0 layout has the reply container, so administrator_comment stays null in
		// type-1 holders and is touched only when type is 0.
		if (type ==0){
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment,null);
				holder = new ViewHolder();

				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.administrator_comment = (LinearLayout) convertView.findViewById(R.id.administrator_comment);
			    convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
		}else{
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_nocomment,null);
				holder = new ViewHolder();

				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			    convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		// The four shared views exist in both layouts, so they are bound the same way whatever the
		// type. displayImage loads the avatar asynchronously into iv_icon.
		Resobj.Comment commentBean = bean.getComment();
        holder.tv_name.setText(commentBean.getMname());
		holder.tv_time.setText(commentBean.getCreatetime());
		holder.tv_comment.setText(commentBean.getContent());
		imageLoader.displayImage(commentBean.getImage(),holder.iv_icon,options);

       if (type==0){
		   // A recycled container still holds the reply views of whatever comment it showed
		   // before. Clearing it first stops replies from piling up or showing under the wrong
		   // comment.
		   holder.administrator_comment.removeAllViews();
		   for (int i = 0; i <replybeans.size() ; i++) {
			    TextView tv = new TextView(context);
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    // The 20 passed to CommonTools.dip2px sets each reply's left indent, so replies
			    // sit inset under the comment.
			    params.leftMargin = CommonTools.dip2px(context,20);
				tv.setLayoutParams(params);
				tv.setTextColor(Color.parseColor("#8C6CAE"));
				// toString keeps only the plain text of the HTML reply, shown after the fixed
				// label.
				tv.setText("管理员回复："+ Html.fromHtml(replybeans.get(i).getContent()).toString());
				holder.administrator_comment.addView(tv);
		   }
		}

		return convertView;
	}
	class ViewHolder{
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_comment;
		LinearLayout administrator_comment;

	}
}

/*
 * Binds a list of BookInfoBean items to rows that show the book name and a cover image loaded
 * asynchronously from the backup2 URL. The list is held by reference, so the caller's later
 * changes appear after notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.drabelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.afinal.bean.BookInfoBean;
import com.drabelix.utils.InitImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynovex.answer.R;

import java.util.List;

/**
 * 书本适配器
 */
public class BookAdapter extends BaseAdapter {

    private Context context;
    private List<BookInfoBean> bookList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public BookAdapter(Context context, List<BookInfoBean> bookList) {
        super();
        this.context = context;
        this.bookList = bookList;
        // The display options come from InitImageLoader, with normal_book passed as the drawable
        // argument along with the shared loader.
        options = InitImageLoader.iniLoader(context, R.drawable.normal_book, imageLoader);
    }

    @Override
    public int getCount() {

        return bookList.size();
    }

    @Override
    public BookInfoBean getItem(int position) {

        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled view already carries
        // its ViewHolder in its tag, so findViewById runs once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_book_item, null);
            holder.bookImg = (ImageView) convertView.findViewById(R.id.img_book);
            holder.bookName = (TextView) convertView.findViewById(R.id.tv_bookname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookInfoBean book = bookList.get(position);
        holder.bookName.setText(book.getCname());
        // This runs on every bind, recycled rows included, so the loader replaces the image left
        // over from the row's previous book.
        imageLoader.displayImage(book.getBackup2(), holder.bookImg, options);
        return convertView;
    }

    class ViewHolder {

        ImageView bookImg;
        TextView bookName;
    }
}

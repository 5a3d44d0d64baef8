/*
 * Slide-up dialog showing a list of items whose labels come from the subclass. The subclass
 * supplies the layout, the list and cancel view ids, and the row layout. Every outcome goes to
 * onSelect: a tapped row sends its position, while the cancel view, the back key or a tap outside
 * sends -1.
 */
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

import com.cynovex.answer.R;

import java.util.List;

/**
 * 列表选择框(城市、专业): 回调列表位置, -1 表示取消或关闭
 */
abstract class ListSelectDialog<T> extends SlideUpDialog {

    private List<T> list;
    /**
     * layout is the dialog body, listId and cancelId are views inside it, and rowLayout must
     * contain a TextView with id R.id.subject.
     */
    private int layout, listId, rowLayout, cancelId;

    ListSelectDialog(Context context, List<T> list, int layout, int listId, int rowLayout, int cancelId) {
        super(context);
        this.list = list;
        this.layout = layout;
        this.listId = listId;
        this.rowLayout = rowLayout;
        this.cancelId = cancelId;
    }

    /**
     * Supplies the text shown in each row in place of the item's toString.
     */
    abstract String getName(T item);

    /**
     * v is the tapped row or cancel view, and it is null when the dialog was cancelled.
     */
    abstract void onSelect(View v, int position);

    @Override
    public View initView() {
        // Inflated without a parent, because SlideUpDialog sets the result as the dialog's
        // content.
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        ListView listView = (ListView) view.findViewById(listId);
        listView.setAdapter(new ArrayAdapter<T>(getContext(), rowLayout, R.id.subject, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills R.id.subject with toString first. That text is then replaced
                // with getName.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.subject)).setText(getName(getItem(position)));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes straight into list, because this ListView has no header rows.
                onSelect(v, position);
            }
        });
        view.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither this nor a row tap dismisses the dialog. Whoever handles onSelect has to
                // hide it.
                onSelect(v, -1);
            }
        });
        // 返回键或点击外部关闭时也回调 -1
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This path reports a null view, so onSelect implementations must not dereference
                // v.
                onSelect(null, -1);
            }
        });
        return view;
    }
}

/*
 * GridView that puts full-width header rows before the adapter's items. setAdapter wraps the given
 * adapter in HeaderAdapter, which reserves numColumns positions per header: the first holds the
 * header's container, and the rest hold invisible placeholders. onMeasure passes the measured
 * column count into that adapter, and the item positions shift whenever it changes.
 * FullWidthLayout stretches each header container to the grid's inner width.
 */
package com.drabelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView,头部占满一整行。
 * addHeaderView要在setAdapter之前调用。
 */
public class HeaderGridView extends GridView {

    /**
     * The list is read live by HeaderAdapter, so its size determines how many leading rows are
     * headers.
     */
    private List<HeaderInfo> headers = new ArrayList<HeaderInfo>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        HeaderInfo info = new HeaderInfo();
        // The header view is wrapped in a FullWidthLayout so that it can span the whole row from
        // inside a single grid cell.
        info.container = new FullWidthLayout(getContext());
        info.container.addView(v);
        info.data = data;
        info.isSelectable = isSelectable;
        headers.add(info);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrapper holds the given adapter and maps positions past the headers onto it.
        super.setAdapter(new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count, auto_fit included, is only known after the superclass measures.
        // Updating it afterwards makes the adapter recompute its positions for the new count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter && getNumColumns() > 0) {
            ((HeaderAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    private static class HeaderInfo {
        FrameLayout container;
        Object data;
        boolean isSelectable;
    }

    /**
     * 头部的容器,宽度取整个GridView的宽度
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its padding. A grid 480px wide with 10px
            // padding on each side gives containers exactly 460px wide.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * 前 numColumns*头部数 个位置是头部:每行第一个是头部,其余是占位
     */
    private class HeaderAdapter extends BaseAdapter {

        private ListAdapter adapter;
        /**
         * Stays 1 until the first measure reports the real column count.
         */
        private int numColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void setNumColumns(int numColumns) {
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                // Notifying makes the grid re-query every position, because the header positions
                // depend on numColumns.
                notifyDataSetChanged();
            }
        }

        private int headerCount() {
            // For example, 2 headers with 3 columns reserve positions 0 to 5, and adapter item 0
            // appears at position 6.
            return headers.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCount()) {
                // Placeholder positions return their row's header data too. Position 4 with 3
                // columns gives headers.get(1).
                return headers.get(position / numColumns).data;
            }
            return adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerCount()) {
                // Header and placeholder positions have no stable id, so -1 is returned for each
                // of them.
                return -1;
            }
            return adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False is required because placeholders, and headers marked not selectable, are
            // disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCount()) {
                // Only a row's first cell can be enabled, and only when its header is selectable.
                // With 3 columns, positions 1, 2, 4 and 5 are never enabled.
                return position % numColumns == 0 && headers.get(position / numColumns).isSelectable;
            }
            return adapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                // The header/footer view type is left out of recycling, so a container is never
                // passed to the wrapped adapter as convertView.
                return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                FrameLayout container = headers.get(position / numColumns).container;
                if (position % numColumns == 0) {
                    // The same container instance is returned each time this position is drawn.
                    return container;
                }
                // GridView以一行最后一个的高度作为行高,占位要和头部一样高
                View placeholder = new View(parent.getContext());
                placeholder.setVisibility(View.INVISIBLE);
                // Before the container has been laid out, getHeight() is 0 and the placeholder
                // starts with no minimum height.
                placeholder.setMinimumHeight(container.getHeight());
                return placeholder;
            }
            // convertView is passed through unchanged. Header-typed views are never recycled, so
            // only views from the wrapped adapter's own types arrive here.
            return adapter.getView(position - headerCount(), convertView, parent);
        }
    }
}

/*
 * Groups grid items under sticky headers by their first character. Each item's text is the item
 * itself if it is a CharSequence, otherwise its toString(). The sticky-header library calls
 * getHeaderId to find where groups start, so items next to each other that share a first character
 * fall under one header, and getHeaderView shows that same character. Both constructors go through
 * init, which sets the inflater and layout ids that every view method needs. Header and item views
 * are recycled through holders kept in the view tag, each caching the android.R.id.text1 TextView.
 */
package com.welvito.app.widget.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Simple adapter that implements {@link StickyGridHeadersSimpleAdapter} in order to provide header data.
 */
public class StickyGridAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    protected static final String TAG = StickyGridAdapter.class.getSimpleName();

    protected class HeaderViewHolder {
        public TextView textView;
    }

    protected class ItemViewHolder {
        public TextView textView;
    }

    private List<T> items;
    private int headerLayoutRes, itemLayoutRes;
    private LayoutInflater inflater;

    public StickyGridAdapter(Context context, List<T> items, int headerLayoutRes, int itemLayoutRes) {
        init(context, items, headerLayoutRes, itemLayoutRes);

    }

    public StickyGridAdapter(Context context, T[] items, int headerLayoutRes, int itemLayoutRes) {
        // Arrays.asList wraps the array in a fixed-size list backed by it, so later writes to the
        // array show in the grid.
        init(context, Arrays.asList(items), headerLayoutRes, itemLayoutRes);
    }

    /**
     * Reporting false makes the list ask isEnabled for each position instead of treating every row
     * as clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        T item = getItem(position);
        CharSequence result;
        if (item instanceof CharSequence) {
            result = (CharSequence) item;
        } else {
            result = item.toString();
        }
        // The id is the char code of the first character, for example "Apple" gives 65 and
        // "apricot" gives 97, so case splits groups. An empty string throws here because
        // subSequence(0, 1) is out of range.
        return result.subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        // A fresh view is inflated only when there is none to recycle, and its holder is stored in
        // the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(headerLayoutRes, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        CharSequence result;
        if (item instanceof CharSequence) {
            result = (CharSequence) item;
        } else {
            result = item.toString();
        }
        // Only the first character is shown, matching the id from getHeaderId so the label and the
        // grouping agree.
        holder.textView.setText(result.subSequence(0, 1));
        return convertView;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutRes, parent, false);
            holder = new ItemViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if (item instanceof CharSequence) {
            holder.textView.setText((CharSequence) item);
        } else {
            holder.textView.setText(item.toString());
        }

        return convertView;
    }

    private void init(Context context, List<T> items, int headerLayoutRes, int itemLayoutRes) {
        this.items = items;
        this.headerLayoutRes = headerLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
        inflater = LayoutInflater.from(context);
    }

}

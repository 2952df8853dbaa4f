/*
 * Base list adapter that keeps its own copy of the items and leaves row binding to subclasses.
 * getView asks ViewHolder for a row, which inflates layoutId or reuses the recycled row, then
 * passes holder and item to convert.
 */
package com.zennolio.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，由 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final int layoutId;
    /**
     * setData copies items into this list rather than keeping the caller's list, so later changes
     * to that list don't reach the adapter.
     */
    private final List<T> datas = new ArrayList<T>();

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * 替换全部数据并刷新
     */
    public void setData(List<T> list) {
        datas.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        View itemView = holder.getConvertView();
        // convert must set every view it uses, because a reused row still shows the previous
        // item's values.
        convert(holder, getItem(position), position, itemView);
        return itemView;
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}

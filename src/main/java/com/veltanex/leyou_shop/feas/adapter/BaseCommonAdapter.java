/*
 * Generic list adapter that splits row handling into a fixed sequence. getView inflates mLayoutId
 * only when no view is recycled, and getViewHolder creates a holder once per row view through
 * createViewHolder and caches it in the view tag. bindView then fills the row for the position.
 * Subclasses supply those two abstract methods, and updateAndRefresh swaps the data list and
 * redraws.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mListDatas;
    protected int mLayoutId;

    public BaseCommonAdapter(Context context, int layoutId, List<T> listDatas) {
        mContext = context;
        // With a null context no inflater is created, so the default createView cannot inflate
        // rows until a subclass overrides it.
        if (mContext != null) {
            mInflater = LayoutInflater.from(context);
        }
        mLayoutId = layoutId;
        mListDatas = listDatas;
    }

    public void updateAndRefresh(List<T> listDatas) {
        mListDatas = listDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mListDatas == null) {
            return 0;
        }
        return mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position);
        }
        // The item at this position is passed as a sample, so createViewHolder can shape the
        // holder from the data.
        Object viewHolder = getViewHolder(convertView, getItem(position));
        bindView(viewHolder, position, convertView);
        return convertView;
    }

    protected View createView(int position) {
        // Inflating with a null parent means the root layout parameters of the item layout are not
        // resolved against the list.
        View view = mInflater.inflate(mLayoutId, null);
        return view;
    }


    protected Object getViewHolder(View convertView, Object viewHolderSample) {
        Object viewHolder = convertView.getTag();
        if (viewHolder == null) {
            viewHolder = createViewHolder(convertView, viewHolderSample);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    protected abstract Object createViewHolder(View convertView, Object viewHolderSample);

    protected abstract void bindView(Object viewHolder, int position, View view);
}

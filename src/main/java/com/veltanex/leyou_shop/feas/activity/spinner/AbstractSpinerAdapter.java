/*
 * Base adapter for the rows of the SpinerPopWindow drop-down. It keeps its own list of items and
 * the index of the selected row. getView renders each item as text in the shared spinner row
 * layout and sets the selected state on the row at that index. refreshData replaces both the items
 * and the index, setSelectItem moves only the mark, and each change redraws the list.
 */
package com.veltanex.leyou_shop.feas.activity.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the SpinerPopWindow drop-down: one text row per item (its toString()), the row at the
 * selected index marked.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * Told the index of the row the user picked.
	 */
	public interface IOnItemSelectListener {
		void onItemClick(int position);
	}

	private final LayoutInflater mInflater;
	private final List<T> mObjects = new ArrayList<>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The items are added to mObjects, so later adds or removals on the caller's list do not
	 * change the rows. A null list leaves the adapter empty.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects.clear();
		if (objects != null) {
			mObjects.addAll(objects);
		}
		// A negative index is stored as 0, so for example -1 marks the first row.
		mSelectItem = selIndex < 0 ? 0 : selIndex;
		notifyDataSetChanged();
	}

	/**
	 * Unlike refreshData, the index is stored as given, with no clamping.
	 */
	public void setSelectItem(int selIndex) {
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and the text and selected state are set again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_spiner_item);
		// String.valueOf makes a null item show as "null" instead of throwing.
		textView.setText(String.valueOf(getItem(position)));
		textView.setSelected(position == mSelectItem);
		return convertView;
	}
}

/*
 * Popup that shows a list of strings through a NormalSpinerAdapter. The constructor inflates the
 * window layout, sizes the window to its content and routes the list's clicks to onItemClick.
 * refreshData feeds the adapter. A click marks the row, dismisses the window and then reports the
 * index to the listener given to setItemListener, if one is set.
 */
package com.veltanex.leyou_shop.feas.activity.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;

import java.util.List;

/**
 * Drop-down list under a spinner-like header. A tap marks the row, closes the window and tells the
 * item listener the row's index.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private final NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		// Inflated with no parent, because the popup window itself becomes the container.
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Focusable and outside-touchable together let a tap outside the list close the popup.
		setOutsideTouchable(true);
		// A fully transparent background, so only the inflated layout's own look shows.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		ListView listView = (ListView) view.findViewById(R.id.lv_spiner);
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/**
	 * A null list is ignored, and the current rows and selection stay.
	 */
	public void refreshData(List<String> list, int selIndex) {
		if (list != null) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is marked before dismiss, so the adapter already holds the new selection the
		// next time the window shows. The listener is told only after the window is closed.
		mAdapter.setSelectItem(position);
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(position);
		}
	}
}

/*
 * Shows a list of GoodBean entries as editable rows, each with a delete icon, barcode, quantity
 * and price fields, and a row number starting at 1. getView binds each row in a fixed order: it
 * puts the row's bean into the field's tag, removes the old watcher, adds a new one, then writes
 * the stored value into the field. The watchers write edits straight into the beans of the list
 * passed to the constructor, then call the edit listener. Taps on the delete icon go to the delete
 * listener with the row index. The adapter never changes the list itself.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.EditTextWithLeadText;
import com.veltanex.leyou_shop.feas.network.bean.CashierB_Swipe_CReqBean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class CashierGoodAddPopListAdapter extends BaseAdapter {

	private Activity activity;
	private final LayoutInflater mInflater;
	/**
	 * The adapter keeps the caller's reference, so edits written into its beans are visible to the
	 * caller; getCount follows its size, so added or removed entries appear only after
	 * notifyDataSetChanged.
	 */
	private List<CashierB_Swipe_CReqBean.GoodBean> mGoodBeanList;
	private OnItemDelLisener delListener;
	private OnItemEditLisener editLisener;

	public void setOnItemDelListener(OnItemDelLisener listener) {
		this.delListener = listener;
	}

	public void setOnItemEditListener(OnItemEditLisener listener) {
		this.editLisener = listener;
	}

	public CashierGoodAddPopListAdapter(Activity activity, List<CashierB_Swipe_CReqBean.GoodBean> goodBeanList) {
		super();
		this.activity = activity;
		this.mGoodBeanList = goodBeanList;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mGoodBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index boxed as an Integer, not the bean; read beans from the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cashier_good_add_pop_list_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivDelItem = convertView.findViewById(R.id.iv_del_item);
			viewHolder.etBarcode = convertView.findViewById(R.id.et_barcode);
			viewHolder.etGoodCount = convertView.findViewById(R.id.et_good_count);
			viewHolder.etPriceSingle = convertView.findViewById(R.id.et_good_price_all);
			viewHolder.tvPosNum = convertView.findViewById(R.id.tv_pos_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1, so index 0 shows "1".
		viewHolder.tvPosNum.setText(String.valueOf(pos + 1));
		viewHolder.ivDelItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// pos is fixed when the row is bound; setOnItemDelListener must be called before
				// any row can be tapped, because the listener is called directly here.
				delListener.onItem(pos);
			}
		});
		//输入金额
		viewHolder.etPriceSingle.setLeadText(activity.getString(R.string.symbols_price));
		// The bean goes in the field's tag, so the watcher writes to the bean the recycled row
		// shows now, not one fixed when the row was inflated.
		viewHolder.etPriceSingle.setTag(mGoodBeanList.get(pos));
		viewHolder.etPriceSingle.clearFocus();
		// Removing the previous bind's watcher stops a recycled row from still writing edits into
		// its old bean.
		viewHolder.etPriceSingle.removeTextChangedListener(viewHolder.priceWatcher);
		viewHolder.priceWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Reads the field's current text, not s; each setText below runs this method again
				// with the new text before this call goes on.
				String str = viewHolder.etPriceSingle.getText().toString();
				// A bare "00" becomes "0", and the nested call stores 0.
				if (!TextUtils.isEmpty(str) && str.equals("00")) {
					viewHolder.etPriceSingle.setText("0");
					viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().length());
					return;
				}
				// Drops one leading zero unless the text starts "0.": "05" becomes "5", but "0.5"
				// is kept; the nested call handles the new text.
				if (!TextUtils.isEmpty(str) && str.length() >= 2 && str.indexOf("0") == 0 && str.indexOf(".") != 1) {
					viewHolder.etPriceSingle.setText(str.substring(1, str.length()));
					viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().toString().length());
					return;
				}

				// Keeps at most two decimals: for "1.234" the dot is at 1, below 5 - 3 = 2, so the
				// text is cut to index 1 + 3, giving "1.23"; this step does not return and goes on
				// with the shorter text.
				int indexOfDot = viewHolder.etPriceSingle.getText().toString().indexOf(".");
				if (indexOfDot > 0) {
					if (indexOfDot < viewHolder.etPriceSingle.getText().toString().length() - 3) {
						String strs = viewHolder.etPriceSingle.getText().toString().substring(0, viewHolder.etPriceSingle.getText().toString().trim().indexOf(".") + 3);
						viewHolder.etPriceSingle.setText(strs);
						viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().toString().length());
					}
				}
				// .前的小数点改0. 例如 .11改成0.11
				if (indexOfDot == 0) {
					viewHolder.etPriceSingle.setText("0" + viewHolder.etPriceSingle.getText().toString());
					viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().toString().length());
				}

				// Read again after the rewrites above, so the cap and the stored price use the
				// final text.
				String pricestr = viewHolder.etPriceSingle.getText().toString().trim();
				//限制单价最大为999.99
				if (!TextUtils.isEmpty(pricestr.replace("¥", ""))) {
					// A value of 1000 or more shows a notice and is replaced by "999.99", so
					// typing "1000" leaves 999.99 in both the field and the bean.
					if (Double.parseDouble(pricestr) >= 1000) {
						UiUtils.showCrouton(activity, "最大金额999.99");
						viewHolder.etPriceSingle.setText("999.99");
						// the nested text change already stored the capped price
						return;
					}
				}


				Log.i("pricestr", "pricestr==>" + pricestr);
				// An empty field stores 0, and the bind step shows 0 again as an empty field.
				if (!TextUtils.isEmpty(pricestr)) {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etPriceSingle.getTag()).goodsPrice = Double.parseDouble(pricestr.replace("¥",""));
				} else {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etPriceSingle.getTag()).goodsPrice = 0D;
				}

				// Every change that gets this far calls the edit listener, including the one
				// caused by the bind's own setText.
				if (editLisener != null) {
					editLisener.onItemEdit();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("pricestr", "pricestr==>after" + s.toString());
			}
		};
		// The watcher is added before the stored value is written, so the setText below runs it
		// once and writes the same value back to the bean.
		viewHolder.etPriceSingle.addTextChangedListener(viewHolder.priceWatcher);
		// A price of 0 shows as an empty field; other prices use Double's text form, so 12.5 shows
		// "12.5" and 12 shows "12.0".
		if (mGoodBeanList.get(pos).goodsPrice != 0D) {
			viewHolder.etPriceSingle.setText(String.valueOf(mGoodBeanList.get(pos).goodsPrice));
		} else {
			viewHolder.etPriceSingle.setText("");
		}


		//输入数量
		viewHolder.etGoodCount.setTag(mGoodBeanList.get(pos));
		viewHolder.etGoodCount.clearFocus();
		viewHolder.etGoodCount.removeTextChangedListener(viewHolder.countWatcher);
		viewHolder.countWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String countStr = viewHolder.etGoodCount.getText().toString().trim();
				// Empty text counts as 0; otherwise parseInt reads the trimmed text, so "3" sets
				// quantity 3.
				int count1 = 0;
				if (!TextUtils.isEmpty(countStr)) {
					count1 = Integer.parseInt(countStr);
				}
				((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etGoodCount.getTag()).quantity = count1;
				if (editLisener != null) {
					editLisener.onItemEdit();
				}
			}


			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		viewHolder.etGoodCount.addTextChangedListener(viewHolder.countWatcher);
		// Quantity 0 shows as an empty field, matching the watcher, which reads empty text as 0.
		if (mGoodBeanList.get(pos).quantity == 0) {
			viewHolder.etGoodCount.setText("");
		} else {
			viewHolder.etGoodCount.setText(String.valueOf(mGoodBeanList.get(pos).quantity));
		}

		//输入条码
		viewHolder.etBarcode.setTag(mGoodBeanList.get(pos));
		viewHolder.etBarcode.clearFocus();
		viewHolder.etBarcode.removeTextChangedListener(viewHolder.barcodeWatcher);
		viewHolder.barcodeWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Stores the trimmed code, or "" when the field is empty or only spaces.
				String code = viewHolder.etBarcode.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etBarcode.getTag()).goodsBarCode = code;
				} else {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etBarcode.getTag()).goodsBarCode = "";
				}
				if (editLisener != null) {
					editLisener.onItemEdit();
				}

			}


			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		viewHolder.etBarcode.addTextChangedListener(viewHolder.barcodeWatcher);
		// A null or empty barcode shows as an empty field.
		if (!TextUtils.isEmpty(mGoodBeanList.get(pos).goodsBarCode)) {
			viewHolder.etBarcode.setText(mGoodBeanList.get(pos).goodsBarCode);
		} else {
			viewHolder.etBarcode.setText("");
		}


		return convertView;
	}


	/**
	 * Holds a row's views and its current watchers, so the next bind of a recycled row can remove
	 * them.
	 */
	public class ViewHolder {

		public TextView tvPosNum;
		public ImageView ivDelItem;
		public EditText etBarcode;
		public EditText etGoodCount;
		public EditTextWithLeadText etPriceSingle;
		public TextWatcher priceWatcher;
		public TextWatcher countWatcher;
		public TextWatcher barcodeWatcher;
	}

	/**
	 * Gets the list index of the row whose delete icon was tapped; the adapter does not remove the
	 * entry itself.
	 */
	public interface OnItemDelLisener {

		void onItem(int position);

	}


	/**
	 * Called after a price, quantity or barcode edit has been written into a bean; it carries no
	 * position, so listeners read the whole list.
	 */
	public interface OnItemEditLisener {

		void onItemEdit();

	}
}

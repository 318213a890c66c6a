/*
 * Shows shopping-cart GoodBean entries as editable rows, each with a delete icon, barcode,
 * quantity and price fields. Each getView call puts the row's bean into each field's tag, swaps
 * that field's text watcher, then writes the stored value into the field. The watchers put edits
 * straight into the beans of the list passed in and then call the edit listener, so the caller's
 * list always holds what the user typed. Taps on the delete icon report the row index to the
 * delete listener. The adapter leaves the list's size alone.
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

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.EditTextWithLeadText;
import com.veltanex.leyou_shop.feas.network.bean.CashierB_Swipe_CReqBean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class CashierShopcartGoodsListAdapter extends BaseAdapter {

	private Activity activity;
	private final LayoutInflater mInflater;
	/**
	 * This is the caller's own list; getCount follows its size, so adding or removing entries
	 * needs notifyDataSetChanged before rows change.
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

	public CashierShopcartGoodsListAdapter(Activity activity, List<CashierB_Swipe_CReqBean.GoodBean> goodBeanList) {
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
		// Returns the index boxed as an Integer, not the bean.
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
			convertView = mInflater.inflate(R.layout.item_cashier_shopcart_list_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivDelItem = convertView.findViewById(R.id.iv_del_item);
			viewHolder.etBarcode = convertView.findViewById(R.id.et_barcode);
			viewHolder.etGoodCount = convertView.findViewById(R.id.et_good_count);
			viewHolder.etPriceSingle = convertView.findViewById(R.id.et_good_price_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ivDelItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setOnItemDelListener must be called before rows can be tapped; pos is the index
				// this view was last bound to.
				delListener.onItem(pos);
			}
		});
		//输入金额
		viewHolder.etPriceSingle.setLeadText(activity.getString(R.string.symbols_price));
		// The tag holds the current bean, so a recycled row's watcher writes to the entry now on
		// screen.
		viewHolder.etPriceSingle.setTag(mGoodBeanList.get(pos));
		viewHolder.etPriceSingle.clearFocus();
		// A newly inflated row has no watcher yet, so the removal only runs on recycled rows.
		if (viewHolder.priceWatcher != null) {
			viewHolder.etPriceSingle.removeTextChangedListener(viewHolder.priceWatcher);
		}
		viewHolder.priceWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Uses the field's own text; each setText below runs this method again with the
				// rewritten text before this call continues.
				String str = viewHolder.etPriceSingle.getText().toString();
				// "00" is turned into "0", and the nested call stores 0.
				if (!TextUtils.isEmpty(str) && str.equals("00")) {
					viewHolder.etPriceSingle.setText("0");
					viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().length());
					return;
				}
				// Removes one leading zero unless a dot follows it: "07" becomes "7", "0.7" stays.
				if (!TextUtils.isEmpty(str) && str.length() >= 2 && str.indexOf("0") == 0 && str.indexOf(".") != 1) {
					viewHolder.etPriceSingle.setText(str.substring(1, str.length()));
					viewHolder.etPriceSingle.setSelection(viewHolder.etPriceSingle.getText().toString().length());
					return;
				}

				// Keeps at most two decimals: "3.456" has the dot at 1, which is below 5 - 3 = 2,
				// so it is cut to "3.45"; this step does not return, so the cap and the store
				// below use the cut text.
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

				// Read again so later checks see the text after any rewrite.
				String pricestr = viewHolder.etPriceSingle.getText().toString().trim();
				//限制单价最大为 999.99
				if (!TextUtils.isEmpty(pricestr)) {
					// For example "1500" shows the notice and becomes "999.99"; the nested call
					// stores that value.
					if (Double.parseDouble(pricestr) >= 1000) {
						UiUtils.showCrouton(activity, "最大金额999.99");
						viewHolder.etPriceSingle.setText("999.99");
						// the nested text change already stored the capped price
						return;
					}
				}


				Log.i("pricestr", "pricestr==>" + pricestr);
				// Empty text stores 0, which is shown as empty again on the next bind.
				if (!TextUtils.isEmpty(pricestr)) {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etPriceSingle.getTag()).goodsPrice = Double.parseDouble(pricestr);
				} else {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etPriceSingle.getTag()).goodsPrice = 0D;
				}

				// This also runs during binding, because the bind's setText passes through this
				// watcher.
				if (editLisener != null) {
					editLisener.onItemEdit();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("pricestr", "pricestr==>after" + s.toString());
			}
		};
		// Added before the setText below, so showing the stored value runs the watcher once, and
		// the watcher writes the same value back.
		viewHolder.etPriceSingle.addTextChangedListener(viewHolder.priceWatcher);
		// 0 shows as empty; any other price shows in Double's text form, so 8.0 shows "8.0".
		if (mGoodBeanList.get(pos).goodsPrice != 0D) {
			viewHolder.etPriceSingle.setText(String.valueOf(mGoodBeanList.get(pos).goodsPrice));
		} else {
			viewHolder.etPriceSingle.setText("");
		}


		//输入数量
		viewHolder.etGoodCount.setTag(mGoodBeanList.get(pos));
		viewHolder.etGoodCount.clearFocus();
		if (viewHolder.countWatcher != null) {
			viewHolder.etGoodCount.removeTextChangedListener(viewHolder.countWatcher);
		}
		viewHolder.countWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String countStr = viewHolder.etGoodCount.getText().toString().trim();
				// Empty text stores quantity 0; "4" stores 4.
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
		// Quantity 0 shows as empty, which the watcher turns back into 0.
		if (mGoodBeanList.get(pos).quantity == 0) {
			viewHolder.etGoodCount.setText("");
		} else {
			viewHolder.etGoodCount.setText(String.valueOf(mGoodBeanList.get(pos).quantity));
		}

		//输入条码
		viewHolder.etBarcode.setTag(mGoodBeanList.get(pos));
		viewHolder.etBarcode.clearFocus();
		if (viewHolder.barcodeWatcher != null) {
			viewHolder.etBarcode.removeTextChangedListener(viewHolder.barcodeWatcher);
		}
		viewHolder.barcodeWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The bean gets the trimmed code, or "" when nothing but spaces is left.
				String code = viewHolder.etBarcode.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					((CashierB_Swipe_CReqBean.GoodBean) viewHolder.etBarcode.getTag()).goodsBarCode = code;
				}else {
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
		// A null or empty barcode leaves the field empty.
		if (!TextUtils.isEmpty(mGoodBeanList.get(pos).goodsBarCode)) {
			viewHolder.etBarcode.setText(mGoodBeanList.get(pos).goodsBarCode);
		} else {
			viewHolder.etBarcode.setText("");
		}


		return convertView;
	}

	/**
	 * Keeps the row's views and its three current watchers, so each bind can remove the previous
	 * ones.
	 */
	public class ViewHolder {

		public ImageView ivDelItem;
		public EditText etBarcode;
		public EditText etGoodCount;
		public EditTextWithLeadText etPriceSingle;
		public TextWatcher priceWatcher;
		public TextWatcher countWatcher;
		public TextWatcher barcodeWatcher;

	}

	/**
	 * Gets the list index of the tapped row; removing the entry is up to the listener.
	 */
	public interface OnItemDelLisener {
		void onItem(int position);

	}


	/**
	 * Called with no arguments after any field edit has been stored in a bean, so listeners work
	 * from the whole list.
	 */
	public interface OnItemEditLisener {
		void onItemEdit();
	}
}

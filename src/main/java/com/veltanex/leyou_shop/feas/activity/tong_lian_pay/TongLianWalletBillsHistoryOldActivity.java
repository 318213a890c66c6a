/*
 * Shows the wallet bill history for one month and one transaction type, 30 rows per page. Tapping
 * the month label opens a year/month picker, and tapping the type label opens a one-column picker.
 * Each picker stores its filter in mData or typeStr, resets page to 1 and calls requestList.
 * Pull-to-refresh also resets the page, while load-more advances it before requesting. requestList
 * replaces or extends resultList, which the adapter shares by reference, so notifyDataSetChanged
 * redraws the rows; a failed load-more steps the page back.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletBillsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：通联钱包账单
 */
public class TongLianWalletBillsHistoryOldActivity extends BaseHttpActivity {
	/**
	 * Same instance the adapter reads from, so it must be mutated in place and never reassigned,
	 * or the ListView would keep showing the old list.
	 */
	private List<TongLianWalletBillsListRespEntity.DataBean> resultList = new ArrayList<>();
	private TongLianBillsListAdapter adapter;
	private TextView tvType;
	private TextView tvTransGapTime;
	/**
	 * Month filter; only year and month reach the request. It starts at the current time, matching
	 * the label set in onCreate.
	 */
	private Date mData = new Date();
	/**
	 * Picker labels; the chosen label text, not its index, is mapped to a server code in
	 * showTypeSelectPop, so these strings must match those switch cases exactly.
	 */
	private List<String> exTypeList = new ArrayList<>();
	private int typeSelect = 0;
	private SmartRefreshLayout smrtRefresh;
	private ListView lvBills;
	/**
	 * One-based page number sent as pageNo; every filter change and refresh sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Server tranType code for the filter; the empty string stands for all types.
	 */
	private String typeStr = "";
	/**
	 * Index of the last chosen type, used to preselect it when the picker reopens.
	 */
	private int mTypePosDef = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_lian_wallet_bills_old);
		setActionBarTitle("账单");
		exTypeList.add("全部");
		exTypeList.add("货款收款");
		exTypeList.add("货款付款");
		exTypeList.add("提现");
		exTypeList.add("充值");
		exTypeList.add("消费者活动");
		exTypeList.add("退款");
		exTypeList.add("平台补贴");
		exTypeList.add("红包");

		tvType = (TextView) findViewById(R.id.tv_transaction_type);
		tvTransGapTime = (TextView) findViewById(R.id.tv_transaction_gap_time);
		smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
		lvBills = (ListView) findViewById(R.id.lv_bills);
		Calendar mCalender = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so the month index 2 is shown as 3. No zero padding here,
		// unlike the picker's yyyy年MM月 label.
		tvTransGapTime.setText(mCalender.get(Calendar.YEAR) + "年" + (mCalender.get(Calendar.MONTH) + 1) + "月");
		smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Advanced before the request; the failure callback steps it back so the same page
				// is retried next time.
				page += 1;
				// Closes the load-more indicator after 500 ms whatever the response is.
				smrtRefresh.finishLoadMore(500);
				requestList();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				page = 1;
				smrtRefresh.finishRefresh(500);
				requestList();
			}
		});

		adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list, resultList);
		lvBills.setAdapter(adapter);
		tvTransGapTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTypeSelectPop();
			}
		});
		// First load uses the current month, all types and page 1.
		requestList();
	}

	/**
	 * 账单列表
	 */
	private void requestList() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		// Only the month part of mData is sent, for example a date in June becomes the year
		// followed by -06.
		map.put("yearMonth", new SimpleDateFormat("yyyy-MM").format(mData));
		map.put("tranType", typeStr);
		map.put("pageNo", String.valueOf(page));
		map.put("pageSize", "30");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianWalletBillsList.class).getCall(map).enqueue(new MyRetrfitCallback<TongLianWalletBillsListRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianWalletBillsListRespEntity data) {
				setProgressShown(false);
				smrtRefresh.finishRefresh();
				// A null payload on the first page empties the list. On later pages it leaves the list
				// and the empty-state label untouched.
				if (data.data == null) {
					if (page == 1) {
						resultList.clear();
						adapter.notifyDataSetChanged();
						findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
					}
					return;
				}
				// Page 1 replaces the rows, later pages append; after two full pages the list
				// holds 60 rows.
				if (page == 1) {
					resultList.clear();
				}
				resultList.addAll(data.data);
				adapter.notifyDataSetChanged();

				// The empty label follows the total list size, so an empty later page does not
				// show it while earlier rows remain.
				if (resultList.size() == 0) {
					findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tv_no_data).setVisibility(View.GONE);
				}

			}

			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				smrtRefresh.finishRefresh();
				// Only pages above 1 roll back: a failed load of page 3 returns page to 2, so the
				// next load-more asks for 3 again, while a failed refresh stays at 1.
				if (page > 1) {
					page -= 1;
				}
				UiUtils.showCrouton(mContext, errorMsg);
			}
		});
	}

	/**
	 * 选择类型的弹窗
	 */
	private void showTypeSelectPop() {
		OptionsPickerView mPopSelectType = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// Remembered so the picker reopens on this row.
				mTypePosDef = options1;
				// Maps the label to its server code; 全部 and any label not listed send the empty
				// code, which requests all types.
				switch (exTypeList.get(options1)) {
					case "货款收款":
						typeStr = "2";
						break;
					case "货款付款":
						typeStr = "1";
						break;
					case "提现":
						typeStr = "4";
						break;
					case "充值":
						typeStr = "3";
						break;
					case "退款":
						typeStr = "6";
						break;
					case "消费者活动":
						typeStr = "8";
						break;
					case "平台补贴":
						typeStr = "9";
						break;
					case "红包":
						typeStr = "10";
						break;
					case "全部":
					default:
						typeStr = "";
						break;
				}
				tvType.setText(exTypeList.get(options1));
				// A new type filter restarts paging from the first page.
				page = 1;
				requestList();
			}
		}).setTitleSize(10).setCyclic(false, false, false).build();
		mPopSelectType.setSelectOptions(typeSelect);
		mPopSelectType.setTitleText("选择交易类型");
		// Preselects the last chosen type before the options are set and shown.
		mPopSelectType.setSelectOptions(mTypePosDef);
		mPopSelectType.setPicker(exTypeList);
		mPopSelectType.show();
	}

	/**
	 * 日期选择
	 */
	private void showDatePicker() {
		Calendar startDate = Calendar.getInstance();
		// Selectable range runs from 100 years back up to the current month, so future months
		// cannot be picked.
		startDate.add(Calendar.YEAR, -100);
		Calendar endDate = Calendar.getInstance();

		TimePickerView mPopDate = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// The label pads the month to two digits, and the full Date is kept in mData for
				// the request.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
				mData = date;
				String orderTime = sdf.format(date);
				tvTransGapTime.setText(orderTime);
				page = 1;
				requestList();
			}
		})
				.setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentTextSize(20)//滚轮文字大小
				.setTitleSize(16)//标题文字大小
				.setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(false)//是否循环滚动
				.setTextColorCenter(Color.BLACK)//设置选中项的颜色
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(ActivityCompat.getColor(this, R.color.main_color_submit_red))//确定按钮文字颜色
				.setCancelColor(Color.GRAY)//取消按钮文字颜色
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.build();
		// Opens on the current month by default, then on mData when it is set; mData starts
		// non-null and is only replaced by picked dates, so the picker reopens on the last chosen
		// month.
		Calendar calendar = Calendar.getInstance();
		mPopDate.setDate(calendar);
		if (mData != null) {
			calendar.setTime(mData);
			mPopDate.setDate(calendar);
		}
		mPopDate.show();
	}

	/**
	 * Fills each bill row from the shared list: name, amount with a ¥ prefix, creation time,
	 * status, cash-out flag and a type icon.
	 */
	private class TongLianBillsListAdapter extends BaseCommonAdapter<TongLianWalletBillsListRespEntity.DataBean> {
		private List<TongLianWalletBillsListRespEntity.DataBean> list;

		public TongLianBillsListAdapter(Context context, int layoutId, List<TongLianWalletBillsListRespEntity.DataBean> data) {
			super(context, layoutId, data);
			// Keeps the caller's list instance, so rows reflect later changes to resultList once
			// notified.
			list = data;
		}

		@Override
		protected Object createViewHolder(View convertView, Object tag) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_transaction_type_icon);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_transaction_type);
			viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_transaction_info);
			viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_transaction_status);
			viewHolder.tvCashoutUnableFlag = (TextView) convertView.findViewById(R.id.tv_cashout_unable_flag);
			return viewHolder;
		}

		@Override
		protected void bindView(Object tag, int position, View convertView) {
			TongLianWalletBillsListRespEntity.DataBean bean = list.get(position);
			ViewHolder holder = (ViewHolder) tag;
			holder.tvType.setText(bean.name);
			holder.tvAmount.setText("¥" + bean.amount);
			holder.tvInfo.setText(bean.createTimeStr);
			holder.tvStatus.setText(bean.statusName);
			// hasCashOut "0" shows 不可提现 and "1" shows 可提现. Any other value, including null
			// (TextUtils.equals accepts it), hides the flag, so a recycled row never keeps a stale
			// label.
			if (TextUtils.equals("0", bean.hasCashOut)) {
				holder.tvCashoutUnableFlag.setVisibility(View.VISIBLE);
				holder.tvCashoutUnableFlag.setText("不可提现");
			} else if (TextUtils.equals("1", bean.hasCashOut)) {
				holder.tvCashoutUnableFlag.setVisibility(View.VISIBLE);
				holder.tvCashoutUnableFlag.setText("可提现");
			} else {// 其他情况隐藏
				holder.tvCashoutUnableFlag.setVisibility(View.GONE);
			}
			// Picks the icon by server type code; codes 1, 2 and 7 share one icon, and a code not
			// listed sets no image in this call.
			switch (bean.tranType) {
				case "1":
				case "7":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
					break;
				case "2":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_daikuan);
					break;
				case "3":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_chongzhi);
					break;
				case "4":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tixian);
					break;
				case "6":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_type_tuikuan);
					break;
				case "8":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_xfzhd);
					break;
				case "9":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_ptbt);
					break;
				case "10":
					holder.imageView.setImageResource(R.drawable.icon_tl_bills_hb);
					break;
			}
		}

		/**
		 * Caches the row's views, built once per inflated row in createViewHolder and passed back
		 * as the tag to bindView.
		 */
		class ViewHolder {
			ImageView imageView;
			TextView tvType;
			TextView tvInfo;
			TextView tvAmount;
			TextView tvStatus;
			// 用来标识当前的账单是否可以提现
			TextView tvCashoutUnableFlag;
		}
	}
}

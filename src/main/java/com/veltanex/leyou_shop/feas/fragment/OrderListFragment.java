/*
 * Shows one status tab of the user's orders as a paged, pull-to-refresh list and turns row actions
 * into server calls or detail screens. Each reload sets currentPage to 1 and isdo to "refresh",
 * then calls requestOrderList; load-more increments currentPage and sets isdo to "loadMore". On
 * success the page is stored in orderListData, and on the PSZ tab requestStatusTime runs first.
 * initAdapter then replaces or appends rows, updates the end-of-list state and reattaches every
 * row listener. Signing is a chain: goToSign remembers the order id, the image arrives through
 * onActivityRecievedSignFile, and it is uploaded before the signature is saved.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailDsdActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailPjActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderStatusActivity;
import com.veltanex.leyou_shop.feas.activity.order.PlatChildOrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.PlatGroupOrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.QmCheckActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterDTC;
import com.veltanex.leyou_shop.feas.dtc_platform.OrderDetailNewDsdL3Activity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.IsWinEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderStatusTimeEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.pop.DeliveryInfoDetailPopwindow;
import com.veltanex.leyou_shop.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_shop.feas.pop.PayTypeChoosePopCenter;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends LazyLoadFragment{
	/**
	 * Bundle key that newInstance writes the tab status under and init reads back.
	 */
	private static final String KEY="order_status";
	/**
	 * 首页里订单状态   ALL
	 * 待确认    DQR
	 * 待付款    DFK
	 * 待发货    DFH
	 * 派送中    PSZ
	 * 已完成    YWC
	 * 已取消    YQX
	 */
	public String orderStatus="DJD";
	private RecyclerView orderRv;
    private RefreshLayout refreshLayout;
    /**
     * Page number sent as "page", starting at 1. Load-more increments it before the request, and a
     * failed load-more decrements it again.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Holds either "refresh" or "loadMore". initAdapter reads it to choose between replacing and
     * appending rows, and the failure path reads it to choose which refresh-layout animation to
     * finish.
     */
    private  String isdo="refresh";
    /**
     * Kept in a field so the popup's own submit callback can dismiss it before the cancel request
     * is sent.
     */
    private DsdOrderCancelPopwindow popwindow;
	private TextView tvNoData;

	/**
	 * Posted as a plain String on the default EventBus. onEvent reloads page 1 only when it
	 * receives exactly this value.
	 */
	public static final String ORDER_REFRESH="refresh_order_list";
	/**
	 * Both hooks do nothing here. In this class a load starts only from the refresh and load-more
	 * gestures, refreshList, onEvent, or a reload after a successful action.
	 */
	@Override
	protected void getDataFromServer() { }
	@Override
	protected void lazyLoad() { }
	@Override
	protected int setContentView(){
		return R.layout.fragment_order_list_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// EventBus throws if the same subscriber registers twice. The view can be created again
		// while the registration from an earlier call is still active until onDestroy, so the
		// check is needed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreateView. After this, ORDER_REFRESH posts no longer
		// reach the fragment.
		super.onDestroy();
		//注销EventBus对象
		EventBus.getDefault().unregister(this);
	}

	public static OrderListFragment newInstance(String orderStatus){
		// The status travels in the arguments Bundle so that init can read it through
		// getArguments.
		OrderListFragment fragment=new OrderListFragment();
		Bundle bundle=new Bundle();
		bundle.putString(KEY,orderStatus);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected void init() {
        // Every view and the adapter must be assigned here before any request runs, because all
        // the network callbacks use refreshLayout, tvNoData and orderListAdapter.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
		orderRv = rootView.findViewById(R.id.order_list_view);
		orderCjLayout = (LinearLayout)rootView. findViewById(R.id.order_list_cj_layout);
		orderCjImg1 = (ImageView)rootView.findViewById(R.id.order_list_cj1);
		orderCjImg2 = (ImageView)rootView.findViewById(R.id.order_list_cj2);
		tvNoData = (TextView)rootView. findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
		orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. refreshList and the ORDER_REFRESH event do the
                // same.
                currentPage=1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the call. If the call fails, the failure branch
                // steps it back, so the same page is requested next time.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });
		Bundle bundle = getArguments();//从activity传过来的Bundle
		// With no arguments, orderStatus keeps its default "DJD" and the flag stays false, so
		// refreshList ignores calls.
		if (bundle != null) {
			orderStatus= bundle.getString(KEY);
			isOrderStatusInitialized = true;
		}
		// The adapter is created only once. Later pages reach it through replaceData or addData in
		// initAdapter.
		orderListAdapter = new OrderListAdapter(getActivity(),resultList);
		orderRv.setAdapter(orderListAdapter);
	}

	private boolean isOrderStatusInitialized = false;
	 /**
	  * Public reload entry for callers outside this class. It does nothing until init has read a
	  * status from the arguments.
	  */
	 public void refreshList(){
		 if (!isOrderStatusInitialized) return;
         currentPage=1;
         isdo="refresh";
		 requestOrderList();
	 }
	OrderListAdapter orderListAdapter;
    private List<OrderListEntity.OrderList> resultList = new ArrayList<>();
	@Subscribe
	public void onEvent(String statusCode) {
		// Any String posted on the default bus arrives here. Values other than ORDER_REFRESH are
		// ignored.
		if(statusCode.equals(ORDER_REFRESH)){
			currentPage=1;
			isdo="refresh";
			requestOrderList();
		}
	}
	/**
	 * The most recent page received. initAdapter renders it, and changeOrderStatus and
	 * requestDrawResult read or change its data list.
	 */
	OrderListEntity orderListData;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
		}
	};
	/**
	 * Runs only for the PSZ tab, before the rows are shown. initAdapter is called on both success
	 * and failure, so the list still appears when this lookup fails. On failure time keeps
	 * whatever value it held before.
	 */
	private  void requestStatusTime(){
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("status", "DJD");
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderStatusTime.class).getCall(map).enqueue(new MyRetrfitCallback<OrderStatusTimeEntity>(getActivity()) {
			@Override
			public void onApiSuccess(OrderStatusTimeEntity data) {
				setProgressShown(false);
				time = data.data;
				initAdapter(orderListData);
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), error);
				initAdapter(orderListData);
			}
		});
	}
	//签名图片上传
	private void requestNetworkUpPic(File file) {
		// Uploads the signature image as a multipart request. The part key has the form file";
		// filename="name, which makes Retrofit's part map write the file name into the
		// Content-Disposition header.
		setProgressShown(true);
		Map<String, RequestBody> imgAparams = new HashMap<>();
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
		imgAparams.put("file\"; filename=\"" + file.getName(), requestFile);
		Map<String, RequestBody> params = new HashMap<>();
		// The user id comes from preferences and is sent as an empty string when none is stored.
		RequestBody userId = TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext,
				PreferenceSettings.SettingsField.USER_ID, ""));
		params.put("userId", userId);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(params, imgAparams).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity data) {
				setProgressShown(false);
				Log.i("fileUrl","fileUrl====>"+ data.data.fullUrl);
				// A successful upload leads straight into saving the signature, using the URL the
				// server returned.
				requestOrderSign(data.data.fullUrl);
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "error==>"+ error+"图片上传中断");
			}
		});

	}
	//签名上传
	private void requestOrderSign(String fullUrl) {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		// mIdNeedSign is whatever goToSign stored last, so the signature is attached to the most
		// recently opened signing order.
		map.put("ordId", mIdNeedSign);
		map.put("signature", fullUrl);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSign.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "签名保存成功");
				// After the signature is saved, page 1 is reloaded so the row shows its new sign
				// state, and the saved image is opened for viewing.
				currentPage=1;
				isdo="refresh";
				requestOrderList();
				OrderListFragment.this.startActivity(new Intent(getActivity(), QmCheckActivity.class).putExtra("QmCheckActivity_SIGN_PIC_URL",fullUrl));
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});

	}
    private void requestOrderList() {
	    // Sends the status, page and size. Progress is shown here and hidden in both callbacks.
	    Log.i("orderStatus","orderStatus==>"+orderStatus);
		setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("status", orderStatus);
        map.put("page", String.valueOf(currentPage));
        map.put("size", String.valueOf(pageSize));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderList.class).getCall(map).enqueue(new MyRetrfitCallback<OrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderListEntity data) {
				setProgressShown(false);
				orderListData = data;
				// Announces to other subscribers that this tab's status has a fresh page. Those
				// subscribers are outside this class.
				EventBus.getDefault().post(new MessageEvent(orderStatus));
				// On the PSZ tab, rendering waits for time because initAdapter's delivery reminder
				// reads it.
				if(TextUtils.equals(orderStatus,"PSZ")){
					requestStatusTime();
				}else {
					initAdapter(orderListData);
				}
            }

            @Override
            public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
				if (refreshLayout != null) {
					// After a failed refresh the spinner stops and no-more-data is set, which
					// blocks load-more until a later successful refresh clears it. After a failed
					// load-more the page steps back: a failed request for page 3 leaves
					// currentPage at 2, so the next attempt asks for 3 again.
					if(!TextUtils.isEmpty(isdo)) {
						if (isdo.equals("refresh")) {
							refreshLayout.finishRefresh();
							refreshLayout.setNoMoreData(true);//数据全部加载完毕
						} else if (isdo.equals("loadMore")) {
							currentPage--;
							refreshLayout.finishLoadMore();
						}
					}
				}
            }
        });
    }

	private String mIdNeedSign;
    private void requestUpOrderNetwork(boolean isCancel, String ordeId, final int positon,final String orderStatus,String orderSource) {
		// The orderStatus parameter shadows the field and is sent as payStatus. isCancel decides
		// only whether progress is shown. positon is used after success to update the row locally.
		setProgressShown(isCancel);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", ordeId);
        map.put("payStatus", orderStatus);
        map.put("orderSource", orderSource);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCancel.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				Log.i("positon","cancel_pos"+positon);
				// positon is the adapter index captured when the cancel dialog was confirmed.
				changeOrderStatus(positon);
                UiUtils.showCrouton(mContext, data.message);
            }

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
    }
	/**
	 * positon is an index into the adapter's data. In a filtered tab the order is removed from the
	 * list; in ALL it stays and is shown as YQX. Either way the list is reloaded one second later.
	 */
	private void changeOrderStatus(int positon) {
		// The order is read before anything is removed, so it can still be found in
		// orderListData.data.
		OrderListEntity.OrderList order = orderListAdapter.getData().get(positon);
		if(!TextUtils.equals(this.orderStatus,"ALL")){
			order.countdownTime = "";
			// The row is removed from a copy of the adapter data and from the cached page.
			// notifyItemRemoved and replaceData then bring the adapter up to date with the copy.
			List<OrderListEntity.OrderList> remaining = new ArrayList<>(orderListAdapter.getData());
			remaining.remove(positon);
			orderListData.data.remove(order);
			orderListAdapter.notifyItemRemoved(positon);
			orderListAdapter.replaceData(remaining);
			if(remaining.size() <= 0){
				tvNoData.setVisibility(View.VISIBLE);
			}
		}else{
			// In the ALL tab the row stays in place and is marked as cancelled locally until the
			// reload arrives.
			order.status = "YQX";
			order.countdownTime = "";
			orderListAdapter.notifyItemChanged(positon);
		}
		// About 1000 ms later, progress is hidden and page 1 is requested again, so the server's
		// state replaces the local edit.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setProgressShown(false);
				currentPage=1;
				isdo="refresh";
				requestOrderList();
			}
		}, 1000);
	}

	/**
	 * Public entry for a signature image obtained after goToSign. It starts the upload-then-save
	 * chain.
	 */
	public void onActivityRecievedSignFile(File file){
    	requestNetworkUpPic(file);
	}

	/**
	 * The draw overlay of this tab's own view, assigned in init.
	 */
	private LinearLayout orderCjLayout;
	public ImageView orderCjImg1;
	public ImageView orderCjImg2;
    /**
     * An isWin of "1" shows the first overlay image and "0" shows the second. Both mark the row's
     * receiveRed as "1" and redraw it. Any other value only shows the server message. The row is
     * changed only when the cached page is not empty.
     */
    private void requestDrawResult(String orderId,final int position) {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
        map.put("orderId",orderId);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetDrawResult.class).getCall(map).enqueue(new MyRetrfitCallback<IsWinEntity>(getActivity()) {
			@Override
			public void onApiSuccess(IsWinEntity data) {
				setProgressShown(false);
				if(TextUtils.equals(data.data.isWin,"0")){
					showOrderCj2();
					if(orderListData.data.size() > 0){
						orderListAdapter.getData().get(position).receiveRed = "1";
						orderListAdapter.notifyItemChanged(position);
					}
				}else if(TextUtils.equals(data.data.isWin,"1")){
					showOrderCj1();
					if(orderListData.data.size() > 0){
						orderListAdapter.getData().get(position).receiveRed = "1";
						orderListAdapter.notifyItemChanged(position);
					}
				}else{
					UiUtils.showCrouton(mContext, data.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
	}

	/**
	 * Empty until requestStatusTime succeeds. The reminder text shows it as a number of hours, and
	 * initAdapter parses it as a long, so any non-empty value must be numeric.
	 */
	private String time = "";
	private String currentDate() {
		// The result is compared with the CURRENT_DATE preference to limit the delivery reminder.
		// The reminder stays hidden while both hold the same string.
		return DateUtils.getDateTime2(System.currentTimeMillis());
	}

	private void initAdapter(OrderListEntity data) {
		// The page is rendered first, then the end-of-list state is updated. Every call creates
		// and sets all row listeners again, replacing the ones from the previous page.
		if(isdo.equals("refresh")) {
			refreshLayout.finishRefresh();
			refreshLayout.setNoMoreData(false);
			// A null or empty refresh clears the list and shows the empty-state text.
			if (data.data != null && data.data.size() > 0) {
				tvNoData.setVisibility(View.GONE);
				orderListAdapter.replaceData(data.data);
				// The reminder needs time above 0, the PSZ tab, the ZDDH finish role and at least
				// one DSS order. The loop breaks at the first DSS order, so at most one dialog
				// appears per refresh, and it is skipped when the stored date equals currentDate.
				if (!TextUtils.isEmpty(time) && (Long.parseLong(time) > 0)) {
					if (TextUtils.equals(orderStatus, "PSZ")) {
						if (TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(), "ZDDH")) {
							for (int i = 0; i < data.data.size(); i++) {
								if (TextUtils.equals(data.data.get(i).orderSource, "DSS")) {
									if (!TextUtils.equals(currentDate(), PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, ""))) {
										final int position = i;
										UiUtils.showDialogTwoBtnCallBack(mContext, "", "您的订单已经配送完成，请在" + time + "小时内确认收货",
												"去确认", "暂不提醒", new UiUtils.UiUtilsTwoBtnCallback() {
													@Override
													public void leftClickListener() {
														// Storing today's value hides the reminder until
														// currentDate changes. rightClickListener stores
														// nothing, so the dialog returns on the next
														// refresh.
														PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.CURRENT_DATE, currentDate());
													}

													@Override
													public void rightClickListener() {
														Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
														intent.putExtra("id", data.data.get(position).id);
														intent.putExtra("orderSource", data.data.get(position).orderSource);
														intent.putExtra("orderStatus", data.data.get(position).status);
														UiUtils.startActivity(getActivity(), intent);
													}});
									}
									break;
								}
							}
						}
					}
				}
			} else {
				orderListAdapter.replaceData(new ArrayList<OrderListEntity.OrderList>());
				tvNoData.setVisibility(View.VISIBLE);
			}
		}else if(isdo.equals("loadMore")) {
			// A null page during load-more is treated as empty, so addData receives a list and the
			// check below ends paging.
			if(data.data == null){
				data.data = new ArrayList<>();
			}
			orderListAdapter.addData(data.data);
		}
		// A page shorter than pageSize (20) marks the end of the list. With 45 orders the
		// pages hold 20, 20 and 5, and the third load stops load-more.
		if(data.data == null || data.data.size() < pageSize) {
			refreshLayout.setNoMoreData(true);//数据全部加载完毕
			refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
		}else{
			refreshLayout.finishLoadMore();
		}

		// Actions from the platform rows. onBugAgain, onGift, onDiscountBack and onPay do nothing.
		OrderListAdapterDTC.OnItemActionListener listener1 = new OrderListAdapterDTC.OnItemActionListener(){
			@Override
			public void onBugAgain(int pos) {

			}

			@Override
			public void onGift(int pos) {

			}

			@Override
			public void onDiscountBack(int pos) {

			}

			@Override
			public void onPay(int pos) {

			}

			@Override
			public void onPayDfk(int pos) {
				// Pays with orderCode and flag "1". The receive-and-pay path below uses
				// distributionOrderCode with flag "2" instead.
				Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
				intent.putExtra("ord_id",orderListAdapter.getData().get(pos).orderCode);
				intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY","1");
				startActivity(intent);
			}

			@Override
			public void onCancel(int pos) {
				// The cancel-reason popup is anchored on the host activity's
				// rl_order_list_container. On submit it is dismissed, and requestCancelL3 rejects
				// an empty reason.
				popwindow=new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
					@Override
					public void onSub(String res) {
						popwindow.dismiss();
						requestCancelL3(pos,res);
					}
				});
				popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY,0,0);
			}

			@Override
			public void onDeliveryInfoDetail(int pos) {
				// The delivery popup opens only when distributionList has entries; otherwise the
				// tap does nothing.
				if(orderListAdapter.getData().get(pos).distributionList != null && orderListAdapter.getData().get(pos).distributionList.size() > 0){
					DeliveryInfoDetailPopwindow popwindow = new DeliveryInfoDetailPopwindow(getActivity(),orderListAdapter.getData().get(pos).distributionList);
					popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY,0,0);
				}

			}

			@Override
			public void onConfirmGoodReceive(int pos) {
				OrderListEntity.OrderList orderInfo = orderListAdapter.getData().get(pos);
				Intent intent = new Intent(getActivity(), OrderDetailDtcActivity.class);
				intent.putExtra("OrderDetailDtcActivity_ORDER_CODE",orderInfo.orderCode);
				UiUtils.startActivity(getActivity(), intent);
			}

			@Override
			public void onConfirmGoodReceivePlatP3(int pos,String btnText) {
				// Matches the exact button label. Any other label leads to no action.
				if(TextUtils.equals(btnText,"确认签收")){
					requestOrderConfirmL3(orderListAdapter.getData().get(pos));
				}
				if(TextUtils.equals(btnText,"确认收货并付款")) {
					UiUtils.showDialogTwoBtnCallBack(getActivity(), "确认支付", "是否确认" + btnText + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
						@Override
						public void leftClickListener() {

						}

						@Override
						public void rightClickListener() {
							Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
							intent.putExtra("ord_id", orderListAdapter.getData().get(pos).distributionOrderCode);
							intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
							startActivity(intent);
						}
					});
				}
			}
		};
		orderListAdapter.setOnItemPlatCancelListener(listener1);

		orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Detail screens are tried in a fixed order. Example: a PLAT order whose orderSign
				// is "2" matches neither PLAT branch, and the DSD branch excludes PLAT, so it
				// opens the generic detail screen.
				OrderListEntity.OrderList order = resultList.get(position);
				if(TextUtils.equals(order.orderSource,"PLAT1")){
					Intent intent = new Intent(getActivity(), OrderDetailNewDsdL3Activity.class);
					DtcOrderListRespEntity.DataBean orderData = new DtcOrderListRespEntity.DataBean();
					orderData.orderId = order.orderId;
					orderData.distributionId = order.distributionId;
					orderData.orderType = order.orderType;
					orderData.orderStatus = order.orderStatus;
					orderData.distributionOrderCode = order.distributionOrderCode;
					orderData.orderCode = order.orderCode;
					orderData.orderId = order.orderId;
					intent.putExtra("OrderDetailNewDsdL3Activity_ORDER_ENTITY",orderData);
					UiUtils.startActivity(getActivity(), intent);
				}else if(TextUtils.equals(order.orderSource,"PLAT") && TextUtils.equals(order.orderSign,"1")){
					Intent intent = new Intent(getActivity(), PlatGroupOrderDetailActivity.class);
					intent.putExtra("id", order.id);
					intent.putExtra("orderSource", order.orderSource);
					intent.putExtra("orderStatus", order.status);
					intent.putExtra("orderSign" ,order.orderSign);
					UiUtils.startActivity(getActivity(), intent);
				}else if(TextUtils.equals(order.orderSource,"PLAT") && TextUtils.equals(order.orderSign,"0")){
					Intent intent = new Intent(getActivity(), PlatChildOrderDetailActivity.class);
					intent.putExtra("id", order.id);
					intent.putExtra("orderSource", order.orderSource);
					intent.putExtra("orderStatus", order.status);
					intent.putExtra("orderSign", order.orderSign);
					UiUtils.startActivity(getActivity(), intent);
				}else if(TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString()) && !TextUtils.equals(order.orderSource,"PLAT")){
					Intent intent = new Intent(getActivity(), OrderDetailDsdActivity.class);
					intent.putExtra("OrderDetailDsdActivity_ORDER_ID", order.id);
					intent.putExtra("OrderDetailDsdActivity_ORDER_STATUS", order.status);
					intent.putExtra("OrderDetailDsdActivity_ORDER_SOURCE", order.orderSource);
					intent.putExtra("OrderDetailDsdActivity_ORDER_IS_SIGN", order.isSign);
					intent.putExtra("OrderDetailDsdActivity_ORDER_IS_CLERK_SIGN", order.clerkIsSign);
					intent.putExtra("OrderDetailDsdActivity_ORDER_SIGN_URL",order.signature);
					UiUtils.startActivity(getActivity(), intent);
				}else {
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("id", order.id);
					intent.putExtra("orderSource", order.orderSource);
					intent.putExtra("orderStatus", order.status);
					intent.putExtra("orderSign", order.orderSign);
					UiUtils.startActivity(getActivity(), intent);
				}
			}
		});

		OrderListAdapter.ItemClickListener itemClickListener;
		itemClickListener = new OrderListAdapter.ItemClickListener() {
			@Override
			public void onOrderSureClick( final String id,String orderSource,final int position,final String orderStatus) {
				// The Chinese label is handled the same as DQR. Statuses that have no case do
				// nothing.
				switch (orderStatus) {
					case "YWC":
						Intent intent = new Intent(getActivity(), OrderDetailPjActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						break;
					case "DQR":
					case "待确认"://待确认----》确认（DSS）
						// DSD users only see a message. Any other role confirms the order on the
						// server.
						if(TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())){
							UiUtils.showCrouton(mContext,"系统确认中");
						}else {
							requestDssOrderConfirm(id);
						}
						break;
					case "PSZ":
						Intent intent1 = new Intent(getActivity(), OrderStatusActivity.class);
						intent1.putExtra("id", id);
						intent1.putExtra("order_psf", orderListAdapter.getData().get(position).sendName);
						intent1.putExtra("num", orderListAdapter.getData().get(position).orderNum);
						startActivity(intent1);
						break;
					case "DJD"://待接单    取消
					case "DFK"://待付款     取消
					case "YFK"://已付款    取消
					case "DFH"://待发货     取消
						UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
							@Override
							public void leftClickListener() {
							}
							@Override
							public void rightClickListener() {
								requestUpOrderNetwork(true,id,position,orderStatus,orderListAdapter.getData().get(position).orderSource);
							}
						});
						break;
				}

			}

			@Override
			public void onOrderCjClick(String id,int position) {
				requestDrawResult(id,position);
			}

			@Override
			public void onOrderCancel(final String ordeId, String orderSource, final int positon, final String orderStatus) {
				UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
					@Override
					public void leftClickListener() {
					}
					@Override
					public void rightClickListener() {
						requestUpOrderNetwork(true,ordeId,positon,orderStatus,orderListAdapter.getData().get(positon).orderSource);
					}
				});
			}

			@Override
			public void onOrderPayClick(String ordeId, int positon, String payStatus, String needPay, String orderNo, String payText) {
				// A label containing the pay text opens payment selection. Any other label
				// finishes the order, and only for the ZDDH finish role.
				if(payText.contains("去支付")){
					Intent intent = new Intent(mContext, PayTypeSelectActivity.class);
					intent.putExtra("ord_id", ordeId);
					intent.putExtra("PayTypeSelectActivity_MERGE_PAY", false);
					intent.putExtra("PlatQrPayActivity_IS_FROM_SHOPCART", "false");
					startActivity(intent);
				}else {
					if (TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(), "ZDDH")) {
						requestOrderFinish(ordeId);
					}
				}
			}

			@Override
			public void onGotoSign(String orderId,String isSign) {
				// Clerks may always sign. Other users may sign only when isSign is "1"; otherwise
				// they see a message.
				if(AppContext.getInstance().getIsClerk()){
					goToSign(orderId);
				}else{
					if(TextUtils.equals("1",isSign)){
						goToSign(orderId);
					}else{
						UiUtils.showCrouton(getActivity(),"先请售点负责人完成签收");
					}
				}

			}

			@Override
			public void onCheckSign(String url) {
				startActivity(new Intent(getActivity(), QmCheckActivity.class).putExtra("QmCheckActivity_SIGN_PIC_URL",url));
			}

			@Override
			public void onOrderTimeFinish(String orderId,int pos) {
				// When a row's countdown ends, the row is treated like a cancelled order: it is
				// removed or marked, and the list is then reloaded.
				changeOrderStatus(pos);
			}
		};
		orderListAdapter.setItemClickListener(itemClickListener);
	}

	private void requestOrderConfirmL3(OrderListEntity.OrderList orderInfo) {
		// An orderType of "1" sends orderId; any other type sends distributionId. Only a code of 0
		// reloads the list, and both outcomes show the server message.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		if(TextUtils.equals("1",orderInfo.orderType)){
			map.put("orderId", orderInfo.orderId);
		}else{
			map.put("orderId", orderInfo.distributionId);
		}
		map.put("finishType", "1");
		map.put("customerId", AppContext.getInstance().getColaNum());
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirmL3.class).getCall(map).enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity data) {
				setProgressShown(false);
				if(data.code == 0){
					UiUtils.showCrouton(getActivity(),data.message);
					refreshList();
				}else{
					UiUtils.showCrouton(getActivity(),data.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});

	}

	private void requestCancelL3(int pos, String res) {
		// An empty reason only shows a prompt, and no request is sent.
		if(TextUtils.isEmpty(res)){
			UiUtils.showCrouton(getActivity(),"请选择取消原因");
			return;
		}
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
		map.put("orderType", orderListAdapter.getData().get(pos).orderType);
		if(TextUtils.equals("1",orderListAdapter.getData().get(pos).orderType)){
			map.put("orderId", orderListAdapter.getData().get(pos).orderId);
		}else{
			map.put("orderId", orderListAdapter.getData().get(pos).distributionId);
		}
		map.put("cancelRemark", res);
		map.put("cancelType", "1");
		map.put("customerId", AppContext.getInstance().getColaNum());
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancelL3.class).getCall(map).enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				if(data.code == 0){
					UiUtils.showCrouton(getActivity(),"取消成功");
					refreshList();
				}else{
					UiUtils.showCrouton(getActivity(),data.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
	}

	//dss确认    ApiOrderDssConfirm
	private void requestDssOrderConfirm(String orderId) {
		// A successful confirmation reloads page 1 so the row shows its new status.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("orderId", orderId);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderDssConfirm.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "确认成功");
				currentPage=1;
				isdo="refresh";
				requestOrderList();
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
	}

	private void goToSign(String id) {
		// The id is remembered for requestOrderSign. QmActivity is started as a plain activity,
		// not for a result, so the image comes back through onActivityRecievedSignFile.
		mIdNeedSign = id;
		startActivity(new Intent(getActivity(), QmActivity.class));
	}
	//获取支付方式
	private void requestPayType(final String id,final String time,final String money) {
		setProgressShown(true);
		HashMap<String,String> hashMap = new HashMap<>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayType.class).getCall(hashMap).enqueue(new MyRetrfitCallback<OrderPayTypeEntity>(getActivity()) {
			@Override
			public void onApiSuccess(OrderPayTypeEntity data) {
				setProgressShown(false);
                final PayTypeChoosePopCenter popCenter;
                // time is taken as milliseconds and passed on as whole seconds, so "90500" becomes
                // "90"; an empty value becomes "". The popup is shown from a Runnable posted to
                // order_fragment, which runs after the current UI pass.
                popCenter = new PayTypeChoosePopCenter(getActivity(), money, data.data.online, TextUtils.isEmpty(time) ? "" : String.valueOf(Long.parseLong(time) / 1000), new PayTypeChoosePopCenter.PayTypeChooseListener() {
                    @Override
                    public void onPayTypeChoose(int whatIsIt, String bottom, PayTypeChoosePopCenter popClass) {
                        requestOrderPay(id, bottom);
                    }
                },null);
                getActivity().findViewById(R.id.order_fragment).post(new Runnable() {
                    @Override
                    public void run() {
						popCenter.showAtLocation((View) getActivity().findViewById(R.id.order_fragment),Gravity.NO_GRAVITY,0,0);
                    }
                });
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
	}
	private void requestOrderFinish(String ordeId) {
		// A successful finish reloads page 1 so the row reflects the finished order.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("orderId", ordeId);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderFinish.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity data) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, data.message);
				currentPage=1;
				isdo="refresh";
				requestOrderList();
			}
			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, error);
			}
		});
	}

	public void showOrderCj1(){
		// Shows the draw overlay with the first image. Tapping the overlay hides it again, and the
		// listener is set anew on each call.
		orderCjLayout.setVisibility(View.VISIBLE);
		orderCjLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				orderCjLayout.setVisibility(View.GONE);
			}
		});
		orderCjImg1.setVisibility(View.VISIBLE);
		orderCjImg2.setVisibility(View.GONE);
	}
	public void showOrderCj2(){
		// Same overlay as showOrderCj1, with the second image shown instead.
		orderCjLayout.setVisibility(View.VISIBLE);
		orderCjLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				orderCjLayout.setVisibility(View.GONE);
			}
		});
		orderCjImg1.setVisibility(View.GONE);
		orderCjImg2.setVisibility(View.VISIBLE);
	}

	private void requestOrderPay(String ordId,String type) {
		// Requests a payment URL for the chosen pay type and opens it in the web screen.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("orderId", ordId);
		map.put("platPayType", type);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderPayInOrderlist.class).getCall(map).enqueue(new MyRetrfitCallback<OrderOnlinePayUrlEntity>(getActivity()) {
			@Override
			public void onApiSuccess(OrderOnlinePayUrlEntity data) {
				setProgressShown(false);
				Intent intent = new Intent(getActivity(), CommonWebActivity.class);
				intent.putExtra("title_name","银行卡支付");
				intent.putExtra("webview_url",data.data.payUrl);
				intent.putExtra("is_boolean","xxxxx");
				UiUtils.startActivity(getActivity(), intent);
			}

			@Override
			public void onApiOrHttpFailure(String error) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, "error------>"+error);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the rows' countdown timers once the view is gone. orderListAdapter exists only
		// after init has run.
		orderListAdapter.cancelAllTimers();
	}
}

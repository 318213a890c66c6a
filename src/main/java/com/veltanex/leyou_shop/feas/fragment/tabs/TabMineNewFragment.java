/*
 * Builds the user's "我的" tab: shop name, address, avatar, points and red-packet badge, a row of
 * order-status shortcuts, and a menu grid filled from the server. Each tap leads to an activity or
 * to a server check. init() binds the views and uses the role flags in AppContext to choose which
 * order-icon row is visible. lazyLoad() and pull-to-refresh then send separate Retrofit requests
 * whose callbacks write straight into those views and share one progress indicator.
 * controlUserPermission() stores the permitted menu names in `result`, and updateMenus() reads
 * them later. Changing the avatar runs from a picker popup through onActivityResult, a JPEG save,
 * a multipart upload and a profile edit.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.DtcCouponListWithFilterPopActivity;
import com.veltanex.leyou_shop.feas.activity.ExChangeRecordActivity;
import com.veltanex.leyou_shop.feas.activity.FeedBackActivity;
import com.veltanex.leyou_shop.feas.activity.MessageNotificationActivity;
import com.veltanex.leyou_shop.feas.activity.OdpGsbStatsActivity;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.RepairActivity;
import com.veltanex.leyou_shop.feas.activity.cashier.CashierOrderActivity;
import com.veltanex.leyou_shop.feas.activity.clerk.MyClerkActivity;
import com.veltanex.leyou_shop.feas.activity.h5_surpport.H5ActivityMediaSurpport;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.newpay.AccountManageMentActivity;
import com.veltanex.leyou_shop.feas.activity.one_object_one_code.MyOoocRewardActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.MyStoreCodeActivity;
import com.veltanex.leyou_shop.feas.activity.order.InsteadOrderActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSuggestShopcartActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivityDSD;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivityDTC;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.klh_order.ConsumerOrderBillCheckActivity;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.activity.reconciliation.ReconciliationActivity;
import com.veltanex.leyou_shop.feas.activity.setting.UserSysSettingActivity;
import com.veltanex.leyou_shop.feas.activity.task.IntegralTaskListActivity;
import com.veltanex.leyou_shop.feas.activity.task.ProtocolListActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.WalletTypeChecker;
import com.veltanex.leyou_shop.feas.activity.user_info.IntergralDetailActivity;
import com.veltanex.leyou_shop.feas.activity.user_info.UserInfoSettingActivity;
import com.veltanex.leyou_shop.feas.activity.wj.QuestionnaireActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.custom_view.RedLabelTextView;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.listener.MenuOnClickListener;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_shop.feas.live.activity.WinRecordActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.AiCustomerServerRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ApiMineMenusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity.DataBean.ColaInfoBean.MenuListBean;
import com.veltanex.leyou_shop.feas.network.response.TongLianChildAccWalletReddotRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.response.UserIntergralRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UserProfileRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ZktInfoEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.MyWalletActivity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.WalletServiceActivity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyRedPocketActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Extends LazyLoadFragment, so the views are bound in init() and the first data load happens in
 * lazyLoad(). The fragment is both the click listener for the fixed views and the
 * MenuOnClickListener that the menu-grid adapter calls.
 */
public class TabMineNewFragment extends LazyLoadFragment implements OnClickListener, MenuOnClickListener {

	/**
	 * Request code sent with the camera launch and matched again in onActivityResult. ALBUM does
	 * the same job for the gallery pick.
	 */
	public static final int CAMER = 1;
	private static final int ALBUM = 2;
	/**
	 * Header views. Their text is first set from cached preferences in init() and later replaced
	 * by the profile and points responses.
	 */
	private TextView tvShopName, tvShopAddress, tvIntergral, tvRedPocketNum;
	/**
	 * Order-count badge views, bound in init() from the order-icon rows.
	 */
	private RedLabelTextView tvRedWaitConfirmNumDss, tvRedPaymentWaitNum, tvRedWaitConfirmNum, tvRedAcceptWaitNum, tvRedDeliveryWaitNum, tvRedDeliveringNum;
	private ImageView ivShopHead;
	private File file;
	private String phtotPath;
	/**
	 * Temporary file path the camera writes into. It is set just before the camera launches, read
	 * back in onActivityResult, and the file is deleted once decoded.
	 */
	private String cameraPhtotPath;
	private SmartRefreshLayout smtRefresh;
	private RecyclerView lvMenus;
	private View mRootView;
	/**
	 * Event string for the default EventBus. Posting it anywhere in the app makes onEvent()
	 * re-request the wallet tip flag.
	 */
	public static final String WALLET_REDDOT_REFRESH = "TabMineFragment_WALLET_REDDOT_REFRESH";
	private boolean haveQuestion;
	/**
	 * Set to true when an upload starts in getWhichPic, and set back to false only in the upload
	 * success callback.
	 */
	private boolean isUploadingPic = false;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends the user ID (from preferences), role and server code, then fills the points label and
	 * red-packet badge from a single response. Called on the first lazy load and on every
	 * pull-to-refresh.
	 */
	private void requestIntergral() {
		Map<String, String> map = new HashMap<>();
		map.put("userId", PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_ID, ""));
		map.put("userRole", AppContext.getInstance().getUserRole());
		map.put("serverCode", AppContext.getInstance().getServerCodeString());
		API.ApiUserIntergral apiUserIntergral = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserIntergral.class);
		Call<UserIntergralRespEntity> call = apiUserIntergral.getCall(map);
		call.enqueue(new MyRetrfitCallback<UserIntergralRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UserIntergralRespEntity entity) {
				// Hides the shared progress indicator, which other requests in this fragment may
				// have shown.
				setProgressShown(false);
				// An empty points value shows as 0. Both branches keep the two trailing spaces
				// used by init's placeholder "积分 -  ", so the label width stays the same.
				if (!TextUtils.isEmpty(entity.data.integral)) {
					tvIntergral.setText("积分 " + entity.data.integral + "  ");
				} else {
					tvIntergral.setText("积分 0  ");
				}

				//更新红包数
				int hbNum = 0;
				// The count arrives as a string. An empty value counts as zero; a value that is
				// not a number would make parseInt throw inside the callback.
				if (!TextUtils.isEmpty(entity.data.redEnvelopeCount)) {
					hbNum = Integer.parseInt(entity.data.redEnvelopeCount);
				}
				// INVISIBLE rather than GONE keeps the badge's space in the layout, so nearby
				// views do not shift when the count reaches zero.
				if (hbNum == 0) {
					tvRedPocketNum.setVisibility(View.INVISIBLE);
				} else {
					tvRedPocketNum.setVisibility(View.VISIBLE);
					// Counts above 99 are capped for display. For example, 7 shows "7" and 150
					// shows "99+".
					if (hbNum <= 99) {
						tvRedPocketNum.setText(String.valueOf(hbNum));
					} else {
						tvRedPocketNum.setText("99+");
					}
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	@Override
	protected void init() {
		// EventBus throws if the same subscriber registers twice, so the guard allows init() to
		// run again before onDestroy() unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ivShopHead = (ImageView) rootView.findViewById(R.id.iv_user_head_pic);
		tvShopName = (TextView) rootView.findViewById(R.id.tv_shop_name);
		tvShopAddress = (TextView) rootView.findViewById(R.id.tv_shop_address);
		tvIntergral = (TextView) rootView.findViewById(R.id.tv_intergral);

		//定单数量
		tvRedWaitConfirmNumDss = (RedLabelTextView) rootView.findViewById(R.id.red_tv_confirm_wait_num_dss);
		tvRedPaymentWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_payment_wait_num);
		tvRedWaitConfirmNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_confirm_wait_num);
		tvRedAcceptWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_accept_wait_num);
		tvRedDeliveryWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_deleivery_wait_num);
		tvRedDeliveringNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_deleiverying_num);
		llOrderIcons = (LinearLayout) rootView.findViewById(R.id.ll_order_icons);

		//菜单列表
		lvMenus = (RecyclerView) rootView.findViewById(R.id.lv_mine_menus);
		// Four columns with vertical scrolling turned off, so the grid lays out all its rows and
		// the outer refresh container handles the drag.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		lvMenus.setLayoutManager(layoutManager);
		// The adapter holds the `list` field itself. updateMenus() clears and refills that same
		// instance and then notifies, so the field must never be replaced with a new list.
		listMenusAdapter = new ListMineMenusAdapter(R.layout.item_mine_menus_list, list);
		lvMenus.setAdapter(listMenusAdapter);
		// Menu taps come back to this fragment's onItemClick().
		listMenusAdapter.setItemClickListener(this);

		tvRedPocketNum = (TextView) rootView.findViewById(R.id.tv_red_pocket_num);

		smtRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smt_refresh_container);
		// Only pull-down refresh is used. Load-more is turned off because the menu grid is not
		// paged.
		smtRefresh.setEnableLoadMore(false);
		smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));

		rootView.findViewById(R.id.iv_msg).setOnClickListener(this);
		rootView.findViewById(R.id.iv_settings).setOnClickListener(this);
		ivShopHead.setOnClickListener(this);
		tvShopName.setOnClickListener(this);
		tvIntergral.setOnClickListener(this);
		rootView.findViewById(R.id.fragment_mine_hyk_yhq).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_mine_hyk_qb).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_mine_rg).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_mine_dh).setOnClickListener(this);
		rootView.findViewById(R.id.fragment_mine_fk).setOnClickListener(this);

		//定单图标九宫格
		rootView.findViewById(R.id.tv_all_orders).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_confirm_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_accept_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_deleivery_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_delivering).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_finished).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);
		//二维码
		rootView.findViewById(R.id.ll_mine_qrcode).setOnClickListener(this);

		smtRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The header closes after 500 ms whether or not the requests have finished. A
				// refresh reloads the menus and points but not the profile.
				refreshLayout.finishRefresh(500);
				requestQuestionnaireData();
				requestIntergral();
			}
		});

		// Role branching. For the DSD role the standard order row starts hidden. In new-DSD mode,
		// getIsInsteadDeliverDtc() chooses one of two alternative rows; otherwise the standard row
		// is shown again. Every other role hides both alternative rows and shows the dss confirm
		// cell instead of the standard one.
		if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
			llOrderIcons.setWeightSum(6f);
			llOrderIcons.setVisibility(View.GONE);
			if (AppContext.getInstance().getIsNewDsd()) {
				//========================新模式=============================
				// 代客下单dsd
				rootView.findViewById(R.id.rl_order_payment_wait).setVisibility(View.GONE);
				// The two alternative rows are exclusive. Each one gets listeners only for its own
				// cells, and those cells match the dedicated case labels in onClick().
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					rootView.findViewById(R.id.ll_order_icons_dsd_dtc_dp).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.ll_order_icons_dsd_dtc).setVisibility(View.GONE);
					rootView.findViewById(R.id.rl_order_dsd_dtc_dfk_dp).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_djd_dp).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_dfh_dp).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_psz_dp).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_ywc_dp).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_yqx_dp).setOnClickListener(this);
				} else {
					rootView.findViewById(R.id.ll_order_icons_dsd_dtc_dp).setVisibility(View.GONE);
					rootView.findViewById(R.id.ll_order_icons_dsd_dtc).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.rl_order_dsd_dtc_dfk).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_dfh).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_dsh).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_ywc).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_yqx).setOnClickListener(this);
					rootView.findViewById(R.id.rl_order_dsd_dtc_ytk).setOnClickListener(this);
				}
				//========================新模式=============================
			} else {
				// 接单dsd
				rootView.findViewById(R.id.ll_order_icons_dsd_dtc_dp).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_order_icons_dsd_dtc).setVisibility(View.GONE);
				llOrderIcons.setVisibility(View.VISIBLE);
				// The payment-wait cell is made visible only when getIsDsd() is true; otherwise it
				// keeps the visibility set in the layout.
				if (AppContext.getInstance().getIsDsd()) {
					rootView.findViewById(R.id.rl_order_payment_wait).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);
				}
			}
		} else {
			rootView.findViewById(R.id.ll_order_icons_dsd_dtc).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_order_icons_dsd_dtc_dp).setVisibility(View.GONE);
			// 代客下单dtc
			llOrderIcons.setWeightSum(6f);
			// Non-DSD roles swap the standard confirm cell for the dss variant. onClick() handles
			// both ids in one case, so the target is the same either way.
			rootView.findViewById(R.id.rl_order_confirm_wait).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_order_confirm_wait_dss).setOnClickListener(this);
			rootView.findViewById(R.id.rl_order_confirm_wait_dss).setVisibility(View.VISIBLE);
		}

		// The cached store name shows at once. requestUserData() later replaces it with the
		// server's value, and an empty name shows "{未设置}" on both paths.
		if (TextUtils.isEmpty(PreferenceSettings.getSettingString(getActivity(), SettingsField.STORE_NAME, ""))) {
			tvShopName.setText("{未设置}");
		} else {
			tvShopName.setText(PreferenceSettings.getSettingString(getActivity(), SettingsField.STORE_NAME, ""));
		}
		tvShopAddress.setText("地址：" + PreferenceSettings.getSettingString(getActivity(), SettingsField.ADDRESS, ""));

		// The cached avatar URL loads with a placeholder before the profile response arrives. An
		// empty URL leaves the image from the layout.
		String headPic = PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_HEAD, "");
		if (!TextUtils.isEmpty(headPic)) {
			Picasso.get().load(headPic).placeholder(R.drawable.moren).into(ivShopHead);
		}
		// Placeholder until requestIntergral() responds, so an old value is never shown.
		tvIntergral.setText("积分 -  ");
		rootView.findViewById(R.id.rl_wallet).setOnClickListener(this);
		rootView.findViewById(R.id.rl_red_pocket).setOnClickListener(this);

		// Visibility set here overrides the red-pocket and wallet row listeners attached just
		// above, because both rows are hidden whatever the permissions are.
		controlUserPermission();
		rootView.findViewById(R.id.tv_mine_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title opens the same reward screen as the "我的奖品" menu item.
				Intent intent = new Intent(getActivity(), MyOoocRewardActivity.class);
				startActivity(intent);
			}
		});

	}

	private ListMineMenusAdapter listMenusAdapter;
	private List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> list = new ArrayList<>();
	/**
	 * Second-level menu names permitted under "我的", set by controlUserPermission() and read by
	 * updateMenus() when the server menu list comes back empty.
	 */
	private List<String> result;
	private LinearLayout llOrderIcons;
	private boolean isShowMyWalletMenu;


	/**
	 * 控制用户权限
	 */
	private void controlUserPermission() {
		// Each fixed section is shown or hidden by whether its name is in this list. For example,
		// a result without "我的二维码" hides the QR-code row.
		result = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("我的");
		// 我的订单icons
		if (result.contains("我的订单")) {
			rootView.findViewById(R.id.ll_orders).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_orders).setVisibility(View.GONE);
		}
		// 我的二维码
		if (result.contains("我的二维码")) {
			rootView.findViewById(R.id.ll_mine_qrcode).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_mine_qrcode).setVisibility(View.GONE);
		}
		//红包
		rootView.findViewById(R.id.rl_red_pocket).setVisibility(View.GONE);
		//钱包
		rootView.findViewById(R.id.rl_wallet).setVisibility(View.GONE);
		// Without permission the wallet shortcut is INVISIBLE, not GONE, so the cells beside it
		// keep their places. The wallet tip request is sent only when the wallet is permitted.
		if (result.contains("钱包")) {
			rootView.findViewById(R.id.fragment_mine_hyk_qb).setVisibility(View.VISIBLE);
			requestTongLianChildAccReddot();
		} else {
			rootView.findViewById(R.id.fragment_mine_hyk_qb).setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * tt 请求钱包
	 */
	private void requestTongLianChildAccReddot() {
		// Sends the customer number and reads one flag back: "1" shows tv_wallet_tip, and any
		// other value hides it. Called from controlUserPermission() and again whenever onEvent()
		// receives WALLET_REDDOT_REFRESH.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		API.ApiTongLianChildAccWalletReddot api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianChildAccWalletReddot.class);
		Call<TongLianChildAccWalletReddotRespEntity> call = api.getCall(map);
		call.enqueue(new MyRetrfitCallback<TongLianChildAccWalletReddotRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(TongLianChildAccWalletReddotRespEntity entity) {
				setProgressShown(false);
				if (TextUtils.equals(entity.data.isShowAuditWarn, "1")) {
					rootView.findViewById(R.id.tv_wallet_tip).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.tv_wallet_tip).setVisibility(View.GONE);
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), errorMessage);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Three separate requests. Their callbacks can arrive in any order, and each touches only
		// its own views.
		requestQuestionnaireData();
		requestUserData();
		requestIntergral();
	}

	/**
	 * Left empty; this fragment loads its data through lazyLoad() and the refresh listener
	 * instead.
	 */
	@Override
	protected void getDataFromServer() {
	}

	private void requestQuestionnaireData() {
		requestMenuList(haveQuestion);
	}

	/**
	 * 获取菜单列表List<LoginEntity.DataBean.ColaInfoBean.MenuListBean>
	 */
	private void requestMenuList(boolean hasQuestion) {
		// Sends an empty parameter map. A successful response replaces the grid through
		// updateMenus(); a failure shows a message and keeps the current items.
		HashMap<String, String> map = new HashMap<>();
		API.ApiUpdateMineMenus apiUpdateMenus = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateMineMenus.class);
		Call<ApiMineMenusRespEntity> loginCall = apiUpdateMenus.getCall(map);
		loginCall.enqueue(new MyRetrfitCallback<ApiMineMenusRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(ApiMineMenusRespEntity entity) {
				updateMenus(entity.data);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	/**
	 * 更新菜单列表
	 */
	private void updateMenus(List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> list2) {
		// Clearing first means a null or empty response leaves an empty grid instead of stale
		// items.
		list.clear();
		if (list2 != null && list2.size() > 0) {
			List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> menuListBeans = list2;
			// Removes keys that already have fixed sections in the layout. It works on the
			// response list itself, and i-- re-checks the item that shifts into the removed slot.
			// Example: ["我的订单","钱包","优惠券"] removes index 0, i goes back to 0 and "钱包" is removed,
			// then i is 0 again and "优惠券" stays, leaving ["优惠券"].
			for (int i = 0; i < menuListBeans.size(); i++) {
				if (TextUtils.equals(menuListBeans.get(i).key, "我的订单")||TextUtils.equals(menuListBeans.get(i).key, "我的二维码")||TextUtils.equals(menuListBeans.get(i).key, "设置")||TextUtils.equals(menuListBeans.get(i).key, "红包")||TextUtils.equals(menuListBeans.get(i).key,"钱包") ) {
					menuListBeans.remove(i);
					i--;
				}
			}
			list.addAll(list2);
		}
		// An empty grid shows the no-permission text only when neither "红包" nor "钱包" is in
		// `result`. If either is permitted, the text stays hidden. This branch needs `result` to
		// have been set in init().
		if (list.size() == 0)
		{
			if (result.contains("红包")||result.contains("钱包")){
				//隐藏空中， 有任意之一，就不弹出
				rootView.findViewById(R.id.tv_no_data_permission).setVisibility(View.GONE);
			}else {
				//显示无数据
				rootView.findViewById(R.id.tv_no_data_permission).setVisibility(View.VISIBLE);
			}
		}else
		{
			rootView.findViewById(R.id.tv_no_data_permission).setVisibility(View.GONE);
		}
		// The whole dataset is notified because the list contents were replaced, not edited one
		// item at a time.
		listMenusAdapter.notifyDataSetChanged();
	}


	/**
	 * Logs out after a one-second delay. It clears preferences and ACache, stops push and deletes
	 * the alias with sequence 0, finishes every activity through the application, then starts
	 * SplashActivity. Stored data is wiped before the activity stack is cleared and the splash
	 * screen is launched.
	 */
	public void reLogin() {
		// 清空用户信息
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 清空sp
				PreferenceSettings.clearAllData(mContext);
				// 清空ACache
				ACache.get(mContext).clear();
				//关闭推送
				JPushInterface.stopPush(mContext);
				//别名
				JPushInterface.deleteAlias(mContext, 0);
				//结束所有Activity
				((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
				Intent intent = new Intent(mContext, SplashActivity.class);
				UiUtils.startActivity(getActivity(), intent);
			}
		}, 1000);
	}

	/**
	 * Sends an empty parameter map. The response updates the store name and avatar views only and
	 * does not write them back to preferences.
	 */
	private void requestUserData() {
		HashMap<String, String> map = new HashMap<>();
		API.ApiUserProfile apiUserProfile = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfile.class);
		Call<UserProfileRespEntity> profileCall = apiUserProfile.getCall(map);
		profileCall.enqueue(new MyRetrfitCallback<UserProfileRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UserProfileRespEntity entity) {
				setProgressShown(false);
				// A response without data shows "数据异常" and leaves the cached header values in
				// place.
				if (entity.data != null) {
					if (TextUtils.isEmpty(entity.data.storeName)) {
						tvShopName.setText("{未设置}");
					} else {
						tvShopName.setText(entity.data.storeName);
					}
					String headImage = entity.data.headImage;
					if (!TextUtils.isEmpty(headImage)) {
						// If the image fails to load it falls back to default_head, unlike init's
						// cached load, which only sets a placeholder.
						Picasso.get().load(headImage).error(R.drawable.default_head).into(ivShopHead);
					}
				} else {
					UiUtils.showCrouton(mContext, "数据异常");
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each order cell follows the same order of checks: getIsInsteadDeliverDtc() first, then
		// getIsNewDsd(), then the standard OrderTabActivity with a letter-code tab. A user with
		// both flags set therefore always gets the DTC screen.
		switch (v.getId()) {
			// 积分
			case R.id.tv_intergral:
				startActivity(new Intent(getActivity(), IntergralDetailActivity.class));
				break;
			//二维码
			case R.id.ll_mine_qrcode:
				startActivity(new Intent(getActivity(), MyStoreCodeActivity.class));
				break;
			case R.id.iv_settings:
				startActivity(new Intent(getActivity(), UserSysSettingActivity.class));
				break;
			case R.id.iv_msg:
				startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
				break;
			case R.id.iv_user_head_pic:
				changeHeadPop();
				break;
			case R.id.tv_shop_name:
				startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
				break;
			//定单icons
			case R.id.tv_all_orders:
				//全部
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					// The DTC and new-DSD screens receive an empty select_tab for "all orders",
					// while the standard screen receives "ALL".
					intentOrderTab.putExtra("select_tab", "");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "ALL");
					startActivity(intentOrderTab);
				}
				break;
			//dss  dsd dtc 待确认待付款
			case R.id.rl_order_confirm_wait_dss:
			// Both confirm-wait cells share this case. Only one of them is visible for a given
			// role, as set in init().
			case R.id.rl_order_confirm_wait:
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "100");//待確認
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "DQR");
					startActivity(intentOrderTab);
				}
				break;
			//待接单
			case R.id.rl_order_accept_wait:
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "11");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "1");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "DJD");
					startActivity(intentOrderTab);
				}
				break;
			// 待发货
			case R.id.rl_order_deleivery_wait:
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "12");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "2");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "DFH");
					startActivity(intentOrderTab);
				}
				break;
			// 待收货
			case R.id.rl_order_delivering:
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "13");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "4");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "PSZ");
					startActivity(intentOrderTab);
				}
				break;
			//已完成
			case R.id.rl_order_finished:
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "14");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "5");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "YWC");
					startActivity(intentOrderTab);
				}
				break;
			// 新模式dsd订单icons
			case R.id.rl_order_dsd_dtc_dfh: {
				// Cells in the two alternative new-DSD rows skip the flag checks. Cells whose ids
				// end in _dp always open OrderTabActivityDTC, and the rest always open
				// OrderTabActivityDSD, each with a fixed tab.
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "1");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_dfh_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "13");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_dfk: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "100");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_dfk_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "11");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_djd_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "12");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_dsh: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "2");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_psz_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "14");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_yqx: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "5");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_yqx_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "16");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_ytk: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "3");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_ywc: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
				intentOrderTab.putExtra("select_tab", "4");
				startActivity(intentOrderTab);
				break;
			}
			case R.id.rl_order_dsd_dtc_ywc_dp: {
				Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
				intentOrderTab.putExtra("select_tab", "15");
				startActivity(intentOrderTab);
				break;
			}
			// 代付款
			case R.id.rl_order_payment_wait:
				//DTC
				if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
					// Same three-way choice as the other order cells. For new-DSD users this cell
					// is hidden in init(), so the middle branch is reached only if the flags
					// change after init.
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDTC.class);
					intentOrderTab.putExtra("select_tab", "15");
					startActivity(intentOrderTab);
				} else if (AppContext.getInstance().getIsNewDsd()) {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivityDSD.class);
					intentOrderTab.putExtra("select_tab", "3");
					startActivity(intentOrderTab);
				} else {
					Intent intentOrderTab = new Intent(getActivity(), OrderTabActivity.class);
					intentOrderTab.putExtra("select_tab", "DFK");
					startActivity(intentOrderTab);
				}
				break;
			// 红包
			case R.id.rl_red_pocket:
				startActivity(new Intent(getActivity(), MyRedPocketActivity.class));
				break;
			case R.id.fragment_mine_hyk_yhq:
				if (AppContext.getInstance().getIsNewDsd()) {
					// The same rule as the "优惠券" and "协议返利" menu items: new-DSD users get the
					// filtered coupon list, and everyone else gets the rebate coupon screen.
					startActivity(new Intent(getActivity(), DtcCouponListWithFilterPopActivity.class));
				} else {
					startActivity(new Intent(getActivity(), RebateCouponActivity.class));
				}
				break;
			case R.id.fragment_mine_hyk_qb:
				// tl业务
				requestWalletType();
				break;
			case R.id.fragment_mine_rg:
				// 人工客服
				requestAiCustomerServerUrl();
				break;
			case R.id.fragment_mine_dh:
				// The phone number comes from preferences, with a fixed fallback. A stored empty
				// value takes the "暂无客服电话" branch instead of the dialog.
				String phone = PreferenceSettings.getSettingString(
						getActivity(),
						PreferenceSettings.SettingsField.SERVICE_PHONE,
						"010-12345678");
				if (!TextUtils.isEmpty(phone)) {
					UiUtils.showDialogTwoBtnCallBack(getActivity(), "", phone, "呼叫", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
						@Override
						public void rightClickListener() {
							//用intent启动拨打电话
							Intent intent = new Intent();
							// ACTION_DIAL only opens the dialer with the number filled in, so the
							// user still places the call and no call permission is needed. The
							// left button does nothing.
							intent.setAction(Intent.ACTION_DIAL);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("tel:" + phone));
							startActivity(intent);
						}

						@Override
						public void leftClickListener() {

						}

					});
				} else {
					UiUtils.showCrouton(getActivity(), "暂无客服电话");
				}
				break;
			// 意见反馈
			case R.id.fragment_mine_fk:
				// Registration-step gate used by several menu items: only "2" or "-1" lets the
				// user through. Any other value shows the plat_tip dialog instead.
				if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
						TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
					startActivity(new Intent(getActivity(), FeedBackActivity.class));
				} else {
					UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
				}
				break;
			default:
				break;
		}
	}

	private void rsaTest() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("dailyCustomerIds", "1");
		map.put("customerIds", "5I00045290,5I00008967");
		API.ApiYdTest api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYdTest.class);
		Call<BaseEntity> modifyUserNameCall = api.getCall(map);
		modifyUserNameCall.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown(false);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	private void changeHeadPop() {
		// The position of each label is the index onItemClick receives: 0 for the camera, 1 for
		// the album.
		List<String> list = new ArrayList<String>();
		list.add("相机");
		list.add("选择相册照片");
		final CommonChoicePopwindow pop = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
			@Override
			public void onItemClick(int i) {
				switch (i) {
					// 相机
					case 0:
						// 6.0权限管理
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Runtime permission check. When the permission is missing, this
							// branch only requests it with code 100 and does not launch the camera
							// on the same tap.
							if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
									!= PackageManager.PERMISSION_GRANTED) {
								// 申请CAMERA权限
								ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
										100);
							} else {
								// 指定路径获取相机步骤:1
								cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
								// The path is stored in the field before launching, so
								// onActivityResult can find the photo, because the camera result
								// carries no data.
								UiUtils.fragmentStartCamera(TabMineNewFragment.this, CAMER, cameraPhtotPath);
							}
						} else {
							// 指定路径获取相机步骤:1
							cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
							UiUtils.fragmentStartCamera(TabMineNewFragment.this, CAMER, cameraPhtotPath);
						}
						break;
					// 相册
					case 1:
						// 6.0权限管理
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Picking from the album checks WRITE_EXTERNAL_STORAGE and requests it
							// with code 104 when it is missing, again without opening the picker.
							if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
									!= PackageManager.PERMISSION_GRANTED) {
								// 申请WRITE_EXTERNAL_STORAGE权限
								ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										104);
							} else {
								Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								// The fragment's own startActivityForResult sends the result back
								// to this fragment's onActivityResult.
								startActivityForResult(intent, ALBUM);
							}
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, ALBUM);
						}
						break;
					default:
						break;
				}
			}
		});
		// Posting to the container delays the popup until the view is attached and laid out;
		// showAtLocation needs the anchor's window token.
		getActivity().findViewById(R.id.container).post(new Runnable() {
			@Override
			public void run() {
				pop.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A detached fragment ignores the result, because everything that follows needs
		// getActivity().
		if (!isAdded() || getActivity() == null) {
			return;
		}
		// Any result other than RESULT_OK, such as a cancel, ends here. For a cancelled camera
		// launch the temporary file is not deleted.
		switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}
		switch (requestCode) {
			case ALBUM:
				// A null album intent is ignored without a message.
				if (intent != null) {
					Bitmap bitmap = UiUtils.getBitmapFromAlbum(getActivity(), intent);
					getWhichPic(bitmap, 60);
				}
				break;
			case CAMER:
				// Without the stored camera path there is no file to read, so the result is
				// dropped.
				if (TextUtils.isEmpty(cameraPhtotPath)) {
					return;
				}
				Bitmap bitmap = UiUtils
						.getBitmapFromCamerAI(cameraPhtotPath);
				// 60 is the JPEG quality passed to the save in getWhichPic.
				getWhichPic(bitmap, 60);
				//删除刚才保存的照片
				UiUtils.deleteSingleFile(cameraPhtotPath);
				break;
			default:
				break;
		}
	}

	private void getWhichPic(Bitmap bitmap, int quailty) {
		// A failed decode shows "照片获取失败" and stops before any upload.
		if (bitmap == null) {
			UiUtils.showCrouton(getActivity(), "照片获取失败");
			return;
		}
		// Re-encodes the bitmap to a file named "headPic" with a .jpg suffix at the given quality.
		// If the save fails, the method returns quietly.
		File file = UiUtils.saveMyBitmap("headPic", ".jpg", bitmap,
				quailty, getActivity());
		if (file == null) {
			return;
		}
		D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
		isUploadingPic = true;
		requestNetwork(file);
	}

	private void requestNetwork(File file) {
		setProgressShown(true);
		Map<String, RequestBody> params = new HashMap<>();
		RequestBody requestFile = RequestBody
				.create(MediaType.parse("image/jpg"), file);
		// The map key is written into the multipart Content-Disposition header, so the part gets
		// both a name and a file name. For a file named headPic.jpg the header reads name="file";
		// filename="headPic.jpg".
		params.put("file\"; filename=\"" + file.getName(), requestFile);
		API.ApiImgUpload apiImgUpload = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class);
		Call<UploadEntity> postCall = apiImgUpload.myUpload(params);
		postCall.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				isUploadingPic = false;
				// The upload returns a full URL. The avatar view changes only after
				// requestUserHead() saves that URL to the profile.
				requestUserHead(entity.data.fullUrl);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				// Failures show the server message with an "error==>" prefix.
				UiUtils.showCrouton(mContext, "error==>" + errorMessage);
			}
		});
	}

	private void requestUserHead(String fullUrl) {
		Map<String, String> map = new HashMap<>();
		// Only the headImage field is sent, so the other profile fields are not part of this edit.
		map.put("headImage", fullUrl);
		API.ApiUserProfileEdit apiUserProfileEdit = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfileEdit.class);
		Call<BaseEntity> call = apiUserProfileEdit.getCall(map);
		call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				// Shows the server message when there is one, otherwise "操作成功", then loads the new
				// URL into the avatar view.
				UiUtils.showCrouton(mContext, TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
				Picasso.get().load(fullUrl).error(R.drawable.default_head).into(ivShopHead);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	/**
	 * tt 获取协议基本路径（
	 */
	private void requestZKTUrl() {
		// Fetches per-user addresses for the protocol screens. It is reached only after the
		// registration-step gate for the two signing menu items.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("userId", AppContext.getInstance().getUserId());
		API.ApiGetZKTUrl apiGetZKTUrl = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetZKTUrl.class);
		Call<ZktInfoEntity> call = apiGetZKTUrl.getCall(map);
		call.enqueue(new MyRetrfitCallback<ZktInfoEntity>(getActivity()) {
			@Override
			public void onApiSuccess(ZktInfoEntity entity) {
				setProgressShown(false);
				// Proceeds only when canContract is "1". Anything else, including missing data,
				// shows "用户配置缺失" and opens nothing.
				if (entity.data != null && TextUtils.equals(entity.data.canContract, "1")) {
					// Adds a trailing slash to the base address when it has none, so a base of
					// "abc" is stored as "abc/" and "abc/" stays unchanged.
					String zktBaseUrl = entity.data.zktBaseUrl.endsWith("/") ? entity.data.zktBaseUrl : entity.data.zktBaseUrl + "/";
					// All six values are saved to preferences before ProtocolListActivity starts.
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_BASE_URL, zktBaseUrl);
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_LIST_URL, entity.data.zktListUrl);
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_DETAIL_URL, entity.data.zktDetailUrl);
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_SUBMIT_URL, entity.data.zktSubmitUr);
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_UPLOAD_URL, entity.data.zktUploadUrl);
					PreferenceSettings.setSettingString(getActivity(), SettingsField.ZKT_ZCODE, entity.data.zzpzcode);
					//协议分类列表
					Intent intent = new Intent(getActivity(), ProtocolListActivity.class);
					startActivity(intent);
				} else {
					UiUtils.showCrouton(mContext, "用户配置缺失");
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	@Override
	protected int setContentView() {
		// Layout resource for the fragment. init() looks up every view through rootView.
		return R.layout.fragment_mine;
	}



	/**
	 * 我的的菜单列表
	 */
	private class ListMineMenusAdapter extends BaseQuickAdapter<MenuListBean, ListMineMenusAdapter.ViewHolder> {

		/**
		 * Set once from init(). convert() calls it without a null check, so it must be set before
		 * any row can be clicked.
		 */
		private MenuOnClickListener listener;

		public void setItemClickListener(MenuOnClickListener listener) {
			this.listener = listener;
		}

		public ListMineMenusAdapter(int layoutResId, List<MenuListBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(ViewHolder holder, MenuListBean item) {
			// Binds the label and the icon chosen from the same key, and creates a new click
			// lambda on every bind.
			holder.tvName.setText(item.key);
			holder.ivIcon.setImageResource(nameConvertToImgRes(item.key));
			holder.layout.setOnClickListener(v -> {
				// The position is read when the click happens, so it reflects the row's current
				// place. During a removal animation it can be RecyclerView.NO_POSITION (-1).
				listener.onItemClick(holder.getAdapterPosition(), item);
			});
		}

		/**
		 * 按菜单名取图标
		 */
		private int nameConvertToImgRes(String key) {
			// Most keys share the generic drawable. Only a few have their own icon: 我的员工, 我的协议,
			// 年度协议, 返利查询/返利查看, 我的设备/我的冰柜, 消费者订单对账, 直播订单. Keys not listed, such as a new server
			// menu, fall through to the generic drawable. A null key would throw from the string
			// switch.
			switch (key) {
				case "代下单":
					return R.drawable.xieyiguanlix;
				case "我的二维码":
					return R.drawable.xieyiguanlix;
				case "设备申请":
					return R.drawable.xieyiguanlix;
				case "签约钱包":
					return R.drawable.xieyiguanlix;
				case "CBL货款支付":
					return R.drawable.xieyiguanlix;
				case "奖品领取":
					return R.drawable.xieyiguanlix;
				case "意见反馈":
					return R.drawable.xieyiguanlix;
				case "返利券统计":
					return R.drawable.xieyiguanlix;
				case "兑换记录":
					return R.drawable.xieyiguanlix;
				case "我的员工":
					return R.drawable.wodeyuangong;
				case "签名设置":
					return R.drawable.xieyiguanlix;
				case "优惠券":
					return R.drawable.xieyiguanlix;
				case "协议返利":
					return R.drawable.xieyiguanlix;
				case "我的协议":
					return R.drawable.mine_xieyi;
				case "年度协议":
					return R.drawable.xieyi;
				case "联系客服":
					return R.drawable.xieyiguanlix;
				case "返利查询":
					return R.mipmap.icon_rebate;
				case "返利查看":
					return R.mipmap.icon_rebate;
				case "对账单":
					return R.drawable.xieyiguanlix;
				case "消息通知":
					return R.drawable.xieyiguanlix;
				case "客户调查":
					return R.drawable.xieyiguanlix;
				case "建议订单":
					return R.drawable.xieyiguanlix;
				case "我的设备":
					return R.drawable.wodeshebei;
				case "我的冰柜":
					return R.drawable.wodeshebei;
				case "签署协议":
					return R.drawable.xieyiguanlix;
				case "协议签署":
					return R.drawable.xieyiguanlix;
				case "任务列表":
				case "去赚钱":
					return R.drawable.xieyiguanlix;
				case "红包":
				case "我的红包":
					return R.drawable.xieyiguanlix;
				case "品牌积分":
					return R.drawable.xieyiguanlix;
				case "可乐币商城":
					return R.drawable.xieyiguanlix;
				case "我的贷款":
					return R.drawable.xieyiguanlix;
				case "中奖记录":
					return R.drawable.xieyiguanlix;
				case "签到":
					return R.drawable.xieyiguanlix;
				case "智能客服":
					return R.drawable.xieyiguanlix;
				case "消费者订单对账":
					return R.drawable.icon_consumer_order_bill_check;
				case "收银台订单":
					return R.drawable.xieyiguanlix;
				case "订单":
					return R.drawable.xieyiguanlix;
				case "直播订单":
					return R.drawable.zhibodingdan;
				case "我的奖品":
					return R.drawable.xieyiguanlix;
				case "协议管理":
					return R.drawable.xieyiguanlix;
				case "可乐Go隐私条款":
					return R.drawable.xieyiguanlix;
				case "可乐Go用户协议":
					return R.drawable.xieyiguanlix;
				case "钱包":
					return R.drawable.xieyiguanlix;
				case "账户":
					return R.drawable.xieyiguanlix;
			}
			return R.drawable.xieyiguanlix;
		}

		public class ViewHolder extends BaseViewHolder {

			private LinearLayout layout;
			private TextView tvName;
			private ImageView ivIcon;

			/**
			 * Looks up the three child views once per row, so convert() only assigns values to
			 * them.
			 */
			public ViewHolder(View itemView) {
				super(itemView);
				layout = itemView.findViewById(R.id.ll_sign);
				tvName = itemView.findViewById(R.id.tv_mine_menu_name);
				ivIcon = itemView.findViewById(R.id.iv_mine_menu_img);
			}

		}
	}


	/**
	 * 响应EventBus事件
	 *
	 * @param event
	 */
	@Subscribe
	public void onEvent(String event) {
		//本界面钱包红点处理
		if (TextUtils.equals(event, WALLET_REDDOT_REFRESH)) {
			// Every String posted on the default bus reaches this subscriber, and only the wallet
			// constant acts. With the default thread mode, the request starts on the thread that
			// posted.
			requestTongLianChildAccReddot();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register() in init(), so this subscriber stops receiving events
		// once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	private void showCardType() {
		// Opens account management with the extra_payment_type extra set to "extra_payment_Cash".
		// Used for the "账户" menu item.
		Intent intentCash = new Intent(getActivity(), AccountManageMentActivity.class);
		intentCash.putExtra("extra_payment_type", "extra_payment_Cash");
		startActivity(intentCash);
	}

	@Override
	public void onItemClick(int position, MenuListBean listMenusAdapter) {

		// Dispatch order: type "H5" (trimmed) opens a web page, except for "智能客服", which falls to
		// the key switch to fetch its URL. Type "T" opens a dial dialog. Everything else goes to
		// the switch on the trimmed key. The parameter holds the tapped menu item, not the
		// adapter.
		if (!TextUtils.isEmpty(listMenusAdapter.type) && TextUtils.equals("H5", listMenusAdapter.type.trim()) && !TextUtils.equals(listMenusAdapter.key, "智能客服")) {
			Intent intent = new Intent(getActivity(), CommonWebActivity.class);
			intent.putExtra("title_name", listMenusAdapter.key);
			if (TextUtils.equals(listMenusAdapter.key, "折扣发放记录")) {
				// This one entry builds its URL from YD_HOST, the customer number and the stored
				// ZZPZ_CODE instead of using the item's value.
				intent.putExtra("webview_url", Protocol.YD_HOST + "api/klt/discountGrantRecord/recordPage?customerId=" + AppContext.getInstance().getColaNum() + "&zzpzcode=" + PreferenceSettings.getSettingString(getActivity(), SettingsField.ZZPZ_CODE, ""));
			} else {
				intent.putExtra("webview_url", listMenusAdapter.value);
			}
			UiUtils.startActivity(getActivity(), intent);
		} else if (!TextUtils.isEmpty(listMenusAdapter.type) && TextUtils.equals("T", listMenusAdapter.type.trim())) {
			// The dialog shows the menu's value, and that same value is the number dialled.
			UiUtils.showDialogTwoBtnCallBack(getActivity(), "", listMenusAdapter.value, "呼叫", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
				@Override
				public void rightClickListener() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("tel:" + listMenusAdapter.value));
					startActivity(intent);
				}

				@Override
				public void leftClickListener() {

				}
			});
		} else {
			// A null key would throw here. Keys with empty cases and keys with no case do nothing.
			// The default label sitting in the middle does not change matching, because Java
			// checks every case label before falling back to default.
			switch (listMenusAdapter.key.trim()) {
				case "账户":
					showCardType();
					break;
				case "我的贷款":
					break;
				case "可乐币商城":
					break;
				case "签到":
					break;
				case "任务列表":
				case "去赚钱":
					Intent intentTaskList = new Intent(getActivity(), TaskListActivity.class);
					UiUtils.startActivity(getActivity(), intentTaskList);
					break;
				case "我的员工":
					// Same registration-step gate as the feedback shortcut: steps "2" or "-1"
					// pass, and anything else shows plat_tip.
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intentClerk = new Intent(getActivity(), MyClerkActivity.class);
						startActivity(intentClerk);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				default:
					// 钱包与老的h5 web
					break;
				case "消息通知":
					startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
					break;
				case "代下单":
					startActivity(new Intent(getActivity(), InsteadOrderActivity.class));
					break;
				case "我的设备":
				case "我的冰柜":
					//合同步骤检查
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intent = new Intent(getActivity(), RepairActivity.class);
						// Passes the item's value on to RepairActivity, so the two device keys can
						// lead to different data from one screen.
						intent.putExtra("value", listMenusAdapter.value);
						startActivity(intent);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "我的协议":
				case "年度协议":
					Intent intentAnnualAgreement = new Intent(getActivity(), MyContractActivity.class);
					// The key is passed as the title, so "我的协议" and "年度协议" share one screen with
					// different headings.
					intentAnnualAgreement.putExtra("title", listMenusAdapter.key);
					UiUtils.startActivity(getActivity(), intentAnnualAgreement);
					break;
				case "直播订单":
					Intent intentLiveOrder = new Intent(getActivity(), LiveOrderTabActivity.class);
					UiUtils.startActivity(getActivity(), intentLiveOrder);
					break;
				case "协议签署":
				case "签署协议":
					//合同步骤检查
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						// Protocol signing needs the registration gate and then a successful
						// requestZKTUrl() before any screen opens.
						requestZKTUrl();
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "优惠券":
				case "协议返利":
					// Same branch on getIsNewDsd() as the coupon shortcut in onClick().
					if (AppContext.getInstance().getIsNewDsd()) {
						startActivity(new Intent(getActivity(), DtcCouponListWithFilterPopActivity.class));
					} else {
						Intent intentRecord = new Intent(getActivity(), RebateCouponActivity.class);
						startActivity(intentRecord);
					}
					break;
				case "CBL货款支付":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						// Opens the mini program at path pages/index/index through
						// UiUtils.openWxMiniProgram, behind the same registration gate.
						UiUtils.openWxMiniProgram(getActivity(), "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ORIGINAL_ID", "pages/index/index", "0");
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "返利查询":
				case "返利查看":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intentRecord = new Intent(getActivity(), RebateListActivity.class);
						startActivity(intentRecord);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "我的红包":
					startActivity(new Intent(getActivity(), MyRedPocketActivity.class));
					break;
				case "返利券统计":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intentRecord = new Intent(getActivity(), OdpGsbStatsActivity.class);
						startActivity(intentRecord);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "兑换记录":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intentRecord = new Intent(getActivity(), ExChangeRecordActivity.class);
						startActivity(intentRecord);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "对账单":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						Intent intent1 = new Intent(getActivity(), ReconciliationActivity.class);
						UiUtils.startActivity(getActivity(), intent1);
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}

					break; // 功能icon
				case "意见反馈":
					if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) ||
							TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						startActivity(new Intent(getActivity(), FeedBackActivity.class));
					} else {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "客户调查":
					// continuousClicks() is called before the launch, as in the four cases that
					// follow.
					UiUtils.continuousClicks();
					Intent intentQuestion = new Intent(mContext, QuestionnaireActivity.class);
					// Opens the questionnaire with the tipNum extra set to "2".
					intentQuestion.putExtra("tipNum", "2");
					startActivity(intentQuestion);
					break;
				case "建议订单":
					UiUtils.continuousClicks();
					startActivity(new Intent(mContext, OrderSuggestShopcartActivity.class));
					break; // 功能icon
				case "我的钱包":
					UiUtils.continuousClicks();
					// The "我的钱包" menu item takes the same pay-channel path as the wallet shortcut.
					requestWalletType();
					break;
				case "中奖记录":
					UiUtils.continuousClicks();
					startActivity(new Intent(mContext, WinRecordActivity.class));
					break;
				case "品牌积分":
					UiUtils.continuousClicks();
					Intent intent = new Intent(getActivity(), IntegralTaskListActivity.class);
					UiUtils.startActivity(getActivity(), intent);
					break;
				case "智能客服":
					requestAiCustomerServerUrl();
					break;
				case "收银台订单":
					// Cashier orders open only after the sign status check in
					// requestChinaUnionSignStatus() passes.
					requestChinaUnionSignStatus();
					break;
				case "我的奖品":
					startActivity(new Intent(getActivity(), MyOoocRewardActivity.class));
					break;
				case "消费者订单对账":
					startActivity(new Intent(getActivity(), ConsumerOrderBillCheckActivity.class));
					break;
			}

		}
	}

	private void requestWalletType() {
		setProgressShown(true);
		// Finds the pay channel through WalletTypeChecker. "3" continues to requestTlWalletInfo(),
		// "2" opens MyWalletActivity, and any other value shows the raw channel. The progress
		// indicator is hidden in both callbacks before any follow-up request shows it again.
		new WalletTypeChecker().check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback() {
			@Override
			public void onSuccess(WalletPayTypeRespEntity entity) {
				setProgressShown(false);
				if (TextUtils.equals("3", entity.data.payChannel)) {
					//TL支付
					requestTlWalletInfo();
				} else if (TextUtils.equals("2", entity.data.payChannel)) {
					//TT支付
					Intent intent = new Intent(mContext, MyWalletActivity.class);
					startActivity(intent);
				} else {
					UiUtils.showCrouton(getActivity(), "payChanne==>" + entity.data.payChannel);
				}
			}

			@Override
			public void onFail(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	/**
	 * tl 钱包入口
	 */
	private void requestTlWalletInfo() {
		// Fetches wallet details for the customer number. Missing data shows "数据错误" and stops
		// before anything is saved.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		API.ApiWalletInfo api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class);
		Call<WalletInfoRespEntity> call = api.getCall(map);
		call.enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(WalletInfoRespEntity entity) {
				setProgressShown(false);
				if (entity.data == null) {
					UiUtils.showCrouton(getActivity(), "数据错误");
					return;
				}
				// Three IDs are saved to preferences before any screen opens, and they are saved
				// even when the type matches neither branch below.
				PreferenceSettings.setSettingString(getActivity(), SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
				PreferenceSettings.setSettingString(getActivity(), SettingsField.CXT_USER_ID, entity.data.cxtUserId);
				PreferenceSettings.setSettingString(getActivity(), SettingsField.TONG_LIAN_OEPN_WAY, entity.data.openWay);
				// Types "0" to "3" all open the wallet service page with the same bean. Any other
				// type saves the values above and opens nothing.
				if (TextUtils.equals("0", entity.data.type) || TextUtils.equals("1", entity.data.type) || TextUtils.equals("2", entity.data.type)) {
					goToWalletServicePage(entity.data);
				} else if (TextUtils.equals("3", entity.data.type)) {
					goToWalletServicePage(entity.data);
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	/**
	 * 跳到升级服务页
	 */
	private void goToWalletServicePage(WalletInfoRespEntity.DataBean bean) {
		Intent intentSign = new Intent(mContext, WalletServiceActivity.class);
		// Passing the bean as an Intent extra requires DataBean to be Parcelable or Serializable.
		intentSign.putExtra("info", bean);
		startActivity(intentSign);
	}

	/**
	 * 检查银联签约状态
	 */
	private void requestChinaUnionSignStatus() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		API.ApiCashierChinaUnionSign api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCashierChinaUnionSign.class);
		Call<CashierSignStatusRespEntity> call = api.getCall(map);
		call.enqueue(new MyRetrfitCallback<CashierSignStatusRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(CashierSignStatusRespEntity entity) {
				setProgressShown(false);
				// Only status "4" opens the cashier orders. Every other status shows "请先完成自助签约".
				if (TextUtils.equals(entity.data.status, "4")) {
					//签约成功
					Intent intent = new Intent(getActivity(), CashierOrderActivity.class);
					startActivity(intent);

				} else {
					UiUtils.showCrouton(getActivity(), "请先完成自助签约");
				}
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}

	/**
	 * 智能客服
	 */
	private void requestAiCustomerServerUrl() {
		// Sends an empty parameter map and uses the response data directly as the page URL, titled
		// "智能客服". Reached from the human-support shortcut and the "智能客服" menu item.
		setProgressShown(true);
		HashMap<String, String> map = new HashMap<>();
		API.ApiAiCustomerServer apiChat = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAiCustomerServer.class);
		Call<AiCustomerServerRespEntity> loginCall = apiChat.getCall(map);
		loginCall.enqueue(new MyRetrfitCallback<AiCustomerServerRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(AiCustomerServerRespEntity entity) {
				setProgressShown(false);
				Intent intent = new Intent(getActivity(), H5ActivityMediaSurpport.class);
				intent.putExtra("url", entity.data);
				intent.putExtra("H5Activity_TITLE_KEY", "智能客服");
				UiUtils.startActivity(getActivity(), intent);
			}

			@Override
			public void onApiOrHttpFailure(String errorMessage) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, errorMessage);
			}
		});
	}
}

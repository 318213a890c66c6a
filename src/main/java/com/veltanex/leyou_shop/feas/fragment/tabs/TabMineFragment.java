/*
 * Builds the user's personal tab: a header with store name, avatar and points, a row of
 * order-status shortcuts with count badges, permission-gated wallet and QR code sections, and a
 * list of menus supplied by the server. init binds the views and wires the clicks,
 * controlUserPermission fills result from the permission list, lazyLoad and pull-to-refresh fetch
 * menus, profile and points, and onResume refreshes the order badges. Each network callback writes
 * straight into the bound views. Tapping the avatar runs a chooser, then the camera or album, then
 * onActivityResult, a file upload and a profile edit, and isUploadingPic keeps onResume from
 * querying badges during that round trip. onItemClick dispatches menu rows by type and key, and
 * several entries first pass a registration-step check or a server lookup before a screen opens.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.R;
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
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.custom_view.RedLabelTextView;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.fragment.LiveCouponFragment;
import com.veltanex.leyou_shop.feas.listener.MenuOnClickListener;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_shop.feas.live.activity.WinRecordActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.AiCustomerServerRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ApiMineMenusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.ReddotAndIntergralQueryEntity;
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

public class TabMineFragment extends LazyLoadFragment implements View.OnClickListener,MenuOnClickListener {

	/**
	 * True from the moment a picked photo has been saved to a file until the upload callback runs,
	 * whether the upload succeeds or fails.
	 */
	private boolean isUploadingPic = false;

	//选择照片的统一标识码
	public static final int CAMER = 1;
	/**
	 * Request code for the album picker. onActivityResult tells it apart from CAMER, so the two
	 * values must differ.
	 */
	private static final int ALBUM = 2;
	private String phtotPath;
	/**
	 * Temporary camera file path. It is set just before the camera starts and read in
	 * onActivityResult. It lives only in this instance, so if the fragment is recreated while the
	 * camera is open the path is null and the CAMER result is dropped.
	 */
	private String cameraPhtotPath;

	private View mRootView;


	@Override
	public void onResume() {
		super.onResume();
		// isUploadingPic is set in getWhichPic, which runs from onActivityResult before this
		// onResume. It is cleared when the upload succeeds or fails. While it is set, returning from
		// the camera or album skips the badge query.
		if (!isUploadingPic) {
			requestRedNum(true);
		}
	}
	/**
	 * 获取用户积分
	 */
	private void requestIntergral() {
		// The request carries the stored user id, the role and the server code. The callback sets
		// both the points label and the red-pocket badge.
		Map<String, String> map = new HashMap<>();
		map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
		map.put("userRole", AppContext.getInstance().getUserRole());
		map.put("serverCode", AppContext.getInstance().getServerCodeString());
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserIntergral.class).getCall(map).enqueue(new MyRetrfitCallback<UserIntergralRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UserIntergralRespEntity entity) {
				setProgressShown(false);
				// An empty integral shows as 0, so the label never keeps the "积分 -" placeholder
				// that init sets once a response arrives.
				if (!TextUtils.isEmpty(entity.data.integral)) {
					tvIntergral.setText("积分 " + entity.data.integral + "  ");
				} else {
					tvIntergral.setText("积分 0  ");
				}
				// The red-pocket count defaults to 0 when the field is empty. Examples: 0 hides
				// the badge, 7 shows "7", and 150 shows "99+".
				int count = 0;
				if (!TextUtils.isEmpty(entity.data.redEnvelopeCount)) {
					count = Integer.parseInt(entity.data.redEnvelopeCount);
				}
				if (count == 0) {
					// INVISIBLE rather than GONE keeps the badge's space in the layout, so
					// neighbouring views do not shift when the count changes.
					tvRedPocketNum.setVisibility(View.INVISIBLE);
				} else {
					tvRedPocketNum.setVisibility(View.VISIBLE);
					if (count <= 99) {
						tvRedPocketNum.setText(String.valueOf(count));
					} else {
						tvRedPocketNum.setText("99+");
					}
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}
		});
	}

	/**
	 * Fetches one set of counts per order status and shows each count on its badge. The keys DQR,
	 * DFK, DJD, DFH and PSZ match the select_tab values that onClick passes for the same
	 * shortcuts. A zero count hides a badge, and unlike the red-pocket count no 99+ cap is applied
	 * here.
	 */
	private void requestRedNum(boolean silent) {
		HashMap<String, String> map = new HashMap<>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiReddotAndIntergralQuery.class).getCall(map)
				.enqueue(new MyRetrfitCallback<ReddotAndIntergralQueryEntity>(getActivity()) {
					@Override
					public void onApiSuccess(ReddotAndIntergralQueryEntity entity) {
						setProgressShown(false);
						// The role test matches the one in init, so the DQR count always lands on
						// the confirm shortcut that init made visible for this role.
						if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
							if (entity.data.DQR == 0) {
								tvRedWaitConfirmNum.setVisibility(View.INVISIBLE);
							} else {
								tvRedWaitConfirmNum.setVisibility(View.VISIBLE);
								tvRedWaitConfirmNum.setNum(String.valueOf(entity.data.DQR));
							}
						}else {
							if (entity.data.DQR == 0) {
								tvRedWaitConfirmNumDss.setVisibility(View.INVISIBLE);
							} else {
								tvRedWaitConfirmNumDss.setVisibility(View.VISIBLE);
								tvRedWaitConfirmNumDss.setNum(String.valueOf(entity.data.DQR));
							}
						}
						if (entity.data.DFK == 0) {
							tvRedPaymentWaitNum.setVisibility(View.INVISIBLE);
						} else {
							tvRedPaymentWaitNum.setVisibility(View.VISIBLE);
							tvRedPaymentWaitNum.setNum(String.valueOf(entity.data.DFK));
						}
						if (entity.data.DJD == 0) {
							tvRedAcceptWaitNum.setVisibility(View.INVISIBLE);
						} else {
							tvRedAcceptWaitNum.setVisibility(View.VISIBLE);
							tvRedAcceptWaitNum.setNum(String.valueOf(entity.data.DJD));
						}

						if (entity.data.DFH == 0) {
							tvRedDeliveryWaitNum.setVisibility(View.INVISIBLE);
						} else {
							tvRedDeliveryWaitNum.setVisibility(View.VISIBLE);
							tvRedDeliveryWaitNum.setNum(String.valueOf(entity.data.DFH));
						}

						if (entity.data.PSZ == 0) {
							tvRedDeliveringNum.setVisibility(View.INVISIBLE);
						} else {
							tvRedDeliveringNum.setVisibility(View.VISIBLE);
							tvRedDeliveringNum.setNum(String.valueOf(entity.data.PSZ));
						}
					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
					}

				});

	}

	private ImageView ivShopHead;
	private TextView tvShopName;
	private LinearLayout llOrderIcons;
	private ListView lvMenus;
	/**
	 * Second-level menu names allowed under the "我的" key, filled by controlUserPermission.
	 * requestMenuList's success handler calls contains on it, so it must be filled before that
	 * callback runs.
	 */
	private List<String> result;

	private TextView tvIntergral;
	private RedLabelTextView tvRedDeliveringNum; // 配送中
	private RedLabelTextView tvRedDeliveryWaitNum; // 待发货
	private RedLabelTextView tvRedAcceptWaitNum; // 待接单

	private RedLabelTextView tvRedPaymentWaitNum; // 待付款

	/**
	 * Badge for the DQR count when the role is DSD. tvRedWaitConfirmNumDss is the badge used for
	 * every other role.
	 */
	private RedLabelTextView tvRedWaitConfirmNum;

	private RedLabelTextView tvRedWaitConfirmNumDss;

	private TextView tvRedPocketNum; // 新红包数量

	private SmartRefreshLayout smtRefresh;

	private boolean isShowMyWalletMenu;

	@Override
	protected void init() {
		// The isRegistered check stops a second register call from throwing if init runs again.
		// onDestroy performs the matching unregister.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		ivShopHead = (ImageView) rootView.findViewById(R.id.iv_user_head_pic);
		tvShopName = (TextView) rootView.findViewById(R.id.tv_shop_name);
		tvIntergral = (TextView) rootView.findViewById(R.id.tv_intergral);
		tvRedWaitConfirmNumDss = (RedLabelTextView) rootView.findViewById(R.id.red_tv_confirm_wait_num_dss);
		tvRedPaymentWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_payment_wait_num);
		tvRedWaitConfirmNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_confirm_wait_num);
		tvRedAcceptWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_accept_wait_num);
		tvRedDeliveryWaitNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_deleivery_wait_num);
		tvRedDeliveringNum = (RedLabelTextView) rootView.findViewById(R.id.red_tv_deleiverying_num);
		llOrderIcons = (LinearLayout) rootView.findViewById(R.id.ll_order_icons);
		lvMenus = (ListView) rootView.findViewById(R.id.lv_mine_menus);
		tvRedPocketNum = (TextView) rootView.findViewById(R.id.tv_red_pocket_num);
		smtRefresh = rootView.findViewById(R.id.smt_refresh_container);

		// Only pull-to-refresh is used. The header is built with the activity as its context.
		smtRefresh.setEnableLoadMore(false);
		smtRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
		rootView.findViewById(R.id.iv_settings).setOnClickListener(this);
		ivShopHead.setOnClickListener(this);
		tvShopName.setOnClickListener(this);
		tvIntergral.setOnClickListener(this);
		rootView.findViewById(R.id.tv_all_orders).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_confirm_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_accept_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_deleivery_wait).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_delivering).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_finished).setOnClickListener(this);
		rootView.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);
		rootView.findViewById(R.id.ll_mine_qrcode).setOnClickListener(this);
		smtRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The header closes after 500 ms whatever the outcome of the requests. A pull
				// reloads the menus and the points, but not the profile or the badges.
				refreshLayout.finishRefresh(500);
				requestQuestionnaireData();
				requestIntergral();
			}
		});

		// Both branches set a weight sum of 6 and show exactly one of the two confirm shortcuts,
		// each with the same click handling. Only the shortcut's identity changes with the role.
		if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
			llOrderIcons.setWeightSum(6);
			rootView.findViewById(R.id.rl_order_confirm_wait).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.rl_order_confirm_wait).setOnClickListener(this);
			rootView.findViewById(R.id.rl_order_confirm_wait_dss).setVisibility(View.GONE);
		} else {
			llOrderIcons.setWeightSum(6);
			rootView.findViewById(R.id.rl_order_confirm_wait).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_order_confirm_wait_dss).setOnClickListener(this);
			rootView.findViewById(R.id.rl_order_confirm_wait_dss).setVisibility(View.VISIBLE);
		}

		// 用户支付权限控制
		rootView.findViewById(R.id.rl_order_payment_wait).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);

		// The cached store name fills the header at once. requestUserData later overwrites it with
		// the server value, using the same "{未设置}" fallback when the value is empty.
		if (TextUtils.isEmpty(
				PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, ""))) {
			tvShopName.setText("{未设置}");
		} else {
			tvShopName.setText(
					PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, ""));
		}

		// 得到用户头像
		String headImgUrl = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_HEAD, "");
		if (!TextUtils.isEmpty(headImgUrl)) {
			Picasso.get().load(headImgUrl).placeholder(R.drawable.moren).into(ivShopHead);
		}

        // Placeholder shown until requestIntergral answers.
        tvIntergral.setText("积分 -  ");

		rootView.findViewById(R.id.rl_wallet).setOnClickListener(this);
		rootView.findViewById(R.id.rl_red_pocket).setOnClickListener(this);
		// Runs here so that result is filled before any menu response arrives.
		controlUserPermission();

		// Tapping the page title opens the reward screen directly, without any permission check.
		rootView.findViewById(R.id.tv_mine_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyOoocRewardActivity.class);
				startActivity(intent);
			}
		});
	}

	private boolean haveQuestion;

	/**
	 * 用户菜单权限
	 */
	private void controlUserPermission() {
		// Each block below shows a section only when its name appears in result. The red-pocket
		// row is hidden in every case.
		result = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("我的");
        if (result.contains("我的订单")) {
			rootView.findViewById(R.id.ll_orders).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_orders).setVisibility(View.GONE);
		}
        if (result.contains("我的二维码")) {
			rootView.findViewById(R.id.ll_mine_qrcode).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_mine_qrcode).setVisibility(View.GONE);
		}

		rootView.findViewById(R.id.rl_red_pocket).setVisibility(View.GONE);
		if (result.contains("钱包")) {
			rootView.findViewById(R.id.ll_mine_wallet).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.rl_wallet).setVisibility(View.VISIBLE);
			// The wallet warning is queried only when the wallet section is shown. An EventBus
			// refresh can trigger the same query again later.
			requestTongLianChildAccReddot();
		} else {
			rootView.findViewById(R.id.rl_wallet).setVisibility(View.GONE);
		}
	}

	/**
	 * 查询是否展示钱包审核提示
	 */
	private void requestTongLianChildAccReddot() {
		// Shows the progress indicator for this query. The callback hides it again on both success
		// and failure.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("customerId", AppContext.getInstance().getColaNum());
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianChildAccWalletReddot.class).getCall(map)
				.enqueue(new MyRetrfitCallback<TongLianChildAccWalletReddotRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(TongLianChildAccWalletReddotRespEntity entity) {
						setProgressShown(false);
						// The tip appears only for the exact string "1". Any other value,
						// including null, hides it.
						if (TextUtils.equals(entity.data.isShowAuditWarn, "1")) {
							rootView.findViewById(R.id.tv_wallet_tip).setVisibility(View.VISIBLE);
						} else {
							rootView.findViewById(R.id.tv_wallet_tip).setVisibility(View.GONE);
						}
					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), message);
					}
				});
	}

	@Override
	protected void lazyLoad() {
		// The three requests are sent together and their callbacks may arrive in any order. Each
		// one writes to different views, so the order does not matter.
		requestQuestionnaireData();
		requestUserData();
		requestIntergral();
	}

	@Override
	protected void getDataFromServer() {

	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_mine_a;
	}

	/**
	 * Backing list shared with the adapter: the adapter keeps this same reference, and
	 * requestMenuList clears and refills it on every successful response.
	 */
	private List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> list = new ArrayList<>();

	private ListMineMenusAdapter listMenusAdapter;

	/**
	 * 请求菜单列表
	 */
	private void requestQuestionnaireData() {
		// Forwards the current haveQuestion value, so the adapter built in the callback shows the
		// marker on the "客户调查" row accordingly.
		requestMenuList(haveQuestion);
	}

	private void requestMenuList(final boolean haveQuestion) {
		HashMap<String, String> map = new HashMap<>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateMineMenus.class).getCall(map)
				.enqueue(new MyRetrfitCallback<ApiMineMenusRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(ApiMineMenusRespEntity entity) {
						// The list is cleared before the null check, so a response with no data
						// leaves an empty menu list rather than the previous one.
						list.clear();
						if (entity.data != null && entity.data.size() > 0) {
							List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> data = entity.data;
							// Removes the five entries that the page already shows as fixed views.
							// The i-- keeps the index on the element that shifted into the removed
							// slot. Example: [A, 钱包, 设置, B] → at i=1 钱包 is removed, i goes back to
							// 0 and then up to 1, where 设置 is removed, leaving [A, B].
							for (int i = 0; i < data.size(); i++) {
								if (TextUtils.equals(data.get(i).key, "我的订单")
										|| TextUtils.equals(data.get(i).key, "我的二维码")
										|| TextUtils.equals(data.get(i).key, "设置")
										|| TextUtils.equals(data.get(i).key, "红包")
										|| TextUtils.equals(data.get(i).key, "钱包")) {
									data.remove(i);
									i--;
								}
							}
							// data is entity.data itself, so this adds the already filtered list.
							list.addAll(entity.data);
						}

						// A new adapter is built on each success because haveQuestion is fixed in
						// its constructor. The item listener is set right after the adapter is
						// attached, before any row can be tapped.
						listMenusAdapter = new ListMineMenusAdapter(list, getActivity(), haveQuestion);
						lvMenus.setAdapter(listMenusAdapter);
						listMenusAdapter.setItemClickListener(TabMineFragment.this);
						// The "no permission" notice appears only when no menus are left and
						// result grants neither "红包" nor "钱包".
						if (list.size() == 0 && !result.contains("红包") && !result.contains("钱包")) {
							rootView.findViewById(R.id.tv_no_data_permission).setVisibility(View.VISIBLE);
						} else {
							rootView.findViewById(R.id.tv_no_data_permission).setVisibility(View.GONE);
						}
					}

					@Override
					public void onApiOrHttpFailure(String message) {
                        // On failure the previous list and adapter stay as they were.
                        UiUtils.showCrouton(mContext, message);
					}
				});
	}

	private void rsaTest() {
		// Sends fixed id values to the ApiYdTest endpoint. The response only toggles the progress
		// indicator and shows a message on failure.
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("dailyCustomerIds", "1");
		map.put("customerIds", "5I00045290,5I00008967");

		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYdTest.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
				setProgressShown(false);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}
		});
	}

	/**
	 * 修改头像
	 */
	private void changeHeadPop() {
		// Position 0 of the chooser is the camera and position 1 is the album. onItemClick below
		// switches on these same indices.
		List<String> list = new ArrayList<>();
		list.add("相机");
		list.add("选择相册照片");
		final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list, new CommonChoicePopwindow.PopChoiceClickListener() {
			@Override
			public void onItemClick(int position) {
				switch (position) {
					case 0:
						UiUtils.showDialogSingleCallBack(getActivity(), "我们需要访问你的相机来让你能够拍照。", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
							@Override
							public void confirmClickListener() {
								// Before Android M, permissions are granted at install time, so
								// the camera starts straight away. From M on, the runtime
								// permission is checked first.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA
									) == PackageManager.PERMISSION_GRANTED) {
										// The temporary path is generated before the camera
										// starts, so that onActivityResult can read the photo from
										// it.
										cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
										UiUtils.fragmentStartCamera(TabMineFragment.this, CAMER, cameraPhtotPath);
									} else {
										// ActivityCompat.requestPermissions on the activity
										// delivers its result to the activity's
										// onRequestPermissionsResult, not to this fragment. The
										// capture therefore does not start in this call, and the
										// user has to tap again once the permission is granted.
										ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
												.CAMERA
										}, 100);
									}
								} else {
									cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
									UiUtils.fragmentStartCamera(TabMineFragment.this, CAMER, cameraPhtotPath);
								}
							}
						});
						break;
					case 1:
						UiUtils.showDialogSingleCallBack(getActivity(), "我们需要访问你的相册来让你能够选择照片。请允许。", "确定", new UiUtils.UiUtilsSingleBtnCallback() {
							@Override
							public void confirmClickListener() {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									// 动态申请存储权限
									if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
										// ACTION_PICK on the external images collection,
										// restricted to image MIME types, and the result comes
										// back under ALBUM.
										Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										intent.setType("image/*");
										startActivityForResult(intent, ALBUM);
									} else {
										ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
									}
								} else {
									Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									intent.setType("image/*");
									startActivityForResult(intent, ALBUM);
								}
							}
						});
						break;
					default:
						break;
				}
			}
		});
		// Posting to the container defers showAtLocation until the container has been attached and
		// laid out, because a popup needs the view's window token to be shown.
		getActivity().findViewById(R.id.container).post(new Runnable() {
			@Override
			public void run() {
				popupWindow_manage_offline.showAtLocation((View) getActivity().findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result can arrive after the fragment is detached. Returning here avoids using a null
		// activity in the decoding below.
		if (!isAdded() || getActivity() == null) {
			return;
		}

		// Any result other than RESULT_OK, such as the user cancelling, ends here without touching
		// the avatar.
		switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}

		switch (requestCode) {
			case CAMER:
				// 处理摄像头返回
				if (TextUtils.isEmpty(cameraPhtotPath)) {
					return;
				}
				// The camera image is decoded from the temporary file. getWhichPic saves it again
				// as a separate headPic file before the temporary file is deleted below.
				getWhichPic(UiUtils.getBitmapFromCamerAI(cameraPhtotPath), 60);
				//拍完照,删除之前的临时文件
				UiUtils.deleteSingleFile(cameraPhtotPath);
				break;
			case ALBUM:
				// 处理相册获取
				if (data == null) {
					return;
				}
				getWhichPic(UiUtils.getBitmapFromAlbum(getActivity(), data), 60);

				break;
		}
	}

	private void getWhichPic(Bitmap bitmap, int expectedSiza) {
		// A decoding failure reports "照片获取失败" and leaves isUploadingPic false, so onResume still
		// refreshes the badges.
		if (bitmap == null) {
			UiUtils.showCrouton(getActivity(), "照片获取失败");
			return;
		}
		File file = UiUtils.saveMyBitmap("headPic", ".jpg", bitmap, expectedSiza, getActivity());
		// If saving fails, the method returns without a message and without setting the upload
		// flag.
		if (file == null) {
			return;
		}
		D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
		// The flag is set before the request is queued, so that onResume, which runs after
		// onActivityResult, skips requestRedNum while the upload is in progress.
		isUploadingPic = true;
		// 上传头像图片
		requestNetwork(file);
	}

	/**
	 * Uploads the file, then passes the returned fullUrl to requestUserHead. The profile is
	 * changed only after the upload succeeds. isUploadingPic is reset on success and on failure.
	 */
	private void requestNetwork(File file) {
		setProgressShown(true);
		// Raw Map, because the values are RequestBody objects rather than the Strings used by the
		// other requests.
		Map myMap = new HashMap<>();
		RequestBody fileRQ = RequestBody.create(MediaType.parse("image/jpg"), file);
		myMap.put("file\"; filename=\"" + file.getName(), fileRQ);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(myMap).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadEntity entity) {
				setProgressShown(false);
				// The flag is cleared before the profile edit is sent, so a failure in
				// requestUserHead leaves it false.
				isUploadingPic = false;
				String headUrl = entity.data.fullUrl;
				requestUserHead(headUrl);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				isUploadingPic = false;
                UiUtils.showCrouton(mContext, "error==>" + message);
			}
		});
	}

	/**
	 * Saves the uploaded URL as the profile headImage. The header image changes only after the
	 * server confirms, and on failure only a message is shown.
	 */
	private void requestUserHead(final String fullUrl) {
		Map<String, String> map = new HashMap<>();
		map.put("headImage", fullUrl);
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfileEdit.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
			@Override
			public void onApiSuccess(BaseEntity entity) {
                UiUtils.showCrouton(mContext, TextUtils.isEmpty(entity.message) ? "操作成功" : entity.message);
				// If the new URL fails to load, the default head drawable is shown. The USER_HEAD
				// preference that init reads is not written here.
				Picasso.get().load(fullUrl).error(R.drawable.default_head).into(ivShopHead);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext, message);
			}
		});
	}

	private void requestUserData() {
		HashMap<String, String> map = new HashMap<>();
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfile.class).getCall(map)
				.enqueue(new MyRetrfitCallback<UserProfileRespEntity>(getActivity()) {
					@Override
					public void onApiSuccess(UserProfileRespEntity entity) {
						setProgressShown(false);
						// A response without data shows "数据异常" and leaves the cached name and
						// avatar that init set.
						if (entity.data == null) {
                            UiUtils.showCrouton(mContext, "数据异常");
							return;
						}
						if (TextUtils.isEmpty(entity.data.storeName)) {
							tvShopName.setText("{未设置}");
						} else {
							tvShopName.setText(entity.data.storeName);
						}
						String headImage = entity.data.headImage;
						// An empty headImage keeps whatever init loaded from preferences.
						if (!TextUtils.isEmpty(headImage)) {
							Picasso.get().load(headImage).error(R.drawable.default_head).into(ivShopHead);
						}

					}

					@Override
					public void onApiOrHttpFailure(String message) {
						setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
					}
				});

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each order shortcut opens OrderTabActivity with a select_tab code, and these codes match
		// the badge keys in requestRedNum. YWC has no badge.
		switch (view.getId()) {
			case R.id.iv_settings:
				intent = new Intent(getActivity(), UserSysSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_mine_qrcode:
				intent = new Intent(getActivity(), MyStoreCodeActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_all_orders:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "ALL");
				startActivity(intent);
				break;
			// Both confirm shortcuts, the DSD one and the other one, open the same DQR tab. Only
			// one of them is visible, depending on the role.
			case R.id.rl_order_confirm_wait:
			case R.id.rl_order_confirm_wait_dss:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "DQR");
				startActivity(intent);
				break;
			case R.id.rl_order_accept_wait:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "DJD");
				startActivity(intent);
				break;
			case R.id.rl_order_payment_wait:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "DFK");
				startActivity(intent);
				break;
			case R.id.rl_order_deleivery_wait:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "DFH");
				startActivity(intent);
				break;
			case R.id.rl_order_delivering:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "PSZ");
				startActivity(intent);
				break;
			case R.id.rl_order_finished:
				intent = new Intent(getActivity(), OrderTabActivity.class);
				intent.putExtra("select_tab", "YWC");
				startActivity(intent);
				break;
			case R.id.tv_intergral:
				intent = new Intent(getActivity(), IntergralDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_shop_name:
				intent = new Intent(getActivity(), UserInfoSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_user_head_pic:
				changeHeadPop();
				break;
			case R.id.rl_wallet:
				// The wallet row does not open a screen directly. requestWalletType first asks
				// which pay channel applies.
				requestWalletType();
				break;
			case R.id.rl_red_pocket:
				intent = new Intent(getActivity(), MyRedPocketActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	public void reLogin() {
		// A no-argument Handler uses the calling thread's Looper, so this must be called on a
		// thread that has one, such as the main thread. The work runs after 1000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 首先清空本地 数据
				PreferenceSettings.clearAllData(mContext);
				// Local preferences and the cache are both cleared before any new screen starts,
				// so the splash screen finds no saved session.
				ACache.get(mContext).clear();

				// Push delivery is stopped and the alias removed, using sequence 0, before the
				// activity stack is cleared and the splash screen is started.
				JPushInterface.stopPush(mContext);
				JPushInterface.deleteAlias(mContext, 0);
				((KeLeGOApplication) getActivity().getApplication()).clearAllAct();
				Intent intent = new Intent(mContext, SplashActivity.class);
				UiUtils.startActivity(getActivity(), intent);
			}
		}, 1000);
	}

	private File file;

	/**
	 * Menu list adapter. It keeps a reference to the fragment's list rather than a copy and
	 * forwards row taps to the MenuOnClickListener set by setItemClickListener.
	 */
	private class ListMineMenusAdapter extends BaseAdapter {
		private List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> list;
		private boolean haveQuestion;
		private final LayoutInflater inflater;
		MenuOnClickListener listener;

        public void setItemClickListener(MenuOnClickListener listener){
             this.listener = listener;
        }


		public ListMineMenusAdapter(List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> list, Activity activity, boolean haveQuestion) {
			this.list = list;
			this.haveQuestion = haveQuestion;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean. Clicks get the bean straight from the
			// list instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int postion, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Row views are recycled: a new view is inflated only when none is passed in, and the
			// ViewHolder stored in the tag avoids repeated findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.item_mine_menus_list_a, arg2, false);
				holder = new ViewHolder();
				holder.tvName = (TextView) view.findViewById(R.id.tv_mine_menu_name);
				holder.tvCircleName =  (TextView)view.findViewById(R.id.tv_circle);
				holder.ivIcon = view.findViewById(R.id.iv_mine_menu_img);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tvName.setText(list.get(postion).key);
			// The marker shows only when haveQuestion is true and the row's key is exactly "客户调查".
			// It is reset on every bind, because recycled views may still carry the state of
			// another row.
			if (!haveQuestion || !TextUtils.equals(list.get(postion).key, "客户调查")) {
				holder.tvCircleName.setVisibility(View.GONE);
			} else {
				holder.tvCircleName.setVisibility(View.VISIBLE);
			}

			holder.ivIcon.setImageResource(nameConvertToImgRes(list.get(postion).key));

			// The listener is set again on each bind, so that a recycled view reports its current
			// position and bean. setItemClickListener must have been called before the first tap.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    listener.onItemClick(postion,list.get(postion));

				}
			});
			return view;
		}

        /**
         * Maps a menu key to its icon. Shared keys use one icon, for example both "返利查询" and
         * "返利查看" use icon_rebate, and any unknown key falls back to qiandao. name must be
         * non-null, because a switch on a null String throws NullPointerException.
         */
        private int nameConvertToImgRes(String name) {
            switch (name) {
				case "签到":
					return R.drawable.qiandao;
				case "可乐币商城":
					return R.drawable.shangcheng;
				case "我的员工":
					return R.drawable.wodeyuangong;
				case "消息通知":
					return R.drawable.xiaoxi;
				case "我的设备":
					return R.drawable.wodeshebei;
				case "我的协议":
				case "年度协议":
					return R.drawable.xieyi;
                case "优惠券":
                case "直播券":
					return R.drawable.youhuiquan;
				case "签署协议":
					return R.drawable.xieyiguanlix;
				case "去赚钱":
					return R.drawable.quzhuanqian;
				case "意见反馈":
					return R.drawable.yijianfankui;
                case "联系客服":
					return R.drawable.lianxikefu;
                case "返利查看":
                case "返利查询":
                return R.mipmap.icon_rebate;
				case "我的红包":
					return R.drawable.icon_hongbao;
				case "可乐Go用户协议":
					return R.drawable.user_agreement_icon;
				case "可乐Go隐私条款":
					return R.drawable.user_privacy_icon;
				case "智能客服":
					return R.drawable.ai_customer_server;
				case "收银台订单":
					return R.drawable.icon_cashier;
				case "折扣发放记录":
					return R.drawable.icon_discount_log;
				case "消费者订单对账":
					return R.drawable.icon_consumer_order_bill_check;
				default:
					return R.drawable.qiandao;
            }
        }

        private class ViewHolder {
			TextView tvName;
			TextView tvCircleName;
			ImageView ivIcon;
		}
	}


	/**
	 * Receives String events posted on EventBus. Only WALLET_REDDOT_REFRESH does anything: it
	 * queries the wallet warning again. Every other string is ignored.
	 */
	@Subscribe
	public void onEvent(String event) {
		if (TextUtils.equals(event, WALLET_REDDOT_REFRESH)) {
			requestTongLianChildAccReddot();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the subscription that init registered.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Opens the account screen with the cash payment-type extra. This is the handler for the "账户"
	 * menu key.
	 */
	private void showCardType() {
		Intent intent = new Intent(getActivity(), AccountManageMentActivity.class);
		intent.putExtra("extra_payment_type", "extra_payment_Cash");
		startActivity(intent);
	}

	/**
	 * 钱包
	 */
	public static final String WALLET_REDDOT_REFRESH = "TabMineFragment_WALLET_REDDOT_REFRESH";

	@Override
	public void onItemClick(int i, LoginEntity.DataBean.ColaInfoBean.MenuListBean entity) {
        Intent intent;
        if (!TextUtils.isEmpty(entity.type) && TextUtils.equals("H5", entity.type.trim()) && !TextUtils.equals("智能客服", entity.key)) {
            intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("title_name", entity.key);
            if (TextUtils.equals(entity.key, "折扣发放记录")) {
                // "折扣发放记录" ignores entity.value and builds its URL from Protocol.YD_HOST plus the
                // stored customer number and ZZPZ_CODE. Every other H5 entry opens entity.value as
                // given.
                String discountRecordUrl = Protocol.YD_HOST + "api/klt/discountGrantRecord/recordPage" + "?customerId=" +AppContext.getInstance().getColaNum()
                                           + "&zzpzcode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZPZ_CODE, "");
                intent.putExtra("webview_url", discountRecordUrl);
            }else {
                intent.putExtra("webview_url", entity.value);
            }
            UiUtils.startActivity(getActivity(), intent);
        } else if (!TextUtils.isEmpty(entity.type) && TextUtils.equals("T", entity.type.trim())) {

            // The dialog shows the number. Only the right button dials, and ACTION_DIAL only opens
            // the dialer with the number filled in, so no call permission is needed.
            UiUtils.showDialogTwoBtnCallBack(getActivity(), "", entity.value, "呼叫", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + entity.value));
                    startActivity(intent);
                }

                @Override
                public void leftClickListener() {

                }
            });
        } else {
            switch (entity.key.trim()) {
				case "账户":
					showCardType();
					break;
				case "我的员工":
					// The registration-step gate used by several entries lets the action through
					// only when the step is "2" or "-1". Example: a step of "1" shows the plat_tip
					// dialog and returns without opening anything.
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					startActivity(new Intent(getActivity(), MyClerkActivity.class));
					break;
				case "消息通知":
					startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
					break;
				case "代下单":
					startActivity(new Intent(getActivity(), InsteadOrderActivity.class));
					break;
				case "我的冰柜":
				case "我的设备":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					intent = new Intent(getActivity(), RepairActivity.class);
					intent.putExtra("value", entity.value);
					startActivity(intent);
					break;
                case "协议返利":
                case "优惠券":
					// Both keys open a coupon list. The new-DSD flag decides which screen is used.
					if (AppContext.getInstance().getIsNewDsd()) {
						startActivity(new Intent(getActivity(), DtcCouponListWithFilterPopActivity.class));
					} else {
						startActivity(new Intent(getActivity(), RebateCouponActivity.class));
					}
					break;
				case "直播券":
					// The container activity receives a title and a fragment class name, so the
					// live coupon list is hosted without an activity of its own.
					intent = new Intent(mContext, GeneralContainerActivity.class);
					intent.putExtra("key_title", "直播券");
					intent.putExtra("key_class", LiveCouponFragment.class.getName());
					UiUtils.startActivity(getActivity(), intent);
					break;
				case "任务列表":
				case "去赚钱":
					intent = new Intent(getActivity(), TaskListActivity.class);
					UiUtils.startActivity(getActivity(), intent);
					break;
				case "返利查询":
                case "返利查看":
					// The same registration gate as above, written positively: step "2" or "-1"
					// opens the rebate list, and any other step shows the dialog.
					if (TextUtils.equals("2",BizUtil.jugdeNewUserRegistStep(mContext)) || TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))){
						startActivity(new Intent(getActivity(), RebateListActivity.class));
					}else {
                        UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
					}
					break;
				case "我的红包":
					startActivity(new Intent(getActivity(), MyRedPocketActivity.class));
					break;
				case "CBL货款支付":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					UiUtils.openWxMiniProgram(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_MINI_PROGRAM_ID", "pages/index/index", "0");
					break;
				case "意见反馈":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					startActivity(new Intent(getActivity(), FeedBackActivity.class));
					break;
				case "返利券统计":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					startActivity(new Intent(getActivity(), OdpGsbStatsActivity.class));
					break;
				case "兑换记录":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					startActivity(new Intent(getActivity(), ExChangeRecordActivity.class));
					break;
				case "对账单":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					Intent intent1;
					intent1 = new Intent(getActivity(), ReconciliationActivity.class);
					UiUtils.startActivity(getActivity(), intent1);
					break;
				case "我的协议":
                case "年度协议":
					intent = new Intent(getActivity(), MyContractActivity.class);
					intent.putExtra("title", entity.key);
					UiUtils.startActivity(getActivity(), intent);
					break;
				case "直播订单":
					Intent intent2 = new Intent(getActivity(), LiveOrderTabActivity.class);
					UiUtils.startActivity(getActivity(), intent2);
					break;
				case "协议签署":
				case "签署协议":
					if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
						UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
						return;
					}
					// Opening the contract list needs server configuration first. requestZKTUrl
					// stores it and then starts the screen.
					requestZKTUrl();
					break;
				case "客户调查":
					UiUtils.continuousClicks();
					Intent intent3 = new Intent(mContext, QuestionnaireActivity.class);
					intent3.putExtra("tipNum", "2");
					startActivity(intent3);
					break;
				case "建议订单":
                    UiUtils.continuousClicks();
					startActivity(new Intent(mContext, OrderSuggestShopcartActivity.class));
					break;
				case "我的钱包":
                    UiUtils.continuousClicks();
					requestWalletType();
					break;
				case "中奖记录":
                    UiUtils.continuousClicks();
					startActivity(new Intent(mContext, WinRecordActivity.class));
					break;
				case "品牌积分":
                    UiUtils.continuousClicks();
					Intent intent4 = new Intent(getActivity(), IntegralTaskListActivity.class);
					UiUtils.startActivity(getActivity(), intent4);
					break;
                case "智能客服":

                    // Instead of using entity.value, the URL is fetched from the server.
                    requestAiCustomerServerUrl();

                    break;
                case "收银台订单":
                    requestChinaUnionSignStatus();
                    break;
                case "我的奖品":
                    startActivity(new Intent(getActivity(), MyOoocRewardActivity.class));
                    break;
                case "消费者订单对账":
                    startActivity(new Intent(getActivity(), ConsumerOrderBillCheckActivity.class));
                    break;
                // These keys are matched on purpose and do nothing, just like any key not listed.
                case "签到":
                case "可乐币商城":
                case "我的贷款":
                case "可乐Go隐私条款":
                case "可乐Go用户协议":
                default:
                    break;
            }

        }
    }

    /**
     * 钱包
     */
    private void requestWalletType() {
        // WalletTypeChecker returns the pay channel. Channel "3" leads to a second query for
        // wallet info, channel "2" opens MyWalletActivity, and any other value is shown in a
        // message. The progress indicator is hidden in both callbacks.
        setProgressShown(true);
        new WalletTypeChecker().check(getActivity(), new WalletTypeChecker.OnWalletTypeResultCallback() {
            @Override
            public void onSuccess(WalletPayTypeRespEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals("3", entity.data.payChannel)) {
                    requestTlWalletInfo();
                } else if (TextUtils.equals("2", entity.data.payChannel)) {
                    Intent intent = new Intent(mContext, MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    UiUtils.showCrouton(getActivity(), "payChanne==>" + entity.data.payChannel);
                }

            }

            @Override
            public void onFail(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    private void requestTlWalletInfo() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Queries by the stored customer number, the same id that the wallet warning query uses.
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWalletInfo.class).getCall(map)
                .enqueue(new MyRetrfitCallback<WalletInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(WalletInfoRespEntity entity) {
                        setProgressShown(false);
                        if (entity.data == null) {
                            UiUtils.showCrouton(getActivity(), "数据错误");
                            return;
                        }
                        // The three ids are stored before the type is checked, so they are saved
                        // even when no page opens.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, entity.data.bizUserId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, entity.data.cxtUserId);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_OEPN_WAY, entity.data.openWay);
                        // Types "0" to "3" all open the wallet service page. Any other type, for
                        // example "4", stores the ids and opens nothing.
                        if (TextUtils.equals("0", entity.data.type) || TextUtils.equals("1", entity.data.type) || TextUtils.equals("2", entity.data.type)) {
                            goToWalletServicePage(entity.data);
                        } else if (TextUtils.equals("3", entity.data.type)) {
                            goToWalletServicePage(entity.data);
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    private void goToWalletServicePage(WalletInfoRespEntity.DataBean data) {
        Intent intent = new Intent(mContext, WalletServiceActivity.class);
        // The DataBean goes in as an Intent extra, so its type must be Serializable or Parcelable.
        intent.putExtra("info", data);
        startActivity(intent);
    }

    private void requestChinaUnionSignStatus() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCashierChinaUnionSign.class).getCall(map)
                .enqueue(new MyRetrfitCallback<CashierSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CashierSignStatusRespEntity entity) {
                        setProgressShown(false);
                        // The cashier order list opens only when the signing status is exactly
                        // "4". Any other status shows "请先完成自助签约".
                        if (!TextUtils.equals(entity.data.status, "4")) {
                            UiUtils.showCrouton(getActivity(), "请先完成自助签约");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), CashierOrderActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    private void requestAiCustomerServerUrl() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAiCustomerServer.class).getCall(map)
                .enqueue(new MyRetrfitCallback<AiCustomerServerRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(AiCustomerServerRespEntity entity) {
                        setProgressShown(false);
                        Intent intent = new Intent(getActivity(), H5ActivityMediaSurpport.class);
                        // The response data is used directly as the page URL. The page title is
                        // fixed to "智能客服".
                        intent.putExtra("url", entity.data);
                        intent.putExtra("H5Activity_TITLE_KEY", "智能客服");
                        UiUtils.startActivity(getActivity(), intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    /**
     * 获取协议签署配置并进入协议列表
     */
    private void requestZKTUrl() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<>();
		map.put("userId", AppContext.getInstance().getUserId());
		RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetZKTUrl.class).getCall(map).enqueue(new MyRetrfitCallback<ZktInfoEntity>(getActivity()) {
			@Override
			public void onApiSuccess(ZktInfoEntity entity) {
				setProgressShown(false);
				// Missing data, or any canContract value other than "1", stops here with "用户配置缺失"
				// and stores nothing.
				if (entity.data == null || !TextUtils.equals(entity.data.canContract, "1")) {
					UiUtils.showCrouton(mContext, "用户配置缺失");
					return;
				}
				// The base URL is stored with a trailing slash, added only when it is missing.
				// Example: "base" is stored as "base/", while "base/" is kept as it is.
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_BASE_URL, entity.data.zktBaseUrl.endsWith("/") ? entity.data.zktBaseUrl : entity.data.zktBaseUrl + "/");
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_LIST_URL, entity.data.zktListUrl);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_DETAIL_URL, entity.data.zktDetailUrl);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_SUBMIT_URL, entity.data.zktSubmitUr);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_UPLOAD_URL, entity.data.zktUploadUrl);
				PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, entity.data.zzpzcode);
				// The list screen opens only after all six settings are written, because it reads
				// them from preferences.
				Intent intent = new Intent(getActivity(), ProtocolListActivity.class);
				startActivity(intent);
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(mContext, message);
			}
		});
	}
}

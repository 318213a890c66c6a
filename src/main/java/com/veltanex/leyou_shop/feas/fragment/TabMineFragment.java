/*
 * Drives a profile tab: a header with store name, avatar, points and per-status order badges, plus
 * a menu list whose entries come from the server or from a local default. onViewCreated binds
 * views, fills name and avatar from stored preferences, then fetches the menu list and the user
 * profile concurrently, while onResume refetches points and badges. Changing the avatar runs popup
 * choice, then camera or gallery, then onActivityResult, getWhichPic, requestNetwork (multipart
 * upload) and requestUserHead (profile update with the returned URL). The isUploadingPic flag is
 * shared across that chain and onResume. Menu taps are routed first by item type, then by label
 * text.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.FeedBackActivity;
import com.veltanex.leyou_shop.feas.activity.MessageNotificationActivity;
import com.veltanex.leyou_shop.feas.activity.OdpGsbStatsActivity;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.RepairActivity;
import com.veltanex.leyou_shop.feas.activity.clerk.MyClerkActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.order.InsteadOrderActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.activity.setting.UserSysSettingActivity;
import com.veltanex.leyou_shop.feas.activity.task.ProtocolListActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.activity.user_info.IntergralDetailActivity;
import com.veltanex.leyou_shop.feas.activity.user_info.UserInfoSettingActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.RedLabelTextView;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.listener.MenuOnClickListener;
import com.veltanex.leyou_shop.feas.network.reponse.ApiMineMenusRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntity;
import com.veltanex.leyou_shop.feas.network.reponse.LoginEntity.DataBean.ColaInfoBean.MenuListBean;
import com.veltanex.leyou_shop.feas.network.reponse.ReddotAndIntergralQueryEntity;
import com.veltanex.leyou_shop.feas.network.reponse.UploadEntity;
import com.veltanex.leyou_shop.feas.network.reponse.UserProfileRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.ZktInfoEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommconChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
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

/**
 * Acts both as the click listener for the header and order views and as the MenuOnClickListener
 * that the menu adapter calls for row taps.
 */
public class TabMineFragment extends BaseHttpFragment implements View.OnClickListener, MenuOnClickListener {

    /**
     * Kept across view recreation so onCreateView inflates only once and afterwards hands back the
     * same view.
     */
    private View mRootView;
    /**
     * Request code for the camera launch; onActivityResult switches on it, and ALBUM below, to
     * pick the decoding path.
     */
    public static final int CAMER = 1;//相机
    private static final int ALBUM = 2;//相册
    private ImageView ivShopHead;
    private TextView tvShopName;
    private TextView tvIntergral;
    private RedLabelTextView tvRedPaymentWaitNum;
    private RedLabelTextView tvRedAcceptWaitNum;
    private RedLabelTextView tvRedDeliveryWaitNum;
    private RedLabelTextView tvRedDeliveringNum;
    private RedLabelTextView tvRedWaitConfirmNum;
    /**
     * Temp file the camera writes into; it is set just before each camera launch and is read and
     * then deleted in onActivityResult.
     */
    private String cameraPhtotPath;
    private String phtotPath;
    private File file;
    /**
     * True from the moment a picked photo is saved until the upload callback fires. Android
     * delivers onActivityResult before onResume, so returning from the camera or gallery sees the
     * flag already set and skips the badge refresh.
     */
    private boolean isUploadingPic = false;
    private SmartRefreshLayout smtRefresh;
    private ListView lvMenus;
    private ListMineMenusAdapter listMenusAdapter;
    /**
     * Backing list handed by reference to the adapter; requestMenuList clears and refills this
     * same instance.
     */
    private List<MenuListBean> list = new ArrayList<>();
    private LinearLayout llOrderIcons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges and points are refreshed on every return to the tab, except while an avatar
        // upload is pending.
        if (!isUploadingPic) {
            requestRedNum(true);
        }
    }

    /**
     * Posts an empty parameter map. On success it writes the points text and sets each badge: a
     * zero count makes the badge INVISIBLE, so its space in the row is kept, and any other count
     * shows it with that number.
     */
    private void requestRedNum(boolean setProgressShown) {
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiReddotAndIntergralQuery.class).getCall(map).enqueue(new MyRetrfitCallback<ReddotAndIntergralQueryEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ReddotAndIntergralQueryEntity entity) {
                setProgressShown(false);
                // For example, Integral 120 renders as "积分 120  ", replacing the "积分 -  "
                // placeholder set in onViewCreated.
                tvIntergral.setText("积分 " + entity.data.Integral + "  ");
                // Only the DSD role has the confirm-wait column (see onViewCreated), so only that
                // role updates its badge.
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                    if (entity.data.DQR == 0) {
                        tvRedWaitConfirmNum.setVisibility(View.INVISIBLE);
                    } else {
                        tvRedWaitConfirmNum.setVisibility(View.VISIBLE);
                        tvRedWaitConfirmNum.setNum(String.valueOf(entity.data.DQR));
                    }
                }

                // Example: DFK 3 shows the payment badge with "3"; DFK 0 hides it. The same rule
                // repeats for DJD, DFH and PSZ.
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
                // Hides the progress indicator and shows the error message; the existing badges
                // stay as they were.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivShopHead = view.findViewById(R.id.iv_user_head_pic);
        tvShopName = view.findViewById(R.id.tv_shop_name);
        tvIntergral = view.findViewById(R.id.tv_intergral);
        tvRedPaymentWaitNum = view.findViewById(R.id.red_tv_payment_wait_num);
        tvRedWaitConfirmNum = view.findViewById(R.id.red_tv_confirm_wait_num);
        tvRedAcceptWaitNum = view.findViewById(R.id.red_tv_accept_wait_num);
        tvRedDeliveryWaitNum = view.findViewById(R.id.red_tv_deleivery_wait_num);
        tvRedDeliveringNum = view.findViewById(R.id.red_tv_deleiverying_num);
        llOrderIcons = view.findViewById(R.id.ll_order_icons);

        lvMenus = view.findViewById(R.id.lv_mine_menus);
        smtRefresh = view.findViewById(R.id.smt_refresh_container);
        // Pull-down refresh only; the list has no load-more.
        smtRefresh.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        smtRefresh.setRefreshHeader(classicsHeader);

        view.findViewById(R.id.iv_settings).setOnClickListener(this);
        ivShopHead.setOnClickListener(this);
        tvShopName.setOnClickListener(this);
        tvIntergral.setOnClickListener(this);
        view.findViewById(R.id.tv_all_orders).setOnClickListener(this);
        view.findViewById(R.id.rl_order_confirm_wait).setOnClickListener(this);
        view.findViewById(R.id.rl_order_accept_wait).setOnClickListener(this);
        view.findViewById(R.id.rl_order_deleivery_wait).setOnClickListener(this);
        view.findViewById(R.id.rl_order_delivering).setOnClickListener(this);
        view.findViewById(R.id.rl_order_finished).setOnClickListener(this);
        view.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);

        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header animation ends after 500 ms whatever the request outcome. A pull
                // re-requests only the menu list, not the badges or the profile.
                refreshLayout.finishRefresh(500);
                requestMenuList();
            }
        });

        // The DSD role gets six equal-weight order columns, including confirm-wait. Other roles
        // get five, with confirm-wait set to GONE so the remaining five columns share the row.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
            llOrderIcons.setWeightSum(6);
            view.findViewById(R.id.rl_order_confirm_wait).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_order_confirm_wait).setOnClickListener(this);
            view.findViewById(R.id.rl_order_payment_wait).setVisibility(View.VISIBLE);
        } else {
            llOrderIcons.setWeightSum(5);
            view.findViewById(R.id.rl_order_confirm_wait).setVisibility(View.GONE);
            view.findViewById(R.id.rl_order_payment_wait).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.rl_order_payment_wait).setOnClickListener(this);

        // Shows the cached store name at once, or the "{未设置}" placeholder when it is empty;
        // requestUserData overwrites this when the profile arrives.
        if (TextUtils.isEmpty(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, ""))) {
            tvShopName.setText("{未设置}");
        } else {
            tvShopName.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, ""));
        }

        String headUrl = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_HEAD, "");
        // With no cached URL, the image keeps its layout default; when a load fails, Picasso shows
        // default_head.
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.get().load(headUrl).error(R.drawable.default_head).into(ivShopHead);
        }

        tvIntergral.setText("积分 -  ");

        // Both requests are enqueued together and may finish in either order, since each writes to
        // different views.
        requestMenuList();
        requestUserData();
    }


    /**
     * Fills the menu. Non-null server data is used as is. A null response builds a default menu
     * whose entries depend on the clerk and cola flags. For example, a non-clerk, non-cola user
     * gets eight entries: 签到, 我的员工, 消息通知, 我的协议, 优惠券, 去赚钱, 意见反馈, 联系客服. An empty but non-null server
     * list leaves the menu empty.
     */
    private void requestMenuList() {

        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpdateMineMenus.class).getCall(map).enqueue(new MyRetrfitCallback<ApiMineMenusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ApiMineMenusRespEntity entity) {

                // Clearing first keeps repeated pull-to-refresh calls from duplicating entries.
                list.clear();
                if (entity.data != null) {
                    list.addAll(entity.data);
                } else {
                    // This local list shadows the field; it is appended to the field at the end of
                    // the branch.
                    List<MenuListBean> list = new ArrayList<>();
                    // The sign-in entry carries the stored sign URL and the contact entry carries
                    // the stored service phone. These two are the only defaults with an "H5" or
                    // "T" type, which onItemClick checks before matching on labels.
                    list.add(new MenuListBean(0, "H5", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SIGN_URL, ""), "签到"));
                    if (!AppContext.getInstance().getIsClerk()) {
                        list.add(new MenuListBean(1, "", "", "我的员工"));
                    }
                    list.add(new MenuListBean(2, "", "", "消息通知"));

                    if (AppContext.getInstance().getIsCola()) {
                        list.add(new MenuListBean(3, "", "", "我的设备"));
                    }

                    list.add(new MenuListBean(4, "", "", "我的协议"));
                    list.add(new MenuListBean(5, "", "", "优惠券"));

                    list.add(new MenuListBean(6, "", "", "去赚钱"));

                    if (AppContext.getInstance().getIsCola()) {
                        list.add(new MenuListBean(8, "", "", "兑换记录"));
                    }
                    list.add(new MenuListBean(9, "", "", "意见反馈"));
                    list.add(new MenuListBean(10, "T", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVICE_PHONE, ""), "联系客服"));
                    TabMineFragment.this.list.addAll(list);
                }

                // A fresh adapter is attached on each success, wrapping the field list. The
                // listener is set here, before any row can be tapped.
                listMenusAdapter = new ListMineMenusAdapter(list, getActivity());
                lvMenus.setAdapter(listMenusAdapter);
                listMenusAdapter.setItemClickListener(TabMineFragment.this);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // The list is cleared only on success, so a failed refresh leaves the previous
                // menu in place.
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * After a 1000 ms delay, on the looper of the calling thread, clears stored preferences and
     * the cache, stops push and deletes its alias, closes all tracked activities, and finally
     * starts the splash screen. Data is cleared before the screens close, so whatever starts next
     * sees no stored login state.
     */
    public void reLogin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //1. 清除数据
                PreferenceSettings.clearAllData(mContext);
                ACache.get(mContext).clear();
                //2.极光注销
                JPushInterface.stopPush(mContext);
                JPushInterface.deleteAlias(mContext, 0);
                //3.关闭所有页面
                ((KeLeGOApplication) getActivity().getApplication()).clearAllAct();

                //4.跳转splash页面
                Intent intent = new Intent(mContext, SplashActivity.class);
                UiUtils.startActivity(getActivity(), intent);
            }
        }, 1000);
    }

    /**
     * Fetches the profile and overwrites the name and avatar shown from the preference cache. It
     * does not write the values back to preferences. When data is null, it shows "数据异常" and leaves
     * the header untouched.
     */
    private void requestUserData() {
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfile.class).getCall(map).enqueue(new MyRetrfitCallback<UserProfileRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UserProfileRespEntity entity) {
                setProgressShown(false);
                if (entity.data == null) {
                    UiUtils.showCrouton(mContext, "数据异常");
                    return;
                }
                if (TextUtils.isEmpty(entity.data.storeName)) {
                    tvShopName.setText("{未设置}");
                } else {
                    tvShopName.setText(entity.data.storeName);
                }
                String headUrl = entity.data.headImage;
                if (!TextUtils.isEmpty(headUrl)) {
                    Picasso.get().load(headUrl).error(R.drawable.default_head).into(ivShopHead);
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
    protected void getDataFromServer() {

    }

    /**
     * Each order entry opens the same order screen, with a "select_tab" extra naming the tab: ALL,
     * DQR, DJD, DFK, DFH, PSZ or YWC. The middle five match the badge count fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_name:
                startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
                break;
            case R.id.iv_settings:
                startActivity(new Intent(getActivity(), UserSysSettingActivity.class));
                break;
            case R.id.iv_user_head_pic:
                // Tapping the avatar opens the camera or gallery chooser.
                changeHeadPop();
                break;
            case R.id.tv_intergral:
                startActivity(new Intent(getActivity(), IntergralDetailActivity.class));
                break;
            case R.id.tv_all_orders:
                Intent intent = new Intent(getActivity(), OrderTabActivity.class);
                intent.putExtra("select_tab", "ALL");
                startActivity(intent);
                break;

            case R.id.rl_order_confirm_wait:
                Intent intent1 = new Intent(getActivity(), OrderTabActivity.class);
                intent1.putExtra("select_tab", "DQR");
                startActivity(intent1);
                break;

            case R.id.rl_order_accept_wait:
                Intent intent2 = new Intent(getActivity(), OrderTabActivity.class);
                intent2.putExtra("select_tab", "DJD");
                startActivity(intent2);
                break;

            case R.id.rl_order_payment_wait:
                Intent intent3 = new Intent(getActivity(), OrderTabActivity.class);
                intent3.putExtra("select_tab", "DFK");
                startActivity(intent3);
                break;
            case R.id.rl_order_deleivery_wait:
                Intent intent4 = new Intent(getActivity(), OrderTabActivity.class);
                intent4.putExtra("select_tab", "DFH");
                startActivity(intent4);
                break;
            case R.id.rl_order_delivering:
                Intent intent5 = new Intent(getActivity(), OrderTabActivity.class);
                intent5.putExtra("select_tab", "PSZ");
                startActivity(intent5);
                break;
            case R.id.rl_order_finished:
                Intent intent6 = new Intent(getActivity(), OrderTabActivity.class);
                intent6.putExtra("select_tab", "YWC");
                startActivity(intent6);
                break;

        }

    }

    /**
     * Offers two choices: position 0 is the camera and position 1 is the gallery. On Android 6.0
     * and up, a missing permission is requested (codes 100 and 104) through the activity, and in
     * that pass nothing is launched. The user picks again once the permission is granted.
     */
    private void changeHeadPop() {
        List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");

        //选择对话框
        final CommconChoicePopwindow popupWindow_manage_offline = new CommconChoicePopwindow(getActivity(), "", list, new CommconChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        //自定义相机
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                            } else {//去打开照相机
                                // A new temp path is stored before launching so onActivityResult
                                // knows which file to read.
                                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                                UiUtils.fragmentStartCamera(TabMineFragment.this, TabMineFragment.CAMER, cameraPhtotPath);
                            }

                        } else {
                            cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                            UiUtils.fragmentStartCamera(TabMineFragment.this, TabMineFragment.CAMER, cameraPhtotPath);
                        }

                        break;
                    case 1:
                        //6.0 动态权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The gallery path is gated on the external storage write permission.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                //申请权限
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                            } else {

                                // Picks one image from external media; the result returns under
                                // the ALBUM request code.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, ALBUM);
                            }

                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, ALBUM);
                        }

                        break;
                }
            }
        });

        // Posted so the popup is shown once the activity's container has been attached and laid
        // out. It is anchored at the bottom centre of that container.
        getActivity().findViewById(R.id.container).post(new Runnable() {
            public void run() {
                popupWindow_manage_offline.showAtLocation(getActivity().findViewById(R.id.container),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive after the fragment has detached are dropped.
        if (!isAdded() || getActivity() == null || getActivity() == null) {
            return;
        }

        // Cancelled or failed picks are ignored without a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CAMER://相机
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    //获取压缩完的图片
                    Bitmap bitmap = UiUtils.getBitmapFromCamer(cameraPhtotPath);
                    getWhichPic(bitmap, 60);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }

                break;

            case ALBUM://相册
                // A gallery result without an intent carries no image reference, so nothing is
                // done.
                if (data == null) {
                    return;
                }

                Bitmap bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bitmap, 60);
                break;
        }
    }

    /**
     * Saves the bitmap through UiUtils under the base name "headPic" with a ".jpg" extension, then
     * starts the upload. A null bitmap produces "照片获取失败". A null file returns silently, and in
     * that case the upload flag is never set.
     */
    private void getWhichPic(Bitmap bitmap, int quality) {
        //保存图片
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        File file = UiUtils.saveMyBitmap("headPic", ".jpg", bitmap, quality, getActivity());

        if (file == null) {
            return;
        }

        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
        // Set before the request so the onResume that follows this result skips the badge refresh.
        isUploadingPic = true;
        requestNetwork(file);
    }

    //头像上传
    private void requestNetwork(File file) {
        setProgressShown(true);
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key embeds a quote and a filename parameter. When it is written as the part name in
        // a form-data header, it becomes name="file"; filename="<saved file name>".
        requestBodyMap.put("file\"; filename=\"" + file.getName(), requestBody);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(requestBodyMap).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                // The flag is cleared on both outcomes, so the next onResume refreshes the badges
                // again. On success, the returned full URL is passed on to be saved in the
                // profile.
                isUploadingPic = false;
                requestUserHead(entity.data.fullUrl);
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
     * Sends the uploaded URL as headImage to the profile edit call. On success it shows the server
     * message, or "操作成功" when that is empty, then loads the new avatar. It does not update the
     * cached avatar preference.
     */
    private void requestUserHead(String fullUrl) {

        Map<String, String> map = new HashMap<>();
        map.put("headImage", fullUrl);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUserProfileEdit.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                UiUtils.showCrouton(mContext, !TextUtils.isEmpty(entity.message) ? entity.message : "操作成功");
                Picasso.get().load(fullUrl).error(R.drawable.default_head).into(ivShopHead);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    //请求签约相关的地址链接和通用字段
    private void requestZKTUrl() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetZKTUrl.class).getCall(map).enqueue(new MyRetrfitCallback<ZktInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ZktInfoEntity entity) {
                setProgressShown(false);
                if (entity.data == null || !TextUtils.equals(entity.data.canContract, "1")) {
                    UiUtils.showCrouton(mContext, "用户配置缺失");
                    return;
                }
                // All six settings are written before the screen is started.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_BASE_URL, entity.data.zktBaseUrl);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_LIST_URL, entity.data.zktListUrl);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_DETAIL_URL, entity.data.zktDetailUrl);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_SUBMIT_URL, entity.data.zktSubmitUr);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_UPLOAD_URL, entity.data.zktUploadUrl);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, entity.data.zzpzcode);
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

    /**
     * Routes a menu tap. A trimmed type of "H5" opens a web page, using key as the title and value
     * as the URL. A type of "T" shows a call confirmation with value as its text. Any other type
     * falls to a switch on the trimmed label. Several labels are pairs that open the same screen,
     * and some labels have no action.
     */
    @Override
    public void onItemClick(int position, MenuListBean entity) {
        if (TextUtils.equals("H5", entity.type.trim())) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("title_name", entity.key);
            intent.putExtra("webview_url", entity.value);
            UiUtils.startActivity(getActivity(), intent);
        } else if (TextUtils.equals("T", entity.type.trim())) {
            // Only the right button acts; the left button simply closes the dialog.
            UiUtils.showDialogTwoBtnCallBack(getActivity(), entity.value, "呼叫", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void leftClickListener() {

                }

                @Override
                public void rightClickListener() {
                    Intent intent1 = new Intent();
                    // ACTION_DIAL only prefills the dialer, so no call permission is needed. For
                    // example, value 123 becomes "tel:123".
                    intent1.setAction("android.intent.action.DIAL");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setData(Uri.parse("tel:" + entity.value));
                    startActivity(intent1);
                }
            });
        } else {
            switch (entity.key.trim()) {
                case "签到":
                    break;

                case "我的贷款":
                    break;

                case "代下单"://代下单
                    startActivity(new Intent(getActivity(), InsteadOrderActivity.class));
                    break;
                case "我的员工":
                    startActivity(new Intent(getActivity(), MyClerkActivity.class));
                    break;
                case "消息通知":
                    startActivity(new Intent(getActivity(), MessageNotificationActivity.class));
                    break;
                case "我的设备":
                case "我的冰柜":
                    Intent intent2 = new Intent(getActivity(), RepairActivity.class);
                    intent2.putExtra("value", entity.value);
                    startActivity(intent2);
                    break;
                case "我的协议":
                    Intent intent3 = new Intent(getActivity(), MyContractActivity.class);
                    UiUtils.startActivity(getActivity(), intent3);
                    break;
                case "签署协议":
                case "协议签署":
                    requestZKTUrl();
                    break;
                case "优惠券":
                case "协议返利":
                    startActivity(new Intent(getActivity(), RebateCouponActivity.class));
                    break;
                case "任务列表":
                // Non-cola accounts never reach the task list: clerks get a no-permission notice
                // and other users get a bind dialog. A cola clerk also needs the "ACTIVITY" right,
                // while a cola non-clerk goes straight to the task list.
                case "去赚钱":
                    if (!AppContext.getInstance().getIsCola()) {
                        if (AppContext.getInstance().getIsClerk()) {
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        } else {
                            UiUtils.showColaCusResBindDialog(mContext, mRootView, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                        }
                        return;
                    }

                    if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        return;
                    }

                    Intent intent = new Intent(getActivity(), TaskListActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                    break;

                case "兑换记录":
                    // Opens a generic container activity with a title and the class name of the
                    // fragment it should host.
                    Intent intent1 = new Intent(getActivity(), GeneralContainerActivity.class);
                    intent1.putExtra("key_title", getString(R.string.exchange_record));
                    intent1.putExtra("key_class", ExchangeRecordFragment.class.getName());
                    UiUtils.startActivity(getActivity(), intent1);
                    break;
                case "意见反馈":
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    break;

                case "返利查询":
                case "返利查看":
                    startActivity(new Intent(getActivity(), RebateListActivity.class));
                    break;

                case "返利券统计":
                    startActivity(new Intent(getActivity(), OdpGsbStatsActivity.class));
                    break;

                case "CBL货款支付":
                    UiUtils.openWxMiniProgram(getActivity(),"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID","pages/index/index","0");
                    break;
                case "可乐币商城":
                    break;
            }
        }

    }

    /**
     * Displays menu entries with a label and an icon. It holds the list it is given by reference,
     * so changes to that list show after the adapter is notified or replaced.
     */
    private class ListMineMenusAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<MenuListBean> list;
        MenuOnClickListener listener;

        public void setItemClickListener(MenuOnClickListener listener) {
            this.listener = listener;
        }

        public ListMineMenusAdapter(List<MenuListBean> list, Activity mContext) {
            this.list = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty rather than failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mine_menus_list, parent, false);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_mine_menu_name);
                holder.ivIcon = convertView.findViewById(R.id.iv_mine_menu_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(list.get(position).key);
            // The icon is chosen from the label text, not from the item type.
            holder.ivIcon.setImageResource(nameConvertToImgRes(list.get(position).key));

            // The click listener is re-set on every bind, so a recycled row reports the position
            // it currently shows. The listener must be set before the first tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, list.get(position));
                }
            });

            return convertView;
        }

        /**
         * Maps a label to an icon. Labels with no case, such as "兑换记录" or "协议签署", fall back to the
         * sign-in icon, as "签到" itself does.
         */
        private int nameConvertToImgRes(String key) {
            switch (key) {
                case "可乐币商城":
                    return R.drawable.shangcheng;
                case "签到":
                    return R.drawable.qiandao;
                case "意见反馈":
                    return R.drawable.yijianfankui;
                case "我的设备":
                    return R.drawable.wodeshebei;
                case "我的员工":
                    return R.drawable.wodeyuangong;
                case "优惠券":
                    return R.drawable.youhuiquan;
                case "消息通知":
                    return R.drawable.xiaoxi;
                case "签署协议":
                    return R.drawable.xieyiguanlix;
                case "我的协议":
                    return R.drawable.xieyi;
                case "联系客服":
                    return R.drawable.lianxikefu;
                case "返利查询":
                case "返利查看":
                    return R.mipmap.icon_rebate;
                case "去赚钱":
                    return R.drawable.quzhuanqian;
            }
            return R.drawable.qiandao;
        }

        /**
         * Caches the row's two views on the convertView tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView tvName;
            ImageView ivIcon;
        }
    }
}

/*
 * Shows the current customer's store QR code and a list of brand QR codes, and lets the user add a
 * brand code, open the activation guide, and start Alipay signing. requestStoreQrcode is the entry
 * point, and both of its callbacks chain into requestBizQrcodeTypes, which refills the candidate
 * list that the add button later passes to requestSave. A successful save calls requestStoreQrcode
 * again. The store response is split into the header entry (qrcodeType "1") and listBizQrcode,
 * which the adapter renders row by row using status codes copied from the activity fields.
 * Pull-to-refresh, an EventBus String equal to REFRESH, and a successful save all reload through
 * this same path.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PromAlipayH5UrlRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SaveBizQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreBizQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.MultiChooseBizQrcodeTypePopwindow;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.SystemUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 我的门店二维码activity
 */
public class MyStoreCodeActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    private SmartRefreshLayout smrtRefresh;
    private TextView tvShopName;
    private TextView tvCusNo;
    private ListView lvBizQrcode;
    /**
     * Candidate brand codes for the add button. requestBizQrcodeTypes clears it and refills it
     * with at most the first entry of its response, and it is read only when the add button is
     * clicked.
     */
    private List<StoreBizQrcodeRespEntity.DataBean> list = new ArrayList<>();
    private MultiChooseBizQrcodeTypePopwindow multiChooseQrcodeBizType;
    private TextView tvOsocStatus;
    private TextView tvTongLianStatus;
    private BizQrcodeListAdapter adapter;
    /**
     * Rows shown by the adapter: each qrCodeList entry whose qrcodeType is not "1". The adapter
     * holds this same list object, so it is cleared and refilled in place and then notified, never
     * replaced.
     */
    private List<MyStoreQrcodeRespEntity.DataBean.QrCodeListBean> listBizQrcode = new ArrayList<>();
    private TextView tvCodeAdd;
    /**
     * Set from each store response, or null when data is absent. It is passed to the web page
     * opened by tv_activate_book, so a click before the first response passes null.
     */
    private String activateUrl;
    /**
     * Status codes from the last store response. They are copied into each new adapter, so rows
     * show the values that held when that adapter was built.
     */
    private String alipayStatus;
    private String tongLianStatus;
    /**
     * Image URL of the qrcodeType "1" entry. If several entries have that type, the last one in
     * the loop wins.
     */
    private String storeQrcodeUrl;
    private TextView tvAliPayStatus;
    private TextView tvCusAddr;
    /**
     * Event text that onEvent matches to trigger a reload. Any other String posted on the default
     * EventBus is ignored.
     */
    public static final String REFRESH = "MyStoreCodeActivity_REFRESH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_code);
        setActionBarTitle("我的二维码");
        // The store header stays hidden until a response contains an entry with qrcodeType "1".
        findViewById(R.id.ll_store_qrcode).setVisibility(View.GONE);
        // Paired with unregister in onDestroy, so onEvent is delivered only between these two
        // calls.
        EventBus.getDefault().register(this);
        smrtRefresh = ((SmartRefreshLayout) findViewById(R.id.smrt_refresh));
        tvShopName = ((TextView) findViewById(R.id.tv_shop_name));
        tvCusNo = ((TextView) findViewById(R.id.tv_cus_no));
        lvBizQrcode = ((ListView) findViewById(R.id.lv_biz_qrcodes));
        tvOsocStatus = ((TextView) findViewById(R.id.tv_osoc_status));
        tvTongLianStatus = ((TextView) findViewById(R.id.tv_tonglian_status));
        tvCodeAdd = ((TextView) findViewById(R.id.tv_code_add));
        tvAliPayStatus = ((TextView) findViewById(R.id.tv_alipay_status));
        tvCusAddr = ((TextView) findViewById(R.id.tv_cus_addr));
        // Only pull-to-refresh is used. Each refresh calls requestStoreQrcode, and the spinner is
        // stopped in the requestBizQrcodeTypes callbacks, because that request follows the store
        // request in both outcomes.
        smrtRefresh.setEnableLoadMore(false);
        findViewById(R.id.tv_activate_book).setOnClickListener(this);
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestStoreQrcode();
            }
        });
        requestStoreQrcode();
    }

    /**
     * 请求门店二维码
     */
    private void requestStoreQrcode() {
        // Progress is turned off in either callback, and both then start requestBizQrcodeTypes,
        // which turns it back on.
        setProgressShown(true);
        final Map<String, String> para = new HashMap<>();
        para.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiMyStoreQrcode.class)
                .getCall(para)
                .enqueue(new MyRetrfitCallback<MyStoreQrcodeRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final MyStoreQrcodeRespEntity entity) {
                setProgressShown(false);
                // This starts before the response is parsed, so the candidate list may still be
                // refilling while the views below are built. The add listener reads list only
                // later, at click time.
                requestBizQrcodeTypes();
                activateUrl = entity.data != null ? entity.data.activateUrl : null;
                alipayStatus = entity.data != null ? entity.data.alipayStatus : null;
                tongLianStatus = entity.data != null ? entity.data.openWalletStatus : null;
                // A new adapter is built on every response because the two status codes go to its
                // constructor. It shares listBizQrcode, which is emptied next so that rows from a
                // previous load are dropped before the new ones are added.
                adapter = new BizQrcodeListAdapter(getActivity(), listBizQrcode, alipayStatus, tongLianStatus);
                lvBizQrcode.setAdapter(adapter);
                listBizQrcode.clear();
                adapter.notifyDataSetChanged();
                // Hidden first, then shown again only if some non-store entry has status "1".
                findViewById(R.id.tv_enter_activity).setVisibility(View.GONE);
                // Example: entries of type "1", type "2" with status "1", and type "2" with status
                // "0" fill the header from the first entry, show tv_enter_activity and its click,
                // and leave two rows in listBizQrcode.
                if (entity.data != null && entity.data.qrCodeList.size() > 0) {
                    for (int i = 0; i < entity.data.qrCodeList.size(); i++) {
                        if (TextUtils.equals(entity.data.qrCodeList.get(i).qrcodeType, "1")) {
                            findViewById(R.id.ll_store_qrcode).setVisibility(View.VISIBLE);
                            tvShopName.setText("· 门店名称：" + entity.data.qrCodeList.get(i).storeName);
                            tvCusNo.setText("· 客资编号：" + entity.data.qrCodeList.get(i).customerId);
                            tvCusAddr.setText("· 门店地址：" + entity.data.qrCodeList.get(i).adress);
                            storeQrcodeUrl = entity.data.qrCodeList.get(i).qrcodeImgUrl;
                        } else {
                            if (TextUtils.equals(entity.data.qrCodeList.get(i).status, "1")) {
                                findViewById(R.id.tv_enter_activity).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_enter_activity).setOnClickListener(MyStoreCodeActivity.this);
                            }
                            listBizQrcode.add(entity.data.qrCodeList.get(i));
                        }
                    }
                    // With at least one brand row the add panel is hidden. With none, the panel
                    // shows the account's status texts and arms the add button.
                    if (listBizQrcode.size() != 0) {
                        findViewById(R.id.rl_add_biz_qrcode).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.rl_add_biz_qrcode).setVisibility(View.VISIBLE);
                        tvOsocStatus.setText("未绑定");

                        // alipayStatus "0", "1" and "4" show red, underlined and clickable to
                        // start Alipay signing. "2" and "3" show green, with the click removed and
                        // the underline cleared. Any other value, including null, leaves the view
                        // unchanged.
                        if (TextUtils.equals(alipayStatus, "0")) {
                            tvAliPayStatus.setText("未报名未进件");
                            tvAliPayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                            tvAliPayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, 0));
                            // setFlags replaces every paint flag with the underline flag alone,
                            // which is why anti-aliasing is switched back on right after.
                            tvAliPayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                            tvAliPayStatus.getPaint().setAntiAlias(true); //抗锯齿
                        } else if (TextUtils.equals(alipayStatus, "1")) {
                            tvAliPayStatus.setText("已签约未进件");
                            tvAliPayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                            tvAliPayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, 0));
                            tvAliPayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                            tvAliPayStatus.getPaint().setAntiAlias(true); //抗锯齿
                        } else if (TextUtils.equals(alipayStatus, "2")) {
                            tvAliPayStatus.setText("已签约已进件");
                            tvAliPayStatus.setTextColor(getResources().getColor(R.color.color_green));
                            tvAliPayStatus.setOnClickListener(null);
                            // Masks out only the underline bit and keeps the other paint flags.
                            tvAliPayStatus.setPaintFlags(tvAliPayStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        } else if (TextUtils.equals(alipayStatus, "3")) {
                            tvAliPayStatus.setText("进件完成");
                            tvAliPayStatus.setTextColor(getResources().getColor(R.color.color_green));
                            tvAliPayStatus.setOnClickListener(null);
                            tvAliPayStatus.setPaintFlags(tvAliPayStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                        } else if (TextUtils.equals(alipayStatus, "4")) {
                            tvAliPayStatus.setText("进件失败");
                            tvAliPayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                            tvAliPayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, 0));
                            tvAliPayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                            tvAliPayStatus.getPaint().setAntiAlias(true); //抗锯齿
                        }

                        // Only "1" counts as opened. Null or any other value shows the not-opened
                        // text in red.
                        if (TextUtils.equals(tongLianStatus, "1")) {
                            tvTongLianStatus.setText("已开通");
                            tvTongLianStatus.setTextColor(getResources().getColor(R.color.color_green));
                        } else {
                            tvTongLianStatus.setText("未开通");
                            tvTongLianStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                        }

                        // Set only when there are no brand rows. It reads list at click time, so
                        // it sees whatever requestBizQrcodeTypes stored most recently.
                        findViewById(R.id.tv_code_add).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (list.size() == 0) {
                                    UiUtils.showCrouton(getActivity(), "已无可添加的品牌一店一码");
                                } else {
                                    // Because list holds at most one entry, a click sends at most
                                    // one nybCustomerId.
                                    List<String> bizQrcodeIds = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        bizQrcodeIds.add(list.get(i).nybCustomerId);
                                    }
                                    if (bizQrcodeIds.size() == 0) {
                                        UiUtils.showCrouton(getActivity(), "没有可供创建的品牌一店一码");
                                    } else {
                                        // On success the page reloads through requestStoreQrcode.
                                        requestSave(bizQrcodeIds);
                                    }
                                }
                            }
                        });
                    }
                    // Redraws the rows after the loop. When qrCodeList is empty this is skipped,
                    // and the earlier notify has already shown the cleared list.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Failure still chains to the type request, so the pull-to-refresh spinner gets
                // stopped there as well.
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
                requestBizQrcodeTypes();
            }
        });
    }

    /**
     * 请求品牌一店一码类型
     */
    private void requestBizQrcodeTypes() {
        // Started from both callbacks of the store request, so it runs once per store load.
        setProgressShown(true);
        final Map<String, String> para = new HashMap<>();
        para.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiMyStoreBizQrcode.class)
                .getCall(para)
                .enqueue(new MyRetrfitCallback<StoreBizQrcodeRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final StoreBizQrcodeRespEntity entity) {
                setProgressShown(false);
                // Ends the pull-to-refresh in either outcome of this request.
                smrtRefresh.finishRefresh();
                // Cleared first so that a reload never keeps an old candidate. Only the first
                // entry of the response is kept, so one click can create at most one brand code.
                list.clear();
                if (entity.data != null && entity.data.size() > 0) {
                    list.add(entity.data.get(0));
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                smrtRefresh.finishRefresh();
                setProgressShown(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tv_activate_book is wired in onCreate. tv_enter_activity is wired only when some brand
        // entry has status "1".
        switch (v.getId()) {
            case R.id.tv_activate_book:
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);//门店二维码激活教程
                intent.putExtra("title_name", "激活教程");
                // Null until the first store response arrives.
                intent.putExtra("webview_url", activateUrl);
                UiUtils.startActivity(getActivity(), intent);
                break;
            case R.id.tv_enter_activity:
                Intent intent1 = new Intent(getActivity(), OneStoreOneCodeHuoDongActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 请求保存品牌一店一码
     */
    private void requestSave(List<String> bizQrcodeIds) {
        setProgressShown(true);
        final Map<String, String> para = new HashMap<>();
        para.put("customerId", AppContext.getInstance().getColaNum());
        // The id list is combined into a single request parameter by BizUtil.commaSplitconvert.
        para.put("nybCustomerId", BizUtil.commaSplitconvert(bizQrcodeIds));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiSaveBizQrcdoe.class)
                .getCall(para)
                .enqueue(new MyRetrfitCallback<SaveBizQrcodeRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final SaveBizQrcodeRespEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                // Reloads so the new brand code appears as a row and the add panel hides.
                requestStoreQrcode();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                // On failure the page is not reloaded, so the add panel and candidate list stay as
                // they were.
                setProgressShown(false);
            }
        });
    }

    /**
     * 保存门店二维码到本地
     */
    private void save() {
        // The file name gets the current millisecond time, so each save makes a new name. With no
        // store URL loaded, only an error message is shown.
        if (!TextUtils.isEmpty(storeQrcodeUrl)) {
            String fileName = "kelego_store_code_" + System.currentTimeMillis();
            ImageUtil.downloadPicToLocal(this, storeQrcodeUrl, fileName);
        } else {
            UiUtils.showCrouton(getActivity(), "二维码数据错误");
        }
    }

    /**
     * 点击支付宝进件状态
     */
    private class JianJianClickListener implements View.OnClickListener {

        private List<MyStoreQrcodeRespEntity.DataBean.QrCodeListBean> listBizQrcode;
        private int pos;

        /**
         * Stores the list and a position. Clicks on every instance go through the same Alipay
         * check below.
         */
        public JianJianClickListener(List<MyStoreQrcodeRespEntity.DataBean.QrCodeListBean> listBizQrcode, int i) {
            this.listBizQrcode = listBizQrcode;
            this.pos = i;
        }

        /**
         * The Alipay client is checked first. Only when it is installed is getAlipayH5Url called,
         * and that opens the signing page if the server returns a URL.
         */
        @Override
        public void onClick(View v) {
            //先校验支付宝客户端
            if (SystemUtil.isAliPayInstalled(getActivity())) {
                getAlipayH5Url();
            } else {
                UiUtils.showCrouton(getActivity(), "请安装支付宝");
            }
        }
    }


    /**
     * 品牌一店一码列表适配器
     */
    private class BizQrcodeListAdapter extends BaseAdapter {

        private Activity activity;
        private List<MyStoreQrcodeRespEntity.DataBean.QrCodeListBean> listBizQrcode;
        private LayoutInflater mInflater;
        /**
         * Status codes fixed at construction. Later changes to the activity fields reach the rows
         * only through a new adapter.
         */
        private final String tongLianStatus;
        private String alipayStatusAdapter;

        public BizQrcodeListAdapter(Activity activity, List<MyStoreQrcodeRespEntity.DataBean.QrCodeListBean> listBizQrcode, String alipayStatusAdapter, String tongLianStatus) {
            this.activity = activity;
            this.listBizQrcode = listBizQrcode;
            this.alipayStatusAdapter = alipayStatusAdapter;
            this.tongLianStatus = tongLianStatus;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Follows the shared list, so clearing it in the activity empties the view at the next
            // notify.
            return listBizQrcode.size();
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
            // Views are recycled. Each store-status branch below therefore sets text, color, click
            // listener and underline explicitly, overwriting what a previous row left on the
            // reused view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_biz_qrcode_list, parent, false);
                holder = new ViewHolder();
                holder.ivBizQrcode = ((ImageView) convertView.findViewById(R.id.iv_biz_qrcode));
                holder.tvStoreOsocStatus = ((TextView) convertView.findViewById(R.id.tv_store_osoc_status));
                holder.tvAlipayStatus = ((TextView) convertView.findViewById(R.id.tv_alipay_status));
                holder.tvTongLianStatus = ((TextView) convertView.findViewById(R.id.tv_tonglian_status));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The same value applies to every row, because it comes from the account rather than
            // from the entry.
            if (TextUtils.equals(tongLianStatus, "1")) {
                holder.tvTongLianStatus.setText("已开通");
                holder.tvTongLianStatus.setTextColor(getResources().getColor(R.color.color_green));
            } else {
                holder.tvTongLianStatus.setText("未开通");
                holder.tvTongLianStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
            }

            // Status "0" is underlined but has no click. Status "3" is the only clickable store
            // status.
            if (TextUtils.equals(listBizQrcode.get(position).status, "0")) {
                holder.tvStoreOsocStatus.setText("未绑定");
                holder.tvStoreOsocStatus.setTextColor(getResources().getColor(R.color.comment_text_color));
                holder.tvStoreOsocStatus.setOnClickListener(null);
                holder.tvStoreOsocStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tvStoreOsocStatus.getPaint().setAntiAlias(true); //抗锯齿
            } else if (TextUtils.equals(listBizQrcode.get(position).status, "1")) {
                holder.tvStoreOsocStatus.setText("已绑定");
                holder.tvStoreOsocStatus.setTextColor(getResources().getColor(R.color.color_green));
                holder.tvStoreOsocStatus.setOnClickListener(null);
                holder.tvStoreOsocStatus.setPaintFlags(holder.tvStoreOsocStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else if (TextUtils.equals(listBizQrcode.get(position).status, "3")) {
                holder.tvStoreOsocStatus.setText("待签约");
                holder.tvStoreOsocStatus.setTextColor(getResources().getColor(R.color.wait_sign_osoc));
                holder.tvStoreOsocStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches store info with an empty parameter map. On success, the PDF URL
                        // and this row's entry go to OneStoreOneCodePDFActivity with "from" set to
                        // "list".
                        setProgressShown(true);
                        HashMap<String, String> mapStoreAddr = new HashMap<>();
                        RetrfitUtil.getRetrfitInstance(getActivity())
                                .create(API.ApiGetStoreInfo.class)
                                .getCall(mapStoreAddr)
                                .enqueue(new MyRetrfitCallback<StoreInfoRespEntity>(getActivity()) {
                                    @Override
                                    public void onApiSuccess(StoreInfoRespEntity entity) {
                                        setProgressShown(false);
                                        // With no data the PDF page is not opened and only a
                                        // message is shown.
                                        if (entity.data == null) {
                                            UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                                            return;
                                        }
                                        Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                                        intent.putExtra("pdfUrl", entity.data.pdf);
                                        // The entry must be Serializable, or this cast throws at
                                        // click time. position is the one captured when the row
                                        // was last bound, since rebinding installs a new listener.
                                        intent.putExtra("entity", (Serializable) listBizQrcode.get(position));
                                        intent.putExtra("from", "list");
                                        MyStoreCodeActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onApiOrHttpFailure(String message) {
                                        setProgressShown(false);
                                        UiUtils.showCrouton(getActivity(), message);
                                    }
                                });
                    }
                });
                holder.tvStoreOsocStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tvStoreOsocStatus.getPaint().setAntiAlias(true); //抗锯齿
            } else {
                holder.tvStoreOsocStatus.setText("未知");
                holder.tvStoreOsocStatus.setTextColor(getResources().getColor(R.color.gray_3c));
                holder.tvStoreOsocStatus.setOnClickListener(null);
                holder.tvStoreOsocStatus.setPaintFlags(holder.tvStoreOsocStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

            //alipayStatus 0 1 2 3 4  0 未报名未进件 1 已签约未进件 2 已签约已进件 3 进件完成 4 进件失败
            if (TextUtils.equals(alipayStatusAdapter, "0")) {
                holder.tvAlipayStatus.setText("未报名未进件");
                holder.tvAlipayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                // The clickable Alipay states start signing for the account, whichever row is
                // tapped.
                holder.tvAlipayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, position));
                holder.tvAlipayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tvAlipayStatus.getPaint().setAntiAlias(true); //抗锯齿
            } else if (TextUtils.equals(alipayStatusAdapter, "1")) {
                holder.tvAlipayStatus.setText("已签约未进件");
                holder.tvAlipayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                holder.tvAlipayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, position));
                holder.tvAlipayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tvAlipayStatus.getPaint().setAntiAlias(true); //抗锯齿
            } else if (TextUtils.equals(alipayStatusAdapter, "2")) {
                holder.tvAlipayStatus.setText("已签约已进件");
                holder.tvAlipayStatus.setTextColor(getResources().getColor(R.color.color_green));
                holder.tvAlipayStatus.setOnClickListener(null);
                holder.tvAlipayStatus.setPaintFlags(holder.tvAlipayStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else if (TextUtils.equals(alipayStatusAdapter, "3")) {
                holder.tvAlipayStatus.setText("进件完成");
                holder.tvAlipayStatus.setTextColor(getResources().getColor(R.color.color_green));
                holder.tvAlipayStatus.setOnClickListener(null);
                holder.tvAlipayStatus.setPaintFlags(holder.tvAlipayStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else if (TextUtils.equals(alipayStatusAdapter, "4")) {
                holder.tvAlipayStatus.setText("进件失败");
                holder.tvAlipayStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
                holder.tvAlipayStatus.setOnClickListener(new JianJianClickListener(listBizQrcode, position));
                holder.tvAlipayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                holder.tvAlipayStatus.getPaint().setAntiAlias(true); //抗锯齿
            }

            // Loads the row's QR image on each bind, so a recycled view gets the current row's
            // image.
            PicassoUtils.loadImg(listBizQrcode.get(position).qrcodeImgUrl, holder.ivBizQrcode);
            holder.ivBizQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the tap do nothing. Otherwise the URL goes to
                    // OsocQrcodeSaveActivity under "mQrcode".
                    if (!TextUtils.isEmpty(listBizQrcode.get(position).qrcodeImgUrl)) {
                        Intent intent = new Intent(getActivity(), OsocQrcodeSaveActivity.class);//二维码保存
                        intent.putExtra("mQrcode", listBizQrcode.get(position).qrcodeImgUrl);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views per row, stored as the row view's tag so recycled views skip
         * findViewById.
         */
        public class ViewHolder {
            ImageView ivBizQrcode;
            TextView tvStoreOsocStatus;
            TextView tvAlipayStatus;
            TextView tvTongLianStatus;
        }
    }

    /**
     * 获取支付宝签约、进件H5配置
     */
    private void getAlipayH5Url() {
        // The account number is sent under "userName", while the other requests here use
        // "customerId".
        setProgressShown(true);
        final Map<String, String> para = new HashMap<>();
        para.put("userName", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiPromClickAlipayH5Url.class)
                .getCall(para)
                .enqueue(new MyRetrfitCallback<PromAlipayH5UrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PromAlipayH5UrlRespEntity entity) {
                setProgressShown(false);
                // Both data and a non-empty url are required. The whole response entity is then
                // handed to AlipayFreeNouceActivity under "entity".
                if (entity.data != null && !TextUtils.isEmpty(entity.data.url)) {
                    Intent intent = new Intent(getActivity(), AlipayFreeNouceActivity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                } else {
                    UiUtils.showCrouton(getActivity(), "后台数据异常 稍后重试");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(MyStoreCodeActivity.this.mContext, message);
                // Progress is cleared after the message, so the spinner does not stay up after an
                // error.
                setProgressShown(false);
            }
        });
    }

    /**
     * 接收事件 重新请求
     */
    @Subscribe
    public void onEvent(String message) {
        // TextUtils.equals also accepts a null message without throwing.
        if (TextUtils.equals(message, REFRESH)) {
            requestStoreQrcode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery, so no reload starts after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

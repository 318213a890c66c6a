/*
 * Shows one order's detail and lets the user sign for it. The order is fetched with ids taken from
 * the launching Intent, and the returned fields fill a footer view under a product ListView.
 * Signing is a three-step async chain: QmActivity is opened, a QmEvent addressed to this screen
 * delivers the image file over EventBus, the file is uploaded, and the returned URL is posted as
 * the order's signature. The screen is registered on EventBus for its whole lifetime so that the
 * event can reach it, and picUrl carries the current signature URL into the viewer screen.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.OdpOrderDetailAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.OdpOrderDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailDsdActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra keys; every value is read with getStringExtra, so each must be put as a String,
     * and the two sign flags count as set only when they equal "1".
     */
    public static final String ORDER_ID = "OrderDetailDsdActivity_ORDER_ID";
    public static final String ORDER_STATUS = "OrderDetailDsdActivity_ORDER_STATUS";
    public static final String ORDER_SOURCE = "OrderDetailDsdActivity_ORDER_SOURCE";
    public static final String ORDER_IS_SIGN = "OrderDetailDsdActivity_ORDER_IS_SIGN";
    public static final String ORDER_IS_CLERK_SIGN = "OrderDetailDsdActivity_ORDER_IS_CLERK_SIGN";
    public static final String ORDER_SIGN_URL = "OrderDetailDsdActivity_ORDER_SIGN_URL";
    private ListView proList;
    private View footerView;
    private TextView tvOrderId, tvOrderTime, tvShAddress, tvShTime, statusTv, ddjeTv, remarkTv, kpjTv, hbzkTv, pxyjTv, dwTv;
    private LinearLayout freesLayout;
    private View freesView;
    private TextView tvOrderSignAction;
    private LinearLayout llSignStatus,llMySign;
    private TextView tvCheckSignDetail;
    /**
     * Signature image URL: taken from the ORDER_SIGN_URL extra in initData, replaced after a
     * successful sign, and handed to QmCheckActivity; it stays null until initData runs or if the
     * extra is absent.
     */
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_dsd);
        setActionBarTitle("订单详情");
        // Registration must come before QmActivity can answer; onDestroy undoes it, so events that
        // arrive after the screen is destroyed are not delivered here.
        EventBus.getDefault().register(this);

        // The footer is inflated with no parent, so most detail views are looked up on footerView
        // rather than the activity; only tvOrderSignAction lives in the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.fragment_odp_order_detail_footer, null);

        proList = (ListView) findViewById(R.id.fragment_odp_order_detail_list);
        freesLayout = (LinearLayout) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_frees_layout);
        freesView = footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_frees_view);
        tvOrderId = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_id);
        tvOrderTime = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_order_time);
        tvShAddress = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_sh_address);
        tvShTime = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_sh_time);
        statusTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_status);
        remarkTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_remark);

        kpjTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_kpj);
        hbzkTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_hbzk);
        pxyjTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_pxyj);
        ddjeTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_ddje);
        dwTv = (TextView) footerView.findViewById(R.id.fragment_odp_order_detail_footer_dw);

        tvOrderSignAction = (TextView) findViewById(R.id.tv_order_sign_action);
        llSignStatus = (LinearLayout) footerView.findViewById(R.id.ll_sign_status);
        llMySign = (LinearLayout) footerView.findViewById(R.id.ll_my_sign);
        tvCheckSignDetail = (TextView) footerView.findViewById(R.id.tv_check_order_sign_detail);

        requestOrderDetail();

        tvOrderSignAction.setOnClickListener(this);
        tvCheckSignDetail.setOnClickListener(this);
    }

    /**
     * Forwards the three Intent extras as-is (null if absent) plus a fixed orderSign of "0";
     * success with non-null data fills the screen, and failure only hides the spinner and shows
     * the message.
     */
    private void requestOrderDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra(ORDER_ID));
        params.put("orderStatus", getIntent().getStringExtra(ORDER_STATUS));
        params.put("orderSource", getIntent().getStringExtra(ORDER_SOURCE));
        params.put("orderSign", "0");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiDsdOrderDetail.class).getCall(params).enqueue(new MyRetrfitCallback<OdpOrderDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OdpOrderDetailEntity entity) {
                setProgressShown(false);
                // A response without data leaves the screen empty and adds no footer.
                if (entity.data != null) {
                    initData(entity.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    private void initData(OdpOrderDetailEntity.OdpOrderDetail data) {
        // Null or empty frees hides both the container and its divider; otherwise one row per
        // entry is appended in list order.
        if (data.frees != null && data.frees.size() > 0) {
            freesLayout.setVisibility(View.VISIBLE);
            freesView.setVisibility(View.VISIBLE);

            for (int i = 0; i < data.frees.size(); i++) {
                View view = createContactView(data.frees.get(i));
                freesLayout.addView(view);
            }

        } else {
            freesLayout.setVisibility(View.GONE);
            freesView.setVisibility(View.GONE);
        }

        tvOrderId.setText(data.id);
        tvOrderTime.setText(data.subTime);

        tvShAddress.setText(data.address);
        tvShTime.setText(data.deliveryTime);

        statusTv.setText(data.status);

        remarkTv.setText(data.remark);
        // Price fields are only overwritten when non-empty, so layout defaults survive missing
        // values; the order amount gets a yen prefix, e.g. "12.50" becomes "¥12.50".
        if (!TextUtils.isEmpty(data.kpprice)) kpjTv.setText(data.kpprice);
        if (!TextUtils.isEmpty(data.hbprice)) hbzkTv.setText(data.hbprice);
        if (!TextUtils.isEmpty(data.pxyjprice)) pxyjTv.setText(data.pxyjprice);
        if (!TextUtils.isEmpty(data.ordprice)) ddjeTv.setText("¥" + data.ordprice);
        dwTv.setText(data.tonnage);

        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        proList.addFooterView(footerView);

        // 订单项
        OdpOrderDetailAdapter adapter = new OdpOrderDetailAdapter(getActivity(), data.details);
        proList.setAdapter(adapter);

        // Sign controls appear only for status PSZ or YWC. There, ORDER_IS_SIGN "1" shows the
        // signed views and hides the button, and any other value shows only the button; every
        // other status hides all three.
        if(TextUtils.equals("PSZ", getIntent().getStringExtra(ORDER_STATUS))
                || TextUtils.equals("YWC", getIntent().getStringExtra(ORDER_STATUS))){
            if(TextUtils.equals("1", getIntent().getStringExtra(ORDER_IS_SIGN))){
                tvOrderSignAction.setVisibility(View.GONE);
                llSignStatus.setVisibility(View.VISIBLE);
                llMySign.setVisibility(View.VISIBLE);
            }else {
                tvOrderSignAction.setVisibility(View.VISIBLE);
                llSignStatus.setVisibility(View.GONE);
                llMySign.setVisibility(View.GONE);
            }
        }else {
            tvOrderSignAction.setVisibility(View.GONE);
            llSignStatus.setVisibility(View.GONE);
            llMySign.setVisibility(View.GONE);
        }

        picUrl = getIntent().getStringExtra(ORDER_SIGN_URL);
    }

    /**
     * Builds one extra-item row; tpType "jszk" gets one label and any other value, null included,
     * gets the other, since TextUtils.equals accepts nulls.
     */
    private View createContactView(OdpOrderDetailEntity.OdpOrderDetail.Free data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_odp_order_frees_layout, null);
        TextView statusTV = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_status);
        TextView titleTV = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_title);
        TextView priceTV = (TextView) view.findViewById(R.id.list_item_odp_order_frees_layout_price);
        if(TextUtils.equals("jszk", data.tpType)){
            statusTV.setText("赠品");
        }else {
            statusTV.setText("后补奖励");
        }
        titleTV.setText(data.title);
        priceTV.setText(data.price);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_order_sign_action:
                // Clerks may always sign; other users may sign only once ORDER_IS_CLERK_SIGN is
                // "1", and otherwise get a prompt instead.
                if(AppContext.getInstance().getIsClerk()){
                    goToSign();
                }else {
                    if(TextUtils.equals("1", getIntent().getStringExtra(ORDER_IS_CLERK_SIGN))){
                        goToSign();
                    }else {
                        UiUtils.showCrouton(getActivity(), "先请售点负责人完成签收");
                    }
                }
                break;
            case R.id.tv_check_order_sign_detail:
                // Passes whatever picUrl holds, which may be null if no URL was supplied and none
                // has been saved yet.
                Intent intent1 = new Intent(OrderDetailDsdActivity.this, QmCheckActivity.class);
                intent1.putExtra("QmCheckActivity_SIGN_PIC_URL", picUrl);
                startActivity(intent1);
                break;
        }
    }

    private void goToSign(){
        // The "from" value is the same string onEvent matches against the event target, which is
        // how the answer is routed back here.
        Intent intent = new Intent(OrderDetailDsdActivity.this, QmActivity.class);
        intent.putExtra("from", "OrderDetailDsdActivity");
        startActivity(intent);
    }

    /**
     * Runs on the posting thread, EventBus's default; events for other targets and events without
     * a file are dropped.
     */
    @Subscribe
    public void onEvent(final QmEvent event) {
        if (TextUtils.equals(event.getTarget(), "OrderDetailDsdActivity")) {
            File file = event.getFile();
            if (file != null) {
                requestNetworkUpPic(file);
            }
        }
    }

    /**
     * Uploads the signature image as multipart with the stored user id, then chains into
     * requestOrderSign with the URL the server returns.
     */
    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        Map<String, RequestBody> fileParams = new HashMap<>();
        final RequestBody filebody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // Putting the filename into the part key makes the part's Content-Disposition header carry
        // both the field name "file" and the file's name.
        fileParams.put("file\"; filename=\"" + file.getName(), filebody);

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody body = null;
        // The user id falls back to "" when no preference is stored, and is still sent.
        body = TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, ""));
        params.put("userId", body);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(params, fileParams).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                // The spinner is hidden here and shown again at once by requestOrderSign.
                requestOrderSign(entity.data.fullUrl);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "error==>" + error + "图片上传中断");
            }
        });


    }

    /**
     * Binds the uploaded image URL to this order. On success it switches the UI to the signed
     * state, posts "refresh_order_list" for other subscribers, and opens the viewer on the new
     * image.
     */
    private void requestOrderSign(final String fullUrl) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("ordId", getIntent().getStringExtra(ORDER_ID));
        params.put("signature", fullUrl);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSign.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "签名保存成功");
                EventBus.getDefault().post("refresh_order_list");

                // Updating picUrl makes a later "check detail" tap show the new signature rather
                // than the URL from the Intent.
                picUrl = fullUrl;
                tvOrderSignAction.setVisibility(View.GONE);
                llSignStatus.setVisibility(View.VISIBLE);
                llMySign.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getActivity(), QmCheckActivity.class);
                intent.putExtra("QmCheckActivity_SIGN_PIC_URL",fullUrl);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

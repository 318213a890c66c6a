/*
 * Shows one reward item picked for a points exchange, lets the user choose a delivery address, and
 * submits the exchange. onCreate reads the item from the launching Intent, fills the item views,
 * and loads the address list, prefilling the address marked as default. An AddressSelectEvent from
 * EventBus replaces that choice. Confirming checks that a consignee name is set and then posts the
 * exchange. On success it opens a success page, broadcasts a points refresh and closes. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.reponse.RewardListInActRespEntity;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.RewardExchangeConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RewardExchangeConfirmActivity extends BaseHttpActivity {
    /**
     * Intent extra key for a serializable RewardListInActRespEntity.DataBean; onCreate reads it
     * with getSerializableExtra and uses it at once without a null check, so callers must always
     * supply it.
     */
    public static final String ENTITY_KEY = "RewardExchangeConfirmActivity_ENTITY_KEY";
    private RewardListInActRespEntity.DataBean mEntity;
    private ImageView ivIcon;
    private TextView noAddrAlert;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddr;
    private ImageView ivGoodPic;
    private TextView tvGoodNum;
    private TextView tvGoodName;
    private TextView tvGoodPointsPrice;
    private TextView tvPointsPriceTotal;
    /**
     * Filled from the latest address-list response; each success clears it and refills it, so
     * entries from earlier loads never pile up.
     */
    private List<AddrListRespEntity.DataBean> addrList = new ArrayList<>();
    /**
     * userName, phone and address hold the chosen consignee; whichever of the default-address load
     * or an AddressSelectEvent runs last wins, and a null userName means no address has been
     * chosen yet.
     */
    private String userName;
    private String phone;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_exchange_confirm);
        setActionBarTitle("订单信息");
        // Registered here so that onEvent(AddressSelectEvent) can receive an address picked on
        // DeliveryAddrActivity while this screen waits underneath it.
        EventBus.getDefault().register(this);

        mEntity = (RewardListInActRespEntity.DataBean) getIntent().getSerializableExtra(ENTITY_KEY);

        ivIcon = findViewById(R.id.address_icon);
        noAddrAlert = findViewById(R.id.no_address_alert);
        tvName = findViewById(R.id.tv_consignee_name);
        tvPhone = findViewById(R.id.tv_consignee_phone);
        View rightIcon = findViewById(R.id.arrow_right);
        tvAddr = findViewById(R.id.tv_consignee_address);
        ivGoodPic = findViewById(R.id.iv_good_pic);
        tvGoodNum = findViewById(R.id.tv_good_num);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvGoodPointsPrice = findViewById(R.id.tv_good_points_price);
        tvPointsPriceTotal = findViewById(R.id.tv_points_price_total);
        PicassoUtils.loadImg(mEntity.picture, ivGoodPic);
        // The count string is prefixed with "x", so a count of "2" shows "x2"; the total comes
        // from the entity's totalPointsPrice field and is not computed here.
        tvGoodNum.setText("x" + mEntity.count);
        tvGoodName.setText(mEntity.name);
        tvGoodPointsPrice.setText(mEntity.integralQuantity + "积分");
        tvPointsPriceTotal.setText(mEntity.totalPointsPrice + "积分");

        findViewById(R.id.tv_exchange_confirm_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is checked, as the guard for whether any address was taken; it
                // stays null when the list has no entry with isDefault "1" and nothing was picked.
                if (userName == null) {
                    UiUtils.showCrouton(getActivity(), "请先选择收货地址");
                    return;
                }
                requestExchangeAction();
            }
        });

        findViewById(R.id.address_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeliveryAddrActivity.class);
                // Starts the address screen in its select mode; the result reaches this screen
                // through onEvent rather than through an activity result.
                intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(intent);
            }
        });

        requestData();
    }

    /**
     * Loads the user's address list with empty params and shows the default entry, or a no-address
     * alert when the list is empty.
     */
    private void requestData() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<AddrListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(AddrListRespEntity addrListRespEntity) {
                        setProgressShown(false);
                        addrList.clear();
                        addrList.addAll(addrListRespEntity.data);
                        // With an empty list, the consignee views are hidden and the alert is
                        // shown; the consignee fields keep whatever value they had.
                        if (addrList.size() == 0) {
                            noAddrAlert.setVisibility(View.VISIBLE);
                            tvName.setVisibility(View.GONE);
                            tvPhone.setVisibility(View.GONE);
                            tvAddr.setVisibility(View.GONE);
                            return;
                        }
                        noAddrAlert.setVisibility(View.GONE);
                        tvName.setVisibility(View.VISIBLE);
                        tvPhone.setVisibility(View.VISIBLE);
                        tvAddr.setVisibility(View.VISIBLE);
                        // Takes only the first entry whose isDefault equals "1"; if no entry
                        // matches, the views are made visible but nothing is written to them or to
                        // the fields.
                        for (AddrListRespEntity.DataBean bean : addrList) {
                            if (TextUtils.equals("1", bean.isDefault)) {
                                tvName.setText(bean.name);
                                tvPhone.setText(bean.phone);
                                tvAddr.setText(bean.address);
                                userName = bean.name;
                                phone = bean.phone;
                                address = bean.address;
                                break;
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    /**
     * EventBus subscriber with no thread mode given, so it runs on the posting thread; it
     * overwrites both the views and the consignee fields whether or not a default was set.
     */
    @Subscribe
    public void onEvent(AddressSelectEvent event) {
        tvName.setText(event.addr.name);
        tvPhone.setText(event.addr.phone);
        tvAddr.setText(event.addr.address);
        userName = event.addr.name;
        phone = event.addr.phone;
        address = event.addr.address;
    }

    /**
     * Posts the exchange with the item, its activity id and quantity, and the consignee details;
     * "userName" carries the account value from AppContext, while "postName" carries the
     * consignee's name.
     */
    private void requestExchangeAction() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("integralId", mEntity.integralId);
        params.put("commodityId", mEntity.id);
        params.put("userName", AppContext.getInstance().getColaNum());
        params.put("quantity", mEntity.count);
        params.put("postName", userName);
        params.put("postPhone", phone);
        params.put("postAddress", address);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiExchangeSubmit.class).getCall(params)
                .enqueue(new MyCleanRetrfitCallback<RewardExchangeConfirmRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RewardExchangeConfirmRespEntity entity) {
                        setProgressShown(false);
                        // A code of 0 means success; any other code shows the server message and
                        // leaves the screen open so the user can retry.
                        if (entity.code == 0) {
                            SuccessPageCustomTextRewardActivity.startSelf(
                                    getActivity(),
                                    "兑换成功",
                                    "恭喜您，商品兑换成功",
                                    entity.data.orderNo
                            );
                            // This String event makes RewardPointsActDetailActivity reload the
                            // balance; finish() then drops this screen so Back does not return to
                            // an order that was already submitted.
                            EventBus.getDefault().post(RewardPointsActDetailActivity.REFRESH_POINTS);
                            finish();
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}

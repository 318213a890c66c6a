/*
 * Shows an order confirmation page built from Intent extras, submits the order, and hands off to
 * payment. onCreate binds the views, registers with EventBus, and fills the screen with the
 * consignee text, two goods lists parsed from JSON and filtered, coupon status text and the total
 * price. Tapping the submit view sends the advice order id, coupon ids and remark. A success code
 * opens PayTypeSelectActivity with the returned order id, code 2000 lists out-of-stock goods in a
 * dialog, and any other result shows the server message. A String event equal to FINISH closes the
 * page, and the registration made in onCreate is undone in onDestroy.
 */
package com.veltanex.leyou_shop.feas.yrt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.OrderMessageActivityGoodsAdapter;
import com.veltanex.leyou_shop.feas.adapter.OrderMessageGoodsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageSuccessEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 订单信息确认页
 */

public class OrderMessageSubmitActivity extends BaseHttpActivity implements View.OnClickListener {

    @BindView(R.id.tv_consignee_name)
    TextView tvName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvPhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvAddress;
    @BindView(R.id.activity_order_message_submit_activity_goods_list)
    ListView lvActivityGoodsList;
    @BindView(R.id.activity_order_message_submit_goods_list)
    ListView lvGoodsList;
    @BindView(R.id.tv_djq_plat_status)
    TextView tvDjq;
    @BindView(R.id.tv_cpq_plat_status)
    TextView tvCpq;
    @BindView(R.id.et_remark_plat)
    EditText etRemark;
    @BindView(R.id.activity_order_message_submit_price)
    TextView tvPrice;
    @BindView(R.id.activity_order_message_submit)
    TextView tvSubmit;
    /**
     * Holds every parsed activity goods entry, while the Show list next to it keeps only entries
     * whose deleteFlag is "0" and is the one handed to the adapter.
     */
    public List<OrderMessageEntity.ActivityGoodsBean> activityGoodsBeanList = new ArrayList<>();
    public List<OrderMessageEntity.ActivityGoodsBean> activityGoodsBeanListShow = new ArrayList<>();
    public OrderMessageActivityGoodsAdapter activityGoodsAdapter;
    /**
     * Same split for regular goods: every parsed entry goes here, and only deleteFlag "0" entries
     * go into goodsBeanListShow.
     */
    public List<OrderMessageEntity.GoodsBean> goodsBeanList = new ArrayList<>();
    public List<OrderMessageEntity.GoodsBean> goodsBeanListShow = new ArrayList<>();
    public OrderMessageGoodsAdapter goodsAdapter;
    /**
     * Keys of the Intent extras the caller fills. GOODS and ACTIVITY_GOODS carry JSON arrays, and
     * FINISH is the event string that closes this page, not an extra key.
     */
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String ADDRESS = "address";
    public static final String GOODS = "goods";
    public static final String ACTIVITY_GOODS = "activityGoods";
    public static final String DJQ = "DJQ";
    public static final String CPQ = "CPQ";
    public static final String PRICE = "price";
    public static final String FINISH = "FINISH";
    /**
     * Serves both as the extra key and as the request parameter name in submitRequest.
     */
    public static final String ADVICEORDERID = "adviceOrderId";
    public static final String PLATCOUPONIDS = "platCouponIds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message_submit);
        ButterKnife.bind(this);
        // Registration happens before the screen is filled so a FINISH event can reach onEvent at
        // any point while the page is alive; it is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("填写订单");
        initView();
        initDate();
    }

    /**
     * Receives every String posted on the default bus, and ignores any value other than FINISH.
     */
    @Subscribe
    public void onEvent(String str) {
        if (TextUtils.equals(str, FINISH)) {
            finish();
        }
    }

    private void initView() {
        tvSubmit.setOnClickListener(this);
    }

    private void initDate() {
        tvName.setText(getIntent().getStringExtra(NAME));
        tvPhone.setText(getIntent().getStringExtra(PHONE));
        tvAddress.setText(getIntent().getStringExtra(ADDRESS));

        if (activityGoodsBeanList != null) {
            activityGoodsBeanList.clear();
        }
        Gson gson = new Gson();
        // The TypeToken tells Gson the element type of the JSON array extra, so each element
        // becomes an ActivityGoodsBean instead of a generic map.
        activityGoodsBeanList.addAll(gson.fromJson(getIntent().getStringExtra(ACTIVITY_GOODS), new TypeToken<List<OrderMessageEntity.ActivityGoodsBean>>() {
        }.getType()));
        if (activityGoodsBeanList != null && activityGoodsBeanList.size() > 0) {
            // Keeps only items whose deleteFlag is exactly the string "0". For example, flags "0",
            // "1" and null keep just the first item, because TextUtils.equals treats null as
            // unequal to "0".
            for (int i = 0; i < activityGoodsBeanList.size(); i++) {
                if (TextUtils.equals("0", activityGoodsBeanList.get(i).deleteFlag)) {
                    activityGoodsBeanListShow.add(activityGoodsBeanList.get(i));
                }
            }
        }
        // The adapter is set only when at least one item survives the filter, so an all-deleted
        // list leaves that ListView without an adapter.
        if (activityGoodsBeanListShow != null && activityGoodsBeanListShow.size() > 0) {
            activityGoodsAdapter = new OrderMessageActivityGoodsAdapter<>(getActivity(), R.layout.list_item_order_message_activity_goods, activityGoodsBeanListShow, false);
            lvActivityGoodsList.setAdapter(activityGoodsAdapter);
        }
        if (goodsBeanList != null) {
            goodsBeanList.clear();
        }
        // Parsed the same way as the activity goods, but into GoodsBean elements.
        goodsBeanList.addAll(gson.fromJson(getIntent().getStringExtra(GOODS), new TypeToken<List<OrderMessageEntity.GoodsBean>>() {
        }.getType()));
        if (goodsBeanList != null && goodsBeanList.size() > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                if (TextUtils.equals("0", goodsBeanList.get(i).deleteFlag)) {
                    goodsBeanListShow.add(goodsBeanList.get(i));
                }
            }
        }
        if (goodsBeanListShow != null && goodsBeanListShow.size() > 0) {
            goodsAdapter = new OrderMessageGoodsAdapter<>(getActivity(), R.layout.list_item_order_message_goods, goodsBeanListShow, false);
            lvGoodsList.setAdapter(goodsAdapter);
        }
        // Coupon status texts replace the layout's default only when the extra is present and
        // non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(DJQ))) {
            tvDjq.setText(getIntent().getStringExtra(DJQ));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(CPQ))){
            tvCpq.setText(getIntent().getStringExtra(CPQ));
        }
        // The price extra is shown as-is after a fixed symbol prefix. It is not parsed or
        // formatted, and string concatenation turns a missing extra into the text "null".
        tvPrice.setText("\uffe5" + getIntent().getStringExtra(PRICE));
    }

    private void submitRequest() {
        // Progress is shown before the call and hidden at the start of both callbacks, so every
        // outcome clears it.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Both ids come straight from the launching Intent, and the remark is whatever the user
        // typed, possibly empty.
        params.put(ADVICEORDERID, getActivity().getIntent().getStringExtra(ADVICEORDERID));
        params.put("counponId", getActivity().getIntent().getStringExtra(PLATCOUPONIDS));
        params.put("remark", etRemark.getText().toString());
        Call<OrderMessageSuccessEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(mContext)
                .create(API.ApiOrderMessageSubmit.class).getCall(params);
        // enqueue runs the request asynchronously, so the callbacks below fire later, after the
        // response arrives.
        call.enqueue(new MyCleanRetrfitCallback<OrderMessageSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderMessageSuccessEntity data) {
                setProgressShown(false);
                // Code 0 means success. Without a data object nothing further happens and the page
                // stays open.
                if (data.code == 0) {
                    if (data.data != null) {
                        // Payment selection receives the new order id under the "ord_id" key, and
                        // this page is not finished here.
                        Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);
                        intent.putExtra("ord_id", data.data.orderId);
                        startActivity(intent);
                    }
                } else if (data.code == 2000) {
                    if (data.data != null && data.data.stockOutGoods != null && data.data.stockOutGoods.size() > 0) {
                        StringBuilder strBuilder = new StringBuilder();
                        for (int i = 0; i < data.data.stockOutGoods.size(); i++) {
                            strBuilder.append(data.data.stockOutGoods.get(i));
                            if (i != data.data.stockOutGoods.size() - 1) {
                                strBuilder.append("、");
                            }
                        }
                        strBuilder.append(" 库存不足，请先选择其他商品下单。");
                        // Shows a single-button dialog whose confirm callback does nothing extra.
                        UiUtils.showDialogSingleCallBackMaxHeight(getActivity(), strBuilder.toString(), "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                            @Override
                            public void confirmClickListener() {
                            }
                        });
                    } else {
                        UiUtils.showCrouton(getActivity(), data.message);
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), data.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // The failure path hides progress and shows the message passed in.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is given this listener in initView, so its id is the only one that
        // starts a request.
        switch (v.getId()) {
            case R.id.activity_order_message_submit:
                submitRequest();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the confirmation screen for an activity order built from the PlatOrderConfirmRespEntity
 * passed in the intent, lets the user pick a delivery address and vouchers, then submits the order
 * and polls until it is created. Prices and coupon data are parsed once in onCreate into fields.
 * EventBus callbacks then overwrite those fields: voucher choices change couponId, djjPlatAmount
 * and goodsActualPrice, and address choices change linkMan, mobile, address and addressId. The
 * submit button reads all of these fields. After the create call succeeds,
 * requestOrderCreateStatus re-polls every three seconds while the server answers with cnQuery 1,
 * then opens the success page or payment selection, or closes on a stock problem.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.adapter.order.PlatHDFreesGoodsListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.PlatHDGoodsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.OrderCreateBean;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderCreateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动 结算页面
 */

public class PlatHDOrderSettleActivity extends BaseHttpActivity implements View.OnClickListener {


    /**
     * Confirm response read from the "entity" extra; display and submit values come from its data,
     * so a missing extra makes the first access in onCreate throw a NullPointerException.
     */
    private PlatOrderConfirmRespEntity mEntity;

    @BindView(R.id.pt_title_tv) TextView ptTitleTv;
    @BindView(R.id.pt_title_zp) TextView ptTitleZp;
    @BindView(R.id.order_pt_recycle_order_prods) RecyclerView orderPtRecycleOrderProds;
    @BindView(R.id.order_pt_recycle_free_prods) RecyclerView orderPtRecycleFreeProds;
    @BindView(R.id.tv_plat_total) TextView tvPlatTotal;
    @BindView(R.id.tv_djq_plat_status) TextView tvDjqPlatStatus;
    @BindView(R.id.tv_djq_plat_money) TextView tvDjqPlatMoney;
    @BindView(R.id.tv_cpq_plat_status) TextView tvCpqPlatStatus;
    @BindView(R.id.tv_order_total_amount) TextView tvOrderTotalAmount;
    @BindView(R.id.tv_practical_money) TextView tvPracticalMoney;
    @BindView(R.id.btn_order_sub) Button btnOrderSub;
    //收货人  收货人电话 收货人 地址 =====》收货人
    @BindView(R.id.tv_consignee_name) TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone) TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address) TextView tvConsigneeAddress;
    @BindView(R.id.et_remark_plat) ContainsEmojiEditText etRemarkPlat;  // 留言


    /**
     * Prefilled from the entity in initView when a contact exists, and replaced by onGetMessage;
     * the submit button sends whatever these hold at tap time.
     */
    private String linkMan;
    private String mobile;
    private String address;
    /**
     * Only onGetMessage assigns this, so an order submitted with the prefilled address sends a
     * null addressId.
     */
    private String addressId; //地址的id
    private PlatHDGoodsListAdapter orderGoodsListAdapter;
    private PlatHDFreesGoodsListAdapter freesGoodsListAdapter;

    private double goodsTotalPrice=0;  //原价
    /**
     * Sent as orderActualMoney on submit; onEvent replaces it with orderMoney minus the chosen
     * voucher amount.
     */
    private double goodsActualPrice=0;  //实付价

    /**
     * Incremented on every status poll and reset to 0 only in the failure callback.
     */
    private int orderCreateResultCircleQueryTimes;

    /**
     * May hold several ids joined by commas when more than one voucher is chosen; onEvent counts
     * them by splitting on ",".
     */
    private String couponId="";//代金券id
    private double djjPlatAmount = 0;  //代金券 金额

    @BindView(R.id.tv_no_data) TextView tvNoData;
    @BindView(R.id.message_info) TextView messageInfo;
    @BindView(R.id.fake_toast_layout) RelativeLayout fakeToastLayout;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    // 没有地址时候的提示语
    @BindView(R.id.no_address_alert) TextView noAddressAlert;
    @BindView(R.id.nd_sv) NestedScrollView ndSv; //最外层的布局


    /**
     * Steps must run in this order: the layout is set, ButterKnife binds the views, and only then
     * does initView touch them. Registering with EventBus here pairs with unregistering in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_h_d_order_settle);
        EventBus.getDefault().register(this);
        setActionBarTitle("确认订单");
        ButterKnife.bind(this);
        mEntity = (PlatOrderConfirmRespEntity) getIntent().getSerializableExtra("entity");
        // Empty price strings become 0, so "" gives 0.0 and "99.50" gives 99.5; any other
        // non-numeric text throws NumberFormatException and stops the screen.
        goodsTotalPrice= Double.parseDouble(TextUtils.isEmpty(mEntity.data.orderMoney)?"0":mEntity.data.orderMoney);
        goodsActualPrice= Double.parseDouble(TextUtils.isEmpty(mEntity.data.orderActualMoney)?"0":mEntity.data.orderActualMoney);
        djjPlatAmount= Double.parseDouble(!TextUtils.isEmpty(mEntity.data.couponMoney)?mEntity.data.couponMoney:"0");
        // May be null; initView checks this same entity field to decide whether to show a
        // preselected voucher.
        couponId=mEntity.data.couponId;

        initView();
    }

    // 初始化 view
    private void initView() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // The no-address hint appears only when both name and mobile are empty; otherwise all
        // three contact fields are shown and copied into the fields used on submit.
        if (TextUtils.isEmpty(mEntity.data.linkMan) && TextUtils.isEmpty(mEntity.data.mobile)) {
            noAddressAlert.setVisibility(View.VISIBLE);
        } else {
            noAddressAlert.setVisibility(View.GONE);
            tvConsigneeName.setText(mEntity.data.linkMan);
            tvConsigneePhone.setText(mEntity.data.mobile);
            tvConsigneeAddress.setText(mEntity.data.address);
            linkMan = mEntity.data.linkMan;
            mobile = mEntity.data.mobile;
            address = mEntity.data.address;
        }

        // Vertical scrolling is switched off so this list grows to full height and scrolls with
        // the outer NestedScrollView instead of on its own.
        orderPtRecycleOrderProds.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        orderPtRecycleFreeProds.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        orderGoodsListAdapter = new PlatHDGoodsListAdapter(this);
        orderPtRecycleOrderProds.setAdapter(orderGoodsListAdapter);
        orderGoodsListAdapter.replaceData(mEntity.data.activityGoodsList);

        // A null or empty gift list hides both the gift title and its list, and the gift adapter
        // is then never created and stays null.
        if (mEntity.data.activityGiftGoodsList == null || mEntity.data.activityGiftGoodsList.size() == 0) {
            ptTitleZp.setVisibility(View.GONE);
            orderPtRecycleFreeProds.setVisibility(View.GONE);
        } else {
            freesGoodsListAdapter = new PlatHDFreesGoodsListAdapter(this);
            orderPtRecycleFreeProds.setAdapter(freesGoodsListAdapter);
            freesGoodsListAdapter.replaceData(mEntity.data.activityGiftGoodsList);
        }


        // A coupon already in the confirm response is shown as one voucher chosen, with its money
        // as a negative amount in red.
        if (mEntity.data.couponId != null) {  // 代金券
            tvDjqPlatStatus.setText("已选1张");
            tvDjqPlatMoney.setText("-" + getString(R.string.symbols_price) + PriceTool.format(mEntity.data.couponMoney));
            tvDjqPlatStatus.setTextColor(getResources().getColor(R.color.tv_red));
        }


        // 商品总价 ,平台订单小计
        tvPlatTotal.setText(getString(R.string.symbols_price) + PriceTool.format(mEntity.data.orderMoney));
        // Both totals start from orderActualMoney; onEvent later overwrites both with the same
        // recomputed value.
        tvOrderTotalAmount.setText(getString(R.string.symbols_price) + PriceTool.format(mEntity.data.orderActualMoney));
        tvPracticalMoney.setText(getString(R.string.symbols_price) + PriceTool.format(mEntity.data.orderActualMoney));

        btnOrderSub.setOnClickListener(this);
        tvDjqPlatStatus.setOnClickListener(this); // 代金券
        tvCpqPlatStatus.setOnClickListener(this); // 产品券
        findViewById(R.id.address_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_djq_plat_status:
                goToDjq("PLAT");
                break;
            case R.id.btn_order_sub:
                // The progress indicator is shown before the create request is queued.
                setProgressShown(true);

                // The request mixes unchanged entity values with the mutable fields. Doubles go
                // through String.valueOf, so an actual price of 88 is sent as "88.0".
                OrderCreateBean nb=new OrderCreateBean();
                nb.activityId=mEntity.data.activityId;
                nb.ruleId=mEntity.data.ruleId;
                nb.addressId=addressId;
                nb.orderMoney=mEntity.data.orderMoney;
                nb.orderActualMoney=String.valueOf(goodsActualPrice);
                nb.couponMoney=String.valueOf(djjPlatAmount);
                nb.couponId=couponId;
                nb.linkMan=linkMan;
                nb.mobile=mobile;
                nb.address=address;
                nb.buyCount=mEntity.data.buyCount ;
                // Both goods lists are sent as JSON strings; Gson writes a null list as the text
                // "null".
                nb.activityGoodsList=new Gson().toJson(mEntity.data.activityGoodsList) ;
                nb.activityGiftGoodsList=new Gson().toJson(mEntity.data.activityGiftGoodsList);
                nb.remark=etRemarkPlat.getText().toString();


                RetrfitUtil.getRetrfitInstance(this).create(API.ApiPlatHDOrderCreate.class).getCall(nb)
                        .enqueue(new MyRetrfitCallback<PlatOrderCreateRespEntity>(this) {
                            @Override
                            public void onApiSuccess(PlatOrderCreateRespEntity entity) {

                                // On success, the overlay message says the order is being created
                                // and the button is enabled again. Polling then starts with the
                                // nonce this response returned.
                                findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_order_sub).setEnabled(true);

                                TextView tv = findViewById(R.id.message_info);
                                tv.setText("订单正在创建中");

                                requestOrderCreateStatus(entity);//事务状态
                            }

                            @Override
                            public void onApiOrHttpFailure(String msg) {

                                UiUtils.showCrouton(getActivity(), msg);
                            }
                        });
                break;
            case R.id.address_rl:
                // Opens the address list in select mode. The chosen address comes back as an
                // AddressSelectEvent handled by onGetMessage, not as an activity result.
                Intent addr = new Intent(this, DeliveryAddrActivity.class);
                addr.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                startActivity(addr);
                break;

        }
    }

    /**
     * Each call sends the same nonce from the create response. MyRetrfitCallbackToCode routes the
     * answer to one of four handlers: the success path, the query-code path that drives the
     * 3-second retry loop, the stock path, or the failure path.
     */
    private void requestOrderCreateStatus(final PlatOrderCreateRespEntity entityLoc) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);

        Map<String,String> entity=new HashMap<>();
        entity.put("nonce",entityLoc.data.nonce);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class).getCall(entity)
                .enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(FanXingEntity entity) {

                        //一开始，就将主进度条关闭
                        setProgressShown(false);

                        // The generic FanXingEntity is turned back into JSON and parsed into the
                        // specific status type, so fields such as popup and orderId can be read.
                        String jsonString = new Gson().toJson(entity);
                        OrderCreateStatusRespEntity statusEntity = new Gson().fromJson(jsonString,new TypeToken<OrderCreateStatusRespEntity>() {}.getType());

                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                        // With no data, the overlay is hidden and the user stays on this page with
                        // no navigation.
                        if (entity.data==null)return;

                        // Broadcasts this finish tag on EventBus before this page leaves for the
                        // next one.
                        EventBus.getDefault().post("ProductDetailPlatHDActivity_FINISH_TAG");

                        // popup "0" goes to the success page. Any other value, including null,
                        // goes to payment selection carrying the returned orderId. Both paths
                        // finish this activity.
                        if (TextUtils.equals(statusEntity.data.popup, "0")) {//不需要弹窗,直接去成功页

                            Intent intent4 = new Intent(getActivity(), OrderSubSuccessActivity.class);
                            intent4.putExtra("next_msg", entityLoc.data.nextMsg);
                            intent4.putExtra("success_msg", entityLoc.data.successMsg);

                            startActivity(intent4);
                            finish();
                        } else {//需要弹窗,直接支付

                            Intent intent4 = new Intent(getActivity(), PayTypeSelectActivity.class);
                            intent4.putExtra("next_msg", entityLoc.data.nextMsg);
                            intent4.putExtra("success_msg", entityLoc.data.successMsg);
                            intent4.putExtra("ord_id", statusEntity.data.orderId);
                            startActivity(intent4);
                            finish();
                        }
                    }

                    @Override
                    protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                        super.onApiUnderOrderQueryCode(entity);

                        String jsonString = new Gson().toJson(entity);
                        OrderLoopRequestEntity loopEntity = new Gson().fromJson(jsonString,new TypeToken<OrderLoopRequestEntity>() {}.getType());

                        // cnQuery 0 ends polling with a failure message and re-enables the button.
                        // cnQuery 1 schedules another poll. Any other value does nothing further.
                        if (loopEntity.data.cnQuery == 0) {
                            setProgressShown(false);

                            findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                            findViewById(R.id.btn_order_sub).setEnabled(true);
                            UiUtils.showCrouton(mContext, "下单失败，请稍后重试");

                        } else if (loopEntity.data.cnQuery == 1) {

                            // The Handler is created here on the callback thread; after 3000 ms it
                            // calls this method again with the same create response, and no cap on
                            // the count is applied.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestOrderCreateStatus(entityLoc);
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // Resets the poll counter so a later submit starts counting again from
                        // zero.
                        orderCreateResultCircleQueryTimes = 0;
                        UiUtils.showCrouton(mContext, "下单失败，请稍后重试");

                        setProgressShown(false);
                        findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    }

                    @Override
                    protected void onApiUnderStockCode(FanXingEntity entity) { // 存货问题

                        super.onApiUnderStockCode(entity);
                        setProgressShown(false);

                        String jsonString = new Gson().toJson(entity);
                        // This local entityLoc shadows the method parameter of the same name
                        // inside this handler.
                        StockEntity entityLoc = new Gson().fromJson(jsonString,new TypeToken<StockEntity>() {}.getType());

                        EventBus.getDefault().post("refresh_cart_stock");//刷新终端购物车
                        StockChangeHelp.getInstance().setStockResult(entityLoc.data);//提供存货结果

                        UiUtils.showCrouton(mContext, entityLoc.message);
                        finish();//关闭当前页面
                    }
                });
    }

    /**
     * Opens the voucher picker in mode "M". It passes each activity goods item as id, count and
     * price in JSON, the current couponId for preselection, and the actual price as useRuleValue.
     * A null goods list returns before anything starts, and the picker's result arrives as a
     * FirstEvent in onEvent.
     */
    private void goToDjq(String goodsType) {

        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("GOODS_TYPE", goodsType);
        intent.putExtra("plat_price", "" + goodsTotalPrice);
        List<FillOrderEntity.ProsToFl> pros = new ArrayList<>();
        if (mEntity.data.activityGoodsList == null){
            return;
        }
        for (int i = 0; i < mEntity.data.activityGoodsList.size(); i++) {
            FillOrderEntity.ProsToFl pro = new FillOrderEntity.ProsToFl();
            pro.id = mEntity.data.activityGoodsList.get(i).shelvesId;
            pro.num = mEntity.data.activityGoodsList.get(i).goodsCount;
            pro.price = mEntity.data.activityGoodsList.get(i).goodsPrice;
            pros.add(pro);
        }
        intent.putExtra("pros", new Gson().toJson(pros));
        intent.putExtra("totlePrice", "" + goodsTotalPrice);

        intent.putExtra("couponId", couponId);
        intent.putExtra("useRuleValue", "" + goodsActualPrice);
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Builds the same goods JSON as goToDjq but in mode "P". It sends an empty couponId plus the
     * count of already chosen vouchers from getChooseAmt, and likewise does nothing when the goods
     * list is null.
     */
    private void goToCpj(String goodsType) {

        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "P");
        intent.putExtra("GOODS_TYPE", goodsType);
        intent.putExtra("totlePrice", "" + goodsTotalPrice);
        intent.putExtra("useRuleValue", "" +goodsActualPrice);
        List<FillOrderEntity.ProsToFl> pros = new ArrayList<>();
        if (mEntity.data.activityGoodsList == null) return;

        for (int i = 0; i < mEntity.data.activityGoodsList.size(); i++) {
            FillOrderEntity.ProsToFl pro = new FillOrderEntity.ProsToFl();
            pro.id = mEntity.data.activityGoodsList.get(i).shelvesId;
            pro.num = mEntity.data.activityGoodsList.get(i).goodsCount;
            pro.price = mEntity.data.activityGoodsList.get(i).goodsPrice;
            pros.add(pro);
        }
        intent.putExtra("pros", new Gson().toJson(pros));
        intent.putExtra("couponId", "");
        intent.putExtra("amt", "" + getChooseAmt());
        UiUtils.startActivity(getActivity(), intent);
    }

    // 获取选中的代金券+产品券的数量
    private int getChooseAmt() {

        // The chosen counts are read back from the label text, so this depends on the "已选N张"
        // format set in initView and onEvent.
        String tvPlatDjq = tvDjqPlatStatus.getText().toString();
        String tvPlatCpq = tvCpqPlatStatus.getText().toString();

        int djq = 0;
        int cpq = 0;

        if (!TextUtils.isEmpty(tvPlatDjq) && tvPlatDjq.contains("已选")) {
            String textDjq;
            // For "已选3张", the last "选" is at index 1 and "张" at index 3, so substring(2, 3) gives
            // "3". A label containing "已选" but no "张" gives an end index of -1 and throws.
            textDjq = tvPlatDjq.substring(tvPlatDjq.lastIndexOf("选") + 1, tvPlatDjq.lastIndexOf("张"));
            djq = Integer.parseInt(TextUtils.isEmpty(textDjq) ? "0" : textDjq);
        }

        if (!TextUtils.isEmpty(tvPlatCpq) && tvPlatCpq.contains("已选")) {
            String textCpq;
            textCpq = tvPlatCpq.substring(tvPlatCpq.lastIndexOf("选") + 1, tvPlatCpq.lastIndexOf("张"));
            cpq = Integer.parseInt(TextUtils.isEmpty(textCpq) ? "0" : textCpq);
        }
        int allAmt = djq + cpq;
      D.loge("com.veltanex", "FillOrderFragment,选中的代金券+产品券数量" + "===>" + allAmt);

        return allAmt;
    }

    /**
     * The default thread mode runs this on the thread that posted the event. Messages with an
     * empty msg are ignored.
     */
    @Subscribe
    public void onEvent(FirstEvent event) {

        if (!TextUtils.isEmpty(event.getMsg())) {
            // Only the "G_M" key for a non-cola target is handled here; other FirstEvent keys pass
            // through unchanged.
            if (TextUtils.equals("G_M", event.getKey()) && !event.getIsColaTarget()) {   // 平台订单选择代金券

                couponId = event.getId();
                if (!TextUtils.isEmpty(couponId)) { // 选择了代金券
                    djjPlatAmount = PriceTool.strToPriceDouble(event.getPlatPrice());
                    PriceTool.scaleFormatMinus(String.valueOf(djjPlatAmount), tvDjqPlatStatus);
                    // A single id shows one voucher chosen; otherwise the count is the number of
                    // comma-separated parts, so "a,b,c" shows 3.
                    if (!couponId.contains(",")) { // 单选
                        tvDjqPlatStatus.setText("已选1张");
                    } else {
                        String[] split = couponId.split(",");
                        tvDjqPlatStatus.setText("已选" + split.length + "张");
                    }

                    tvDjqPlatStatus.setTextColor(getResources().getColor(R.color.tv_red));
                    if (!TextUtils.isEmpty(event.getPlatPrice())) {
                        PriceTool.scaleFormatMinus(event.getPlatPrice(), tvDjqPlatMoney);
                    }
                } else { // 没选择代金券
                    // No coupon id clears the amount, greys the label as zero chosen and blanks
                    // the money text.
                    djjPlatAmount = 0; // 代金券金额置0
                    tvDjqPlatStatus.setText("已选0张");
                    tvDjqPlatStatus.setTextColor(getResources().getColor(R.color.comment_text_color_gray94));
                    tvDjqPlatMoney.setText("");
                }

                // 订单总价
                double plat = 0;
                // An empty platPrice leaves the deduction at 0, so the totals fall back to
                // orderMoney itself.
                if (!TextUtils.isEmpty(event.getPlatPrice())) {
                   plat = Double.parseDouble(event.getPlatPrice());
                }
                // The new total always starts from orderMoney, not orderActualMoney. For example,
                // orderMoney "100.00" with platPrice "15" shows 85.00 in both totals and stores
                // 85.0 as goodsActualPrice. The next line then sets djjPlatAmount to 15.0,
                // overriding the value assigned above.
                double sub = CalcUtils.sub(Double.parseDouble(mEntity.data.orderMoney), plat);
                tvOrderTotalAmount.setText(getString(R.string.symbols_price) + PriceTool.format(sub));
                tvPracticalMoney.setText(getString(R.string.symbols_price) + PriceTool.format(sub));
                goodsActualPrice=sub;
                djjPlatAmount=plat;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddressSelectEvent msg) {
        noAddressAlert.setVisibility(View.GONE);
        tvConsigneeName.setText(msg.addr.name);
        tvConsigneePhone.setText(msg.addr.phone);
        tvConsigneeAddress.setText(msg.addr.address);

        linkMan = msg.addr.name;
        mobile = msg.addr.phone;
        addressId = msg.addr.id;
        address = msg.addr.address;

    }

    @Override
    protected void onDestroy() { // Activity销毁时，取消EventBus注册
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

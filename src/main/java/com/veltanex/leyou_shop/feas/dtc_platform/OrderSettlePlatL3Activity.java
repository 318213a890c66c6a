/*
 * Shows a checkout page built from settlement data that the launching Intent carries in serialized
 * form: the consignee, a list of items that does not scroll on its own, the total, and one radio
 * button per payment option sent by the server. The chosen option is kept in mPayType as a string
 * code. Tapping submit either sends the user to phone binding or builds a parameter map from
 * settleData and the remark field and posts it through Retrofit. On a zero response code the page
 * posts refresh events on EventBus, opens a follow-up screen chosen by the pay code, and finishes.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPlatL3PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderToPlatL3ListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.L3PlatOrderCreateBean;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderCreateL3RespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * l3结算页
 */
public class OrderSettlePlatL3Activity extends BaseHttpActivity {

    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvConsigneeAddr;
    private RecyclerView recvGoodsListPlat;
    private RadioGroup rgPayType;
    private EditText etRemarkPlat;
    private TextView tvHejiAmount;
    private TextView tvOrderSubmit;
    /**
     * Settlement payload read from the Intent in onCreate. The header views, item list, total,
     * payment options and the whole request body are all filled from it.
     */
    private NewDsdOrderSettleL3RespEntity.DataBean settleData;
    /**
     * Code of the selected payment option, taken from the server's value field as a string. It
     * stays null until setPageData finds at least one entry in payTypeList, and on submit it is
     * compared against "1" to "5".
     */
    private String mPayType;
    /**
     * Intent extra key under which the caller must put a Serializable
     * NewDsdOrderSettleL3RespEntity.DataBean.
     */
    public final static String SETTLE_DATA_KEY = "OrderSettlePlatL3Activity_SETTLE_DATA_KEY";
    private FillOrderToPlatL3ListAdapter platListAdapterOnlinePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_settle_plat_l3);
        setActionBarTitle("填写订单");
        settleData = (NewDsdOrderSettleL3RespEntity.DataBean) this.getIntent().getSerializableExtra(SETTLE_DATA_KEY);
        // Everything below dereferences settleData, so the method stops here when the extra is
        // absent. The views are then left unbound and no submit listener is attached.
        if (settleData == null) {
            UiUtils.showCrouton(getActivity(), "数据错误,稍后重试");
            return;
        }
        tvConsigneeName = findViewById(R.id.tv_consignee_name);
        tvConsigneePhone = findViewById(R.id.tv_consignee_phone);
        tvConsigneeAddr = findViewById(R.id.tv_consignee_address);
        recvGoodsListPlat = findViewById(R.id.recv_goods_list_plat);
        rgPayType = findViewById(R.id.rg_pay_type);
        etRemarkPlat = findViewById(R.id.et_remark_plat);
        tvHejiAmount = findViewById(R.id.tv_heji_amount);
        tvOrderSubmit = findViewById(R.id.tv_order_submit);
        // Runs before the listener is attached, so the default pay code and the item list are
        // already in place by the first tap.
        setPageData();
        tvOrderSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("4", mPayType)) {//支付类型为4时需先绑定手机号
                    //通联支付绑定手机号信息
                    if (TextUtils.equals("0", settleData.accountBindPhone)) {
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", settleData.bizUserId);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
                requestOrderSubmit();
            }
        });
    }

    /**
     * 请求创建新的订单
     */
    private void requestOrderSubmit() {
        // Disabling the button stops repeated taps while the request is in flight. The
        // non-zero-code branch and the failure callback turn it back on.
        tvOrderSubmit.setEnabled(false);
        setProgressShown(true);
        //接口参数的填充
        Map<String, Object> para = new HashMap<>();
        // The customer id comes from the app-wide AppContext singleton, not from the settlement
        // data.
        para.put("customerId", AppContext.getInstance().getColaNum());
        //订单支付方式
        para.put("payType", mPayType);
        //订单商品列表
        List<L3PlatOrderCreateBean> skuList = new ArrayList<>();
        // The null check in the loop condition leaves skuList empty when itemList is null. Each
        // cart line becomes one bean holding only cartId and cartAmount, so three cart lines give
        // three beans.
        for (int i = 0; settleData.itemList != null && i < settleData.itemList.size(); i++) {
            skuList.add(new L3PlatOrderCreateBean(settleData.itemList.get(i).cartId, settleData.itemList.get(i).cartAmount));
        }
        para.put("skuList", skuList);
        //订单备注
        para.put("orderRemark", etRemarkPlat.getText().toString());
        //收件人信息
        para.put("postName", settleData.name);
        para.put("postAddress", settleData.address);
        para.put("postPhone", settleData.mobile);
        //支付金额
        para.put("orderAmount", settleData.paymentMoney);
        // The call is enqueued asynchronously, so this method returns at once and the results
        // arrive in the callbacks below.
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdOrderCreateL3.class)
                .getCall(para)
                .enqueue(new MyCleanRetrfitCallback<DtcOrderCreateL3RespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderCreateL3RespEntity data) {
                        setProgressShown(false);
                        // A non-zero code is a rejection by the server: the page shows its message
                        // and lets the user submit again.
                        if (data.code != 0) {
                            tvOrderSubmit.setEnabled(true);
                            UiUtils.showCrouton(getActivity(), data.message);
                            return;
                        }
                        // String events tell any subscribers registered for these names to reload
                        // the product list, the cart and the count.
                        EventBus.getDefault().post("refresh_pro_list");
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("refresh_pro_list");
                        EventBus.getDefault().post("refresh_cart_list");
                        EventBus.getDefault().post("event_refresh_count");

                        // Codes 1, 2, 3 and 5 all open OrderSubSuccessActivityDSD with the order
                        // code and the plat-L3 flag set to true.
                        if (TextUtils.equals("1", mPayType)) {
                            Intent OnLineIntent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                            OnLineIntent.putExtra("next_msg", "");
                            OnLineIntent.putExtra("success_msg", "恭喜您,成功提交订单");
                            OnLineIntent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", data.data.orderCode);
                            OnLineIntent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(OnLineIntent);
                            finish();
                        } else if (TextUtils.equals("2", mPayType)) {
                            Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", data.data.orderCode);
                            // Only this branch also passes payMoney, under the red-tips key.
                            intent.putExtra("OrderSubSuccessActivityDSD_RED_TIPS_CONTENT", data.data.payMoney);
                            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals("3", mPayType)) {
                            Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", data.data.orderCode);
                            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals("4", mPayType)) {
                            //跳转内部支付引导页
                            Intent intent = new Intent(getActivity(), DtcPlatL3PayTypeSelectActivity.class);
                            intent.putExtra("ord_id", data.data.orderCode);
                            intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                            intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", data.data.orderCode);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals("5", mPayType)) {
                            Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                            intent.putExtra("next_msg", "");
                            intent.putExtra("success_msg", "恭喜您,成功提交订单");
                            intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", data.data.orderCode);
                            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other code keeps this screen open and shows a hint to check the
                            // payment method.
                            UiUtils.showCrouton(getActivity(), "请检查支付方式");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // Covers both transport errors and API errors: the page hides progress,
                        // re-enables submit and shows the message given.
                        setProgressShown(false);
                        tvOrderSubmit.setEnabled(true);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    /**
     * 设置页面数据
     */
    private void setPageData() {
        //填充头部 收件人信息
        tvConsigneeName.setText(settleData.name);
        tvConsigneePhone.setText(settleData.mobile);
        tvConsigneeAddr.setText(settleData.address);

        //填充列表
        recvGoodsListPlat.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        platListAdapterOnlinePay = new FillOrderToPlatL3ListAdapter(this);
        recvGoodsListPlat.setAdapter(platListAdapterOnlinePay);
        // A null itemList is swapped for an empty list, so the adapter always receives a non-null
        // list.
        platListAdapterOnlinePay.replaceData(settleData.itemList == null ? new ArrayList<>() : settleData.itemList);

        //填充总金额
        tvHejiAmount.setText(getString(R.string.symbols_price) + PriceTool.format(settleData.paymentMoney));
        //填充底部的支付方式列表
        if (settleData.payTypeList.size() > 0) {
            mPayType = String.valueOf(settleData.payTypeList.get(0).value);
            // Clears whatever the RadioGroup already holds, so only the server's options appear.
            rgPayType.removeAllViews();
            for (int i = 0; i < settleData.payTypeList.size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                //设置RadioButton属性
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.order_sub_pay_type_select));
                radioButton.setPadding(DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6), DensityUtil.dp2px(6));
                radioButton.setTextSize(14);
                // The list index is used as the view id, giving ids 0 to n-1. Only index 0 starts
                // checked, to match the default mPayType.
                radioButton.setId(i);
                radioButton.setChecked(i == 0);
                // The key field supplies the visible label, while the value field supplies the
                // code sent to the server.
                radioButton.setText(settleData.payTypeList.get(i).key);
                final int finalI = i;
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener captures its own index. Tapping the third button, for
                        // example, sets mPayType to String.valueOf(payTypeList.get(2).value).
                        mPayType = String.valueOf(settleData.payTypeList.get(finalI).value);
                    }
                });
                rgPayType.addView(radioButton, params);
            }
        }
    }
}

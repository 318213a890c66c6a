/*
 * Shows one flash-sale SKU, lets the user step a purchase amount up or down, and starts checkout
 * for it. Setup fires two independent async requests: one for the SKU detail, using the intent
 * extra "sku_id", and one for a nonce. The detail response is stored in data, and initDetailDate
 * renders it, sets isEmpty and the button state, and may start a countdown. Stepper taps work out
 * a new amount from everyNum, and etNum changes only after the server's stock check succeeds. The
 * checkout button fills orderData, which then goes either through an address pop-up (role "DSD")
 * or an account check before requestFlashSaleOrderCreate opens FlashSaleSettleActivity.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.bean.FlashSaleBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleDsdAddressEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.AddressListPopwindow;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Registered as the click listener for the minus icon, the plus icon and the status button, and
 * onClick routes each view id to its own branch.
 */
public class FlashSaleDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key for the undiscounted price; initDetailDate shows it with a "¥" prefix and
     * strike-through, or leaves the text blank when the extra is missing or empty.
     */
    public static final String SECKILL_ODP_PRICE = "FlashSaleDetailActivity_SECKILL_ODP_PRICE";

    private ImageView imgProductDetail, imgJia, imgJian;
    private TextView tvProductName;
    private TextView tvGoodsFlashSalePrice;
    private TextView tvFlashSaleText, etNum;
    private TextView tvFlashSaleCount;
    private TextView tvFlashSaleStock;
    private TextView tvFlashSaleTimeH;
    private TextView tvFlashSaleTimeMin;
    private TextView tvFlashSaleTimeS;
    private TextView tvGoodsSpec;
    private Button btnFlashSaleStatus;
    /**
     * True whenever initDetailDate or the countdown's onFinish marks the item as not purchasable;
     * onClick checks it only for the plus icon, so the minus icon still works in that state.
     */
    public boolean isEmpty;
    /**
     * Rebuilt by getGoods on each checkout tap with a single FlashSaleBean, then serialized by
     * Gson into the "pros" order parameter.
     */
    private List<FlashSaleBean> orderData;
    private AddressListPopwindow addressListPopwindow;
    /**
     * Filled asynchronously by requestNonce when the screen is set up and sent as "nonce" when the
     * order is created.
     */
    public String nonce;
    /**
     * street and streetNum are copied from the row picked in the address pop-up and are sent only
     * when the user role is "DSD".
     */
    public String street;
    public String streetNum;
    private TextView tvGoodsPrice;
    private TextView tv_no_data;
    private boolean isLoading;//是否正在加载中
    /**
     * Latest SKU detail; it stays null until the detail request returns non-null data, and onClick
     * returns early while it is null, so every tap is ignored until then.
     */
    FlashSaleDetailEntity.FlashSaleDetail data;
    /**
     * Kept so onDestroy can cancel it; it is created only when differTime is non-empty.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_detail);
        initView();
        setActionBarTitle("秒杀商品详情");
    }

    private void initView() {
        imgProductDetail = ((ImageView) findViewById(R.id.activity_product_detail_img));
        tvProductName = ((TextView) findViewById(R.id.activity_product_name));
        tvGoodsFlashSalePrice = ((TextView) findViewById(R.id.tv_goods_flash_sale_price));
        tvGoodsPrice = ((TextView) findViewById(R.id.tv_goods_price));
        tvFlashSaleText = ((TextView) findViewById(R.id.tv_flash_sale_text));
        tvFlashSaleCount = ((TextView) findViewById(R.id.tv_flash_sale_count));
        tvFlashSaleStock = ((TextView) findViewById(R.id.tv_flash_sale_stock));
        tvFlashSaleTimeH = ((TextView) findViewById(R.id.tv_flash_sale_time_h));
        tvFlashSaleTimeMin = ((TextView) findViewById(R.id.tv_flash_sale_time_min));
        tvFlashSaleTimeS = ((TextView) findViewById(R.id.tv_flash_sale_time_s));
        tvGoodsSpec = ((TextView) findViewById(R.id.activity_product_detail_gridview_tv));
        btnFlashSaleStatus = ((Button) findViewById(R.id.btn_flash_sale_status));
        imgJian = ((ImageView) findViewById(R.id.activity_product_detail_num_jian));
        imgJian.setOnClickListener(this);
        etNum = ((TextView) findViewById(R.id.activity_product_detail_num));
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        imgJia = ((ImageView) findViewById(R.id.activity_product_detail_num_jia));
        imgJia.setOnClickListener(this);
        btnFlashSaleStatus.setOnClickListener(this);
        // The detail and nonce requests run in parallel, and neither callback waits for or reads
        // the other's result.
        requestFlashSaleDetail();
        requestNonce();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 秒杀商品-获取秒杀商品详情
     */
    private void requestFlashSaleDetail() {
        // On success with null data only the progress indicator is hidden, so data stays null and
        // all clicks keep being ignored; failures show the error message instead.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("skuId", getIntent().getStringExtra("sku_id"));
        API.ApiFlashSaleListDetail api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleListDetail.class);
        Call<FlashSaleDetailEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<FlashSaleDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FlashSaleDetailEntity entity) {
                setProgressShown(false);
                if (entity.data == null) {
                    return;
                }
                data = entity.data;
                initDetailDate(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }


    /**
     * 查询下单收货地址
     */
    private void requestFlashSaleDsdAddress() {
        // The address list is requested with empty params; picking row pos copies that row's
        // street and streetNum and calls requestFlashSaleOrderCreate directly, so this path
        // reaches order creation without requestCheckIfYunst.
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        API.ApiFlashSaleDsdAddress api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleDsdAddress.class);
        Call<FlashSaleDsdAddressEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<FlashSaleDsdAddressEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final FlashSaleDsdAddressEntity entity) {
                setProgressShown(false);
                addressListPopwindow = new AddressListPopwindow(mContext, entity.data.addressList, new AddressListPopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        street = entity.data.addressList.get(pos).street;
                        streetNum = entity.data.addressList.get(pos).streetNum;
                        requestFlashSaleOrderCreate();
                    }
                });
                // Posting to main_container's queue runs showAtLocation on a later turn of the UI
                // thread rather than inside the network callback, anchoring the pop-up to
                // content_layout at bottom centre.
                findViewById(R.id.main_container).post(new Runnable() {
                    @Override
                    public void run() {
                        addressListPopwindow.showAtLocation((View) findViewById(R.id.content_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * 秒杀商品-库存检查
     */
    private void requestFlashSaleCheckStock(final int num) {
        // isLoading is set before the call and cleared in both callbacks, so onClick drops stepper
        // taps while a check is outstanding; customerId comes from the COLA_NUM setting and
        // defaults to an empty string.
        isLoading = true;
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("skuId", getIntent().getStringExtra("sku_id"));//商品Sku
        params.put("num", String.valueOf(num));//商品数量
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiFlashSaleCheckStock api;
        api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleCheckStock.class);
        Call<BaseEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                isLoading = false;
                // Shows proAmount, which onClick set to the same value passed here as num; on
                // failure etNum keeps its old text, so the displayed count moves only after the
                // server accepts the amount.
                etNum.setText(String.valueOf(proAmount));
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                isLoading = false;
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * 下单-请求nonce
     */
    private void requestNonce() {
        // Casts mContext to Activity for the helper; a failure only shows a message and leaves
        // nonce at its previous value.
        BizUtil.getNonce((Activity) mContext, new BizCallback() {
            @Override
            public void onSuccess(String nonce) {
                FlashSaleDetailActivity.this.nonce = nonce;
            }

            @Override
            public void onFail(String errorMessage) {
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * 秒杀商品-订单创建
     */
    private void requestFlashSaleOrderCreate() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        // The address fields are added only for role "DSD", the same role for which getGoods
        // routes through the address pop-up that sets them.
        if (AppContext.getInstance().getUserRole().equals("DSD")) {
            params.put("street", street);
            params.put("streetNum", streetNum);
        }
        //选中商品列表
        params.put("pros", new Gson().toJson(orderData));
        API.ApiFlashSaleCreateOrder api;
        api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleCreateOrder.class);
        Call<FlashSaleCreateOrderEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<FlashSaleCreateOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FlashSaleCreateOrderEntity entity) {
                setProgressShown(false);
                // Posts a plain string event on EventBus's default bus for subscribers listening
                // for it, then opens the settle screen with the order data, its paySource and
                // orderId under "ord_id", and finishes this screen so Back does not return to it.
                EventBus.getDefault().post("FlashSaleFragment_REFRESH_CURRENT");
                Intent intent = new Intent(getActivity(), FlashSaleSettleActivity.class);
                intent.putExtra(FlashSaleSettleActivity.ORDER_PRO, entity.data);
                intent.putExtra(FlashSaleSettleActivity.PAY_SOURCE, entity.data.paySource);
                intent.putExtra("ord_id", entity.data.orderId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                isLoading = false;
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * Renders the detail and sets the purchase state; limitation (when non-empty), inventory and
     * currentInventory (in the first branch) go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private void initDetailDate(FlashSaleDetailEntity.FlashSaleDetail data) {
        //商品图片、名称
        PicassoUtils.loadImg(data.picture, imgProductDetail);
        tvProductName.setText(data.skuName);
        //秒杀价
        tvGoodsFlashSalePrice.setText(TextUtils.isEmpty(data.price) ? "" : "¥" + data.price);
        String odpPrice = getIntent().getStringExtra(SECKILL_ODP_PRICE);
        tvGoodsPrice.setText(TextUtils.isEmpty(odpPrice) ? "" : "¥" + odpPrice);
        //单人限购件数
        if (!TextUtils.isEmpty(data.limitation) && Integer.parseInt(data.limitation) == 0) {
            tvFlashSaleCount.setText("");
        } else {
            tvFlashSaleCount.setText(TextUtils.isEmpty(data.limitation) ? "" : "单人限购" + data.limitation + "件");
        }
        // setFlags replaces all paint flags, so anti-aliasing is set together with the
        // strike-through instead of being dropped.
        tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //可抢购件数
        if (Integer.parseInt(data.inventory) > 0) {
            tvFlashSaleStock.setVisibility(View.VISIBLE);
            tvFlashSaleStock.setText(TextUtils.isEmpty(data.currentInventory) ? "" : "剩" + data.currentInventory + "件可抢购");
        } else {
            tvFlashSaleStock.setVisibility(View.GONE);
        }
        //商品sku属性
        tvGoodsSpec.setText(data.skuName + data.spec);
        //活动状态
        if (TextUtils.equals(data.activityStatus, "JXZ")) {
            if (Integer.parseInt(data.inventory) > 0) {
                if (Integer.parseInt(data.currentInventory) > 0) {
                    isEmpty = false;
                    btnFlashSaleStatus.setEnabled(true);
                    btnFlashSaleStatus.setText("去结算");
                    imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.jian));
                    imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.jia));
                    btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
                } else {
                    btnFlashSaleStatus.setText("已售空");
                    btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                    isEmpty = true;
                    btnFlashSaleStatus.setEnabled(false);
                    imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
                    imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
                }
            } else {
                isEmpty = false;
                btnFlashSaleStatus.setEnabled(true);
                btnFlashSaleStatus.setText("去抢购");
                imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.jian));
                imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.jia));
                btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.item_screen_select_bg_red));
            }
        } else {
            //已结束、已售空、其余均为未开始状态
            if (TextUtils.equals(data.activityStatus, "YJS")) {
                isEmpty = true;
                btnFlashSaleStatus.setText("已结束");
                btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                btnFlashSaleStatus.setEnabled(false);
                imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
                imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
            } else if (TextUtils.equals(data.activityStatus, "YSK")) {
                btnFlashSaleStatus.setText("已售空");
                btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                isEmpty = true;
                btnFlashSaleStatus.setEnabled(false);
                imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
                imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
            } else {
                // Any status other than "JXZ", "YJS" or "YSK", including null, lands here, so
                // buying is disabled and isEmpty is set.
                btnFlashSaleStatus.setText("未开始");
                isEmpty = true;
                btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                btnFlashSaleStatus.setEnabled(false);
                imgJian.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jian_icon));
                imgJia.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.unclick_jia_icon));
            }
        }
        // Only these four statuses change the label; any other value leaves tvFlashSaleText as it
        // was laid out.
        if (TextUtils.equals(data.activityStatus, "JXZ")) {
            tvFlashSaleText.setText("距本场结束");
        } else if (TextUtils.equals(data.activityStatus, "YJS")) {
            tvFlashSaleText.setText("已结束");
        } else if (TextUtils.equals(data.activityStatus, "WKS")) {
            tvFlashSaleText.setText("距本场开始");
        } else if (TextUtils.equals(data.activityStatus, "YSK")) {
            tvFlashSaleText.setText("已售空");
        }
        // With no differTime, zeros are shown and no timer starts, so onFinish never runs and the
        // button keeps the state set above.
        if (TextUtils.isEmpty(data.differTime)) {
            tvFlashSaleTimeH.setText(String.valueOf(0));
            tvFlashSaleTimeMin.setText(String.valueOf(0));
            tvFlashSaleTimeS.setText(String.valueOf(0));
        } else {
            // differTime is read as whole seconds and turned into milliseconds, with a tick each
            // second; Long.parseLong throws on non-numeric text.
            countDownTimer = new CountDownTimer(1000 * Long.parseLong(data.differTime), 1000) {
                public void onTick(long millisUntilFinished) {
                    // Example: 3,725,000 ms gives h=1, mi=(3,725,000−3,600,000)/60,000=2,
                    // s=(125,000−120,000)/1,000=5, shown as "01", "02", "05"; hours are not
                    // wrapped, so 100 hours shows "100".
                    long h = millisUntilFinished / (1000 * 60 * 60);
                    long mi = (millisUntilFinished - (h * (1000 * 60 * 60))) / (1000 * 60);
                    long s = (millisUntilFinished - (h * (1000 * 60 * 60)) - (mi * (1000 * 60))) / 1000;
                    String CH;
                    String CMin;
                    String Cs;
                    if (h < 10) {
                        CH = "0" + h;
                    } else {
                        CH = String.valueOf(h);
                    }
                    if (mi < 10) {
                        CMin = "0" + mi;
                    } else {
                        CMin = String.valueOf(mi);
                    }
                    if (s < 10) {
                        Cs = "0" + s;
                    } else {
                        Cs = String.valueOf(s);
                    }
                    tvFlashSaleTimeH.setText(CH);
                    tvFlashSaleTimeMin.setText(CMin);
                    tvFlashSaleTimeS.setText(Cs);
                }

                // Runs for whatever status had a differTime, so when any countdown reaches zero
                // the button reads "已结束", is disabled and isEmpty becomes true; the stepper icons
                // are left as they were.
                public void onFinish() {
                    btnFlashSaleStatus.setText("已结束");
                    btnFlashSaleStatus.setEnabled(false);
                    btnFlashSaleStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.flash_sale_btn_gray_bg));
                    isEmpty = true;
                }
            }.start();
        }
    }


    /**
     * Last amount sent for a stock check, shared between onClick and the success callback that
     * copies it into etNum.
     */
    int proAmount = 0;

    @Override
    public void onClick(View view) {
        // Until the detail arrives there is no everyNum, activityId or sku to work with, so every
        // click is ignored.
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_product_detail_num_jian: {
                //去减少数量
                if (isLoading) {
                    return;
                } else if ((Integer.parseInt(etNum.getText().toString().trim()) == 0)) {
                    return;
                } else {
                    proAmount = (Integer.parseInt(etNum.getText().toString().trim())
                            - Integer.parseInt(!TextUtils.isEmpty(data.everyNum) ? data.everyNum : "0"));
                    requestFlashSaleCheckStock(proAmount);
                }
            }
            break;
            case R.id.activity_product_detail_num_jia: {
                //去增加数量
                if (isLoading) {
                    return;
                } else if (isEmpty) {
                    return;
                } else if (TextUtils.equals("9999", etNum.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }
                proAmount = (Integer.parseInt(etNum.getText().toString().trim())
                        + Integer.parseInt(!TextUtils.isEmpty(data.everyNum) ? data.everyNum : "0"));
                requestFlashSaleCheckStock(proAmount);
            }
            break;
            case R.id.btn_flash_sale_status: {
                // A displayed count of 0 stops checkout with a message; any other count goes on to
                // getGoods.
                if (Integer.parseInt(etNum.getText().toString()) == 0) {
                    UiUtils.showCrouton(getActivity(), "最少购买一件");
                    return;
                }
                getGoods();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 先查询下单用户是否已开户
     */
    private void requestCheckIfYunst() {
        // onApiSuccess branches on entity.code: 0 creates the order, and 4000 with a non-empty
        // bizUserId opens PayAccountOpenPhoneBindActivity with the personal type and that id; any
        // other code only hides the progress indicator.
        setProgressShown(true);
        API.ApiTongLianCheckIfYunst api;
        api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCheckIfYunst.class);
        HashMap<String, String> params = new HashMap<>();
        Call<TongLianCheckIfYunstRespEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<TongLianCheckIfYunstRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(TongLianCheckIfYunstRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 0) {
                    requestFlashSaleOrderCreate();
                } else if (entity.code == 4000) {
                    if (TextUtils.isEmpty(entity.data.bizUserId)) {
                        UiUtils.showCrouton(getActivity(), "bizUserId错误");
                    } else {
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", entity.data.bizUserId);
                        startActivity(intent);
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

    /**
     * Builds a one-item order from data.activityId, data.sku and the current etNum text as amt;
     * role "DSD" then goes to the address pop-up and every other role to the account check, and
     * both paths can end in requestFlashSaleOrderCreate.
     */
    private void getGoods() {
        orderData = new ArrayList<>();
        FlashSaleBean flashSaleBean = new FlashSaleBean();
        flashSaleBean.activityId = data.activityId;
        flashSaleBean.skuId = data.sku;
        flashSaleBean.amt = etNum.getText().toString();
        orderData.add(flashSaleBean);
        if (AppContext.getInstance().getUserRole().equals("DSD")) {
            requestFlashSaleDsdAddress();
        } else {
            requestCheckIfYunst();
        }
    }

    /**
     * Cancelling before super.onDestroy stops further onTick and onFinish calls from writing to
     * this screen's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

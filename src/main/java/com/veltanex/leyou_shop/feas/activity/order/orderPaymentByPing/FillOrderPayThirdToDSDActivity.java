/*
 * Builds and submits an order for cola goods delivered by a DSD user together with platform goods.
 * The cart lists arrive as intent extras. A settle request, always sent with a fresh nonce,
 * returns the order data that showData turns into address, delivery time, goods lists, coupon
 * state and totals. Choosing an address, a delivery time or a coupon changes addressNum, psDate or
 * mPlatCouponIds and reloads that data. The price-test button fills estimated prices and, once it
 * has succeeded, reruns after each reload. Submitting posts the order, then polls its creation
 * status every three seconds before moving to the success or pay-type screen.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderFlActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.adapter.HbflPriceAdapter;
import com.veltanex.leyou_shop.feas.adapter.TestPriceOrderProAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderKlSSListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderPlatTcListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpListAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderZpStockListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.CreditQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderLoopRequestEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderOnlinePayUrlEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.response.StockEntity;
import com.veltanex.leyou_shop.feas.network.response.TestOrderEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.PayTypeChoosePopCenter;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Relies on BaseHttpActivity for setProgressShown, getActivity, mContext and finishAfterCrouton.
 * The field data stays null until the first settle response arrives, and every picker and the
 * submit path read it.
 */
public class FillOrderPayThirdToDSDActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvDjdPlatUserStatus;
    /**
     * Index of the last address picked in the DSD address picker. It preselects that row when the
     * picker opens again.
     */
    private int optionAddress = 0;
    /**
     * Index into data.dsdUserInfo.deliveryTimeList. It is 0 until the time picker is used, which
     * matches the first entry that showData displays when psDate is empty. requestSubOrder reads
     * the same index for dsdDeliveryTime.
     */
    private int optionTime = 0;
    private TextView customName;
    private TextView linkPhone;
    private TextView linkMan;
    private TextView consigneeAddress;

    private TextView distributionTime;
    private RecyclerView recColaProdList;
    private RecyclerView recColaZpProdList;
    private FillOrderKlListAdapter fillOrderKlListAdapter;
    private FillOrderZpListAdapter fillOrderZpListAdapter;
    private FillOrderPlatTcListAdapter fillOrderPtListPayOnlineAdapter;
    private FillOrderPlatTcListAdapter fillOrderPtListPayOfflineAdapter;
    private TextView etPlatRemark;
    private View djqMoneyLayout;
    private View cpjLayout;
    private TextView tvDjqPlatMoney;
    private TextView tvCpjPlatMoney;
    private TextView tvPlatTotal;
    private TextView tvColaTotal;
    private EditText etColaRemark;
    private FillOrderKlSSListAdapter fillOrderKlSSListAdapter;
    /**
     * True when cola goods were passed in but the settle response has no colaGoodsList, which is
     * the case where the cola list shows dsdOderDto items.
     */
    private boolean ssSuccess;
    /**
     * Address text sent as dsdAddress. Submit is refused while it, linkManString or mobile is
     * empty. It is set by the picker, by an AddressSelectEvent or from the response.
     */
    private String selectAddress;
    private TextView tvPayTypePlat;
    private TextView tvColaTotalMoney;
    private RelativeLayout rlPayTypePlatOnlineDsd;
    private RelativeLayout rlPayTypePlatOfflineDsd;
    private RecyclerView recPlatProdsListPayOnline;
    private TextView tvCpjPlatUseStatus;
    /**
     * The online and offline shares of the platform total, copied from each settle response.
     * calcOnlinePrice uses the online share.
     */
    private double platOnlinePrice;
    private double platOfflinePrice;
    private ImageView ivArrowMore;
    private TextView tvSpareMoney;
    private TextView tvSqureAmountQuery;
    private View creditQueryContainer;
    private RecyclerView recColaZpStockList;
    /**
     * Nonce of the current submission. It is kept after the first tap so a retry sends the same
     * nonce. It is cleared when the creation poll fails or gives up, so the next tap fetches a new
     * one.
     */
    private String mTip;
    private FillOrderZpStockListAdapter fillOrderZpStockListAdapter;
    /**
     * Coupon ids from the response, joined with a comma when both kinds are present. It keeps its
     * previous value when both are empty.
     */
    private String mcouponIds = "";

    private TextView tvQdMoney;
    private TextView tvHbflMoney;
    private TextView tvPxYj;
    private TextView tvDunWei;
    private ListViewNoScroll lvHbflList;
    private TextView tvXinYongEDu;
    private TextView tvYuShouKuan;
    private TextView tvXiaoShuoZhi;
    private TextView tvYingShou;
    private TextView tvShiSuan;
    private TextView tvQudaojia;
    private TextView tvHoubuFanli;
    private TextView tvPingxiangyajin;
    private TextView tvDunwei;

    /**
     * The two lists from the intent extras. Either may be null, and a null list is left out of the
     * settle request.
     */
    private List<ShoppingCartProEvent> colaGoodsList;
    private List<ShoppingCartProEvent> platGoodsList;
    /**
     * Delivery detail built by getDSDList and sent as dsdDetail at submit.
     */
    private List<ShoppingCartProEvent> colaSubList;
    private List<ShoppingCartProEvent> platGoodsYrd;

    /**
     * Latest settle response, replaced on every successful reload.
     */
    FillOrderEntity.FillOrder data;

    /**
     * Platform amounts. All three are reset from each settle response. djjPlatAmount is also set
     * by a coupon event until the next reload replaces it with the server's platCuPrice.
     */
    private double platProdTotalPrice = 0; // 平台商品总价
    private double cpjPlatAmount = 0;
    private double djjPlatAmount = 0;

    private String linkManString;
    private String mobile;
    private String djjIdsPlat;
    /**
     * Coupon counts copied from the response. initCouponLayout builds its label from data itself.
     */
    private int djjPlatCountTotal;
    private int cpjPlatCount;
    private int djjPlatCount;
    private SmartRefreshLayout refreshLayout;
    private float rebateUseRatio;
    /**
     * streetNum of the chosen DSD address. It is sent with every reload and price test. It is null
     * on the first request, then filled from the first address of the response unless the user has
     * picked one.
     */
    private String addressNum;
    /**
     * Delivery time chosen in the picker and sent as ddate. It is null until the user picks, and
     * showData then displays the first available time instead.
     */
    private String psDate;
    /**
     * Street names in the same order as data.dsdUserInfo.addressList, so a picker index selects
     * the matching streetNum.
     */
    private List<String> addressString;
    private TextView tvHejiAmount;
    private TextView tvPracticalMoney;
    private TextView tvConsigneeAddress;
    private TextView tvConsigneeName;
    private TextView tvConsigneePhone;
    private TextView tvPayTypeCola;
    private PayTypeChoosePopCenter popCenter;
    /**
     * Id strings with a trailing comma, rebuilt by getColaGoodsId and getPlatGoodsId.
     * requestSubOrder strips the final comma before sending.
     */
    private String colaGoodsId = "";
    private String platGoodsId = "";
    /**
     * JSON list of id, num and price for every cola and platform line, passed to the coupon screen
     * as "pros".
     */
    private String prosFl = "";
    /**
     * Added to the platform amount in calcOrderPracical. This class never assigns it, so it stays
     * 0.
     */
    private double colaRealPrice = 0;
    // 线上支付金额
    private double onlinePayPrice = 0;
    private String nonce;
    /**
     * Runs the delayed creation-status queries. onDestroy clears it, so no queued query fires
     * after the screen is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * Counts the status queries of one submission. It is reset when a submission starts and on
     * failure. Polling stops on the server's cnQuery, not on this count.
     */
    private int orderCreateResultCircleQueryTimes = 0;

    /**
     * Sent as addressId. An AddressSelectEvent sets it to the address id, and the DSD picker sets
     * it to the streetNum.
     */
    private String selectAddressId;
    /**
     * 请求订单数据时提交的平台券id
     */
    private String mPlatCouponIds;


    /**
     * Priced lines from the last successful price test. The list is cleared before each refill, so
     * repeated tests do not pile up rows.
     */
    private List<TestOrderEntity.ProItem> newProductList = new ArrayList<>();
    /**
     * Becomes true after the first successful price test, even when its data is null. From then on
     * every settle reload starts a new test.
     */
    private boolean isTestOk = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_dsd_layout_pay_third);
        EventBus.getDefault().register(this);
        setActionBarTitle("提交订单");



        // Unchecked casts of Serializable extras. A missing extra gives null, which is handled as
        // "no goods of that kind".
        colaGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("cola_goods");
        platGoodsList = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");

        initViews();

        // 带有 yrd_id 时，平台商品使用传入的列表
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            // Rereads the same extra and copies its items into a fresh ArrayList held by
            // platGoodsList. platGoodsYrd keeps the list object read here.
            platGoodsYrd = (List<ShoppingCartProEvent>) getIntent().getSerializableExtra("plat_goods");
            platGoodsList = new ArrayList<>();
            platGoodsList.addAll(platGoodsYrd);
        }

        // The first load sends addressNum, psDate and mPlatCouponIds as null because nothing has
        // been chosen yet.
        requestOrderInialDataWithNonce();
    }

    @Override
    protected void onDestroy() {
        // Removing the handler callbacks stops any pending creation-status poll. The pay popup is
        // dismissed only if it was created.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        if (popCenter != null) {
            popCenter.dismiss();
        }
    }


    /**
     * Runs on the main thread. It updates the contact fields that submit checks and records the
     * address id, but unlike the DSD picker it does not reload the order data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//必须加
    public void onGetMessage(AddressSelectEvent event) {//参数必须是想要接收的消息类型
        consigneeAddress.setText(event.addr.address);
        linkPhone.setText(event.addr.phone);
        linkMan.setText(event.addr.name);
        consigneeAddress.setText(event.addr.address);
        this.selectAddressId = event.addr.id;

        linkManString = event.addr.name;
        mobile=event.addr.phone;
        selectAddress=event.addr.address;
    }


    /**
     * 接收优惠券选择结果，更新平台券并重新请求订单数据
     */
    @Subscribe
    public void onEvent(FirstEvent firstEvent) {
        if (!TextUtils.isEmpty(firstEvent.getMsg())) {
            if(TextUtils.equals("G_M",firstEvent.getKey())){//商品券
                // Only coupons for platform goods are handled here, since the cola target flag is
                // ignored.
                if (!firstEvent.getIsColaTarget()) {
                    //ids
                    this.djjIdsPlat = firstEvent.getId();
                    if(!TextUtils.isEmpty(djjIdsPlat) ){
                        // Shows the chosen coupon amount at once. The reload that follows replaces
                        // it with the server's platCuPrice.
                        djjPlatAmount = PriceTool.strToPriceDouble(firstEvent.getPlatPrice());
                        findViewById(R.id.djq_money_layout_plat).setVisibility(View.VISIBLE);
                        PriceTool.scaleFormatMinus(String.valueOf(djjPlatAmount),tvDjqPlatMoney);
                        if(!djjIdsPlat.contains(",")){
                            tvDjdPlatUserStatus.setText("已选1张");
                        }else{
                            // The count shown is the number of ids. For example, "5,7,9" gives
                            // "已选3张".
                            String[] ss=djjIdsPlat.split(",");
                            tvDjdPlatUserStatus.setText("已选"+ss.length+"张");
                        }
                        if (!TextUtils.isEmpty(firstEvent.getPlatPrice())) {
                            PriceTool.scaleFormatMinus(firstEvent.getPlatPrice(),tvDjqPlatMoney);
                        }
                    }else{
                        findViewById(R.id.djq_money_layout_plat).setVisibility(View.GONE);
                        djjPlatAmount=0;
                    }
                }
            }else if(TextUtils.equals("G_P",firstEvent.getKey())){//固定券
                firstEvent.getIsColaTarget();
            }
            // Ids "5,7" become "5,7,", which is sent as platCouponId. No ids become "x", which
            // marks an explicitly empty selection, unlike the null sent on the first load.
            mPlatCouponIds = TextUtils.isEmpty(djjIdsPlat) ? "" : djjIdsPlat + ",";
            if (TextUtils.isEmpty(mPlatCouponIds)) {
                mPlatCouponIds = "x";
            }
            requestOrderInialDataWithNonce();
        } else {//清空选择的商品券
            mPlatCouponIds = "x";
            requestOrderInialDataWithNonce();
        }

    }

    /**
     * Each settle request needs a new nonce, so every reload goes through getNonce first. If
     * getting the nonce fails, only a message is shown and the previous data stays on screen.
     */
    private void requestOrderInialDataWithNonce() {
        BizUtil.getNonce(this, new BizCallback() {
            @Override
            public void onSuccess(String data) {
                requestOrderInialData(true, data);
            }

            @Override
            public void onFail(String msg) {
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    /**
     * Binds views and listeners once. Only the cola list, gift list and platform list get layout
     * managers. tvQudaojia and tvQdMoney, tvHoubuFanli and tvHbflMoney, tvPingxiangyajin and
     * tvPxYj, and tvDunwei and tvDunWei each bind the same view id.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        customName = (TextView) findViewById(R.id.custom_name);
        linkPhone = (TextView) findViewById(R.id.link_phone);
        linkMan = (TextView) findViewById(R.id.link_man);
        consigneeAddress = (TextView) findViewById(R.id.consignee_address);
        distributionTime = findViewById(R.id.distribution_time);
        consigneeAddress.setOnClickListener(this);
        distributionTime.setOnClickListener(this);
        recColaProdList = (RecyclerView) findViewById(R.id.order_kl_recycle);
        recColaZpProdList = findViewById(R.id.order_zp_recycle);
        recColaZpStockList = findViewById(R.id.order_zp_stock_recycle);

        tvShiSuan = findViewById(R.id.tv_shi_suan);
        tvQudaojia = findViewById(R.id.tv_qd_money);
        tvHoubuFanli = findViewById(R.id.tv_hbfl_money);
        tvPingxiangyajin = findViewById(R.id.fragment_submit_order_footer_pxyjprice);
        tvDunwei = findViewById(R.id.fragment_submit_order_footer_tonnage);
        // The four price-test rows start hidden. Only a successful price test shows them, and
        // every settle reload hides them again.
        findViewById(R.id.ll_qudaojia).setVisibility(View.GONE);
        findViewById(R.id.ll_houbufanli).setVisibility(View.GONE);
        findViewById(R.id.ll_pingxiangyajin).setVisibility(View.GONE);
        findViewById(R.id.ll_dunwei).setVisibility(View.GONE);
        // The price test also needs its own nonce. Failing to get one shows the message and then
        // closes the screen.
        tvShiSuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BizUtil.getNonce(getActivity(), new BizCallback() {
                    @Override
                    public void onSuccess(String data) {
                        requestOrderTest(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        UiUtils.showCrouton(getActivity(), msg);
                        finishAfterCrouton();
                    }
                });

            }
        });

        tvQdMoney = findViewById(R.id.tv_qd_money);
        tvHbflMoney = findViewById(R.id.tv_hbfl_money);
        lvHbflList = findViewById(R.id.lv_hbfl);
        tvPxYj = findViewById(R.id.fragment_submit_order_footer_pxyjprice);
        tvDunWei = findViewById(R.id.fragment_submit_order_footer_tonnage);
        etColaRemark = findViewById(R.id.et_remark);
        tvPayTypeCola = findViewById(R.id.tv_pay_type_cola);
        tvColaTotal = findViewById(R.id.tv_kl_total);
        // Pull-to-refresh is disabled. The layout is kept only for the finishRefresh calls made
        // after a settle request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        recPlatProdsListPayOnline = (RecyclerView) findViewById(R.id.order_pt_recycle_online_pay);
        rlPayTypePlatOnlineDsd = findViewById(R.id.rl_pay_type_plat_online_dsd);
        rlPayTypePlatOfflineDsd = findViewById(R.id.rl_pay_type_plat_offline_dsd);
        tvPayTypePlat = findViewById(R.id.tv_pay_type_plat);
        tvDjdPlatUserStatus = findViewById(R.id.tv_djq_plat_status);
        tvCpjPlatUseStatus = findViewById(R.id.product_coupon_plat);
        djqMoneyLayout = findViewById(R.id.djq_money_layout_plat);
        cpjLayout = findViewById(R.id.cpj_layout_plat);
        tvDjqPlatMoney = findViewById(R.id.tv_djq_money_plat);
        tvCpjPlatMoney = findViewById(R.id.tv_cpj_money_plat);
        etPlatRemark = findViewById(R.id.et_remark_plat);
        tvPlatTotal = findViewById(R.id.tv_plat_total);
        tvHejiAmount = findViewById(R.id.tv_order_total_amount);
        tvPracticalMoney = (TextView) findViewById(R.id.tv_practical_money);
        findViewById(R.id.btn_order_sub).setOnClickListener(this);
        tvDjdPlatUserStatus.setOnClickListener(this);
        tvCpjPlatUseStatus.setOnClickListener(this);


        // Each manager returns false from canScrollVertically, so none of these lists scrolls on
        // its own.
        LinearLayoutManager klLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager zpLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager platLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager codeForOfflineLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager zpStockLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recColaProdList.setLayoutManager(klLayoutManager);
        recColaZpProdList.setLayoutManager(zpLayoutManager);
        recPlatProdsListPayOnline.setLayoutManager(platLayoutManager);

        // These adapters are only placeholders. Every successful settle response creates new ones
        // before showData fills them.
        fillOrderKlListAdapter = new FillOrderKlListAdapter(this, "");
        recColaProdList.setAdapter(fillOrderKlListAdapter);
        fillOrderZpListAdapter = new FillOrderZpListAdapter(this, "");
        recColaZpProdList.setAdapter(fillOrderZpListAdapter);
        fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(this, "");
        recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);


        fillOrderPtListPayOnlineAdapter = new FillOrderPlatTcListAdapter(this);
        recPlatProdsListPayOnline.setAdapter(fillOrderPtListPayOnlineAdapter);


        tvColaTotalMoney = findViewById(R.id.tv_cola_total_money);
        tvSpareMoney = findViewById(R.id.tv_spare_money);
        ivArrowMore = findViewById(R.id.iv_arrow_more);
        tvSqureAmountQuery = findViewById(R.id.tv_spare_amount_query);
        creditQueryContainer = findViewById(R.id.ll_credit_query_result_container);
        // Credit details are fetched only when the user asks for them, not on load.
        findViewById(R.id.tv_spare_amount_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSpareMoney();
            }
        });


        tvXinYongEDu = findViewById(R.id.tv_xinyongedu_value);
        tvYuShouKuan = findViewById(R.id.tv_yushoukuan_value);
        tvXiaoShuoZhi = findViewById(R.id.tv_xiaoshouzhi_value);
        tvYingShou = findViewById(R.id.tv_yingshou_value);


        // Toggles the credit detail block and flips the arrow to match. The arrow becomes visible
        // only after a successful credit query.
        ivArrowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (creditQueryContainer.getVisibility() == View.VISIBLE) {
                    ivArrowMore.setImageResource(R.drawable.arrow_down);
                    creditQueryContainer.setVisibility(View.GONE);
                } else {
                    ivArrowMore.setImageResource(R.drawable.arrow_up);
                    creditQueryContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Queries the credit limits for the customer number stored in preferences, or "" if none is
     * stored. A response without data shows its message and leaves the fields unchanged. Each
     * value shown is prefixed with the price symbol.
     */
    private void requestSpareMoney() {

        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.COLA_NUM,""));

        Call<CreditQueryRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class).getCall(params);

        call.enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CreditQueryRespEntity entity) {
                setProgressShown(false);
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                ivArrowMore.setVisibility(View.VISIBLE);
                tvSpareMoney.setText(getString(R.string.symbols_price) + entity.data.zlimk);
                tvXinYongEDu.setText(getString(R.string.symbols_price) + entity.data.klimk);
                tvYuShouKuan.setText(getString(R.string.symbols_price) + entity.data.ssobl);
                tvXiaoShuoZhi.setText(getString(R.string.symbols_price) + entity.data.okwer);
                tvYingShou.setText(getString(R.string.symbols_price) + entity.data.skfor);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * 询价
     */
    private void requestOrderTest(String nonce) {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("colaGoodsList", JsonUtil.toJson(colaGoodsList));
        params.put("nybGoodsList", JsonUtil.toJson(platGoodsList));
        params.put("addressNum", addressNum);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());

        // The platform list goes out as nybGoodsList here, while the settle request calls it
        // platGoodsList.
        Call<TestOrderEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiColaPriceCalcTest.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<TestOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TestOrderEntity entity) {
                setProgressShown(false);
                isTestOk = true;

                findViewById(R.id.ll_qudaojia).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_houbufanli).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_pingxiangyajin).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dunwei).setVisibility(View.VISIBLE);
                if (entity.data != null) {
                    tvQudaojia.setText(getActivity().getResources().getString(R.string.symbols_price) + entity.data.kpprice);
                    tvHoubuFanli.setText(getActivity().getResources().getString(R.string.symbols_price) + entity.data.hbprice);
                    tvPingxiangyajin.setText(getActivity().getResources().getString(R.string.symbols_price) + entity.data.pxyjprice);
                    tvDunwei.setText(entity.data.tonnage);
                    // The rebate rows use a fresh adapter on each test, so old rows are dropped.
                    lvHbflList.setAdapter(new HbflPriceAdapter(getActivity(), entity.data.tpPrds));

                    newProductList.clear();
                    newProductList.addAll(entity.data.items);
                    TestPriceOrderProAdapter testPriceOrderProAdapter = new TestPriceOrderProAdapter(newProductList);
                    // Replaces the cola adapter. The next settle reload puts back a
                    // FillOrderKlListAdapter, and with isTestOk set a new test then brings these
                    // rows back.
                    recColaProdList.setAdapter(testPriceOrderProAdapter);

                    findViewById(R.id.ll_cola_money_erea).setVisibility(View.VISIBLE);
                    tvColaTotalMoney.setText(getString(R.string.symbols_price) + entity.data.ordprice);

                    //总价格
                    String ordprice = entity.data.ordprice;
                    // TextUtils.isEmpty also covers null, so Double.parseDouble always gets a
                    // number. An empty ordprice counts as 0.
                    if (TextUtils.isEmpty(ordprice)) {
                        ordprice = "0";
                    }

                    TextView tvPractical = findViewById(R.id.tv_sum_info_key);

                    // The estimate adds the platform total without the coupon to the tested cola
                    // price. For example, 100.5 plus "230" shows 330.5, while calcOrderPracical
                    // shows the platform total minus the coupon.
                    String allPrices  =  String.valueOf(CalcUtils.add(platProdTotalPrice,Double.parseDouble(ordprice)));
                    tvPractical.setText("订单预估金额：");
                    PriceTool.scaleFormat(allPrices,tvPracticalMoney);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * Posts the current address, date, coupon ids and goods lists to the settle endpoint. On
     * success it rebuilds the whole screen from the response. Error code -1 and under-stock
     * responses close the screen.
     */
    private void requestOrderInialData(boolean isShowProgress, String nonce) {

        setProgressShown(isShowProgress);

        Map<String, Object> params = new HashMap<>();
        params.put("userRole", AppContext.getInstance().getUserRole());
        params.put("nonce", nonce);
        params.put("addressNum", addressNum);
        params.put("platCouponId", mPlatCouponIds);
        params.put("ddate", psDate);
        params.put("lgort", AppContext.getInstance().getDSDDeliveryNo());
        if (colaGoodsList != null) {
            params.put("colaGoodsList", new Gson().toJson(colaGoodsList));
        }
        if (platGoodsList != null) {
            params.put("platGoodsList", new Gson().toJson(platGoodsList));
        }

        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOrderSettleStock.class).getCall(params);

        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {

                refreshLayout.finishRefresh();
                setProgressShown(false);
                // Converts the generic data field into FillOrder by serialising it and parsing it
                // again with Gson. A null data field ends as null and is reported as a failed
                // order.
                String jsonTemp = new Gson().toJson(entity.data);
                data = new Gson().fromJson(jsonTemp, new TypeToken<FillOrderEntity.FillOrder>() {
                }.getType());
                if (data == null) {
                    UiUtils.showCrouton(mContext, "下单失败稍后重试");
                    return;
                }
                // Hides the price-test rows and recreates the adapters, so nothing from the
                // previous load or test remains before showData fills the lists.
                findViewById(R.id.ll_qudaojia).setVisibility(View.GONE);
                findViewById(R.id.ll_houbufanli).setVisibility(View.GONE);
                findViewById(R.id.ll_pingxiangyajin).setVisibility(View.GONE);
                findViewById(R.id.ll_dunwei).setVisibility(View.GONE);
                fillOrderKlListAdapter = new FillOrderKlListAdapter(getActivity(), "");
                recColaProdList.setAdapter(fillOrderKlListAdapter);
                fillOrderZpListAdapter = new FillOrderZpListAdapter(getActivity(), "");
                recColaZpProdList.setAdapter(fillOrderZpListAdapter);
                fillOrderZpStockListAdapter = new FillOrderZpStockListAdapter(getActivity(), "");
                recColaZpStockList.setAdapter(fillOrderZpStockListAdapter);
                fillOrderPtListPayOnlineAdapter = new FillOrderPlatTcListAdapter(getActivity());
                recPlatProdsListPayOnline.setAdapter(fillOrderPtListPayOnlineAdapter);

                // Stores the response's checkDirectionalMoneyCoupon flag in preferences.
                PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.
                        IS_NEED_CALC_DIRECT_COUPON_RATIO, data.checkDirectionalMoneyCoupon);
                platProdTotalPrice = PriceTool.strToPriceDouble(data.platTotalPrice);
                platOnlinePrice = data.platOnLinePrice;
                platOfflinePrice = data.platOffLinePrice;
                djjPlatAmount = PriceTool.strToPriceDouble(data.platCuPrice);
                djjPlatCount = data.platCouponCount;
                djjPlatCountTotal = data.platCouponxCount;
                // Set here first, then replaced by calcOnlinePrice at the end of showData.
                onlinePayPrice = data.platOnLinePrice;

                if (colaGoodsList != null) {
                    // Cola goods were sent but none came back. In that case the cola list shows
                    // the dsdOderDto items through the SS adapter, and showData is called with
                    // isSs true.
                    if (data.colaGoodsList == null) {

                        fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(mContext);
                        recColaProdList.setAdapter(fillOrderKlSSListAdapter);
                        showData(data, true);
                        ssSuccess = true;

                    } else {

                        showData(data, false);
                        ssSuccess = false;

                    }
                } else {

                    showData(data, false);
                    ssSuccess = false;

                }
                //记录现金券折扣率
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO,
                        TextUtils.isEmpty(data.rebateUseRatio) ? "0" : data.rebateUseRatio);


                // After a test has succeeded once, each reload runs it again with a new nonce so
                // the estimate follows the new address, date or coupon.
                if (isTestOk) {
                    BizUtil.getNonce(getActivity(), new BizCallback() {
                        @Override
                        public void onSuccess(String data) {
                            requestOrderTest(data);
                        }

                        @Override
                        public void onFail(String msg) {
                            UiUtils.showCrouton(getActivity(), msg);
                            finishAfterCrouton();
                        }
                    });
                }

                // The credit area appears only when cola goods were passed in and the list is
                // non-empty.
                if (colaGoodsList != null && colaGoodsList.size() > 0) {
                    findViewById(R.id.ll_cola_credit_erea).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // Any transport or API failure of the settle request closes the screen after the
                // message.
                setProgressShown(false);
                refreshLayout.finishRefresh();
                finish();
                UiUtils.showCrouton(mContext, errorMessage);
            }

            // Error code -1 posts the "refresh_cart_list" string event and closes the screen.
            // Other codes only hide the progress after the base handling.
            @Override
            protected void onApiErrorCode(String errorMessage, int errorCode) {
                super.onApiErrorCode(errorMessage, errorCode);
                setProgressShown(false);
                if (errorCode == -1) {
                    EventBus.getDefault().post("refresh_cart_list");
                    UiUtils.showCrouton(mContext, errorMessage);
                    finish();
                }
            }

            // An under-stock reply posts the response entity itself on EventBus, then closes.
            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                super.onApiUnderStockCode(entity);
                UiUtils.showCrouton(mContext, "库存不足");
                EventBus.getDefault().post(entity);
                finish();
            }
        });
    }

    /**
     * Fills the screen from one settle response. It covers contact and delivery fields, the cola,
     * gift and platform lists, the id strings, prosFl, the coupon label and the totals. If
     * dsdUserInfo is missing in the cola branch, it returns early and the lists stay empty.
     */
    private void showData(FillOrderEntity.FillOrder data, boolean isSs) {
        //隐藏商品券金额
        djqMoneyLayout.setVisibility(View.GONE);
        //隐藏产品券金额
        cpjLayout.setVisibility(View.GONE);
        if (data.colaGoodsList != null) {
            //可乐商品不为空 显示地址 和 代送列表
            if(data.dsdUserInfo==null){
                UiUtils.showCrouton(mContext, "dsdUserInfo异常" );
                return;
            }
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            // Shows the first delivery time until the user picks one. This expects
            // deliveryTimeList to hold at least one entry.
            if(TextUtils.isEmpty(psDate)){
                distributionTime.setText(data.dsdUserInfo.deliveryTimeList.get(0));
            }else{
                distributionTime.setText(psDate);
            }

            // Until an address is chosen, the first street is taken. The label prefers
            // dsdUserInfo.address when present, while selectAddress always stores the street.
            if (TextUtils.isEmpty(selectAddress)) {
                this.selectAddress =  data.dsdUserInfo.addressList.get(0).street;
                this.consigneeAddress.setText(TextUtils.isEmpty(data.dsdUserInfo.address)?data.dsdUserInfo.addressList.get(0).street:data.dsdUserInfo.address);
            } else {
                this.consigneeAddress.setText(selectAddress);
            }

            addressString = new ArrayList<>();
            for (int i = 0; i < data.dsdUserInfo.addressList.size(); i++) {
                addressString.add(data.dsdUserInfo.addressList.get(i).street);
            }

            // Set only when empty, so an address chosen in the picker survives the reload it
            // causes.
            if (TextUtils.isEmpty(addressNum)) {
                addressNum = data.dsdUserInfo.addressList.get(0).streetNum;
            }


            // Contact fields are taken from the DSD user on each load, which replaces values that
            // came from an AddressSelectEvent.
            linkManString = data.dsdUserInfo.userName;
            mobile=data.dsdUserInfo.phone;

            getDSDList();
            //可乐商品为空 不显示地址 和 代送列表
        } else {
            findViewById(R.id.distribution_layout).setVisibility(View.GONE);
            customName.setText(TextUtils.isEmpty(data.dsdUserInfo.userName) ? "" : data.dsdUserInfo.userName);
            linkPhone.setText(TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone);
            linkMan.setText(TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan);
            consigneeAddress.setText(TextUtils.isEmpty(data.address) ? "请选择地址" : data.address);
            linkManString = TextUtils.isEmpty(data.linkMan) ? "" : data.linkMan;
            mobile= TextUtils.isEmpty(data.dsdUserInfo.phone) ? "" : data.dsdUserInfo.phone;
            selectAddress = !TextUtils.isEmpty(data.address) ? data.address : "";
        }


        // For example, mcouponIds "1,2" and pcouponIds "9" give "1,2,9". Only one present gives
        // that one alone.
        if (!TextUtils.isEmpty(data.mcouponIds) && !TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.mcouponIds + "," + data.pcouponIds;
        } else if (!TextUtils.isEmpty(data.mcouponIds)) {
            mcouponIds = data.mcouponIds;
        } else if (!TextUtils.isEmpty(data.pcouponIds)) {
            mcouponIds = data.pcouponIds;
        }

        if (data.colaGoodsList == null || data.colaGoodsList.size() <= 0) {
            findViewById(R.id.coke_layout).setVisibility(View.GONE);
        }

        if (isSs) {
            // Total cases are the sum of cumCfQty. For example, "3" and "5" show "8箱".
            // Integer.valueOf throws on a value that is not a whole number.
            if (data.dsdOderDto.items != null && data.dsdOderDto.items.size() > 0) {
                fillOrderKlSSListAdapter = new FillOrderKlSSListAdapter(FillOrderPayThirdToDSDActivity.this);
                recColaProdList.setAdapter(fillOrderKlSSListAdapter);
                fillOrderKlSSListAdapter.replaceData(data.dsdOderDto.items);

                int num = 0;
                for (int k = 0; k < data.dsdOderDto.items.size(); k++) {
                    num = num + Integer.valueOf(data.dsdOderDto.items.get(k).cumCfQty);
                }
                tvColaTotal.setText(num + "箱");
            } else {
                findViewById(R.id.coke_layout).setVisibility(View.GONE);
            }
        } else {
            // The same case count as above, summed from each cola line's num.
            if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
                fillOrderKlListAdapter.replaceData(data.colaGoodsList);

                int num = 0;
                for (int k = 0; k < data.colaGoodsList.size(); k++) {
                    num = num + Integer.valueOf(data.colaGoodsList.get(k).num);
                }
                tvColaTotal.setText(num + "箱");
            } else {
                findViewById(R.id.coke_layout).setVisibility(View.GONE);
            }
        }
        // The platform section is hidden when the response has no platform goods. Otherwise it
        // shows platProdTotalPrice as the subtotal.
        if (data.platGoodsList != null && data.platGoodsList.size() != 0) {
            fillOrderPtListPayOnlineAdapter.replaceData(data.platGoodsList);
            PriceTool.scaleFormat(String.valueOf(platProdTotalPrice),tvPlatTotal);
        } else {
            findViewById(R.id.ll_plat_area).setVisibility(View.GONE);
        }
        if (data.freeGoodsList != null && data.freeGoodsList.size() > 0) {
            findViewById(R.id.zp_title_tv).setVisibility(View.VISIBLE);
            recColaZpProdList.setVisibility(View.VISIBLE);
            fillOrderZpListAdapter.replaceData(data.freeGoodsList);
        } else {
            findViewById(R.id.zp_title_tv).setVisibility(View.GONE);
            recColaZpProdList.setVisibility(View.GONE);
        }

        // The stock-detail list is only hidden when empty, never made visible again here.
        if (data.freeGoodsStockDetail != null && data.freeGoodsStockDetail.size() > 0) {
            fillOrderZpStockListAdapter.replaceData(data.freeGoodsStockDetail);
        } else {
            recColaZpStockList.setVisibility(View.GONE);
        }

        // Id strings are rebuilt only for the lists the response contains, so an absent list keeps
        // its previous string.
        if(data.colaGoodsList!=null){
            getColaGoodsId();
        }
        if(data.platGoodsList!=null){
            getPlatGoodsId();
        }
        // Runs after djjPlatAmount is set from the response, so the coupon label and the totals
        // below use the same values.
        initCouponLayout();

        List<FillOrderEntity.ProsToFl> list = new ArrayList<>();

        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.colaGoodsList.get(i).id;
                prosToFl.num = data.colaGoodsList.get(i).num;
                prosToFl.price = data.colaGoodsList.get(i).price;
                list.add(prosToFl);
            }
        }

        if (data.platGoodsList != null && data.platGoodsList.size() > 0) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                FillOrderEntity.ProsToFl prosToFl = new FillOrderEntity.ProsToFl();
                prosToFl.id = data.platGoodsList.get(i).id;
                prosToFl.num = data.platGoodsList.get(i).num;
                prosToFl.price = data.platGoodsList.get(i).price;
                list.add(prosToFl);
            }
        }

        // Cola lines come before platform lines in this list.
        prosFl = new Gson().toJson(list);

        // Totals are computed last, once every amount field has been refreshed.
        calcOrderPracical();
        refreshBottomBankCardPayAmount();
    }

    /**
     * 计算订单预估金额：平台商品金额 - 商品券金额 + 可乐商品金额
     */
    private void calcOrderPracical() {

        //平台商品实付金额
        double platFinalProdTotalPrice = CalcUtils.sub(platProdTotalPrice,djjPlatAmount);
        double colaProdTotalPrice = CalcUtils.add(platProdTotalPrice,  colaRealPrice).doubleValue();

        double practicalPrice = CalcUtils.add(platFinalProdTotalPrice, colaRealPrice);
        PriceTool.scaleFormat(String.valueOf(practicalPrice), tvPracticalMoney);
        PriceTool.scaleFormat(String.valueOf(practicalPrice), tvHejiAmount);

        // Refreshes onlinePayPrice with the coupon share removed.
        onlinePayPrice = calcOnlinePrice();

        CalcUtils.sub(practicalPrice, onlinePayPrice);
    }

    /**
     * Takes a share of the coupon proportional to the online part and subtracts it. For example,
     * online 120, coupon 30 and total 200 give 120 − 120×30/200 = 102. A zero total returns 0,
     * which avoids dividing by zero.
     */
    private double calcOnlinePrice() {
        if (platProdTotalPrice != 0) {
            double temp = CalcUtils.divide(CalcUtils.multiply(platOnlinePrice, djjPlatAmount),platProdTotalPrice);
            return platOnlinePrice - temp;
        }
        return 0d;
    }

    /** 拼接平台商品id */
    private void getPlatGoodsId() {
        // The field is reset before rebuilding so that a reload does not append the ids a second
        // time. With yrd_id the ids come from the response, otherwise from the goodsId of the
        // intent list (none when it was not passed). Each id is followed by a comma, for
        // example "21,22,".
        platGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            for (int i = 0; i < data.platGoodsList.size(); i++) {
                this.platGoodsId += data.platGoodsList.get(i).id + ",";
            }
        } else if (platGoodsList != null) {
            for (int i = 0; i < platGoodsList.size(); i++) {
                this.platGoodsId += platGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }


    /** 拼接可乐商品id */
    private void getColaGoodsId() {
        colaGoodsId = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                this.colaGoodsId += data.colaGoodsList.get(i).id + ",";
            }
        } else if (colaGoodsList != null) {
            for (int i = 0; i < colaGoodsList.size(); i++) {
                this.colaGoodsId += colaGoodsList.get(i).getGoodsId() + ",";
            }
        }
    }
    /**
     * 处理优惠券布局的状态
     */
    private void initCouponLayout() {

        if (TextUtils.equals("G", data.couponType)) {//商品券
            djjIdsPlat = data.platCouponIds;
            if (data.platCouponCount > 0 || data.platCouponxCount > 0) {//可以处理该券
                tvDjdPlatUserStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));

                if (data.platCouponxCount > 0) {
                    tvDjdPlatUserStatus.setText("可选" + data.platCouponxCount + "张");
                }
                if (data.platCouponCount > 0) {
                    tvDjdPlatUserStatus.setText("已选" + data.platCouponCount + "张");
                }

            } else {//无可用券
                tvDjdPlatUserStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color_submit_dark_grey));
                tvDjdPlatUserStatus.setText("暂无可用");
            }

            // The deduction row shows only for a positive platCuPrice. Double.parseDouble throws
            // if it is not a number.
            if (!TextUtils.isEmpty(data.platCuPrice) && Double.parseDouble(data.platCuPrice) > 0) {
                djqMoneyLayout.setVisibility(View.VISIBLE);
                PriceTool.scaleFormatMinus(data.platCuPrice,tvDjqPlatMoney);
            } else {
                djqMoneyLayout.setVisibility(View.GONE);
            }
            cpjLayout.setVisibility(View.GONE);

        }

    }

    /**
     * 获取要代送的商品列表
     */
    private void getDSDList() {
        colaSubList = new ArrayList<>();
        // 说明 不是最终发货
        if (data.colaGoodsList != null && data.colaGoodsList.size() > 0) {
            for (int i = 0; i < data.colaGoodsList.size(); i++) {
                ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                shoppingCartProEvent.setAmt(data.colaGoodsList.get(i).num);
                shoppingCartProEvent.setId(data.colaGoodsList.get(i).id);
                shoppingCartProEvent.setPrice(data.colaGoodsList.get(i).price);
                colaSubList.add(shoppingCartProEvent);
            }
        } else {
            //最终发货的
            for (int i = 0; i < data.dsdOderDto.items.size(); i++) {
                ShoppingCartProEvent shoppingCartProEvent = new ShoppingCartProEvent();
                shoppingCartProEvent.setAmt(data.dsdOderDto.items.get(i).cumCfQty);
                shoppingCartProEvent.setGoodsId(data.dsdOderDto.items.get(i).material);
                colaSubList.add(shoppingCartProEvent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consignee_address://选择地址
                // Without cola goods there is no DSD address list, so the general address list
                // opens in select mode and replies with an AddressSelectEvent.
                if (colaGoodsList == null) {
                    Intent intent = new Intent(this, DeliveryAddrActivity.class);
                    intent.putExtra("type", "DeliveryAddrActivity_MODE_SELECT");
                    startActivity(intent);
                } else {
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The picker index selects both the streetNum and the street name,
                            // because addressString is built in addressList order. Changing the
                            // address reloads the order data with a new nonce.
                            addressNum = data.dsdUserInfo.addressList.get(options1).streetNum;
                            selectAddress = addressString.get(options1).trim();
                            requestOrderInialDataWithNonce();
                            optionAddress = options1;
                            // Here the address id sent at submit is the streetNum, while the
                            // address list screen supplies a separate id.
                            selectAddressId = data.dsdUserInfo.addressList.get(optionAddress).streetNum;
                        }
                    }).setTitleSize(10).setCyclic(false, false, false)
                            .build();
                    pvOptions.setSelectOptions(optionAddress);
                    pvOptions.setPicker(addressString);
                    pvOptions.show();
                }
                break;
            case R.id.distribution_time://选择配送时间
                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The chosen time becomes ddate for the reload. optionTime keeps the index
                        // that submit uses to read the same time again.
                        psDate = data.dsdUserInfo.deliveryTimeList.get(options1);
                        requestOrderInialDataWithNonce();
                        optionTime = options1;
                    }
                }).setTitleSize(12).setCyclic(false, false, false)
                        .build();
                pvOptions.setSelectOptions(optionTime);
                pvOptions.setPicker(data.dsdUserInfo.deliveryTimeList);
                pvOptions.show();
                break;
            case R.id.tv_djq_plat_status://平台商品券
                goToDjq();
                break;

            case R.id.btn_order_sub://提交订单
                if (!TextUtils.isEmpty(linkManString) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(selectAddress)) {
                    findViewById(R.id.btn_order_sub).setEnabled(false);

                    // The first tap fetches and keeps a nonce. Later taps, for example after a
                    // network failure re-enables the button, resubmit with the same nonce.
                    if (TextUtils.isEmpty(mTip)) {//判断是否点击超过了一次
                        BizUtil.getNonce(this, new BizCallback() {
                            @Override
                            public void onSuccess(String data) {
                                mTip = data;
                                requestSubOrder(true,data);
                            }

                            @Override
                            public void onFail(String msg) {
                                UiUtils.showCrouton(mContext, msg);
                                // The button is re-enabled only when getting the nonce fails. A
                                // successful submit leaves it disabled while polling.
                                findViewById(R.id.btn_order_sub).setEnabled(true);
                            }
                        });
                    } else {
                        requestSubOrder(true,mTip);
                    }
                } else {
                    UiUtils.showCrouton(mContext, "请选择地址");
                }

                break;
        }
    }


    /**
     * 前往使用商品券
     */
    private void goToDjq() {
        Intent intent = new Intent(getActivity(), FillOrderFlActivity.class);
        intent.putExtra("GSB_TYPE", "M");
        intent.putExtra("GOODS_TYPE", "PLAT");
        intent.putExtra("plat_price", "" + platProdTotalPrice);
        intent.putExtra("pros", prosFl);
        intent.putExtra("totlePrice", "" + platProdTotalPrice);
        intent.putExtra("couponId", djjIdsPlat);
        intent.putExtra("useRuleValue", "" + CalcUtils.sub(platProdTotalPrice, djjPlatAmount));
        intent.putExtra("PRD_COUPON_IDS", "");
        UiUtils.startActivity(getActivity(), intent);

    }


    /**
     * Collects contact, delivery, remarks, goods ids and coupon ids into one form and posts it to
     * the yrd or normal submit endpoint. A success starts the creation-status poll. data must be
     * loaded, since its fields are read directly.
     */
    private void requestSubOrder(boolean isShowProgress,String nonce) {
        setProgressShown(isShowProgress);

        Map<String, String> params = new HashMap<>();
        params.put("userRole",AppContext.getInstance().getUserRole());
        params.put("nonce",nonce);
        // Gson writes "null" when colaSubList was never built, and in that case dsdProsAmt is left
        // out.
        params.put("dsdDetail", new Gson().toJson(colaSubList));
        if (colaSubList != null) {
            params.put("dsdProsAmt", colaSubList.size() + "");
        }
        params.put("postName", linkManString);
        params.put("postPhone", mobile);
        params.put("dsdAddress", selectAddress);
        params.put("couponId", "");
        if(data.dsdUserInfo.deliveryTimeList!=null){
            // Sends the time at optionTime, which is index 0 unless the user picked one, so it can
            // differ from a psDate held from an earlier load.
            params.put("dsdDeliveryTime", data.dsdUserInfo.deliveryTimeList.get(optionTime));
        }
        params.put("addressId", selectAddressId);
        params.put("colaRemark", etColaRemark.getText().toString().trim());
        params.put("platRemark", etPlatRemark.getText().toString().trim());
        params.put("rebateGsbIds","");

        // 去掉末尾的逗号
        String colaGoodsIdParam = colaGoodsId;
        // For example, "101,102," becomes "101,102". An empty string is sent unchanged.
        if (colaGoodsIdParam.length() > 0) {
            colaGoodsIdParam = colaGoodsIdParam.substring(0, colaGoodsIdParam.length() - 1);
        }
        params.put("colaGoodsId", colaGoodsIdParam);

        String platGoodsIdParam = platGoodsId;
        if (platGoodsIdParam.length() > 0) {
            platGoodsIdParam = platGoodsIdParam.substring(0, platGoodsIdParam.length() - 1);
        }
        params.put("platGoodsId", platGoodsIdParam);
        // Sent as held in djjIdsPlat, without the trailing comma or "x" marker that mPlatCouponIds
        // uses for reloads.
        params.put("platCouponId", djjIdsPlat);
        params.put("colaOdp", data.colaOdp);
        params.put("platOdp", data.platOdp);
        // The cola pay type is always "HDFK", and the platform pay type is left empty.
        params.put("colaPayType", "HDFK");
        params.put("platPayType", "");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) {
            params.put("yrdOrderId", getIntent().getStringExtra("yrd_id"));
        }
        // 支付模式标识
        params.put("payModel", AppContext.getInstance().getPayMode());

        Call<OrderSubSuccessEntity> call;

        // A yrd_id extra sends the order to the yrd submit endpoint. On success both paths keep
        // the button disabled while the order's creation is polled. The yrd path closes the screen
        // on any error code, while the normal path closes only on -1.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("yrd_id"))) { // 如果是接单 也就是 yrd 则 走 yrd的下单接口
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderYRDSub.class).getCall(params);

            call.enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderSubSuccessEntity entity) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    TextView message = (TextView) findViewById(R.id.message_info);
                    message.setText("订单正在创建中");
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    orderCreateResultCircleQueryTimes = 0;
                    // Waits three seconds before the first status query, using the nonce the
                    // submit response returned.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entity);
                        }
                    }, 1000 * 3);
                }

                // Overrides without calling the base handler. Any error code on the yrd path shows
                // the message and closes the screen.
                @Override
                public void onApiErrorCode(String errorMessage, int errorCode) {
                    UiUtils.showCrouton(mContext, errorMessage);
                    finish();
                }

                @Override
                public void onApiOrHttpFailure(String errorMessage) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, errorMessage);
                }
            });

        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSub.class).getCall(params);

            call.enqueue(new MyRetrfitCallback<OrderSubSuccessEntity>(getActivity()) {
                @Override
                public void onApiSuccess(OrderSubSuccessEntity entity) {
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.VISIBLE);
                    TextView message = (TextView) findViewById(R.id.message_info);
                    message.setText("订单正在创建中");
                    findViewById(R.id.btn_order_sub).setEnabled(false);
                    orderCreateResultCircleQueryTimes = 0;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entity);
                        }
                    }, 1000 * 3);
                }

                @Override
                public void onApiOrHttpFailure(String errorMessage) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, errorMessage);
                }

                @Override
                protected void onApiErrorCode(String errorMessage, int errorCode) {
                    super.onApiErrorCode(errorMessage, errorCode);
                    setProgressShown(false);
                    if (errorCode == -1) {
                        EventBus.getDefault().post("refresh_cart_list");
                        UiUtils.showCrouton(mContext, errorMessage);
                        finish();
                    }

                }
            });

        }
    }


    /**
     * Queries creation status with the nonce from the submit response. A finished order posts
     * "refresh_cart_list" and opens either the success screen or the pay-type screen. A pending
     * reply schedules another query three seconds later.
     */
    private void requestOrderCreateStatus(OrderSubSuccessEntity entityLoc) {
        orderCreateResultCircleQueryTimes++;
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("nonce", entityLoc.data.nonce);

        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetOrderCreateStatus.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                setProgressShown(false);
                // The generic response is serialised and parsed again as
                // OrderCreateStatusRespEntity to read popup and orderId.
                String t = new Gson().toJson(entity);
                final OrderCreateStatusRespEntity entity1 = new Gson().fromJson(t, new TypeToken<OrderCreateStatusRespEntity>() {
                }.getType());
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                // A null data field stops here, before the cart refresh event is posted, with
                // submit usable again.
                if (entity.data == null) {
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "数据异常");
                    return;
                }
                EventBus.getDefault().post("refresh_cart_list");
                if (entity.data == null) {
                    UiUtils.showCrouton(mContext, "数据异常");
                    return;
                }
                // Popup "0" goes straight to the success screen. Any other value opens the
                // pay-type screen with the new order id, and both pass on the submit response's
                // messages.
                if (TextUtils.equals(entity1.data.popup, "0")) {
                    Intent intent = new Intent(FillOrderPayThirdToDSDActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    FillOrderPayThirdToDSDActivity.this.startActivity(intent);
                    FillOrderPayThirdToDSDActivity.this.finish();
                } else {
                    Intent intent = new Intent(FillOrderPayThirdToDSDActivity.this, PayTypeSelectActivity.class);
                    intent.putExtra("ord_id", entity1.data.orderId);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    FillOrderPayThirdToDSDActivity.this.startActivity(intent);
                    FillOrderPayThirdToDSDActivity.this.finish();
                }
            }

            @Override
            protected void onApiUnderOrderQueryCode(FanXingEntity entity) {
                super.onApiUnderOrderQueryCode(entity);
                String t = new Gson().toJson(entity);
                final OrderLoopRequestEntity entity1 = new Gson().fromJson(t, new TypeToken<OrderLoopRequestEntity>() {
                }.getType());
                // cnQuery 0 ends polling with a failure and clears mTip, so the next submit uses a
                // new nonce. cnQuery 1 queries again after three seconds with the same submit
                // response.
                if (entity1.data.cnQuery == 0) { //  查询次数为0 说明已经超过询价次数 显示失败即可
                    mTip = "";
                    setProgressShown(false);
                    findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                    findViewById(R.id.btn_order_sub).setEnabled(true);
                    UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                } else if (entity1.data.cnQuery == 1) { // 说明 需要轮询查询订单
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderCreateStatus(entityLoc);
                        }
                    }, 3 * 1000);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // A failed query ends the submission. The nonce and counter are reset and submit
                // can be used again.
                mTip = "";
                orderCreateResultCircleQueryTimes = 0;
                findViewById(R.id.btn_order_sub).setEnabled(true);
                UiUtils.showCrouton(mContext, "下单失败，请稍后重试");
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity entity) {
                // An under-stock reply stores the stock result in StockChangeHelp, shows the
                // server message, posts "refresh_cart_stock" and closes the screen.
                super.onApiUnderStockCode(entity);
                mTip = "";
                setProgressShown(false);
                String json = new Gson().toJson(entity);
                StockEntity stockEntity = new Gson().fromJson(json, new TypeToken<StockEntity>() {
                }.getType());
                StockChangeHelp.getInstance().setStockResult(stockEntity.data);
                UiUtils.showCrouton(mContext, stockEntity.message);
                EventBus.getDefault().post("refresh_cart_stock");
                finish();
            }
        });
    }


    /**
     * Asks for a payment URL for the given platform pay type, using the submit nonce. isUrl "0"
     * opens the URL in the web screen. Any other value posts both cart refresh events and opens
     * the success screen. On failure only the message is shown.
     */
    private void requestPayUrlPassPayType(OrderSubSuccessEntity entityLoc, String paytype) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", entityLoc.data.nonce);
        params.put("platPayType", paytype);
        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPayUrl.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity entity) {
                String json = new Gson().toJson(entity);
                final OrderOnlinePayUrlEntity entity2 = new Gson().fromJson(json, new TypeToken<OrderOnlinePayUrlEntity>() {
                }.getType());
                orderCreateResultCircleQueryTimes = 0;
                setProgressShown(false);
                findViewById(R.id.fake_toast_layout).setVisibility(View.GONE);
                if (TextUtils.equals(entity2.data.isUrl, "0")) {//需要跳转
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title_name", "银行卡支付");
                    intent.putExtra("webview_url", entity2.data.payUrl);
                    intent.putExtra("is_boolean", "xxxxx");
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                } else {
                    Intent intent = new Intent(FillOrderPayThirdToDSDActivity.this, OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", entityLoc.data.nextMsg);
                    intent.putExtra("success_msg", entityLoc.data.successMsg);
                    EventBus.getDefault().post("refresh_cart_list");
                    EventBus.getDefault().post("refresh_cart");
                    FillOrderPayThirdToDSDActivity.this.startActivity(intent);
                    FillOrderPayThirdToDSDActivity.this.finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                UiUtils.showCrouton(mContext, errorMessage);
                orderCreateResultCircleQueryTimes = 0;
            }
        });
    }

    private void refreshBottomBankCardPayAmount() { // 刷新底部 银行卡支付 金额部分的显示

    }


}

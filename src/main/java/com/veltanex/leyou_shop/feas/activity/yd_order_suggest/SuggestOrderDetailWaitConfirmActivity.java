/*
 * Shows one salesman-suggested order and lets the shop confirm it into a real order or adjust it,
 * in one of two modes chosen by the "isEditing" extra: view/confirm mode or editing mode.
 * requestDetail loads the order into the shared list that ProsListAdapter renders. In editing
 * mode, row deletes, quantity changes and goods chosen in OrderSuggestGoodsChooseActivity (which
 * arrive as a YdSuggestOrderCreateGoodsEvent) change that list, and refreshPrice recomputes the
 * total. Confirming saves the lines through requestYdSuggestOrderCreate, then chains requestNonce,
 * requestOrderInialData and doNewPayLogic to open a payment screen picked by user role. Saving an
 * adjustment uses the same save call and then closes the page. The activity registers on EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.yd_order_suggest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity1;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSDActivity11;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity1;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToPlatActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CustumQuantityView;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateGoodsEvent;
import com.veltanex.leyou_shop.feas.network.bean.YdSuggestOrderCreateBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class SuggestOrderDetailWaitConfirmActivity extends BaseHttpActivity {
    /**
     * Intent extra key for the suggested order id; every request here reads the id back from
     * getIntent() rather than storing it in a field.
     */
    public static final String SUGGEST_ORDER_ID = "SuggestOrderDetailWaitConfirmActivity_SUGGEST_ORDER_ID";
    /**
     * When this string arrives on the EventBus, onEvent(String) finishes the activity, so a single
     * post closes every open instance, in either mode.
     */
    public static final String FINISH_TAG = "SuggestOrderDetailWaitConfirmActivity_FINISH_TAG";
    /**
     * Set once from the "isEditing" extra and never changed. It decides the title, which action
     * buttons show, whether rows can be deleted and whether the total is shown.
     */
    private boolean isEditingPage;
    private TextView tvSuggestOrderNo,tvYdName,tvAddrYdSuggest,tvAddrPhone,tvSumHeji,tvSumMoney;
    private RecyclerView recvPros;
    /**
     * Shared backing list: the adapter is built over this same instance, and detail loads, goods
     * events, deletes and quantity edits all change it before calling replaceData.
     */
    private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> list = new ArrayList<>();
    private ProsListAdapter adapter;
    /**
     * Last detail response. It is null until the first request succeeds, which is why the
     * agent-name click returns early. doNewPayLogic reads the agent name and phone from it.
     */
    private YdOrderSuggestListDetailRespEntity mEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_order_detail_wait_confirm);
        //通过EventBus注册自己
        EventBus.getDefault().register(this);

        //如果不为true则为查看
        isEditingPage = getIntent().getBooleanExtra("isEditing",false);
        if (isEditingPage) {
            setActionBarTitle("建议订单详情（调整中）");
        } else {
            setActionBarTitle("建议订单详情（待确认）");
        }

        tvSuggestOrderNo=findViewById(R.id.tv_suggest_order_no);
        tvYdName=findViewById(R.id.tv_yd_name);
        tvAddrYdSuggest=findViewById(R.id.tv_addr_yd_suggest);
        tvAddrPhone=findViewById(R.id.tv_addr_phone);

        tvSumHeji=findViewById(R.id.tv_sum_heji);
        tvSumMoney=findViewById(R.id.tv_sum_money);

        recvPros=findViewById(R.id.order_pro_recycle);
        recvPros.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recvPros.setNestedScrollingEnabled(false);
        // The adapter gets its own copy of the mode flag; this stays correct because isEditingPage
        // is not reassigned after this point.
        adapter=new ProsListAdapter(R.layout.item_order_suggest_list_pro_layout, list,isEditingPage);
        recvPros.setAdapter(adapter);

        initClickListener();

        // Editing mode shows only "confirm change" and the add-goods area. View mode shows
        // "confirm order" and "change"; the change button opens a second, editing instance of this
        // activity.
        if(isEditingPage){
            findViewById(R.id.tv_action_confirm_change).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_action_confirm_order).setVisibility(View.GONE);
            findViewById(R.id.tv_action_change).setVisibility(View.GONE);
            findViewById(R.id.ll_good_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_action_confirm_change).setVisibility(View.GONE);
            findViewById(R.id.tv_action_confirm_order).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_action_change).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_good_add).setVisibility(View.GONE);
        }

        // In view mode onResume runs after onCreate and requests again, so the detail is fetched
        // twice on first start.
        requestDetail();
    }

    @Subscribe
    public void onEvent(YdSuggestOrderCreateGoodsEvent event){
        if(isEditingPage){
            if(event.details!=null){
                list.clear();
                list.addAll(event.details);
            }
            adapter.replaceData(list);
            refreshPrice();
        }
    }

    @Subscribe
    public void onEvent(String event){
        if(TextUtils.equals(event,FINISH_TAG)){
            finish();
        }
    }

    /**
     * Total is the sum of price × num over the list, shown only in editing mode. Example: rows
     * "2.50"×4 and "10"×1 give 10.0 + 10.0 = 20.0, passed to PriceTool as "20.0". Each price must
     * parse as a double, or parseDouble throws NumberFormatException.
     */
    private void refreshPrice() {
        if(isEditingPage){
            tvSumMoney.setVisibility(View.VISIBLE);
            tvSumHeji.setVisibility(View.VISIBLE);
            double mPaySum = 0.0;
            //for循环遍历list数据
            for (int i = 0; i <list.size() ; i++) {
                //计算商品总价 (需要注意的是需要转换每个商品的价格，数量)
                mPaySum += CalcUtils.multiply(Double.parseDouble(list.get(i).price), (double) list.get(i).num);
            }
            PriceTool.scaleFormat(String.valueOf(mPaySum), tvSumMoney);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //不是调整页面情况下，重新请求修改状态订单详情
        if(!isEditingPage){
            requestDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询建议订单详情
     */
    private void requestDetail() {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", getIntent().getStringExtra(SUGGEST_ORDER_ID));

        Call<YdOrderSuggestListDetailRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYdOrderSuggestListDetail.class).getCall(parameters);
        call.enqueue(new MyRetrfitCallback<YdOrderSuggestListDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YdOrderSuggestListDetailRespEntity data) {
                setProgressShown(false);
                //刷新待审核列表
                EventBus.getDefault().post("YdOrderSuggestListActivity_REFRESH");
                mEntity=data;
                tvSuggestOrderNo.setText(data.data.id);
                tvYdName.setText("业代："+data.data.ydName);
                tvAddrYdSuggest.setText(data.data.address);
                tvAddrPhone.setText(data.data.mobile);
                list.clear();
                // The server's lines replace the whole list. In editing mode this runs only from
                // onCreate, so later local edits are not overwritten by a reload.
                list.addAll(data.data.details);
                adapter.replaceData(list);
                if (isEditingPage) {
                    refreshPrice();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }

        });
    }

    private void initClickListener() {
        // 业代
        tvYdName.setOnClickListener((view)->{
            if(mEntity==null){
                return;
            }
            if(isEditingPage){
                UiUtils.call1(getActivity(), mEntity.data.ydMobile);
            } else {
                UiUtils.call1(getActivity(), mEntity.data.ydMobile);
            }
        });

        // 确认下单
        findViewById(R.id
                .tv_action_confirm_order).setOnClickListener(
                v -> {
                    // Each row becomes a YdSuggestOrderCreateBean(productGroupId, num, price).
                    // Passing true makes a successful save go on to the nonce and payment flow
                    // instead of closing the page.
                    if (list.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "请添加商品");
                        return;
                    }
                    List<YdSuggestOrderCreateBean> listDetail=new ArrayList<>();
                    for (int i = 0; i <list.size() ; i++) {
                        listDetail.add(new YdSuggestOrderCreateBean(list.get(i).productGroupId,list.get(i).num,list.get(i).price));
                    }
                    requestYdSuggestOrderCreate(listDetail,true);
                }
        );

        // 修改建议单
        findViewById(R.id
                .tv_action_change).setOnClickListener(
                v -> {
                    // Opens the same order in a new, editing instance; this instance stays
                    // underneath and reloads in onResume when it comes back.
                    Intent mIntent = new Intent(getActivity(), SuggestOrderDetailWaitConfirmActivity.class);
                    mIntent.putExtra("isEditing",true);
                    mIntent.putExtra(SUGGEST_ORDER_ID,getIntent().getStringExtra(SUGGEST_ORDER_ID));
                    startActivity(mIntent);
                }
        );

        // 发起调整
        findViewById(R.id
                .tv_action_confirm_change).setOnClickListener(
                v -> {
                    // Saves the adjusted lines with isNeedOrderCreate=false, so success shows a
                    // message and finishes, returning to the view-mode page.
                    if (list.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "没有商品");
                        return;
                    }
                    List<YdSuggestOrderCreateBean> listDetail=new ArrayList<>();
                    for (int i = 0; i <list.size() ; i++) {
                        listDetail.add(new YdSuggestOrderCreateBean(list.get(i).productGroupId,list.get(i).num,list.get(i).price));
                    }
                    requestYdSuggestOrderCreate(listDetail,false);
                }
        );

        //添加商品
        findViewById(R.id
                .tv_add_prod).setOnClickListener(
                v -> {
                    Intent mIntent = new Intent(getActivity(), OrderSuggestGoodsChooseActivity.class);
                    // The cast holds because list is always the ArrayList created at the field,
                    // which implements Serializable. The chooser sends its result back as an
                    // EventBus event, not as an activity result.
                    mIntent.putExtra("details", (Serializable) list) ;
                    startActivity(mIntent);
                }
        );
    }

    /**
     * 区域订单初始化:Nonce
     */
    private void requestNonce() {
        // Stores the nonce in a field and then starts settlement with it. On failure it only shows
        // the message, so no payment screen opens.
        BizUtil.getNonce((Activity) mContext, new BizCallback() {
            @Override
            public void onSuccess(String obj) {
                nonce = obj;//修改nonce
                requestOrderInialData(nonce);
            }

            @Override
            public void onFail(String errMsg) {
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }

    /**
     * Kept as a field so doNewPayLogic can pass the same nonce to the payment screen.
     */
    private String nonce;

    /**
     * Settlement data from requestOrderInialData; sent to the payment screen under "cart_goods".
     */
    private OrderInfoEntity.OrderInfoData data;

    /**
     * 区域订单初始化
     */
    private void requestOrderInialData(final String nonce) {
        setProgressShown(true);

        Map<String, Object> parameters = new HashMap<>();
        // Settlement request for this suggested order: rebate, coupon, address and date are sent
        // as empty strings, the pay type is fixed to ONLINE, and lgort is the DSD delivery number.
        parameters.put("userRole", AppContext.getInstance().getUserRole());

        parameters.put("suggestOrderId", getIntent().getStringExtra(SUGGEST_ORDER_ID));
        parameters.put("nonce", nonce);
        parameters.put("rebateGsbIds", "");
        parameters.put("platCouponId", "");
        parameters.put("addressNum", "");
        parameters.put("colaPayTypeValue", "ONLINE");

        parameters.put("ddate", "");
        parameters.put("lgort", AppContext.getInstance().getDSDDeliveryNo());

        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiSettleBrand.class).getCall(parameters);
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity data) {
                setProgressShown(false);
                // The generic data is serialized to JSON and parsed back so Gson can build a typed
                // OrderInfoData from it.
                String str = new Gson().toJson(data.data);
                SuggestOrderDetailWaitConfirmActivity.this.data = new Gson().fromJson(str,
                        new TypeToken<OrderInfoEntity.OrderInfoData>() {
                        }.getType());
                // Passes "COLA"; payType is checked only on the branch where mergeSettle is false.
                doNewPayLogic("COLA");
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiErrorCode(String msg, int statusCode) {
                super.onApiErrorCode(msg, statusCode);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }

            @Override
            protected void onApiUnderStockCode(FanXingEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, data.message);
            }
        });
    }

    /**
     * 是否合单支付
     */
    private boolean mergeSettle = true;

    /**
     * Picks the payment screen from mergeSettle, the user role and payType. A clerk without the
     * "ORDER" right gets a message and no screen. The permission check runs only when getIsClerk()
     * is true, so non-clerk users go straight through.
     */
    private void doNewPayLogic(final String payType) {
        Intent mIntent = null;
        /**
         * 合单支付
         */
        if (mergeSettle)
        {
            //如果是配送点
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name()) )
            {
                if (AppContext.getInstance().getIsClerk()) {
                    boolean isClerk = BizUtil.judgeRight(mContext, "ORDER");
                    if (!isClerk) {
                        UiUtils.showCrouton(mContext, "暂无购买权限");
                        return;
                    }
                }

                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity11.class);
            }
            //如果是网点
            else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name()))
            {
                if (AppContext.getInstance().getIsClerk()) {
                    boolean isClerk = BizUtil.judgeRight(mContext, "ORDER");
                    if (!isClerk) {
                        UiUtils.showCrouton(mContext, "暂无购买权限");
                        return;
                    }
                }

                mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity11.class);

                //建议订单及业代信息
                mIntent.putExtra("FillOrderPayThirdToDSS_PTActivity11_TYPE_KEY","FillOrderPayThirdToDSS_PTActivity11_TYPE_FROM_YD_SUGGEST");
                mIntent.putExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY",getIntent().getStringExtra(SUGGEST_ORDER_ID));
                mIntent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_NAME",mEntity.data.ydName);
                mIntent.putExtra("FillOrderPayThirdToDSS_PTActivity11_YD_PHONE",mEntity.data.ydMobile);
            }
        }
        else
        {// 第三方单独支付/可乐币支付 ---》收银台
            if (TextUtils.equals(payType,"PLAT"))
            {//第三方
                if (AppContext.getInstance().getIsClerk()) {
                    boolean isClerk = BizUtil.judgeRight(mContext, "ORDER");
                    if (!isClerk) {
                        UiUtils.showCrouton(mContext, "暂无购买权限");
                        return;
                    }
                }

                mIntent = new Intent(getActivity(), FillOrderPayThirdToPlatActivity.class);
            }
            else
            {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                    if (AppContext.getInstance().getIsClerk()) {
                        boolean isClerk = BizUtil.judgeRight(mContext, "ORDER");
                        if (!isClerk) {
                            UiUtils.showCrouton(mContext, "暂无购买权限");
                            return;
                        }
                    }

                    mIntent = new Intent(getActivity(), FillOrderPayThirdToDSDActivity1.class);
                } else if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.name())) {
                    if (AppContext.getInstance().getIsClerk()) {
                        boolean isClerk = BizUtil.judgeRight(mContext, "ORDER");
                        if (!isClerk) {
                            UiUtils.showCrouton(mContext, "暂无购买权限");
                            return;
                        }
                    }

                    mIntent = new Intent(getActivity(), FillOrderPayThirdToDSS_PTActivity1.class);
                }
                else
                {
                    UiUtils.showCrouton(getActivity(), "doNewPayLogic method error");
                    return;
                }
            }
        }

        // Every chosen payment screen receives the same settlement data and nonce.
        mIntent.putExtra("cart_goods", data);
        mIntent.putExtra("nonce", nonce);

        startActivity(mIntent);
    }

    /**
     * 请求创建建议订单
     */
    private void requestYdSuggestOrderCreate(List<YdSuggestOrderCreateBean> details,boolean isNeedOrderCreate) {
        setProgressShown(true);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", getIntent().getStringExtra(SUGGEST_ORDER_ID));
        // The lines are sent as a JSON string under "detail" together with the order id, so the
        // server stores exactly this set of lines for that order.
        parameters.put("detail", JsonUtil.toJson(details));

        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYdOrderSuggestOrderCreate.class).getCall(parameters);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // The flag set by the caller decides the next step: go on to payment (confirm
                // order) or close after saving (adjustment).
                if(isNeedOrderCreate){
                    requestNonce();
                } else {
                    UiUtils.showCrouton(getActivity(), "保存成功");
                    finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }


    private class ProsListAdapter extends BaseQuickAdapter<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean, BaseViewHolder> {

        /**
         * Copy of the activity's mode flag, used to show or hide the delete icon on each row.
         */
        private boolean isEditingPage;

        public ProsListAdapter(int layoutResId, List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> data, boolean isEditingPage) {
            super(layoutResId, data);
            this.isEditingPage=isEditingPage;
        }

        /**
         * Binds one row: the delete icon shows only in editing mode, the quantity can be set from
         * 1 to 9999, and the image, name, spec and price are filled in.
         */
        @Override
        protected void convert(BaseViewHolder helper, YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean item) {
            //删除
            ImageView iv_del=helper.getView(R.id.iv_del);
            //如果是调整页面则显示
            helper.setVisible(R.id.iv_del,isEditingPage);
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认删除吗？", "确定", "取消",
                            new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    // The position is read at click time, not bind time, so the
                                    // removal hits the row's current index even after earlier rows
                                    // were deleted. replaceData then rebinds from the same list.
                                    list.remove(helper.getLayoutPosition());
                                    ProsListAdapter.this.replaceData(list);
                                    refreshPrice();
                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });

                }
            });
            //数量
            CustumQuantityView view_quantity = (CustumQuantityView) helper.getView(R.id.view_quantity);
            // The minimum of 1 keeps quantities from reaching zero; rows are removed only through
            // the delete icon.
            view_quantity.setMaxQuantity(9999);
            view_quantity.setMinQuantity(1);
            view_quantity.setQuantity(item.num);
            Log.i("setOnNumChangeListener","setNum "+item.num);
            view_quantity.setOnQuantityChangeListener(new CustumQuantityView.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                    // Writes the new quantity straight into the shared list element, so the total
                    // and any later save use it. The programmatically flag is not checked.
                    list.get(helper.getLayoutPosition()).num=newQuantity;
                    refreshPrice();
                }

                @Override
                public void onLimitReached() {

                }
            });

            view_quantity.setLabelDialogTitle("数量");
            view_quantity.setLabelNegativeButton("取消");
            view_quantity.setLabelPositiveButton("确定");

            //商品图片
            ImageView iv_prod_pic=helper.getView(R.id.iv_prod_pic);
            PicassoUtils.loadImg(item.pic,iv_prod_pic);
            //商品名字
            helper.setText(R.id.tv_prod_name,item.name);
            //商品规格
            helper.setText(R.id.tv_prod_spec,"规格："+item.spec);


            TextView tv_prod_price=helper.getView(R.id.tv_prod_price);
            // The row's unit price string goes through the same PriceTool formatter used for the
            // total.
            PriceTool.scaleFormat(item.price, tv_prod_price);

        }


    }

}

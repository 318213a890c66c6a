/*
 * Shows one package activity, loaded by the id passed in the intent, and lets the user pick a
 * quantity and, for ruleType "0", one tier rule, then asks the server to confirm the order and
 * opens the settle screen. requestDetail fills the shared state (mEntity, wholeGoodsPrice,
 * mRuleId, mRuleCount, gridData, stepsList) and only then attaches the click listeners and the
 * quantity watcher, so the handlers that read mEntity run only after it is set. The quantity lives
 * in the EditText and is copied into num before each refreshPrice call. Pricing and quantity
 * limits branch on ruleType ("1", "0" or any other value). A String EventBus event equal to
 * FINISH_TAG closes the screen; the subscription runs from onCreate to onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.PlatTcOrderSettleActivity;
import com.veltanex.leyou_shop.feas.adapter.product.PlatHDProdListAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.PlatHDStepsListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.PlatHdDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.ResizableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Project：leyou_shop
 * Package：com.veltanex.leyou_shop.feas.activity.product
 * Description：套餐活动详情
 */
public class ProductDetailPlatTcActivity extends BaseHttpActivity implements View.OnClickListener {

    @BindView(R.id.activity_product_detail_hd_img)
    ResizableImageView activityProductDetailHdImg;
    @BindView(R.id.tv_hd_name)
    TextView tvHdName;
    @BindView(R.id.tv_hd_describe)
    TextView tvHdDescribe;
    @BindView(R.id.recv_prod_list)
    RecyclerView recvProdList;
    @BindView(R.id.activity_product_detail_num_jian)
    ImageView activityProductDetailNumJian;
    @BindView(R.id.activity_product_detail_num_jia)
    ImageView activityProductDetailNumJia;
    @BindView(R.id.activity_product_detail_num)
    EditText activityProductDetailNum;
    @BindView(R.id.tv_confirm_order)
    TextView tvConfirmOrder;
    @BindView(R.id.tv_act_type)
    TextView tvActType;
    @BindView(R.id.lv_step_choices)
    ListViewNoScroll lvStepChoices;
    @BindView(R.id.tv_price_lined_off)
    TextView tvPriceLinedOff;
    @BindView(R.id.tv_price_current)
    TextView tvPriceCurrent;
    /**
     * Backing adapter for the product grid; it shares the gridData list, so data is added to that
     * list and then notified.
     */
    private PlatHDProdListAdapter gridProddapter;
    /**
     * Draws stepsList, including each rule's isSelected flag, so notifyDataSetChanged is needed
     * after the flags change.
     */
    private PlatHDStepsListAdapter stepAdapter;
    /**
     * Quantity snapshot read by refreshPrice and sent as buyCount; refreshPrice parses it with
     * Double.parseDouble, so it must hold a number when repricing.
     */
    private String num = "0";
    /**
     * Both lists are filled once with addAll and are never replaced, because the adapters hold
     * these same list objects.
     */
    private List<PlatHdDetailRespEntity.DataBean.ActivityGoodsBean> gridData = new ArrayList<>();
    private List<PlatHdDetailRespEntity.DataBean.ActivityRulesBean> stepsList = new ArrayList<>();
    /**
     * Null until the detail request succeeds; onClick and refreshPrice dereference it, which is
     * why their triggers are wired up only in onApiSuccess.
     */
    private PlatHdDetailRespEntity mEntity;
    private double wholeGoodsPrice = 0;//套餐内商品的总金额
    /**
     * Set only in the branch of refreshPrice for ruleTypes other than "0" and "1", as fixPrice
     * times num.
     */
    private double fixPriceAll;//固定价格总额
    private String mRuleId;//套餐阶梯规则Id
    /**
     * Caps the quantity in the text watcher and the plus button; an empty ruleResidueCount is
     * stored as 0.
     */
    private int mRuleCount;//套餐剩余数量，选择套餐阶梯规则之后才有值
    /**
     * Compared against every String event in onEvent; a match closes this screen.
     */
    public static final String FINISH_TAG = "ProductDetailPlatHDActivity_FINISH_TAG";
    /**
     * Intent extra whose value is sent as the "id" parameter of the detail request.
     */
    public static final String KEY_ID = "ProductDetailPlatHDActivity_KEY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_plat_tc);
        setActionBarTitle("套餐详情");
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        requestDetail();
        // Three columns with vertical scrolling switched off, and nested scrolling disabled below,
        // so the grid lays out every item and moves with the enclosing page.
        final GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recvProdList.setLayoutManager(layoutManager1);
        recvProdList.setNestedScrollingEnabled(false);
        gridProddapter = new PlatHDProdListAdapter(this, gridData);
        recvProdList.setAdapter(gridProddapter);

        stepAdapter = new PlatHDStepsListAdapter(this, stepsList);
        lvStepChoices.setAdapter(stepAdapter);
        // This "1" is the quantity that num picks up once the detail loads; the price reads "0.00"
        // until refreshPrice runs.
        activityProductDetailNum.setText("1");
        tvPriceCurrent.setText("0.00");
        tvPriceLinedOff.setText("");
    }

    /**
     * 获取详情
     */
    private void requestDetail() {
        // Sends the activity id from KEY_ID and, on success, fills every view, list and field this
        // screen uses; on failure it hides the buying area.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra(KEY_ID));
        API.ApiPlatHDDetail apiPlatHDDetail = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiPlatHDDetail.class);
        apiPlatHDDetail.getCall(params).enqueue(new MyRetrfitCallback<PlatHdDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PlatHdDetailRespEntity entity) {
                setProgressShown(false);
                mEntity = entity;
                // Listeners are attached here rather than in onCreate so a tap can never reach
                // onClick while mEntity is still null.
                activityProductDetailNumJian.setOnClickListener(ProductDetailPlatTcActivity.this);
                activityProductDetailNumJia.setOnClickListener(ProductDetailPlatTcActivity.this);
                tvConfirmOrder.setOnClickListener(ProductDetailPlatTcActivity.this);
                //赋值
                wholeGoodsPrice = Double.parseDouble(TextUtils.isEmpty(entity.data.goodsAmount) ? "0" : entity.data.goodsAmount);
                tvHdName.setText(entity.data.activityTitle);
                tvHdDescribe.setText(entity.data.activityDescription);

                // For ruleType "1", an empty or "0" activityResidueCount marks the activity as
                // sold out: confirm is disabled and grayed and the quantity controls are hidden.
                if (TextUtils.equals("1", entity.data.ruleType)) {
                    tvActType.setText("满赠说明");
                    //满赠没有库存时显示已售罄
                    if (TextUtils.isEmpty(entity.data.activityResidueCount) || Integer.parseInt(entity.data.activityResidueCount) == 0) {
                        UiUtils.showCrouton(getActivity(), "已售罄");
                        tvConfirmOrder.setEnabled(false);
                        tvConfirmOrder.setBackgroundResource(R.drawable.shape_rounded_squre_line_20dp_gray);
                        findViewById(R.id.ll_num_control).setVisibility(View.INVISIBLE);
                    }
                } else if (TextUtils.equals("0", entity.data.ruleType)) {
                    tvActType.setText("套餐购买");
                    //listView的Item点击事件
                    lvStepChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // An empty count is written back into the list item as "0", so later
                            // parseInt calls on it succeed.
                            if (TextUtils.isEmpty(stepsList.get(position).ruleResidueCount)) {
                                stepsList.get(position).ruleResidueCount = "0";
                            }
                            if (Integer.parseInt(stepsList.get(position).ruleResidueCount) == 0) {
                                UiUtils.showCrouton(getActivity(), "此套餐已售罄");
                                return;
                            }
                            for (int i = 0; i < stepsList.size(); i++) {
                                stepsList.get(i).isSelected = false;
                            }
                            stepsList.get(position).isSelected = true;
                            stepAdapter.notifyDataSetChanged();
                            // Recording the rule id unlocks the quantity controls and the watcher,
                            // which reject changes while mRuleId is empty.
                            mRuleId = stepsList.get(position).ruleId;
                            if (TextUtils.isEmpty(stepsList.get(position).ruleResidueCount)){
                                mRuleCount = 0;
                            }else {
                                mRuleCount = Integer.parseInt(stepsList.get(position).ruleResidueCount);
                            }

                            // An emptied quantity field reprices as 0.
                            num = TextUtils.isEmpty(activityProductDetailNum.getText().toString()) ? "0" : activityProductDetailNum.getText().toString();
                            refreshPrice();
                        }
                    });

                    // Adds up the remaining counts of all rules and skips empty ones; for example
                    // counts "0", "" and "3" give 3, so the screen stays active, and only a total
                    // of 0 disables ordering.
                    int stepCount = 0;//个数
                    for (int i = 0; i < entity.data.activityRules.size(); i++) {
                        if (!TextUtils.isEmpty(entity.data.activityRules.get(i).ruleResidueCount))
                            stepCount = stepCount + Integer.parseInt(entity.data.activityRules.get(i).ruleResidueCount);
                    }
                    if (stepCount == 0) {
                        UiUtils.showCrouton(getActivity(), "已售罄");
                        tvConfirmOrder.setEnabled(false);
                        tvConfirmOrder.setBackgroundResource(R.drawable.shape_rounded_squre_line_20dp_gray);
                        findViewById(R.id.ll_num_control).setVisibility(View.INVISIBLE);
                    }
                }


                PicassoUtils.loadImg(entity.data.imgUrl, activityProductDetailHdImg);
                if (entity.data.activityGoods != null) {
                    // activityGoods may be absent; then the grid stays empty.
                    gridData.addAll(entity.data.activityGoods);
                    gridProddapter.notifyDataSetChanged();
                }

                if (entity.data.activityRules != null) {
                    stepsList.addAll(entity.data.activityRules);
                    //如果只有一种，则默认选中第一种
                    if (TextUtils.equals("0", mEntity.data.ruleType) && stepsList.size() == 1) {
                        stepsList.get(0).isSelected = true;
                        mRuleId = stepsList.get(0).ruleId;

                        if (TextUtils.isEmpty(stepsList.get(0).ruleResidueCount)){
                            mRuleCount = 0;
                        }else {
                            mRuleCount = Integer.parseInt(stepsList.get(0).ruleResidueCount);
                        }
                    }

                    stepAdapter.notifyDataSetChanged();
                    //执行输入编辑框的事件
                    activityProductDetailNum.addTextChangedListener(new TextWatcher() {
                        private String beforeContent;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Saved so an edit can be undone when no rule is selected yet.
                            beforeContent = s.toString();
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int afterCount = 0;
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                afterCount = Integer.parseInt(s.toString().trim());
                            }
                            // Only ruleType "0" enforces a rule choice and its remaining count;
                            // for example with mRuleCount 3, typing 5 shows the remaining count
                            // and resets the field to "3".
                            if (TextUtils.equals("0",mEntity.data.ruleType)){
                                if (TextUtils.isEmpty(mRuleId)){
                                    UiUtils.showCrouton(getActivity(), "请先选择套餐");
                                    activityProductDetailNum.removeTextChangedListener(this);
                                    activityProductDetailNum.setText(beforeContent);
                                    activityProductDetailNum.addTextChangedListener(this);
                                    return;
                                }else {
                                    if (afterCount > mRuleCount) {
                                        UiUtils.showCrouton(getActivity(), "套餐剩余" + mRuleCount + "套");
                                        activityProductDetailNum.removeTextChangedListener(this);
                                        activityProductDetailNum.setText(mRuleCount + "");
                                        activityProductDetailNum.addTextChangedListener(this);
                                        afterCount = mRuleCount;
                                    }
                                }
                            }

                            // An emptied field ends here, after the rule checks and before the
                            // per-purchase limit check.
                            if (TextUtils.isEmpty(s.toString().trim())) {
                                return;
                            }

                            // singleNum is the per-purchase limit; for example with singleNum "2",
                            // typing 3 resets the field to "2". An empty singleNum means no limit.
                            if (!TextUtils.isEmpty(entity.data.singleNum) && afterCount > Integer.parseInt(entity.data.singleNum)) {
                                UiUtils.showCrouton(getActivity(), "限购" + mEntity.data.singleNum + "套");
                                activityProductDetailNum.removeTextChangedListener(this);
                                activityProductDetailNum.setText(entity.data.singleNum);
                                activityProductDetailNum.addTextChangedListener(this);
                            }
                        }
                    });
                    // First price shown, using the initial "1" or whatever is in the field at this
                    // point.
                    num = activityProductDetailNum.getText().toString();
                    refreshPrice();
                    // When joinStatus is true, ordering is disabled the same way as when sold out;
                    // this check only runs when activityRules is present.
                    if (mEntity.data.joinStatus == true) {
                        UiUtils.showCrouton(getActivity(), "活动已参与");
                        tvConfirmOrder.setEnabled(false);
                        tvConfirmOrder.setBackgroundResource(R.drawable.shape_rounded_squre_line_20dp_gray);
                        findViewById(R.id.ll_num_control).setVisibility(View.INVISIBLE);
                    }
                }

                // ruleType "2" has no tier rules to show, so the label and the rule list are
                // hidden.
                if (TextUtils.equals("2", entity.data.ruleType)) {
                    tvActType.setVisibility(View.GONE);
                    lvStepChoices.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // On failure the total and the confirm button are hidden and the quantity is set
                // to "0", so nothing can be ordered.
                setProgressShown(false);
                findViewById(R.id.tv_text_gmje).setVisibility(View.INVISIBLE);
                findViewById(R.id.ll_final_price_erea).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_confirm_order).setVisibility(View.INVISIBLE);
                activityProductDetailNum.setText("0");
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {

        // For "1" the price is goodsAmount times num, formatted by PriceTool; for example 25.5
        // with num 2 gives 51.
        if (TextUtils.equals("1", mEntity.data.ruleType)) {
            double mPrice;
            mPrice = CalcUtils.multiply(wholeGoodsPrice, Double.parseDouble(num));
            tvPriceCurrent.setText(PriceTool.format(mPrice));
        } else if (TextUtils.equals("0", mEntity.data.ruleType)) {
            // Uses the orderNum of the selected rule; with no selection it stays 0 and the price
            // shows 0.
            int selectedStepCount = 0;
            for (int i = 0; i < stepsList.size(); i++) {
                if (stepsList.get(i).isSelected == true) {
                    selectedStepCount = Integer.parseInt(stepsList.get(i).orderNum);
                }
            }
            double mPrice;
            // For example goodsAmount 10, num 2 and orderNum 3 give 10 × 2 × 3 = 60.
            mPrice = CalcUtils.multiply(CalcUtils.multiply(wholeGoodsPrice, Double.parseDouble(num)), (double) selectedStepCount);
            tvPriceCurrent.setText(PriceTool.format(mPrice));
        } else {
            // For any other ruleType the current price is fixPrice times num and the goods total
            // is shown struck through; for example fixPrice 8 and goodsAmount 10 with num 2 give
            // 16 and a struck-through 20.
            double stepPrice;
            stepPrice = CalcUtils.multiply(wholeGoodsPrice, Double.parseDouble(num));
            fixPriceAll = CalcUtils.multiply(Double.parseDouble(mEntity.data.fixPrice), Double.parseDouble(num));

            // Unlike the other branches, this one writes the value with String.valueOf instead of
            // PriceTool.format.
            tvPriceCurrent.setText(String.valueOf(fixPriceAll));
            tvPriceLinedOff.setText("￥" + stepPrice);
            tvPriceLinedOff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceLinedOff.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The minus and plus buttons both require a chosen rule when ruleType is "0", rewrite the
        // field (which runs the watcher), then copy the field into num and reprice.
        switch (v.getId()) {
            case R.id.activity_product_detail_num_jian:
                if (TextUtils.equals("0", mEntity.data.ruleType)) {
                    if (TextUtils.isEmpty(mRuleId)) {
                        UiUtils.showCrouton(getActivity(), "请先选择套餐");
                        return;
                    }
                }
                num = activityProductDetailNum.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    int i = Integer.parseInt(num);
                    // The quantity never goes below 0; "1" becomes "0", and an empty field also
                    // becomes "0".
                    if (i > 0) {
                        activityProductDetailNum.setText(String.valueOf(i - 1));
                    } else {
                        activityProductDetailNum.setText("0");
                    }
                } else {
                    activityProductDetailNum.setText("0");
                }
                num = activityProductDetailNum.getText().toString();
                refreshPrice();
                break;
            case R.id.activity_product_detail_num_jia:
                if (TextUtils.equals("0", mEntity.data.ruleType)) {
                    if (TextUtils.isEmpty(mRuleId)) {
                        UiUtils.showCrouton(getActivity(), "请先选择套餐");
                        return;
                    }
                }
                num = activityProductDetailNum.getText().toString();
                // numBeAdded is the quantity this click would produce; an empty field counts as
                // producing 1.
                int numBeAdded=1;
                if (!TextUtils.isEmpty(num)){
                    numBeAdded = Integer.parseInt(num);
                    numBeAdded++;
                }

                if (TextUtils.equals("0",mEntity.data.ruleType)){
                    if (numBeAdded > mRuleCount) {
                        UiUtils.showCrouton(getActivity(), "套餐剩余" + mRuleCount + "套");
                        activityProductDetailNum.setText(mRuleCount + "");
                    }
                }

                // Above the per-purchase limit the click returns without changing the field; for
                // example with singleNum "2" and the field at "2", the next value 3 is refused.
                if (TextUtils.isEmpty(mEntity.data.singleNum)) {
                } else if (numBeAdded > Integer.parseInt(mEntity.data.singleNum)) {
                    UiUtils.showCrouton(getActivity(), "限购" + mEntity.data.singleNum + "套");
                    return;
                }

                if (!TextUtils.isEmpty(num)) {
                    int i = Integer.parseInt(num);
                    activityProductDetailNum.setText(String.valueOf(i + 1));
                } else {
                    activityProductDetailNum.setText("1");
                }
                num = activityProductDetailNum.getText().toString();
                refreshPrice();
                break;
            case R.id.tv_confirm_order:
                num = activityProductDetailNum.getText().toString();
                // An empty quantity or exactly "0" is rejected before anything is sent.
                if (TextUtils.isEmpty(num) || TextUtils.equals(num, "0")) {
                    UiUtils.showCrouton(getActivity(), "请输入商品数量");
                    return;
                }
                // Adds up the remaining counts of the selected rules; since a tap never selects a
                // rule with a count of 0, a total of 0 means no rule is selected.
                if (TextUtils.equals("0", mEntity.data.ruleType)) {
                    int totalStepCount = 0;
                    for (int i = 0; i < stepsList.size(); i++) {
                        if (stepsList.get(i).isSelected) {
                            totalStepCount = totalStepCount + Integer.parseInt(stepsList.get(i).ruleResidueCount);
                        }
                    }
                    if (totalStepCount == 0) {
                        UiUtils.showCrouton(getActivity(), "请选择一个套餐");
                        return;
                    }
                }
                // Repricing here makes the money parameter match the quantity that was just read
                // into num.
                refreshPrice();
                requestOrderConfirm();
                break;
        }
    }

    /**
     * 请求订单确认信息接口
     */
    private void requestOrderConfirm() {
        // Sends activityId, ruleId (only for ruleType "0"), buyCount from num and money taken from
        // the displayed price text, so money carries exactly what refreshPrice wrote; on success
        // the response is passed to the settle screen as the "entity" extra.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("activityId", mEntity.data.id);
        if (TextUtils.equals("0", mEntity.data.ruleType)) {
            params.put("ruleId", mRuleId);
        }
        params.put("buyCount", num);
        params.put("money", tvPriceCurrent.getText().toString());
        API.ApiPlatHDConfirm apiOrderConfirm = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiPlatHDConfirm.class);
        apiOrderConfirm.getCall(params).enqueue(new MyRetrfitCallback<PlatOrderConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PlatOrderConfirmRespEntity entity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), PlatTcOrderSettleActivity.class);
                intent.putExtra("entity", entity);
                // This screen stays open behind the settle screen; it closes when a FINISH_TAG
                // event is posted.
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * Receives every String posted on the default EventBus; any other tag is ignored.
     */
    @Subscribe
    public void onEvent(String tag) {
        if (TextUtils.equals(tag, FINISH_TAG))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user pick coupons from a list passed in through setArguments, checks each pick against
 * order limits, then posts the totals on EventBus and finishes the host activity. setArguments
 * fills the shared fields (flList, totalPriceCp, totalPrice, amt, prosToFls). initView then builds
 * the list and wires a tap callback and a submit listener, both of which change the isChoose flags
 * and running totals in those fields. Taps are routed by platType and type: PLAT entries are a
 * single exclusive choice, M entries are limited by product value and an overall deduction ratio,
 * and P entries by case counts. setArguments has to run before the view is created; otherwise
 * flList is still the initial empty list and nothing is shown.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.FillOrderFlAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用代做可用
 */
public class UseFlFragment extends BaseHttpFragment {

    private ListView yhqListView;
    private Button selectYhqSub;
    /**
     * Percentage read from preferences in initView; it is divided by 100 to get the share of
     * totalPriceCp that M coupons may cover.
     */
    private float rebateUseRatio;
    /**
     * Order total taken from the "totlePrice" argument; it stays fixed after setArguments and is
     * the baseline for every limit check.
     */
    private double totalPriceCp;
    //已选中的券数量
    private int amt;
    private String goodsType;
    private String gsbType;
    private TextView tv_no_data;
    /**
     * Replaced by the serialized "key" argument in setArguments; the isChoose flags on its entries
     * are the selection state the submit button reads.
     */
    private ArrayList<CouponsFlEntity.Fl> flList = new ArrayList<>();
    /**
     * Limit on amt: a tap that would raise amt above this value is refused with a message.
     */
    private int maxAmt = 20;
    /**
     * Running remaining amount kept as a string, starting from the "useRuleValue" argument.
     * Selecting a coupon lowers it and deselecting raises it, and it is parsed again on every tap,
     * with empty or null treated as "0.00".
     */
    private String totalPrice;
    /**
     * Sum of every selected non-PLAT entry, rebuilt from zero on each M tap.
     */
    private double selectPrice = 0;
    /**
     * Amount of the selected PLAT entry with its last character removed, or "0.0" after that entry
     * is deselected; it is sent only with the G_M event.
     */
    private String platPrice = "";
    /**
     * Order product lines parsed from the "pros" JSON argument; it stays null when that argument
     * is empty, which is why the loops check it before using it.
     */
    private List<FillOrderEntity.ProsToFl> prosToFls;
    private int lastSelectPosition;

    /**
     * Does nothing; all data arrives through setArguments.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to container here.
        return inflater.inflate(R.layout.fragment_use_fl_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        yhqListView = (ListView) view.findViewById(R.id.yhq_list_view);
        selectYhqSub = (Button) view.findViewById(R.id.select_yhq_sub);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // Reading preferences and building the adapter need an attached activity; if it is
        // missing, only the widget lookups above take effect.
        if (isAdded() && getActivity() != null) {
            // The default "0" gives a ratio of 0. Then directCouponRatio is 0 and an M coupon
            // passes only if the remaining amount after it is still at least the full total. With
            // a total of 100 and a ratio of 30, the remaining amount after the coupon must stay at
            // or above 70.
            rebateUseRatio = Float.parseFloat(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0"));
            showNoDataHint();
            // The list and submit button are set up only when there are entries; otherwise only
            // the no-data hint is visible.
            if (flList != null && flList.size() > 0) {
                selectYhqSub.setVisibility(View.VISIBLE);
                isHaveChoose();
                // The callbacks below change isChoose on flList entries and then call
                // notifyDataSetChanged so the rows show the new flags.
                final FillOrderFlAdapter adapter = new FillOrderFlAdapter(getActivity(), R.layout.list_item_fillorder_fl, flList, "可用");
                yhqListView.setAdapter(adapter);
                //初始化平台费用
                for (int i = 0; i < flList.size(); i++) {
                    if (flList.get(i).isChoose) {
                        if (flList.get(i).platType.equals("PLAT")) {
                            //给平台费用赋值
                            platPrice = TextUtils.isEmpty(flList.get(i).amt) ? "0.00" : flList.get(i).amt.substring(0, flList.get(i).amt.length() - 1);
                        }
                    }
                }

                adapter.setCallBack(new FillOrderFlAdapter.CallBack() {
                    @Override
                    public void layoutOnclick(CouponsFlEntity.Fl fl, final int position) {
                        // Checked again on each tap because a tap can arrive after the fragment
                        // has been detached.
                        if (UseFlFragment.this.isAdded() && getActivity() != null) {
                            // PLAT entries toggle like radio buttons and never change amt, so they
                            // do not count toward maxAmt.
                            if (fl.platType.equals("PLAT")) {
                                //再次点击已选中的券则取消选择
                                if (flList.get(position).isChoose) {
                                    flList.get(position).isChoose = false;
                                    platPrice = "0.0";
                                } else {//取消后重新选择
                                    flList.get(position).isChoose = true;
                                    platPrice = flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1);
                                }
                                // Clears every other PLAT entry so that at most one PLAT entry
                                // stays selected.
                                for (int i = 0; i < flList.size(); i++) {
                                    if (flList.get(i).platType.equals("PLAT") && i != position) {
                                        flList.get(i).isChoose = false;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                double isSelectPrice = 0.00;
                                for (int i = 0; i < flList.size(); i++) {
                                    if (flList.get(i).isChoose && TextUtils.equals("M", flList.get(i).type) && !flList.get(i).platType.equals("PLAT")) {
                                        isSelectPrice = !TextUtils.isEmpty(flList.get(i).amt) ? Double.parseDouble(flList.get(i).amt.substring(0, flList.get(i).amt.length() - 1)) : 0.00;
                                    }
                                }

                                if (TextUtils.equals("M", flList.get(position).type)) {//抵金券
                                    // Rebuilt from scratch over all selected non-PLAT entries, and
                                    // totalPrice is then reset to totalPriceCp minus this sum.
                                    // With a total of 100 and selected amounts 20 and 10,
                                    // totalPrice becomes "70.0" whatever it held before.
                                    selectPrice = 0;
                                    for (int i = 0; i < flList.size(); i++) {
                                        if (flList.get(i).isChoose && !flList.get(i).platType.equals("PLAT")) {
                                            selectPrice = selectPrice + Double.parseDouble(TextUtils.isEmpty(flList.get(i).amt) ? "0.00" : flList.get(i).amt.substring(0, flList.get(i).amt.length() - 1));
                                        }
                                    }
                                    //剩余的抵金券，判断是否可用
                                    totalPrice = String.valueOf(totalPriceCp - selectPrice);
                                    // Deselecting adds the coupon's amount back and lowers amt.
                                    // With totalPrice "70.0" and a coupon of 20, the result is
                                    // "90.0".
                                    if (flList.get(position).isChoose) {
                                        flList.get(position).isChoose = false;
                                        totalPrice = Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) + Double.parseDouble(!TextUtils.isEmpty(flList.get(position).amt) ? flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1) : "0.00") + "";
                                        amt--;
                                        D.loge("com.veltanex", "UseFlFragment,已选中的代金券+产品券数量===>" + amt);
                                        adapter.notifyDataSetChanged();
                                    } else if (amt + 1 > maxAmt) {
                                        UiUtils.showCrouton(getActivity(), "一个订单最多可使用20张券");
                                        return;
                                    } else {
                                        //判断金额是否一致
                                        if (!TextUtils.isEmpty(flList.get(position).proId) && !TextUtils.isEmpty(flList.get(position).skuName)) {
                                            double prosPrice = 0;
                                            //查询订单中，该商品的金额
                                            for (int i = 0; prosToFls != null && i < prosToFls.size(); i++) {
                                                if (TextUtils.equals(flList.get(position).proId, prosToFls.get(i).id) && !flList.get(position).platType.equals("PLAT")) {
                                                    int num = Integer.parseInt(TextUtils.isEmpty(prosToFls.get(i).num) ? "0" : prosToFls.get(i).num);
                                                    double aDouble = Double.parseDouble(TextUtils.isEmpty(prosToFls.get(i).price) ? "0.00" : prosToFls.get(i).price);
                                                    //总金额
                                                    prosPrice = num * aDouble;
                                                }
                                            }
                                            //判断该商品已选择的金额
                                            double price = 0;
                                            // Adds up the amounts of selected non-PLAT entries for
                                            // the same product; the tapped entry is not selected
                                            // yet, so it is not included.
                                            for (int i = 0; i < flList.size(); i++) {
                                                //该商品的产品券的金额
                                                if (TextUtils.equals(flList.get(i).proId, flList.get(position).proId)) {
                                                    if (flList.get(i).isChoose) {
                                                        if (!flList.get(i).platType.equals("PLAT")) {
                                                            double s = Double.parseDouble(TextUtils.isEmpty(flList.get(i).amt) ? "0.00" : flList.get(i).amt.substring(0, flList.get(i).amt.length() - 1));
                                                            price += s;
                                                        }
                                                    }
                                                }
                                            }

                                            //再次点击时，不能大于订单中的商品金额
                                            if (prosPrice - price >= Double.parseDouble(TextUtils.isEmpty(flList.get(position).amt) ? "0.00" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1))) {//产品券
                                                //抵扣金额不能大于订单金额
                                                float v = rebateUseRatio / 100;
                                                String isNeedCalcDirectCouponRatio = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_NEED_CALC_DIRECT_COUPON_RATIO, "1");
                                                float directCouponRatio = (float) (totalPriceCp * v);
                                                // Overall limit: the remaining amount minus this
                                                // coupon must stay at or above totalPriceCp × (1 −
                                                // ratio). With a total of 200, a 50% ratio and 130
                                                // remaining, a coupon of 40 passes (90 ≥ 100 is
                                                // false, so it is actually refused), while a coupon
                                                // of 30 gives 100 ≥ 100 and passes.
                                                if ((Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) - (Double.parseDouble(TextUtils.isEmpty(flList.get(position).amt) ? "0.00" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1)))) >= (totalPriceCp - directCouponRatio)) {
                                                    flList.get(position).isChoose = true;
                                                    // On success the coupon amount is subtracted from
                                                    // totalPrice and amt goes up by one.
                                                    totalPrice = Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) - Double.parseDouble(!TextUtils.isEmpty(flList.get(position).amt) ? flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1) : "0.00") + "";
                                                    amt++;
                                                    D.loge("com.veltanex", "UseFlFragment,已选中的代金券+产品券数量===>" + amt);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    // The message includes the percentage only when the
                                                    // ratio is below 100%.
                                                    if (v < 1) {
                                                        UiUtils.showCrouton(getActivity(), "抵扣金额不能大于订单金额的" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0") + "%");
                                                    } else {
                                                        UiUtils.showCrouton(getActivity(), "抵扣金额不能大于订单金额");
                                                    }
                                                }
                                            } else {
                                                UiUtils.showCrouton(getActivity(), "定向代金券抵扣金额不能大于对应商品金额");
                                            }


                                        } else {//抵金券
                                            // Not tied to a product, so only the overall ratio
                                            // limit applies.
                                            float v = rebateUseRatio / 100;
                                            float directCouponRatio = (float) (totalPriceCp * v);
                                            if ((Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) - (Double.parseDouble(TextUtils.isEmpty(flList.get(position).amt) ? "0.00" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1)))) >= (totalPriceCp - directCouponRatio)) {
                                                flList.get(position).isChoose = true;
                                                totalPrice = Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) - Double.parseDouble(!TextUtils.isEmpty(flList.get(position).amt) ? flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1) : "0.00") + "";
                                                amt++;
                                                D.loge("com.veltanex", "UseFlFragment,已选中的代金券+产品券数量===>" + amt);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                // Same choice of message as above, here tested on
                                                // the raw percentage.
                                                if (rebateUseRatio < 100) {
                                                    UiUtils.showCrouton(getActivity(), "抵扣金额不能大于订单金额的" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.REBATE_USE_RATIO, "0") + "%");
                                                } else {
                                                    UiUtils.showCrouton(getActivity(), "抵扣金额不能大于订单金额");
                                                }
                                            }
                                        }
                                    }
                                } else if(TextUtils.equals("P", flList.get(position).type)){//产品卷
                                    //点击的产品券
                                    if (flList.get(position).isChoose) {
                                        double selectPrice = 0;
                                        //点击当前的券所对应的商品，计算该商品的金额
                                        for (int i = 0; prosToFls != null && i < prosToFls.size(); i++) {
                                            if (TextUtils.equals(flList.get(position).proId, prosToFls.get(i).id)) {
                                                //抵扣的箱数
                                                int num = Integer.parseInt(TextUtils.isEmpty(flList.get(position).amt) ? "0" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1));
                                                //商品金额
                                                selectPrice = num * Double.parseDouble(TextUtils.isEmpty(prosToFls.get(i).price) ? "0" : prosToFls.get(i).price);
                                            }
                                        }
                                        totalPrice = Double.parseDouble(!TextUtils.isEmpty(totalPrice) ? totalPrice : "0.00") + selectPrice + "";
                                        flList.get(position).isChoose = false;
                                        amt--;
                                        D.loge("com.veltanex", "UseFlFragment,已选中的代金券+产品券数量===>" + amt);
                                        adapter.notifyDataSetChanged();
                                    } else if (amt+1 > maxAmt) {
                                        UiUtils.showCrouton(getActivity(), "一个订单最多可使用20张券");
                                        return;
                                    } else {
                                        //判断用过的箱数
                                        int selectNum = 0;
                                        for (int i = 0; i < flList.size(); i++) {
                                            //同一个产品的产品券
                                            if (TextUtils.equals(flList.get(i).proId, flList.get(position).proId)) {
                                                if (flList.get(i).isChoose) {
                                                    int num = Integer.parseInt(TextUtils.isEmpty(flList.get(i).amt) ? "0" : flList.get(i).amt.substring(0, flList.get(i).amt.length() - 1));
                                                    selectNum += num;
                                                }
                                            }
                                        }
                                        //判断产品的数量，和抵扣的数量
                                        if (prosToFls != null && prosToFls.size() > 0) {
                                            double price = 0;
                                            int pronum = 0;
                                            // Reads the purchased case count and this coupon's
                                            // value (cases × unit price) from the matching order
                                            // line; if several lines match, the last one wins.
                                            for (int i = 0; i < prosToFls.size(); i++) {
                                                if (TextUtils.equals(flList.get(position).proId, prosToFls.get(i).id)) {
                                                    pronum = Integer.parseInt(TextUtils.isEmpty(prosToFls.get(i).num) ? "0" : prosToFls.get(i).num);
                                                    price = Integer.parseInt(TextUtils.isEmpty(flList.get(position).amt) ? "0" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1)) * Double.parseDouble(TextUtils.isEmpty(prosToFls.get(i).price) ? "0" : prosToFls.get(i).price);
                                                }
                                            }
                                            //产品数量-已使用数量 >= 可用数量
                                            if ((pronum - selectNum) >= Integer.parseInt(TextUtils.isEmpty(flList.get(position).amt) ? "0" : flList.get(position).amt.substring(0, flList.get(position).amt.length() - 1))) {//产品券
                                                //点击后的总金额，是否大于点击产品券后的剩余额
                                                double v = Double.parseDouble(TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice) - price;
                                                // The coupon's value must not push the remaining
                                                // amount below zero.
                                                if ( v >= 0) {
                                                    flList.get(position).isChoose = true;
                                                    totalPrice = Double.parseDouble(!TextUtils.isEmpty(totalPrice) ? totalPrice : "0.00") - price + "";
                                                    amt++;
                                                    D.loge("com.veltanex", "UseFlFragment,已选中的代金券+产品券数量===>" + amt);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    UiUtils.showCrouton(getActivity(), "抵扣金额不能大于订单金额");
                                                }
                                            } else {
                                                UiUtils.showCrouton(getActivity(), "抵扣箱数不能大于购买箱数");
                                            }

                                        } else {
                                            // Without product lines no P coupon can be checked, so
                                            // the tap is refused.
                                            UiUtils.showCrouton(getActivity(), "商品列表为空");
                                        }

                                    }
                                    D.loge("com.veltanex", "剩余金额=" + totalPrice);
                                }
                            }
                        }
                    }

                    @Override
                    public void detailLayoutOnclick(CouponsFlEntity.Fl fl) {

                    }
                });
                selectYhqSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is posted and the activity stays open when the list is empty or
                        // null.
                        if (flList != null && flList.size() > 0) {
                            // For gsbType "M", ids collects every selected entry, PLAT entries
                            // included. price sums only the selected M entries that are not PLAT.
                            if (TextUtils.equals("M", gsbType)) {
                                double price = 0;
                                String ids = "";
                                for (int i = 0; i < flList.size(); i++) {
                                    if (flList.get(i).isChoose) {
                                        // Each id is followed by a comma; the trailing comma is
                                        // removed when the event is built.
                                        ids = ids + flList.get(i).id + ",";
                                        if (TextUtils.equals("M", flList.get(i).type) && !TextUtils.equals(flList.get(i).platType, "PLAT")) {
                                            String amt = flList.get(i).amt;
                                            String replace = !TextUtils.isEmpty(amt) ? flList.get(i).amt.substring(0, amt.length() - 1) : "0.00";
                                            double v = Double.parseDouble(replace);
                                            price += v;

                                        }
                                    }
                                }
                                //券标识：金抵金 G_M
                                EventBus.getDefault().post(new FirstEvent(new DecimalFormat("#0.00").format(price), "G_M",
                                        !TextUtils.isEmpty(ids)?ids.substring(0, ids.length() - 1):ids, platPrice, getIsColaBool()));
                            } else {
                                // Any gsbType other than "M" takes this branch and reports the
                                // value of the covered products instead of the coupon amounts.
                                String ids = "";
                                //拼接已选券的id
                                for (int i = 0; i < flList.size(); i++) {
                                    if (flList.get(i).isChoose) {
                                        ids = ids + flList.get(i).id + ",";
                                    }
                                }
                                double prosPrice = 0;
                                //金额抵金品计算
                                if (prosToFls != null && prosToFls.size() > 0) {
                                    // For each order line, every selected entry with a matching
                                    // proId adds its case count × the line's unit price. Two cases
                                    // at 15.5 plus one case at 8 give 39.00.
                                    for (int i = 0; i < prosToFls.size(); i++) {
                                        //订单中的商品已被选择则加上券中的所使用金额
                                        for (int j = 0; j < flList.size(); j++) {
                                            if (TextUtils.equals(prosToFls.get(i).id, flList.get(j).proId) && flList.get(j).isChoose) {
                                                String amt = flList.get(j).amt;
                                                String substring = !TextUtils.isEmpty(amt) ? flList.get(j).amt.substring(0, flList.get(j).amt.length() - 1) : "0";
                                                int num = Integer.parseInt(substring);
                                                String price = !TextUtils.isEmpty(prosToFls.get(i).price) ? prosToFls.get(i).price : "0";
                                                double v = num * Double.parseDouble(price);
                                                prosPrice += v;
                                            }
                                        }
                                    }
                                }
                                //券标识：金抵品 G_P
                                EventBus.getDefault().post(new FirstEvent(new DecimalFormat("#0.00").format(prosPrice), "G_P",
                                        !TextUtils.isEmpty(ids)?ids.substring(0, ids.length() - 1):ids, "", getIsColaBool()));
                            }
                            // The host activity is closed right after posting.
                            getActivity().finish();
                        }
                    }
                });
            }
        }
    }

    private boolean getIsColaBool() {
        // Returns true only when goodsType is exactly "COLA"; empty, "PLAT" and every other value
        // give false.
        if (TextUtils.isEmpty(goodsType)) {
            return false;
        } else if (TextUtils.equals(goodsType, "PLAT")) {
            return false;
        } else if (TextUtils.equals(goodsType, "COLA")) {
            return true;
        }
        return false;
    }


    /**
     * 提交按钮设为可用
     */
    private void isHaveChoose() {
        // Called whenever the list has entries, whether or not any entry is selected, so submit is
        // possible with no selection.
        selectYhqSub.setBackgroundResource(R.color.comment_text_color_red);
        selectYhqSub.setClickable(true);
        selectYhqSub.setEnabled(true);
    }


    @Override
    public void setArguments(Bundle args) {
        // With null args, every field keeps its previous value.
        super.setArguments(args);
        if (args != null) {
            // If "key" is absent, flList becomes null; initView and the submit listener both check
            // for null before using it.
            flList = (ArrayList) args.getSerializable("key");
            //订单中的商品总金额
            totalPriceCp = TextUtils.isEmpty(args.getString("totlePrice")) ? 0 : Float.parseFloat(args.getString("totlePrice"));
            //使用规则算出的值
            totalPrice = args.getString("useRuleValue");
            //金券类型：M：抵金券；P：抵品券
            gsbType = args.getString("GSB_TYPE");
            //商品类型：COLA：抵COLA；PLAT：抵平台费，其他：抵普通商品
            goodsType = args.getString("GOODS_TYPE");
            //已选中的券数量
            amt = Integer.parseInt(TextUtils.isEmpty(args.getString("amt")) ? "0" : args.getString("amt"));
            // Only parsed when non-empty, so prosToFls stays null otherwise.
            if (!TextUtils.isEmpty(args.getString("pros"))) {
                prosToFls = new Gson().fromJson(args.getString("pros"), new TypeToken<List<FillOrderEntity.ProsToFl>>() {
                }.getType());
            }
        }

    }

    private void showNoDataHint() {
        // Shows the hint exactly when there is nothing to list, including when flList is null.
        if (flList != null && flList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Renders each order group into one row of a BaseQuickAdapter and branches on the group's type.
 * "PLAT" groups show platform voucher state. Other groups show first-party voucher and
 * product-coupon deductions, a red packet and pay-option radios. Adapter-wide fields set by the
 * host (pay type value, coupon-selected flag, expand state) steer every bind, and two lists build
 * up per-company coupon ids and remarks across binds. Each bind pushes results back through
 * listeners, and a text watcher that is swapped on each bind writes remark edits straight into the
 * bound data item.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.PlatCouponIdBean;
import com.veltanex.leyou_shop.feas.network.bean.PlatOrderRemarkBean;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Binds one order group per row: PLAT rows show platform coupons, all other types show cola
 * discounts and pay options. Every bind adds or replaces one coupon-id entry per company (PLAT
 * only) and appends one remark entry, so clearList must run before a full rebind.
 */
public class OrderInfoAdapter extends BaseQuickAdapter<OrderInfoEntity.OrderInfoData.AllGoodsListDTO, BaseViewHolder> {

    /**
     * Compared against "ONLINE" when a non-PLAT row with two or more pay types binds. "ONLINE"
     * checks the option labelled 线上支付, and any other value, null included, checks 货到付款.
     */
    private String colaPayTypeValue;
    private String colaRemark;
    /**
     * Holds the selectVoucher of the most recently bound non-PLAT row and stays null until the
     * first such bind. Every bind reports it to onColaCouponClick, so a PLAT row bound after a
     * cola row reports that cola row's value.
     */
    private String coupons;
    private String cpjIdsCola;
    /**
     * Adapter-wide, not per row. When true, each cola row with usable vouchers shows the count of
     * selectVoucher entries as selected. When false, it shows the count of canUseVoucher entries
     * as available.
     */
    private boolean isSelect;
    /**
     * Keyed by brandCompanyId through the lookup in convert. The same instance is handed to
     * onPlatCouponClick, so a listener holding it sees later binds replace or add entries.
     */
    private final List<PlatCouponIdBean> platCouponIdList = new ArrayList<>();
    /**
     * Gains one entry on every bind, PLAT or not, including rebinds of the same item, until
     * clearList empties it.
     */
    private final List<PlatOrderRemarkBean> platOrderRemarkBeans = new ArrayList<>();
    private final Context mContext;
    /**
     * Starts true, so rows with two pay types hide the second one behind the more link. The first
     * tap on any row's link sets it false, and from then on every row binds with both options
     * visible.
     */
    private boolean isShowPayListMore = true;

    public interface OnCouponBackListener {
        void onColaCouponClick(String coupons, String cpjIds, int position);
        void onPlatCouponClick(List<PlatCouponIdBean> couponIdBeans, int position);
    }

    public interface OnRadioCheckListener{
        void onRadioCheck(String payName, boolean userClick);
    }
    public interface OnCouponCheckListener {
        void onColaClick(String type, int position);

        void onPlatClick(String type, int position);
    }

    public interface OnAccOpenListener{
        void accOpen();
    }

    private OnCouponBackListener onCouponBackListener;
    private OnRadioCheckListener onRadioCheckListener;
    private OnCouponCheckListener onCouponCheckListener;
    private OnAccOpenListener accOpenListener;

    public OrderInfoAdapter(Context context) {
        super(R.layout.item_order_info_layout);
        this.mContext = context;
    }

    /**
     * Only stores the value for later binds and redraws nothing, so the radio icons change only
     * when rows are bound again.
     */
    public void changeColaPayTypeValue(String name){
        this.colaPayTypeValue = name;
    }

    /**
     * The coupon list given earlier to onPlatCouponClick is this same object, so the listener sees
     * it emptied as well.
     */
    public void clearList(){
        platCouponIdList.clear();
        platOrderRemarkBeans.clear();
    }

    public void setOnCouponBackListener(OnCouponBackListener onCouponBackListener) {
        this.onCouponBackListener = onCouponBackListener;
    }

    /**
     * The radio listener is called without a null check while non-PLAT rows bind and when pay
     * options are tapped, so it has to be set before such rows are bound.
     */
    public void setOnRadioCheckListener(OnRadioCheckListener onRadioCheckListener) {
        this.onRadioCheckListener = onRadioCheckListener;
    }

    /**
     * Called without a null check when any coupon status view is tapped, so it must be set before
     * rows can be tapped.
     */
    public void setOnCouponCheckListener(OnCouponCheckListener onCouponCheckListener) {
        this.onCouponCheckListener = onCouponCheckListener;
    }

    public void setOnAccOpen(OnAccOpenListener accOpenListener) {
        this.accOpenListener = accOpenListener;
    }

    /**
     * Only stored; rows switch between the selected and available wording after they bind again.
     */
    public void changeCouponStatus(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Runs for every row bind, including when a recycled view is reused for another item, so each
     * branch sets its visibilities and listeners explicitly. The adapter's lists, the preferences
     * and the listeners are touched on each of these calls.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity.OrderInfoData.AllGoodsListDTO orderInfoEntity) {
        // 公司名称/品类名称
        helper.setText(R.id.title_text, orderInfoEntity.title);
        // 商品合计
        helper.setText(R.id.tv_pro_total, orderInfoEntity.totlePrice);

        ListView orderProList = helper.getView(R.id.order_pro_list);
        ListView orderFreeProList = helper.getView(R.id.order_free_pro_list);
        ListView orderFreeStockShortageList = helper.getView(R.id.order_free_stock_shortage_list);
        // 第三方优惠券均摊金额
        TextView djqMoneyTvPlat = helper.getView(R.id.tv_djq_money_plat);
        //第一方优惠券均摊
        TextView djqMoneyTvCola = helper.getView(R.id.tv_djq_money_cola);
        //第一方产品券扣除
        TextView cpjMoneyTvCola = helper.getView(R.id.tv_cpj_money_cola);
        //选择线上支付
        LinearLayout llPay1 = helper.getView(R.id.ll_pay_1);
        ImageView ivPay1 = helper.getView(R.id.iv_pay_1);
        TextView tvPay1 = helper.getView(R.id.tv_pay_1);
        //选择货到付款
        LinearLayout llPay2 = helper.getView(R.id.ll_pay_2);
        ImageView ivPay2 = helper.getView(R.id.iv_pay_2);
        TextView tvPay2 = helper.getView(R.id.tv_pay_2);
        //推荐Tag
        TextView tvRecmTag = helper.getView(R.id.tv_recm_tag);
        // 开户提示
        TextView tvAccOpenTip = helper.getView(R.id.tv_acc_open_tip);
        //更多支付方式
        TextView tvCheckMore = helper.getView(R.id.tv_check_more);
        //去开户
        TextView tvGoToAccOpen = helper.getView(R.id.tv_go_to_acc_open);

        // 赠品标题
        TextView zpTitleTv = helper.getView(R.id.zp_title_tv);
        // The gift title shows when either gift list is non-empty, even if the other is null. Each
        // list below is then shown or hidden on its own.
        if ((orderInfoEntity.freePros != null && orderInfoEntity.freePros.size() > 0) ||
                (orderInfoEntity.freeGoodsStockDetail != null && orderInfoEntity.freeGoodsStockDetail.size() > 0)) {
            zpTitleTv.setVisibility(View.VISIBLE);
        } else {
            zpTitleTv.setVisibility(View.GONE);
        }
        if (orderInfoEntity.freePros != null && orderInfoEntity.freePros.size() > 0) {
            orderFreeProList.setVisibility(View.VISIBLE);
            // A new inner adapter is built on each bind, so the nested ListView shows the item now
            // bound to this recycled row.
            orderFreeProList.setAdapter(new OrderInfoFreeProAdapter(mContext, orderInfoEntity.freePros));
        } else {
            orderFreeProList.setVisibility(View.GONE);
        }

        if (orderInfoEntity.freeGoodsStockDetail != null && orderInfoEntity.freeGoodsStockDetail.size() > 0) {
            orderFreeStockShortageList.setVisibility(View.VISIBLE);
            orderFreeStockShortageList.setAdapter(new OrderFreeStockShortageListAdapter(mContext, orderInfoEntity.freeGoodsStockDetail));
        } else {
            orderFreeStockShortageList.setVisibility(View.GONE);
        }

        // 商品列表
        OrderInfoProAdapter orderInfoProAdapter = new OrderInfoProAdapter(mContext, orderInfoEntity.pros);
        orderProList.setAdapter(orderInfoProAdapter);
        // TextUtils.equals returns false for a null type, so such groups take the cola branch.
        if (TextUtils.equals(orderInfoEntity.type, "PLAT")) {// 第三方平台订单
            //隐藏代收款和租户优惠说明文字
            helper.setGone(R.id.dss_pro_discount, false);
            helper.setGone(R.id.plat_order_detail_bottom, true);

            PlatCouponIdBean platCouponIdBean = new PlatCouponIdBean();
            platCouponIdBean.brandCompanyId = orderInfoEntity.brandCompanyId;
            // An empty id string is sent as "x", so every PLAT row always has exactly one entry.
            platCouponIdBean.brandCouponId = (TextUtils.isEmpty(orderInfoEntity.platCouponIds)) ? "x" : orderInfoEntity.platCouponIds;
            // A linear search by company id with Objects.equals, so two groups with null ids count
            // as the same company. A match is overwritten, so rebinding a company replaces its
            // entry instead of duplicating it.
            int existingIndex = -1;
            for (int i = 0; i < platCouponIdList.size(); i++) {
                if (Objects.equals(platCouponIdList.get(i).brandCompanyId, platCouponIdBean.brandCompanyId)) {
                    existingIndex = i;
                    break;
                }
            }
            if (existingIndex >= 0) {
                platCouponIdList.set(existingIndex, platCouponIdBean);
            } else {
                platCouponIdList.add(platCouponIdBean);
            }
            // 代金券均摊金额
            if (PriceTool.strToPriceDouble(orderInfoEntity.platCuPrice) > 0) {
                helper.setGone(R.id.djq_money_layout_plat, true);
                PriceTool.scaleFormatMinus(orderInfoEntity.platCuPrice, djqMoneyTvPlat);
            } else {
                helper.setGone(R.id.djq_money_layout_plat, false);
            }
            // 代金券可用张数展示
            if (orderInfoEntity.platCouponCount > 0) {
                helper.setText(R.id.tv_djq_plat_status, "已选" + orderInfoEntity.platCouponCount + "张");
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.common_red));
            } else if (orderInfoEntity.platCouponxCount > 0) {
                helper.setText(R.id.tv_djq_plat_status, "可选" + orderInfoEntity.platCouponxCount + "张");
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
                helper.setText(R.id.tv_djq_plat_status, "暂无可用");
            }
        } else {// cola 订单
            //租户返利使用系数
            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.REBATE_USE_RATIO, (TextUtils.isEmpty(orderInfoEntity.rebateUseRatio) ? "0" : orderInfoEntity.rebateUseRatio));
            // The rebate ratio saved just above is written on every non-PLAT bind, so the stored
            // value is the last bound cola row's, with an empty ratio stored as "0".
            helper.setGone(R.id.dss_pro_discount, true);
            helper.setGone(R.id.plat_order_detail_bottom, false);
            // 代收款（商品金额）
            helper.setText(R.id.coke_pro_count, (TextUtils.isEmpty(orderInfoEntity.totleProAmt) ? "" : orderInfoEntity.totleProAmt));
            // 赠送金额
            helper.setText(R.id.gift_pro_count, (TextUtils.isEmpty(orderInfoEntity.totleFreeProAmt) ? "" : orderInfoEntity.totleFreeProAmt));
            // 卖赠券金额
            helper.setText(R.id.tickets_count, (TextUtils.isEmpty(orderInfoEntity.totleFreeGsbAmt) ? "" : orderInfoEntity.totleFreeGsbAmt));
            // 返利金额
            helper.setText(R.id.rebate_count, "");
            // 第一方优惠券
            coupons = orderInfoEntity.selectVoucher;
            // Counts are the number of comma-separated entries: a selectVoucher of "a,b,c" shows
            // 已选3张.
            if (!TextUtils.isEmpty(orderInfoEntity.canUseVoucher)) {
                if (isSelect) {
                    helper.setText(R.id.tv_djq_cola_status, "已选" + orderInfoEntity.selectVoucher.split(",").length + "张");
                    helper.setGone(R.id.djq_money_layout_cola, true);
                } else {
                    helper.setText(R.id.tv_djq_cola_status, "可选" + orderInfoEntity.canUseVoucher.split(",").length + "张");
                    helper.setGone(R.id.djq_money_layout_cola, false);
                }
                helper.setTextColor(R.id.tv_djq_cola_status, ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                helper.setTextColor(R.id.tv_djq_cola_status, ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
                helper.setText(R.id.tv_djq_cola_status, "暂无可用");
            }

            // 产品券可用张数展示
            if (orderInfoEntity.prebateCount > 0) {
                helper.setText(R.id.product_coupon_cola, "已选" + orderInfoEntity.prebateCount + "张");
                helper.setTextColor(R.id.product_coupon_cola, ContextCompat.getColor(mContext, R.color.common_red));
                helper.setGone(R.id.cpj_layout_cola, true);
            } else if (orderInfoEntity.prebatekxCount > 0) {
                helper.setText(R.id.product_coupon_cola, "可选" + orderInfoEntity.prebatekxCount + "张");
                helper.setTextColor(R.id.product_coupon_cola, ContextCompat.getColor(mContext, R.color.common_red));
                helper.setGone(R.id.cpj_layout_cola, false);
            } else {
                helper.setTextColor(R.id.product_coupon_cola, ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
                helper.setText(R.id.product_coupon_cola, "暂无可用");
            }

            // 业云红包优惠显示/隐藏
            if (PriceTool.strToPriceDouble(orderInfoEntity.bonusAmount) > 0) {
                // Shown only when bonusAmount parses above zero. The amount is printed as its raw
                // string after ¥, so "5.00" becomes ¥5.00.
                helper.setGone(R.id.ll_yeyun_redpocket, true);
                helper.setTextColor(R.id.tv_yeyun_red_amount, ContextCompat.getColor(mContext, R.color.btn_red));
                helper.setText(R.id.tv_yeyun_red_amount, "¥" + orderInfoEntity.bonusAmount);
            } else {
                helper.setGone(R.id.ll_yeyun_redpocket, false);
            }
            //设置支付方式
            if (orderInfoEntity.payType.size() > 1) {
                // With two or more pay types only the first two are shown. payType must be
                // non-null, and in the single-type branch below non-empty, since get(0) is read
                // without checks.
                llPay1.setVisibility(View.VISIBLE);
                if (isShowPayListMore) {
                    llPay2.setVisibility(View.GONE);
                    tvCheckMore.setVisibility(View.VISIBLE);
                } else {
                    llPay2.setVisibility(View.VISIBLE);
                    tvCheckMore.setVisibility(View.GONE);
                }
                tvAccOpenTip.setVisibility(View.GONE);
                tvGoToAccOpen.setVisibility(View.GONE);
                tvRecmTag.setVisibility(View.GONE);
                // The tap expands this row in place and clears the shared flag so rows bound later
                // keep both options visible. Rows already on screen change only when they are
                // rebound.
                tvCheckMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvCheckMore.setVisibility(View.GONE);
                        llPay2.setVisibility(View.VISIBLE);
                        isShowPayListMore = false;
                    }
                });
                tvPay1.setText(orderInfoEntity.payType.get(0).key);
                tvPay2.setText(orderInfoEntity.payType.get(1).key);
                // The checked icon follows the label, not the position. With colaPayTypeValue
                // "ONLINE" and keys [货到付款, 线上支付], the second icon is checked. The host is then
                // told the current choice with userClick false, once per bind.
                if (TextUtils.equals(colaPayTypeValue, "ONLINE")) {
                    if (TextUtils.equals(tvPay1.getText().toString(), "线上支付")) {
                        ivPay1.setImageResource(R.mipmap.select_true);
                        ivPay2.setImageResource(R.mipmap.select_un);
                    } else {
                        ivPay1.setImageResource(R.mipmap.select_un);
                        ivPay2.setImageResource(R.mipmap.select_true);
                    }
                    onRadioCheckListener.onRadioCheck("线上支付", false);
                } else {
                    if (TextUtils.equals(tvPay1.getText().toString(), "货到付款")) {
                        ivPay1.setImageResource(R.mipmap.select_true);
                        ivPay2.setImageResource(R.mipmap.select_un);
                    } else {
                        ivPay1.setImageResource(R.mipmap.select_un);
                        ivPay2.setImageResource(R.mipmap.select_true);
                    }
                    onRadioCheckListener.onRadioCheck("货到付款", false);
                }
            } else {
                // A single pay type is shown checked, and the reported name comes from that
                // entry's value: "ONLINE" reports 线上支付, anything else 货到付款.
                llPay1.setVisibility(View.VISIBLE);
                llPay2.setVisibility(View.GONE);
                tvPay1.setText(orderInfoEntity.payType.get(0).key);
                ivPay1.setImageResource(R.mipmap.select_true);
                tvCheckMore.setVisibility(View.GONE);
                tvAccOpenTip.setVisibility(View.GONE);
                tvGoToAccOpen.setVisibility(View.GONE);
                tvRecmTag.setVisibility(View.GONE);
                if (TextUtils.equals(orderInfoEntity.payType.get(0).value, "ONLINE")) {
                    onRadioCheckListener.onRadioCheck("线上支付", false);
                } else {
                    onRadioCheckListener.onRadioCheck("货到付款", false);
                }
            }

            // Each slot reports a fixed name with userClick true and leaves the icons as they are.
            // The icons move only when the host updates colaPayTypeValue and the row binds again.
            llPay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioCheckListener.onRadioCheck("线上支付", true);
                }
            });
            llPay2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRadioCheckListener.onRadioCheck("货到付款", true);
                }
            });

            // 电子券
            if (PriceTool.strToPriceDouble(orderInfoEntity.colaMrPrice) > 0) {
                // These two price checks come last in the branch, so they decide the final
                // visibility of djq_money_layout_cola and cpj_layout_cola over what the status
                // blocks above set. Moving them earlier would let the status counts decide
                // instead.
                helper.setGone(R.id.djq_money_layout_cola, true);
                PriceTool.scaleFormatMinus(orderInfoEntity.colaMrPrice, djqMoneyTvCola);
            } else {
                helper.setGone(R.id.djq_money_layout_cola, false);
            }
            // cola 产品券
            if (PriceTool.strToPriceDouble(orderInfoEntity.prebatePrice) > 0) {
                helper.setGone(R.id.cpj_layout_cola, true);
                PriceTool.scaleFormatMinus(orderInfoEntity.prebatePrice, cpjMoneyTvCola);
            } else {
                helper.setGone(R.id.cpj_layout_cola, false);
            }
        }
        PriceTool.strToPriceDouble(orderInfoEntity.bonusAmount);

        // Fired on every bind of every row, not on a click. The cola callback gets the last stored
        // voucher string and cpjIdsCola, the plat callback gets the shared list, and both get this
        // row's adapter position.
        if (onCouponBackListener != null) {
            onCouponBackListener.onColaCouponClick(coupons, cpjIdsCola, helper.getAdapterPosition());
            onCouponBackListener.onPlatCouponClick(platCouponIdList, helper.getAdapterPosition());
        }


        // Cola and plat coupon views both get listeners on every row, whatever its type. The
        // position is read at tap time, so it follows moves after binding and can be NO_POSITION
        // (-1) once the item is removed.
        helper.getView(R.id.tv_djq_cola_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCouponCheckListener.onColaClick("DJ", helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.product_coupon_cola).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCouponCheckListener.onColaClick("CP", helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.tv_djq_plat_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCouponCheckListener.onPlatClick("DJ", helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.product_coupon_plat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCouponCheckListener.onPlatClick("CP", helper.getAdapterPosition());
            }
        });

        final EditText remark = helper.getView(R.id.et_remark);
        // The untagged slot holds the item now shown. The watcher reads it on each change, so it
        // writes into whichever item this recycled EditText currently displays.
        remark.setTag(orderInfoEntity);
        remark.clearFocus();
        // The watcher from the previous bind is kept under the R.id.et_remark tag key and removed
        // first. Without this, a reused view would pile up watchers and every keystroke would run
        // all of them.
        TextWatcher oldWatcher = (TextWatcher) remark.getTag(R.id.et_remark);
        if (oldWatcher != null) {
            remark.removeTextChangedListener(oldWatcher);
        }
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //监听文本框改变之前

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The trimmed text goes into platRemark for every type. Non-PLAT items also copy
                // it into colaRemark, so for them both fields hold the same text.
                String content = remark.getText().toString().trim();
                OrderInfoEntity.OrderInfoData.AllGoodsListDTO goods = (OrderInfoEntity.OrderInfoData.AllGoodsListDTO) remark.getTag();
                goods.platRemark = content;
                if (!TextUtils.equals(goods.type, "PLAT")) {
                    goods.colaRemark = content;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        remark.addTextChangedListener(remarkWatcher);
        remark.setTag(R.id.et_remark, remarkWatcher);
        // Built from platRemark as it stands before the setText below, and as a separate object,
        // so later typing updates the item but not this entry.
        PlatOrderRemarkBean platOrderRemarkBean = new PlatOrderRemarkBean();
        platOrderRemarkBean.brandCompanyId = orderInfoEntity.brandCompanyId;
        platOrderRemarkBean.remark = TextUtils.isEmpty(orderInfoEntity.platRemark) ? "" : orderInfoEntity.platRemark;
        platOrderRemarkBeans.add(platOrderRemarkBean);
        // setText runs after the new watcher is attached, so the bind itself writes the trimmed
        // shown text back into the item. A colaRemark of " note " becomes "note" in both
        // colaRemark and platRemark.
        if (TextUtils.equals(orderInfoEntity.type, "PLAT")) {
            if (!TextUtils.isEmpty(orderInfoEntity.platRemark)){
                remark.setText(orderInfoEntity.platRemark);
            }else {
                remark.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(orderInfoEntity.colaRemark)) {
                remark.setText(orderInfoEntity.colaRemark);
            }else {
                remark.setText("");
            }
        }

    }
}

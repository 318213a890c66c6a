/*
 * Binds one order group per row: a title, nested ListViews for products, free gifts and free-gift
 * stock shortages, then a footer chosen by item.type. "PLAT" rows show a total price and a
 * platform coupon section. Every other row shows a case count and a collapsible credit-balance
 * panel, plus a price breakdown when isTestOk is set. The flags and data set through
 * refreshTextType and refreshBalance are read only inside convert, so they affect rows only when
 * those rows are next bound. Each bind also reports coupon ids to OnCouponBackListener, and edits
 * to the remark field are written straight back into the bound item.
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
import com.veltanex.leyou_shop.feas.adapter.HbflPriceAdapter;
import com.veltanex.leyou_shop.feas.network.bean.PlatCouponIdBean;
import com.veltanex.leyou_shop.feas.network.bean.PlatOrderRemarkBean;
import com.veltanex.leyou_shop.feas.network.response.CreditQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.util.PriceTool;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoByDSDAdapter extends BaseQuickAdapter<OrderInfoEntity.OrderInfoData.AllGoodsListDTO, BaseViewHolder> {
    private final Context mContext;
    private OnCouponBackListener onCouponBackListener;
    private OnCouponCheckListener onCouponCheckListener;
    private String cpjIdsCola;
    private String djjIdsCola;
    private String colaRemark;
    /**
     * Each convert appends one entry to platOrderRemarkBeans, so rebinding a row adds another
     * entry there; platCouponIdList keeps one entry per brandCompanyId. clearList is the only
     * place that empties them.
     */
    private final List<PlatCouponIdBean> platCouponIdList = new ArrayList<>();
    private final List<PlatOrderRemarkBean> platOrderRemarkBeans = new ArrayList<>();
    /**
     * Set by refreshTextType. When true, non-"PLAT" rows list item.items through
     * TestPriceOrderProByDSDAdapter and show the price-breakdown views.
     */
    private boolean isTestOk = false;
    /**
     * Set together with data by refreshBalance; convert reads data's fields only on the branch
     * where this is true.
     */
    private boolean isSuccess = false;
    private CreditQueryRespEntity.DataBean data;

    public OrderInfoByDSDAdapter(Context context) {
        super(R.layout.item_order_info_by_dsd_layout);
        this.mContext = context;
    }

    /**
     * Entries for brand companies that are no longer in the bound data stay in both lists until
     * this runs, and they are still handed to onPlatCouponClick.
     */
    public void clearList() {
        platCouponIdList.clear();
        platOrderRemarkBeans.clear();
    }


    public void setOnCouponBackListener(OnCouponBackListener onCouponBackListener) {
        this.onCouponBackListener = onCouponBackListener;
    }

    public void setOnCouponCheckListener(OnCouponCheckListener onCouponCheckListener) {
        this.onCouponCheckListener = onCouponCheckListener;
    }


    /**
     * Runs on every (re)bind of a row, so each nested ListView gets a freshly built adapter each
     * time rather than reusing the previous one.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity.OrderInfoData.AllGoodsListDTO item) {
        helper.setText(R.id.title_text, item.title);
        ListView listView = helper.getView(R.id.order_pro_list);
        ListView listView2 = helper.getView(R.id.order_free_pro_list);
        ListView listView3 = helper.getView(R.id.order_free_stock_shortage_list);
        TextView hbMoney = helper.getView(R.id.tv_djq_money_plat);
        TextView title_tv = helper.getView(R.id.zp_title_tv);
        // The gift header shows when either the free-product list or the stock-shortage list has
        // entries, and is hidden only when both are null or empty.
        if ((null != item.freePros && item.freePros.size() > 0) || (null != item.freeGoodsStockDetail && item.freeGoodsStockDetail.size() > 0)) {
            title_tv.setVisibility(View.VISIBLE);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        if (null != item.freePros && item.freePros.size() > 0) {
            listView2.setVisibility(View.VISIBLE);
            OrderInfoFreeProAdapter adapter = new OrderInfoFreeProAdapter(mContext, item.freePros);
            listView2.setAdapter(adapter);
        } else {
            listView2.setVisibility(View.GONE);
        }
        if (null != item.freeGoodsStockDetail && item.freeGoodsStockDetail.size() > 0) {
            listView3.setVisibility(View.VISIBLE);
            OrderFreeStockShortageListAdapter adapter1 = new OrderFreeStockShortageListAdapter(mContext, item.freeGoodsStockDetail);
            listView3.setAdapter(adapter1);
        } else {
            listView3.setVisibility(View.GONE);
        }
        // "PLAT" rows always list item.pros. Other rows switch between item.items with the test
        // adapter and item.pros, depending on isTestOk.
        if (TextUtils.equals(item.type, "PLAT")) {
            OrderInfoProByDsdAdapter adapter = new OrderInfoProByDsdAdapter(mContext, item.pros);
            listView.setAdapter(adapter);
        } else {
            if (isTestOk) {
                TestPriceOrderProByDSDAdapter byDSDAdapter = new TestPriceOrderProByDSDAdapter(mContext, item.items);
                listView.setAdapter(byDSDAdapter);
            } else {
                OrderInfoProByDsdAdapter adapter = new OrderInfoProByDsdAdapter(mContext, item.pros);
                listView.setAdapter(adapter);
            }
        }

        if (TextUtils.equals(item.type, "PLAT")) {
            // In BaseViewHolder.setGone the boolean means visible: true shows the view and false
            // sets it to GONE, so "PLAT" rows hide the cola and balance sections and show the
            // platform footer.
            helper.setGone(R.id.coke_cola_detail_layout, false);
            helper.setGone(R.id.plat_order_detail_bottom, true);
            //余额导航信息
            helper.setGone(R.id.balance_layout, false);
            //信用动态查询结果
            helper.setGone(R.id.ll_credit_query_result_container, false);

            helper.setText(R.id.tv_pro_total, item.totlePrice);
            // Walks backwards so that removing an entry does not skip the next one. Ids are
            // compared as strings, so a brandCompanyId of 12 matches an existing 12 (and null
            // matches null), and the list keeps one entry per company.
            for (int i = platCouponIdList.size() - 1; i >= 0; i--) {
                if (String.valueOf(platCouponIdList.get(i).brandCompanyId).equals(String.valueOf(item.brandCompanyId))) {
                    platCouponIdList.remove(i);
                }
            }
            PlatCouponIdBean bean = new PlatCouponIdBean();
            bean.brandCompanyId = item.brandCompanyId;
            // An empty or null platCouponIds is recorded as "x" rather than an empty string.
            bean.brandCouponId = TextUtils.isEmpty(item.platCouponIds) ? "x" : item.platCouponIds;
            platCouponIdList.add(bean);
            // A platform discount above zero shows the discount row with the amount formatted as a
            // minus value; zero or less hides the row.
            if (PriceTool.strToPriceDouble(item.platCuPrice) > 0) {
                helper.setGone(R.id.djq_money_layout_plat, true);
                PriceTool.scaleFormatMinus(item.platCuPrice, hbMoney);
            } else {
                helper.setGone(R.id.djq_money_layout_plat, false);
            }

            // A selected count takes priority over an available count. For example,
            // platCouponCount 2 with platCouponxCount 5 shows "已选2张" in red, and both at 0 show
            // grey "暂无可用".
            if (item.platCouponCount > 0) {
                helper.setText(R.id.tv_djq_plat_status, "已选" + item.platCouponCount + "张");
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.common_red));
            } else if (item.platCouponxCount > 0) {
                helper.setText(R.id.tv_djq_plat_status, "可选" + item.platCouponxCount + "张");
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.common_red));
            } else {
                helper.setTextColor(R.id.tv_djq_plat_status, ContextCompat.getColor(mContext, R.color.main_color_submit_dark_grey));
                helper.setText(R.id.tv_djq_plat_status, "暂无可用");
            }

        } else {
            helper.setGone(R.id.plat_order_detail_bottom, false);

            helper.setGone(R.id.balance_layout, true);
            helper.setGone(R.id.coke_cola_detail_layout, true);

            //余额导航信息
            ImageView iv_arrow_more = helper.getView(R.id.iv_arrow_more);
            LinearLayout ll_credit_query_result_container = helper.getView(R.id.ll_credit_query_result_container);
            // These two clicks go through the adapter's item-child click listener rather than a
            // listener set here.
            helper.addOnClickListener(R.id.tv_shi_suan);
            helper.addOnClickListener(R.id.tv_spare_amount_query);
            // The toggle only flips local view state. The next bind resets the panel and arrow
            // from isSuccess.
            iv_arrow_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_credit_query_result_container.getVisibility() == View.VISIBLE) {
                        iv_arrow_more.setImageResource(R.drawable.arrow_down);
                        ll_credit_query_result_container.setVisibility(View.GONE);
                    } else {
                        iv_arrow_more.setImageResource(R.drawable.arrow_up);
                        ll_credit_query_result_container.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A successful credit query starts the panel expanded with the arrow showing; the five
            // values come from the DataBean passed to refreshBalance.
            if (isSuccess) {
                helper.setGone(R.id.ll_credit_query_result_container, true);
                iv_arrow_more.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_spare_money, data.zlimk);
                helper.setText(R.id.tv_xinyongedu_value, data.klimk);
                helper.setText(R.id.tv_yushoukuan_value, data.ssobl);
                helper.setText(R.id.tv_xiaoshouzhi_value, data.okwer);
                helper.setText(R.id.tv_yingshou_value, data.skfor);
            } else {
                helper.setGone(R.id.ll_credit_query_result_container, false);
                iv_arrow_more.setVisibility(View.GONE);
            }

            // Sums the case counts of all products. For example, nums "3" and "5" show "8箱".
            // Integer.parseInt throws on an empty or non-numeric num.
            int num = 0;
            for (int i = 0; i < item.pros.size(); i++) {
                num += Integer.parseInt(item.pros.get(i).num);
            }

            helper.setText(R.id.tv_pro_total, num + "箱");

            // Test-price mode shows the channel price, rebate list, deposit and tonnage rows,
            // filled from the item's own price fields and its tpPrds list.
            if (isTestOk) {
                helper.setGone(R.id.ll_qudaojia, true);
                helper.setGone(R.id.ss_alert, true);
                helper.setGone(R.id.ll_houbufanli, true);
                helper.setGone(R.id.lv_hbfl, true);
                helper.setGone(R.id.ll_pingxiangyajin, true);
                helper.setGone(R.id.ll_dunwei, true);
                helper.setGone(R.id.ll_cola_money_erea, true);

                ListView lv_hbfl = helper.getView(R.id.lv_hbfl);
                helper.setText(R.id.tv_cola_total_money, "¥" + item.ordprice);
                HbflPriceAdapter hbflPriceAdapter = new HbflPriceAdapter(mContext, item.tpPrds);
                lv_hbfl.setAdapter(hbflPriceAdapter);

                helper.setText(R.id.tv_qd_money, "¥" + item.kpprice);
                helper.setText(R.id.tv_hbfl_money, "¥" + item.hbprice);
                helper.setText(R.id.fragment_submit_order_footer_pxyjprice, "¥" + item.pxyjprice);
                helper.setText(R.id.fragment_submit_order_footer_tonnage, "¥" + item.tonnage);
            } else {
                helper.setGone(R.id.ll_qudaojia, false);
                helper.setGone(R.id.ll_houbufanli, false);
                helper.setGone(R.id.ss_alert, false);
                helper.setGone(R.id.ll_pingxiangyajin, false);
                helper.setGone(R.id.ll_cola_money_erea, false);
                helper.setGone(R.id.lv_hbfl, false);
                helper.setGone(R.id.ll_dunwei, false);
            }
        }

        // Fires on every bind, not on a click. It passes the cola id fields and the
        // platCouponIdList field itself, so the listener sees every company's entry collected so
        // far, along with this row's adapter position.
        if (null != onCouponBackListener) {
            onCouponBackListener.onColaCouponClick(djjIdsCola, cpjIdsCola, helper.getAdapterPosition());
            onCouponBackListener.onPlatCouponClick(platCouponIdList, helper.getAdapterPosition());
        }

        // Both clicks read the adapter position when they happen, so they follow the row if it
        // moves. The status text reports "DJ" and the product coupon view reports "CP".
        helper.getView(R.id.tv_djq_plat_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponCheckListener.onPlatClick("DJ", helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.product_coupon_plat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponCheckListener.onPlatClick("CP", helper.getAdapterPosition());
            }
        });
        final EditText remark = helper.getView(R.id.et_remark);
        // The tag is reset on every bind, so the single watcher on a recycled EditText always
        // writes into the item currently shown.
        remark.setTag(item);
        remark.clearFocus();
        // The R.id.et_remark tag marks that a watcher is already attached, so rebinding a recycled
        // view does not stack more watchers.
        if (remark.getTag(R.id.et_remark) == null) {
        remark.setTag(R.id.et_remark, Boolean.TRUE);
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text always goes to platRemark; non-"PLAT" items also copy it into
                // colaRemark.
                String s1 = remark.getText().toString().trim();
                OrderInfoEntity.OrderInfoData.AllGoodsListDTO allGoodsListDTO = (OrderInfoEntity.OrderInfoData.AllGoodsListDTO) remark.getTag();
                allGoodsListDTO.platRemark = s1;
                if (!TextUtils.equals(allGoodsListDTO.type, "PLAT")) {
                    allGoodsListDTO.colaRemark = s1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        }
        // Built from the item's remark before setText below, so it records the stored value rather
        // than anything typed later.
        PlatOrderRemarkBean remarkBean = new PlatOrderRemarkBean();
        remarkBean.brandCompanyId = item.brandCompanyId;
        remarkBean.remark = TextUtils.isEmpty(item.platRemark) ? "" : item.platRemark;
        platOrderRemarkBeans.add(remarkBean);
        // setText fires the watcher above, which writes the trimmed text back into the item. For a
        // non-"PLAT" row showing colaRemark, platRemark is therefore overwritten with the same
        // text.
        if (TextUtils.equals(item.type, "PLAT")) {
            if (!TextUtils.isEmpty(item.platRemark)) {
                remark.setText(item.platRemark);
            } else {
                remark.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(item.colaRemark)) {
                remark.setText(item.colaRemark);
            } else {
                remark.setText("");
            }
        }

    }


    /**
     * onPlatClick receives "DJ" or "CP" from the click handlers in convert.
     */
    public interface OnCouponCheckListener {
        void onPlatClick(String title, int position);

        void onColaClick(String title, int position);
    }

    /**
     * Invoked from convert on each row bind, with the current coupon ids for that position.
     */
    public interface OnCouponBackListener {
        void onColaCouponClick(String djjIds, String cpjIds, int position);

        void onPlatCouponClick(List<PlatCouponIdBean> platCouponIdBean, int position);
    }

    public interface OnRadioCheckListener {
        void onRadioCheck(String djName);
    }

    /**
     * Only stores the flag; the rows show the change once they are rebound.
     */
    public void refreshTextType(boolean isTestOk) {
        this.isTestOk = isTestOk;
    }


    /**
     * Only stores the result; rows show it once they are rebound. data is read only when isSuccess
     * is true.
     */
    public void refreshBalance(boolean isSuccess, CreditQueryRespEntity.DataBean data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }
}

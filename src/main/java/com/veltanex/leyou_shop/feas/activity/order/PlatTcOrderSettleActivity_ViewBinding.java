/*
 * Binds this screen's views for ButterKnife. The constructor finds each layout id inside a source
 * view, checks its type and stores it in the matching field of the activity. unbind clears those
 * fields and the target, and may be called only once.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the activity from construction until unbind; a null target marks the bindings as cleared.
 */
public class PlatTcOrderSettleActivity_ViewBinding implements Unbinder {
    private PlatTcOrderSettleActivity target;

    /**
     * With no view given, lookups run against the activity window's decor view, so the layout must
     * already be set.
     */
    public PlatTcOrderSettleActivity_ViewBinding(PlatTcOrderSettleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType fails if an id is not in the layout or is not of the expected class,
     * so the layout and these fields must change together.
     */
    public PlatTcOrderSettleActivity_ViewBinding(PlatTcOrderSettleActivity target, View source) {
        this.target = target;

        target.tvConsigneeName = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tvConsigneeName'", TextView.class);
        target.tvConsigneePhone = Utils.findRequiredViewAsType(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'", TextView.class);
        target.tvConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'", TextView.class);
        target.ptTitleTv = Utils.findRequiredViewAsType(source, R.id.pt_title_tv, "field 'ptTitleTv'", TextView.class);
        target.orderPtRecycleOrderProds = Utils.findRequiredViewAsType(source, R.id.order_pt_recycle_order_prods, "field 'orderPtRecycleOrderProds'", RecyclerView.class);
        target.ptTitleZp = Utils.findRequiredViewAsType(source, R.id.pt_title_zp, "field 'ptTitleZp'", TextView.class);
        target.orderPtRecycleFreeProds = Utils.findRequiredViewAsType(source, R.id.order_pt_recycle_free_prods, "field 'orderPtRecycleFreeProds'", RecyclerView.class);
        target.tvDjqPlatStatus = Utils.findRequiredViewAsType(source, R.id.tv_djq_plat_status, "field 'tvDjqPlatStatus'", TextView.class);
        target.tvCpqPlatStatus = Utils.findRequiredViewAsType(source, R.id.tv_cpq_plat_status, "field 'tvCpqPlatStatus'", TextView.class);
        target.tvDjqPlatMoney = Utils.findRequiredViewAsType(source, R.id.tv_djq_plat_money, "field 'tvDjqPlatMoney'", TextView.class);
        target.tvPlatTotal = Utils.findRequiredViewAsType(source, R.id.tv_plat_total, "field 'tvPlatTotal'", TextView.class);
        target.tvOrderTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_total_amount, "field 'tvOrderTotalAmount'", TextView.class);
        target.tvPracticalMoney = Utils.findRequiredViewAsType(source, R.id.tv_practical_money, "field 'tvPracticalMoney'", TextView.class);
        target.btnOrderSub = Utils.findRequiredViewAsType(source, R.id.btn_order_sub, "field 'btnOrderSub'", Button.class);
        target.noAddressAlert = Utils.findRequiredViewAsType(source, R.id.no_address_alert, "field 'noAddressAlert'", TextView.class);
        target.etRemarkPlat = Utils.findRequiredViewAsType(source, R.id.et_remark_plat, "field 'etRemarkPlat'", ContainsEmojiEditText.class);
        target.ndSv = Utils.findRequiredViewAsType(source, R.id.nd_sv, "field 'ndSv'", NestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.messageInfo = Utils.findRequiredViewAsType(source, R.id.message_info, "field 'messageInfo'", TextView.class);
        target.fakeToastLayout = Utils.findRequiredViewAsType(source, R.id.fake_toast_layout, "field 'fakeToastLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PlatTcOrderSettleActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every bound field to null drops the activity's references to its views.
        target.tvConsigneeName = null;
        target.tvConsigneePhone = null;
        target.tvConsigneeAddress = null;
        target.ptTitleTv = null;
        target.orderPtRecycleOrderProds = null;
        target.ptTitleZp = null;
        target.orderPtRecycleFreeProds = null;
        target.tvDjqPlatStatus = null;
        target.tvCpqPlatStatus = null;
        target.tvDjqPlatMoney = null;
        target.tvPlatTotal = null;
        target.tvOrderTotalAmount = null;
        target.tvPracticalMoney = null;
        target.btnOrderSub = null;
        target.noAddressAlert = null;
        target.etRemarkPlat = null;
        target.ndSv = null;
        target.refreshLayout = null;
        target.tvNoData = null;
        target.messageInfo = null;
        target.fakeToastLayout = null;
    }
}

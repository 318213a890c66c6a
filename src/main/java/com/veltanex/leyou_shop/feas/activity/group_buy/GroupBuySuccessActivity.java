package com.veltanex.leyou_shop.feas.activity.group_buy;

import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleSuccessActivity;

/**
 * Result screen after a group-buy payment. GroupBuySettleActivity opens it with the same extras as
 * the flash-sale result ("orderId", optionally "orderType"), so it is that screen: it polls the
 * order's payment status and offers the order list.
 */
public class GroupBuySuccessActivity extends FlashSaleSuccessActivity {
}

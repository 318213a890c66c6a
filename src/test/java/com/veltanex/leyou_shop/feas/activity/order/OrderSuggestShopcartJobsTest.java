package com.veltanex.leyou_shop.feas.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity1;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Ordering from the suggested-order list (Mine menu 建议订单), DSS role. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuggestShopcartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    private OrderSuggestShopcartActivity open() {
        return AppRun.start(OrderSuggestShopcartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSuggestShopcartActivity.class));
    }

    /** Taps the view of that id in the row of that group of the suggestion. */
    private static void tapIn(OrderSuggestShopcartActivity suggest, int group, int id) {
        AppRun.tap(AppRun.row(suggest.findViewById(R.id.lv_items), group).findViewById(id));
    }

    @Test
    public void settleTheSuggestedGoodsThenSubmitTheOrder() throws Exception {
        OrderSuggestShopcartActivity suggest = open();
        assertTrue(AppRun.text(suggest, R.id.tv_order_describe).contains("年度陈列协议"));
        // the first good each group can buy, one of each: 52 + 36; the one out of stock says why
        assertEquals("¥88.00", AppRun.text(suggest, R.id.tv_total_price));
        assertTrue(AppRun.screen(suggest).contains("暂时缺货"));

        // none of either: nothing to settle
        tapIn(suggest, 0, R.id.ib_count_minus);
        tapIn(suggest, 1, R.id.ib_count_minus);
        assertEquals("¥0.00", AppRun.text(suggest, R.id.tv_total_price));
        AppRun.click(suggest, R.id.tv_order_settle);
        assertEquals("未选择商品或商品数量为0", AppRun.toast());
        assertNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));

        // two of the first group's; the second group's other good, at its suggested count: 2 × 52 + 2 × 28
        tapIn(suggest, 0, R.id.ib_count_plus);
        tapIn(suggest, 0, R.id.ib_count_plus);
        ListView second = AppRun.row(suggest.findViewById(R.id.lv_items), 1).findViewById(R.id.lv_goods_in_section);
        AppRun.tap(AppRun.row(second, 1).findViewById(R.id.rl_bg));
        assertEquals("¥160.00", AppRun.text(suggest, R.id.tv_total_price));

        AppRun.click(suggest, R.id.tv_order_settle);
        assertNotNull(AppRun.last("api/cola/app/common/nonce", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSS_PTActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("SO", next.getStringExtra(OrderSuggestShopcartActivity.INTENT_SUGGEST));
        // the settle is of the goods chosen, not of the cart, at the page's total less the 10元代金券 it chooses
        assertEquals("1", AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0).field("noCartFlag"));
        OrderInfoEntity.OrderInfoData settled = (OrderInfoEntity.OrderInfoData) next.getSerializableExtra("cart_goods");
        assertEquals("150.00", settled.orderTotalPrice);
        assertEquals(2, settled.allGoodsList.get(0).pros.size());

        Activity fill = AppRun.start(next);
        // paid on delivery: 货到应付 is the order's total too
        assertEquals("150.00", AppRun.text(fill, R.id.tv_online_pay_money));
        AppRun.click(fill, R.id.btn_order_sub);
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/createForBrand", 0));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivity.class.getName(), done.getComponent().getClassName());
        // the order made is of those goods; the cart keeps its two lines (and 13800000003's two)
        assertEquals(settled.orderTotalPrice, AppRun.server().list("orders").get(0).getAsJsonObject().get("payPrice").getAsString());
        assertEquals(4, AppRun.server().list("cart").size());
    }

    @Test
    public void aCountTooLongToBeAnIntChangesNothing() throws Exception {
        OrderSuggestShopcartActivity suggest = open();
        ((android.widget.EditText) AppRun.row(suggest.findViewById(R.id.lv_items), 0).findViewById(R.id.et_count_edit)).setText("99999999999");
        AppRun.settle();
        assertEquals("¥88.00", AppRun.text(suggest, R.id.tv_total_price));
    }

    @Test
    public void noSuggestionsShowTheEmptyPage() {
        AppRun.server().answerOnce("api/cola/app/order/pushProductList", "{\"data\":{\"productDtos\":[]}}");
        OrderSuggestShopcartActivity empty = open();
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.rl_bottom).getVisibility());
    }
}

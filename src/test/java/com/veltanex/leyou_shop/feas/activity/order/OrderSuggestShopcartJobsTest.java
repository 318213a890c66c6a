package com.veltanex.leyou_shop.feas.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity1;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** CART-18: ordering from the suggested-order list (Mine menu 建议订单), DSS role. */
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

    @Test
    public void settleTheSuggestedGoodsThenSubmitTheOrder() throws Exception {
        OrderSuggestShopcartActivity suggest = open();
        assertTrue(AppRun.text(suggest, R.id.tv_order_describe).contains("年度陈列协议"));

        AppRun.click(suggest, R.id.tv_order_settle);
        assertNotNull(AppRun.last("api/cola/app/common/nonce", 0));
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSS_PTActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("SO", next.getStringExtra(OrderSuggestShopcartActivity.INTENT_SUGGEST));
        assertTrue(((List<?>) next.getSerializableExtra("cola_goods")).size() > 0);
        // the settle is of the suggested goods sent, not of the cart
        assertEquals("1", AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0).field("noCartFlag"));
        OrderInfoEntity.OrderInfoData settled = (OrderInfoEntity.OrderInfoData) next.getSerializableExtra("cart_goods");
        // the four suggested goods at their counts: 2 × 52 + 54 + 36 + 2 × 28
        assertEquals("250.00", settled.orderTotalPrice);
        assertEquals(4, settled.allGoodsList.get(0).pros.size());

        Activity fill = AppRun.start(next);
        AppRun.click(fill, R.id.btn_order_sub);
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/createForBrand", 0));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivity.class.getName(), done.getComponent().getClassName());
        // the order made is of those goods; the cart keeps its two lines
        assertEquals(settled.orderTotalPrice, AppRun.server().list("orders").get(0).getAsJsonObject().get("payPrice").getAsString());
        assertEquals(2, AppRun.server().list("cart").size());
    }

    @Test
    public void nothingChosenIsRefusedAndNoSuggestionsShowsTheEmptyPage() {
        AppRun.server().answerOnce("api/cola/app/order/pushProductList",
                "{\"data\":{\"showType\":\"2\",\"productDtos\":[{\"groupId\":\"g1\",\"productDtos\":[{\"id\":\"101\",\"name\":\"经典可乐\",\"price\":\"52.00\",\"flag\":true,\"selectTag\":false,\"num\":0}]}]}}");
        OrderSuggestShopcartActivity suggest = open();
        AppRun.click(suggest, R.id.tv_order_settle);
        assertEquals("未选择商品或商品数量为0", AppRun.toast());
        assertNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));

        AppRun.server().answerOnce("api/cola/app/order/pushProductList", "{\"data\":{\"productDtos\":[]}}");
        OrderSuggestShopcartActivity empty = open();
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(android.view.View.GONE, empty.findViewById(R.id.rl_bottom).getVisibility());
    }
}

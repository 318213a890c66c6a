/*
 * Tests the suggested-order flow for a logged-in shop. setUp logs in, opens the suggestion list
 * and keeps it in rows, which every test shares. Tapping a waiting suggestion opens its confirm
 * screen. Confirming first saves the suggestion through suggest/create and then settles it through
 * settleForBrand before the fill-order screen opens, while a failed save stops before the settle.
 * A suggestion that was already ordered opens its order detail instead, and a different login sees
 * none of the first shop's suggestions.
 */
package com.veltanex.leyou_shop.feas.activity.yd_order_suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Review and confirm a sales-rep suggested order (选品小助手), DSS role. */
@RunWith(RobolectricTestRunner.class)
public class YdSuggestOrderJobsTest {

    /**
     * The list of the activity opened in setUp; the tests rely on row 0 awaiting confirmation and
     * row 1 already being ordered.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        YdOrderSuggestListActivity list = AppRun.start(YdOrderSuggestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YdOrderSuggestListActivity.class));
        rows = list.findViewById(R.id.recw_suggest_orders);
        // Laid out so getChildAt has row views to click.
        AppRun.layOut(rows);
    }

    @Test
    public void confirmASuggestionSavesItThenSettlesToTheOrder() throws Exception {
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(SuggestOrderDetailWaitConfirmActivity.class.getName(), open.getComponent().getClassName());
        SuggestOrderDetailWaitConfirmActivity detail = AppRun.start(SuggestOrderDetailWaitConfirmActivity.class, open);
        assertTrue(AppRun.textList(detail.findViewById(android.R.id.content)).contains("经典可乐 330ml×24"));

        // Confirming sends suggest/create and then settleForBrand; last returns null for a path
        // with no request, as the failure test relies on.
        AppRun.click(detail, R.id.tv_action_confirm_order);
        assertNotNull(AppRun.last("api/cola/app/order/suggest/create", 0));
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));
        Intent fill = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSS_PTActivity11.class.getName(), fill.getComponent().getClassName());
        // The fill screen gets the suggestion id and the rep's name as extras, so it can tie the
        // order back to the suggestion.
        assertEquals("615", fill.getStringExtra("FillOrderPayThirdToDSS_PTActivity11_SUGGEST_ORDER_ID_KEY"));
        assertEquals("王业代", fill.getStringExtra("FillOrderPayThirdToDSS_PTActivity11_YD_NAME"));
        // the settle is of the suggestion's goods, not of the cart: 2 × 52 + 36, less the 10元代金券 it chooses
        assertEquals("615", AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0).field("suggestOrderId"));
        // The settle result travels to the fill screen as the serializable cart_goods extra.
        com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData settled =
                (com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData) fill.getSerializableExtra("cart_goods");
        // 2 × 52 + 36 = 140, and 140 less the 10 coupon gives the 130.00 expected here, as a
        // formatted string.
        assertEquals("130.00", settled.orderTotalPrice);
        // Index 1 of the first group's products is checked, so the suggestion's second line must
        // have reached the settle.
        assertEquals("橙味汽水 500ml×12", settled.allGoodsList.get(0).pros.get(1).name);

        // the suggestions are 01's shop's: 03 has none
        AppRun.login("13800000003");
        RecyclerView other = AppRun.start(YdOrderSuggestListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YdOrderSuggestListActivity.class)).findViewById(R.id.recw_suggest_orders);
        assertEquals(0, other.getAdapter().getItemCount());
    }

    @Test
    public void anOrderedSuggestionOpensItsOrderAndAFailedSaveStops() throws Exception {
        // Row 1 is already ordered, so tapping it opens the order detail with its order id instead
        // of the confirm screen.
        rows.getChildAt(1).performClick();
        Intent order = AppRun.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5003", order.getStringExtra("id"));

        rows.getChildAt(0).performClick();
        SuggestOrderDetailWaitConfirmActivity detail = AppRun.start(SuggestOrderDetailWaitConfirmActivity.class, AppRun.nextStarted());
        // Queued after the detail has loaded, so only the create request gets the error code 1
        // answer.
        AppRun.server().answerOnce("api/cola/app/order/suggest/create", "{\"code\":1,\"message\":\"建议单已失效\"}");
        AppRun.click(detail, R.id.tv_action_confirm_order);
        assertEquals("建议单已失效", AppRun.toast());
        // On a failed save the server message is toasted, and neither a settle request nor a new
        // screen follows.
        assertNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void tappingTheRepOfASuggestionThatDidNotLoadDoesNothing() throws Exception {
        rows.getChildAt(0).performClick();
        SuggestOrderDetailWaitConfirmActivity detail = AppRun.start(SuggestOrderDetailWaitConfirmActivity.class, AppRun.nextStarted());
        // Change opens a second confirm screen, and the detail answer queued next makes that
        // screen's load fail.
        AppRun.click(detail, R.id.tv_action_change);
        AppRun.server().answerOnce("api/cola/app/order/suggest/detail", "{\"code\":1,\"message\":\"网络异常\"}");
        SuggestOrderDetailWaitConfirmActivity editing = AppRun.start(SuggestOrderDetailWaitConfirmActivity.class, AppRun.nextStarted());
        // With no detail loaded, tapping the rep name starts nothing.
        AppRun.click(editing, R.id.tv_yd_name);
        assertNull(AppRun.nextStarted());
    }
}

/*
 * Drives the advice-order screens under Robolectric against a backend whose next answer to a path
 * a test can replace through AppRun.server().answerOnce. setUp signs in one account and opens the
 * advice screen that each test starts from. The main test changes a quantity, settles, creates the
 * order and reaches payment, and checks the request sent at each step. Each next screen is started
 * from the Intent the previous one launched, so extras such as adviceOrderId and ord_id pass along
 * as the app set them. The shorter tests refuse a settle or a create and check that no screen
 * starts.
 */
package com.veltanex.leyou_shop.feas.yrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Confirm a sales-rep advice order (消息), change a quantity, check out and pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderMessageJobsTest {

    private OrderMessageActivity advice;

    @Before
    public void setUp() throws Exception {
        // The account must be signed in before the activity starts, since the advice order shown
        // belongs to this phone number's shop.
        AppRun.login("13800000008");
        advice = AppRun.start(OrderMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class));
    }

    @Test
    public void changeAQuantityThenCheckOutAndSubmitToPayment() throws Exception {
        // goods 2 × 52 + 1 × 54 and the two packages 520 + 540
        assertEquals("￥1218.00", AppRun.text(advice, R.id.activity_order_message_price));
        // The list must be laid out before its rows exist to be searched for text or child views.
        View goods = advice.findViewById(R.id.activity_order_message_goods_list);
        AppRun.layOut(goods);
        assertTrue(AppRun.textList(goods).contains("经典可乐 330ml×24"));

        List<View> plus = AppRun.views(goods, R.id.list_item_product_sp_num_plus);
        plus.get(0).performClick();
        // Lets the click's request and the reload it triggers finish before the sent amount and
        // the redrawn list are read.
        AppRun.settle();
        // The first line goes from 2 to 3, so the update request must carry amount 3 for that
        // line.
        assertEquals("3", AppRun.last("api/cola/app/user/userInfo/updateAdviceOrder", 0).field("amount"));
        // the reloaded order shows the new amount and its price
        goods = advice.findViewById(R.id.activity_order_message_goods_list);
        AppRun.layOut(goods);
        assertEquals("3", ((android.widget.TextView) AppRun.views(goods, R.id.list_item_product_sp_num).get(0)).getText().toString());
        // One more unit at 52 adds 52: 3 × 52 + 54 + 520 + 540 = 1270.
        assertEquals("￥1270.00", AppRun.text(advice, R.id.activity_order_message_price));

        AppRun.click(advice, R.id.activity_order_message_submit);
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/adviceOrderSettleForBrandV1", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(OrderMessageSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The id the settle screen is handed must be the advice order's own, so the next screen
        // loads the same order.
        assertEquals("ao1", next.getStringExtra("adviceOrderId"));

        // the order goes to the asking shop: its contact, phone and address
        OrderMessageSubmitActivity submit = AppRun.start(OrderMessageSubmitActivity.class, next);
        List<String> shown = AppRun.textList(AppRun.root(submit));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("钱店主", "13800000008", "上海市黄浦区西藏南路760号")));
        AppRun.click(submit, R.id.activity_order_message_submit);
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/adviceOrderCreateOrderV1", 0));
        Intent pay = AppRun.nextStarted();
        assertEquals(PayTypeSelectActivity.class.getName(), pay.getComponent().getClassName());
        // the order made of the advice, at its changed amounts, is the one to pay, filed under the shop
        assertTrue(pay.getStringExtra("ord_id"), pay.getStringExtra("ord_id").startsWith("AO"));
        assertEquals("万家福超市", AppRun.listed("orders", "id", pay.getStringExtra("ord_id"), "customerName"));
        PayTypeSelectActivity payment = AppRun.start(PayTypeSelectActivity.class, pay);
        assertEquals("支付金额：¥1270.00", AppRun.text(payment, R.id.tv_pay_amount));
        // its row in 待付款 reads the half hour left that the pay screen counts down (not a deadline years away)
        android.app.Activity tabs = AppRun.start(com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity.class).putExtra("select_tab", "DFK"));
        String left = AppRun.text(AppRun.row(AppRun.currentPage(tabs).findViewById(R.id.order_list_view), 0), R.id.order_end_time);
        // The pattern accepts 20:00 to 29:59 or exactly 30:00, so a few minutes spent by the run
        // still pass while a far deadline fails.
        assertTrue(left + " / " + AppRun.text(payment, R.id.finish_time), left.matches("剩余时间(2\\d:\\d\\d|30:00)"));
        // opened from 我的订单 (待付款), its detail is its own: its number and the line ordered
        String ownDetail = AppRun.firstOrderDetail("DFK");
        assertTrue(ownDetail, ownDetail.contains(pay.getStringExtra("ord_id")) && ownDetail.contains("¥52.00x3=¥156.00"));

        // the advice order is 08's: 01, which has none, gets the no-data view, no order to check out
        AppRun.login();
        OrderMessageActivity none = AppRun.start(OrderMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.activity_order_message_nodata).getVisibility());
        // With no advice order, the data section must be hidden as well as the no-data view shown;
        // the check covers both.
        assertEquals(View.GONE, none.findViewById(R.id.activity_order_message_data).getVisibility());
    }

    @Test
    public void aStockShortageStopsTheCheckout() {
        // Only the next settle answer is replaced, and a stockMsg in it must stop the move to the
        // submit screen.
        AppRun.server().answerOnce("api/cola/app/order/vaiNew/adviceOrderSettleForBrandV1",
                "{\"data\":{\"stockMsg\":\"经典可乐 库存不足\",\"orderTotalPrice\":\"1166.00\"}}");
        AppRun.click(advice, R.id.activity_order_message_submit);
        // Null means the click started no activity, so checkout stopped at the settle step.
        assertNull(AppRun.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.textList(dialog.getWindow().getDecorView()).toString(),
                AppRun.textList(dialog.getWindow().getDecorView()).contains("经典可乐 库存不足"));
    }

    @Test
    public void aStockRefusalWithoutItsGoodsShowsItsMessage() {
        AppRun.click(advice, R.id.activity_order_message_submit);
        OrderMessageSubmitActivity submit = AppRun.start(OrderMessageSubmitActivity.class, AppRun.nextStarted());
        // Set after the submit screen has started, so the one-shot answer applies to the create
        // request and not to the settle before it.
        AppRun.server().answerOnce("api/cola/app/order/vaiNew/adviceOrderCreateOrderV1", "{\"code\":2000,\"message\":\"库存不足\"}");
        AppRun.click(submit, R.id.activity_order_message_submit);
        // The refusal carries no goods, so the app can only show the backend's message text, here
        // as a toast.
        assertEquals("库存不足", AppRun.toast());
        assertNull(AppRun.nextStarted());
    }
}

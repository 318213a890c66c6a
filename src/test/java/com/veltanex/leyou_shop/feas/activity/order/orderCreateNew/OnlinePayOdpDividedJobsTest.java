/*
 * Drives the screen that lists the unpaid orders a split order left, handed to it in the
 * "orderList" extra. The helper builds that extra from the server's DFK orders, converting the
 * JSON to OrderListEntity.OrderList with Gson. rows() and clickInRow lay out the RecyclerView so a
 * row's views can be clicked. Paying a row opens the card-pay web page, whose bridge method is
 * then invoked by reflection to return to the order tabs; cancelling a row needs a confirm. A
 * second test checks that stopping one row's timer freezes its countdown text.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderCreateNew;

import static com.veltanex.leyou_shop.feas.run.AppRun.innerWebView;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.List;

/** Paying (or cancelling) the unpaid orders a split order left, one row at a time. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePayOdpDividedJobsTest {

    private static final String PAY_URL = "api/cola/app/order/getPayUrlByOrderId";
    private static final String CANCEL = "api/cola/app/order/vaiNew/cancel";

    private Context app;
    /**
     * Source of the order data used to build the extra, and of the base URL the pay page is
     * checked against.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The stand-in's unpaid orders, as a split order's pay answer hands them over ("orderList"),
     * after a copy of each without its pay deadline when asked.
     */
    private OnlinePayOdpDividedActivity openWithTheUnpaidOrders(boolean alsoWithoutDeadline) {
        com.google.gson.JsonArray unpaid = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement order : server.list("orders")) {
            // Only orders in status DFK go into the list.
            if ("DFK".equals(order.getAsJsonObject().get("status").getAsString())) {
                // The copy without countdownTime is added before its original, so with one unpaid
                // order, row 0 is the copy and row 1 the original.
                if (alsoWithoutDeadline) {
                    com.google.gson.JsonObject copy = order.getAsJsonObject().deepCopy();
                    copy.remove("countdownTime");
                    unpaid.add(copy);
                }
                unpaid.add(order);
            }
        }
        // Gson builds a typed list from the JSON array via the TypeToken.
        List<OrderListEntity.OrderList> orders = new Gson().fromJson(unpaid, new TypeToken<List<OrderListEntity.OrderList>>() { }.getType());
        Intent intent = new Intent(app, OnlinePayOdpDividedActivity.class);
        // The cast makes putExtra take the Serializable overload, so the list is carried as one
        // extra.
        intent.putExtra("orderList", (Serializable) orders);
        return AppRun.start(OnlinePayOdpDividedActivity.class, intent);
    }

    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recw_order_list);
        // Lays the list out (AppRun.layOut with 3000) so its rows are bound and have view holders
        // to find.
        layOut(list, 3000);
        return list;
    }

    private static void clickInRow(Activity activity, int position, int id) {
        // Clicks the view inside the row at that position, then settles so the resulting request
        // and screen change are handled.
        rows(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppRun.settle();
    }

    /** The JS bridge the web page calls (CommonWebActivity registers it as "AndroidWebView"). */
    private static Object jsBridge(Activity web) {
        android.webkit.WebView inner = innerWebView(web.findViewById(R.id.webview));
        // Returns the object registered under "AndroidWebView", so the test can call its methods
        // as the page would.
        return shadowOf(inner).getJavascriptInterface("AndroidWebView");
    }

    @Test
    public void eachUnpaidRowPaysOnItsOwnBankPageOrIsCancelled() throws Exception {
        OnlinePayOdpDividedActivity list = openWithTheUnpaidOrders(false);
        // The server has one unpaid order, so the list has one row.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        clickInRow(list, 0, R.id.order_pay);
        // Paying sends that row's order id to get the pay URL.
        assertEquals("5004", last(PAY_URL).field("orderId"));
        Intent pay = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), pay.getComponent().getClassName());
        // The web page is the card-pay page on the server's base URL, with the order number as its
        // query.
        assertEquals(server.baseUrl() + "h5/cardpay.html?orderNo=DD20240602001", pay.getStringExtra("webview_url"));
        // TARGET_POS is the position of the row being paid, here 0.
        assertEquals(0, pay.getIntExtra("TARGET_POS", -1));
        // The list stays open while the bank page is shown.
        assertFalse(list.isFinishing());

        // the bank page hands back to the order list: the paid row goes, and with it the last one
        Activity web = AppRun.start(pay);
        Object bridge = jsBridge(web);
        // The bridge method is looked up and invoked by reflection, as the page's script would
        // call it.
        java.lang.reflect.Method toOrderList = bridge.getClass().getMethod("toOrderList");
        toOrderList.setAccessible(true);
        toOrderList.invoke(bridge);
        AppRun.settle();
        assertTrue(web.isFinishing());
        // The paid row was the only one, so the list closes along with the web page.
        assertTrue(list.isFinishing());
        Intent tab = AppRun.nextStarted();
        assertEquals(OrderTabActivity.class.getName(), tab.getComponent().getClassName());
        // The order tabs open on the DJD tab.
        assertEquals("DJD", tab.getStringExtra("select_tab"));

        // cancelling asks first, then the order is cancelled and its row goes
        list = openWithTheUnpaidOrders(false);
        clickInRow(list, 0, R.id.order_sure);
        // Tapping cancel only asks; nothing is sent before the confirm.
        assertEquals(null, last(CANCEL));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals("5004", last(CANCEL).field("orderId"));
        assertEquals("订单已取消", toast());
        // After the cancel succeeds, the row is removed from the list.
        assertEquals(0, rows(list).getAdapter().getItemCount());
        // The cancelled order is no longer DFK, so the list opens empty and closes at once with a
        // toast.
        assertTrue("none left unpaid", openWithTheUnpaidOrders(false).isFinishing());
        assertEquals("数据异常", toast());
    }

    @Test
    public void cancellingTheTimerOfARowStopsThatRowsCountdown() {
        // Opened with the copies, so row 1 is the order that keeps its pay deadline.
        OnlinePayOdpDividedActivity list = openWithTheUnpaidOrders(true);
        android.widget.TextView left = rows(list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_end_time);
        // Runs the main looper two seconds ahead, so the countdown text is updated before it is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String shown = left.getText().toString();
        ((com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterOld) rows(list).getAdapter()).cancelTimersByPosition(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shown, shown.startsWith("剩余时间"));
        // Three more seconds pass, and the stopped row's text is unchanged.
        assertEquals(shown, left.getText().toString());
    }
}

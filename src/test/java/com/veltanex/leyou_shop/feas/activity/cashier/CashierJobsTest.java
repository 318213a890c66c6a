/*
 * Exercises the cashier screens under Robolectric against the server from AppRun.server(). setUp
 * stores the signed-in shop's number in PreferenceSettings before any screen starts. One test
 * carries a sale end to end: scanned bar codes build the cart, collecting creates an order and
 * starts the QR screen with price and order-number extras, and a scanned pay code is sent. That
 * order then shows in the orders list, its detail and the day log. Other tests open the QR screen
 * directly through qrScreen, reach the orders list from the Mine tab's menu through cashierOrders,
 * and turn the log's date wheels through pickDay; a screen that another one started is reached by
 * passing AppRun.nextStarted to AppRun.start.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import static com.veltanex.leyou_shop.feas.run.AppRun.confirmDialog;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The cashier desk: collect by scanning the consumer's code or by showing a QR, orders and refunds, the day's log. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {

    /**
     * Fetched once when the QR screen opens, as theCollectionQr test counts; QR_STATUS is the path
     * asked again while the QR is up.
     */
    private static final String QR = "api/cola/app/pay/jzb/check-out/order/getQrCode";
    private static final String QR_STATUS = "api/cola/app/pay/jzb/check-out/order/user/scan/orderStatus";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // the signed-in shop (the seeded account's number)
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /**
     * Builds the row with a null convertView on each call, so it reflects the adapter's data at
     * that moment; tests call it again after every change instead of keeping an old row.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void scannedGoodsArePricedThenTheConsumersPayCodeIsCollected() throws Exception {
        Intent intent = new Intent(app, CashierCheckBarcodeSwipeActivity.class);
        intent.putExtra(CashierCheckBarcodeSwipeActivity.CODE_TYPE_INIT, CashierCheckBarcodeSwipeActivity.CODE_TYPE_BARCODE);
        CashierCheckBarcodeSwipeActivity desk = AppRun.start(CashierCheckBarcodeSwipeActivity.class, intent);
        AppRun.click(desk, R.id.ll_cash_collect);
        // An empty cart cannot be collected.
        assertEquals("请添加商品", toast());

        // the camera reports the goods' bar code twice: one line of 2
        desk.onScanQRCodeSuccess("6901234567890");
        AppRun.settle();
        // The second scan of the same code raises the quantity of the existing line instead of
        // adding a line: one row, cart count "2".
        desk.onScanQRCodeSuccess("6901234567890");
        AppRun.settle();
        assertEquals(1, ((ListView) desk.findViewById(R.id.lv_goods)).getAdapter().getCount());
        assertEquals("2", text(desk, R.id.tv_cart_nums));
        AppRun.click(desk, R.id.ll_cash_collect);
        // With the line still unpriced, collecting is refused again and no order is created yet.
        assertEquals("请填写商品价格", toast());

        ((TextView) row(desk, R.id.lv_goods, 0).findViewById(R.id.et_good_price_all)).setText("16.75");
        AppRun.click(desk, R.id.ll_cash_collect);
        assertEquals(1, sent("api/cola/app/pay/jzb/check-out/order/create"));
        // The desk only starts the next screen; nextStarted hands back that intent so its extras
        // can be read before AppRun.start opens it.
        Intent next = AppRun.nextStarted();
        assertEquals(CashierCheckQrcodeSwipeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("33.50", next.getStringExtra("price"));
        String orderNo = next.getStringExtra("orderNo");

        // B扫C: the consumer's pay code is sent with the order, then the screen closes
        CashierCheckQrcodeSwipeActivity collect = (CashierCheckQrcodeSwipeActivity) AppRun.start(next);
        collect.onScanQRCodeSuccess("281234567890123456");
        AppRun.settle();
        StandInServer.Request scan = last("api/cola/app/pay/jzb/check-out/order/scanPaymentCode");
        assertNotNull(scan);
        // The pay code and order number are compared only when the request body is readable; when
        // encrypted is set, the test checks just that the request was made.
        if (!scan.encrypted) {
            assertEquals("281234567890123456", scan.field("payCode"));
            assertEquals(orderNo, scan.field("orderNo"));
        }
        assertTrue(collect.isFinishing());

        // the sale collected is the first of 收银台订单, of its amount, and today's log holds it
        CashierOrderActivity orders = AppRun.start(CashierOrderActivity.class, new Intent(app, CashierOrderActivity.class));
        // Row 0 carries the order number taken from the extras, so the sale just collected is
        // listed first.
        assertEquals("订单编号：" + orderNo, ((TextView) row(orders, R.id.lv_cashier_orders, 0).findViewById(R.id.tv_cashier_order_num)).getText().toString());
        assertEquals("¥33.50", ((TextView) row(orders, R.id.lv_cashier_orders, 0).findViewById(R.id.tv_cashier_order_money)).getText().toString());
        CashierLogActivity log = AppRun.start(CashierLogActivity.class, new Intent(app, CashierLogActivity.class));
        // The day's total equals this one sale, which holds only because today's log starts empty,
        // as theLogShows test also asserts.
        assertEquals("¥33.50", text(log, R.id.tv_money_all));
        View record = row(log, R.id.lv_cashier_logs, 0);
        assertEquals("收款B扫C", ((TextView) record.findViewById(R.id.tv_account_title)).getText().toString());
        assertEquals("订单号:" + orderNo, ((TextView) record.findViewById(R.id.tv_order_no)).getText().toString());
        // its detail lists the goods it was made with: the line of 2, which can be refunded
        CashierOrderDetailActivity detail = openOrder(orders, 0);
        assertEquals("选择商品（1）", text(detail, R.id.tv_goods_all_count));
        assertEquals(View.VISIBLE, row(detail, R.id.lv_goods_order, 0).findViewById(R.id.tv_good_drawback).getVisibility());

        // another shop's day log holds none of it
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C200003");
        log = AppRun.start(CashierLogActivity.class, new Intent(app, CashierLogActivity.class));
        // Only the COLA_NUM setting changed, and the new shop's log for the same day has no rows.
        assertEquals(0, ((ListView) log.findViewById(R.id.lv_cashier_logs)).getAdapter().getCount());
    }

    /**
     * Starts the QR screen directly in QR mode with a fixed price, an empty goods list and a fixed
     * order number, so the QR tests skip the desk; the price shows as "¥52.00".
     */
    private CashierCheckQrcodeSwipeActivity qrScreen() {
        Intent intent = new Intent(app, CashierCheckQrcodeSwipeActivity.class);
        intent.putExtra(CashierCheckQrcodeSwipeActivity.CODE_TYPE_INIT, CashierCheckQrcodeSwipeActivity.CODE_TYPE_QRCODE);
        intent.putExtra("price", "52.00");
        intent.putExtra("list", new ArrayList<>());
        intent.putExtra("orderNo", "SYT202405010001");
        return AppRun.start(CashierCheckQrcodeSwipeActivity.class, intent);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCollectionQrIsShownAndPolledUntilTheConsumerCancels() throws Exception {
        CashierCheckQrcodeSwipeActivity collect = qrScreen();
        assertEquals(1, sent(QR));
        assertEquals("¥52.00", text(collect, R.id.tv_cart_price));
        // Tapping rl_cash_qrcode shows the QR image and switches the toggle's label to the scan
        // option.
        AppRun.click(collect, R.id.rl_cash_qrcode);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.iv_qrcode).getVisibility());
        assertEquals("去扫码收款", text(collect, R.id.tv_cash_type_change));

        // every 10 s the status is asked for: "0" (waiting) keeps the QR up
        AppRun.settle();
        // the code shown names the order and its amount
        Bitmap qr = ((BitmapDrawable) ((ImageView) collect.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array and fed through RGBLuminanceSource and
        // HybridBinarizer to QRCodeReader; the decoded text must hold qrScreen's order number and
        // amount.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://pay.example/qr?orderNo=SYT202405010001&amount=52.00", new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        AppRun.settle();
        // At least one status request, not exactly one, because settling may run more than one
        // poll.
        assertTrue(sent(QR_STATUS) >= 1);
        assertFalse(collect.isFinishing());

        // Replaces the next status answer with "2"; settle is called twice before nextStarted is
        // read, so the poll that receives it and the work it sets off both run.
        server.answerOnce(QR_STATUS, "{\"data\":{\"status\":\"2\"}}");
        AppRun.settle();
        AppRun.settle();
        Intent next = AppRun.nextStarted();
        assertEquals(CashierOrderResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(collect.isFinishing());
        CashierOrderResultActivity result = (CashierOrderResultActivity) AppRun.start(next);
        assertEquals("订单号：SYT202405010001", text(result, R.id.cashier_order_num));
        // Status "2" leads to the result screen with the cancelled message, and the amount comes
        // from qrScreen's price extra.
        assertEquals("收款已取消，收款金额：52.00元", text(result, R.id.submit_order_next_msg));
    }

    @Test
    public void leavingTheQrAsksFirstThenClosesTheCode() {
        CashierCheckQrcodeSwipeActivity collect = qrScreen();
        // Back only asks first: the screen stays open and closeQrCode is not sent until
        // confirmDialog accepts, which sends it exactly once and finishes the screen.
        collect.onBackPressed();
        AppRun.settle();
        assertFalse(collect.isFinishing());
        assertEquals(0, sent("api/cola/app/pay/jzb/check-out/order/closeQrCode"));
        confirmDialog();
        assertEquals(1, sent("api/cola/app/pay/jzb/check-out/order/closeQrCode"));
        assertTrue(collect.isFinishing());
    }

    /**
     * Signs in, queues a one-shot menu with two entries, shows tab 3 and taps the orders entry. It
     * returns null when that tap starts nothing, which is how the unsigned shop's case is
     * detected.
     */
    private CashierOrderActivity cashierOrders(String phone) throws Exception {
        Activity main = AppRun.login(phone);
        server.answerOnce("api/cola/app/user/menulist", "{\"data\":[{\"num\":0,\"type\":\"\",\"value\":\"\",\"key\":\"意见反馈\"},"
                + "{\"num\":0,\"type\":\"\",\"value\":\"\",\"key\":\"收银台订单\"}]}");
        AppRun.showTab(main, 3);
        AppRun.tapMenu(main, "收银台订单");
        Intent opened = AppRun.nextStarted();
        return opened == null ? null : AppRun.start(CashierOrderActivity.class, opened);
    }

    private CashierOrderDetailActivity openOrder(CashierOrderActivity orders, int position) throws Exception {
        ListView list = orders.findViewById(R.id.lv_cashier_orders);
        // Clicks the row at its position with id 0, then starts the intent the click produced.
        list.performItemClick(row(orders, R.id.lv_cashier_orders, position), position, 0);
        return (CashierOrderDetailActivity) AppRun.start(AppRun.nextStarted());
    }

    @Test
    public void ordersListOpensAnOrderWhoseItemAndWholeOrderAreRefunded() throws Exception {
        // a shop that has not signed its cashier contract is asked to sign first
        assertEquals(null, cashierOrders("13800000008"));
        assertEquals("请先完成自助签约", toast());

        // the Mine tab's 收银台订单: the seeded shop has signed, so its orders open
        CashierOrderActivity orders = cashierOrders("13800000001");
        ListView list = orders.findViewById(R.id.lv_cashier_orders);
        // The signed shop has two seeded orders.
        assertEquals(2, list.getAdapter().getCount());
        // the search box lists the orders whose number holds what is typed; emptied, all again
        AppRun.type(orders, R.id.et_search, "0002");
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("订单编号：SYT202405010002", ((TextView) row(orders, R.id.lv_cashier_orders, 0).findViewById(R.id.tv_cashier_order_num)).getText().toString());
        AppRun.type(orders, R.id.et_search, "");
        // Clearing the box matters because openOrder below uses positions 0 and 1 of the full
        // list.
        AppRun.settle();

        // one line of the first order is refunded: it offers no refund again, nor does the whole order
        CashierOrderDetailActivity detail = openOrder(orders, 0);
        assertEquals("状态：已完成", text(detail, R.id.tv_order_status));
        assertEquals("选择商品（2）", text(detail, R.id.tv_goods_all_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_whole_order_money_back).getVisibility());
        // Refunds the second line (position 1); the request names it by the order number with the
        // suffix -2.
        row(detail, R.id.lv_goods_order, 1).findViewById(R.id.tv_good_drawback).performClick();
        AppRun.settle();
        confirmDialog();
        assertEquals("SYT202405010001-2", last("api/cola/app/pay/jzb/check-out/order/pos/refound").field("subOrderNo"));
        assertEquals("退款成功", toast());
        // A refunded line's button becomes INVISIBLE and keeps its space, while the whole-order
        // button is GONE once any line is refunded.
        assertEquals(View.INVISIBLE, row(detail, R.id.lv_goods_order, 1).findViewById(R.id.tv_good_drawback).getVisibility());
        assertEquals(View.VISIBLE, row(detail, R.id.lv_goods_order, 0).findViewById(R.id.tv_good_drawback).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_whole_order_money_back).getVisibility());

        // the second order is refunded whole
        detail = openOrder(orders, 1);
        AppRun.click(detail, R.id.tv_whole_order_money_back);
        confirmDialog();
        // A whole-order refund is sent with type "2", after which the status reads as refunded and
        // the remaining line offers no refund.
        assertEquals("2", last("api/cola/app/pay/jzb/check-out/order/pos/refound").field("type"));
        assertEquals("状态：已退款", text(detail, R.id.tv_order_status));
        assertEquals(View.INVISIBLE, row(detail, R.id.lv_goods_order, 0).findViewById(R.id.tv_good_drawback).getVisibility());
    }

    /** Turns the date picker's year, month and day wheels to that day, as a user would, and confirms. */
    private static void pickDay(int year, int month, int day) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<View> wheels = AppRun.allOf(picker, com.contrarywind.view.WheelView.class);
        // The year wheel starts 100 years before the current year, so the current year is index
        // 100 and a year two back is 98; month 5 is index 4 and day 1 is index 0.
        int firstYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 100;
        int[] index = {year - firstYear, month - 1, day - 1};
        for (int i = 0; i < 3; i++) {
            // The first three wheels found are taken as year, month and day in that order and cast
            // to NumberPicker, and each change listener is called through the Robolectric shadow
            // with the wheel's current value as the old one.
            android.widget.NumberPicker wheel = (android.widget.NumberPicker) wheels.get(i);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), index[i]);
        }
        AppRun.clickText(picker, "确定");
        AppRun.settle();
    }

    @Test
    public void theLogShowsTheRecordsAndTotalsOfTheDayPicked() {
        CashierLogActivity log = AppRun.start(CashierLogActivity.class, new Intent(app, CashierLogActivity.class));
        // The log opens on today in yyyy-MM-dd form and has no records for today.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(log, R.id.tv_date_select));
        assertEquals(0, ((ListView) log.findViewById(R.id.lv_cashier_logs)).getAdapter().getCount());

        AppRun.click(log, R.id.tv_date_select);
        pickDay(2024, 5, 1);
        // Picking a day sends it as orderDate, and that day has 156.00 collected and nothing
        // refunded across two records.
        assertEquals("2024-05-01", last("api/cola/app/pay/jzb/check-out/order/record/page").field("orderDate"));
        assertEquals("¥156.00", text(log, R.id.tv_money_all));
        assertEquals("¥0.00", text(log, R.id.tv_total_refund));
        assertEquals(2, ((ListView) log.findViewById(R.id.lv_cashier_logs)).getAdapter().getCount());
        View first = row(log, R.id.lv_cashier_logs, 0);
        assertEquals("收款C扫B", ((TextView) first.findViewById(R.id.tv_account_title)).getText().toString());
        assertEquals("订单号:SYT202405010001", ((TextView) first.findViewById(R.id.tv_order_no)).getText().toString());

        AppRun.click(log, R.id.tv_date_select);
        pickDay(2024, 4, 30);
        // The other day has no collections but 26.00 refunded in one record, so collections and
        // refunds are totalled apart.
        assertEquals("¥0.00", text(log, R.id.tv_money_all));
        assertEquals("¥26.00", text(log, R.id.tv_total_refund));
        assertEquals(1, ((ListView) log.findViewById(R.id.lv_cashier_logs)).getAdapter().getCount());
    }
}

package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.DtcCouponListWithFilterPopActivity;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.dsd_new.DsdCouponSelectActivity;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderColaUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderPlatUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSuggestShopcartActivity;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The online-pay order of platform goods settled on their own (cart PLAT group -> 结算);
 * choosing a platform voucher for it (FillOrderPlatUseCouponActivity); the DSD order's coupon tabs;
 * the classic fill order's cola vouchers (usable by their 满X元, used once, shown on the order made).
 */
@RunWith(RobolectricTestRunner.class)
public class FillOrderPlatJobsTest {

    private static final String SETTLED = "{\"linkMan\":\"张店主\",\"mobile\":\"13800000001\","
            + "\"address\":\"上海市浦东新区张杨路1001号\",\"orderTotalPrice\":\"36.00\",\"orderOnlineTotalPrice\":\"36.00\","
            + "\"platCouponIds\":\"\",\"platCouponCount\":0,\"platCouponxCount\":2,\"allGoodsList\":[],\"payDetails\":[]}";

    private static final String SETTLE_STOCK = "api/cola/app/order/vaiNew/settle";

    /** Platform goods 201 as the DSS fill order's settle answers it. */
    private static final String LINE_201 = "{\"id\":\"201\",\"name\":\"橙味汽水 500ml×12\",\"num\":\"1\",\"price\":\"36.00\"}";

    private FillOrderPayThirdToPlatActivity fill;

    /** One line of platform goods 201, as the cart passes it. */
    private static ArrayList<ShoppingCartProEvent> platGoods() {
        ShoppingCartProEvent line = new ShoppingCartProEvent();
        line.setGoodsId("201");
        line.setAmount("1");
        ArrayList<ShoppingCartProEvent> plat = new ArrayList<>();
        plat.add(line);
        return plat;
    }

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        Context app = RuntimeEnvironment.getApplication();
        // as the cart tab passes them after its settle request
        Intent intent = new Intent(app, FillOrderPayThirdToPlatActivity.class);
        intent.putExtra("cart_goods", new Gson().fromJson(SETTLED, OrderInfoEntity.OrderInfoData.class));
        intent.putExtra("plat_goods", platGoods());
        intent.putExtra("nonce", "n-0001");
        fill = AppRun.start(FillOrderPayThirdToPlatActivity.class, intent);
    }

    @Test
    public void showsTheSettledOrderAndSubmitOpensOnlinePayment() {
        assertEquals("张店主", AppRun.text(fill, R.id.tv_consignee_name));
        assertEquals("36.00", AppRun.text(fill, R.id.tv_plat_total));
        assertEquals("可选2张", AppRun.text(fill, R.id.tv_djq_plat_status));

        AppRun.click(fill, R.id.btn_order_sub);
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/createForBrand", 0));
        assertNotNull(AppRun.last("api/cola/app/order/getOrderCreateStatusBrand", 0));
        Intent next = AppRun.nextStarted();
        assertEquals(PlatPayTypeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("ord_id"));
        assertTrue(fill.isFinishing());
    }

    @Test
    public void outOfStockGoodsAreNamedAndTheOrderStays() {
        AppRun.server().answerOnce("api/cola/app/order/vaiNew/createForBrand",
                "{\"code\":2000,\"message\":\"库存不足\",\"data\":{\"stockOutGoods\":[\"雪碧\",\"芬达\"]}}");
        AppRun.click(fill, R.id.btn_order_sub);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.textList(dialog.getWindow().getDecorView()).toString(),
                AppRun.textList(dialog.getWindow().getDecorView()).contains("雪碧、芬达 库存不足，请先选择其他商品下单。"));
        assertNull(AppRun.nextStarted());
        assertTrue(!fill.isFinishing());
    }

    @Test
    public void afterOutOfStockTheOrderCanBeSubmittedAgain() {
        AppRun.server().answerOnce("api/cola/app/order/vaiNew/createForBrand",
                "{\"code\":2000,\"message\":\"库存不足\",\"data\":{\"stockOutGoods\":[\"雪碧\"]}}");
        AppRun.click(fill, R.id.btn_order_sub);
        assertTrue(fill.findViewById(R.id.btn_order_sub).isEnabled());
    }

    @Test
    public void dssFillOrderSettlesAgainWithItsNonceWhenAVoucherIsChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillOrderPayThirdToDSS_PTActivity.class);
        intent.putExtra("plat_goods", platGoods());
        String settled = "{\"data\":{\"platGoodsList\":[]}}";
        AppRun.server().answerOnce(SETTLE_STOCK, settled);
        int before = AppRun.server().requests().size();
        AppRun.start(FillOrderPayThirdToDSS_PTActivity.class, intent);
        String nonce = AppRun.last(SETTLE_STOCK, before).field("nonce");
        assertNotNull(nonce);
        // the voucher picker's choice: the order settles again under the nonce it was opened with
        AppRun.server().answerOnce(SETTLE_STOCK, settled);
        before = AppRun.server().requests().size();
        EventBus.getDefault().post(new FirstEvent("10.00", "G_M", "3", "10.00", false));
        AppRun.settle();
        assertEquals(nonce, AppRun.last(SETTLE_STOCK, before).field("nonce"));
    }

    @Test
    public void dssFillOrderTotalIsTheGoodsBeforeTheirVoucher() {
        Activity dss = platOnly(FillOrderPayThirdToDSS_PTActivity.class, "\"platCuPrice\":\"5.00\",");
        // 36.00 of goods, 31.00 to pay after the 5.00 platform voucher
        assertEquals("¥36.00|¥31.00", AppRun.text(dss, R.id.tv_order_total_amount) + "|" + AppRun.text(dss, R.id.tv_practical_money));
    }

    @Test
    public void submitStaysOffWhileTheOrderIsBeingCreated() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(FillOrderPayThirdToDSS_PTActivity.class, FillOrderPayThirdToDSDActivity.class)) {
            Activity order = platOnly(screen, "");
            AppRun.server().answerOnce("api/cola/app/order/getOrderCreateStatusNew", "{\"code\":2,\"data\":{\"cnQuery\":1}}");
            order.findViewById(R.id.btn_order_sub).performClick();
            // the order is made and its creation polled (the next query 3 s on)
            for (int i = 0; i < 200 && order.findViewById(R.id.fake_toast_layout).getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(screen.getSimpleName(), order.findViewById(R.id.btn_order_sub).isEnabled());
        }
    }

    @Test
    public void cartFillOrderSubmitStaysOffWhileTheOrderIsBeingCreated() throws Exception {
        // the cart's fill order, opened as setUp opens the platform one
        Activity order = AppRun.start(FillOrderPayThirdToDSS_PTActivity11.class, new Intent(fill.getIntent()).setClass(fill, FillOrderPayThirdToDSS_PTActivity11.class));
        AppRun.server().answerOnce("api/cola/app/order/getOrderCreateStatusBrand", "{\"code\":2,\"data\":{\"cnQuery\":1}}");
        order.findViewById(R.id.btn_order_sub).performClick();
        // the order is made and its creation polled (the next query 3 s on)
        for (int i = 0; i < 200 && order.findViewById(R.id.fake_toast_layout).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(order.findViewById(R.id.btn_order_sub).isEnabled());
    }

    @Test
    public void cartFillOrderKeepsAPickedAddressWhenItSettlesAgain() {
        Activity order = AppRun.start(FillOrderPayThirdToDSS_PTActivity11.class, new Intent(fill.getIntent()).setClass(fill, FillOrderPayThirdToDSS_PTActivity11.class));
        AddrListRespEntity.DataBean addr = new AddrListRespEntity.DataBean();
        addr.id = "B2";
        addr.address = "上海市黄浦区南京东路1号";
        EventBus.getDefault().post(new AddressSelectEvent(addr));
        // a platform coupon chosen settles the order again
        EventBus.getDefault().post(new SelectCouponColaEvent("", "PLAT"));
        AppRun.settle();
        assertEquals("上海市黄浦区南京东路1号", AppRun.text(order, R.id.tv_consignee_address));
        AppRun.click(order, R.id.btn_order_sub);
        assertEquals("上海市黄浦区南京东路1号", AppRun.last("api/cola/app/order/vaiNew/createForBrand").field("dsdAddress"));
    }

    @Test
    public void platformOnlyOrderShowsWhenItsColaListComesBackEmpty() {
        for (Class<? extends Activity> screen : Arrays.asList(FillOrderPayThirdToDSS_PTActivity.class, FillOrderPayThirdToDSDActivity.class)) {
            assertEquals(screen.getSimpleName(), "¥36.00", AppRun.text(platOnly(screen, "\"colaGoodsList\":[],"), R.id.tv_plat_total));
        }
    }

    @Test
    public void dssFillOrderListsItsGifts() {
        Activity dss = AppRun.start(FillOrderPayThirdToDSS_PTActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FillOrderPayThirdToDSS_PTActivity.class).putExtra("plat_goods", platGoods()));
        RecyclerView gifts = dss.findViewById(R.id.order_zp_recycle);
        AppRun.layOut(gifts);
        assertTrue(AppRun.texts(gifts), AppRun.texts(gifts).contains("迷你可乐 200ml  x1") && AppRun.texts(gifts).contains("品牌水杯  x1"));
    }

    /** The DSS fill order or its DSD twin as the cart opens it for platform goods 201 alone, settled with them (and the fields given). */
    private static Activity platOnly(Class<? extends Activity> screen, String fields) {
        AppRun.server().answerOnce(SETTLE_STOCK, "{\"data\":{" + fields + "\"platGoodsList\":[" + LINE_201 + "],\"platTotalPrice\":\"36.00\","
                + "\"linkMan\":\"张店主\",\"address\":\"上海市浦东新区张杨路1001号\",\"dsdOderDto\":{\"items\":[]},\"dsdUserInfo\":{\"userName\":\"张店主\","
                + "\"phone\":\"13800000001\",\"deliveryTimeList\":[\"明天\"],\"addressList\":[{\"street\":\"上海市浦东新区张杨路1001号\",\"streetNum\":\"A1\"}]}}}");
        return AppRun.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("plat_goods", platGoods()));
    }

    @Test
    public void chosenVoucherGoesBackToTheOrderWhichSettlesAgain() throws Exception {
        AppRun.click(fill, R.id.tv_djq_plat_status);
        Intent pick = AppRun.nextStarted();
        assertEquals(FillOrderPlatUseCouponActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("M", pick.getStringExtra("gsb_type"));
        FillOrderPlatUseCouponActivity coupons = AppRun.start(FillOrderPlatUseCouponActivity.class, pick);
        assertNotNull(AppRun.last("api/cola/app/coupons/goodsCouponListBrand", 0));
        TabLayout tabs = coupons.findViewById(R.id.tab_layout);
        assertEquals("可用(2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("不可用(2)", String.valueOf(tabs.getTabAt(1).getText()));

        ListView usable = AppRun.views(coupons.findViewById(android.R.id.content), R.id.yhq_list_view)
                .get(0).findViewById(R.id.yhq_list_view);
        AppRun.layOut(usable);
        assertTrue(AppRun.textList(usable).contains("饮料满减券"));
        int before = AppRun.server().requests().size();
        usable.getChildAt(1).findViewById(R.id.list_item_fl_choose).performClick();
        AppRun.views(coupons.findViewById(android.R.id.content), R.id.select_yhq_sub).get(0).performClick();
        AppRun.settle();
        assertTrue(coupons.isFinishing());
        // the order settles again with the voucher and shows the new totals (the cart's 158.00 less the 10元 cola voucher chosen by default)
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", before));
        assertEquals("148.00", AppRun.text(fill, R.id.tv_plat_total));

        // 13800000004's new-DSD order of its cart (¥154.00): the 优惠券 row's picker lists the shop's own unused
        // coupons, 可用 those whose 满X the order reaches, 不可用 the others
        Activity main = AppRun.showTab(AppRun.login("13800000004"), 2);
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        Activity order = AppRun.start(AppRun.nextStarted());
        AppRun.click(order, R.id.tv_choose_coupon);
        Intent picker = AppRun.nextStarted();
        assertEquals(DsdCouponSelectActivity.class.getName(), picker.getComponent().getClassName());
        Activity dsd = AppRun.start(picker);
        java.util.List<View> lists = AppRun.views(AppRun.root(dsd), R.id.order_list_view);
        AppRun.layOut(lists.get(0));
        AppRun.layOut(lists.get(1));
        String reached = AppRun.texts(lists.get(0));
        String unusable = AppRun.texts(lists.get(1));
        assertTrue(AppRun.screen(dsd), AppRun.screen(dsd).contains("可用(4)|不可用(2)"));
        assertTrue(reached, reached.contains("满100减10元券") && reached.contains("全场9折券") && reached.contains("满30减3元券"));
        assertTrue(unusable, unusable.contains("满200减25元券") && unusable.contains("满300减30元券") && !unusable.contains("满50减5元券"));
        // the first 满100减10 (40001; its same-kind 40007 is offered too) chosen: the order takes ¥10.00 off and is made with it
        AppRun.row(lists.get(0), 0).performClick();
        AppRun.settle();
        assertEquals("-¥10.00", AppRun.text(order, R.id.tv_money_coupon_use_sts));
        assertEquals("¥144.00", AppRun.text(order, R.id.tv_heji_amount));
        AppRun.click(order, R.id.tv_order_submit);
        assertEquals("[\"40001\"]", AppRun.last("appApi/dtcOrder/orderSubmit").field("userCouponId"));
        // the order's detail names the coupon on its row
        Activity made04 = AppRun.start(OrderDetailNewDsdActivity.class, new Intent(order, OrderDetailNewDsdActivity.class)
                .putExtra(OrderDetailNewDsdActivity.ORDER_CODE, AppRun.nextStarted().getStringExtra("ord_id")));
        assertEquals("满100减10元券", AppRun.rowText(made04.findViewById(R.id.lv_coupon_detail), 0, R.id.tv_coupon_name));
        // on the 优惠券 page it has left 未使用 for 使用记录; 40007 stays unused, now a row of its own
        Activity pack = AppRun.start(DtcCouponListWithFilterPopActivity.class, new Intent(RuntimeEnvironment.getApplication(), DtcCouponListWithFilterPopActivity.class));
        assertTrue(AppRun.screen(pack), AppRun.screen(pack).contains("未使用(2)|使用记录(2)|") && AppRun.screen(pack).contains("满100减10元券"));
        ((android.view.ViewGroup) pack.findViewById(R.id.flow_layout_use_type)).getChildAt(1).performClick();
        AppRun.settle();
        assertTrue(AppRun.screen(pack), AppRun.screen(pack).contains("满100减10元券"));
        // 13800000005's DTC order is offered none of them
        AppRun.click(AppRun.showTab(AppRun.login("13800000005"), 2), R.id.cart_shopp_sub_sum_all);
        AppRun.click(AppRun.start(AppRun.nextStarted()), R.id.tv_choose_coupon);
        dsd = AppRun.start(AppRun.nextStarted());
        assertTrue(AppRun.screen(dsd), AppRun.screen(dsd).contains("可用(0)|不可用(0)|") && !AppRun.screen(dsd).contains("满100减10元券"));

        // the classic fill order (01): 零糖可乐 alone, 54.00, reaches 5元代金券's 满50元 but not 10元代金券's 满100元
        main = AppRun.showTab(AppRun.login(), 2);
        ExpandableListView cart = main.findViewById(R.id.expand_shopping_cart_cola);
        AppRun.layOut(cart);
        AppRun.views(cart, R.id.cat_checkbox).get(0).performClick();
        assertEquals("cc1|cc2,cc3", offered(main));
        // its first settle chose that one and took it off; choosing none (x) takes none off
        RecyclerView colaLines = colaFill.findViewById(R.id.order_info_recycle);
        assertEquals("已选1张|49.00", AppRun.text(colaLines.getChildAt(0), R.id.tv_djq_cola_status) + "|" + AppRun.text(colaFill, R.id.tv_order_amount));
        FillOrderColaUseCouponActivity cola = AppRun.start(FillOrderColaUseCouponActivity.class, colaPick);
        RecyclerView usableCola = AppRun.currentPage(cola).findViewById(R.id.order_list_view);
        AppRun.layOut(usableCola);
        usableCola.getChildAt(0).performClick();
        AppRun.currentPage(cola).findViewById(R.id.btn_select_sure).performClick();
        AppRun.settle();
        AppRun.layOut(colaLines);
        assertEquals("可选1张|54.00", AppRun.text(colaLines.getChildAt(0), R.id.tv_djq_cola_status) + "|" + AppRun.text(colaFill, R.id.tv_order_amount));
        // 经典可乐 alone, 104.00: the first settle chooses 10元代金券 (the most it reaches), the order is made at 94.00 and its detail shows the voucher
        AppRun.views(cart, R.id.cat_checkbox).get(0).performClick();
        AppRun.views(cart, R.id.cat_checkbox).get(1).performClick();
        assertEquals("cc1,cc2|cc3", offered(main));
        assertEquals("cc2", colaPick.getStringExtra("selectVoucher"));
        AppRun.click(colaFill, R.id.btn_order_sub);
        String made = AppRun.firstOrderDetail("DJD");
        assertTrue(made, made.contains("订单金额|￥104.00|") && made.contains("返利代金券|1张|-\u00A510.00|") && made.contains("实付金额|94.00|"));
        // the voucher used is no longer offered: 零糖可乐's next order has 5元代金券 alone
        main = AppRun.showTab(AppRun.login(), 2);
        assertEquals("cc1|cc3", offered(main));
        // and Mine → 优惠券 → 可乐券 lists those two as 未使用, the 10元代金券 used first under 使用记录
        String mine = AppRun.screen(AppRun.start(RebateCouponActivity.class, new Intent(RuntimeEnvironment.getApplication(), RebateCouponActivity.class)));
        assertTrue(mine, mine.contains("未使用(2)|使用记录(3)|已过期(2)|5|优惠券|5元代金券|满50元可用|") && mine.contains("|30元代金券|满300元可用|有效期: 2024-06-01至2024-12-31|支付方式：货到付款|去使用|下拉可以刷新|10|优惠券|10元代金券|满100元可用|有效期: 2024-06-01至2024-12-31|"));

        // 13800000008 has no cola vouchers: its fill order (of the suggested goods) offers none, usable or not
        AppRun.loginAndMark("13800000008");
        Activity suggest = AppRun.start(OrderSuggestShopcartActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderSuggestShopcartActivity.class));
        AppRun.click(suggest, R.id.tv_order_settle);
        RecyclerView lines = AppRun.start(AppRun.nextStarted()).findViewById(R.id.order_info_recycle);
        AppRun.layOut(lines);
        assertEquals("暂无可用", AppRun.text(lines.getChildAt(0), R.id.tv_djq_cola_status));
        AppRun.tap(lines.getChildAt(0).findViewById(R.id.tv_djq_cola_status));
        Intent none = AppRun.nextStarted();
        assertEquals("0|0", none.getStringExtra("use") + "|" + none.getStringExtra("un_use"));
    }

    private FillOrderPayThirdToDSS_PTActivity11 colaFill;
    private Intent colaPick;

    /** Settles the cart's ticked lines and taps the fill order's cola voucher row: the ids it offers, usable|not usable. */
    private String offered(Activity main) {
        AppRun.settle();
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        colaFill = AppRun.start(FillOrderPayThirdToDSS_PTActivity11.class, AppRun.nextStarted());
        RecyclerView lines = colaFill.findViewById(R.id.order_info_recycle);
        AppRun.layOut(lines);
        AppRun.tap(lines.getChildAt(0).findViewById(R.id.tv_djq_cola_status));
        colaPick = AppRun.nextStarted();
        return colaPick.getStringExtra("canUseVoucher") + "|" + colaPick.getStringExtra("noCanUseVoucher");
    }
}

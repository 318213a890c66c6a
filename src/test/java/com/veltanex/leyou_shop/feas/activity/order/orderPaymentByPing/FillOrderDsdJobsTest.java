package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.event.FirstEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The DSD fill-order screen, as the old DSD account's cart 结算 opens it, and the order it makes. */
@RunWith(RobolectricTestRunner.class)
public class FillOrderDsdJobsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRun.login("13800000003");
    }

    @Test
    public void dsdFillOrderShowsTheShopsDeliveryRunsThePriceCheckAndFilesTheOrderUnderTheShop() throws Exception {
        // the old DSD account's cart, its first line made 3: settles to the DSD fill order
        AppRun.showTab(main, 2);
        ExpandableListView cart = main.findViewById(R.id.expand_shopping_cart_cola);
        AppRun.layOut(cart);
        AppRun.tap(views(cart, R.id.cat_add).get(0));
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        assertEquals("DSD", AppRun.last("api/cola/app/order/vaiNew/settleForBrand").field("userRole"));
        Intent intent = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSDActivity11.class.getName(), intent.getComponent().getClassName());
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity11.class, intent);
        // the logged-in account's own shop, phone and address
        assertEquals("宏达便利店", AppRun.text(order, R.id.custom_name));
        assertEquals("13800000003", AppRun.text(order, R.id.link_phone));
        assertEquals("上海市杨浦区国定路335号", AppRun.text(order, R.id.consignee_address));
        assertEquals(View.VISIBLE, order.findViewById(R.id.distribution_layout).getVisibility());

        // the group's 试算 link: the cola price check of the lines sent, at their prices
        List<View> check = views(order.findViewById(android.R.id.content), R.id.tv_shi_suan);
        assertTrue(check.size() > 0);
        int before = AppRun.server().requests().size();
        check.get(0).performClick();
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/order/dsdOrderCheck", before));
        AppRun.layOut(AppRun.root(order));
        assertEquals(Arrays.asList("3(箱) x ¥52.00 = ¥156.00", "1(箱) x ¥54.00 = ¥54.00"),
                AppRun.texts(AppRun.root(order), R.id.list_item_submit_order_pro_num));
        assertEquals("¥210.00", AppRun.text(order, R.id.tv_cola_total_money));
        // no platform goods: their subtotal is nil and the order total is the cola total alone
        assertEquals("0.00", AppRun.text(order, R.id.tv_plat_total));
        assertEquals("210.0", AppRun.text(order, R.id.tv_order_money));

        // submitted, the order is the shop's own, made now: first in its 我的订单, before its seeded two
        AppRun.click(order, R.id.btn_order_sub);
        View orders = AppRun.root(AppRun.myOrder(AppRun.nextStarted()));
        androidx.recyclerview.widget.RecyclerView list = orders.findViewById(R.id.order_list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        String first = AppRun.texts(list.getChildAt(0));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(first, first.contains("宏达便利店") && first.contains(today));
        String shown = AppRun.texts(orders);
        assertTrue(shown, shown.contains("2024-05-31 09:00:00") && !shown.contains("鑫源便利店"));

        // opened, its detail is the order made: the lines settled at their prices and counts, its total, its address
        list.getChildAt(0).findViewById(R.id.order_list_layout).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted());
        AppRun.layOut(AppRun.root(detail));
        String made = AppRun.screen(detail);
        assertTrue(made, made.contains("3箱 × ¥52.00 = ¥156.00") && made.contains("1箱 × ¥54.00 = ¥54.00")
                && made.contains("¥210.00") && made.contains("上海市杨浦区国定路335号") && made.contains(today));
        // its 订单状态 reads the status in words, as the order's row does
        assertEquals("待接单", AppRun.text(detail, R.id.fragment_odp_order_detail_footer_status));
    }

    /** The fill order the old DSD account's cart settles to, opened as that screen or as its twin. */
    private Intent settledCart(Class<? extends Activity> screen) {
        AppRun.showTab(main, 2);
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        return AppRun.nextStarted().setClass(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void aDeliveryDatePickedStaysWhenTheOrderSettlesAgain() {
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity1.class, settledCart(FillOrderPayThirdToDSDActivity1.class));
        AppRun.click(order, R.id.distribution_time);
        AppRun.pick(1);
        // a coupon chosen or cleared settles the order again
        EventBus.getDefault().post(new FirstEvent("10.00", "G_M", "3", "10.00", true));
        AppRun.settle();
        assertEquals("后天", AppRun.text(order, R.id.distribution_time));
        AppRun.click(order, R.id.btn_order_sub);
        assertEquals("后天", AppRun.last("api/cola/app/order/vaiNew/createForBrand").field("dsdDeliveryTime"));
    }

    @Test
    public void anAddressPickedForAnOrderWithoutColaStaysWhenTheOrderSettlesAgain() {
        Intent noCola = settledCart(FillOrderPayThirdToDSDActivity11.class);
        noCola.removeExtra("cola_goods");
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity11.class, noCola);
        AddrListRespEntity.DataBean addr = new AddrListRespEntity.DataBean();
        addr.id = "B2";
        addr.name = "李四";
        addr.phone = "13900000000";
        addr.address = "上海市黄浦区南京东路1号";
        EventBus.getDefault().post(new AddressSelectEvent(addr));
        EventBus.getDefault().post(new FirstEvent("10.00", "G_M", "3", "10.00", true));
        AppRun.settle();
        assertEquals("上海市黄浦区南京东路1号", AppRun.text(order, R.id.consignee_address));
        AppRun.click(order, R.id.btn_order_sub);
        StandInServer.Request sub = AppRun.last("api/cola/app/order/vaiNew/createForBrand");
        assertEquals("上海市黄浦区南京东路1号", sub.field("dsdAddress"));
        assertEquals("李四", sub.field("postName"));
    }

    @Test
    public void theShownContactAndAddressAreSentWithoutOpeningTheAddressPicker() {
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity1.class, settledCart(FillOrderPayThirdToDSDActivity1.class));
        AppRun.click(order, R.id.btn_order_sub);
        StandInServer.Request sub = AppRun.last("api/cola/app/order/vaiNew/createForBrand");
        assertEquals("陈店主", sub.field("postName"));
        assertEquals("13800000003", sub.field("postPhone"));
        assertEquals("A1", sub.field("addressId"));
    }

    @Test
    public void aSubmitRefusedForStockCanBeSentAgain() {
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity11.class, settledCart(FillOrderPayThirdToDSDActivity11.class));
        AppRun.server().answerOnce("api/cola/app/order/vaiNew/createForBrand",
                "{\"code\":2000,\"message\":\"库存不足\",\"data\":{\"stockOutGoods\":[\"经典可乐\"]}}");
        AppRun.click(order, R.id.btn_order_sub);
        assertTrue(order.findViewById(R.id.btn_order_sub).isEnabled());
    }
}

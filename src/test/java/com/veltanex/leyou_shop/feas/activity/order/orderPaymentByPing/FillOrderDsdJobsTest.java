package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.ShoppingCartProEvent;
import com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** CART-05: the DSD fill-order screen, as the cart's 结算 opens it for a DSD user (settle data, cola goods, nonce). */
@RunWith(RobolectricTestRunner.class)
public class FillOrderDsdJobsTest {

    private static final String SETTLE = "{\"userName\":\"鑫源便利店\",\"mobile\":\"13800000001\",\"linkMan\":\"张店主\","
            + "\"orderTotalPrice\":\"158.00\",\"orderOnlineTotalPrice\":\"0.00\",\"orderOfflineTotalPrice\":\"158.00\","
            + "\"platCouponIds\":\"\",\"payDetails\":[],\"allGoodsListPlat\":[],\"platFreePros\":[],"
            + "\"dsdUserInfo\":{\"userName\":\"鑫源便利店\",\"phone\":\"13800000001\",\"userNum\":\"C100001\","
            + "\"addressList\":[{\"street\":\"上海市浦东新区张杨路1001号\",\"streetNum\":\"A1\"}],\"deliveryTimeList\":[\"明天\",\"后天\"]},"
            + "\"allGoodsList\":[{\"type\":\"COLADSD\",\"title\":\"可乐配送\",\"userRole\":\"DSD\",\"totlePrice\":\"158.00\","
            + "\"ordprice\":\"158.00\",\"kpprice\":\"158.00\",\"amt\":\"3\",\"totleProAmt\":\"3\",\"jszkprice\":\"0.00\",\"hbprice\":\"0.00\",\"pxyjprice\":\"0.00\",\"tonnage\":\"0.02\",\"couponMoney\":\"0.00\",\"payType\":[],\"freePros\":[],"
            + "\"items\":[],\"tpPrds\":[],\"pros\":[{\"id\":\"101\",\"proId\":\"101\",\"name\":\"经典可乐 330ml×24\",\"price\":\"52.00\",\"amount\":\"2\",\"amt\":\"2\",\"num\":\"2\",\"isCola\":\"1\"}]}]}";

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        PreferenceSettings.setSettingString(RuntimeEnvironment.getApplication(),
                PreferenceSettings.SettingsField.USER_ROLE, "DSD");
    }

    @Test
    public void dsdFillOrderShowsTheDeliveryAndRunsThePriceCheck() throws Exception {
        ShoppingCartProEvent cola = new ShoppingCartProEvent();
        cola.setId("101");
        cola.setGoodsId("101");
        cola.setAmount("2");
        cola.setIsCola("1");
        List<ShoppingCartProEvent> colaGoods = new ArrayList<>();
        colaGoods.add(cola);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillOrderPayThirdToDSDActivity11.class);
        intent.putExtra("cart_goods", new Gson().fromJson(SETTLE, OrderInfoEntity.OrderInfoData.class));
        intent.putExtra("cola_goods", (Serializable) colaGoods);
        intent.putExtra("nonce", "n-0001");

        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity11.class, intent);
        assertEquals("鑫源便利店", ((TextView) order.findViewById(R.id.custom_name)).getText().toString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.distribution_layout).getVisibility());

        // the group's 试算 link asks the cola price check for the delivery lines
        List<View> check = views(order.findViewById(android.R.id.content), R.id.tv_shi_suan);
        assertTrue(check.size() > 0);
        int before = AppRun.server().requests().size();
        check.get(0).performClick();
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/order/dsdOrderCheck", before));
    }
}

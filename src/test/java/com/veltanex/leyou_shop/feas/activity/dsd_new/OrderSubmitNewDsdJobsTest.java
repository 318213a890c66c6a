package com.veltanex.leyou_shop.feas.activity.dsd_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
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

/** CART-09: the new-DSD (DTC 直配) order screen, as the DSD cart's 结算 opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitNewDsdJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        PreferenceSettings.setSettingString(RuntimeEnvironment.getApplication(),
                PreferenceSettings.SettingsField.LOGIN_ROLE, "DTC_1");
    }

    @Test
    public void settledOrderShowsThePayTypesAndSubmitsToTheResult() throws Exception {
        DsdCartListRespEntity.DataBean line = new DsdCartListRespEntity.DataBean();
        line.skuId = "SKU201";
        line.skuName = "可口可乐 330ml*24";
        line.amount = "2";
        line.actualPrice = "52.00";
        line.invoicePrice = "52.00";
        List<DsdCartListRespEntity.DataBean> goods = new ArrayList<>();
        goods.add(line);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitNewDsdActivity.class);
        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) goods);

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(OrderSubmitNewDsdActivity.class, intent);
        assertTrue(count("appApi/dtcOrder/orderSettle", before) == 1);
        assertEquals("示例便利店", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());
        assertTrue(((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString().contains("104"));
        RadioGroup payTypes = order.findViewById(R.id.rg_pay_type);
        assertEquals("在线支付", ((TextView) payTypes.getChildAt(0)).getText().toString());

        // picking another pay type settles again for it
        order.findViewById(1).performClick();
        AppRun.settle();
        assertEquals(2, count("appApi/dtcOrder/orderSettle", before));

        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, count("appApi/dtcOrder/orderSubmit", before));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        assertEquals("DTC202405010001", done.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE"));
        assertTrue(order.isFinishing());
    }

    private static int count(String path, int from) {
        List<StandInServer.Request> all = AppRun.server().requests();
        int n = 0;
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).path.replaceFirst("^/", "").equals(path)) {
                n++;
            }
        }
        return n;
    }
}

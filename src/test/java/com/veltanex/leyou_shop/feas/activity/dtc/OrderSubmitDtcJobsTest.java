package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** CART-10: the delivery-agent (DTC 代配) order screen, as the DSD cart's 结算 opens it for DTC_2. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitDtcJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800000005");
    }

    @Test
    public void deliveryAgentOrderSettlesAndSubmits() throws Exception {
        List<DsdCartListRespEntity.DataBean> goods = new ArrayList<>();
        for (String[] l : new String[][]{{"SKU201", "2", "52.00"}, {"SKU203", "1", "48.00"}}) {
            DsdCartListRespEntity.DataBean line = new DsdCartListRespEntity.DataBean();
            line.skuId = l[0];
            line.amount = l[1];
            line.actualPrice = l[2];
            line.invoicePrice = l[2];
            goods.add(line);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitDtcActivity.class);
        intent.putExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS", (Serializable) goods);

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(OrderSubmitDtcActivity.class, intent);
        assertEquals(1, sent("appApi/dtcOrder/orderSettle", before));
        assertEquals("鑫源便利店", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());
        // the lines sent: 2 × 52 + 1 × 48, less the coupons the server picks (10 + 5)
        assertEquals("¥152.00", ((TextView) order.findViewById(R.id.tv_order_total_amt)).getText().toString());
        assertEquals("¥137.00", ((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString());

        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        String code = done.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE");

        // 我的订单: the new order, of those lines less the coupons
        Activity detail = AppRun.myOrder(done);
        assertEquals(OrderDetailDtcActivity.class, detail.getClass());
        String shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains(code) && shown.contains("¥137.00"));
    }
}

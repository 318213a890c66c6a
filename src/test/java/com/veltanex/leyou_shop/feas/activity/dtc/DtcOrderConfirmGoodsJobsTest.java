package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ORD-09: confirm the received goods / returned stock of a DTC order, then pay what is owed. */
@RunWith(RobolectricTestRunner.class)
public class DtcOrderConfirmGoodsJobsTest {

    private StandInServer server;
    private int mark;

    private static final String SETTLE = "{\"data\":{\"totalPrice\":\"130.00\",\"productNum\":\"3\",\"giftNum\":\"1\","
            + "\"discountPrice\":\"10.00\",\"actualPrice\":\"120.00\",\"payType\":\"1\",\"isMendMoney\":\"1\",\"mendMoney\":\"30.00\","
            + "\"orderItemList\":[],\"showOrderItemList\":["
            + "{\"type\":\"Z\",\"skuName\":\"经典可乐 330ml×24\",\"amount\":\"2\"},"
            + "{\"type\":\"Z\",\"skuName\":\"雪碧 500ml×24\",\"amount\":\"1\"},"
            + "{\"type\":\"D\",\"skuName\":\"芬达 330ml×6\",\"amount\":\"1\"}]}}";

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        mark = AppRun.loginAndMark();
    }

    private DtcOrderConfirmGoodsActivity open() {
        DtcOrderDetailRespEntity.DataBean order = new DtcOrderDetailRespEntity.DataBean();
        order.orderCode = "DTC20240601001";
        order.payType = "1";
        server.answerOnce("appApi/dtcOrder/backOrderSettle", SETTLE);
        // as the DTC order detail opens it for a cash-on-delivery order at its first step
        return AppRun.start(DtcOrderConfirmGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DtcOrderConfirmGoodsActivity.class)
                .putExtra(DtcOrderConfirmGoodsActivity.ORDER_CODE, "DTC20240601001")
                .putExtra(DtcOrderConfirmGoodsActivity.BACK_ORDER_CODE, "BK20240601001")
                .putExtra(DtcOrderConfirmGoodsActivity.SOURCE_ORDER_ENTITY, order)
                .putExtra(DtcOrderConfirmGoodsActivity.CAN_CHOOSE_COUPON, false));
    }

    @Test
    public void confirmGoodsShowsTheSettlementThenOpensThePaymentOfTheShortfall() {
        DtcOrderConfirmGoodsActivity confirm = open();
        assertEquals(1, sent("appApi/dtcOrder/backOrderSettle", mark));
        String s = texts(confirm.findViewById(android.R.id.content));
        assertTrue(s, s.contains("经典可乐 330ml×24"));
        assertTrue(s, s.contains("芬达 330ml×6"));
        assertTrue(s, s.contains("3箱"));
        assertTrue(s, s.contains("货到付款"));
        assertTrue(s, s.contains("需要补充货款："));
        assertTrue(s, s.contains("30.00"));

        confirm.findViewById(R.id.tv_confirm_this_order).performClick();
        AppRun.settle();
        assertEquals(1, sent("appApi/dtcOrder/verifyBackOrder", mark));
        Intent pay = AppRun.nextStarted();
        assertEquals(DtcPayTypeSelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("DTC20240601001", pay.getStringExtra("ord_id"));
        assertEquals("2", pay.getStringExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void confirmWithNothingOwedClosesAndARefusalStays() {
        DtcOrderConfirmGoodsActivity confirm = open();
        server.answerOnce("appApi/dtcOrder/verifyBackOrder", "{\"code\":5,\"message\":\"退货单已变更\"}");
        confirm.findViewById(R.id.tv_confirm_this_order).performClick();
        AppRun.settle();
        assertEquals("退货单已变更", toast());
        assertTrue(!confirm.isFinishing());

        server.answerOnce("appApi/dtcOrder/verifyBackOrder", "{\"data\":{\"isMendMoney\":\"0\"}}");
        confirm.findViewById(R.id.tv_confirm_this_order).performClick();
        AppRun.settle();
        assertNull(AppRun.nextStarted());
        assertTrue(confirm.isFinishing());
    }
}

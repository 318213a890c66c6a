/*
 * Opens the new-DSD cart the way a product detail's cart button does, for two seeded roles. It
 * checks the lines, the settle count and the total. It checks that unticking a line goes through
 * goodsList and that a refused untick changes nothing. It also checks that each role settles to
 * its own order screen and that plus, minus and delete send their cart requests. Every test starts
 * from openDsdCart, which also asserts that the opened activity hosts TabShoppingCartFragmentDsd.
 * Stored cart lines are read back from the server with AppRun.listed.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.textList;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderSubmitNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The new-DSD cart (DTC roles), as ProductDetailActivityDSD's cart button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CartTabJobsTest {

    /**
     * Set inside openDsdCart, so it is valid only after that has run.
     */
    private Context app;

    /** Logs in as the seeded new-DSD account of that phone (04 直配 DTC_1, 05 代配 DTC_2) and opens its cart from a product detail. */
    private Activity openDsdCart(String phone) throws Exception {
        AppRun.login(phone);
        app = RuntimeEnvironment.getApplication();
        NewDsdGoodsListRespEntity.DataBean good = new NewDsdGoodsListRespEntity.DataBean();
        // The detail's good needs only a sku and a price; the cart is reached through its cart
        // button rather than started directly.
        good.skuId = "SKU201";
        good.actualPrice = "52.00";
        Activity detail = AppRun.start(ProductDetailActivityDSD.class,
                new Intent(app, ProductDetailActivityDSD.class).putExtra("product_detail", good));
        AppRun.click(detail, R.id.tabbar_product_detail_shopcart);
        // Starts the activity the cart button launched.
        Activity cart = AppRun.follow(detail);
        // The host activity is told by the key_class extra which fragment to show.
        assertEquals(TabShoppingCartFragmentDsd.class.getName(), cart.getIntent().getStringExtra("key_class"));
        return cart;
    }

    @Test
    public void dsdCartShowsLinesAndTotalAndSettlesToTheShortageOrder() throws Exception {
        Activity cart = openDsdCart("13800000004");
        List<String> texts = textList(cart.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("可口可乐 330ml*24"));
        assertTrue(texts.toString(), texts.contains("雪碧 330ml*24"));
        // The count is in units, not lines: the first line holds 2 and the second holds 1. The
        // total of 154 is 2 × 52 + 1 × 50.
        assertEquals("结算(3)", text(cart, R.id.cart_shopp_sub_sum_all));
        assertTrue(text(cart, R.id.cart_money_sum_all), text(cart, R.id.cart_money_sum_all).contains("154"));
        // no stock check before a settle: the second line's tick box takes it out of 结算
        View tick = views(cart.findViewById(android.R.id.content), R.id.cat_checkbox).get(1);
        assertTrue(tick.isEnabled());
        AppRun.tap(tick);
        // Unticking the 1-unit line leaves 2 units to settle.
        assertEquals("结算(2)", text(cart, R.id.cart_shopp_sub_sum_all));
        // the tick names its line: only that line of this shop is unticked
        assertEquals("SKU202", last("appApi/shoppingCart/goodsList").field("skuId"));
        assertEquals("0", AppRun.listed("dsdCart", "id", "dc202", "isSelect"));
        assertEquals("1", AppRun.listed("dsdCart", "id", "dc5202", "isSelect"));

        AppRun.click(cart, R.id.cart_shopp_sub_sum_all);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals(OrderSubmitNewDsdActivity.class.getName(), next.getComponent().getClassName());
        // The shortage order screen receives the cart goods as a serializable extra.
        assertNotNull(next.getSerializableExtra("OrderSubmitNewDsdActivity_SHOPCART_GOODS"));
    }

    @Test
    public void aRefusedTickLeavesTheLineInTheSettleAndTheTotal() throws Exception {
        Activity cart = openDsdCart("13800000004");
        // A code-1 answer refuses the untick, so the count stays at 3, the total stays at 154, and
        // the message is toasted.
        AppRun.server().answerOnce("appApi/shoppingCart/goodsList", "{\"code\":1,\"message\":\"操作失败\"}");
        AppRun.tap(views(cart.findViewById(android.R.id.content), R.id.cat_checkbox).get(1));
        assertEquals("结算(3)", text(cart, R.id.cart_shopp_sub_sum_all));
        assertTrue(text(cart, R.id.cart_money_sum_all), text(cart, R.id.cart_money_sum_all).contains("154"));
        assertEquals("操作失败", toast());
    }

    @Test
    public void deliveryAgentCartSettlesToTheDtcOrder() throws Exception {
        // The 代配 role settles to OrderSubmitDtcActivity instead of the shortage order screen.
        Activity cart = openDsdCart("13800000005");
        AppRun.click(cart, R.id.cart_shopp_sub_sum_all);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals(OrderSubmitDtcActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void quantityChangeAndDeleteSendTheCartChanges() throws Exception {
        Activity cart = openDsdCart("13800000004");
        List<View> plus = views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_jia);
        List<View> minus = views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_jian);
        // Two cart lines give two plus buttons.
        assertEquals(2, plus.size());

        int before = AppRun.server().requests().size();
        plus.get(0).performClick();
        AppRun.settle();
        // the body is encrypted: the change and the reload that follows it are seen by path
        assertEquals("3", last("appApi/shoppingCart/addCart", before).field("amount"));
        assertNotNull(last("appApi/shoppingCart/goodsList", before));
        assertEquals("3", ((TextView) views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_num).get(0)).getText().toString());
        // 3 × 52 + 1 × 50 = 206.
        assertTrue(text(cart, R.id.cart_money_sum_all), text(cart, R.id.cart_money_sum_all).contains("206"));

        // the second line holds 1: minus refuses to go below 1 and sends nothing
        before = AppRun.server().requests().size();
        // The minus buttons are looked up again after the reload that followed the plus.
        minus = views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_jian);
        minus.get(1).performClick();
        AppRun.settle();
        // null means no addCart was sent after the snapshot.
        assertNull(last("appApi/shoppingCart/addCart", before));
        assertEquals("最少购买1件哦", toast());

        // Deletes the second line, which needs the confirm dialog's sure button before any request
        // is sent.
        views(cart.findViewById(android.R.id.content), R.id.list_item_shop_car_delete).get(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        // The delete names the line by its sku, SKU202, in skuIds.
        assertEquals("SKU202", last("appApi/shoppingCart/deleteGoods", before).field("skuIds"));
        List<String> texts = textList(cart.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("可口可乐 330ml*24"));
        assertFalse(texts.toString(), texts.contains("雪碧 330ml*24"));
    }
}

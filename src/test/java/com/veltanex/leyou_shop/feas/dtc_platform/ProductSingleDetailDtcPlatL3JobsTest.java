/*
 * Logs in as a seeded shop and opens ProductSingleDetailDtcPlatL3Activity with a list row built in
 * the test. The first test checks that the detail is fetched once and that picking a sku swaps the
 * name and price. It then checks that adding that sku twice sends two addCart calls yet leaves one
 * cart line, whose count the reopened detail shows. Finally it checks that settling the cart
 * totals that line with the seeded ones. The second test makes the detail request fail and checks
 * that the screen closes with the server's message.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An L3 platform good's sku detail, as the DSD category list opens it, and adding a sku to the DSD cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductSingleDetailDtcPlatL3JobsTest {

    /**
     * Kept from login so the first test can later switch this main screen to its cart tab and
     * settle there.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRun.login("13800000004");
    }

    private static ProductSingleDetailDtcPlatL3Activity detail(String goodsId) {
        NewDsdGoodsListRespEntity.DataBean good = new NewDsdGoodsListRespEntity.DataBean();
        good.id = goodsId;
        good.skuName = "芬达 330ml*24";
        good.skuImage = "";
        good.goodsSource = "1";
        return AppRun.start(ProductSingleDetailDtcPlatL3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSingleDetailDtcPlatL3Activity.class)
                        .putExtra(ProductSingleDetailDtcPlatL3Activity.PRODUCT_DETAIL, good));
    }

    /** Picks the detail's sku at that position. */
    private static void pickSku(ProductSingleDetailDtcPlatL3Activity detail, int position) {
        RecyclerView skus = detail.findViewById(R.id.activity_product_detail_gridview);
        // The RecyclerView needs a layout pass before getChildAt returns its rows.
        AppRun.layOut(skus);
        // The tap goes to the row's inner layout, which is where the sku pick is handled.
        AppRun.tap(skus.getChildAt(position).findViewById(R.id.activity_product_detail_gridview_ll));
    }

    @Test
    public void aSkuOfTheGoodIsOneCartLineAtItsPriceCountedAndSettled() throws Exception {
        ProductSingleDetailDtcPlatL3Activity detail = detail("203");
        // The detail request is counted once, right after the screen opens.
        assertEquals(1, sent("api/goods/detail"));
        assertEquals("芬达 330ml*24", text(detail, R.id.activity_product_detail_product_name));
        assertEquals("¥50.00", text(detail, R.id.activity_product_detail_product_price));

        // its 500ml sku, added twice: one line, at its own price, counted
        pickSku(detail, 1);
        assertEquals("芬达 500ml*24", text(detail, R.id.activity_product_detail_product_name));
        assertEquals("¥64.00", text(detail, R.id.activity_product_detail_product_price));
        // A sku with no cart line starts at "0".
        assertEquals("0", text(detail, R.id.activity_product_detail_num));
        // Each plus followed by add-to-cart sends one addCart request, which is why two pairs give
        // 2 requests.
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        AppRun.click(detail, R.id.tv_add_shopcart);
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        AppRun.click(detail, R.id.tv_add_shopcart);
        assertEquals(2, sent("appApi/shoppingCart/addCart"));
        // The reopened detail reads its count back from the cart, so "2" shows that both adds
        // landed on one line.
        ProductSingleDetailDtcPlatL3Activity again = detail("203");
        pickSku(again, 1);
        assertEquals("2", text(again, R.id.activity_product_detail_num));

        // settled with the cart's other lines (2 × 52 + 1 × 50): 5箱, 104 + 50 + 2 × 64
        AppRun.showTab(main, 2);
        String cart = AppRun.texts(main.findViewById(R.id.expand_shopping_cart));
        // indexOf equal to lastIndexOf means the sku's name appears in the cart exactly once.
        assertTrue(cart, cart.contains("芬达 500ml*24") && cart.indexOf("芬达 500ml*24") == cart.lastIndexOf("芬达 500ml*24"));
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        Activity order = AppRun.start(AppRun.nextStarted());
        // 5 is 2 + 1 + 2 boxes across the three lines.
        assertEquals("5箱", text(order, R.id.tv_chanpin_amt));
        assertEquals("¥282.00", text(order, R.id.tv_order_total_amt));
    }

    @Test
    public void aRefusedDetailClosesTheScreenWithTheServersMessage() throws Exception {
        // A code-3 refusal carrying an empty data array, used for the next detail request only.
        AppRun.server().answerOnce("api/goods/detail", "{\"code\":3,\"message\":\"商品已下架\",\"data\":[]}");
        ProductSingleDetailDtcPlatL3Activity detail = detail("371");
        assertEquals("商品已下架", toast());
        // The refused detail finishes the activity as well as showing the toast.
        assertEquals(true, detail.isFinishing());
    }
}

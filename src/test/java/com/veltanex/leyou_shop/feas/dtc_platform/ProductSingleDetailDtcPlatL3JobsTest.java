package com.veltanex.leyou_shop.feas.dtc_platform;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HOME-10: an L3 platform good's sku detail, as the DSD category list opens it, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductSingleDetailDtcPlatL3JobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    @Test
    public void detailShowsTheFirstSkuAndAddsItsCountToTheCart() throws Exception {
        NewDsdGoodsListRespEntity.DataBean good = new NewDsdGoodsListRespEntity.DataBean();
        good.id = "203";
        good.skuName = "芬达 330ml*24";
        good.skuImage = "";
        good.goodsSource = "1";
        ProductSingleDetailDtcPlatL3Activity detail = AppRun.start(ProductSingleDetailDtcPlatL3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSingleDetailDtcPlatL3Activity.class)
                        .putExtra(ProductSingleDetailDtcPlatL3Activity.PRODUCT_DETAIL, good));
        assertEquals(1, sent("api/goods/detail"));
        assertEquals("芬达 330ml*24", text(detail, R.id.activity_product_detail_product_name));
        assertEquals("50.00", text(detail, R.id.activity_product_detail_product_price));
        String count = text(detail, R.id.activity_product_detail_num);

        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), text(detail, R.id.activity_product_detail_num));
        int before = sent("appApi/shoppingCart/addCart");
        AppRun.click(detail, R.id.tv_add_shopcart);
        assertEquals(before + 1, sent("appApi/shoppingCart/addCart"));
    }

    @Test
    public void aRefusedDetailClosesTheScreenWithTheServersMessage() throws Exception {
        AppRun.server().answerOnce("api/goods/detail", "{\"code\":3,\"message\":\"商品已下架\",\"data\":[]}");
        NewDsdGoodsListRespEntity.DataBean good = new NewDsdGoodsListRespEntity.DataBean();
        good.id = "371";
        ProductSingleDetailDtcPlatL3Activity detail = AppRun.start(ProductSingleDetailDtcPlatL3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductSingleDetailDtcPlatL3Activity.class)
                        .putExtra(ProductSingleDetailDtcPlatL3Activity.PRODUCT_DETAIL, good));
        assertEquals("商品已下架", toast());
        assertEquals(true, detail.isFinishing());
    }
}

package com.veltanex.leyou_shop.feas.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.AppUpdateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.CartNumEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.NonceRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderCreateStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderSubSuccessEntity;
import com.veltanex.leyou_shop.feas.network.response.ThreeLevelMenuData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in answers each spine request, built as RetrfitUtil sends it (api.md §2.1:
 * serverCode/uuid on the query, Authorization 213, body {"encryptStr": ...}), with a body the
 * app's response class parses with its data filled. Classes still left out of the build
 * (ProductListEntity users) are checked by JSON field name.
 */
public class StandInServerTest {

    private static final Gson GSON = new Gson();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** POST as RetrfitUtil sends it: the business parameters are inside the opaque encryptStr. */
    private String post(String path) throws Exception {
        // Retrofit resolves "/api/x" and "api/x" against the base http://127.0.0.1:PORT/ alike
        String relative = path.startsWith("/") ? path.substring(1) : path;
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + relative + "?serverCode=S01&uuid=test-uuid").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Accept", "application/json;charset=utf-8");
        c.setRequestProperty("Authorization", "213");
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write("{\"encryptStr\":\"b3BhcXVlLXBheWxvYWQ=\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static JsonObject json(String body) {
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        assertEquals(0, o.get("code").getAsInt());
        return o;
    }

    @Test
    public void updateCheckLetsTheAppStart() throws Exception {
        AppUpdateRespEntity e = GSON.fromJson(post("/api/cola/app/common/checkUpdate"), AppUpdateRespEntity.class);
        assertEquals(0, e.code);
        assertNull(e.data);
    }

    @Test
    public void nonce() throws Exception {
        NonceRespEntity e = GSON.fromJson(post("/api/cola/app/common/nonce"), NonceRespEntity.class);
        assertTrue(e.isSuccess());
        assertFalse(e.data.nonce.isEmpty());
    }

    @Test
    public void passwordLoginIsAnActiveDssAccount() throws Exception {
        LoginEntity e = GSON.fromJson(post("/api/cola/app/user/login/byPassword/v1.1"), LoginEntity.class);
        assertTrue(e.isSuccess());
        assertEquals(Integer.valueOf(1), e.data.isChangePwd);
        assertEquals("ACTIVE", e.data.userStatus);
        assertEquals("DSS", e.data.userRole);
        assertEquals("0", e.data.isPrice);
        assertFalse(e.data.token.isEmpty());
        assertEquals(server.baseUrl(), e.data.serverIP);
    }

    @Test
    public void smsCodeRequest() throws Exception {
        BaseEntity e = GSON.fromJson(post("api/cola/app/user/sms/checkcode/v1.1"), BaseEntity.class);
        assertTrue(e.isSuccess());
        assertEquals("验证码已发送", e.message);
    }

    @Test
    public void menuPermissionsHoldTheFourTabs() throws Exception {
        ThreeLevelMenuData e = GSON.fromJson(post("/api/cola/app/user/mdd_auth_role/app/menu/list"), ThreeLevelMenuData.class);
        assertEquals(4, e.data.menus.size());
        assertEquals("购物车", e.data.menus.get(2).key);
        assertEquals("搜索", e.data.menus.get(0).subMenus.get(0).key);
    }

    @Test
    public void homePage() throws Exception {
        BaPingEntity ad = GSON.fromJson(post("/api/cola/app/goodsVai/overTheTop"), BaPingEntity.class);
        assertNotNull(ad.data);
        assertTrue(ad.data.otherList.isEmpty());
        JsonObject home = json(post("/api/cola/app/goodsVai/indexV2")).getAsJsonObject("data");
        assertEquals(2, home.getAsJsonArray("menuList").size());
        assertEquals(2, home.getAsJsonArray("lotteryList").size());
        assertEquals(2, home.getAsJsonArray("carouselList").size());
        assertTrue(home.getAsJsonArray("ai").size() >= 2);
        CartNumEntity n = GSON.fromJson(post("/api/cola/app/cart/vaiNew/count"), CartNumEntity.class);
        assertEquals(2, Integer.parseInt(n.data.count));
    }

    @Test
    public void categories() throws Exception {
        BrandListEntity e = GSON.fromJson(post("/api/cola/app/goodsVai/platMenu/list"), BrandListEntity.class);
        assertEquals(2, e.data.size());
        assertEquals(2, e.data.get(0).categoryList.size());
        assertFalse(e.data.get(0).categoryList.get(0).brandDtoList.isEmpty());
    }

    @Test
    public void productListAndDetailShareIds() throws Exception {
        JsonArray list = json(post("/api/cola/app/goodsVai/platGoods/list")).getAsJsonArray("data");
        assertTrue(list.size() >= 2);
        JsonObject first = list.get(0).getAsJsonObject();
        for (String f : new String[] {"id", "proId", "name", "price", "num", "picture", "isCola", "spec"}) {
            assertTrue(f, first.has(f));
        }
        JsonObject detail = json(post("/api/cola/app/goodsVai/platGoods/details")).getAsJsonObject("data");
        assertEquals(first.get("id"), detail.get("id"));
    }

    @Test
    public void cartAddShowsInCartList() throws Exception {
        JsonArray before = json(post("api/cola/app/cart/vaiNew/listForBrand")).getAsJsonObject("data")
                .getAsJsonArray("colaCartList").get(0).getAsJsonObject().getAsJsonArray("cartList");
        assertEquals(2, before.size());
        AddNumToCodeEntity add = GSON.fromJson(post("/api/cola/app/cart/vaiNew/add"), AddNumToCodeEntity.class);
        assertTrue(add.isSuccess());
        assertNotNull(add.data);
        JsonObject cart = json(post("api/cola/app/cart/vaiNew/listForBrand")).getAsJsonObject("data");
        assertTrue(cart.get("mergeSettle").getAsBoolean());
        assertEquals(3, cart.getAsJsonArray("colaCartList").get(0).getAsJsonObject().getAsJsonArray("cartList").size());
        CartNumEntity n = GSON.fromJson(post("/api/cola/app/cart/vaiNew/count"), CartNumEntity.class);
        assertEquals("3", n.data.count);
    }

    @Test
    public void settleGivesTheOrderInfo() throws Exception {
        FanXingEntity e = GSON.fromJson(post("api/cola/app/order/vaiNew/settleForBrand"), FanXingEntity.class);
        assertTrue(e.isSuccess());
        // the callers re-read data as OrderInfoEntity.OrderInfoData (still left out of the build)
        JsonObject data = GSON.toJsonTree(e.data).getAsJsonObject();
        JsonObject group = data.getAsJsonArray("allGoodsList").get(0).getAsJsonObject();
        assertEquals("COLADSS", group.get("type").getAsString());
        assertEquals(2, group.getAsJsonArray("pros").size());
        Double.parseDouble(data.get("orderTotalPrice").getAsString());
        assertFalse(data.getAsJsonObject("dsdUserInfo").getAsJsonArray("addressList").isEmpty());
    }

    @Test
    public void submitThenPollingThenTheOrderIsListed() throws Exception {
        OrderSubSuccessEntity sub = GSON.fromJson(post("api/cola/app/order/vaiNew/createForBrand"), OrderSubSuccessEntity.class);
        assertEquals(0, sub.code);
        assertFalse(sub.data.nonce.isEmpty());
        FanXingEntity poll = GSON.fromJson(post("api/cola/app/order/getOrderCreateStatusBrand"), FanXingEntity.class);
        OrderCreateStatusRespEntity status = GSON.fromJson(GSON.toJson(poll), OrderCreateStatusRespEntity.class);
        assertEquals("0", status.data.popup);
        OrderListEntity list = GSON.fromJson(post("/api/cola/app/order/list"), OrderListEntity.class);
        assertEquals(4, list.data.size());
        assertEquals(status.data.orderId, list.data.get(0).id);
        assertEquals(2, list.data.get(0).orderProPicDtos.size());
        JsonObject detail = json(post("/api/cola/app/order/detail")).getAsJsonObject("data");
        assertEquals(status.data.orderId, detail.get("id").getAsString());
        assertEquals(2, detail.getAsJsonArray("detailList").size());
        JsonObject cart = json(post("api/cola/app/cart/vaiNew/listForBrand")).getAsJsonObject("data");
        assertEquals(0, cart.getAsJsonArray("colaCartList").get(0).getAsJsonObject().getAsJsonArray("cartList").size());
    }

    @Test
    public void orderListAndDetail() throws Exception {
        OrderListEntity list = GSON.fromJson(post("/api/cola/app/order/list"), OrderListEntity.class);
        assertTrue(list.data.size() >= 2);
        assertEquals("DJD", list.data.get(0).status);
        JsonObject detail = json(post("/api/cola/app/order/detail")).getAsJsonObject("data");
        assertEquals(list.data.get(0).id, detail.get("id").getAsString());
        assertTrue(detail.getAsJsonArray("detailList").size() >= 2);
    }

    @Test
    public void readableRequestsAreKeptAndUnknownPathsGetPlainSuccess() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/cola/app/cart/vaiNew/del").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write("{\"colaProdId\":\"101\",\"platProdId\":\"101\",\"timestamp\":1.0}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        assertEquals(1, server.list("cart").size());
        assertEquals("101", server.requests().get(0).field("colaProdId"));
        assertEquals(0, GSON.fromJson(post("/api/cola/app/no/such/path"), BaseEntity.class).code);
    }
}

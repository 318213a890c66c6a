package com.veltanex.leyou_shop.feas.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.activity.qrcode.YdQrcodeCouponTakeSuccessActivivty;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupons, rebates and exchanges as the user reaches them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    /** My coupons, cola tab: unused (the vouchers the fill order offers) / used / expired with their counts and rows. */
    @Test
    public void myCouponsShowTheSeededColaCouponsByStatus() throws Exception {
        Activity coupons = AppRun.start(RebateCouponActivity.class, new Intent(app, RebateCouponActivity.class));
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.pager_inner);
        View cola = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        AppRun.layOut(cola);
        String shown = texts(cola);
        // 未使用: the three its fill order offers by their 满X元 (cc1-cc3), the 30元 one last
        assertTrue(shown, shown.contains("未使用(3)|使用记录(2)|已过期(2)|5|优惠券|5元代金券|满50元可用|有效期: 2024-06-01至2024-12-31|"));
        assertTrue(shown, shown.contains("|30元代金券|满300元可用|有效期: 2024-06-01至2024-12-31|支付方式：货到付款|去使用|下拉可以刷新|"));
        assertTrue(shown, shown.contains("5元代金券|满50元可用") && !shown.contains("产品券"));
        // a used or expired voucher opens its own detail: the expired 15元代金券 (gsb9)
        AppRun.views(cola, R.id.list_item_fl_layout).get(5).performClick();
        AppRun.settle();
        assertTrue(popupTexts(), popupTexts().contains("15元代金券|满150元可用|"));

        // 产品券 (gsbType P): the product coupons alone
        shown = texts(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView());
        assertTrue(shown, shown.contains("可乐产品券") && shown.contains("雪碧产品券") && !shown.contains("代金券"));
        // a used one too: 芬达产品券 (gsb6), its goods
        AppRun.views(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView(), R.id.list_item_fl_layout).get(2).performClick();
        AppRun.settle();
        assertTrue(popupTexts(), popupTexts().contains("芬达产品券|兑换芬达1箱|") && popupTexts().contains("橙味汽水 500ml×12"));

        // 平台券: the platform coupons each under their status tab
        AppRun.click(coupons, R.id.tab_rb_3_inner);
        shown = texts(coupons.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("未使用(2)|使用记录(1)|已过期(1)"));
        assertTrue(shown, shown.contains("平台10元现金券") && shown.contains("平台5元现金券"));

        // 历史券: its 已过期 page lists the expired history vouchers, not the used ones again
        AppRun.click(coupons, R.id.tab_rb_4_inner);
        shown = texts(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(4).getView());
        assertTrue(shown, shown.contains("使用记录(2)|已过期(2)|") && shown.contains("|15元代金券|满150元可用|") && shown.indexOf("芬达产品券") == shown.lastIndexOf("芬达产品券"));

        // another account (08) has none of 01's coupons
        AppRun.login("13800000008");
        coupons = AppRun.start(RebateCouponActivity.class, new Intent(app, RebateCouponActivity.class));
        pager = coupons.findViewById(R.id.pager_inner);
        shown = texts(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(shown, shown.contains("未使用(0)|使用记录(0)|已过期(0)|"));
        AppRun.click(coupons, R.id.tab_rb_3_inner);
        shown = texts(coupons.findViewById(android.R.id.content));
        assertTrue(shown, !shown.contains("10元代金券") && !shown.contains("平台10元现金券") && !shown.contains("平台5元现金券") && !shown.contains("直播5元券"));
        AppRun.click(coupons, R.id.tab_rb_4_inner);
        shown = texts(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(4).getView());
        assertTrue(shown, shown.contains("使用记录(0)|已过期(0)|"));
    }

    /** A product coupon opens its goods and the count to buy of each; adding one sends the cart change and counts it. */
    @Test
    public void useACouponShowsItsGoodsAndAddsOneToTheCart() throws Exception {
        Activity coupons = AppRun.start(RebateCouponActivity.class, new Intent(app, RebateCouponActivity.class));
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.pager_inner);
        // 产品券: the second, 雪碧产品券
        View row = AppRun.views(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView(),
                R.id.list_item_fl_layout).get(1);
        row.performClick();
        AppRun.settle();
        assertEquals("gsb4", AppRun.last("api/cola/app/coupons/voucherDetail").field("id"));
        String pop = popupTexts();
        assertTrue(pop, pop.contains("雪碧产品券") && pop.contains("橙味汽水 500ml×12|必购数量：1|已添加0件"));

        // the good not yet in the cart is added by its group: a whole line, its name and price
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.views(window.getContentView(), R.id.cat_add).get(0).performClick();
        AppRun.settle();
        assertEquals("g103", AppRun.last("api/cola/app/cart/vaiNew/add").field("groupId"));
        assertEquals("橙味汽水 500ml×12", AppRun.listed("cart", "groupId", "g103", "name"));
        assertEquals("36.00", AppRun.listed("cart", "groupId", "g103", "price"));
        // opened again, the coupon's goods show what the cart now holds of each
        window.dismiss();
        row.performClick();
        AppRun.settle();
        String again = popupTexts();
        assertTrue(again, again.contains("橙味汽水 500ml×12|必购数量：1|已添加1件") && again.contains("柠檬汽水 330ml×24|必购数量：1|已添加0件"));
    }

    /** New-DSD coupon package: source tabs, and the coupons and counts by state of the kind and issue time chosen. */
    @Test
    public void newDsdCouponPackageListsTheSourcesAndCoupons() throws Exception {
        AppRun.login("13800000004");
        Activity coupons = AppRun.start(DtcCouponListWithFilterPopActivity.class,
                new Intent(app, DtcCouponListWithFilterPopActivity.class));
        String shown = texts(coupons.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("优惠券包|优惠券"));
        // 单据券 of the package by state: 40007 unused too, shown under its kind's row
        assertTrue(shown, shown.contains("未使用(3)|使用记录(1)|已过期(0)|已作废(0)"));
        // unused 单据券 of the package: the two vouchers, not the discount nor the other tab's
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.pager);
        String page = texts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(page, page.contains("满100减10元券") && page.contains("满200减25元券"));
        assertFalse(page, page.contains("全场9折券") || page.contains("满300减30元券"));
        // the first entry of each row's same-kind list is the row itself: one more remains
        assertTrue(page, page.contains("展开同类券(1张)"));

        AppRun.click(coupons, R.id.action_bar_zkq);
        assertEquals("3", AppRun.last("appApi/goodsOrder/queryUserCoupon").field("couponType"));
        page = texts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(page, page.contains("全场9折券") && !page.contains("满100减10元券"));
        assertTrue(texts(coupons.findViewById(android.R.id.content)).contains("未使用(1)|使用记录(0)|"));

        // 筛选: 单据券 issued 近7天, the one of this week
        AppRun.click(coupons, R.id.action_bar_rigth_text);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) filter.findViewById(R.id.flow_layout_coupon_type)).getChildAt(0).performClick();
        ((ViewGroup) filter.findViewById(R.id.flow_layout_time_type)).getChildAt(1).performClick();
        AppRun.tap(filter.findViewById(R.id.tv_confirm));
        assertEquals("1", AppRun.last("appApi/goodsOrder/queryUserCoupon").field("issueType"));
        page = texts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(page, page.contains("满200减25元券") && !page.contains("满100减10元券"));
        assertTrue(texts(coupons.findViewById(android.R.id.content)).contains("未使用(1)|使用记录(0)|"));
    }

    /** Start-up coupon popups: the gifts lead to my coupons; the platform coupons are claimed once. */
    @Test
    public void startUpCouponPopupsClaimOnceAndOpenMyCoupons() throws Exception {
        Activity main = AppRun.follow(AppRun.start(new Intent(app, MainActivity.class)));
        View layer = main.findViewById(R.id.fr_baping_layout);
        AppRun.pastStartUp(main, () -> layer.findViewById(R.id.bt_goto_mycoupon) != null);
        assertTrue(texts(layer).contains("新人10元券"));
        AppRun.tap(layer.findViewById(R.id.bt_goto_mycoupon));
        assertEquals(RebateCouponActivity.class.getName(), lastStarted().getComponent().getClassName());

        AppRun.pastStartUp(main, () -> layer.findViewById(R.id.bt_get_coupon) != null);
        String offered = texts(layer);
        assertTrue(offered, offered.contains("满200减20") && offered.contains("满500减60"));
        AppRun.tap(layer.findViewById(R.id.bt_get_coupon));
        assertEquals("act1", AppRun.last("api/cola/app/coupons/receive").field("activityId"));
        assertEquals("领取成功!", toast());
        assertNull(main.findViewById(R.id.bt_get_coupon));

        // claimed: the next start offers them no more
        Activity again = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        View next = again.findViewById(R.id.fr_baping_layout);
        AppRun.pastStartUp(again, () -> {
            assertNull(next.findViewById(R.id.bt_get_coupon));
            return next.getVisibility() != View.VISIBLE;
        });
        // the claim was 01's: 03 is still offered them
        Activity other = AppRun.login("13800000003");
        View otherLayer = other.findViewById(R.id.fr_baping_layout);
        AppRun.pastStartUp(other, () -> otherLayer.findViewById(R.id.bt_get_coupon) != null);
        assertTrue(texts(otherLayer).contains("满200减20"));
    }

    /** After the scanned coupon pack is taken, the success page leads to my coupons, which list the pack's vouchers; the pack is taken once. */
    @Test
    public void couponPackTakenByScanOpensMyCoupons() throws Exception {
        AppRun.scan("https://q.example/yd?stamp=CP3001");
        Activity done = AppRun.start(AppRun.nextStarted());
        assertEquals(YdQrcodeCouponTakeSuccessActivivty.class, done.getClass());
        assertTrue(texts(done.findViewById(android.R.id.content)).contains("奖励券"));
        AppRun.click(done, R.id.ib_to_coupon_page);
        Activity coupons = AppRun.follow(done);
        assertEquals(RebateCouponActivity.class, coupons.getClass());
        assertTrue(done.isFinishing());
        // the cola tab lists the pack's two vouchers as unused
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.pager_inner);
        View cola = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        AppRun.layOut(cola);
        String shown = texts(cola);
        assertTrue(shown, shown.contains("未使用(5)") && shown.contains("|3元代金券|满30元可用|") && shown.contains("|20元代金券|满200元可用|"));
        // taken: scanned again, by another account too, it is refused on the scan screen
        AppRun.login("13800000003");
        QRscanActivity again = AppRun.scan("https://q.example/yd?stamp=CP3001");
        assertEquals("该券包已被领取或不存在", AppRun.text(again, R.id.tv_error_info));
        assertNull(AppRun.nextStarted());
    }

    /** The money rebates listed; a row opens its detail with that rebate's uses alone. */
    @Test
    public void rebateListShowsTheSeededRebatesAndOpensADetail() throws Exception {
        Activity rebates = AppRun.start(RebateListActivity.class, new Intent(app, RebateListActivity.class));
        ListView list = rebates.findViewById(R.id.fragment_task_list_lv);
        String shown = texts(list);
        assertTrue(shown, shown.contains("返利名称：年度销量返利|返利总额：500.00元|未使用：380.00元"));
        assertFalse(shown, shown.contains("产品返利"));
        // the rebate nothing was used of lists no use
        clickFirstClickable(list.getAdapter().getView(1, null, list));
        Activity detail = AppRun.follow(rebates);
        assertEquals("R002", detail.getIntent().getStringExtra("RebateDetailActivityTplvn"));
        assertEquals("R002", AppRun.last("api/cola/app/goodsVai/rebate/useList").field("tplvn"));
        String detailShown = texts(detail.findViewById(android.R.id.content));
        assertTrue(detailShown, detailShown.contains("季度陈列返利") && !detailShown.contains("DD20240520001"));
        // the rebates are 01's: 03 lists none
        AppRun.login("13800000003");
        Activity other = AppRun.start(RebateListActivity.class, new Intent(app, RebateListActivity.class));
        shown = texts(other.findViewById(android.R.id.content));
        assertFalse(shown, shown.contains("年度销量返利") || shown.contains("季度陈列返利"));
    }

    /** Rebate-coupon statistics count the asking account's own vouchers and product coupons. */
    @Test
    public void rebateCouponStatsCountTheAccountsOwnCoupons() throws Exception {
        AppRun.login("13800000003");
        Activity stats = AppRun.start(OdpGsbStatsActivity.class, new Intent(app, OdpGsbStatsActivity.class));
        assertEquals("u1003", AppRun.last("xxxxxxxxxx").field("odpId"));
        ListView list = stats.findViewById(R.id.gsb_stats_list);
        assertEquals("代金券|产品券|已发放|10.00|已使用|10.00|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("代金券|产品券|已发放|1|已使用|0|", texts(list.getAdapter().getView(1, null, list)));
    }

    /** Exchange activities list; a row opens its write-off records with the activity's counts. */
    @Test
    public void exchangeRecordsListActivitiesAndOpenOnesRecords() throws Exception {
        Activity acts = AppRun.start(ExChangeRecordActivity.class, new Intent(app, ExChangeRecordActivity.class));
        String shown = texts(acts.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("可乐瓶盖兑换|12|2|1|KO+扫码兑换|8|1|0"));
        // the 已结束 tab lists the ended activity alone
        androidx.viewpager.widget.ViewPager pager = acts.findViewById(R.id.pager_inner);
        pager.setCurrentItem(2);
        AppRun.settle();
        String over = texts(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView());
        assertTrue(over, over.contains("KO+扫码兑换") && !over.contains("可乐瓶盖兑换"));
        pager.setCurrentItem(0);
        AppRun.settle();
        // the second activity opens its own write-offs
        ListView list = acts.findViewById(R.id.fragment_exchange_record_list_lv);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity records = AppRun.follow(acts);
        assertEquals("A2", records.getIntent().getStringExtra("activityId"));
        String recordsShown = texts(records.findViewById(android.R.id.content));
        assertTrue(recordsShown, recordsShown.contains("兑换记录"));
        assertTrue(recordsShown, recordsShown.contains("返补开始日期：2024-05-01返补结束日期：2024-05-31"));
        assertTrue(recordsShown, recordsShown.contains("2024-05-20 09:30:00|核销10张") && !recordsShown.contains("核销20个"));
        // the write-offs are 01's: 03 lists none
        AppRun.login("13800000003");
        shown = texts(AppRun.start(ExChangeRecordActivity.class, new Intent(app, ExChangeRecordActivity.class))
                .findViewById(android.R.id.content));
        assertFalse(shown, shown.contains("可乐瓶盖兑换") || shown.contains("KO+扫码兑换"));
    }

    /** The rebate offer of an activity is claimed; its records list the claim first. */
    @Test
    public void backRewardApplyListsOffersAndRecords() throws Exception {
        Intent intent = new Intent(app, BackRewardAplyListActivity.class);
        intent.putExtra("activityChannel", "KO");
        intent.putExtra("activity_id", "A2");
        Activity apply = AppRun.start(BackRewardAplyListActivity.class, intent);
        String shown = texts(apply.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("KO+扫码兑换|芬达 330ml*24|有效期:2024-06-01至2024-07-31") && !shown.contains("可乐瓶盖兑换"));
        AppRun.click(apply, R.id.tv_take_fan_bu);
        assertEquals("A2", AppRun.last("api/cola/app/user/exchange").field("activityId"));
        // claimed: the offer's button goes
        assertEquals(View.GONE, apply.findViewById(R.id.tv_take_fan_bu).getVisibility());
        AppRun.click(apply, R.id.action_bar_rigth_text);
        Activity records = AppRun.follow(apply);
        assertEquals(BackRewardRecordActivity.class, records.getClass());
        assertEquals("A2", records.getIntent().getStringExtra(BackRewardRecordActivity.ACTIVITY_ID));
        String listed = texts(records.findViewById(android.R.id.content));
        assertTrue(listed, listed.contains("芬达 330ml*24") && !listed.contains("可口可乐"));
        // the claim is of that activity's goods
        assertEquals("芬达 330ml*24", AppRun.server().list("backRewards").get(0).getAsJsonObject().get("skuName").getAsString());

        // the claim and the records are 01's: 03 may still claim the offer
        AppRun.login("13800000003");
        apply = AppRun.start(BackRewardAplyListActivity.class, intent);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_take_fan_bu).getVisibility());
    }

    /** A full first page of rebate offers: pulling up asks for the next page, not the first again. */
    @Test
    public void backRewardApplyLoadMoreAsksForTheNextPage() throws Exception {
        Intent intent = new Intent(app, BackRewardAplyListActivity.class);
        intent.putExtra("activityChannel", "KO");
        intent.putExtra("activity_id", "A2");
        AppRun.loadMoreAfterAFullPage("api/cola/app/user/getExchangeInfo",
                i -> "{\"activityId\":\"A2\",\"activityName\":\"KO+扫码兑换\",\"activityChannel\":\"KO\","
                        + "\"commonRebate\":{\"skuName\":\"芬达 330ml*24\",\"amt\":\"10\",\"unit\":\"元\",\"type\":\"M\",\"timeStr\":\"2024-06-01至2024-07-31\",\"rule\":\"每核销10张返10元\"}}",
                intent);
        assertEquals("2", AppRun.last("api/cola/app/user/getExchangeInfo").field("page"));
        assertEquals("20", AppRun.last("api/cola/app/user/getExchangeInfo").field("pageSize"));
    }

    /** A scanned Q+ code is judged, shown and redeemed; the result offers the records. */
    @Test
    public void scannedQPlusCodeIsRedeemed() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        scan.onScanQRCodeSuccess("https://q.example/ko?coupon=KO1234567890");
        AppRun.settle();
        Activity qplus = AppRun.follow(scan);
        assertEquals(QPlusActivity.class, qplus.getClass());
        String shown = texts(qplus.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("可乐兑换券|2024-06-01 00:00:00至2024-06-30 23:59:59|可乐330ml兑换券一张|上海市、苏州市|确认兑换"));
        AppRun.click(qplus, R.id.tv_bottom_action);
        assertTrue(sent("api/cola/app/koplus/coupons/redeem") > 0);
        Activity result = AppRun.follow(qplus);
        assertEquals(QPlusCheckResultActivity.class, result.getClass());
        AppRun.click(result, R.id.action_bar_rigth_text);
        Activity acts = AppRun.follow(result);
        assertEquals(ExChangeRecordActivity.class, acts.getClass());
        // 兑换记录: the code's activity counts the write-off (8 → 9) and its records list it with its time
        String rows = texts(acts.findViewById(android.R.id.content));
        assertTrue(rows, rows.contains("可乐瓶盖兑换|12|2|1|KO+扫码兑换|9|1|0"));
        ListView list = acts.findViewById(R.id.fragment_exchange_record_list_lv);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        View recordsPage = AppRun.root(AppRun.follow(acts));
        AppRun.layOut(recordsPage);
        String records = texts(recordsPage);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(records, records.matches("(?s).*2024-05-20 09:30:00\\|核销10张\\|.*" + today + " [0-9:]{8}\\|核销1张.*"));
        // redeemed once, as the asking account's exchange: scanned again, the code is refused
        assertEquals("u1001", AppRun.listed("qplusRecords", "activity_name", "可乐兑换券", "userId"));
        QRscanActivity again = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        again.onScanQRCodeSuccess("https://q.example/ko?coupon=KO1234567890");
        AppRun.settle();
        assertEquals("该兑换码无效或已兑换", AppRun.text(again, R.id.tv_error_info));
        assertNull(AppRun.nextStarted());

        // 03 has no row for the activity: the second code (after its barcode) gives it one, counting 1; 01's stay 01's
        AppRun.login("13800000003");
        scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        scan.onScanQRCodeSuccess("https://q.example/ko?coupon=KO2345678901");
        AppRun.settle();
        qplus = AppRun.follow(scan);
        AppRun.click(qplus, R.id.tv_bottom_action);
        ((QRscanActivity) AppRun.follow(qplus)).onScanQRCodeSuccess("6900000000028");
        AppRun.settle();
        AppRun.click(qplus, R.id.tv_bottom_action);
        result = AppRun.follow(qplus);
        AppRun.click(result, R.id.action_bar_rigth_text);
        rows = texts(AppRun.follow(result).findViewById(android.R.id.content));
        assertTrue(rows, rows.contains("KO+扫码兑换|1|") && !rows.contains("可乐瓶盖兑换") && !rows.contains("|9|"));
    }

    /** A scanned KLH code answers its own goods: the barcode exchange, whose scan opens the result H5; the code is then used up and its write-off listed in 兑换记录. */
    @Test
    public void klhCodeWithBarcodeOpensTheExchangeResult() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        scan.onScanQRCodeSuccess("https://klh.example/ex?code=K1");
        AppRun.settle();
        assertEquals("code=K1", AppRun.last("api/cola/app/goodsVai/scanQrcode").field("details"));
        Activity exchange = AppRun.follow(scan);
        assertEquals(ExchangeToBarcodeActivity.class, exchange.getClass());
        String shown = texts(exchange.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("可乐兑换券") && shown.contains("仅限购买经典可乐 330ml×24") && shown.contains("本日剩余核销次数：9次"));
        AppRun.click(exchange, R.id.tv_swipe_act_goods_barcode);
        Activity barcode = AppRun.follow(exchange);
        assertEquals(QRscanActivity.class, barcode.getClass());
        assertEquals("barcode", barcode.getIntent().getStringExtra("type"));
        // another goods' barcode is refused on the scan screen; the code's own then writes it off
        ((QRscanActivity) barcode).onScanQRCodeSuccess("6911111111111");
        AppRun.settle();
        assertEquals("商品条码与兑换商品不符", AppRun.text(barcode, R.id.tv_error_info));
        assertNull(AppRun.nextStarted());
        ((QRscanActivity) barcode).onScanQRCodeSuccess("6900000000011");
        AppRun.settle();
        assertTrue(sent("api/cola/app/goodsVai/scanBarcode") > 0);
        Intent web = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("兑换详情", web.getStringExtra("title_name"));
        // the result page is the server's own (its message, placeholders resolved)
        assertTrue(web.getStringExtra("webview_url"), web.getStringExtra("webview_url")
                .startsWith(AppRun.server().baseUrl() + "h5/scan-result.html?cgResult="));

        // used up: scanned again it is refused, as an unknown code is
        for (String code : new String[] {"K1", "K9"}) {
            QRscanActivity again = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
            again.onScanQRCodeSuccess("https://klh.example/ex?code=" + code);
            AppRun.settle();
            assertEquals("该兑换码无效或已核销", AppRun.text(again, R.id.tv_error_info));
            assertNull(AppRun.nextStarted());
        }

        // 兑换记录: the write-off is 01's under the code's activity, its count 12 → 13 (the first scan and the
        // wrong barcode recorded nothing), its records list it with its time
        String time = AppRun.listed("exchangeRecords", "exchangeText", "核销1个", "create_time");
        shown = klhExchangeRecords();
        assertTrue(shown, shown.contains("可乐瓶盖兑换|13|2|1|KO+扫码兑换|8|1|0")
                && shown.contains("2024-06-05 15:00:00|核销20个|额外奖励1箱|可乐瓶盖兑换|1张|" + time + "|核销1个|"));
        // K2 is written off at once; 03, with no row yet, gets one of count 1 with that record alone
        AppRun.login("13800000003");
        QRscanActivity k2 = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        k2.onScanQRCodeSuccess("https://klh.example/ex?code=K2");
        AppRun.settle();
        assertEquals(CommonWebActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        shown = klhExchangeRecords();
        assertTrue(shown, shown.contains("可乐瓶盖兑换|1|") && !shown.contains("KO+扫码兑换")
                && shown.contains(AppRun.listed("exchangeRecords", "userId", "u1003", "create_time") + "|核销1个")
                && !shown.contains("核销20个") && shown.indexOf("核销1个") == shown.lastIndexOf("核销1个"));
    }

    /** 兑换记录 as the asking account reads it: its activity rows, then the first row's (the KLH activity's) records. */
    private String klhExchangeRecords() throws Exception {
        Activity acts = AppRun.start(ExChangeRecordActivity.class, new Intent(app, ExChangeRecordActivity.class));
        String rows = texts(acts.findViewById(android.R.id.content));
        assertTrue(rows, rows.contains("可乐瓶盖兑换"));
        ListView list = acts.findViewById(R.id.fragment_exchange_record_list_lv);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View records = AppRun.follow(acts).findViewById(android.R.id.content);
        AppRun.layOut(records);
        return rows + "\n" + texts(records);
    }

    private static Intent lastStarted() {
        Intent last = null;
        for (Intent next = AppRun.nextStarted(); next != null; next = AppRun.nextStarted()) {
            last = next;
        }
        return last;
    }

    private static void clickFirstClickable(View v) {
        if (v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickFirstClickable(g.getChildAt(i));
            }
        }
    }

    private static String popupTexts() {
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() ? texts(pop.getContentView()) : "";
    }
}

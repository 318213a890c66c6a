/*
 * Drives the store-code flows. They cover my store-code page with its header and brand codes,
 * adding a brand code, signing the agreement after a forced reading wait, saving a code image,
 * scanning store codes through to activation with photos, the Alipay entry, and the activities
 * page. Before each test, setUp gets the server, writes customer number C100001 to the COLA_NUM
 * preference, and calls AppRun.shareExternalFiles. Tests switch customer by rewriting that
 * preference, and then start screens again so the new number is read. After each store-code scan,
 * locationFix delivers a location fix before the next started intent is read, and
 * photographAndSubmit fills both photo grids before submitting.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.scan;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.takePhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-store-one-code jobs: my store codes, brand codes, e-agreement, saving, activation, Alipay, activities. */
@RunWith(RobolectricTestRunner.class)
public class OsocJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
        AppRun.shareExternalFiles();
    }

    /**
     * A GridView has children only after a layout pass, so the grid is laid out first; getChildAt
     * counts visible children, so the adapter position is offset by getFirstVisiblePosition.
     */
    private static View cell(android.widget.GridView grid, int position) {
        layOut(grid, 2000);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /**
     * Each call starts a new screen, so it reloads the codes for whatever COLA_NUM holds at that
     * moment.
     */
    private MyStoreCodeActivity myCodes() {
        return AppRun.start(MyStoreCodeActivity.class, new Intent(app, MyStoreCodeActivity.class));
    }

    private static void locationFix() throws Exception {
        // The private listener field of the LocationManager singleton is read by reflection and
        // given a fix with fixed coordinates; each store-code scan below calls this before reading
        // the next started intent.
        java.lang.reflect.Field f = com.veltanex.leyou_shop.feas.location.LocationManager.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((com.veltanex.leyou_shop.feas.location.LocationManager.LocationListener) f.get(
                com.veltanex.leyou_shop.feas.location.LocationManager.getInstance(null))).onLocationRecieved(31.2304, 121.4737);
        AppRun.settle();
    }

    /** The set-up page's poster and code-stand photos taken, then 提交. */
    private static void photographAndSubmit(SetUpOneStoreOneCodeActivity page) throws Exception {
        // Cell 1 of each grid holds the take-picture button; a photo is taken after each tap.
        tap(cell(page.findViewById(R.id.gv_haibao), 1).findViewById(R.id.list_item_clpz_option_gv_take_pic));
        takePhoto(page);
        tap(cell(page.findViewById(R.id.gv_qrcode_stand), 1).findViewById(R.id.list_item_clpz_option_gv_take_pic));
        takePhoto(page);
        // Submitting works only after both photos have been taken; the set-up test shows the
        // refusals otherwise.
        tap(page.findViewById(R.id.tv_sub));
    }

    @Test
    public void myStoreCodesShowTheStoreHeaderAndItsBrandCodes() throws Exception {
        MyStoreCodeActivity my = myCodes();
        // Opening the page sends exactly one request to each of the two list endpoints.
        assertEquals(1, sent("api/cola/app/koplus/gt/store/customer/qrcode/list"));
        assertEquals(1, sent("api/cola/app/koplus/gt/store/qrcode/list"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_store_qrcode).getVisibility());
        assertEquals("· 门店名称：鑫源便利店", text(my, R.id.tv_shop_name));
        // The customer number shown is the one stored in COLA_NUM.
        assertEquals("· 客资编号：C100001", text(my, R.id.tv_cus_no));
        assertEquals("· 门店地址：上海市浦东新区张杨路1001号", text(my, R.id.tv_cus_addr));
        ListView codes = my.findViewById(R.id.lv_biz_qrcodes);
        // The first customer has two brand codes.
        assertEquals(2, codes.getAdapter().getCount());
        View brand = row(codes, 0);
        assertEquals("已绑定", text(brand, R.id.tv_store_osoc_status));
        assertEquals("已签约未进件", text(brand, R.id.tv_alipay_status));
        // Row 0 shows three separate statuses: the code binding, Alipay onboarding, and the second
        // payment channel.
        assertEquals("已开通", text(brand, R.id.tv_tonglian_status));
        // When brand codes exist, the add row is hidden; isShown is false for the add button
        // because its parent row is gone.
        assertEquals(View.GONE, my.findViewById(R.id.rl_add_biz_qrcode).getVisibility());
        assertTrue(!my.findViewById(R.id.tv_code_add).isShown());

        tap(brand.findViewById(R.id.iv_biz_qrcode));
        Intent save = AppRun.nextStarted();
        assertEquals(OsocQrcodeSaveActivity.class.getName(), save.getComponent().getClassName());
        // Tapping a brand code's image opens the save page, with that code's image URL in the
        // mQrcode extra.
        assertTrue(save.getStringExtra("mQrcode").endsWith("brand_qr.png"));

        tap(my.findViewById(R.id.tv_enter_activity));
        assertEquals(OneStoreOneCodeHuoDongActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        tap(my.findViewById(R.id.tv_activate_book));
        Intent book = AppRun.nextStarted();
        // The activation guide opens as a web page, with its URL in the webview_url extra.
        assertTrue(book.getStringExtra("webview_url").endsWith("osoc-activate.html"));

        // 02's page shows its own store, at its own address
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        MyStoreCodeActivity second = myCodes();
        assertEquals("· 门店名称：城北便民超市", text(second, R.id.tv_shop_name));
        assertEquals("· 门店地址：上海市静安区共和新路88号", text(second, R.id.tv_cus_addr));
    }

    @Test
    public void aStoreWithoutBrandCodesAddsTheTypeOffered() throws Exception {
        // the second seeded shop has its store code only
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        MyStoreCodeActivity my = myCodes();
        assertEquals("· 门店名称：城北便民超市", text(my, R.id.tv_shop_name));
        // With no brand codes, the add row is visible, the store shows 未绑定, and the activities
        // entry is hidden.
        assertEquals(View.VISIBLE, my.findViewById(R.id.rl_add_biz_qrcode).getVisibility());
        assertEquals("未绑定", text(my, R.id.tv_osoc_status));
        assertEquals("已签约未进件", text(my, R.id.tv_alipay_status));
        assertEquals(View.GONE, my.findViewById(R.id.tv_enter_activity).getVisibility());
        tap(my.findViewById(R.id.tv_code_add));
        // Adding sends the save request with the store's nybCustomerId.
        assertEquals("N002", last("api/cola/app/koplus/gt/store/qrcode/save").field("nybCustomerId"));
        // A second list request shows the page reloaded after saving.
        assertEquals(2, sent("api/cola/app/koplus/gt/store/customer/qrcode/list"));
        // the page reloads: the brand code of the type offered (雪碧) waits for its agreement
        assertEquals(View.GONE, my.findViewById(R.id.rl_add_biz_qrcode).getVisibility());
        ListView codes = my.findViewById(R.id.lv_biz_qrcodes);
        assertEquals(1, codes.getAdapter().getCount());
        // The newly added code waits for its agreement (待签约).
        assertEquals("待签约", text(row(codes, 0), R.id.tv_store_osoc_status));
        com.google.gson.JsonArray all = AppRun.server().list("myStoreCodes");
        // The server's myStoreCodes list now ends with a record under the second customer's store
        // name.
        assertEquals("城北便民超市", all.get(all.size() - 1).getAsJsonObject().get("storeName").getAsString());
    }

    @Test
    public void aCodeAwaitingSigningOpensTheAgreementWhichSignsAfterTheCountdown() throws Exception {
        MyStoreCodeActivity my = myCodes();
        // Row 1 of the first customer's codes is the one awaiting signing.
        View brand = row(my.findViewById(R.id.lv_biz_qrcodes), 1);
        assertEquals("待签约", text(brand, R.id.tv_store_osoc_status));
        tap(brand.findViewById(R.id.tv_store_osoc_status));
        // Tapping its status fetches the store info once before the agreement screen opens.
        assertEquals(1, sent("api/cola/app/koplus/ace/enable/getStoreInfo"));
        Intent read = AppRun.nextStarted();
        assertEquals(OneStoreOneCodePDFActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getStringExtra("pdfUrl").endsWith("osoc-agreement.pdf"));
        // The from extra is list, which marks that the agreement screen was opened from the code
        // list.
        assertEquals("list", read.getStringExtra("from"));

        // The PDF screen is built with Robolectric.buildActivity and setup, and the main looper is
        // idled so its start-up work runs.
        OneStoreOneCodePDFActivity pdf = org.robolectric.Robolectric.buildActivity(OneStoreOneCodePDFActivity.class, read).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The agree button starts disabled during the forced reading time.
        assertFalse(pdf.findViewById(R.id.tv_agree).isEnabled());
        AppRun.settle(); // the 5 s of forced reading
        AppRun.settle();
        assertTrue(pdf.findViewById(R.id.tv_agree).isEnabled());
        assertEquals("我已阅读并明确接收协议", text(pdf, R.id.tv_agree));
        tap(pdf.findViewById(R.id.tv_agree));
        // Agreeing sends the update request for this code's serviceKey, shows 签署成功, and finishes
        // the PDF screen.
        assertEquals("SK006", last("api/cola/app/koplus/gt/store/qrcode/update").field("serviceKey"));
        assertEquals("签署成功", toast());
        assertTrue(pdf.isFinishing());
        // the code is bound now
        assertEquals("已绑定", text(row(myCodes().findViewById(R.id.lv_biz_qrcodes), 1), R.id.tv_store_osoc_status));

        // 01's SK004, scanned, is signed from its result page: bound, on 01's 我的二维码, under 01's name
        scan("https://osoc.example/qr/SK004");
        // The scan's flow continues only after the location fix arrives.
        locationFix();
        OneStoreOneCodeQrSwipeResultActivity result = AppRun.start(OneStoreOneCodeQrSwipeResultActivity.class, AppRun.nextStarted());
        // The scan result page asks for the agreement under the first customer's store name.
        assertEquals("请继续完成\"鑫源便利店\"协议签署", text(result, R.id.tv_fail_result));
        // The back-to-main button on this result page opens the agreement screen.
        tap(result.findViewById(R.id.tv_back_to_main));
        pdf = org.robolectric.Robolectric.buildActivity(OneStoreOneCodePDFActivity.class, AppRun.nextStarted()).setup().get();
        AppRun.settle();
        AppRun.settle();
        tap(pdf.findViewById(R.id.tv_agree));
        // After this signing, the result page is titled 签约结果 rather than a list screen.
        assertEquals("签约结果", AppRun.nextStarted().getStringExtra(OneStoreOneCodeQrSwipeResultActivity.TITLE));
        assertEquals("· 门店名称：鑫源便利店", text(myCodes(), R.id.tv_shop_name));
        // The server's record for SK004 now has status 1.
        assertEquals("1", AppRun.listed("myStoreCodes", "serviceKey", "SK004", "status"));
        // 02 scanning it next is not asked for the agreement: it is 01's, by 01's name
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        scan("https://osoc.example/qr/SK004");
        locationFix();
        // The result page's error extra, read through the ERROR_STR constant, names the store that
        // activated the code.
        assertEquals("您的店铺已激活\"鑫源便利店\",无需再次激活", AppRun.nextStarted().getStringExtra(OneStoreOneCodeQrSwipeResultActivity.ERROR_STR));
    }

    @Test
    public void aStoreCodeIsSavedToTheGallery() throws Exception {
        OsocQrcodeSaveActivity save = AppRun.start(OsocQrcodeSaveActivity.class,
                new Intent(app, OsocQrcodeSaveActivity.class).putExtra("mQrcode", server.baseUrl() + "img/brand_qr.png"));
        // The image view has a drawable once the page has started.
        assertNotNull(((android.widget.ImageView) save.findViewById(R.id.iv_result_pic)).getDrawable());
        tap(save.findViewById(R.id.tv_save_to_gallery));
        // Saving shows a toast with the external storage path, ending in a file separator.
        assertEquals(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator, toast());
    }

    @Test
    public void scanningAStoreCodeChecksItThenActivatesWithPhotos() throws Exception {
        QRscanActivity scanner = scan("https://osoc.example/qr/SK005");
        locationFix();
        // After the location fix, the scan checks the customer's activation state with one
        // request.
        assertEquals(1, sent("api/cola/app/koplus/ace/enable/isCustomerEnable"));
        Intent setUp = AppRun.nextStarted();
        assertEquals(SetUpOneStoreOneCodeActivity.class.getName(), setUp.getComponent().getClassName());
        // An inactive code opens the set-up page, and the scanner finishes.
        assertTrue(scanner.isFinishing());

        // the asking shop's own store
        SetUpOneStoreOneCodeActivity page = AppRun.start(SetUpOneStoreOneCodeActivity.class, setUp);
        assertEquals("店铺名：鑫源便利店", text(page, R.id.tv_store_name));
        assertEquals("店铺地址：上海市浦东新区张杨路1001号", text(page, R.id.tv_store_addr));
        // Submitting with no photos asks for a poster photo first (请拍摄至少一张海报).
        tap(page.findViewById(R.id.tv_sub));
        assertEquals("请拍摄至少一张海报", toast());
        tap(cell(page.findViewById(R.id.gv_haibao), 1).findViewById(R.id.list_item_clpz_option_gv_take_pic));
        takePhoto(page);
        // With a poster photo but no code-stand photo, submitting asks for the code-stand photo.
        tap(page.findViewById(R.id.tv_sub));
        assertEquals("请拍摄至少一张二维码牌", toast());
        tap(cell(page.findViewById(R.id.gv_qrcode_stand), 1).findViewById(R.id.list_item_clpz_option_gv_take_pic));
        takePhoto(page);
        tap(page.findViewById(R.id.tv_sub));
        // With both photos, each is uploaded once, and then one save request is sent.
        assertEquals(2, sent("api/cola/app/common/file/upload"));
        assertEquals(1, sent("api/cola/app/koplus/ace/enable/saveStoreEnableInfo"));
        StandInServer.Request save = last("api/cola/app/koplus/ace/enable/saveStoreEnableInfo");
        assertEquals("SK005", save.field("serviceKey"));
        // The save request carries the scanned serviceKey and the uploaded image names in
        // billImages.
        assertTrue(save.field("billImages").endsWith(".png"));
        Intent read = AppRun.nextStarted();
        assertEquals(OneStoreOneCodePDFActivity.class.getName(), read.getComponent().getClassName());
        // The agreement screen opens with the saved store entity, and the set-up page finishes.
        assertNotNull(read.getSerializableExtra("entity"));
        assertTrue(page.isFinishing());
        // scanned again: it is active
        scan("https://osoc.example/qr/SK005");
        locationFix();
        // The second scan of the same code goes straight to the result page, because the code is
        // now active.
        assertEquals(OneStoreOneCodeQrSwipeResultActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // 10, a shop with no store, is told so on the set-up page, and its activation is refused
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "");
        scan("https://osoc.example/qr/SK003");
        locationFix();
        page = AppRun.start(SetUpOneStoreOneCodeActivity.class, AppRun.nextStarted());
        // The set-up page shows 未查询到门店信息 as a toast, but photographing and submitting still sends
        // the save request.
        assertEquals("未查询到门店信息", toast());
        photographAndSubmit(page);
        assertEquals("SK003", last("api/cola/app/koplus/ace/enable/saveStoreEnableInfo").field("serviceKey"));
        // The set-up result page shows the server's refusal, the same 未查询到门店信息 text.
        assertEquals("未查询到门店信息", text(AppRun.start(SetUpResultActivity.class, AppRun.nextStarted()), R.id.tv_error_str));

        // 08 scans 01's SK003, not yet active: its own store is set up, and the code is activated under it
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C200008");
        scan("https://osoc.example/qr/SK003");
        locationFix();
        page = AppRun.start(SetUpOneStoreOneCodeActivity.class, AppRun.nextStarted());
        // For customer C200008, the set-up page shows that customer's own store.
        assertEquals("店铺名：万家福超市", text(page, R.id.tv_store_name));
        photographAndSubmit(page);
        assertEquals("SK003", last("api/cola/app/koplus/ace/enable/saveStoreEnableInfo").field("serviceKey"));
        // 08 signs its agreement, and 查看 opens its 我的二维码 with the code activated
        OneStoreOneCodePDFActivity pdf = org.robolectric.Robolectric.buildActivity(OneStoreOneCodePDFActivity.class, AppRun.nextStarted()).setup().get();
        AppRun.settle();
        AppRun.settle();
        tap(pdf.findViewById(R.id.tv_agree));
        OneStoreOneCodeQrSwipeResultActivity bound = AppRun.start(OneStoreOneCodeQrSwipeResultActivity.class, AppRun.nextStarted());
        // Signing opens the result page, which reports the binding and invites the user to
        // continue with Alipay onboarding.
        assertEquals("您已成功绑定示例饮品一店一码\n可继续完成支付宝进件操作", text(bound, R.id.tv_fail_result));
        // The check button on the result page opens my store-code page for the customer who
        // signed.
        tap(bound.findViewById(R.id.tv_check));
        MyStoreCodeActivity mine = AppRun.start(MyStoreCodeActivity.class, AppRun.nextStarted());
        assertEquals("· 门店名称：万家福超市", text(mine, R.id.tv_shop_name));
        assertEquals("· 客资编号：C200008", text(mine, R.id.tv_cus_no));
        assertEquals("· 门店地址：上海市黄浦区西藏南路760号", text(mine, R.id.tv_cus_addr));
        // 01 scanning it is told the shop that activated it; 01's own page still shows its own store
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
        // Switching back to C100001 reloads that customer's own store.
        assertEquals("· 门店名称：鑫源便利店", text(myCodes(), R.id.tv_shop_name));
        scan("https://osoc.example/qr/SK003");
        locationFix();
        // Scanning the code as C100001 is refused, and the refusal names the store that activated
        // it.
        assertEquals("您的店铺已激活\"万家福超市\",无需再次激活", AppRun.nextStarted().getStringExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR"));
    }

    @Test
    public void anAlreadyActiveOrUnreadableStoreCodeEndsOnTheResultPage() throws Exception {
        scan("https://osoc.example/qr/SK001");
        locationFix();
        Intent result = AppRun.nextStarted();
        assertEquals(OneStoreOneCodeQrSwipeResultActivity.class.getName(), result.getComponent().getClassName());
        // An already active code skips the set-up page and goes to the result page with the
        // activating store's name.
        assertEquals("您的店铺已激活\"鑫源便利店\",无需再次激活", result.getStringExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR"));
        AppRun.start(result);

        QRscanActivity again = scan("https://osoc.example/qr/SK999");
        locationFix();
        Intent error = AppRun.nextStarted();
        assertEquals(OneStoreOneCodeQrSwipeResultActivity.class.getName(), error.getComponent().getClassName());
        // A code the server does not know ends on the same result page with 二维码无效, and the scanner
        // finishes.
        assertEquals("二维码无效", error.getStringExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void alipayStatusOpensTheAlipayPageOnlyWithAlipayInstalled() throws Exception {
        MyStoreCodeActivity my = myCodes();
        View brand = row(my.findViewById(R.id.lv_biz_qrcodes), 0);
        // Without the Alipay package installed, tapping the status shows 请安装支付宝 and sends no
        // flashSale request.
        tap(brand.findViewById(R.id.tv_alipay_status));
        assertEquals("请安装支付宝", toast());
        assertEquals(0, sent("api/cola/app/koplus/activity/flashSale"));

        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // The shadow PackageManager registers Alipay's package name, so the next tap finds it
        // installed.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        tap(brand.findViewById(R.id.tv_alipay_status));
        // With Alipay installed, the tap sends one flashSale request and then opens
        // AlipayFreeNouceActivity.
        assertEquals(1, sent("api/cola/app/koplus/activity/flashSale"));
        Intent page = AppRun.nextStarted();
        assertEquals(AlipayFreeNouceActivity.class.getName(), page.getComponent().getClassName());

        AlipayFreeNouceActivity ali = AppRun.start(AlipayFreeNouceActivity.class, page);
        // Tapping the Alipay image starts an alipays-scheme intent whose qrcode query parameter
        // holds the promotion page URL, and the page finishes.
        tap(ali.findViewById(R.id.iv_ali));
        Intent open = AppRun.nextStarted();
        assertEquals("alipays", open.getData().getScheme());
        assertTrue(open.getData().getQueryParameter("qrcode").endsWith("alipay-prom.html"));
        assertTrue(ali.isFinishing());
    }

    @Test
    public void storeCodeActivitiesShowIncomeAndOpenTheirDetail() throws Exception {
        OneStoreOneCodeHuoDongActivity acts = AppRun.start(OneStoreOneCodeHuoDongActivity.class, new Intent(app, OneStoreOneCodeHuoDongActivity.class));
        // The statistic request puts the customer number in its path and fills today's and
        // all-time counts.
        assertEquals(1, sent("api/cola/app/koplus/business-code/activity/statistic/C100001"));
        assertEquals("3", text(acts, R.id.tv_today_check));
        assertEquals("36", text(acts, R.id.tv_history_check));
        // The page request may be sent more than once, so only more than zero is required.
        assertTrue(sent("api/cola/app/koplus/business-code/activity/page") > 0);
        androidx.recyclerview.widget.RecyclerView list = acts.findViewById(R.id.order_list_view);
        // View holders exist only after layout, so the list is laid out first; without that,
        // findViewHolderForAdapterPosition would return null.
        layOut(list, 5000);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("雪碧扫码返现", text(second, R.id.tv_act_title));
        tap(second);
        Intent detail = AppRun.nextStarted();
        assertEquals(OsocActDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping row 1 passes that activity's id, oa2, in the activityId extra.
        assertEquals("oa2", detail.getStringExtra("activityId"));

        OsocActDetailActivity page = AppRun.start(OsocActDetailActivity.class, detail);
        // The detail page loads the activity with one detail request.
        assertEquals(1, sent("api/cola/app/koplus/business-code/activity/detail"));
        assertEquals("活动名称：雪碧扫码返现", text(page, R.id.tv_act_title));
        assertEquals("·商品名称：雪碧 330ml×24", text(page, R.id.tv_good_name));
        assertEquals("·商品条形码：X002", text(page, R.id.tv_barcode));

        // The QR image on the activities page opens the save page with the store code's image
        // rather than a brand code's.
        tap(acts.findViewById(R.id.iv_qrcode));
        Intent save = AppRun.nextStarted();
        assertEquals(OsocQrcodeSaveActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getStringExtra("mQrcode").endsWith("store_qr.png"));
    }
}

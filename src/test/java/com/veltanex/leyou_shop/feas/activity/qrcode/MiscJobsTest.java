/*
 * Robolectric test that hands codes straight to QRscanActivity.onScanQRCodeSuccess. It counts the
 * code-check requests with sent and checks which activity each code starts. Each code is scanned
 * on a newly started scanner, so one scan's handling does not carry over to the next. An empty
 * code is refused before any check, and a mini-program code closes the scanner instead of opening
 * a screen.
 */
package com.veltanex.leyou_shop.feas.activity.qrcode;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the scanner does with a scanned code, against the stand-in's code check. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachKindOfScannedCodeOpensItsScreenAnEmptyOneIsRefused() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        // Code checks sent before scanning, used as the baseline for the counts below.
        int before = sent("api/cola/app/koplus/codeJudge");
        scan.onScanQRCodeSuccess("");
        AppRun.settle();
        assertEquals("扫描失败", toast());
        // The empty code is refused before any code check is sent.
        assertEquals(before, sent("api/cola/app/koplus/codeJudge"));

        scan.onScanQRCodeSuccess("https://q.example/ko?code=KO1234567890");
        AppRun.settle();
        // A non-empty code sends exactly one code check.
        assertEquals(before + 1, sent("api/cola/app/koplus/codeJudge"));
        Intent open = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.QPlusActivity.class.getName(), open.getComponent().getClassName());
        // The opened screen receives the scanned text unchanged as its qrcode extra.
        assertEquals("https://q.example/ko?code=KO1234567890", open.getStringExtra("qrcode"));

        // the code check answers the kind of each seeded code: the screen of that kind opens
        String[][] kinds = {
                {"https://q.example/hb?tokenId=cd34", "yeyun_red_pocket.RedPocketTakenResultActivity"},
                {"https://q.example/yd?stamp=CP3001", "activity.qrcode.YdQrcodeCouponTakeSuccessActivivty"},
                {"https://osoc.example/qr/SK003", "activity.one_store_one_code.SetUpOneStoreOneCodeActivity"},
                {"https://q.example/box?code=BX5001", "activity.one_object_one_code.OoocSwipeResultActivity"},
                {"https://q.example/box?code=BX6001", "activity.one_object_one_code.OoocSwipeResultActivity"},
                // any other code: a KLH exchange code (a seeded one), its result page
                {"https://q.example/klh?code=K2", "activity.CommonWebActivity"}};
        // Each pair holds a code and the class it must open, named relative to the app's package.
        // The code is the assertion message, so a failure names the code.
        for (String[] kind : kinds) {
            QRscanActivity again = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
            again.onScanQRCodeSuccess(kind[0]);
            AppRun.settle();
            Intent next = AppRun.nextStarted();
            assertEquals(kind[0], "com.veltanex.leyou_shop.feas." + kind[1], next.getComponent().getClassName());
        }

        // a mini-program code hands over to WeChat and closes the scanner
        QRscanActivity mini = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        mini.onScanQRCodeSuccess("https://q.example/mini?c=MP1");
        AppRun.settle();
        // The scanner finishing is the only sign checked here.
        assertTrue(mini.isFinishing());
    }
}

/*
 * Feeds two decoded QR strings into QRscanActivity under Robolectric and checks what the scanner
 * does with each answer from the code check. setUp logs in and starts a new scanner for every
 * test, so each test begins from one open scan screen. The torch code should send the code with
 * the device's latitude, open the web page and close the scanner. The hunting code should show the
 * server's message in a popup, and confirming it leaves the scanner open.
 */
package com.veltanex.leyou_shop.feas.activity.qrcode;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Olympic torch scan and the hunting scan: what the scanner does with the code check's answer. */
@RunWith(RobolectricTestRunner.class)
public class QRscanContestJobsTest {

    private QRscanActivity scan;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        // The scanner is started after login, so its requests carry the logged-in session.
        scan = AppRun.start(QRscanActivity.class, new Intent(RuntimeEnvironment.getApplication(), QRscanActivity.class));
    }

    @Test
    public void olympicCodeSendsTheLocationThenOpensTheResultPage() throws Exception {
        // The decoded text goes straight to the scan callback without the camera, and the asserts
        // below read what that call led to, so settle runs first.
        scan.onScanQRCodeSuccess("https://q.example/utc?c=OLY1");
        AppRun.settle();
        // the device's fix (AppRun) goes with the code
        assertEquals(1, sent("api/cola/app/koplus/olympicUtcScanCode"));
        StandInServer.Request r = last("api/cola/app/koplus/olympicUtcScanCode");
        assertEquals("https://q.example/utc?c=OLY1", r.field("urlStr"));
        // The latitude is compared as text, so it must match the exact form in which the request
        // carries it.
        assertEquals("31.2304", r.field("lat"));
        Intent open = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("webview_url").endsWith("h5/olympic-utc.html"));
        // Finishing after opening the page means the scanner does not stay behind it.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void huntingCodeShowsTheServersMessageInAPopupAndScansOnAfterIt() throws Exception {
        scan.onScanQRCodeSuccess("https://q.example/hunt?c=LS1");
        AppRun.settle();
        View pop = top();
        assertEquals("恭喜您捕获一只神兽", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        pop.findViewById(R.id.tv_confirm).performClick();
        AppRun.settle();
        // A different top view after confirm shows the popup was closed, and a scanner that is not
        // finishing can take the next code.
        assertTrue(top() != pop);
        assertTrue(!scan.isFinishing());
    }
}

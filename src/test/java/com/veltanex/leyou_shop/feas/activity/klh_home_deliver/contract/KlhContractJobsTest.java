/*
 * Runs the home-delivery agreement signing job end to end under Robolectric. A shop that has not
 * signed taps the 消费者订单 home menu and confirms the prompt, which opens a web page. The page's
 * JavaScript bridge is then called by reflection to open the contract reader. The reader keeps its
 * confirm box and next button disabled until the main looper has run past the reading countdown;
 * the signature pad then leads to one file upload, one signing request and a success page. A
 * second test opens the reader in view-only mode and checks that its bottom bar is hidden.
 */
package com.veltanex.leyou_shop.feas.activity.klh_home_deliver.contract;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.signOnThePad;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SuccessPageCustomTextActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contracts & agreements job: sign the home-delivery service agreement after 6 s of reading. */
@RunWith(RobolectricTestRunner.class)
public class KlhContractJobsTest {

    private Context app;
    private StandInServer server;

    /**
     * Runs before each test, so both tests read the same server handle and application context; no
     * one is logged in here.
     */
    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void forcedReadingThenSignatureUploadsAndSubmits() throws Exception {
        // the second seeded shop has not signed: 消费者订单 offers the agreement's page
        Activity main = AppRun.login("13800000002");
        // Takes off the intent that the login itself started, so the next nextStarted call returns
        // what the menu tap opens.
        AppRun.nextStarted();
        AppRun.tapHomeMenu(main, "消费者订单");
        assertEquals("抢单之前需要开启快乐会乐送到家，快来开启吧~", AppRun.confirmDialog());
        Intent web = AppRun.nextStarted();
        assertTrue(web.getStringExtra("webview_url").endsWith("h5/klh-sign.html?customerId=C100002"));
        Activity page = AppRun.start(web);
        // Gets the object registered under AndroidWebView from the shadow of the page's inner
        // WebView, looks its method up with getDeclaredMethod and makes it accessible. It is then
        // called the way the page script would call it, with a JSON argument holding the agreement
        // PDF URL on the test server.
        Object js = org.robolectric.Shadows.shadowOf(AppRun.innerWebView(page.findViewById(R.id.webview))).getJavascriptInterface("AndroidWebView");
        java.lang.reflect.Method sign = js.getClass().getDeclaredMethod("requestSignKlh", String.class);
        sign.setAccessible(true);
        sign.invoke(js, "{\"agreementUrl\":\"" + server.baseUrl() + "h5/klh-agreement.pdf\"}");
        AppRun.settle();
        Intent intent = AppRun.nextStarted();
        // The default of true makes a missing extra fail too: the reader must open in signing
        // mode, not view-only.
        assertFalse(intent.getBooleanExtra(KlhHomeDeliveryContractSignActivity.IS_ONLY_CHECK, true));
        // Built with Robolectric directly and idled only once, so the controls can be checked
        // while the countdown is still running.
        KlhHomeDeliveryContractSignActivity read = Robolectric.buildActivity(KlhHomeDeliveryContractSignActivity.class, intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        CheckBox confirm = read.findViewById(R.id.cb_confirm);
        View next = read.findViewById(R.id.bt_time_count_next);
        assertFalse(confirm.isEnabled());
        assertFalse(next.isEnabled());
        AppRun.settle();
        AppRun.settle(); // past the 6 s of forced reading
        assertTrue(confirm.isEnabled());
        tap(confirm);
        assertTrue(next.isEnabled());

        tap(next);
        Intent pad = AppRun.nextStarted();
        assertEquals(QmActivity.class.getName(), pad.getComponent().getClassName());
        Activity qm = AppRun.start(pad);
        assertEquals("确认签署", ((android.widget.TextView) qm.findViewById(R.id.tv_qm_save)).getText().toString());
        signOnThePad(qm);

        // Exactly one upload and one signing request are sent, and the signUrl the signing request
        // carries ends in .png.
        assertEquals(1, sent("api/cola/app/common/file/upload"));
        assertEquals(1, sent("api/cola/home-distr/agreement/signAnAgreement"));
        assertTrue(last("api/cola/home-distr/agreement/signAnAgreement").field("signUrl").endsWith(".png"));
        Intent done = AppRun.nextStarted();
        // Other activities may start in between, so intents are taken off until the success page
        // turns up; if none is left, the loop ends on null and the next assertion fails.
        while (done != null && !SuccessPageCustomTextActivity.class.getName().equals(done.getComponent().getClassName())) {
            done = AppRun.nextStarted();
        }
        assertTrue(done != null);
        assertTrue(read.isFinishing());
        // signed: the menu opens the orders
        AppRun.tapHomeMenu(main, "消费者订单");
        // The same menu that first prompted for the agreement now starts the consumer order list
        // for this shop.
        assertEquals(com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderActivity.class.getName(),
                AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void viewOnlyModeOffersNoSigning() throws Exception {
        // Built by hand with only the PDF URL and IS_ONLY_CHECK set to true, and with no login, to
        // check the view-only layout.
        Intent intent = new Intent(app, KlhHomeDeliveryContractSignActivity.class)
                .putExtra(KlhHomeDeliveryContractSignActivity.PDF_URL, server.baseUrl() + "h5/klh-agreement.pdf")
                .putExtra(KlhHomeDeliveryContractSignActivity.IS_ONLY_CHECK, true);
        KlhHomeDeliveryContractSignActivity read = AppRun.start(KlhHomeDeliveryContractSignActivity.class, intent);
        assertEquals(View.GONE, read.findViewById(R.id.ll_bottom).getVisibility());
    }
}

package com.veltanex.leyou_shop.feas.activity.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MISC-01/09: what the scanner does with a scanned code, against the stand-in's code check. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String crouton() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
    }

    private static int sent(String path) {
        int n = 0;
        for (StandInServer.Request r : AppRun.server().requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aScannedCodeIsCheckedAndOpensItsScreenAnEmptyOneIsRefused() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        int before = sent("api/cola/app/koplus/codeJudge");
        scan.onScanQRCodeSuccess("");
        AppRun.settle();
        assertEquals("扫描失败", crouton());
        assertEquals(before, sent("api/cola/app/koplus/codeJudge"));

        scan.onScanQRCodeSuccess("https://q.example/ko?code=KO1234567890");
        AppRun.settle();
        assertEquals(before + 1, sent("api/cola/app/koplus/codeJudge"));
        Intent open = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.QPlusActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://q.example/ko?code=KO1234567890", open.getStringExtra("qrcode"));
    }
}

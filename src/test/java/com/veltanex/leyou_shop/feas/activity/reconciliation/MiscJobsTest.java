package com.veltanex.leyou_shop.feas.activity.reconciliation;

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

/** MISC-10: the statements list; a statement opens its detail, where a dispute needs an explanation. */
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
    public void statementsListAndADisputeNeedsAnExplanation() throws Exception {
        Activity list = AppRun.start(ReconciliationActivity.class, new Intent(app, ReconciliationActivity.class));
        String shown = texts(list.findViewById(R.id.reconciliation_recycle));
        assertTrue(shown.contains("2024年5月对账单"));

        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.reconciliation_recycle)).getChildAt(0).performClick();
        Activity detail = AppRun.follow(list);
        assertEquals(ReconcillationDetailActivity.class, detail.getClass());
        AppRun.click(detail, R.id.tv_bill_confirm_no);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_content)).setText("金额不对");
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        assertEquals("差异说明需要大于20字", crouton());
        int before = sent("api/cola/app/user/confirmReconciliation");
        ((TextView) dialog.findViewById(R.id.et_input_content)).setText("五月十二日的两箱经典可乐没有收到，但对账单里算了这笔货款");
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        assertEquals(before + 1, sent("api/cola/app/user/confirmReconciliation"));
        assertTrue(detail.isFinishing());
    }
}

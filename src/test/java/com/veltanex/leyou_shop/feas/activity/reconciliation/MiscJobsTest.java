/*
 * Runs the statements flow as one ordered story: the list, one statement's detail, the dispute
 * dialog, and the list opened again. The dialog refuses a short explanation with a toast. A long
 * one posts confirmReconciliation once and closes the detail. The request count taken before the
 * valid submit is the baseline for the later checks, so the steps must keep their order. The
 * unconfirmed statement's Intent is then replayed under other logins, to show that statements
 * belong to one customer and that a dispute sent from an account without a customer number leaves
 * the stored status at COMMIT.
 */
package com.veltanex.leyou_shop.feas.activity.reconciliation;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statements list; a statement opens its detail, where a dispute needs an explanation. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void statementsListAndADisputeNeedsAnExplanation() throws Exception {
        Activity list = AppRun.start(ReconciliationActivity.class, new Intent(app, ReconciliationActivity.class));
        String shown = texts(list.findViewById(R.id.reconciliation_recycle));
        assertTrue(shown.contains("2024年5月对账单"));

        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.reconciliation_recycle)).getChildAt(0).performClick();
        Activity detail = AppRun.follow(list);
        assertEquals(ReconcillationDetailActivity.class, detail.getClass());
        // This button raises the dispute dialog, and getLatestDialog finds it because it is the
        // dialog shown most recently.
        AppRun.click(detail, R.id.tv_bill_confirm_no);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_content)).setText("金额不对");
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        assertEquals("差异说明需要大于20字", toast());
        // Counted just before the valid submit, so the next check proves exactly one request went
        // out for it.
        int before = sent("api/cola/app/user/confirmReconciliation");
        ((TextView) dialog.findViewById(R.id.et_input_content)).setText("五月十二日的两箱经典可乐没有收到，但对账单里算了这笔货款");
        // The explanation set just above is 28 characters with its comma, so it passes the over-20
        // rule and is sent.
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        assertEquals(before + 1, sent("api/cola/app/user/confirmReconciliation"));
        assertTrue(detail.isFinishing());

        // the list, opened again, shows it disputed; the others as they were
        Activity again = AppRun.start(ReconciliationActivity.class, new Intent(app, ReconciliationActivity.class));
        androidx.recyclerview.widget.RecyclerView rows = again.findViewById(R.id.reconciliation_recycle);
        // The rows are laid out before they are read by position, because the list needs its child
        // views created first.
        AppRun.layOut(rows);
        // List order decides the row picks below: the disputed statement is row 0, the confirmed
        // one row 1, and the unconfirmed one row 2.
        assertEquals("[有差异, 已确认, 未确认]", AppRun.texts(rows, R.id.tv_bill_status).toString());
        rows.getChildAt(0).performClick();
        Activity disputed = AppRun.follow(again);
        assertEquals(android.view.View.VISIBLE, disputed.findViewById(R.id.ll_status_confirm_no).getVisibility());
        assertEquals(android.view.View.GONE, disputed.findViewById(R.id.ll_status_waiting_confirm).getVisibility());
        // a confirmed statement shows who signed it, and no way to confirm it again
        rows.getChildAt(1).performClick();
        String confirmed = AppRun.screen(AppRun.follow(again));
        // The screen text is the failure message, so a wrong detail shows what was on screen.
        assertTrue(confirmed, confirmed.contains("签署人张店主") && !confirmed.contains("确认无误"));
        rows.getChildAt(2).performClick();
        // The unconfirmed statement's Intent is kept, so the same detail can be opened again under
        // another login.
        Intent open = AppRun.nextStarted();
        // the statements are the customer's own: another customer (08) has none
        AppRun.login("13800000008");
        rows = AppRun.start(ReconciliationActivity.class, new Intent(app, ReconciliationActivity.class)).findViewById(R.id.reconciliation_recycle);
        assertEquals(0, rows.getAdapter().getItemCount());
        // 10 has no customer number: no statements, and a dispute it sends on 01's open one leaves that one as it was
        AppRun.login("13800000010");
        rows = AppRun.start(ReconciliationActivity.class, new Intent(app, ReconciliationActivity.class)).findViewById(R.id.reconciliation_recycle);
        assertEquals(0, rows.getAdapter().getItemCount());
        // 01's detail Intent is reused as it is, so the dispute goes out with account 10's
        // session.
        Activity foreign = AppRun.start(ReconcillationDetailActivity.class, open);
        AppRun.click(foreign, R.id.tv_bill_confirm_no);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_content)).setText("五月十二日的两箱经典可乐没有收到，但对账单里算了这笔货款");
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        // The request is still sent, one more than after 01's dispute, yet the stored status
        // checked next must stay unchanged.
        assertEquals(before + 2, sent("api/cola/app/user/confirmReconciliation"));
        assertEquals("COMMIT", AppRun.listed("reconciliations", "id", "rc202403", "status"));
    }
}

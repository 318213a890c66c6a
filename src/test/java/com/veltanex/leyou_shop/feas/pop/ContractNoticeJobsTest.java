/*
 * Logs in against the local backend and clears the home screen's start-up screens until the
 * contract notice request has gone out, then drives the popups that follow. It counts requests by
 * path to show that each step sends, or holds back, the right call. Agreeing sends the spu
 * confirmation and then asks for the reminder figures. A second account still gets its own notice,
 * and declining shows a confirming dialog before anything is sent.
 */
package com.veltanex.leyou_shop.feas.pop;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Contracts job: the contract product-change notice at start-up, then the contract-task reminder. */
@RunWith(RobolectricTestRunner.class)
public class ContractNoticeJobsTest {

    /**
     * Resets the backend to its seeded data for this test's new application, so the request counts
     * start from zero.
     */
    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * Returns the latest popup window of any kind the application has shown, not only the one the
     * test expects.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void productChangeNoticeStaysUntilAgreedThenTheTaskReminderShows() throws Exception {
        android.app.Activity main = AppRun.login();
        // Dismisses whatever start-up screens appear until the notice request has been sent.
        AppRun.pastStartUp(main, () -> sent("api/cola/app/user/contract/notice") > 0);
        assertEquals(1, sent("api/cola/app/user/contract/notice"));
        PopupWindow notice = popup();
        assertTrue(notice instanceof ContractSpuChangeTipPopwindow);
        assertEquals("您的年度协议必备产品有调整，请确认是否同意变更。", text(notice.getContentView(), R.id.tv_content));
        // closing it any other way shows it again
        notice.dismiss();
        AppRun.settle();
        assertTrue(notice.isShowing());
        // No reminder request is sent while the notice stays unanswered.
        assertEquals(0, sent("api/cola/app/user/task/contractTask/saleAmt/remain"));

        tap(notice.getContentView().findViewById(R.id.tv_aggree_ok));
        assertEquals(1, sent("api/cola/app/user/contract/confirm/upd/spu"));
        assertEquals("操作成功", toast());
        assertTrue(!notice.isShowing());
        // Agreeing is what triggers the reminder request, exactly once.
        assertEquals(1, sent("api/cola/app/user/task/contractTask/saleAmt/remain"));
        PopupWindow remind = popup();
        assertTrue(remind instanceof ContractRemindPopwindow);
        // These amounts come from the seeded data of account 01.
        assertEquals("1280.00", text(remind.getContentView(), R.id.tv_byjhmb_amount));
        assertEquals("720.00", text(remind.getContentView(), R.id.tv_hc_amount));
        tap(remind.getContentView().findViewById(R.id.tv_confirm));
        assertTrue(!remind.isShowing());

        // the answer was the customer's own: another customer (08) still gets its notice
        main = AppRun.login("13800000008");
        // Counts add up across both logins in one test, so the second notice shows up as more than
        // one.
        AppRun.pastStartUp(main, () -> sent("api/cola/app/user/contract/notice") > 1);
        assertTrue(popup() instanceof ContractSpuChangeTipPopwindow && popup().isShowing());
        // 08 has no contract task: agreeing shows no reminder (not 01's figures)
        tap(popup().getContentView().findViewById(R.id.tv_aggree_ok));
        assertEquals(2, sent("api/cola/app/user/task/contractTask/saleAmt/remain"));
        // This passes either when the latest popup is of another kind or when it is a reminder
        // that is no longer showing.
        assertTrue(!(popup() instanceof ContractRemindPopwindow) || !popup().isShowing());
    }

    @Test
    public void decliningTheChangeAsksFirstThenEndsTheContract() throws Exception {
        android.app.Activity main = AppRun.login();
        AppRun.pastStartUp(main, () -> sent("api/cola/app/user/contract/notice") > 0);
        PopupWindow notice = popup();
        tap(notice.getContentView().findViewById(R.id.tv_aggree_no));
        // Declining sends nothing until the dialog that follows is answered.
        assertEquals(0, sent("api/cola/app/user/contract/confirm/upd/spu"));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The button with id btn_cancel is the one that reads 确定, so its text is checked before it
        // is tapped.
        TextView confirm = ask.findViewById(R.id.btn_cancel);
        assertEquals("确定", confirm.getText().toString());
        tap(confirm);
        // Only the answer in the dialog sends the confirmation request, and that closes the
        // notice.
        assertEquals(1, sent("api/cola/app/user/contract/confirm/upd/spu"));
        assertTrue(!notice.isShowing());
    }
}

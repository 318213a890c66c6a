/*
 * Tests the clerk staff screens under Robolectric against the server that AppRun exposes. setUp
 * logs in, keeps a request mark and opens the clerk list. Each test then drives the list rows, the
 * add or edit screen and the rights popup, checking toasts and whether save or delete requests
 * went out after the mark. reopened() starts a fresh list screen, so the checks see what the
 * server now holds rather than what an old adapter kept.
 */
package com.veltanex.leyou_shop.feas.activity.clerk;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Clerk jobs: the staff list, adding a clerk with rights, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ClerkJobsTest {

    private Context app;
    private StandInServer server;
    /**
     * Position in the server's request log taken at login; sent(path, seen) is compared against
     * it, so only requests made after setUp are counted.
     */
    private int seen;
    private MyClerkActivity clerks;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        seen = AppRun.loginAndMark();
        // Started only after login, so the list loads the clerks of the logged-in account.
        clerks = AppRun.start(MyClerkActivity.class, new Intent(app, MyClerkActivity.class));
    }

    @Test
    public void addingAClerkChecksNameAndPasswordAndSendsTheChosenRights() throws Exception {
        ListView list = clerks.findViewById(R.id.lv_clerks);
        int before = server.list("clerks").size();
        // The adapter count must equal the server's clerk list, so the screen drops none of the
        // seeded clerks.
        assertEquals(before, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("店员小李", ((TextView) row.findViewById(R.id.tv_reciever_name)).getText().toString());
        // On the list, rights are joined with spaces.
        assertEquals("下单 收货", ((TextView) row.findViewById(R.id.tv_clerk_right)).getText().toString());

        AppRun.click(clerks, R.id.action_bar_rigth_text);
        Activity add = AppRun.follow(clerks);
        assertEquals(ClerkAddOrEditActivity.class, add.getClass());
        // Validation runs in a fixed order: a one-character name is rejected before the password
        // is looked at, even though the password is already filled in.
        AppRun.type(add, R.id.et_clerk_name, "李");
        AppRun.type(add, R.id.et_clerk_phone, "13800000013");
        AppRun.type(add, R.id.et_clerk_login_pwd, "abcdef");
        AppRun.click(add, R.id.tv_submit);
        assertEquals("请设置员工姓名字符长度为两个或以上", toast());
        AppRun.type(add, R.id.et_clerk_name, "李四");
        AppRun.click(add, R.id.tv_submit);
        // A letters-only password such as "abcdef" fails the letters-and-digits rule.
        assertEquals("请将密码设置为英文和数字的组合", toast());
        // Neither rejected submit may reach the save endpoint.
        assertFalse(sent("api/cola/app/user/clerk/save", seen) > 0);

        AppRun.click(add, R.id.tv_clerk_right_choose);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = pop.getContentView().findViewById(R.id.lv_choices);
        // Items 0 and 2 are picked, and the choice only applies once tv_save is clicked.
        choices.performItemClick(null, 0, 0);
        choices.performItemClick(null, 2, 2);
        pop.getContentView().findViewById(R.id.tv_save).performClick();
        // The add screen shows the picked rights joined with commas, while the list row below
        // shows them joined with spaces.
        assertEquals("下单,支付", ((TextView) add.findViewById(R.id.tv_clerk_right_choose)).getText().toString());

        AppRun.type(add, R.id.et_clerk_login_pwd, "abc123");
        AppRun.click(add, R.id.tv_submit);
        assertTrue(sent("api/cola/app/user/clerk/save", seen) > 0);
        assertEquals("保存成功", toast());

        ListView again = reopened();
        assertEquals(before + 1, again.getAdapter().getCount());
        // The new clerk is at index before, the old count, so it is appended after the existing
        // rows.
        View added = again.getAdapter().getView(before, null, again);
        assertEquals("李四", ((TextView) added.findViewById(R.id.tv_reciever_name)).getText().toString());
        assertEquals("13800000013", ((TextView) added.findViewById(R.id.tv_reciver_phone)).getText().toString());
        assertEquals("下单 支付", ((TextView) added.findViewById(R.id.tv_clerk_right)).getText().toString());

        // another shop lists its own clerks, none of these
        AppRun.loginAndMark("13800000007");
        // After logging in as a different account, the reopened list is empty, so clerks are
        // scoped to their shop.
        assertEquals(0, reopened().getAdapter().getCount());
    }

    @Test
    public void aClerkCanBeEditedOrDeletedFromTheList() throws Exception {
        ListView list = clerks.findViewById(R.id.lv_clerks);
        int before = list.getAdapter().getCount();
        View row = list.getAdapter().getView(0, null, list);
        // The name is captured before renaming, because the delete dialog later must still show
        // this value.
        String name = ((TextView) row.findViewById(R.id.tv_reciever_name)).getText().toString();

        row.findViewById(R.id.tv_clerk_edit).performClick();
        // The edit click only records an intent; the test starts that intent itself to get the
        // editor.
        Intent edit = AppRun.nextStarted();
        assertEquals("edit", edit.getStringExtra("type"));
        Activity editor = AppRun.start(edit);
        assertEquals(name, ((TextView) editor.findViewById(R.id.et_clerk_name)).getText().toString());
        // In edit mode the ll_edit_hide block is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_edit_hide).getVisibility());
        AppRun.type(editor, R.id.et_clerk_name, "李明");
        AppRun.click(editor, R.id.tv_submit);
        assertEquals("保存成功", toast());
        ListView renamed = reopened();
        // The count is unchanged, so editing replaces the clerk instead of adding one.
        assertEquals(before, renamed.getAdapter().getCount());
        assertEquals("李明", ((TextView) renamed.getAdapter().getView(0, null, renamed).findViewById(R.id.tv_reciever_name)).getText().toString());

        // The row view taken before the edit still fires the delete, and its dialog names the
        // clerk as that row held them.
        row.findViewById(R.id.tv_clerk_del).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除员工" + name + "吗？", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        // Lets the delete request finish before the request count and toast are read.
        AppRun.settle();
        assertTrue(sent("api/cola/app/user/clerk/del", seen) > 0);
        assertEquals("删除成功", toast());
        // The first screen's adapter loses the row without a reopen, and the reopened list below
        // agrees with it.
        assertEquals(before - 1, list.getAdapter().getCount());
        ListView left = reopened();
        assertEquals(before - 1, left.getAdapter().getCount());
        assertEquals("店员小王", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.tv_reciever_name)).getText().toString());
    }

    /** The clerk list as the screen shows it when opened again. */
    private ListView reopened() {
        // Each call starts a new activity, so screens opened earlier keep their own adapters.
        return AppRun.start(MyClerkActivity.class, new Intent(app, MyClerkActivity.class)).findViewById(R.id.lv_clerks);
    }
}

/*
 * Exercises the chain-store child account screens. The first is the manage page, with its bound,
 * unbound and added lists, the add-by-customer-number dialog and submit-to-review. The second is
 * the bind request inbox and its confirm flow. setUp stores user u1001, whose server data gives
 * two rows in each list. Switching USER_ID to u1002 later shows that the lists belong to each
 * user. Added accounts stay across page restarts, so the steps of the first test depend on each
 * other and must stay in order.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc;

import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet jobs of chain-store child accounts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
    }

    /** The manage page lists bound, unbound and added child accounts; a customer number typed is looked up, added and kept; submit then goes to review; another account has none of them. */
    @Test
    public void manageListsTheChildAccounts() throws Exception {
        // At the start each list has two rows and the empty view is hidden. Submit is visible but
        // disabled until an account is added here.
        ChildAccountManageActivity manage = AppRun.start(ChildAccountManageActivity.class, new Intent(app, ChildAccountManageActivity.class));
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recv_binded_account)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recv_unbind_account)).getAdapter().getItemCount());
        RecyclerView added = manage.findViewById(R.id.recv_added_account);
        assertEquals(2, added.getAdapter().getItemCount());
        assertEquals(View.GONE, manage.findViewById(R.id.ll_no_data).getVisibility());
        View submit = manage.findViewById(R.id.tv_final_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertTrue(!submit.isEnabled());

        // Typing a customer number starts a lookup, and settle lets it finish. An unknown number
        // fills the error line; a known one shows 客资名称 with the store name.
        AppRun.click(manage, R.id.tv_add_child_account_under_list);
        AppRun.type(manage, R.id.et_child_acc_bind_cus_no_input, "5001000999");
        AppRun.settle();
        assertEquals("未查询到该客资信息", text(manage, R.id.tv_cus_error_in_dialog));
        AppRun.type(manage, R.id.et_child_acc_bind_cus_no_input, "5001000201");
        AppRun.settle();
        assertEquals("客资名称：星光便利店", text(manage, R.id.tv_cus_name_in_dialog));
        // Confirming hides the dialog (relativeLayout gone) and appends the account as the third
        // added row.
        AppRun.click(manage, R.id.btn_sure);
        assertEquals(View.GONE, manage.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(3, added.getAdapter().getItemCount());
        // Position 2 is bound through the adapter to read the new row. It shows the number, the
        // name and 等待对方确认 (awaiting the other side's confirmation).
        RecyclerView.ViewHolder row = added.getAdapter().createViewHolder(added, added.getAdapter().getItemViewType(2));
        added.getAdapter().bindViewHolder(row, 2);
        assertEquals("5001000201", ((TextView) row.itemView.findViewById(R.id.tv_cus_no)).getText().toString());
        assertEquals("星光便利店", ((TextView) row.itemView.findViewById(R.id.tv_cus_name)).getText().toString());
        assertEquals("等待对方确认", ((TextView) row.itemView.findViewById(R.id.tv_tag_confirm_or_not)).getText().toString());
        assertTrue(submit.isEnabled());

        // the added account stays when the page opens again; submitting sends it to review
        manage = AppRun.start(ChildAccountManageActivity.class, new Intent(app, ChildAccountManageActivity.class));
        assertEquals(3, ((RecyclerView) manage.findViewById(R.id.recv_added_account)).getAdapter().getItemCount());
        // Submit first shows a dialog. Pressing its btn_sure and settling shows the under-review
        // text.
        AppRun.click(manage, R.id.tv_final_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals("正在审核中，请等待审核结果，如有问题请联系客服", text(manage, R.id.tv_text));

        // For another user id, the added and bound lists together hold zero rows.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1002");
        manage = AppRun.start(ChildAccountManageActivity.class, new Intent(app, ChildAccountManageActivity.class));
        assertEquals(0, ((RecyclerView) manage.findViewById(R.id.recv_added_account)).getAdapter().getItemCount()
                + ((RecyclerView) manage.findViewById(R.id.recv_binded_account)).getAdapter().getItemCount());
    }

    /** The binding requests show who asked and their state; the one awaiting is confirmed and then shows so. */
    @Test
    public void bindRequestIsConfirmed() throws Exception {
        // The inbox lists two requests: row 0 is waiting and offers 确认绑定 (confirm binding), and
        // row 1 has 已失效 (expired).
        AccountBindMsgActivity msgs = AppRun.start(AccountBindMsgActivity.class, new Intent(app, AccountBindMsgActivity.class));
        ListView list = msgs.findViewById(R.id.lv_msg);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The info line shows 573 and the store name. The confirm request later sends operateId
        // 574, so the shown number is not the id used to confirm.
        assertEquals("商户信息：573 鑫源便利店总店", ((TextView) row.findViewById(R.id.tv_cus_info)).getText().toString());
        assertEquals("确认绑定", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已失效", AppRun.rowText(list, 1, R.id.tv_status));
        assertEquals(View.GONE, msgs.findViewById(R.id.tv_no_data).getVisibility());

        // Clicking the status opens a dialog that names the store. After confirmDialog returns its
        // message, 操作成功 (done) is toasted.
        row.findViewById(R.id.tv_status).performClick();
        assertEquals("确认绑定至鑫源便利店总店吗？", AppRun.confirmDialog());
        assertEquals("操作成功", AppRun.toast());
        assertEquals("574", AppRun.last("api/cola/app/user/yunst/chain/child/apply/confirm").field("operateId"));
        // The label becomes 已确认 (confirmed) with one space on each side, and the assert compares
        // it exactly, spaces included.
        assertEquals(" 已确认 ", AppRun.rowText(list, 0, R.id.tv_status));
    }
}

package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet (WAL) jobs of chain-store child accounts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** WAL-11: the manage page lists bound, unbound and added child accounts; submit waits for changes. */
    @Test
    public void manageListsTheChildAccounts() throws Exception {
        ChildAccountManageActivity manage = AppRun.start(ChildAccountManageActivity.class, new Intent(app, ChildAccountManageActivity.class));
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recv_binded_account)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recv_unbind_account)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.recv_added_account)).getAdapter().getItemCount());
        assertEquals(View.GONE, manage.findViewById(R.id.ll_no_data).getVisibility());
        View submit = manage.findViewById(R.id.tv_final_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertTrue(!submit.isEnabled());
    }

    /** WAL-12: the binding requests list shows who asked and that they are confirmed. */
    @Test
    public void bindRequestsShowTheirState() throws Exception {
        AccountBindMsgActivity msgs = AppRun.start(AccountBindMsgActivity.class, new Intent(app, AccountBindMsgActivity.class));
        ListView list = msgs.findViewById(R.id.lv_msg);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("商户信息：573 示例便利店", ((TextView) row.findViewById(R.id.tv_cus_info)).getText().toString());
        assertEquals(" 已确认 ", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, msgs.findViewById(R.id.tv_no_data).getVisibility());
    }
}

/*
 * Robolectric tests for the protocol list and the protocol sign-detail screens, running against
 * the server AppRun provides. Before each test, setUp writes the server's base URL as the ZKT host
 * and a customer number into preferences, because the screens read them and no Mine tab step sets
 * them here. The list screen asks for klgoList and opens the detail screen with a protocol_id
 * extra. On the detail screen, signing goes through the QmActivity pad, which uploads the
 * signature, and then klgoSubmit sends it. A refusal needs a remark and sends result 0, and a
 * signed protocol shows read only.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.signOnThePad;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contracts & agreements job: sign ZKT protocols (list, detail, signature, submit or reject). */
@RunWith(RobolectricTestRunner.class)
public class ProtocolJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // the Mine tab's 签署协议 stores the ZKT host it got from api/cola/app/user/search/contractNew
        com.veltanex.leyou_shop.feas.util.PreferenceSettings.setSettingString(app,
                com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField.ZKT_BASE_URL, server.baseUrl());
        // Set together with the host, before any screen starts, since the list is fetched per
        // customer.
        com.veltanex.leyou_shop.feas.util.PreferenceSettings.setSettingString(app,
                com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    @Test
    public void protocolListOpensTheDetailOfTheTappedProtocol() throws Exception {
        ProtocolListActivity list = AppRun.start(ProtocolListActivity.class, new Intent(app, ProtocolListActivity.class));
        assertTrue(sent("api/contractnew/klgoList") >= 1);
        RecyclerView rv = null;
        // The list hosts one fragment per tab; the first that has a view and is visible is the tab
        // on screen, and its list is the one checked.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.isVisible()) {
                rv = f.getView().findViewById(R.id.order_list_view);
                break;
            }
        }
        assertNotNull(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layOut(rv, 5000);
        tap(rv.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = AppRun.nextStarted();
        assertEquals(ProtocolSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row, position 1, is the protocol zk3, which is passed on in the protocol_id
        // extra.
        assertEquals("zk3", detail.getStringExtra("protocol_id"));

        // a signed protocol: read only
        ProtocolSignDetailActivity read = AppRun.start(ProtocolSignDetailActivity.class, detail);
        assertEquals("2024年度堆头合作协议", text(read, R.id.tv_protocol_name));
        assertEquals(View.GONE, read.findViewById(R.id.btn_layout).getVisibility());
        // isShown is false when the view or any parent is hidden, so both the submit and sign
        // buttons are out of reach.
        assertTrue(!read.findViewById(R.id.protocol_sub).isShown() && !read.findViewById(R.id.btn_sign).isShown());
    }

    @Test
    public void signingNeedsASignatureOrARemarkThenSubmits() throws Exception {
        // The status extra puts the detail in its signing state, which is why the button row is
        // visible.
        Intent intent = new Intent(app, ProtocolSignDetailActivity.class).putExtra("protocol_id", "zk1").putExtra("protocol_status", "签署中");
        ProtocolSignDetailActivity sign = AppRun.start(ProtocolSignDetailActivity.class, intent);
        assertEquals("2024年度合作协议", text(sign, R.id.tv_protocol_name));
        assertEquals("上海市浦东新区张杨路1001号", text(sign, R.id.tv_shop_address));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.btn_layout).getVisibility());
        // Submitting without a signature and refusing without a remark are both stopped on the
        // device, so no klgoSubmit request is made.
        tap(sign.findViewById(R.id.protocol_sub));
        assertEquals(app.getString(R.string.tab_user_xysq_dzqm_empty), toast());
        tap(sign.findViewById(R.id.protocol_qx));
        assertEquals("请填写备注信息", toast());
        assertEquals(0, sent("api/contractnew/klgoSubmit"));

        tap(sign.findViewById(R.id.btn_sign));
        Intent pad = AppRun.nextStarted();
        assertEquals(QmActivity.class.getName(), pad.getComponent().getClassName());
        // The pad is started from the intent the sign button produced; signOnThePad draws and
        // confirms, which uploads the signature once.
        Activity qm = AppRun.start(pad);
        signOnThePad(qm);
        assertEquals(1, sent("api/contractnew/upload"));

        tap(sign.findViewById(R.id.protocol_sub));
        assertEquals(1, sent("api/contractnew/klgoSubmit"));
        // Kept to compare with the next signature, which must be a different picture.
        String signed = AppRun.last("api/contractnew/klgoSubmit").field("signImg");
        assertEquals("提交成功", toast());
        assertTrue(sign.isFinishing());

        // the other one is refused with a remark
        ProtocolSignDetailActivity refuse = AppRun.start(ProtocolSignDetailActivity.class, new Intent(app, ProtocolSignDetailActivity.class)
                .putExtra("protocol_id", "zk4").putExtra("protocol_status", "签署中"));
        tap(refuse.findViewById(R.id.btn_sign));
        signOnThePad(AppRun.start(AppRun.nextStarted()));
        AppRun.type(refuse, R.id.et_remark_back_content, "门店已转让");
        tap(refuse.findViewById(R.id.protocol_qx));
        // Refusing sends result 0 and carries the signature taken just before.
        assertEquals("0", AppRun.last("api/contractnew/klgoSubmit").field("result"));
        // each signature uploaded is a picture of its own
        String second = AppRun.last("api/contractnew/klgoSubmit").field("signImg");
        assertTrue(second, second != null && !second.equals(signed));
        // 现有协议 lists the one signed, 协议签约 none left
        ProtocolListActivity list = AppRun.start(ProtocolListActivity.class, new Intent(app, ProtocolListActivity.class));
        java.util.List<androidx.fragment.app.Fragment> tabs = list.getSupportFragmentManager().getFragments();
        // Tabs are read by fragment order: the first holds the signed protocols and the second the
        // ones left to sign.
        assertEquals(3, ((RecyclerView) tabs.get(0).getView().findViewById(R.id.order_list_view)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) tabs.get(1).getView().findViewById(R.id.order_list_view)).getAdapter().getItemCount());
        // they are the customer's own: another customer (08) has none
        AppRun.login("13800000008");
        list = AppRun.start(ProtocolListActivity.class, new Intent(app, ProtocolListActivity.class));
        tabs = list.getSupportFragmentManager().getFragments();
        assertEquals(0, ((RecyclerView) tabs.get(0).getView().findViewById(R.id.order_list_view)).getAdapter().getItemCount());
    }
}

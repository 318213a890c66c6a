package com.veltanex.leyou_shop.feas.contract_standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contracts & agreements jobs CON-05..08: standardized annual agreements (manage, sign, detail, push). */
@RunWith(RobolectricTestRunner.class)
public class StandardContractJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private int sent(String path) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.replaceFirst("^/", "").equals(path)) {
                n++;
            }
        }
        return n;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        AppRun.settle();
    }

    @Test
    public void manageListShowsEachStatusActionAndWithdraws() throws Exception {
        server.answerOnce("api/cola/app/user/contract/list", "{\"data\":[{\"contractName\":\"2024年度标准化陈列协议\",\"pushId\":\"ps1\",\"logId\":\"lg1\",\"applyType\":\"A\",\"status\":\"P\",\"statusDesc\":\"待签署\"},"
                + "{\"contractName\":\"2023年度标准化陈列协议\",\"pushId\":\"ps2\",\"logId\":\"lg2\",\"applyType\":\"C\",\"status\":\"D\",\"statusDesc\":\"已生效\"},"
                + "{\"contractName\":\"2024年度标准化冰柜协议\",\"pushId\":\"ps3\",\"logId\":\"lg3\",\"applyType\":\"B\",\"status\":\"DEL\",\"statusDesc\":\"待业代设置\"}]}");
        MyContractStandardizationActivity manage = AppRun.start(MyContractStandardizationActivity.class, new Intent(app, MyContractStandardizationActivity.class));
        assertTrue(sent("api/cola/app/user/contract/list") >= 1);
        RecyclerView rv = null;
        for (androidx.fragment.app.Fragment f : manage.getSupportFragmentManager().getFragments()) {
            RecyclerView candidate = f.getView().findViewById(R.id.order_list_view);
            if (candidate.getAdapter().getItemCount() == 3) {
                rv = candidate;
            }
        }
        assertNotNull(rv);
        View sign = row(rv, 0);
        assertEquals("新签约", text(sign, R.id.tv_tag));
        assertEquals("去签署", text(sign, R.id.tv_action_sign));
        tap(sign.findViewById(R.id.tv_action_sign));
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(ContractStandardSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lg1", next.getStringExtra("ContractStandardSignActivity_ID"));
        assertEquals("重新签署", text(row(rv, 1), R.id.tv_action_sign));

        View withdraw = row(rv, 2);
        assertEquals("撤回协议", text(withdraw, R.id.tv_action_sign));
        tap(withdraw.findViewById(R.id.tv_action_sign));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(1, sent("api/cola/app/user/contract/push/remove"));
    }

    /** The seeded agreement detail with the eight store facts the sign screen reads by position. */
    private static String detailWithStoreFacts() throws Exception {
        try (java.io.Reader in = new java.io.InputStreamReader(StandardContractJobsTest.class.getClassLoader()
                .getResourceAsStream("backend/p9p10.json"), java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject entry = com.google.gson.JsonParser.parseReader(in).getAsJsonObject()
                    .getAsJsonObject("api/cola/app/user/contract/detail").deepCopy();
            com.google.gson.JsonArray info = new com.google.gson.JsonArray();
            String[] facts = {"示例便利店", "便利店", "冰柜2台", "去年收益540元", "门店码1个", "2024-01-01至2024-12-31", "三星", "2000"};
            for (String fact : facts) {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                o.addProperty("label", fact);
                o.addProperty("value", fact);
                info.add(o);
            }
            entry.getAsJsonObject("data").add("info", info);
            return entry.toString();
        }
    }

    @Test
    public void signCheckedItemsThenSignatureUploadAndSubmit() throws Exception {
        server.answerOnce("api/cola/app/user/contract/detail", detailWithStoreFacts());
        ContractStandardSignActivity sign = AppRun.start(ContractStandardSignActivity.class,
                new Intent(app, ContractStandardSignActivity.class).putExtra("ContractStandardSignActivity_ID", "lg1"));
        assertEquals(1, sent("api/cola/app/user/contract/detail"));
        assertEquals("2024年度标准化陈列协议", text(sign, R.id.tv_contract_name));
        assertEquals("示例便利店", text(sign, R.id.activity_select_agreement_store_name));
        tap(sign.findViewById(R.id.activity_select_agreement_submit));
        assertEquals(1, sent("api/cola/app/user/contract/check"));
        Intent upload = shadowOf(sign).getNextStartedActivity();
        assertEquals(ContractStandardPicUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("lg1", upload.getStringExtra("ContractStandardPicUploadActivity_CONTRACT_ID"));

        ContractStandardPicUploadActivity pics = AppRun.start(ContractStandardPicUploadActivity.class, upload);
        tap(pics.findViewById(R.id.tv_sign_action));
        Intent pad = shadowOf(pics).getNextStartedActivityForResult().intent;
        assertEquals(QmActivity.class.getName(), pad.getComponent().getClassName());
        Activity qm = AppRun.start(pad);
        View sigPad = qm.findViewById(R.id.signature_pad);
        long t = android.os.SystemClock.uptimeMillis();
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
        tap(qm.findViewById(R.id.tv_qm_save));
        assertTrue(qm.isFinishing());
        shadowOf(pics).receiveResult(pad, shadowOf(qm).getResultCode(), shadowOf(qm).getResultIntent());
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/common/file/upload"));

        tap(pics.findViewById(R.id.tv_submit));
        assertEquals(1, sent("api/cola/app/user/contract/submit"));
        assertEquals("签署成功", toast());
        Intent pdf = AppRun.nextStarted();
        while (pdf != null && !com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivityContractStandard.class.getName().equals(pdf.getComponent().getClassName())) {
            pdf = AppRun.nextStarted();
        }
        assertNotNull(pdf);
        assertTrue(pics.isFinishing());
    }

    @Test
    public void detailShowsTheSignLogAndOffersResigning() throws Exception {
        ContractStandardDetailActivity detail = AppRun.start(ContractStandardDetailActivity.class,
                new Intent(app, ContractStandardDetailActivity.class).putExtra("ContractStandardDetailActivity_CONTRACT_ID", "lg2"));
        assertEquals(1, sent("api/cola/app/user/contract/log/detail"));
        assertEquals("已生效", text(detail, R.id.tv_contract_status_str));
        tap(detail.findViewById(R.id.tv_resign));
        Intent resign = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContractStandardSignActivity.class.getName(), resign.getComponent().getClassName());
        assertEquals("lg2", resign.getStringExtra("ContractStandardSignActivity_ID"));
    }

    @Test
    public void pushMenusPickATemplateAndConfirmThePush() throws Exception {
        AnnualContractActivity annual = AppRun.start(AnnualContractActivity.class, new Intent(app, AnnualContractActivity.class));
        assertEquals(1, sent("api/cola/app/user/contract/push/types"));
        ListView menus = annual.findViewById(R.id.lv_contract_standard_menus);
        assertEquals(4, menus.getAdapter().getCount());
        shadowOf(menus).performItemClick(3);
        assertEquals(MyContractStandardizationActivity.class.getName(), shadowOf(annual).getNextStartedActivity().getComponent().getClassName());

        shadowOf(menus).performItemClick(0);
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/user/contract/template/list"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.tv_submit));
        assertEquals("未有选中的协议项", toast());
        ListView names = pop.getContentView().findViewById(R.id.lv_contract_names);
        shadowOf(names).performItemClick(0);
        tap(pop.getContentView().findViewById(R.id.tv_submit));
        Intent rules = shadowOf(annual).getNextStartedActivity();
        assertEquals(ContractRulesActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("A", rules.getStringExtra("pushType"));

        ContractRulesActivity rule = AppRun.start(ContractRulesActivity.class, rules);
        assertEquals(1, sent("api/cola/app/user/contract/detail"));
        tap(rule.findViewById(R.id.tv_submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(1, sent("api/cola/app/user/contract/push/contract"));
        assertEquals("推送成功", toast());
    }
}

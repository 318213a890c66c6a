/*
 * Drives the standardized annual agreement screens against the app's server. These are the manage
 * screen's tabs (to sign, in force, history), the sign screen that checks an agreement, and the
 * photo and signature upload screen that ends in submit and a PDF. They also include the detail
 * screen with resigning, and the push flow from the home menu through template choice and rules to
 * the push itself. Most tests log in first, count requests by path with sent and read the last one
 * with last. Several queue one failing answer and then check that nothing is sent afterwards.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.signOnThePad;
import static com.veltanex.leyou_shop.feas.run.AppRun.takeSystemPhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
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

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Contracts & agreements jobs: standardized annual agreements (manage, sign, detail, push). */
@RunWith(RobolectricTestRunner.class)
public class StandardContractJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Called for its effect only; later calls reach the server again through AppRun.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.shareExternalFiles();
    }

    /** The list of the tab (fragment) at index i of the manage screen. */
    private static RecyclerView tab(MyContractStandardizationActivity manage, int i) {
        // Fragments are taken by index from the fragment manager, and the fragment's view must
        // already exist, which is why the tests settle after switching tabs before calling this.
        return manage.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.order_list_view);
    }

    @Test
    public void manageListShowsEachStatusActionAndWithdraws() throws Exception {
        AppRun.login();
        MyContractStandardizationActivity manage = AppRun.start(MyContractStandardizationActivity.class, new Intent(app, MyContractStandardizationActivity.class));
        // Checked with >= so that more than one list request at start still passes.
        assertTrue(sent("api/cola/app/user/contract/list") >= 1);
        RecyclerView toSign = tab(manage, 0);
        assertEquals(2, toSign.getAdapter().getItemCount());
        View sign = row(toSign, 0);
        // The first to-sign row is a new agreement whose action is to sign.
        assertEquals("新签约", text(sign, R.id.tv_tag));
        assertEquals("去签署", text(sign, R.id.tv_action_sign));
        tap(sign.findViewById(R.id.tv_action_sign));
        // Read from the manage screen's own shadow, so this is the start made by that screen.
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(ContractStandardSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lg1", next.getStringExtra("ContractStandardSignActivity_ID"));
        ((androidx.viewpager.widget.ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Settling after the page change lets the in-force fragment create its list and fill it
        // before tab reads it.
        AppRun.settle();
        RecyclerView inForce = tab(manage, 1);
        assertEquals(2, inForce.getAdapter().getItemCount());
        // Rows in force offer to sign again instead of signing.
        assertEquals("重新签署", text(row(inForce, 0), R.id.tv_action_sign));

        ((androidx.viewpager.widget.ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(0);
        AppRun.settle();
        View withdraw = row(toSign, 1);
        // Row 1 of the to-sign tab offers withdrawal instead of signing.
        assertEquals("撤回协议", text(withdraw, R.id.tv_action_sign));
        tap(withdraw.findViewById(R.id.tv_action_sign));
        // The withdrawal goes through a confirm dialog, and btn_sure sends push/remove exactly
        // once.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(1, sent("api/cola/app/user/contract/push/remove"));
        // the list is asked again: the withdrawn agreement is gone
        assertEquals(1, tab(manage, 0).getAdapter().getItemCount());
    }

    @Test
    public void signCheckedItemsThenSignatureUploadAndSubmit() throws Exception {
        AppRun.login();
        ContractStandardSignActivity sign = AppRun.start(ContractStandardSignActivity.class,
                new Intent(app, ContractStandardSignActivity.class).putExtra("ContractStandardSignActivity_ID", "lg1"));
        // Opening the sign screen loads the agreement detail once for the id passed in.
        assertEquals(1, sent("api/cola/app/user/contract/detail"));
        assertEquals("2024年度标准化陈列协议", text(sign, R.id.tv_contract_name));
        assertEquals("鑫源便利店", text(sign, R.id.activity_select_agreement_store_name));
        // Submit first checks the agreement through contract/check and only then opens the upload
        // screen with the same id.
        tap(sign.findViewById(R.id.activity_select_agreement_submit));
        assertEquals(1, sent("api/cola/app/user/contract/check"));
        Intent upload = shadowOf(sign).getNextStartedActivity();
        assertEquals(ContractStandardPicUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("lg1", upload.getStringExtra("ContractStandardPicUploadActivity_CONTRACT_ID"));

        ContractStandardPicUploadActivity pics = AppRun.start(ContractStandardPicUploadActivity.class, upload);
        RecyclerView photos = pics.findViewById(R.id.recv_pics_need_upload);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping upload shows a popup of choices, and item 0 is picked; the permission test shows
        // this to be the camera choice.
        tap(row(photos, 0).findViewById(R.id.iv_upload));
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) choice.getContentView().findViewById(R.id.lv_choices)).performItemClick(0);
        // takeSystemPhoto answers the camera, the photo is uploaded once, and its slot then shows
        // the red dot.
        takeSystemPhoto(pics);
        assertEquals(1, sent("api/cola/app/common/file/upload"));
        assertEquals(View.VISIBLE, row(photos, 0).findViewById(R.id.iv_red_dot).getVisibility());

        tap(pics.findViewById(R.id.tv_sign_action));
        // The pad is started for a result, so its result is handed back by hand with receiveResult
        // below.
        Intent pad = shadowOf(pics).getNextStartedActivityForResult().intent;
        assertEquals(QmActivity.class.getName(), pad.getComponent().getClassName());
        Activity qm = AppRun.start(pad);
        // Drawing on the pad and confirming finishes it with a result.
        signOnThePad(qm);
        assertTrue(qm.isFinishing());
        shadowOf(pics).receiveResult(pad, shadowOf(qm).getResultCode(), shadowOf(qm).getResultIntent());
        AppRun.settle();
        // The signature image is the second upload.
        assertEquals(2, sent("api/cola/app/common/file/upload"));

        tap(pics.findViewById(R.id.tv_submit));
        assertEquals(1, sent("api/cola/app/user/contract/submit"));
        // Submit sends contract/submit once and toasts the success.
        assertEquals("签署成功", toast());
        Intent pdf = AppRun.nextStarted();
        // Other starts may be queued first, so starts are drained until the PDF screen appears or
        // none are left.
        while (pdf != null && !com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivityContractStandard.class.getName().equals(pdf.getComponent().getClassName())) {
            pdf = AppRun.nextStarted();
        }
        assertNotNull(pdf);
        // The PDF path is built from the server base URL and the agreement id.
        assertEquals(AppRun.server().baseUrl() + "h5/contract-std-lg1.pdf", pdf.getStringExtra("filepath"));
        assertTrue(pics.isFinishing());
        // the stand-in serves it: the download does not fail
        AppRun.start(pdf);
        // The toast is still the submit one, so opening the PDF raised no error message.
        assertEquals("签署成功", toast());
        // in force now: 待签署 keeps the other one
        MyContractStandardizationActivity manage = AppRun.start(MyContractStandardizationActivity.class, new Intent(app, MyContractStandardizationActivity.class));
        // The signed agreement has left the to-sign tab, so one of the two remains.
        assertEquals(1, tab(manage, 0).getAdapter().getItemCount());
    }

    @Test
    public void theCameraAsksForItsPermissionFirst() throws Exception {
        ContractStandardSignActivity sign = AppRun.start(ContractStandardSignActivity.class,
                new Intent(app, ContractStandardSignActivity.class).putExtra("ContractStandardSignActivity_ID", "lg1"));
        tap(sign.findViewById(R.id.activity_select_agreement_submit));
        ContractStandardPicUploadActivity pics = AppRun.start(ContractStandardPicUploadActivity.class, shadowOf(sign).getNextStartedActivity());
        // Denied after the screens open and before the choice, so choosing the camera must request
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        tap(row(pics.findViewById(R.id.recv_pics_need_upload), 0).findViewById(R.id.iv_upload));
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) choice.getContentView().findViewById(R.id.lv_choices)).performItemClick(0);
        AppRun.settle();
        // The first permission of the last request must be the camera.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(pics).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void detailShowsTheSignLogAndOffersResigning() throws Exception {
        AppRun.login();
        // 历史: each row opens its own agreement
        MyContractStandardizationActivity manage = AppRun.start(MyContractStandardizationActivity.class, new Intent(app, MyContractStandardizationActivity.class));
        ((androidx.viewpager.widget.ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Settled so the history fragment has its rows before tab reads them.
        AppRun.settle();
        RecyclerView past = tab(manage, 2);
        assertEquals(2, past.getAdapter().getItemCount());
        // Row 1 of the history opens its own agreement's detail; being expired, it hides the
        // resign action.
        tap(row(past, 1).findViewById(R.id.tv_action_sign));
        ContractStandardDetailActivity old = AppRun.start(ContractStandardDetailActivity.class, shadowOf(manage).getNextStartedActivity());
        assertEquals("2022年度冰柜投放协议", text(old, R.id.tv_contract_name));
        assertEquals("已到期", text(old, R.id.tv_contract_status_str));
        assertEquals(View.GONE, old.findViewById(R.id.tv_resign).getVisibility());

        // Opened directly for an agreement in force, which does offer the resign action.
        ContractStandardDetailActivity detail = AppRun.start(ContractStandardDetailActivity.class,
                new Intent(app, ContractStandardDetailActivity.class).putExtra("ContractStandardDetailActivity_CONTRACT_ID", "lg4"));
        assertEquals("2024年度冰柜投放协议", text(detail, R.id.tv_contract_name));
        assertEquals("2024-01-01至2024-12-31", text(detail, R.id.tv_contract_date));
        assertEquals("已生效", text(detail, R.id.tv_contract_status_str));
        tap(detail.findViewById(R.id.tv_resign));
        // Resigning reopens the sign screen for the same agreement id.
        Intent resign = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContractStandardSignActivity.class.getName(), resign.getComponent().getClassName());
        assertEquals("lg4", resign.getStringExtra("ContractStandardSignActivity_ID"));
    }

    @Test
    public void pushMenusPickATemplateAndConfirmThePush() throws Exception {
        // the second seeded shop pushes templates: its 年度协议 menu opens the push, after its notice (it has no contract task: no task reminder)
        Activity main = AppRun.login("13800000002");
        // Takes away the first start after login, so later reads begin after it.
        AppRun.nextStarted();
        // The menu first shows a notice popup, and agreeing with tv_aggree_ok asks push/source for
        // this customer before the next screen opens.
        AppRun.tapHomeMenu(main, "年度协议");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_aggree_ok));
        assertEquals("C100002", last("api/cola/app/user/contract/push/source").field("customerId"));
        AnnualContractActivity annual = (AnnualContractActivity) AppRun.start(AppRun.nextStarted());
        assertEquals(1, sent("api/cola/app/user/contract/push/types"));
        ListView menus = annual.findViewById(R.id.lv_contract_standard_menus);
        // The push types load once into four menus, and the last one, at index 3, opens the manage
        // screen.
        assertEquals(4, menus.getAdapter().getCount());
        shadowOf(menus).performItemClick(3);
        assertEquals(MyContractStandardizationActivity.class.getName(), shadowOf(annual).getNextStartedActivity().getComponent().getClassName());

        // Menu 0 loads the template list and shows it in a popup.
        shadowOf(menus).performItemClick(0);
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/user/contract/template/list"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.tv_submit));
        // Submitting with no template picked only toasts and starts nothing.
        assertEquals("未有选中的协议项", toast());
        ListView names = pop.getContentView().findViewById(R.id.lv_contract_names);
        // Picking item 1 and submitting starts the rules screen with that template's push type.
        shadowOf(names).performItemClick(1);
        tap(pop.getContentView().findViewById(R.id.tv_submit));
        Intent rules = shadowOf(annual).getNextStartedActivity();
        assertEquals(ContractRulesActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("A", rules.getStringExtra("pushType"));

        ContractRulesActivity rule = AppRun.start(ContractRulesActivity.class, rules);
        // the rules of the template picked
        assertEquals("2024年度标准化冰柜协议", text(rule, R.id.tv_contract_name));
        // Submit asks for confirmation, and confirming sends push/contract once.
        tap(rule.findViewById(R.id.tv_submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        assertEquals(1, sent("api/cola/app/user/contract/push/contract"));
        assertEquals("推送成功", toast());
        // it waits under this customer's own 待签署, without the other customer's agreements
        MyContractStandardizationActivity manage = AppRun.start(MyContractStandardizationActivity.class, new Intent(app, MyContractStandardizationActivity.class));
        assertEquals(1, tab(manage, 0).getAdapter().getItemCount());
        // The pushed template now heads this customer's to-sign tab, tagged as a new signing.
        assertEquals("2024年度标准化冰柜协议", text(row(tab(manage, 0), 0), R.id.tv_contract_name));
        assertEquals("新签约", text(row(tab(manage, 0), 0), R.id.tv_tag));

        // a new DSD shop's 年度协议 shows its own notice (02 agreed to its own), no task reminder (no contract task), then opens its own kind: its standardized agreements
        main = AppRun.login("13800000004");
        AppRun.tapHomeMenu(main, "年度协议");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_aggree_ok));
        // push/source carries the new login's own customer id, not the previous customer's.
        assertEquals("C200004", last("api/cola/app/user/contract/push/source").field("customerId"));
        // This shop goes straight to the manage screen instead of AnnualContractActivity.
        assertEquals(MyContractStandardizationActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMenuWithNoTemplateWaitingOpensAnEmptyPicker() throws Exception {
        AppRun.login("13800000002");
        // Answered once with an empty data object, so the picker gets no templates.
        AppRun.server().answerOnce("api/cola/app/user/contract/template/list", "{\"data\":{}}");
        AnnualContractActivity annual = AppRun.start(AnnualContractActivity.class, new Intent(app, AnnualContractActivity.class));
        shadowOf((ListView) annual.findViewById(R.id.lv_contract_standard_menus)).performItemClick(0);
        AppRun.settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The empty picker hides tv_before, and submitting still only toasts.
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_before).getVisibility());
        tap(pop.getContentView().findViewById(R.id.tv_submit));
        assertEquals("未有选中的协议项", toast());
    }

    @Test
    public void rulesThatFailedToLoadPushNothingOnSubmit() throws Exception {
        AppRun.login("13800000002");
        // The detail fails once, so the rules screen never loads its agreement.
        AppRun.server().answerOnce("api/cola/app/user/contract/detail", "{\"code\":1,\"message\":\"系统繁忙\"}");
        ContractRulesActivity rule = AppRun.start(ContractRulesActivity.class, new Intent(app, ContractRulesActivity.class)
                .putExtra("contractId", "t1").putExtra("pushType", "A").putExtra("type", "A"));
        tap(rule.findViewById(R.id.tv_submit));
        // With the rules never loaded, submit sends no push.
        assertEquals(0, sent("api/cola/app/user/contract/push/contract"));
    }

    @Test
    public void anAgreementThatFailedToLoadIsNotCheckedOnSubmit() throws Exception {
        AppRun.login();
        // The detail fails once, so the sign screen has no agreement to check.
        AppRun.server().answerOnce("api/cola/app/user/contract/detail", "{\"code\":1,\"message\":\"系统繁忙\"}");
        ContractStandardSignActivity sign = AppRun.start(ContractStandardSignActivity.class,
                new Intent(app, ContractStandardSignActivity.class).putExtra("ContractStandardSignActivity_ID", "lg1"));
        tap(sign.findViewById(R.id.activity_select_agreement_submit));
        // With nothing loaded, submit sends no contract/check.
        assertEquals(0, sent("api/cola/app/user/contract/check"));
    }
}

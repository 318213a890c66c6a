/*
 * Tests the shop app's agreement screens against the test server, moving between screens by taking
 * each intent the app started with AppRun.nextStarted and starting it. The tests cover the
 * my-agreements list with its detail and history pages, and renewing or giving up listed
 * agreements. They also cover applying from template lists, the timed reading page that leads to
 * the signing form, and ending an agreement with a proof photo. Before each test, setUp writes the
 * cola flag, channel code BAP01 and customer number C100001 into preferences. Each test checks
 * what a tap sent by reading request counts and the fields of the last request from the server.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.signOnThePad;
import static com.veltanex.leyou_shop.feas.run.AppRun.takePhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.AgreementDetailFragment;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementHistoryListFragment;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Contracts & agreements jobs: my agreements, apply, read and sign, terminate. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Called only for its side effect before any screen starts; its return value is not kept.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.IS_COLA, "1");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.BAP_CHA_CODE, "BAP01");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
        AppRun.shareExternalFiles();
    }

    /**
     * Each call builds a fresh intent for the list titled 我的协议. The title extra changes what the
     * screen does: the apply test shows that a 年度协议 title leads through template groups instead.
     */
    private Intent myContracts() {
        return new Intent(app, MyContractActivity.class).putExtra(MyContractActivity.TITLE, "我的协议");
    }

    /**
     * Taps a button in the latest shown dialog, so the tap just before must be the one that opened
     * the dialog.
     */
    private static void clickDialogButton(int id) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(id));
    }

    /** Signs on the pad of the signature screen the app opened and saves. */
    private static void sign() throws Exception {
        // Takes the next started intent, which must be the signature screen, starts it and draws a
        // signature; after saving, the screen must be finishing.
        Intent pad = AppRun.nextStarted();
        assertEquals(QmActivity.class.getName(), pad.getComponent().getClassName());
        Activity qm = AppRun.start(pad);
        signOnThePad(qm);
        assertTrue(qm.isFinishing());
    }

    @Test
    public void myAgreementsListGroupsAndOpensDetailAndHistory() throws Exception {
        // Starting the list must fetch the customer's agreements at least once.
        MyContractActivity my = AppRun.start(MyContractActivity.class, myContracts());
        assertTrue(sent("api/cola/app/user/contract/myContacts") > 0);
        RecyclerView rv = my.findViewById(R.id.rv_refresh);
        // four agreements, each under its type
        assertEquals(8, rv.getAdapter().getItemCount());
        // Position 1 is the first agreement row, since each agreement follows its type heading:
        // four agreements and four headings make the eight items.
        View first = row(rv, 1);
        assertEquals("2024年度陈列协议", text(first, R.id.tv_contact_name));
        tap(first.findViewById(R.id.cl_item_contacts));
        Intent detail = AppRun.nextStarted();
        // The detail page is GeneralContainerActivity, told the fragment by class name in
        // key_class and the agreement by custContractId.
        assertEquals(AgreementDetailFragment.class.getName(), detail.getStringExtra("key_class"));
        assertEquals("cc1", detail.getStringExtra("custContractId"));

        GeneralContainerActivity page = AppRun.start(GeneralContainerActivity.class, detail);
        assertEquals(1, sent("api/cola/app/user/contract/contactDetail"));
        // Starting the detail fetches it exactly once; its first action button reads 终止协议.
        assertEquals("终止协议", text(page, R.id.tab_user_agreement_list_submit0));

        tap(my.findViewById(R.id.bt_goto_agreement_history));
        Intent history = AppRun.nextStarted();
        assertEquals(MyAgreementHistoryListFragment.class.getName(), history.getStringExtra("key_class"));
        // the history lists the past agreement alone
        String past = texts(AppRun.root(AppRun.start(GeneralContainerActivity.class, history)));
        assertTrue(past, past.contains("2023年度陈列协议") && !past.contains("2024年度陈列协议"));
    }

    @Test
    public void renewingGivesUpAnAgreementOfTheFormerChannelElseReadsItAgain() throws Exception {
        MyContractActivity my = AppRun.start(MyContractActivity.class, myContracts());
        RecyclerView rv = my.findViewById(R.id.rv_refresh);
        // Row 7 is an agreement that can be renewed: its go button opens the reading page for
        // contract ct8 without any dialog.
        View same = row(rv, 7);
        assertEquals("2023年度堆头陈列协议", text(same, R.id.tv_contact_name));
        tap(same.findViewById(R.id.bt_contacts_go));
        Intent read = AppRun.nextStarted();
        assertEquals(TimeCountPdfActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("ct8", read.getStringExtra("contract_id"));

        // signed under the shop's former channel: it can only be given up
        View former = row(rv, 5);
        assertEquals("2023年度冰柜陈列协议", text(former, R.id.tv_contact_name));
        tap(former.findViewById(R.id.bt_contacts_go));
        // Confirming the dialog sends the abort request with the agreement's customer contract id,
        // cc7.
        clickDialogButton(R.id.btn_sure);
        assertEquals("cc7", last("api/cola/app/user/contract/abortSubmit").field("custContractId"));
        assertEquals("已提交终止申请", toast());
        // the list is asked again: the agreement given up has left it
        assertEquals(6, rv.getAdapter().getItemCount());
        assertFalse(texts(rv).contains("2023年度冰柜陈列协议"));
    }

    @Test
    public void applyListsTemplatesAndOpensTheReadingPage() throws Exception {
        MyContractActivity my = AppRun.start(MyContractActivity.class, myContracts());
        tap(my.findViewById(R.id.bt_goto_agreement_request));
        Intent apply = AppRun.nextStarted();
        assertEquals(AggrementActivity.class.getName(), apply.getComponent().getClassName());
        AggrementActivity list = AppRun.start(AggrementActivity.class, apply);
        // The apply list fetches the templates exactly once and shows two; the first opens the
        // reading page for ct3.
        assertEquals(1, sent("api/cola/app/user/contract/contactList"));
        RecyclerView rv = list.findViewById(R.id.activity_aggrement_rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("平台合作协议", text(first, R.id.tv_contact_name));
        tap(first.findViewById(R.id.bt_contacts_go));
        Intent read = AppRun.nextStarted();
        assertEquals(TimeCountPdfActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("ct3", read.getStringExtra("contract_id"));

        // 年度协议 applies through the template groups to the form of the template chosen
        MyContractActivity annual = AppRun.start(MyContractActivity.class,
                new Intent(app, MyContractActivity.class).putExtra(MyContractActivity.TITLE, "年度协议"));
        tap(annual.findViewById(R.id.bt_goto_agreement_request));
        // Each tap is followed into the screen it opened: first the template groups, then the
        // templates of group 0.
        Activity groups = AppRun.follow(annual);
        tap(row(groups.findViewById(R.id.activity_aggrement_rv), 0).findViewById(R.id.bt_contacts_go));
        Activity templates = AppRun.follow(groups);
        View template = row(templates.findViewById(R.id.activity_aggrement_rv), 1);
        assertEquals("申请", text(template, R.id.bt_contacts_go));
        tap(template.findViewById(R.id.bt_contacts_go));
        Intent sign = AppRun.nextStarted();
        assertEquals(ContractsRequestActivity.class.getName(), sign.getComponent().getClassName());
        // The form learns its template from the type extra, here ct5, and its drawn text must
        // include 端架陈列.
        assertEquals("ct5", sign.getStringExtra("type"));
        String form = texts(AppRun.root(AppRun.start(sign)));
        assertTrue(form, form.contains("端架陈列"));
    }

    @Test
    public void readingCountdownThenSignatureAndSubmit() throws Exception {
        // Opens the reading page directly with a title, list type A and contract ct3, the template
        // the apply list's first row led to.
        Intent read = new Intent(app, TimeCountPdfActivity.class).putExtra("titlename", "首次签署")
                .putExtra("signAgreementListType", "A").putExtra("contract_id", "ct3");
        // Built through Robolectric_build and idled once, so the countdown has not run out when
        // the controls are first checked.
        TimeCountPdfActivity pdf = Robolectric_build(read);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.CheckBox confirm = pdf.findViewById(R.id.cb_confirm);
        assertFalse(pdf.findViewById(R.id.bt_time_count_next).isEnabled());
        assertFalse(confirm.isEnabled());
        AppRun.settle(); // the 6 s of forced reading
        assertFalse(confirm.isEnabled());
        // Only the second settle passes the countdown; the confirm box is disabled until then.
        AppRun.settle();
        assertTrue(confirm.isEnabled());
        tap(confirm);
        tap(pdf.findViewById(R.id.bt_time_count_next));
        Intent request = AppRun.nextStarted();
        assertEquals(ContractsRequestActivity.class.getName(), request.getComponent().getClassName());

        ContractsRequestActivity sign = AppRun.start(ContractsRequestActivity.class, request);
        tap(sign.findViewById(R.id.activity_aggrement_apply_submit));
        // Submitting before any signature shows the empty-signature string from resources and
        // sends no request.
        assertEquals(app.getString(R.string.tab_user_xysq_dzqm_empty), toast());
        assertEquals(0, sent("api/cola/app/user/contract/contactSubmit"));

        // both optional items of ct3, where at most one may be chosen
        option(sign, 0).performClick();
        option(sign, 1).performClick();
        tap(sign.findViewById(R.id.activity_aggrement_apply_qm));
        sign();
        tap(sign.findViewById(R.id.activity_aggrement_apply_submit));
        // With a signature but two optional items ticked, submit is refused with the at-most-one
        // message and still sends nothing.
        assertEquals("非必选协议项最多可选择1个", toast());
        assertEquals(0, sent("api/cola/app/user/contract/contactSubmit"));

        // Tapping option 1 again unticks it, leaving only option 0. The submitted option list must
        // then hold 冰柜陈列 and not 堆头陈列.
        option(sign, 1).performClick();
        tap(sign.findViewById(R.id.activity_aggrement_apply_submit));
        assertEquals(1, sent("api/cola/app/user/contract/contactSubmit"));
        StandInServer.Request submit = last("api/cola/app/user/contract/contactSubmit");
        assertEquals("ct3", submit.field("contractId"));
        assertTrue(submit.field("conOptList").contains("冰柜陈列"));
        assertFalse(submit.field("conOptList").contains("堆头陈列"));
        assertEquals("协议已提交", toast());
        assertTrue(sign.isFinishing());
        // Success returns to the list with submitsuccess set; the default of false makes a missing
        // extra fail.
        Intent back = AppRun.nextStarted();
        assertEquals(MyContractActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("submitsuccess", false));
        // 我的协议 lists it last, awaiting its check
        View added = row(((Activity) AppRun.start(back)).findViewById(R.id.rv_refresh), 9);
        assertEquals("平台合作协议", text(added, R.id.tv_contact_name));
        assertEquals("待审核", text(added, R.id.tv_contact_pass_time));
        // they are the customer's own: another customer (02) lists none of them
        AppRun.login("13800000002");
        RecyclerView other = ((Activity) AppRun.start(MyContractActivity.class, myContracts())).findViewById(R.id.rv_refresh);
        assertEquals(0, other.getAdapter().getItemCount());
    }

    /** What takes a tap on the title of option i of the optional-items group (the second group) on the signing page, as now drawn. */
    private static View option(ContractsRequestActivity sign, int i) {
        // The apply layout's second child holds the optional-items group. From the title, the loop
        // walks up through parent views until one has a click listener, so the test taps the view
        // a user's tap would reach. If no ancestor has a listener, casting a parent that is not a
        // View throws.
        android.view.ViewGroup group = (android.view.ViewGroup) ((android.view.ViewGroup) sign.findViewById(R.id.activity_aggrement_apply_layout))
                .getChildAt(1).findViewById(R.id.list_item_aggrement_apply_zkcontact_layout);
        View v = group.getChildAt(i).findViewById(R.id.list_item_aggrement_apply_contact_title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Builds and sets up the activity without further settling, so timed state such as the reading
     * countdown can be seen before it ends.
     */
    private static TimeCountPdfActivity Robolectric_build(Intent intent) {
        return org.robolectric.Robolectric.buildActivity(TimeCountPdfActivity.class, intent).setup().get();
    }

    @Test
    public void terminateNeedsAProofPhotoThenUploadsAndAborts() throws Exception {
        // Opens the detail page with the extras the list supplies: fragment class, contract ct1,
        // customer contract cc1 and channel BAP01.
        Intent detail = new Intent(app, GeneralContainerActivity.class).putExtra("key_title", "协议详情")
                .putExtra("key_class", AgreementDetailFragment.class.getName()).putExtra("contractId", "ct1")
                .putExtra("custContractId", "cc1").putExtra("bapChaCode", "BAP01").putExtra("title", "我的协议");
        GeneralContainerActivity page = AppRun.start(GeneralContainerActivity.class, detail);
        tap(page.findViewById(R.id.tab_user_agreement_list_submit0));
        Intent end = AppRun.nextStarted();
        assertEquals(EndAgreementActivity.class.getName(), end.getComponent().getClassName());

        EndAgreementActivity terminate = AppRun.start(EndAgreementActivity.class, end);
        tap(terminate.findViewById(R.id.activity_end_agreement_submit));
        // Submitting without a photo is refused before any upload.
        assertEquals("请上传照片", toast());
        tap(terminate.findViewById(R.id.activity_end_agreement_up_photo_img));
        // The photo button opens a popup window. Tapping its yes button and then calling takePhoto
        // gives the page a picture.
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView().findViewById(R.id.btn_yes));
        takePhoto(terminate);
        tap(terminate.findViewById(R.id.activity_end_agreement_submit));
        // One photo upload and one abort request are sent.
        assertEquals(1, sent("api/cola/app/common/file/colaUpload"));
        assertEquals(1, sent("api/cola/app/user/contract/abortSubmit"));
        assertEquals("已提交终止申请", toast());
        assertTrue(terminate.isFinishing());
        // the agreement has moved to the history
        MyContractActivity my = AppRun.start(MyContractActivity.class, myContracts());
        assertFalse(texts(AppRun.root(my)).contains("2024年度陈列协议"));
        tap(my.findViewById(R.id.bt_goto_agreement_history));
        String past = texts(AppRun.root(AppRun.start(GeneralContainerActivity.class, AppRun.nextStarted())));
        // texts joins a row's texts with a bar, so the agreement's name must be followed directly
        // by its status 已终止.
        assertTrue(past, past.contains("2024年度陈列协议|已终止"));
    }
}

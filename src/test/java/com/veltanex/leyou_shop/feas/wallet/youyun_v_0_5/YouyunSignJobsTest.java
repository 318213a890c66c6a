package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.rowText;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;
import com.veltanex.leyou_shop.feas.wallet.youyun.YouYunContractSignActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun.YouYunPersonInfoInputActivity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * Signing the Youyun flexible-employment contract and choosing the customer to
 * bind, against the backend stand-in (it plays the wallet host spelt out in API.java).
 */
@RunWith(RobolectricTestRunner.class)
public class YouyunSignJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /** The customer card the last bind request named. */
    private static String bound() {
        StandInServer.Request bind = last("coconut/api/app/bindUserCard");
        return bind == null ? null : bind.field("customerCardId");
    }

    /** Step one checks name and ID number and opens the face check; back in the wallet, signing goes on at step four, whose card and ID photos complete it. */
    @Test
    public void signingTakesNameAndIdThenTheCardAndIdPhotos() throws Exception {
        YouyunSignStepOneActivity one = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class));
        assertEquals("灵活用工协议签约", text(one, R.id.action_bar_title));
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请填写姓名", toast());
        AppRun.type(one, R.id.et_name, "王小明");
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请填写身份证号", toast());
        AppRun.type(one, R.id.et_id_card_no, "11010119900101");
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请正确填写身份证号", toast());
        AppRun.type(one, R.id.et_id_card_no, "310101199203035678");
        AppRun.click(one, R.id.tv_next_step);
        Intent two = AppRun.nextStarted();
        assertEquals(YouyunSignStepTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("王小明", two.getStringExtra(YouyunSignStepOneActivity.NAME_PASS_KEY));
        Activity face = AppRun.start(two);
        assertEquals("310101199203035678", text(face, R.id.tv_id_card_no));
        AppRun.click(face, R.id.tv_next_step);
        assertEquals(H5Activity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // the face check and the e-sign pages are done: the wallet's sign entry goes on at step four
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        assertFalse(wallet.findViewById(R.id.ll_cashout).isEnabled());
        AppRun.click(wallet, R.id.tv_go_to_sign);
        Intent fourIntent = AppRun.nextStarted();
        assertEquals(YouyunSignStepFourActivity.class.getName(), fourIntent.getComponent().getClassName());
        Activity four = AppRun.start(fourIntent);
        assertEquals("王小明", text(four, R.id.tv_name));
        AppRun.click(four, R.id.tv_next_step);
        assertEquals("请填写银行卡号", toast());
        fillStepFour(four, "6214830000001111");
        AppRun.click(four, R.id.tv_next_step);
        Activity done = AppRun.follow(four);
        assertEquals(YouYunSignSuccessActivity.class, done.getClass());
        assertEquals("签约成功", text(done, R.id.tv_success_message));
        // the wallet, told to refresh, now lets the signed user cash out
        assertTrue(wallet.findViewById(R.id.ll_cashout).isEnabled());

        YouyunSignStepOneActivity known = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class)
                .putExtra(YouyunSignStepOneActivity.NAME_PASS_KEY, "李四")
                .putExtra(YouyunSignStepOneActivity.ID_NO_PASS_KEY, "110101199001015678"));
        assertEquals("李四", text(known, R.id.et_name));
        assertFalse(known.findViewById(R.id.et_name).isEnabled());
        assertFalse(known.findViewById(R.id.et_id_card_no).isEnabled());
    }

    /** Signs the Youyun contract as a new user does: step one, then step four from the wallet. */
    public static void signAsTheUser(String name, String idCard, String bankCardNo) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        YouyunSignStepOneActivity one = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class));
        AppRun.type(one, R.id.et_name, name);
        AppRun.type(one, R.id.et_id_card_no, idCard);
        AppRun.click(one, R.id.tv_next_step);
        AppRun.nextStarted();
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        AppRun.click(wallet, R.id.tv_go_to_sign);
        Activity four = AppRun.start(AppRun.nextStarted());
        fillStepFour(four, bankCardNo);
        AppRun.click(four, R.id.tv_next_step);
        while (AppRun.nextStarted() != null) {
            // the screens the steps opened
        }
    }

    /** Types the card number and phone, picks the first bank and takes both ID photos. */
    private static void fillStepFour(Activity four, String bankCardNo) throws Exception {
        AppRun.type(four, R.id.et_bank_card_no, bankCardNo);
        AppRun.click(four, R.id.tv_bank_name);
        Activity banks = AppRun.follow(four);
        RecyclerView list = banks.findViewById(R.id.search_list_view);
        layOut(list, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle();
        AppRun.type(four, R.id.et_bank_card_phone, "13800000009");
        takePhoto(four, R.id.iv_id_card_face);
        takePhoto(four, R.id.iv_id_card_back);
    }

    /** Taps the photo slot, chooses the camera and gives the screen the picture it asked for. */
    private static void takePhoto(Activity activity, int slot) throws Exception {
        AppRun.shareExternalFiles();
        AppRun.click(activity, slot);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_choices)).performItemClick(null, 0, 0);
        AppRun.takePhoto(activity);
    }

    /**
     * An ID number already signed under two customers lists them to choose; the one tapped is bound. A
     * whitelist application for the name and ID typed, with its proof pictures, awaits review: the wallet's sign entry
     * then shows it so, and it can be withdrawn; refused, it shows the reason and offers a new application.
     */
    @Test
    public void signedIdListsItsCustomersAndAWhitelistApplicationAwaitsReview() throws Exception {
        Activity choose = stepOne("张三", "110101199001011234");
        assertEquals(MultiCusChooseActivity.class, choose.getClass());
        assertEquals("签约信息提示", text(choose, R.id.action_bar_title));
        ListView list = choose.findViewById(R.id.lv_customers);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三(客户编号：C100003)", rowText(list, 1, R.id.tv_name));
        assertFalse(rowText(list, 0, R.id.tv_id_no).contains("19900101"));
        list.performItemClick(null, 1, 1);
        AppRun.click(choose, R.id.tv_confirm_bind);
        assertEquals("绑定成功", toast());
        assertTrue(choose.isFinishing());
        assertEquals("card2", bound());

        choose = stepOne("张三", "110101199001011234");
        AppRun.click(choose, R.id.tv_apply);
        Activity apply = AppRun.follow(choose);
        assertEquals(MultiCusWhiteListApplyActivity.class, apply.getClass());
        AppRun.type(apply, R.id.et_name, "张三");
        AppRun.type(apply, R.id.et_id_card_no, "110101199001011234");
        AppRun.click(apply, R.id.tv_submit);
        assertEquals("请上传证明图片", toast());
        provePicture(apply);
        provePicture(apply);
        AppRun.click(apply, R.id.tv_submit);
        Activity pending = AppRun.follow(apply);
        assertEquals("审核中", text(pending, R.id.tv_text_status));
        assertEquals(View.GONE, pending.findViewById(R.id.tv_submit).getVisibility());

        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        AppRun.click(wallet, R.id.tv_go_to_sign);
        Activity review = AppRun.follow(wallet);
        assertEquals("张三", text(review, R.id.tv_name));
        assertEquals("审核中", text(review, R.id.tv_text_status));
        AppRun.click(review, R.id.tv_submit_cancel);
        AppRun.confirmDialog();
        assertEquals("0", last("coconut/api/app/alias/cancel").field("apprStatus"));
        assertTrue(review.isFinishing());
        AppRun.click(wallet, R.id.tv_go_to_sign);
        assertFalse(AppRun.follow(wallet) instanceof MultiCusWhiteListApplyResultActivity);

        AppRun.server().answerOnce("coconut/api/app/signInfo", "{\"data\":{\"signed\":\"0\",\"name\":\"张三\",\"idCard\":\"110101199001011234\","
                + "\"apprStatus\":\"2\",\"apprRemark\":\"资料不全\",\"aliasId\":\"al1\",\"signedOther\":\"0\"}}");
        AppRun.click(wallet, R.id.tv_go_to_sign);
        Activity refused = AppRun.follow(wallet);
        assertEquals("审核不通过", text(refused, R.id.tv_text_status));
        assertTrue(text(refused, R.id.tv_text_status_desc).contains("原因：资料不全"));
        AppRun.click(refused, R.id.tv_submit);
        assertEquals(MultiCusWhiteListApplyActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /** Storage permissions refused on the permission page (退出): the ID-photo forms close instead of asking again. */
    @Test
    public void refusedStoragePermissionsCloseTheIdPhotoForms() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.YOU_YUN_CACHE, "{\"name\": \"王小明\"}");
        for (Class<? extends Activity> form : Arrays.asList(YouYunPersonInfoInputActivity.class, YouyunSignStepFourActivity.class)) {
            Activity screen = AppRun.start(form, new Intent(app, form));
            Intent ask = AppRun.nextStarted();
            assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
            shadowOf(screen).receiveResult(ask, Activity.RESULT_FIRST_USER, null);
            assertTrue(form.getName(), screen.isFinishing());
        }
    }

    /** The contract to sign, once downloaded, is set up in its viewer on the main thread, not on the download's worker thread. */
    @Test
    public void downloadedContractLoadsOnTheMainThread() throws Exception {
        List<Thread> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> loads.add(Thread.currentThread())); // the viewer's load starts its decoding task
        AppRun.start(YouYunContractSignActivity.class, new Intent(app, YouYunContractSignActivity.class));
        assertEquals(Collections.singletonList(Thread.currentThread()), loads);
    }

    /** Step one with the name and ID typed; the screen it leads to. */
    private Activity stepOne(String name, String idCard) throws Exception {
        YouyunSignStepOneActivity one = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class));
        AppRun.type(one, R.id.et_name, name);
        AppRun.type(one, R.id.et_id_card_no, idCard);
        AppRun.click(one, R.id.tv_next_step);
        return AppRun.follow(one);
    }

    /** Taps the add-picture cell and hands back the picture a user picks in the gallery. */
    private static void provePicture(Activity apply) throws Exception {
        RecyclerView pics = apply.findViewById(R.id.recv_prove_pics);
        AppRun.row(pics, pics.getAdapter().getItemCount() - 1).performClick();
        java.io.File picture = new java.io.File(apply.getCacheDir(), "prove_" + System.nanoTime() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        AppRun.settle();
    }
}

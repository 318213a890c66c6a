package com.veltanex.leyou_shop.feas.wallet.upgrade;

import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ActWalletBillDetailActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ActWalletBillsActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBankcardsListActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TonglianWalletCashoutActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.UploadLicensePicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Wallet (WAL) jobs of the upgraded TongLian / e-account wallet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
    }

    /** WAL-01: Mine -> 我的钱包: payChannel 3 -> wallet info -> wallet service page -> wallet. */
    @Test
    public void mineWalletOpensTheWalletServiceWithItsBalance() throws Exception {
        Activity main = AppRun.login();
        AppRun.click(main, R.id.rl_wallet);
        Activity service = AppRun.follow(main);
        assertEquals(WalletServiceActivity.class, service.getClass());
        assertEquals("¥268.50", text(service, R.id.tv_money_or_acc_open_tip));
        assertEquals(View.GONE, service.findViewById(R.id.tv_ling_gong_contract_tip_message).getVisibility());
        assertTrue(!service.findViewById(R.id.tv_child_acc_manage).isShown() && !service.findViewById(R.id.tv_child_acc_confirm).isShown());
        assertEquals("tl1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        AppRun.click(service, R.id.ll_enter_wallet_click_container);
        assertEquals(WalletTongLianActivity.class, AppRun.follow(service).getClass());
    }

    /** WAL-02: the wallet shows 零钱 and an unopened e-account; opening it leads to the ID photo step: the photos are kept, the name typed stays, and real-name auth leads to signing. */
    @Test
    public void unopenedActivityWalletLeadsToTheIdPhotoStep() throws Exception {
        WalletTongLianActivity wallet = AppRun.start(WalletTongLianActivity.class, new Intent(app, WalletTongLianActivity.class));
        assertEquals("¥200.00", text(wallet, R.id.tv_lingqian_money));
        assertEquals("未开户", text(wallet, R.id.tv_activity_wallet_money));

        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        Activity upload = AppRun.follow(wallet);
        assertEquals(UploadLicensePicActivity.class, upload.getClass());
        assertEquals("cxt1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("请填写或上传身份证图片识别姓名", toast());
        AppRun.type(upload, R.id.et_input_name, "李雷");
        AppRun.type(upload, R.id.et_id_no, "310101199203035678");
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("身份证地址未识别", toast());

        pickPhoto(upload, R.id.iv_id_front);
        assertEquals("图片上传成功", toast());
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("背面照片未识别", toast());
        pickPhoto(upload, R.id.iv_id_back);
        assertEquals("李雷", text(upload, R.id.et_input_name));
        AppRun.click(upload, R.id.tv_submit);
        Intent sign = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getStringExtra("webview_url").endsWith("cxt-sign.html"));
        assertTrue(upload.isFinishing());

        // the wallet now goes on at the signing step
        wallet = AppRun.start(WalletTongLianActivity.class, new Intent(app, WalletTongLianActivity.class));
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        assertEquals(CommonWebActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /** Taps a photo slot, chooses the gallery and hands the picker the picture a user picks. */
    private static void pickPhoto(Activity activity, int slot) throws Exception {
        AppRun.click(activity, slot);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_choices)).performItemClick(null, 1, 1);
        AppRun.settle();
        File picture = new File(activity.getCacheDir(), "id_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Fragment picker = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("PictureResultFragment");
        picker.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppRun.settle();
    }

    /** WAL-04 / WAL-06: the 零钱 page shows the balance; cash-out carries the amounts; FAQ opens. */
    @Test
    public void smallChangeWalletShowsBalanceAndStartsCashOut() throws Exception {
        SmallChangeWalletActivity wallet = AppRun.start(SmallChangeWalletActivity.class, new Intent(app, SmallChangeWalletActivity.class));
        assertEquals("¥268.50", text(wallet, R.id.tv_small_change_amount));
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.tv_cashing_out_tip).getVisibility());

        AppRun.click(wallet, R.id.tv_cash_out_action);
        Intent cashout = AppRun.nextStarted();
        assertEquals(TonglianWalletCashoutActivity.class.getName(), cashout.getComponent().getClassName());
        assertEquals("200.0", cashout.getStringExtra("tx_amount"));
        assertEquals("68.50", cashout.getStringExtra("tx_amount_can_not"));

        AppRun.click(wallet, R.id.tv_frequent_question);
        Activity qa = AppRun.follow(wallet);
        assertEquals(SmallChangeWalletQ_A.class, qa.getClass());
    }

    /** WAL-07: pay settings show cards, phone and real-name state; cards list and ID info open. */
    @Test
    public void paySettingsOpenCardsAndIdInfo() throws Exception {
        WalletPaySetActivity set = AppRun.start(WalletPaySetActivity.class, new Intent(app, WalletPaySetActivity.class));
        assertEquals("138****0001", text(set, R.id.tv_phone_bind_or_not));
        assertEquals("13800000001", text(set, R.id.tv_phone));
        assertEquals("已实名", text(set, R.id.tv_real_name_or_not));

        AppRun.click(set, R.id.ll_id_info);
        Activity id = AppRun.follow(set);
        assertEquals(WalletIdInfoActivity.class, id.getClass());
        assertEquals("张三", text(id, R.id.tv_id_name));
        assertTrue(text(id, R.id.tv_id_no).startsWith("1101"));
        assertTrue(!text(id, R.id.tv_id_no).contains("19900101"));

        AppRun.click(set, R.id.ll_bank_cards_set);
        Activity cards = AppRun.follow(set);
        assertEquals(TongLianWalletBankcardsListActivity.class, cards.getClass());
        ListView list = cards.findViewById(R.id.lv_bank_card);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_unbind_bank_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        View left = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) left.findViewById(R.id.tv_card_num)).getText().toString().endsWith("1234"));
    }

    /** WAL-25: the activity wallet shows its balance; move-out to 零钱 is confirmed on the page named; a bill's detail follows the row. */
    @Test
    public void activityWalletShowsBalanceAndMovesOut() throws Exception {
        ActWalletActivity act = AppRun.start(ActWalletActivity.class, new Intent(app, ActWalletActivity.class));
        assertEquals("¥68.50", text(act, R.id.tv_act_wallet_amount));
        AppRun.click(act, R.id.tv_move_out_action);
        Activity moveOut = AppRun.follow(act);
        assertEquals(ActWalletMoveOutActivity.class, moveOut.getClass());
        // to 零钱: the order is confirmed on the page the answer names
        AppRun.type(moveOut, R.id.et_cash_out_amount, "20");
        AppRun.click(moveOut, R.id.tv_cash_out);
        Intent confirm = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("webview_url").contains("cxt-withdraw-confirm.html?orderNo=ZC"));

        // its bills: the detail follows the row tapped
        AppRun.click(act, R.id.action_bar_rigth_text);
        Activity bills = AppRun.follow(act);
        assertEquals(ActWalletBillsActivity.class, bills.getClass());
        ListView rows = bills.findViewById(R.id.lv_bills);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        Activity detail = AppRun.follow(bills);
        assertEquals(ActWalletBillDetailActivity.class, detail.getClass());
        assertEquals("¥20.00", text(detail, R.id.tv_money_amount));
        assertEquals("转出成功", text(detail, R.id.tv_bill_status));
        assertEquals("CXT20240506001", text(detail, R.id.tv_biz_order_no));
    }
}

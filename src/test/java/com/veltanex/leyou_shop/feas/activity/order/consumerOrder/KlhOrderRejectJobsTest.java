/*
 * Drives the rejection of a delivering (PSZ) consumer order from its detail screen: the reject
 * button, a confirm dialog, then a popup that asks for a reason. The first test walks the popup's
 * checks in order, and each confirm missing something shows a toast and sends nothing. With a
 * plain reason and a location, exactly one rejection request goes out, the detail closes, and the
 * order is listed as rejected for this account only. The second test registers a camera app,
 * answers the photo upload with an error, and checks that a broken-goods rejection is still held
 * back.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import static com.veltanex.leyou_shop.feas.run.AppRun.currentPage;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reject a consumer order with a reason. The popup asks for a reason, its details, a photo of
 * broken goods and the location; the device's fix (AppRun) lets the rejection go out.
 */
@RunWith(RobolectricTestRunner.class)
public class KlhOrderRejectJobsTest {

    /**
     * Path of the rejection request, used both to count requests with sent() and to read the
     * latest one with last().
     */
    private static final String REJECTION = "api/cola/home-distr/order/rejection";

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.login();
        // Takes the screen that logging in starts, so it is not left queued for later checks.
        AppRun.nextStarted();
    }

    @Test
    public void rejectAsksForAReasonItsDetailsAndTheLocation() throws Exception {
        // Order k3 opened as delivering (PSZ), the state whose detail offers the reject action.
        ConsumerOrderDetailActivity detail = AppRun.start(ConsumerOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsumerOrderDetailActivity.class)
                        .putExtra("id", "k3").putExtra("CODE", "KLH20240603001").putExtra("ConsumerOrderDetailActivity_STATUS", "PSZ"));
        tap(detail.findViewById(R.id.order_reject_order));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定此单被拒收吗？", ((TextView) ask.findViewById(R.id.txt_show)).getText().toString());
        // Only confirming the dialog brings up the reason popup.
        tap(ask.findViewById(R.id.btn_sure));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        View menu = pop.getContentView();

        // With no reason chosen, the popup asks for one first.
        tap(menu.findViewById(R.id.tv_reject_confirm));
        assertEquals("请选择拒收原因", toast());
        ((RadioButton) menu.findViewById(R.id.rb_else_reason)).setChecked(true);
        // The "other reason" option also needs its text filled in.
        tap(menu.findViewById(R.id.tv_reject_confirm));
        assertEquals("请选择填写原因", toast());
        ((RadioButton) menu.findViewById(R.id.rb_good_broken)).setChecked(true);
        // The broken-goods option also needs a photo.
        tap(menu.findViewById(R.id.tv_reject_confirm));
        assertEquals("请上传商品图片", toast());
        ((RadioButton) menu.findViewById(R.id.rb_cus_no_want)).setChecked(true);
        // A reason that needs nothing more still needs a location before it can go.
        tap(menu.findViewById(R.id.tv_reject_confirm));
        assertEquals("请点击定位", toast());
        // None of the refused confirms sent a request.
        assertEquals(0, sent(REJECTION));

        // The locate tap takes the location AppRun gives the device and marks it as located.
        tap(menu.findViewById(R.id.iv_locate));
        assertEquals("已定位", ((TextView) menu.findViewById(R.id.tv_gps_status)).getText().toString());
        tap(menu.findViewById(R.id.tv_reject_confirm));
        assertEquals(1, sent(REJECTION));
        StandInServer.Request rejection = last(REJECTION);
        assertEquals("KLH20240603001", rejection.field("orderCode"));
        // The reason is sent as the chosen option's text, not as an option code.
        assertEquals("顾客不想要了", rejection.field("rejectionReason"));
        // the device's fix goes with it (the popup hands on longitude, latitude; see the report)
        String at = rejection.field("rejectionOrientation");
        // The check accepts either order of the two coordinates; it only needs both present.
        assertTrue(at, at.contains("31.2304") && at.contains("121.4737"));
        assertEquals("操作成功", toast());
        // A successful rejection closes the detail screen.
        assertTrue(detail.isFinishing());

        // the order is listed as rejected afterwards
        ConsumerOrderActivity tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsumerOrderActivity.class));
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(5);
        AppRun.settle();
        String page = texts(currentPage(tabs));
        // The sixth tab (index 5) lists rejected orders, with this order's address among them.
        assertTrue(page, page.contains("已拒收") && page.contains("上海市黄浦区幸福小区3栋"));

        // 04 lists none of 01's orders, the rejected one neither
        AppRun.login("13800000004");
        // Takes the screen the second login starts, as setUp does for the first.
        AppRun.nextStarted();
        tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsumerOrderActivity.class));
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(5);
        AppRun.settle();
        page = texts(currentPage(tabs));
        assertTrue(page, !page.contains("幸福小区"));
    }

    @Test
    public void aBrokenGoodsRejectionWaitsForItsPhotoToUpload() throws Exception {
        ConsumerOrderDetailActivity detail = AppRun.start(ConsumerOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsumerOrderDetailActivity.class)
                        .putExtra("id", "k3").putExtra("CODE", "KLH20240603001").putExtra("ConsumerOrderDetailActivity_STATUS", "PSZ"));
        tap(detail.findViewById(R.id.order_reject_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) menu.findViewById(R.id.rb_good_broken)).setChecked(true);
        // Only the photo's upload is answered with a failure code, once.
        AppRun.server().answerOnce("api/cola/app/common/file/upload", "{\"code\":1,\"message\":\"系统繁忙\"}");
        // the device's camera app answers with its picture
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "Camera";
        // Registers an app for the image-capture action, so the photo tap resolves it and starts
        // it for a result.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        tap(menu.findViewById(R.id.iv_pic));
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Skips any other activity started for a result until the capture intent comes.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        }
        // Hands the screen a 40×40 bitmap in the "data" extra, as a capture result.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        AppRun.settle();
        // The photo is uploaded as soon as it comes back, before any confirm.
        assertEquals(1, sent("api/cola/app/common/file/upload"));
        tap(menu.findViewById(R.id.iv_locate));
        tap(menu.findViewById(R.id.tv_reject_confirm));
        // Because the upload failed, the popup still has no photo and keeps asking for one; no
        // rejection is sent.
        assertEquals("请上传商品图片", toast());
        assertEquals(0, sent(REJECTION));
    }
}

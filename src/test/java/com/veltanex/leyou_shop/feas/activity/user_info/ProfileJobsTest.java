/*
 * Covers the profile screen and its two edit flows, for the phone number and the platform number.
 * The tests assert shown values, toasts and request counts, and what a newly started profile shows
 * afterwards. setUp logs in, keeps the value loginAndMark returns in seen and starts the profile,
 * so every test begins on the same account. seen is passed to sent whenever requests are counted.
 * Each change is checked twice, on the open profile and on a new one, which shows the edit was
 * stored and not only displayed. wheel finds the gender picker's WheelView inside a dialog's view
 * tree.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import static com.veltanex.leyou_shop.feas.run.AppRun.clickText;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile jobs: my store profile, phone number and platform number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private Context app;
    private int seen;
    private UserInfoSettingActivity profile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        seen = AppRun.loginAndMark();
        profile = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
    }

    @Test
    public void theProfileShowsTheStoreAndKeepsAPickedGender() {
        assertEquals("鑫源便利店", text(profile, R.id.tv_shop_name));
        assertEquals("13800000001", text(profile, R.id.tv_user_phone_num));
        assertEquals("C100001", text(profile, R.id.tv_user_no));
        assertEquals("男", text(profile, R.id.tv_user_gender));
        assertEquals("1986-04-12", text(profile, R.id.tv_user_birthday));
        // each row says what it holds
        assertEquals("平台用户编号|C100001|", AppRun.texts(profile.findViewById(R.id.rl_user_no)));
        assertEquals("店铺名称|鑫源便利店|", AppRun.texts(profile.findViewById(R.id.rl_shop_name)));

        // The gender row opens a picker dialog. Wheel value 1 is 女 (female); 确定 confirms it, and
        // settle lets the save answer arrive and toast 修改成功.
        AppRun.click(profile, R.id.rl_user_gender);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(picker).setValue(1);
        clickText(picker, "确定");
        AppRun.settle();
        assertEquals("女", text(profile, R.id.tv_user_gender));
        assertEquals("修改成功", toast());

        // A new profile still shows 女, so the gender was saved on the server side of the test.
        UserInfoSettingActivity again = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        assertEquals("女", text(again, R.id.tv_user_gender));
    }

    @Test
    public void changingThePhoneNumberNeedsANewNumberAndACode() throws Exception {
        AppRun.click(profile, R.id.rl_user_phone_num);
        Activity modify = AppRun.follow(profile);
        assertEquals(PhoneNumModifyActivity.class, modify.getClass());
        // Entering the current number blocks the code request with 请更换手机号 (use a different
        // number).
        AppRun.type(modify, R.id.et_user_phone_num, "13800000001");
        AppRun.click(modify, R.id.bt_captcha);
        assertEquals("请更换手机号", toast());
        // refused: another account's phone; a profile opened again still shows its own
        AppRun.type(modify, R.id.et_user_phone_num, "13800000002");
        AppRun.type(modify, R.id.et_phone_captcha, "123456");
        AppRun.click(modify, R.id.tv_submit);
        assertEquals("该手机号已被其他账号使用", toast());
        UserInfoSettingActivity kept = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        assertEquals("13800000001", text(kept, R.id.tv_user_phone_num));
        AppRun.click(kept, R.id.rl_user_phone_num);
        modify = AppRun.follow(kept);

        // A new, unused number sends an SMS code. A 4-digit code is rejected locally with no save.
        // Six digits submit the edit, close the screen and update the profile still open.
        AppRun.type(modify, R.id.et_user_phone_num, "13900000002");
        AppRun.click(modify, R.id.bt_captcha);
        assertTrue(sent("api/cola/app/common/sms/checkcode", seen) > 0);
        AppRun.type(modify, R.id.et_phone_captcha, "1234");
        AppRun.click(modify, R.id.tv_submit);
        assertEquals("请检查验证码位数", toast());
        AppRun.type(modify, R.id.et_phone_captcha, "123456");
        AppRun.click(modify, R.id.tv_submit);
        assertTrue(modify.isFinishing());
        assertEquals("13900000002", text(profile, R.id.tv_user_phone_num));
        assertTrue(sent("api/cola/app/user/profile/edit", seen) > 0);
        UserInfoSettingActivity again = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        assertEquals("13900000002", text(again, R.id.tv_user_phone_num));
    }

    @Test
    public void thePlatformNumberCanBeChangedOnce() throws Exception {
        AppRun.click(profile, R.id.rl_user_no);
        Activity modify = AppRun.follow(profile);
        assertEquals(UserPlatformNoModifyActivity.class, modify.getClass());
        assertEquals("C100001", text(modify, R.id.tv_user_platform_no_now));
        // A number equal to the current one is refused locally before any save.
        AppRun.type(modify, R.id.et_user_platform_no_new, "C100001");
        AppRun.click(modify, R.id.tv_submit);
        assertEquals("输入的平台用户编号与现有编号相同", toast());
        // refused: another account's number; a profile opened again still shows its own
        AppRun.type(modify, R.id.et_user_platform_no_new, "C100002");
        AppRun.click(modify, R.id.tv_submit);
        assertEquals("该用户编号已被其他账号使用", toast());
        UserInfoSettingActivity kept = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        assertEquals("C100001", text(kept, R.id.tv_user_no));
        AppRun.click(kept, R.id.rl_user_no);
        modify = AppRun.follow(kept);

        // An unused number is saved and shows on both the open profile and a new one.
        AppRun.type(modify, R.id.et_user_platform_no_new, "P900001");
        AppRun.click(modify, R.id.tv_submit);
        assertTrue(modify.isFinishing());
        assertEquals("P900001", text(profile, R.id.tv_user_no));
        assertTrue(sent("api/cola/app/user/profile/edit", seen) > 0);
        UserInfoSettingActivity again = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        assertEquals("P900001", text(again, R.id.tv_user_no));

        // the reopened profile refuses a second change
        AppRun.click(again, R.id.rl_user_no);
        assertEquals("用户编号您已修改过，已无法修改", toast());
        // No screen starts: the second change is refused at the row click, before any edit screen
        // opens.
        assertEquals(null, AppRun.nextStarted());
    }

    /**
     * A depth-first search that returns the first WheelView under view, or null if there is none.
     * The dialog's decor view is passed in, so the wheel is found without knowing its id.
     */
    static com.contrarywind.view.WheelView wheel(View view) {
        if (view instanceof com.contrarywind.view.WheelView) {
            return (com.contrarywind.view.WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.contrarywind.view.WheelView w = wheel(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity.DataBean.UserBean;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * WAL-18 / WAL-19: signing the Youyun flexible-employment contract and choosing the customer to
 * bind. Their requests go to the wallet host spelt out in API.java, which stays as written and never
 * reaches the stand-in: the tests check what the screens do before the request and when it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class YouyunSignJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        assertNotNull("no message shown", ShadowToast.getLatestToast());
        String s = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
        ShadowToast.reset();
        return s;
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static UserBean customer(String customerId, String cardId, String name) {
        UserBean b = new UserBean();
        b.customerId = customerId;
        b.customerCardId = cardId;
        b.name = name;
        b.idCard = "110101199001011234";
        return b;
    }

    /** WAL-18: step one checks name and ID number, keeps them for the next steps and asks for the face check. */
    @Test
    public void stepOneChecksNameAndIdBeforeTheFaceCheck() throws Exception {
        YouyunSignStepOneActivity one = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class));
        assertEquals("灵活用工协议签约", text(one, R.id.action_bar_title));
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请填写姓名", toast());
        AppRun.type(one, R.id.et_name, "张三");
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请填写身份证号", toast());
        AppRun.type(one, R.id.et_id_card_no, "11010119900101");
        AppRun.click(one, R.id.tv_next_step);
        assertEquals("请正确填写身份证号", toast());

        AppRun.type(one, R.id.et_id_card_no, "110101199001011234");
        AppRun.click(one, R.id.tv_next_step);
        assertTrue(PreferenceSettings.getSettingString(app, SettingsField.YOU_YUN_CACHE, "").contains("110101199001011234"));
        // the face-check request fails off the stand-in: its message shows and no step opens
        assertFalse(toast().isEmpty());
        assertNull(AppRun.nextStarted());

        YouyunSignStepOneActivity known = AppRun.start(YouyunSignStepOneActivity.class, new Intent(app, YouyunSignStepOneActivity.class)
                .putExtra(YouyunSignStepOneActivity.NAME_PASS_KEY, "李四")
                .putExtra(YouyunSignStepOneActivity.ID_NO_PASS_KEY, "110101199001015678"));
        assertEquals("李四", text(known, R.id.et_name));
        assertFalse(known.findViewById(R.id.et_name).isEnabled());
        assertFalse(known.findViewById(R.id.et_id_card_no).isEnabled());
    }

    /** WAL-19: the customers to bind are listed with the first chosen; a failed bind keeps the page; apply opens the whitelist form. */
    @Test
    public void customerChoiceListsAndBinds() throws Exception {
        ArrayList<UserBean> customers = new ArrayList<>();
        customers.add(customer("C001", "card1", "张三"));
        customers.add(customer("C002", "card2", "李四"));
        MultiCusChooseActivity choose = AppRun.start(MultiCusChooseActivity.class,
                new Intent(app, MultiCusChooseActivity.class).putExtra("data", customers));
        assertEquals("签约信息提示", text(choose, R.id.action_bar_title));
        ListView list = choose.findViewById(R.id.lv_customers);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三(客户编号：C001)", rowText(list, 0, R.id.tv_name));
        assertFalse(rowText(list, 0, R.id.tv_id_no).contains("19900101"));
        assertTrue(customers.get(0).isSelect);

        list.performItemClick(null, 1, 1);
        AppRun.click(choose, R.id.tv_confirm_bind);
        assertFalse(toast().isEmpty());
        assertFalse(choose.isFinishing());

        AppRun.click(choose, R.id.tv_apply);
        assertEquals(MultiCusWhiteListApplyActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(choose.isFinishing());

        // when others may sign for this store, no whitelist application is offered
        PreferenceSettings.setSettingString(app, SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, "1");
        MultiCusChooseActivity other = AppRun.start(MultiCusChooseActivity.class,
                new Intent(app, MultiCusChooseActivity.class).putExtra("data", customers));
        assertEquals(View.GONE, other.findViewById(R.id.tv_apply).getVisibility());
    }

    /** WAL-19: the whitelist result shows a pending review without resubmission, and a refusal with its reason. */
    @Test
    public void whitelistResultShowsReviewState() throws Exception {
        Activity pending = AppRun.start(MultiCusWhiteListApplyResultActivity.class, new Intent(app, MultiCusWhiteListApplyResultActivity.class)
                .putExtra("name", "张三").putExtra("idCard", "110101199001011234")
                .putExtra(MultiCusWhiteListApplyResultActivity.STATUS_PASS_KEY, MultiCusWhiteListApplyResultActivity.STATUS_ING));
        assertEquals("张三", text(pending, R.id.tv_name));
        assertEquals("审核中", text(pending, R.id.tv_text_status));
        assertEquals(View.GONE, pending.findViewById(R.id.tv_submit).getVisibility());

        Activity refused = AppRun.start(MultiCusWhiteListApplyResultActivity.class, new Intent(app, MultiCusWhiteListApplyResultActivity.class)
                .putExtra(MultiCusWhiteListApplyResultActivity.STATUS_PASS_KEY, MultiCusWhiteListApplyResultActivity.STATUS_FAIL)
                .putExtra("reason", "资料不全"));
        assertEquals("审核不通过", text(refused, R.id.tv_text_status));
        assertTrue(text(refused, R.id.tv_text_status_desc).contains("原因：资料不全"));
        AppRun.click(refused, R.id.tv_submit);
        assertEquals(MultiCusWhiteListApplyActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}

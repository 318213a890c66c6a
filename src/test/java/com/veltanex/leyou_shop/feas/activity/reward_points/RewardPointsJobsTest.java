/*
 * Drives the points screens under Robolectric. Each test logs in, then opens screens by Intent or
 * by following what a click started. pickActivityThenRewardAndExchangeIt is one ordered story over
 * shared server state. The refused umbrella exchange must leave the balance and stock as they
 * were. The cup exchange lowers ra1's balance from 360 to 160, adds a row to the exchange log and
 * takes one cup from stock, and a second login then sees that stock. The other tests open activity
 * detail screens directly with the title and ID extras and check the info page, the points and
 * exchange logs, and how the exchange popup counts against the balance.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks & points jobs: points activities, exchanging a reward, points and exchange logs. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsJobsTest {

    private Context app;

    @Before
    public void setUp() {
        // Only the server is set up here, since each test logs in with the account it needs.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Forces a layout pass before reading a row, because a RecyclerView has no child views until
     * it is laid out. position is a child index, which matches the adapter position only while the
     * list is at its top.
     */
    private static View layoutChild(RecyclerView rv, int position) {
        layOut(rv, 1920);
        return rv.getChildAt(position);
    }

    @Test
    public void pickActivityThenRewardAndExchangeIt() throws Exception {
        AppRun.login();
        RewardPointsListActivity acts = AppRun.start(RewardPointsListActivity.class, new Intent(app, RewardPointsListActivity.class));
        ListView lv = acts.findViewById(R.id.lv_reward_points_list);
        // Two points activities are listed, and item 0 is ra1, as the extra read next shows.
        assertEquals(2, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        Intent open = AppRun.nextStarted();
        assertEquals("ra1", open.getStringExtra("RewardPointsActDetailActivity_ID_KEY"));

        RewardPointsActDetailActivity detail = AppRun.start(RewardPointsActDetailActivity.class, open);
        // ra1's balance for account 01 is 360, the starting point for the 200-point cup exchange
        // later on.
        assertEquals("360", text(detail, R.id.tv_points_can_use));
        RecyclerView rewards = detail.findViewById(R.id.reward_list_view);
        assertEquals(4, rewards.getAdapter().getItemCount());
        View umbrella = layoutChild(rewards, 1);
        assertEquals("品牌雨伞", text(umbrella, R.id.tv_reward_name));
        // 30 umbrellas are left, and the same count is checked again after the refused exchange.
        assertEquals("剩余30", text(umbrella, R.id.tv_reward_stock));
        umbrella.performClick();
        Intent gift = AppRun.nextStarted();
        assertEquals(RewardDetailActivity.class.getName(), gift.getComponent().getClassName());

        RewardDetailActivity reward = AppRun.start(RewardDetailActivity.class, gift);
        assertEquals("150积分", text(reward, R.id.tv_points_price));
        assertEquals("活动期间限兑1次", text(reward, R.id.tv_exchange_limit));
        // The first click opens the exchange popup and the second confirms it there, which starts
        // the confirm screen.
        AppRun.click(reward, R.id.tv_exchange_confirm);
        AppRun.click(reward, R.id.tv_exchange_confirm_pop);
        RewardExchangeConfirmActivity confirm = (RewardExchangeConfirmActivity) AppRun.start(AppRun.nextStarted());
        // Opening the confirm screen fetches the address list, which the order needs to show a
        // delivery address.
        assertTrue(sent("api/cola/app/user/address/list") > 0);
        AppRun.click(confirm, R.id.tv_exchange_confirm_pop);
        assertTrue(sent("api/cola/app/koplus/integral/exchange") > 0);
        // 01 already holds EX20240605001 of it: a second one is past its limit, refused, nothing spent
        assertEquals("该礼品已达活动期间限兑次数，不能再兑换", AppRun.toast());
        assertFalse(confirm.isFinishing());
        // The balance stays 360 and the confirm screen stays open, so a refusal spends no points.
        assertEquals("360", text(detail, R.id.tv_points_can_use));

        // the cup, held once of its two, still exchanges
        View cup = layoutChild(rewards, 0);
        assertEquals("品牌保温杯", text(cup, R.id.tv_reward_name));
        cup.performClick();
        reward = AppRun.start(RewardDetailActivity.class, AppRun.nextStarted());
        assertEquals("200积分", text(reward, R.id.tv_points_price));
        AppRun.click(reward, R.id.tv_exchange_confirm);
        AppRun.click(reward, R.id.tv_exchange_confirm_pop);
        confirm = (RewardExchangeConfirmActivity) AppRun.start(AppRun.nextStarted());
        AppRun.click(confirm, R.id.tv_exchange_confirm_pop);
        // the activity's balance is asked again: 200 points fewer
        assertEquals("160", text(detail, R.id.tv_points_can_use));
        Activity success = AppRun.follow(confirm);
        assertEquals(SuccessPageCustomTextRewardActivity.class, success.getClass());
        assertEquals("恭喜您，商品兑换成功", text(success, R.id.tv_ok_text));
        // From the success page, the check button opens the new exchange's order detail.
        AppRun.click(success, R.id.tv_check_it);
        Activity order = AppRun.follow(success);
        assertEquals(PointsExchangeDetailActivity.class, order.getClass());
        assertEquals("品牌保温杯", text(order, R.id.tv_good_name));
        assertEquals("200积分", text(order, R.id.tv_points_price_total));
        assertEquals("待发货", text(order, R.id.tv_status));
        // The order shows an address, because the confirm screen had fetched one.
        assertFalse(AppRun.screen(order).contains("暂无收货地址"));

        // the exchange log lists it first
        AppRun.click(detail, R.id.ll_exchange_log);
        Activity logs = AppRun.follow(detail);
        ListView exchanged = logs.findViewById(R.id.lv_exchange_log);
        // ra1 already had 2 exchange rows (see the log test), and the new cup makes 3, newest
        // first.
        assertEquals(3, exchanged.getAdapter().getCount());
        assertEquals("品牌保温杯", text(row(exchanged, 0), R.id.tv_gift_name));

        // another shop has no points and no exchanges of its own
        AppRun.login("13800000008");
        // ra1's detail Intent is reused under account 08, which has no points in it.
        detail = AppRun.start(RewardPointsActDetailActivity.class, open);
        assertEquals("0", text(detail, R.id.tv_points_can_use));
        // the exchange took one cup from the stock; the refused one no umbrella
        assertEquals("剩余49", text(layoutChild(detail.findViewById(R.id.reward_list_view), 0), R.id.tv_reward_stock));
        assertEquals("剩余30", text(layoutChild(detail.findViewById(R.id.reward_list_view), 1), R.id.tv_reward_stock));
        AppRun.click(detail, R.id.ll_exchange_log);
        assertEquals(0, ((ListView) AppRun.follow(detail).findViewById(R.id.lv_exchange_log)).getAdapter().getCount());
    }

    @Test
    public void pointsLogAndExchangeLogShowTheirRows() throws Exception {
        AppRun.login();
        Intent open = new Intent(app, RewardPointsActDetailActivity.class)
                .putExtra("RewardPointsActDetailActivity_TITLE_KEY", "年度积分商城").putExtra("RewardPointsActDetailActivity_ID_KEY", "ra2");
        RewardPointsActDetailActivity detail = AppRun.start(RewardPointsActDetailActivity.class, open);
        // ra2 shows a balance of 120 for account 01, separate from ra1's 360.
        assertEquals("120", text(detail, R.id.tv_points_can_use));
        AppRun.click(detail, R.id.ll_act_detail);
        Activity info = AppRun.follow(detail);
        assertEquals(RewardPointsActDetailInfoActivity.class, info.getClass());
        assertEquals("年度积分商城", text(info, R.id.tv_act_name));
        assertEquals("2024-01-01至2024-12-31", text(info, R.id.tv_act_time));
        AppRun.click(detail, R.id.ll_points_detail);
        Activity points = AppRun.follow(detail);
        assertEquals(RewardPointsActDetailPointsLogsActivity.class, points.getClass());
        ListView earned = points.findViewById(R.id.lv_points_logs);
        // Two earned rows, newest first, so row 0 is the +80 entry.
        assertEquals(2, earned.getAdapter().getCount());
        assertEquals("+80", text(row(earned, 0), R.id.tv_points_change));

        Intent ra1 = new Intent(app, RewardPointsActDetailActivity.class)
                .putExtra("RewardPointsActDetailActivity_TITLE_KEY", "夏季积分兑好礼").putExtra("RewardPointsActDetailActivity_ID_KEY", "ra1");
        detail = AppRun.start(RewardPointsActDetailActivity.class, ra1);
        AppRun.click(detail, R.id.ll_exchange_log);
        Activity logs = AppRun.follow(detail);
        assertEquals(RewardPointsActDetailExchangeLogsActivity.class, logs.getClass());
        ListView lv = logs.findViewById(R.id.lv_exchange_log);
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1 is the older cup exchange, whose order number is checked on the detail it opens.
        shadowOf(lv).performItemClick(1);
        Activity one = AppRun.follow(logs);
        assertEquals(PointsExchangeDetailActivity.class, one.getClass());
        assertEquals("品牌保温杯", text(one, R.id.tv_good_name));
        assertEquals("订单编号：EX20240608001", text(one, R.id.tv_order_no));
    }

    @Test
    public void reopenedExchangePopupStartsAtOneAndCanConfirm() throws Exception {
        AppRun.login();
        Intent ra1 = new Intent(app, RewardPointsActDetailActivity.class)
                .putExtra("RewardPointsActDetailActivity_TITLE_KEY", "夏季积分兑好礼").putExtra("RewardPointsActDetailActivity_ID_KEY", "ra1");
        RewardPointsActDetailActivity detail = AppRun.start(RewardPointsActDetailActivity.class, ra1);
        layoutChild(detail.findViewById(R.id.reward_list_view), 0).performClick();
        RewardDetailActivity reward = AppRun.start(RewardDetailActivity.class, AppRun.nextStarted());
        // the cup: 200 of the 360 points, two of them are past the points
        AppRun.click(reward, R.id.tv_exchange_confirm);
        // One tap on plus makes the count 2, and 2 × 200 = 400 is more than 360, so the warning
        // shows.
        AppRun.click(reward, R.id.iv_reward_plus);
        assertEquals("积分不足", text(reward, R.id.tv_not_enough));
        // After closing and reopening, the popup must reset to a count of 1 with no warning and
        // the confirm enabled, and must not keep the count of 2.
        AppRun.click(reward, R.id.view_close);
        AppRun.click(reward, R.id.tv_exchange_confirm);
        assertEquals("1", text(reward, R.id.et_count_edit));
        assertEquals("", text(reward, R.id.tv_not_enough));
        assertTrue(reward.findViewById(R.id.tv_exchange_confirm_pop).isEnabled());
    }
}

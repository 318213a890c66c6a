package com.veltanex.leyou_shop.feas.activity.reward_points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks & points jobs TASK-10..12: points activities, exchanging a reward, points and exchange logs. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private boolean sent(String path) {
        for (StandInServer.Request r : server.requests()) {
            if (r.path.replaceFirst("^/", "").equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View layoutChild(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }

    @Test
    public void pickActivityThenRewardAndExchangeIt() throws Exception {
        RewardPointsListActivity acts = AppRun.start(RewardPointsListActivity.class, new Intent(app, RewardPointsListActivity.class));
        ListView lv = acts.findViewById(R.id.lv_reward_points_list);
        assertEquals(2, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        Intent open = AppRun.nextStarted();
        assertEquals("ra1", open.getStringExtra("RewardPointsActDetailActivity_ID_KEY"));

        RewardPointsActDetailActivity detail = AppRun.start(RewardPointsActDetailActivity.class, open);
        assertEquals("360", text(detail, R.id.tv_points_can_use));
        RecyclerView rewards = detail.findViewById(R.id.reward_list_view);
        assertEquals(2, rewards.getAdapter().getItemCount());
        layoutChild(rewards, 0).performClick();
        Intent gift = AppRun.nextStarted();
        assertEquals(RewardDetailActivity.class.getName(), gift.getComponent().getClassName());

        RewardDetailActivity reward = AppRun.start(RewardDetailActivity.class, gift);
        AppRun.click(reward, R.id.tv_exchange_confirm);
        AppRun.click(reward, R.id.tv_exchange_confirm_pop);
        RewardExchangeConfirmActivity confirm = (RewardExchangeConfirmActivity) AppRun.start(AppRun.nextStarted());
        assertTrue(sent("api/cola/app/user/address/list"));
        AppRun.click(confirm, R.id.tv_exchange_confirm_pop);
        assertTrue(sent("api/cola/app/koplus/integral/exchange"));
        Activity success = AppRun.follow(confirm);
        assertEquals(SuccessPageCustomTextRewardActivity.class, success.getClass());
        assertEquals("恭喜您，商品兑换成功", text(success, R.id.tv_ok_text));
        AppRun.click(success, R.id.tv_check_it);
        Activity order = AppRun.follow(success);
        assertEquals(PointsExchangeDetailActivity.class, order.getClass());
    }

    @Test
    public void pointsLogAndExchangeLogShowTheirRows() throws Exception {
        Intent open = new Intent(app, RewardPointsActDetailActivity.class)
                .putExtra("RewardPointsActDetailActivity_TITLE_KEY", "夏季积分兑好礼").putExtra("RewardPointsActDetailActivity_ID_KEY", "ra1");
        RewardPointsActDetailActivity detail = AppRun.start(RewardPointsActDetailActivity.class, open);
        AppRun.click(detail, R.id.ll_points_detail);
        Activity points = AppRun.follow(detail);
        assertEquals(RewardPointsActDetailPointsLogsActivity.class, points.getClass());
        assertEquals(2, ((ListView) points.findViewById(R.id.lv_points_logs)).getAdapter().getCount());

        AppRun.click(detail, R.id.ll_exchange_log);
        Activity logs = AppRun.follow(detail);
        assertEquals(RewardPointsActDetailExchangeLogsActivity.class, logs.getClass());
        ListView lv = logs.findViewById(R.id.lv_exchange_log);
        assertTrue(lv.getAdapter().getCount() > 0);
        shadowOf(lv).performItemClick(0);
        Activity one = AppRun.follow(logs);
        assertEquals(PointsExchangeDetailActivity.class, one.getClass());
    }
}

/*
 * Robolectric tests for the task screens: the task list with its current and history tabs, photo
 * tasks, task results, weekly contract tasks, consumption contract tasks, the web page's daily
 * sign-in and brand points tasks. Before each test, setUp gets the server and calls
 * shareExternalFiles, which every photo-taking step relies on. The helpers tab, reminder, taskList
 * and laidOut find lists and popups, while tierThenPhoto and twoTaps repeat the steps several
 * tests share. Within one test the server keeps its data, so cart amounts and task states change
 * as the steps run. Several tests then log in the account 13800000008 to check that another shop
 * sees none of it.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.takePhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.takeSystemPhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks & points jobs: display tasks, photo tasks, results and contract tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // The return value is not kept; code that needs the server later calls AppRun.server()
        // again.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.shareExternalFiles();
    }

    /** The task list of one tab of the task screen (now or history), with its rows made. */
    private static ListView tab(TaskListActivity screen, Class<?> tab) {
        // Matches fragments by class, not by tab position. It returns null when no fragment of
        // that class exists, so a caller would then fail on the null list.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.fragment_task_list_lv);
            }
        }
        return null;
    }

    /** The task list's reminder popup last shown. */
    private static View reminder() {
        // Reads the application's most recent popup window, so it must be called right after the
        // screen that shows the reminder.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void taskListShowsEachTabsTasksAndOpensEachKindOfTask() throws Exception {
        AppRun.login();
        TaskListActivity list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        assertTrue(sent("api/cola/app/user/task/list") > 0);
        // its reminder asks for the photos of 01's contract week to do
        assertEquals("契约任务本周还需上传1次照片", text(reminder(), R.id.tv_cea_msg));
        ListView now = tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class);
        assertEquals(4, now.getAdapter().getCount());
        View first = row(now, 0);
        assertEquals("6月冰柜陈列任务", text(first, R.id.list_item_tasklist_title));
        assertEquals("去完成", text(first, R.id.list_item_tasklist_btn));
        ListView history = tab(list, com.veltanex.leyou_shop.feas.fragment.HistoryTaskListFragment.class);
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("5月货架陈列任务", text(row(history, 0), R.id.list_item_tasklist_title));

        // Each index pairs a row with the screen it must open and the id it must pass. Indexes 0
        // to 3 are the current tab's rows 0 to 3, and 4 to 6 are the history tab's rows 0 to 2.
        // For example, index 5 taps history row 1 and expects TaskResultActivity with t3.
        Class<?>[] opens = {TaskDetailActivity.class, TaskDetailXyActivity.class, DoTaskXyxActivity.class, TaskXyxDetailActivity.class,
                TaskResultOutTimeActivityNew.class, TaskResultActivity.class, TaskDetailXyActivity.class};
        String[] ids = {"t1", "xt1", "xx1", "xx2", "t2", "t3", "xt0"};
        for (int i = 0; i < opens.length; i++) {
            ListView lv = i < 4 ? now : history;
            row(lv, i < 4 ? i : i - 4).findViewById(R.id.list_item_tasklist_layout).performClick();
            Intent next = AppRun.nextStarted();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Screens name the id extra either task_id or taskId, so whichever is present is read.
            String id = next.hasExtra("task_id") ? next.getStringExtra("task_id") : next.getStringExtra("taskId");
            assertEquals(ids[i], id);
        }
        View contract = row(now, 1);
        // Row 1 is a contract task, whose row also shows its target and how many uploads were made
        // and passed.
        assertEquals("¥3000", text(contract, R.id.tv_this_month_target));
        assertEquals("4次（合格2次）", text(contract, R.id.tv_this_month_task_do_time));

        // 任务推送 (the platform's tasks): both tabs ask for them
        TaskListActivity plat = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class)
                .putExtra(TaskListActivity.IS_TASK_COLA, TaskListActivity.TASK_TYPE_PLAT));
        history = tab(plat, com.veltanex.leyou_shop.feas.fragment.HistoryTaskListFragment.class);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("平台货架陈列任务", text(row(history, 0), R.id.list_item_tasklist_title));
        assertEquals("0", AppRun.last("api/cola/app/user/task/list").field("isCola"));
    }


    /** A submit without a tier, then one without a photo, is refused; the first tier is picked and a photo taken. */
    private static void tierThenPhoto(Activity detail) throws Exception {
        // The order matters: the first submit is refused for the missing tier, and only after a
        // tier is picked does the second submit complain about the photo. Per-slot photos are left
        // to the caller.
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        assertEquals("请选择任务档位", toast());
        androidx.recyclerview.widget.RecyclerView tiers = detail.findViewById(R.id.rv_bonus_tasks);
        // The tier list is laid out first, because without it getChildAt(0) would return null.
        layOut(tiers, 1920);
        tiers.getChildAt(0).findViewById(R.id.ck_bonus_task).performClick();
        AppRun.settle();
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        assertEquals("请拍摄照片", toast());
        AppRun.click(detail, R.id.img_taskdetail_addphoto);
        takePhoto(detail);
    }

    @Test
    public void photoTaskShowsItsGoodsThenNeedsTierAndAPhotoEachThenSubmits() throws Exception {
        AppRun.login();
        TaskListActivity list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        row(tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class), 0)
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        Intent open = AppRun.nextStarted();
        TaskDetailActivity detail = AppRun.start(TaskDetailActivity.class, open);
        assertEquals("6月冰柜陈列任务", text(detail, R.id.activity_taskdetail_task_name));
        // a sales task: the goods to order, each can go to the cart
        ListView goods = detail.findViewById(R.id.lv_xl_items_fixed);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("橙味汽水 500ml×12", text(row(goods, 1), R.id.tv_xl_goods_name));
        AppRun.tap(row(goods, 1).findViewById(R.id.iv_goods_add));
        assertEquals("103", AppRun.last("api/cola/app/cart/vaiNew/add").field("proId"));
        assertEquals("添加成功", toast());
        // each tap adds one
        AppRun.tap(row(goods, 1).findViewById(R.id.iv_goods_add));
        // The second tap sends amount 2, and the server's cart record for product 103 holds 2, so
        // the device and the server agree.
        assertEquals("2", AppRun.last("api/cola/app/cart/vaiNew/add").field("amount"));
        assertEquals("2", AppRun.listed("cart", "proId", "103", "amount"));
        // 经典可乐 is 2 in the account's cart: + sends 3
        AppRun.tap(row(goods, 0).findViewById(R.id.iv_goods_add));
        assertEquals("3", AppRun.last("api/cola/app/cart/vaiNew/add").field("amount"));

        tierThenPhoto(detail);
        // A photo on a shop task goes to colaUpload; brand points tasks further down use
        // file/upload instead.
        assertTrue(sent("api/cola/app/common/file/colaUpload") > 0);
        // the slots show the reference picture: each asks for its own photo
        ListView photos = detail.findViewById(R.id.activity_taskdetail_listview_example);
        assertEquals(2, photos.getAdapter().getCount());
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        // The main photo is now taken, but the two example slots are still empty, so this refusal
        // message differs from the earlier one.
        assertEquals("请拍摄图片", toast());
        for (int i = 0; i < 2; i++) {
            row(photos, i).findViewById(R.id.list_item_taskdetail_addphoto_layout).performClick();
            takePhoto(detail);
        }
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        // The submitted photo paths must contain no eg_, so each slot sent its taken photo.
        assertFalse(AppRun.last("api/cola/app/user/task/takePhoto").field("zkPhotos").contains("eg_"));
        assertEquals("照片已上传", toast());
        assertTrue(detail.isFinishing());
        // the task awaits its check
        list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        assertEquals("待审核", text(row(tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class), 0), R.id.list_item_tasklist_btn));

        // another shop lists none of the first one's tasks; its detail counts its own cart, without 经典可乐: + sends 1
        AppRun.login("13800000008");
        list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        assertEquals(0, tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class).getAdapter().getCount());
        detail = AppRun.start(TaskDetailActivity.class, open);
        // Requests made so far are counted, so last looks only at the tap below and not at the
        // first shop's taps.
        int before = AppRun.server().requests().size();
        AppRun.tap(row(detail.findViewById(R.id.lv_xl_items_fixed), 0).findViewById(R.id.iv_goods_add));
        // This shop's cart has none of the first good, so the amount sent is 0 plus 1, which is 1.
        assertEquals("1", AppRun.last("api/cola/app/cart/vaiNew/add", before).field("amount"));
    }

    @Test
    public void photoTaskSendsItsGoodFlagAsGiven() throws Exception {
        AppRun.login();
        TaskListActivity list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        row(tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class), 0)
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        TaskDetailActivity detail = AppRun.start(TaskDetailActivity.class, AppRun.nextStarted());
        tierThenPhoto(detail);
        ListView photos = detail.findViewById(R.id.activity_taskdetail_listview_example);
        for (int i = 0; i < 2; i++) {
            row(photos, i).findViewById(R.id.list_item_taskdetail_addphoto_layout).performClick();
            takePhoto(detail);
        }
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        // The isGood flag is sent as 0 here.
        assertEquals("0", AppRun.last("api/cola/app/user/task/takePhoto").field("isGood"));
    }

    @Test
    public void finishedAndExpiredTasksShowTheirResult() throws Exception {
        // The result screen is started directly from extras; TASK_IS_SALES 1 makes it list goods
        // that can be added to the cart.
        Intent done = new Intent(app, TaskResultActivity.class).putExtra("task_status", "合格").putExtra("task_name", "4月堆头陈列任务")
                .putExtra("is_cola", "1").putExtra("task_photo_id", "tp3").putExtra("task_id", "t3").putExtra("TASK_IS_SALES", "1");
        TaskResultActivity result = AppRun.start(TaskResultActivity.class, done);
        assertEquals("4月堆头陈列任务", text(result, R.id.tab_user_rwlb_task_result_name));
        assertEquals("门店入口处堆头不少于10箱，每周拍照上传一次。", text(result, R.id.tab_user_rwlb_task_result_ms));
        assertEquals("任务结果合格", text(result, R.id.tv_result_result));
        // No taps came before in this test, so the first good goes 1 then 2; the expired screen
        // below adds to the same cart and continues at 3 and 4.
        twoTaps(result, "1", "2");

        Intent expired = new Intent(app, TaskResultOutTimeActivityNew.class).putExtra("task_id", "t2").putExtra("task_photo_id", "tp2")
                .putExtra("is_cola", "1").putExtra("task_name", "5月货架陈列任务").putExtra("TASK_IS_SALES", "1");
        TaskResultOutTimeActivityNew old = AppRun.start(TaskResultOutTimeActivityNew.class, expired);
        assertEquals("5月货架陈列任务", text(old, R.id.activity_taskdetail_task_name));
        assertEquals("货架第一层全部陈列可口可乐产品，每周拍照上传一次。", text(old, R.id.activity_taskdetail_task_ms));
        // the same cart: 经典可乐 is 2 now, + sends 3, then 4
        twoTaps(old, "3", "4");
    }

    /** Two taps on the first listed good's + send those amounts. */
    private static void twoTaps(Activity screen, String... amounts) throws Exception {
        ListView goods = screen.findViewById(R.id.lv_xl_items_fixed);
        for (String amount : amounts) {
            AppRun.tap(row(goods, 0).findViewById(R.id.iv_goods_add));
            assertEquals(amount, AppRun.last("api/cola/app/cart/vaiNew/add").field("amount"));
        }
    }

    /**
     * The list is laid out 20000 pixels tall so all rows exist. A child index is the adapter
     * position minus the first visible position, so for position 1 with the first visible at 0
     * this gets child 1.
     */
    private static View laidOut(ListView list, int position) {
        layOut(list, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void contractTaskShowsItsProgressAndTheWeekToDoTakesPhotosAndSubmits() throws Exception {
        AppRun.login();
        Intent intent = new Intent(app, TaskDetailXyActivity.class).putExtra("is_cola", "1").putExtra("taskId", "xt1");
        TaskDetailXyActivity xy = AppRun.start(TaskDetailXyActivity.class, intent);
        assertTrue(sent("api/cola/app/user/task/contractTask/list") > 0);
        assertEquals("6月契约任务汇总", text(xy, R.id.tv_summary_title));
        ListView progress = xy.findViewById(R.id.activity_taskdetail_xy);
        View ice = laidOut(progress, 1);
        assertEquals("冰柜陈列满足冰柜内可乐占比≥80%", text(ice, R.id.list_item_taskdetail_xy_title));
        // Row 1 shows only its 30 marker and row 2 shows its 60 marker, so each row's markers
        // follow its own progress.
        assertEquals(View.VISIBLE, ice.findViewById(R.id.list_item_taskdetail_xy_30).getVisibility());
        assertEquals(View.GONE, ice.findViewById(R.id.list_item_taskdetail_xy_60).getVisibility());
        assertEquals(View.VISIBLE, laidOut(progress, 2).findViewById(R.id.list_item_taskdetail_xy_60).getVisibility());
        assertEquals("未开始", text(xy, R.id.taskdetail_xy_lv_footer_btn_three));
        AppRun.click(xy, R.id.taskdetail_xy_lv_footer_btn_two);
        Intent todo = AppRun.nextStarted();
        assertEquals(DoTaskXyActivity.class.getName(), todo.getComponent().getClassName());
        // The week button opens that week's task, xt2, not the summary's xt1.
        assertEquals("xt2", todo.getStringExtra("contractTaskId"));

        DoTaskXyActivity doTask = AppRun.start(DoTaskXyActivity.class, todo);
        assertTrue(sent("api/cola/app/user/task/contractTask/detail") > 0);
        assertEquals("6月契约任务 第2周", text(doTask, R.id.activity_do_task_xy_name));
        ListView items = doTask.findViewById(R.id.activity_do_task_xy_lv);
        assertEquals(5, items.getAdapter().getCount());
        View iceItem = laidOut(items, 1);
        assertEquals("冰柜陈列", text(iceItem, R.id.list_item_do_task_xy_name));
        assertEquals(View.INVISIBLE, iceItem.findViewById(R.id.ll_sltp_3).getVisibility());
        ListView codes = iceItem.findViewById(R.id.list_item_do_task_xy_list);
        // The views are nested three deep: the item row, then its inner list, then its grid of
        // slots. Each level must be laid out before its children exist.
        android.widget.GridView slots = laidOut(codes, 0).findViewById(R.id.lv_upload_pics);
        layOut(slots, 2000);
        assertEquals(1, slots.getAdapter().getCount());
        slots.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // This screen's slot uses takeSystemPhoto, a different helper from the other screens'
        // takePhoto.
        takeSystemPhoto(doTask);
        assertTrue(sent("api/cola/app/common/file/colaUpload") > 0);
        // the slot now holds the photo: it can be deleted
        slots = laidOut((ListView) laidOut(items, 1).findViewById(R.id.list_item_do_task_xy_list), 0).findViewById(R.id.lv_upload_pics);
        layOut(slots, 2000);
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.iv_red_dot).getVisibility());

        AppRun.click(doTask, R.id.activity_do_task_xy_lv_submit);
        assertTrue(sent("api/cola/app/user/task/contractTask/submit") > 0);
        assertEquals("提交成功", toast());
        // the contract task's screen asks again: the week done awaits its check
        assertEquals("待审核", text(xy, R.id.taskdetail_xy_lv_footer_btn_two));
        // the task list's reminder no longer asks for the week's photos
        AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        // After the week is submitted, the reminder text is empty.
        assertEquals("", text(reminder(), R.id.tv_cea_msg));
        // another shop has no weeks of its own: no week buttons
        AppRun.login("13800000008");
        xy = AppRun.start(TaskDetailXyActivity.class, intent);
        // The other shop's screen has no week button at all, so findViewById returns null.
        assertEquals(null, xy.findViewById(R.id.taskdetail_xy_lv_footer_btn_two));
    }

    @Test
    public void consumptionContractTaskSubmitsItsPhotos() throws Exception {
        AppRun.login();
        Intent intent = new Intent(app, DoTaskXyxActivity.class).putExtra("taskId", "xx1").putExtra("is_cola", "1").putExtra("taskPhotoId", "xp1");
        DoTaskXyxActivity xyx = AppRun.start(DoTaskXyxActivity.class, intent);
        assertEquals("6月堆头契约任务", text(xyx, R.id.activity_do_task_xyx_name));
        AppRun.click(xyx, R.id.activity_do_task_xyx_lv_submit);
        // Submitting with no photo is refused on the device, and saveContractTask is never sent.
        assertEquals("至少拍摄一张照片", toast());
        assertFalse(sent("api/cola/app/user/task/saveContractTask") > 0);
        android.widget.GridView photos = xyx.findViewById(R.id.list_item_do_task_xyx_rwpz);
        layOut(photos, 2000);
        photos.getChildAt(0).findViewById(R.id.list_item_clpz_option_gv_take_pic).performClick();
        takePhoto(xyx);
        assertTrue(sent("api/cola/app/common/file/colaUpload") > 0);
        AppRun.click(xyx, R.id.activity_do_task_xyx_lv_submit);
        assertTrue(sent("api/cola/app/user/task/saveContractTask") > 0);
        assertEquals("提交成功", toast());

        // its row now opens the task's result, awaiting the check
        TaskListActivity list = AppRun.start(TaskListActivity.class, new Intent(app, TaskListActivity.class));
        // Row 2 of the current tab is xx1, the task just submitted.
        row(tab(list, com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment.class), 2).findViewById(R.id.list_item_tasklist_layout).performClick();
        TaskXyxDetailActivity result = AppRun.start(TaskXyxDetailActivity.class, AppRun.nextStarted());
        assertEquals("6月堆头契约任务", text(result, R.id.activity_do_task_xyx_name));
        assertEquals("待审核", text(result, R.id.activity_taskdetail_task_xyx_jd_tv));
    }

    @Test
    public void contractWeekSubmitsEachGroupsPhotosWithoutATrailingComma() throws Exception {
        AppRun.login();
        TaskDetailXyActivity xy = AppRun.start(TaskDetailXyActivity.class,
                new Intent(app, TaskDetailXyActivity.class).putExtra("is_cola", "1").putExtra("taskId", "xt1"));
        AppRun.click(xy, R.id.taskdetail_xy_lv_footer_btn_two);
        DoTaskXyActivity doTask = AppRun.start(DoTaskXyActivity.class, AppRun.nextStarted());
        ListView items = doTask.findViewById(R.id.activity_do_task_xy_lv);
        android.widget.GridView slots = laidOut((ListView) laidOut(items, 1).findViewById(R.id.list_item_do_task_xy_list), 0).findViewById(R.id.lv_upload_pics);
        layOut(slots, 2000);
        slots.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        takeSystemPhoto(doTask);
        AppRun.click(doTask, R.id.activity_do_task_xy_lv_submit);
        String items2 = AppRun.last("api/cola/app/user/task/contractTask/submit").field("contractTaskItems");
        // Each group's path must hold an uploaded http address and must not end in a comma before
        // picCount.
        assertTrue(items2, items2.contains("\"path\":\"http") && !items2.contains(",\",\"picCount\""));
    }

    @Test
    public void signingInOnceADayAddsItsPointsToMine() throws Exception {
        Activity main = AppRun.login();
        Activity page = AppRun.start(com.veltanex.leyou_shop.feas.activity.CommonWebActivity.class,
                new Intent(app, com.veltanex.leyou_shop.feas.activity.CommonWebActivity.class).putExtra("webview_url", AppRun.server().baseUrl() + "h5/sign.html"));
        // The page's JavaScript object named AndroidWebView is fetched through the WebView shadow,
        // and requestSignIn is called by reflection as the page would. setAccessible allows the
        // call even when the method is not public.
        Object js = org.robolectric.Shadows.shadowOf(AppRun.innerWebView(page.findViewById(R.id.webview))).getJavascriptInterface("AndroidWebView");
        java.lang.reflect.Method signIn = js.getClass().getDeclaredMethod("requestSignIn");
        signIn.setAccessible(true);
        signIn.invoke(js);
        AppRun.settle();
        assertEquals("签到成功", toast());
        // a second sign-in the same day is refused: the points are given once
        signIn.invoke(js);
        AppRun.settle();
        // Both sign-ins reach the server, which refuses the second, so the points grow only once.
        assertEquals(2, sent("api/cola/app/user/clerk/signIn"));
        AppRun.showTab(main, 3);
        // The default shop starts at 120 points, as the Mine test shows, and one sign-in brings it
        // to 125.
        assertEquals("积分 125  ", text(main, R.id.tv_intergral));
    }

    /** The list of that tab (0 当前任务, 1 历史任务) of the points tasks screen. */
    private static ListView taskList(Activity list, int page) {
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.pager);
        // Reads the page's fragment from the pager adapter and takes that fragment's task list
        // view.
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.fragment_task_list_lv);
    }

    @Test
    public void brandPointsTasksListThenTierPhotosAndSubmit() throws Exception {
        AppRun.login();
        IntegralTaskListActivity list = AppRun.start(IntegralTaskListActivity.class, new Intent(app, IntegralTaskListActivity.class));
        assertTrue(sent("api/cola/app/bosssmall/monster/getKhMonsterTask") > 0);
        // 当前任务 lists the task not done yet, 历史任务 the done and the expired ones
        ListView now = taskList(list, 0);
        ListView done = taskList(list, 1);
        assertEquals(1, now.getAdapter().getCount());
        assertEquals(2, done.getAdapter().getCount());
        // The current brand task is not a sales task, so its row has no sales text.
        assertFalse(AppRun.texts(row(now, 0)).contains("销量"));
        Class<?>[] opens = {IntegralTaskDetailActivity.class, IntegralTaskResultActivity.class, IntegralTaskResultOutTimeActivityNew.class};
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // Index 0 taps current row 0, and indexes 1 and 2 tap history rows 0 and 1.
            row(i == 0 ? now : done, i == 0 ? 0 : i - 1).findViewById(R.id.list_item_tasklist_layout).performClick();
            started[i] = AppRun.nextStarted();
            assertEquals(opens[i].getName(), started[i].getComponent().getClassName());
        }

        IntegralTaskDetailActivity detail = AppRun.start(IntegralTaskDetailActivity.class, started[0]);
        assertEquals("魔爪冰柜陈列", text(detail, R.id.activity_taskdetail_task_name));
        tierThenPhoto(detail);
        // The brand task's photo goes to file/upload rather than colaUpload.
        assertTrue(sent("api/cola/app/common/file/upload") > 0);
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        assertEquals("请拍摄图片", toast());
        row(detail.findViewById(R.id.activity_taskdetail_listview_example), 0).findViewById(R.id.list_item_taskdetail_addphoto_layout).performClick();
        takePhoto(detail);
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        assertTrue(sent("api/cola/app/bosssmall/monster/submitKhMonsterTask") > 0);
        assertEquals("提交成功", toast());
        // the task submitted waits for its check among the done ones
        list = AppRun.start(IntegralTaskListActivity.class, new Intent(app, IntegralTaskListActivity.class));
        assertEquals(0, taskList(list, 0).getAdapter().getCount());
        // The submitted task moves to history, so the counts go from 1 and 2 to 0 and 3.
        assertEquals(3, taskList(list, 1).getAdapter().getCount());
        // another shop has none of the first one's tasks, done or not
        AppRun.login("13800000008");
        list = AppRun.start(IntegralTaskListActivity.class, new Intent(app, IntegralTaskListActivity.class));
        assertEquals(0, taskList(list, 1).getAdapter().getCount());

        // The result screens are started from intents saved before the account switch, so they
        // still show the first shop's tasks.
        IntegralTaskResultActivity result = AppRun.start(IntegralTaskResultActivity.class, started[1]);
        assertEquals("魔爪堆头陈列", text(result, R.id.tab_user_rwlb_task_result_name));
        assertEquals("魔爪积分：100积分", text(result, R.id.tv_taskresult_bonus_goods));
        IntegralTaskResultOutTimeActivityNew old = AppRun.start(IntegralTaskResultOutTimeActivityNew.class, started[2]);
        assertEquals("魔爪端架陈列", text(old, R.id.activity_taskdetail_task_name));
    }

    @Test
    public void brandPointsTaskWithoutTiersSubmitsItsPhotos() throws Exception {
        AppRun.login();
        // This one-time reply has no tier list, so submitting needs only the slot photo. Its
        // gearIntegral of 50 is what the submit sends as integralNum.
        AppRun.server().answerOnce("api/cola/app/bosssmall/monster/getKhMonsterTaskDeatil",
                "{\"data\":{\"taskName\":\"魔爪冰柜陈列\",\"gearIntegral\":\"50\",\"integralId\":\"mi1\","
                        + "\"displayPhotos\":[{\"imgUrl\":\"http://img.example/eg.png\",\"id\":\"dp1\",\"detailDescription\":\"冰柜正面\"}]}}");
        IntegralTaskDetailActivity detail = AppRun.start(IntegralTaskDetailActivity.class,
                new Intent(app, IntegralTaskDetailActivity.class).putExtra(IntegralTaskDetailActivity.TASK_ID, "mt1"));
        row(detail.findViewById(R.id.activity_taskdetail_listview_example), 0).findViewById(R.id.list_item_taskdetail_addphoto_layout).performClick();
        takePhoto(detail);
        AppRun.click(detail, R.id.activity_taskdetail_submit);
        assertEquals("提交成功", toast());
        assertEquals("50", AppRun.last("api/cola/app/bosssmall/monster/submitKhMonsterTask").field("integralNum"));
    }

    @Test
    public void brandPointsResultWithoutSamplePhotosShowsItsTaskPhoto() throws Exception {
        AppRun.login();
        // This reply has no sample photos, only a task step with an echo address, and that single
        // picture is what the photo grid shows.
        AppRun.server().answerOnce("api/cola/app/bosssmall/monster/getKhMonsterTaskDeatil",
                "{\"data\":{\"taskName\":\"魔爪堆头陈列\",\"taskStep\":[{\"echoUrl\":\"http://img.example/done.png\"}]}}");
        IntegralTaskResultActivity result = AppRun.start(IntegralTaskResultActivity.class,
                new Intent(app, IntegralTaskResultActivity.class).putExtra("task_id", "mt2").putExtra("task_status", "HG"));
        assertEquals("魔爪堆头陈列", text(result, R.id.tab_user_rwlb_task_result_name));
        assertEquals(1, ((android.widget.AdapterView<?>) result.findViewById(R.id.tab_user_rwlb_task_result_pic_gv)).getAdapter().getCount());
    }
}

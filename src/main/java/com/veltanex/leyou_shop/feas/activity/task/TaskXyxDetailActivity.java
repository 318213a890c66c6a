/*
 * Shows one task's submission details loaded from the server. onCreate registers with EventBus,
 * binds the views, then sends a request built from the launching Intent's extras and the stored
 * user name. The success callback keeps the response in doTaskXy, and initDate fills the screen
 * from it: the review status rows, an optional AI result link, the retry button, and two photo
 * grids that share one full-screen preview overlay. Posting the FINISH string on the default
 * EventBus closes the screen. onDestroy undoes the registration.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.TaskXyXSLGridViewAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyXEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务详情
 */
public class TaskXyxDetailActivity extends BaseHttpActivity {

    /**
     * View references set once in initView; initDate relies on them being bound before the
     * response arrives.
     */
    private TextView tvTaskName, tvTaskMs, tvTaskJl,tvAiResult,tvAiResultDetail;
    private GridView gvSlzp, gvRwpz;
    private TaskXyXSLGridViewAdapter slzpAdapter, rwpzAdapter;
    private ImageView imgBigPhoto;
    private LinearLayout llrwpz, llBigPhoto, llShxm, llJd, llShjg;
    private TextView tvJd, tvShjg, tvYy, tvMsg, tvSubmit;
    /**
     * Null until the request succeeds; initDate and the click listeners it installs read this
     * object afterwards.
     */
    private DoTaskXyXEntity.DoTaskXyX doTaskXy;
    /**
     * Built in initView and reused by every preview load from either grid.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_task_xyx);
        this.setActionBarTitle("任务详情");
        // Pairs with unregister in onDestroy; without it onEvent never receives FINISH.
        EventBus.getDefault().register(this);
        // Must run before requestNetwork and the tvSubmit check below, since both use fields
        // assigned here.
        initView();
        // Asynchronous: initDate runs later from the callback, after the checks below have already
        // run.
        requestNetwork();
        // 判断用户是否注册完成，如果未注册完成不能提交审核
        if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
            tvSubmit.setBackgroundResource(R.drawable.common_button_red_round_unable);
            tvSubmit.setEnabled(false);
            tvSubmit.setClickable(false);
        }
        // 仅 sx 服务器显示额外提示
        if(TextUtils.equals("sx",AppContext.getInstance().getServerCodeString())){
            findViewById(R.id.tv_extra_info).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.tv_extra_info).setVisibility(View.GONE);
        }
    }


    /**
     * Receives every String posted on the default bus, but only one equal to FINISH closes this
     * screen.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(FINISH, event)) {
            finish();
        }
    }




    /**
     * Keys used both to read this screen's Intent and to build the retry Intent; TASK_ID also
     * names the "taskId" request parameter.
     */
    public static final String TASK_ID = "taskId";
    public static final String TASK_PHOTO_ID = "taskPhotoId";
    public static final String FINISH = "finish";

    private void initView() {
        tvTaskName = (TextView) findViewById(R.id.activity_do_task_xyx_name);
        tvTaskMs = (TextView) findViewById(R.id.activity_do_task_xyx_ms);
        tvTaskJl = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_jl_tv);
        gvSlzp = (GridView) findViewById(R.id.list_item_do_task_xyx_slzp);
        llrwpz = (LinearLayout) findViewById(R.id.list_item_do_task_xyx_rwpz_ll);
        gvRwpz = (GridView) findViewById(R.id.list_item_do_task_xyx_rwpz);
        llShxm = (LinearLayout) findViewById(R.id.activity_taskdetail_task_xyx_shxm);
        llJd = (LinearLayout) findViewById(R.id.activity_taskdetail_task_xyx_jd);
        tvJd = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_jd_tv);
        llShjg = (LinearLayout) findViewById(R.id.activity_taskdetail_task_xyx_jg);
        tvShjg = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_jg_tv);
        tvYy = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_yy);
        tvMsg = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_msg);
        tvSubmit = (TextView) findViewById(R.id.activity_do_task_xyx_lv_submit);
        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xyx_big_pic_layout);
        // Tapping anywhere on the overlay hides it again; showBigPhoto in either grid is what
        // shows it.
        llBigPhoto.setOnClickListener(v -> llBigPhoto.setVisibility(LinearLayout.GONE));
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xyx_big_pic);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, and IN_SAMPLE_INT downsamples
        // by an integer factor, which keeps full-screen previews smaller in memory.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren)  //设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .build();
        tvAiResult = (TextView) findViewById(R.id.tv_ai_result);
        tvAiResultDetail = (TextView) findViewById(R.id.tv_ai_result_detail);
    }

    private void requestNetwork() {
        Map<String, String> paramsMap = new HashMap<>();
        String taskId = getIntent().getStringExtra(TASK_ID);
        // Read under "is_cola" but sent to the server as "isCola".
        String isCola = getIntent().getStringExtra("is_cola");
        String taskPhotoId = getIntent().getStringExtra(TASK_PHOTO_ID);
        paramsMap.put(TASK_ID, taskId);
        paramsMap.put("isCola", isCola);
        paramsMap.put("taskPhotoId", taskPhotoId);
        // Falls back to an empty string when no user name has been stored.
        paramsMap.put("customerCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        // enqueue returns at once; exactly one of the two callbacks below hides the progress
        // indicator.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyXTaskDetail.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<DoTaskXyXEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DoTaskXyXEntity data) {
                        setProgressShown(false);
                        // Stored in a field because the AI detail listener reads it later, when
                        // clicked.
                        doTaskXy = data.data;
                        initDate();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // On failure the views keep their layout defaults and only the message is
                        // shown.
                        UiUtils.showCrouton(mContext,msg);
                    }
                });
    }

    private void initDate() {
        tvTaskName.setText(doTaskXy.title);
        tvTaskMs.setText(doTaskXy.description);
        tvTaskJl.setText(doTaskXy.reward);
        // Three-way status switch. "已过期" hides every review row. "待审核" shows the progress row with
        // the status text. Any other status shows the result row and the remark: "合格" only when
        // isPass is "1", so a null isPass gives "不合格".
        if (TextUtils.equals("已过期", doTaskXy.status)) {
            //已过期任务不显示审核进度
            llShxm.setVisibility(View.GONE);
            llJd.setVisibility(View.GONE);
            llShjg.setVisibility(View.GONE);
            tvYy.setVisibility(View.GONE);

        } else if (TextUtils.equals("待审核", doTaskXy.status)) {
            llShxm.setVisibility(View.VISIBLE);
            llJd.setVisibility(View.VISIBLE);
            tvJd.setText(doTaskXy.status);
            llShjg.setVisibility(View.GONE);
            tvYy.setVisibility(View.GONE);
        } else {
            llShxm.setVisibility(View.VISIBLE);
            llJd.setVisibility(View.GONE);
            llShjg.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", doTaskXy.isPass)) {
                tvShjg.setText("合格");
            } else {
                tvShjg.setText("不合格");
            }
            tvYy.setVisibility(View.VISIBLE);
            tvYy.setText("审核备注：" + doTaskXy.content);
        }

        // The AI rows are changed only when aiResult is non-empty; otherwise they keep their
        // layout visibility and no listener is set.
        if (!TextUtils.isEmpty(doTaskXy.aiResult)){
            tvAiResult.setVisibility(View.VISIBLE);
            tvAiResultDetail.setVisibility(View.VISIBLE);
            // aiResult is inserted into HTML markup and rendered in red.
            tvAiResult.setText(Html.fromHtml("AI审核结果：<font color='#ff0000'>" + doTaskXy.aiResult + "</font>"));
            tvAiResultDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aiResultDetailTableActivity = new Intent(getActivity(),TaskAiResultDetailTableActivity.class);
                    // The cast requires the runtime aiResultDetails list to be Serializable,
                    // otherwise a ClassCastException is thrown on click.
                    aiResultDetailTableActivity.putExtra("entity", (Serializable)doTaskXy.aiResultDetails);
                    startActivity(aiResultDetailTableActivity);
                }
            });
        }
        // An isGood of 2 or more hides the submit button and leaves tvMsg untouched. 0 or 1 shows
        // the remind text and turns the button into "再来一次".
        if (doTaskXy.isGood >= 2) {
            tvSubmit.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(doTaskXy.remind);
            tvSubmit.setText("再来一次");
            tvSubmit.setVisibility(View.VISIBLE);
            // Retry opens DoTaskXyxActivity with the same extras this screen received, plus
            // fromDetail "true"; this screen stays open until a FINISH event arrives.
            tvSubmit.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, DoTaskXyxActivity.class);
                intent.putExtra(TASK_ID, getIntent().getStringExtra(TASK_ID));
                intent.putExtra("fromDetail", "true");
                intent.putExtra("is_cola", getIntent().getStringExtra("is_cola"));
                // The literal equals TASK_PHOTO_ID, so the same value is passed on.
                intent.putExtra("taskPhotoId", getIntent().getStringExtra("taskPhotoId"));
                UiUtils.startActivity((Activity) mContext, intent);
            });
        }
        // A null or empty sample list hides the whole sample section instead of showing an empty
        // grid.
        if (doTaskXy.successPathList != null && doTaskXy.successPathList.size() > 0) {
            slzpAdapter = new TaskXyXSLGridViewAdapter<String>(getActivity(), doTaskXy.successPathList);
            // The grid is view-only here, so only showBigPhoto has a body; the other callbacks do
            // nothing.
            slzpAdapter.setItemClickListener(new TaskXyXSLGridViewAdapter.ItemClickListener() {
                @Override
                public void takePic(int position) {

                }

                @Override
                public void delPhoto(int position) {

                }

                @Override
                public void showBigPhoto(String path) {
                    // Paths containing "http" are loaded as given; anything else, such as a local
                    // file name, is first resolved through UiUtils.picPath.
                    if (!TextUtils.isEmpty(path) && path.contains("http")) {
                        ImageLoader.getInstance().displayImage(path, imgBigPhoto, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), path), imgBigPhoto, imageOptions);
                    }
                    // Shown right after the load starts; the load is asynchronous, so the
                    // placeholder image appears first.
                    llBigPhoto.setVisibility(LinearLayout.VISIBLE);
                }

                @Override
                public void showBigPhotoPath(String path) {

                }
            });
            gvSlzp.setAdapter(slzpAdapter);
        }else {
            findViewById(R.id.ll_pics_sample).setVisibility(View.GONE);
        }
        // Submitted photos. The container is shown or hidden explicitly in both branches, unlike
        // the sample section, which is only ever hidden.
        if (doTaskXy.paths != null && doTaskXy.paths.size() > 0) {
            llrwpz.setVisibility(LinearLayout.VISIBLE);
            rwpzAdapter = new TaskXyXSLGridViewAdapter<String>(getActivity(), doTaskXy.paths);
            rwpzAdapter.setItemClickListener(new TaskXyXSLGridViewAdapter.ItemClickListener() {
                @Override
                public void takePic(int position) {

                }

                @Override
                public void delPhoto(int position) {

                }

                @Override
                public void showBigPhoto(String path) {
                    // Same URL rule as the sample grid: an "http" path is used directly, any other
                    // path goes through picPath.
                    if (!TextUtils.isEmpty(path) && path.contains("http")) {
                        ImageLoader.getInstance().displayImage(path, imgBigPhoto, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), path), imgBigPhoto, imageOptions);
                    }

                    llBigPhoto.setVisibility(LinearLayout.VISIBLE);
                }
                @Override
                public void showBigPhotoPath(String path) {

                }
            });
            gvRwpz.setAdapter(rwpzAdapter);
        } else {
            // With no submitted photos, the whole photo block is hidden.
            llrwpz.setVisibility(LinearLayout.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops FINISH events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

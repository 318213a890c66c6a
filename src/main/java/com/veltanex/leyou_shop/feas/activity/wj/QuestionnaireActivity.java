/*
 * Shows the signed-in customer's questionnaires as a paged list with pull-to-refresh and
 * load-more, and opens a tapped one in a web page. Page 1 is loaded on every resume and on
 * refresh, and load-more asks for the next page. Each response either replaces or appends rows
 * according to `currentPage`, which the listeners, the request and its callbacks all share. The
 * screen listens on the default EventBus while it exists and closes itself when the "finish"
 * string is posted, which `QuestionnaireSubStatusActivity` does.
 */
package com.veltanex.leyou_shop.feas.activity.wj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.QuestionListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 客户调查
 */
public class QuestionnaireActivity extends BaseHttpActivity{

    /**
     * 1-based page number of the most recent request. Listeners change it before calling
     * `requestQuestionnaireData`, so the callbacks read it to tell a first-page load from an
     * appended one.
     */
    protected int currentPage = 1;

    /**
     * Rows asked for per request. It is also the row count at which a returned page counts as
     * full.
     */
    protected int pageSize = 20;

    private RecyclerView questionnaireList;
    private QuestionnaireAdapter questionnaireAdapter;
    private SmartRefreshLayout smrtRefresh;
    private TextView tvNoData;
    public String tipNum = "";
    /**
     * Intent extra key for the `tipNum` string read in `initView`.
     */
    public static final String TIP_NUM = "tipNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        // Registered here and unregistered in `onDestroy`, so `onEvent` can only run while the
        // activity exists.
        EventBus.getDefault().register(this);
        setActionBarTitle("客户调查");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus. Only `Q_FINISH` acts here, so other strings
     * such as "shopping" are ignored.
     */
    @Subscribe
    public void onEvent(String msg) {
        if(TextUtils.equals(msg, Q_FINISH)){
            finish();
        }
    }

    public static final String Q_FINISH = "finish";

    private void initView() {
        questionnaireList = findViewById(R.id.rv_view);
        smrtRefresh = findViewById(R.id.smt_refresh);
        smrtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smrtRefresh.setRefreshFooter(new ClassicsFooter(this));
        questionnaireList.setLayoutManager(new LinearLayoutManager(mContext));
        tvNoData = findViewById(R.id.tv_no_data);
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, so `initAdapter` will replace the
                // rows instead of appending.
                currentPage = 1;
                requestQuestionnaireData();
            }
        });
        smrtRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request. If that page fails, the failure callback
                // decrements it again.
                currentPage ++ ;
                requestQuestionnaireData();
            }
        });
        questionnaireAdapter = new QuestionnaireAdapter();
        questionnaireList.setAdapter(questionnaireAdapter);
        tipNum = getIntent().getStringExtra(TIP_NUM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as coming back from a questionnaire page. It
        // reloads the list from page 1.
        currentPage = 1;
        requestQuestionnaireData();
    }

    private void requestQuestionnaireData() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        // The customer id comes from the stored `COLA_NUM` setting. An empty string is sent when
        // that setting is missing.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM,""));
        map.put("pageNum", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));

        Call<QuestionListEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQuestionList.class).getCall(map);

        call.enqueue(new MyRetrfitCallback<QuestionListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QuestionListEntity entity) {
                setProgressShown(false);
                // `entity.data` may be null. `initAdapter` treats null as an empty page.
                initAdapter(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // A failed first page stops the refresh header and turns off load-more. A failed
                // later page stops the footer and steps the page back so it is requested again.
                if(currentPage == 1){
                    smrtRefresh.finishRefresh();
                    smrtRefresh.setNoMoreData(true);
                }else{
                    currentPage -- ;
                    smrtRefresh.finishLoadMore();
                }
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initAdapter(List<QuestionListEntity.QuestionList> dataList) {
        if(currentPage == 1){
            //如果加载下一页，就不刷新头部
            smrtRefresh.finishRefresh();
            // Re-enables load-more, which an earlier short page or a failed first page turned off.
            smrtRefresh.setNoMoreData(false);
            if (dataList != null && dataList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                questionnaireAdapter.replaceData(dataList);
            } else {
                questionnaireAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        }else {
            // A null later page appends nothing. Its size check then falls to the no-more-data
            // branch.
            if(dataList == null) dataList = new ArrayList<>();
            questionnaireAdapter.addData(dataList);
        }

        // A page counts as full at pageSize (20) rows. For example, 20 rows keep
        // load-more available, while 7 rows mark the end.
        if(dataList != null &&  dataList.size() >= pageSize){
            smrtRefresh.finishLoadMore();
        }else{
            smrtRefresh.setNoMoreData(true);
            smrtRefresh.finishLoadMoreWithNoMoreData();
        }

        // Set again after each load, replacing the previous listener.
        questionnaireAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's current data, so the position also matches rows
                // added by load-more.
                QuestionListEntity.QuestionList data = (QuestionListEntity.QuestionList) adapter.getData().get(position);
                Intent in = new Intent(getActivity(), CommonWebActivity.class);
                in.putExtra("title_name", "问卷详情");
                in.putExtra("wj_id", data.id);
                UiUtils.startActivity(getActivity(), in);
            }
        });
    }

}

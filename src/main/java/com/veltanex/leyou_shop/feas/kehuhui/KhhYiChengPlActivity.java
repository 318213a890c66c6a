/*
 * Shows a paged list of comments for one agenda, picked by the agendaId extra, and lets the user
 * post a new comment tagged with the meetingUserId extra. Pull-to-refresh, load-more and a
 * successful post all reach requestPlList, which sends currentPage and pageSize. initAdapter then
 * uses the shared isdo mode to either replace or append rows, and to decide whether more pages may
 * be asked for. Each caller sets currentPage and isdo before the request, and a failed load-more
 * steps the page back.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.reponse.KHHPLEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KhhYiChengPlActivity extends BaseHttpActivity {
    private RecyclerView huiyiliuchengrv;

    /**
     * Mode shared by the listeners and the callbacks: "refresh" replaces the list, "loadMore"
     * appends to it. It is read when a response arrives, so it reflects the latest request
     * started, not the one being answered.
     */
    private String isdo = "refresh";
    /**
     * 1-based page number sent as "page". It is reset to 1 on refresh and after a post, and
     * advanced before each load-more.
     */
    protected int currentPage = 1;
    /**
     * Rows asked for per page. A page that returns fewer rows than this ends paging in
     * initAdapter.
     */
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    private KhhYiChengPlAdapter khhYiChengPlAdapter;
    private String agendaId;
    /**
     * Intent extra keys. Both values are read once in initView and reused for every list and post
     * request.
     */
    public static final String AGENDA_DI = "agendaId";
    public static final String MEETING_USER_DI = "meetingUserId";
    private String meetingUserId;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_yicheng_pl);
        setActionBarTitle("参观展区");
        initView();
    }

    private void initView() {
        huiyiliuchengrv = findViewById(R.id.huiyiliuchengrv);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvNoData = findViewById(R.id.tv_no_data);
        TextView tvPlSub = findViewById(R.id.pl_sub);
        editText = findViewById(R.id.et_feed_back_content);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // This override returns true, the same as the default for a vertical manager, so the
        // comment list scrolls normally.
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(KhhYiChengPlActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        khhYiChengPlAdapter = new KhhYiChengPlAdapter();
        huiyiliuchengrv.setAdapter(khhYiChengPlAdapter);
        // The extras are read before the first requestPlList at the end of initView, which already
        // sends agendaId.
        agendaId = getIntent().getStringExtra(AGENDA_DI);
        meetingUserId = getIntent().getStringExtra(MEETING_USER_DI);

        tvPlSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, and the trimmed text is what gets posted.
                if (TextUtils.isEmpty(editText.getText().toString().trim())){
                    UiUtils.showCrouton(mContext, "请输入评论内容");
                    return;
                }
                requestPlSubList(editText.getText().toString().trim());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and switches the mode so the response
                // replaces the rows.
                currentPage = 1;
                isdo = "refresh";
                requestPlList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails,
                // onApiOrHttpFailure steps it back.
                currentPage++;

                isdo = "loadMore";
                requestPlList();
            }
        });
        // The first load runs with isdo at its "refresh" default and currentPage at 1.
        requestPlList();
    }


    private void requestPlList() {
        setProgressShown(true);
        Map<String, String> strMap = new HashMap<>();
        // customerId comes from stored settings under COLA_NUM, and is "" when nothing is stored.
        strMap.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        strMap.put("agendaId", agendaId);
        strMap.put("page", String.valueOf(currentPage));
        strMap.put("size", String.valueOf(pageSize));
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPLData.class).getCall(strMap).enqueue(new MyRetrfitCallbackKhh<KHHPLEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KHHPLEntity response) {
                setProgressShown(false);
                // When data is null the response is applied as an empty page.
                if (response.data == null) {
                    initAdapter(null);
                    return;
                }
                initAdapter(response.data);

            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // Example: a load-more for page 3 fails, so currentPage goes back to 2 and the
                // next load-more asks for page 3 again. A failed refresh leaves the page at 1.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    private void requestPlSubList(String content) {
        setProgressShown(true);
        Map<String, String> strMap = new HashMap<>();
        strMap.put("agendaId", agendaId);
        strMap.put("meetingUserId", meetingUserId);
        strMap.put("content", content);
        // Posts the comment with the agenda and meeting user ids. The trimmed text is passed in by
        // the click listener.
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPLSub.class).getCall(strMap).enqueue(new MyRetrfitCallbackKhh<BaseEntityKhh>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntityKhh response) {
                setProgressShown(false);
                // On success the input is cleared and the list reloads from page 1 so the new
                // comment can appear. On failure the typed text stays for another try.
                UiUtils.showCrouton(mContext, "评论成功！");
                editText.setText("");
                currentPage = 1;
                isdo = "refresh";
                requestPlList();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * In refresh mode all rows are replaced and the empty hint shows when nothing came back. In
     * load-more mode the rows are appended. Both modes end in the same page-size check.
     */
    private void initAdapter(List<KHHPLEntity.KHHPLData> data) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Clears any earlier end-of-data mark so load-more works again after a refresh. The
            // check below may set it again.
            refreshLayout.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                khhYiChengPlAdapter.replaceData(data);
            } else {
                khhYiChengPlAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            // A null page becomes an empty list so addData and the size check below never see
            // null.
            if (data == null) {
                data = new ArrayList<>();
            }
            khhYiChengPlAdapter.addData(data);
        }
        // Example with pageSize 20: a full page of 20 rows keeps load-more enabled, while 7 rows,
        // 0 rows or null mark the end of the data.
        if (data != null && data.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
        }
    }
}

/*
 * Lets the user search bank names on the server and pick one. The pick is posted on the EventBus
 * as a BankNameSelectEvent and the screen closes. An empty search is sent on creation so results
 * appear at once, and the search button or a pull-to-refresh repeats the query with the trimmed
 * input text. Each response goes to refreshProAdapter, which uses the isdo state to either replace
 * the shown list or append to it.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankNameListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YeyunSearchBankActivity extends BaseHttpActivity {
    private ContainsEmojiEditText searchEdit;
    private TextView tvSearch;
    private RecyclerView searchProRv;
    private SmartRefreshLayout refreshLayout;

    private LayoutInflater mInflater = null;
    /**
     * page is reset to 1 on refresh and on handler messages; neither page nor size is put into the
     * request map.
     */
    private int page = 1;
    private int size = 15;
    // 刷新状态
    private String isdo = "refresh";

    /**
     * Created once in initView; each response replaces or extends its data rather than creating a
     * new adapter.
     */
    private YeyunBankNameSearchAdapter bankNameSearchAdapter;
    /**
     * On any message, runs the search again from page 1 with the trimmed input text; the message's
     * own contents are not read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String searchStr = searchEdit.getText().toString().trim();
            page = 1;
            requestBankCardInfo(searchStr);
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bank_layout);
        setActionBarTitle("选择银行卡名称");
        initView();
    }

    private void initView() {
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        searchProRv = (RecyclerView) findViewById(R.id.search_list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        searchEdit.addTextChangedListener(textWatcher);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is turned off, so the list is filled through refreshes.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isdo = "refresh";
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isdo = "loadMore";
            }
        });

        bankNameSearchAdapter = new YeyunBankNameSearchAdapter(getActivity());
        searchProRv.setAdapter(bankNameSearchAdapter);
        // The list area stays hidden until the first successful response, when refreshProAdapter
        // shows it; a failure leaves it hidden.
        refreshLayout.setVisibility(View.GONE);
        // An empty bankName asks for results with no name filter, so the user sees banks before
        // typing.
        requestBankCardInfo("");

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button sends trimmed text, as pull-to-refresh does, and leaves page
                // and isdo unchanged.
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Sends the query as bankName and shows the progress indicator for every search,
     * pull-to-refresh included. Only success and failure are overridden, so API error codes get
     * MyRetrfitCallback's default handling.
     */
    private void requestBankCardInfo(String searchStr) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bankName", searchStr);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunBankNameListSearch.class).getCall(map).enqueue(new MyRetrfitCallback<YeyunBankNameListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankNameListRespEntity entity) {
                setProgressShown(false);
                refreshProAdapter(entity);
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Shows the list area, ends the refresh animation, then replaces or appends data according to
     * isdo. A null or empty result in refresh mode shows the no-data text and clears the list.
     */
    private void refreshProAdapter(YeyunBankNameListRespEntity entity) {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            if (entity.data != null && entity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                bankNameSearchAdapter.replaceData(entity.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                bankNameSearchAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            if (entity.data == null) {
                entity.data = new ArrayList<>();
                bankNameSearchAdapter.addData(entity.data);
            }
            bankNameSearchAdapter.addData(entity.data);
        }
        // Fewer than 15 items in the adapter, or an empty page, counts as the end of the data: a
        // toast is shown and load-more is marked finished. For example, a search returning 8 banks
        // shows the toast, while one returning 20 does not.
        if (bankNameSearchAdapter.getItemCount() >= 15 && entity.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The click listener is attached again on every response. It reads the clicked item from
        // the adapter's current data, posts its name and id, and closes the screen.
        bankNameSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                YeyunBankNameListRespEntity.DataBean item = (YeyunBankNameListRespEntity.DataBean) adapter.getData().get(position);
                EventBus.getDefault().post(new BankNameSelectEvent(item.bankName, item.id));
                finish();
            }
        });
    }

    /**
     * Carries the chosen bank to EventBus subscribers. As a non-static inner class, each instance
     * holds a reference to this activity. The constructor takes the name first and the id second.
     */
    public class BankNameSelectEvent {
        public String id;
        public String bankName;

        public BankNameSelectEvent(String bankName, String id) {
            this.id = id;
            this.bankName = bankName;
        }
    }
}

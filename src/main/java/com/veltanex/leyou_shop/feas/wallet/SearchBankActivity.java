/*
 * Lets the user pick a bank name from a server-side list and hands the choice back through
 * EventBus. An empty-keyword request runs on start. Later requests use the trimmed search text and
 * are started by the search button, pull-to-refresh or a Handler message. Each response goes
 * through refreshProAdapter. The isdo field decides there whether the list is replaced or
 * appended. The same method decides whether the footer reports that no more data remains. Tapping
 * a row posts the bank's abbreviated name and id, then closes the screen.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.veltanex.leyou_shop.feas.event.BankNameEventWrapper;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.adapter.BankNameSearchAdapter;
import com.veltanex.leyou_shop.feas.wallet.bean.BankNameEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 搜索银行卡名称
 */
public class SearchBankActivity extends BaseHttpActivity {
    private BankNameSearchAdapter bankNameSearchAdapter;
    private ContainsEmojiEditText searchEdit;
    private TextView tvSearch, tvNoData;
    private RecyclerView searchProRv;
    private SmartRefreshLayout refreshLayout;
    private LayoutInflater mInflater = null;

    /**
     * page counts pages and size is the item-count threshold used in refreshProAdapter; the
     * request itself carries only the keyword.
     */
    private int page = 1;
    private int size = 15;
    /**
     * Mode read by refreshProAdapter: "refresh" replaces the list, "loadMore" appends. Only the
     * refresh and load-more listeners change it; the search button and the Handler leave it as
     * last set.
     */
    private String isdo = "refresh";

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

        // 为搜索框添加文字监听
        searchEdit.addTextChangedListener(textWatcher);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 设置下拉刷新属性
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is disabled, so the load-more listener below is not triggered by swiping up.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isdo = "refresh";
                // Pull-to-refresh sends the text trimmed, like the search button.
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Only bumps the page and switches the mode to append; no request is made here.
                page += 1;
                isdo = "loadMore";

            }
        });

        bankNameSearchAdapter = new BankNameSearchAdapter(getActivity());
        searchProRv.setAdapter(bankNameSearchAdapter);

        // Stays hidden until the first successful response; a failed request leaves it hidden.
        refreshLayout.setVisibility(View.GONE);

        //初始以空关键字请求银行名称
        requestBankCardInfo("");

        //点击搜索，按输入的关键字请求银行名称
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestBankCardInfo(searchEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Any message, whatever its content, re-reads the trimmed search text, resets the page and
     * re-queries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String key = searchEdit.getText().toString().trim();
            page = 1; //重置页码
            requestBankCardInfo(key);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {
            //do nothing

        }
    };

    /**
     * 请求银行卡名称
     */
    private void requestBankCardInfo(String str) {

        setProgressShown(true);
        API.ApiBankNameList apiBankNameList = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankNameList.class);
        // Only the keyword string is passed to the service call; an empty string is sent as-is for
        // the initial query.
        Call<BankNameEntity> call = apiBankNameList.getCall(str);
        call.enqueue(new MyRetrfitCallback<BankNameEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BankNameEntity bankNameEntity) {

                setProgressShown(false);
                refreshProAdapter(bankNameEntity);
            }

            @Override
            public void onApiOrHttpFailure(String errInfo) {
                setProgressShown(false);
                // Stops the pull-to-refresh animation on failure; the current list is left
                // unchanged.
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), errInfo);
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshProAdapter(BankNameEntity bankNameEntity) {
        refreshLayout.setVisibility(View.VISIBLE);
        // Ends the refresh animation for every response, including one that came from the search
        // button rather than a pull.
        refreshLayout.finishRefresh();

        if (bankNameEntity.data != null) {

            Log.i("sizeee", "" + bankNameEntity.data.size());
        }

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            if (bankNameEntity.data != null && bankNameEntity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                // replaceData swaps out the whole list so that results from the previous keyword
                // do not stay.
                bankNameSearchAdapter.replaceData(bankNameEntity.data);

            } else {
                //没有数据时清空当前列表，防止上次查询的数据还存在
                tvNoData.setVisibility(View.VISIBLE);
                List<BankNameEntity.BankName> list = new ArrayList<>();
                bankNameSearchAdapter.replaceData(list);
            }
        } else if (isdo.equals("loadMore")) {
            // In append mode a null data list is treated as empty, so nothing is added and the end
            // check below reports no more data.
            if (bankNameEntity.data == null) {
                bankNameEntity.data = new ArrayList<>();
                bankNameSearchAdapter.addData(bankNameEntity.data);
            }
            bankNameSearchAdapter.addData(bankNameEntity.data);
        }

        // 列表不足一页或本次没有返回数据时，结束加载更多
        if (bankNameSearchAdapter.getItemCount() >= size && bankNameEntity.data != null && bankNameEntity.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Re-set on every response; the listener reads the row from the adapter's current data at
        // the tapped position.
        bankNameSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BankNameEntity.BankName bankNameEntity = (BankNameEntity.BankName) adapter.getData().get(position);
                // Receivers get the bank's abbreviated name and id; the screen closes right after
                // posting, so one pick ends the search.
                EventBus.getDefault().post(new BankNameEventWrapper(bankNameEntity.bankAbbrName,bankNameEntity.id));
                SearchBankActivity.this.finish();
            }
        });
    }
}

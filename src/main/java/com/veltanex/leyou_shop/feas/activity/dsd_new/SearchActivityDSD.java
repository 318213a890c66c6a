/*
 * An Android search screen that shows the user's search history as tappable tags and, once a
 * search runs, a paged product list fetched from the server. initView wires the listeners and
 * starts the history request. The keyboard search action, pull-to-refresh and load-more each set
 * page and isdo and then call requestSearchPro. Its response goes to refreshProAdapter, which
 * reads isdo to either replace or append rows and to finish the matching loading indicator. The
 * history tag views are shared between setFblView, onPause and onResume through a queue of
 * detached TextViews.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ProductSearchAdapterDSD;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SearchHistoryEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import retrofit2.Call;

/**
 * 搜索历史 + 搜索结果列表
 */
public class SearchActivityDSD extends BaseHttpActivity implements View.OnClickListener {

    private ImageView backImg;
    private EditText searchEdit;    //搜索输出框
    private TextView cleatText;     //清空历史
    private RecyclerView searchProRv;    //搜索列表
    private FlexboxLayout flexboxLayout; // 显示历史记录
    private SmartRefreshLayout refreshLayout;
    private LinearLayout historyLayout;
    private TextView noHistoryAlert;
    private TextView tvNoData;
    private ProductSearchAdapterDSD productSearchAdapter;
    /**
     * Created lazily on the first tag inflation in createFlexItemTextView and reused for every
     * later one.
     */
    private LayoutInflater mInflater = null;
    /**
     * Tags detached in onPause are kept here and put back in onResume, or reused by setFblView
     * instead of inflating new ones.
     */
    private Queue<TextView> mFlexItemTextViewCaches = new LinkedList<>();

    /**
     * One-based page number sent as pageNum. It is reset to 1 by the search action, by refresh and
     * by mHandler, and raised by load-more. After the first search plus two load-mores it is 3.
     */
    private int page = 1;
    /**
     * Compared with the adapter's item count in refreshProAdapter to decide whether another page
     * may exist; the request itself sends the literal "15" as pageSize.
     */
    private int size = 15;
    /**
     * Mode of the pending list request, "refresh" or "loadMore". It starts as "refresh", so the
     * first search replaces the list instead of appending to it.
     */
    private String isdo = "refresh";
    /**
     * False when the intent carries no "isfromOrderSuggest" extra.
     */
    private boolean isFromOrderSuggest;
    private List<NewDsdGoodsListRespEntity.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout_dsd);
        isFromOrderSuggest = getIntent().getBooleanExtra("isfromOrderSuggest", false);
        // The cast to a generic List is unchecked; an extra of another Serializable type would
        // throw ClassCastException here.
        details = (List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean>)
                getIntent().getSerializableExtra("details");

        // A missing extra becomes an empty list, so details is never null after onCreate.
        if (details == null){
            details = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        backImg = findViewById(R.id.back_img);
        searchEdit = findViewById(R.id.search_edit);
        cleatText = findViewById(R.id.clear_history);
        searchProRv = findViewById(R.id.search_list_view);
        flexboxLayout = findViewById(R.id.fbl);
        refreshLayout = findViewById(R.id.refreshLayout);
        historyLayout = findViewById(R.id.search_history_layout);
        noHistoryAlert = findViewById(R.id.no_history_tv);
        tvNoData = findViewById(R.id.tv_no_data);
        // Only IME_ACTION_SEARCH is consumed by returning true; other actions return false and
        // keep their default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索的时候隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideInput(getActivity());
                    // A new keyword always starts from the first page.
                    page = 1;
                    requestSearchPro();
                    return true;
                }
                return false;
            }
        });
        cleatText.setOnClickListener(this);
        backImg.setOnClickListener(this);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by the inset divider drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_divider_inset));
        searchProRv.addItemDecoration(itemDecoration);
        searchProRv.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity())); //刷新
        // Pull-to-refresh and load-more are both enabled; the result list stays hidden until a search succeeds.
        refreshLayout.setEnableLoadMore(true);
        // Setting isdo to "refresh" makes the response replace the list rather than add to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isdo = "refresh";
                requestSearchPro();
            }
        });
        // page is raised before the request, so with 15 rows per page the first load-more asks for
        // rows 16 to 30.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isdo = "loadMore";
                requestSearchPro();
            }
        });
        productSearchAdapter = new ProductSearchAdapterDSD(getActivity());
        searchProRv.setAdapter(productSearchAdapter);
        // The screen starts on the history view, and the results stay hidden until
        // refreshProAdapter shows them.
        refreshLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        requestSearchLog();
    }

    // 请求搜索历史
    private void requestSearchLog() {
        setProgressShown(true);
        HashMap<String, String> requestParams = new HashMap<>();
        Call<SearchHistoryEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetSearchLog.class).getCall(requestParams);
        call.enqueue(new MyRetrfitCallback<SearchHistoryEntity>(this) {
            @Override
            public void onApiSuccess(SearchHistoryEntity data) {
                setProgressShown(false);
                historyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                setFblView(data);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }

    // 清空搜索历史
    private void requestSearchClear() {
        setProgressShown(true);
        HashMap<String, String> requestParams = new HashMap<>();
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiClearSearch.class).getCall(requestParams);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                requestSearchLog();
                UiUtils.showCrouton(mContext, data.message);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }

    // 搜索商品
    private void requestSearchPro() {
        setProgressShown(true);
        Map<String, String> searchParams = new HashMap<>();
        searchParams.put("skuName", searchEdit.getText().toString().trim());
        searchParams.put("factoryCode", AppContext.getInstance().getZzsaleorg()); // 事业部编码
        searchParams.put("customerId", AppContext.getInstance().getColaNum()); // 客户编码
        searchParams.put("pageNum", String.valueOf(page));
        // Matches size, which refreshProAdapter uses for its paging test.
        searchParams.put("pageSize", "15");
        Call<NewDsdGoodsListRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdGoodsListL3.class).getCall(searchParams);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(this) {
            @Override
            public void onApiSuccess(NewDsdGoodsListRespEntity data) {
                setProgressShown(false);
                refreshProAdapter(data);
                // The event is reported only after a successful response and after the adapter has
                // been updated, carrying the trimmed keyword.
                EventTrackingReporter.getInstance(getActivity()).report(getActivity(), new EventTrackingReporter
                        .Builder().setType("3").setDataType("1").setKeyWord(searchEdit.getText().toString().trim())
                        .build());
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMsg);
                tvNoData.setVisibility(View.VISIBLE);
                productSearchAdapter.replaceData(new ArrayList<>());
                //关闭加载框
                if (!TextUtils.isEmpty(isdo)){
                    if (isdo.equals("refresh")){
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    }else if (isdo.equals("loadMore")){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    // 对历史进行填充
    private void setFblView(SearchHistoryEntity data) {
        // 开始查询时，清除暂无数据提示
        tvNoData.setVisibility(View.GONE);
        // With null or empty history it shows the empty notice, hides the clear button and the tag
        // area, and returns without touching the existing tags.
        if (data.data == null || data.data.size() <= 0) {
            noHistoryAlert.setVisibility(View.VISIBLE);
            cleatText.setVisibility(View.GONE);
            flexboxLayout.setVisibility(View.GONE);
            return;
        }
        cleatText.setVisibility(View.VISIBLE);
        noHistoryAlert.setVisibility(View.GONE);
        flexboxLayout.setVisibility(View.VISIBLE);
        // Clearing first stops repeated loads from duplicating tags. Views removed here are not
        // offered to the cache.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < data.data.size(); i++) {
            SearchHistoryEntity.SearchHistory searchHistory = data.data.get(i);
            // With 3 tags cached from onPause and 5 history entries, the first 3 reuse cached
            // views and the last 2 are inflated.
            final TextView child = createOrGetCacheFlexItemTextView(flexboxLayout);
            child.setText(searchHistory.name);
            // The listener only copies the tag's text into the search box; no request is sent from
            // it.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEdit.setText(child.getText().toString());
                }
            });
            flexboxLayout.addView(child);
        }
    }

    @Override
    protected void onPause() {
        // Children are read by index before removeAllViews, so the count stays stable during the
        // loop. They are queued in display order.
        super.onPause();
        // 回收历史记录标签以便复用
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            mFlexItemTextViewCaches.offer((TextView) flexboxLayout.getChildAt(i));
        }
        flexboxLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        // Re-adding happens only into an empty layout, and the queue is drained in FIFO order, so
        // the tags come back in their original order. The cache is empty afterwards. On the first
        // resume after onCreate, both the layout and the cache are empty, so nothing is added.
        super.onResume();
        // 恢复暂停时回收的历史记录标签
        if (flexboxLayout.getChildCount() == 0) {
            TextView cached;
            while ((cached = mFlexItemTextViewCaches.poll()) != null) {
                flexboxLayout.addView(cached);
            }
        }
    }

    private TextView createOrGetCacheFlexItemTextView(FlexboxLayout flexItemContainer) {
        // poll returns null on an empty queue, and only then is a new view inflated.
        TextView ret = mFlexItemTextViewCaches.poll();
        if (ret != null) {
            return ret;
        } else {
            TextView flexItemTextView = createFlexItemTextView(flexItemContainer);
            return flexItemTextView;
        }
    }

    /**
     * Inflating with the container as parent but attachToRoot false gives the view the
     * FlexboxLayout's layout params without adding it, so the caller adds it. The cast requires
     * the layout's root to be a TextView.
     */
    private TextView createFlexItemTextView(FlexboxLayout flexItemContainer) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(flexItemContainer.getContext());
        }
        TextView flexItemTextView = (TextView) mInflater
                .inflate(R.layout.items_history_layout, flexItemContainer, false);
        return flexItemTextView;
    }

    @Override
    public void onClick(View v) {
        // Views are routed by id: back closes the screen and clear starts the clear-history
        // request. Other ids are ignored.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.clear_history:
                requestSearchClear();
                break;
            default:
                break;
        }
    }

    // 填充数据
    private void refreshProAdapter(NewDsdGoodsListRespEntity newDsdGoodsListRespEntity) {
        // Any successful search swaps the history view for the result list.
        historyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A refresh ends the refresh animation, then either replaces the rows or, with null or
        // empty data, clears them and shows the no-data text.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            if (newDsdGoodsListRespEntity.data != null && newDsdGoodsListRespEntity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                productSearchAdapter.replaceData(newDsdGoodsListRespEntity.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                productSearchAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            // Null load-more data becomes an empty list, so the paging test below sees size 0 and
            // ends paging.
            if (newDsdGoodsListRespEntity.data == null) {
                newDsdGoodsListRespEntity.data =  new ArrayList<>();
                productSearchAdapter.addData(newDsdGoodsListRespEntity.data);
            } else {
                productSearchAdapter.addData(newDsdGoodsListRespEntity.data);
            }
        }
        // More pages are assumed only when the adapter holds at least size rows and this response
        // was non-empty. A first search returning 15 rows gives 15 >= 15 and keeps load-more open.
        // Returning 7 gives 7 < 15, which shows the toast and disables further loading.
        if (productSearchAdapter.getItemCount() >= size && newDsdGoodsListRespEntity.data != null
                && newDsdGoodsListRespEntity.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            // Shows a short fixed message just before load-more is switched off.
            Toast.makeText(getActivity(), "\u6570\u636e\u5168\u90e8\u52a0\u8f7d\u5b8c\u6bd5", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The listener reads the clicked row from the adapter's data. goodsSource "1" opens the
        // DTC detail screen; anything else, including null, since TextUtils.equals handles null,
        // opens the DSD detail screen with the price-up flag and id. Both pass source "search" and
        // the untrimmed keyword.
        productSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewDsdGoodsListRespEntity.DataBean productBean = (NewDsdGoodsListRespEntity.DataBean) adapter
                        .getData().get(position);
                if (TextUtils.equals("1", productBean.goodsSource)) {
                    Intent intent = new Intent(getActivity(), ProductSingleDetailDtcPlatL3Activity.class);
                    intent.putExtra("ProductSingleDetailDtcPlatActivity_product_detail", productBean);
                    intent.putExtra("source", "search");
                    intent.putExtra("keyword", searchEdit.getText().toString());
                    UiUtils.startActivity(getActivity(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), ProductDetailActivityDSD.class);
                    intent.putExtra("ProductDetailActivityDSD_IS_USE_PRICE_UP", productBean.isUsePriceUp);
                    intent.putExtra("id", productBean.id);
                    intent.putExtra("product_detail", productBean);
                    intent.putExtra("source", "search");
                    intent.putExtra("keyword", searchEdit.getText().toString());
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });

    }

    /**
     * Filled from the "details" extra in onCreate, or set to an empty list.
     */
    private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details;

    /**
     * Created during construction, so it is bound to the Looper of the thread that built the
     * activity. handleMessage ignores msg.what, resets page to 1 and runs a search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String skuname = searchEdit.getText().toString().trim();
            page=1;
            requestSearchPro();

        }
    };

    //监听输入内容
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Cancelling the pending message first means only the last of several quick edits
            // leads to a search.
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);// 有就先移除
            }
            // Typing "a" then "b" within a second posts, cancels and reposts, so a single search
            // runs 1000 ms after "b". Text that is empty or only spaces reloads the history
            // instead.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }else{
                requestSearchLog();
            }
        }
    };

}

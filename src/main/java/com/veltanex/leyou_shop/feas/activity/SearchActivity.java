/*
 * Runs the product search screen, which switches between a list of search-history chips and a
 * paged list of results. Typing a keyword starts a search after a one-second pause, and clearing
 * the box reloads the history. The app's DSS flag decides which adapter is created and which
 * endpoint and response type are used. The fields page and isdo are set by the refresh/load-more
 * listeners and the debounce handler, then read by the response handlers to decide between
 * replacing and appending rows. Taps on a result open a detail screen, and in the non-DSS list the
 * plus/minus buttons change the cart quantity.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductGroupDetailActivity;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.YdSuggestOrderProductGroupDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.product.ProductSearchAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ProductSearchAdapterDSD;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.buried_point_tracking.EventTrackingReporter;
import com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.response.SearchHistoryEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SearchActivity extends BaseHttpActivity implements View.OnClickListener {

    private ImageView backImg;
    private EditText searchEdit;
    private TextView cleatText;
    private RecyclerView searchProRv;
    private FlexboxLayout flexboxLayout;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout historyLayout;
    private TextView tvNoData;
    private ProductSearchAdapter productSearchAdapter;
    private ProductSearchAdapterDSD productSearchAdapterDtc;
    private LayoutInflater mInflater = null;
    /**
     * Pool of detached history chip TextViews. onPause fills it, and onResume and
     * createOrGetCacheFlexItemTextView drain it, so chips are reused instead of inflated again.
     */
    private Queue<TextView> mFlexItemTextViewCaches = new LinkedList();
    /**
     * 1-based page number sent with every search. Pull-to-refresh and the debounce handler reset
     * it to 1, and load-more increments it before the request.
     */
    private int page = 1;
    /**
     * Page size for the non-DSS request and the threshold for the no-more-data check in
     * refreshProAdapter. The DSS branch uses the literal 15 in both places instead.
     */
    private int size = 15;
    private TextView noHistoryAlert;
    /**
     * Mode of the pending request, either "refresh" (replace the rows) or "loadMore" (append
     * them). The response and failure handlers compare against these exact strings.
     */
    private String isdo = "refresh";

    /**
     * True when the caller passed isfromOrderSuggest. Group items then open the order-suggest
     * group screen, and the details list is forwarded to it.
     */
    private boolean isFromOrderSuggest;
    private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        // A missing extra yields false, so a normal launch takes the regular detail-screen routes.
        isFromOrderSuggest = getIntent().getBooleanExtra("isfromOrderSuggest",false);
        // Unchecked cast of the serialized extra. Anything other than a list of DetailsBean would
        // only fail later, when an element is read.
        details = ((List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean>) getIntent().getSerializableExtra("details"));
        // Falls back to an empty ArrayList so details is never null. It is always Serializable
        // when it is put back into an Intent.
        if (details == null) {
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

        // textWatcher and mHandler are field initializers, so they already exist when onCreate
        // reaches this call.
        searchEdit.addTextChangedListener(textWatcher);
        cleatText.setOnClickListener(this);
        backImg.setOnClickListener(this);
        searchProRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(SearchActivity.this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(SearchActivity.this, R.drawable.line_divider_inset));
        searchProRv.addItemDecoration(itemDecoration);

        searchProRv.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//设置下拉刷新头
        // Load-more starts disabled, so only pull-to-refresh and the text watcher trigger requests
        // at first.
        refreshLayout.setEnableLoadMore(false);//默认为true，false表示禁止加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always goes back to the first page and marks the response as a
                // replacement.
                page = 1;
                isdo = "refresh";
                requestSearchPro();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the request asks for the next page.
                // The failure handler does not change page.
                page++;
                isdo = "loadMore";
                requestSearchPro();
            }
        });
        // Exactly one of the two adapter fields is created, and the other stays null. Every later
        // use re-checks the same flag to pick the adapter that exists.
        if(AppContext.getInstance().getIsDss()){
            productSearchAdapterDtc = new ProductSearchAdapterDSD(getActivity());
            searchProRv.setAdapter(productSearchAdapterDtc);
        }else{
            productSearchAdapter = new ProductSearchAdapter(getActivity());
            searchProRv.setAdapter(productSearchAdapter);
            //点击数量设置，数量控制按钮（减:1 加:2）
            productSearchAdapter.setOnClickAddCloseListenter(new OnClickAddCloseListenter() {
                @Override
                public void onItemClick(int type, final int position, String productId, String oldNum, String isCola,
                                        final ProductListEntity.ProductList productList, String changeNumber, ImageView spJia, int changeAmount, String groupId) {
                    // An empty minNum means a minimum of 1. Any non-numeric minNum or oldNum makes
                    // Integer.parseInt throw.
                    int minNum = TextUtils.isEmpty(productList.minNum) ? 1 : Integer.parseInt(productList.minNum);
                    // type 1 decrements and any other type increments. For example, oldNum "3"
                    // gives "2" for type 1 and "4" for type 2.
                    final String newNum = String.valueOf(Integer.parseInt(oldNum) + (type == 1 ? -1 : 1));
                    // The minimum check applies only to a decrease, and it is skipped when
                    // getIsCater is "1". With minNum 5 and oldNum 5, newNum is 4 and 5 - 1 >= 4
                    // blocks it. With oldNum 6, newNum 5 passes because 4 >= 5 is false.
                    if (type == 1 && !TextUtils.equals("1", AppContext.getInstance().getIsCater()) && minNum - 1 >= Integer.parseInt(newNum)) {
                        UiUtils.showCrouton(getActivity(), "请最少购买" + minNum + "件");
                        return;
                    }
                    // The progress indicator stays up until one of the three callbacks below hides
                    // it.
                    setProgressShown(true);
                    // Passes both the old and new quantity plus a delta of -1 or +1 that matches
                    // the button.
                    BizUtil.changeCart(getActivity(), productList.goodsSource, productList.name, productList.price, productList.picture, productId, newNum, productList.spec, isCola, oldNum, type == 1 ? -1 : 1, groupId, null, null, new BizCallbackAddCar() {
                        @Override
                        public void onSuccess(String msg) {
                            setProgressShown(false);
                            // 成功后，列表里的数字改变
                            productList.num = newNum;
                            productSearchAdapter.notifyItemChanged(position);
                            EventBus.getDefault().post("event_refresh_count");
                            UiUtils.showCrouton(getActivity(), msg);
                        }

                        @Override
                        public void onFail(String msg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), msg);
                        }

                        @Override
                        public void onUnderStock(AddNumToCodeEntity data) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), data.message);
                        }
                    });
                }
            });
        }

        refreshLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);

        requestSearchLog();


    }

    /**
     * Fetches the history with no parameters. On success it shows the history area, hides the
     * result list and rebuilds the chips.
     */
    private void requestSearchLog() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetSearchLog.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SearchHistoryEntity>(this) {
                    @Override
                    public void onApiSuccess(SearchHistoryEntity entity) {
                        setProgressShown(false);
                        historyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        setFblView(entity);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });

    }

    /**
     * Clears the history on the server. On success it fetches the history again, so the chips and
     * the "no history" hint reflect the server's state.
     */
    private void requestSearchClear() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiClearSearch.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        requestSearchLog();
                        UiUtils.showCrouton(mContext, entity.message);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });

    }


    //    按关键字搜索商品
    private void requestSearchPro() {

        // The DSS search sends the trimmed keyword as both keyword and skuName, along with the
        // sales org, the external customer code and a fixed page size of 15. It goes through the
        // clean-converter Retrofit instance.
        if(AppContext.getInstance().getIsDss()){
            setProgressShown(true);
            Map<String, String> param = new HashMap<>();
            param.put("keyword",searchEdit.getText().toString().trim());
            param.put("skuName",searchEdit.getText().toString().trim());
            param.put("factoryCode",AppContext.getInstance().getZzsaleorg());
            param.put("customerId", AppContext.getInstance().getColaNum());//获取外部客户编码
            param.put("pageNum",String.valueOf(page));
            param.put("pageSize","15");
            RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                    .create(API.ApiNewDsdGoodsListL3.class)
                    .getCall(param)
                    .enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(NewDsdGoodsListRespEntity entity) {
                            setProgressShown(false);
                            // The loop condition also checks for null data. It copies each item's
                            // name, price and id into skuName, actualPrice and skuId before the
                            // adapter receives the list.
                            for (int i = 0; entity.data != null && i < entity.data.size(); i++) {
                                entity.data.get(i).skuName = entity.data.get(i).name;
                                entity.data.get(i).actualPrice = entity.data.get(i).price;
                                entity.data.get(i).skuId = entity.data.get(i).id;
                            }
                            // The tracking event is reported only after a successful search. It
                            // carries type "3", data type "1" and the current trimmed keyword.
                            refreshProAdapterDtc(entity);
                            //Android 埋点信息上报
                            EventTrackingReporter.getInstance(getActivity())
                                    .report(getActivity(), new EventTrackingReporter.Builder()
                                            .setType("3")
                                            .setDataType("1")
                                            .setKeyWord(searchEdit.getText().toString().trim())
                                            .build());
                        }

                        @Override
                        public void onApiOrHttpFailure(String message) {
                            setProgressShown(false);
                            UiUtils.showCrouton(mContext, message);
                            // On failure, the no-data label is shown and the list is emptied, even
                            // during load-more. This discards pages that were already loaded.
                            tvNoData.setVisibility(View.VISIBLE);
                            productSearchAdapterDtc.replaceData(new ArrayList<NewDsdGoodsListRespEntity.DataBean>());
                            // Ends whichever gesture is pending. A failed refresh also marks that
                            // there is no more data.
                            if (!TextUtils.isEmpty(isdo)) {
                                if (isdo.equals("refresh")) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.setNoMoreData(true);
                                } else if (isdo.equals("loadMore")) {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
                    });
        }else{
            setProgressShown(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyword", searchEdit.getText().toString().trim());
            params.put("page", String.valueOf(page));
            params.put("size", String.valueOf(size));

            //根据店铺类型切换接口
            (TextUtils.equals("1", PreferenceSettings.getSettingString(getApplicationContext(), PreferenceSettings.SettingsField.IS_CATER, ""))
                    ? RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetSearchProCater.class).getCall(params)
                    : RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetSearchPro.class).getCall(params))
                    .enqueue(new MyRetrfitCallback<ProductListEntity>(this) {
                @Override
                public void onApiSuccess(final ProductListEntity entity) {
                    setProgressShown(false);
                    refreshProAdapter(entity);
                    //Android 埋点信息上报
                    EventTrackingReporter.getInstance(getActivity())
                            .report(getActivity(), new EventTrackingReporter.Builder()
                                    .setType("3")
                                    .setDataType("1")
                                    .setKeyWord(searchEdit.getText().toString().trim())
                                    .build());
                }

                @Override
                public void onApiOrHttpFailure(String message) {
                    setProgressShown(false);
                    UiUtils.showCrouton(mContext, message);
                    tvNoData.setVisibility(View.VISIBLE);
                    productSearchAdapter.replaceData(new ArrayList<ProductListEntity.ProductList>());
                    if (!TextUtils.isEmpty(isdo)) {
                        if (isdo.equals("refresh")) {
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(true);
                        } else if (isdo.equals("loadMore")) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }

            });
        }


    }
    /**
     * Moves from the history view to the results. A refresh replaces the rows, and load-more
     * appends them.
     */
    private void refreshProAdapterDtc(NewDsdGoodsListRespEntity entity) {
        historyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // An empty or null first page shows the no-data label and clears the list, so no rows
            // from an earlier keyword remain.
            if (entity.data != null && entity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                productSearchAdapterDtc.replaceData(entity.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                productSearchAdapterDtc.replaceData(new ArrayList<NewDsdGoodsListRespEntity.DataBean>());
            }
        } else if (isdo.equals("loadMore")) {
            // A null page on load-more is replaced with an empty list, so addData gets a non-null
            // argument and the response is still treated as the last page.
            if (entity.data == null) {
                entity.data = new ArrayList<>();
                productSearchAdapterDtc.addData(entity.data);
            } else {
                productSearchAdapterDtc.addData(entity.data);
            }
        }
        // More pages are assumed only if the adapter holds at least 15 rows and this page was
        // non-empty. A first page of 8 ends paging with the toast. A full page of 15 keeps it open
        // until a later page comes back empty.
        if (productSearchAdapterDtc.getItemCount() >= 15 && entity.data != null && entity.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The click listener is set again on every response. Items are routed first by
        // isFromOrderSuggest, then by goodsSource "1", which gets the single-product DTC screen.
        productSearchAdapterDtc.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               NewDsdGoodsListRespEntity.DataBean productList = (NewDsdGoodsListRespEntity.DataBean) adapter.getData().get(position);
                if(isFromOrderSuggest){
                    Intent intent = new Intent(getActivity(), YdSuggestOrderProductGroupDetailActivity.class);
                    intent.putExtra("brand_id", productList.brandId);
                    intent.putExtra("select_id", productList.id);
                    intent.putExtra("brand_nam", productList.name);
                    // details is either the deserialized extra or an ArrayList, so this cast to
                    // Serializable holds.
                    intent.putExtra("details", (Serializable) details);
                    intent.putExtra("source", "search");
                    intent.putExtra("keyword", searchEdit.getText().toString());
                    UiUtils.startActivity(getActivity(), intent);
                }else{
                    if (TextUtils.equals("1",  productList.goodsSource)) {
                        Intent intent = new Intent(getActivity(),ProductSingleDetailDtcPlatL3Activity.class);
                        // The whole DataBean is passed as an extra, so it must be Serializable or
                        // Parcelable for putExtra to accept it.
                        intent.putExtra("ProductSingleDetailDtcPlatActivity_product_detail", productList);//商品信息
                        intent.putExtra("source", "search");
                        intent.putExtra("keyword", searchEdit.getText().toString());
                        UiUtils.startActivity(getActivity(), intent);
                    }else{
                        Intent intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                        intent.putExtra("brand_id", productList.brandId);
                        intent.putExtra("select_id", productList.id);
                        intent.putExtra("brand_nam", productList.name);
                        intent.putExtra("source", "search");
                        intent.putExtra("keyword", searchEdit.getText().toString());
                        UiUtils.startActivity(getActivity(), intent);
                    }
                }


            }
        });
    }

    /**
     * Hides the no-data label, then either rebuilds one chip per history entry or shows the "no
     * history" hint and hides the clear button when the list is null or empty.
     */
    private void setFblView(SearchHistoryEntity entity) {
        tvNoData.setVisibility(View.GONE);
        if (entity.data != null && entity.data.size() > 0) {
            cleatText.setVisibility(View.VISIBLE);
            noHistoryAlert.setVisibility(View.GONE);
            flexboxLayout.setVisibility(View.VISIBLE);
            // Views removed here are not put back into the cache. The loop below takes chips from
            // the cache first and inflates only when the cache is empty.
            flexboxLayout.removeAllViews();
            for (int i = 0; i < entity.data.size(); i++) {
                final SearchHistoryEntity.SearchHistory searchHistory = entity.data.get(i);
                // A chip from the cache was detached in onPause, so addView accepts it. Its old
                // text and click listener are replaced below.
                final TextView child = createOrGetCacheFlexItemTextView(flexboxLayout);
                child.setText(searchHistory.name);
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Setting the text fires afterTextChanged, so tapping a chip starts a
                        // debounced search for that term.
                        searchEdit.setText(child.getText().toString());
                    }
                });
                flexboxLayout.addView(child);
            }
        } else {
            noHistoryAlert.setVisibility(View.VISIBLE);
            cleatText.setVisibility(View.GONE);
            flexboxLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moves every chip into the cache in display order before detaching them all, so the
        // cached views have no parent when they are reused.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            mFlexItemTextViewCaches.offer((TextView) flexboxLayout.getChildAt(i));
        }
        flexboxLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the chips detached in onPause back, unless a history reload already filled the
        // layout while the screen was paused.
        if (flexboxLayout.getChildCount() == 0) {
            TextView chip;
            // poll returns null once the queue is empty, which ends the loop. The chips are
            // re-added in the order they were cached.
            while ((chip = mFlexItemTextViewCaches.poll()) != null) {
                flexboxLayout.addView(chip);
            }
        }
    }

    /**
     * Reuses a cached chip when there is one, and otherwise inflates a new one.
     */
    private TextView createOrGetCacheFlexItemTextView(FlexboxLayout flexboxLayout) {
        final TextView textView = mFlexItemTextViewCaches.poll();
        if (textView != null)
            return textView;
        return createFlexItemTextView(flexboxLayout);
    }

    private TextView createFlexItemTextView(FlexboxLayout flexboxLayout) {
        // The inflater is created once, from the flexbox's context, and reused for later chips.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(flexboxLayout.getContext());
        }
        // attachToRoot is false, so the view gets layout params from the flexbox but is not added.
        // The caller adds it.
        return (TextView) mInflater.inflate(R.layout.items_history_layout, flexboxLayout, false);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen. The clear label starts the server-side clear, and any
        // other view is ignored.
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

    /**
     * Runs a first-page search when a debounce message arrives. It uses the no-argument Handler
     * constructor, which binds to the looper of the thread creating the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchEdit.getText().toString().trim();
            // A new keyword always starts from page 1.
            page = 1;
            requestSearchPro();
        }
    };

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
            // Any pending search is cancelled first, so only the last edit within a second
            // triggers a request. For example, typing "c", "co" and then "col" quickly gives one
            // search, for "col".
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            String name = searchEdit.getText().toString().trim();
            // A non-empty trimmed query schedules message 1 after 1000 ms. An empty one skips
            // searching and reloads the history, which switches the view back to the chips.
            if (!TextUtils.isEmpty(name)) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                requestSearchLog();
            }
        }
    };

    /**
     * Same flow as refreshProAdapterDtc, for the non-DSS list. It uses size instead of a literal
     * as the no-more-data threshold.
     */
    private void refreshProAdapter(ProductListEntity entity) {
        historyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            if (entity.data != null && entity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                productSearchAdapter.replaceData(entity.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                productSearchAdapter.replaceData(new ArrayList<ProductListEntity.ProductList>());
            }
        } else if (isdo.equals("loadMore")) {
            if (entity.data == null) {
                entity.data = new ArrayList<>();
                productSearchAdapter.addData(entity.data);
            } else {
                productSearchAdapter.addData(entity.data);
            }
        }
        // With size 15, a first page of 15 items keeps load-more open. Fewer than 15 rows in
        // total, or an empty page, shows the toast and finishes with no more data.
        if (productSearchAdapter.getItemCount() >= size && entity.data != null && entity.data.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        productSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                ProductListEntity.ProductList productList = (ProductListEntity.ProductList) adapter.getData().get(position);
                // Only productType "GROUP" opens a group screen, and isFromOrderSuggest picks the
                // order-suggest variant. Every other type opens the single-product detail.
                if (TextUtils.equals(productList.productType, "GROUP")) {
                    if(isFromOrderSuggest){
                        intent = new Intent(getActivity(), YdSuggestOrderProductGroupDetailActivity.class);
                        intent.putExtra("brand_id", productList.brandId);
                        intent.putExtra("select_id", productList.id);
                        intent.putExtra("brand_nam", productList.name);
                        intent.putExtra("details", (Serializable) details);
                        intent.putExtra("source", "search");
                        intent.putExtra("keyword", searchEdit.getText().toString());
                        UiUtils.startActivity(getActivity(), intent);
                    }else{
                        intent = new Intent(getActivity(), ProductGroupDetailActivity.class);
                        intent.putExtra("brand_id", productList.brandId);
                        intent.putExtra("select_id", productList.id);
                        intent.putExtra("brand_nam", productList.name);
                        intent.putExtra("source", "search");
                        intent.putExtra("keyword", searchEdit.getText().toString());
                        UiUtils.startActivity(getActivity(), intent);
                    }
                } else {
                    intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("id", productList.id);
                    intent.putExtra("is_cola", productList.isCola);
                    // The full product object is attached only when the current user role string
                    // equals UserRole.DSD. Other roles pass just the id and is_cola.
                    if (AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString())) {
                        intent.putExtra("product_detail", productList);
                    }

                    intent.putExtra("source", "search");
                    intent.putExtra("keyword", searchEdit.getText().toString());
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });
    }

}

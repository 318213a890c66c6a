/*
 * Shows a searchable list of near-expiry goods for the current customer and lets the user set each
 * item's cart quantity. requestProList fetches the list by customer number and trimmed search
 * text, refills the shared productList and toggles the no-data label. requestAddCart sends one
 * item's new quantity and, once the server accepts it, writes that quantity into the item and
 * redraws. Typing (debounced through mHandler), pull-to-refresh and a posted REFRESH_ACTION string
 * all trigger a reload. The handler's messages and the EventBus registration made in onCreate are
 * released in onDestroy.
 */
package com.veltanex.leyou_shop.feas.near_expriy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapterDSDNearExpired;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NearExpiryPromotionActivity extends BaseHttpFragmentActivity {
    /**
     * String event that, when posted on EventBus with exactly this value, makes onEvent reload the
     * list.
     */
    public static final String REFRESH_ACTION = "NearExpiryPromotionActivity_REFRESH_ACTION";
    private EditText etSearch;
    private SmartRefreshLayout smrtRefresh;
    private RecyclerView recViewSp;
    private ProductAdapterDSDNearExpired spAdapter;
    private TextView tvNoData;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // debounce the search: query one second after the last edit
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            // Only a non-blank keyword schedules a query, so clearing the box cancels any pending
            // search without reloading and the last results stay on screen until a
            // pull-to-refresh.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                // Typing "ab" quickly removes the first pending message and posts a new one, so a
                // single request goes out one second after the last keystroke.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * Built with no looper argument, so it runs on the thread that creates the activity; it treats
     * any message as "search now", resetting page and reloading with the current text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            page = 1;
            requestProList();
        }
    };
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_expiry_promotion);
        setActionBarTitle("临期商品列表");
        EventBus.getDefault().register(this);
        etSearch = ((EditText) findViewById(R.id.search_edit));
        smrtRefresh = ((SmartRefreshLayout) findViewById(R.id.smrt_refresh));
        recViewSp = ((RecyclerView) findViewById(R.id.product_list_view));
        tvNoData = ((TextView) findViewById(R.id.tv_no_data));

        recViewSp.setLayoutManager(new LinearLayoutManager(getActivity()));
        etSearch.addTextChangedListener(textWatcher);
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more fetches nothing and only closes the footer after 500 ms.
                smrtRefresh.finishLoadMore(500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a fixed 500 ms whether or not the request has returned;
                // the reload uses whatever is in the search box.
                smrtRefresh.finishRefresh(500);
                requestProList();

            }
        });

        spAdapter = new ProductAdapterDSDNearExpired(getActivity());
        recViewSp.setAdapter(spAdapter);
        // productList is still empty here, so the empty-state label shows until the first
        // successful response hides it.
        tvNoData.setVisibility(View.VISIBLE);
        spAdapter.replaceData(productList);
        spAdapter.setOnNumClick(new ProductAdapterDSDNearExpired.OnNumClick() {
            @Override
            public void onClick(int i, String mNum, NearExpiredGoodListRespEntity.DataBean bean) {
                UiUtils.showChangeProductNumDialog(getActivity(), mNum, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String newNum, int value) {

                        // Blank input or any value below 1, such as "0", is refused before any
                        // request is made.
                        if (TextUtils.isEmpty(newNum) || Integer.valueOf(newNum) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }

                        // The typed number is sent as the new absolute quantity, not as a change:
                        // entering 5 sends num 5.
                        requestAddCart(true, bean, newNum, i);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        });
        spAdapter.setOnGoodActionListenter(new ProductAdapterDSDNearExpired.OnGoodActionListener() {
            @Override
            public void onGoodPlus(int position) {
                // 添加购物车
                String mNum = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) + 1);
                // A blank amount counts as 0, so plus on a new item sends "1", and an amount of
                // "3" sends "4"; the item's amount changes only after the server accepts.
                requestAddCart(true, productList.get(position), mNum, position);
            }

            @Override
            public void onGoodMinus(int position) {
                // Minus stops at 1: amount "2" sends "1", while amount "1" or blank shows the
                // warning and sends nothing.
                if (TextUtils.isEmpty(productList.get(position).amount) || Integer.valueOf(productList.get(position).amount) <= 1) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                String mNum = String.valueOf(Integer.parseInt(TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount) - 1);
                requestAddCart(true, productList.get(position), mNum, position);
            }
        });
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter's current data at the clicked position and
                // passed whole to the detail screen.
                NearExpiredGoodListRespEntity.DataBean model = (NearExpiredGoodListRespEntity.DataBean) adapter.getData().get(position);
                Intent productDetail = new Intent(getActivity(), ProductDetailActivityDSD.class);
                // These extras open the detail screen in its near-expiry mode with price increase
                // turned off.
                productDetail.putExtra("ProductDetailActivityDSD_PAGE_MODE_KEY", "ProductDetailActivityDSD_PAGE_MODE_LIN_QI");
                productDetail.putExtra("ProductDetailActivityDSD_IS_USE_PRICE_UP", false);
                productDetail.putExtra("id", model.id);
                productDetail.putExtra("product_detail", model);
                UiUtils.startActivity(getActivity(), productDetail);
            }


        });

        findViewById(R.id.go_to_lq_shopcart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearExpiredPromotionShopcartActivity.class);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        // First load runs with the search box still empty.
        requestProList();
    }

    /**
     * The server's code decides the outcome: 0 commits newNum into bean and redraws, while any
     * other code shows its message and leaves the item's quantity unchanged.
     */
    private void requestAddCart(boolean isShow, NearExpiredGoodListRespEntity.DataBean bean, String newNum, int position) {
        setProgressShown(isShow);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("customerId", AppContext.getInstance().getColaNum());
        param.put("num", newNum);
        param.put("spuCode", bean.spuCode);

        RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity())
                .create(API.ApiNearExpiredShopcartListAdd.class)
                .getCall(param)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        if (baseEntity.code != 0) {
                            UiUtils.showCrouton(getActivity(), baseEntity.message);
                            return;
                        }
                        // bean is the object held in the list, so setting amount here is what
                        // replaceData then draws.
                        bean.amount = newNum;
                        spAdapter.replaceData(productList);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // A network or API failure shows the message with an "error==>" prefix and
                        // keeps the old quantity.
                        UiUtils.showCrouton(mContext, "error==>" + msg);
                    }
                });

    }

    /**
     * Single backing list shared by the adapter and the plus and minus callbacks, which index it
     * by position; requestProList clears and refills it.
     */
    private List<NearExpiredGoodListRespEntity.DataBean> productList = new ArrayList<>();

    /**
     * 查询商品列表
     */
    private void requestProList() {
        setProgressShown(true);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("customerId", AppContext.getInstance().getColaNum());
        param.put("keyWord", etSearch.getText().toString().trim());

        RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity())
                .create(API.ApiNearExpiredGoodList.class)
                .getCall(AppContext.getInstance().getColaNum(), etSearch.getText().toString().trim())
                .enqueue(new MyCleanRetrfitCallback<NearExpiredGoodListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NearExpiredGoodListRespEntity respEntity) {
                        setProgressShown(false);
                        if (respEntity.code != 0) {
                            UiUtils.showCrouton(getActivity(), respEntity.message);
                            return;
                        }
                        // The list is cleared only after a code-0 reply, so a server error keeps
                        // the previous results visible.
                        productList.clear();
                        if (respEntity.data != null) {
                            productList.addAll(respEntity.data);
                        }
                        spAdapter.replaceData(productList);
                        // The label follows the refilled list: visible when the reply has no items
                        // or null data, hidden otherwise.
                        if (productList.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, "error==>" + msg);
                    }
                });


    }


    @Subscribe
    public void onEvent(String id) {
        // Any other string posted on the bus is ignored here.
        if (TextUtils.equals(id, REFRESH_ACTION)) {
            requestProList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a debounced search from firing after the activity is
        // destroyed; the unregister matches the register in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}

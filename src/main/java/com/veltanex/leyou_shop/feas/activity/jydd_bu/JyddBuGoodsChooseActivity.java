/*
 * Lets the user pick goods for a suggested order from three parts: a left list of categories
 * loaded by a brand-list request, a right list of brand groups for the chosen category, and a cart
 * panel that can be shown or hidden, listing the picked items and the total number of cases. The
 * picked items in details come in through the intent and are handed on as an extra to the
 * group-detail and search screens. In this class the list changes only in onEvent, when a
 * YdSuggestOrderCreateDetailAddEvent arrives over EventBus. The cart adapter holds that same list
 * object, so each change needs only notifyDataSetChanged and a fresh total.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.SearchActivity;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.YdSuggestOrderProductGroupDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.GoodsMenuListAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ColaProGroupAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateDetailAddEvent;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class JyddBuGoodsChooseActivity extends BaseHttpActivity {
    private ListView leftList;
    private RecyclerView recvProd;

    /**
     * Category data for the left list; leftCateAdapter is built on this same object, so loads
     * clear and refill it in place instead of assigning a new list.
     */
    private List<BrandListEntity.CategoryList> proMenuList = new ArrayList<BrandListEntity.CategoryList>();
    private GoodsMenuListAdapter leftCateAdapter;

    private ColaProGroupAdapter colaProGroupAdapter;

    private LinearLayout llShopcartContainer;
    private TextView tvSum;
    private TextView tvNoData;
    private ListView lvShopcartGoods;
    /**
     * Picked items, never null once onCreate has run; shared by reference with shopcartListAdapter
     * and passed to the screens opened from here.
     */
    private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details;
    private ShopCartListAdapter shopcartListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_suggest_goods_choose);
        setActionBarTitle("选择商品");
        // Paired with the unregister in onDestroy, so add events posted while this screen is alive
        // reach onEvent.
        EventBus.getDefault().register(this);
        details = (List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean>) getIntent().getSerializableExtra(
                "details");
        // With no extra the cart starts empty, so the size loops and add calls below never see
        // null.
        if (details == null) {
            details = new ArrayList<>();
        }

        leftList = findViewById(R.id.left_list);
        recvProd = findViewById(R.id.product_list_view);
        lvShopcartGoods = findViewById(R.id.lv_shopcart_goods);
        llShopcartContainer = findViewById(R.id.ll_shopcart);
        tvSum = findViewById(R.id.tv_sum);
        tvNoData = findViewById(R.id.tv_no_data1);

        recvProd.setLayoutManager(new LinearLayoutManager(getActivity()));
        colaProGroupAdapter = new ColaProGroupAdapter(getActivity());
        recvProd.setAdapter(colaProGroupAdapter);
        leftCateAdapter = new GoodsMenuListAdapter(getActivity(), proMenuList);
        leftList.setAdapter(leftCateAdapter);

        shopcartListAdapter = new ShopCartListAdapter(getActivity(), details);
        lvShopcartGoods.setAdapter(shopcartListAdapter);

        // 侧边商品目录点击事件
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped one is set, so only one category is
                // shown as chosen.
                for (int i = 0; i < proMenuList.size(); i++) {
                    proMenuList.get(i).isChosen = false;
                }
                proMenuList.get(position).isChosen = true;
                leftCateAdapter.notifyDataSetChanged();
                // 品牌列表
                if (proMenuList.get(position).brandDtoList == null) {
                    proMenuList.get(position).brandDtoList = new ArrayList<>();
                }
                colaProGroupAdapter.replaceData(proMenuList.get(position).brandDtoList);
                if (proMenuList.get(position).brandDtoList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }
        });

        colaProGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a second tap that comes too fast, so one tap opens one detail screen.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                BrandListEntity.BrandListProductName bean = (BrandListEntity.BrandListProductName) adapter.getData()
                        .get(position);
                Intent intent = new Intent(getActivity(), YdSuggestOrderProductGroupDetailActivity.class);
                intent.putExtra("brand_id", bean.id);
                intent.putExtra("brand_nam", bean.name);
                // The cast to Serializable holds for the ArrayList made in onCreate; a list that
                // came in through the intent is passed on as received.
                intent.putExtra("details", (Serializable) details);
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        // 点击搜索
        findViewById(R.id.ll_click_to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("isfromOrderSuggest", true);
                intent.putExtra("details", (Serializable) details);
                startActivity(intent);
            }
        });

        // 点击购物车
        findViewById(R.id.iv_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the cart panel between visible and gone.
                if (llShopcartContainer.getVisibility() == View.VISIBLE) {
                    llShopcartContainer.setVisibility(View.GONE);
                } else {
                    llShopcartContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // 点击确定
        findViewById(R.id.tv_confirm_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shows the total for the items passed in before any event arrives; the category request
        // then fills both lists.
        refreshTotalCount();
        requestBrandList();
    }

    /**
     * Adds up num over all picked items; two entries with 3 and 2 cases give "共：5箱", and an empty
     * cart gives "共：0箱".
     */
    private void refreshTotalCount() {
        int count = 0;
        for (int i = 0; i < details.size(); i++) {
            count += details.get(i).num;
        }
        tvSum.setText("共：" + count + "箱");
    }

    /**
     * Sets num on every entry whose productGroupId equals event.id, replacing the old count rather
     * than adding to it; if none match, a new entry built from the event fields is appended.
     * Example: with group A at 2 cases, an event for A with 5 leaves A at 5, and an event for B
     * with 1 adds B as a second row. A count of 0 is stored as given and the row stays.
     */
    @Subscribe
    public void onEvent(final YdSuggestOrderCreateDetailAddEvent event) {
        boolean isSetted = false;
        for (int i = 0; i < details.size(); i++) {
            if (TextUtils.equals(details.get(i).productGroupId, event.id)) {
                details.get(i).num = event.count;
                isSetted = true;
            }
        }
        if (!isSetted) {
            details.add(new YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean(event.count, event.id, event.name,
                    event.spec, event.price, event.pic));
        }
        shopcartListAdapter.notifyDataSetChanged();
        refreshTotalCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // 左侧目录列表
    private void requestBrandList() {
        // The progress indicator stays up until the success or failure callback hides it.
        setProgressShown(true);
        HashMap<String, String> param = new HashMap<>();
        Call call;
        // 根据 IS_CATER 设置选择接口
        boolean isCate = TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.IS_CATER, ""));
        if (isCate) {
            API.ApiProductNameCater api = RetrfitUtil.getRetrfitInstance(getActivity()).create(
                    API.ApiProductNameCater.class);
            call = api.getCall(param);
        } else {
            API.ApiProductName api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class);
            call = api.getCall(param);
        }
        call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity brandListEntity) {
                setProgressShown(false);
                // The no-data text is shown first and is hidden below only when the first category
                // has brands.
                tvNoData.setVisibility(View.VISIBLE);
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // Only the first element of data supplies categories; the first category is
                // preselected, the same as tapping position 0.
                if (brandListEntity.data != null && !brandListEntity.data.isEmpty()) {
                    proMenuList.addAll(brandListEntity.data.get(0).categoryList);
                    if (!proMenuList.isEmpty()) {
                        proMenuList.get(0).isChosen = true;
                    }
                }
                leftCateAdapter.notifyDataSetChanged();
                // 无目录数据时保持无数据提示
                if (proMenuList.isEmpty()) {
                    return;
                }
                // Same null-to-empty handling as in the category click, so the initial brand list
                // can be shown and counted.
                if (proMenuList.get(0).brandDtoList == null) {
                    proMenuList.get(0).brandDtoList = new ArrayList<>();
                }
                colaProGroupAdapter.replaceData(proMenuList.get(0).brandDtoList);
                if (proMenuList.get(0).brandDtoList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // On failure the message is shown with an "error==>" prefix and the lists keep
                // whatever they held before.
                UiUtils.showCrouton(JyddBuGoodsChooseActivity.this.mContext, "error==>" + msg);
            }
        });
    }

    /**
     * Lists picked items as name and case count. It keeps a reference to the list it is given
     * instead of a copy, so changes made in onEvent appear after notifyDataSetChanged.
     */
    private class ShopCartListAdapter extends BaseAdapter {

        private Activity activity;
        private final LayoutInflater mInflater;
        private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> shopcartGoodsList;

        public ShopCartListAdapter(Activity activity,
                List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details) {
            this.activity = activity;
            shopcartGoodsList = details;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // Row count follows the shared list directly, so rows appended in onEvent are counted.
            return shopcartGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is offered for reuse; reused rows get their
            // text views back from the tag instead of new lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_suggest_shopcart_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_good_name);
                holder.tvCount = convertView.findViewById(R.id.tv_good_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(shopcartGoodsList.get(position).name);
            // Count is shown as the number followed by "箱", e.g. 4 becomes "4箱".
            holder.tvCount.setText(shopcartGoodsList.get(position).num + "箱");
            return convertView;
        }

        /**
         * Holds a row's name and count views, stored in the row's tag for reuse.
         */
        public class ViewHolder {
            TextView tvName;
            TextView tvCount;
        }
    }
}

/*
 * Lets the user pick goods for a suggested order. It loads a category list from the server, shows
 * the categories in a left list, and shows the selected category's brand groups on the right.
 * Tapping a brand opens a detail screen and passes the current cart lines along. Items added there
 * come back as EventBus events, which update the shared `details` list, the cart panel and the
 * case total. Confirming posts the whole list in an event and closes the screen.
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
import com.veltanex.leyou_shop.feas.event.JyddSuggestOrderCreateGoodsEvent;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateDetailAddEvent;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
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

public class DSS_OrderSuggestGoodsChooseActivity extends BaseHttpActivity {

    /**
     * Backing list for the left category adapter. It is cleared and refilled on each successful
     * response. At most one entry has isChosen set, and that entry marks the selected category.
     */
    private List<BrandListEntity.CategoryList> proMenuList = new ArrayList<>();
    private GoodsMenuListAdapter leftCateAdapter;
    private RecyclerView recvProd;
    private ColaProGroupAdapter colaProGroupAdapter;
    private ListView leftList;
    private TextView tvNoData;

    private ListView lvShopcartGoods;
    private LinearLayout llShopcartContainer;
    private TextView tvSum;
    private ShopCartListAdapter shopcartListAdapter;
    /**
     * Cart lines for the order, taken from the "details" extra or empty. The cart adapter holds
     * this same list object, so any change here must be followed by notifyDataSetChanged to show
     * up.
     */
    private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_suggest_goods_choose_dss);
        setActionBarTitle("选择商品");
        // Registered here and unregistered in onDestroy, so add events are only handled while this
        // screen exists.
        EventBus.getDefault().register(this);
        // Unchecked cast of the extra. When the extra is absent the list becomes empty, so later
        // loops, the adapter and the total never see null.
        details= (List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO>) getIntent().getSerializableExtra("details");
        if (details==null){
            details=new ArrayList<>();
        }
        leftList = (ListView) findViewById(R.id.left_list);
        recvProd = (RecyclerView) findViewById(R.id.product_list_view);
        lvShopcartGoods=(ListView) findViewById(R.id.lv_shopcart_goods);
        llShopcartContainer=(LinearLayout) findViewById(R.id.ll_shopcart);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        tvNoData=(TextView) findViewById(R.id.tv_no_data1);
        recvProd.setLayoutManager(new LinearLayoutManager(getActivity()));
        colaProGroupAdapter = new ColaProGroupAdapter(getActivity());
        recvProd.setAdapter(colaProGroupAdapter);

        leftCateAdapter = new GoodsMenuListAdapter(getActivity(), proMenuList);
        leftList.setAdapter(leftCateAdapter);

        // The adapter keeps a reference to details rather than its own list, so onEvent's changes
        // are what it draws.
        shopcartListAdapter=new ShopCartListAdapter(getActivity(),details);
        lvShopcartGoods.setAdapter(shopcartListAdapter);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so that only the tapped category stays highlighted.
                for (int i = 0; i < proMenuList.size(); i++) {
                    proMenuList.get(i).isChosen = false;
                }
                proMenuList.get(position).isChosen = true;
                leftCateAdapter.notifyDataSetChanged();
                // A null brand list is replaced with an empty one and stored back on the category.
                // This lets replaceData and the size check below run, and later taps reuse the
                // same list.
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
                // Rapid repeat taps are ignored so the detail screen is not opened twice.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                BrandListEntity.BrandListProductName prod = (BrandListEntity.BrandListProductName) adapter.getData()
                        .get(position);
                Intent intent = new Intent(getActivity(), YdSuggestOrderProductGroupDetailActivity.class);
                intent.putExtra("brand_id", prod.id);
                intent.putExtra("brand_nam", prod.name);
                // The cast is needed because putExtra takes a Serializable. The ArrayList created
                // in onCreate satisfies it.
                intent.putExtra("details", (Serializable) details);
                UiUtils.startActivity(getActivity(), intent);

            }
        });
        findViewById(R.id.ll_click_to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("isfromOrderSuggest",true);
                intent.putExtra("details", (Serializable) details);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the cart panel between shown and gone.
                if (llShopcartContainer.getVisibility()==View.VISIBLE){
                    llShopcartContainer.setVisibility(View.GONE);
                }else {
                    llShopcartContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.tv_confirm_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current cart lines to subscribers and closes the screen.
                EventBus.getDefault().post(new JyddSuggestOrderCreateGoodsEvent(details));
                finish();
            }
        });
            // Shows the total for the lines passed in, before the category request returns.
            refreshTotalCount();
        requestBrandList();
    }

    /**
     * Adds up quantity over all cart lines and shows it in cases. For example, lines with
     * quantities 2 and 3 give "共：5箱". An empty cart shows 0.
     */
    private void refreshTotalCount() {
        int sum=0;
        for (int i = 0; i < details.size(); i++) {
            sum+=details.get(i).quantity;
        }
        tvSum.setText("共：" + sum + "箱");
    }

    // Updates the quantity of a matching cart line, or adds a new line when none matches.
    @Subscribe
    public void onEvent(YdSuggestOrderCreateDetailAddEvent event) {
        // Matching depends on the line. Lines without a groupId match the event id against id, and
        // grouped lines match it against groupId. The loop does not stop at the first match, so
        // every matching line is set to the event count. The count replaces the old quantity
        // rather than adding to it. Example: line id "A" with quantity 2 and an event for "A" with
        // count 5 leaves quantity 5.
        boolean isadd=false;
        for (int i = 0; i < details.size(); i++) {
            if (TextUtils.isEmpty(details.get(i).groupId)){
                if (TextUtils.equals(details.get(i).id,event.id)){
                    details.get(i).quantity=event.count;
                    isadd=true;
                }
            }else {
                if (TextUtils.equals(details.get(i).groupId,event.id)){
                    isadd=true;
                    details.get(i).quantity=event.count;
                }
            }
        }
        if (!isadd){
            // No line matched, so a new one is appended at the end and appears last in the cart
            // list.
            details.add(new OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO(event.count,null,event.id,event.name,event.price,event.pic,false));
        }
        // The cart list and the total are both refreshed, because either branch above may have
        // changed quantities.
        shopcartListAdapter.notifyDataSetChanged();
        refreshTotalCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends an empty parameter map. The endpoint depends on the stored IS_CATER setting: exactly
     * "1" selects ApiProductNameCater, and any other value, including the empty default, selects
     * ApiProductName.
     */
    private void requestBrandList() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        String isCater = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, "");
        Call<BrandListEntity> call;
        if (TextUtils.equals("1", isCater)) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductNameCater.class)
                    .getCall(params);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class)
                    .getCall(params);
        }
        call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity result) {
                setProgressShown(false);
                // The no-data hint is shown first. It stays visible when no categories arrive,
                // because the method returns before the hint could be hidden.
                tvNoData.setVisibility(View.VISIBLE);
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // Only the first data element's categoryList is read. A null or empty data list
                // leaves the menu empty.
                if (result.data != null && !result.data.isEmpty() && result.data.get(0).categoryList != null) {
                    proMenuList.addAll(result.data.get(0).categoryList);
                    if (!proMenuList.isEmpty()) {
                        // The first category is preselected, matching what a tap on it would do.
                        proMenuList.get(0).isChosen = true;
                    }
                }
                leftCateAdapter.notifyDataSetChanged();
                if (proMenuList.isEmpty()) {
                    return;
                }

                // Same null-to-empty replacement as the tap handler, so the first category's
                // brands load the same way.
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
            public void onApiOrHttpFailure(String message) {
                // Hides the progress indicator and shows the failure text prefixed with
                // "error==>". The menu keeps whatever it held before.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + message);
            }

        });
    }


    /**
     * Read-only list adapter for the cart panel. It draws each line's name and case count from the
     * shared details list.
     */
    private class ShopCartListAdapter extends BaseAdapter {
        private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> shopcartGoodsList;
        private Activity activity;
        private final LayoutInflater mInflater;


        public ShopCartListAdapter(Activity activity, List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> shopcartGoodsList) {
            this.activity=activity;
            this.shopcartGoodsList=shopcartGoodsList;
            mInflater=LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return shopcartGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the cart line. Code that needs the line must index
            // shopcartGoodsList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when none is recycled. Reused rows get their holder back from
            // the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_suggest_shopcart_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_good_name);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tv_good_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(shopcartGoodsList.get(position).skuName);
            // Quantity followed by the case unit, for example "3箱".
            holder.tvCount.setText(shopcartGoodsList.get(position).quantity + "箱");

            return convertView;
        }

        public class ViewHolder{
            TextView tvName;
            TextView tvCount;

        }
    }
}

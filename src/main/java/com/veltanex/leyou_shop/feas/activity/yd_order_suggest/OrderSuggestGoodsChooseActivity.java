/*
 * Lets the user choose product groups for a suggested order. A category list on the left drives a
 * list of brand groups on the right, and a cart panel shows the chosen goods and a total box
 * count. The chosen goods (`details`) arrive with the intent and are passed to the detail and
 * search screens. Changes come back as `YdSuggestOrderCreateDetailAddEvent` posts, which update
 * the list and total. Confirming posts the whole list in a `YdSuggestOrderCreateGoodsEvent` and
 * closes the screen. The categories are fetched once on create, from the catering or regular
 * endpoint chosen by a stored setting.
 */
package com.veltanex.leyou_shop.feas.activity.yd_order_suggest;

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
import com.veltanex.leyou_shop.feas.adapter.GoodsMenuListAdapter;
import com.veltanex.leyou_shop.feas.adapter.product.ColaProGroupAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateDetailAddEvent;
import com.veltanex.leyou_shop.feas.event.YdSuggestOrderCreateGoodsEvent;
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

/**
 *  选择商品
 */
public class OrderSuggestGoodsChooseActivity extends BaseHttpActivity {
    private ListView leftList;
    private GoodsMenuListAdapter leftCateAdapter;
    /**
     * This same list instance is given to `leftCateAdapter`, so it is only cleared and filled in
     * place, never reassigned.
     */
    private List<BrandListEntity.CategoryList> proMenuList = new ArrayList<>();

    private RecyclerView recvProd;
    private ColaProGroupAdapter colaProGroupAdapter;

    //购物车列表
    private ListView lvShopcartGoods;
    private ShopCartListAdapter shopcartListAdapter;
    //存储选择的商品
    private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> details;

    private TextView tvSum;
    private TextView tvNoData;
    private LinearLayout llShopcartContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_suggest_goods_choose);
        setActionBarTitle("选择商品");

        EventBus.getDefault().register(this);

        // Unchecked cast of the serializable "details" extra. When the extra is absent, an empty
        // list is used so later loops and `add` calls work.
        details = (List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean>)getIntent().getSerializableExtra("details");
        if(details == null){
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

        // The cart adapter keeps this `details` reference. Edits in `onEvent` show up after
        // `notifyDataSetChanged`.
        shopcartListAdapter = new ShopCartListAdapter(getActivity(), details);
        lvShopcartGoods.setAdapter(shopcartListAdapter);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every category is unmarked before the tapped one is marked.
                for (int i = 0; i < proMenuList.size(); i++) {
                    proMenuList.get(i).isChosen = false;
                }
                proMenuList.get(position).isChosen = true;
                leftCateAdapter.notifyDataSetChanged();
                // A null group list is replaced by an empty list stored on the category, so the
                // adapter and the size check below get a non-null list.
                if (proMenuList.get(position).brandDtoList == null){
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
                // Drops a second tap that `isFastDoubleClick` reports as too quick, so the detail
                // screen is not opened twice.
                if (UiUtils.isFastDoubleClick()) {
                    return;
                }
                BrandListEntity.BrandListProductName data = (BrandListEntity.BrandListProductName) adapter.getData().get(position);
                Intent in = new Intent(getActivity(), YdSuggestOrderProductGroupDetailActivity.class);
                in.putExtra("brand_id", data.id);
                in.putExtra("brand_nam", data.name);
                // The current selection goes along with the tap so the detail screen can show it.
                in.putExtra("details", (Serializable) details);
                UiUtils.startActivity(getActivity(), in);
            }
        });

        //点击搜索控件
        View llSearch = findViewById(R.id.ll_click_to_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), SearchActivity.class);
                // Tells `SearchActivity` it was opened from this order-suggest flow. The current
                // selection is passed along as well.
                in.putExtra("isfromOrderSuggest", true);
                in.putExtra("details", (Serializable) details);
                startActivity(in);
            }
        });

        //购物车按钮
        findViewById(R.id.iv_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon only toggles the cart panel between shown and gone.
                if(llShopcartContainer.getVisibility() == View.VISIBLE){
                    llShopcartContainer.setVisibility(View.GONE);
                }else{
                    llShopcartContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.tv_confirm_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole selection to subscribers of `YdSuggestOrderCreateGoodsEvent` and
                // then closes this screen.
                EventBus.getDefault().post(new YdSuggestOrderCreateGoodsEvent(details));
                finish();
            }
        });

        refreshTotalCount();
        requestBrandList();
    }

    /**
     * Adds up `num` over all chosen goods and shows it in boxes. For example, rows with 3 and 2
     * boxes show "共：5箱". An empty list shows 0.
     */
    private void refreshTotalCount() {
        int count = 0;
        for(int i = 0; i < details.size(); i ++){
            count += details.get(i).num;
        }
        tvSum.setText("共："+count+"箱");
    }

    @Subscribe
    public void onEvent(YdSuggestOrderCreateDetailAddEvent event) {
        boolean isExist = false;
        for(int i = 0; i < details.size(); i ++){
            if(TextUtils.equals(details.get(i).productGroupId, event.id)){
                details.get(i).num = event.count;
                isExist = true;
            }
        }

        if(!isExist){
            details.add(new YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean(event.count, event.id, event.name, event.spec, event.price, event.pic));
        }

        shopcartListAdapter.notifyDataSetChanged();
        refreshTotalCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestBrandList() {
        setProgressShown(true);
        // The request is sent with an empty parameter map.
        final HashMap<String, String> params = new HashMap<>();
        Call<BrandListEntity> call;
        // Only a stored `IS_CATER` value of "1" selects the catering endpoint. Any other value,
        // including an unset "", uses the regular one.
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductNameCater.class).getCall(params);
        } else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProductName.class).getCall(params);
        }
        call.enqueue(new MyRetrfitCallback<BrandListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BrandListEntity entity) {
                setProgressShown(false);
                // The no-data hint is shown first and hidden below only when the first category
                // has groups.
                tvNoData.setVisibility(View.VISIBLE);
                if (proMenuList.size() > 0) {
                    proMenuList.clear();
                }
                // Only the first element of `entity.data` supplies categories. Null or empty data
                // leaves the menu empty.
                if (entity.data != null && entity.data.size() > 0 && entity.data.get(0).categoryList != null) {
                    proMenuList.addAll(entity.data.get(0).categoryList);
                }
                if (proMenuList.size() > 0) {
                    // The first category is preselected to match the group list shown on the
                    // right.
                    proMenuList.get(0).isChosen = true;
                }
                leftCateAdapter.notifyDataSetChanged();
                //没有分类时保持无数据提示
                if (proMenuList.size() == 0) {
                    return;
                }

                if (proMenuList.get(0).brandDtoList == null){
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
                setProgressShown(false);
                // The failure text is shown with an "error==>" prefix. The menu keeps whatever it
                // held before.
                UiUtils.showCrouton(mContext, "error==>" + message);
            }
        });
    }

    /**
     * Cart panel adapter over the shared `details` list. It shows each chosen good's name and box
     * count.
     */
    private class ShopCartListAdapter extends BaseAdapter {
        private List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> shopcartGoodsList;
        private Activity activity;
        private final LayoutInflater mInflater;

        public ShopCartListAdapter(Activity activity, List<YdOrderSuggestListDetailRespEntity.DataBean.DetailsBean> shopcartGoodsList) {
            this.activity = activity;
            this.shopcartGoodsList = shopcartGoodsList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return shopcartGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is nothing to recycle. The `ViewHolder` kept in the
            // tag saves repeated `findViewById` calls.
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
            // Shows the count followed by "箱", for example "4箱" for num 4.
            holder.tvCount.setText(shopcartGoodsList.get(position).num + "箱");
            return convertView;
        }

        public class ViewHolder {
            TextView tvName;
            TextView tvCount;
        }

    }

}

/*
 * Lets the user pick goods and box quantities for a suggested order, starting from the order lines
 * passed in as the "details" extra and returning the edited list on confirm. On start it loads the
 * category tree; the result becomes the left expandable menu (group, then child category, then a
 * row of brands), and choosing any level reloads the paged product list on the right. Plus, minus
 * and quantity-dialog edits write into each product's amount and then into details, which the
 * slide-up cart list and the box total read directly. EventBus is registered only after the
 * category tree loads, so subscriber handlers can rely on the menu already existing.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.SearchActivityDSD;
import com.veltanex.leyou_shop.feas.adapter.product.BrandListAdapterDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapterDSD;
import com.veltanex.leyou_shop.feas.adapter.product.ScreenMenuAdapterDSD;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.bizUtil.UserMenuPermissionUtil;
import com.veltanex.leyou_shop.feas.event.JyddSuggestOrderCreateGoodsEvent;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.event.TabCateSwitchToACTEvent;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanSecondStep;
import com.veltanex.leyou_shop.feas.network.response.LeftCateListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderGoodsDetailSuggestRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.StringUtil;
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
import org.greenrobot.eventbus.ThreadMode;

/**
 * DTC模式建议单的商品选择页面
 */
public class DTC_OrderSuggestGoodsChooseActivity extends BaseHttpActivity {

	private ExpandableListView ppListView;
	private SmartRefreshLayout smrtRefressh;
	private ProductAdapterDSD spAdapter;
	private RecyclerView spListView;
	private TextView tv_bg, tvNoData;
	private ImageButton change_rv_style_btn;
	private GridLayoutManager gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView screenRv;
	private BrandListAdapterDSD ppAdapter;
	private ShopCartListAdapter shopcartListAdapter;
	/**
	 * Id of the selected brand; it is sent as categoryId on the type "0" request and as
	 * thirdCategoryId on the type "1" request.
	 */
	private String brandId;
	/**
	 * Id of the selected child category, sent as secondCategoryId only on the type "1" request.
	 */
	private String categoryIdSecond;
	/**
	 * categoryType of the selected child: empty or "0" uses the plain goods list endpoint, "1" the
	 * L3 endpoint, and any other value makes requestSpList send nothing.
	 */
	private String cateType;
	/**
	 * Remembered group and child selection; leftGroupClick compares lastGroupClickId to tell a
	 * repeat click from a switch, and initBrandAdapter restores these positions after a reload.
	 */
	private String lastGroupClickId;
	private int lastGroupPosition;
	private String lastClickProsId = "";
	private int lastChildPosition;
	private int plPosition, plNum;
	private List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> screenList = new ArrayList<>();
	private ScreenMenuAdapterDSD screenMenuAdapter;
	/**
	 * True while the brand row uses the horizontal linearLayoutManager, false while it uses the
	 * 3-column grid.
	 */
	private boolean isCrosswise = true;
	private boolean isAdd;
	/**
	 * 1-based page number for the product list; every request asks for 20 items, page 1 replaces
	 * productList and later pages append to it.
	 */
	private int page = 1;
	private int clickPosition;
	private LinearLayout llSearch;
	private LinearLayout llShopcartContainer;
	private ListView lvShopcartGoods;
	private TextView tvSum;

	/**
	 * After a successful load this holds at most one group, the response's data object, so group
	 * index 0 is normally the only one.
	 */
	private List<LeftCateListRespEntity.DataBean> proMenuList = new ArrayList<>();
	private List<NewDsdGoodsListRespEntity.DataBean> productList = new ArrayList<>();
	/**
	 * The order lines being edited. The same list instance is handed to ShopCartListAdapter, so it
	 * must be changed in place, never reassigned, after init runs.
	 */
	private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> details = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_suggest_goods_choose_dtc);
		setActionBarTitle("添加商品");

		// Unchecked cast of the serializable extra; a missing extra falls back to an empty list so
		// the loops and the total below can assume non-null.
		details = (List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO>) getIntent().getSerializableExtra("details");
		if (details == null) {
			details = new ArrayList<>();
		}
		// init must run before requestBrandList because the request callback writes to views and
		// adapters that init creates.
		init();
		requestBrandList();
	}

	/**
	 * String event that makes the list refresh; autoRefresh fires onRefresh below, which resets
	 * page to 1 and reloads.
	 */
	public static final String REFRESH_PRO_LIST = "refresh_pro_list";

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration happens only after the category tree loads successfully, so the check keeps
		// unregister from running for an instance that never registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	protected void init() {
		hideBackActionBar();
		ppListView = (ExpandableListView) findViewById(R.id.expand_list);
		smrtRefressh = findViewById(R.id.smrt_refresh);
		// Load-more moves to the next page and refresh goes back to page 1, both reusing the
		// current brandId and cateType; the indicators close after 500 ms whatever the request
		// does.
		smrtRefressh.setEnableAutoLoadMore(true);
		smrtRefressh.setEnableRefresh(true);
		smrtRefressh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				smrtRefressh.finishLoadMore(500);
				page++;
				requestSpList(brandId, cateType);
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				smrtRefressh.finishRefresh(500);
				page = 1;
				requestSpList(brandId, cateType);
			}
		});

		spListView = (RecyclerView) findViewById(R.id.product_list_view);
		tv_bg = findViewById(R.id.tv_bg);
		tvNoData = (TextView) findViewById(R.id.tv_no_data1);
		change_rv_style_btn = (ImageButton) findViewById(R.id.change_rv_style_btn);
		// The grid and horizontal managers are kept for switching the brand row, and the product
		// list gets its own vertical manager because a RecyclerView LayoutManager cannot be
		// attached to two RecyclerViews.
		gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		screenRv = findViewById(R.id.screen_list_view);
		llSearch = findViewById(R.id.ll_click_to_search);
		spListView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		spAdapter = new ProductAdapterDSD(getActivity());
		spListView.setAdapter(spAdapter);
		screenMenuAdapter = new ScreenMenuAdapterDSD(getActivity());
		// One ViewClick class serves all three views and tells them apart by view id.
		change_rv_style_btn.setOnClickListener(new ViewClick());
		tv_bg.setOnClickListener(new ViewClick());
		llSearch.setOnClickListener(new ViewClick());
		controlUserPermission();

		lvShopcartGoods = findViewById(R.id.lv_shopcart_goods);
		llShopcartContainer = findViewById(R.id.ll_shopcart);
		tvSum = findViewById(R.id.tv_sum);
		// The adapter reads details by reference, so addLocalShopcart only has to call
		// notifyDataSetChanged after changing it.
		shopcartListAdapter = new ShopCartListAdapter(getActivity(), details);
		lvShopcartGoods.setAdapter(shopcartListAdapter);

		findViewById(R.id.iv_shop_cart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart icon toggles the cart panel between shown and gone.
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

				// Sends back the same details list, edited in place, then closes the screen.
				EventBus.getDefault().post(new JyddSuggestOrderCreateGoodsEvent(details));

				finish();

			}
		});

		// Sums the quantity of each order line into the "共：N箱" label, for example lines of 2 and 3
		// boxes show "共：5箱"; an empty list shows 0.
		refreshTotalCount();
	}

	private void refreshTotalCount(){

		int sum = 0;
		for (int i = 0; i < details.size(); i++) {
			sum = sum + details.get(i).quantity;
		}
		tvSum.setText("共：" + sum + "箱");

	}

	/**
	 * 控制用户权限
	 */
	private void controlUserPermission() {

		// The search entry is shown only if the user's permissions under "分类" include "搜索";
		// INVISIBLE keeps its space in the layout.
		List<String> secondClassStrList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");

		if (secondClassStrList.contains("搜索"))
			llSearch.setVisibility(View.VISIBLE);
		else
			llSearch.setVisibility(View.INVISIBLE);
	}

	private class ViewClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int llId = v.getId();
			if (llId == R.id.ll_click_to_search) {
				Intent intent = new Intent(DTC_OrderSuggestGoodsChooseActivity.this.getActivity(), SearchActivityDSD.class);
				startActivity(intent);
			} else if (llId == R.id.change_rv_style_btn) {
				// 如果少于3个品牌分类，就不用处理
				if (null == screenList || screenList.size() < 3) return;
				// Switches the brand row between the horizontal strip and the 3-column grid; tv_bg
				// is shown only in grid mode and works as a backdrop that collapses the grid when
				// tapped. initScreenAdapter then runs again, which resets brandId and scrolls to
				// the selected brand.
				if (isCrosswise) {
					screenRv.setLayoutManager(gridLayoutManager);
					isCrosswise = false;
					tv_bg.setVisibility(View.VISIBLE);
				} else {
					linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					screenRv.setLayoutManager(linearLayoutManager);
					isCrosswise = true;
					tv_bg.setVisibility(View.GONE);
				}
				initScreenAdapter();
			} else if (llId == R.id.tv_bg) {
				// Collapsing through the backdrop only swaps the layout manager; unlike the toggle
				// button it does not call initScreenAdapter.
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				screenRv.setLayoutManager(linearLayoutManager);
				isCrosswise = true;
				tv_bg.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe
	public void onEvent(ToPlatGoodsCateBeanSecondStep dto) {
		// Each group whose sort equals the event's sort is expanded, loaded through leftGroupClick
		// and highlighted; ppAdapter is non-null here because a non-empty proMenuList means
		// initBrandAdapter has run.
		if (proMenuList != null) {
			for (int i = 0; i < proMenuList.size(); i++) {
				if (TextUtils.equals(dto.sort, proMenuList.get(i).sort)) {
					ppListView.expandGroup(i);
					leftGroupClick(i);
					ppAdapter.setSelectedGroupPosition(i);
				}
			}
		}
	}

	@Subscribe
	public void onEvent(String event) {
		// Only REFRESH_PRO_LIST is acted on; any other string event is ignored here.
		if (event.equals(REFRESH_PRO_LIST)) {
			smrtRefressh.autoRefresh(300);
		}
	}

	@Subscribe
	public void onEvent(NumberProductEvent event) {
		// Only logs when no products are loaded; the event has no other effect on this screen.
		if (productList == null || productList.size() == 0) {
			Log.i("onEvent", "event NumberProductEvent escape");
		}
	}

	/**
	 * Sticky delivery means an event posted before this screen registered arrives at registration
	 * time, which comes after the menu has loaded.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(TabCateSwitchToACTEvent event) {
		if (null != proMenuList && proMenuList.size() > 0) {
			int targetPosition = -1;
			// The loop does not stop at the first match, so the last group named "活动套餐" wins; with
			// no such group nothing happens.
			for (int i = 0; i < proMenuList.size(); i++) {
				if (TextUtils.equals("活动套餐", proMenuList.get(i).categoryName)) {
					targetPosition = i;
				}
			}
			if (targetPosition != -1) {
				ppListView.expandGroup(targetPosition);
				leftGroupClick(targetPosition);
			}
		}
	}

	private void requestBrandList() {
		setProgressShown(true);
		Map<String, String> param = new HashMap<String, String>();
		param.put("customerId", AppContext.getInstance().getColaNum());
		RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdLeftCateL3.class).getCall(param).enqueue(new MyCleanRetrfitCallback<LeftCateListRespEntity>(getActivity()) {
			@Override
			public void onApiSuccess(LeftCateListRespEntity response) {
				setProgressShown(false);
				// A non-zero code shows the server message and leaves the menu and EventBus
				// registration untouched.
				if (response.code == 0) {
					tvNoData.setVisibility(View.GONE);
					if (proMenuList.size() > 0) proMenuList.clear();
					if (null != response.data) {
						proMenuList.add(response.data);
					}
					// With nothing to show, a full white cover is used when the user has no
					// category permission other than search, otherwise the ordinary no-data text.
					if (proMenuList.size() == 0) {
						List<String> secondClassStrList = UserMenuPermissionUtil.getSecondClassStrListUnderCustomKey("分类");
						secondClassStrList.remove("搜索");
						if (secondClassStrList.size() == 0) {
							findViewById(R.id.tv_no_data_white_cover).setVisibility(View.VISIBLE);
						} else {
							tvNoData.setVisibility(View.VISIBLE);
						}
					} else {
						findViewById(R.id.tv_no_data_white_cover).setVisibility(View.GONE);
						initBrandAdapter();
					}
					// Registration happens on any successful load, even an empty one, so sticky
					// and broadcast events arrive only once proMenuList is settled.
					if (!EventBus.getDefault().isRegistered(DTC_OrderSuggestGoodsChooseActivity.this)) {
						EventBus.getDefault().register(DTC_OrderSuggestGoodsChooseActivity.this);
					}

				} else {
					UiUtils.showCrouton(getActivity(), response.message);
				}
			}

			@Override
			public void onApiOrHttpFailure(String message) {
				setProgressShown(false);
				UiUtils.showCrouton(DTC_OrderSuggestGoodsChooseActivity.this.mContext, "error==>" + message);
			}
		});
	}

	private void requestSpList(String categoryId, String categoryType) {
		// Nothing is requested until the menu has loaded, so early refresh or load-more calls are
		// dropped.
		if (proMenuList.size() == 0) return;
		if (TextUtils.isEmpty(categoryType) || TextUtils.equals("0", categoryType)) {
			setProgressShown(true);
			Map<String, String> param = new HashMap<String, String>();
			param.put("categoryId", categoryId);
			param.put("factoryCode", AppContext.getInstance().getZzsaleorg());
			param.put("customerId", AppContext.getInstance().getColaNum());
			param.put("pageNum", String.valueOf(page));
			param.put("pageSize", "20");
			Log.i("categoryId", "categoryId==》" + categoryId);
			RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsList.class).getCall(param).enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {
				@Override
				public void onApiSuccess(NewDsdGoodsListRespEntity response) {
					setProgressShown(false);
					tvNoData.setVisibility(View.GONE);
					if (response.code == 0) {
						if (page == 1) {
							productList.clear();
						}

						// Every product starts at amount "0" and then takes the quantity of the
						// order line with the same id, so the counters match the cart; for example
						// a line with id "A" and quantity 4 makes product "A" show "4".
						for (int i = 0; i < response.data.size(); i++) {
							//默认采购量为0
							response.data.get(i).amount = "0";
							if (details.size() > 0) {
								for (OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO beanDetails : details) {
									if (TextUtils.isEmpty(beanDetails.id)) {
										if (TextUtils.equals(response.data.get(i).id, beanDetails.id)) {
											//采购量
											response.data.get(i).amount = String.valueOf(beanDetails.quantity);
											break;
										}
									} else {
										if (TextUtils.equals(response.data.get(i).id, beanDetails.id)) {
											//采购量
											response.data.get(i).amount = String.valueOf(beanDetails.quantity);
											break;
										}
									}
								}
							}
						}

						// page 1 was cleared above, so this either replaces the list or appends
						// the next page.
						productList.addAll(response.data);
						if (productList.size() == 0) {
							tvNoData.setVisibility(View.VISIBLE);
							spAdapter.replaceData(productList);
							// When the first-page result is empty and BizUtil reports registration
							// step "0", a one-button tip dialog is shown on top of the no-data
							// text.
							if(TextUtils.equals("0", BizUtil.jugdeNewUserRegistStep(getActivity()))){
								UiUtils.showDialogSingleCallBack(getActivity(), getActivity().getString(R.string.plat_tip), "确定", null);
							}
						} else {
							initProductAdapter();
						}
					} else {
						UiUtils.showCrouton(getActivity(), response.message);
					}
				}

				@Override
				public void onApiOrHttpFailure(String message) {
					setProgressShown(false);
					UiUtils.showCrouton(DTC_OrderSuggestGoodsChooseActivity.this.mContext, message);
				}
			});
		} else if (TextUtils.equals("1", categoryType)) {
			setProgressShown(true);
			Map<String, String> param = new HashMap<String, String>();
			param.put("categoryType", categoryType);
			param.put("customerId", AppContext.getInstance().getColaNum());
			param.put("pageNum", String.valueOf(page));
			param.put("pageSize", "20");
			param.put("secondCategoryId", categoryIdSecond);
			param.put("thirdCategoryId", categoryId);
			Log.i("categoryId", "categoryId==》" + categoryIdSecond + "|" + categoryId);
			RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdGoodsListL3.class).getCall(param).enqueue(new MyCleanRetrfitCallback<NewDsdGoodsListRespEntity>(getActivity()) {
				@Override
				public void onApiSuccess(NewDsdGoodsListRespEntity response) {
					setProgressShown(false);
					tvNoData.setVisibility(View.GONE);
					if (response.code == 0) {
						if (page == 1) {
							productList.clear();
						}
						productList.addAll(response.data);
						if (productList.size() == 0) {
							tvNoData.setVisibility(View.VISIBLE);
							spAdapter.replaceData(productList);
						} else {
							initProductAdapter();
						}
					} else {
						UiUtils.showCrouton(getActivity(), response.message);
					}
				}

				@Override
				public void onApiOrHttpFailure(String message) {
					setProgressShown(false);
					UiUtils.showCrouton(DTC_OrderSuggestGoodsChooseActivity.this.mContext, message);
				}
			});
		}
	}

	private void initBrandAdapter() {
		// The adapter is created once and reused; later calls only notify it, while the listeners
		// below are set again on every call, replacing the previous ones.
		if (ppListView.getAdapter() == null) {
			ppAdapter = new BrandListAdapterDSD(getActivity(), proMenuList);
			ppListView.setAdapter(ppAdapter);
		} else {
			ppAdapter.notifyDataSetChanged();
		}
		ppListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				leftGroupClick(groupPosition);
				// Returning false lets ExpandableListView do its normal expand or collapse after
				// the selection logic runs.
				return false;
			}
		});
		ppListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A click on the same child position as last time is ignored, and so is a quick
				// second click; leftGroupClick resets lastChildPosition to 0, so after a group
				// switch child 0 counts as already chosen.
				if (lastChildPosition == childPosition) {
					return false;
				}
				if (UiUtils.isFastDoubleClick()) {
					return false;
				}
				lastChildPosition = childPosition;
				lastClickProsId = proMenuList.get(groupPosition).details.get(childPosition).id;
				ppAdapter.setSelectedChildPosition(childPosition);
				ppAdapter.notifyDataSetChanged();
				//重置点击状态
				for (int j = 0; proMenuList.get(groupPosition).details.get(childPosition).details != null && j < proMenuList.get(groupPosition).details.get(childPosition).details.size(); j++) {
					proMenuList.get(groupPosition).details.get(childPosition).details.get(j).isSelect = false;
				}
				// Choosing a child selects its first brand and takes brandId, categoryIdSecond and
				// cateType from it; a child with no brands keeps the previous values and shows
				// "无商品" with an empty list instead of requesting.
				if (proMenuList.get(groupPosition).details.size() > 0 && proMenuList.get(groupPosition).details.get(childPosition).details != null && proMenuList.get(groupPosition).details.get(childPosition).details.size() > 0) {
					proMenuList.get(groupPosition).details.get(childPosition).details.get(0).isSelect = true;
					brandId = proMenuList.get(groupPosition).details.get(childPosition).details.get(0).id;
					categoryIdSecond = proMenuList.get(groupPosition).details.get(childPosition).id;
					cateType = proMenuList.get(groupPosition).details.get(childPosition).categoryType;
				}
				initScreenList(proMenuList.get(groupPosition).details.get(childPosition).details != null ? proMenuList.get(groupPosition).details.get(childPosition).details : new ArrayList<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean>());
				if (proMenuList.get(groupPosition).details.get(childPosition).details == null || proMenuList.get(groupPosition).details.get(childPosition).details.size() == 0) {
					UiUtils.showCrouton(getActivity(), "无商品");
					tvNoData.setVisibility(View.VISIBLE);
					productList.clear();
					spAdapter.replaceData(productList);
				} else {
					page = 1;
					requestSpList(proMenuList.get(groupPosition).details.get(childPosition).details.get(0).id, proMenuList.get(groupPosition).details.get(childPosition).categoryType);
				}
				// Returning true consumes the click so the list does no default handling.
				return true;
			}
		});
		ProductAdapterDSD.OnNumClick onNumClick = new ProductAdapterDSD.OnNumClick() {
			@Override
			public void onClick(int position, String amount, NewDsdGoodsListRespEntity.DataBean productListEntity) {
				// The position is kept in a field because the dialog callback runs later and reads
				// plPosition to find the product.
				plPosition = position;
				UiUtils.showChangeProductNumDialog(getActivity(), amount, new ChangeNumListener() {
					@Override
					public void onRightClick(String amount, int position) {
						// Empty or below-1 quantities are rejected, so quantities written from the
						// dialog are at least 1.
						if (TextUtils.isEmpty(amount) || Integer.valueOf(amount) < 1) {
							UiUtils.showCrouton(getActivity(), "最少购买1件哦");
						} else {
							productList.get(plPosition).amount = amount;
							spAdapter.replaceData(productList);

							addLocalShopcart(productListEntity, amount, plPosition);
						}
					}

					@Override
					public void onLeftClick() {

					}
				});
			}
		};
		spAdapter.setOnNumClick(onNumClick);
		// Defaulting to the first group's id makes a later click on group 0 count as a repeat
		// click in leftGroupClick.
		if (TextUtils.isEmpty(lastGroupClickId))
			lastGroupClickId = proMenuList.get(0).id;
		// If the remembered group index no longer fits the reloaded menu, all selection state is
		// cleared and the tree is requested again instead of restoring.
		if (lastGroupPosition >= proMenuList.size()) {
			lastGroupClickId = "";
			lastClickProsId = "";
			brandId = "";
			categoryIdSecond = "";
			lastGroupPosition = 0;
			lastChildPosition = 0;
			requestBrandList();
			return;
		}
		ppAdapter.setSelectedGroupPosition(lastGroupPosition);
		ppAdapter.setSelectedChildPosition(lastChildPosition);
		ppListView.expandGroup(lastGroupPosition);

		// Restores the remembered child's brand row with its first brand marked selected; a group
		// without children gets an empty brand row.
		if (proMenuList.get(lastGroupPosition).details != null && proMenuList.get(lastGroupPosition).details.size() > 0) {
			//重置点击状态
			for (int j = 0; proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null && j < proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.size(); j++) {
				proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(j).isSelect = false;
			}
			if (proMenuList.get(lastGroupPosition).details.size() > 0 && proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null && proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.size() > 0) {
				proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details.get(0).isSelect = true;
			}
			initScreenList(proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details != null ? proMenuList.get(lastGroupPosition).details.get(lastChildPosition).details : new ArrayList<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean>());
		} else {
			initScreenList(new ArrayList<>());
		}
		// Expanding any group collapses the others, so at most one group stays open.
		ppListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int len = ppListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i < len; i++) {
					if (groupPosition != i) {
						ppListView.collapseGroup(i);
					}
				}
			}
		});

		// The first product load uses the first child of group 0 for categoryIdSecond and
		// cateType, and the brandId that initScreenAdapter left from the brand row built just
		// above.
		if (proMenuList.size() > 0 && proMenuList.get(0).details != null && proMenuList.get(0).details.size() > 0) {
			page = 1;
			cateType = proMenuList.get(0).details.get(0).categoryType;
			categoryIdSecond = proMenuList.get(0).details.get(0).id;
			requestSpList(brandId, proMenuList.get(0).details.get(0).categoryType);
		}

	}

	/**
	 * 本地购物车变更
	 */
	private void addLocalShopcart(NewDsdGoodsListRespEntity.DataBean productListEntity, String amount, int position){
		// Every order line with the same id is updated, since the loop does not stop at the first
		// match; with no match a new line is added from the product's fields, using invoicePrice
		// where updates copy actualPrice. Lines are never removed here, and callers always pass a
		// quantity of at least 1.
		productListEntity.amount = amount;

		boolean hasAdd = false;
		for (int i = 0; i < details.size(); i++) {
			if(TextUtils.equals(details.get(i).id, productListEntity.id)){
				details.get(i).quantity = Integer.parseInt(StringUtil.returnZeroIfBlank(productListEntity.amount));
				details.get(i).actualPrice = productListEntity.actualPrice;
				hasAdd = true;
			}
		}
		if(!hasAdd) {
			details.add(new OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO(Integer.parseInt(StringUtil.returnZeroIfBlank(productListEntity.amount)), productListEntity.skuId, productListEntity.id, productListEntity.skuName,
					productListEntity.invoicePrice, productListEntity.skuImage, productListEntity.isSpecialPrice));
		}
		shopcartListAdapter.notifyDataSetChanged();
		refreshTotalCount();
	}

	private void leftGroupClick(int groupPosition) {
		// A repeat click on the current group only re-applies the highlight and sends no request;
		// a switch selects child 0 and its first brand and loads page 1.
		if (TextUtils.equals(lastGroupClickId, proMenuList.get(groupPosition).id)) {
			// 点击同一个group，恢复上一次的选中状态
			lastGroupClickId = proMenuList.get(groupPosition).id;
			lastGroupPosition = groupPosition;
			ppAdapter.setSelectedGroupPosition(lastGroupPosition);
			ppAdapter.setSelectedChildPosition(lastChildPosition);
			ppAdapter.notifyDataSetChanged();
		} else {
			// 不同group，逻辑走一遍
			lastGroupPosition = groupPosition;
			lastChildPosition = 0;
			lastGroupClickId = proMenuList.get(groupPosition).id;
			ppAdapter.setSelectedGroupPosition(lastGroupPosition);
			ppAdapter.setSelectedChildPosition(0);
			ppAdapter.notifyDataSetChanged();
			if (proMenuList.get(lastGroupPosition).details != null && proMenuList.get(lastGroupPosition).details.size() > 0) {
				lastClickProsId = proMenuList.get(groupPosition).details.get(0).id;
				if (proMenuList.get(lastGroupPosition).details != null && proMenuList.get(lastGroupPosition).details.size() > 0
						&& proMenuList.get(lastGroupPosition).details.get(0).details != null && proMenuList.get(lastGroupPosition).details.get(0).details.size() > 0) {
					brandId = proMenuList.get(lastGroupPosition).details.get(0).details.get(0).id;
					categoryIdSecond = proMenuList.get(lastGroupPosition).details.get(0).id;
					cateType = proMenuList.get(lastGroupPosition).details.get(0).categoryType;
				} else {
					lastClickProsId = "";
					brandId = "";
					categoryIdSecond = "";
				}
				page = 1;
				// The request uses brandId as set just above, before initScreenList runs; when
				// child 0 has no brands, brandId is "".
				requestSpList(brandId, proMenuList.get(lastGroupPosition).details.get(0).categoryType);
			} else {
				lastClickProsId = "";
				brandId = "";
				categoryIdSecond = "";
			}
			if (proMenuList.get(lastGroupPosition).details != null && proMenuList.get(lastGroupPosition).details.size() > 0) {
				//重置点击状态
				if (proMenuList.get(lastGroupPosition).details.get(0).details != null) {
					for (int j = 0; j < proMenuList.get(lastGroupPosition).details.get(0).details.size(); j++) {
						proMenuList.get(lastGroupPosition).details.get(0).details.get(j).isSelect = false;
					}
					if (proMenuList.get(lastGroupPosition).details.size() > 0 && proMenuList.get(lastGroupPosition).details.get(0).details.size() > 0) {
						proMenuList.get(lastGroupPosition).details.get(0).details.get(0).isSelect = true;
					}
					// Rebuilding the brand row makes initScreenAdapter set brandId again, to the
					// brand just marked selected.
					initScreenList(proMenuList.get(groupPosition).details.get(0).details);
				} else {
					initScreenList(new ArrayList<>());
				}
			} else {
				initScreenList(new ArrayList<>());
			}
		}
	}

	private void initProductAdapter() {
		if (productList != null && productList.size() > 0) {
			tvNoData.setVisibility(View.GONE);
		} else {
			tvNoData.setVisibility(View.VISIBLE);
		}
		// Listeners are set again each time the list is shown, replacing the previous ones.
		spAdapter.replaceData(productList);
		spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				NewDsdGoodsListRespEntity.DataBean dto = (NewDsdGoodsListRespEntity.DataBean) adapter.getData().get(position);
			}
		});
		spAdapter.setOnGoodActionListenter(new ProductAdapterDSD.OnGoodActionListener() {
			@Override
			public void onGoodPlus(int position) {
				// A blank amount counts as 0, so "" becomes "1" and "3" becomes "4"; the new value
				// goes to the list and then to the order lines.
				String nowNum = String.valueOf(Integer.parseInt((TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount)) + 1);
				productList.get(position).amount = nowNum;
				spAdapter.replaceData(productList);

				addLocalShopcart(productList.get(position), nowNum, position);
			}

			@Override
			public void onGoodMinus(int position) {
				// Blank or 1 is refused with a tip, so "3" becomes "2" but "1" stays, and
				// quantities from this screen never drop below 1.
				if (TextUtils.isEmpty(productList.get(position).amount) || Integer.valueOf(productList.get(position).amount) <= 1) {
					UiUtils.showCrouton(getActivity(), "最少购买1件哦");
				} else {
					String nowNum = String.valueOf(Integer.parseInt((TextUtils.isEmpty(productList.get(position).amount) ? "0" : productList.get(position).amount)) - 1);
					productList.get(position).amount = nowNum;
					spAdapter.replaceData(productList);

					addLocalShopcart(productList.get(position), nowNum, position);
				}
			}
		});
	}

	private void requestAddCart(boolean isShowProgress, NewDsdGoodsListRespEntity.DataBean dataBean, String targetNum, int pos) {
		setProgressShown(isShowProgress);
		// Goods with goodsSource "1" go through changeCartDSDL3 with a new bean whose skuId is the
		// goods id; all other goods pass the original bean to changeCartDSD.
		if (TextUtils.equals("1", dataBean.goodsSource)) {
			NewDsdGoodsListRespEntity.DataBean changeDataBean = new NewDsdGoodsListRespEntity.DataBean();
			changeDataBean.skuId = dataBean.id;
			changeDataBean.skuName = dataBean.skuName;
			changeDataBean.skuImage = dataBean.skuImage;
			BizUtil.changeCartDSDL3(getActivity(), changeDataBean, targetNum, new BizUtil.DsdShopcartAddCallback() {
				@Override
				public void onAddSuccess() {
					setProgressShown(false);
					// The amount changes only after the cart call succeeds, and then
					// "event_refresh_count" is broadcast; on failure only the progress indicator
					// is hidden.
					productList.get(pos).amount = targetNum;
					spAdapter.notifyDataSetChanged();
					EventBus.getDefault().post("event_refresh_count");
				}

				@Override
				public void onAddFail() {
					setProgressShown(false);
				}
			});
		} else {
			BizUtil.changeCartDSD(getActivity(), dataBean, targetNum, new BizUtil.DsdShopcartAddCallback() {
				@Override
				public void onAddSuccess() {
					setProgressShown(false);
					productList.get(pos).amount = targetNum;
					spAdapter.notifyDataSetChanged();
					EventBus.getDefault().post("event_refresh_count");
				}

				@Override
				public void onAddFail() {
					setProgressShown(false);
				}
			});
		}
	}

	private void initScreenList(List<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean> data) {
		// screenList keeps the same instance because screenMenuAdapter and the click handlers read
		// it.
		if (screenList.size() > 0) screenList.clear();
		screenList.addAll(data);
		// The layout toggle is offered only for 3 or more brands, matching the guard in ViewClick.
		if (screenList.size() < 3) {
			change_rv_style_btn.setVisibility(View.GONE);
		} else {
			change_rv_style_btn.setVisibility(View.VISIBLE);
		}
		spListView.setVisibility(View.VISIBLE);
		// Any grid mode left from earlier is reset to the horizontal strip each time the brand row
		// is rebuilt.
		screenRv.setLayoutManager(linearLayoutManager);
		isCrosswise = true;
		tv_bg.setVisibility(View.GONE);
		screenRv.setAdapter(screenMenuAdapter);
		initScreenAdapter();
	}

	/**
	 * brandId is set to the selected brand, or the first brand when none is selected, every time
	 * this runs, including when only the layout is toggled.
	 */
	private void initScreenAdapter() {
		screenMenuAdapter.replaceData(screenList);
		screenMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (UiUtils.isFastDoubleClick()) {
					return;
				}
				for (int k = 0; k < screenList.size(); k++) {
					// Other brands are cleared by comparing ids, so entries sharing the clicked id
					// stay selected; the click then reloads page 1 with the current cateType.
					if (!TextUtils.equals(screenList.get(k).id, screenList.get(position).id)) {
						screenList.get(k).isSelect = false;
					}
				}
				screenList.get(position).isSelect = true;
				brandId = screenList.get(position).id;
				screenMenuAdapter.notifyDataSetChanged();
				page = 1;
				requestSpList(brandId, cateType);
			}
		});
		if (screenList.size() > 0) {
			brandId = screenList.get(0).id;
		}
		for (int i = 0; i < screenList.size(); i++) {
			if (screenList.get(i).isSelect) {
				brandId = screenList.get(i).id;
				// Scrolls the row to the first selected brand so it is visible; with none
				// selected, brandId stays at the first brand from above.
				screenRv.scrollToPosition(i);
				return;
			}
		}
	}

	/**
	 * Lists the order lines as name and box count; it holds the activity's details list itself, so
	 * edits made there appear after notifyDataSetChanged.
	 */
	private class ShopCartListAdapter extends BaseAdapter {

		private List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> shopcartGoodsList;
		private final LayoutInflater mInflater;
		private Activity activity;

		public ShopCartListAdapter(Activity activity,
								   List<OrderGoodsDetailSuggestRespEntity.DataBean.RecommendOrderSkuVoListDTO> shopcartGoodsList) {
			this.activity = activity;
			this.shopcartGoodsList = shopcartGoodsList;
			this.mInflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return shopcartGoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the entry; getView reads entries straight from
			// shopcartGoodsList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when there is no recycled view; a recycled view brings its
			// ViewHolder through the tag.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.item_order_suggest_shopcart_list_layout, parent, false);
				holder = new ViewHolder();
				holder.tvName = convertView.findViewById(R.id.tv_good_name);
				holder.tvCount = convertView.findViewById(R.id.tv_good_count);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(shopcartGoodsList.get(position).skuName);
			holder.tvCount.setText(shopcartGoodsList.get(position).quantity + "箱");

			return convertView;
		}

		public class ViewHolder {
			TextView tvName;
			TextView tvCount;
		}
	}
}

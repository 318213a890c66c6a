/*
 * Shows one suggested order as two lists, marketing goods and ordinary goods, and lets the user
 * check items, change quantities and go on to checkout. Every edit goes through
 * getEditOrderMessageListData, and a successful edit reloads the whole order through
 * getOrderMessageListData. initDate then refills the shared lists, stores adviceOrderId, rebuilds
 * both adapters with their listeners and recounts checked items for the submit button. Pressing
 * submit calls getAddressRequest, which either shows the returned stock message or starts
 * OrderMessageSubmitActivity with both lists as JSON. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy, so a posted REFRESH string reloads the screen while it
 * lives.
 */
package com.veltanex.leyou_shop.feas.yrt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.OrderMessageActivityGoodsAdapter;
import com.veltanex.leyou_shop.feas.adapter.OrderMessageGoodsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageSuccessEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The views are filled by ButterKnife in onCreate, and the lists and adapters are public fields
 * that initDate replaces or refills on every load.
 */
public class OrderMessageActivity extends BaseHttpActivity implements View.OnClickListener {
    @BindView(R.id.activity_order_message_activity_goods_list)
    ListView lvActivityGoodsList;
    @BindView(R.id.activity_order_message_goods_list)
    ListView lvGoodsList;
    @BindView(R.id.activity_order_message_price)
    TextView tvPrice;
    @BindView(R.id.activity_order_message_submit)
    TextView tvSubmit;
    @BindView(R.id.activity_order_message_data)
    LinearLayout llData;
    @BindView(R.id.activity_order_message_nodata)
    TextView tvNoData;

    /**
     * Posting exactly this string on the default EventBus makes onEvent reload the order.
     */
    public static final String REFRESH = "REFRESH";

    /**
     * This stays null until the first load succeeds, and every edit and the submit request send
     * whatever it holds at that moment.
     */
    private String adviceOrderId; //建议订单ID
    /**
     * The same two list objects are cleared and refilled on each load, and checkedCount, the
     * adapters and the submit intent all read them.
     */
    public List<OrderMessageEntity.ActivityGoodsBean> activityGoodsBeanList = new ArrayList<>();  //营销商品
    public List<OrderMessageEntity.GoodsBean> goodsBeanList = new ArrayList<>();  //普通商品
    public OrderMessageActivityGoodsAdapter activityGoodsAdapter; //营销商品适配器
    public OrderMessageGoodsAdapter goodsAdapter;  //普通商品适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_message);

        // Binding has to come before initView, which sets a listener on tvSubmit and would find it
        // null otherwise.
        ButterKnife.bind(this);
        // This is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setActionBarTitle("建议订单详情");

        initView();
        getOrderMessageListData();
    }

    /**
     * EventBus刷新页面消息
     * @param refreshSetting
     */
    @Subscribe
    public void onEvent(String refreshSetting) {
        // Any String posted on the default bus arrives here, but only REFRESH reloads, and
        // TextUtils.equals also handles a null event.
        if (TextUtils.equals(refreshSetting, REFRESH)) {
            getOrderMessageListData();
        }
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();

        // The dialog is shown only when both lists are non-empty, so if either list is empty,
        // pressing back shows nothing.
        if (activityGoodsBeanList != null && activityGoodsBeanList.size() > 0
                && goodsBeanList != null && goodsBeanList.size() > 0) {
            UiUtils.showDialogTwoBtnCallBack(getActivity(), "温馨提示", "您确定要删除这" + checkedCount() + "种商品吗？",
                    "再想想", "删除", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void leftClickListener() {
                        }

                        @Override
                        public void rightClickListener() {
                        }
                    });
        }
    }

    private void initView() {
        tvSubmit.setOnClickListener(this);
    }

    /**
     * @param operationType 1：修改商品数量、2/3：切换商品勾选状态
     * @param goodsId 商品ID
     * @param amount 商品数量
     */
    private void getEditOrderMessageListData(String operationType, String adviceOrderId,
                                    List<String> platCouponId, String goodsId, String amount) {
        // The operation codes follow the comment above: "1" sends the new quantity in amount,
        // while "2" and "3" send an empty amount.
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("operationType", operationType);
        params.put("adviceOrderId", adviceOrderId);
        params.put("adviceOrderGoodsId", goodsId);
        params.put("amount", amount);

        // The response body is not read, because a successful edit reloads the full order, so the
        // screen shows what the server now holds and not a local guess.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiEditOrderMessage.class).getCall(params)
                .enqueue(new MyRetrfitCallback<OrderMessageEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderMessageEntity data) {
                setProgressShown(false);
                getOrderMessageListData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void getOrderMessageListData() {
        setProgressShown(true);

        // The request carries no parameters, so not even adviceOrderId is sent to choose the
        // order.
        HashMap<String, String> params = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiOrderMessage.class).getCall(params)
                .enqueue(new MyRetrfitCallback<OrderMessageEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderMessageEntity data) {
                setProgressShown(false);
                // Each successful load, including the reload after each edit, posts this string.
                // It differs from REFRESH, so onEvent here ignores it and no reload loop starts.
                EventBus.getDefault().post("YdOrderSuggestListActivity_REFRESH");

                // A null response or a null data.data is shown as the empty view, just like a
                // failure.
                if (data != null && data.data != null) {
                    llData.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);

                    initDate(data);
                } else {
                    llData.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure the data area is hidden, so old content is not shown next to the
                // error message.
                llData.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initDate(OrderMessageEntity data) {
        // The id is refreshed from every load so that later edits and the submit request use the
        // current order.
        adviceOrderId = data.data.adviceOrderId;

        tvPrice.setText("￥" + data.data.orderPrice);

        // The lists are cleared before they are filled, so a reload replaces the items instead of
        // appending duplicates.
        if (activityGoodsBeanList != null) activityGoodsBeanList.clear();
        if (data.data.activity != null && data.data.activity.size() > 0) activityGoodsBeanList.addAll(data.data.activity);

        if (goodsBeanList != null) goodsBeanList.clear();
        if (data.data.goods != null && data.data.goods.size() > 0) goodsBeanList.addAll(data.data.goods);

        //统计已勾选的商品数量
        int num = checkedCount();

        // Example: two marketing items with deleteFlag "0" and one ordinary item with "1" give num
        // 2, so the button is enabled and red and shows the count 2, while num 0 disables it and
        // turns it gray.
        if (num > 0) {
            tvSubmit.setText("结算(" + num + ")");
            tvSubmit.setEnabled(true);
            tvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_red));
        } else {
            tvSubmit.setText("结算");
            tvSubmit.setEnabled(false);
            tvSubmit.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_gray));
        }

        // New adapters are built on every load and the listeners are attached again, so each
        // listener closes over the current lists.
        activityGoodsAdapter = new OrderMessageActivityGoodsAdapter(getActivity(),
                R.layout.list_item_order_message_activity_goods, activityGoodsBeanList, true);
        lvActivityGoodsList.setAdapter(activityGoodsAdapter);
        OrderMessageActivityGoodsAdapter.OrderMessageActivityGoodsAdapterListener activityGoodsAdapterListener
                = new OrderMessageActivityGoodsAdapter.OrderMessageActivityGoodsAdapterListener() {
            @Override
            public void selectedOnClick(final int position) {
                // A deleteFlag of "0" means checked, matching checkedCount, so clicking a checked
                // item sends operation "2" and any other value sends "3".
                if (TextUtils.equals("0", activityGoodsBeanList.get(position).deleteFlag)) {
                    getEditOrderMessageListData("2", adviceOrderId,
                            null, activityGoodsBeanList.get(position).adviceOrderGoodsId, "");
                } else {
                    getEditOrderMessageListData("3", adviceOrderId,
                            null, activityGoodsBeanList.get(position).adviceOrderGoodsId, "");
                }
            }

            @Override
            public void plusOnClick(int position) {
                // An empty buyCount is read as 0.
                int num = Integer.parseInt(TextUtils.isEmpty(activityGoodsBeanList.get(position).buyCount)
                            ? "0" : activityGoodsBeanList.get(position).buyCount);

                // The upper limit is 999. For example, 998 sends "999", and at 999 the click does
                // nothing.
                if (num < 999) {
                    num++;
                    getEditOrderMessageListData("1", adviceOrderId,
                            null, activityGoodsBeanList.get(position).adviceOrderGoodsId, num + "");
                }
            }

            @Override
            public void minusOnClick(int position) {
                int num = Integer.parseInt(TextUtils.isEmpty(activityGoodsBeanList.get(position).buyCount)
                            ? "0" : activityGoodsBeanList.get(position).buyCount);

                // Marketing goods cannot go below 1. For example, 2 sends "1", and at 1 the click
                // is ignored without a message.
                if (num > 1) {
                    num--;
                    getEditOrderMessageListData("1", adviceOrderId,
                            null, activityGoodsBeanList.get(position).adviceOrderGoodsId, num + "");
                }
            }

            @Override
            public void numOnClick(final int position) {
                UiUtils.showChangeProductNumDialog(getActivity(), activityGoodsBeanList.get(position).buyCount,
                        new ChangeNumListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick(String num, int type) {
                                // A dialog value below 1 is rejected with a message, and any other
                                // value is sent exactly as it was entered.
                                if (Integer.parseInt(num) < 1) {
                                    UiUtils.showCrouton(getActivity(), "最少购买1套哦");
                                    return;
                                }

                                getEditOrderMessageListData("1", adviceOrderId,
                                        null, activityGoodsBeanList.get(position).adviceOrderGoodsId, num);
                            }
                        });
            }
        };
        activityGoodsAdapter.setOrderMessageActivityGoodsAdapterListener(activityGoodsAdapterListener);

        goodsAdapter = new OrderMessageGoodsAdapter(getActivity(), R.layout.list_item_order_message_goods, goodsBeanList, true);
        lvGoodsList.setAdapter(goodsAdapter);
        OrderMessageGoodsAdapter.OrderMessageGoodsAdapterLinstener goodsAdapterLinstener
                = new OrderMessageGoodsAdapter.OrderMessageGoodsAdapterLinstener() {
            @Override
            public void selectedOnClick(int position) {
                if (TextUtils.equals("0", goodsBeanList.get(position).deleteFlag)) {
                    getEditOrderMessageListData("2", adviceOrderId,
                            null, goodsBeanList.get(position).adviceOrderGoodsId, "");
                } else {
                    getEditOrderMessageListData("3", adviceOrderId,
                            null, goodsBeanList.get(position).adviceOrderGoodsId, "");
                }
            }

            @Override
            public void plusOnClick(int position) {
                // Ordinary goods keep their quantity in num, while marketing goods use buyCount,
                // and both use the same 999 cap.
                int num = Integer.parseInt(TextUtils.isEmpty(goodsBeanList.get(position).num)
                            ? "0" : goodsBeanList.get(position).num);

                if (num < 999) {
                    num++;
                    getEditOrderMessageListData("1", adviceOrderId,
                            null, goodsBeanList.get(position).adviceOrderGoodsId, num + "");
                }
            }

            @Override
            public void minusOnClick(int position) {
                int num = Integer.parseInt(TextUtils.isEmpty(goodsBeanList.get(position).num)
                        ? "0" : goodsBeanList.get(position).num);
                // An empty minNum counts as 0. For example, with num 5 and minNum 5 the user sees
                // the minimum message, and with num 6 the request sends "5".
                int minNum = Integer.parseInt(!TextUtils.isEmpty(goodsBeanList.get(position).minNum)
                        ? goodsBeanList.get(position).minNum : "0");

                if (num > minNum) {
                    num--;
                    getEditOrderMessageListData("1", adviceOrderId,
                            null, goodsBeanList.get(position).adviceOrderGoodsId, num + "");
                } else {
                    UiUtils.showCrouton(getActivity(), "最少购买" + minNum + "件哦");
                }
            }

            @Override
            public void numOnClick(final int position) {
                UiUtils.showChangeProductNumDialog(getActivity(), goodsBeanList.get(position).num,
                        new ChangeNumListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick(String num, int type) {
                                // The typed value is checked against minNum, and a value equal to
                                // minNum is accepted.
                                int minNum = Integer.parseInt(TextUtils.isEmpty(goodsBeanList.get(position).minNum)
                                        ? "0" : goodsBeanList.get(position).minNum);
                                if (Integer.parseInt(num) < minNum) {
                                    UiUtils.showCrouton(getActivity(), "最少购买" + minNum + "件哦");
                                    return;
                                }

                                getEditOrderMessageListData("1", adviceOrderId,
                                        null, goodsBeanList.get(position).adviceOrderGoodsId, num);
                            }
                        });
            }
        };
        goodsAdapter.setOrderMessageGoodsAdapterListener(goodsAdapterLinstener);

    }

    /**
     * This checks the order before checkout using only adviceOrderId, and the result decides
     * whether the submit screen opens.
     */
    private void getAddressRequest() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("adviceOrderId", adviceOrderId);
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiOrderMessageSuccess.class).getCall(params)
                .enqueue(new MyRetrfitCallback<OrderMessageSuccessEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OrderMessageSuccessEntity data) {
                setProgressShown(false);

                // With a null response only the progress indicator is hidden, and nothing else
                // happens.
                if (data == null || data.data == null) return;

                // A non-empty stockMsg stops checkout and shows that message in a dialog.
                if (!TextUtils.isEmpty(data.data.stockMsg)) {
                    UiUtils.orderFaileDialog(getActivity(), data.data.stockMsg);
                } else {
                    Intent intent = new Intent(getActivity(), OrderMessageSubmitActivity.class);
                    // Both whole lists are serialized as they stood after the last load, including
                    // unchecked items.
                    intent.putExtra("activityGoods", new Gson().toJson(activityGoodsBeanList));
                    intent.putExtra("goods", new Gson().toJson(goodsBeanList));
                    intent.putExtra("adviceOrderId", adviceOrderId);
                    intent.putExtra("name", data.data.linkMan);
                    intent.putExtra("phone", data.data.mobile);
                    intent.putExtra("address", data.data.address);
                    intent.putExtra("DJQ", data.data.platVoucherNames);
                    intent.putExtra("price", data.data.orderTotalPrice);
                    intent.putExtra("platCouponIds", data.data.platCouponIds);

                    UiUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tvSubmit is the only view with this listener attached, set in initView.
        switch (v.getId()) {
            case R.id.activity_order_message_submit:
                getAddressRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only items whose deleteFlag is exactly "0" are counted, across both lists. For example,
     * flags "0", null, "0" and "1" give 2.
     */
    private int checkedCount() {
        int num = 0;
        for (int i = 0 ; i < activityGoodsBeanList.size() ; i ++) {
            if (TextUtils.equals("0", activityGoodsBeanList.get(i).deleteFlag)) {
                num ++;
            }
        }

        for (int i = 0 ; i < goodsBeanList.size() ; i ++) {
            if (TextUtils.equals("0", goodsBeanList.get(i).deleteFlag)) {
                num ++;
            }
        }
        return num;
    }
}

/*
 * Shows one cashier order fetched from the server, lists its goods, and lets the user refund
 * either the whole order or a single item. onCreate reads the order number from the launching
 * intent, wires the views and listeners, then calls requestDetailData. That request fills the
 * header fields, the shared goodsList and mData. Both refund paths ask for confirmation and then
 * go through requestDrawBack, which needs mData from a completed detail load; on success it
 * reloads the detail and posts a refresh event. The inner adapter renders goodsList and reports
 * row refund taps back through OnRefoundClickListener.
 */
package com.veltanex.leyou_shop.feas.activity.cashier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CashierOrderListDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class CashierOrderDetailActivity extends BaseHttpActivity {


    /**
     * Order number passed by the launcher under the "orderNo" extra; it forms the last segment of
     * the detail URL.
     */
    private String orderNo;
    /**
     * Single list instance shared with the adapter; it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current goods.
     */
    private List<CashierOrderListDetailRespEntity.DataBean.GoodsBean> goodsList = new ArrayList<>();
    private CashierOrderDetailGoodsListAdapter adapter;
    private ListView lvGoodsOrder;

    private TextView tvGoodsAllCount;
    private TextView tvOrderMoney;
    private TextView tvGoodMoney;
    private TextView tvActalMoney;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvOrderStatus;

    /**
     * Last loaded order that came back with data; it stays null until then, and requestDrawBack
     * reads its order number as the main order number.
     */
    private CashierOrderListDetailRespEntity.DataBean mData;

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_order_detail);
        setActionBarTitle("订单详情");
        setActionBarRightTextLarger("去收银", R.color.pay_settings_color_textcolor_blue);
        orderNo = getIntent().getStringExtra("orderNo");

        tvGoodsAllCount = (TextView) findViewById(R.id.tv_goods_all_count);
        tvOrderMoney = (TextView) findViewById(R.id.tv_order_money);
        lvGoodsOrder = (ListView) findViewById(R.id.lv_goods_order);
        tvGoodMoney = (TextView) findViewById(R.id.tv_good_mnoney);
        tvActalMoney = (TextView) findViewById(R.id.tv_actual_mnoney);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        // The adapter receives this same goodsList reference, so clear/addAll plus
        // notifyDataSetChanged is how rows get updated later.
        adapter = new CashierOrderDetailGoodsListAdapter(getActivity(), goodsList);
        lvGoodsOrder.setAdapter(adapter);
        // Opens the cashier log screen; no order data is passed along with the intent.
        findViewById(R.id.rl_go_to_cashier_log).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Intent intent = new Intent(getActivity(), CashierLogActivity.class);
                startActivity(intent);
            }
        });
        // Whole-order refund: only the confirm button of the dialog sends a request, and cancel
        // does nothing.
        findViewById(R.id.tv_whole_order_money_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UiUtils.showDialogTwoBtnCallBack(CashierOrderDetailActivity.this.getActivity(), "提示",
                    "确认退款吗？",
                    "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback()
                    {
                        @Override
                        public void rightClickListener()
                        {
                            requestDrawBack("2", null);   //整单退款2,单个商品退款1
                        }


                        @Override
                        public void leftClickListener()
                        {

                        }
                    }
                );
            }
        });
        // Row refund taps arrive here with the tapped goods entry, which the confirm callback
        // captures so it refunds that exact item.
        adapter.setOnRefoundClickListener(new OnRefoundClickListener()
        {
            @Override
            public void onRefound(final CashierOrderListDetailRespEntity.DataBean.GoodsBean goodsBean)
            {

                UiUtils.showDialogTwoBtnCallBack(CashierOrderDetailActivity.this.getActivity(), "提示",
                    "确认退款吗？",
                    "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback()
                    {
                        @Override
                        public void rightClickListener()
                        {

                            requestDrawBack("1", goodsBean);   //整单退款2,单个商品退款1
                        }


                        @Override
                        public void leftClickListener()
                        {

                        }
                    }
                );
            }
        });

        // Loads the order last, after the views, adapter and listeners exist, so the response can
        // fill them directly.
        requestDetailData();
    }

    @Override
    protected void actionBarGoPressed()
    {
        // Runs the base action first, then opens the barcode swipe cashier screen.
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), CashierCheckBarcodeSwipeActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the order detail and redraws the whole screen from it; onCreate calls it once, and
     * it runs again after every successful refund.
     */
    private void requestDetailData()
    {
        setProgressShown(true);

        // The path ends with the customer number and then the order number, e.g.
        // .../order/detail/C1/N9 for customer C1 and order N9.
        String url = Protocol.generateUrl("/api/cola/app/pay/jzb/check-out/order/detail")
            + "/" + AppContext.getInstance().getColaNum() + "/" + orderNo;

        Call<CashierOrderListDetailRespEntity> requestCall =
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCashierOrderListDetail.class).getCall(url);

        requestCall.enqueue(new MyRetrfitCallback<CashierOrderListDetailRespEntity>(this)
        {
            @Override
            public void onApiSuccess(final CashierOrderListDetailRespEntity data)
            {
                setProgressShown(false);
                // A response without data is reported and ignored, leaving mData and the list as
                // they were.
                if (data.data == null)
                {
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                }

                mData = data.data;
                // The count is the number of goods entries, not the summed quantity; e.g. two
                // entries with quantity 3 each show 2. goods must be non-null here.
                tvGoodsAllCount.setText("选择商品（" + data.data.goods.size() + "）");
                tvGoodMoney.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.totalAmount));
                // Order amount and goods amount both show totalAmount; only the actual amount uses
                // receiveAmount.
                tvOrderMoney.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.totalAmount));
                tvActalMoney.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.receiveAmount));
                tvOrderNo.setText("订单编号：" + data.data.orderNo);
                tvOrderTime.setText("时间：" + data.data.finishTime);

                // 1:支付状态 0-待付款，1-已完成，2-已取消，3-已退款，
                if (TextUtils.isEmpty(data.data.status))
                {
                    tvOrderStatus.setText("状态：");
                }
                else
                {
                    // Only status "1" shows the whole-order refund button; a value outside "0"–"3"
                    // leaves its visibility as it was before.
                    switch (data.data.status)
                    {
                        case "0":
                            tvOrderStatus.setText("状态：待支付");
                            findViewById(R.id.tv_whole_order_money_back).setVisibility(View.INVISIBLE);
                            break;
                        case "1":
                            tvOrderStatus.setText("状态：已完成");
                            findViewById(R.id.tv_whole_order_money_back).setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            tvOrderStatus.setText("状态：已取消");
                            findViewById(R.id.tv_whole_order_money_back).setVisibility(View.INVISIBLE);
                            break;
                        case "3":
                            tvOrderStatus.setText("状态：已退款");
                            findViewById(R.id.tv_whole_order_money_back).setVisibility(View.INVISIBLE);
                            break;
                    }
                }
                // Refilled in place rather than reassigned, since the adapter holds this same
                // list.
                goodsList.clear();
                goodsList.addAll(data.data.goods);
                adapter.notifyDataSetChanged();
                // 判断是否有商品单独退款了
                boolean isSelefRefund = false;
                // Stops at the first entry with status "3"; with no goods the flag stays false.
                for (int i = 0; i < goodsList.size(); i++)
                {
                    if (TextUtils.equals("3",goodsList.get(i).status))
                    {
                        isSelefRefund = true;
                        break;
                    }
                }
                if (isSelefRefund)
                {
                    // GONE overrides whatever the status switch chose. For example, a completed
                    // order whose items have statuses "1" and "3" loses the whole-order refund
                    // button.
                    findViewById(R.id.tv_whole_order_money_back).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(final String errorMessage)
            {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
                // A failed load shows the message and then closes the screen instead of leaving it
                // empty.
                finish();
            }
        });
    }


    /**
     * Sends a refund for the loaded order. Type "2" ignores goodsBean, which may then be null,
     * while type "1" needs it for the sub-order number. mData must already be set.
     */
    private void requestDrawBack(String type, CashierOrderListDetailRespEntity.DataBean.GoodsBean goodsBean)
    {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("mainOrderNo", mData.orderNo);
        if (TextUtils.equals("1", type))
            params.put("subOrderNo", goodsBean.orderNo);
        params.put("type", type);

        Call<BaseEntity> requestCall =
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCashierB_Swipe_C_Refound.class).getCall(params);

        requestCall.enqueue(new MyRetrfitCallback<BaseEntity>(this)
        {
            @Override
            public void onApiSuccess(final BaseEntity data)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "退款成功");
                // Reloading refreshes the statuses and button visibility; the posted string lets
                // any subscriber on the default EventBus react to the refund.
                requestDetailData();
                EventBus.getDefault().post("CashierOrderActivity_REFRESH");
            }

            @Override
            public void onApiOrHttpFailure(final String errorMessage)
            {
                setProgressShown(false);
                // On failure the screen stays open with its current data, unlike a failed detail
                // load.
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }


    /**
     * Renders goods rows from the list passed in, recycling row views through ViewHolder tags.
     */
    private class CashierOrderDetailGoodsListAdapter extends BaseAdapter
    {


        private Activity activity;
        private List<CashierOrderListDetailRespEntity.DataBean.GoodsBean> goodsList;
        private final LayoutInflater          mInflater;
        private OnRefoundClickListener refoundListener;

        public CashierOrderDetailGoodsListAdapter(final Activity activity,
            final List<CashierOrderListDetailRespEntity.DataBean.GoodsBean> goodsList)
        {
            this.activity = activity;
            this.goodsList = goodsList;
            this.mInflater = LayoutInflater.from(activity);
        }

        public void setOnRefoundClickListener(OnRefoundClickListener refoundListener)
        {
            this.refoundListener = refoundListener;
        }

        @SuppressWarnings("HardCodedStringLiteral")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if (null == convertView)
            {
                // Inflating with the parent but attachToRoot false gives the row the ListView's
                // layout params and leaves attaching it to the ListView.
                convertView = mInflater.inflate(R.layout.item_cashier_order_goods_list, parent, false);
                holder = new ViewHolder();

                holder.ivCashierOrderGoodPic = (ImageView) convertView.findViewById(R.id.iv_cashier_order_good_pic);
                holder.tvGoodDrawback = (TextView) convertView.findViewById(R.id.tv_good_drawback);
                holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_cashier_order_good_name);
                holder.tvGoodCount = (TextView) convertView.findViewById(R.id.tv_cashier_order_good_count);
                holder.tvGoodMoney = (TextView) convertView.findViewById(R.id.tv_cashier_order_good_money);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final CashierOrderListDetailRespEntity.DataBean.GoodsBean item = goodsList.get(position);

            PicassoUtils.loadImg(item.goodsImage, holder.ivCashierOrderGoodPic);
            holder.tvGoodName.setText("商品编号：" + item.goodsBarCode);
            holder.tvGoodCount.setText("数量：x" + item.quantity);
            // Html.fromHtml colours only the formatted amount red and leaves the label in the
            // default colour.
            Spanned mney = Html.fromHtml("金额：<font color=#ff0000>" + PriceTool.format(item.totalAmount) + "</font>");
            holder.tvGoodMoney.setText(mney);
            // Resetting to INVISIBLE first clears state left over from a recycled row.
            holder.tvGoodDrawback.setVisibility(View.INVISIBLE);
            // Only status "1" gets a visible refund button; INVISIBLE keeps the button's space in
            // the row layout, unlike GONE.
            switch (item.status)
            {
                case "1":
                    //显示退款按钮
                    holder.tvGoodDrawback.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    //不显示退款按钮
                    holder.tvGoodDrawback.setVisibility(View.INVISIBLE);
                    break;
                default:
                    //不显示退款按钮
                    holder.tvGoodDrawback.setVisibility(View.INVISIBLE);
                    break;
            }


            // The listener is set again on every bind so a recycled row refunds its current item,
            // not the one it showed before.
            holder.tvGoodDrawback.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (refoundListener != null)
                    {
                        refoundListener.onRefound(item);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount()
        {
            // An absent list counts as zero rows, so the ListView shows empty.
            return goodsList == null ? 0 : goodsList.size();
        }

        @Override
        public Object getItem(final int position)
        {
            // Returns the position index rather than the goods entry.
            return position;
        }


        @Override
        public long getItemId(final int position)
        {
            return position;
        }

        /**
         * Caches the row's child views on its tag so findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder
        {
            private ImageView ivCashierOrderGoodPic;
            private TextView tvGoodDrawback;
            private TextView tvGoodName;
            private TextView tvGoodCount;
            private TextView tvGoodMoney;
        }
    }

    /**
     * Callback from a row's refund button to the activity, carrying that row's goods entry.
     */
    public interface OnRefoundClickListener
    {

        public void onRefound(final CashierOrderListDetailRespEntity.DataBean.GoodsBean goodsBean);

    }
}

/*
 * Shows a list of orders in a RecyclerView, using one of two row layouts chosen per order by its
 * orderSource. Platform rows show or hide their cancel, pay and confirm buttons from flags on the
 * order and report taps to an OrderListAdapterDTC.OnItemActionListener. The other rows switch on a
 * status code to decide which buttons, labels and colours appear, and report taps to
 * ItemClickListener. For one status a CountDownTimer counts down to a payment deadline. Timers are
 * kept in countDownMap, keyed by the hash code of the row's end-time view, so rebinding a recycled
 * row cancels its old timer first. Whole-row taps go to OnItemClickListener, and cancelAllTimers
 * and cancelTimersByPosition let the owner stop timers from outside.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ProductImgKlhAdapter;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the order list, the listeners and the timer map, and both holder classes are
 * inner classes that read those fields directly.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores an Activity here, and both binds use it for colours, resources and
     * the image grid adapters.
     */
    private Context mContext;
    /**
     * The caller's list is stored by reference, so replaceData and addData change the caller's
     * list as well, and getData hands the same object back.
     */
    private List<OrderListEntity.OrderList> items;
    private OnItemClickListener onItemClickListener;
    /**
     * This is a scratch slot that changeTimer overwrites on every call; the lasting record of
     * running timers is countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * The key is orderEndTime.hashCode() of a cola holder and the value is the last timer started
     * for that view. A holder keeps its views when recycled, so a new bind of the same holder
     * finds and replaces its own entry. Cancelling a timer leaves its entry in the map.
     */
    private SparseArray<CountDownTimer> countDownMap;


    /**
     * Most cola-row taps check this for null, but the pszOrderCancel taps call it directly, so it
     * must be set before those links can be tapped.
     */
    private ItemClickListener itemClickListener;
    /**
     * Platform-row buttons call this without a null check, so it has to be set before any platform
     * row is tapped.
     */
    private OrderListAdapterDTC.OnItemActionListener listenerPlat;

    /**
     * These two values are the only view types that getItemViewType returns and onCreateViewHolder
     * checks.
     */
    private int TYPE_PLAT=1;
    private int TYPE_COLA=2;

    /**
     * countDownMap is created here, before any bind can store a timer in it.
     */
    public OrderListAdapter(Activity mContext, List<OrderListEntity.OrderList> items) {
        this.mContext = mContext;
        this.items = items;
        countDownMap = new SparseArray<>();
    }

    public void setOnItemPlatCancelListener(OrderListAdapterDTC.OnItemActionListener listener) {
        this.listenerPlat = listener;
    }

    /**
     * Only an exact "PLAT1" gives the platform layout. Anything else, including null or plain
     * "PLAT", gets the cola layout, where "PLAT" is tested again for the cancel rules.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals(items.get(position).orderSource,"PLAT1")){
            Log.i("getItemViewType","PLAT..>"+items.get(position).orderSource);
            return TYPE_PLAT;
        }else{
            Log.i("getItemViewType","COLA..>"+items.get(position).orderSource);
            return TYPE_COLA;
        }
    }

    /**
     * A null list is treated as empty, so the view shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each view type inflates its own layout. Any type other than TYPE_PLAT gets the cola holder,
     * which matches the two values getItemViewType can return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLAT) {
            View inflate1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_order_list_layout_dtc, parent, false);
            TypePlatViewHolder viewHolder =  new TypePlatViewHolder(inflate1);
            return viewHolder;
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_order_list_layout, parent, false);
            TypeColaViewHolder viewHolder = new TypeColaViewHolder(inflate);
            return viewHolder;
        }
    }

    /**
     * The holder's class, fixed by the view type at creation, picks which bind fills the row, so
     * the record and the layout always come from the same type decision.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderListEntity.OrderList orderList = items.get(position);
        if(holder instanceof TypePlatViewHolder){
            ((TypePlatViewHolder)holder).bind(orderList);
        }else if(holder instanceof TypeColaViewHolder){
            ((TypeColaViewHolder)holder).bind(orderList);
        }
    }

    /**
     * Holds the views of a platform-source row, which is bound from the flags cancelBtn, payBtn
     * and confirmBtn rather than from a status code.
     */
    class TypePlatViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;
        public GridView productGrid;
        public TextView userOrderName;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public ImageView moreProImg;
        public LinearLayout proDetailsLayout;
        public TextView orderTime;
        public TextView orderCancelType;
        public TextView tvOrderStatus;

        public LinearLayout llDfk;
        public TextView tvCountDown;
        public TextView tvCountDownOver;
        public TextView tvPay;
        public TextView tvDfkCancel;

        public LinearLayout llDjd;
        public TextView tvDjdCancel;

        public LinearLayout llDfh;
        public TextView tvDfhCancel;
        public TextView tvDfhDeivieryInfoDetail;

        public LinearLayout llDsh;
        public TextView tvDshOrderConfirm;
        public TextView tvDshDeivieryInfoDetail;

        public LinearLayout llYwc;
        public TextView tvYwcDiscountBack;
        public TextView tvYwcGift;

        public LinearLayout llYqx;
        public TextView tvYqxBugAgain;
        public TextView tvYqxDiscountBack;

        public TextView tvPayType;


        public TextView tvAddr;

        public LinearLayout llPlatL3;
        public TextView tvPlatGoToPay;
        public TextView tvPlatOrderCancel;
        public TextView tvPlatConfirm;

        /**
         * Every view is looked up once here, and bind only sets their contents and visibility.
         */
        public TypePlatViewHolder(View itemView) {
            super(itemView);
            orderListLyout = itemView.findViewById(R.id.order_list_layout);
            moreProImg = itemView.findViewById(R.id.more_pro_img);
            orderPrice = itemView.findViewById(R.id.order_price_text);
            orderTotalCount = itemView.findViewById(R.id.product_count);
            userOrderName = itemView.findViewById(R.id.user_order_name);
            orderCancelType = itemView.findViewById(R.id.order_cancel_type);
            productGrid = itemView.findViewById(R.id.product_grid);
            orderTime = itemView.findViewById(R.id.order_time);
            proDetailsLayout = itemView.findViewById(R.id.pro_detail_layout);

            proDetailsLayout = itemView.findViewById(R.id.pro_detail_layout);

            tvOrderStatus = itemView.findViewById(R.id.tv_order_status_text);

            llDfk = itemView.findViewById(R.id.ll_dfk_action);
            tvCountDown = itemView.findViewById(R.id.tv_time_count_down);
            tvCountDownOver = itemView.findViewById(R.id.tv_time_count_down_over);
            tvPay = itemView.findViewById(R.id.tv_dfk_action_order_pay);
            tvDfkCancel = itemView.findViewById(R.id.tv_dfk_action_order_cancel);

            llDjd = itemView.findViewById(R.id.ll_djd_action);
            tvDjdCancel = itemView.findViewById(R.id.tv_djd_action_order_cancel);

            llDfh = itemView.findViewById(R.id.ll_dfh_action);
            tvDfhCancel = itemView.findViewById(R.id.tv_dfh_action_order_cancel);
            tvDfhDeivieryInfoDetail = itemView.findViewById(R.id.tv_dfh_action_order_delivery_detail);

            llDsh = itemView.findViewById(R.id.ll_dsh_action);
            tvDshOrderConfirm= itemView.findViewById(R.id.tv_dsh_action_order_confirm);
            tvDshDeivieryInfoDetail = itemView.findViewById(R.id.tv_dsh_action_order_delivery_detail);

            llYwc = itemView.findViewById(R.id.ll_ywc_action);
            tvYwcDiscountBack = itemView.findViewById(R.id.tv_ywc_action_order_discount_back);
            tvYwcGift = itemView.findViewById(R.id.tv_ywc_action_order_reward);

            llYqx = itemView.findViewById(R.id.ll_yqx_action);
            tvYqxBugAgain = itemView.findViewById(R.id.tv_yqx_action_order_buy_again);
            tvYqxDiscountBack = itemView.findViewById(R.id.tv_yqx_action_order_discount_back);

            tvPayType = itemView.findViewById(R.id.tv_pay_type);

            tvAddr = itemView.findViewById(R.id.tv_addr_order_item);

            llPlatL3 = itemView.findViewById(R.id.ll_plat_action_all);
            tvPlatGoToPay = itemView.findViewById(R.id.tv_plat_action_all_go_to_pay);
            tvPlatOrderCancel = itemView.findViewById(R.id.tv_plat_action_all_order_cancel);
            tvPlatConfirm = itemView.findViewById(R.id.tv_plat_action_all_order_confirm);
        }

        /**
         * Fills the row and rewires every listener on each call, because RecyclerView reuses the
         * holder for other orders.
         */
        public void bind(OrderListEntity.OrderList orderList) {

            // The row click reads getLayoutPosition at tap time, so it reports where the row sits
            // now. onItemClickListener is called without a check and must be set first.
            orderListLyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });

            // This index is taken once per bind. The cancel, pay and confirm buttons below report
            // it, while the row click asks for the position again when tapped.
            int pos = getLayoutPosition();

            userOrderName.setText(orderList.customerName);
            // A createTime without a dash is read as an epoch-millisecond number and formatted by
            // DateUtils. A value with a dash is shown unchanged, and an empty value shows nothing.
            // A non-numeric value without a dash makes Long.valueOf throw.
            if (!TextUtils.isEmpty(orderList.createTime) && !orderList.createTime.contains("-")) {
                orderTime.setText(DateUtils.getDateTime(Long.valueOf(orderList.createTime)));
            } else {
                orderTime.setText(TextUtils.isEmpty(orderList.createTime) ? "" : orderList.createTime);
            }
            // If the price contains either currency-sign variant, substring(1) drops the first
            // character, which assumes the sign comes first, so "¥12.5" is formatted as "12.5". An
            // empty price clears the text.
            if (TextUtils.isEmpty(orderList.actualPrice)) {
                orderPrice.setText("");
            } else {
                if (orderList.actualPrice.contains("¥") || orderList.actualPrice.contains("¥")) {
                    PriceTool.scaleFormat(orderList.actualPrice.substring(1), orderPrice);
                } else {
                    PriceTool.scaleFormat(orderList.actualPrice, orderPrice);
                }
            }
            // The count is shown with an "x" prefix, so a productNum of 3 reads "x3".
            orderTotalCount.setText("x" + orderList.productNum);

            productGrid.setClickable(false);
            productGrid.setPressed(false);
            productGrid.setEnabled(false);
            // The more-products marker appears only when there are over three images: a list of 4
            // shows it, while 3, an empty list or null hide it.
            if (orderList.imageList != null) {
                if (orderList.imageList.size() <= 3) {
                    moreProImg.setVisibility(View.GONE);
                } else {
                    moreProImg.setVisibility(View.VISIBLE);
                }
            } else {
                moreProImg.setVisibility(View.GONE);
            }
            // When imageList is null the grid adapter is cleared, so a recycled row keeps no
            // images from its previous binding.
            if (orderList.imageList != null) {
                // The grid gets a new ProductImgKlhAdapter on each bind, built from this order's
                // image list.
                productGrid.setAdapter(new ProductImgKlhAdapter(mContext, orderList.imageList));
            } else {
                productGrid.setAdapter(null);
            }
            // Every action panel is hidden first so nothing from the holder's previous order
            // survives. Only llPlatL3 is shown again below.
            tvAddr.setText(orderList.customerAddress);
            llDjd.setVisibility(View.GONE);
            llDfh.setVisibility(View.GONE);
            llDsh.setVisibility(View.GONE);
            llYwc.setVisibility(View.GONE);
            llYqx.setVisibility(View.GONE);
            llDfk.setVisibility(View.GONE);
            llPlatL3.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            // Only payType "1" gets the online-payment label. Any other value, null included, is
            // labelled cash on delivery.
            if(TextUtils.equals(orderList.payType,"1")){
                tvPayType.setText("线上支付");
            }else{
                tvPayType.setText("货到付款");
            }
            llPlatL3.setVisibility(View.VISIBLE);
            // The status text comes straight from orderStatusDesc. All three branches below set
            // the same gray text and gray background, so completed, cancelled and other orders
            // look alike.
            tvOrderStatus.setText(orderList.orderStatusDesc);
            if(TextUtils.equals(orderList.orderStatusDesc,"已完成")){
                tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            }else if(TextUtils.equals(orderList.orderStatusDesc,"已取消")){
                tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            }else{
                tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            }

                // Platform rows never start a countdown, so both countdown views stay hidden here.
                tvCountDownOver.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);

                // cancelBtn: whether the cancel button is shown
                if(orderList.cancelBtn){
                    // The listener below is attached whether or not the button is visible. A
                    // hidden button simply can't be tapped.
                    tvPlatOrderCancel.setVisibility(View.VISIBLE);
                }else{
                    tvPlatOrderCancel.setVisibility(View.GONE);
                }
                tvPlatOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listenerPlat.onCancel(pos);
                    }
                });

                // payBtn: whether the pay button is shown
                if(orderList.payBtn){
                    tvPlatGoToPay.setVisibility(View.VISIBLE);
                }else{
                    tvPlatGoToPay.setVisibility(View.GONE);
                }
                tvPlatGoToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the bind-time pos to onPayDfk. The listener then finds the order
                        // itself, for example through getData().
                        listenerPlat.onPayDfk(pos);
                    }
                });
                // confirmBtn: 1 = confirm sign-off, 2 = confirm receipt and pay
                if(TextUtils.isEmpty(orderList.confirmBtn)){
                    // An empty or null confirmBtn hides the button. A non-empty value other than
                    // "1" or "2" shows it but sets neither text nor listener, so it keeps what an
                    // earlier bind gave it.
                    tvPlatConfirm.setVisibility(View.GONE);
                }else{
                    tvPlatConfirm.setVisibility(View.VISIBLE);
                    if(TextUtils.equals("1",orderList.confirmBtn)){
                        tvPlatConfirm.setText("确认签收");
                        tvPlatConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button's current text is passed along, so the one callback
                                // can tell the sign-off label apart from the confirm-and-pay
                                // label.
                                listenerPlat.onConfirmGoodReceivePlatP3(pos, tvPlatConfirm.getText().toString());
                            }
                        });
                    }else if(TextUtils.equals("2",orderList.confirmBtn)){
                        tvPlatConfirm.setText("确认收货并付款");
                        tvPlatConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same callback as the "1" case. Only the text passed differs.
                                listenerPlat.onConfirmGoodReceivePlatP3(pos, tvPlatConfirm.getText().toString());
                            }
                        });
                    }
                }

        }
    }

    /**
     * Holds the views of a non-platform row, whose buttons and labels are chosen by the order's
     * status code and the user's role.
     */
    class TypeColaViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;
        public GridView productGrid;
        public TextView userOrderName;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public ImageView moreProImg;
        public LinearLayout proDetailsLayout;
        public TextView orderTime;
        public TextView orderSure;
        public TextView tvCj;
        public LinearLayout orderSureLayout;
        public TextView orderEndTime;
        public TextView orderCancelType;
        public TextView orderPay;
        public TextView payServicePhone;
        public TextView seckillFlag;
        public TextView pszOrderCancel;
        public TextView tvCheckOrderSign; // 查看签收图片
        public TextView tvOrderSign; // 去签收
        //订单类型icon
        public ImageView ivOrderType;
        public TextView tvOrderOnlineOrOffline;

        /**
         * Besides the lookups, no state is set here. Visibility and text are all decided in bind.
         */
        public TypeColaViewHolder(View itemView) {
            super(itemView);
            orderListLyout = itemView.findViewById(R.id.order_list_layout);
            moreProImg = itemView.findViewById(R.id.more_pro_img);
            orderPrice = itemView.findViewById(R.id.order_price_text);
            orderTotalCount = itemView.findViewById(R.id.product_count);
            userOrderName = itemView.findViewById(R.id.user_order_name);
            orderSure = itemView.findViewById(R.id.order_sure);
            tvCj = itemView.findViewById(R.id.order_cj);
            orderEndTime = itemView.findViewById(R.id.order_end_time);
            orderCancelType = itemView.findViewById(R.id.order_cancel_type);
            orderPay = itemView.findViewById(R.id.order_pay);
            orderSureLayout = itemView.findViewById(R.id.order_sure_layout);
            productGrid = itemView.findViewById(R.id.product_grid);
            seckillFlag = itemView.findViewById(R.id.user_order_seckill_flag);
            orderTime = itemView.findViewById(R.id.order_time);
            pszOrderCancel = itemView.findViewById(R.id.psz_order_cancel);
            payServicePhone = itemView.findViewById(R.id.pay_service_phone);
            proDetailsLayout = itemView.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = itemView.findViewById(R.id.pro_detail_layout);
            tvCheckOrderSign = itemView.findViewById(R.id.tv_check_order_sign);
            tvOrderSign = itemView.findViewById(R.id.tv_order_sign);
            ivOrderType = itemView.findViewById(R.id.iv_type_icon);
            tvOrderOnlineOrOffline = itemView.findViewById(R.id.tv_order_online_or_offline);
        }

        /**
         * Resets shared views, applies the branch for the order's status, then rewires the
         * listeners that every status uses. Running the branch after the resets lets it override
         * them.
         */
        public void bind(OrderListEntity.OrderList orderList) {

            orderListLyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });


            // This layout reads cusName, payPrice, proNum and orderProPicDtos, the fields the cola
            // source fills, rather than the platform fields.
            userOrderName.setText(orderList.cusName);
            if (!TextUtils.isEmpty(orderList.createTime) && !orderList.createTime.contains("-")) {
                orderTime.setText(DateUtils.getDateTime(Long.valueOf(orderList.createTime)));
            } else {
                orderTime.setText(TextUtils.isEmpty(orderList.createTime) ? "" : orderList.createTime);
            }
            if (TextUtils.isEmpty(orderList.payPrice)) {
                orderPrice.setText("");
            } else {
                // Same sign stripping as the platform row. Only the first character is dropped, so
                // "¥8" becomes "8".
                if (orderList.payPrice.contains("¥") || orderList.payPrice.contains("¥")) {
                    PriceTool.scaleFormat(orderList.payPrice.substring(1), orderPrice);
                } else {
                    PriceTool.scaleFormat(orderList.payPrice, orderPrice);
                }
            }
            // proNum is shown as given, with no "x" prefix. Its format depends on the value the
            // order carries.
            orderTotalCount.setText(orderList.proNum);

            // Over three picture entries show the more-products marker, matching the platform
            // row's rule.
            if (orderList.orderProPicDtos != null) {
                if (orderList.orderProPicDtos.size() <= 3) {
                    moreProImg.setVisibility(View.GONE);
                } else {
                    moreProImg.setVisibility(View.VISIBLE);
                }
            } else {
                moreProImg.setVisibility(View.GONE);
            }
            if (orderList.orderProPicDtos != null) {
                // The picture field of each DTO is copied into a plain list of strings, because
                // the grid adapter takes strings. The order of the entries is kept.
                List<String> pictures = new ArrayList<>();
                for (OrderListEntity.OrderProPicDtos picDto : orderList.orderProPicDtos) {
                    pictures.add(picDto.picture);
                }
                productGrid.setAdapter(new ProductImgKlhAdapter(mContext, pictures));
            } else {
                productGrid.setAdapter(null);
            }
            // An empty label hides the activity tag, which also clears a tag left over from a
            // recycled row.
            if (TextUtils.isEmpty(orderList.activityLabel)) {
                seckillFlag.setVisibility(View.GONE);
            } else {
                seckillFlag.setVisibility(View.VISIBLE);
                seckillFlag.setText(orderList.activityLabel);
            }

            //订单类型icon
            ivOrderType.setVisibility(View.GONE);
            // "HDFK" and its Chinese label both mean cash on delivery. The two HDFK QR codes and
            // the scan label mean cash on delivery by scan. Anything else, null included, is shown
            // as online payment with the online icon.
            if (TextUtils.equals(orderList.payType, "HDFK") ||TextUtils.equals(orderList.payType, "货到付款")) {
                ivOrderType.setVisibility(View.VISIBLE);
                ivOrderType.setImageResource(R.drawable.icon_offline_pay);
                tvOrderOnlineOrOffline.setText("货到付款");
            }else if(TextUtils.equals(orderList.payType, "HDFK_WXQR") ||TextUtils.equals(orderList.payType, "HDFK_ALQR")
                    ||TextUtils.equals(orderList.payType, "货到付款扫码")){
                ivOrderType.setVisibility(View.VISIBLE);
                ivOrderType.setImageResource(R.drawable.icon_offline_pay);
                tvOrderOnlineOrOffline.setText("货到付款扫码");
            } else {
                ivOrderType.setVisibility(View.VISIBLE);
                ivOrderType.setImageResource(R.drawable.icon_online_pay);
                tvOrderOnlineOrOffline.setText("线上支付");
            }


            // The grid's enabled, pressed and clickable states are switched off on every bind.
            productGrid.setClickable(false);
            productGrid.setPressed(false);
            productGrid.setEnabled(false);

            //默认数据
            orderSure.setVisibility(View.VISIBLE);
            // These defaults are set before the status branch so a recycled holder doesn't keep
            // the previous order's buttons. Each branch then overrides what it needs.
            payServicePhone.setVisibility(View.GONE);
            orderPay.setVisibility(View.GONE);
            orderEndTime.setVisibility(View.GONE);
            tvCj.setVisibility(View.VISIBLE);
            orderSureLayout.setVisibility(View.VISIBLE);
            //签收默认隐藏
            tvCheckOrderSign.setVisibility(View.GONE);
            tvOrderSign.setVisibility(View.GONE);


            // Both sign listeners are attached on every bind. Whether either view can be tapped is
            // decided later by controlSignButton.
            tvOrderSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGotoSign(orderList.id,orderList.clerkIsSign);
                    }
                }
            });
            tvCheckOrderSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onCheckSign(orderList.signature);
                    }
                }
            });

            // DQR and its Chinese label are the same state. A DSD-role user gets a gray,
            // non-cancelable label; other roles get a confirm button and the cancel link.
            if (TextUtils.equals("DQR", orderList.status) || TextUtils.equals("待确认", orderList.status)) {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                    pszOrderCancel.setVisibility(View.GONE);
                    // getEndTime("") returns "", so changeTimer starts no timer here. It still
                    // cancels any timer the recycled holder carried and hides orderEndTime. Every
                    // branch except DFK calls it this way for that reason.
                    changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                    orderSure.setEnabled(true);
                    orderCancelType.setVisibility(View.GONE);
                    orderEndTime.setVisibility(View.GONE);
                    orderPay.setVisibility(View.GONE);
                    payServicePhone.setVisibility(View.GONE);
                    orderSure.setText("待确认");
                    tvCj.setVisibility(View.GONE);
                    orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                    orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                } else {
                    pszOrderCancel.setVisibility(View.VISIBLE);
                    pszOrderCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position at tap time, and the status lets the receiver
                            // tell this cancel from the PSZ one.
                            itemClickListener.onOrderCancel(orderList.id, orderList.sendName, getLayoutPosition(), orderList.status);
                        }
                    });
                    changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                    orderSure.setEnabled(true);
                    orderCancelType.setVisibility(View.GONE);
                    orderEndTime.setVisibility(View.GONE);
                    orderPay.setVisibility(View.GONE);
                    payServicePhone.setVisibility(View.GONE);
                    orderSure.setText("确认订单");
                    tvCj.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals("DJD", orderList.status) || TextUtils.equals("YFK", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderSure.setEnabled(true);
                orderEndTime.setVisibility(View.GONE);
                if (TextUtils.equals(orderList.orderSource, "PLAT")) {
                    if (TextUtils.equals(orderList.canCancelOrder, "1")) {
                        orderSure.setVisibility(View.VISIBLE);
                        orderSure.setText("取消订单");
                    } else {
                        orderSure.setVisibility(View.GONE);
                    }
                } else {
                    orderSure.setVisibility(View.VISIBLE);
                    orderSure.setText("取消订单");
                }
                tvCj.setVisibility(View.GONE);
                orderPay.setVisibility(View.GONE);
                payServicePhone.setVisibility(View.GONE);
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            } else if (TextUtils.equals("DFH", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderEndTime.setVisibility(View.GONE);
                if (TextUtils.equals(orderList.orderSource, "PLAT")) {
                    if (TextUtils.equals(orderList.canCancelOrder, "1")) {
                        orderSure.setVisibility(View.VISIBLE);
                        orderSure.setText("取消订单");
                    } else {
                        orderSure.setVisibility(View.GONE);
                    }
                } else {
                    orderSure.setVisibility(View.VISIBLE);
                    orderSure.setText("取消订单");
                }
                tvCj.setVisibility(View.GONE);
                orderSure.setEnabled(true);
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                orderPay.setVisibility(View.GONE);
                payServicePhone.setVisibility(View.GONE);
            } else if (TextUtils.equals("PSZ", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderEndTime.setVisibility(View.GONE);
                orderSure.setEnabled(true);
                if (TextUtils.equals(orderList.payStatus, "DFK")
                        && TextUtils.equals("CARDPAYLATER", orderList.payType)) {
                    orderPay.setVisibility(View.VISIBLE);
                    orderPay.setText("付款");
                } else if (TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(), "ZDDH")) {
                    orderPay.setVisibility(View.VISIBLE);
                    orderPay.setText("确认收货/付款");
                } else {
                    orderPay.setVisibility(View.GONE);
                }
                orderSure.setVisibility(View.VISIBLE);
                tvCj.setVisibility(View.GONE);
                orderSure.setText("物流详情");
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                // The cancel link appears only when isYdOrder is "1" and the order is not
                // platform-sourced.
                if (TextUtils.equals(orderList.isYdOrder, "1") &&
                        !TextUtils.equals(orderList.orderSource, "PLAT")) {
                    pszOrderCancel.setVisibility(View.VISIBLE);
                    pszOrderCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onOrderCancel(orderList.id, orderList.sendName, getLayoutPosition(), orderList.status);
                        }
                    });
                } else {
                    pszOrderCancel.setVisibility(View.GONE);
                }
                // Only PSZ and YWC call controlSignButton, so the sign views stay hidden for every
                // other status.
                controlSignButton(this, orderList);
            } else if (TextUtils.equals("YWC", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderEndTime.setVisibility(View.GONE);
                orderSure.setEnabled(true);
                // With no score yet, a red rating button is shown. The lottery button tvCj appears
                // only when receiveRed is "0", whether or not the order was rated, and if both are
                // absent the whole action bar is hidden.
                if (TextUtils.isEmpty(orderList.score)) {
                    orderSureLayout.setVisibility(View.VISIBLE);
                    orderSure.setVisibility(View.VISIBLE);
                    orderSure.setText("评价");
                    orderSure.setBackgroundResource(R.drawable.common_btn_round_red_border);
                    orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                    if (TextUtils.equals("0", orderList.receiveRed)) {
                        orderSureLayout.setVisibility(View.VISIBLE);
                        tvCj.setVisibility(View.VISIBLE);
                    } else {
                        tvCj.setVisibility(View.GONE);
                    }
                } else {
                    orderSure.setVisibility(View.GONE);
                    if (TextUtils.equals("0", orderList.receiveRed)) {
                        orderSureLayout.setVisibility(View.VISIBLE);
                        tvCj.setVisibility(View.VISIBLE);
                    } else {
                        orderSureLayout.setVisibility(View.GONE);
                        tvCj.setVisibility(View.GONE);
                    }
                }
                orderPay.setVisibility(View.GONE);
                payServicePhone.setVisibility(View.GONE);
                controlSignButton(this, orderList);
            } else if (TextUtils.equals("YQX", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderEndTime.setVisibility(View.GONE);
                orderSure.setVisibility(View.VISIBLE);
                orderCancelType.setVisibility(View.VISIBLE);
                orderSure.setText("已取消");
                orderCancelType.setText(orderList.cancelMsg);
                tvCj.setVisibility(View.GONE);
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                orderPay.setVisibility(View.GONE);
                payServicePhone.setVisibility(View.GONE);
            } else if (TextUtils.equals("DFK", orderList.status)) {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                orderPay.setVisibility(View.VISIBLE);
                payServicePhone.setVisibility(View.VISIBLE);
                // The service-call listener is attached only in this branch. Other branches hide
                // the view, so a listener left from an earlier DFK bind can't be reached.
                payServicePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiUtils.call1(mContext, "4000000000");
                    }
                });
                orderSure.setVisibility(View.VISIBLE);
                orderSure.setText("取消订单");
                orderSure.setEnabled(true);
                orderEndTime.setVisibility(View.VISIBLE);
                // If the deadline is empty or already past, changeTimer hides orderEndTime again,
                // overriding the VISIBLE set just above.
                changeTimer(orderList.id, getEndTime(orderList.countdownTime), orderEndTime, this, getLayoutPosition());
                tvCj.setVisibility(View.GONE);
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            } else {
                pszOrderCancel.setVisibility(View.GONE);
                orderCancelType.setVisibility(View.GONE);
                changeTimer(orderList.id, getEndTime(""), orderEndTime, this, getLayoutPosition());
                orderEndTime.setVisibility(View.GONE);
                orderPay.setVisibility(View.GONE);
                payServicePhone.setVisibility(View.GONE);
                orderSure.setText(orderList.status);
                tvCj.setVisibility(View.GONE);
                orderSure.setEnabled(false);
                orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            }

            // One listener serves every label this button can show. The status passed along lets
            // the receiver decide what the tap means.
            orderSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrderSureClick(orderList.id, orderList.sendName, getLayoutPosition(), orderList.status);
                    }
                }
            });
            tvCj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onOrderCjClick(orderList.id, getLayoutPosition());
                    }
                }
            });
            // Cancelling first stops the countdown from changing the row while the pay flow runs.
            orderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This cancels the timer stored for this holder's end-time view.
                    CountDownTimer rowTimer = countDownMap.get(orderEndTime.hashCode());
                    if (rowTimer != null) {
                        rowTimer.cancel();
                    }
                    if (itemClickListener != null) {
                        // The remaining time is computed again at tap time, so the receiver gets a
                        // current figure rather than the figure from bind. The button's text goes
                        // in the last argument, which lets the receiver tell the pay label from
                        // the confirm-receipt label.
                        itemClickListener.onOrderPayClick(orderList.id, getLayoutPosition(), getEndTime(orderList.countdownTime), orderList.payPrice, orderList.payType, orderPay.getText().toString());
                    }

                }
            });
        }
    }

    /**
     * Clears the held list, then copies the new items in. If itemList is the same object as that
     * held list, clear empties it first and nothing is added back.
     */
    public void replaceData(List<OrderListEntity.OrderList> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and refreshes every row, not just the new range.
     */
    public void addData(List<OrderListEntity.OrderList> itemList) {
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * The row click in both holders calls this without a null check, so it must be set before rows
     * are tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the layout position of a tapped row. Reading that index in getData gives the order.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the live list, so any change made through it is shown at the next refresh.
     */
    public List<OrderListEntity.OrderList> getData() {
        return items;
    }

    /**
     * Only users whose role is "DSD" see a sign view. isSign "1" shows the view-signature link and
     * anything else shows the go-sign link. For other roles both stay hidden as bind left them.
     */
    private void controlSignButton(TypeColaViewHolder holder, OrderListEntity.OrderList orderList) {
        if (TextUtils.equals("DSD", AppContext.getInstance().getUserRole())) {
            if (TextUtils.equals("1", orderList.isSign)) {
                holder.tvOrderSign.setVisibility(View.GONE);
                holder.tvCheckOrderSign.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrderSign.setVisibility(View.VISIBLE);
                holder.tvCheckOrderSign.setVisibility(View.GONE);
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Cola rows report every action here with the order id and usually the layout position at tap
     * time. Null checks are done at each call site.
     */
    public interface ItemClickListener {
        void onOrderSureClick(String orderId, String sendName, int layoutPosition, String orderStatus);

        void onOrderCjClick(String orderId, int layoutPosition);

        void onOrderPayClick(String orderId, int productPosition, String endTime, String payPrice, String payType, String orderStatus);

        void onOrderCancel(String orderId, String sendName, int layoutPosition, String orderStatus);

        void onOrderTimeFinish(String orderId, int layoutPosition);

        void onGotoSign(String orderId, String isSign);

        void onCheckSign(String sign);
    }

    /**
     * Any timer stored for this holder's end-time view is cancelled first. Then a new one is
     * started only for a positive remaining time, ticking every 1000 ms, and stored under the same
     * key. The time string must be numeric, or Long.parseLong throws.
     */
    private void changeTimer(final String orderId, String time, final TextView orderEndTime, final TypeColaViewHolder viewHolder, final int layoutPosition) {
        // The key is the holder's own orderEndTime, which every caller also passes as
        // orderEndTime, so the lookup and the later put use the same view.
        countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // An empty time, zero or a negative remainder from a past deadline starts nothing and just
        // hides the end-time view.
        if ((!TextUtils.isEmpty(time)) && (Long.parseLong(time) > 0)) {
            countDownTimer = new CountDownTimer(Long.parseLong(time), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick shows the pay button and end time again, overriding the hidden
                    // state set during bind.
                    viewHolder.orderPay.setVisibility(View.VISIBLE);
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setEnabled(true);

                    // Splits the remaining milliseconds into parts. For example, 90061000 ms gives
                    // day 1, hour 1, min 1, s 1, so that row reads 剩余时间1天01:01:01.
                    long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                    long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                    long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
                    long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;
                    // Hours, minutes and seconds are padded to two digits, so 5 becomes "05". Days
                    // are left unpadded.
                    String mHour = hour < 10L ? "0" + hour : String.valueOf(hour);
                    String mMin = min < 10L ? "0" + min : String.valueOf(min);
                    String mS = s < 10L ? "0" + s : String.valueOf(s);
                    // Zero leading units are dropped: 3661000 ms reads 剩余时间01:01:01 and 59000 ms
                    // reads 剩余时间00:59.
                    if (day > 0) {
                        orderEndTime.setText("剩余时间" + day + "天" + mHour + ":" + mMin + ":" + mS);
                    } else if (hour > 0) {
                        orderEndTime.setText("剩余时间" + mHour + ":" + mMin + ":" + mS);
                    } else {
                        orderEndTime.setText("剩余时间" + mMin + ":" + mS);
                    }

                }

                @Override
                public void onFinish() {
                    // On expiry the row is only changed on screen to look cancelled and disabled.
                    // No listener is notified.
                    viewHolder.orderPay.setVisibility(View.GONE);
                    viewHolder.orderEndTime.setVisibility(View.GONE);
                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);
                }
            }.start();
            // Storing under the view's hash replaces the entry for the previous timer, which was
            // already cancelled above.
            countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);
        } else {
            viewHolder.orderEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * Set when the adapter is attached. cancelTimersByPosition needs it to find the holder shown
     * at a position.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * 取消掉所有的定时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * 取消item条目对应的定时器
     */
    public void cancelTimersByPosition(int position) {
        if (countDownMap == null) {
            return;
        }
        // position is a row of the list. The map is keyed by the hash code of a row's countdown
        // view, so the timer is looked up through the view of the row shown at position; only the
        // cola rows have one.
        RecyclerView.ViewHolder row = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a position that isn't currently laid
        // out, and a platform row has no timer, so in both cases nothing is cancelled.
        if (!(row instanceof TypeColaViewHolder)) {
            return;
        }
        CountDownTimer countDownTimer = countDownMap.get(((TypeColaViewHolder) row).orderEndTime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Turns an absolute epoch-millisecond deadline into the remaining milliseconds as a string. A
     * deadline 5000 ms from now gives "5000", a past one gives a negative number, and empty input
     * gives "". Non-numeric input makes Long.parseLong throw.
     */
    private String getEndTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        } else {
            return String.valueOf(Long.parseLong(time) - System.currentTimeMillis());
        }
    }
}

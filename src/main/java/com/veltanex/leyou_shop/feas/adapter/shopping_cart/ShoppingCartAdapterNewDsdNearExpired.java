/*
 * Feeds an expandable cart list of near-expiry goods: each group is a title row over product rows,
 * all read from the group list passed to the constructor. Rows are inflated only when no view is
 * offered for reuse, cached in a holder stored as the view's tag, and refilled on every bind. Each
 * product row shows the actual price, the invoice price struck through, an optional price
 * condition and a check mark for a selection flag held as a string. Taps on the check box, delete
 * button, minus, plus and quantity field go to the single onItemAction listener with the child
 * position only. The swipe listeners made for each row share the adapter's sets field to track
 * which rows are open.
 */
package com.veltanex.leyou_shop.feas.adapter.shopping_cart;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.listener.OnCheckBoxListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.OnItemDeleteClickListener;
import com.veltanex.leyou_shop.feas.listener.OnItemMoneyClickListener;
import com.veltanex.leyou_shop.feas.network.bean.NewDsdCartBeanNearExpired;
import com.veltanex.leyou_shop.feas.network.response.NearExpiredGoodListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

//购物车临期商品
public class ShoppingCartAdapterNewDsdNearExpired extends BaseExpandableListAdapter {
    /**
     * Held per adapter instance, separate from the L3 adapter's set. Opening a row here closes only
     * rows of this adapter, never rows in the L3 list.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    private LayoutInflater layoutInflater;
    /**
     * Used when loading the check box drawables in getChildView.
     */
    private Context context;
    /**
     * The caller's own list object is kept rather than a copy, so changes the caller makes to it
     * appear after the adapter is told its data changed.
     */
    private List<NewDsdCartBeanNearExpired.CartList> list;

    /**
     * Null until setOnItemActionListener is called, and each click handler calls it without a
     * check, so it must be set before rows can be tapped.
     */
    private onItemAction listener;

    public ShoppingCartAdapterNewDsdNearExpired(Context mContext, List<NewDsdCartBeanNearExpired.CartList> mList) {
        context = mContext;
        layoutInflater = LayoutInflater.from(context);
        this.list = mList;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void setOnItemActionListener(onItemAction l) {
        this.listener = l;
    }

    private OnCheckBoxListener onCheckBoxListener = null;
    private OnItemMoneyClickListener onItemMoneyClickListener = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    private OnItemDeleteClickListener onItemDeleteClickListener = null;

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No null guard here, so every reported group must carry a non-null cartList; the count is
        // also written to the log on each call.
        Log.i("NewDsd", "getChildrenCount " + list.get(groupPosition).cartList.size());
        return list.get(groupPosition).cartList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).cartList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids because hasStableIds is false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is returned, so ids repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * One instance per bind of a product row, holding that row's swipe layout; all instances share
     * this adapter's sets field.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row first closes and drops every row recorded as open, then records this
            // one. Example: with {A} recorded, opening B closes A and leaves {B}.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }

                sets.add(slipListLayout);
            } else {
                // Any status other than Open removes the row, so it is not closed again later.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }

    }

    /**
     * Filled once when a product row is inflated; the spec and both stock tip views are only ever
     * hidden by getChildView.
     */
    public class ChildViewHolder {
        private ImageView ivCheck;
        private ImageView ivPic;
        private TextView tvProdName;
        private TextView tvProdSpec;
        private TextView tvRedPrice;
        private ImageView ivCorner;
        private TextView tvYellowBgText;
        private LinearLayout llYellowBgTextContainer;
        private SwipeListLayout swipeListLayout;
        private TextView delete;
        private ImageView ivNumMinus;
        private TextView tvSpNum;
        private ImageView ivNumAdd;
        private TextView tvPriceMiddleLine;
        private LinearLayout llProdLayout;//整体商品布局
        private TextView tvStockLackTip;         //库存不足提示
        private TextView tvStockLackTipFromApi;  //接口返回了库存不足提示
    }

    public class GroupViewHolder {
        private TextView groupNameText;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows do not take the list's own child clicks; actions come only from the buttons wired
        // in getChildView.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        // With no view to reuse, the group layout is inflated and its holder is stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);

            holder = new GroupViewHolder();
            holder.groupNameText = convertView.findViewById(R.id
                    .tv_group);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Only the title is refilled per bind; this holder keeps no other view.
        holder.groupNameText.setText(list.get(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            // A different product row layout from the L3 adapter's, which carries the stock tip
            // views looked up below.
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_cart_dsd, parent,
                            false);
            holder = new ChildViewHolder();

            holder.ivCheck = convertView.findViewById(R.id.cat_checkbox);
            holder.ivPic = convertView.findViewById(R.id.list_item_product_img);
            holder.tvProdName = convertView
                    .findViewById(R.id.list_item_product_sp_name);
            holder.tvProdSpec = convertView
                    .findViewById(R.id.list_item_product_sp_spec);
            holder.tvRedPrice = convertView
                    .findViewById(R.id.list_item_product_sp_price);
            holder.ivCorner = convertView.findViewById(R.id.iv_ui_corner);
            holder.tvYellowBgText = convertView.findViewById(R.id.tv_amount_under_this_price);
            holder.llYellowBgTextContainer = convertView.findViewById(R.id.ll_amount_under_this_price);
            holder.swipeListLayout = convertView
                    .findViewById(R.id.shopping_car_swipelistlayout);
            holder.delete = convertView.findViewById(R.id.list_item_shop_car_delete);
            holder.ivNumMinus = convertView.findViewById(R.id.list_item_product_sp_jian);
            holder.tvSpNum = convertView.findViewById(R.id.list_item_product_sp_num);
            holder.ivNumAdd = convertView.findViewById(R.id.list_item_product_sp_jia);
            holder.tvPriceMiddleLine = convertView.findViewById(R.id.activity_product_detail_product_price_gray_middle_line);
            holder.tvStockLackTip = convertView.findViewById(R.id.tv_stock_lack);
            holder.tvStockLackTipFromApi = convertView.findViewById(R.id.tv_stock_lack_from_settle_api);
            holder.llProdLayout = convertView.findViewById(R.id.list_item_product_layout);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        NearExpiredGoodListRespEntity.DataBean childBean = list.get(groupPosition).cartList.get(childPosition);

        PicassoUtils.loadImg(childBean.spuImage, holder.ivPic);
        holder.tvProdName.setText(childBean.spuName);


        // The spec line is hidden for every near-expiry item.
        holder.tvProdSpec.setVisibility(View.GONE);

        // The background and both stock tips are reset on every bind so a reused view never
        // carries them over from another item.
        holder.llProdLayout.setBackgroundResource(R.color.white);
        holder.tvStockLackTipFromApi.setVisibility(View.GONE);
        holder.tvStockLackTip.setVisibility(View.GONE);

        // The flag is a string: only the exact value "1" shows as checked, and null or any other
        // value such as "0" shows unchecked.
        if (TextUtils.equals("1", childBean.isSelect)) {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_checked));
        } else {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_unchecked));
        }

        holder.tvProdName.setText(childBean.spuName);
        // The yellow tip shows the price condition when there is one; otherwise it is INVISIBLE,
        // which keeps its space.
        if (TextUtils.isEmpty(childBean.priceCondition)) {
            holder.llYellowBgTextContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.llYellowBgTextContainer.setVisibility(View.VISIBLE);
            holder.tvYellowBgText.setText(childBean.priceCondition);
        }

        // The actual price goes to the red price view and the invoice price goes to the
        // middle-line view.
        PriceTool.scaleFormat(childBean.actualPrice, holder.tvRedPrice);

        holder.tvPriceMiddleLine.setVisibility(View.VISIBLE);
        PriceTool.scaleFormat(childBean.invoicePrice, holder.tvPriceMiddleLine);

        // UiUtils draws a line through the invoice price so it reads as the former price.
        UiUtils.setTextViewMiddleLine(holder.tvPriceMiddleLine);

        // The quantity is the item's amount field, shown as it is.
        holder.tvSpNum.setText(childBean.amount);


        // Replaces the listener from the row's previous bind; it is tied to the swipe layout, not
        // to a position.
        holder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.swipeListLayout));
        // The handlers are rebuilt on each bind so the captured childPosition matches the item
        // shown. The group position is not passed on.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCheck(childPosition);

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemDel(childPosition);

            }
        });
        holder.ivNumMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountMinus(childPosition);

            }
        });
        holder.ivNumAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountAdd(childPosition);

            }
        });
        holder.tvSpNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountEdit(childPosition);

            }
        });

        return convertView;
    }

    /**
     * Every callback gets only the index within the item's group, so the same index can come from
     * any group. The adapter never changes the list, so an implementation updates the data and
     * then asks the adapter to redraw.
     */
    public interface onItemAction {
        void onItemCheck(int childPosition);

        void onItemCountMinus(int childPosition);

        void onItemCountAdd(int childPosition);

        void onItemCountEdit(int childPosition);

        void onItemDel(int childPosition);
    }


    public void setOnClickListenerModel(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }

    public void setOnItemMoneyClickListener(OnItemMoneyClickListener onItemMoneyClickListener) {
        this.onItemMoneyClickListener = onItemMoneyClickListener;
    }

    public void setOnClickAddCloseListener(OnClickAddCloseListenter onClickAddCloseListener) {
        this.onClickAddCloseListenter = onClickAddCloseListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

}

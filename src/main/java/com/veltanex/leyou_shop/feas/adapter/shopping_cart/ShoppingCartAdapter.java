/*
 * Adapts a list of cart groups, each holding product rows, to an expandable list: group rows show
 * a title and sometimes a minimum-order note, and child rows show one product with its check mark,
 * price, quantity, spec, stock hints and a recommendation tag. The adapter does not send quantity
 * or delete requests itself; the minus, plus, quantity, delete and checkbox views compute what
 * changed and hand it to listeners the caller sets through the setters, which must be set before
 * the user taps. Swipe-to-delete rows coordinate through one static set, shared by every adapter
 * instance, so that only one row stays swiped open.
 */
package com.veltanex.leyou_shop.feas.adapter.shopping_cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.listener.OnCheckBoxListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.listener.OnItemDeleteClickListener;
import com.veltanex.leyou_shop.feas.listener.OnItemMoneyClickListener;
import com.veltanex.leyou_shop.feas.network.response.CartListEntity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Group list held by reference, so the caller's later changes show after notifyDataSetChanged;
     * null gives zero groups, but each group's cartList is read without a null check.
     */
    private List<CartListEntity.CartList> list;
    private OnCheckBoxListener onCheckBoxListener = null;
    private OnItemMoneyClickListener onItemMoneyClickListener = null;

    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    private OnItemDeleteClickListener onItemDeleteClickListener = null;
    /**
     * Weakly keyed so rows whose layouts are no longer referenced drop out; after an Open event it
     * holds just the row that opened.
     */
    private static Set<SwipeListLayout> sets = Collections.newSetFromMap(new WeakHashMap<SwipeListLayout, Boolean>());

    /**
     * Not read by the adapter's own logic; passed unchanged to the money listener when a checkbox
     * is toggled.
     */
    private String type;

    private OnNumClick onNumClick;

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    public ShoppingCartAdapter(Context context, List<CartListEntity.CartList> list, String type) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes the group's cartList is non-null; an empty list gives a header with no children.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates and looks up views only for new rows; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_shopping_cart_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            groupViewHolder.qsj_text = (TextView) convertView.findViewById(R.id.qsj_text);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.groupNameText.setText(list.get(groupPosition).title);
        // Only "PLAT" groups can show the note, and only when the price parses above zero: "30"
        // shows "(满30元起送)", "0" hides it; a null or non-numeric price makes parseDouble throw.
        // Every branch sets visibility because a recycled row keeps the previous group's state.
        if (TextUtils.equals(list.get(groupPosition).type, "PLAT")) {
            if (Double.parseDouble(list.get(groupPosition).startDeliveryPrice) > 0)
            {
                groupViewHolder.qsj_text.setVisibility(View.VISIBLE);
                groupViewHolder.qsj_text.setText("(满" + list.get(groupPosition).startDeliveryPrice + "元起送)");
            } else
            {
                groupViewHolder.qsj_text.setVisibility(View.GONE);
            }
        } else
        {
            groupViewHolder.qsj_text.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_shopping_cart_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.swipeListLayout = (SwipeListLayout) convertView
                    .findViewById(R.id.shopping_car_swipelistlayout);
            childViewHolder.delete = (TextView) convertView
                    .findViewById(R.id.list_item_shop_car_delete);
            childViewHolder.itemsChildLayout = (LinearLayout) convertView
                    .findViewById(R.id.items_child_layout);

            childViewHolder.checkbox = (ImageView) convertView
                    .findViewById(R.id.cat_checkbox);
            childViewHolder.catIcon = (ImageView) convertView
                    .findViewById(R.id.cat_icon);
            childViewHolder.catJian = (ImageView) convertView
                    .findViewById(R.id.cat_jian);
            childViewHolder.catJia = (ImageView) convertView
                    .findViewById(R.id.cat_add);

            childViewHolder.name = (TextView) convertView
                    .findViewById(R.id.cat_name);
            childViewHolder.packing = (TextView) convertView
                    .findViewById(R.id.cat_packing);
            childViewHolder.price = (TextView) convertView
                    .findViewById(R.id.cat_price);
            childViewHolder.num = (TextView) convertView
                    .findViewById(R.id.cat_num);
            childViewHolder.tvStockLackTipText = (TextView) convertView
                    .findViewById(R.id.tv_stock_num_wrong_tip);
            childViewHolder.tvStockResidueNUm = (TextView) convertView
                    .findViewById(R.id.tv_stock_residue_num);
            childViewHolder.tvTuijianTag = (TextView) convertView.findViewById(R.id.tv_tuijian_tag);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Declared final so each click handler below acts on the item bound now, not on whatever
        // the recycled row shows later.
        final ProductListEntity.ProductList shoppingCat = list.get(groupPosition).cartList
                .get(childPosition);

        if (shoppingCat.isCheck()) {
            childViewHolder.checkbox.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.iv_checkbox_checked));
        } else {
            childViewHolder.checkbox.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.iv_checkbox_unchecked));
        }
        childViewHolder.name.setText(shoppingCat.goodsName);

        // Clears the text for an empty price, otherwise a recycled row would keep the previous
        // product's price.
        if (TextUtils.isEmpty(shoppingCat.getPrice())) {
            childViewHolder.price.setText("");
        } else {
            PriceTool.scaleFormat(shoppingCat.getPrice(), childViewHolder.price);
        }

        childViewHolder.num.setText(shoppingCat.getNum());
        childViewHolder.packing.setText("规格:"
                + (!TextUtils.isEmpty(shoppingCat.getSpec()) ? shoppingCat
                .getSpec() : ""));

        // A fresh listener is attached on each bind so swipe events refer to this row's layout.
        childViewHolder.swipeListLayout
                .setOnSwipeStatusListener(new MyOnSlipStatusListener(
                        childViewHolder.swipeListLayout));
        PicassoUtils.loadImg(shoppingCat.picture, childViewHolder.catIcon);
        // Flips the item's own check flag, redraws every row, then reports only the child position
        // and the adapter type, not the group position, to the money listener.
        childViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shoppingCat.isCheck()) {
                    shoppingCat.setCheck(false);
                } else {
                    shoppingCat.setCheck(true);
                }
                notifyDataSetChanged();
                onItemMoneyClickListener.onItemClick(childPosition, type);
            }

        });

        childViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is true only when isCola is "1"; for those, GROUP products pass the
                // id as the third argument and others as the second, while every other product
                // passes the id in both.
                if (TextUtils.equals(shoppingCat.isCola, "1")) {
                    if (TextUtils.equals(shoppingCat.productType, "GROUP")) {
                        onItemDeleteClickListener.onItemDeleteClick(true, "", shoppingCat.id, shoppingCat);
                    } else {
                        onItemDeleteClickListener.onItemDeleteClick(true, shoppingCat.id, "", shoppingCat);
                    }
                } else {
                    onItemDeleteClickListener.onItemDeleteClick(false, shoppingCat.id, shoppingCat.id, shoppingCat);
                }

            }

        });

        childViewHolder.catJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works from the quantity shown on screen, not the item's num field, and stops
                // quietly if it is empty.
                String sum = childViewHolder.num.getText().toString().trim();
                if (TextUtils.isEmpty(sum)) {
                    return;
                }
                if (TextUtils.equals("1", sum)) {
                    UiUtils.showCrouton(context, "最少购买1件哦");
                    return;
                }
                // Decrements when the catering flag is "1" or the shown value differs from minNum
                // as text; with minNum "6", "7" becomes "6" while "6" shows the minimum message. A
                // non-numeric shown value makes parseInt throw.
                if (TextUtils.equals("1", AppContext.getInstance().
                        getIsCater()) || !sum.equals(shoppingCat.minNum)) {

                    sum = (Integer.parseInt(sum) - 1) + "";
                } else
                {
                    UiUtils.showCrouton(context, "最少购买" + shoppingCat.minNum + "件哦");
                    return;
                }
                // Code 1 marks a decrease; the listener gets the proposed quantity and the
                // quantity still displayed, with no view and -1 as the amount.
                onClickAddCloseListenter.onItemClick(1, childPosition, shoppingCat.proId, sum, shoppingCat.isCola, shoppingCat, childViewHolder.num.getText().toString().trim(), null, -1, shoppingCat.groupId);
            }
        });

        childViewHolder.num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's stored num, which can differ from the displayed text.
                onNumClick.onClick(childPosition, shoppingCat.num,shoppingCat);
            }
        });
        childViewHolder.catJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAddAmount stays 1 unless the jump to the minimum below sets it.
                String sum = childViewHolder.num.getText().toString();
                int isAddAmount = 1;
                // The 9999 cap is an exact string match on the displayed value, so only "9999"
                // itself is blocked.
                if (TextUtils.equals("9999", sum)) {
                    UiUtils.showCrouton(context, "最多只能买9999件哦！");
                    return;
                }

                // In catering mode the minimum is ignored and the shown value rises by one, with
                // an empty value becoming "1".
                if (TextUtils.equals("1", AppContext.getInstance().
                        getIsCater())) {
                    sum = sum.isEmpty() ? 1 + "" : (Integer.parseInt(sum) + 1) + "";
                } else {

                    // Missing values default to num 0 and minNum 1; e.g. num "2" with minNum "6"
                    // sets sum to "6" and isAddAmount to 4, while num "8" just adds one to the
                    // displayed value.
                    int num = TextUtils.isEmpty(shoppingCat.num) ? 0 : Integer.parseInt(shoppingCat.num);
                    int minNum = TextUtils.isEmpty(shoppingCat.minNum) ? 1 : Integer.parseInt(shoppingCat.minNum);
                    // below the minimum quantity: jump straight to it
                    if (num < minNum) {
                        isAddAmount = minNum - num;
                        sum = minNum + "";
                    } else {
                        sum = sum.isEmpty() ? 1 + "" : (Integer.parseInt(sum) + 1) + "";
                    }
                }

                // Code 2 marks an increase; unlike the decrease call it passes the plus view and
                // the computed step.
                onClickAddCloseListenter.onItemClick(2, childPosition, shoppingCat.proId, sum, shoppingCat.isCola, shoppingCat, childViewHolder.num.getText().toString(), childViewHolder.catJia, isAddAmount, shoppingCat.groupId);
            }
        });
        // Stock hints: when isInventory is "1" the shortage tip shows, and only isCola rows also
        // show the remaining count in boxes; INVISIBLE keeps the tip's space in the layout while
        // GONE removes the count entirely.
        if (TextUtils.equals(shoppingCat.isCola, "1")) {
            if (TextUtils.equals(shoppingCat.isInventory, "1")) {
                childViewHolder.tvStockLackTipText.setVisibility(View.VISIBLE);
                childViewHolder.tvStockResidueNUm.setVisibility(View.VISIBLE);
                childViewHolder.tvStockResidueNUm.setText("剩余" + shoppingCat.inventory + "箱");
            } else {
                childViewHolder.tvStockLackTipText.setVisibility(View.INVISIBLE);
                childViewHolder.tvStockResidueNUm.setVisibility(View.GONE);
            }
        } else {
            childViewHolder.tvStockResidueNUm.setVisibility(View.GONE);
            if (TextUtils.equals(shoppingCat.isInventory, "1")) {
                childViewHolder.tvStockLackTipText.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.tvStockLackTipText.setVisibility(View.INVISIBLE);
            }
        }
        //是否推荐
        if (!TextUtils.isEmpty(shoppingCat.recommendCode)) {
            // Any non-empty recommendCode shows the tag; its value is not displayed.
            childViewHolder.tvTuijianTag.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.tvTuijianTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views found once per inflated child row so rebinding skips findViewById.
     */
    public class ChildViewHolder {
        LinearLayout itemsChildLayout;
        SwipeListLayout swipeListLayout;
        TextView delete;
        ImageView checkbox;
        ImageView catIcon, catJian, catJia;
        TextView name, packing, price, num;
        TextView tvStockLackTipText;
        TextView tvStockResidueNUm;
        TextView tvTuijianTag;
    }

    /**
     * Caches the title and minimum-order note views of an inflated group row.
     */
    public class GroupViewHolder {
        View footerHeight;
        TextView groupNameText;
        TextView qsj_text;
    }

    /**
     * One listener per bound row; it uses the shared static set to close other open rows when this
     * one opens.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // On opening, every row still recorded is animated closed and dropped before this row
            // is recorded.
            if (status == SwipeListLayout.Status.Open) {
                // close any other row that is currently swiped open
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // On any other status, forgets this row so a later open does not try to close it
                // again.
                if (sets.contains(slipListLayout)) {
                    sets.remove(slipListLayout);
                }
            }
        }

        /**
         * No work is needed at animation start; only the final status matters here.
         */
        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }
    }

    public void setOnClickListenerModel(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }

    /**
     * Must be set before any checkbox is tapped, since the checkbox handler calls this listener
     * directly.
     */
    public void setOnItemMoneyClickListener(
            OnItemMoneyClickListener onItemMoneyClickListener) {
        this.onItemMoneyClickListener = onItemMoneyClickListener;
    }

    /**
     * Rows are not selectable as list items; all interaction goes through the click listeners on
     * their inner views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Required before the minus or plus buttons are used; both handlers call it without checking.
     */
    public void setOnClickAddCloseListener(
            OnClickAddCloseListenter onClickAddCloseListener) {
        this.onClickAddCloseListenter = onClickAddCloseListener;
    }

    /**
     * Required before a swiped row's delete view is tapped.
     */
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Receives the child position, the item's stored quantity text and the item when the quantity
     * view is tapped; set it with setOnNumClick before that happens.
     */
    public interface OnNumClick {
        void onClick(int childPosition,String oldNum,ProductListEntity.ProductList item);
    }
}

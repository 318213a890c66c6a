/*
 * Drives a two-level shopping cart list: each group is a shop or source with a title and an
 * optional minimum-delivery note, and each child is one cart product row. Rows change the product
 * models in place only for the check toggle. Quantity changes, deletion and the quantity dialog
 * are handed to listeners set by the host, and most of those listeners must be set before the rows
 * are clicked. The quantity rules differ depending on whether AppContext reports isCater as "1":
 * then plain plus or minus one, otherwise a minimum order count is enforced. A shared set tracks
 * open swipe rows so that only one stays open.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车父Adapter
 */
public class ShoppingCartAdapter1 extends BaseExpandableListAdapter {

    /**
     * Used to resolve colours and drawables and as the host for the short notices.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    // 数据源
    private List<CartListEntity.CartList> list;
    /**
     * Stored by setOnClickListenerModel but never called in this adapter.
     */
    private OnCheckBoxListener onCheckBoxListener = null;// 复选框点击监听
    private OnItemMoneyClickListener onItemMoneyClickListener = null;// 商品数钱统计点击监听
    private OnClickAddCloseListenter onClickAddCloseListenter = null;// 加减监听器
    private OnItemDeleteClickListener onItemDeleteClickListener = null;// 删除事件监听

    // 当前处于打开状态的侧滑布局
    private Set<SwipeListLayout> sets = new HashSet<>();

    /**
     * Called when the quantity text of a row is tapped, so it must be set before that happens.
     */
    private OnNumClick onNumClick;

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    /**
     * The list is kept by reference, so the host can change it and then call notifyDataSetChanged
     * to refresh.
     */
    public ShoppingCartAdapter1(Context mContext, List<CartListEntity.CartList> list) {
        this.context = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    // 一级标签数量（组数量）
    @Override
    public int getGroupCount() {
        // A null data list shows as an empty cart instead of failing.
        return list == null ? 0 : list.size();
    }

    // 二级标签数量（每组的数量）
    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each group's cartList is non-null. Only the outer list gets a null check.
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
        // Child ids are unique only within a group, because the group position is not part of
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 设置父类标签值
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_shopping_cart_group, parent, false);
            groupHolder = new GroupViewHolder();
            // 设置父类标签数据
            groupHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            groupHolder.qsj_text = (TextView) convertView.findViewById(R.id.qsj_text);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // 设置标题
        groupHolder.groupNameText.setText(list.get(groupPosition).title);

        //平台自营 需要配送 需要显示
        if (TextUtils.equals(list.get(groupPosition).type, "PLAT")) {
            // startDeliveryPrice is parsed as a decimal. For example "30" shows "(满30元起送)", while
            // "0" hides the note.
            if (Double.parseDouble(list.get(groupPosition).startDeliveryPrice) > 0) {
                groupHolder.qsj_text.setVisibility(View.VISIBLE);
                groupHolder.qsj_text.setText("(满" + list.get(groupPosition).startDeliveryPrice + "元起送)");
            } else {
                // Every branch sets the visibility explicitly, because a recycled group view may
                // still be showing the note from an earlier group.
                groupHolder.qsj_text.setVisibility(View.GONE);
            }
        } else {
            groupHolder.qsj_text.setVisibility(View.GONE);
        }

        return convertView;
    }

    //设置子View
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_shopping_cart_child, parent, false);
            //层级容器，包括了checkbox等
            childHolder = new ChildViewHolder();
            childHolder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.shopping_car_swipelistlayout);
            //删除
            childHolder.delete = (TextView) convertView.findViewById(R.id.list_item_shop_car_delete);
            //商品行
            childHolder.itemsChildLayout = (LinearLayout) convertView.findViewById(R.id.items_child_layout);
            //单选
            childHolder.checkbox = (ImageView) convertView.findViewById(R.id.cat_checkbox);
            //商品ICON
            childHolder.catIcon = (ImageView) convertView.findViewById(R.id.cat_icon);
            //购物车 减东西
            childHolder.catJian = (ImageView) convertView.findViewById(R.id.cat_jian);
            //购物车 加东西
            childHolder.catJia = (ImageView) convertView.findViewById(R.id.cat_add);
            //名字
            childHolder.name = (TextView) convertView.findViewById(R.id.cat_name);
            //规格
            childHolder.packing = (TextView) convertView.findViewById(R.id.cat_packing);
            //价格
            childHolder.price = (TextView) convertView.findViewById(R.id.cat_price);
            //数量
            childHolder.num = (TextView) convertView.findViewById(R.id.cat_num);
            //库存状态
            childHolder.tvStockLackTipText = (TextView) convertView.findViewById(R.id.tv_stock_num_wrong_tip);
            //剩余库存
            childHolder.tvStockResidueNUm = (TextView) convertView.findViewById(R.id.tv_stock_residue_num);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // The row model is captured as final, so the listeners created below act on the product
        // bound at this moment, even after the view is recycled.
        final ProductListEntity.ProductList shoppingCat = list.get(groupPosition).cartList.get(childPosition);
        //判断是否是最后一个来加圈圈
        if (childPosition == list.get(groupPosition).cartList.size() - 1) {
            childHolder.itemsChildLayout.setBackgroundResource(R.drawable.items_round_bottom);
        } else {
            childHolder.itemsChildLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
        }
        //判断是否是打钩钩
        if (shoppingCat.isCheck()) {
            childHolder.checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_checked));
        } else {
            childHolder.checkbox.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_unchecked));
        }
        childHolder.name.setText(shoppingCat.goodsName);
        if (TextUtils.isEmpty(shoppingCat.getPrice())) {
            childHolder.price.setText("");
        } else {
            // PriceTool formats the price straight into the TextView. A blank price clears the
            // view instead, so a recycled row keeps no stale value.
            PriceTool.scaleFormat(shoppingCat.getPrice(), childHolder.price);
        }
        childHolder.num.setText(shoppingCat.getNum());
        String size = !TextUtils.isEmpty(shoppingCat.getSpec()) ? shoppingCat.getSpec() : "";
        childHolder.packing.setText("规格:" + size);
        // 设置子类滑动状态监听事件
        childHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(childHolder.swipeListLayout));
        PicassoUtils.loadImg(shoppingCat.picture, childHolder.catIcon);

        //添加打钩未打钩监听
        childHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model's check flag and redraws the whole list, so the checkbox image
                // is drawn from the model. The money listener then gets only childPosition, not
                // the group position.
                if (shoppingCat.isCheck()) {
                    shoppingCat.setCheck(false);
                } else {
                    shoppingCat.setCheck(true);
                }
                notifyDataSetChanged();
                onItemMoneyClickListener.onItemClick(childPosition);
            }
        });
        //删除商品监听
        childHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete listener gets whether isCola equals "1" together with the product id.
                // The row is not removed here, because the host decides how to delete it.
                if (TextUtils.equals(shoppingCat.isCola, "1")) {
                    onItemDeleteClickListener.onItemDeleteClick(true, shoppingCat.id);
                } else {
                    onItemDeleteClickListener.onItemDeleteClick(false, shoppingCat.id);
                }

            }
        });
        //购物车 减 监听器
        childHolder.catJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement reads the number shown on screen, not the model's num. Blank text
                // does nothing, and "1" shows a minimum-one notice instead of going lower.
                String num = childHolder.num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    return;
                } else if (TextUtils.equals("1", num)) {
                    UiUtils.showCrouton(context, "最少购买1件哦");
                    return;
                } else {
                    // In isCater mode, or whenever the shown count differs from minNum, the count
                    // goes down by one. Example: minNum "5", shown "6" gives newNum "5". With
                    // shown "5" the minimum notice appears instead. The comparison is on strings,
                    // so "05" would not match "5".
                    if (TextUtils.equals("1", AppContext.getInstance().getIsCater()) || !num.equals(shoppingCat.minNum)) {
                        String newNum = Integer.parseInt(num) - 1 + "";
                        // Action code 1 marks a decrement. No button view is passed and the step
                        // is -1, unlike the increment call.
                        onClickAddCloseListenter.onItemClick(1, childPosition, shoppingCat.proId, newNum, shoppingCat.isCola,shoppingCat,childHolder.num.getText().toString().trim(), null, -1);
                    }else {
                        UiUtils.showCrouton(context, "最少购买"+shoppingCat.minNum+"件哦");
                        return;
                    }
                }
            }
        });
        childHolder.num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the model's num, which may differ from the displayed text until the host
                // refreshes the row.
                onNumClick.onClick(childPosition, shoppingCat.num, shoppingCat);
            }
        });
        //购物车 加 监听器
        childHolder.catJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact displayed "9999" blocks the increment, because the check compares
                // text to text.
                final int addMaxNum = 9999;
                String num = childHolder.num.getText().toString();
                if (TextUtils.equals(addMaxNum + "", num)) {
                    UiUtils.showCrouton(context, "最多只能买9999件哦！");
                    return;
                }
                // Starts at "1" so that a blank display produces a first unit. step records how
                // many units this click adds.
                String newNum = "1";
                int step = 1;

                if (TextUtils.equals("1", AppContext.getInstance().getIsCater())) {
                    if (!TextUtils.isEmpty(num)) {
                        newNum = Integer.parseInt(num) + 1 + "";
                    }
                } else {
                    // Outside isCater mode the model's count is compared with minNum, where a
                    // blank minNum means 1. Example: num "2" and minNum "6" jump straight to "6"
                    // with step 4. Once num reaches 6, each click adds one to the displayed value.
                    int oldNum = TextUtils.isEmpty(shoppingCat.num) ? 0 : Integer.parseInt(shoppingCat.num);
                    int minNum = TextUtils.isEmpty(shoppingCat.minNum) ? 1 : Integer.parseInt(shoppingCat.minNum);
                    if (oldNum < minNum) {
                        newNum = minNum + "";
                        step = minNum - oldNum;
                    } else {
                        if (!TextUtils.isEmpty(num)) {
                            newNum = Integer.parseInt(num) + 1 + "";
                        }
                    }
                }
                // Action code 2 marks an increment. The plus button view and the computed step go
                // to the host along with the new and the current displayed count.
                onClickAddCloseListenter.onItemClick(2, childPosition, shoppingCat.proId, newNum, shoppingCat.isCola,shoppingCat, childHolder.num.getText().toString(), childHolder.catJia, step);
            }
        });

        //是否库存告罄
        if (TextUtils.equals(shoppingCat.isCola, "1")) {//箱子 要显示 剩余库存量
            if (TextUtils.equals(shoppingCat.isInventory, "1")) {
                childHolder.tvStockResidueNUm.setVisibility(View.VISIBLE);
                childHolder.tvStockLackTipText.setVisibility(View.VISIBLE);

                childHolder.tvStockResidueNUm.setText("剩余" + shoppingCat.inventory + "箱");

            } else {
                childHolder.tvStockResidueNUm.setVisibility(View.GONE);
                childHolder.tvStockLackTipText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rows that are not isCola never show the remaining-stock text. Only the shortage tip
            // follows isInventory.
            childHolder.tvStockResidueNUm.setVisibility(View.GONE);
            if (TextUtils.equals(shoppingCat.isInventory, "1")) {
                childHolder.tvStockLackTipText.setVisibility(View.VISIBLE);
            } else {
                childHolder.tvStockLackTipText.setVisibility(View.INVISIBLE);
            }
        }


        return convertView;
    }

    // 指定位置上的子元素是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so all interaction goes through the click listeners
        // attached to each row's inner views in getChildView.
        return false;
    }

    //复选框点击监听
    public void setOnClickListenerModel(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }

    /**
     * 设置item数量、金钱的点击事件
     */
    public void setOnItemMoneyClickListener(OnItemMoneyClickListener onItemMoneyClickListener) {
        this.onItemMoneyClickListener = onItemMoneyClickListener;
    }

    /**
     * 设置购物车列表 加减监听
     *
     * @param mOnClickAddCloseListenter listener 监听
     */
    public void setOnClickAddCloseListener(OnClickAddCloseListenter mOnClickAddCloseListenter) {
        this.onClickAddCloseListenter = mOnClickAddCloseListenter;
    }

    /**
     * 设置购物车item 删除点击事件
     */
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    // 父类缓存
    public class GroupViewHolder {
        // 父类标题
        TextView groupNameText;
        TextView qsj_text;
        /**
         * Declared but never looked up or assigned in this adapter.
         */
        View footerHeight;
    }

    //子类缓存
    public class ChildViewHolder {
        SwipeListLayout swipeListLayout; // 滑动选项
        //整个布局
        TextView delete;//删除
        LinearLayout itemsChildLayout;//背景圈圈的地方
        //详情布局
        ImageView checkbox;//复选框

        ImageView catIcon;//商品图片
        ImageView catJian;//减
        ImageView catJia;//加


        TextView name;//名称
        TextView packing;//包装
        TextView price;//价格
        TextView num;//数量

        TextView tvStockLackTipText;//库存不足 文字描述
        TextView tvStockResidueNUm;//剩余库存
    }

    /**
     * 侧滑删除监听类
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        /**
         * The swipe layout this listener reports for. It is added to, or removed from, the
         * adapter's shared open-row set.
         */
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes and forgets the other open rows, and closing a row drops it
            // from the set. The set belongs to this adapter instance.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        // The second argument passed to setStatus is true in this call.
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                // Added after the others are closed, so the set ends up holding just this row.
                sets.add(slipListLayout);
            } else {
                // A non-open status removes this row if it was tracked. An untracked row is left
                // alone.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }
    }

    public interface OnNumClick {
        /**
         * Receives the child position within its group, the model's quantity string and the
         * product model itself.
         */
        void onClick(int parity, String num, ProductListEntity.ProductList productList);
    }


}

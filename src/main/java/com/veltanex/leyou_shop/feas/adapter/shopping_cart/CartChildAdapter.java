/*
 * Renders the items of one shopping cart group as swipeable rows, each with a check box, title,
 * price and quantity. Toggling a check box flips the item's own check flag, redraws the list, then
 * reports the new state with the group and child positions to the listener set through
 * setOnClickListenerModel. Open swipe rows are tracked in a static set that every instance shares,
 * so opening a row in any adapter closes the rows that set holds.
 */
package com.veltanex.leyou_shop.feas.adapter.shopping_cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.listener.OnCheckBoxListener;
import com.veltanex.leyou_shop.feas.listener.OnClickAddCloseListenter;
import com.veltanex.leyou_shop.feas.network.response.CartInfo;

import java.util.List;
import java.util.Set;

/**
 * 购物车二级列表
 */

public class CartChildAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Index of the parent group this child list belongs to; it is passed back in each check box
     * callback so the receiver knows which group changed.
     */
    private int groupPosition;
    private Context context;
    private List<T> list;
    /**
     * This field is static, so the constructor of the most recently created adapter replaces the
     * set that all instances and their swipe listeners use.
     */
    private static Set<SwipeListLayout> sets;



    public CartChildAdapter(Context context, int groupPosition, List<T> result, Set<SwipeListLayout> sets) {
        super(context, R.layout.item_shopping_cart_child, result);
        this.groupPosition=groupPosition;
        this.context = context;
        this.list = result;
        CartChildAdapter.sets = sets;
    }

    @Override
    protected Object createViewHolder(View view, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.swipeListLayout = view.findViewById(R.id.shopping_car_swipelistlayout);
        holder.delete = view.findViewById(R.id.list_item_shop_car_delete);
        holder.checkbox = view.findViewById(R.id.cat_checkbox);
        holder.catIcon = view.findViewById(R.id.cat_icon);
        holder.catJian = view.findViewById(R.id.cat_jian);
        holder.catJia = view.findViewById(R.id.cat_add);
        holder.name = view.findViewById(R.id.cat_name);
        holder.packing = view.findViewById(R.id.cat_packing);
        holder.price = view.findViewById(R.id.cat_price);
        holder.num = view.findViewById(R.id.cat_num);
        return holder;
    }

    @Override
    protected void bindView(Object object, int position, View view) {
        final ViewHolder holder = (ViewHolder) object;
        final CartInfo.DataBean.ItemsBean shoppingCat = (CartInfo.DataBean.ItemsBean) list.get(position);
        if(shoppingCat.ischeck()){
            holder.checkbox.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_checkbox_checked));
        }else {
            holder.checkbox.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.iv_checkbox_unchecked));
        }
        /*             **************************数据设置*****************************/
        holder.name.setText("【"+shoppingCat.getTitle()+"】");
        // An empty or null price leaves only the currency sign.
        holder.price.setText("￥"+(TextUtils.isEmpty(shoppingCat.getPrice()) ? "" :shoppingCat.getPrice()));
        // Concatenating with an empty string turns the count into text before it is set.
        holder.num.setText(""+shoppingCat.getNum());
        /*             **************************数据设置*****************************/
        holder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.swipeListLayout));

        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shoppingCat.ischeck()){
                    shoppingCat.setIscheck(false);
                }else {
                    shoppingCat.setIscheck(true);
                }

                 notifyDataSetChanged();
                 // The flag is flipped before the callback, so the listener receives the new
                 // state; onCheckBoxListener must be set before any click, or this call fails on a
                 // null reference.
                 onCheckBoxListener.onCheckBoxClick(shoppingCat.ischeck(),groupPosition,position);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



    }
    /**
     * Receives check box changes and stays null until setOnClickListenerModel is called.
     */
    private OnCheckBoxListener onCheckBoxListener = null;
    public void setOnClickListenerModel(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }
    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }
    //ViewHolder类
    class ViewHolder {
        SwipeListLayout swipeListLayout;
        TextView delete;
         ImageView checkbox,catIcon,catJian,catJia;
         TextView name,packing,price,num;
    }
    //实现SwipeListLayout.OnSwipeStatusListener 接口
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row first closes and removes each row already tracked as open, then adds
            // this one; any other status only drops this row from the set.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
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

}

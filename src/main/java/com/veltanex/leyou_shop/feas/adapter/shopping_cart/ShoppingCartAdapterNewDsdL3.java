/*
 * Feeds an expandable cart list in which each group is a title row over its product rows, all read
 * from the group list passed to the constructor. getGroupView and getChildView inflate a row
 * layout only when no view is offered for reuse, keep its views in a holder stored as the view's
 * tag, and refill that holder from the item at the requested position on every call. Taps on a
 * product row's check box, delete button, minus, plus and quantity field go to the single
 * onItemAction listener, with both the group and the child position. Each bound row gets a
 * MyOnSlipStatusListener, and all of them share the adapter's sets field to track which swipe rows
 * are open.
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
import com.veltanex.leyou_shop.feas.network.bean.NewDsdCartBean;
import com.veltanex.leyou_shop.feas.network.response.DsdCartListL3RespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

//购物车l3
public class ShoppingCartAdapterNewDsdL3 extends BaseExpandableListAdapter {
    /**
     * Each instance of this adapter has its own set. It holds the swipe rows
     * currently open, so that opening one row can close the others.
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
    private List<NewDsdCartBean.CartListL3> list;

    /**
     * Null until setOnItemActionListener is called, and every click handler in getChildView calls
     * it without a check, so it must be set before rows can be tapped.
     */
    private onItemAction listener;

    public ShoppingCartAdapterNewDsdL3(Context mContext, List<NewDsdCartBean.CartListL3> mList) {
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
        // A null list counts as zero groups, so the list can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount there is no null guard here, so every group the list reports must
        // carry a non-null cartList; the size is also written to the log on each call.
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
        // Ids are plain positions, which fits hasStableIds returning false: the list does not rely
        // on them to match items across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is returned, so the first child of every group has id 0 and ids are
        // unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * A new instance is made on every bind of a product row and holds that row's swipe layout; all
     * instances read and change the adapter's shared sets field.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // When a row opens, every row recorded as open is closed with animation and dropped,
            // and then this row is recorded. Example: with row A open the set is {A}; opening row
            // B closes A and leaves {B}.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }

                sets.add(slipListLayout);
            } else {
                // Any status other than Open removes the row, so a row the user closed is not
                // closed again when another row later opens.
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
     * Filled once, when a product row is inflated, so later binds of a reused row skip the
     * findViewById lookups.
     */
    public class ChildViewHolder {
        private ImageView ivCheck;
        private ImageView ivPic;
        private TextView tvProdName;
        private TextView tvProdSpec;
        private TextView tvProdSpec1;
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
        private TextView tvTuijianTag;//标记推荐商品的tag
    }

    public class GroupViewHolder {
        private TextView groupNameText;
        private TextView tvRecmendDesc;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows do not take the list's own child clicks; every product action goes through the
        // buttons wired in getChildView.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        // A null convertView means nothing is offered for reuse, so the group layout is inflated
        // and its holder built and stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);

            holder = new GroupViewHolder();
            holder.groupNameText = convertView.findViewById(R.id
                    .tv_group);
            holder.tvRecmendDesc = convertView.findViewById(R.id
                    .tv_recomend_desc);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.groupNameText.setText(list.get(groupPosition).title);
        // The description view is hidden on every bind, so a reused group view never keeps it
        // visible.
        holder.tvRecmendDesc.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        // Same reuse scheme as getGroupView, using the product row layout and a ChildViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_cart_dsd_l3, parent,
                            false);
            holder = new ChildViewHolder();

            holder.ivCheck = convertView.findViewById(R.id.cat_checkbox);
            holder.ivPic = convertView.findViewById(R.id.list_item_product_img);
            holder.tvProdName = convertView
                    .findViewById(R.id.list_item_product_sp_name);
            holder.tvProdSpec = convertView
                    .findViewById(R.id.list_item_product_sp_spec);
            holder.tvProdSpec1 = convertView
                    .findViewById(R.id.list_item_product_sp_spec_1);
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
            holder.llProdLayout = convertView.findViewById(R.id.list_item_product_layout);
            holder.tvTuijianTag = convertView.findViewById(R.id.tv_tuijian_tag);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        DsdCartListL3RespEntity.DataBeanContainsDtcAndL3Plat.CblDataBean.GoodsItemListDTO childBean = list.get(groupPosition).cartList.get(childPosition);

        // The image view is refilled on every bind, so a reused row does not keep the previous
        // item's picture.
        PicassoUtils.loadImg(childBean.image, holder.ivPic);
        holder.tvProdName.setText(childBean.spuName);


        // The spec line is removed from the layout when spuSpecs is null or empty; otherwise it
        // shows the value after a fixed label.
        if (TextUtils.isEmpty(childBean.spuSpecs)) {
            holder.tvProdSpec.setVisibility(View.GONE);
        } else {
            holder.tvProdSpec.setVisibility(View.VISIBLE);
            holder.tvProdSpec.setText("规格：" + StringUtil.returnBlankIfNull(childBean.spuSpecs));
        }

        // Same rule for the sales unit: GONE when the name is null or empty, otherwise shown after
        // its own label.
        if (TextUtils.isEmpty(childBean.spuSalesUnitName)) {
            holder.tvProdSpec1.setVisibility(View.GONE);
        } else {
            holder.tvProdSpec1.setVisibility(View.VISIBLE);
            holder.tvProdSpec1.setText("单位：" + StringUtil.returnBlankIfNull(childBean.spuSalesUnitName));
        }

        // The background, check box state and check image are set on every bind because the row
        // view may have shown a different item before.
        holder.llProdLayout.setBackgroundResource(R.color.white);

        holder.ivCheck.setEnabled(true);
        if (childBean.isSelect) {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_checked));
        } else {
            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_unchecked));
        }

        // INVISIBLE keeps the yellow tip's space in the layout, unlike GONE, so rows stay the same
        // height.
        holder.llYellowBgTextContainer.setVisibility(View.INVISIBLE);
        // Price formatting and placing the text in the view are left to PriceTool.scaleFormat.
        PriceTool.scaleFormat(childBean.nowPrice, holder.tvRedPrice);
        holder.tvSpNum.setText(childBean.buyCount);


        // Replaces the listener from the row's previous bind; it is tied to the swipe layout, not
        // to any position.
        holder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.swipeListLayout));
        // New handlers are made on each bind so that the final positions they capture match the
        // item now shown. Example: a view reused from group 0, child 2 for group 1, child 0
        // reports (1, 0).
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCheck(groupPosition, childPosition);

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemDel(groupPosition, childPosition);

            }
        });
        holder.ivNumMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountMinus(groupPosition, childPosition);

            }
        });
        holder.ivNumAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountAdd(groupPosition, childPosition);

            }
        });
        holder.tvSpNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemCountEdit(groupPosition, childPosition);

            }
        });

        // The recommend tag shows only when recommendCode is non-empty; otherwise it is GONE.
        if (!TextUtils.isEmpty(childBean.recommendCode)) {
            holder.tvTuijianTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvTuijianTag.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Both positions index into the adapter's list and that group's cartList. The adapter never
     * changes the data itself, so an implementation must update the list and then ask the adapter
     * to redraw.
     */
    public interface onItemAction {

        void onItemCheck(int groupPosition, int childPosition);

        void onItemCountMinus(int groupPosition, int childPosition);

        void onItemCountAdd(int groupPosition, int childPosition);

        void onItemCountEdit(int groupPosition, int childPosition);

        void onItemDel(int groupPosition, int childPosition);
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

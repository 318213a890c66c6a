/*
 * Binds a two-level shopping cart list in which each group is a section with a title and each
 * child is one product row. The adapter reads the caller's list of CartList groups and each
 * group's cartList directly, and does not copy them. Each row shows the image, name, price, stock
 * notes and quantity, and forwards taps to the onItemAction listener by child position. All open
 * swipe-to-delete rows are tracked in one shared set, so opening a row closes every other tracked
 * row.
 */
package com.veltanex.leyou_shop.feas.adapter.shopping_cart;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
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
import com.veltanex.leyou_shop.feas.network.response.DsdCartListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingCartAdapterNewDsd extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Sections to display, kept as the caller's reference, so edits to it show up once the list is
     * told the data changed; a null list counts as zero groups.
     */
    private List<NewDsdCartBean.CartList> list;
    /**
     * Held per adapter instance: opening a swipe row in this cart list closes its other open
     * rows.
     */
    private Set<SwipeListLayout> sets = new HashSet();
    /**
     * Written by getGroupView with the first recommendCode found in the group it is binding, so it
     * holds whichever group was bound last.
     */
    private String recommendCode;

    public ShoppingCartAdapterNewDsd(Context context, List<NewDsdCartBean.CartList> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Delegates unchanged to the base class, which notifies registered observers on
        // notifyDataSetChanged.
        super.registerDataSetObserver(observer);
    }


    //点击
    public interface onItemAction {
        void onItemCheck(int position);
        void onItemDel(int position);
        void onItemCountAdd(int position);
        void onItemCountMinus(int position);
        void onItemCountEdit(int position);
        void recmendDescPop(String recommendCode);
    }

    private onItemAction listener;
    /**
     * Holds a single receiver; a later call replaces the earlier one.
     */
    public void setOnItemActionListener(onItemAction listener){
        this.listener = listener;
    }


    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list is replaced by an empty one, so a section from the server without
        // items counts as zero rows and later reads of cartList do not hit null.
        if (list.get(groupPosition).cartList == null) {
            list.get(groupPosition).cartList = new ArrayList<>();
        }
        // Logs the row count on every call, and the list calls this often while laying out.
        Log.i("NewDsd","getChildrenCount "+list.get(groupPosition).cartList.size());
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
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them to
        // keep track of rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        // Standard holder reuse: views are looked up once per inflated view and stored in its tag,
        // so recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            groupHolder.tvRecmendDesc = (TextView) convertView.findViewById(R.id.tv_recomend_desc);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        groupHolder.groupNameText.setText(list.get(groupPosition).title);

        // Scans the group's products in order and stops at the first with a non-empty
        // recommendCode. For example, if the codes are empty, "A", "B", the label shows and
        // carries "A".
        boolean flag = false;
        for(int i = 0; list.get(groupPosition).cartList != null && i < list.get(groupPosition).cartList.size(); i ++) {
            if(!TextUtils.isEmpty(list.get(groupPosition).cartList.get(i).recommendCode)) {
                flag = true;
                recommendCode = list.get(groupPosition).cartList.get(i).recommendCode;
                break;
            }
        }

        // The label visibility is set in both branches because a recycled view may still carry the
        // state of another group.
        if(flag) {
            groupHolder.tvRecmendDesc.setVisibility(View.VISIBLE);
            // Clicking the label passes this group's recommendCode to recmendDescPop.
            final String groupRecommendCode = recommendCode;
            groupHolder.tvRecmendDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.recmendDescPop(groupRecommendCode);
                }
            });
        } else {
            groupHolder.tvRecmendDesc.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart_dsd, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.ivCheck = (ImageView) convertView.findViewById(R.id.cat_checkbox);
            childHolder.ivPic = (ImageView) convertView.findViewById(R.id.list_item_product_img);
            childHolder.tvProdName = (TextView) convertView.findViewById(R.id.list_item_product_sp_name);
            childHolder.tvProdSpec = (TextView) convertView.findViewById(R.id.list_item_product_sp_spec);
            childHolder.tvRedPrice = (TextView) convertView.findViewById(R.id.list_item_product_sp_price);
            childHolder.ivCorner = (ImageView) convertView.findViewById(R.id.iv_ui_corner);
            childHolder.tvYellowBgText = (TextView) convertView.findViewById(R.id.tv_amount_under_this_price);
            childHolder.llYellowBgTextContainer = (LinearLayout) convertView.findViewById(R.id.ll_amount_under_this_price);
            childHolder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.shopping_car_swipelistlayout);
            childHolder.delete = (TextView) convertView.findViewById(R.id.list_item_shop_car_delete);
            childHolder.ivNumMinus = (ImageView) convertView.findViewById(R.id.list_item_product_sp_jian);
            childHolder.tvSpNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
            childHolder.ivNumAdd = (ImageView) convertView.findViewById(R.id.list_item_product_sp_jia);
            childHolder.tvPriceMiddleLine = (TextView) convertView.findViewById(R.id.activity_product_detail_product_price_gray_middle_line);
            childHolder.tvStockLackTip = (TextView) convertView.findViewById(R.id.tv_stock_lack);
            childHolder.tvStockLackTipFromApi = (TextView) convertView.findViewById(R.id.tv_stock_lack_from_settle_api);
            childHolder.llProdLayout = (LinearLayout) convertView.findViewById(R.id.list_item_product_layout);
            childHolder.tvTuijianTag = (TextView) convertView.findViewById(R.id.tv_tuijian_tag);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // The product for this row; getChildrenCount has already replaced a null cartList for this
        // group with an empty list.
        final DsdCartListRespEntity.DataBean shoppingCat = list.get(groupPosition).cartList.get(childPosition);

        PicassoUtils.loadImg(shoppingCat.skuImage, childHolder.ivPic);
        childHolder.tvProdName.setText(shoppingCat.skuName);
        childHolder.tvProdSpec.setVisibility(View.GONE);


        // A stock note from the settle step outranks the one from the cart call: the row gets an
        // outlined background, its text shows, the cart stock note is hidden and the checkbox is
        // disabled with the unavailable icon.
        if (!TextUtils.isEmpty(shoppingCat.stockFlagFromSettleApi)) {
            //后台校验库存并不够，已售完

            childHolder.llProdLayout.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            childHolder.tvStockLackTipFromApi.setVisibility(View.VISIBLE);
            childHolder.tvStockLackTipFromApi.setText(shoppingCat.stockFlagFromSettleApi);
            childHolder.tvStockLackTip.setVisibility(View.GONE);

            //到时候根据这个字段，判断checkbox是否设置为不可选中状态
            childHolder.ivCheck.setEnabled(false);
            childHolder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_unable));

        } else {
            // No settle note: the row's background and checkbox are reset, since a recycled view
            // may have been disabled for another product.
            childHolder.llProdLayout.setBackgroundResource(R.color.white);
            childHolder.tvStockLackTipFromApi.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(shoppingCat.stockFlag)) {
                //后台未校验库存只校验页面调用接口返回的库存是否足够
                childHolder.tvStockLackTip.setVisibility(View.VISIBLE);
                childHolder.tvStockLackTip.setText(shoppingCat.stockFlag);
            } else {
                childHolder.tvStockLackTip.setVisibility(View.GONE);
            }

            childHolder.ivCheck.setEnabled(true);
            // Only the exact string "1" counts as selected; null, empty or any other value shows
            // the unchecked icon.
            if (TextUtils.equals("1", shoppingCat.isSelect)) {
                childHolder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_checked));
            } else {
                childHolder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_unchecked));
            }
        }


        //产品是否是促销活动产品
        if (shoppingCat.isShowRush) {
            // The leading "x" is a placeholder for the promotion icon. For skuName "Tea" the text
            // is "xTea", and the span over index 0 to 1 draws the icon in place of "x", aligned to
            // the text baseline.
            SpannableString string = new SpannableString("x" + shoppingCat.skuName);
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_cu_xiao, DynamicDrawableSpan.ALIGN_BASELINE);
            string.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            childHolder.tvProdName.setText(string);
        } else {
            childHolder.tvProdName.setText(shoppingCat.skuName);
        }

        //价格条件
        if (!TextUtils.isEmpty(shoppingCat.priceCondition)) {
            childHolder.llYellowBgTextContainer.setVisibility(View.VISIBLE);
            childHolder.tvYellowBgText.setText(shoppingCat.priceCondition);
        } else {
            // INVISIBLE rather than GONE keeps the space of the condition strip, so rows with and
            // without a condition keep the same layout height.
            childHolder.llYellowBgTextContainer.setVisibility(View.INVISIBLE);
        }

        //实际价格
        PriceTool.scaleFormat(shoppingCat.actualPrice, childHolder.tvRedPrice);


        //TYPE=1时，划线价不显示，TYPE=2时，划线价显示，并标记上中划线
        if (TextUtils.equals("1", shoppingCat.priceType)) {
            childHolder.tvPriceMiddleLine.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", shoppingCat.priceType)) {
            childHolder.tvPriceMiddleLine.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(shoppingCat.invoicePrice, childHolder.tvPriceMiddleLine);
            UiUtils.setTextViewMiddleLine(childHolder.tvPriceMiddleLine);
        }


        // The amount is set as text as it comes from the server, with no parsing or formatting.
        childHolder.tvSpNum.setText(shoppingCat.amount);


        // A new listener is attached on every bind, tied to this holder's swipe layout, so the
        // shared open-row set always tracks the layout that is now on screen.
        childHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(childHolder.swipeListLayout));


        childHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCheck(childPosition);
            }
        });


        //删除
        childHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDel( childPosition);
            }
        });


        //数量的减法处理
        childHolder.ivNumMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCountMinus(childPosition);

            }
        });


        //数量的加法处理
        childHolder.ivNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products without sale permission never reach onItemCountAdd. A crouton message
                // is shown instead. The minus button has no such check.
                if (!shoppingCat.permissionSale) {
                    UiUtils.showCrouton(context, "价格错误暂时无法下单");
                    return;
                }
                listener.onItemCountAdd(childPosition);

            }
        });

        // Tapping the quantity text asks the listener to edit the amount directly, by child
        // position like the plus and minus buttons.
        childHolder.tvSpNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCountEdit(childPosition);
            }
        });

        // The recommendation tag on a row follows that product's own recommendCode, while the
        // group label uses the first code in the group.
        if(!TextUtils.isEmpty(shoppingCat.recommendCode)) {
            childHolder.tvTuijianTag.setVisibility(View.VISIBLE);
        } else {
            childHolder.tvTuijianTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; every interaction goes through the click
        // listeners on their inner views.
        return false;
    }


    /**
     * Caches the row's child views for reuse; ivCorner and tvProdSpec are looked up, and
     * getChildView only hides tvProdSpec.
     */
    public class ChildViewHolder {
        ImageView ivCheck, ivPic, ivCorner, ivNumMinus, ivNumAdd;
        TextView tvProdName, tvProdSpec, tvRedPrice, tvYellowBgText, delete, tvSpNum, tvPriceMiddleLine;
        SwipeListLayout swipeListLayout;
        LinearLayout llYellowBgTextContainer, llProdLayout;
        TextView tvStockLackTip, tvStockLackTipFromApi;
        TextView tvTuijianTag;
    }

    public class GroupViewHolder {
        TextView groupNameText, tvRecmendDesc;
    }


    //点击checkbox 的回调
    private OnCheckBoxListener onCheckBoxListener = null;
    /**
     * Stores a checkbox callback, replacing any earlier one; the row checkbox in getChildView
     * reports through onItemAction.onItemCheck.
     */
    public void setOnClickListenerModel(OnCheckBoxListener onCheckBoxListener){
        this.onCheckBoxListener = onCheckBoxListener;
    }

    private OnItemMoneyClickListener onItemMoneyClickListener = null;
    /**
     * Stores a price-tap callback, replacing any earlier one.
     */
    public void setOnItemMoneyClickListener(OnItemMoneyClickListener onItemMoneyClickListener){
        this.onItemMoneyClickListener = onItemMoneyClickListener;
    }

    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    /**
     * Stores a callback for add and close taps, replacing any earlier one; the plus and minus
     * buttons in getChildView call onItemAction instead.
     */
    public void setOnClickAddCloseListener(OnClickAddCloseListenter onClickAddCloseListenter){
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }


    private OnItemDeleteClickListener onItemDeleteClickListener = null;
    /**
     * Stores a delete callback, replacing any earlier one; the row's delete button calls
     * onItemAction.onItemDel.
     */
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener){
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }


    /**
     * Keeps the adapter's set of open swipe rows up to date, so at most one row the adapter knows
     * of stays open.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            super();
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // On Open, every tracked layout is closed with animation and dropped, then this layout
            // is added, so the set holds only the row just opened.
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
                // Any status other than Open removes this layout, so a row closed by hand is no
                // longer tracked and is not closed again.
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

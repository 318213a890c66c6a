/*
 * Feeds an expandable list from groups of merged-order goods: each group row shows a caption, and
 * each child row shows one SKU from that group's skuList with its image, name, price rule, prices
 * and quantity. Group and child views are recycled through holder objects stored as view tags. The
 * adapter never changes quantities itself; minus, plus and quantity taps are forwarded with their
 * (group, child) positions to the onItemAction listener, which is set through
 * setOnItemActionListener. The list given to the constructor is kept by reference, so changes the
 * caller makes to it show up once the adapter is notified.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class NewDsdOrderMergeGoodsListExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Groups as passed in; only getGroupCount checks for null, reporting zero groups, while the
     * other lookups index it directly.
     */
    private List<NewDsdOrderMergeGoodsListRespEntity.DataBean> list;

    private LayoutInflater layoutInflater;

    /**
     * Receives the minus, plus and edit actions for child rows.
     */
    private onItemAction listener;

    public NewDsdOrderMergeGoodsListExpandAdapter(Context context, List<NewDsdOrderMergeGoodsListRespEntity.DataBean> items) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void setOnItemActionListener(onItemAction listener) {
        this.listener = listener;
    }


    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The child count is the size of the group's skuList, and each call also writes that size to
     * the log under the tag NewDsd.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Log.i("NewDsd", "getChildrenCount " + list.get(groupPosition).skuList.size());
        return list.get(groupPosition).skuList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).skuList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids restart at 0 in every group, so only the (group, child) pair identifies a row; for
     * example, the second SKU of any group has child id 1.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * 组
     */
    public class GroupViewHolder {
        TextView groupNameText;
    }

    /**
     * Reuses the holder tagged on a recycled view, otherwise inflates the group layout and tags
     * it. A group whose groupType equals "other" gets the other-products heading, and any other
     * group is numbered from 1, so groupPosition 0 shows product group 1 and groupPosition 2 shows
     * product group 3.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = (LayoutInflater.from(parent.getContext())).
                    inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupNameText = (TextView)
                    convertView.findViewById(R.id.tv_group);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (TextUtils.equals(list.get(groupPosition).groupType, "other")) {
            groupViewHolder.groupNameText.setText("—— 其他产品 ——");
        } else {
            groupViewHolder.groupNameText.setText("产品组" + (groupPosition+1));
        }


        return convertView;
    }


    /**
     * Rows are not selectable, so the only interaction is through the click listeners on the
     * minus, plus and quantity views.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 子view组
     */
    public class ChildViewHolder {
        public ImageView ivPic;
        public TextView tvSpName;
        public TextView tvSpec;
        public TextView tvSpRule;  //折扣名称或起批点名称
        public TextView tvSpPrice;   //活动售价
        public TextView tvSpGrayPriceMidleLine; //1.没有规则时显示：普通售价；2.有规则时 显示： 中间划线售价（或零售价）
        public ImageView ivJian;
        public TextView tvNum;
        public ImageView ivJia;
        public LinearLayout llContainer; //折扣名称或起批点名称布局
    }

    /**
     * Binds one SKU into a recycled or newly inflated child row, resetting every visibility that a
     * branch may change so that values left over from a previously bound SKU do not remain.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = (LayoutInflater.from(parent.getContext())).
                    inflate(R.layout.item_order_merge_content_goods_layout, parent, false);
            childViewHolder = new ChildViewHolder();

            childViewHolder.ivPic = convertView.findViewById(R.id.list_item_product_img);
            childViewHolder.tvSpName = convertView.findViewById(R.id.list_item_product_sp_name);
            childViewHolder.tvSpec = convertView.findViewById(R.id.list_item_product_sp_spec);
            childViewHolder.tvSpPrice = convertView.findViewById(R.id.list_item_product_sp_price);
            childViewHolder.llContainer = convertView.findViewById(R.id.ll_amount_under_this_price);
            childViewHolder.tvSpRule = convertView.findViewById(R.id.tv_amount_under_this_price);
            childViewHolder.tvSpGrayPriceMidleLine = convertView.findViewById(R.id.list_item_product_sp_price_middle_line);
            childViewHolder.ivJian = convertView.findViewById(R.id.list_item_product_sp_jian);
            childViewHolder.tvNum = convertView.findViewById(R.id.list_item_product_sp_num);
            childViewHolder.ivJia= convertView.findViewById(R.id.list_item_product_sp_jia);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        NewDsdGoodsListRespEntity.DataBean entity = null;
        entity = list.get(groupPosition).skuList.get(childPosition);

        // Final copy of the entity so that the plus-button listener can read permissionSale.
        final NewDsdGoodsListRespEntity.DataBean finalEntity = entity;

        PicassoUtils.loadImg(entity.skuImage, childViewHolder.ivPic);

        // The isShowRush branch below replaces this text, either with the badged name or with the
        // same plain name.
        childViewHolder.tvSpName.setText(entity.skuName);

        //隐藏规格数量


        childViewHolder.tvSpec.setVisibility(View.GONE);
        //隐藏普通售价划线中间
        childViewHolder.tvSpGrayPriceMidleLine.setVisibility(View.GONE);

        // 商品名称（促、销），采用spannableString
        if (entity.isShowRush) {
            // The leading "x" is only a placeholder character: the span covers index 0 to 1, so
            // the promotion badge is drawn in place of that one character. For example, the name
            // "Cola" becomes the text "xCola", which displays as badge + "Cola".
            String nickName = "x" + entity.skuName;
            SpannableString spannableString = new SpannableString(nickName);
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_cu_xiao, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            childViewHolder.tvSpName.setText(spannableString);
        } else {
            childViewHolder.tvSpName.setText(entity.skuName);
        }

        // An empty or null priceCondition hides the rule row with INVISIBLE rather than GONE, so
        // the row still takes up its space.
        if (TextUtils.isEmpty(entity.priceCondition)) {
            childViewHolder.llContainer.setVisibility(View.INVISIBLE);
        } else {
            childViewHolder.llContainer.setVisibility(View.VISIBLE);
            childViewHolder.tvSpRule.setText(entity.priceCondition);
        }
        // The actual price is always shown; only the struck-through price depends on priceType.
        PriceTool.scaleFormat(entity.actualPrice, childViewHolder.tvSpPrice);

        // "1" keeps the struck price hidden, and "2" shows invoicePrice with a line through it.
        // Any other priceType leaves the view hidden, because it was set to GONE earlier in this
        // method.
        if (TextUtils.equals("1", entity.priceType)) { //无规则，显示普通活动售价
            childViewHolder.tvSpGrayPriceMidleLine.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", entity.priceType)) { //有规则，规则名称显示之前的售价，例如满94.00元可享5折
            childViewHolder.tvSpGrayPriceMidleLine.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(entity.invoicePrice, childViewHolder.tvSpGrayPriceMidleLine);

            UiUtils.setTextViewMiddleLine(childViewHolder.tvSpGrayPriceMidleLine);
        }


        childViewHolder.tvNum.setText(entity.amount);

        // Minus is forwarded with no checks; any bounds on the quantity are left to the listener.
        childViewHolder.ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCountMinus(groupPosition, childPosition);
            }
        });

        childViewHolder.ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the SKU has no permission to sell, plus shows a price-error message and the
                // count is not increased.
                if (!finalEntity.permissionSale) {
                    UiUtils.showCrouton(context, "价格错误暂时无法下单");
                    return;
                }
                listener.onItemCountAdd(groupPosition, childPosition);
            }
        });

        //点击数量，编辑
        childViewHolder.tvNum.setOnClickListener(new View.OnClickListener() {
            // Tapping the quantity asks the listener to edit it directly.
            @Override
            public void onClick(View v) {
                listener.onItemCountEdit(groupPosition, childPosition);
            }
        });


        return convertView;
    }


    /**
     * Every callback receives the positions of the tapped row, which the receiver uses to index
     * the same group list.
     */
    public interface onItemAction {
        void onItemCountMinus(int groupPosition, int childPosition);

        void onItemCountAdd(int groupPosition, int childPosition);

        void onItemCountEdit(int groupPosition, int childPosition);

    }

}

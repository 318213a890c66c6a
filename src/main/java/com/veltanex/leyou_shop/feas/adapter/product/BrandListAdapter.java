/*
 * Feeds an ExpandableListView with a two-level category menu: each BrandList element is a group
 * row showing its categoryName, and the entries of its categoryList are child rows showing their
 * name. The list widget calls getGroupCount and getChildrenCount to size the menu, then
 * getGroupView or getChildView for each visible row; both reuse a recycled row through a holder
 * stored in the view tag. The owner records the highlighted group and child with the two setters,
 * and those values only show on rows drawn after the call.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;

import java.util.List;

public class BrandListAdapter extends BaseExpandableListAdapter {

    private List<BrandListEntity.BrandList> groupData;//一级列表数据
    private Context context;
    /**
     * Both default to 0, so until a setter is called the first group and the first child index are
     * drawn as selected.
     */
    private int selectedGroupPosition, selectedChildPosition;

    public BrandListAdapter(Context context, List<BrandListEntity.BrandList> groupData) {
        this.groupData = groupData;
        this.context = context;
    }

    public void setSelectedGroupPosition(int selectedGroupPosition) {
        this.selectedGroupPosition = selectedGroupPosition;
    }

    public void setSelectedChildPosition(int selectedChildPosition) {
        this.selectedChildPosition = selectedChildPosition;
    }

    @Override
    public int getGroupCount() {
        // A null list yields an empty menu instead of an exception.
        return groupData == null ? 0 : groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose categoryList is null counts as having no children, so it never expands
        // into rows.
        return groupData.get(groupPosition).categoryList == null ? 0 : groupData.get(groupPosition).categoryList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).categoryList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves; a child id is unique only within its own group.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are cached in a GroupViewHolder kept in the tag; later calls read them back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_name_list_item, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            groupViewHolder.groupLayout = (LinearLayout) convertView.findViewById(R.id.brand_name_layout);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.nameText.setText(groupData.get(groupPosition).categoryName);


        // Three styles in priority order: an expanded group with at least one child gets the
        // top-cap background and bold text, so it joins the child rows below it; otherwise the
        // selected group gets the standalone background in bold; any other group gets the
        // unselected background, normal weight and the plain text color. Example: group 2,
        // expanded but with an empty categoryList and selectedGroupPosition 2, fails the first
        // test and is drawn with cate_menu_all.
        if (isExpanded == true && groupData.get(groupPosition).categoryList != null && groupData.get(groupPosition).categoryList.size() > 0) {
            groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_top));
            groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (selectedGroupPosition == groupPosition) {
            groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_all));
            groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            groupViewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            groupViewHolder.groupLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_group_unselect_bg));
            groupViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        // Same reuse scheme as the group row, with a ChildViewHolder holding the name, the marker
        // view and the container.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_child_name_list_item, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childNameText = (TextView) convertView.findViewById(R.id.child_name_text);
            childViewHolder.childNameShapeText = (TextView) convertView.findViewById(R.id.child_name_shape_text);
            childViewHolder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_brand_name_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.childNameText.setText(groupData.get(groupPosition).categoryList.get(childPosition).name);

        // The last child is found by comparing with the list size rather than through isLastChild;
        // with three children, positions 0 and 1 get the middle background and position 2 the
        // bottom cap that closes the block.
        if (childPosition == groupData.get(groupPosition).categoryList.size() - 1) {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_bottom));
        } else {
            childViewHolder.childLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.cate_menu_middle));
        }

        // Only the child index is compared, not the group, so with selectedChildPosition 1 the
        // second child of every expanded group is marked.
        if (selectedChildPosition == childPosition) { //选择了 子列表的某一项
            childViewHolder.childNameShapeText.setVisibility(View.VISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color_red));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected
            // names stay aligned.
            childViewHolder.childNameShapeText.setVisibility(View.INVISIBLE);
            childViewHolder.childNameText.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks, so the list's child click listener fires for all of
        // them.
        return true;
    }

    /**
     * Holder for a group row's views, attached as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    public class GroupViewHolder {
        TextView nameText;
        LinearLayout groupLayout;
    }

    public class ChildViewHolder {
        TextView childNameText, childNameShapeText;
        LinearLayout childLayout;

    }


}

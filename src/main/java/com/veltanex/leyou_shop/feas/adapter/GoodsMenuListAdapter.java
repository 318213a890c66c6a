package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity;

import java.util.List;

/**
 * Shows category names in a side menu list. Each item's isChosen flag decides whether its row is
 * highlighted with red text and a visible marker. The highlight is read from the items on every
 * bind, so moving the selection means updating isChosen on the items and then calling
 * notifyDataSetChanged.
 */
public class GoodsMenuListAdapter extends BaseAdapter {
    private final List<BrandListEntity.CategoryList> menuList;
    private final LayoutInflater mInflater;
    private final Activity activity;
    private int mPos = 0;

    public GoodsMenuListAdapter(Activity activity, List<BrandListEntity.CategoryList> menuList) {
        this.activity = activity;
        this.menuList = menuList;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // menuList is final and set once in the constructor, and size() is called with no null
        // check, so the list passed in must not be null.
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: a new row is inflated and its views cached in the tag, and a
        // recycled row gets its holder back from the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_suggest_good_choose_left_menu_list_lyut, parent, false);
            holder = new ViewHolder();
            holder.childNameText = (TextView) convertView.findViewById(R.id.child_name_text);
            holder.childNameShapeText = (TextView) convertView.findViewById(R.id.child_name_shape_text);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_brand_name_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.childNameText.setText(menuList.get(position).name);

        // Both branches set the marker visibility and the text color. A recycled row can come from
        // a chosen item, so leaving either one unset would carry the old highlight over.
        if (menuList.get(position).isChosen) {
            holder.childNameShapeText.setVisibility(View.VISIBLE);
            holder.childNameText.setTextColor(ContextCompat.getColor(activity, R.color.comment_text_color_red));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the name stays in the same
            // place whether or not the row is chosen.
            holder.childNameShapeText.setVisibility(View.INVISIBLE);
            holder.childNameText.setTextColor(ContextCompat.getColor(activity, R.color.comment_text_color));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView childNameShapeText;
        LinearLayout childLayout;
        TextView childNameText;

    }
}

/*
 * Feeds a ListView with the products a task requires, one row each: the name, the required count
 * only in fixed mode, and the purchased count. Each count is passed with its TextView to UiUtils.
 * Tapping a row's add icon reports the product, its row position and the adapter's mode to the
 * listener registered through setOnAddShopcartListener.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class XlItemsListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<TaskDetailEntity.ResultBean.RequiredProduct> list;
    private Activity activity;
    private int mode;
    /**
     * Only MODE_FIXED shows the target count; any other value behaves as ranged.
     */
    public static final int MODE_FIXED = 0x00010001;
    public static final int MODE_RANGED = 0x00010002;
    private AddShopCartListener listener;


    public XlItemsListAdapter(Activity activity, int mode, List<TaskDetailEntity.ResultBean.RequiredProduct> list) {
        this.activity = activity;
        this.mInflater = activity.getLayoutInflater();
        this.mode = mode;
        this.list = list;
    }

    /**
     * Must be called before any add icon is tapped, since the click handler calls the listener
     * without a null check.
     */
    public void setOnAddShopcartListener(AddShopCartListener listener){
        this.listener=listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product; callers read the product from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its views looked up once, then kept as the tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            //获取布局文件
            convertView = mInflater.inflate(R.layout.item_xl_items_fix_list_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvXlGoodsName = (TextView) convertView.findViewById(R.id.tv_xl_goods_name);
            viewHolder.ivGoodsAdd = (ImageView) convertView.findViewById(R.id.iv_goods_add);
            viewHolder.tvXlTarget = (TextView) convertView.findViewById(R.id.tv_xl_goods_target);
            viewHolder.tvXlGoodsCompleted = (TextView) convertView.findViewById(R.id.tv_xl_goods_already_complete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvXlGoodsName.setText(list.get(position).name);
        viewHolder.tvXlTarget.setVisibility(View.VISIBLE);
        // This literal equals MODE_FIXED; INVISIBLE rather than GONE keeps the row layout the same
        // in both modes.
        if(mode == 0x00010001){
            viewHolder.tvXlTarget.setVisibility(View.VISIBLE);
            UiUtils.changeColorRedByContent(list.get(position).requiredNum,viewHolder.tvXlTarget);
        }else{
            viewHolder.tvXlTarget.setVisibility(View.INVISIBLE);
        }
        UiUtils.changeColorRedByContent(list.get(position).purchaseNum,viewHolder.tvXlGoodsCompleted);
        // A new listener is set on each bind so a recycled row reports its current position and
        // product, not the ones it showed before.
        viewHolder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddShopcart(list.get(position),position,mode);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tvXlGoodsName;
        TextView tvXlTarget;
        TextView tvXlGoodsCompleted;
        ImageView ivGoodsAdd;
    }

    public interface AddShopCartListener{
        void onAddShopcart(TaskDetailEntity.ResultBean.RequiredProduct bean, int pos, int type);
    }
}

/*
 * Renders ActivityRulesBean entries as rows of a BaseAdapter list; each row shows showHead and
 * showTail and picks a light-red or gray rounded background from the element's isSelected flag.
 * Rows are recycled through a ViewHolder stored in the view tag, and the inflater is created once
 * from the activity in the constructor. Selection state lives on the list elements themselves, so
 * a change appears once the list redraws.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatHdDetailRespEntity;

import java.util.List;

public class PlatHDStepsListAdapter extends BaseAdapter {


    private Activity activity;
    private List<PlatHdDetailRespEntity.DataBean.ActivityRulesBean> stepsList;

    private final LayoutInflater mLayoutInflater;


    public PlatHDStepsListAdapter(Activity activity, List<PlatHdDetailRespEntity.DataBean.ActivityRulesBean> stepsList) {
        this.activity = activity;
        this.stepsList = stepsList;
        this.mLayoutInflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return stepsList == null ? 0 : stepsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position number rather than the ActivityRulesBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and the three findViewById calls happen only for a new row; a recycled row
        // brings its holder in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_hd_steps_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvStock = (TextView) convertView.findViewById(R.id.tv_hd_stock);
            viewHolder.tvHdName = (TextView) convertView.findViewById(R.id.tv_hd_name);

            viewHolder.rlContainer = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvHdName.setText(stepsList.get(position).showHead);
        viewHolder.tvStock.setText(stepsList.get(position).showTail);

        // Both branches set a background, so a recycled row that was selected is reset when it
        // shows an unselected rule.
        if (stepsList.get(position).isSelected) {
            viewHolder.rlContainer.setBackgroundResource(R.drawable.shape_white_round_corner_10dp_light_red);
        } else {
            viewHolder.rlContainer.setBackgroundResource(R.drawable.shape_white_round_corner_10dp_gray);
        }

        return convertView;
    }


    class ViewHolder {

        public RelativeLayout rlContainer;
        public TextView tvHdName;
        public TextView tvStock;

    }
}

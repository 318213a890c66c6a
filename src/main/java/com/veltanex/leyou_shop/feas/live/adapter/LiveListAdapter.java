/*
 * Binds live-stream list entries into rows that show the cover image, the stream name, the start
 * time and a status label. The label and the status icon are chosen from the liveStatus code.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class LiveListAdapter extends BaseQuickAdapter<LiveListEntity.LiveList, BaseViewHolder> {
    private Context mContext;

    public LiveListAdapter(Context context) {
        super(R.layout.items_live_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveListEntity.LiveList item) {
        ImageView imageView = helper.getView(R.id.list_item_live_img);
        PicassoUtils.loadImg(item.coverUrl, imageView);
        helper.setText(R.id.list_item_live_name, item.liveName);
        helper.setText(R.id.list_item_live_time, item.liveStartTime);
        // Only "1" shows the status icon. "0" and every other value, including null
        // (TextUtils.equals accepts null), hide it.
        if (TextUtils.equals(item.liveStatus, "1")) {
            helper.setVisible(R.id.live_status_icon, true);
            helper.setImageResource(R.id.live_status_icon,R.drawable.status_icon);
            helper.setText(R.id.list_item_live_status, "直播中");
        } else if (TextUtils.equals(item.liveStatus, "0")) {
            helper.setVisible(R.id.live_status_icon, false);
            helper.setImageResource(R.id.live_status_icon,R.drawable.shipinhuifang);
            helper.setText(R.id.list_item_live_status, "未开始");
        } else {
            // Every branch sets the icon's visibility because rows are recycled; otherwise an
            // ended stream could keep the icon shown for a previous live row.
            helper.setVisible(R.id.live_status_icon, false);
            helper.setText(R.id.list_item_live_status, "已结束");
        }
    }
}

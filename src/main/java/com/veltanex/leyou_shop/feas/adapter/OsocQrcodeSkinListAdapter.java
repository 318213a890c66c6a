/*
 * Shows QR code skin choices in a RecyclerView through BaseQuickAdapter. Each QrcodeSkinBean
 * supplies the drawable to show and an isChosen flag. The flag picks a highlighted or default
 * background. Selection lives in the beans, so the caller flips the flags and refreshes the
 * adapter to move the highlight.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.QrcodeSkinBean;

import java.util.List;

/**
 * 二维码皮肤适配器
 *
 */

public class OsocQrcodeSkinListAdapter extends BaseQuickAdapter<QrcodeSkinBean, BaseViewHolder> {

    private Context mContext;

    public OsocQrcodeSkinListAdapter(int layoutResId, List<QrcodeSkinBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final QrcodeSkinBean bean) {
        // Wraps the row view in a new holder on every convert call, so the image view is looked up
        // again each time a row is bound.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.iv.setImageResource(bean.res);
        // The background is set in both branches, so a reused row never keeps the highlight from a
        // skin it showed before.
        if (bean.isChosen) {
            holder.iv.setBackgroundResource(R.drawable.bg_skin_chosen);
        } else {
            holder.iv.setBackgroundResource(R.drawable.bg_skin_def);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv_skin);
        }
    }


}

/*
 * Binds menu entries into grid cells with a name, a Picasso-loaded icon and an optional red dot,
 * and forwards clicks to a listener by adapter position. The dot is set in two passes, and the
 * second pass can override the first. Each cell gets one fifth of the screen width after a 12 dp
 * margin is taken off each side.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenusRecAdapter extends BaseQuickAdapter<MainPageDataRespEntity.DataBean.MenuListBean, BaseViewHolder> {
    private OnMenuItemClick listener;
    /**
     * Only the three-argument constructor sets this; otherwise it stays false.
     */
    private boolean haveQuestion;

    public MenusRecAdapter(int layoutResId, List<MainPageDataRespEntity.DataBean.MenuListBean> data, boolean haveQuestion) {
        super(layoutResId, data);
        this.haveQuestion = haveQuestion;
    }

    public MenusRecAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MainPageDataRespEntity.DataBean.MenuListBean bean) {
        ImageView imgIcon = helper.itemView.findViewById(R.id.iv_icon_pic);
        TextView tvMenuText = helper.itemView.findViewById(R.id.tv_menu_text);
        TextView tvTips = helper.itemView.findViewById(R.id.tv_circle);
        tvMenuText.setText(bean.menuName);
        // There is no fallback to a local drawable here. An empty bean.img is passed to Picasso as null.
        Picasso.get().load(TextUtils.isEmpty(bean.img) ? null : bean.img).into(imgIcon);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time. A listener must be registered before any
                // click, because it is used without a null check.
                listener.onItemClick(helper.getAdapterPosition());
            }
        });
        // First pass for the survey dot. menuName must not be null when haveQuestion is true.
        if (haveQuestion) {
            if (bean.menuName.equals("客户调查")) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // The dot shows for type exactly "NEW" with redLabel true, or for the survey entry when haveQuestion is set.
        if (TextUtils.equals("NEW", bean.type)) {//设置新功能Tga
            if (bean.redLabel) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        } else if (!haveQuestion || !bean.menuName.equals("客户调查")) {
            tvTips.setVisibility(View.GONE);
        }
        // Two 12 dp margins are subtracted and the rest is split five ways with integer division.
        // If dp2px(12) gives 36 on a 1080 px screen, (1080 - 72) / 5 = 201 px per cell.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((UiUtils.getScreenWidth(mContext) - DensityUtil.dp2px(12) * 2) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        helper.itemView.setLayoutParams(params);
    }

    public void setOnMenuClickListener(OnMenuItemClick listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClick {
        void onItemClick(int position);
    }
}

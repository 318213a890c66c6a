/*
 * Binds menu entries from main-page data into grid cells, each with a name, an icon and an
 * optional red dot, and reports cell clicks by adapter position. The icon comes from a remote URL
 * through Picasso, or from a local resource id when the URL is empty. The dot is set in two passes
 * in convert, and the second pass can override the first. Every bound cell is resized to a quarter
 * of the screen width.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenusRecAAdapter extends BaseQuickAdapter<MainPageDataRespEntity.DataBean.MenuListBean, BaseViewHolder> {
    private OnMenuItemClick listener;
    /**
     * Only the three-argument constructor sets this; with the one-argument constructor it stays
     * false, so no survey dot is shown.
     */
    private boolean haveQuestion;

    public MenusRecAAdapter(int layoutResId, List<MainPageDataRespEntity.DataBean.MenuListBean> data, boolean haveQuestion) {
        super(layoutResId, data);
        this.haveQuestion = haveQuestion;
    }

    public MenusRecAAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MainPageDataRespEntity.DataBean.MenuListBean bean) {
        ImageView imgIcon = helper.itemView.findViewById(R.id.iv_icon_pic);
        TextView tvMenuText = helper.itemView.findViewById(R.id.tv_menu_text);
        TextView tvTips = helper.itemView.findViewById(R.id.tv_circle);
        tvMenuText.setText(bean.menuName);

        // Picasso is used only when img is non-empty; otherwise bean.res must be a valid drawable
        // id.
        if (TextUtils.isEmpty(bean.img)) {
            imgIcon.setImageResource(bean.res);
        } else {
            Picasso.get().load(bean.img).into(imgIcon);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not bind time. A listener must be registered
                // before the first click because it is called without a null check.
                listener.onItemClick(helper.getAdapterPosition());
            }
        });
        // First pass for the survey dot. bean.menuName must not be null when haveQuestion is true,
        // since equals is called on it.
        if (haveQuestion) {
            if (bean.menuName.equals("客户调查")) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // The dot also shows when type is exactly "NEW" (case-sensitive, null allowed) and
        // redLabel is true; the survey entry keeps the dot set above.
        if (TextUtils.equals("NEW", bean.type)) {//设置新功能Tga
            if (bean.redLabel) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        } else if (!(haveQuestion && bean.menuName.equals("客户调查"))) {
            tvTips.setVisibility(View.GONE);
        }
        // Integer division gives each cell a quarter of the screen, for example 1080 / 4 = 270 px,
        // so four cells fill a row.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UiUtils.getScreenWidth(mContext) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

        helper.itemView.setLayoutParams(params);
    }

    public void setOnMenuClickListener(OnMenuItemClick listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClick {
        void onItemClick(int position);
    }
}

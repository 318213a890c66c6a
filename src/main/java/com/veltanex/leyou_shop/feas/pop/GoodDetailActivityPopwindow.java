/*
 * Builds a full-screen bottom popup for a product's offers. The constructor inflates one layout
 * and fills two sections, activity tags and protected-price tags, through the same fillSection.
 * Each tag gets its own inflated row, and the two close views dismiss the popup. A row tap reports
 * the tag object and leaves the popup open. The add-on button first dismisses the popup, then
 * reports the row's index within its own section.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;

import java.util.List;

/**
 * 商品详情的优惠弹窗: the product's activity tags and its protected-price tags, one row each. A
 * row tap reports the tag; "去凑单" on a row that offers add-on items reports that row's index.
 */
public class GoodDetailActivityPopwindow extends PopupWindow {

    /**
     * pos counts from 0 within each section separately, so the same value can come from either
     * list and the caller can't tell which one it was.
     */
    public interface PopChoiceClickListener {
        void onItemClick(int pos);
    }

    public interface OnTagClickListener {
        void onTagClick(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean item);
    }

    private final LayoutInflater inflater;
    private final PopChoiceClickListener choiceClickListener;
    private final OnTagClickListener tagClickListener;

    public GoodDetailActivityPopwindow(Activity context,
                                       List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList,
                                       List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> hbFlagVoList,
                                       PopChoiceClickListener choiceClickListener,
                                       OnTagClickListener tagClickListener) {
        super(context);
        this.choiceClickListener = choiceClickListener;
        this.tagClickListener = tagClickListener;
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the root's layout params; the popup's size comes
        // from setWidth and setHeight below.
        View mMenuView = inflater.inflate(R.layout.layout_good_detail_activity_pop, null);

        fillSection(mMenuView.findViewById(R.id.tv_title_activity),
                (LinearLayout) mMenuView.findViewById(R.id.ll_activity_tags), flagVoList);
        fillSection(mMenuView.findViewById(R.id.tv_title_protect_price),
                (LinearLayout) mMenuView.findViewById(R.id.ll_protect_price_tags), hbFlagVoList);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both views close the popup the same way.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(close);
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(close);

        setContentView(mMenuView);
        // MATCH_PARENT in both directions makes the popup cover the whole window, with the layout
        // inside it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives the back key, which dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation_bottom);
        // This ARGB color is black with alpha 0x4D, that is 77 of 255, or about 30 % opacity.
        setBackgroundDrawable(new ColorDrawable(0x4D000000));
    }

    /**
     * One row per tag; the section and its title stay hidden when there is no tag.
     */
    private void fillSection(View title, LinearLayout container,
                             List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> list) {
        // A null or empty list hides both the section title and its container. This runs once per
        // section, and only from the constructor.
        if (list == null || list.isEmpty()) {
            title.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Final copies are captured by the click listeners below, so each row reports its own
            // index and tag.
            final int pos = i;
            final NewDsdProdDetailRespEntity.DataBean.FlagVoListBean item = list.get(i);
            // Passing the container as parent, without attaching, gives the row layout params
            // suited to a LinearLayout before addView adds it.
            View row = inflater.inflate(R.layout.item_good_detail_activity_pop, container, false);
            ((TextView) row.findViewById(R.id.tv_flag_name)).setText(item.flagName);
            TextView tvDesc = (TextView) row.findViewById(R.id.tv_flag_desc);
            tvDesc.setText(item.flagNameDesc);
            // The description line disappears when its text is null or empty.
            tvDesc.setVisibility(TextUtils.isEmpty(item.flagNameDesc) ? View.GONE : View.VISIBLE);
            TextView tvAddOn = (TextView) row.findViewById(R.id.tv_add_on_item);
            // The listener below is set on every row, but the button takes clicks only when
            // isShowAddOnItem makes it visible.
            tvAddOn.setVisibility(item.isShowAddOnItem ? View.VISIBLE : View.GONE);
            tvAddOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup dismisses before the callback runs, so it is already closing when
                    // the listener reacts.
                    dismiss();
                    if (choiceClickListener != null) {
                        choiceClickListener.onItemClick(pos);
                    }
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap doesn't dismiss the popup. A tap on the visible add-on button is
                    // consumed by that button and doesn't reach this row listener.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(item);
                    }
                }
            });
            container.addView(row);
        }
    }
}

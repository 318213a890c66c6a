/*
 * Shows a goods-bag icon in the live room that opens a product list popup when tapped, and hides
 * the icon while the live has not started or has ended. The constructor inflates the layout, wires
 * the icon's click to showPop and keeps the context used to build the popup. The inner component,
 * exposed through getComponent, hides the icon in onInit for a NOT_START status. In
 * onEnterRoomSuccess it shows the icon for DOING and hides it for END.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.live.pop.LiveProListPopupWindow;

public class CustomShoppingView extends RelativeLayout implements ComponentHolder {

    private ImageView imageView;
    private final Component component = new Component();
    /**
     * Kept because showPop builds a new popup from this context on every tap.
     */
    private final Context mContext;

    public CustomShoppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_goodsbag_view, this);
        imageView = findViewById(R.id.goods_icon);
        mContext = context;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });
    }



    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {

        @Override
        public void onInit(final LiveContext liveContext) {
            super.onInit(liveContext);
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                imageView.setVisibility(GONE);
            }

        }

        @Override
        public void onEnterRoomSuccess(LiveModel model) {
            super.onEnterRoomSuccess(model);
            // Only DOING and END change the icon. Any other status leaves the visibility from
            // onInit or the layout.
            if (getLiveStatus() == LiveStatus.DOING) {
                imageView.setVisibility(VISIBLE);
            } else if (getLiveStatus() == LiveStatus.END) {
                imageView.setVisibility(GONE);

            }

        }

        @Override
        public void onEvent(String s, Object... objects) {
            super.onEvent(s, objects);

        }
    }

    /**
     * Each tap creates a fresh popup instead of reusing one. With bottom and horizontal-center
     * gravity and zero offsets, it appears at the bottom centre of the window.
     */
    private void showPop(){
        LiveProListPopupWindow liveProListPopupWindow = new LiveProListPopupWindow(mContext);
        // The anchor is searched for only inside this view's own subtree. showAtLocation uses it
        // to reach the window the popup attaches to.
        View contentView = findViewById(R.id.shopping_cart_bottom_layout);
        liveProListPopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}

/*
 * Shows a full-screen, dimmed popup listing an order's delivery entries through
 * DeliveryInfoListAdapter; the list is display-only, with no item click handling. Tapping cancel
 * or the close area first notifies the optional close listener and then dismisses.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.DeliveryInfoListAdapter;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;

import java.util.List;

public class DeliveryInfoDetailPopwindow extends PopupWindow {
    private View mMenuView;
    private ListView lvChoices;

    public interface PopChoiceClickListener {
        void onItemClick(int pos);
    }

    /**
     * Only the two close controls in this popup call it.
     */
    public interface PopCloseListener {
        void onClose();
    }

    /**
     * Optional and read at click time, so it can be set after construction as long as it is set
     * before the user closes.
     */
    private PopCloseListener closeListener;

    public void setOnCloseListener(PopCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public DeliveryInfoDetailPopwindow(Context context, List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> deliveryInfos) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置ContentView
        mMenuView = inflater.inflate(R.layout.layout_delivery_info_detail_popwindow, null);
        lvChoices = mMenuView.findViewById(R.id.lv_choices);

        // The entries list is handed to the adapter as given; the popup keeps no field of its own
        // for it.
        DeliveryInfoListAdapter adapter = new DeliveryInfoListAdapter(context, deliveryInfos, false);
        lvChoices.setAdapter(adapter);

        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before dismiss, so it still sees the popup as showing.
                if (closeListener != null) {
                    closeListener.onClose();
                }

                dismiss();
            }
        });


        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (closeListener != null) {
                    closeListener.onClose();
                }

                dismiss();
            }
        });


        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}

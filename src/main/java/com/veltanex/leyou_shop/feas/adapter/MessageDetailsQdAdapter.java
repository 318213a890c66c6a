/*
 * Shows order-related message rows: the order code goes in the title, the message text in the
 * content and the update time in the date. The constructor parses a JSON menu preference into
 * myList. A static weak set of open swipe rows is shared by all instances, and its listener closes
 * the other open rows when one opens.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.SwipeListLayout;
import com.veltanex.leyou_shop.feas.network.response.LoginEntity;
import com.veltanex.leyou_shop.feas.network.response.MsgQdRespEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class MessageDetailsQdAdapter extends BaseQuickAdapter<MsgQdRespEntity.DataBean, BaseViewHolder> {

    private String type;
    private Context mContext;

    /**
     * Shared by every instance of this class. Entries vanish once their layout is no longer
     * strongly referenced.
     */
    private static Set<SwipeListLayout> sets = Collections.newSetFromMap(new WeakHashMap<SwipeListLayout, Boolean>());
    private CallBack mCallBack;

    public MessageDetailsQdAdapter(Context mContext, String type) {
        super(R.layout.items_message_details_layout);
        this.mContext = mContext;
        //get from sp
        String menu_tab_menus = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.MINE_TAB_MENUS, "");
        this.type = type;
        Type type1 = new TypeToken<List<LoginEntity.DataBean.ColaInfoBean.MenuListBean>>() {
        }.getType();
        // An empty default string parses to null, so myList stays empty in that case.
        List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> menu_tab_menus2 = new Gson().fromJson(menu_tab_menus, type1);
        // Field initializers run before this body, so myList is already non-null.
        myList.clear();
        if (menu_tab_menus2 != null) {
            myList.addAll(menu_tab_menus2);
        }
    }

    public void setCallBack(CallBack CallBack) {
        mCallBack = CallBack;
    }

    List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> myList = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, final MsgQdRespEntity.DataBean item) {
        // Each bind resolves the row's views again through a new wrapper.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.messageTitle.setText(item.orderCode);
        // Only the three text fields are set; the jump button's visibility and click handler are
        // not changed here.
        holder.messageContent.setText(item.messageX);
        holder.messageDate.setText(item.updateTime);
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // On open, every recorded row is closed with animation and removed before this row is
            // recorded.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Other statuses just remove this row from the set if it is present.
                if (sets.contains(slipListLayout)) {
                    sets.remove(slipListLayout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTitle;
        public TextView messageContent;
        public TextView messageDate;
        public Button btJump;
        public View itemLayout;

        /**
         * Resolves each child view by id every time a wrapper is constructed.
         */
        public ViewHolder(View view) {
            super(view);
            messageTitle = (TextView) view.findViewById(R.id.message_title);
            messageContent = (TextView) view.findViewById(R.id.message_content);
            messageDate = (TextView) view.findViewById(R.id.message_date);
            btJump = (Button) view.findViewById(R.id.bt_message_jump);
            itemLayout = view.findViewById(R.id.items_layout);
        }
    }

    public interface CallBack {
        public void delete(int position, String orderId, SwipeListLayout slipListLayout);
    }

}

/*
 * Shows message rows with a title, content and date. Non-logistics messages can offer a jump
 * button that looks up a menu entry by number. The menu list is read once in the constructor from
 * a JSON preference and kept in myList. The button's click handler scans myList for an entry whose
 * num matches the message's zddhNum. A static weak set, shared by every instance, tracks open
 * swipe rows so that opening one closes the others.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class MessageDetailsAdapter extends BaseQuickAdapter<MessageEntity.MessageData, BaseViewHolder> {

    /**
     * Message category; "WL" selects the logistics form of the content text.
     */
    private String type;
    private Context mContext;

    /**
     * Static, so it is shared across every adapter instance. Weak keys let row layouts that are no
     * longer referenced drop out without explicit removal.
     */
    private static Set<SwipeListLayout> sets = Collections.newSetFromMap(new WeakHashMap<SwipeListLayout, Boolean>());
    private CallBack mCallBack;

    public MessageDetailsAdapter(Context mContext, String type) {
        super(R.layout.items_message_details_layout);
        this.mContext = mContext;
        //get from sp
        String menu_tab_menus = PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.MINE_TAB_MENUS, "");
        this.type = type;
        Type type1 = new TypeToken<List<LoginEntity.DataBean.ColaInfoBean.MenuListBean>>() {
        }.getType();
        List<LoginEntity.DataBean.ColaInfoBean.MenuListBean> menu_tab_menus2 = new Gson().fromJson(menu_tab_menus, type1);
        // myList is already initialized here even though it is declared further down, because
        // field initializers run before the constructor body.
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
    protected void convert(BaseViewHolder helper, final MessageEntity.MessageData item) {
        // A new wrapper is built on every bind, so the view ids are resolved again each time.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.messageTitle.setText(item.title);
        holder.messageContent.setText(item.content);
        holder.messageDate.setText(item.date);

        // For logistics messages the content gets an order-status prefix, and the jump button is
        // left untouched.
        if (TextUtils.equals(type, "WL")) {//物流推送
            holder.messageTitle.setText(item.title);
            holder.messageContent.setText("订单状态：" + item.content);
        } else {
            holder.messageTitle.setText(item.title);
            holder.messageContent.setText(item.content);
            // A null or "-1" zddhNum hides the button with INVISIBLE, which keeps its space. The
            // method then returns before any click handler is attached.
            if (item.zddhNum != null && !TextUtils.equals(item.zddhNum, "-1")) {
                holder.btJump.setVisibility(View.VISIBLE);
            } else {
                holder.btJump.setVisibility(View.INVISIBLE);
                return;
            }


            holder.btJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (myList == null) {
                        return;
                    }
                    if (myList.size() == 0) {
                        return;
                    }
                    if (item.zddhNum == null) {
                        return;
                    }

                    LoginEntity.DataBean.ColaInfoBean.MenuListBean menuListBean = null;
                    // A linear scan compares num as text, so num 12 matches zddhNum "12". There is
                    // no break, so when several entries match, the last one wins.
                    for (int index = 0; index < myList.size(); index++) {
                        if (TextUtils.equals(String.valueOf(myList.get(index).num), item.zddhNum)) {
                            menuListBean = myList.get(index);
                        }
                    }

                    if (menuListBean == null) {
                        UiUtils.showCrouton(mContext, "没有对应的跳转目标");
                        return;
                    }

                    // The type is trimmed before comparison, so " T " counts as "T". An "H5" entry
                    // takes no action in this handler, and a "T" entry passes its value to
                    // UiUtils.call1.
                    if (!TextUtils.equals("H5", menuListBean.type.trim())) {
                        if (TextUtils.equals("T", menuListBean.type.trim())) {
                            UiUtils.call1(mContext, menuListBean.value);
                        } else {
                            // these menu keys have no jump action
                            if (TextUtils.equals("领取优惠券", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("消息通知", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("我的冰柜", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("我的协议", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("任务列表", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("协议返利", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("陈列返利", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("可乐币商城", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("意见反馈", menuListBean.key.trim())) {
                            }
                            if (TextUtils.equals("兑换记录", menuListBean.key.trim())) {
                            }
                        }
                    }
                }
            });
        }
    }

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row first closes, with animation, every row recorded as open and removes
            // it from the set, then records the new row. Only the newest open row stays recorded.
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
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
         * Looks up the row's title, content, date, jump button and layout views by id from the
         * given item view.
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

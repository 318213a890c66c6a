/*
 * Shows a full-screen popup over a translucent backdrop with two lists of pay types, one under an
 * online header and one under an offline header, both taken from a single PayTypeListWrapper. Each
 * list has its own PayTypesListAdapter, tagged "online" or "offline". Tapping a row hands its
 * position, that tag and the popup to the PayTypeChooseListener. The popup neither marks the row
 * nor closes on a tap, so the listener decides both. Tapping the close view dismisses the popup
 * without calling the listener.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;

import java.util.List;

public class PayTypeChoosePop extends PopupWindow {
    private View mMenuView;
    private final TextView tvOnlinePayBigClass;
    private final RelativeLayout rlDivOnline;
    private final ListViewNoScroll lvPayTypesOnline;
    private final TextView tvOfflinePayBigClass;
    private final RelativeLayout rlDivOffline;
    private final ListViewNoScroll lvPayTypesOffline;
    private final TextView onlineBigClassName;
    private final TextView offlineBigClassName;
    PayTypeChooseListener listener;
    /**
     * Public, so code holding the popup, including a listener handed it through onPayTypeChoose,
     * can reach each list's adapter.
     */
    public PayTypesListAdapter adapterOnline;
    public PayTypesListAdapter adapterOffline;

    public PayTypeChoosePop(Context context, FillOrderEntity.PayTypeListWrapper data, PayTypeChooseListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_paytype_choose_pop, null);
        onlineBigClassName = mMenuView.findViewById(R.id.tv_online_pay_big_class);
        offlineBigClassName = mMenuView.findViewById(R.id.tv_offline_pay_big_class);
        onlineBigClassName.setText(data.onlineName);
        offlineBigClassName.setText(data.offlineName);
        this.listener = listener;
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOnlinePayBigClass = mMenuView.findViewById(R.id.tv_online_pay_big_class);
        rlDivOnline = mMenuView.findViewById(R.id.rl_devider_pop_type_pop_up);
        lvPayTypesOnline = mMenuView.findViewById(R.id.nlv_pay_types_online);

        tvOfflinePayBigClass = mMenuView.findViewById(R.id.tv_offline_pay_big_class);
        rlDivOffline = mMenuView.findViewById(R.id.rl_devider_pop_type_pop_down);
        lvPayTypesOffline = mMenuView.findViewById(R.id.nlv_pay_types_offline);
        // The tag given here is what onPayTypeChoose receives as type, so a position is always
        // read against the list whose tag came with it.
        adapterOnline = new PayTypesListAdapter(context, "online", data.online);
        adapterOffline = new PayTypesListAdapter(context, "offline", data.offline);
        lvPayTypesOnline.setAdapter(adapterOnline);
        lvPayTypesOffline.setAdapter(adapterOffline);
        tvOnlinePayBigClass.setText(data.onlineName);
        tvOfflinePayBigClass.setText(data.offlineName);

        // The divider row is hidden when a list is null or empty; the adapter itself shows no rows
        // for a null list, because getCount returns 0.
        if (data.offline == null || data.offline.size() == 0) {

            rlDivOffline.setVisibility(View.GONE);
        } else {
            rlDivOffline.setVisibility(View.VISIBLE);

        }
        if (data.online == null || data.online.size() == 0) {

            rlDivOnline.setVisibility(View.GONE);
        } else {
            rlDivOnline.setVisibility(View.VISIBLE);

        }
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Called on every row tap, with the row's index in its own list, not an index across both
     * lists.
     */
    public interface PayTypeChooseListener {
        public void onPayTypeChoose(int position, String type, PayTypeChoosePop popwindow);
    }


    /**
     * A non-static inner class, so its row click handlers can reach the popup's listener field and
     * pass the popup itself on.
     */
    public class PayTypesListAdapter extends BaseAdapter {
        private List<FillOrderEntity.PayType> payTypeList;
        private Context context;
        private final LayoutInflater mInflater;
        private String type;

        public PayTypesListAdapter(Context context, String type, List<FillOrderEntity.PayType> payTypeList) {
            this.context = context;
            this.payTypeList = payTypeList;
            this.type = type;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payTypeList==null? 0 : payTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the PayType, so callers must index the list
            // themselves to get the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The first bind of a row inflates it and keeps its views in the tag, so a recycled
            // row skips the findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_type_list_layout, parent, false);
                holder = new ViewHolder();
                holder.rlPayTypeClick = convertView.findViewById(R.id.rl_pay_type_item_click);
                holder.tvPayType = convertView.findViewById(R.id.tv_pay_type);
                holder.cbPayTypeChosen = convertView.findViewById(R.id.cb_pay_type_chosen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvPayType.setText(payTypeList.get(position).value);


            // The click handler is set again on every bind because a recycled row may now show
            // another position; the final position it captures keeps each handler tied to the
            // row's current entry.
            holder.rlPayTypeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayTypeChoose(position, type, PayTypeChoosePop.this);
                }
            });
            // Both states are set on every bind; otherwise a recycled row would keep the previous
            // entry's check mark.
            if (payTypeList.get(position).isCheck) {
                holder.cbPayTypeChosen.setChecked(true);
            } else {
                holder.cbPayTypeChosen.setChecked(false);
            }

            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rlPayTypeClick;
            CheckBox cbPayTypeChosen;
            TextView tvPayType;
        }
    }
}

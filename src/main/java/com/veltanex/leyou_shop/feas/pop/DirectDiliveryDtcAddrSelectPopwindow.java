/*
 * Shows a dimmed popup, animated from the bottom, listing delivery addresses with single
 * selection, and reports the chosen position only when confirm is tapped. The starting selection
 * is the first entry whose deliveryCode equals the given code, or position 0 when none matches.
 * The inner adapter owns the selected position: row taps update it and redraw the rows, and
 * confirm reads it back. Cancel and the close area dismiss without reporting.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcDeliveryAddrsRespEntity;

import java.util.ArrayList;
import java.util.List;

public class DirectDiliveryDtcAddrSelectPopwindow extends PopupWindow {
    private View mMenuView;
    private ListView lvChoices;

    public interface PopChoiceClickListener {
        void onItemClick(int pos);
    }

    /**
     * Optional; confirm checks it for null and still dismisses when it is unset.
     */
    private PopChoiceClickListener listener;


    private DtcDirectDiliveryOrderSubAddrSelectAdapter adapter;

    public void setOnChoiceListener(PopChoiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Mirrors the adapter's selection; every change is passed to the adapter at once, and confirm
     * reads the adapter, not this field.
     */
    private int mSelectPos = 0;

    public DirectDiliveryDtcAddrSelectPopwindow(Context context, List<DtcDeliveryAddrsRespEntity.DataBean> choicesList, String selectDeliveryCode) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置ContentView
        mMenuView = inflater.inflate(R.layout.layout_dtc_direct_dlvr_address_select_popwindow, null);
        lvChoices = mMenuView.findViewById(R.id.lv_choices);

        // TextUtils.equals treats two nulls as equal, so a null code matches the first entry whose
        // deliveryCode is also null; with no match the selection stays at 0.
        for (int i = 0; i < choicesList.size(); i++) {
            if (TextUtils.equals(selectDeliveryCode, choicesList.get(i).deliveryCode)) {
                mSelectPos = i;
                break;
            }
        }

        adapter = new DtcDirectDiliveryOrderSubAddrSelectAdapter(context, choicesList, mSelectPos);
        lvChoices.setAdapter(adapter);


        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setSelectedPos stores the position and calls notifyDataSetChanged, so the check
                // icon moves to the tapped row.
                mSelectPos = i;
                adapter.setSelectedPos(mSelectPos);
            }
        });


        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Reports the selected index into the choicesList passed to the constructor,
                    // then dismisses.
                    listener.onItemClick(adapter.getSelectPos());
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
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * List adapter that draws each address row, marking the row at posSelect with the chosen icon
     * and all others with the unchosen one.
     */
    private class DtcDirectDiliveryOrderSubAddrSelectAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<DtcDeliveryAddrsRespEntity.DataBean> choicesList = new ArrayList<>();
        private int posSelect;

        public DtcDirectDiliveryOrderSubAddrSelectAdapter(Context context, List<DtcDeliveryAddrsRespEntity.DataBean> choicesList, int selectPos) {
            // The caller's list is kept by reference, replacing the empty list from the field
            // initializer; getCount and getView read it directly.
            this.choicesList = choicesList;
            mInflater = LayoutInflater.from(context);
            posSelect = selectPos;
        }

        public int getSelectPos() {
            return posSelect;
        }


        @Override
        public int getCount() {
            return choicesList.size();
        }

        /**
         * Returns the position itself rather than the address entry, so getItemAtPosition on the
         * list yields an Integer.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag
            // only when no old row is offered; otherwise the cached views are reused and every
            // field is set again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dtc_direct_delivery_choose_addr, parent, false);
                holder = new ViewHolder();
                holder.ivStatus = convertView.findViewById(R.id.iv_select_status);
                holder.tvAddrDetail = convertView.findViewById(R.id.tv_addr_detail);
                holder.tvAddrNum = convertView.findViewById(R.id.tv_addr_num);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DtcDeliveryAddrsRespEntity.DataBean bean = choicesList.get(position);

            holder.tvAddrDetail.setText(bean.deliveryAddress);

            // isEmpty covers both null and empty, so a missing warehouseCode shows as blank text.
            holder.tvAddrNum.setText(TextUtils.isEmpty(bean.warehouseCode) ? "" : bean.warehouseCode);

            // Both branches set the icon because a recycled row may still show the previous row's
            // state.
            if (posSelect == position) {
                holder.ivStatus.setImageResource(R.drawable.icon_dtc_zhi_pei_choose_ok);
            } else {
                holder.ivStatus.setImageResource(R.drawable.icon_dtc_zhi_pei_choose_no);
            }
            return convertView;
        }


        public void setSelectedPos(int pos) {
            this.posSelect = pos;
            notifyDataSetChanged();
        }


        public class ViewHolder {
            TextView tvAddrDetail;
            TextView tvAddrNum;
            ImageView ivStatus;
        }
    }
}

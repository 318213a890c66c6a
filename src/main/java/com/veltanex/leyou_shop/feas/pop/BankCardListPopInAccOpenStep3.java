/*
 * Shows a full-screen popup that lists bound bank cards and sends every action to one
 * OnConfirmListener instead of handling it here. Tapping a row reports that card through
 * onConfirm. The new-card button calls onNewCard. Each row's unbind label opens a two-button
 * dialog, and its right button calls onUnbind. None of these callbacks dismisses the popup; only
 * the close area does, so the caller decides when to dismiss and calls adapterNotify after
 * changing the list. hasEnabledCard controls a tip that is shown when it is false.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class BankCardListPopInAccOpenStep3 extends PopupWindow {

    private final BankCardChooseListAdapter adapter;
    private ListView lvChoices;
    private View mMenuView;

    /**
     * Stored as a field so rows, which get their unbind handlers later in getView, can reach
     * onUnbind.
     */
    private final OnConfirmListener confirmListener;

    public interface OnConfirmListener{

        void onNewCard();

        void onUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean card);

        void onConfirm(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean card);
    }


    public BankCardListPopInAccOpenStep3(Context context, boolean hasEnabledCard, final List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> choicesList, final OnConfirmListener confirmListener) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_acc_open, null);

        this.confirmListener = confirmListener;

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);

        //初始化adapter
        adapter = new BankCardChooseListAdapter(context, choicesList);

        lvChoices.setAdapter(adapter);

        //使用新卡
        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is left open, so the caller must dismiss it if the new-card flow
                // should replace it.
                confirmListener.onNewCard();
            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankCardListPopInAccOpenStep3.this.dismiss();
            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // No selection state is stored and the popup is not dismissed. A card is passed on
                // even when its enabled flag is "0", because greying it out does not block taps.
                confirmListener.onConfirm(choicesList.get(i));

            }
        });

        // The no-enabled-card tip is visible only when the caller passes false. Otherwise it is
        // removed from layout.
        if(!hasEnabledCard){
            mMenuView.findViewById(R.id.tv_no_enable_card_tip).setVisibility(View.VISIBLE);
        }else{
            mMenuView.findViewById(R.id.tv_no_enable_card_tip).setVisibility(View.GONE);
        }

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * After an unbind, the caller should remove the card from the same list instance and call
     * this, because the adapter holds that list.
     */
    public void adapterNotify() {
        adapter.notifyDataSetChanged();
    }

    private class BankCardChooseListAdapter extends BaseAdapter {

        private Context mContext;
        private List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean>  choicesList;


        public BankCardChooseListAdapter(Context mContext, List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> choicesList) {
            this.mContext = mContext;
            this.choicesList = choicesList;
        }


        @Override
        public int getCount() {

            return choicesList == null ? 0 : choicesList.size();

        }

        @Override
        public Object getItem(int i) {

            return i;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_acc_open_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = ((TextView) convertView.findViewById(R.id.tv_bank_card));
                holder.tvUnbind = ((TextView) convertView.findViewById(R.id.tv_unbind_action));
                convertView.setTag(holder);
            }else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the unbind click handler below captures the card shown in this
            // row.
            final GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean entity = choicesList.get(position);

            // The card number is masked as "****" plus its last four characters. For example,
            // "123456789" becomes "Name(****6789)". A number of four or fewer characters is shown
            // whole after the mask, and a null number gives "Name()" with no mask.
            String suffix =  "";
            if(entity.cardNo != null){
                suffix = "****" + (entity.cardNo.length() > 4 ? entity.cardNo.substring(entity.cardNo.length() - 4, entity.cardNo.length()) : entity.cardNo);
            }

            //是否可用
            if(TextUtils.equals(entity.enabled, "0")){
                // Only an exact "0" greys the name. Any other value, including null, uses the
                // normal text color, and both branches set it so recycled rows never keep the
                // wrong color.
                holder.tvBankName.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            }else{
                holder.tvBankName.setTextColor(mContext.getResources().getColor(R.color.comment_text_color));
            }

            holder.tvBankName.setText(entity.bankName + "(" + suffix + ")");

            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a recycled row always unbinds the card it now shows.
            holder.tvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the right button goes on to onUnbind. The left callback does nothing,
                    // so cancelling leaves the card and the list unchanged.
                    UiUtils.showDialogTwoBtnCallBack(mContext, "解绑", "您正在解绑银行卡，是否继续", "确认", "取消",
                            new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {

                            confirmListener.onUnbind(entity);

                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });

                }
            });

            return convertView;
        }


         class ViewHolder {
             TextView tvBankName;
             TextView tvUnbind;

        }

        @Override
        public long getItemId(int i) {
            return i;
        }


    }


}

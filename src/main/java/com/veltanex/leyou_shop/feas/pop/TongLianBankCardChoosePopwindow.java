/*
 * Bank-card picker popup that splits the caller's cards into usable ones (cardType "1") and the
 * rest, shows each group in its own list, and decides whether binding a new card is offered.
 * Tapping a usable card marks it chosen, redraws that list and, after a short delay, reports it
 * through OnConfirmListener and closes; unusable rows have no click handling. An optional entry
 * revealed by addLingQianItem reports a synthetic bean instead. The chosen state lives in each
 * bean's isChosen flag, shared by the caller's list and both sub-lists since they hold the same
 * objects.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TongLianBankCardChoosePopwindow extends PopupWindow {
    private ListView lvChoicesUse;
    private ListView lvChoicesUseNo;
    /**
     * Each input bean is added to exactly one of these two lists, chosen by its cardType.
     */
    private List<BankListNewRespEntity.DataBean> choicesListUse = new ArrayList<>();
    private List<BankListNewRespEntity.DataBean> choicesListUseNo = new ArrayList<>();
    private View mMenuView;
    /**
     * Last tapped usable card, null until the first tap; the delayed task reports whatever this
     * holds when it runs.
     */
    private BankListNewRespEntity.DataBean mEntity;
    private final BankCardChooseListAdapter adapterUse;
    private final BankCardChooseListAdapter adapterUseNo;
    private final TextView tvLingqianChoice;
    /**
     * True from the first tap until the delayed report runs, so only one report is queued at a
     * time.
     */
    private boolean mConfirmPending;

    public TongLianBankCardChoosePopwindow(Context context, final List<BankListNewRespEntity.DataBean> choicesList, String bindLimitType, boolean canNewBind, final OnConfirmListener confirmListener, final View.OnClickListener addCardListener) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian_tixian, null);


        lvChoicesUse = mMenuView.findViewById(R.id.lv_choices);
        lvChoicesUseNo = mMenuView.findViewById(R.id.lv_choices_use_no);
        tvLingqianChoice = mMenuView.findViewById(R.id.tv_lingqian_choice);
        // The 零钱 entry starts hidden; only addLingQianItem makes it visible.
        tvLingqianChoice.setVisibility(View.GONE);

        // A null or empty input leaves both lists empty; TextUtils.equals handles a null cardType,
        // which counts as unusable.
        if(choicesList!=null && choicesList.size()>0){
            for (int i = 0;i<choicesList.size();i++){
                //说明可以用
                if(TextUtils.equals(choicesList.get(i).cardType,"1")){
                    choicesListUse.add(choicesList.get(i));
                }else{
                    //说明不可用
                    choicesListUseNo.add(choicesList.get(i));
                }
            }
        }

        adapterUse = new BankCardChooseListAdapter(context,choicesListUse);
        lvChoicesUse.setAdapter(adapterUse);
        adapterUseNo = new BankCardChooseListAdapter(context,choicesListUseNo);
        lvChoicesUseNo.setAdapter(adapterUseNo);
        // The header for unusable cards appears only when that list has entries.
        if(choicesListUseNo.size()>0){
            mMenuView.findViewById(R.id.tv_use_no_text).setVisibility(View.VISIBLE);
        }else{
            mMenuView.findViewById(R.id.tv_use_no_text).setVisibility(View.GONE);
        }

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongLianBankCardChoosePopwindow.this.dismiss();
            }
        });

        // The limit counts every card, usable or not: under type "3", 2 cards keep the button
        // enabled while 3 disable it, replace its text with a notice and remove its icons; under
        // any other type one bound card already does so. A null list leaves the button visible in
        // its layout's enabled state.
        if (canNewBind) {
            mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
            // 类型"3"最多可绑定3张卡，其余类型只能绑定1张
            if (TextUtils.equals(bindLimitType,"3") ) {
                if (choicesList != null) {
                    if (choicesList.size() < 3) {
                        mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                    } else {
                        ((TextView) mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定3张银行卡，如需绑定其他银行卡，请先去钱包解绑");
                        ((TextView) mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                    }
                }
            }else{
                if (choicesList != null) {
                    if (choicesList.size() == 0) {
                        mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                    } else {
                        ((TextView) mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定银行卡，如需绑定其他银行卡，请先去钱包解绑");
                        ((TextView) mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                    }
                }
            }
        } else {
            mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.GONE);
        }

        // A disabled View does not fire its click listener, so addCardListener runs only while the
        // button is enabled; it must be non-null.
        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardListener.onClick(v);
            }
        });
        lvChoicesUse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // choicesList is non-null here, since a usable row exists only if it had entries.
                // Clearing every card's flag, usable or not, before setting the tapped one leaves
                // only that card marked chosen.
                for (int i = 0; i < choicesList.size(); i++) {
                    choicesList.get(i).isChosen = false;
                }

                // position indexes choicesListUse, the list behind this ListView, not the caller's
                // full list.
                choicesListUse.get(position).isChosen = true;
                mEntity = choicesListUse.get(position);
                adapterUse.notifyDataSetChanged();

                // The 500 ms delay lets the tick show before the choice is reported and the popup
                // closes. The Handler runs on the looper of the thread that built the popup.
                // Later taps within it only change mEntity, so one report names the last card.
                if (mConfirmPending) {
                    return;
                }
                mConfirmPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before reporting, so a tap from this point on queues
                        // a fresh report.
                        mConfirmPending = false;
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                }, 500);

            }
        });
//        零钱提现逻辑
        tvLingqianChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a card tap, this closes first and reports at once, with no delay; the
                // bean has only bankName set and every other field at its default.
                dismiss();
                BankListNewRespEntity.DataBean dataBean = new BankListNewRespEntity.DataBean();
                dataBean.bankName = "零钱";
                confirmListener.onConfirm(dataBean);

            }
        });

        setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);

    }
    /**
     * Redraws only the usable list, e.g. after isChosen flags on the shared beans change; the
     * unusable list is not refreshed.
     */
    public void adapterNotify(){
        adapterUse.notifyDataSetChanged();
    }
    public void addLingQianItem(){
        tvLingqianChoice.setVisibility(View.VISIBLE);
    }

    /**
     * Row adapter used by both lists; each row shows the bank name and the tail of the card
     * number, plus a tick when the bean is chosen.
     */
    private class BankCardChooseListAdapter extends BaseAdapter {
        private Context mContext;
        private List<BankListNewRespEntity.DataBean> choicesList;

        public BankCardChooseListAdapter(Context mContext, List<BankListNewRespEntity.DataBean>itemDtos) {
            this.mContext = mContext;
            this.choicesList = itemDtos;
        }

        @Override
        public int getCount() {
            return choicesList == null ? 0 : choicesList.size();
        }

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

            ViewHolder holder = null;
            if (convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout,
                        parent, false);
                holder = new ViewHolder();
                holder.tvBankName = convertView.findViewById(R.id.tv_bank_card);
                holder.ivCorrect = convertView.findViewById(R.id.iv_correct_sign);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            //设置数据
            BankListNewRespEntity.DataBean dataBean = choicesList.get(position);
            String cardNo;
            // Only the last four characters are kept when the number is longer than four:
            // "1234567890" gives "7890", so the row reads "bankName (7890)"; a shorter number is
            // shown whole and a null one as "()".
            if (dataBean.cardNo != null) {
                if (dataBean.cardNo.length() > 4) {
                    cardNo = dataBean.cardNo.substring(dataBean.cardNo.length() - 4, dataBean.cardNo.length());
                } else {
                    cardNo = dataBean.cardNo;
                }
            } else {
                cardNo = "";
            }
            TextUtils.equals(dataBean.cardType,"1");

            holder.tvBankName.setText(dataBean.bankName + " (" + cardNo + ")");
            // Both branches set the tick's visibility, so a recycled row never keeps the tick of
            // another card.
            if (dataBean.isChosen) {
                holder.ivCorrect.setVisibility(View.VISIBLE);
            } else {
                holder.ivCorrect.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tvBankName;
            ImageView ivCorrect;
        }
    }

    /**
     * Receives either the chosen usable card or the synthetic 零钱 bean.
     */
    public interface OnConfirmListener {
        void onConfirm(BankListNewRespEntity.DataBean bean);
    }
}

/*
 * Shows a full-screen, dimmed popup that lists the user's bound bank cards and reports the card
 * the user taps. The constructor does all the setup. It inflates the layout and binds the caller's
 * list to an inner adapter. It then sets up the "use new card" row from payType and the list size,
 * and wires the taps. A list tap marks that card chosen in the shared list and redraws the rows.
 * After a short delay it passes the card to OnConfirmListener and closes. The adapter and the
 * click handler share the caller's list object and change its isChosen flags in place, so the
 * caller sees the selection too.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.veltanex.leyou_shop.feas.network.response.OrderPayTypeListEntity;

import java.util.List;

public class TongLianBankCardChoosePopwindowPayType extends PopupWindow {

    /**
     * Root of the inflated layout; it becomes the popup's content at the end of the constructor.
     */
    private View mMenuView;
    private ListView lvChoices;
    private final BankCardChooseListAdapter adapter;
    /**
     * Card from the most recent tap, read by the delayed confirm when it runs rather than when it
     * was scheduled.
     */
    private OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean mEntity;
    /**
     * Set from the moment a confirm is scheduled until it runs, so at most one confirm is queued
     * at a time.
     */
    private boolean mConfirmPending;

    /**
     * choicesList is kept by reference, so the isChosen changes made below land on the caller's
     * beans.
     */
    public TongLianBankCardChoosePopwindowPayType (final Context context, final List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> choicesList, String payType, final OnConfirmListener confirmListener, View.OnClickListener addCardListener){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent because no view group hosts it; setContentView below
        // attaches it to the popup.
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);

        // The close area dismisses without calling confirmListener, so no card is reported.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardListener.onClick(v);
            }
        });

        // For payType "3" up to three cards may be bound: with 0 to 2 cards the add row stays
        // usable, and with 3 or more it shows a notice instead. For any other payType the row
        // works only when the list is empty. With a null list neither branch runs and the row
        // keeps its layout state.
        if (TextUtils.equals( payType, "3")) {
            if (choicesList != null) {
                if(choicesList.size() < 3) {
                    mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                }else{
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定3张银行卡，如需绑定其他银行卡，请先去钱包解绑");
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    // The text and icons set just above turn the row into a notice; disabling it
                    // keeps taps from reaching addCardListener.
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                }
            }
        } else {
            if (choicesList != null) {
                if (choicesList.size() == 0) {
                    mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                }
                else{
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定银行卡，如需绑定其他银行卡，请先去钱包解绑");
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                }
            }
        }

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears every flag before setting one, so at most one row shows the check mark.
                // For example, tapping row 2 after row 0 turns row 0 off and row 2 on.
                for(int i=0;i<choicesList.size();i++){
                    choicesList.get(i).isChosen = false;
                }
                choicesList.get(position).isChosen = true;
                mEntity = choicesList.get(position);
                // Redraws at once, so the check mark moves before the delayed confirm fires.
                adapter.notifyDataSetChanged();


                // The 500 ms delay lets the check mark redraw before the popup closes. mEntity is
                // read when the runnable runs, so two taps within that window report the last
                // tapped card once.
                if (mConfirmPending) {
                    return;
                }
                mConfirmPending = true;
                // The no-argument Handler uses the click thread's looper, so the runnable runs on
                // the UI thread, where dismiss is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the callback so the flag never stays set once the confirm
                        // has run.
                        mConfirmPending = false;
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                },500);
            }
        });


        // Full-screen size plus the translucent background make the popup dim everything around
        // its layout.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events such as Back.
        this.setFocusable(true);
        this.setAnimationStyle(com.veltanex.leyou_shop.feas.R.style.PopupAnimation_bottom);
        // ARGB black with alpha 0x4d, which is 77 of 255 or about 30% opacity.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Redraws the rows after the caller changes the shared list, such as after adding a card to
     * it.
     */
    public void adapterNotify(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the same list object given to the constructor. Each row shows the bank name,
     * the card's last four digits and a check mark when chosen.
     */
    private class BankCardChooseListAdapter extends BaseAdapter{

        private List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> choicesList;
        private Context mContext;

        public BankCardChooseListAdapter(Context context, List<OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean> mList){
            this.mContext = context;
            this.choicesList = mList;
        }

        @Override
        public int getCount() {
            // A null list yields no rows instead of failing.
            return choicesList == null?0:choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the card; cards are read from choicesList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and its subviews cached in a ViewHolder tag; a recycled
            // convertView gets its holder back from that tag.
            if(convertView==null){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout,parent,false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) view.findViewById( R.id.tv_bank_card);
                holder.ivCorrect = (ImageView) view.findViewById(R.id.iv_correct_sign);
                view.setTag(holder);
                convertView = view;
            }
            else {
                holder= (ViewHolder) convertView.getTag();
            }


            OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean entity = choicesList.get(position);
            // Only the last four digits are shown: "6222021234567890" becomes "7890", giving a
            // label like "SomeBank(7890)". A number of four or fewer characters is shown whole,
            // and a null number gives empty parentheses.
            String bankCardNo = "";
            if(entity.bankCardNo != null){
                if(entity.bankCardNo.length()>4){
                    bankCardNo = entity.bankCardNo.substring(entity.bankCardNo.length()-4,entity.bankCardNo.length());
                }
                else{
                    bankCardNo = entity.bankCardNo;
                }
            }
            holder.tvBankName.setText(entity.bankName+"("+bankCardNo+")");
            // Both branches set visibility because a recycled row may still show the mark from the
            // card it held before.
            if(entity.isChosen)
                holder.ivCorrect.setVisibility(View.VISIBLE);
            else
                holder.ivCorrect.setVisibility(View.GONE);


            return convertView;
        }

        class ViewHolder{
            TextView tvBankName;
            ImageView ivCorrect;
        }
    }

    /**
     * Called once per delayed confirm with the last tapped card, just before the popup is
     * dismissed.
     */
    public interface  OnConfirmListener{
        public void onConfirm(OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean bankcard);
    }

}

/*
 * Shows a full-screen, dimmed popup of wallet bank cards and reports the card the user taps, using
 * the same layout as the order payment picker. The constructor inflates the view and binds the
 * caller's DataBean list to an inner adapter. It enables or replaces the "use new card" row by
 * payType and card count, and wires the taps. A tap moves the isChosen flag within the shared list
 * and redraws. About half a second later it hands the card to OnConfirmListener and dismisses.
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
import com.veltanex.leyou_shop.feas.network.response.TongLianWalletCardListRespEntity;

import java.util.List;

public class TongLianBankCardChoosePopwindowPayTypeWalletDeposit extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    private final BankCardChooseListAdapter adapter;
    /**
     * The most recently tapped card; the scheduled confirm reads it when it fires.
     */
    private TongLianWalletCardListRespEntity.DataBean mEntity;
    /**
     * True while a confirm is waiting to run, which stops further taps from queueing another.
     */
    private boolean mConfirmPending;

    /**
     * The list is held by reference, not copied, so the selection flags written here are visible
     * on the caller's objects.
     */
    public TongLianBankCardChoosePopwindowPayTypeWalletDeposit (final Context context, final List<TongLianWalletCardListRespEntity.DataBean> choicesList, String payType, final OnConfirmListener confirmListener, View.OnClickListener addCardListener){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);

        // Closing here reports nothing to confirmListener.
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

        // With payType "3", 0 to 2 cards leave the add row enabled, while 3 or more turn it into a
        // disabled notice. Any other payType allows adding only when no card is bound. A null list
        // skips both branches, leaving the row as the layout defines it.
        if (TextUtils.equals( payType, "3")) {
            if (choicesList != null) {
                if(choicesList.size() < 3) {
                    mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                }else{
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定3张银行卡，如需绑定其他银行卡，请先去钱包解绑");
                    ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    // Disabled, so taps on the notice do not reach addCardListener.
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

                // Every flag is reset first, so only the tapped card ends up marked.
                for(int i=0;i<choicesList.size();i++){
                    choicesList.get(i).isChosen = false;
                }
                choicesList.get(position).isChosen = true;
                mEntity = choicesList.get(position);
                // The redraw happens before the delay, so the user sees the mark move before the
                // popup closes.
                adapter.notifyDataSetChanged();


                // The delay lets the mark redraw before closing. A second tap within the 500 ms
                // changes mEntity but schedules nothing, so the card tapped last is reported once.
                if (mConfirmPending) {
                    return;
                }
                mConfirmPending = true;
                // The Handler binds to the UI thread's looper here, so the runnable and dismiss
                // run on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before notifying so the flag is clear once the confirm has run.
                        mConfirmPending = false;
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                },500);
            }
        });


        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Taking focus lets the popup handle key events such as Back.
        this.setFocusable(true);
        this.setAnimationStyle(com.veltanex.leyou_shop.feas.R.style.PopupAnimation_bottom);
        // Black at alpha 0x4d (77 of 255), roughly 30% opacity, dims the screen behind.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Redraws after the caller edits the shared list.
     */
    public void adapterNotify(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the caller's list; each row shows the bank name, the last four card digits and
     * a check mark for the chosen card.
     */
    private class BankCardChooseListAdapter extends BaseAdapter{

        private List<TongLianWalletCardListRespEntity.DataBean> choicesList;
        private Context mContext;

        public BankCardChooseListAdapter(Context context, List<TongLianWalletCardListRespEntity.DataBean> mList){
            this.mContext = context;
            this.choicesList = mList;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return choicesList == null?0:choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Yields the position rather than the card; the code reads choicesList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows: subviews are looked up once at inflation and kept in a ViewHolder tag
            // for reuse.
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


            TongLianWalletCardListRespEntity.DataBean entity = choicesList.get(position);
            // Masks the card to its last four characters, so "6228480012345678" shows as "(5678)".
            // Four or fewer characters are shown as is, and a null cardNo shows "()".
            String bankCardNo = "";
            if(entity.cardNo != null){
                if(entity.cardNo.length()>4){
                    bankCardNo = entity.cardNo.substring(entity.cardNo.length()-4,entity.cardNo.length());
                }
                else{
                    bankCardNo = entity.cardNo;
                }
            }
            holder.tvBankName.setText(entity.bankName+"("+bankCardNo+")");
            // Both branches are needed because a recycled row can carry the previous card's mark.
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
     * Receives the card tapped last, once per scheduled confirm, right before dismissal.
     */
    public interface  OnConfirmListener{
        public void onConfirm(TongLianWalletCardListRespEntity.DataBean bankcard);
    }

}

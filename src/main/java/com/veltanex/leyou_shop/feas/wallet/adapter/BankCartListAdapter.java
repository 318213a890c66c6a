/*
 * Binds each bank card of a card-list response to an item_my_bank_card_list_layout row. The
 * opening-branch name is the title and the account number is shown behind a mask. Taps on
 * tv_un_bundling go to the base adapter's item-child-click listener, which the hosting screen
 * sets.
 */
package com.veltanex.leyou_shop.feas.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;

public class BankCartListAdapter extends BaseQuickAdapter<QueryCardListEntity.QueryCardList.CardList, BaseViewHolder> {
    private Context mContext;

    public BankCartListAdapter(Context context) {
        super(R.layout.item_my_bank_card_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryCardListEntity.QueryCardList.CardList item) {
        helper.setText(R.id.tv_card_name,item.acctOpenBranchName);
        // When memberAcctNo is null or empty, tv_card_num is cleared for this row.
        if (!TextUtils.isEmpty(item.memberAcctNo)){
        String endAcctNo=null;
         if(item.memberAcctNo.length()>5){

           // Numbers longer than five characters keep only their last four, e.g. 6222021234567890
           // shows as ···· ···· ···· 7890.
           endAcctNo=item.memberAcctNo.substring(item.memberAcctNo.length()-4);

            helper.setText(R.id.tv_card_num,"···· ···· ···· "+endAcctNo);
         }else{
             // At five characters or fewer the whole value follows the mask, e.g. 12345 shows as
             // ···· ···· ···· 12345.
             endAcctNo=item.memberAcctNo;
             helper.setText(R.id.tv_card_num,"···· ···· ···· "+endAcctNo);

         }
     }else{
         helper.setText(R.id.tv_card_num,"");
     }
      helper.addOnClickListener(R.id.tv_un_bundling);
    }
}

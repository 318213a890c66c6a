/*
 * Fills each item_bank_name_layout row with only the bankAbbrName of one BankNameEntity.BankName;
 * no other bank field is shown.
 */
package com.veltanex.leyou_shop.feas.wallet.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.wallet.bean.BankNameEntity;

public class BankNameSearchAdapter extends BaseQuickAdapter<BankNameEntity.BankName, BaseViewHolder> {
    private Context mContext;

    public BankNameSearchAdapter(Context context) {
        super(R.layout.item_bank_name_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankNameEntity.BankName item) {
        helper.setText(R.id.tv_bank_name,item.bankAbbrName);

    }
}

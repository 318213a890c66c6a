/*
 * Renders each transaction of a monthly bill as an item_my_bill_layout row: the type goes in
 * tv_shop_name, a time line in tv_create_time and the unformatted amount string in
 * tv_income_amount.
 */
package com.veltanex.leyou_shop.feas.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.wallet.bean.MyBillEntity;

public class MyBillListAdapter extends BaseQuickAdapter<MyBillEntity.MyBillDate.MyBillList, BaseViewHolder> {
    private Context mContext;

    public MyBillListAdapter(Context context) {
        super(R.layout.item_my_bill_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBillEntity.MyBillDate.MyBillList item) {
      helper.setText(R.id.tv_shop_name,item.tranType);
      String tranTime="";
        // A non-empty transferName is put directly before tranTime with no separator. In either
        // branch a null tranTime appears as the text null, because string concatenation turns null
        // into that word.
        if (!TextUtils.isEmpty(item.transferName)){
         tranTime=item.transferName+item.tranTime;
        }else{
            tranTime=""+item.tranTime;
        }
      helper.setText(R.id.tv_create_time,tranTime);
      helper.setText(R.id.tv_income_amount,item.amt);
    }
}

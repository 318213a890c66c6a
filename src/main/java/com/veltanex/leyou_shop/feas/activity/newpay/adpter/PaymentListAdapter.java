/*
 * One selection is kept in two places: mSelectedPosition, which drives the radio buttons, and the
 * chosen flag on each card bean. setSelectedPosition() and a row tap both go through select(),
 * which clears every flag, sets the one picked, tells the listener and redraws the list. Each row
 * shows a logo whose fallback image depends on payType, the bank name, a masked card number and an
 * optional activity label.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.ICBCPayTypeListEntity;
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * 预付/还款页的支付方式（银行卡）单选列表。
 * The list is the caller's own instance; after refilling it the caller notifies and then calls
 * setSelectedPosition() to select the default card.
 */
public class PaymentListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ICBCPayTypeListEntity.BankCardListBean> mPaymentItems;
    /**
     * -1 means nothing is selected, as with an empty list; otherwise it is an index into
     * mPaymentItems.
     */
    private int mSelectedPosition = -1;
    /**
     * Optional; when unset, selection still happens but no one is told.
     */
    private OnPaymentMethodSelectedListener mListener;

    public PaymentListAdapter(Context context, List<ICBCPayTypeListEntity.BankCardListBean> paymentItems) {
        mContext = context;
        mPaymentItems = paymentItems;
    }

    public void setOnPaymentMethodSelectedListener(OnPaymentMethodSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Selects the card marked as chosen (the default card), or the first one when none is.
     */
    public void setSelectedPosition() {
        // Falls back to index 0, or to -1 for an empty list, when no bean is marked chosen. For
        // example, flags [false, true, true] select index 1, the first one marked.
        int position = mPaymentItems.isEmpty() ? -1 : 0;
        for (int i = 0; i < mPaymentItems.size(); i++) {
            if (mPaymentItems.get(i).isChosen()) {
                position = i;
                break;
            }
        }
        select(position);
    }

    private void select(int position) {
        // All flags are cleared first so at most one bean stays chosen, even when several came in
        // marked.
        for (int i = 0; i < mPaymentItems.size(); i++) {
            mPaymentItems.get(i).setChosen(false);
        }
        mSelectedPosition = position;
        // A position of -1 only clears the selection and redraws; the listener is not called.
        if (position >= 0) {
            mPaymentItems.get(position).setChosen(true);
            if (mListener != null) {
                // This also fires when the same row is tapped again, since an unchanged position
                // is not checked for.
                mListener.onPaymentMethodSelected(mPaymentItems.get(position), position);
            }
        }
        // Redraws so each row's radio button matches the new mSelectedPosition.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPaymentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaymentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused through the ViewHolder tag, and every field below is set on each bind,
        // so a recycled row shows no old data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newpay_item_payment, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.payment_icon);
            holder.name = (TextView) convertView.findViewById(R.id.payment_name);
            holder.detail = (TextView) convertView.findViewById(R.id.payment_detail);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.payment_radio);
            holder.active = (TextView) convertView.findViewById(R.id.tv_pay_card_active);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ICBCPayTypeListEntity.BankCardListBean bean = mPaymentItems.get(position);
        // payType "1" is an ICBC card
        PicassoUtils.loadImg(bean.getLogo(), holder.icon, TextUtils.equals("1", bean.payType) ? R.drawable.icon_icbc : R.drawable.yihangka);
        holder.name.setText(bean.getBankName());
        holder.detail.setText(BankCardUtils.maskBankCard1(bean.bankCardNo));
        if (!TextUtils.isEmpty(bean.activityName)) {
            holder.active.setVisibility(View.VISIBLE);
            holder.active.setText(bean.activityName);
        } else {
            holder.active.setVisibility(View.GONE);
        }
        holder.radioButton.setChecked(position == mSelectedPosition);
        // The click listener is set again on each bind because a recycled row may now stand for
        // another position.
        convertView.setOnClickListener(v -> select(position));
        return convertView;
    }

    public interface OnPaymentMethodSelectedListener {
        void onPaymentMethodSelected(ICBCPayTypeListEntity.BankCardListBean data, int position);
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView detail;
        RadioButton radioButton;
        TextView active;
    }
}

/*
 * Shows a full-screen popup that explains what an order cancellation returned: refund payments,
 * returned coupons, or both. The constructor inflates the layout, picks one of three display cases
 * from which lists in the backFavorableVo are non-empty, and binds each list to its own inner
 * adapter. Both adapters keep the list they were given and read it again on every row draw. The
 * popup reports a close to the registered PopCloseListener only when the backdrop area is tapped,
 * not when the close icon is used.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

public class DiscountBackPopwindow extends PopupWindow {
    private final Context context;
    private View mMenuView;
    private final TextView tvUseCouponCount;
    private final TextView tvUseTime;
    private ListView lvChoices;
    private final ListView lvBackMoney;
    private final TextView tvMoneyBackTips;
    /**
     * Set after construction through setOnCloseListener; it stays null until then, and the
     * backdrop click checks for null before calling it.
     */
    private PopCloseListener closeListener;
    private final TextView tvTips;

    public DiscountBackPopwindow(final Context context, DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo backFavorableVo) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_discount_back_popwindow, null);

        this.context = context;

        tvTips = mMenuView.findViewById(R.id.tv_discount_back_tips);
        tvUseCouponCount = mMenuView.findViewById(R.id.tv_use_coupon_count);
        tvUseTime = mMenuView.findViewById(R.id.tv_time_use);
        lvChoices = mMenuView.findViewById(R.id.lv_choices);
        lvBackMoney = mMenuView.findViewById(R.id.lv_back_money);
        tvMoneyBackTips = mMenuView.findViewById(R.id.tv_money_back_tip);

        // This case needs both lists present and non-empty. For example, 2 refund records and 3
        // vouchers show "3张" and the refundTime. If either list is null or empty, control falls to
        // the next checks.
        if (backFavorableVo.dtcBackAmountVoList != null && backFavorableVo.dtcBackAmountVoList.size() > 0
                && backFavorableVo.dtcVoucherVoList != null && backFavorableVo.dtcVoucherVoList.size() > 0) {
            tvTips.setText("温馨提示：\n由于订单取消，您支付的货款和使用的优惠券会进行返还");
            tvMoneyBackTips.setVisibility(View.GONE);
            tvUseCouponCount.setText(backFavorableVo.dtcVoucherVoList.size()+"张");
            tvUseTime.setText(backFavorableVo.refundTime);
        }else if (backFavorableVo.dtcBackAmountVoList != null && backFavorableVo.dtcBackAmountVoList.size() != 0) {
            tvTips.setVisibility(View.GONE);
            tvMoneyBackTips.setVisibility(View.VISIBLE);
            tvMoneyBackTips.setText("因取消订单,共返还" + backFavorableVo.dtcBackAmountVoList.size() + "笔退款！");
            mMenuView.findViewById(R.id.ll_coupon_container).setVisibility(View.GONE);
        } else {
            // This is the fallback for no refund records, whatever the voucher list holds. A null
            // voucher list shows "0张", and an empty one shows size 0 the same way. The time shown
            // is useTime, not refundTime.
            tvTips.setText("温馨提示：\n您在订单中使用的优惠券已返还，可以在购买商品时继续使用");
            tvMoneyBackTips.setVisibility(View.GONE);
            if (backFavorableVo.dtcVoucherVoList == null) {
                tvUseCouponCount.setText("0张");
            }else {
                tvUseCouponCount.setText(backFavorableVo.dtcVoucherVoList.size()+"张");
            }
            tvUseTime.setText(backFavorableVo.useTime);
        }

        // Both adapters get the lists even in cases where a section is hidden. A null list gives a
        // count of 0, so its ListView simply stays empty.
        lvBackMoney.setAdapter(new BackMoneyListAdapter(context, backFavorableVo.dtcBackAmountVoList));
        lvChoices.setAdapter(new PopwindowBackCouponListAdapter(context, backFavorableVo.dtcVoucherVoList));
        // Tapping the backdrop notifies the close listener before dismissing, so the listener runs
        // while the popup is still showing.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (closeListener != null){
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        // The close icon only dismisses and never calls closeListener.
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // ARGB colour whose alpha 0x4D (77 of 255, about 30%) gives a translucent black scrim over
        // the screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    public void setOnCloseListener(PopCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Binds one row per returned voucher, using the ViewHolder pattern so recycled rows skip the
     * findViewById lookups.
     */
    private class PopwindowBackCouponListAdapter extends BaseAdapter {
        private Context mContext;
        private List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> choicesList;

        public PopwindowBackCouponListAdapter(Context mContext, List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> choicesList) {
            this.mContext = mContext;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the voucher, so callers of getItem get an
            // Integer index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_cola_coupon_in_dtc_discount_back_pop, viewGroup, false);
                holder = new ViewHolder();
                holder.tvDescDetail = view.findViewById(R.id.list_item_fl_title);
                holder.tvTime = view.findViewById(R.id.list_item_fl_time);
                holder.tvCouponDesc = view.findViewById(R.id.djq_price);
                holder.tvType = view.findViewById(R.id.tv_type);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Any voucherType other than "A" or "B" is labelled as a product coupon, including
            // null, since TextUtils.equals treats null as unequal to both.
            if (TextUtils.equals(choicesList.get(i).voucherType, "A")){
                holder.tvType.setText("折扣券");
            }else if (TextUtils.equals(choicesList.get(i).voucherType, "B")){
                holder.tvType.setText("代金券");
            }else {
                holder.tvType.setText("产品券");
            }

            // A null or empty amount is treated as "0". The parsed double is truncated toward
            // zero, so "2.9" shows "2箱". A non-numeric string makes parseDouble throw
            // NumberFormatException.
            holder.tvCouponDesc.setText((int) Double.parseDouble((TextUtils.isEmpty(choicesList.get(i).amount) ? "0" : choicesList.get(i).amount)) + "箱");
            holder.tvDescDetail.setText(TextUtils.isEmpty(choicesList.get(i).voucherName) ? "" : choicesList.get(i).voucherName);
            holder.tvTime.setText(choicesList.get(i).effectiveTime);
            return view;
        }

        private class ViewHolder {
            public TextView tvCouponDesc;
            public TextView tvDescDetail;
            public TextView tvTime;
            public TextView tvType;
        }
    }

    /**
     * Binds one row per refund record. Each row shows the payment number, the amount and the time,
     * plus a copy action for the payment number.
     */
    private class BackMoneyListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo.DtcBackAmountVo> dtcBackAmountVoList;

        public BackMoneyListAdapter(Context context, List<DtcOrderDetailRespEntity.DataBean.DtcBackFavorableVo.DtcBackAmountVo> dtcBackAmountVoList) {
            mInflater = LayoutInflater.from(context);
            this.dtcBackAmountVoList = dtcBackAmountVoList;
        }

        public int getCount() {
            return dtcBackAmountVoList == null ? 0 : dtcBackAmountVoList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_back_money_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvPayNo = convertView.findViewById(R.id.tv_pay_no);
                holder.tvPayNoCopy = convertView.findViewById(R.id.tv_pay_no_copy);
                holder.tvBackAmount = convertView.findViewById(R.id.tv_back_amount);
                holder.tvBackAccount = convertView.findViewById(R.id.tv_back_account);
                holder.tvBackTime = convertView.findViewById(R.id.tv_back_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each field is rebound on every call, because a recycled convertView still holds the
            // previous row's text.
            holder.tvPayNo.setText(dtcBackAmountVoList.get(position).payNo);
            // refundMoney is appended as-is after the yuan sign, with no formatting or rounding.
            holder.tvBackAmount.setText("￥" + dtcBackAmountVoList.get(position).refundMoney);
            holder.tvBackTime.setText(dtcBackAmountVoList.get(position).useTime);
            // A new listener is attached on each bind so that a recycled row copies the payNo of
            // its current position, not the one it was first built for.
            holder.tvPayNoCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the enclosing popup's context field, not the inflater's, for both the
                    // clipboard service and the confirmation message.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    /* 新建一个ClipData，并把要复制粘贴的内容放到ClipData中 */
                    ClipData clip = ClipData.newPlainText(null, dtcBackAmountVoList.get(position).payNo);
                    clipboard.setPrimaryClip(clip);

                    UiUtils.showCrouton(context, dtcBackAmountVoList.get(position).payNo + "已复制到剪切板");
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView tvPayNo;
            TextView tvPayNoCopy;
            TextView tvBackAmount;
            TextView tvBackAccount;
            TextView tvBackTime;
        }
    }

    //设置PopChoiceClickListener接口
    public interface PopChoiceClickListener {
        public void onItemClick(int pos);
    }

    public interface PopCloseListener {
        public void onClose();
    }
}

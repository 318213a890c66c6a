/*
 * Feeds a list view of bank cards, each row with a default switch, a detail button and an unbind
 * button. The constructor takes the first card whose isDefault is 1 as the selected position, or 0
 * if there is none. Turning a switch on marks that card as the only default in the shared list,
 * redraws the rows and reports the position with true. Turning a switch off reports the position
 * with false. Every row callback calls the listener without a null check, so setItemClickListener
 * must be called before the user taps a row.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.util.BankCardUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.view.IOSSwitchButton;

import java.util.List;

/**
 * 卡片管理适配器
 *
 */
public class AccountCardAdapter extends BaseAdapter {

    private List<BankCardInfo> mList;
    private OnCardManageSelectListener listener;
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays 0 when no card is marked default.
     */
    private int mSelectedPosition = 0;
    /**
     * Keeps the caller's list reference, so the isDefault changes made in getView land in the
     * caller's card objects.
     */
    public AccountCardAdapter(Activity context, List<BankCardInfo> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        // Stops at the first match, so with two default cards the earlier one is selected.
        for(int i=0 ; i<mList.size(); i++) {
            if (mList.get(i).isDefault == 1) {
                mSelectedPosition = i;
                break;
            }
        }
    }
    /**
     * 设置接口
     *
     * @param listener
     */
    public void setItemClickListener(OnCardManageSelectListener listener) {
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only for a new row. Recycled rows reuse the view lookups cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mycar_list_layout,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tv_bank_name);
            viewHolder.tvCardNo = convertView.findViewById(R.id.tv_bank_card_no);
            viewHolder.iv_logo = convertView.findViewById(R.id.iv_bank_logo);
            viewHolder.btn_detail = convertView.findViewById(R.id.btn_payment_detail);
            viewHolder.btn_Unbind = convertView.findViewById(R.id.btn_unbind);
            viewHolder.Switch = convertView.findViewById(R.id.switch_bank_default);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BankCardInfo info = mList.get(position);
        viewHolder.tvName.setText(info.bank.name + info.getCardType());
        viewHolder.tvCardNo.setText(BankCardUtils.maskBankCard1(info.cardNoMasked));
        PicassoUtils.loadImg(info.bank.icon, viewHolder.iv_logo, R.drawable.icon_icbc);

        // 绑定开关
        viewHolder.Switch.setTag(position);  // 设置开关的位置标记
        // Clearing the old listener first stops the setChecked below from firing the callback of
        // the row this view showed before.
        viewHolder.Switch.setOnCheckedChangeListener(null);
        viewHolder.Switch.setChecked(info.isDefault == 1);


        viewHolder.Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // 设置当前点击的位置为选中位置
                mSelectedPosition = (Integer) buttonView.getTag();
                notifyDataSetChanged(); // 刷新所有项的状态

                // 更新数据模型中的默认状态
                for (int i = 0; i < mList.size(); i++) {
                    BankCardInfo card = mList.get(i);
                    card.isDefault = (i == mSelectedPosition) ? 1 : 0;
                }

                // 通知监听器处理默认状态变更
                listener.onDefaultClick(mSelectedPosition, true);
            } else {
                // 取消选中时通知监听器
                buttonView.setChecked(false);
                // Turning a switch off leaves every isDefault flag unchanged. The listener decides
                // what happens next.
                int uncheckedPos = (int)buttonView.getTag();
                listener.onDefaultClick(uncheckedPos,false);
            }
        });

        viewHolder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound.
                listener.onDetailClick(position);
            }
        });
        viewHolder.btn_Unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUbindClick(position);
            }
        });


        return convertView;
    }
    /**
     * Changes only the field and redraws. Switches are drawn from isDefault, so they do not move
     * unless the flags change too.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return mSelectedPosition;
    }
    class ViewHolder {
        TextView tvName;
        TextView tvCardNo;
        ImageView iv_logo;
        Button btn_detail;
        Button btn_Unbind;
        IOSSwitchButton Switch;
    }
    /**
     * 卡片操作回调
     *
     */
    public interface OnCardManageSelectListener {
        void onDetailClick(int position);
        void onUbindClick(int position);
        void onDefaultClick(int position, boolean isDefault);
    }
}

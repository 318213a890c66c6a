/*
 * Shows a full-screen popup for picking one bank card from the caller's list. A chooseDefault of
 * "1" marks the selected card and an empty string marks the rest. On construction, the first entry
 * already marked "1" becomes the pending selection. Tapping a row rewrites the flags in place on
 * the shared list, records that card and redraws, without closing the popup. The confirm button
 * passes the pending card to the listener and dismisses. The close area dismisses without a
 * callback. If no card is marked and none is tapped, confirm delivers null.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankCardListByCusRespEntity;

import java.util.List;

/**
 * Popupwindow,银行卡选择
 *
 */
public class BankCardChoosePopwindow extends PopupWindow {

    private final BankCardChooseListAdapter adapter;
    private ListView lvChoices;
    private View mMenuView;

    /**
     * The pending selection that confirm delivers. It stays null until a marked default is found
     * or a row is tapped.
     */
    private YeyunBankCardListByCusRespEntity.DataBean mEntity;


    public interface OnConfirmListener{
        void onConfirm(YeyunBankCardListByCusRespEntity.DataBean entity);
    }


    public BankCardChoosePopwindow(Context context, final List<YeyunBankCardListByCusRespEntity.DataBean> choicesList, final OnConfirmListener confirmListener) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);

        //初始化adapter
        adapter = new BankCardChooseListAdapter(context, choicesList);

        lvChoices.setAdapter(adapter);

        //确认
        mMenuView.findViewById(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mEntity is read at click time, so the listener gets the latest row tap, not the
                // value when this handler was attached.
                confirmListener.onConfirm(mEntity);
                BankCardChoosePopwindow.this.dismiss();
            }
        });

        // The scan stops at the first match, so with flags ["", "1", "1"] index 1 becomes the
        // pending card. With no "1" at all, mEntity stays null.
        for(int i = 0; i < choicesList.size(); i++){
            if(TextUtils.equals(choicesList.get(i).chooseDefault, "1")){
                this.mEntity = choicesList.get(i);
                break;
            }
        }

        // A tap on the backdrop area closes the popup without notifying confirmListener, and the
        // pending selection is discarded.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankCardChoosePopwindow.this.dismiss();
            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flags are reset to an empty string, which getView treats as unselected through
                // TextUtils.isEmpty. Any non-empty value would still show the tick.
                for (int j = 0; j < choicesList.size(); j++) {
                    choicesList.get(j).chooseDefault = "";
                }

                choicesList.get(i).chooseDefault = "1";

                // The popup stays open on a row tap, so the user can change the choice several
                // times before confirming.
                mEntity = choicesList.get(i);

                adapter.notifyDataSetChanged();
            }
        });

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
     * Redraws from the list given at construction, so it only reflects changes the caller made to
     * that list in place.
     */
    public void adapterNotify() {
        adapter.notifyDataSetChanged();
    }

    private class BankCardChooseListAdapter extends BaseAdapter {

        private Context mContext;
        private List<YeyunBankCardListByCusRespEntity.DataBean>  choicesList;


        public BankCardChooseListAdapter(Context mContext, List<YeyunBankCardListByCusRespEntity.DataBean> choicesList) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = ((TextView) convertView.findViewById(R.id.tv_bank_card));
                holder.ivCorrect = ((ImageView) convertView.findViewById(R.id.iv_correct_sign));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            YeyunBankCardListByCusRespEntity.DataBean entity = choicesList.get(position);

            // Builds the label suffix from the last four characters of bankAccount. For example,
            // "123456789" gives "6789" and the label "Name(6789)". An account of four or fewer
            // characters is shown whole, and a null account gives "()".
            String suffix =  "";
            if(entity.bankAccount != null){
                suffix = entity.bankAccount.length() > 4 ? entity.bankAccount.substring(entity.bankAccount.length() - 4, entity.bankAccount.length()) : entity.bankAccount;
            }

            holder.tvBankName.setText(entity.bankName + "(" + suffix + ")");

            //显示选中标记
            if(TextUtils.isEmpty(choicesList.get(position).chooseDefault)){
                // The tick is hidden only when chooseDefault is null or empty. Both branches set
                // visibility, so a recycled row does not keep a stale tick.
                holder.ivCorrect.setVisibility(View.GONE);
            }else{
                holder.ivCorrect.setVisibility(View.VISIBLE);
            }

            return convertView;
        }


         class ViewHolder {
            TextView tvBankName;
            ImageView ivCorrect;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


    }

}

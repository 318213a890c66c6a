/*
 * Lists the user's wallet bank cards and offers adding a card, unbinding one, and moving funds in
 * from each card. Loading goes through the refresh layout: autoRefresh at start, a pull, or a
 * successful unbind starts a refresh, and the REFRESH_EVENT string arriving over EventBus calls
 * requestCardList directly. requestCardList replaces the contents of the shared list and notifies
 * the adapter. The nested adapter renders that same list instance and reports row button taps by
 * position through two listener interfaces. The activity turns those taps into either an unbind
 * request after a confirm dialog, or a request for custody-account data that opens the next
 * screen.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BankListNewRespEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通联钱包银行卡列表
 */
public class TongLianWalletBankcardsListActivity extends BaseHttpActivity {

    private ListView lvCard;
    private SmartRefreshLayout smtRefresh;
    /**
     * Backing list shared by reference with the adapter. It is only cleared and refilled, never
     * replaced, so the adapter always sees the current cards.
     */
    private List<BankListNewRespEntity.DataBean> list = new ArrayList<>();
    private BackCardsManageListAdapter adapter;
    private TextView tvNoData;
    /**
     * String posted over EventBus by other screens, such as the bind confirm screen after a
     * successful binding, to make this list reload.
     */
    public static final String REFRESH_EVENT = "TongLianWalletBankcardsList_REFRESH_EVENT";
    private Button tvAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bankcards_list);
        // A post of REFRESH_EVENT reaches this activity only after this registration. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("银行卡");
        initView();
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_bank_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvAddCard = (Button) findViewById(R.id.tv_add_card);
        // Load-more is off because the whole card list comes back from one request.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        adapter = new BackCardsManageListAdapter(this, list);
        lvCard.setAdapter(adapter);
        // Shows the refresh header and begins a refresh. The card list itself is loaded by the
        // onRefresh listener set just below.
        smtRefresh.autoRefresh();
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no bind phone is stored in preferences, adding a card is blocked and the user
                // only sees a prompt.
                if (TextUtils.isEmpty(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""))) {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                } else {
                    //跳转到绑卡界面
                    Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindInputActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnCardUnbindListener(new BackCardsManageListAdapter.OnCardUnbindListener() {
            @Override
            public void onCardUnbind(final int pos) {
                // Unbinding happens only after the user confirms in a two-button dialog. The right
                // button confirms and the left button does nothing.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认解绑银行卡吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        requestCardUnbind(pos);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        });

        //将钱从银行卡转到存管户的功能按钮
        adapter.setOnCardOpenActWallet(new BackCardsManageListAdapter.OnCardOpenActWalletListener() {
            @Override
            public void onCardOpenActWallet(int position) {
                // The row position is mapped to the card's id here, using the same list the
                // adapter draws from.
                requestInitalData(list.get(position).id);
            }
        });

    }

    //请求解绑银行卡
    private void requestCardUnbind(int pos) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The business user id comes from preferences, not from the card row, and an empty string
        // is sent if none is stored.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // pos is the row position captured when the row was drawn, and it is looked up in the
        // current list when the request is built.
        params.put("cardNo", list.get(pos).cardNo);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewUnbindCard.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity bindCardCallBackEntity) {
                        setProgressShown(false);
                        // This callback reports server-side errors through code. Only 0 means
                        // success; any other value shows the server's message.
                        if (bindCardCallBackEntity.code != 0) {
                            UiUtils.showCrouton(getActivity(), bindCardCallBackEntity.message);
                        } else {
                            UiUtils.showCrouton(getActivity(), "解绑成功");
                            // A successful unbind reloads the list through the refresh layout, so
                            // the header animation is shown during the reload.
                            smtRefresh.autoRefresh();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    //其他界面通知刷新绑卡列表
    @Subscribe
    public void onEvent(String refreshEvent) {
        // Every String posted on the bus arrives here. Only the exact REFRESH_EVENT text triggers
        // a reload, so the "REFRESH_BANK_INFO" string posted by the bind confirm screen is
        // ignored.
        if (TextUtils.equals(refreshEvent, REFRESH_EVENT)) {
            requestCardList(true);
        }
    }

    /**
     * Loads all cards through TongLianBizHelper, passing an empty string as the second argument,
     * and rebuilds the list. Both outcomes end the refresh animation and hide the progress
     * indicator.
     */
    private void requestCardList(boolean refresh) {
        setProgressShown(true);
        TongLianBizHelper.getBankListNew(this,"",new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> bankCardList) {
                smtRefresh.finishRefresh();
                setProgressShown(false);
                // The list is cleared and refilled in place, so the adapter's reference stays
                // valid.
                list.clear();
                list.addAll(bankCardList);
                adapter.notifyDataSetChanged();
                // The empty-state text is shown only when zero cards come back.
                if (list.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                //根据会员类型限制可绑定的银行卡数量，达到上限时隐藏添加按钮
                tvAddCard.setVisibility(View.VISIBLE);
                // Example: member type "2" with 2 cards hides the add button. Any other type with
                // 2 cards keeps the button, and with 3 cards hides it.
                if (TextUtils.equals("2",PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE,""))){
                    if (list.size() >= 2) {
                        //二类会员最多绑定2张银行卡
                        tvAddCard.setVisibility(View.GONE);
                    }
                }else {
                    if (list.size() >= 3) {
                        //其他类型会员最多绑定3张银行卡
                        tvAddCard.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the previous list stays on screen unchanged.
                smtRefresh.finishRefresh();
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * Asks the server for custody-account data for one card id. On success it passes the returned
     * data to ActWallletAccBindCardActivity under the "entity" extra.
     */
    private void requestInitalData(String id) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("cardId", id);
        RetrfitUtilConverterClean.getRetrfitInstance(mContext)
                .create(API.ApiActWalletOpenCash.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<ActWalletOpenCashRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ActWalletOpenCashRespEntity actWalletOpenCashRespEntity) {
                        setProgressShown(false);
                        // The same code rule as the unbind request applies: only 0 opens the next
                        // screen.
                        if (actWalletOpenCashRespEntity.code != 0) {
                            UiUtils.showCrouton(getActivity(), actWalletOpenCashRespEntity.message);
                        } else {
                            Intent intent = new Intent(getActivity(), ActWallletAccBindCardActivity.class);
                            intent.putExtra("entity", actWalletOpenCashRespEntity.data);
                            getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the destroyed activity and releases the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row adapter over a list owned by the caller. It holds the caller's reference rather than a
     * copy, so the caller must call notifyDataSetChanged after changing that list. Button taps are
     * forwarded by row position to the two listeners.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private Context context;
        private final LayoutInflater inflater;
        private final List<BankListNewRespEntity.DataBean> cardsList;
        private OnCardUnbindListener listener;
        private OnCardOpenActWalletListener actOpenListener;

        public void setOnCardUnbindListener(OnCardUnbindListener listener) {
            this.listener = listener;
        }

        public void setOnCardOpenActWallet(OnCardOpenActWalletListener actOpenListener) {
            this.actOpenListener = actOpenListener;
        }


        public BackCardsManageListAdapter(Activity context, List<BankListNewRespEntity.DataBean> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return cardsList == null ? 0 : cardsList.size();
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
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row inflates the layout and caches its views in a
            // ViewHolder tag, while a recycled row reuses them. Every field below is therefore set
            // on each call, to overwrite values left over from the previous card.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_list_layout_tonglian, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                holder.tvCashoutOnlyTip = (TextView) convertView.findViewById(R.id.tv_cash_out_only_tip);
                holder.tvUnbind = (TextView) convertView.findViewById(R.id.tv_unbind_bank_card);
                holder.tvOpenActWalletMoveoutFunc = (TextView) convertView.findViewById(R.id.tv_open_act_wallet_move_out_function);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Card numbers longer than four characters show only the last four behind a dotted
            // prefix; for example, "1234567890123456" becomes "···· 3456". Shorter, empty or null
            // numbers are shown as they are.
            if (!TextUtils.isEmpty(cardsList.get(pos).cardNo) && cardsList.get(pos).cardNo.length() > 4) {
                String hideCardNo = "···· " + cardsList.get(pos).cardNo.substring(cardsList.get(pos).cardNo.length() - 4);
                holder.tvCardNo.setText(hideCardNo);
            } else {
                holder.tvCardNo.setText(cardsList.get(pos).cardNo);
            }

            // bankCardPro "1" marks a corporate account. Its bank name gets the corporate suffix,
            // and its unbind button is hidden.
            if (TextUtils.equals("1",cardsList.get(pos).bankCardPro)){
                holder.tvBankName.setText(!TextUtils.isEmpty(cardsList.get(pos).bankName)?cardsList.get(pos).bankName+"（对公账户）":"");
                holder.tvUnbind.setVisibility(View.GONE);
            }else {
                holder.tvBankName.setText(!TextUtils.isEmpty(cardsList.get(pos).bankName)?cardsList.get(pos).bankName:"");
                holder.tvUnbind.setVisibility(View.VISIBLE);

            }
            // The click listener is set again on each bind, so it reports this row's current
            // position.
            holder.tvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardUnbind(pos);
                    }
                }
            });
            // cardCheck "8" shows the cash-out-only tip. INVISIBLE rather than GONE keeps the
            // tip's space in the row layout.
            if (TextUtils.equals("8", cardsList.get(pos).cardCheck)) {
                holder.tvCashoutOnlyTip.setVisibility(View.VISIBLE);
            } else {
                holder.tvCashoutOnlyTip.setVisibility(View.INVISIBLE);
            }
            //对公账户或已绑定存管户的卡不显示转入存管户的按钮
            if (TextUtils.equals(cardsList.get(pos).bankCardPro, "1")) {
                holder.tvOpenActWalletMoveoutFunc.setVisibility(View.INVISIBLE);
            } else if (TextUtils.equals("1", cardsList.get(pos).bindCxt)){
                holder.tvOpenActWalletMoveoutFunc.setVisibility(View.INVISIBLE);
            }else {
                // The click listener is attached only in this branch, where the button is shown,
                // and it reports this row's position.
                holder.tvOpenActWalletMoveoutFunc.setVisibility(View.VISIBLE);
                holder.tvOpenActWalletMoveoutFunc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actOpenListener.onCardOpenActWallet(pos);
                    }
                });
            }
            return convertView;
        }


        /**
         * Caches the row's views so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCashoutOnlyTip;
            public TextView tvUnbind;
            public TextView tvOpenActWalletMoveoutFunc;

        }

        /**
         * Both callbacks carry the adapter position, which the activity resolves against its own
         * list.
         */
        public interface OnCardUnbindListener {
            void onCardUnbind(int pos);
        }

        public interface OnCardOpenActWalletListener {
            void onCardOpenActWallet(int position);

        }
    }
}

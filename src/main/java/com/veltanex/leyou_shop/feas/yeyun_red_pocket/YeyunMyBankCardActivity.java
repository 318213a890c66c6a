/*
 * Lists the signed-in user's bank cards from the server, lets the user unbind a card and, once
 * allowed, opens the add-card screen. Each onResume and each pull-to-refresh fetches the list
 * again through requestCardList. Its callbacks fill the adapter through initData and then call
 * judgeAddButtonWithSignStatus, which does its work only after the first response. When the stored
 * wallet platform type is "1" (also the default), the add button stays hidden until
 * checkSignStatus reports signed "1", which also stores name and idCard for the add-card intent;
 * otherwise the click listener is set at once. Unbinding picks one of two endpoints by the same
 * platform type and reloads the list on success.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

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

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeyunMyBankCardActivity extends BaseHttpActivity {
    private ListView lvCard;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;

    private Button tvAddCard;
    /**
     * Replaced as a whole by initData with the response's data, so it can become null when the
     * server sends no list.
     */
    private List<YeyunBankCardListByCusRespEntity.DataBean> list = new ArrayList<>();
    private BackCardsManageListAdapter adapter;
    /**
     * Stays true until the first card-list response or failure, when judgeAddButtonWithSignStatus
     * clears it. The sign-status check and listener setup then happen once per activity instance,
     * not on every resume or refresh.
     */
    private boolean isFirst = true;
    /**
     * name and idCard are filled only by a successful sign-status check; when the listener is
     * attached without that check they are still null when the add-card intent is built.
     */
    private String name;
    private String idCard;
    /**
     * Account number of the card chosen for unbinding, captured in initData before the confirm
     * dialog and read when the user confirms.
     */
    private String AcctNo;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_yeyun);
        setActionBarTitle("我的银行卡");
        // The list is not fetched here; onResume, which follows onCreate, makes the first request.
        initView();
    }

    /**
     * Asks the server whether the current user has signed, keyed by userId. Only a data.signed
     * value of "1" shows the add button and attaches its click listener; any other value leaves
     * the button invisible with no listener, and a failure only shows a message.
     */
    private void checkSignStatus() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(mContext).
                create(API.ApiBeforeSignGetSignStatus.class).getCall(map).enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UserSignStatusRespEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(entity.data.signed, "1")) {
                    tvAddCard.setVisibility(View.VISIBLE);
                    name = entity.data.name;
                    idCard = entity.data.idCard;
                    setCardAddListener();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }

            @Override
            protected void onApiErrorCode(String message, int code) {
                // The base handling runs first, then the progress indicator is hidden; no message
                // is shown here.
                super.onApiErrorCode(message, code);
                setProgressShown(false);
            }
        });
    }


    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_bank_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvAddCard = (Button) findViewById(R.id.tv_add_card);
        // Only pull-to-refresh is used; the card list has no paging.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, such as coming back from the add-card screen, so the
        // list shown is fetched again each time.
        requestCardList(true);
    }

    /**
     * Fetches the card list with an empty parameter map. Every outcome hides the progress and
     * stops the refresh animation, and each one calls judgeAddButtonWithSignStatus, so the
     * add-button setup also happens when the first load fails. isProgress chooses whether the
     * blocking progress is shown; unbind success passes false.
     */
    private void requestCardList(boolean isProgress) {
        setProgressShown(isProgress);
        MyRetrfitCallback myRetrfitCallback = new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                initData(entity);
                judgeAddButtonWithSignStatus();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                judgeAddButtonWithSignStatus();
                UiUtils.showCrouton(getActivity(), message);
            }

            @Override
            protected void onApiErrorCode(String message, int code) {
                super.onApiErrorCode(message, code);
                setProgressShown(false);
                smtRefresh.finishRefresh();
                judgeAddButtonWithSignStatus();
                UiUtils.showCrouton(getActivity(), message);
            }
        };

        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCardsByCus.class).getCall(map).enqueue(myRetrfitCallback);
    }

    /**
     * Does its work only on the first call, which comes from the first card-list callback.
     * Platform type "1", also used when nothing is stored, hides the button (INVISIBLE keeps its
     * space in the layout) and leaves the click listener to checkSignStatus. Any other type
     * attaches the listener at once and leaves the button's visibility as the layout set it.
     */
    private void judgeAddButtonWithSignStatus() {
        if (isFirst) {
            isFirst = false;
            if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),
                    PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
                tvAddCard.setVisibility(View.INVISIBLE);
                checkSignStatus();
            } else {
                setCardAddListener();
            }
        }
    }

    /**
     * Opens the add-card screen with the password status set to the fixed "set" flag, plus the
     * name and ID number from the sign-status check. Calling it again replaces the earlier
     * listener rather than adding a second one.
     */
    private void setCardAddListener() {
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
                intent.putExtra("YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS", "YeyunAddBankCardActivity_PWD_STATUS_SET");
                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY", name);
                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", idCard);
                startActivity(intent);
            }
        });
    }

    /**
     * Unbinds a card through the endpoint used when the platform type is not "1", sending the full
     * account number as bankAccount. On success the list is reloaded without the blocking
     * progress; on failure only the message is shown and the list stays as it is.
     */
    private void requestUnBindCard(String bankAccount, boolean isProgress) {
        setProgressShown(isProgress);
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount", bankAccount);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCardUnBind.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), "解绑成功！");
                requestCardList(false);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }

        });
    }


    /**
     * Takes the list from the response. On null or empty data the no-data view is shown and
     * the adapter is removed.
     */
    private void initData(YeyunBankCardListByCusRespEntity entity) {
        // The field now refers to the response's own list, the same list that is handed to the
        // adapter below.
        list = entity.data;
        if (list == null || list.size() == 0) {
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            lvCard.setAdapter(null);
        } else {
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
            // A new adapter is created for each response instead of updating the previous one.
            adapter = new BackCardsManageListAdapter(YeyunMyBankCardActivity.this, entity.data);
            lvCard.setAdapter(adapter);
            adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
                @Override
                public void onItemClick(final int position) {
                    // The position comes from the adapter's unbind button and indexes the same
                    // list the adapter shows, so the account matches the tapped row.
                    AcctNo = entity.data.get(position).bankAccount;
                    // leftClickListener is empty, so only rightClickListener starts an unbind.
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否解除银行卡绑定？\n需要重新绑定才能继续使用此卡", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void leftClickListener() {
                        }

                        @Override
                        public void rightClickListener() {
                            // The same platform-type setting, default "1", that controls the add
                            // button also chooses the unbind endpoint.
                            if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(),
                                    PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
                                requestUnBindCardShanXi(AcctNo, true);
                            } else {
                                requestUnBindCard(AcctNo, true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unbinds through the endpoint used for platform type "1". It differs from requestUnBindCard
     * only in the API it calls and in sending the number under bankCardNum.
     */
    private void requestUnBindCardShanXi(String AcctNo, boolean isProgress) {
        setProgressShown(isProgress);
        Map<String, String> map = new HashMap<>();
        map.put("bankCardNum", AcctNo);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiShanXiYeyunCardUnBind.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), "解绑成功！");
                requestCardList(false);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }

        });
    }

    /**
     * Shows one row per card with the bank name, a masked number, and either the signing-card tag
     * or an unbind action. It keeps a reference to the list it was given rather than a copy.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private final List<YeyunBankCardListByCusRespEntity.DataBean> cardsList;
        private final LayoutInflater inflater;
        private Context context;
        private OnCardManageSelectListener listener;

        public BackCardsManageListAdapter(Activity context, List<YeyunBankCardListByCusRespEntity.DataBean> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(context);
        }


        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card; code that needs the card must use the
            // list passed to the constructor.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder stored as the view's tag, so every field set for
         * one card has to be set again for each card bound to that view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_list_layout_yeyun, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                viewHolder.tvCardType = (TextView) convertView.findViewById(R.id.tv_default_tag);
                viewHolder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                viewHolder.tvUnbindAction = (TextView) convertView.findViewById(R.id.tv_unbind_bank_card);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvBankName.setText(cardsList.get(position).bankName);
            // Only numbers longer than four characters are masked to their last four digits; for
            // example 1234567890123456 is shown as "···· ···· ···· 3456".
            if (!TextUtils.isEmpty(cardsList.get(position).bankAccount) && cardsList.get(position).bankAccount.length() > 4) {
                String cardNo = "···· ···· ···· " + cardsList.get(position).bankAccount.substring(cardsList.get(position).bankAccount.length() - 4);
                viewHolder.tvCardNo.setText(cardNo);
            }

            //解绑
            viewHolder.tvUnbindAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // isSignCard "1" marks the signing card: it shows the tag and hides the unbind action,
            // so that card cannot be unbound from this screen; any other value shows the unbind
            // action.
            if (TextUtils.equals("1", cardsList.get(position).isSignCard)) {
                viewHolder.tvCardType.setVisibility(View.VISIBLE);
                viewHolder.tvUnbindAction.setVisibility(View.GONE);
            } else {
                viewHolder.tvCardType.setVisibility(View.GONE);
                viewHolder.tvUnbindAction.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardType;
            public TextView tvCardNo;
            public TextView tvUnbindAction;
        }

        public interface OnCardManageSelectListener {
            void onItemClick(int position);
        }
    }
}

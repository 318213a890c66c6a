/*
 * Shows the wallet balance and the list of bound bank cards, and lets the user withdraw, add a
 * card or unbind one. On creation it fires the balance and card-list requests together;
 * pull-to-refresh reloads only the card list. The fields balance, list and memberAcctNo carry
 * state between the network callbacks and the click handlers. Unbinding runs in order: a child
 * click records the card, a confirmation dialog appears, and then the request goes out and the
 * list reloads. The action bar's right-hand "账单" text opens the bill page.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.adapter.BankCartListAdapter;
import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.WalletBalanceEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 钱包里面的---余额页面
 */
public class WalletSurplusActivity extends BaseHttpActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private TextView tvCashOut; // 提现
    private NumberRunningTextView tvAmount; // 钱
    private Button tvAddCard; // 添加银行卡
    private RecyclerView rvCardList; // 银行卡list
    private BankCartListAdapter bankCartListAdapter;
    /**
     * Keeps the list from the last card-list response so a clicked adapter position can be mapped
     * back to its card.
     */
    private List<QueryCardListEntity.QueryCardList.CardList> list;
    /**
     * Set on each unbind click before the dialog opens, and read later by requestUnBindCard when
     * the user confirms.
     */
    private String memberAcctNo; // 立即解绑绑传递的成员账号
    private SmartRefreshLayout smtRefreshContainer;
    /**
     * Withdrawable amount as text; it stays "0.00" until the balance query succeeds, so cash-out
     * taps made before then are refused.
     */
    private String balance = "0.00";
    public static final String REFRESH_MONEY = "refresh_money";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_surplus);
        setActionBarTitle("余额");
        setActionBarRightText("账单");
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(getActivity(), MyBillActivity.class);
        startActivity(intent);
    }

    private void initView() {
        tvAddCard = (Button) findViewById(R.id.tv_add_card);
        tvCashOut = (TextView) findViewById(R.id.tv_cash_out);
        tvAmount = (NumberRunningTextView) findViewById(R.id.tv_amount);
        rvCardList = (RecyclerView) findViewById(R.id.rv_card_list);
        smtRefreshContainer = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        smtRefreshContainer.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more is turned off because only page 1 of the card list is ever requested.
        smtRefreshContainer.setEnableLoadMore(false);
        // Pull-to-refresh reloads the card list but not the wallet balance.
        smtRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList();
            }
        });
        rvCardList.setLayoutManager(new LinearLayoutManager(mContext));
        bankCartListAdapter = new BankCartListAdapter(mContext);
        rvCardList.setAdapter(bankCartListAdapter);
        bankCartListAdapter.setOnItemChildClickListener(this);
        // Both requests run at the same time, and each callback calls setProgressShown(false) on
        // its own.
        requestWalletAmount();
        requestCardList();
        tvCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "0.00" parses to 0 and shows the insufficient-balance message,
                // while "12.50" opens TxActivity with tx_amount "12.50".
                if (Double.parseDouble(balance) > 0){
                    Intent intent = new Intent(getActivity(), TxActivity.class);
                    intent.putExtra("tx_amount", balance);
                    startActivity(intent);
                }else{
                    UiUtils.showCrouton(mContext, "可提现余额不足");
                }
            }
        });
        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddBankAccountActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 查询绑定的银行卡
     */
    private void requestCardList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(WalletSurplusActivity.this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("queryFlag", "2");
        // Only the first page is requested, so list and the adapter hold page 1 only.
        map.put("pageNum", "1");
        API.ApiQueryCardList apiQueryCardList = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class);
        apiQueryCardList.getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListEntity data) {
                setProgressShown(false);
                // finishRefresh is called on both success and failure so the pull-to-refresh
                // header always stops.
                smtRefreshContainer.finishRefresh();
                initData(data);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                smtRefreshContainer.finishRefresh();
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * 查询会员钱包信息
     */
    private void requestWalletAmount() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        API.ApiQueryBalance apiQueryBalance = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryBalance.class);
        apiQueryBalance.getCall(map).enqueue(new MyRetrfitCallback<WalletBalanceEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceEntity data) {
                setProgressShown(false);
                // The withdrawable amount (cashAmt) is stored for the cash-out check, with "0.00"
                // used when it is null or empty. The animated figure shows the separate balance
                // field, so the two can differ.
                balance = TextUtils.isEmpty(data.data.cashAmt) ? "0.00" : data.data.cashAmt;
                PriceTool.scaleFormatSign(data.data.balance, tvAmount);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    /**
     * 解除绑卡接口
     */
    private void requestUnBindCard() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("functionFlag", "1");
        map.put("memberAcctNo", memberAcctNo);
        API.ApiUnBindCard apiUnBindCard = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiUnBindCard.class);
        apiUnBindCard.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "解绑成功！");
                // On success the card list is reloaded so the unbound card disappears; the balance
                // is not reloaded.
                requestCardList();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMessage);
            }
        });
    }

    private void initData(QueryCardListEntity data) {
        list = data.data.list;
        // Replacing the adapter data with the same response list keeps list positions aligned with
        // the adapter rows.
        bankCartListAdapter.replaceData(data.data.list);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_un_bundling) { // 解除绑定银行卡
            // The left (cancel) button does nothing, so cancelling leaves memberAcctNo set but
            // sends no request.
            memberAcctNo = list.get(position).memberAcctNo;
            UiUtils.showDialogTwoBtnCallBack(getActivity(), "", "是否确认解除绑定", getString(R.string.btn_sure), getString(R.string.btn_cancel), new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void rightClickListener() {
                    requestUnBindCard();
                }

                @Override
                public void leftClickListener() {

                }
            });
        }
    }
}

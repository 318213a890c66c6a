/*
 * Shows the signed-in user's wallet: the balance, a cash-out button, and links to the bank card
 * list and the cash-out log. The balance comes from a balance query that also enables or disables
 * the cash-out button. On each resume a bank card query runs, and then a password-status check;
 * that check's error code is what wires the cash-out button's click target. Three pieces of state
 * hold what the server last returned: the bound-card flag, the password flag and the raw balance
 * string. An EventBus string event lets other screens ask for the balance to be reloaded.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntity;
import com.veltanex.leyou_shop.feas.network.reponse.WalletBalanceRespEntity;
import com.veltanex.leyou_shop.feas.network.reponse.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MyWalletActivity extends BaseHttpActivity implements View.OnClickListener {
    @BindView(R.id.tv_cash_out)
    TextView tvCashOut;

    private boolean isBindCard=false;// 是否绑卡，默认没有
    private boolean isSetPwd=false;// 是否设置支付密码，默认没有
    private YeyunCashOutPwdPopwindow pop;// 设置支付密码界面

    @BindView(R.id.tv_amount)
    NumberRunningTextView tvAmount;
    @BindView(R.id.tv_bank_card_manage)
    TextView tvBankCardManage;
    @BindView(R.id.tv_cash_out_log)
    TextView tvCashOutLog;

    /**
     * Card list from the last bank card query; it stays null until that query succeeds.
     */
    private List<YeyunBankCardListByCusRespEntity.DataBean> list;
    /**
     * Raw balance string as the server returned it, passed unchanged to the cash-out screen; it
     * stays null until requestAmount succeeds.
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setActionBarTitle("我的钱包");
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives String events only
        // while this activity exists.
        EventBus.getDefault().register(this);

        tvBankCardManage.setOnClickListener(this);
        tvCashOutLog.setOnClickListener(this);

        // The balance is fetched once at creation; after that it reloads only when the
        // REFRESH_AMOUNT event arrives.
        requestAmount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bank card check re-runs on every resume, so coming back from a card screen updates
        // isBindCard and re-wires the cash-out button.
        requestBankList();
    }

    /**
     * 收到刷新余额的事件时重新查询余额
     */
    @Subscribe
    public void onEvent(String _event) {
         // Any other String posted on the bus is ignored.
         if(TextUtils.equals(_event, REFRESH_AMOUNT)){
             requestAmount();
        }

    }

    /**
     * Event string that other screens post to make this activity reload the balance.
     */
    public static final String REFRESH_AMOUNT="MyWalletActivity_REFRESH_AMOUNT";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 查询已绑定的银行卡，再布置提现按钮入口
    private void requestBankList() {
        Map<String, String> params = new HashMap<>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiBankCardsByCus service = retrofit.create(API.ApiBankCardsByCus.class);
        Call<YeyunBankCardListByCusRespEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(this.getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity entity) {
                MyWalletActivity.this.list = entity.data;
                // A null list and an empty list both count as no card bound.
                if (MyWalletActivity.this.list == null || MyWalletActivity.this.list.size() == 0) {
                    isBindCard = false;
                } else {
                    isBindCard = true;
                }


                // The password check is chained after the card query with the fixed value "123";
                // the code reads only the reply's error code, not whether that value matches.
                requestIsSetPwd("123");

            }

            @Override
            public void onApiOrHttpFailure(String error) {
                UiUtils.showCrouton(MyWalletActivity.this.getActivity(), error);
            }
        });

    }


    /**
     * Sends pwd as the "password" parameter and reads the password status from the API error code;
     * the cash-out click listener is attached only inside onApiErrorCode.
     */
    private void requestIsSetPwd(String pwd) {
        // 是否设置密码
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("password",pwd);


        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYeyunRedPocketCheckPwd service = retrofit.create(API.ApiYeyunRedPocketCheckPwd.class);
        Call<BaseEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallbackToCode<BaseEntity>(this.getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {

            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(MyWalletActivity.this.getActivity(), error);
            }

            @Override
            public void onApiErrorCode(String msg,int code) {
                // Calls the base handler first so its own handling of the error code still runs
                // before the status is read.
                super.onApiErrorCode(msg, code);
                setProgressShown(false);
                // For example, code 2 sets isSetPwd to false, while code 1 or any other error code
                // sets it to true.
                if(code==2){
                    // 未设置 code=2
                    isSetPwd=false;
                }else {
                    isSetPwd=true;
                }

                // Each check replaces the previous listener; the listener reads isBindCard and
                // isSetPwd when it is clicked, not when it is attached.
                tvCashOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a card bound, the password status is not consulted at all.
                        if(isBindCard){
                            // 1--- 绑卡了 直接去提现页面
                            Intent intent   =   new Intent(MyWalletActivity.this.getActivity(), YeyunCashOutActivity.class);
                            // mBalance is passed as the raw string; it is null here if the balance
                            // query has not yet succeeded.
                            intent.putExtra("YeyunCashOutActivity_WALLET_AVALABLE_AMOUNT_PASS_KEY",mBalance);
                            startActivity(intent);

                        }else {
                            // 2--- 没绑卡，去绑卡页面添加卡
                            if(isSetPwd){
                                // 已经设置了支付密码
                                Intent intent = new Intent(MyWalletActivity.this.getActivity(), YeyunAddBankCardActivity.class);
                                // Only the extra's value differs between the two branches; the
                                // add-card screen uses it to learn whether a payment password
                                // already exists.
                                intent.putExtra("YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS", "YeyunAddBankCardActivity_PWD_STATUS_SET");
                                startActivity(intent);
                            }else {
                                // 没设置支付密码，跳转到绑卡页面
                                Intent intent   =   new Intent(MyWalletActivity.this.getActivity(), YeyunAddBankCardActivity.class);
                                intent.putExtra("YeyunAddBankCardActivity_KEY_EXTRA_PWD_STATUS", "YeyunAddBankCardActivity_PWD_STATUS_UNSET");
                                startActivity(intent);
                            }

                        }
                    }
                });

            }

        });



    }

    /**
     * Queries the balance for the current user id, shows it formatted in tvAmount, stores the raw
     * string and sets the cash-out button's look and enabled state.
     */
    private void requestAmount() {
        // 显示余额
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiBalanceQuery service = retrofit.create(API.ApiBalanceQuery.class);
        Call<WalletBalanceRespEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<WalletBalanceRespEntity>(this.getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceRespEntity entity) {
                setProgressShown(false);
                PriceTool.scaleFormatSign(entity.data, tvAmount);
                mBalance = entity.data;

                // 余额为0时提现按钮不可用
                double num = 0;
                // A null or empty balance is treated as zero.
                if (!TextUtils.isEmpty(entity.data)) {
                    num = Double.parseDouble(entity.data);
                } else {
                    num = 0;
                }
                // For example, "0.00" parses to 0.0, so the button is disabled with blank text;
                // "12.5" enables it and shows 提现.
                if (num == 0) {
                    tvCashOut.setBackgroundResource(R.drawable.icon_tixian_unable);
                    tvCashOut.setText("");
                    // While disabled, the button ignores clicks even after requestIsSetPwd has
                    // attached a listener.
                    tvCashOut.setEnabled(false);


                } else {
                    tvCashOut.setBackgroundResource(R.drawable.icon_yellow_bg);
                    tvCashOut.setText("提现");
                    tvCashOut.setEnabled(true);
                }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(MyWalletActivity.this.getActivity(), error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This listener is registered in onCreate only on these two views; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.tv_bank_card_manage:
                //我的银行卡、
                 startActivity(new Intent(this, YeyunMyBankCardActivity.class));
                break;
            case R.id.tv_cash_out_log:
                // 提现日志
                 startActivity(new Intent(this, CashOutLogActivity.class));
                break;


        }
    }

}

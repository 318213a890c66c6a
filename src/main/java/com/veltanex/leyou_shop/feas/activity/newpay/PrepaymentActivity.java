/*
 * Lists the customer's ICBC payment methods from the server, lets the user pick one, and passes
 * the chosen card on to PrepaymentPayActivity. onCreate reads the payment type extra, wires the
 * views and listeners, binds an empty list to the adapter, and then requests the data. The
 * response refills that same list in place and saves the no-SMS amount threshold to preferences,
 * where the pay screen reads it. Opening the add-card screen sets a flag so that later resumes
 * fetch the list again. Submitting forwards the selected item and the Balance extra, then closes
 * this screen.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.adpter.PaymentListAdapter;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankCardInfo;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.ICBCPayTypeListEntity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PrepaymentActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the balance string. It is received from the caller and passed unchanged
     * to the pay screen under the same key.
     */
    public static final String Balance="Balance";
    private ListView mPaymentList;
    private TextView mAddMoreBanks;
    private Button mSubmit;

    private PaymentListAdapter mPaymentListAdapter;
    /**
     * The adapter is built over this exact list instance. requestPayType must therefore clear and
     * refill it rather than assign a new list, or the adapter would keep showing stale rows.
     */
    private List<ICBCPayTypeListEntity.BankCardListBean> mPaymentItems;
    private int mSelectedPosition = -1; // 记录当前选中的位置
    /**
     * Set when the add-card screen is opened and never cleared, so from then on every onResume
     * fetches the list again.
     */
    private boolean needrefresh=false;
    /**
     * Read from the extra_payment_type extra. navigateToPaymentPage treats only the value
     * extra_payment_Credit as a credit repayment.
     */
    private String accountType;
    private TextView tvPayActiveDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpay_prepayment_layout);
        accountType=getIntent().getStringExtra("extra_payment_type");
        initViews();
        setListeners();
        // Order matters. The list must exist before setupListView builds the adapter over it, and
        // the request goes last so its callback finds the adapter ready.
        initPaymentListData();
        setupListView();
        requestPayType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新支付方式
        if (needrefresh){
            requestPayType();
        }
    }

    private void initViews() {
        mPaymentList = findViewById(R.id.payment_list);
        mAddMoreBanks = findViewById(R.id.add_more_banks);
        mSubmit = findViewById(R.id.confirm_button);
        tvPayActiveDesc=findViewById(R.id.tv_pay_active_desc);
    }

    private void setListeners() {
        mAddMoreBanks.setOnClickListener(v -> {
            Intent intent = new Intent(PrepaymentActivity.this, BrankCardSelectActivity.class);
            needrefresh = true;
            startActivity(intent);
        });

        mSubmit.setOnClickListener(v -> {
            int position = mPaymentListAdapter.getSelectedPosition();
            // The adapter's selection decides what is paid. A negative position (nothing chosen)
            // or one past the end, for example after a refresh shortened the list, makes the tap
            // do nothing.
            if (position < 0 || position >= mPaymentItems.size()) {
                return;
            }
            navigateToPaymentPage(mPaymentItems.get(position));
        });
    }

    private void initPaymentListData() {
        mPaymentItems = new ArrayList<>();
    }

    private void setupListView() {
        mPaymentListAdapter = new PaymentListAdapter(this, mPaymentItems);
        mPaymentList.setAdapter(mPaymentListAdapter);
        // Shows the chosen method's activity description under the list, and hides that view when
        // the description is null or empty.
        mPaymentListAdapter.setOnPaymentMethodSelectedListener((data,position) -> {
            if (!TextUtils.isEmpty(data.activityDesc)){
                tvPayActiveDesc.setVisibility(View.VISIBLE);
                tvPayActiveDesc.setText(data.activityDesc);
            }else {
                tvPayActiveDesc.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the payment methods of the current factory code and customer number. The progress
     * indicator stays on until either callback turns it off.
     */
    private void requestPayType(){
        setProgressShown(true);
        Map<String, String> mapToken = new HashMap<>();
        mapToken.put("factoryCode", AppContext.getInstance().getZZPZCODE());
        mapToken.put("customerId",  AppContext.getInstance().getColaNum());

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiGetPayTypeListICBC getPayType = retrofit.create(API.ApiGetPayTypeListICBC.class);
        Call<ICBCPayTypeListEntity> bankCardListCall = getPayType.getCall(mapToken);
        bankCardListCall.enqueue(new MyRetrfitCallback<ICBCPayTypeListEntity>(getActivity()) {

            @Override
            public void onApiSuccess(ICBCPayTypeListEntity response) {
                setProgressShown(false);
                if (response.isSuccess()) {
                    mPaymentItems.clear();
                    mPaymentItems.addAll(response.data.bankCardList);
                    // Saves the threshold that PrepaymentPayActivity compares against the amount
                    // times 100 to decide whether an SMS code is needed.
                    PreferenceSettings.setSettingString(PrepaymentActivity.this, PreferenceSettings.SettingsField.icbcPayNotSmsAmount,response.data.icbcPayNotSmsAmount);
                    mPaymentListAdapter.notifyDataSetChanged();
                    mPaymentListAdapter.setSelectedPosition();
                } else {
                    UiUtils.showCrouton(mContext,response.getMessage());
                }

            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,errorMessage);
            }

        });

    }

    /**
     * The item's key becomes the PAY_Info extra, which selects quick pay, WeChat or Alipay on the
     * next screen. An empty userCardsId is mapped to card id 0.
     */
    private void navigateToPaymentPage(ICBCPayTypeListEntity.BankCardListBean data) {
        Intent intent = new Intent(PrepaymentActivity.this, PrepaymentPayActivity.class);
        intent.putExtra(PrepaymentPayActivity.PAY_Info, data.key);
        BankCardInfo cardinfo=new BankCardInfo();
        cardinfo.bank=data.bank;
        cardinfo.mobile=data.phone;
        cardinfo.cardNoEncrypt=data.bankCardNo;
        cardinfo.certType=data.certType;
        cardinfo.holerName=data.name;
        cardinfo.id=Long.valueOf(TextUtils.isEmpty(data.userCardsId)?"0":data.userCardsId);
        cardinfo.certNoEncrypt=data.idCard;
        cardinfo.customerId=AppContext.getInstance().getColaNum();
        intent.putExtra(PrepaymentPayActivity.Bank_INfo, cardinfo);
        // Both branches pass the same Balance extra. They differ only in isCredit, which switches
        // the next screen between repayment and top-up wording.
        if (accountType.equals("extra_payment_Credit")){
            intent.putExtra(Balance,getIntent().getStringExtra(Balance));
            intent.putExtra("isCredit",true);
        }else {
            intent.putExtra("isCredit",false);
            intent.putExtra(Balance,getIntent().getStringExtra(Balance));
        }
        startActivity(intent);
        // Closing here means pressing back on the pay screen does not return to this list.
        finish();
    }

}

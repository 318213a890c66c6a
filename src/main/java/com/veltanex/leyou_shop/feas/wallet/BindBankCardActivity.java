/*
 * Form for binding a bank card to the member code stored in preferences. Setup first asks the
 * server for an existing binding. If one exists, the holder's name and ID are filled in and
 * locked. If the request fails, the list of certificate types is loaded into the spinner instead.
 * The bank is picked on SearchBankActivity, and the chosen name comes back as a String event on
 * EventBus. Submit checks the fields and sends the bind request. The response flag then opens
 * UnionPay verification, micro-amount verification, or the result page, whose FINISH_PAGE event
 * closes this form.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.NumSpaceTextWatcher;
import com.veltanex.leyou_shop.feas.wallet.adapter.SpinnerAdapter;
import com.veltanex.leyou_shop.feas.wallet.bean.CardBindFirstStepRespEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.CertificatesTypeEntity;
import com.veltanex.leyou_shop.feas.wallet.bean.GetBindInfoEntity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 绑定银行卡页面
 */

public class BindBankCardActivity extends BaseHttpActivity implements View.OnClickListener
{

    /**
     * Certificate type dropdown. It is given an adapter only when the existing-binding request
     * fails.
     */
    private Spinner spinnerText;
    private EditText etName;
    private EditText etIDcardNo;
    private EditText etBankCardNo;
    private TextView tvBankName;
    private EditText etPhoneNum;
    private TextView tvSubmit;
    /**
     * Certificate type code sent as memberGlobalType. It is set from the existing binding, from
     * the spinner selection, or to "1" when nothing is selected. It stays null if neither request
     * has filled it.
     */
    private String memberGlobalType;

    /**
     * Posted by BankCardBindResultActivity. onEvent treats this exact string as a close request
     * rather than a bank name.
     */
    public static final String FINISH_PAGE = "finish";

    /**
     * "1" when the chosen bank name contains 平安, otherwise "2". It is set only in onEvent.
     */
    private String bankType;
    /**
     * Used only to block submit until a bank has been chosen.
     */
    private String bankName;
    private TextView memberMlobalType;
    private String memberMlobalTypeString;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        // Registered here and unregistered in onDestroy. This lets bank choices and FINISH_PAGE
        // arrive while the page is alive.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView()
    {
        setActionBarTitle("绑定银行卡");
        etName = (EditText) findViewById(R.id.et_chikaren_name);
        etIDcardNo = (EditText) findViewById(R.id.et_shenfen_card_no);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        memberMlobalType = (TextView) findViewById(R.id.member_mlobal_type);
        etPhoneNum.setFocusable(true);
        etPhoneNum.setFocusableInTouchMode(true);
        tvSubmit = (TextView) findViewById(R.id.tv_bank_card_submit);
        spinnerText = (Spinner) findViewById(R.id.spinner_view);
        try
        {
            // Reads Spinner's private mPopup by reflection to cap the dropdown height at 200dp. If
            // the field is absent or is not a ListPopupWindow, the error is caught and the spinner
            // keeps its default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(spinnerText);

            // Set popupWindow height
            popupWindow.setHeight(UiUtils.dip2px(mContext,200));
        }
        // Silently fail...
        catch (NoClassDefFoundError ignored)
        {
        }
        catch (ClassCastException ignored)
        {
        }
        catch (NoSuchFieldException ignored)
        {
        }
        catch (IllegalAccessException ignored)
        {
        }
        // The card field may hold spaces between digits. onClick strips them before the number is
        // sent.
        NumSpaceTextWatcher listener = new NumSpaceTextWatcher(etBankCardNo, 4);
        etBankCardNo.addTextChangedListener(listener);
        // On losing focus, a non-blank card number is only logged. Nothing is validated here.
        etBankCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (!TextUtils.isEmpty(etBankCardNo.getText().toString().trim()))
                    {
                        Log.i("editText,,,", "content==>" + etBankCardNo.getText().toString());
                    }

                }
            }
        });
        findViewById(R.id.ov_chikaren_tips).setOnClickListener(this);
        findViewById(R.id.ov_chikaren_tips_1).setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        // Only this request runs at setup. The certificate type list is fetched only from its
        // failure callback.
        requestBankCardInfo();
    }

    /**
     * 下拉列表的身份证/证件号类型
     */
    private void requestCertificatesType()
    {
        // Both callbacks below hide the progress indicator again.
        setProgressShown(true);
        API.ApiCertificatesType apiCertificatesType = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiCertificatesType.class);
        Call<CertificatesTypeEntity> call = apiCertificatesType.getCall();
        call.enqueue(new MyRetrfitCallback<CertificatesTypeEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(final CertificatesTypeEntity entity)
            {
                setProgressShown(false);
                SpinnerAdapter adapter = new SpinnerAdapter(mContext, entity.data);
                spinnerText.setAdapter(adapter);
                spinnerText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
                    {
                        // The spinner position indexes entity.data directly, so the adapter must
                        // list items in that same order.
                        memberGlobalType = entity.data.get(position).code;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {
                        memberGlobalType = "1";
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                // On failure the spinner stays empty and memberGlobalType keeps its earlier value.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 家中已经有银行卡账号时，请求查询银行卡
     */
    private void requestBankCardInfo()
    {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Member code saved in preferences, or an empty string if none is stored.
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiBankCusInfo apiBindCard = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCusInfo.class);
        Call<GetBindInfoEntity> call = apiBindCard.getCall(map);
        call.enqueue(new MyRetrfitCallback<GetBindInfoEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(GetBindInfoEntity entity)
            {
                setProgressShown(false);
                //设置信息为不可编辑
                etName.setEnabled(false);
                etIDcardNo.setEnabled(false);
                etName.setText(entity.data.memberName);
                etIDcardNo.setText(entity.data.memberGlobalId);
                memberMlobalType.setVisibility(View.VISIBLE);
                memberMlobalType.setText(entity.data.memberMlobalName);
                memberGlobalType = entity.data.memberMlobalType;
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                // Any API or HTTP failure is treated as no existing binding, and the certificate
                // type list is requested next.
                requestCertificatesType();
            }
        });
    }

    /**
     * 绑定银行卡
     */
    private void requestBindCard(String cardPersonName, String carIDNo, final String bankCardNumber, final String bankPhoneNum)
    {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // A fixed member property. The rest are taken from the form and from the fields set by
        // onEvent and the spinner.
        map.put("memberProperty", "SH");//member_property	是	String	会员属性
        // The branch name is the bank name shown in tvBankName, which onEvent sets.
        map.put("acctOpenBranchName",tvBankName.getText().toString());//	String	分行
        map.put("bankType", bankType);//账户类型
        map.put("memberAcctNo", bankCardNumber);//member_acct_no	是	String	会员账号
        map.put("memberGlobalId", carIDNo);//member_global_id	是	String	证件号码
        map.put("memberGlobalType", memberGlobalType);//member_global_type	是	String	证件类型
        map.put("memberName", cardPersonName);//member_name	是	String	会员姓名
        map.put("mobile", bankPhoneNum);//mobile	是	String	手机号码
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        API.ApiBindCard apiBindCard = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBindCard.class);
        Call<CardBindFirstStepRespEntity> call = apiBindCard.getCall(map);
        call.enqueue(new MyRetrfitCallback<CardBindFirstStepRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(CardBindFirstStepRespEntity entity)
            {
                setProgressShown(false);
                // TextUtils.equals also accepts a null flag. Flag "1" passes the card and phone to
                // UnionPay verification. Flag "2" passes only the card to micro-amount
                // verification. Any other value, including null, opens the success page with the
                // server message.
                if (TextUtils.equals(entity.data.flag, "1"))//银联
                {
                    Intent intent = new Intent(mContext, UnionPayAuthentification.class);
                    intent.putExtra("bank_id", bankCardNumber);
                    intent.putExtra("phone", bankPhoneNum);
                    startActivity(intent);
                } else if (TextUtils.equals(entity.data.flag, "2"))//微额
                {
                    Intent intent = new Intent(mContext, MicroAmountAuthActivity.class);
                    intent.putExtra("card_no", bankCardNumber);
                    startActivity(intent);
                } else //其他卡直接返回结果
                {

                    // The cast requires mContext to be an Activity.
                    BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message)
            {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);

            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ov_chikaren_tips:
                UiUtils.showOneDialog(getActivity(),
                        "持卡人说明",
                        "1、为了资金安全，一个账号只能添加同一身份下的银行卡。\n\n" +
                                "2、如要更换持卡人，需解绑所有银行卡再重新添加。",
                        null);
                break;
            case R.id.ov_chikaren_tips_1:
                UiUtils.showOneDialog(getActivity(),
                        "银行卡预留手机号说明",
                        "银行预留手机号是你在办理该银行卡时所填写的手机号。没有预留、手机号忘记或者已停用，请联系银行客服处理。",
                        null);
                break;
            case R.id.tv_bank_card_submit:
                etPhoneNum.requestFocus();
                // The checks run in order, and the first empty field stops submission with a
                // message. They test emptiness only, so text made only of spaces passes.
                if (TextUtils.isEmpty(etName.getText().toString()))
                {
                    UiUtils.showCrouton(this, "请填写持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIDcardNo.getText().toString()))
                {
                    UiUtils.showCrouton(this, "请填写持卡人身份证编号");
                    return;
                }
                if (TextUtils.isEmpty(etBankCardNo.getText().toString()))
                {
                    UiUtils.showCrouton(this, "请填写银行卡卡号");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNum.getText().toString()))
                {
                    UiUtils.showCrouton(this, "请填写与银行卡绑定的手机号");
                    return;
                }
                // bankName is null until onEvent has received a bank name, so this check catches
                // an unchosen bank.
                if(TextUtils.isEmpty(bankName))
                {
                    UiUtils.showCrouton(this, "请填写银行卡类型");
                    return;
                }

                // Example: "6222 0212 3456" is sent as "622202123456". The name, ID and phone are
                // sent as typed.
                requestBindCard(etName.getText().toString(), etIDcardNo.getText().toString(), etBankCardNo.getText().toString().replace(" ", ""), etPhoneNum.getText().toString());

                break;
            case R.id.tv_bank_name:
                // The chosen bank does not come back as an activity result. It arrives through
                // onEvent.
                startActivity(new Intent(this, SearchBankActivity.class));
                break;
        }
    }

    /**
     * 收到子页面传递的参数值
     */
    @Subscribe
    public void onEvent(String push)
    {
        // FINISH_PAGE closes this form. Any other String posted on the default EventBus is taken
        // as the chosen bank name.
        if (TextUtils.equals(push, FINISH_PAGE))
        {
            finish();
            return;
        }
        tvBankName.setText(push);
        bankName = push;
        // Example: "平安银行" sets bankType "1", and "工商银行" sets "2".
        if(push.contains("平安")){
            bankType = "1";
        }else{
            bankType = "2";
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

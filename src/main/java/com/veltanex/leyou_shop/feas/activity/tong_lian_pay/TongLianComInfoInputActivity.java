/*
 * Collects company verification and bank account details for the bizUserId passed in the Intent
 * and submits them. The spinner chooses between the old-style business licence form, with separate
 * licence, organisation and tax numbers, and the new-style form, with one unified credit code. It
 * also toggles row visibility and the type field. Bank and branch names are picked in
 * TongLianWalletBankSelectActivity and return through EventBus events, which fill the TextViews
 * and payNo. On confirm, the required fields for the current type are validated. requestSubmit
 * then posts them and, on an accepted status, moves on to licence upload.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBranchBankNameRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianCompanyAccountInfoSubRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TongLianComInfoInputActivity extends BaseHttpActivity {
    /**
     * Intent extra key under which callers pass the business user id; it is read once in onCreate
     * and sent as bizUserId.
     */
    public static final String BIZ_ID_KEY = "TongLianComInfoInput_BIZ_ID_KEY";
    private Spinner spType;
    private EditText etCompanyName;
    private EditText etUnionCodeCom;
    private EditText etBizLiscenseNo;
    private EditText etOrgNo;
    private EditText etTaxNo;
    private EditText etLegalPersonName;
    private EditText etLegalPersonId;
    private EditText etLegalPersonPhone;
    private EditText etAccountName;
    private EditText etAccountNo;
    private TextView tvChooseBankName;
    private TextView tvBankNetworkName;
    /**
     * Spinner entries loaded from R.array.spinner_data; onItemSelected indexes this array by the
     * selected position to read the label.
     */
    private String[] array;
    /**
     * Starts as "new" to match the initial row visibility. The spinner switches it, and
     * validation, the request fields and the upload screen all read it.
     */
    private String type = "new";
    /**
     * payNo is set only by the branch-bank event and is sent as unionBank; it stays null until a
     * branch has been chosen.
     */
    private String bizUserId,payNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_com_info_input);
        // Registration happens here, before either selection screen can be opened, so the bank
        // events below can reach this activity; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setActionBarTitle("设置企业信息");
        bizUserId = getIntent().getStringExtra(BIZ_ID_KEY);
        array = getResources().getStringArray(R.array.spinner_data);
        spType = (Spinner) findViewById(R.id.sp_type);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etUnionCodeCom = (EditText) findViewById(R.id.et_union_code_com);
        etBizLiscenseNo = (EditText) findViewById(R.id.et_biz_liscense_no);
        etOrgNo = (EditText) findViewById(R.id.et_org_no);
        etTaxNo = (EditText) findViewById(R.id.et_tax_no);
        etLegalPersonName = (EditText) findViewById(R.id.et_legal_person_name);
        etLegalPersonId = (EditText) findViewById(R.id.et_legal_person_id);
        etLegalPersonPhone = (EditText) findViewById(R.id.et_legal_person_phone);
        etAccountName = (EditText) findViewById(R.id.et_account_name);
        etAccountNo = (EditText) findViewById(R.id.et_account_no);
        tvChooseBankName = (TextView) findViewById(R.id.tv_choose_bank_name);
        tvBankNetworkName = (TextView) findViewById(R.id.tv_bank_network);

        // The initial rows match the default "new" type, before the spinner's first selection
        // callback runs.
        findViewById(R.id.rl_old_type_show1).setVisibility(View.GONE);
        findViewById(R.id.rl_old_type_show2).setVisibility(View.GONE);
        findViewById(R.id.rl_old_type_show3).setVisibility(View.GONE);
        findViewById(R.id.rl_new_type_show).setVisibility(View.VISIBLE);

        tvChooseBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),TongLianWalletBankSelectActivity.class);
                // The extra value tells the selection screen which list to show. The choice does
                // not come back as an activity result but as a posted EventBus object, handled by
                // the matching onEvent below.
                intent.putExtra("TongLianWalletBankSelect_TYPE_KEY","TongLianWalletBankSelect_TYPE_OPEN_BANK");
                startActivity(intent);
            }
        });
        tvBankNetworkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),TongLianWalletBankSelectActivity.class);
                intent.putExtra("TongLianWalletBankSelect_TYPE_KEY","TongLianWalletBankSelect_TYPE_OPEN_BRANCH_BANK");
                startActivity(intent);
            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The match is on the label text from the resource array, so only an entry exactly
                // equal to this string selects the old-style form; any other entry selects the new
                // style.
                if (TextUtils.equals(array[i],"老版营业执照")){
                    type = "old";
                    findViewById(R.id.rl_old_type_show1).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_old_type_show2).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_old_type_show3).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_new_type_show).setVisibility(View.GONE);
                }else {
                    type = "new";
                    findViewById(R.id.rl_old_type_show1).setVisibility(View.GONE);
                    findViewById(R.id.rl_old_type_show2).setVisibility(View.GONE);
                    findViewById(R.id.rl_old_type_show3).setVisibility(View.GONE);
                    findViewById(R.id.rl_new_type_show).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        findViewById(R.id.tv_confirm_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order, and the first empty one shows a message and stops
                // the submit. The old-style path also requires the three licence numbers and a
                // payNo from a chosen branch; the new-style path requires the unified credit code
                // instead.
                if (TextUtils.equals(type,"old")){
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写企业名称");
                        return;
                    }
                    if (TextUtils.isEmpty(etBizLiscenseNo.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写营业执照号码");
                        return;
                    }
                    if (TextUtils.isEmpty(etOrgNo.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写组织机构代码");
                        return;
                    }
                    if (TextUtils.isEmpty(etTaxNo.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写税务登记号码");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonId.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人身份证号");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonPhone.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(etAccountName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写账户户名");
                        return;
                    }
                    if (TextUtils.isEmpty(etAccountNo.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写账户账号");
                        return;
                    }
                    if (TextUtils.isEmpty(tvChooseBankName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写开户行");
                        return;
                    }
                    if (TextUtils.isEmpty(tvBankNetworkName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写开户支行名");
                        return;
                    }
                    if (TextUtils.isEmpty(payNo)){
                        UiUtils.showCrouton(getActivity(),"开户支行代码为空");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写企业名称");
                        return;
                    }
                    if (TextUtils.isEmpty(etUnionCodeCom.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写社会统一信用代码");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonId.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人身份证号");
                        return;
                    }
                    if (TextUtils.isEmpty(etLegalPersonPhone.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写法人手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(etAccountName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写账户户名");
                        return;
                    }
                    if (TextUtils.isEmpty(etAccountNo.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写账户账号");
                        return;
                    }
                    if (TextUtils.isEmpty(tvChooseBankName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写开户行");
                        return;
                    }
                    if (TextUtils.isEmpty(tvBankNetworkName.getText().toString())){
                        UiUtils.showCrouton(getActivity(),"请填写开户支行名");
                        return;
                    }
                }
                // Reached only after every required field for the current type has passed its
                // check.
                requestSubmit();
            }
        });
    }

    private void requestSubmit() {
        // The progress indicator stays up until one of the two callbacks below hides it.
        setProgressShown(true);
        Map<String,String> paramsMap = new HashMap<>();
        // Keys common to both forms are added here; each type's registration keys are added only
        // in its own branch, so the server sees just one set.
        paramsMap.put("bizUserId",bizUserId);
        paramsMap.put("companyName",etCompanyName.getText().toString().trim());
        if (TextUtils.equals(type,"old")){
            // authType "1" goes with the three separate registration numbers, and "2" goes with
            // the unified credit code below.
            paramsMap.put("authType","1");
            paramsMap.put("businessLicense",etBizLiscenseNo.getText().toString().trim());
            paramsMap.put("organizationCode",etOrgNo.getText().toString().trim());
            paramsMap.put("taxRegister",etTaxNo.getText().toString().trim());
        }else {
            paramsMap.put("authType","2");
            paramsMap.put("uniCredit",etUnionCodeCom.getText().toString().trim());
        }
        paramsMap.put("legalName",etLegalPersonName.getText().toString().trim());
        paramsMap.put("legalIds",etLegalPersonId.getText().toString().trim());
        paramsMap.put("legalPhone",etLegalPersonPhone.getText().toString().trim());
        paramsMap.put("accountName",etAccountName.getText().toString().trim());
        paramsMap.put("accountNo",etAccountNo.getText().toString().trim());
        // The bank and branch names are sent as set by the selection events, without trimming.
        paramsMap.put("parentBankName",tvChooseBankName.getText().toString());
        paramsMap.put("bankName",tvBankNetworkName.getText().toString());
        paramsMap.put("unionBank",payNo);
        paramsMap.put("platSource", "cola");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCompanyAccountInfoSub.class)
                .getCall(paramsMap).enqueue(new MyRetrfitCallback<TongLianCompanyAccountInfoSubRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianCompanyAccountInfoSubRespEntity result) {
                setProgressShown(false);
                // Status "1" or "2" opens TongLianLicenseUploadActivity with the chosen type and
                // finishes this form, so Back does not return to it. Status "3" shows the server's
                // failReason. Any other status only hides the progress indicator and leaves the
                // form open.
                if(TextUtils.equals("1",result.data.status)||TextUtils.equals("2",result.data.status)){
                    Intent intent = new Intent(getActivity(),TongLianLicenseUploadActivity.class);
                    intent.putExtra("type",type);
                    startActivity(intent);
                    finish();
                }else if (TextUtils.equals("3",result.data.status)){
                    UiUtils.showCrouton(getActivity(),result.data.failReason);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // A network or API failure keeps the form and its input, so the user can retry by
                // tapping confirm again.
                UiUtils.showCroutonLong(mContext, msg);
            }
        });
    }

    /**
     * Receives the bank chosen in the selection screen; only its name is shown and submitted, as
     * parentBankName.
     */
    @Subscribe
    public void onEvent(TongLianAccountOpenBankNameRespEntity.DataBean bean){
        tvChooseBankName.setText(bean.name);
    }
    @Subscribe
    public void onEvent(TongLianAccountOpenBranchBankNameRespEntity.ListBean bean){
        tvBankNetworkName.setText(bean.bankName);
        payNo = bean.payNo;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering selection events to this activity once it
        // is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

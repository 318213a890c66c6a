/*
 * Shows the details of one contract that the host activity picks through its intent extras. On
 * view creation the fragment binds its sections and requests the detail from the server. A
 * successful response fills up to three action buttons and several grouped sections. Each section
 * has a header layout, a title and a value container, and the container gets one inflated row per
 * entry. Button clicks first compare the channel code carried in the intent with the one saved in
 * preferences, and offer to abort the contract when they differ. Aborting posts a string event
 * that this fragment also subscribes to, and that event closes the host activity.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.AggrementActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.AggrementNewActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.ContractsRequestActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.EndAgreementActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.TimeCountPdfActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every view field is bound once in initView and written only after the detail response arrives,
 * so initView must run before initData.
 */
public class AgreementDetailFragment extends BaseHttpFragment {
    private View view;
    /**
     * Intent extra names read from the host activity. CONTRACT_ID and CUST_CONTRACT_ID also serve
     * as request parameter names, while CONTRACT_ID_KEY is the extra name used when the contract
     * id is forwarded to follow-up screens.
     */
    public static final String CONTRACT_ID = "contractId";
    public static final String CUST_CONTRACT_ID = "custContractId";
    public static final String CONTRACT_ID_KEY = "contract_id";
    /**
     * Extra holding the channel code the contract belongs to; every button click compares it with
     * the code stored in preferences.
     */
    public static final String BAP_CHA_CODE = "bapChaCode";
    public static final String STATUS = "status";
    private TextView tvPdf;
    private LinearLayout lyMsg;
    private TextView tvMsg;
    private LinearLayout lyMsgValue;
    private LinearLayout lyOther;
    private TextView tvOther;
    private LinearLayout lyOtherValue;
    private LinearLayout lyBx;
    private LinearLayout lyBx2;
    private LinearLayout lyBx3;
    private TextView tvBx;
    private TextView tvBx2;
    private TextView tvBx3;
    private LinearLayout lyBxValue;
    private LinearLayout lyBxValue2;
    private LinearLayout lyBxValue3;
    private LinearLayout lyDx;
    private TextView tvDx;
    private LinearLayout lyDxValue;
    /**
     * Scratch holders for the row most recently added to each section. Each is reassigned per row
     * in initData, and msgView is shared by the message, status and result sections.
     */
    private View otherView;
    private View msgView;
    private View bxView;
    private View bxView2;
    private View bxView3;
    private View dxView;
    private LinearLayout llXyStatus;
    private TextView tvXyStatus;		//协议状态
    private LinearLayout xyStatusView;
    private LinearLayout llXyResult;
    private TextView tvXyResult;			//协议结果
    private LinearLayout xyResultView;
    private View llBtns;
    private TextView tvSubmit1;
    private TextView tvSubmit2;
    private TextView tvSubmit3;
    /**
     * The three submit slots, in server order: entry i of the response button list is bound to
     * btnList.get(i). The list is filled once in initView, so calling initView again would append
     * the same slots a second time.
     */
    private List<TextView> btnList = new ArrayList<TextView>();
    /**
     * Channel code of the contract. The initial value is always replaced in onCreateView by the
     * intent extra, which is null when that extra is missing.
     */
    private String bapchaCode = "nodata"; //bapChaCode

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the attachment check so that a view is always returned; when the
        // fragment is detached, nothing is bound, registered or requested.
        view = inflater.inflate(R.layout.fragment_agreement_detail, null);
        if(!this.isAdded() || getActivity()==null) {
            return view;
        }
        // EventBus rejects a second registration of the same subscriber, so the guard keeps a
        // repeated onCreateView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: requestNetwork's callback writes into the views that initView binds.
        initView();
        // Read once here and used by every button click in initData.
        bapchaCode = getActivity().getIntent().getStringExtra(BAP_CHA_CODE);
        requestNetwork();
        return view;
    }

    /**
     * Left empty; loading is started by requestNetwork from onCreateView instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    /**
     * Receives every String posted on the default EventBus. Only the refresh string, such as the
     * one requestAbortContract posts, closes the host activity; any other string is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if(!this.isAdded() || getActivity()==null) {
            return;
        }
        if (TextUtils.equals(event,"MyAgreementListFragment_refresh")) {
            getActivity().finish();
        }
    }

    /**
     * Binds, for each section, a header layout, a title TextView and a value container that
     * initData later fills with rows.
     */
    private void initView() {
        //pdf查看
        tvPdf = (TextView) view.findViewById(R.id.tab_user_agreement_detail_pdf);
        //消息提醒
        lyMsg = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_msg_layout);
        tvMsg = (TextView) view.findViewById(R.id.tab_user_agreement_detail_msg_tv);
        lyMsgValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_msg_value_layout);
        //其他
        lyOther = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_other_layout);
        tvOther = (TextView) view.findViewById(R.id.tab_user_agreement_detail_other_tv);
        lyOtherValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_other_value_layout);
        //保险 一级
        lyBx = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx_layout);
        tvBx = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx_tv);
        lyBxValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx_value_layout);
        //保险 二级
        lyBx2 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx2_layout);
        tvBx2 = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx2_tv);
        lyBxValue2 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx2_value_layout);
        //保险 三级
        lyBx3 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx3_layout);
        tvBx3 = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx3_tv);
        lyBxValue3 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx3_value_layout);
        //代销
        lyDx = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_dx_layout);
        tvDx = (TextView) view.findViewById(R.id.tab_user_agreement_detail_dx_tv);
        lyDxValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_dx_value_layout);
        //协议状态
        llXyStatus = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_status_layout);
        tvXyStatus = (TextView) view.findViewById(R.id.tab_user_agreement_detail_status_tv);
        xyStatusView = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_status_value_layout);
        //协议结果
        llXyResult = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_result_layout);
        tvXyResult = (TextView) view.findViewById(R.id.tab_user_agreement_detail_result_tv);
        xyResultView = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_reslut_value_layout);
        //操作按钮
        llBtns = view.findViewById(R.id.ll_btns);
        // The button bar starts hidden and becomes visible only when the response carries at least
        // one button.
        llBtns.setVisibility(View.GONE);
        tvSubmit1 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit0);
        tvSubmit2 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit1);
        tvSubmit3 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit2);
        // Slot order matters: slot 0 receives the first server button, slot 1 the second and slot
        // 2 the third.
        btnList.add(tvSubmit1);btnList.add(tvSubmit2);btnList.add(tvSubmit3);
    }

    /**
     * 协议详情数据获取
     */
    private void requestNetwork() {
        // The request needs the host activity's intent, so it is skipped while detached.
        if(!this.isAdded() || getActivity()==null) {
            return;
        }
        // detailFlag is fixed to "1", and both ids are copied from the host intent's extras under
        // the same names.
        Map<String, String> params = new HashMap<>();
        params.put("detailFlag", "1");
        params.put(CONTRACT_ID, getActivity().getIntent().getStringExtra(CONTRACT_ID));
        params.put(CUST_CONTRACT_ID, getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));

        setProgressShown(true);

        // Asynchronous: the callback runs after onCreateView has returned. Only a response with
        // code 0 is rendered; any other code leaves the sections as initView left them.
        RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiGetContractDetail.class).getCall(params)
                .enqueue(new MyRetrfitCallback<AgreementDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AgreementDetailEntity response) {
                if (response.code == 0) {
                    initData(response);
                } else {
                    if(getActivity()==null) {
                        return;
                    }
                    isAdded();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {

            }
        });
    }


    /**
     * Fills the screen from one detail response in two passes: the action buttons first, then the
     * content sections. Rows are appended to the containers, not replaced.
     */
    private void initData(final AgreementDetailEntity entity) {
        //查看pdf
        tvPdf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                intent.putExtra("filepath", entity.data.conPdf);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        // Only the first size slots are touched; a response with two buttons, for example,
        // configures slots 0 and 1 and leaves slot 2 as it was.
        if (entity.data.btnList != null && entity.data.btnList.size() > 0) {
            llBtns.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.data.btnList.size(); i++) {
                btnList.get(i).setVisibility(View.VISIBLE);
                btnList.get(i).setText(entity.data.btnList.get(i).btnName);
                // The button data travels in the view's tag so the shared click handler can
                // recover which button was pressed.
                btnList.get(i).setTag(entity.data.btnList.get(i));
                btnList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //bapChaCode不同、提示
                        String code = PreferenceSettings.getSettingString(getContext(), PreferenceSettings.SettingsField.BAP_CHA_CODE, "");
                        if (!TextUtils.equals(bapchaCode, code)) {
                            // The right button is the terminate action. The left (cancel) callback
                            // does nothing here, so no abort request is sent.
                            UiUtils.showDialogTwoBtnCallBack(getContext(), "", "您已变更所属渠道，原协议与现有渠道类型不匹配，是否终止原协议？", "终止", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    try {
                                        // Aborts using the customer contract id from the intent.
                                        // Any exception, such as one from a null host activity, is
                                        // only printed.
                                        requestAbortContract(getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                        } else {
                            // The tag was set to this slot's Btn above, so the cast matches. The
                            // action is chosen by the button's display name, so a name not listed
                            // below does nothing.
                            AgreementDetailEntity.Btn btn = (AgreementDetailEntity.Btn) v.getTag();
                            if (btn != null) {
                                switch (btn.btnName) {
                                    //一键续签
                                    case "一键续签":
                                        //年度协议跳转另一个页面
                                        if (TextUtils.equals("年度协议", getActivity().getIntent().getStringExtra("title"))) {
                                            Intent intent = new Intent(mContext, ContractsRequestActivity.class);
                                            intent.putExtra("titlename", "原协议-续签");
                                            intent.putExtra("btncon", btn);
                                            intent.putExtra(CONTRACT_ID_KEY, getActivity().getIntent().getStringExtra(CONTRACT_ID));
                                            intent.putExtra("from_new", "true");
                                            UiUtils.startActivity((Activity) mContext, intent);
                                        } else {
                                            //一键续签还需要传入pdf路径
                                            Intent intent = new Intent(getActivity(), TimeCountPdfActivity.class);
                                            intent.putExtra("btncon", btn);
                                            intent.putExtra(CONTRACT_ID_KEY, getActivity().getIntent().getStringExtra(CONTRACT_ID));
                                            intent.putExtra("filepath", getActivity().getIntent().getStringExtra("filepath"));
                                            intent.putExtra("titlename", "原协议-续签");
                                            UiUtils.startActivity(getActivity(), intent);
                                        }

                                        break;
                                    //变更协议
                                    case "变更续签":
                                    case "变更协议":
                                        //年度协议
                                        if (TextUtils.equals("年度协议", getActivity().getIntent().getStringExtra("title"))) {
                                            Intent intent = new Intent(getContext(), AggrementNewActivity.class);
                                            intent.putExtra("btncon", btn);
                                            if (!TextUtils.isEmpty(entity.data.isExtral)) {
                                                intent.putExtra("isExtral", entity.data.isExtral);
                                            }
                                            intent.putExtra(CONTRACT_ID_KEY, getActivity().getIntent().getStringExtra(CONTRACT_ID));
                                            intent.putExtra(CUST_CONTRACT_ID, getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));
                                            UiUtils.startActivity(getActivity(), intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), AggrementActivity.class);
                                            intent.putExtra("btncon", btn);
                                            if (!TextUtils.isEmpty(entity.data.isExtral)) {
                                                intent.putExtra("isExtral", entity.data.isExtral);
                                            }
                                            intent.putExtra(CONTRACT_ID_KEY, getActivity().getIntent().getStringExtra(CONTRACT_ID));
                                            UiUtils.startActivity(getActivity(), intent);
                                        }

                                        break;
                                    //终止协议
                                    case "终止协议":
                                        // Termination needs no server call here; the end-agreement
                                        // screen receives the customer contract id taken from the
                                        // intent.
                                        Intent intent = new Intent(getActivity(), EndAgreementActivity.class);
                                        intent.putExtra("custContractId ", getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));
                                        UiUtils.startActivity(getActivity(), intent);
                                        break;
                                }
                            }
                        }
                    }
                });
            }
        }
        //协议内容
        if (entity.data.contactTypeList != null && entity.data.contactTypeList.size() > 0) {
            // Titles default to empty and lists to null, so a group missing from the response
            // leaves its section untouched below.
            String msgTitle = "",otherTitle="",bxTitle="",bx2Title="",bx3Title="",dxTitle="",xyStatusTitle="",xyResultTitle="";
            List<AgreementDetailEntity.ContactList> otherList = null;
            List<AgreementDetailEntity.ContactList> msgList = null;
            List<AgreementDetailEntity.ContactList> bxList = null;
            List<AgreementDetailEntity.ContactList> bxList2 = null;
            List<AgreementDetailEntity.ContactList> bxList3 = null;
            List<AgreementDetailEntity.ContactList> dxList = null;
            List<AgreementDetailEntity.ContactList> xystatusList = null;
            List<AgreementDetailEntity.ContactList> xyresultList = null;
            // Maps each group's type code onto one section: 1 message, 2, 4 and 8 insurance levels
            // one to three, 3 consignment, 6 status, 7 result, and empty for other. Any other code
            // is skipped. If a code repeats, the last group with that code wins.
            for (int i = 0; i < entity.data.contactTypeList.size(); i++) {
                if (TextUtils.equals("1", entity.data.contactTypeList.get(i).type)) {
                    msgTitle = entity.data.contactTypeList.get(i).name;
                    msgList = entity.data.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("2", entity.data.contactTypeList.get(i).type)) {
                    bxTitle = entity.data.contactTypeList.get(i).name;
                    bxList = entity.data.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("3", entity.data.contactTypeList.get(i).type)) {
                    dxTitle = entity.data.contactTypeList.get(i).name;
                    dxList = entity.data.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("6", entity.data.contactTypeList.get(i).type)) {
                    xyStatusTitle = entity.data.contactTypeList.get(i).name;
                    xystatusList = entity.data.contactTypeList.get(i).contactList;
                }else if (TextUtils.equals("7", entity.data.contactTypeList.get(i).type)) {
                    xyResultTitle = entity.data.contactTypeList.get(i).name;
                    xyresultList = entity.data.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("4",entity.data.contactTypeList.get(i).type)){
                    //保险 二级
                    bx2Title = entity.data.contactTypeList.get(i).name;
                    bxList2 = entity.data.contactTypeList.get(i).contactList;
                } else if (TextUtils.equals("8", entity.data.contactTypeList.get(i).type)) {
                    //三级保险
                    bx3Title = entity.data.contactTypeList.get(i).name;
                    bxList3 = entity.data.contactTypeList.get(i).contactList;
                }
                else if (TextUtils.isEmpty(entity.data.contactTypeList.get(i).type)) {
                    otherTitle = entity.data.contactTypeList.get(i).name;
                    otherList = entity.data.contactTypeList.get(i).contactList;
                }
            }

            // Each section is shown only when its group has entries; it then gets its title plus
            // one inflated row per entry, appended in response order.
            if (msgList != null && msgList.size() > 0) {
                lyMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msgTitle);
                for(int j=0;j<msgList.size();j++) {
                    msgView = createMsgContactView(msgList.get(j));
                    lyMsgValue.addView(msgView);
                }
            }
            //其他
            if (otherList != null && otherList.size() > 0) {
                lyOther.setVisibility(View.VISIBLE);
                tvOther.setText(otherTitle);
                for(int j=0;j<otherList.size();j++) {
                    otherView = createOtherDxContactView(otherList.get(j));
                    lyOtherValue.addView(otherView);
                }
            }
            // Insurance levels and consignment use the row layout that can show an extra sale
            // line.
            if (bxList != null && bxList.size() > 0) {
                lyBx.setVisibility(View.VISIBLE);
                tvBx.setText(bxTitle);
                for(int j=0;j<bxList.size();j++) {
                    bxView = createBxDxContactView(bxList.get(j));
                    lyBxValue.addView(bxView);
                }
            }
            if (bxList2 != null && bxList2.size() > 0) {
                lyBx2.setVisibility(View.VISIBLE);
                tvBx2.setText(bx2Title);
                for (int j=0;j<bxList2.size();j++) {
                    bxView2 = createBxDxContactView(bxList2.get(j));
                    lyBxValue2.addView(bxView2);
                }
            }
            if (dxList != null && dxList.size() > 0) {
                lyDx.setVisibility(View.VISIBLE);
                tvDx.setText(dxTitle);
                for(int j=0;j<dxList.size();j++) {
                    dxView = createBxDxContactView(dxList.get(j));
                    lyDxValue.addView(dxView);
                }
            }
            //协议状态和结果
            if (xystatusList != null && xystatusList.size() > 0) {
                llXyStatus.setVisibility(View.VISIBLE);
                tvXyStatus.setText(xyStatusTitle);
                for(int j=0;j<xystatusList.size();j++) {
                    msgView = createMsgContactView(xystatusList.get(j));
                    xyStatusView.addView(msgView);
                }
            }
            if (xyresultList != null && xyresultList.size() > 0) {
                llXyResult.setVisibility(View.VISIBLE);
                tvXyResult.setText(xyResultTitle);
                for(int j=0;j<xyresultList.size();j++) {
                    msgView = createMsgContactView(xyresultList.get(j));
                    xyResultView.addView(msgView);
                }
            }
            //保险 三级
            if (bxList3 != null && bxList3.size() > 0) {
                lyBx3.setVisibility(View.VISIBLE);
                tvBx3.setText(bx3Title);
                for(int j=0;j<bxList3.size();j++) {
                    bxView3 = createBxDxContactView(bxList3.get(j));
                    lyBxValue3.addView(bxView3);
                }
            }

        } else {
            // With no groups at all, only the message, level-one insurance and consignment
            // sections are hidden explicitly; the others keep the visibility they have in the
            // layout.
            lyMsg.setVisibility(View.GONE);
            lyBx.setVisibility(View.GONE);
            lyDx.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to abort the customer contract given by croustcontact. On success it shows
     * the server message, broadcasts the refresh event and closes the host activity; on failure it
     * only shows the message.
     */
    public void requestAbortContract(String croustcontact) {
        Map<String, String> params = new HashMap<String, String>();
        //状态为终止则abortionPic为null
        params.put("abortionPic", null);
        params.put(CUST_CONTRACT_ID, croustcontact);

        RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiAbortContact.class).getCall(params)
                .enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity response) {
                // The server's message is shown before the activity is closed.
                UiUtils.showCrouton(getActivity(), response.message);
                // This fragment is itself subscribed, so the post also reaches its own onEvent;
                // the null check then guards the direct finish that follows.
                EventBus.getDefault().post("MyAgreementListFragment_refresh");
                if(getActivity()==null) {
                    return;
                }
                getActivity().finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Uses mContext rather than getActivity() for the failure message.
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    /**
     * 创建item 消息提醒
     */
    private View createMsgContactView(AgreementDetailEntity.ContactList contactList) {
        // Inflates a detached title/value row that the caller adds to a section container. It
        // serves the message, status and result groups.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_msg, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.list_item_agreement_title);
        TextView tvValue = (TextView) view.findViewById(R.id.list_item_agreement_value);
        tvTitle.setText(contactList.title);
        tvValue.setText(contactList.value);
        return view;
    }

    /**
     * 创建item 保险&代销
     */
    private View createBxDxContactView(AgreementDetailEntity.ContactList contactList) {
        // Like the message row, but with an optional sale line.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_bx_dx, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.list_item_agreement_title);
        TextView tvValue = (TextView) view.findViewById(R.id.list_item_agreement_value);
        LinearLayout tvSaleTitleLayout = (LinearLayout) view.findViewById(R.id.list_item_agreement_saleTitle_layout);
        View llLine = view.findViewById(R.id.list_item_agreement_saleTitle_line);
        TextView tvSaleTitle = (TextView) view.findViewById(R.id.list_item_agreement_saleTitle);
        TextView tvSale = (TextView) view.findViewById(R.id.list_item_agreement_sale);
        tvTitle.setText(contactList.title);
        tvValue.setText(contactList.value);
        // The sale title layout and its divider show only when sale is non-empty; both sale texts
        // are still set in either case.
        if (TextUtils.isEmpty(contactList.sale)) {
            tvSaleTitleLayout.setVisibility(View.GONE);
            llLine.setVisibility(View.GONE);
        } else {
            tvSaleTitleLayout.setVisibility(View.VISIBLE);
            llLine.setVisibility(View.VISIBLE);
        }
        tvSaleTitle.setText(contactList.saleTitle);
        tvSale.setText(contactList.sale);
        return view;
    }

    /**
     * 创建item 其他&代销
     */
    private View createOtherDxContactView(AgreementDetailEntity.ContactList contactList) {
        // Plain title/value row for the other group, built from its own layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_other_dx, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.list_item_agreement_title);
        TextView tvValue = (TextView) view.findViewById(R.id.list_item_agreement_value);
        tvTitle.setText(contactList.title);
        tvValue.setText(contactList.value);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the registration in onCreateView, so posted strings stop reaching
        // the destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the current customer's child accounts in three sections: bound, staged for unbinding, and
 * newly added. It lets the user change them and submit the changes for review. Each server action
 * that succeeds calls requestAccountsList, which rebuilds all three lists and sets the submit
 * button, the review tip and isEditable from the response. Unbinding is staged on the device only:
 * rows move between bindedList and unbindList, and controlBottonButton compares the bound count
 * with mOriginBindList. Additions and deletions of added accounts go to the server at once. The
 * three lists are the same instances the adapters display, so they are always changed in place.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.custom_view.EditTextWithDel;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.TlChildAccManageListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TlChildAccountQueryRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 子账户管理
 */
public class ChildAccountManageActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Section containers for the three lists. They are hidden whenever their list is empty, and
     * the no-data view is shown only when all three are hidden.
     */
    private LinearLayout llNoData, llTips, llBindedAccount, llUnbindAccount, llAddedAccount;
    private RecyclerView recvBinded, recvUnbind, recvAdded;
    private ChildAccBindedAccList adapterBinded;
    private ChildAccUnbindAccList adapterUnbind;
    private ChildAccAddedAccList adapterAdded;
    private SmartRefreshLayout smrtRefresh;
    private ImageView ivClose;
    private TextView tvTips;
    private TextView tvFinalSub;
    /**
     * These lists are given to the adapters in onCreate and are never reassigned, so the adapters
     * keep showing these same instances. Each refresh clears and refills them in place.
     */
    private List<TlChildAccManageListRespEntity.DataBean.BindListBean> bindedList = new ArrayList<>();
    private List<TlChildAccManageListRespEntity.DataBean.UnBindListBean> unbindList = new ArrayList<>();
    private List<TlChildAccManageListRespEntity.DataBean.AddListBean> addedList = new ArrayList<>();
    private EditTextWithDel et;
    private TextView tvCusName, tvCusError;
    /**
     * Review record id taken from the latest list response and sent by requestTipCloseAction. It
     * stays null until the first list load succeeds.
     */
    private String mCheckId;
    /**
     * Number of bound accounts in the latest server response, with 0 when the list is null.
     * controlBottonButton uses it as the baseline to tell whether the user has staged any unbinds.
     */
    private int mOriginBindList;

    /**
     * Read by all three adapters each time a row is bound, to show or hide the row's action
     * button. Only requestAccountsList changes it, based on operateCheckStatus.
     */
    private boolean isEditable = true;//是否可编辑，默认可编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_account_manage);
        setActionBarTitle("子账户管理");

        llNoData = findViewById(R.id.ll_no_data);
        smrtRefresh = findViewById(R.id.smrt_refresh);

        llTips = findViewById(R.id.ll_top_tips);
        tvTips = findViewById(R.id.tv_text);
        ivClose = findViewById(R.id.iv_close);

        tvFinalSub = findViewById(R.id.tv_final_submit);

        llBindedAccount = findViewById(R.id.ll_binded_account);
        recvBinded = findViewById(R.id.recv_binded_account);
        //禁用recyclerview自身的滑动
        recvBinded.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvBinded.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        llUnbindAccount = findViewById(R.id.ll_unbind_account);
        recvUnbind = findViewById(R.id.recv_unbind_account);
        // Same non-scrolling vertical layout as the bound list, so each list lays out all its rows
        // inside the parent.
        recvUnbind.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvUnbind.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        llAddedAccount = findViewById(R.id.ll_added_account);
        recvAdded = findViewById(R.id.recv_added_account);
        recvAdded.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recvAdded.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each adapter wraps its field list directly, so notifyDataSetChanged after an in-place
        // change is enough to redraw it.
        adapterBinded = new ChildAccBindedAccList(
                R.layout.item_child_acc_binded_list_layout, bindedList);
        recvBinded.setAdapter(adapterBinded);

        adapterUnbind = new ChildAccUnbindAccList(
                R.layout.item_child_acc_unbind_list_layout, unbindList);
        recvUnbind.setAdapter(adapterUnbind);

        adapterAdded = new ChildAccAddedAccList(
                R.layout.item_child_acc_added_list_layout, addedList);
        recvAdded.setAdapter(adapterAdded);

        // The top add button and the add button under the lists both open the same input overlay.
        findViewById(R.id.tv_add_child_account).setOnClickListener(this);
        findViewById(R.id.tv_add_child_account_under_list).setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvFinalSub.setOnClickListener(this);

        smrtRefresh.setEnableLoadMore(false);//禁用加载更多
        // Pull-to-refresh reloads from the server. Both callbacks of requestAccountsList call
        // finishRefresh, which ends the refresh animation.
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestAccountsList();
            }
        });

        // Initial load, which fills the lists and sets the submit button, the tip and the editable
        // state.
        requestAccountsList();
    }

    /**
     * 通过EventBus通知通联钱包刷新金额
     */
    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether or not anything was submitted.
        EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //关闭图标
            case R.id.iv_close:
                // The tip is hidden before the server answers. If the close request fails it stays
                // hidden until a later list load shows it again.
                llTips.setVisibility(View.GONE);
                requestTipCloseAction();
                break;
            //添加子账户
            case R.id.tv_add_child_account:
            case R.id.tv_add_child_account_under_list:
                showCusNoInputDialog();
                break;
            //最终提交
            case R.id.tv_final_submit:
                // Right button submits. The left button only closes the dialog.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认提交审核吗？",
                        "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                requestSubmit();
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                break;
        }
    }

    /**
     * 最终提交
     */
    private void requestSubmit() {
        // Sends only the staged unbind list and the added list, each serialized to a JSON string
        // inside the form map. On success the reload replaces local staging with server state. On
        // failure the staged lists stay as they are, so the user can retry.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        // Holds both the entries the server returned as unbound and any rows the user staged
        // locally with requestUnbindCache.
        map.put("unBindList", JsonUtil.toJson(unbindList));
        map.put("addList", JsonUtil.toJson(addedList));

        API.ApiTongLianChildAccFinalSubmit apiTongLianChildAccFinalSubmit = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianChildAccFinalSubmit.class);
        Call<BaseEntity> call = apiTongLianChildAccFinalSubmit.getCall(map);

        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), "提交成功");
                requestAccountsList();
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMessage);
            }
        });
    }

    /**
     * 关闭顶部消息提示
     */
    private void requestTipCloseAction() {
        // Unlike the other requests, this uses RetrfitUtilConverterClean and
        // MyCleanRetrfitCallback, and it sends the mCheckId saved from the last list load. A
        // reload follows success, so the tip comes back only if the server still reports a status
        // that shows it.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("checkId", mCheckId);

        API.ApiTongLianChildAccVarifyMsgClose apiTongLianChildAccVarifyMsgClose =
                RetrfitUtilConverterClean.getRetrfitInstance(mContext)
                        .create(API.ApiTongLianChildAccVarifyMsgClose.class);
        Call<BaseEntity> call = apiTongLianChildAccVarifyMsgClose.getCall(map);

        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), "删除成功");
                requestAccountsList();
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMessage);
            }
        });
    }

    /**
     * 显示对话框
     * 输入客资编号
     */
    private void showCusNoInputDialog() {
        // The input window is a view in this activity's layout that is made visible, not a
        // separate dialog. Each time it opens, the views are looked up again, listeners are set
        // again, and the name and error texts are reset.
        findViewById(R.id.relativeLayout).setVisibility(View.VISIBLE);

        final Button button = (Button) findViewById(R.id.btn_sure);

        et = findViewById(R.id.et_child_acc_bind_cus_no_input);

        tvCusName = findViewById(R.id.tv_cus_name_in_dialog);
        tvCusName.setText("");
        tvCusError = findViewById(R.id.tv_cus_error_in_dialog);
        tvCusError.setText("");

        findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.relativeLayout).setVisibility(View.GONE);
            }
        });

        // The lookup runs only when the text is exactly 10 characters long. Each edit that reaches
        // 10 characters starts its own request, and its result overwrites the name or error text.
        et.setOnEditContentListener(new EditTextWithDel.OnEditContentListener() {
            @Override
            public void onEditContent(String content) {
                if (!TextUtils.isEmpty(content)&&content.length() == 10) {
                    //去查询客资名称
                    setProgressShown(true);

                    Map<String, String> map = new HashMap<>();
                    map.put("targetCustomerId", content);
                    map.put("customerId", AppContext.getInstance().getColaNum());

                    API.ApiTongLianChildAccBindCusQuery apiTongLianChildAccBindCusQuery = RetrfitUtil.getRetrfitInstance(mContext)
                            .create(API.ApiTongLianChildAccBindCusQuery.class);
                    Call<TlChildAccountQueryRespEntity> call = apiTongLianChildAccBindCusQuery.getCall(map);

                    call.enqueue(new MyRetrfitCallback<TlChildAccountQueryRespEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(TlChildAccountQueryRespEntity data) {
                            setProgressShown(false);

                            // On success the customer's name is shown and any earlier error is
                            // cleared. On failure, below, the name is cleared and the server's
                            // message is shown instead.
                            tvCusName.setText("客资名称：" + data.data.customerName);
                            tvCusError.setText("");
                        }

                        @Override
                        public void onApiOrHttpFailure(String failureMessage) {
                            setProgressShown(false);

                            tvCusName.setText("");
                            tvCusError.setText(failureMessage);
                        }
                    });
                }
            }
        });

        // Clearing the text after the listener is attached is harmless, because empty content
        // fails the length check.
        et.setText("");

        button.setOnClickListener(new View.OnClickListener() {//对话框内的按钮
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. A number of any other length is still sent to
                // requestConfirmAdd, and the server decides.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入客资编号");
                    return;
                }

                requestConfirmAdd();
            }
        });
    }

    /**
     * 点击确认新增子账户
     */
    private void requestConfirmAdd() {
        // Reads the typed number when the button is pressed. On success the overlay closes and the
        // list reloads, so the new account appears in the added section as the server returns it.
        // On failure the overlay stays open and shows the message in its error line.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("targetCustomerId", et.getText().toString());
        map.put("customerId", AppContext.getInstance().getColaNum());

        API.ApiTongLianChildAccBindConfirm apiTongLianChildAccBindConfirm = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianChildAccBindConfirm.class);
        Call<BaseEntity> call = apiTongLianChildAccBindConfirm.getCall(map);

        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);

                tvCusError.setText("");

                UiUtils.showCrouton(getActivity(), "添加成功");
                findViewById(R.id.relativeLayout).setVisibility(View.GONE);

                requestAccountsList();
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                tvCusError.setText(failureMessage);
            }
        });
    }

    /**
     * 获取已绑定的、未解绑的、提交的子账户列表
     */
    private void requestAccountsList() {
        // Central refresh, called on start, on pull-to-refresh and after every successful server
        // action. It resets the baseline count, the submit button, all three sections, the empty
        // view, the under-list add button and the review tip from the response.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());

        API.ApiTongLianChildAccManageList apiTongLianChildAccManageList = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianChildAccManageList.class);
        Call<TlChildAccManageListRespEntity> call = apiTongLianChildAccManageList.getCall(map);

        call.enqueue(new MyRetrfitCallback<TlChildAccManageListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TlChildAccManageListRespEntity data) {
                setProgressShown(false);
                //刷新加载完毕
                smrtRefresh.finishRefresh();

                // Saved for a later tip-close request.
                mCheckId = data.data.operateCheckId;

                //原关联的账户数量，用来判断是否可以保存提交
                if (data.data.bindList == null) {
                    mOriginBindList = 0;
                } else {
                    mOriginBindList = data.data.bindList.size();
                }

                //最终提交的动作是否可点击
                if (TextUtils.equals(data.data.submitButtonStatus, "0")) {
                    tvFinalSub.setVisibility(View.GONE);
                } else if (TextUtils.equals(data.data.submitButtonStatus, "1")) {
                    tvFinalSub.setVisibility(View.VISIBLE);
                    tvFinalSub.setEnabled(false);
                    tvFinalSub.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_gray);
                } else if (TextUtils.equals(data.data.submitButtonStatus, "2")) {
                    tvFinalSub.setVisibility(View.VISIBLE);
                    tvFinalSub.setEnabled(true);
                    tvFinalSub.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_red);
                }

                // Clear and refill in place so the adapters keep their list references. A null or
                // empty list hides the whole section.
                bindedList.clear();
                if (data.data.bindList != null && data.data.bindList.size() > 0) {
                    llBindedAccount.setVisibility(View.VISIBLE);
                    bindedList.addAll(data.data.bindList);
                } else {
                    llBindedAccount.setVisibility(View.GONE);
                }
                adapterBinded.notifyDataSetChanged();

                unbindList.clear();
                if (data.data.unBindList != null && data.data.unBindList.size() > 0) {
                    llUnbindAccount.setVisibility(View.VISIBLE);
                    unbindList.addAll(data.data.unBindList);
                } else {
                    llUnbindAccount.setVisibility(View.GONE);
                }
                adapterUnbind.notifyDataSetChanged();

                addedList.clear();
                if (data.data.addList != null && data.data.addList.size() > 0) {
                    llAddedAccount.setVisibility(View.VISIBLE);
                    addedList.addAll(data.data.addList);
                } else {
                    llAddedAccount.setVisibility(View.GONE);
                }
                adapterAdded.notifyDataSetChanged();

                // When all three sections are empty, the no-data view is shown and the under-list
                // add button is hidden. The top add button is not touched here.
                if (llAddedAccount.getVisibility() == View.GONE
                        && llUnbindAccount.getVisibility() == View.GONE
                        && llBindedAccount.getVisibility() == View.GONE) {
                    findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

                //判断是否有审核消息并做展示
                if (TextUtils.equals(data.data.operateCheckStatus, "0")) {
                    //审核中，不可编辑并提示等待审核结果
                    llTips.setVisibility(View.VISIBLE);
                    // Under review ("0"): the tip has no close icon, rows lose their action
                    // buttons, and the under-list add button is hidden even if lists are shown.
                    ivClose.setVisibility(View.GONE);
                    tvTips.setText("正在审核中，请等待审核结果，如有问题请联系客服");
                    isEditable = false;
                    findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.GONE);
                } else if (TextUtils.equals(data.data.operateCheckStatus, "1")) {
                    // Statuses "1" and "3" hide the tip. Status "2" shows the server's description
                    // with a close icon. For all three, editing is turned back on and the
                    // under-list add button follows the no-data view. Any other status leaves the
                    // tip and isEditable unchanged.
                    llTips.setVisibility(View.GONE);
                    isEditable = true;
                    if (llNoData.getVisibility() == View.GONE) {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(data.data.operateCheckStatus, "2")) {
                    //展示审核说明，提示可关闭
                    llTips.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                    tvTips.setText(data.data.operateCheckDesc);
                    isEditable = true;
                    if (llNoData.getVisibility() == View.GONE) {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(data.data.operateCheckStatus, "3")) {
                    llTips.setVisibility(View.GONE);
                    isEditable = true;
                    if (llNoData.getVisibility() == View.GONE) {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_add_child_account_under_list).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                //刷新加载完毕
                smrtRefresh.finishRefresh();

                UiUtils.showCrouton(getActivity(), failureMessage);
            }
        });
    }

    /**
     * 已新增账户提交后再做删除操作，实时删除即可
     */
    private void requestAddedListDel(int position) {
        // Unlike unbinding, removing an added account calls the server at once, using the
        // operateId of the row at the given position, and then reloads. The position is the
        // adapter position read when the user confirms.
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("operateId", addedList.get(position).operateId);
        map.put("customerId", AppContext.getInstance().getColaNum());

        API.ApiTongLianChildAccAddedListDel apiTongLianChildAccAddedListDel = RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiTongLianChildAccAddedListDel.class);
        Call<BaseEntity> call = apiTongLianChildAccAddedListDel.getCall(map);

        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), "删除成功");
                requestAccountsList();
            }

            @Override
            public void onApiOrHttpFailure(String failureMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMessage);
            }
        });
    }

    /**
     * 暂存客户的解绑动作
     */
    private void requestUnbindCache(int position) {
        // Staged on the device only: nothing goes to the server until requestSubmit. The row is
        // copied field by field into a new unbind bean and added to the end of unbindList. For
        // example, with 3 accounts bound on the server, one unbind leaves bindedList with 2
        // entries against mOriginBindList 3, so controlBottonButton enables submit.
        TlChildAccManageListRespEntity.DataBean.BindListBean oldMode = bindedList.get(position);
        bindedList.remove(position);
        if (bindedList.size() == 0) {
            llBindedAccount.setVisibility(View.GONE);
        }

        TlChildAccManageListRespEntity.DataBean.UnBindListBean newMode = new TlChildAccManageListRespEntity.DataBean.UnBindListBean();
        newMode.customerId = oldMode.customerId;
        newMode.customerName = oldMode.customerName;
        newMode.operateStatus = oldMode.operateStatus;
        newMode.operateId = oldMode.operateId;
        unbindList.add(newMode);

        // The unbind section must be shown here because it may have been hidden when unbindList
        // was empty.
        llUnbindAccount.setVisibility(View.VISIBLE);

        adapterUnbind.notifyDataSetChanged();
        adapterBinded.notifyDataSetChanged();

        controlBottonButton();
    }

    /**
     * 取消暂存客户的解绑动作
     */
    private void requestUnbindCancelCache(int position) {
        // Reverses a staged unbind by copying the row back into a new bound bean. The restored
        // account goes to the end of the bound list, not back to its old place. Continuing the
        // example, cancelling brings bindedList back to 3, so submit becomes grey and disabled
        // again.
        TlChildAccManageListRespEntity.DataBean.UnBindListBean oldMode = unbindList.get(position);
        unbindList.remove(position);
        if (unbindList.size() == 0) {
            llUnbindAccount.setVisibility(View.GONE);
        }

        TlChildAccManageListRespEntity.DataBean.BindListBean newMode = new TlChildAccManageListRespEntity.DataBean.BindListBean();
        newMode.customerId = oldMode.customerId;
        newMode.customerName = oldMode.customerName;
        newMode.operateStatus = oldMode.operateStatus;
        newMode.operateId = oldMode.operateId;
        bindedList.add(newMode);

        llBindedAccount.setVisibility(View.VISIBLE);

        adapterBinded.notifyDataSetChanged();
        adapterUnbind.notifyDataSetChanged();

        controlBottonButton();
    }

    /**
     * 控制底部提交按钮的亮暗
     */
    private void controlBottonButton() {
        // Only the bound count is compared, so any number of staged unbinds enables submit and
        // cancelling all of them disables it. This always makes the button visible, even when the
        // last server status "0" had hidden it.
        if (mOriginBindList == bindedList.size()) {
            tvFinalSub.setVisibility(View.VISIBLE);
            tvFinalSub.setEnabled(false);
            tvFinalSub.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_gray);
        } else {
            tvFinalSub.setVisibility(View.VISIBLE);
            tvFinalSub.setEnabled(true);
            tvFinalSub.setBackgroundResource(R.drawable.shape_full_round_14dp_bg_red);
        }
    }

    /**
     * 已绑定账户适配器
     */
    private class ChildAccBindedAccList extends BaseQuickAdapter<TlChildAccManageListRespEntity.DataBean.BindListBean, BaseViewHolder> {
        /**
         * Shows bound accounts and wraps bindedList directly.
         */
        public ChildAccBindedAccList(int layoutResId, @Nullable List<TlChildAccManageListRespEntity.DataBean.BindListBean> data) {
            super(layoutResId, data);
        }

        /**
         * The click listener is set again on every bind and reads getLayoutPosition when clicked,
         * so a reused row acts on its current position. The button is visible only while
         * isEditable holds at bind time.
         */
        @Override
        protected void convert(BaseViewHolder helper, TlChildAccManageListRespEntity.DataBean.BindListBean item) {
            helper.setText(R.id.tv_cus_no, item.customerId);
            helper.setText(R.id.tv_cus_name, item.customerName);

            if (isEditable) {
                helper.setVisible(R.id.tv_unbind_action, true);
            } else {
                helper.setVisible(R.id.tv_unbind_action, false);
            }

            helper.getView(R.id.tv_unbind_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestUnbindCache(helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * 未绑定账户适配器
     */
    private class ChildAccUnbindAccList extends BaseQuickAdapter<TlChildAccManageListRespEntity.DataBean.UnBindListBean, BaseViewHolder> {
        /**
         * Shows accounts staged or returned for unbinding and wraps unbindList directly.
         */
        public ChildAccUnbindAccList(int layoutResId, @Nullable List<TlChildAccManageListRespEntity.DataBean.UnBindListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Cancel-unbind moves the row at its click-time position back to the bound list. The
         * button is hidden when not editable.
         */
        @Override
        protected void convert(BaseViewHolder helper, TlChildAccManageListRespEntity.DataBean.UnBindListBean item) {
            helper.setText(R.id.tv_cus_no, item.customerId);
            helper.setText(R.id.tv_cus_name, item.customerName);

            if (isEditable) {
                helper.setVisible(R.id.tv_cancel_unbind_action, true);
            } else {
                helper.setVisible(R.id.tv_cancel_unbind_action, false);
            }

            helper.getView(R.id.tv_cancel_unbind_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestUnbindCancelCache(helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * 已新增账户适配器
     */
    private class ChildAccAddedAccList extends BaseQuickAdapter<TlChildAccManageListRespEntity.DataBean.AddListBean, BaseViewHolder> {
        /**
         * Shows accounts already added on the server and wraps addedList directly.
         */
        public ChildAccAddedAccList(int layoutResId, @Nullable List<TlChildAccManageListRespEntity.DataBean.AddListBean> data) {
            super(layoutResId, data);
        }

        /**
         * The delete button asks for confirmation, naming the customer number, before calling
         * requestAddedListDel. Like the other adapters, the button is hidden when not editable.
         */
        @Override
        protected void convert(BaseViewHolder helper, TlChildAccManageListRespEntity.DataBean.AddListBean item) {
            helper.setText(R.id.tv_cus_no, item.customerId);
            helper.setText(R.id.tv_cus_name, item.customerName);

            if (isEditable) {
                helper.setVisible(R.id.tv_del_action, true);
            } else {
                helper.setVisible(R.id.tv_del_action, false);
            }

            helper.getView(R.id.tv_del_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认删除" + item.customerId + "吗？",
                            "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                @Override
                                public void rightClickListener() {
                                    // The position is read when the user confirms, not when the
                                    // dialog opened.
                                    requestAddedListDel(helper.getLayoutPosition());
                                }

                                @Override
                                public void leftClickListener() {

                                }
                            });
                }
            });

            TextView tvTagStatus = helper.getView(R.id.tv_tag_confirm_or_not);
            // operateStatus "0" shows a grey "waiting for confirmation" tag and "1" a green
            // "confirmed" tag. Any other value leaves whatever the reused view showed before.
            if (TextUtils.equals(item.operateStatus, "0")) {
                tvTagStatus.setText("等待对方确认");
                tvTagStatus.setBackgroundResource(R.drawable.shape_solid_round_corner_2dp_gray);
            } else if (TextUtils.equals(item.operateStatus, "1")) {
                tvTagStatus.setText(" 对方已确认 ");
                tvTagStatus.setBackgroundResource(R.drawable.shape_solid_round_corner_2dp_green);
            }
        }
    }
}

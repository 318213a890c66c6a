/*
 * Shows the customer records passed in the intent's "data" extra, lets the user pick exactly one,
 * and sends that pick to the bind endpoint. onCreate copies the records into cusList, which the
 * inner adapter shares by reference. Setting a record's isSelect flag and calling
 * notifyDataSetChanged therefore redraws the check icons. The chosen record's customerCardId is
 * kept in the id field, which the confirm button checks before requestBind builds the request. A
 * successful bind posts three tags on the EventBus and closes the screen, and error code -1 offers
 * a route to the white-list application screen.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.OnDialogButtonClickListener;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UserSignStatusRespEntity;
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

import retrofit2.Call;
import retrofit2.Retrofit;

public class MultiCusChooseActivity extends BaseHttpActivity implements View.OnClickListener {

    private ListView lvCustomers;
    /**
     * The adapter holds this same list instance, so the isSelect flags changed here are exactly
     * what getView reads.
     */
    private List<UserSignStatusRespEntity.DataBean.UserBean> cusList = new ArrayList<>();
    private CusListAdapter adapter;
    //当前选中客户的customerCardId
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_choose);
        setActionBarTitle("签约信息提示");

        cusList.clear();
        // The records arrive as a Serializable extra and are copied into cusList instead of being
        // kept as a separate reference.
        List<UserSignStatusRespEntity.DataBean.UserBean> data = (List<UserSignStatusRespEntity.DataBean.UserBean>) getIntent().getSerializableExtra("data");
        cusList.addAll(data);
        lvCustomers = (ListView) findViewById(R.id.lv_customers);
        adapter = new CusListAdapter(this, cusList);
        lvCustomers.setAdapter(adapter);

        findViewById(R.id.tv_apply).setOnClickListener(this);
        findViewById(R.id.tv_confirm_bind).setOnClickListener(this);
        //默认选择第一个
        if (cusList.size() > 0) {
            // This keeps id and the isSelect flags in step from the start, so confirming without a
            // tap binds the first record. With an empty list id stays null, and confirm shows the
            // not-selected message.
            id = cusList.get(0).customerCardId;
            cusList.get(0).isSelect = true;
            adapter.notifyDataSetChanged();
        }


        lvCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped one is set, so at most one row shows as
                // selected. For example, tapping row 2 after row 0 turns row 0's icon off and row
                // 2's on.
                for (int i = 0; i < cusList.size(); i++) {
                    cusList.get(i).isSelect = false;
                }
                cusList.get(position).isSelect = true;
                // The listener's own id parameter shadows the field, hence the qualified this when
                // storing the customerCardId that confirm will send.
                MultiCusChooseActivity.this.id = cusList.get(position).customerCardId;
                adapter.notifyDataSetChanged();
            }
        });


        //可由他人签约时隐藏"申请"入口
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_IS_CAN_SIGN_BY_OTHER, "0"))) {
            // A missing preference reads as "0", so these three views stay visible. Only the exact
            // value "1" hides them.
            findViewById(R.id.tv_1).setVisibility(View.GONE);
            findViewById(R.id.tv_2).setVisibility(View.GONE);
            findViewById(R.id.tv_apply).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's resource id and shadows the selection field, which
        // is why the confirm branch reads this.id.
        int id = v.getId();
        if (id == R.id.tv_apply) {
            //申请绑定
            startActivity(new Intent(getActivity(), MultiCusWhiteListApplyActivity.class));
            // The list screen closes after opening the application form, so going back does not
            // return to it.
            finish();

        } else if (id == R.id.tv_confirm_bind) {
            //确认绑定;
            if (TextUtils.isEmpty(this.id)) {
                UiUtils.showCrouton(getActivity(), "未选择");
            } else {
                requestBind();
            }
        }
    }

    /**
     * Sends the chosen customerCardId together with the user id and cola number from AppContext
     * and the stored store name, user name and phone. Preferences not yet saved are sent as empty
     * strings. Each of the three callbacks below hides the progress indicator shown here.
     */
    private void requestBind() {
        setProgressShown(true);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", AppContext.getInstance().getUserId());
        hashMap.put("customerCardId", id);
        hashMap.put("customerColanum", AppContext.getInstance().getColaNum());

        String storeName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "");
        String userName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, "");
        String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PHONE, "");
        hashMap.put("customerColaname", storeName);
        hashMap.put("customerColalinkman", userName);
        hashMap.put("customerColamobile", phone);

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        Call<BaseEntity> call = retrofit.create(API.ApiMultiCusBindOne.class).getCall(hashMap);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity respEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "绑定成功");
                // These tags go to any EventBus subscribers listening for them before this
                // activity finishes itself.
                EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                EventBus.getDefault().post("YouyunSignStepOneActivity_FINISH_TAG");
                EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                finish();

            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }

            @Override
            protected void onApiErrorCode(String message, int errCode) {
                // The base handling runs first. Only code -1 gets the extra dialog, whose right
                // button has no action here.
                super.onApiErrorCode(message, errCode);
                setProgressShown(false);
                if (errCode == -1) {
                    UiUtils.showSignDialog(MultiCusChooseActivity.this, "系统提示", message, new OnDialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            //白名单申请
                            Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onRightButtonClick() {

                        }
                    });

                }
            }
        });

    }

    public class CusListAdapter extends BaseAdapter {
        private final List<UserSignStatusRespEntity.DataBean.UserBean> cusList;
        private final Activity activity;
        private final LayoutInflater mInflater;

        public CusListAdapter(Activity activity, List<UserSignStatusRespEntity.DataBean.UserBean> cusList) {
            this.cusList = cusList;
            this.activity = activity;
            this.mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return cusList == null ? 0 : cusList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the record; getView reads records from cusList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their views cached in a ViewHolder stored as the tag.
            // Recycled rows reuse that holder, so every field below is set again on each call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_cus_bind_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvIdNo = (TextView) convertView.findViewById(R.id.tv_id_no);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The name is followed by the customer number in parentheses; for example, name "A"
            // and customerId "7" give "A(客户编号：7)".
            holder.tvName.setText(cusList.get(position).name + "(客户编号：" + cusList.get(position).customerId + ")");
            holder.tvIdNo.setText(UiUtils.replaceString2Star(cusList.get(position).idCard, 4, 3));
            // Both branches set the icon, because a recycled view may still show the previous
            // row's state.
            if (cusList.get(position).isSelect) {
                holder.ivSelect.setImageResource(R.drawable.icon_select_ok);
            } else {
                holder.ivSelect.setImageResource(R.drawable.icon_select_no);
            }

            return convertView;
        }


        public class ViewHolder {
            public TextView tvName;
            public TextView tvIdNo;
            public ImageView ivSelect;
        }
    }
}

/*
 * Lets the user pick a bank or a branch for account opening and returns the pick over EventBus.
 * onCreate sets the mode from the TYPE_KEY extra, wires the list and the search button, and runs
 * requestList. requestList sends the stored biz user id and the typed name to the bank-name or
 * branch-name API. Both answers go through ListCallback, which clears the parallel names and beans
 * lists, lets addRows refill them, and redraws. A tap posts the row's bean, keeps a bank's code in
 * a static field for a later branch search, and finishes.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenBranchBankNameRespEntity;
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

/**
 * 企业开户：选择开户行 / 开户支行。
 * TYPE_KEY picks the list: TYPE_OPEN_BANK lists the banks, TYPE_OPEN_BRANCH_BANK the branches of the
 * bank chosen last (filtered by the typed name). The chosen row is posted on EventBus
 * (TongLianAccountOpenBankNameRespEntity.DataBean or TongLianAccountOpenBranchBankNameRespEntity.ListBean)
 * and the screen closes.
 */
public class TongLianWalletBankSelectActivity extends BaseHttpActivity {
    public static final String TYPE_KEY = "TongLianWalletBankSelect_TYPE_KEY";
    public static final String TYPE_OPEN_BANK = "TongLianWalletBankSelect_TYPE_OPEN_BANK";
    public static final String TYPE_OPEN_BRANCH_BANK = "TongLianWalletBankSelect_TYPE_OPEN_BRANCH_BANK";

    /** Code of the bank chosen last; the branch list is asked for that bank. */
    private static String sChosenBankCode = "";

    /**
     * True only when TYPE_KEY equals TYPE_OPEN_BRANCH_BANK. Any other or missing value gives the
     * bank list.
     */
    private boolean isBranch;
    private EditText etSearch;
    private TextView tvNoData;
    /**
     * names and beans are parallel: index i holds the shown text and the bean of the same row. The
     * adapter counts names and returns beans, so both lists must be filled and cleared together.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Object> beans = new ArrayList<>();
    private NameListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bank_select);
        isBranch = TextUtils.equals(TYPE_OPEN_BRANCH_BANK, getIntent().getStringExtra(TYPE_KEY));
        setActionBarTitle(isBranch ? "选择开户支行" : "选择开户行");

        etSearch = (EditText) findViewById(R.id.et_search);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        ListView lvBanks = (ListView) findViewById(R.id.lv_banks);
        adapter = new NameListAdapter();
        lvBanks.setAdapter(adapter);
        lvBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes beans directly, which relies on the parallel lists
                // lining up with the rows.
                Object bean = beans.get(position);
                // Only a bank pick changes the code. Picking a branch leaves it, so later branch
                // searches ask for the same bank.
                if (bean instanceof TongLianAccountOpenBankNameRespEntity.DataBean) {
                    // Static, so the code outlives this screen's finish and can be read by a new
                    // instance opened for branches. It holds until another bank is picked or the
                    // process ends.
                    sChosenBankCode = ((TongLianAccountOpenBankNameRespEntity.DataBean) bean).codeX;
                }
                // Subscribers tell the two kinds of pick apart by the bean's class.
                EventBus.getDefault().post(bean);
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching happens only on this button: typing alone does not reload the list.
                requestList();
            }
        });
        // The first load runs with whatever the search box holds when the screen opens.
        requestList();
    }

    private void requestList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The wallet user is read from the TONG_LIAN_BIZ_USER_ID preference.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        // The typed name is trimmed, for example "  工商 " is sent as "工商".
        params.put("bankName", etSearch.getText().toString().trim());
        if (isBranch) {
            // The bank code is sent only in branch mode. If no bank was picked in this process,
            // the field's initial value is sent.
            params.put("bankCode", sChosenBankCode);
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianAccountOpenBranchBankName.class).getCall(params)
                    .enqueue(new ListCallback<TongLianAccountOpenBranchBankNameRespEntity>() {
                        @Override
                        void addRows(TongLianAccountOpenBranchBankNameRespEntity entity) {
                            // Null data adds no rows, so onApiSuccess shows the no-data label.
                            if (entity.data != null) {
                                for (TongLianAccountOpenBranchBankNameRespEntity.ListBean bean : entity.data) {
                                    names.add(bean.bankName);
                                    beans.add(bean);
                                }
                            }
                        }
                    });
        } else {
            RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianAccountOpenBankName.class).getCall(params)
                    .enqueue(new ListCallback<TongLianAccountOpenBankNameRespEntity>() {
                        @Override
                        void addRows(TongLianAccountOpenBankNameRespEntity entity) {
                            if (entity.data != null) {
                                for (TongLianAccountOpenBankNameRespEntity.DataBean bean : entity.data) {
                                    // Bank rows show name, while branch rows show bankName.
                                    names.add(bean.name);
                                    beans.add(bean);
                                }
                            }
                        }
                    });
        }
    }

    /** Answers a list request: the rows addRows takes from the answer replace the shown ones. */
    private abstract class ListCallback<T> extends MyRetrfitCallback<T> {
        ListCallback() {
            super(TongLianWalletBankSelectActivity.this);
        }

        /**
         * Must append to names and beans in step, one entry each per row.
         */
        abstract void addRows(T entity);

        @Override
        public void onApiSuccess(T entity) {
            setProgressShown(false);
            // The lists are cleared here, not when the request starts, so the old rows stay shown
            // until an answer comes. With overlapping searches, whichever answer arrives last
            // decides the rows.
            names.clear();
            beans.clear();
            addRows(entity);
            // The list is notified only after both lists are refilled, so the adapter never sees
            // them with different sizes.
            adapter.notifyDataSetChanged();
            tvNoData.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onApiOrHttpFailure(String message) {
            // A failure keeps the rows of the last successful answer.
            setProgressShown(false);
            UiUtils.showCrouton(getActivity(), message);
        }
    }

    /**
     * Reads the activity's lists directly, with no copy of its own.
     */
    private class NameListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the bean, while getView draws the text from names at the same index.
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_support_bank_name_list, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(names.get(position));
            return convertView;
        }
    }
}

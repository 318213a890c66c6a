/*
 * Lists banks page by page so the user can pick a card to bind, after first asking for the holder
 * type in a dialog: confirming it starts the first load and cancelling closes the screen.
 * Pull-to-refresh, load-more, the search box and the show-all link all lead into requestNetwork.
 * The shared currentPage and isdo fields tell refreshListView whether to replace or append the
 * results. Tapping a bank whose name contains "工商银行" fetches form parameters and opens a web page
 * for a result, and any other bank opens ICBCBindBankCardActivity with the bank and order extras.
 * Certain EventBus string events close the screen.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankListEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.H5ParamResultEntity;
import com.veltanex.leyou_shop.feas.activity.newpay.ui.CustomRadioDialog;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BrankCardSelectActivity extends BaseHttpActivity {
    private EditText mSearchEditText;
    private RecyclerView mBankList;
    private TextView mExpandAllBanks;
    private BankListAdapter mBankListAdapter;
    private BankListEntity.BankInfo info;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter, so it must be cleared and filled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<BankListEntity.BankInfo> mBankItems = new ArrayList<>();
    private String orderID;
    private int currentPage = 1;//默认起始页码为1,其他页码顺延
    private int pageSize = 20;//每页20个条目
    /**
     * Holds either "refresh" or "loadMore". It is set before each request and read when the
     * response or failure arrives, to decide between replacing and appending and which gesture to
     * finish.
     */
    private String isdo = "refresh";
    private TextView mSearchIcon;
    private TextView tvNoData;

    /**
     * Debounce target for the search box: any delivered message restarts from page 1 and reloads,
     * whatever its what value. Only message 1 is ever sent, by the text watcher in setListeners.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            currentPage = 1;
            isdo = "refresh";
            requestNetwork(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newpay_bank_select);
        // Registration here is paired with unregister in onDestroy, so onEvent is delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
        orderID = getIntent().getStringExtra("Order_INFO");
        info = (BankListEntity.BankInfo) getIntent().getSerializableExtra("BANK_INFO");
        initViews();
        setListeners();
        // 初始化数据和适配器
        setupRecyclerView();
        // No request is made before this dialog is confirmed, so the list stays empty until then.
        showCardType();
    }

    @Subscribe
    public void onEvent(String result) {
        // The non-short-circuit | evaluates all four comparisons, and the screen closes if any one
        // of them matches.
        if (TextUtils.equals("Card_refresh", result) | TextUtils.equals("pay_refresh", result)
                | TextUtils.equals("OrderSubmitNewDsdActivity_ACC_OPEN_FINISH", result)
                | TextUtils.equals("OrderSubmitDtcActivity_ACC_OPEN_FINISH", result)) {
            finish();
        }
    }

    private void initViews() {
        mSearchEditText = findViewById(R.id.et_search);
        mBankList = findViewById(R.id.bank_list);
        mExpandAllBanks = findViewById(R.id.expand_all_banks);
        tvNoData = findViewById(R.id.tv_no_data);
        refreshLayout = findViewById(R.id.content_bank_list);
        // 下拉刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull restarts from page 1 in refresh mode, so refreshListView replaces the
                // list instead of appending.
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request, and a failed load-more steps it
                // back in onApiOrHttpFailure so the same page is tried again.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
    }

    /**
     * Sends the customer number and factory code. With code 200 it parses data as JSON and opens
     * ICBCH5WebActivity for result 1001, passing the raw data string as post data; any other code
     * shows the returned msg.
     */
    private void requestH5Param() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("factoryCode", AppContext.getInstance().getZZSALESORG());
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiICBCH5PARAM.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<H5ParamResultEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(H5ParamResultEntity H5ParamResultEntity) {
                        setProgressShown(false);
                        if (H5ParamResultEntity.code == 200) {
                            try {
                                Map<String, String> groupNc = new HashMap<>();
                                JSONObject parsedata = JSONObject.parseObject(H5ParamResultEntity.data.toString());
                                Set<Map.Entry<String, Object>> sets = parsedata.entrySet();
                                if (!sets.isEmpty()) {
                                    // 赋值
                                    for (Map.Entry<String, Object> item : sets) {
                                        groupNc.put(item.getKey(), item.getValue().toString());
                                    }

                                }
                                Intent intent = new Intent(getActivity(), ICBCH5WebActivity.class);
                                intent.putExtra("title_name", "银行卡");
                                intent.putExtra("webview_url", " https://gw.open.icbc.com.cn/ui/cardbusiness/ncpay/agreement/ui/signh5/V3");
                                intent.putExtra("is_boolean", "xxxxx");
                                intent.putExtra("KEY_WEBVIEW_POSTDATA", H5ParamResultEntity.data.toString());
                                startActivityForResult(intent, 1001);
                            } catch (JSONException e) {
                                // A JSON parse failure is rethrown unchecked here rather than
                                // shown to the user.
                                throw new RuntimeException(e);
                            }
                        } else {
                            UiUtils.showCroutonLong(mContext, H5ParamResultEntity.msg);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, errorMsg);
                    }
                });
    }

    /**
     * Joins URL-encoded key=value pairs with "&", adding the separator before every pair except
     * the first, in the map's iteration order. URLEncoder turns a space into "+", so {"a":"x
     * y","b":"1"} gives "a=x+y&b=1" or "b=1&a=x+y" depending on that order.
     */
    public static String buildPostData(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (postData.length() > 0) {
                postData.append("&");
            }
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append("=");
            postData.append(URLEncoder.encode((param.getValue()), "UTF-8"));
        }
        return postData.toString();
    }

    private void requestNetwork(boolean flag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // The search text is sent as "name" on every request and "code" is always empty; an empty
        // box sends an empty name.
        if (mSearchEditText.getText() != null) {
            params.put("code", "");
            params.put("name", mSearchEditText.getText().toString());
        } else {
            params.put("code", "");
            params.put("name", "");
        }
        // The flag only controls whether progress is shown, and every caller in this class passes
        // true.
        setProgressShown(flag);
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiBankInfoList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BankListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BankListEntity entity) {
                        setProgressShown(false);
                        refreshListView(entity.rows);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        // On failure the pending pull gesture is finished; for load-more,
                        // currentPage is also decremented to undo the increment made before the
                        // request.
                        if (isdo.equals("refresh")) {
                            refreshLayout.finishRefresh();
                        } else if (isdo.equals("loadMore")) {
                            refreshLayout.finishLoadMore();
                            currentPage--;
                        }
                        UiUtils.showCrouton(mContext, errorMessage);
                    }
                });
    }

    private void refreshListView(List<BankListEntity.BankInfo> rows) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Load-more is re-enabled on each refresh, then turned off again at the end of this
            // method if the page is short.
            refreshLayout.setEnableLoadMore(true);
            if (rows != null && rows.size() > 0) {
                refreshLayout.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                // Clearing in place keeps the adapter bound to the same list object it was created
                // with.
                if (mBankItems != null && mBankItems.size() > 0) {
                    mBankItems.clear();
                }
                mBankItems.addAll(rows);
                mBankListAdapter.notifyDataSetChanged();
            } else {
                // An empty or null first page hides the whole refresh layout and shows the no-data
                // text instead.
                refreshLayout.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            // Null rows on load-more leave the list unchanged, and load-more is then disabled by
            // the check below.
            if (rows != null) {
                mBankItems.addAll(rows);
                mBankListAdapter.notifyDataSetChanged();
            }
        }
        // A page shorter than pageSize is taken as the last one: with pageSize 20, a full 20 rows
        // keep load-more on, while 13 or 0 rows turn it off.
        if (rows == null || rows.size() == 0 || rows.size() < pageSize) {
            refreshLayout.setEnableLoadMore(false);
        }
    }


    private void showCardType() {
        // The dialog cannot be dismissed by cancel gestures. Confirm ignores the chosen index and
        // options and loads with the current page and search text, while cancel closes the screen.
        new CustomRadioDialog(this).setTitle("持卡类型").setOptions("持卡人绑定", "绑定他人银行卡").setDefaultSelectedIndex(0).setMCancelable(false).setOnConfirmClickListener((index, options) -> {
            requestNetwork(true);
        }).setOnCancelClickListener(new CustomRadioDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    private void setListeners() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels any pending reload, so only text left unchanged for 1000
                // ms triggers the delayed search through mHandler.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // Clearing the box, or leaving only spaces, reloads page 1 at once without the
                    // delay.
                    currentPage = 1;
                    isdo = "refresh";
                    requestNetwork(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mExpandAllBanks.setOnClickListener(v -> {
            showAllBanks();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView() {
        mBankListAdapter = new BankListAdapter(mBankItems);
        mBankList.setLayoutManager(new LinearLayoutManager(this));
        mBankList.setAdapter(mBankListAdapter);
        // 禁止嵌套滑动
        mBankList.setNestedScrollingEnabled(false);
    }

    /**
     * Hides the link and requests the next page in load-more mode, so results are appended to the
     * current list. The toast text is fixed and does not come from the data.
     */
    private void showAllBanks() {
        // 显示全部按钮可以在这里隐藏
        Toast.makeText(this, "显示全部" + "130" + "家银行", Toast.LENGTH_SHORT).show();
        mExpandAllBanks.setVisibility(View.GONE);
        currentPage++;
        isdo = "loadMore";
        requestNetwork(true);
    }

    /**
     * Reads the activity's shared mBankItems list directly; the activity calls
     * notifyDataSetChanged after each change to that list.
     */
    private class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {
        private List<BankListEntity.BankInfo> mBankItems;

        public BankListAdapter(List<BankListEntity.BankInfo> mBankItems) {
            this.mBankItems = mBankItems;
        }

        @NonNull
        @Override
        public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
            return new BankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
            BankListEntity.BankInfo item = mBankItems.get(position);
            holder.bankName.setText(item.name);
            holder.subBankName.setText(item.code);
            PicassoUtils.loadImg(item.icon, holder.logo, R.drawable.icon_icbc);
            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                // Matching is by substring on the bank name. Matches go through the web parameter
                // flow, and all other banks open the bind-card screen with the bank item, the
                // incoming "order_info" extra and orderID under "Order_INFO".
                if (item.name.contains("工商银行")) {
                    requestH5Param();
                } else {
                    BrankCardSelectActivity.this.startActivity(new Intent(BrankCardSelectActivity.this, ICBCBindBankCardActivity.class).putExtra("BANK_INFO", item).putExtra("order_info", getIntent().getStringExtra("order_info")).putExtra("Order_INFO", orderID));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as refreshListView clears
            // or appends to it.
            return mBankItems.size();
        }

        class BankViewHolder extends RecyclerView.ViewHolder {
            TextView bankName;
            TextView subBankName;
            ImageView logo;

            public BankViewHolder(@NonNull View itemView) {
                super(itemView);
                bankName = itemView.findViewById(R.id.tv_bank_name);
                subBankName = itemView.findViewById(R.id.sub_bank_name);
                logo = itemView.findViewById(R.id.iv_bank_log);

            }
        }
    }

}

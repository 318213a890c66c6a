/*
 * Shows a list of agreement entries that arrives as a JSON string in the "data" extra, decoding it
 * with Gson and handing it, with the "titlename" extra, to a RecyclerView adapter. In onCreate,
 * initView must run before initData, because initData sets the adapter on the RecyclerView that
 * initView looks up. The activity registers with EventBus on create and unregisters on destroy,
 * and it closes itself when the string event "FINSIH" arrives.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.mycontract.ContractsRequestActivityNewListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.AggrementNewEntity;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AggrementNewListActivity extends BaseHttpActivity {
    private RecyclerView recyclerView;
    //展示 暂无数据 的
    private LinearLayout emptyLayout;
    private Button bt_no_data_refresh;
    private String isExtral = "";
    private AgreementDetailEntity.Btn btnConParcel;
    private List<AggrementNewEntity.AggrementNewList> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggrement);
        EventBus.getDefault().register(this);
        // A null or empty "titlename" falls back to the fixed title; otherwise the extra is shown
        // as given.
        if (TextUtils.isEmpty(getIntent().getStringExtra("titlename"))) {
            setActionBarTitle("协议申请");
        } else {
            setActionBarTitle(getIntent().getStringExtra("titlename"));
        }
        initView();
        initData();
    }

    private void initData() {
        // The anonymous TypeToken keeps the generic element type, so Gson builds AggrementNewList
        // objects rather than maps; Gson returns null for a null string, so a missing "data" extra
        // hands a null list to the adapter.
        list = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<AggrementNewEntity.AggrementNewList>>() {
        }.getType());
        ContractsRequestActivityNewListAdapter adapter = new ContractsRequestActivityNewListAdapter(getActivity(), list, getIntent().getStringExtra("titlename"));
        recyclerView.setAdapter(adapter);
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_aggrement_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        emptyLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        bt_no_data_refresh = (Button) findViewById(R.id.bt_no_data_refresh);
        // The click handler is empty, so the refresh button does nothing.
        if (bt_no_data_refresh != null) {
            bt_no_data_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
        }
    }

    /**
     * Same key that initData reads the JSON list from.
     */
    public static final String DATA = "data";


    /**
     * Receives every String posted on the default bus, but only the exact text "FINSIH" closes the
     * screen.
     */
    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.equals("FINSIH", msg)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

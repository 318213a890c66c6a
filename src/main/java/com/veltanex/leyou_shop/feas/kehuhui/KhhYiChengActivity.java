/*
 * Lists the meeting agenda and opens the comment screen for whichever entry is tapped. The agenda
 * comes from the "page_data" extra, or from a request keyed only by the stored customer id when
 * that extra is absent. initAdapter fills the list and registers the click handler, and it runs
 * only once data is set. The handler reads meetingUserId from this activity's data field, and
 * agendaId from the tapped entry.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KhhYiChengActivity extends BaseHttpActivity {
    private RecyclerView huiyiliuchengrv;
    /**
     * Meeting payload, either from the Intent or from the request; the tap handler reads its
     * meetingUserId.
     */
    private KhhMainPageEntity.KhhMainData data;
    private KhhYiChengAdapter khhYiChengAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_yicheng);
        setActionBarTitle("会议议程");
        initView();
    }

    private void initView() {
        huiyiliuchengrv = findViewById(R.id.huiyiliuchengrv);
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // Unlike on the home page, this list scrolls, because here it is the main content.
                return true;
            }
        });
        khhYiChengAdapter = new KhhYiChengAdapter();
        huiyiliuchengrv.setAdapter(khhYiChengAdapter);

        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        if (data == null) {
            requestFlashSaleList();
        } else {
            initAdapter();
        }
    }

    private void requestFlashSaleList() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();

        // Only the customer id is sent; unlike the home page request, no meetingId is added to
        // this map.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity())
                .create(API.ApiKhhIndexData.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(KhhMainPageEntity obj) {
                        setProgressShown(false);
                        // A success with no data leaves the list empty and no click handler
                        // registered.
                        if (obj.data == null) {
                            return;
                        }
                        data = obj.data;
                        initAdapter();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorString) {
                        setProgressShown(false);
                        UiUtils.showCrouton(KhhYiChengActivity.this.mContext, errorString);
                    }
                });
    }

    private void initAdapter() {
        // A null agenda list becomes an empty list, so the adapter always gets a non-null list.
        if (data.huiyiricheng != null) {
            khhYiChengAdapter.replaceData(data.huiyiricheng);
        } else {
            khhYiChengAdapter.replaceData(new ArrayList<>());
        }
        // The handler is registered here, after the data arrives, and taps look up the entry by
        // position in the adapter's current list.
        khhYiChengAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // This local variable shadows the field, so the meetingUserId below has to be read
                // through KhhYiChengActivity.this.data.
                KhhMainPageEntity.KhhMainData.Huiyiricheng data = (KhhMainPageEntity.KhhMainData.Huiyiricheng) adapter.getData().get(position);

                Intent intent = new Intent(KhhYiChengActivity.this, KhhYiChengPlActivity.class);

                intent.putExtra("agendaId", data.agendaId);
                intent.putExtra("meetingUserId", KhhYiChengActivity.this.data.meetingUserId);
                UiUtils.startActivity(getActivity(), intent);

            }
        });
    }
}

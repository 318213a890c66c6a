/*
 * Shows the home page of a customer meeting, made of optional image sections, an agenda list and
 * entry points to flash sales, agenda comments and prizes. The meeting data either arrives as the
 * "page_data" extra or, when it is absent, is fetched by meetingId. In both cases initData then
 * renders it, and only after the data field has been set. Each section is shown only when the
 * server marks it with status or flag "1" and is hidden otherwise. The same data object is passed
 * on to the agenda comment screen.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户会首页
 */
public class KhhMainPageActivity extends BaseHttpActivity {

    private ImageView toubutupian;
    /**
     * Extra key for the meeting id; it is only needed when "page_data" is absent and the page must
     * be fetched.
     */
    public static final String MEETING_ID = "meetingId";
    private ImageView ruzhuxuzhi;
    private ImageView changdidaolan;
    private ImageView huiyizhuowei;
    private ImageView huiyizuowei;
    private ImageView xianchangjinji;
    private RecyclerView huiyiliuchengrv;
    private RelativeLayout changdidaolanLayout;
    private LinearLayout huiyiliuchenglayout;
    private TextView tvPinglun;
    private TextView miaosha;
    private TextView jiangpin;
    private TextView tvJiudianName;
    private KhhLiuChengAdapter khhLiuChengAdapter;
    /**
     * Meeting payload; initData reads it without a null check, so it has to be set before initData
     * runs.
     */
    private KhhMainPageEntity.KhhMainData data;
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_mian);
        initView();
    }

    private void initView() {
        toubutupian = (ImageView) findViewById(R.id.toubutupian);
        ruzhuxuzhi = (ImageView) findViewById(R.id.ruzhuxuzhi);
        changdidaolan = (ImageView) findViewById(R.id.changdidaolan);
        huiyizhuowei = (ImageView) findViewById(R.id.huiyizhuowei);
        huiyizuowei = (ImageView) findViewById(R.id.huiyizuowei);
        tvPinglun = findViewById(R.id.tv_pinglun);
        miaosha = findViewById(R.id.miaosha);
        jiangpin = findViewById(R.id.jiangpin);
        tvJiudianName = findViewById(R.id.tv_jiudian_name);
        changdidaolanLayout = findViewById(R.id.changdidaolan_layout);
        xianchangjinji = (ImageView) findViewById(R.id.xianchangjinji);
        huiyiliuchengrv = (RecyclerView) findViewById(R.id.huiyiliuchengrv);
        huiyiliuchenglayout = (LinearLayout) findViewById(R.id.huiyiliuchenglayout);
        // Vertical scrolling is turned off so the agenda list does not scroll inside the page
        // layout.
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        khhLiuChengAdapter = new KhhLiuChengAdapter();
        huiyiliuchengrv.setAdapter(khhLiuChengAdapter);
        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        meetingId = getIntent().getStringExtra(MEETING_ID);
        // Data from the Intent is rendered at once; without it the request below fills data and
        // calls initData from its success callback.
        if (data == null) {
            requestIndexData();
        } else {
            initData();
        }

        // This runs right after the request is queued, before any response, so a page loaded over
        // the network keeps the default title "客户会".
        setActionBarTitle(data == null || TextUtils.isEmpty(data.meetingName) ?
                "客户会" : data.meetingName);
    }

    private void requestIndexData() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        // meetingId comes only from the MEETING_ID extra; it is the sole way to pick the meeting
        // when no payload was passed.
        map.put("meetingId", meetingId);
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity())
                .create(API.ApiKhhIndexData.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(KhhMainPageEntity obj) {
                        setProgressShown(false);
                        // A success with no data leaves the page as first laid out and only hides
                        // the spinner.
                        if (obj.data == null) {
                            return;
                        }
                        data = obj.data;
                        initData();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorString) {
                        setProgressShown(false);
                        UiUtils.showCrouton(KhhMainPageActivity.this.mContext, errorString);
                    }
                });
    }

    private void initData() {

        // Each image section repeats one rule: it is visible only when its object exists and its
        // status equals "1", and any other status, including null, hides it.
        if (data.toubutupian != null && TextUtils.equals(data.toubutupian.status, "1")) {
            toubutupian.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.toubutupian.imageUrl, toubutupian);
        } else {
            toubutupian.setVisibility(View.GONE);
        }
        if (data.ruzhuxuzhi != null && TextUtils.equals(data.ruzhuxuzhi.status, "1")) {
            ruzhuxuzhi.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.ruzhuxuzhi.imageUrl, ruzhuxuzhi);
        } else {
            ruzhuxuzhi.setVisibility(View.GONE);
        }
        // This section toggles the whole surrounding layout, not only the image, so the hotel text
        // hides together with it.
        if (data.changdidaolan != null && TextUtils.equals(data.changdidaolan.status, "1")) {
            changdidaolanLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.stayInfo)) {
                String charSequence = "根据会议安排，请您前往" + data.stayInfo + "办理入住手续";
                // The prefix before stayInfo is 11 characters and the suffix after it is 6, so the
                // range 11 to length minus 6 covers exactly stayInfo; for example, a 3-character
                // stayInfo gives a 20-character string and the range 11 to 14.
                UiUtils.textSpanColorssss(tvJiudianName, charSequence, ContextCompat.getColor(mContext, R.color.common_red), 11, charSequence.length() - 6);
            }

            PicassoUtils.loadImg(data.changdidaolan.imageUrl, changdidaolan);
        } else {
            changdidaolanLayout.setVisibility(View.GONE);
        }
        if (data.huiyizhuowei != null && TextUtils.equals(data.huiyizhuowei.status, "1")) {
            huiyizhuowei.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.huiyizhuowei.imageUrl, huiyizhuowei);
        } else {
            huiyizhuowei.setVisibility(View.GONE);
        }

        if (data.huiyizuowei != null && TextUtils.equals(data.huiyizuowei.status, "1")) {
            huiyizuowei.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.huiyizuowei.imageUrl, huiyizuowei);
        } else {
            huiyizuowei.setVisibility(View.GONE);
        }
        if (data.xianchangjinji != null && TextUtils.equals(data.xianchangjinji.status, "1")) {
            xianchangjinji.setVisibility(View.VISIBLE);
            PicassoUtils.loadImg(data.xianchangjinji.imageUrl, xianchangjinji);
            xianchangjinji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is read at tap time; an empty imageHref makes the tap do nothing.
                    if (TextUtils.isEmpty(data.xianchangjinji.imageHref)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), HuDongWebActivity.class);
                    intent.putExtra("webview_url", data.xianchangjinji.imageHref);
                    intent.putExtra("type", "jinji");
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            xianchangjinji.setVisibility(View.GONE);
        }
        // The agenda block is hidden when the list is null or empty; otherwise the adapter takes
        // the whole list.
        if (data.huiyiricheng != null && data.huiyiricheng.size() > 0) {
            initAdapter();
        } else {
            huiyiliuchenglayout.setVisibility(View.GONE);
        }

        // The flash-sale, comment and prize entries each depend on a separate flag equal to "1".
        if (TextUtils.equals(data.miaosha, "1")){
            miaosha.setVisibility(View.VISIBLE);
            miaosha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), LiveOrderTabActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            miaosha.setVisibility(View.GONE);
        }

        if (TextUtils.equals(data.huiyirichengpinglun, "1")) {
            tvPinglun.setVisibility(View.VISIBLE);
            tvPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(KhhMainPageActivity.this, KhhYiChengActivity.class);
                    // Passing the loaded data lets KhhYiChengActivity render the agenda without
                    // its own request.
                    intent.putExtra("page_data", data);
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            tvPinglun.setVisibility(View.GONE);
        }

        if (TextUtils.equals(data.jiangpin, "1")) {
            jiangpin.setVisibility(View.VISIBLE);
            jiangpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(KhhMainPageActivity.this, PrizeLogActivity.class);
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            jiangpin.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {

        khhLiuChengAdapter.replaceData(data.huiyiricheng);

    }

}

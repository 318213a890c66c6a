/*
 * Shows the details of one activity, identified by the "activityId" and "channel" extras of the
 * launching Intent. onCreate binds the views, wires three help icons to the same dialog, and calls
 * requestActData. Its success callback fills the header, status icon, product, totals and limits.
 * Unless the status type is "1", it then requests page 1 of a daily table, eight rows per page.
 * requestDailyCheck refills the dataList that DataAdapter shares with the activity, and every page
 * change on PageControl triggers another requestDailyCheck. The detail response overwrites the
 * channel field before the daily request reads it.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.OsocActivityDetailDataRespEntity;
import com.veltanex.leyou_shop.feas.network.response.OsocActvityDetailDailyCheckListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.PageControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一物一码-活动详情页面
 */
public class OsocActDetailActivity extends BaseHttpActivity {

    /**
     * Channel icon beside the title: invisible when the response has an empty channel, otherwise
     * the Alipay icon for "alipay" and the WeChat icon for any other value.
     */
    private ImageView ivAliWx;
    //活动名称、活动时间
    private TextView tvActTitle;
    private TextView tvTimeGap;
    //活动已过期、待开启、进行中
    private ImageView ivActStatus;
    //累计收益、开始至今累计总核销、可核销
    private TextView tvHuodongLeijiShouyi;
    private TextView tvHuodongLeijiHexiao;
    private TextView tvHuodongKehexiao;
    //今日收益、今日总核销
    private TextView tvHuodongJinriShouyi;
    private TextView tvHuodongJinriHexiao;
    //商品图片、商品名称、商品条码
    private ImageView ivActGoodsPic;
    private TextView tvGoodName;
    private TextView tvBarcode;
    //活动总上限、消费者总上限、消费者日上限、商户总上限、商户单店日上限
    private TextView tvHuodongZongshangxian;
    private TextView tvXiaofeizheDanzhanghaoZongshangxian;
    private TextView tvZhongduanDandianZongshangxian;
    private TextView tvXiaofeizheDanzhanghaoRishangxian;
    private TextView tvZhongduanDandianRishangxian;
    //日核销表table
    private ListView lvTabel;
    private PageControl pageControl;


    /**
     * Starts as the Intent extra and is replaced by activityInfo.channel once the detail response
     * arrives, so requestDailyCheck sends the server's value rather than the caller's.
     */
    private String channel;//公众号还是支付宝


    //日核销表-数据
    private DataAdapter dataAdapter;
    //日核销列表
    private List<OsocActvityDetailDailyCheckListRespEntity.DataBean.ListBean> dataList = new ArrayList<>();
    //该活动的activityId
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is looked up and the adapter attached before requestActData runs, because
        // both network callbacks write straight into these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osoc_act_detail);
        setActionBarTitle("活动详情");
        activityId = getIntent().getStringExtra("activityId");
        channel = getIntent().getStringExtra("channel");

        //活动名称、活动时间
        ivAliWx = findViewById(R.id.iv_ali_wx);
        tvActTitle = findViewById(R.id.tv_act_title);
        tvTimeGap = findViewById(R.id.tv_time_gap);
        //活动已过期、待开启、进行中
        ivActStatus = findViewById(R.id.iv_act_status);
        //累计收益、开始至今累计总核销、可核销
        tvHuodongLeijiShouyi = findViewById(R.id.tv_huodong_leiji_shouyi);
        tvHuodongLeijiHexiao = findViewById(R.id.tv_huodong_leiji_hexiao);
        tvHuodongKehexiao = findViewById(R.id.tv_huodong_ke_hexiao);
        //今日收益、今日总核销
        tvHuodongJinriShouyi = findViewById(R.id.tv_huodong_jinri_shouyi);
        tvHuodongJinriHexiao = findViewById(R.id.tv_huodong_jinri_hexiao);
        //商品图片、商品名称、商品条码
        ivActGoodsPic = findViewById(R.id.iv_goods_pic);
        tvGoodName = findViewById(R.id.tv_good_name);
        tvBarcode = findViewById(R.id.tv_barcode);
        //活动总上限、消费者总上限、消费者日上限、商户总上限、商户单店日上限
        tvHuodongZongshangxian = findViewById(R.id.tv_huodong_zongshangxian);
        tvXiaofeizheDanzhanghaoZongshangxian = findViewById(R.id.tv_xiaofeizhe_danzhanghao_zongshangxian);
        tvZhongduanDandianZongshangxian = findViewById(R.id.tv_zhongduan_dandian_dandian_zongshangxian);
        tvXiaofeizheDanzhanghaoRishangxian = findViewById(R.id.tv_xiaofeizhe_danzhanghao_rishangxian);
        tvZhongduanDandianRishangxian = findViewById(R.id.tv_zhongduan_dandian_rishangxian);
        //日核销表table
        lvTabel = findViewById(R.id.lv_table);
        pageControl = findViewById(R.id.page_control);

        // The adapter holds this same list instance; requestDailyCheck clears and refills it in
        // place, so assigning a new list to dataList would leave the adapter showing stale rows.
        dataAdapter = new DataAdapter(getActivity(), dataList);
        lvTabel.setAdapter(dataAdapter);

        //累计收益的问号
        findViewById(R.id.iv_shoudong_leiji_shouyi_quetion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three question icons show this identical single-button dialog, and its
                // confirm callback does nothing.
                UiUtils.showDialogSingleCallBack(getActivity(), "当前收益统计仅支持\"支付宝活动链路\"", "知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {

                    }
                });
            }
        });
        //今日收益的问号
        findViewById(R.id.iv_shoudong_jinri_shouyi_quetion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showDialogSingleCallBack(getActivity(), "当前收益统计仅支持\"支付宝活动链路\"", "知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {

                    }
                });
            }
        });
        //应收金额的问号
        findViewById(R.id.tv_yingshoujine_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.showDialogSingleCallBack(getActivity(), "当前收益统计仅支持\"支付宝活动链路\"", "知道了", new UiUtils.UiUtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {

                    }
                });
            }
        });

        // Started last, after the views and listeners exist.
        requestActData();
    }

    /**
     * 请求活动数据
     */
    private void requestActData() {
        // Cleared again in both onApiSuccess and onApiOrHttpFailure.
        setProgressShown(true);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", AppContext.getInstance().getColaNum());
        paramMap.put("activityId", activityId);
        // May be null if the caller passed no "channel" extra.
        paramMap.put("channel", channel);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOsocActivityDetailData.class).getCall(paramMap)
                .enqueue(new MyRetrfitCallback<OsocActivityDetailDataRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final OsocActivityDetailDataRespEntity entity) {

                setProgressShown(false);

                // A null activityInfo skips the header, status, product and daily table, but the
                // totals and limits below still run.
                if (entity.data.activityInfo != null) {//该字段可能为null

                    // Stored before requestDailyCheck is called further down, so the daily request
                    // carries this channel.
                    channel = entity.data.activityInfo.channel;

                    if (TextUtils.isEmpty(entity.data.activityInfo.channel)) {
                        ivAliWx.setVisibility(View.INVISIBLE);
                    } else {//支付宝、微信，展示对应图标

                        ivAliWx.setVisibility(View.VISIBLE);

                        // Alipay activities hide the two consumer-account limit rows; the same
                        // check is repeated below for the path where activityInfo is null.
                        if (TextUtils.equals(entity.data.activityInfo.channel, "alipay")) {
                            ivAliWx.setImageResource(R.drawable.icon_act_type_ali);//支付宝图标
                            tvXiaofeizheDanzhanghaoZongshangxian.setVisibility(View.INVISIBLE);
                            tvXiaofeizheDanzhanghaoRishangxian.setVisibility(View.INVISIBLE);
                        } else {
                            ivAliWx.setImageResource(R.drawable.icon_act_type_wx);//微信图标
                        }

                    }

                    //活动名称、活动时间

                    tvActTitle.setText("活动名称：" + (TextUtils.isEmpty(entity.data.activityInfo.activityName) ? "" : entity.data.activityInfo.activityName));
                    tvTimeGap.setText("活动时间：" + entity.data.activityInfo.startTime + "-" + entity.data.activityInfo.endTime);
                    //状态类型（0进行中 1待开启 2已过期）
                    ivActStatus.setVisibility(View.VISIBLE);
                    // The status type maps to an icon: "2" gives expired, "1" gives pending, and
                    // anything else, including "0", null or an unknown code, gives in progress.
                    if (TextUtils.equals(entity.data.activityInfo.type, "2")) {
                        ivActStatus.setImageResource(R.drawable.icon_act_status_over);
                    } else if (TextUtils.equals(entity.data.activityInfo.type, "1")) {
                        ivActStatus.setImageResource(R.drawable.icon_act_status_wait_open);
                    } else {
                        ivActStatus.setImageResource(R.drawable.icon_act_status_ing);
                    }

                    //商品图片
                    PicassoUtils.loadImg(entity.data.activityInfo.activityImg, ivActGoodsPic);
                    //商品名称
                    if (TextUtils.isEmpty(entity.data.activityInfo.skuName)) {
                        // The empty value is written back into the entity, so the later label
                        // shows "·商品名称：" with nothing after it.
                        entity.data.activityInfo.skuName = "";
                    }
                    tvGoodName.setText("·商品名称：" + entity.data.activityInfo.skuName);
                    //商品条码
                    if (TextUtils.isEmpty(entity.data.activityInfo.codeX)) {
                        entity.data.activityInfo.codeX = "";
                    }
                    tvBarcode.setText("·商品条形码：" + entity.data.activityInfo.codeX);


                    // A pending activity ("1") hides the whole statistics block and never loads
                    // the daily table; any other type shows the block and fetches page "1".
                    if (TextUtils.equals(entity.data.activityInfo.type, "1")) {//待开启
                        findViewById(R.id.ll_hexiao_tongji).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_hexiao_tongji).setVisibility(View.VISIBLE);
                        requestDailyCheck("1");
                    }

                }


                // Defaulted to "0" before PriceTool.format, so an empty total is shown as a
                // formatted zero rather than passed in empty.
                if (TextUtils.isEmpty(entity.data.totalIncome)) {
                    entity.data.totalIncome = "0";
                }
                tvHuodongLeijiShouyi.setText(PriceTool.format(entity.data.totalIncome));
                // The counts are shown exactly as the server sends them, with no formatting.
                tvHuodongLeijiHexiao.setText(entity.data.totalChargeOffCount);
                tvHuodongKehexiao.setText(entity.data.stock);

                if (TextUtils.isEmpty(entity.data.todayIncome)) {
                    entity.data.todayIncome = "0";
                }
                tvHuodongJinriShouyi.setText(PriceTool.format(entity.data.todayIncome));
                tvHuodongJinriHexiao.setText(entity.data.todayChargeOffCount);
                // When activityInfo is null this test fails and the else branch fills the
                // consumer-account limits. Each empty limit falls back to "0"; for example,
                // dayCount "" renders "· 消费者单账号日上限：0".
                if (entity.data.activityInfo != null && TextUtils.equals(entity.data.activityInfo.channel, "alipay")) {
                    tvXiaofeizheDanzhanghaoZongshangxian.setVisibility(View.INVISIBLE);
                    tvXiaofeizheDanzhanghaoRishangxian.setVisibility(View.INVISIBLE);
                } else {
                    tvXiaofeizheDanzhanghaoZongshangxian.setText("· 消费者单账号总上限：" + (TextUtils.isEmpty(entity.data.activityLimit.totalCount) ? "0" : entity.data.activityLimit.totalCount));
                    tvXiaofeizheDanzhanghaoRishangxian.setText("· 消费者单账号日上限：" + (TextUtils.isEmpty(entity.data.activityLimit.dayCount) ? "0" : entity.data.activityLimit.dayCount));
                }
                // The remaining three limit rows are filled for every channel, each with the same
                // empty-to-"0" fallback.
                tvHuodongZongshangxian.setText("· 活动总上限：" + (TextUtils.isEmpty(entity.data.activityLimit.activityTotalCount) ? "0" : entity.data.activityLimit.activityTotalCount));
                tvZhongduanDandianZongshangxian.setText("· 终端门店总上限：" + (TextUtils.isEmpty(entity.data.activityLimit.customerTotalCount) ? "0" : entity.data.activityLimit.customerTotalCount));
                tvZhongduanDandianRishangxian.setText("· 终端门店单店日上限：" + (TextUtils.isEmpty(entity.data.activityLimit.customerDayCount) ? "0" : entity.data.activityLimit.customerDayCount));

                //点击活动规则
                findViewById(R.id.tv_go_to_text_file).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached only after a successful response. It does
                        // nothing when the captured entity, its data or its activityInfo is null.
                        if (entity == null || entity.data == null || entity.data.activityInfo == null) {
                            return;
                        }

                        // The rules screen receives only the title and content strings from
                        // activityRule.
                        Intent intent = new Intent(getActivity(), OsocActRulesActivity.class);
                        intent.putExtra("title", entity.data.activityRule.title);
                        intent.putExtra("content", entity.data.activityRule.content);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
                setProgressShown(false);
            }
        });
    }


    /**
     * The page is passed as a 1-based string: the first call uses "1", and later calls use the
     * PageControl page number. The page size is fixed at "8".
     */
    private void requestDailyCheck(String page) {
        setProgressShown(true);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("customerId", AppContext.getInstance().getColaNum());
        paramMap.put("activityId", activityId);
        // By this point this holds the channel from the detail response, not the Intent extra.
        paramMap.put("channel", channel);
        paramMap.put("pageNo", page);
        paramMap.put("pageSize", "8");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOsocActvityDetailDailyCheckList.class).getCall(paramMap)
                .enqueue(new MyRetrfitCallback<OsocActvityDetailDailyCheckListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final OsocActvityDetailDailyCheckListRespEntity entity) {
                setProgressShown(false);

                // Clearing first makes each response replace the previous page. A response whose
                // data or list is null leaves the table empty rather than showing the old rows.
                dataList.clear();

                if (entity.data != null && entity.data.list != null) {
                    dataList.addAll(entity.data.list);
                }
                dataAdapter.notifyDataSetChanged();
                if (entity.data != null) {
                    // Repeated on every successful page load: the total page count is reset, the
                    // control is re-initialised, and a fresh listener replaces the previous one.
                    pageControl.setTotalPage(entity.data.totalPage);
                    pageControl.initPageComposite();
                    pageControl.setPageChangeListener(new PageControl.OnPageChangeListener() {
                        @Override
                        public void pageChanged(PageControl pageControl, int newPage) {
                            Log.i("pageControl", String.valueOf(newPage));
                            // Each page change issues exactly one new request; its response clears
                            // and refills the same shared list.
                            requestDailyCheck(String.valueOf(newPage));
                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // On failure the list is left untouched, so the previous page stays visible.
                UiUtils.showCrouton(getActivity(), msg);
                setProgressShown(false);
            }
        });
    }

    /**
     * 表格
     */
    private class DataAdapter extends BaseAdapter {

        /**
         * The same list object as the outer activity's dataList, updated in place by
         * requestDailyCheck.
         */
        private List<OsocActvityDetailDailyCheckListRespEntity.DataBean.ListBean> dataList;
        private final LayoutInflater mInflater;

        public DataAdapter(Activity mContext, List<OsocActvityDetailDailyCheckListRespEntity.DataBean.ListBean> dataList) {
            this.dataList = dataList;
            this.mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row object; getView reads dataList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and caches the three TextViews only when no recycled row is supplied;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_act_detail_data_list_layout, parent, false);
                holder = new ViewHolder();

                holder.tvDate = convertView.findViewById(R.id.tv_date);
                holder.tvAmount = convertView.findViewById(R.id.tv_yingshou_jine);
                holder.tvHexiaoTimes = convertView.findViewById(R.id.tv_hexiao_times);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OsocActvityDetailDailyCheckListRespEntity.DataBean.ListBean entity = dataList.get(position);

            holder.tvDate.setText(entity.day);

            // An empty income shows a dash. An empty chargeOffCount is written back into the row
            // as "0", so the fallback persists when the row is rebound.
            if (TextUtils.isEmpty(entity.income)) {
                holder.tvAmount.setText("——");
            } else {
                holder.tvAmount.setText((entity.income));
            }
            if (TextUtils.isEmpty(entity.chargeOffCount)) {
                entity.chargeOffCount = "0";
            }
            holder.tvHexiaoTimes.setText(entity.chargeOffCount);

            return convertView;
        }

        /**
         * Stored in the row's tag so a recycled row skips the three findViewById lookups.
         */
        public class ViewHolder {
            //日期
            TextView tvDate;
            //应收金额
            TextView tvAmount;
            //核销次数
            TextView tvHexiaoTimes;
        }
    }

}

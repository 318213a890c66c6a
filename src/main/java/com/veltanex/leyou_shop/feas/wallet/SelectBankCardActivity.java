/*
 * Shows the member's bank cards in a pull-to-refresh list and lets the user pick one for another
 * screen. The card list is fetched from the server on start and on each pull-down refresh, always
 * for page 1, with the member code read from preferences. The card whose account number equals the
 * CARD_NO intent extra is marked as selected, and the nested adapter shows a tick on selected
 * rows. Tapping a row clears every mark, marks that card, posts a CardSelectEvent carrying the
 * card on the default EventBus, and closes the activity.
 */
package com.veltanex.leyou_shop.feas.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.QueryCardListEntity;
import com.veltanex.leyou_shop.feas.wallet.event.CardSelectEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectBankCardActivity extends BaseHttpActivity {

    private ListView lvCard;

    private SmartRefreshLayout smtRefresh;

    private TextView tvNoData;

    /**
     * Intent extra key for the account number of the card the caller has already chosen. It is
     * matched against each card's memberAcctNo so that row starts out marked.
     */
    public static final String CARD_NO = "card_no";
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card);
        setActionBarTitle("选择银行卡");
        initView();
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_delivery_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        // Only pull-to-refresh is used, and load-more is off, because every request asks for page
        // 1 only.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(SelectBankCardActivity.this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCardList();
            }
        });
        // The first load runs right away. Later loads come from the refresh listener above, and
        // each successful load rebuilds the adapter from scratch.
        requestCardList();
    }

    /**
     * Both callbacks stop the progress indicator and the refresh header, so neither stays on
     * however the call ends. On failure the message is shown as a crouton and the list already on
     * screen is left as it is.
     */
    private void requestCardList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("queryFlag", "2");
        map.put("pageNum", "1");

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class).getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final QueryCardListEntity data) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                initData(data);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                smtRefresh.finishRefresh();
                setProgressShown(false);
                UiUtils.showCrouton(SelectBankCardActivity.this.getActivity(), msg);
            }
        });
    }

    private void initData(final QueryCardListEntity queryCardListEntity) {
        // With the empty view set, the list shows tvNoData whenever the adapter count is zero,
        // which includes a null list from the server.
        lvCard.setEmptyView(tvNoData);
        // The preselect mark is applied only when the list holds two or more cards.
        // TextUtils.equals treats two nulls as equal and a null against text as different.
        if (queryCardListEntity.data.list != null && queryCardListEntity.data.list.size() > 1) {
            for (int i = 0; i < queryCardListEntity.data.list.size(); i++) {
                if (TextUtils.equals(queryCardListEntity.data.list.get(i).memberAcctNo, getIntent().getStringExtra(CARD_NO))) {
                    queryCardListEntity.data.list.get(i).isSelect = true;
                }
            }
        }

        // A new adapter is built on each successful load, so the item listener has to be set on it
        // again below.
        adapter = new SelectBankCardActivity.BackCardsManageListAdapter(
                (Activity) mContext, queryCardListEntity.data.list);
        lvCard.setAdapter(adapter);
        SelectBankCardActivity.BackCardsManageListAdapter.OnCardManageSelectListener itemClickListener = new SelectBankCardActivity.BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Every flag is cleared first so that at most one card is marked at a time.
                for (int i = 0; i < queryCardListEntity.data.list.size(); i++){
                    queryCardListEntity.data.list.get(i).isSelect = false;
                }

                // The card object itself is posted before the activity finishes, and TxActivity
                // receives it in onEventGetMessage.
                EventBus.getDefault().post(new CardSelectEvent(queryCardListEntity.data.list.get(pos)));
                queryCardListEntity.data.list.get(pos).isSelect = true;
                adapter.notifyDataSetChanged();
                finish();
            }
        };
        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Holds the current adapter so the click listener can call notifyDataSetChanged on it. It is
     * replaced on every load.
     */
    SelectBankCardActivity.BackCardsManageListAdapter adapter;

    /**
     * Adapter over the card list passed in, which it keeps as the same list object. Flags that the
     * activity changes on that list therefore show up after notifyDataSetChanged.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {

        private final List<QueryCardListEntity.QueryCardList.CardList> cardsList;
        private final LayoutInflater inflater;
        private Context context;

        public BackCardsManageListAdapter(Activity context, List<QueryCardListEntity.QueryCardList.CardList> dataList) {
            this.context = context;
            this.cardsList = dataList;
            this.inflater = LayoutInflater.from(context);
        }

        private SelectBankCardActivity.BackCardsManageListAdapter.OnCardManageSelectListener listener;

        public void setItemClickListener(SelectBankCardActivity.BackCardsManageListAdapter.OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the card. The click path looks cards up in the list
            // by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            SelectBankCardActivity.BackCardsManageListAdapter.ViewHolder holder;
            // View holder pattern: a row layout is inflated once, its child views are cached in
            // the tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_card_list_layout, parent, false);
                holder = new SelectBankCardActivity.BackCardsManageListAdapter.ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView.findViewById(R.id.tv_default_tag);
                holder.imgCardSelectType = (ImageView) convertView.findViewById(R.id.img_card_select_type);
                convertView.setTag(holder);
            } else {
                holder = (SelectBankCardActivity.BackCardsManageListAdapter.ViewHolder) convertView.getTag();
            }
            // Account numbers longer than five characters show only their last four, so
            // "1234567890" becomes "Branch(7890)". Numbers of five characters or fewer are shown
            // in full.
            if (cardsList.get(pos).memberAcctNo.length() > 5) {
                holder.tvBankName.setText(cardsList.get(pos).acctOpenBranchName
                        + "(" + cardsList.get(pos).memberAcctNo.substring(cardsList.get(pos).memberAcctNo.length() - 4) + ")");
            } else {
                holder.tvBankName.setText(cardsList.get(pos).acctOpenBranchName
                        + "(" + cardsList.get(pos).memberAcctNo + ")");
            }

            // Visibility is set in both branches because a recycled row may still carry the
            // previous row's tick.
            if (cardsList.get(pos).isSelect) {
                holder.imgCardSelectType.setVisibility(View.VISIBLE);
            } else {
                holder.imgCardSelectType.setVisibility(View.GONE);
            }

            // A new listener is made on each bind so it captures this row's pos.
            // setItemClickListener must have been called before any tap, because the tap calls the
            // listener directly.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pos);
                }
            });

            return convertView;
        }

        /**
         * Cached child views of one row, stored in the row's tag.
         */
        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardType;
            public ImageView imgCardSelectType;
        }

        /**
         * Called when a row is tapped, with that row's adapter position.
         */
        public interface OnCardManageSelectListener {
            void onItemClick(int pos);

        }
    }

}

/*
 * Shows a full-screen bottom-sheet popup where the user picks one contract from up to two groups,
 * supplied as a map of tab title to items. The constructor reads the map's key order, shows the
 * first group, and wires the two tab headers to refill one shared list that the private adapter
 * also holds, so each switch is clear, addAll, then notifyDataSetChanged. Row taps set the checked
 * flag on the items themselves. The submit button looks for a checked item in the visible list and
 * hands it to the listener after dismissing. A second constructor wraps a ContractActionListener
 * so callers receive a ContractInfoBean instead of the raw item.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.contract_standard.ContractInfoBean;
import com.veltanex.leyou_shop.feas.network.response.ContractWaitListRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ContractChoosePop extends PopupWindow {

    /**
     * The one list the adapter reads. It is never replaced, only cleared and refilled, because the
     * adapter keeps this same reference.
     */
    private final List<ContractWaitListRespEntity.ContractItem> list = new ArrayList<>();
    private final ContractChooseListAdapter adapter;
    private final OnContractChooseResultListener listener;
    private final View mMenuView;
    private final Context mContext;
    private final TextView tvBefore;
    private final TextView tvAfter;
    private final ListView lvContractNames;

    public ContractChoosePop(Context context, Map<String, List<ContractWaitListRespEntity.ContractItem>> map, OnContractChooseResultListener listener) {
        super();
        mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_contract_choose_pop, null);

        tvBefore = (TextView) mMenuView.findViewById(R.id.tv_before);
        tvAfter = (TextView) mMenuView.findViewById(R.id.tv_after);
        lvContractNames = (ListView) mMenuView.findViewById(R.id.lv_contract_names);
        adapter = new ContractChooseListAdapter(context, list);
        lvContractNames.setAdapter(adapter);
        mMenuView.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
        mMenuView.findViewById(R.id.iv_2).setVisibility(View.INVISIBLE);
        // Tab order follows the map's key iteration order: the first key feeds tvBefore and the
        // second feeds tvAfter, and any further keys never get a tab.
        List<String> titles = new ArrayList<>(map.keySet());

        // With exactly one key only tvBefore stays, and both selection markers are hidden since
        // there is nothing to switch to. Two or more keys show both tabs, with iv_1 marking the
        // first. With an empty map both tabs are hidden and the list stays empty.
        if (0 == titles.size() - 1) {
            tvBefore.setText(titles.get(0));
            tvAfter.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.iv_1).setVisibility(View.GONE);
            mMenuView.findViewById(R.id.iv_2).setVisibility(View.GONE);
        } else if (titles.size() > 1) {
            tvBefore.setText(titles.get(0));
            tvAfter.setText(titles.get(1));
        } else {
            tvBefore.setVisibility(View.GONE);
            tvAfter.setVisibility(View.GONE);
        }
        if (titles.size() > 0) {
            list.clear();
            // requireNonNull throws NullPointerException if a key maps to null, rather than
            // showing an empty tab.
            list.addAll(Objects.requireNonNull(map.get(titles.get(0))));
            adapter.notifyDataSetChanged();
        }

        tvBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items are the same objects stored in the map, so checked flags set earlier
                // survive switching groups. Only the visible group is reset by the next row tap or
                // read on submit.
                list.clear();
                list.addAll(Objects.requireNonNull(map.get(titles.get(0))));
                adapter.notifyDataSetChanged();

                mMenuView.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
                mMenuView.findViewById(R.id.iv_2).setVisibility(View.INVISIBLE);
            }
        });

        tvAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only with two or more keys, because with one key tvAfter is GONE and
                // takes no clicks.
                list.clear();
                list.addAll(Objects.requireNonNull(map.get(titles.get(1))));
                adapter.notifyDataSetChanged();

                mMenuView.findViewById(R.id.iv_1).setVisibility(View.INVISIBLE);
                mMenuView.findViewById(R.id.iv_2).setVisibility(View.VISIBLE);
            }
        });

        lvContractNames.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //单选
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).checked = false;
                }
                if (list.get(position).checked) {
                    list.get(position).checked = false;
                } else {
                    list.get(position).checked = true;
                }
                adapter.notifyDataSetChanged();

            }
        });

        //按钮点击事件
        //关闭
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定
        mMenuView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ContractWaitListRespEntity.ContractItem checkResult = null;
                // Keeps the last checked item found; with single-select there is at most one in
                // the visible list.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).checked) {
                        checkResult = list.get(i);
                    }
                }
                // With nothing chosen the popup stays open and only a short notice is shown.
                if (null == checkResult) {
                    UiUtils.showCrouton(context, "未有选中的协议项");
                    return;
                } else {
                    // Dismisses before calling back, so the listener runs with the popup already
                    // closed.
                    dismiss();
                    listener.onCheckBoxResult(checkResult);
                }
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Hands the chosen item on as a ContractInfoBean (its id and applyType).
     */
    public ContractChoosePop(Context context, Map<String, List<ContractWaitListRespEntity.ContractItem>> map, ContractActionListener actionListener) {
        // The cast picks this constructor overload: both listener interfaces have a single method,
        // so a bare lambda would match either. Only id and applyType are copied into the new bean.
        this(context, map, (OnContractChooseResultListener) item -> {
            ContractInfoBean bean = new ContractInfoBean();
            bean.id = item.id;
            bean.applyType = item.applyType;
            actionListener.onClickOk(bean);
        });
    }

    public interface ContractActionListener {
        void onClickOk(ContractInfoBean bean);
    }

    /**
     * 选中的数据回调接口
     */
    public interface OnContractChooseResultListener {
        void onCheckBoxResult(ContractWaitListRespEntity.ContractItem item);
    }

    private class ContractChooseListAdapter extends BaseAdapter {
        private final List<ContractWaitListRespEntity.ContractItem> list;
        private final LayoutInflater mInflater;

        public ContractChooseListAdapter(Context context, List<ContractWaitListRespEntity.ContractItem> list) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Null-tolerant, though the outer class always passes its non-null list.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item; the click handlers read rows from the
            // outer list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView tvTag;
            TextView tvContractName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Standard view recycling: a row is inflated and its views cached in a ViewHolder tag
            // only when no recycled view is offered; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_contract_choose_layout, parent, false);
                holder = new ViewHolder();
                holder.tvTag = (TextView) convertView.findViewById(R.id.tv_contract_type_tag);
                holder.tvContractName = (TextView) convertView.findViewById(R.id.tv_contract_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContractWaitListRespEntity.ContractItem contractItem = list.get(position);
            //A:新契约单，B:变更，C:续签，S:变更续签
            if (TextUtils.equals(contractItem.applyType, "A")) {
                holder.tvTag.setText("新签约");
                holder.tvTag.setBackgroundResource(R.drawable.shape_contract_green_tag);
            } else if (TextUtils.equals(contractItem.applyType, "B")) {
                holder.tvTag.setText("变更");
                holder.tvTag.setBackgroundResource(R.drawable.shape_contract_blue_tag);
            } else if (TextUtils.equals(contractItem.applyType, "C")) {
                holder.tvTag.setText("续签");
                holder.tvTag.setBackgroundResource(R.drawable.shape_contract_orange_tag);
            } else if (TextUtils.equals(contractItem.applyType, "S")) {
                holder.tvTag.setText("变更续签");
                holder.tvTag.setBackgroundResource(R.drawable.shape_contract_red_tag);
            } else {
                // Any other applyType, including null, is shown the same as A.
                holder.tvTag.setText("新签约");
                holder.tvTag.setBackgroundResource(R.drawable.shape_contract_green_tag);
            }
            holder.tvContractName.setText(contractItem.contractName);

            // The chosen row is marked only by a larger name text, 17 versus 16 in setTextSize's
            // default unit. Both branches set the size so a recycled row drops its earlier state.
            if (contractItem.checked) {
                holder.tvContractName.setTextSize(17);
            } else {
                holder.tvContractName.setTextSize(16);
            }
            return convertView;
        }
    }


}

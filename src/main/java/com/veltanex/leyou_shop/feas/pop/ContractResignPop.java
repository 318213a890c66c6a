/*
 * Shows a full-screen bottom-sheet checklist of contract items plus a remark box. Row taps flip
 * the checked flag directly on the caller's item objects, and the adapter redraws from that same
 * list. The submit button joins the titles of all checked items with commas and hands them, with
 * the remark text, to the listener. Close and cancel only dismiss, while submit does not dismiss,
 * so closing after a successful submit is left to the caller.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * 协议项的checkbox多选
 */
public class ContractResignPop extends PopupWindow {

    private final CheckBoxListAdapter adapter;
    private final onCheckBoxResultListener listener;
    private final View mMenuView;
    private final Context mContext;
    private final ListView lvCheckbox;
    private final EditText etRemark;

    /**
     * The list must be non-null, because the adapter's getCount and both click handlers read it
     * without checks. Checked flags are written into these objects and remain set after the popup
     * closes.
     */
    public ContractResignPop(Context context, List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> list, onCheckBoxResultListener listener) {
        super();
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_resign_pop, null);

        lvCheckbox = (ListView) mMenuView.findViewById(R.id.lv_checkbox);
        etRemark = (EditText) mMenuView.findViewById(R.id.et_remark);
        adapter = new CheckBoxListAdapter(context, list);
        lvCheckbox.setAdapter(adapter);

        lvCheckbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Toggles one row without touching the others, so any number of rows can be
                // checked.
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
        //取消
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //确定
        mMenuView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For checked titles X and Y the builder becomes X,Y with a trailing comma, and
                // removing the last character gives X,Y. Each checked item adds at least the
                // comma, so a non-zero length means at least one item was checked.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).checked) {
                        sb.append(list.get(i).title);
                        sb.append(",");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    // The remark is passed as typed and may be an empty string.
                    listener.onCheckBoxResult(sb.toString(), etRemark.getText().toString());
                } else {
                    // With nothing checked only a notice is shown and the popup stays open.
                    UiUtils.showCrouton(context, "未有选中的协议项");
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
     * 选中的数据回调接口
     */
    public interface onCheckBoxResultListener {
        void onCheckBoxResult(String sb, String remark);
    }

    private class CheckBoxListAdapter extends BaseAdapter {
        private Context context;
        private List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> list;
        private final LayoutInflater mInflater;

        public CheckBoxListAdapter(Context context, List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> list) {
            this.context = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Relies on the non-null list required by the outer constructor.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_check_box_list, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContractStandardDetailRespEntity.DataBean.ItemResultsBean entity = list.get(position);
            // The check image is chosen on every call, so a recycled row always reflects the
            // current flag.
            if (entity.checked) {
                holder.imageView.setImageResource(R.drawable.choose);
            } else {
                holder.imageView.setImageResource(R.drawable.unchooose);
            }
            holder.textView.setText(entity.title);
            return convertView;
        }
    }


}

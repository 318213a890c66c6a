/*
 * Lists suggested-order sections, each row holding a group title, a nested ListView of that
 * section's products and a count editor with minus and plus buttons. Every bind builds a
 * SuggestOrderGoodsInSectionAdapter for the section and forwards its selections, and sends minus,
 * plus and typed counts to OnCountActionListener with the row position. Row views are reused
 * through a tagged holder that also keeps the current TextWatcher so it can be swapped on rebind.
 * The listener must be set before rows are shown, since the selection and input callbacks call it
 * directly.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.OrderSuggestRespEntity;

import java.util.List;

public class SuggestOrderGoodsListAdapter extends BaseAdapter {

    private List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX> goodsList;
    private Activity activity;
    private final LayoutInflater mInflater;
    private OnCountActionListener listener;

    public SuggestOrderGoodsListAdapter(Activity activity, List<OrderSuggestRespEntity.DataBean.ProductDtosBeanX> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * 设置 点击事件监听
     * @param listener
     */
    public void setOnCountActionListener(OnCountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_suggest_order_layout, parent, false);
            holder = new ViewHolder();
            holder.sectionTitle = (TextView) view.findViewById(R.id.tv_section_title);
            holder.lvGoodsInSection = (ListView) view.findViewById(R.id.lv_goods_in_section);
            holder.ibCountMinus = (ImageButton) view.findViewById(R.id.ib_count_minus);
            holder.etCountEdit = (EditText) view.findViewById(R.id.et_count_edit);
            holder.tvCountPlus = (ImageButton) view.findViewById(R.id.ib_count_plus);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        OrderSuggestRespEntity.DataBean.ProductDtosBeanX x = goodsList.get(position);
        holder.sectionTitle.setText(x.groupName);
        // A fresh inner adapter is built on each bind with this row's position as its outerPos, so
        // product taps come back as section index and product index.
        SuggestOrderGoodsInSectionAdapter adapter = new SuggestOrderGoodsInSectionAdapter(activity, x.productDtos, position);
        adapter.setOnGoodSelectListener(new SuggestOrderGoodsInSectionAdapter.OnGoodSelectListener() {
            @Override
            public void onGoodSelect(int topLevelPos, int innerLevelPos) {
                listener.onGoodSelect(topLevelPos, innerLevelPos);
            }
        });
        holder.lvGoodsInSection.setAdapter(adapter);
        // 添加监听事件
        holder.ibCountMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountMinus(position);
                }
            }
        });
        holder.tvCountPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCountPlus(position);
                }
            }
        });
        // 记录当前条目，供输入监听读取原数量
        holder.etCountEdit.setTag(x);
        holder.etCountEdit.clearFocus();
        // Removing the previous watcher first stops a reused row from also firing the old watcher,
        // which holds the old row's position.
        if (holder.countWatcher != null) {
            holder.etCountEdit.removeTextChangedListener(holder.countWatcher);
        }
        holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = holder.etCountEdit.getText().toString();
                if (TextUtils.isEmpty(string)) {
                }
                OrderSuggestRespEntity.DataBean.ProductDtosBeanX tag = (OrderSuggestRespEntity.DataBean.ProductDtosBeanX) holder.etCountEdit.getTag();
                // Compared as strings: with count 3, typing "35" reports origin 3 and desti 35,
                // while "03" also counts as a change and reports 3 and 3.
                if (!TextUtils.equals(tag.count + "", string)) {
                    int origin = tag.count;
                    int desti;
                    try {
                        // Empty text counts as 0, so clearing "3" reports origin 3 and desti 0.
                        desti = TextUtils.isEmpty(string) ? 0 : Integer.parseInt(string);
                    } catch (NumberFormatException e) {
                        // Text that does not parse as an int, such as "2147483648", is ignored
                        // with no callback.
                        return;
                    }
                    listener.onCountInput(position, origin, desti);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etCountEdit.addTextChangedListener(holder.countWatcher);
        // Set after the watcher is attached; since the text equals the count, the watcher's
        // comparison finds no change and no input is reported.
        holder.etCountEdit.setText(String.valueOf(x.count));
        return view;
    }

    public class ViewHolder {
        TextView sectionTitle;
        ListView lvGoodsInSection;
        ImageButton ibCountMinus;
        EditText etCountEdit;
        ImageButton tvCountPlus;
        TextView tvStockLack;
        /**
         * Kept so the next bind of this row can remove it before adding a new one.
         */
        TextWatcher countWatcher;
    }

    public interface OnCountActionListener {
        void onCountMinus(int position);
        void onCountPlus(int position);
        /**
         * origin is the count stored on the section and desti the parsed input, 0 for empty text.
         */
        void onCountInput(int position, int origin, int desti);

        void onGoodSelect(int topLevelPos, int innerLevelPos);
    }
}

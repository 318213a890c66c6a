/*
 * Shows a full-screen single-choice popup over three fixed platform labels and reports the chosen
 * index. The constructor preselects the label equal to the passed value. Tapping a row only moves
 * the shared mPos and redraws the dots, and the confirm button dismisses and then passes mPos to
 * the listener. The second constructor wraps an OnPopupclick so both callback styles share this
 * flow.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class ExchangeActivityWhichPlatformChoosePopwindow extends PopupWindow {
    /**
     * The index into choices that is shown as selected. The adapter reads it and both click
     * handlers write or report it, so it always lies between 0 and 2.
     */
    private int mPos = 0;
    private View mMenuView;
    private String[] choices = {"全部", "快乐会", "可乐可乐+"};
    private PopwindowChoicesListAdapter adapter;
    private ListView lvChoices;

    public ExchangeActivityWhichPlatformChoosePopwindow(Context context, String popChoicesValue, final PopChoiceClickListener listener) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_exchange_act_choice_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);

        // If popChoicesValue matches no label, including null, mPos stays 0 and "全部" is
        // preselected. For example, "快乐会" sets mPos to 1.
        for (int i = 0; i < choices.length; i++) {
            if (TextUtils.equals(choices[i], popChoicesValue)) {
                mPos = i;
            }
        }
        adapter = new PopwindowChoicesListAdapter(context);
        lvChoices.setAdapter(adapter);

        // Dismisses first and then reports mPos, so the listener runs after the popup has started
        // closing.
        mMenuView.findViewById(R.id.tv_submit_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                listener.onItemClick(mPos);
            }
        });

        // Closing from the backdrop reports nothing, so a row picked without confirming is
        // dropped.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // position maps straight onto choices, because the adapter's rows are the array entries in
        // order. notifyDataSetChanged redraws every row so the previous dot switches off.
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPos = position;
                adapter.notifyDataSetChanged();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    private class PopwindowChoicesListAdapter extends BaseAdapter {
        private Context mContext;

        public PopwindowChoicesListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // The row count follows the choices array, so adding a label adds a row with no other
            // change.
            return choices.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if(view==null){
                LayoutInflater inflater=LayoutInflater.from(mContext);
                view=inflater.inflate(R.layout.item_pop_choices_list,viewGroup,false);
                holder=new ViewHolder();
                holder.text= (TextView) view.findViewById(R.id.tv_choice_item);
                holder.ivChooseStatus = (ImageView) view.findViewById(R.id.iv_dot);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(choices[i]);
            // Exactly one row shows the chosen icon: the one whose index equals mPos. All other
            // rows, including recycled ones, are reset to the unchosen icon.
            if (mPos == i) {
                holder.ivChooseStatus.setImageResource(R.drawable.icon_choose_ok);
            }else {
                holder.ivChooseStatus.setImageResource(R.drawable.icon_choose_no);
            }

            return view;
        }

        private class ViewHolder{
            public TextView text;
            public ImageView ivChooseStatus;
        }
    }

    /**
     * Same popup, reporting the confirmed index through OnPopupclick.
     */
    public ExchangeActivityWhichPlatformChoosePopwindow(Context context, String popChoicesValue, final OnPopupclick popupclick) {
        // The cast picks the PopChoiceClickListener constructor. Without it, the implicitly typed
        // lambda would fit both overloads, since both interfaces take a single int.
        this(context, popChoicesValue, (PopChoiceClickListener) pos -> popupclick.onPopItemclick(pos));
    }

    public interface OnPopupclick {
        void onPopItemclick(int position);
    }

    //设置PopChoiceClickListener接口
    public interface PopChoiceClickListener {
        public void onItemClick(int pos);
    }
}

/*
 * Builds a full-screen, focusable popup that shows an optional title above a list of string
 * choices, over a translucent dark backdrop. The constructor inflates the layout, fills the list
 * through an inner adapter and wires three exits. Tapping a row dismisses the popup and passes the
 * row index to the PopChoiceClickListener. The cancel text and the close area each call the
 * optional PopCloseListener before dismissing; picking a row does not call it.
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

import java.util.List;

/***
 * 通用的选择框
 *
 */
public class CommconChoicePopwindow extends PopupWindow {

    private View mMenuView;

    private ListView lvChoices;

    private TextView tvTitleTip;

    public CommconChoicePopwindow(Context context,String title,List<String> choicesList,PopChoiceClickListener listener)
    {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view becomes the popup's whole content.
        mMenuView = inflater.inflate(R.layout.layout_common_choice_popwindow, null);
        lvChoices = mMenuView.findViewById(R.id.lv_choices);
        tvTitleTip = mMenuView.findViewById(R.id.tv_title_tip);

        // An empty or null title hides both the title and the divider below it, so the list starts
        // at the top.
        if(TextUtils.isEmpty(title))
        {
            tvTitleTip.setVisibility(View.GONE);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.GONE);
        }
        else
        {
            tvTitleTip.setVisibility(View.VISIBLE);
            tvTitleTip.setText(title);
            mMenuView.findViewById(R.id.rl_devider).setVisibility(View.VISIBLE);
        }

        // The adapter keeps the caller's list, so a null list shows no rows.
        lvChoices.setAdapter(new PopwindowChoicesListAdapter(context,choicesList));

        // The close listener is read when the click happens, so setOnCloseListener may be called
        // after construction.
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null)
                {
                    closeListener.onClose();
                }
                CommconChoicePopwindow.this.dismiss();

            }
        });


        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null)
                {
                    closeListener.onClose();
                }
                CommconChoicePopwindow.this.dismiss();
            }
        });


        // The popup is dismissed before the callback runs; the listener is called with no null
        // check, so a null listener fails on the first tap.
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               dismiss();
               listener.onItemClick(position);
            }
        });




        this.setContentView(mMenuView);
        // Full-screen size lets the close area cover the rest of the screen behind the dialog
        // content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as Back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // ARGB colour: alpha 0x4D, about 30% of full opacity, over black, dims the screen behind
        // the popup.
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);

    }


    /**
     * Optional; without it the cancel and backdrop exits only dismiss the popup.
     */
    public void setOnCloseListener(PopCloseListener listener)
    {
        closeListener = listener;
    }

    private PopCloseListener closeListener;

    public interface PopCloseListener{
        public void onClose();
    }


    public interface PopChoiceClickListener{
        public void onItemClick(int position);
    }



    /**
     * Shows one text row per string in the list.
     */
    private class PopwindowChoicesListAdapter extends BaseAdapter {

        private Context mContext;

        private List<String>choicesList;

        public PopwindowChoicesListAdapter(Context context,List<String> list) {
            this.mContext = context;

            choicesList = list;
        }

        @Override
        public int getCount() {
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the string, so callers read the text from
            // their own list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are inflated once and then reused, with the ViewHolder cached in the view's tag
            // to skip repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_choices_list, parent,false);
                holder = new ViewHolder();
                holder.text =  convertView.findViewById(R.id.tv_choice_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text is set on every call, because a reused row still holds the previous item's
            // text.
            holder.text.setText(choicesList.get(position));

            return convertView;
        }

        private class ViewHolder {
            public TextView text;
        }
    }

}

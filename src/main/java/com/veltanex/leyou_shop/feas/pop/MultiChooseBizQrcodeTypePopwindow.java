/*
 * Lets the user tick any number of business QR code types from a list and returns the list on
 * save. Tapping a row flips that item's isChosen flag in the caller's own list and refreshes the
 * adapter, which draws each row's icon from that flag. Save passes the same list object to the
 * listener and closes; cancel only closes, so toggles made before cancelling remain in the
 * caller's list.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.veltanex.leyou_shop.feas.network.response.StoreBizQrcodeRespEntity;

import java.util.List;

public class MultiChooseBizQrcodeTypePopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;

    /**
     * Holds the same list object passed to the constructor, so isChosen changes show up after
     * notifyDataSetChanged.
     */
    private PopwindowMultiChoicesListAdapter adapter;


    public MultiChooseBizQrcodeTypePopwindow(Context context, final List<StoreBizQrcodeRespEntity.DataBean> addressList, final PopChoiceClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_address_select_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new PopwindowMultiChoicesListAdapter(context, addressList);
        lvChoices.setAdapter(adapter);

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the entry at the tapped position changes; e.g. tapping row 2 while it is
                // chosen unsets it, and every other entry keeps its flag.
                for (int i = 0; i < addressList.size(); i++) {
                    if (position == i) {
                        if (addressList.get(i).isChosen) {
                            addressList.get(i).isChosen = false;
                        } else {
                            addressList.get(i).isChosen = true;
                        }
                    }
                }
                // Redraws the rows so each icon follows the new flag.
                adapter.notifyDataSetChanged();
            }
        });

        mMenuView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is returned, chosen and unchosen items alike, so the listener
                // must read isChosen to find the selection.
                listener.onItemClick(addressList);
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x4d000000);

        this.setBackgroundDrawable(dw);
    }

    public interface PopChoiceClickListener {
        void onItemClick(List<StoreBizQrcodeRespEntity.DataBean> choises);
    }


    /**
     * Reads each row straight from the shared list; getItem and getItemId both return the position
     * rather than the data item.
     */
    public static class PopwindowMultiChoicesListAdapter extends BaseAdapter {

        private Context mContext;
        private List<StoreBizQrcodeRespEntity.DataBean> choicesList;

        public PopwindowMultiChoicesListAdapter(Context context, List<StoreBizQrcodeRespEntity.DataBean> infos) {
            this.mContext = context;
            this.choicesList = infos;
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return choicesList == null ? 0 : choicesList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when no old row is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_biz_qrcode_type_choices_list, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.tv_choice_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_choose_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label is the item's nickName followed by a fixed suffix, e.g. nickName "A" gives
            // "A品牌活动码".
            holder.text.setText(choicesList.get(position).nickName+"品牌活动码");

            // A chosen item gets the ticked icon and an unchosen one the default icon, set on
            // every bind so a recycled row never keeps a stale icon.
            if (choicesList.get(position).isChosen) {
                holder.icon.setImageResource(R.drawable.icon_correct_ok);
            } else {
                holder.icon.setImageResource(R.drawable.icon_correct_def);
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView icon;
            public TextView text;
        }

    }
}

/*
 * Shows a full-screen, focusable popup over a semi-transparent backdrop that lists addresses by
 * street, each with a checked or unchecked box. The caller's address list is shared with the
 * adapter and changed in place. Tapping a row clears isChosen on every entry, sets it on the
 * tapped one, redraws the list, reports the position to the listener and then dismisses the popup.
 * The click handler uses the list and the listener without null checks, so a non-null listener is
 * needed before any row is tapped.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ClerkRightRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleDsdAddressEntity;

import java.util.List;

/**
 * Popupwindow,地址选择
 *
 */
public class AddressListPopwindow extends PopupWindow{

    /**
     * Kept as a field so the click handler and notifyDataRefresh can redraw the rows after the
     * flags change.
     */
    private PopwindowMultiChoicesListAdapter adapter;
    private ListView lvChoices;
    private View mMenuView;

    public AddressListPopwindow(final Context context, final List<FlashSaleDsdAddressEntity.FlashSaleDsdAddress.AddressData> addressList, final PopChoiceClickListener listener) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the layout root's size params are not applied; the
        // MATCH_PARENT width and height set on the popup below decide its size.
        mMenuView = inflater.inflate(R.layout.layout_address_select_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);

        //初始化adapter
        adapter = new PopwindowMultiChoicesListAdapter(context, addressList);

        lvChoices.setAdapter(adapter);

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag first means exactly one entry, the tapped one, is marked
                // chosen after a tap, even if the caller passed several marked entries.
                for (int j = 0; j < addressList.size(); j++) {
                    addressList.get(j).isChosen = false;
                }
                addressList.get(i).isChosen = true;
                adapter.notifyDataSetChanged();
                // The reported position is also an index into the caller's list, because the
                // adapter shows that same list in order.
                listener.onItemClick(i);
                AddressListPopwindow.this.dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }


    /**
     * The argument is ignored. Only rows from the list given at construction are redrawn, so
     * callers must change that list in place before calling this.
     */
    public void notifyDataRefresh(List<ClerkRightRespEntity.DataBean> list) {
        adapter.notifyDataSetChanged();
    }


    public static class PopwindowMultiChoicesListAdapter extends BaseAdapter {

        private Context mContext;
        private List<FlashSaleDsdAddressEntity.FlashSaleDsdAddress.AddressData>  choicesList;


        public PopwindowMultiChoicesListAdapter(Context mContext, List<FlashSaleDsdAddressEntity.FlashSaleDsdAddress.AddressData> choicesList) {
            this.mContext = mContext;
            this.choicesList = choicesList;
        }


        @Override
        public int getCount() {

            // A null list gives an empty list view instead of throwing.
            return choicesList == null ? 0 : choicesList.size();

        }

        @Override
        public Object getItem(int i) {

            // Returns the position itself, not the address entry, so callers must index the list
            // to get the entry.
            return i;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New rows are inflated only when there is no recycled view. Otherwise the ViewHolder
            // stored in the tag saves repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_address_choices_list, parent, false);
                holder = new ViewHolder();
                holder.text = ((TextView) convertView.findViewById(R.id.tv_choice_item));
                holder.icon = ((ImageView) convertView.findViewById(R.id.iv_choose_tag));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

          holder.text.setText(choicesList.get(position).street);

            //显示选中状态
            if(choicesList.get(position).isChosen){
                // Each branch sets the icon explicitly, so a recycled row never keeps the
                // checkmark of the row it last showed.
                holder.icon.setImageResource(R.drawable.iv_checkbox_checked);
            }else{
                holder.icon.setImageResource(R.drawable.iv_checkbox_unchecked);
            }

            return convertView;
        }


        private class ViewHolder {
            public TextView text;
            public ImageView icon;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }


    }

    public interface PopChoiceClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds a display string together with a chosen flag, both set in the constructor and left
     * public for direct access.
     */
    public static class ChoiceEntity {
        public String choiceStr;
        public boolean isChosen;

        public ChoiceEntity(String choiceStr, boolean isChosen) {
            this.choiceStr = choiceStr;
            this.isChosen = isChosen;
        }
    }

}

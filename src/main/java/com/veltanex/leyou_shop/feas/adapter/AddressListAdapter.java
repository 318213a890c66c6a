/*
 * Renders a list of delivery addresses into rows built from item_addr_list_layout, recycling row
 * views through a ViewHolder kept in each view's tag. Each row shows the receiver's name, phone,
 * full address and a default marker. Its edit button opens DeliveryAddrAddOrEditActivity in edit
 * mode with that row's entry. The list passed to the constructor is held by reference, so changes
 * to it appear only after the caller notifies the adapter.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.addr.DeliveryAddrAddOrEditActivity;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater mInflater;

    private List<AddrListRespEntity.DataBean> addrList;

    public AddressListAdapter(Activity activity, List<AddrListRespEntity.DataBean> addrList) {
        mContext = activity;
        this.addrList = addrList;
        mInflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return addrList == null ? 0 : addrList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // cached in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addr_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvRecieverName = (TextView) convertView.findViewById(R.id.tv_reciever_name);
            holder.tvRecieverPhone = (TextView) convertView.findViewById(R.id.tv_reciver_phone);
            holder.tvDefaultTag = (TextView) convertView.findViewById(R.id.tv_default_tag);
            holder.tvAddrDetail = (TextView) convertView.findViewById(R.id.tv_addr_detail);
            holder.tvAddrEdit = (TextView) convertView.findViewById(R.id.tv_addr_edit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddrListRespEntity.DataBean entity = addrList.get(position);
        holder.tvRecieverName.setText(entity.name);
        holder.tvRecieverPhone.setText(entity.phone);
        // isDefault is compared as the string "1", and any other value, null included, hides the
        // marker. Both branches set visibility because a recycled row may still show the marker
        // from the address it held before.
        if (TextUtils.equals("1", entity.isDefault)) {
            holder.tvDefaultTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvDefaultTag.setVisibility(View.GONE);
        }
        holder.tvAddrDetail.setText(entity.address);

        // The listener is replaced on every bind, so a recycled row edits the address it now shows
        // and not the one it showed earlier.
        holder.tvAddrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryAddrAddOrEditActivity.startSelf(mContext, "DELIVERY_ADDR_EDIT", entity);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvRecieverName;
        TextView tvRecieverPhone;
        TextView tvDefaultTag;
        TextView tvAddrDetail;
        TextView tvAddrEdit;
    }
}

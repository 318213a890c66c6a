/*
 * Adapter that shows certificate types in a Spinner: the closed view and the drop-down rows both
 * come from bind, using the platform's simple spinner layouts and showing each entry's name in
 * text1.
 */
package com.veltanex.leyou_shop.feas.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.wallet.bean.CertificatesTypeEntity;

import java.util.List;

/**
 * 证件类型下拉框的适配器：每行显示证件类型名称，位置与列表下标一致。
 */
public class SpinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CertificatesTypeEntity.CertificatesType> mList;

    public SpinnerAdapter(Context context, List<CertificatesTypeEntity.CertificatesType> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a selected id maps straight back to the list index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused as it is. Only when none is given is the layout inflated,
        // without attaching it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).name);
        return convertView;
    }
}

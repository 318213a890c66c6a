/*
 * Fills a list row of an icon and a text from RepairEntity items through BaseCommonAdapter, where
 * the holder returned by createViewHolder is handed to bindView as its data argument.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.RepairEntity;

import java.util.List;

public class RepairAdapter<T> extends BaseCommonAdapter<T>
{
    private List<T> list;
    private Context context;

    public RepairAdapter(Context context, List<T> list)
    {
        super(context, R.layout.list_item_repair, list);
        this.context = context;
        this.list = list;
    }

    @Override
    protected Object createViewHolder(View view, Object data)
    {
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.imageView = view.findViewById(R.id.apply_repairorrecall_img);
        viewHolder.textView = view.findViewById(R.id.apply_repairorrecall_text);

        return viewHolder;
    }

    @Override
    protected void bindView(Object data, int position, View convertView)
    {
        // The element is cast to RepairEntity whatever T is, so any other element type throws
        // ClassCastException.
        RepairEntity repairEntity = (RepairEntity) list.get(position);
        ViewHolder viewHolder = (ViewHolder) data;
        viewHolder.textView.setText(repairEntity.string);
        // isChoose picks between the two drawables; both branches set an image, so the icon always
        // matches the current item.
        if (repairEntity.isChoose)
        {
            viewHolder.imageView.setImageResource(R.drawable.add_s);
        } else
        {
            viewHolder.imageView.setImageResource(R.drawable.add_no_s);
        }
    }

    class ViewHolder
    {
        ImageView imageView;
        TextView textView;
    }

}

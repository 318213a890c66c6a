/*
 * Adapter for the nested goods list of one promotion group, built on BaseCommonAdapter with
 * item_dtc_order_detail_goods_list_layout_plat_l3 rows. createViewHolder collects the row's six
 * views into a ViewHolder. bindView casts that holder back and fills it from the bean at the given
 * position of the list passed to the constructor.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailL3PlatRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;

import java.util.List;

public class DtcPlatL3OrderDetailGoodsListAdapterChild extends BaseCommonAdapter<DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO.DetailListBean> {

    /**
     * The same list reference given to the superclass is kept here, so bindView can look up each
     * bean by position.
     */
    private List<DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO.DetailListBean> array;
    private Context mContext;

    public DtcPlatL3OrderDetailGoodsListAdapterChild(Context context, List<DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO.DetailListBean> array) {
        super(context, R.layout.item_dtc_order_detail_goods_list_layout_plat_l3, array);
        this.array = array;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View view, Object extra) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) view.findViewById(R.id.list_item_product_img);
        viewHolder.tvSpName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
        viewHolder.tvSpecInfo = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
        viewHolder.tvPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);
        viewHolder.tvNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
        viewHolder.tvPriceTotal = (TextView) view.findViewById(R.id.tv_price_total_red);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO.DetailListBean entity = array.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The image, name, unit price, quantity, total price and sales unit all come from the one
        // bean fetched above.
        PicassoUtils.loadImg(entity.picture, viewHolder.imageView);

        viewHolder.tvSpName.setText(entity.name);
        PriceTool.scaleFormatSign(entity.price, viewHolder.tvPrice);
        // amt is parsed as a double and truncated to int, so "3.0" shows "x3" and an empty amt
        // shows "x0". A non-numeric amt throws NumberFormatException.
        viewHolder.tvNum.setText("x" + (int)Double.parseDouble(TextUtils.isEmpty(entity.amt)? "0":entity.amt));

        viewHolder.tvSpName.setText(entity.name);
        PriceTool.scaleFormatSign(entity.totalPrice, viewHolder.tvPriceTotal);
        // The spec line is the label "单位：" (unit) followed by spuSalesUnitName passed through
        // StringUtil.returnBlankIfNull.
        viewHolder.tvSpecInfo.setText("单位："+ StringUtil.returnBlankIfNull(entity.spuSalesUnitName));

    }

    /**
     * Fields are filled by createViewHolder and read in bindView through a cast of the holder
     * object.
     */
    class ViewHolder {
        ImageView imageView;
        TextView tvSpName;
        TextView tvSpecInfo;
        TextView tvPrice;
        TextView tvNum;
        TextView tvPriceTotal;
    }
}

/*
 * Binds each entry of a list of standard items into a row that shows a type, optional
 * quantity-and-unit text, up to three photo thumbnails taken from a comma-separated path, prices
 * and a grid of uploaded pictures. createViewHolder looks up a row's views once, and bindView
 * reads the ListBean at the given position from the list kept at construction and fills those
 * views. Two flags steer binding: isDwj, set through setIsDwj, switches prices between raw values
 * and values multiplied by standardAmt and toggles the wrapper and total-price blocks, while
 * isOnlyCheckNoAction hides the upload grid. Tapping a thumbnail opens a full-size picture popup
 * held in one shared field, and the host's CallBack is handed on to each row's upload grid
 * adapter.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.pop.LookBigPicturePopContract;
import com.veltanex.leyou_shop.feas.util.CalcUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectAgreementRightAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Stays null until setCallBack is called, and bindView reads it when each row is bound, so
     * rows bound before the call hand null to their upload grid adapter.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Raw reference to the same list given to the superclass; bindView casts each element to
     * ListBean, so any other element type throws ClassCastException when its row is bound.
     */
    private List list;
    private Activity mContext;
    //是否仅仅可查看
    private final boolean isOnlyCheckNoAction;

    private int selectedPosition;

    public SelectAgreementRightAdapter(Activity context, List<T> listData,boolean isOnlyCheckNoAction) {
        super(context, R.layout.list_item_select_aggrement_right, listData);
        this.list = listData;
        this.mContext = context;
        this.isOnlyCheckNoAction = isOnlyCheckNoAction;
    }

    /**
     * Defaults to false, so rows bind with raw prices and the total-price block until
     * setIsDwj(true) is called.
     */
    private boolean isDwj;

    public void setIsDwj(boolean isDwj) {
        this.isDwj = isDwj;
        // Rebinds the visible rows, because bindView reads isDwj on every bind; without this, rows
        // already on screen would keep the prices and blocks of the previous mode.
        notifyDataSetChanged();
    }



    /**
     * Holds one row's view references so binding does not search the view tree again;
     * createViewHolder fills one from a row view and bindView casts the holder back to this type.
     */
    private class ViewHolder {
        TextView tvType;         // 类型
        TextView tvUnit;       // 规格数值+单位
        ImageView img1;        // 照片
        ImageView img2;        // 照片
        ImageView img3;        // 照片
        TextView tvRuler;       // 单位规格
        TextView tvPrice;       // 金额
        LinearLayout llTotalPrice;// 当前订单
        TextView tvTotalPrice;  // 当前订单丰喜点
        GridView lvUploadPics;         // 上传照片
        TextView tvUploadTip;          // 上传不通过提示
        LinearLayout llDwjWrapper;  // 给定位交点显示或隐藏
        TextView tvLow;  // 低淡季
        TextView tvHigh;  // 高旺季


    }

    /**
     * One popup field shared by every row and thumbnail; each tap replaces it with a new popup for
     * the tapped picture.
     */
    private LookBigPicturePopContract popWindow;

    @Override
    protected Object createViewHolder(View convertView, Object data) {
        ViewHolder vh = new ViewHolder();
        vh.tvType = (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_type);
        vh.tvUnit = (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_unit);
        vh.img1= (ImageView) convertView.findViewById(R.id.list_item_select_agreement_right_iv1);
        vh.img2= (ImageView) convertView.findViewById(R.id.list_item_select_agreement_right_iv2);
        vh.img3= (ImageView) convertView.findViewById(R.id.list_item_select_agreement_right_iv3);

        vh.tvRuler = (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_ruler);
        vh.tvPrice = (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_price);
        vh.llTotalPrice = (LinearLayout) convertView.findViewById(R.id.list_item_select_agreement_right_total_price_layout);
        vh.tvTotalPrice = (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_total_price);
        vh.lvUploadPics = (GridView) convertView.findViewById(R.id.lv_upload_pics);
        vh.tvUploadTip = (TextView) convertView.findViewById(R.id.tv_error_tip);
        vh.llDwjWrapper = (LinearLayout) convertView.findViewById(R.id.ll_dwj_wrapper);

        vh.tvLow= (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_price_low);
        vh.tvHigh= (TextView) convertView.findViewById(R.id.list_item_select_agreement_right_price_high);
        return vh;
    }


    @Override
    protected void bindView(Object viewHolder, final int position, View convertView) {
        final ViewHolder vh = (ViewHolder) viewHolder;

        // The cast requires each element of list to be a ListBean; the anonymous listeners below
        // capture this entity and pathList, so each tap shows the path bound to that row.
        final ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean entity = (ContractStandardDetailRespEntity.DataBean.ItemResultsBean.ListBean) list.get(position);
        vh.tvType.setText(entity.type);

        // The total is shown only when standardAmt is positive and isDwj is false; for example,
        // standardAmt 2 and amt 3 show the product of 2 and 3 from CalcUtils.multiply, while
        // standardAmt 0 hides the block.
        if (entity.standardAmt > 0&&!isDwj) {
            vh.llTotalPrice.setVisibility(View.VISIBLE);
            vh.tvTotalPrice.setText(CalcUtils.multiply(entity.standardAmt, entity.amt) + "");
        } else {
            vh.llTotalPrice.setVisibility(View.GONE);
        }

        // 规格单位：standardAmt+unit
        if (entity.standardAmt > 0) {
            vh.tvUnit.setVisibility(View.VISIBLE);
            vh.tvUnit.setText(entity.standardAmt + entity.unit);
        }else {
            vh.tvUnit.setVisibility(View.GONE);
        }
        // An empty or null path hides all three thumbnails with GONE, which collapses their space;
        // the branches below show one to three of them.
        if(TextUtils.isEmpty(entity.path)){
            vh.img1.setVisibility(View.GONE);
            vh.img2.setVisibility(View.GONE);
            vh.img3.setVisibility(View.GONE);
        }else{
            if(entity.path.contains(",") ){
                    // String.split drops trailing empty pieces, so "a," yields one path and takes
                    // the branch that loads img1 only.
                    String[] ss = entity.path.split(",");
                    final List<String> pathList = new ArrayList<>();
                    pathList.addAll(Arrays.asList(ss));
                    // Exactly three paths fill all three thumbnails, each with its own tap handler
                    // that opens that path.
                    if(pathList.size()==3){
                        PicassoUtils.loadImg(pathList.get(0),vh.img1);
                        vh.img1.setVisibility(View.VISIBLE);
                        vh.img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow = new LookBigPicturePopContract(mContext, pathList.get(0), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the shared field when the close button is tapped,
                                        // so it dismisses the popup most recently created by any
                                        // thumbnail.
                                        popWindow.dismiss();
                                    }
                                });
                                // Anchors the popup to the view with id main_container_login found
                                // in the hosting activity, so that activity's layout has to
                                // contain such a view.
                                popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                        PicassoUtils.loadImg(pathList.get(1),vh.img2);
                        vh.img2.setVisibility(View.VISIBLE);
                        vh.img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow = new LookBigPicturePopContract(mContext, pathList.get(1), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popWindow.dismiss();
                                    }
                                });
                                popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                        PicassoUtils.loadImg(pathList.get(2),vh.img3);
                        vh.img3.setVisibility(View.VISIBLE);
                        vh.img3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow = new LookBigPicturePopContract(mContext, pathList.get(2), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popWindow.dismiss();
                                    }
                                });
                                popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                    }else{
                        // Counts other than three end up here: two paths fill img1 and img2 and
                        // hide img3, while four or more show only the first two.
                        PicassoUtils.loadImg(pathList.get(0),vh.img1);
                        vh.img1.setVisibility(View.VISIBLE);
                        vh.img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow = new LookBigPicturePopContract(mContext, pathList.get(0), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popWindow.dismiss();
                                    }
                                });
                                popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                        if (pathList.size() > 1) {
                        PicassoUtils.loadImg(pathList.get(1),vh.img2);
                        vh.img2.setVisibility(View.VISIBLE);
                        vh.img2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow = new LookBigPicturePopContract(mContext, pathList.get(1), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popWindow.dismiss();
                                    }
                                });
                                popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                            }
                        });
                        } else {
                            // INVISIBLE rather than GONE keeps the empty slot's space, so the
                            // shown thumbnails keep the same positions as in a three-photo row.
                            vh.img2.setVisibility(View.INVISIBLE);
                        }
                        vh.img3.setVisibility(View.INVISIBLE);
                    }
            }else{
                // A path without a comma is treated as a single picture and loaded into img1 as a
                // whole.
                PicassoUtils.loadImg(entity.path,vh.img1);
                vh.img1.setVisibility(View.VISIBLE);
                vh.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow = new LookBigPicturePopContract(mContext, entity.path, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                            }
                        });
                        popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                    }
                });
                vh.img2.setVisibility(View.INVISIBLE);
                vh.img3.setVisibility(View.INVISIBLE);
            }

        }

        // Plain string concatenation of the prefix and the standard, with no separator added.
        vh.tvRuler.setText(entity.standardAmtPrefix + entity.standard);   // 单位规格

        // In isDwj mode with a positive standardAmt, all three prices are scaled; for example, amt
        // 5, lowSeasonAmt 4 and standardAmt 2 show the products of 5 and 2 and of 4 and 2, while
        // any other case shows the raw amounts.
        if (entity.standardAmt > 0 && isDwj) {
            vh.tvPrice.setText(String.valueOf(CalcUtils.multiply(entity.amt, entity.standardAmt)));  // 给定位交点显示的金额
            vh.tvLow.setText(String.valueOf(CalcUtils.multiply(entity.lowSeasonAmt, entity.standardAmt)));  // 给定位交点显示的金额
            vh.tvHigh.setText(String.valueOf(CalcUtils.multiply(entity.highSeasonAmt, entity.standardAmt)));  // 给定位交点显示的金额
        } else {
            vh.tvPrice.setText(String.valueOf(entity.amt));
            vh.tvLow.setText(String.valueOf(entity.lowSeasonAmt));
            vh.tvHigh.setText(String.valueOf(entity.highSeasonAmt));
        }

        // The wrapper is visible only when isDwj is true and the entity is not a dot; both other
        // cases set it to GONE.
        if (isDwj) {
            vh.llDwjWrapper.setVisibility(View.VISIBLE);
            if (entity.isDot) {
                vh.llDwjWrapper.setVisibility(View.GONE);
            } else {
                vh.llDwjWrapper.setVisibility(View.VISIBLE);
            }
        } else {
            vh.llDwjWrapper.setVisibility(View.GONE);
        }

        // 上传图片
        if (TextUtils.equals(entity.fail, "1")) {           // 不通过
            // A fail value of "1" shows the rejection tip; any other value, including null, hides
            // it.
            vh.tvUploadTip.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind from the row position, mCallBack and this
            // entity's uploadPathList, so a recycled row never keeps another row's pictures.
            ContractStandardUploadPicsListAdapter adapter =  new ContractStandardUploadPicsListAdapter(mContext,9,position,mCallBack,entity.uploadPathList,"ContractStandardUploadPicsListAdapter_STATUS_FIRST");
            vh.lvUploadPics.setAdapter(adapter);

        } else {        // 通过或无状态
            vh.tvUploadTip.setVisibility(View.GONE);
            if (entity.uploadPathList.size() == 0) {
                ContractStandardUploadPicsListAdapter adapter =  new ContractStandardUploadPicsListAdapter(mContext,9,position,mCallBack,entity.uploadPathList,"ContractStandardUploadPicsListAdapter_STATUS_FIRST");
                vh.lvUploadPics.setAdapter(adapter);
            } else {
                ContractStandardUploadPicsListAdapter adapter =  new ContractStandardUploadPicsListAdapter(mContext,9,position,mCallBack,entity.uploadPathList,"ContractStandardUploadPicsListAdapter_STATUS_FIRST");
                vh.lvUploadPics.setAdapter(adapter);
            }
        }

        // In view-only mode the grid is hidden after its adapter is attached, so its data is still
        // bound but not shown.
        if(isOnlyCheckNoAction){
            vh.lvUploadPics.setVisibility(View.GONE);
        }

    }




    /**
     * Implemented by the host and passed into each row's upload grid adapter; none of its methods
     * are called in this file.
     */
    public interface CallBack {
        void select(int position);

        void remove(int position, List<String> pathList);

        void picUpload(
                int parentPosition,
                int childPosition
        );
    }

}

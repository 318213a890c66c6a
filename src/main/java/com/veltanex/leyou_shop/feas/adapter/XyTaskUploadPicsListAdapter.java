/*
 * Shows the photo slots of one check-code group, identified by parentPos, with the slot count
 * capped at the standard picture count. A slot without a path shows an add-photo icon that asks
 * the callback to take a picture. A slot with a path loads the image and opens a large-picture
 * popup on tap. Its delete button asks the callback to remove the photo, then redraws every row
 * from the pathList shared with the caller. The callback always receives the group position and
 * the slot index.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.DoTaskXyGridViewAdapterCeaCheck;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.pop.LookBigPicturePopContract;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * Description：上传图片列表的适配器
 */
public class XyTaskUploadPicsListAdapter extends BaseAdapter {

    /**
     * Kept in a field so the popup's own close listener can dismiss it; it refers to the most
     * recently opened popup.
     */
    private LookBigPicturePopContract popWindow;//查看大图弹窗
    private final DoTaskXyGridViewAdapterCeaCheck.ItemClickListener mCallBack;
    private final List<DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean.CeaCheckCodeListBeanChild> pathList;
    private Activity mContext;
    private final LayoutInflater mInflater;//定义一个动态布局加载器
    private int parentPos;
    /**
     * Upper bound on visible slots, applied in getCount.
     */
    private int standardAmt;//标配图标准张数

    public XyTaskUploadPicsListAdapter(Activity mContext, int standardAmt, int parentPos, DoTaskXyGridViewAdapterCeaCheck.ItemClickListener mCallBack, List<DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean.CeaCheckCodeListBeanChild> pathList) {
        this.mContext = mContext;
        this.standardAmt = standardAmt;
        mInflater = LayoutInflater.from(mContext);
        this.parentPos = parentPos;
        this.mCallBack = mCallBack;
        this.pathList = pathList;
    }

    @Override
    public int getCount() {
        // Shows the smaller of list size and standardAmt: 5 paths with standardAmt 3 give 3 slots,
        // 2 paths give 2, and standardAmt 0 shows nothing.
        if (pathList.size() < standardAmt) {
            return pathList.size();
        } else {
            return standardAmt;
        }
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            //获取布局文件
            convertView = mInflater.inflate(R.layout.item_pics_upload_task_list_div_group, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.ivDel = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first slot carries the group title; later slots get an empty string so a
        // recycled first row does not leave its title behind.
        if (position == 0) {
            viewHolder.tvTitle.setText(pathList.get(position).title);
        } else {
            viewHolder.tvTitle.setText("");
        }

        // isEmpty counts both null and "" as an unfilled slot.
        if (TextUtils.isEmpty(pathList.get(position).path)) {
            viewHolder.ivPic.setImageResource(R.drawable.icon_add_photo_contract);//添加照片
            // INVISIBLE keeps the delete button's space so filled and empty slots line up.
            viewHolder.ivDel.setVisibility(View.INVISIBLE);//不显示删除键
            viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group and slot indices tell the callback which child to fill.
                    mCallBack.takePic(parentPos, position);
                }
            });
        } else {
            PicassoUtils.loadImg(pathList.get(position).path, viewHolder.ivPic);
            viewHolder.ivDel.setVisibility(View.VISIBLE);//显示删除键
            viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.delPhoto(parentPos, position);
                    // Re-runs getCount and getView against pathList so the slots reflect whatever
                    // delPhoto changed.
                    notifyDataSetChanged();
                }
            });

            viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read when the image is tapped, so the popup shows this slot's
                    // current picture; the activity must contain the main_container_login view
                    // used as the anchor below.
                    popWindow = new LookBigPicturePopContract(mContext, pathList.get(position).path, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    //popupwindow显示的位置是相对于这个view（findviewbyid 的id）
                    popWindow.showAtLocation((View) mContext.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                }
            });

        }
        return convertView;
    }

    /**
     * Per-row views stored as the convertView tag.
     */
    public class ViewHolder {
        ImageView ivPic;//显示的图片
        ImageView ivDel;//删除图片的按钮
        TextView tvTitle;//显示的图片对应的标题
    }

    /**
     * Separate from mCallBack, which is the callback getView uses.
     */
    public interface CallBack {
        /**
         * 移除图片
         *
         * @param parentPosi
         * @param pathList
         */
        void remove(int parentPosi, List<DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean.CeaCheckCodeListBeanChild> pathList);

        /**
         * 找到图片的显示位置
         *
         * @param parentPosi
         */
        void select(int parentPosi);

        /**
         * 上传图片
         *
         * @param mPosition
         * @param subPosi
         */
        void picUpload(int mPosition, int subPosi);
    }


}

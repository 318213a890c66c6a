/*
 * Binds a list of DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean groups; each row holds a
 * GridView of photo slots filled by a nested XyTaskUploadPicsListAdapter. createViewHolder finds
 * the GridView, and bindView builds a fresh nested adapter from the group's picCount and
 * childList. Taps are reported through ItemClickListener, whose delete and take-picture methods
 * carry both a group and a child position.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.adapter.XyTaskUploadPicsListAdapter;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DoTaskXyGridViewAdapterCeaCheck<T> extends BaseCommonAdapter<T> {

    private ItemClickListener itemClickListener;
    private DisplayImageOptions mImageOptions;
    /**
     * This is the same list given to the base class. bindView casts every element to
     * CeaCheckCodeListBean, so no other type may be stored here.
     */
    private List<T> mResult;
    private Activity mContext;
    private String mLoadUrl;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DoTaskXyGridViewAdapterCeaCheck(Activity context, List<T> list) {
        super(context, R.layout.list_item_do_task_xy_gv_cea_check_gridview, list);
        this.mResult = list;
        this.mContext = context;
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)
                .showImageOnFail(R.drawable.moren)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .cacheInMemory(true).build();
        this.mLoadUrl = PreferenceSettings.getSettingString(mContext,
                PreferenceSettings.SettingsField.FILE_URL, "");

    }

    @Override
    protected Object createViewHolder(View view, Object holder) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.gridView = (GridView) view.findViewById(R.id.lv_upload_pics);

        return mViewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        final DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean chenLiePicDtos = (DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean) mResult.get(position);
        // A new nested adapter is built on every bind and receives the listener stored at that
        // moment. If setItemClickListener is called after rows are bound, those rows keep the
        // earlier reference, which may be null, until they are bound again.
        XyTaskUploadPicsListAdapter xyTaskUploadPicsListAdapter = new XyTaskUploadPicsListAdapter(mContext, chenLiePicDtos.picCount, position, itemClickListener, chenLiePicDtos.childList);
        // Replacing the adapter on a recycled row discards the previous group's nested adapter, so
        // the inner grid always reflects the group at this position.
        mViewHolder.gridView.setAdapter(xyTaskUploadPicsListAdapter);

    }

    private class ViewHolder {
        public GridView gridView;
    }

    /**
     * Unlike the listener in DoTaskXyGridViewAdapter, delete and take-picture are addressed by a
     * group index and a child index, because slots live inside nested grids.
     */
    public interface ItemClickListener {
        void showBigPhoto(String picPath);

        void showBigPhotoPath(String picFileSavePath);

        void delPhoto(int groupPosition, int childPosition);

        void takePic(int groupPosition, int childPosition);


    }
}

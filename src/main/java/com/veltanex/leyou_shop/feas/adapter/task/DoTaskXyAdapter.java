/*
 * Fills a ListView with the items of a contract task. Each row shows the item's name, its
 * requirement text, up to three example images, an optional standard image and a nested list of
 * check codes with their photos. createViewHolder collects the row's views and bindView fills them
 * from ContractItemDtos elements. Every tap that opens, deletes or takes a photo goes to the
 * ItemClickListener. Actions from the nested DoTaskXyGridViewAdapterCeaCheck are passed on with
 * this row's position added as the first argument, so the host knows which item, which entry and
 * which photo are meant.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DoTaskXyAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * The same list that is passed to the base adapter; its elements must be
     * DoTaskXyEntity.ContractItemDtos, because bindView casts them.
     */
    private List<T> result;
    private DisplayImageOptions imageOptions;
    private Activity mContext;
    /**
     * Must be set before any image or nested action is tapped, because every click handler calls
     * it directly.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DoTaskXyAdapter(Activity mContext, int listitemid, List<T> result) {
        super(mContext, listitemid, result);
        this.result = result;
        this.mContext = mContext;
        // One set of display options serves every image in the list, with the same placeholder
        // shown while loading, for an empty URI and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object data) {
        // Stores the row's child views in a ViewHolder, which bindView casts back and fills.
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.list_item_do_task_xy_name);
        holder.tvRequirement = (TextView) view.findViewById(R.id.list_item_do_task_xy_requirement);
        holder.llSltp_1 = (LinearLayout) view.findViewById(R.id.ll_sltp_1);
        holder.llSltp_2 = (LinearLayout) view.findViewById(R.id.ll_sltp_2);
        holder.llSltp_3 = (LinearLayout) view.findViewById(R.id.ll_sltp_3);
        holder.ivSltp_1 = (ImageView) view.findViewById(R.id.list_item_do_task_xy_sltp_iv_1);
        holder.ivSltp_2 = (ImageView) view.findViewById(R.id.list_item_do_task_xy_sltp_iv_2);
        holder.ivSltp_3 = (ImageView) view.findViewById(R.id.list_item_do_task_xy_sltp_iv_3);
        holder.llBztp = (LinearLayout) view.findViewById(R.id.ll_bztp);
        holder.ivBztp = (ImageView) view.findViewById(R.id.list_item_do_task_xy_bztp_iv);
        holder.listView = (ListView) view.findViewById(R.id.list_item_do_task_xy_list);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, final int position, final View view) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final DoTaskXyEntity.ContractItemDtos contractItemDtos = (DoTaskXyEntity.ContractItemDtos) result.get(position);
        holder.tvName.setText(contractItemDtos.name);
        // The requirement text is built as HTML so the freezer count can be shown in red; with no
        // evNum, only the standard is shown.
        String ri;
        if (!TextUtils.isEmpty(contractItemDtos.evNum)) {
            // A non-empty evNum must be a decimal integer, since Integer.parseInt throws
            // NumberFormatException otherwise. A positive count and a count of zero or less choose
            // two different closing sentences, and both show the count itself.
            int evnu = Integer.parseInt(contractItemDtos.evNum);
            if (evnu > 0) {
                ri = "满足" + contractItemDtos.standard + "<br>*您的门店共有<font color='#FF0000'>" + contractItemDtos.evNum + "</font>台冰柜，请分别对每台冰柜拍照上传。";
            } else {
                ri = "满足" + contractItemDtos.standard + "<br>*您的门店共有<font color='#FF0000'>" + contractItemDtos.evNum + "</font>台冰柜，如与实际情况不符，请联系业代确认。";
            }
        } else {
            ri = "满足" + contractItemDtos.standard;
        }
        // Html.fromHtml turns the br tag into a line break and applies the font colour.
        holder.tvRequirement.setText(Html.fromHtml(ri));
        // A null or empty egImage hides all three example slots with GONE.
        if (TextUtils.isEmpty(contractItemDtos.egImage)) {
            holder.llSltp_1.setVisibility(View.GONE);
            holder.llSltp_2.setVisibility(View.GONE);
            holder.llSltp_3.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings, so only parts up to the last non-empty
            // one are counted. For example, "a,b" gives 2 and fills slots 1 and 2, while "a,b,c,d"
            // gives 4 and takes the last branch, which shows a, b and c and ignores d.
            if (contractItemDtos.egImage.split(",").length > 1) {
                final String[] egImgs = contractItemDtos.egImage.split(",");
                if (egImgs.length == 2) {
                    // Each slot's visibility is set on every bind because ListView reuses row
                    // views from other items, which may have left a slot hidden or shown.
                    holder.llSltp_1.setVisibility(View.VISIBLE);
                    holder.llSltp_2.setVisibility(View.VISIBLE);
                    holder.llSltp_3.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(egImgs[0], holder.ivSltp_1, imageOptions);
                    // The click handler captures egImgs, so a tapped slot opens the URL bound to
                    // this row.
                    holder.ivSltp_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.showBigPhoto(egImgs[0]);
                        }
                    });
                    ImageLoader.getInstance().displayImage(egImgs[1], holder.ivSltp_2, imageOptions);
                    holder.ivSltp_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.showBigPhoto(egImgs[1]);
                        }
                    });
                } else {
                    // Three or more parts: the first three URLs fill the three slots, and any
                    // further ones are not shown.
                    holder.llSltp_1.setVisibility(View.VISIBLE);
                    holder.llSltp_2.setVisibility(View.VISIBLE);
                    holder.llSltp_3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(egImgs[0], holder.ivSltp_1, imageOptions);
                    holder.ivSltp_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.showBigPhoto(egImgs[0]);
                        }
                    });
                    ImageLoader.getInstance().displayImage(egImgs[1], holder.ivSltp_2, imageOptions);
                    holder.ivSltp_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.showBigPhoto(egImgs[1]);
                        }
                    });
                    ImageLoader.getInstance().displayImage(egImgs[2], holder.ivSltp_3, imageOptions);
                    holder.ivSltp_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener.showBigPhoto(egImgs[2]);
                        }
                    });
                }
            } else {
                // A single URL, with any trailing commas dropped, fills slot 1. Slots 2 and 3 stay
                // INVISIBLE to keep the layout width.
                final String egImg = contractItemDtos.egImage.replace(",", "");
                holder.llSltp_1.setVisibility(View.VISIBLE);
                holder.llSltp_2.setVisibility(View.INVISIBLE);
                holder.llSltp_3.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(egImg, holder.ivSltp_1, imageOptions);
                holder.ivSltp_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.showBigPhoto(egImg);
                    }
                });
            }
        }
        // The standard image block is shown only when standardImage is non-empty.
        if (TextUtils.isEmpty(contractItemDtos.standardImage)) {
            holder.llBztp.setVisibility(View.GONE);
        } else {
            holder.llBztp.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(contractItemDtos.standardImage, holder.ivBztp, imageOptions);
            holder.ivBztp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.showBigPhoto(contractItemDtos.standardImage);
                }
            });
        }

        // A new nested adapter is created on every bind over this item's ceaCheckCodeList. Its
        // listener is rebuilt too, so the captured position always refers to the current row.
        final DoTaskXyGridViewAdapterCeaCheck mAdapter = new DoTaskXyGridViewAdapterCeaCheck(mContext, contractItemDtos.ceaCheckCodeList);
        holder.listView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new DoTaskXyGridViewAdapterCeaCheck.ItemClickListener() {
            @Override
            public void showBigPhotoPath(String path) {
                // Turns the local photo path into a Bitmap with UiUtils.getBitmapFromCamer and
                // hands it to the Bitmap overload of showBigPhoto.
                itemClickListener.showBigPhoto(UiUtils.getBitmapFromCamer(path));
            }

            @Override
            public void showBigPhoto(String paths) {
                itemClickListener.showBigPhoto(paths);
            }

            @Override
            public void delPhoto(int gegoodPosi, int photopos) {
                // Puts the outer row position in front, so the host receives the row, the entry
                // within that row and the photo index; for example, gegoodPosi 1 and photopos 0
                // from row 3 arrive as delPhoto(3, 1, 0).
                itemClickListener.delPhoto(position, gegoodPosi, photopos);
            }

            @Override
            public void takePic(int gegoodPosi, int noti) {
                // takePic is forwarded the same way, with this row's position ahead of the nested
                // arguments.
                itemClickListener.takePic(position, gegoodPosi, noti);
            }
        });
    }

    private class ViewHolder {

        public TextView tvName;
        public TextView tvRequirement;
        public LinearLayout llSltp_1;
        public LinearLayout llSltp_2;
        public LinearLayout llSltp_3;
        public ImageView ivSltp_1;
        public ImageView ivSltp_2;
        public ImageView ivSltp_3;
        public LinearLayout llBztp;
        public ImageView ivBztp;
        public ListView listView;
    }

    /**
     * Host-side handler; of the two showBigPhoto overloads, one takes an image URI or path string
     * and the other an already decoded Bitmap.
     */
    public interface ItemClickListener {
        void showBigPhoto(String path);

        void delPhoto(int confpos, int gegoodPosi, int photopos);

        void takePic(int confpos, int gegoodPosi, int noti);

        void showBigPhoto(Bitmap bitmap);
    }
}

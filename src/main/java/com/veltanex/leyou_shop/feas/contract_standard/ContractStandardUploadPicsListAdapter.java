/*
 * Shows the picture tiles for one row of an outer list, identified by parentPos, and reads the
 * paths from a list it shares with the caller. In STATUS_FIRST mode getCount caps the tiles at
 * standardAmt and adds an add-photo tile at the end while there is room; any other status shows
 * exactly the stored paths. getView loads each path with PicassoUtils, removes a path from the
 * list when its delete dot is tapped, and opens LookBigPicturePopContract when the picture is
 * tapped. Removals and add requests go out through the callback together with parentPos, so the
 * owner can update its data and start an upload.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.pop.LookBigPicturePopContract;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/*
 **图片适配器
 */
public class ContractStandardUploadPicsListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;            //layout 扩展

    /**
     * Mode tags are compared by value with TextUtils.equals against the status given at
     * construction; only STATUS_FIRST changes behaviour, and every other value falls through to
     * the plain display path.
     */
    public static final String STATUS_ERROR = "ContractStandardUploadPicsListAdapter_STATUS_ERROR";
    public static final String STATUS_FIRST = "ContractStandardUploadPicsListAdapter_STATUS_FIRST";
    public static final String STATUS_OK = "ContractStandardUploadPicsListAdapter_STATUS_OK";

    /**
     * Receives remove(parentPos, pathList) after a deletion and picUpload(parentPos, position)
     * when the add tile is tapped.
     */
    private final SelectAgreementRightAdapter.CallBack mCallBack;   //动作回调
    /**
     * Maximum number of tiles in STATUS_FIRST mode; a value of 0 means a single tile is shown.
     */
    private int standardAmt;
    private Activity mContext;

    //圖片路徑
    private final List<String> pathList;
    /**
     * Index of this adapter's row in the outer list; it is only passed back through the callback,
     * so the owner knows which row changed.
     */
    private int parentPos;

    /**
     * Set once at construction, so changing the mode needs a new adapter.
     */
    private final String status;

    /**
     * Kept in a field so the dismiss listener built inside the click handler can reach its own
     * popup; each tap on a picture replaces it with a new popup.
     */
    private LookBigPicturePopContract popWindow;

    /**
     * pathList is held by reference, so removals made here change the caller's list, and paths the
     * caller adds show up after notifyDataSetChanged.
     */
    public ContractStandardUploadPicsListAdapter(Activity mContext, int amt, int parentPos, SelectAgreementRightAdapter.CallBack callBack, List<String> pathList, String status) {
        this.mContext = mContext;
        this.standardAmt = amt;
        this.mInflater = LayoutInflater.from(mContext);
        this.parentPos = parentPos;
        this.mCallBack = callBack;
        this.pathList = pathList;
        this.status = status;
    }

    @Override
    public int getCount() {
        // Example for STATUS_FIRST with standardAmt 3: two paths give 3 tiles, and the last one is
        // the add tile; three or more paths give 3 tiles and no add tile, and any path after the
        // third is not shown.
        if (TextUtils.equals(STATUS_FIRST, status)) {
            if (standardAmt == 0) {
                return 1;
            } else {
                if (standardAmt <= pathList.size()) {
                    return standardAmt;
                } else {
                    return pathList.size() + 1;
                }
            }
        } else if (TextUtils.equals(STATUS_FIRST, status)) {
            if (standardAmt == 0) {
                return 1;
            } else {
                if (standardAmt <= pathList.size()) {
                    return standardAmt;
                } else {
                    return pathList.size() + 1;
                }
            }

        } else {
            // A null list gives zero tiles in this mode.
            return pathList == null ? 0 : pathList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a path; callers that need the path must read
        // pathList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder viewHolder;

        // A row is inflated only when no recycled view is passed in. Its holder is stored as the
        // tag, so later binds skip the findViewById lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_pics_upload_contract_list, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);

            viewHolder.ivDel = (ImageView) convertView.findViewById(R.id.iv_red_dot);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (TextUtils.equals(STATUS_FIRST, status)) {

            // A count larger than the number of paths means getCount added an add tile, and that
            // tile is always at the last position.
            if (getCount() > pathList.size()) {
                if (position < getCount() - 1) {
                    PicassoUtils.loadImg(pathList.get(position), viewHolder.ivPic);
                    viewHolder.ivDel.setVisibility(View.VISIBLE);
                    // The listener keeps the position from bind time. After remove,
                    // notifyDataSetChanged rebinds every tile, so each listener gets its shifted
                    // position again.
                    viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pathList.remove(position);
                            // The owner is told after the removal, so it receives the list that is
                            // already one shorter.
                            mCallBack.remove(parentPos, pathList);
                            notifyDataSetChanged();
                        }
                    });
                    viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow = new LookBigPicturePopContract(mContext, pathList.get(position), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popWindow.dismiss();
                                }
                            });
                            // The popup is shown in the window of the activity's
                            // main_container_login view, with no gravity and at offset 0,0.
                            View parent = mContext.findViewById(R.id.main_container_login);
                            popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                        }
                    });
                } else {
                    // A recycled view may still show the dot from a picture tile, so the dot is
                    // hidden here on purpose; INVISIBLE keeps its layout space, so the add tile
                    // stays the same size.
                    viewHolder.ivPic.setImageResource(R.drawable.icon_add_photo_contract);
                    viewHolder.ivDel.setVisibility(View.INVISIBLE);
                    viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add tile's index always equals the current number of stored
                            // paths. For example, with two paths it reports position 2, the slot
                            // the new picture would take.
                            mCallBack.picUpload(parentPos, position);
                        }
                    });

                }


            } else {
                {
                    //图片
                    PicassoUtils.loadImg(pathList.get(position), viewHolder.ivPic);
                    // There is no free slot here, so every tile is a stored picture and position
                    // indexes pathList directly.
                    viewHolder.ivDel.setVisibility(View.VISIBLE);
                    viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pathList.remove(position);
                            mCallBack.remove(parentPos, pathList);
                            notifyDataSetChanged();
                        }
                    });
                    viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow = new LookBigPicturePopContract(mContext, pathList.get(position), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popWindow.dismiss();
                                }
                            });
                            View parent = mContext.findViewById(R.id.main_container_login);
                            popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                        }
                    });
                }
            }
        } else if (TextUtils.equals(STATUS_FIRST, status)) {

            if (position < getCount() - 1) {
                PicassoUtils.loadImg(pathList.get(position), viewHolder.ivPic);
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pathList.remove(position);
                        mCallBack.remove(parentPos, pathList);
                        notifyDataSetChanged();
                    }
                });
                viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow = new LookBigPicturePopContract(mContext, pathList.get(position), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                            }
                        });
                        View parent = mContext.findViewById(R.id.main_container_login);
                        popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            } else {
                viewHolder.ivPic.setImageResource(R.drawable.icon_add_photo_contract);
                viewHolder.ivDel.setVisibility(View.INVISIBLE);
                viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.picUpload(parentPos, position);
                    }
                });

            }
        } else {
            {
                //图片
                PicassoUtils.loadImg(pathList.get(position), viewHolder.ivPic);
                // Display-only statuses get the same delete and preview handlers as the pictures
                // in STATUS_FIRST mode.
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pathList.remove(position);
                        mCallBack.remove(parentPos, pathList);
                        notifyDataSetChanged();
                    }
                });
                viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow = new LookBigPicturePopContract(mContext, pathList.get(position), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popWindow.dismiss();
                            }
                        });

                        View parent = mContext.findViewById(R.id.main_container_login);
                        popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds the picture view and the delete dot (iv_red_dot) of one inflated tile.
     */
    public class ViewHolder {

        ImageView ivPic;
        ImageView ivDel;

    }
}

/*
 * Shows the prize options of one task level as RecyclerView rows, each with a thumbnail, a
 * condition text, a checkbox and a nested list of the bonuses that option contains. Rows are bound
 * from BonuseDtoBean items. Taps are not applied here but reported through CallBack with the row
 * position, so the host must update isSelect and rebind. Construction flags can hide the checkbox
 * or freeze the choice. Each ViewHolder writes its measured height into the static itemHeight
 * before every draw, for callers of getItemHeight.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

// 在每个任务的各个档次详情中，展现多个奖品条目
public class BonusTaskAdapter<T> extends RecyclerView.Adapter {

    /**
     * Although the class is generic, every element is cast to
     * TaskDetailEntity.ResultBean.BonuseDtoBean when bound, so any other element type throws
     * ClassCastException.
     */
    private List<T> bonusList;
    private Activity mContext;
    private DisplayImageOptions optionsThumbNail;
    /**
     * Static, so every adapter instance shares it and it holds the height of whichever row was
     * last measured in any of them; it stays 0 until a row has been drawn.
     */
    public static int itemHeight;
    /**
     * When false, the checkbox of each bound row is hidden.
     */
    private boolean isCheckable = true;
    /**
     * When true, the selection is read-only and unselected options are faded.
     */
    private boolean isTryAgain;

    public BonusTaskAdapter(Activity mContext, List<T> bonusList, boolean isCheckable, boolean isTryAgain) {
        this.bonusList = bonusList;
        this.mContext = mContext;
        this.isCheckable = isCheckable;
        this.isTryAgain = isTryAgain;
    }

    /**
     * Create a new {@link RecyclerView.ViewHolder} and initializes some private fields to be used by widgets.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bonus_task_item, viewGroup, false);
        // The display options are rebuilt for each created holder and stored in a field shared by
        // all rows; the settings are always the same, so the latest copy serves every bind.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder vh = (ViewHolder) viewHolder;
        final TaskDetailEntity.ResultBean.BonuseDtoBean bonusBean = (TaskDetailEntity.ResultBean.BonuseDtoBean) bonusList.get(position);
        ImageLoader.getInstance().displayImage(bonusBean.eg, vh.imgBonus, optionsThumbNail);
        vh.tvBonusName.setText(bonusBean.gearCondition);
        // The checkbox mirrors the model's isSelect; a tap toggles the box at once, but only the
        // host, through the callback, can change isSelect.
        vh.ckBonus.setChecked(bonusBean.isSelect);

        vh.ckBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read after the CheckBox has toggled itself, so bool is the new state the user
                // asked for.
                boolean bool = ((CheckBox) view).isChecked();
                mCallBack.BonusChoose(position, bool);
            }
        });
        vh.imgBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.BonusPicClicked(position);
            }
        });
        vh.tvBonusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name goes through the checkbox's own click, so it toggles the box
                // and reports through BonusChoose exactly like a direct tap.
                vh.ckBonus.performClick();
            }
        });

        // 不可勾选时，不再显示CheckBox
        if (!isCheckable) vh.ckBonus.setVisibility(View.GONE);

        // 不能再被勾选
        if (isTryAgain) {
            // This runs after the listeners are attached, and setOnClickListener makes a view
            // clickable again, so this order is what stops touches from toggling the box or
            // reaching BonusChoose.
            vh.tvBonusName.setClickable(false);
            vh.ckBonus.setClickable(false);
            // 没选择的奖品，透明一点
            if (!bonusBean.isSelect) {
                vh.llBonusTitleView.setAlpha(0.5f);
            } else {
                vh.llBonusTitleView.setAlpha(1f);
            }
        }

        // A new TaskBonusListAdapter is attached on each bind, listing this option's bonuses from
        // multiBonus.
        vh.lvBonusListInTaskLevel.setAdapter(new TaskBonusListAdapter(mContext, bonusBean.multiBonus));
    }

    /**
     * How many items?
     */
    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        if (bonusList == null || bonusList.size() <= 0) {
            return 0;
        } else {
            return bonusList.size();
        }
    }

    /**
     * Returns the shared static height, not a value specific to this adapter.
     */
    public int getItemHeight() {
        return itemHeight;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBonus;
        TextView tvBonusName, tvBonusProduct;
        CheckBox ckBonus;
        View llBonusTitleView;
        View llBonusTitleViewShadow;
        ListView lvBonusListInTaskLevel;

        public ViewHolder(View itemView) {
            super(itemView);
            imgBonus = (ImageView) itemView.findViewById(R.id.img_bonus_task);
            tvBonusName = (TextView) itemView.findViewById(R.id.tv_bonus_task_name);
            ckBonus = (CheckBox) itemView.findViewById(R.id.ck_bonus_task);
            llBonusTitleView = itemView.findViewById(R.id.ll_bonus_item_titleview);
            lvBonusListInTaskLevel = itemView.findViewById(R.id.lv_bonus_in_task_levels);

            // getMeasuredHeight must be called after the view that you want to measure, attached to view tree.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    return true;
                }
            };
            // The listener is added on attach and removed on detach, so it is registered only
            // while the row is in a window, and rows scrolled off screen stop updating itemHeight.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }
    }

    /**
     * Must be set through setCallBack before any row is tapped, because every click handler calls
     * it directly.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        /**
         * isChecked is the checkbox state after the tap; position is the adapter position captured
         * when the row was bound.
         */
        void BonusChoose(int position, boolean isChecked);
        void BonusPicClicked(int position);
    }
}

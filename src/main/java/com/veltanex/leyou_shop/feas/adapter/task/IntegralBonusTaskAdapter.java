/*
 * A RecyclerView adapter that shows IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean reward rows,
 * each with an image, a name, an integral amount and an optional checkbox. onCreateViewHolder
 * inflates the row and builds the image options that onBindViewHolder later reads; RecyclerView
 * always creates a holder before binding it. Checkbox, name and image taps go to CallBack, which
 * must be set before any tap. Each ViewHolder also writes its measured height into the static
 * itemHeight while attached, and getItemHeight reads it back.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class IntegralBonusTaskAdapter<T> extends RecyclerView.Adapter {
    private List<T> bonusList;
    private Activity mContext;
    private CallBack mCallBack;
    private DisplayImageOptions optionsThumbNail;
    /**
     * This flag is fixed for the adapter's lifetime, so every row either shows or hides its
     * checkbox.
     */
    private boolean isCheckable;
    /**
     * Because the field is static, all adapter instances and rows share it. It holds the measured
     * height of whichever row drew most recently, and stays 0 until any row has drawn.
     */
    public static int itemHeight;

    public void setCallBack(CallBack callBack){
        this.mCallBack = callBack;
    }

    public IntegralBonusTaskAdapter(Activity context, List<T> bonusList,boolean isCheckable) {
        super();
        this.bonusList = bonusList;
        this.mContext = context;
        this.isCheckable = true;
        this.isCheckable = isCheckable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.integral_bonus_task_item,viewGroup,false);
        // The options are rebuilt on every view creation and stored in the field. Each build is
        // equivalent, and binding reads whichever copy is current.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.no_img2) // resource or
                // drawable
                .showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean bean = (IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean) bonusList.get(position);

        // dwImg is used directly as the URI; an empty one shows no_img2 through
        // showImageForEmptyUri.
        ImageLoader.getInstance().displayImage(bean.dwImg,viewHolder.imgBonus,optionsThumbNail);
        viewHolder.tvBonusName.setText(bean.dwName);
        viewHolder.integralAmount.setText("奖励数量："+bean.gearIntegral+"积分");
        // Each bind resets the checkbox from bean.isSelect, so a recycled row never keeps another
        // row's tick. The click below does not write isSelect back, so the callback must update it
        // for a tick to survive rebinding.
        viewHolder.ckBonus.setChecked(bean.isSelect);

        viewHolder.ckBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled when onClick runs, so isChecked() reports the
                // new state; tapping an unticked box sends true.
                mCallBack.BonusChoose(position,((CheckBox)view).isChecked());
            }
        });

        viewHolder.imgBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.BonusPicClicked(position);
            }
        });

        viewHolder.tvBonusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox and fires its listener, so tapping the name
                // reaches BonusChoose exactly as tapping the box does.
                viewHolder.ckBonus.performClick();
            }
        });

        // The checkbox is only ever hidden, never made visible again; this holds because
        // isCheckable never changes after construction.
        if (!isCheckable){
            viewHolder.ckBonus.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and yields 0 instead of throwing.
        if (bonusList != null && bonusList.size() > 0){
            return bonusList.size();
        }else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBonus;
        TextView tvBonusName;
        CheckBox ckBonus;
        TextView integralAmount;


        public ViewHolder(final View itemView) {
            super(itemView);
            imgBonus = (ImageView) itemView.findViewById(R.id.img_bonus_task);
            tvBonusName = (TextView) itemView.findViewById(R.id.tv_bonus_task_name);
            integralAmount = (TextView) itemView.findViewById(R.id.integral_amount);
            ckBonus = (CheckBox) itemView.findViewById(R.id.ck_bonus_task);
            // While the row is attached, the listener runs before every draw of it, overwriting
            // the shared height each time. Returning true lets the draw proceed.
            final ViewTreeObserver.OnPreDrawListener preDrawListener =
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            itemHeight = itemView.getMeasuredHeight();
                            return true;
                        }
                    };
            // The pre-draw listener is registered only while the row is attached, because each
            // window has its own tree observer. Removing it on detach stops a detached row from
            // updating itemHeight.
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

    public interface CallBack{
        void BonusChoose(int position, boolean isChoose);

        void BonusPicClicked(int position);
    }

    /**
     * This instance accessor reads the static field, so every adapter returns the same value.
     */
    public  int getItemHeight(){
        return itemHeight;
    }

}

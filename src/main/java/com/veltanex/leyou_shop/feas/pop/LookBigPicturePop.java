/*
 * Shows one task picture full-screen in a zoomable PhotoView, using the entity's in-memory bitmap
 * when it has one and otherwise loading its network URL.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.yrd.TaskPicEntity;
import com.maning.imagebrowserlibrary.view.photoview.PhotoView;

public class LookBigPicturePop extends PopupWindow {

	private final View mMenuView;
	private final Context mContext;
	private final View.OnClickListener listener;
	private final PhotoView photoView;

	public LookBigPicturePop(final Context context, TaskPicEntity entity, android.view.View.OnClickListener onclickListener) {
		super();
		mContext = context;
		this.listener = onclickListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.layout_look_big_pic, null);

		photoView = (PhotoView)mMenuView.findViewById(R.id.photo_view);
		// The bitmap takes priority; netUrl is read only when bm is null, so an entity with both
		// shows the bitmap.
		if(entity.bm != null){
			photoView.setImageBitmap(entity.bm);
		}else{
			PicassoUtils.loadImg(entity.netUrl, photoView);
		}

		// The popup sets no close handler of its own; tapping the picture only runs the caller's
		// listener.
		photoView.setOnClickListener(onclickListener);


		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation_bottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x4d000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

}

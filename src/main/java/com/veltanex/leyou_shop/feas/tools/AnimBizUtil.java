/*
 * Plays an add-to-cart animation. A copy of the product picture is inflated into the window's
 * decor view, placed over the tapped image and flown toward a fixed point near the bottom of the
 * screen while it shrinks. Separate X and Y translations with different interpolators make the
 * path curve. A listener hides the copy and notifies the caller when the animation ends.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.listener.onFinishListener;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class AnimBizUtil {

    public static void playAddShopcartAnim(final Activity activity, String imgUrl, final ImageView imgView, final onFinishListener listener) {
        //创建用于动画的view，显示传过来的商品图片
        final View animView = LayoutInflater.from(activity).inflate(R.layout.anim_pic_layout, null);
        ImageView temp4Anim = (ImageView) animView.findViewById(R.id.iv_goods_pic_anim);
        PicassoUtils.loadImg(imgUrl, temp4Anim, R.drawable.image_default);
        final ViewGroup mMoveLayout = (ViewGroup) activity.getWindow().getDecorView();
        mMoveLayout.addView(animView);
        //获得目标视图在窗口中的坐标
        final int[] statLocation = new int[2];
        final int[] endLocation = new int[2];
        // The target is fixed rather than read from a view: 5/8 of the screen width across and
        // 50dp above the decor view's bottom. For example, width 1080 and height 1920 at density 3
        // give (675, 1770).
        endLocation[0] = UiUtils.getScreenWidth(activity) * 5 / 8;
        endLocation[1] = mMoveLayout.getHeight() - DensityUtil.dp2px(50);
        imgView.getLocationInWindow(statLocation);
        // Offsets are measured from the image's window position, so a start at (100, 400) with
        // that target gives dx 575 and dy 1370.
        int dx = endLocation[0] - statLocation[0];
        int dy = endLocation[1] - statLocation[1];
        animView.setX(statLocation[0]);
        animView.setY(statLocation[1]);
        TranslateAnimation babyTranslateAnimationX = new TranslateAnimation(0, dx, 0, 0);//商品X方向匀速移动
        babyTranslateAnimationX.setInterpolator(new LinearInterpolator());
        babyTranslateAnimationX.setRepeatCount(0);
        babyTranslateAnimationX.setFillAfter(true);
        TranslateAnimation babyTranslateAnimationY = new TranslateAnimation(0, 0, 0, dy);
        // X moves linearly while Y accelerates, so the picture drops slowly at first and faster
        // later, tracing a downward curve.
        babyTranslateAnimationY.setInterpolator(new AccelerateInterpolator());
        babyTranslateAnimationY.setRepeatCount(0);
        babyTranslateAnimationX.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f, ScaleAnimation.ABSOLUTE, endLocation[0], ScaleAnimation.ABSOLUTE, endLocation[1]);
        // Passing false keeps each child's own interpolator instead of one shared by the set; the
        // set's 750 ms duration is applied to every child.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(babyTranslateAnimationY);
        set.addAnimation(babyTranslateAnimationX);
        set.addAnimation(scaleAnimation);
        set.setDuration(750);
        animView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animView.setVisibility(View.VISIBLE);
                Log.i("onAnimation", "onAnimationStart");
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.i("onAnimation", "onAnimationRepeat");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.i("onAnimation", "onAnimationEnd");
                   animView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

}

/*
 * Shows a full-screen advert with a picture, a hint text and an action button, all taken from a
 * serialized entity, plus a skip button that counts down. The entity must be set through
 * setArguments before the view is built, because onViewCreated fills the texts from it straight
 * away. Only the action button triggers navigation, chosen by the entity's type; no tap handler is
 * set on the picture. The countdown starts when the view is created, again when the picture load
 * ends, and on every resume. If it finishes while the fragment is resumed, it dismisses the advert
 * through CallBack.hindFragment.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.custom_view.AdCountDownView;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ContractAdFragment extends BaseHttpFragment {
    private ImageView imgSplash;
    private AdCountDownView btSkip;
    private TextView tvSplashHint;
    private Button btGoto;
    private DisplayImageOptions optionsThumbNail;
    private CallBack callback;
    /**
     * False between onPause and onResume. A countdown that finishes in that window does not
     * dismiss the advert, and onResume restarts the timer.
     */
    private boolean isVisable = true;
    /**
     * Read only from the "entity" argument. The text, countdown and button handlers use it without
     * checks, so it must be present before onViewCreated.
     */
    private BaPingEntity.DataBean.Other entity;

    /**
     * Must be set before the user can tap. The skip and action handlers call it directly, and only
     * the countdown handler checks it for null.
     */
    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            entity = (BaPingEntity.DataBean.Other) args.getSerializable("entity");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ad_contract, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        optionsThumbNail = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        btSkip = view.findViewById(R.id.bt_skip_ad);
        btGoto = view.findViewById(R.id.bt_goto);
        imgSplash = view.findViewById(R.id.img_splash_img);
        tvSplashHint = view.findViewById(R.id.tv_splash_hint);

        // The button label and hint come straight from openButton and openContent; a null value
        // leaves the view empty.
        btGoto.setText(entity.openButton);
        tvSplashHint.setText(entity.openContent);
        // A null or empty showTime gives a countdown of 10. Otherwise it is parsed, so "8" gives
        // 8. A non-numeric string makes Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(entity.showTime)) {
            btSkip.setCountdownTime(10);
        } else {
            btSkip.setCountdownTime(Integer.parseInt(entity.showTime));
        }

        // A single picture URL is used, with no size selection. When it is empty nothing is
        // loaded, but the countdown is still started after the listeners are set.
        if (!TextUtils.isEmpty(entity.picture)) {
            Log.i("urllllll", entity.picture);
            ImageLoader.getInstance().displayImage(entity.picture, imgSplash, optionsThumbNail, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Failure and success both call startCountDown again, so the timer is started once
                // more when the load ends, whatever the outcome.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    btSkip.startCountDown();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    btSkip.startCountDown();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.hindFragment();
            }
        });
        btGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = entity.type;
                // A null type maps to "". Like any unmatched type or "IMG", it leaves the advert
                // on screen.
                switch (type == null ? "" : type) {
                    case "ACT":
                        // "ACT" here opens ProductDetailHDActivity with the product id and isCola
                        // flag, rather than posting events.
                        Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                        intent.putExtra("id", entity.proId);
                        intent.putExtra("is_cola", entity.isCola);
                        UiUtils.startActivity(getActivity(), intent);
                        callback.hindFragment();
                        break;
                    case "H":
                        Intent intent1 = new Intent(mContext, CommonWebActivity.class);
                        intent1.putExtra("title_name", entity.title);
                        intent1.putExtra("webview_url", entity.url);
                        // mContext comes from the base class and must be an Activity, or this cast
                        // throws ClassCastException.
                        UiUtils.startActivity((Activity) mContext, intent1);
                        callback.hindFragment();
                        break;
                    case "M":
                        Intent intent3 = new Intent(getActivity(), TaskListActivity.class);
                        UiUtils.startActivity(getActivity(), intent3);
                        callback.hindFragment();
                        break;
                    case "IMG":
                        break;
                    case "AG":
                        Intent intent2 = new Intent(getActivity(), MyContractActivity.class);
                        UiUtils.startActivity(getActivity(), intent2);
                        callback.hindFragment();
                        break;
                    case "P":
                        Intent intent4 = new Intent(getActivity(), ProductDetailActivity.class);
                        intent4.putExtra("id", entity.proId);
                        intent4.putExtra("is_cola", entity.isCola);
                        UiUtils.startActivity(getActivity(), intent4);
                        callback.hindFragment();
                        break;
                    case "WX":
                        // The mini-program path is taken from entity.url, while the user name is a
                        // fixed string rather than a field of the entity.
                        WXLaunchMiniUtil miniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        miniUtil.appId = "YOUR_WX_APP_ID";
                        miniUtil.userName = "YOUR_MINI_PROGRAM_ID";
                        miniUtil.path = entity.url;
                        miniUtil.miniprogramType = "0";
                        miniUtil.sendReq();
                        callback.hindFragment();
                        break;

                }

            }
        });
        //开始倒计时
        btSkip.startCountDown();
        //倒计时结束的回调
        btSkip.setAddCountDownListener(new AdCountDownView.OnCountDownFinishListener() {
            // Dismisses only while the fragment is resumed and a callback is set. A finish while
            // paused is dropped until onResume restarts the countdown.
            @Override
            public void countDownFinished() {
                // 如果当前界面可见
                if (isVisable) {
                    if (callback != null) {
                        callback.hindFragment();
                    }

                }
            }

        });


    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true;
        // Restarts the countdown on every resume, including the first one, which follows the start
        // in onViewCreated.
        btSkip.startCountDown();

    }


    public interface CallBack {
        void hindFragment();
    }
}

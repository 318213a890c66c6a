/*
 * Shows a full-screen advert built from a serialized ad entity: an image chosen for the screen
 * type, a skip button that also counts down, and a tap action chosen by the ad's type. The entity
 * must arrive through setArguments before the view is built, because onViewCreated reads it
 * straight away. The countdown starts when the view is created, again when the image load ends,
 * and on every resume. A countdown that finishes while the fragment is resumed, a skip, or most
 * matched tap actions call the host's CallBack.hindFragment.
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
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.custom_view.AdCountDownView;
import com.veltanex.leyou_shop.feas.event.TabCateSwitchToACTEvent;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.SystemUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdFragment extends BaseHttpFragment {
    private ImageView imgSplash ;
    private AdCountDownView btSkip;
    private DisplayImageOptions optionsThumbNail;
    private CallBack callback;
    /**
     * Cleared in onPause and set in onResume. The countdown-finished handler dismisses the advert
     * only while this is true.
     */
    private boolean isVisable = true;
    /**
     * Filled only from the "entity" argument. onViewCreated and the image tap handler read its
     * fields without checks, so it must be set before the view is created.
     */
    private BaPingEntity.DataBean.AdEntity entity;

    /**
     * Must be set before the user can tap. The skip and image handlers call the callback directly,
     * and only the countdown handler checks it for null.
     */
    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args!=null){
            entity = (BaPingEntity.DataBean.AdEntity) args.getSerializable("entity");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_ad, null) ;
        return view ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decodes with an integer sample size and 2-byte RGB_565 pixels to keep the splash bitmap
        // small. Caches in memory and on disk so that later displays skip the download.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        btSkip = view.findViewById(R.id.bt_skip_ad);
        imgSplash = view.findViewById(R.id.img_splash_img) ;
        // A null or empty showTime gives a countdown of 10. Otherwise the string is parsed, so "5"
        // gives 5. A non-numeric value makes Integer.parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(entity.showTime)){
            btSkip.setCountdownTime(10);
        }else{
            btSkip.setCountdownTime(Integer.parseInt(entity.showTime));
        }
        //计算适当分辨率
        List<BaPingEntity.DataBean.ImgDto> imgList = entity.imgList;
        String imgUrl = "";
        // A full-screen device takes the first entry 1080 wide; any other device takes the first
        // entry 720 wide. For widths [720, 1080], a full-screen device gets the second URL and
        // other devices get the first. A null or empty list leaves imgUrl empty, so no image is
        // loaded.
        boolean allScreenDevice = SystemUtil.isAllScreenDevice(getActivity());
        if(imgList!=null&&imgList.size()!=0){
            for (int i=0;i<imgList.size();i++){
                if(allScreenDevice){
                    if(imgList.get(i).width == 1080){
                        imgUrl = imgList.get(i).url ;
                        break;
                    }
                }else{
                    if(imgList.get(i).width == 720){
                        imgUrl = imgList.get(i).url ;
                        break;
                    }
                }
            }
            // When no width matched, for example with widths [640, 800], the first entry's URL is
            // used whatever its size.
            if(TextUtils.isEmpty(imgUrl)){
                imgUrl = imgList.get(0).url ;
            }
        }


        if (!TextUtils.isEmpty(imgUrl)) {
            Log.i("urllllll",imgUrl) ;
            ImageLoader.getInstance().displayImage(imgUrl, imgSplash, optionsThumbNail, new ImageLoadingListener() {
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
                callback.hindFragment() ;
            }
        });
        imgSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = entity.type;
                // A null type becomes "", which matches no case, so the tap does nothing. Unknown
                // types behave the same way.
                switch (type == null ? "" : type){
                    case "ACT":
                        // Posts a plain String event and a sticky TabCateSwitchToACTEvent, then
                        // dismisses the advert. EventBus keeps the sticky event, so a subscriber
                        // that registers later still receives it.
                        EventBus.getDefault().post("shopping");
                        EventBus.getDefault().postSticky(new TabCateSwitchToACTEvent());
                        callback.hindFragment() ;
                        break ;
                    case "H":
                        Intent intent1 = new Intent(mContext, CommonWebActivity.class);
                        intent1.putExtra("title_name", entity.title);
                        intent1.putExtra("webview_url", entity.url);
                        UiUtils.startActivity((Activity) mContext, intent1);
                        callback.hindFragment() ;
                        break ;
                    case "M":
                        Intent intent3 = new Intent(getActivity(), TaskListActivity.class);
                        UiUtils.startActivity(getActivity(), intent3);
                        callback .hindFragment() ;
                        break ;
                    // An image-only advert: the tap does nothing, and the advert stays until it is
                    // skipped or times out.
                    case "IMG":
                        break;
                    case "AG":
                        Intent intent2 = new Intent(getActivity(), MyContractActivity.class);
                        UiUtils.startActivity(getActivity(), intent2);
                        callback.hindFragment() ;
                        break ;
                    case "P":
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("id", entity.proId);
                        intent.putExtra("is_cola",entity.isCola);
                        UiUtils.startActivity(getActivity(), intent);
                        callback.hindFragment() ;
                        break ;
                    case "WX":
                        // The mini-program request takes its user name from miniProgramId and its
                        // path from homePages. It is sent before the advert is dismissed.
                        WXLaunchMiniUtil miniUtil = new WXLaunchMiniUtil((Activity) mContext);
                        miniUtil.appId = "YOUR_WX_APP_ID";
                        miniUtil.userName = entity.miniProgramId;
                        miniUtil.path = entity.homePages;
                        miniUtil.miniprogramType = "0";
                        miniUtil.sendReq();
                        callback.hindFragment() ;
                        break;

                }

            }
        });
        //开始倒计时
        btSkip.startCountDown();
        //倒计时结束的回调
        btSkip.setAddCountDownListener(new AdCountDownView.OnCountDownFinishListener() {
            // Dismisses only while the fragment is resumed and a callback is set. Otherwise the
            // finish is ignored until onResume starts the countdown again.
            @Override
            public void countDownFinished() {
                // 如果当前界面可见
                if(isVisable){
                    if(callback!=null){
                        callback.hindFragment() ;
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
        isVisable = false ;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true ;
        btSkip.startCountDown();

    }



    /**
     * Host hook that takes the advert off screen. It is called on skip, on countdown finish, and
     * after each matched tap action other than "IMG".
     */
    public interface CallBack{
        void hindFragment() ;
    }
}

/*
 * Builds the account settings screen, which links to the about page, the password change, the
 * cash-out password, the user agreement and privacy settings, and also runs logout and app
 * updates. onCreate inflates the layout, then initView binds the views and sets onClick as the
 * shared listener, and initDate fills in the version and IMEI labels. Taps branch in onClick. Some
 * branches start another screen right away. Others first make a Retrofit request and decide where
 * to go inside its callback. Each request shows progress before it is sent, and every callback
 * shown hides it again. An update check can lead to downloadAndrodApk, whose callbacks share the
 * pdDialog field while the APK downloads and installs.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.ChangePwdFragment;
import com.veltanex.leyou_shop.feas.network.response.AppUpdateRespEntity;
import com.veltanex.leyou_shop.feas.network.response.IsPwdOkRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SignDelInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.ACache;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletCashOutPwdSetActivity;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.YouyunSignDelActivity;
import com.maning.updatelibrary.InstallUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class UserSysSettingActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * 关于我们
     */
    private TextView tvAbout;

    /**
     * Opens the login password change, hosted in GeneralContainerActivity.
     */
    private TextView tvChangePwd;

    /**
     * Row whose tap runs checkUpdate. It is the click target, while tvUpVersion inside it only
     * shows the version.
     */
    private LinearLayout llUpVersion;

    /**
     * Shows the installed version string set in initDate.
     */
    private TextView tvUpVersion;

    /**
     * Shows the IMEI read from preferences in initDate. It is empty if none was ever stored.
     */
    private TextView tvImei;

    /**
     * 退出登录
     */
    private TextView tvLogOut;
    /**
     * Opens the cash-out password screen, but only after checkPwdIsSetOk confirms the server has
     * one configured.
     */
    private TextView tvSetPaymentPwd;

    /**
     * 减材换硬广签约
     */
    private TextView tvSignDel;

    /**
     * Download progress dialog. A new one is created in each download's onStart and is then read
     * by the loading, completion, failure and cancel callbacks of that download.
     */
    private ProgressDialog pdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views after this
        // call. initDate runs after initView because it writes into the views found there.
        setContentView(R.layout.activity_system_setting);
        setActionBarTitle("设置");
        initView();
        initDate();
    }


    /**
     * Looks up the views, routes six of them to this activity's onClick and shows or hides the
     * wallet items depending on how the screen was opened. The agreement and privacy rows get
     * their own listeners instead.
     */
    private void initView() {
        tvAbout = (TextView) findViewById(R.id.rl_sys_setting_change_about);
        tvChangePwd = (TextView) findViewById(R.id.rl_sys_setting_change_pwd);
        llUpVersion = (LinearLayout) findViewById(R.id.ll_sys_setting_up_version);
        tvUpVersion = (TextView) findViewById(R.id.tv_sys_setting_up_version);
        tvImei = (TextView) findViewById(R.id.tv_sys_setting_imei);
        tvLogOut = (TextView) findViewById(R.id.tv_sys_setting_logout);
        tvSetPaymentPwd = (TextView) findViewById(R.id.tv_change_yeyun_pwd);
        tvSignDel = (TextView) findViewById(R.id.tv_sign_del);
        tvAbout.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
        tvSetPaymentPwd.setOnClickListener(this);
        llUpVersion.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        tvSignDel.setOnClickListener(this);
        // The extra defaults to true, so a caller that omits it gets the cash-out password row.
        // The sign row is hidden in both branches. Only the false branch also hides the two
        // divider lines under those rows.
        if(getIntent().getBooleanExtra("isShowMyWalletMenu", true)){
            tvSetPaymentPwd.setVisibility(View.VISIBLE);
            //减材换硬广做隐藏处理
            tvSignDel.setVisibility(View.GONE);
        }else{
            tvSetPaymentPwd.setVisibility(View.GONE);
            //减材换硬广做隐藏处理
            tvSignDel.setVisibility(View.GONE);
            findViewById(R.id.line_under_txmmsz).setVisibility(View.GONE);
            findViewById(R.id.line_under_jclhygqy).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before building the intent, the same as on the other agreement-style
                // entry.
                UiUtils.continuousClicks();
                Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                // The value "asset_file" together with asset_file_path tells PDFDatabaseActivity
                // to load the bundled kele_user_agreement.pdf. The title extra sets its heading.
                intent.putExtra("pdf_filepath", "asset_file");
                intent.putExtra("PDFDatabaseActivityTitle", "用户协议");
                intent.putExtra("asset_file_path", "kele_user_agreement.pdf");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        findViewById(R.id.tv_private_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivateSettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the two read-only labels. The version comes from SystemInfo and the IMEI comes from
     * preferences, with "" as the fallback.
     */
    private void initDate() {
        //当前版本
        tvUpVersion.setText(SystemInfo.currentVersion(getActivity()));
        //imei
        tvImei.setText(PreferenceSettings.getSettingStringIMEI(getActivity(), ""));
    }

    @Override
    public void onClick(View v) {
        // Declared once and assigned only in the branches that start an activity directly. The
        // branches with callbacks create their own local intents.
        Intent intent;
        switch (v.getId()) {

            case R.id.rl_sys_setting_change_about:
                intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "关于我们");
                // The page URL is whatever was saved under the ABOUT key. If nothing was saved,
                // the web screen gets an empty string.
                intent.putExtra("webview_url", PreferenceSettings.getSettingString(
                        getActivity(), PreferenceSettings.SettingsField.ABOUT, ""));
                UiUtils.startActivity(getActivity(), intent);
                break;
            case R.id.rl_sys_setting_change_pwd:
                //跳转修改密码页面
                intent = new Intent(getActivity(), GeneralContainerActivity.class);
                intent.putExtra("key_title",
                        getString(R.string.fragment_sys_setting_change_pwd));
                // The container screen receives the fragment's class name and title as extras
                // instead of a dedicated activity.
                intent.putExtra("key_class", ChangePwdFragment.class.getName());
                UiUtils.startActivity(getActivity(), intent);
                break;
            case R.id.tv_change_yeyun_pwd:
                // No screen opens yet. The callback runs only if the server reports the cash-out
                // password as configured.
                checkPwdIsSetOk(new PlatWalletCashOutPwdSetActivity.GoNextCallback() {
                    @Override
                    public void callback() {
                        Intent intent = new Intent(getActivity(), PlatWalletCashOutPwdSetActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_sign_del:
                requestSignDelInfo();
                break;
            case R.id.tv_sys_setting_logout:
                // Nothing is cleared until the right button is pressed. The left button has an
                // empty handler, so cancelling only closes the dialog.
                UiUtils.showDialogTwoBtnCallBack(this, "", "确定退出登录吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        // Logout clears saved preferences and the ACache store. It then stops
                        // JPush and deletes the push alias with sequence 0. It asks the
                        // application to clear its activities and finally opens SplashActivity.
                        PreferenceSettings.clearAllData(mContext);
                        ACache.get(mContext).clear();
                        //极光推送
                        JPushInterface.stopPush(mContext);
                        JPushInterface.deleteAlias(mContext, 0);
                        //关闭程序
                        KeLeGOApplication application = (KeLeGOApplication) getActivity().getApplication();
                        application.clearAllAct();

                        Intent intent = new Intent(mContext, SplashActivity.class);
                        UiUtils.startActivity(getActivity(), intent);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                break;
            case R.id.ll_sys_setting_up_version:
                checkUpdate();
                break;
        }
    }

    /**
     * Asks the server whether a cash-out password exists and calls callback only when it does. The
     * request is sent with an empty parameter map.
     */
    private void checkPwdIsSetOk(final PlatWalletCashOutPwdSetActivity.GoNextCallback callback) {
        setProgressShown(true);
        //发送请求
        Map<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiIsPasswordOK.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<IsPwdOkRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(IsPwdOkRespEntity entity) {
                        setProgressShown(false);
                        // The flag must equal exactly "1". For example, "0" or a missing value
                        // shows the "not set" message instead of running callback.
                        // TextUtils.equals also accepts null without throwing.
                        if(TextUtils.equals("1", entity.data.isConfig)){
                            callback.callback();
                        }else{
                            UiUtils.showCrouton(getActivity(), "未设置提现密码");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // 显示失败信息
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * Fetches the original and the contracted merchant names and always opens
     * YouyunSignDelActivity. The status extra differs by outcome. STATUS_UNSAME is used when both
     * names are present and differ, STATUS_SAME in all other success cases, and STATUS_NO for
     * error code 2.
     */
    private void requestSignDelInfo() {
        setProgressShown(true);
        //发送请求
        Map<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(this)
                .create(API.ApiSignDelInfoCheck.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<SignDelInfoRespEntity>(this) {
                    @Override
                    public void onApiSuccess(SignDelInfoRespEntity entity) {
                        setProgressShown(false);
                        // The names are compared after checking that both are non-empty. For
                        // example, xname "A" and yname "B" go to STATUS_UNSAME. But "A" and "A",
                        // or "A" and "", fall to the else branch as STATUS_SAME, and both names
                        // are still passed along.
                        if(!TextUtils.isEmpty(entity.data.xname) && !TextUtils.isEmpty(entity.data.yname)
                                && !TextUtils.equals(entity.data.xname, entity.data.yname)){
                            //返回额原商家名和签约商家名，并且不一样（不一样），签约减材换硬广
                            Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
                            intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", YouyunSignDelActivity.STATUS_UNSAME);
                            intent.putExtra("cusName", entity.data.xname);
                            intent.putExtra("signName", entity.data.yname);
                            startActivity(intent);
                        }else{
                            //返回额原商家名和签约商家名，并且一样或为空
                            Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
                            intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", YouyunSignDelActivity.STATUS_SAME);
                            intent.putExtra("cusName", entity.data.xname);
                            intent.putExtra("signName", entity.data.yname);
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // 显示失败信息
                        UiUtils.showCrouton(mContext, message);
                    }

                    @Override
                    protected void onApiErrorCode(String message, int errorCode) {
                        setProgressShown(false);
                        super.onApiErrorCode(message, errorCode);
                        // Only code 2 opens the screen, with STATUS_NO and no names. Other codes
                        // get only what the superclass does.
                        if(errorCode == 2){
                            //提示请先签约有云才能签约减材换硬广
                            Intent intent = new Intent(getActivity(), YouyunSignDelActivity.class);
                            intent.putExtra("YouyunSignDelActivity_STS_PASS_KEY", YouyunSignDelActivity.STATUS_NO);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Sends the platform "android" and the installed version, so the server can decide whether a
     * newer build exists. The reply leads to a dialog that can start downloadAndrodApk.
     */
    private void checkUpdate() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("system", "android");
        params.put("version", SystemInfo.currentVersion(this));
        RetrfitUtil.getRetrfitInstance(this)
                .create(API.ApiCheckUpdate.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<AppUpdateRespEntity>(this) {
                    @Override
                    public void onApiSuccess(final AppUpdateRespEntity entity) {
                        setProgressShown(false);
                        // A success reply without data is treated as a message only. The server's
                        // message is shown and no dialog appears.
                        if (entity.data == null) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                        } else {
                            // When isForce is "1", the dialog offers a single confirm button that
                            // starts the download. Otherwise a two-button dialog is shown, where
                            // cancel does nothing.
                            if (TextUtils.equals("1", entity.data.isForce)) {
                                UiUtils.showDialogSingleCallBack(getActivity(), entity.data.description, "确定", new UiUtils.UiUtilsSingleBtnCallback() {
                                    @Override
                                    public void confirmClickListener() {
                                        // The URL is trimmed here, so downloadAndrodApk's empty
                                        // check applies to the trimmed value. A URL made only of
                                        // spaces is reported as empty.
                                        downloadAndrodApk(entity.data.url.trim());
                                    }
                                });
                            }else{
                                UiUtils.showDialogTwoBtnCallBack(getActivity(), "", entity.data.description, "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                                    @Override
                                    public void rightClickListener() {
                                        downloadAndrodApk(entity.data.url.trim());
                                    }

                                    @Override
                                    public void leftClickListener() {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // 显示失败信息
                        UiUtils.showCrouton(mContext, message);
                    }

                    @Override
                    protected void onApiErrorCode(String message, int errorCode) {
                        // Progress is hidden here after the superclass handling. This is the
                        // reverse of the sign-info callback, but both hide it. Code 100 adds the
                        // already-latest notice.
                        super.onApiErrorCode(message, errorCode);
                        setProgressShown(false);
                        if (errorCode == 100) {
                            UiUtils.showCrouton(getActivity(), "版本已是最新");
                        }
                    }
                });
    }


    /**
     * Downloads the APK from url through InstallUtils and installs it once the download is
     * complete. The callbacks drive pdDialog and the install-permission flow.
     */
    private void downloadAndrodApk(String url) {
        if (TextUtils.isEmpty(url)) {
            UiUtils.showCrouton(getActivity(), "安装包下载路径为空");
            return;
        }
        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        // The dialog is built fresh on each start, so onLoading always updates the
                        // dialog of the current download. It cannot be dismissed by touching
                        // outside it.
                        pdDialog = new ProgressDialog(getActivity());
                        pdDialog.setCanceledOnTouchOutside(false);
                        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pdDialog.setMessage(getString(R.string.downloading));
                        pdDialog.setProgress(0);
                        pdDialog.show();
                    }

                    @Override
                    public void onComplete(final String path) {
                        // The null and isShowing checks mean that a dialog already closed, or one
                        // never created, is skipped instead of dismissed twice.
                        if (pdDialog != null && pdDialog.isShowing()) {
                            pdDialog.dismiss();
                        }
                        // Installation waits for the install-unknown-apps permission. If the
                        // permission is granted, the APK at path installs directly. If it is
                        // denied, a prompt offers to open the system setting, and a second refusal
                        // ends with a message.
                        InstallUtils.checkInstallPermission(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                //自动安装APK
                                UiUtils.goToInsatallApk(getActivity(), path);
                            }

                            @Override
                            public void onDenied() {
                                //提示并引导到设置页面
                                new AlertDialog.Builder(mContext)
                                        .setTitle("温馨提示")
                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                InstallUtils.openInstallPermissionSetting(getActivity(), new InstallUtils.InstallPermissionCallBack() {
                                                    @Override
                                                    public void onGranted() {
                                                        //自动安装APK
                                                        UiUtils.goToInsatallApk(getActivity(), path);
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        UiUtils.showCrouton(mContext, "不允许安装授权，无法安装，扫描我们的二维码也可以安装最新版");
                                                    }
                                                });
                                            }
                                        }).create().show();
                            }
                        });
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // A zero or unknown total would divide by zero in the percentage below, so
                        // progress is left unchanged.
                        if (total <= 0) {
                            return;
                        }
                        // Integer math gives the percentage, which goes through a string back to
                        // an int. For example, current 500 of total 2000 gives 50000 / 2000 = 25,
                        // so the bar shows 25.
                        pdDialog.setProgress(Integer.parseInt(current * 100 / total + ""));
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed download reports a network problem and closes any open progress
                        // dialog. Nothing is retried.
                        UiUtils.showCrouton(mContext, "下载失败，请检查网络");
                        if (pdDialog != null && pdDialog.isShowing()) {
                            pdDialog.dismiss();
                        }

                    }

                    @Override
                    public void cancle() {
                        // On cancel, the same guarded dismiss is used as on failure, but with a
                        // cancelled message.
                        UiUtils.showCrouton(mContext, "下载已取消");
                        if (pdDialog != null && pdDialog.isShowing()) {
                            pdDialog.dismiss();
                        }
                    }
                })
                .startDownload();
    }


}

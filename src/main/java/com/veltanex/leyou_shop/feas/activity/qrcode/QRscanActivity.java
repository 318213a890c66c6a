/*
 * Runs a camera scanner and turns each decoded string into one of several server flows. onStart
 * chooses between QR-only and retail-barcode decoding from the "type" extra. onScanQRCodeSuccess
 * then routes customer-meeting strings by keyword, sends other QR text to a verification call
 * whose data code selects a follow-up request, and sends barcodes to a write-off or scan call.
 * Flows that need a position store the scanned URL in a field, get location permission through
 * EasyPermissions, and wait for a LocationManager fix that fills latitude and longitude. Most
 * requests end by opening a result screen and finishing; some instead show the error and call
 * continueScan to rescan after one second.
 */
package com.veltanex.leyou_shop.feas.activity.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.ExchangeToBarcodeActivity;
import com.veltanex.leyou_shop.feas.activity.QPlusActivity;
import com.veltanex.leyou_shop.feas.activity.one_object_one_code.OoocSwipeFailResultActivity;
import com.veltanex.leyou_shop.feas.activity.one_object_one_code.OoocSwipeResultActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.OneStoreOneCodeQrSwipeResultActivity;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.SetUpOneStoreOneCodeActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.kehuhui.GetGiftResultActivity;
import com.veltanex.leyou_shop.feas.kehuhui.HuDongWebActivity;
import com.veltanex.leyou_shop.feas.kehuhui.KhhMainPageActivity;
import com.veltanex.leyou_shop.feas.kehuhui.SignLoginActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveProDetailActivity;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.bean.InfoEntity;
import com.veltanex.leyou_shop.feas.network.reponse.BaseEntityKhh;
import com.veltanex.leyou_shop.feas.network.reponse.KhhGetGiftEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_shop.feas.network.response.FanXingEntity;
import com.veltanex.leyou_shop.feas.network.response.IsEnableRespEntity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.network.response.OlympicUtcScanRespEntity;
import com.veltanex.leyou_shop.feas.network.response.PersonEntity;
import com.veltanex.leyou_shop.feas.network.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.QrCodeVarifyResultCode1RespEntity;
import com.veltanex.leyou_shop.feas.network.response.QrCodeVarifyResultRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.pop.QrScanLieShouSuccessPop;
import com.veltanex.leyou_shop.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.MapUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.RedPocketTakenResultActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * Acts as the scanner's delegate for decode results and camera errors, and as the EasyPermissions
 * callback for the location request made in requestVarifyQrCode.
 */
public class QRscanActivity extends BaseHttpActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks {
    /**
     * Event string that, when posted on the default EventBus, makes onEvent finish this screen;
     * any other string is ignored.
     */
    public static final String CLOSE = "mycaptureactivity_close";
    // 关闭返回的key
    public static final String CLOSEBACK = "mycaptureactivity_close_back";
    /**
     * Scanner view bound in onCreate; its camera runs between onStart and onStop, and continueScan
     * restarts its recognition.
     */
    private ZXingView zXingView;
    /**
     * Shows the last request error under the preview; it is hidden again as soon as a non-empty
     * result is decoded.
     */
    private TextView tvError;
    private TextView actName;// 活动名称

    /**
     * Code-4 URL kept while location permission is requested, so onPermissionsGranted can hand it
     * to initLocation(String) when no code-7 URL is set.
     */
    private String qrcodeUrlOneStoreOneCodeResult;

    //纬度
    private double latitude;
    //经度
    private double longitude;
    /**
     * Code-7 URL kept across the permission request; once non-null it makes both
     * onPermissionsGranted and the initLocation(String) listener choose the UTC scan request over
     * the one-store check.
     */
    private String qrcodeUrlOlympicUtcResult;
    // 互动好礼待跳转的cardSignId，收到定位后跳转
    private String pendingCardSignId;

    /**
     * Starts true and is only set false inside the initLocation(String) listener, so only the
     * first fix received during this activity's life sends a request; later fixes are ignored.
     */
    private boolean isFirst = true;
    /**
     * Request code passed to EasyPermissions for both location requests; onPermissionsGranted does
     * not look at it, since it is the only code this class uses.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 0x1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        setActionBarTitle("扫一扫");
        // Registration here pairs with unregistration in onDestroy, so CLOSE events are received
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
        zXingView = (ZXingView) findViewById(R.id.zxingview);
        tvError = (TextView) findViewById(R.id.tv_error_info);
        actName = (TextView) findViewById(R.id.tv_text_act_name);
        // Routes decode results and camera-open errors to this activity's Delegate methods.
        zXingView.setDelegate(this);
        // The caption shows the act_name extra and is hidden when that extra is null or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("act_name"))) {
            actName.setVisibility(View.GONE);
        } else {
            actName.setVisibility(View.VISIBLE);
            actName.setText(getIntent().getStringExtra("act_name"));
        }
    }

    /**
     * Receives every String posted on the default bus; only one equal to CLOSE finishes the
     * screen.
     */
    @Subscribe
    public void onEvent(String sign) {

        if (getActivity() == null) return;

        if (TextUtils.equals(CLOSE, sign)) {

            finish();

        }
    }

    /**
     * Decoder setup is redone on every start because onStop stops the camera. With no "type" extra
     * only QR_CODE is decoded; otherwise only UPC-A, EAN-13 and CODE_128 are decoded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            zXingView.changeToScanQRCodeStyle();
            // ZXing hints: POSSIBLE_FORMATS limits decoding to the listed formats, TRY_HARDER
            // trades speed for accuracy, and CHARACTER_SET reads byte content as UTF-8.
            Map<DecodeHintType, Object> formatsMap = new EnumMap<>(DecodeHintType.class);
            Collection<BarcodeFormat> collection = new ArrayList<>();
            collection.add(BarcodeFormat.QR_CODE);
            formatsMap.put(DecodeHintType.POSSIBLE_FORMATS, collection);
            formatsMap.put(DecodeHintType.TRY_HARDER, true);
            formatsMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
            zXingView.setType(BarcodeType.CUSTOM, formatsMap);
        } else {
            // Barcode mode is chosen by any non-empty "type" extra; onScanQRCodeSuccess uses the
            // same test to send the result to a barcode request instead of QR verification.
            zXingView.changeToScanBarcodeStyle();
            Map<DecodeHintType, Object> formatsMap = new EnumMap<>(DecodeHintType.class);
            Collection<BarcodeFormat> collection = new ArrayList<>();
            collection.add(BarcodeFormat.UPC_A);
            collection.add(BarcodeFormat.EAN_13);
            collection.add(BarcodeFormat.CODE_128);
            formatsMap.put(DecodeHintType.POSSIBLE_FORMATS, collection);
            formatsMap.put(DecodeHintType.TRY_HARDER, true);
            formatsMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
            zXingView.setType(BarcodeType.CUSTOM, formatsMap);
        }
        zXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
        Log.i("qrcode", "start scan...");
    }

    /**
     * Stopping here pairs with starting in onStart, so the camera is released whenever another
     * screen, such as a result page, covers this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    /**
     * The scanner view is destroyed first. Unregistering from the bus matters because EventBus
     * keeps a reference to every registered subscriber, which would otherwise keep this finished
     * activity alive.
     */
    @Override
    protected void onDestroy() {
        zXingView.onDestroy(); // 销毁二维码扫描控件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by the scanner with the decoded text. Null and empty results show a message and
     * rescan; other results are routed by their content and by the "type" and "isQPlus" extras.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result == null) {
            UiUtils.showCrouton(getActivity(), "二维码识别错误");
            Log.i("qrcode", "二维码识别错误");
            continueScan();
            return;
        }

        // Empty text gets a different message from null but the same recovery: a rescan after one
        // second.
        if (TextUtils.isEmpty(result)) {
            UiUtils.showCrouton(getActivity(), "扫描失败");
            Log.i("qrcode", "扫描失败");
            continueScan();
        } else {

            // The error line from an earlier failed request is cleared before the new result is
            // handled.
            tvError.setVisibility(View.GONE);

            // Customer-meeting codes are recognised by this marker and sorted by keyword. The id
            // is everything after the last '=', so text ending in "?id=42" yields "42"; text
            // without '=' yields the whole string, because lastIndexOf returns -1. A marked text
            // with none of the four keywords sends no request and schedules no rescan.
            if (result.contains("meidiandakehuhui")) {
                //客户会,跳转
                if (result.contains("huiyiqiandao")) {
                    //会议签到
                    String meetingId = result.substring(result.lastIndexOf("=") + 1, result.length());
                    // Meeting sign-in: the server's answer decides between the sign-in page and
                    // the meeting home page.
                    requestKhhIndexData(meetingId);
                } else if (result.contains("hudonghaoli")) {
                    //互动好礼
                    String cardSignId = result.substring(result.lastIndexOf("=") + 1, result.length());
                    // The gift page is opened by the listener set up by initLocation() once a
                    // fix arrives, so it carries the received latitude and longitude.
                    pendingCardSignId = cardSignId;
                    initLocation();
                } else if (result.contains("xianxiamiaosha")) {
                    //线下秒杀
                    String promotionId = result.substring(result.lastIndexOf("=") + 1, result.length());
                    // Flash sale: on success the promotion id is passed on as the sku_id of the
                    // product page.
                    requestKhhMiaoShaData(promotionId);
                } else if (result.contains("banshouli")) {
                    //领取赠品
                    String souvenirId = result.substring(result.lastIndexOf("=") + 1, result.length());
                    // Souvenir pickup: the result page receives the souvenir id and the response's
                    // isDraw value.
                    requestKhhGetGiftResult(souvenirId);
                }
            } else {
                // No "type" extra means QR mode, so the text goes to server verification. In
                // barcode mode a non-empty "isQPlus" extra selects the QPlus write-off instead of
                // the generic barcode scan.
                if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                    //验证码
                    requestVarifyQrCode(result);
                } else {
                    //条码扫描
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("isQPlus"))) {
                        //QPlus 扫描核销
                        requestQplusBarcodeHeXiao(result);
                    } else {
                        // Request fields come from the Person passed as the "entity" extra,
                        // flattened to strings by MapUtil.objectToMap. The earlier QR details, the
                        // stored user id and the scanned barcode are added afterwards, so these
                        // later puts replace any entity field with the same name.
                        Map<String, String> params = new HashMap<>();
                        params.putAll(MapUtil.objectToMap((PersonEntity.Person) getIntent().getSerializableExtra("entity")));
                        params.put("details", getIntent().getStringExtra("qrcode"));
                        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
                        params.put("barCode", result);
                        setProgressShown(true);
                        Call<PersonEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiScanBarcode.class).getCall(params);
                        call.enqueue(new MyRetrfitCallback<PersonEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(PersonEntity entity) {
                                setProgressShown(false);
                                // When data is null the spinner stops, but the screen neither
                                // finishes nor rescans.
                                if (entity.data != null) {
                                    D.loge("com.example.shop", "跳转H5页面" + entity.data.turnToPage);
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    // turnToPage "1" opens the exchange detail page with the whole
                                    // data object as JSON in cgResult; any other value opens the
                                    // verification page with only the prompt in msgResult. Both
                                    // use entity.message as the page address and URL-encode the
                                    // appended value, so JSON such as {"a":1} travels as
                                    // %7B%22a%22%3A1%7D.
                                    if (TextUtils.equals(entity.data.turnToPage, "1")) {
                                        intent.putExtra("title_name", "兑换详情");
                                        String data = new Gson().toJson(entity.data).toString();
                                        D.loge("接口", entity.message + "?cgResult=" + data);
                                        intent.putExtra("webview_url", entity.message + "?cgResult=" + URLEncoder.encode(data));
                                    } else {
                                        intent.putExtra("title_name", "验证结果");
                                        intent.putExtra("webview_url", entity.message + "?msgResult=" + URLEncoder.encode(entity.data.prompt));
                                    }
                                    intent.putExtra("is_boolean", "true");
                                    UiUtils.startActivity(getActivity(), intent);
                                    finish();
                                }
                            }

                            // Server error codes arrive here rather than in onApiOrHttpFailure.
                            // After the base handling, the message is shown under the preview and
                            // continueScan restarts recognition.
                            @Override
                            protected void onApiErrorCode(String msg, int code) {
                                super.onApiErrorCode(msg, code);
                                setProgressShown(false);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(msg);
                                Log.i("qrcode", "网络请求错误" + msg);
                                continueScan();
                            }

                            // Transport or parsing failures get the same treatment as error codes:
                            // the text is shown and a rescan is scheduled.
                            @Override
                            public void onApiOrHttpFailure(String err) {
                                setProgressShown(false);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(err);
                                Log.i("qrcode", "网络请求错误" + err);
                                continueScan();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 互动好礼需要经纬度，在这里初始化
     */
    private void initLocation() {
        //初始化定位manager
        LocationManager.getInstance(this).initLocation();
        //定位结果回调
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {

            // Each fix overwrites the fields, and a pending gift page is opened with them.
            @Override
            public void onLocationRecieved(double lat, double lon) {
                // The fields are updated on every fix, even when no gift page is pending.
                latitude = lat;
                longitude = lon;
                // Unlike the listener in initLocation(String), this one acts on every fix.
                // pendingCardSignId is cleared before the page opens, so one scan opens the gift
                // page at most once.
                if (pendingCardSignId != null) {
                    // The gift page receives the card id and the coordinates as double extras.
                    Intent intent = new Intent(getActivity(), HuDongWebActivity.class);
                    intent.putExtra("webview_url", "https://live.example/interactive_gifts/#/");
                    intent.putExtra("cardSignId", pendingCardSignId);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lon", longitude);
                    pendingCardSignId = null;
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        });
    }

    /**
     * 客户会首页数据
     */
    private void requestKhhIndexData(String meetingId) {
        // The customer id comes from the stored COLA_NUM setting and defaults to empty when
        // absent; the call goes through the customer-meeting Retrofit instance.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("meetingId", meetingId);
        Call<KhhMainPageEntity> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhIndexData.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KhhMainPageEntity entity) {
                setProgressShown(false);
                // With no data the spinner stops, but the screen stays open without a rescan.
                if (entity.data == null)
                    return;
                // sigined "0" opens the sign-in page. Any other value, including null, opens the
                // meeting home page. Both pages get the whole data object and its meetingId.
                if (TextUtils.equals(entity.data.sigined, "0")) {
                    //未签到
                    Intent intent = new Intent(getActivity(), SignLoginActivity.class);
                    intent.putExtra("page_data", entity.data);
                    intent.putExtra("meetingId", entity.data.meetingId);
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                } else {
                    //已签到
                    Intent intent = new Intent(getActivity(), KhhMainPageActivity.class);
                    intent.putExtra("page_data", entity.data);
                    intent.putExtra("meetingId", entity.data.meetingId);
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                }
            }

            // Unlike the verification flows, a failure here finishes the screen after showing the
            // message instead of rescanning.
            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, err);
                finish();
            }
        });
    }

    /**
     * 客户会线下秒杀
     */
    private void requestKhhMiaoShaData(final String id) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Uses the same customer id source as the meeting call.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("promotionId", id);
        Call<BaseEntityKhh> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhMiaoSha.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackKhh<BaseEntityKhh>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntityKhh khh) {
                setProgressShown(false);
                // The response body is not read; success alone opens the product page keyed by the
                // promotion id.
                Intent intent = new Intent(mContext, LiveProDetailActivity.class);
                intent.putExtra("sku_id", id);
                UiUtils.startActivity((Activity) mContext, intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, err);
                finish();
            }
        });
    }

    /**
     * 领取客户会赠品
     */
    private void requestKhhGetGiftResult(final String id) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // Same customer id as the other customer-meeting calls, paired with the souvenir id taken
        // from the scanned text.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("souvenirId", id);
        Call<KhhGetGiftEntity> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhGetGiftResult.class).getCall(params);
        call.enqueue(new MyRetrfitCallbackKhh<KhhGetGiftEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KhhGetGiftEntity entity) {
                setProgressShown(false);
                // The response's isDraw value and the souvenir id are the only inputs the result
                // page gets.
                Intent intent = new Intent(mContext, GetGiftResultActivity.class);
                intent.putExtra("gift_result", entity.isDraw);
                intent.putExtra("gift_id", id);
                UiUtils.startActivity((Activity) mContext, intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, err);
                finish();
            }
        });
    }

    /**
     * Qplus条码核销
     */
    private void requestQplusBarcodeHeXiao(final String barcode) {
        // koId comes from the intent that opened this screen and is sent with the scanned barcode.
        Map<String, String> params = new HashMap<>();
        params.put("koId", getIntent().getStringExtra("koId"));
        params.put("barcode", barcode);
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusBarcodeHeXiao.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // The entity is not inspected: any success posts the barcode on the bus and closes
                // the scanner.
                setProgressShown(false);

                EventBus.getDefault().post(new QPlusActivity.BarCodeResult(barcode));//通知更新核销列表

                finish();
            }

            // On failure the scanner stays open with the message shown, so another code can be
            // tried.
            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(err);
                Log.i("qrcode", "网络请求错误" + err);
                continueScan();
            }
        });
    }

    /**
     * 验证二维码
     */
    private void requestVarifyQrCode(final String result) {
        setProgressShown(true);
        // The scanned text is sent twice, as info and as multiCode, together with the stored
        // customer number, store name and sales-org setting.
        InfoEntity entity = new InfoEntity();
        entity.info = result;
        entity.customerId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, "");
        entity.customerName = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "");
        entity.multiCode = result;
        entity.factoryLongCode = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESORG, "");
        Call<FanXingEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiVarifyQplusOrKLH.class).getCall(entity);
        // The callback type lets onApiSuccess see the response code; only codes 0 and 1 are
        // handled there, and any other code only stops the spinner.
        call.enqueue(new MyRetrfitCallbackToCode<FanXingEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FanXingEntity fanXingEntity) {
                setProgressShown(false);
                if (fanXingEntity.code == 0) {
                    // The response is serialised and parsed again as QrCodeVarifyResultRespEntity
                    // so its data field can be read as the route string: "1" QPlus write-off, "2"
                    // red packet, "3" coupon, "4" one-store code, "5" or "6" one-object code, "7"
                    // UTC scan, "8" popup, and anything else the generic write-off.
                    String obj = new Gson().toJson(fanXingEntity);
                    QrCodeVarifyResultRespEntity varifyResultRespEntity = new Gson().fromJson(obj, QrCodeVarifyResultRespEntity.class);
                    if (TextUtils.equals(varifyResultRespEntity.data, "1")) {
                        //qplus
                        requestQPLusHeXiao(result);
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "2")) { //红包
                        requestRedPocketTaken(result);
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "3")) { //优惠券
                        requestCouponTake(result);
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "4")) { //一店一码
                        // The URL is stored in a field because, when permission is missing, the
                        // flow continues in onPermissionsGranted rather than here.
                        qrcodeUrlOneStoreOneCodeResult = result;
                        if (EasyPermissions.hasPermissions(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            initLocation(qrcodeUrlOneStoreOneCodeResult);
                        } else {
                            // If the user denies, onPermissionsDenied does nothing, so no request
                            // is sent for this code.
                            EasyPermissions.requestPermissions(getActivity(), "请同意使用定位功能", REQUEST_PERMISSION_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "5") || TextUtils.equals(varifyResultRespEntity.data, "6")) {
                        //一物一码
                        requestBoxInCode(result);
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "7")) {
                        //Olympic UTC 扫码
                        qrcodeUrlOlympicUtcResult = result;
                        // Same permission flow as code 4; the non-null qrcodeUrlOlympicUtcResult
                        // is what later steers the listener and onPermissionsGranted to the UTC
                        // request.
                        if (EasyPermissions.hasPermissions(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            initLocation(qrcodeUrlOlympicUtcResult);
                        } else {
                            EasyPermissions.requestPermissions(getActivity(), "请同意使用定位功能", REQUEST_PERMISSION_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else if (TextUtils.equals(varifyResultRespEntity.data, "8")) {
                        //猎兽活动
                        zXingView.stopCamera();
                        // The camera is stopped while the popup shows the server message;
                        // dismissing the popup schedules continueScan.
                        QrScanLieShouSuccessPop pop = new QrScanLieShouSuccessPop(getActivity(), varifyResultRespEntity.message);
                        pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                continueScan();
                            }
                        });
                    } else {
                        // Any other data value, including null, falls back to the generic QR
                        // write-off with the original text.
                        doKLHQrHeXiao(result);
                    }
                } else if (fanXingEntity.code == 1) {
                    //小程序
                    String obj = new Gson().toJson(fanXingEntity);
                    // For code 1, oldId becomes the userName and path the page path passed to
                    // WXLaunchMiniUtil, and the scanner closes once the launch request is sent.
                    QrCodeVarifyResultCode1RespEntity entity1 = new Gson().fromJson(obj, QrCodeVarifyResultCode1RespEntity.class);
                    WXLaunchMiniUtil util = new WXLaunchMiniUtil((Activity) mContext);
                    util.appId = "YOUR_WX_APP_ID";
                    util.userName = entity1.data.oldId;
                    util.path = entity1.data.path;
                    util.miniprogramType = "0";
                    util.sendReq();
                    finish();
                }
            }

            @Override
            protected void onCodeSwipeCode1(FanXingEntity entity) {
                super.onCodeSwipeCode1(entity);
            }

            // A failed verification shows the error and rescans, so the user can try the code
            // again.
            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(err);
                Log.i("qrcode", "网络请求错误" + err);
                continueScan();
            }
        });
    }

    /**
     * Sends the code-7 URL with the stored customer number and the latitude and longitude last
     * written by a location listener, through the clean-converter Retrofit instance. Status 200
     * opens entity.data as a web page and finishes. Any other status shows entity.message and
     * leaves the scanner as it is. A transport or API failure shows the error and finishes.
     */
    private void requestOlympicUtcScan(final String qrcodeUrl) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("urlStr", qrcodeUrl);
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        // Coordinates are sent as decimal strings via String.valueOf; for example, 31.23 becomes
        // "31.23".
        params.put("lat", String.valueOf(latitude));
        params.put("lon", String.valueOf(longitude));
        Call<OlympicUtcScanRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiOlympicUtcScan.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<OlympicUtcScanRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(OlympicUtcScanRespEntity entity) {
                setProgressShown(false);
                if (entity.code == 200) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("title_name", "扫码结果");
                    intent.putExtra("webview_url", entity.data);
                    intent.putExtra("is_boolean", "true");
                    UiUtils.startActivity(getActivity(), intent);
                    finish();
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), err);
                finish();
            }
        });
    }

    //一物一码
    private void requestBoxInCode(String qrcodeUrl) {
        // Sends the code-5 or code-6 URL with the stored customer number through the
        // clean-converter Retrofit instance.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("qrcodeUrl", qrcodeUrl);
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        Call<BoxInQrcodeScanRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiBoxInQrcodeScan.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BoxInQrcodeScanRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BoxInQrcodeScanRespEntity entity) {
                setProgressShown(false);
                // Code 0 with data opens the success page with the data object. Code 0 without
                // data shows a message and returns before finish, so the scanner screen stays. Any
                // other code opens the failure page with the server message.
                if (entity.code == 0) {
                    if (entity.data == null) {
                        UiUtils.showCrouton(getActivity(), "数据错误");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), OoocSwipeResultActivity.class);
                    intent.putExtra("OoocSwipeResultActivity_ENTITY_PASS_KEY", entity.data);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OoocSwipeFailResultActivity.class);
                    intent.putExtra("error", entity.message);
                    startActivity(intent);
                }
                // Both result pages are started before finish, so the user lands on whichever one
                // was opened.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), err);
                finish();
            }
        });
    }

    /**
     * Shows the spinner, starts LocationManager and sets a listener that reacts only to the first
     * fix. That fix is stored in latitude and longitude before either request reads them. Whether
     * qrcodeUrlOlympicUtcResult is non-null, not the argument, decides between the UTC scan and
     * the one-store check.
     */
    private void initLocation(final String qrcodeUrl) {
        setProgressShown(true);
        //初始化定位manager
        LocationManager.getInstance(this).initLocation();
        //定位结果回调
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {

            @Override
            public void onLocationRecieved(double lat, double lon) {
                if (isFirst) {
                    setProgressShown(false);
                    isFirst = false;
                    // Storing the coordinates before the call matters, because both request
                    // methods read the fields rather than the listener's arguments.
                    latitude = lat;
                    longitude = lon;
                    if (qrcodeUrlOlympicUtcResult != null)
                        requestOlympicUtcScan(qrcodeUrl);
                    else requestQrcodeCheck(qrcodeUrl);
                }
            }
        });
    }

    /**
     * 一店一码扫码校验二维码接口
     */
    private void requestQrcodeCheck(final String qrcodeUrl) {
        // Sends the code-4 URL and the stored coordinates, as decimal strings, to the one-store
        // enable check.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("qrcodeUrl", qrcodeUrl);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        Call<IsEnableRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOneStoreOneCodeIsEnable.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<IsEnableRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(IsEnableRespEntity entity) {
                setProgressShown(false);
                // Status "5" or "0" sends the data to the setup page and finishes. Every other
                // status goes to the result page with a message chosen below.
                if (TextUtils.equals(entity.data.status, "5") || TextUtils.equals(entity.data.status, "0")) {
                    Intent intent = new Intent(getActivity(), SetUpOneStoreOneCodeActivity.class);
                    intent.putExtra("entity", entity.data);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Statuses "2", "3" and "1" get fixed texts, the last two naming nybCustomerName;
                // any other status shows the server message.
                String oneStoreOneCodeErrorStr;
                if (TextUtils.equals(entity.data.status, "2")) {
                    oneStoreOneCodeErrorStr = "请继续完成支付宝进件操作";
                } else if (TextUtils.equals(entity.data.status, "3")) {
                    oneStoreOneCodeErrorStr = "请继续完成\"" + entity.data.nybCustomerName + "\"协议签署";
                } else if (TextUtils.equals(entity.data.status, "1")) {
                    oneStoreOneCodeErrorStr = "您的店铺已激活\"" + entity.data.nybCustomerName + "\",无需再次激活";
                } else {
                    oneStoreOneCodeErrorStr = entity.message;
                }

                Intent intent = new Intent(getActivity(), OneStoreOneCodeQrSwipeResultActivity.class);
                intent.putExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR", oneStoreOneCodeErrorStr);
                intent.putExtra("entity", entity.data);
                startActivity(intent);
                finish();
            }

            // On failure the result page gets only the error text, without an entity extra.
            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), OneStoreOneCodeQrSwipeResultActivity.class);
                intent.putExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR", err);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void requestCouponTake(String info) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("info", info);
        // The whole scanned text goes as info, together with the stored customer number.
        params.put("customerId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.COLA_NUM, ""));
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiReceiveCouponByQRCode.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity BaseEntity) {
                setProgressShown(false);
                // The response body is not read; success opens the coupon success page and closes
                // the scanner.
                Intent intent = new Intent(getActivity(), YdQrcodeCouponTakeSuccessActivivty.class);
                startActivity(intent);
                finish();
            }

            // A failed coupon request keeps the scanner open, shows the error and rescans.
            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(err);
                Log.i("qrcode", "网络请求错误" + err);
                continueScan();
            }
        });
    }

    /**
     * 二维码红包领取
     */
    private void requestRedPocketTaken(String qrcode) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The token is everything after the first "tokenId=". For "a?tokenId=XYZ", sub is "a?"
        // (length 2), so the token starts at 2 + 8 and is "XYZ". Without that key the request is
        // sent with no parameters.
        if (qrcode.contains("tokenId=")) {
            String sub = qrcode.substring(0, qrcode.indexOf("tokenId="));
            String tokenId = qrcode.substring(sub.length() + 8, qrcode.length());
            params.put("tokenId", tokenId);
        }
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiReceiveRedByQRCode.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity BaseEntity) {
                setProgressShown(false);
                // Both outcomes close the scanner and open the result page: true is passed on
                // success and false on failure.
                RedPocketTakenResultActivity.startItSelf(getActivity(), true);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                RedPocketTakenResultActivity.startItSelf(getActivity(), false);
                finish();
            }
        });
    }

    /**
     * Qplus扫描核销
     */
    private void requestQPLusHeXiao(final String result) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        // details is the query after the first '?', and domainName is the full text. For
        // "h/q?k=1&m=2", details is "k=1&m=2"; text without '?' is sent whole in both fields.
        String parma = result.contains("?") ? result.substring(result.indexOf("?") + 1, result.length()) : result;

        params.put("details", parma);
        params.put("domainName", result);
        Call<QPlusHeXiaoRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusHeXiao.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<QPlusHeXiaoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QPlusHeXiaoRespEntity entity) {
                setProgressShown(false);

                // Null data stops the spinner but neither finishes nor rescans.
                if (entity.data != null) {
                    Intent intent = new Intent(getActivity(), QPlusActivity.class);
                    intent.putExtra("entity", entity.data);
                    // The QPlus page gets the full scanned text as qrcode along with the write-off
                    // data.
                    intent.putExtra("qrcode", result);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(err);
                Log.i("qrcode", "网络请求错误" + err);
                continueScan();
            }
        });
    }

    //二维码核销
    private void doKLHQrHeXiao(final String result) {
        String ewmstr;
        Map<String, String> params = new HashMap<>();
        // Same split as in requestQPLusHeXiao: details is the part after the first '?'.
        // domainName, the part before it, is only logged.
        ewmstr = result.contains("?") ? result.substring(result.indexOf("?") + 1, result.length()) : result;
        String domainName = result.contains("?") ? result.substring(0, result.indexOf("?")) : result;
        // The callback reads finalEwmstr to pass the query part on to the barcode page.
        final String finalEwmstr = ewmstr;
        D.loge("com.example.shop", "result == " + result);
        D.loge("com.example.shop", "domainName == " + domainName);
        params.put("details", ewmstr);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
        setProgressShown(true);
        Call<PersonEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiScanQrcode.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<PersonEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PersonEntity entity) {
                setProgressShown(false);
                if (entity.data != null) {
                    // isNeedBarCode "Y" sends the user to ExchangeToBarcodeActivity with the data
                    // and the query part. Otherwise the web result page is built the same way as
                    // in barcode mode.
                    if (TextUtils.equals("Y", entity.data.isNeedBarCode)) {
                        Intent intent = new Intent(getActivity(), ExchangeToBarcodeActivity.class);
                        intent.putExtra("entity", entity.data);
                        intent.putExtra("qrcode", finalEwmstr);
                        startActivity(intent);
                    } else {
                        D.loge("com.example.shop", "跳转H5页面" + entity.data.turnToPage);
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        if (TextUtils.equals(entity.data.turnToPage, "1")) {
                            intent.putExtra("title_name", "兑换详情");
                            String data = new Gson().toJson(entity.data).toString();
                            D.loge("接口", entity.message + "?cgResult=" + data);
                            intent.putExtra("webview_url", entity.message + "?cgResult=" + URLEncoder.encode(data));
                        } else {
                            intent.putExtra("title_name", "验证结果");
                            intent.putExtra("webview_url", entity.message + "?msgResult=" + URLEncoder.encode(entity.data.prompt));
                        }
                        intent.putExtra("is_boolean", "true");
                        UiUtils.startActivity(getActivity(), intent);
                    }
                    // finish runs for both branches, but only when data is non-null; null data
                    // leaves the screen open without a rescan.
                    finish();
                }
            }

            // Server error codes show their message under the preview and schedule a rescan, like
            // transport failures below.
            @Override
            protected void onApiErrorCode(String msg, int code) {
                super.onApiErrorCode(msg, code);
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(msg);
                Log.i("qrcode", "网络请求错误" + msg);
                continueScan();
            }

            @Override
            public void onApiOrHttpFailure(String err) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(err);
                Log.i("qrcode", "网络请求错误" + err);
                continueScan();
            }
        });
    }

    /**
     * Matches the whole string against "[0-9]*", so "0123" gives true, "12a" gives false, and the
     * empty string gives true because * allows zero digits.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    // 继续扫码
    private void continueScan() {
        // The restart runs 1000 ms later. A Handler built with no argument uses the calling
        // thread's looper, so this must be called on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zXingView.startSpotAndShowRect();
            }
        }, 1000);
    }

    /**
     * Only a message is shown; nothing here retries opening the camera.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        UiUtils.showCrouton(getActivity(), "请确认相机权限");
    }

    /**
     * Brightness changes are ignored; there is no torch or hint handling.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Code 7 wins when both URLs are set, because the UTC field is checked first; the chosen URL
     * starts the wait for a location fix.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initLocation(qrcodeUrlOlympicUtcResult != null ? qrcodeUrlOlympicUtcResult : qrcodeUrlOneStoreOneCodeResult);
    }

    /**
     * A denial sends no request and does not restart scanning.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

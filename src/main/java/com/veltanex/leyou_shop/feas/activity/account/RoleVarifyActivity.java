/*
 * Collects a shop owner's identity and store details for registration. The inputs are text fields,
 * a four-level province/city/district/township picker, up to four photos and a map-picked address.
 * On creation it loads the region tree from the server and flattens its labels into nested lists.
 * On first resume it checks permissions and starts location updates that fill latitude and
 * longitude. Each photo tap records the target slot in picSelectTag, and the camera or album
 * result is saved to a file and placed in that slot. Submit validates the fields, uploads the
 * chosen photos one after another in a fixed order, then fetches a nonce and posts the form.
 */
package com.veltanex.leyou_shop.feas.activity.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallback;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.location.LocationManager.LocationListener;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerInfoEntity;
import com.veltanex.leyou_shop.feas.network.response.CustomerInfoEntity.CustomerInfo.Province;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.LoginRetrofitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow.PopChoiceClickListener;
import com.veltanex.leyou_shop.feas.pop.ProvinceCityRegionTownshipPopwindow;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * One OnClickListener, this activity, serves every clickable view set in onCreate and tells them
 * apart by view id; only the map button has its own listener.
 */
public class RoleVarifyActivity extends BaseHttpActivity implements OnClickListener {


    /**
     * Slot identifiers stored in picSelectTag so getWhichPic knows which view and file receive a
     * new picture; the values work out to 65537 through 65540 and are compared only with each
     * other.
     */
    public static final int TAG_ID_FRONT = 0x10000 + 1;
    public static final int TAG_ID_BACK = 0x10000 + 2;
    public static final int TAG_SHOP_HEAD = 0x10000 + 3;
    public static final int TAG_YYZZ = 0x10000 + 4;

    // 打开相机标识
    private static final int CAMER = 1;
    // 打开相册标识
    private static final int ALBUM = 2;

    private EditText etRealName;   //联系人姓名
    private EditText etIdCardNo;   //身份证号
    private EditText etShopName;
    private EditText etShopAddr;
    private EditText etSocialCreditNo; //社会信用代码
    private EditText etPathNo;
    private EditText etInviteCode; //邀请码

    private CheckBox cbAgreement;  //协议勾选

    private TextView tvEreaSelect;

    private ImageView ivIdCardFront;
    private ImageView ivIdCardBack;
    private ImageView ivShopFrontPic;
    private ImageView ivYYZZ;
    private ImageView ivIdCardFrontDel;
    private ImageView ivIdCardBackDel;
    private ImageView ivShopFrontPicDel;
    private ImageView ivYYZZDel;

    /**
     * Temp path the camera writes to; it is set just before the camera starts and read back in
     * onActivityResult, and the file there is deleted once it is decoded.
     */
    private String cameraPhtotPath;

    /**
     * Saved local JPEG copies per slot; non-null means a picture is chosen. picUpload and the
     * upload chain in requestNetwork test these fields to decide what to send next.
     */
    private File fileIdFront;
    private File fileIdBack;
    private File fileShopHead;
    private File fileYYZZ;
    /**
     * Holds the slot tapped last; the camera and album results carry only CAMER or ALBUM, so this
     * field is the only link back to the slot.
     */
    private int picSelectTag;

    /**
     * Label lists kept parallel to the region tree: firstClassLocStr.get(i) is a province,
     * secondClassLocStr.get(i).get(j) one of its cities, thirdClassLocStr.get(i).get(j).get(k) one
     * of that city's districts; townships are not flattened. Here they are only tested for
     * emptiness before the picker opens.
     */
    List<String> firstClassLocStr = new ArrayList<String>();
    List<List<String>> secondClassLocStr = new ArrayList<List<String>>();
    List<List<List<String>>> thirdClassLocStr = new ArrayList<List<List<String>>>();
    private int option1 = -1;
    private int option2 = -1;
    private int option3 = -1;

    /**
     * Set only by the picker's confirm callback; requestDataSunmit reads value and label from all
     * four, and the area check on submit is what keeps them set by then.
     */
    private Province selectedProvince;                   //取省
    private Province.City selectedCity;                     //取市
    private Province.City.Region selectedRegion;              //取区
    private Province.City.Region.Township selectedTownship;            //取乡镇

    private ProvinceCityRegionTownshipPopwindow pop;    //省市区popwindow
    private CustomerInfoEntity mLocEntity;             //省市区乡详情



    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * All four must be held for location to start, both on first resume and after
     * PermissionActivity returns.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code for PermissionActivity; onActivityResult handles it before the RESULT_OK check,
     * so the permissions are rechecked whatever result code comes back.
     */
    private static final int REQUEST_CODE = 0x1000;

    /**
     * Tags passed along with each upload so the shared success callback knows which URL field to
     * fill and which file to send next.
     */
    private String KEY_IdFront = "keyIdFront";
    private String KEY_IdBack = "keyIdBack";
    private String KEY_ShopHead = "keyShopHead";
    private String KEY_YYZZ = "keyYYZZ";

    /**
     * Server URLs of uploaded photos; deleting a slot clears its URL with its file, and a slot
     * never uploaded stays null in the submitted map.
     */
    private String urlIdFront;
    private String urlIdBack;
    private String urlShopHead;
    private String urlYYZZ;
    /**
     * Nonce for the submit request; empty or null means a new one must be fetched. It is reset to
     * empty after a submit failure and right after the cusNum request is queued.
     */
    private String mNounce;

    Map<String,String> urlResultMap = new ConcurrentHashMap<String, String>();

    /**
     * -1 marks "no location yet"; requestDataSunmit sends the real values only when both differ
     * from -1, otherwise "-1" for both.
     */
    private double latitude = -1;
    private double longitude = -1;

    /**
     * Lets the permission check and location start run on the first onResume only, not each time
     * the screen returns from the camera, album, settings or PermissionActivity.
     */
    private boolean isFirst = true;

    /**
     * String posted on the default EventBus; onEvent finishes this screen when it arrives.
     */
    public static final String FINISH_TAG = "RoleVarifyActivity_FINISH_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_varify);
        setActionBarTitle("身份认证");

        // Registered here and unregistered in onDestroy, so onEvent can receive FINISH_TAG for as
        // long as the activity exists.
        EventBus.getDefault().register(this);

        etRealName = findViewById(R.id.et_real_name);
        etIdCardNo = findViewById(R.id.et_id_card_no);

        tvEreaSelect = findViewById(R.id.tv_erea_select);

        etShopName = findViewById(R.id.et_shop_name);
        etShopAddr = findViewById(R.id.et_shop_address);
        etSocialCreditNo = findViewById(R.id.et_social_credit_no);

        etPathNo = findViewById(R.id.et_path_no);
        etInviteCode = findViewById(R.id.et_invite_code);

        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardFrontDel = findViewById(R.id.iv_id_card_font_delete);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        ivIdCardBackDel = findViewById(R.id.iv_id_card_back_delete);

        ivShopFrontPic = findViewById(R.id.iv_shop_front_pic);
        ivShopFrontPicDel = findViewById(R.id.iv_shop_front_pic_delete);
        ivYYZZ = findViewById(R.id.iv_yingyezhizhao_pic);
        ivYYZZDel = findViewById(R.id.iv_yingyezhizhao_pic_delete);

        cbAgreement = findViewById(R.id.cb_zhongduan_agree);

        // These views all route to onClick below, which hides the keyboard and filters fast double
        // taps before acting.
        findViewById(R.id.tv_zhongduan_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
        tvEreaSelect.setOnClickListener(this);

        ivIdCardFront.setOnClickListener(this);
        ivIdCardFrontDel.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardBackDel.setOnClickListener(this);
        ivShopFrontPic.setOnClickListener(this);
        ivShopFrontPicDel.setOnClickListener(this);
        ivYYZZ.setOnClickListener(this);
        ivYYZZDel.setOnClickListener(this);

        findViewById(R.id.iv_example_id_front).setOnClickListener(this);
        findViewById(R.id.iv_example_id_back).setOnClickListener(this);
        findViewById(R.id.iv_example_shop_head).setOnClickListener(this);
        findViewById(R.id.iv_example_yyzz).setOnClickListener(this);

        // The map button opens a web location picker in CommonWebActivity under request code 1001;
        // onActivityResult copies its "address" extra into the shop address field.
        findViewById(R.id.tv_loc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name","地图定位");
                intent.putExtra("webview_url","https://apis.map.qq.com/tools/locpicker?search=1&type=0&backurl=http://location.callback.example&key=YOUR_MAP_KEY&referer=ShopApp");
                startActivityForResult(intent,1001);
            }
        });

        // Region data is requested at once so the picker can open; tapping the area field before
        // the response arrives only shows a "data missing" message.
        requestLocData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event){
        // TextUtils.equals compares by content and accepts null, so unrelated String events are
        // ignored.
        if(TextUtils.equals(event,FINISH_TAG)){
            finish();
        }
    }

    /**
     * 获取省市区乡信息
     */
    private void requestLocData() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(this);
        Call<CustomerInfoEntity> call = retrofit.create(API.ApiCustomerInfo.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<CustomerInfoEntity>(this) {
            @Override
            public void onApiSuccess(CustomerInfoEntity entity) {
                setProgressShown(false);
                // The raw entity is kept because the picker popup is built from it, not from the
                // label lists; the lists are appended to, never cleared, and this method runs once
                // from onCreate.
                mLocEntity = entity;
                if (entity.data != null) {
                    // Worked example: one province with two cities, the first having three
                    // districts, adds one label to firstClassLocStr, a two-label list to
                    // secondClassLocStr, and to thirdClassLocStr a list holding a three-label list
                    // plus the second city's list.
                    for (int i = 0; i < entity.data.provinceList.size(); i++) {
                        List<String> secondStringList = new ArrayList<String>();
                        List<List<String>> thirdStringList = new ArrayList<List<String>>();

                        for (int j = 0; j < entity.data.provinceList.get(i).child.size(); j++) {
                            //二级字符串
                            secondStringList.add(entity.data.provinceList.get(i).child.get(j).label);

                            //获取三级字符串
                            List<String> thirdClassStr = new ArrayList<String>();
                            for (int k = 0; k < entity.data.provinceList.get(i).child.get(j).child.size(); k++) {
                                thirdClassStr.add(entity.data.provinceList.get(i).child.get(j).child.get(k).label);
                            }
                            thirdStringList.add(thirdClassStr);

                        }
                        // The province label is added together with its finished inner lists, so
                        // all three lists grow by one per province and stay index-aligned.
                        firstClassLocStr.add(entity.data.provinceList.get(i).label);
                        secondClassLocStr.add(secondStringList);
                        thirdClassLocStr.add(thirdStringList);
                    }

                }

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // On failure the lists stay empty, so the area picker refuses to open and shows a
                // message.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),msg);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isFirst){
            isFirst = false;

            mPermissionsChecker = new PermissionsChecker(this);
            // Below API 23 permissions are granted at install time, so location starts at once;
            // otherwise PermissionActivity is shown first and its result comes back under
            // REQUEST_CODE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            } else {
                initLocation();
            }
        }


    }

    private void initLocation() {
        // Starts the shared LocationManager and replaces its listener; every location it reports
        // overwrites both coordinates, so the last values held at submit time are sent.
        LocationManager.getInstance(getActivity()).initLocation();
        LocationManager.getInstance(getActivity()).setOnLocationListener(new LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                RoleVarifyActivity.this.latitude = latitude;
                RoleVarifyActivity.this.longitude = longitude;
            }
        });
    }




    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, then taps that come too fast are dropped, so one gesture
        // cannot open two popups or start two upload chains.
        SoftKeyboardUtils.hideSoftKeyboard(this);
        if(UiUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            // The four sample buttons open a single-image viewer on a bundled asset image; they do
            // not touch any slot state.
            case R.id.iv_example_id_back:
                UiUtils.showImgViewerSingle(mContext, ivYYZZ,
                        Uri.parse("file:///android_asset/id_card_back_sample.png").toString());
                break;

            case R.id.iv_example_id_front:
                UiUtils.showImgViewerSingle(mContext, ivYYZZ,
                        Uri.parse("file:///android_asset/id_card_front_sample.png").toString());
                break;

            case R.id.iv_example_shop_head:
                UiUtils.showImgViewerSingle(mContext, ivYYZZ,
                        Uri.parse("file:///android_asset/shop_front_sample.png").toString());
                break;

            case R.id.iv_example_yyzz:
                UiUtils.showImgViewerSingle(mContext, ivYYZZ,
                        Uri.parse("file:///android_asset/pic_yyzz_demo.png").toString());
                break;

            case R.id.iv_id_card_front:
                // The slot is recorded before the popup opens because the picture arrives later in
                // onActivityResult, which does not know which view was tapped.
                picSelectTag = TAG_ID_FRONT;
                changePicPop();
                break;

            case R.id.iv_id_card_font_delete:
                // Deleting a slot restores the placeholder, hides the delete icon and nulls both
                // file and URL, so the slot is skipped by the upload chain and sent as null.
                ivIdCardFrontDel.setVisibility(View.INVISIBLE);
                ivIdCardFront.setImageResource(R.drawable.icon_add_image);
                fileIdFront = null;
                urlIdFront = null;
                break;

            case R.id.iv_id_card_back:
                picSelectTag = TAG_ID_BACK;
                changePicPop();
                break;

            case R.id.iv_id_card_back_delete:
                ivIdCardBackDel.setVisibility(View.INVISIBLE);
                ivIdCardBack.setImageResource(R.drawable.icon_add_image);
                fileIdBack = null;
                urlIdBack = null;
                break;

            case R.id.iv_shop_front_pic:
                picSelectTag = TAG_SHOP_HEAD;
                changePicPop();
                break;

            case R.id.iv_shop_front_pic_delete:
                ivShopFrontPicDel.setVisibility(View.INVISIBLE);
                ivShopFrontPic.setImageResource(R.drawable.icon_add_image);
                fileShopHead = null;
                urlShopHead = null;
                break;

            case R.id.iv_yingyezhizhao_pic:
                picSelectTag = TAG_YYZZ;
                changePicPop();
                break;

            case R.id.iv_yingyezhizhao_pic_delete:
                ivYYZZDel.setVisibility(View.INVISIBLE);
                ivYYZZ.setImageResource(R.drawable.icon_add_image);
                fileYYZZ = null;
                urlYYZZ = null;
                break;

            case R.id.tv_erea_select:
                // The picker is refused until requestLocData has filled the lists; empty lists
                // mean the request failed or is still running.
                if (firstClassLocStr.size() == 0 || secondClassLocStr.size() == 0 || thirdClassLocStr.size() == 0) {
                    UiUtils.showCroutonLong(mContext, "省市区数据暂缺");
                    return;
                }
                showPCDPop();
                break;

            case R.id.tv_zhongduan_xieyi:
                // Opens the bundled agreement PDF from assets in PDFDatabaseActivity.
                Intent intentOrder = new Intent(getActivity(), PDFDatabaseActivity.class);
                intentOrder.putExtra("pdf_filepath", "asset_file");
                intentOrder.putExtra("asset_file_path", "zddh_contract.pdf");
                intentOrder.putExtra("PDFDatabaseActivityTitle", "ShopApp终端订货用户协议");
                UiUtils.startActivity(getActivity(), intentOrder);

                break;

            case R.id.tv_login_submit:

                // Checks run in order and the first failure shows a message and stops; of the
                // photos only the shop front is required, and the ID number, credit code and
                // invite code may be empty.
                if (!cbAgreement.isChecked()) {
                    UiUtils.showCroutonLong(mContext, "请先阅读协议并同意");
                    return;
                }

                if (TextUtils.isEmpty(etRealName.getText().toString())) {
                    UiUtils.showCroutonLong(mContext, "请填写联系人");
                    return;
                }

                // The area counts as chosen once its text differs from the placeholder, which only
                // the picker's confirm callback replaces.
                if (TextUtils.equals(tvEreaSelect.getText().toString(), "请选择")) {
                    UiUtils.showCroutonLong(mContext, "请选择所在区域");
                    return;
                }

                if (TextUtils.isEmpty(etShopName.getText().toString())) {
                    UiUtils.showCroutonLong(mContext, "请填写店铺名称");
                    return;
                }

                if (TextUtils.isEmpty(etShopAddr.getText().toString())) {
                    UiUtils.showCroutonLong(mContext, "请填写店铺详细地址");
                    return;
                }

                if (TextUtils.isEmpty(etPathNo.getText().toString())) {
                    UiUtils.showCroutonLong(mContext, "请填写线路编号");
                    return;
                }

                if (fileShopHead == null) {
                    UiUtils.showCroutonLong(mContext, "请拍摄/选择店头照");
                    return;
                }

                // fileShopHead was just checked non-null, so picUpload always finds a file here
                // and starts an upload.
                picUpload(); //图片上传，上传完成后提交信息

                break;
        }
    }

    /**
     * Starts the upload chain at the first chosen photo in the order ID front, ID back, shop head,
     * license; requestNetwork's success callback continues from that point, so only one upload
     * runs at a time.
     */
    private void picUpload() {

        if (fileIdFront != null) {
            requestNetwork(fileIdFront,KEY_IdFront);
        } else if (fileIdBack != null) {
            requestNetwork(fileIdBack,KEY_IdBack);
        } else if (fileShopHead != null) {
            requestNetwork(fileShopHead,KEY_ShopHead);
        } else if (fileYYZZ != null) {
            requestNetwork(fileYYZZ,KEY_YYZZ);
        }else {
            UiUtils.showCrouton(getActivity(),"数据错误");
        }
    }

    /**
     * 显示省市区乡选择
     */
    private void showPCDPop() {
        // The popup is built once from mLocEntity and reused on later taps; mLocEntity is already
        // set whenever this runs, because the caller first checks that the lists are non-empty.
        if (pop == null) {
            pop = new ProvinceCityRegionTownshipPopwindow(this, mLocEntity, new ProvinceCityRegionTownshipPopwindow.FourRelatedScrollListener() {
                @Override
                public void onConfirmAction(Province province, Province.City city, Province.City.Region region, Province.City.Region.Township township) {
                    selectedProvince = province;
                    selectedCity = city;
                    selectedRegion = region;
                    selectedTownship = township;
                    // The label joins each level's toString with dashes, as in
                    // "province-city-district-township"; replacing the placeholder here is what
                    // lets the submit check pass.
                    tvEreaSelect.setText(province.toString() + "-" + city.toString()
                            + "-" + region.toString() + "-" + township.toString());

                }
            });
        }
        // Shown over the root container; the keyboard is hidden afterwards so it does not cover
        // the wheels.
        pop.showAtLocation((View) findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
        SoftKeyboardUtils.hideSoftKeyboard(this);
    }

    /**
     * 更换图片选择populwindow
     */
    private void changePicPop() {
        // Item 0 opens the camera and item 1 the album; the popup reports the tapped index to
        // onItemClick.
        List<String> dataList = new ArrayList<String>();
        dataList.add("相机");
        dataList.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", dataList, new PopChoiceClickListener() {

            @Override
            public void onItemClick(int itemNum) {
                switch (itemNum) {
                    case 0:  //打开相机
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Without camera permission only the request, code 100, is made; the
                            // camera does not start from that path, so the user taps the slot
                            // again after granting.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(RoleVarifyActivity.this, new String[]{Manifest.permission.CAMERA},
                                        100);
                            } else {
                                // The temp path is fixed before the camera starts so
                                // onActivityResult can find and decode the file the camera writes.
                                cameraPhtotPath = UiUtils.getTempCamPath(RoleVarifyActivity.this);
                                UiUtils.startCamera(RoleVarifyActivity.this, CAMER, cameraPhtotPath);
                            }
                        } else {
                            cameraPhtotPath = UiUtils.getTempCamPath(RoleVarifyActivity.this);
                            UiUtils.startCamera(RoleVarifyActivity.this, CAMER, cameraPhtotPath);
                        }

                        break;
                    case 1:  //打开相册
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        104);
                            } else {
                                // Picks one image from the shared media store; the chosen Uri
                                // comes back in the result Intent under ALBUM.
                                Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, ALBUM);
                            }
                        } else {
                            Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, ALBUM);
                        }

                        break;

                    default:
                        break;
                }
            }

        });

        // The popup is shown through the container's post, so showAtLocation runs on a later pass
        // of the UI thread rather than inside the click handling.
        findViewById(R.id.container).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.container),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        SoftKeyboardUtils.hideSoftKeyboard(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                // Only a camera denial is handled: if the system will no longer show the prompt
                // (rationale is false), a dialog offers to open this app's settings page, where
                // the permission can be turned on by hand.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        UiUtils.showDialogTwoBtnCallBack(this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission screen's result is handled before the RESULT_OK check: location starts
        // only if all of PERMISSIONS are now held, and the method returns either way.
        if (requestCode == REQUEST_CODE) {
            if (!mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                initLocation();
            }
            return;
        }
        // Cancelled camera, album and map results are dropped here, so the later cases can assume
        // success.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMER: // 从相机中获取
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The camera file is decoded, saved as a JPEG at quality 60 into the current
                    // slot, then the temp file is deleted.
                    Bitmap bmp = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                    getWhichPic(bmp, 60);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
            case ALBUM: // 从相册中获取
                // A successful album result with no Intent carries no image, so nothing changes.
                if (data == null) {
                    return;
                }
                Bitmap bmp = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bmp, 60);
                break;

            case 1001: //获取定位信息
                // The web map picker returns the chosen address in the "address" extra, which
                // overwrites whatever was typed in the address field.
                String address = data.getExtras().getString("address");
                etShopAddr.setText(address);
                break;
            default:
                break;
        }

    }

    /**
     * 保存图片同时显示
     *
     * @param qulity 图片压缩百分制
     */
    private void getWhichPic(Bitmap bmp, int qulity) {
        // A null bitmap means decoding failed; the slot keeps its previous picture and file.
        if (bmp == null) {
            UiUtils.showCrouton(getActivity(),"照片获取失败");
            return;
        }

        // The file name is "headPic" plus the current time in milliseconds, such as
        // headPic1700000000000.jpg, so each save gets a distinct name; qulity 60 is the JPEG
        // quality.
        File saveFile = UiUtils.saveMyBitmap("headPic" + System.currentTimeMillis(), ".jpg", bmp, qulity, getActivity());
        // A failed save returns silently and leaves the slot as it was.
        if (saveFile == null) {
            return;
        }

        // picSelectTag picks the slot: the view shows the bitmap, the slot's file field takes the
        // saved file, and the delete icon appears. Any other tag leaves the file saved but
        // unattached.
        switch (picSelectTag) {
            case TAG_ID_FRONT:
                ivIdCardFront.setImageBitmap(bmp);
                fileIdFront = saveFile;
                ivIdCardFrontDel.setVisibility(View.VISIBLE);
                break;
            case TAG_ID_BACK:
                ivIdCardBack.setImageBitmap(bmp);
                fileIdBack = saveFile;
                ivIdCardBackDel.setVisibility(View.VISIBLE);
                break;
            case TAG_SHOP_HEAD:
                ivShopFrontPic.setImageBitmap(bmp);
                fileShopHead = saveFile;
                ivShopFrontPicDel.setVisibility(View.VISIBLE);
                break;
            case TAG_YYZZ:
                ivYYZZ.setImageBitmap(bmp);
                fileYYZZ = saveFile;
                ivYYZZDel.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }


        D.loge("com.veltanex", "保存照片路径===>" + saveFile.getAbsolutePath());

    }

    /**
     * 图片网络请求
     */
    private void requestNetwork(File file, final String keyTag) {

        // Each call sends one image as a multipart part, hides the spinner on any result, and on
        // success decides whether to upload the next file or submit the form.
        Log.i("picUpload","上传开始"+ keyTag);

        setProgressShown(true);
        Map<String, RequestBody> mParams = new HashMap<>();

        final RequestBody mFileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The part name carries the file name inside the Content-Disposition header: for
        // headPic1.jpg it reads file"; filename="headPic1.jpg, giving the server field "file" with
        // that filename.
        mParams.put("file" + "\"; filename=\"" + file.getName(), mFileBody);

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        final Call<UploadEntity> call = retrofit.create(API.ApiImgUpload.class).myUpload(mParams);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                Log.i("picUpload","上传完成"+ keyTag);

                // Each success stores its URL, then looks for the next non-null file in the fixed
                // order and calls formSubmitLast when none is left. Example: with only ID front
                // and shop head chosen, front uploads, back is skipped, shop head uploads, license
                // is skipped, and the form is submitted.
                if (TextUtils.equals(keyTag, KEY_IdFront)) {
                    urlIdFront = entity.data.fullUrl;

                    if (fileIdBack != null) {
                        requestNetwork(fileIdBack, KEY_IdBack);
                    } else if (fileShopHead != null) {
                        requestNetwork(fileShopHead, KEY_ShopHead);
                    } else if (fileYYZZ != null) {
                        requestNetwork(fileYYZZ, KEY_YYZZ);
                    }else {
                        formSubmitLast();
                    }

                } else if (TextUtils.equals(keyTag, KEY_IdBack)) {
                    urlIdBack = entity.data.fullUrl;

                    if (fileShopHead != null) {
                        requestNetwork(fileShopHead, KEY_ShopHead);
                    } else if (fileYYZZ != null) {
                        requestNetwork(fileYYZZ, KEY_YYZZ);
                    }else {
                        formSubmitLast();
                    }

                } else if (TextUtils.equals(keyTag, KEY_ShopHead)) {
                    urlShopHead = entity.data.fullUrl;

                    if (fileYYZZ != null) {
                        requestNetwork(fileYYZZ, KEY_YYZZ);
                    }else {
                        formSubmitLast();
                    }

                } else {
                    urlYYZZ = entity.data.fullUrl;
                    Log.i("picUpload","all_success");
                    formSubmitLast();
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // A failure stops the chain; URLs from earlier uploads stay set, and the next
                // submit starts over from the first chosen file.
                setProgressShown(false);
                UiUtils.showCroutonLong(mContext, "error==>" + msg + "图片上传中断");
            }
        });
    }

    /**
     * 表单信息决提交
     */
    public void formSubmitLast() {
        // A nonce is fetched only when none is held; the empty check is repeated in onSuccess so a
        // second callback cannot submit twice, and onFail hides the spinner and shows the error.
        setProgressShown(true);
        if (TextUtils.isEmpty(mNounce)) {
            BizUtil.getNonce(this, new BizCallback() {
                @Override
                public void onSuccess(String nounce) {
                    //这种情况下添加防止多次获取.
                    if (TextUtils.isEmpty(mNounce)) {
                        mNounce = nounce;
                        requestDataSunmit(mNounce);
                    }
                }

                @Override
                public void onFail(String errormsg) {
                    setProgressShown(false);
                    UiUtils.showCroutonLong(mContext, errormsg);
                }

            });
        }
    }

    private void requestDataSunmit(String nounce) {
        setProgressShown(true);

        // Phone and password come from the Intent that opened this screen; the password is sent
        // only as its MD5 hash.
        String usernameStr = getIntent().getStringExtra("phone");
        String pwdStr = getIntent().getStringExtra("pwd");

        Map<String, String> map = new HashMap<>();
        map.put("mobile", usernameStr);
        map.put("password", BizUtil.md5(pwdStr));
        map.put("userName", etRealName.getText().toString());
        map.put("idCard", etIdCardNo.getText().toString());
        map.put("storeName", etShopName.getText().toString());
        map.put("address", etShopAddr.getText().toString());
        map.put("salesLine", etPathNo.getText().toString());
        map.put("invitationCode", etInviteCode.getText().toString());
        map.put("uniformSocialCreditCode",etSocialCreditNo.getText().toString());

        // A slot with no photo puts null here, since its URL is never set or was cleared by
        // delete.
        map.put("idCardFrontImg", urlIdFront);
        map.put("idCardBackImg", urlIdBack);
        map.put("doorImg", urlShopHead);
        map.put("businessImg", urlYYZZ);

        // The region objects come from the picker's confirm; the submit check on the area label
        // ensures confirm has run, and each level sends both its code (value) and its text
        // (label).
        map.put("province", selectedProvince.value);
        map.put("provinceDesc", selectedProvince.label);
        map.put("city", selectedCity.value);
        map.put("cityDesc", selectedCity.label);
        map.put("region", selectedRegion.value);
        map.put("regionDesc", selectedRegion.label);
        map.put("town", selectedTownship.value);
        map.put("townDesc", selectedTownship.label);

        map.put("nonce", nounce);

        // Both coordinates must have left -1 to be sent as real values; otherwise the pair
        // "-1","-1" tells the server no location is available.
        if(latitude != -1 && longitude!= -1){
            map.put("lat",String.valueOf(latitude));
            map.put("lon",String.valueOf(longitude));
        }else {
            map.put("lat","-1");
            map.put("lon","-1");
        }


        MyRetrfitCallback<BaseEntity> callback = new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                Intent intent = new Intent(RoleVarifyActivity.this.getActivity(), RegistSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),msg);
                mNounce = "";
            }
        };

        // When a cusNum extra is present the ApiPlatformReg endpoint is called with
        // LoginRetrofitCallback and the nonce is cleared at once; otherwise ApiPlatformRegNoCusNum
        // opens RegistSuccessActivity on success and clears the nonce on failure so a retry
        // fetches a new one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cusNum"))) {
            RetrfitUtil.getRetrfitInstance(this).create(API.ApiPlatformReg.class).getCall(map)
                    .enqueue(new LoginRetrofitCallback(this,"",""));
            mNounce = "";
        }else {
            RetrfitUtil.getRetrfitInstance(this).create(API.ApiPlatformRegNoCusNum.class).getCall(map)
                    .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity entity) {
                    Intent intent = new Intent(RoleVarifyActivity.this.getActivity(), RegistSuccessActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onApiOrHttpFailure(String msg) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(),msg);
                    mNounce = "";
                }
            });
        }

    }

}

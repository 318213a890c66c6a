/*
 * Sign-in screen that checks storage and location permissions on each resume, starts location
 * updates once access is there, and closes if access is refused on the permission screen. Tapping
 * the submit button opens the welcome screen, passing the page data from the launching intent and
 * the last known coordinates as strings, then finishes this screen.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class SignLoginActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Both stay -1 until the location listener reports a fix, so a tap before any fix forwards
     * "-1.0" for each.
     */
    private double latitude = -1, longitude = -1;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0x1000; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Page data read from the launching intent in onCreate and forwarded unchanged to the welcome
     * screen.
     */
    KhhMainPageEntity.KhhMainData data;
    public static final String MAIN_PAGE_DATA = "page_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_login);
        setActionBarTitle("登录");
        TextView tvLoginSubmit = findViewById(R.id.tv_login_submit);
        tvLoginSubmit.setOnClickListener(this);
        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra(MAIN_PAGE_DATA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the permission screen checks again
        // and starts location once access is granted. A refusal closes the screen instead
        // (onActivityResult).
        requestPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refused on the permission screen (退出): the screen closes rather than asking again on
        // every resume.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            finish();
        }
    }

    private void initLocationData() {
        LocationManager.getInstance(this).initLocation();
        // The listener only stores the coordinates. Each resume with access in place runs
        // initLocation and registers a listener again.
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                SignLoginActivity.this.latitude = latitude;
                SignLoginActivity.this.longitude = longitude;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_login_submit) {
            //跳转欢迎页面
            Intent intent = new Intent(getActivity(), HuanYingXinActivity.class);
            // Coordinates travel as String extras built with String.valueOf, not as doubles.
            intent.putExtra(MAIN_PAGE_DATA, data);
            intent.putExtra("latitude", String.valueOf(latitude));
            intent.putExtra("longitude", String.valueOf(longitude));
            UiUtils.startActivity(getActivity(), intent);
            // Finishing here takes this screen off the back stack, so going back from the welcome
            // screen does not return to it.
            finish();
        }
    }

    /**
     * 请求权限兼容低版本
     */
    private void requestPermissions() {
        // 缺少权限时, 进入权限配置页面
        mPermissionsChecker = new PermissionsChecker(this);
        // Below API level M the check is skipped and location starts at once, since runtime
        // permission requests only exist from M onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        } else {
            initLocationData();
        }
    }
}

/*
 * Shows the name and ID passed from step one as read-only labels and, on "next", opens H5Activity
 * with the URL and flow ID from its own intent, then closes. On Android M and above it checks
 * camera, microphone, storage and phone-state permissions at creation. It requests them directly
 * or after a rationale dialog, and declining that dialog closes the screen. It also closes when
 * FINISH_TAG arrives on EventBus, which step one posts after it obtains the agreement link.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YouyunSignStepTwoActivity extends BaseHttpActivity {

    public static final String FINISH_TAG = "YouyunSignStepTwoActivity_FINISH_TAG";
    private static final String TAG = "TAG";
    /**
     * Request code sent with both permission requests so a result handler can tell them apart.
     */
    private static final int PERMISSION_QUEST_FACE_VERIFY = 12;
    private TextView tvName;
    private TextView tvCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_step_two);
        setActionBarTitle("灵活用工协议签约");
        EventBus.getDefault().register(this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvCardNo = (TextView) findViewById(R.id.tv_id_card_no);

        // Read with step one's keys, so the labels show exactly the text step one put in the
        // intent.
        tvName.setText(getIntent().getStringExtra(YouyunSignStepOneActivity.NAME_PASS_KEY));
        tvCardNo.setText(getIntent().getStringExtra(YouyunSignStepOneActivity.ID_NO_PASS_KEY));

        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), H5Activity.class);
                // Forwards the URL and flow ID unchanged from step one's face-recognition
                // response.
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("flowId", getIntent().getStringExtra("flowId"));
                intent.putExtra("H5Activity_TITLE_KEY", "灵活用工协议签约");
                startActivity(intent);
                // Closing here means back from the H5 page skips this confirmation screen.
                finish();
            }
        });
        // Runtime permission prompts exist only from Android M; older versions grant at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askForPermission();//执行动态权限申请
        }
    }

    /**
     * The builder is created on first use and reused; dialog holds the last dialog shown.
     */
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog = null;

    /**
     * 申请权限
     */
    private void askForPermission() {
        Log.d(TAG, "askForPermission()");
        // All four must be granted to skip prompting; one missing permission sends control to the
        // request branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ) {
            //所需权限均已授权
            Log.d(TAG, "checkSelfPermission is granted");
        } else {
            Log.d(TAG, "checkSelfPermission is not granted");
            // A direct request is made only when none of the four needs a rationale. If the camera
            // was denied once (rationale true) and the rest were never asked, the dialog shows
            // first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
                    ) {
                //无需说明原因，直接申请权限
                Log.d(TAG, "shouldShowRequestPermissionRationale is false");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_QUEST_FACE_VERIFY);
            } else {
                //用户之前拒绝过，先弹框说明再申请
                if (builder == null) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale is true");
                    builder = new AlertDialog.Builder(this);
                }
                // Title, message and buttons are set again on every call, so the reused builder
                // always shows the same dialog.
                builder.setTitle("温馨提示")
                        .setMessage("完成H5刷脸需要相应权限哦")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(YouyunSignStepTwoActivity.this, new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_PHONE_STATE},
                                        PERMISSION_QUEST_FACE_VERIFY);
                                // This dialog is the click's own parameter, not the field of the
                                // same name.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The guard stops a second finish when the screen is already
                                // closing.
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        });
                // show() builds and displays the dialog; the field keeps it.
                dialog = builder.show();
            }
        }
    }

    @Subscribe
    public void onEvent(String str) {
        // Ignores all other Strings posted on the default bus.
        if (TextUtils.equals(FINISH_TAG, str)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * The pad's signed/clear listener tracks whether anything is drawn and toggles the hint view; save
 * is refused until something is drawn. Save writes the pad's bitmap through UiUtils.saveMyBitmap
 * at quality 100. Only when a file comes back does it post the event, set the result and finish. A
 * failed save leaves the screen open with nothing sent.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseActivity;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.util.qm.SignaturePad;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 电子签名: the user signs on the pad and saves. The signature is saved as a JPEG and handed back
 * twice: as a QmEvent on EventBus (its target is the "from" extra, empty when not given) and as
 * the "signature_path" extra of the RESULT_OK result.
 */
public class QmActivity extends BaseActivity {

    /**
     * Text of the save button; "保存" when not given.
     */
    public static final String KEY_SAVE_TEXT = "QmActivity_KEY_SAVE_TEXT";

    private SignaturePad mSignaturePad;
    /**
     * Set by onSigned and reset by onClear; the save button reads it to block an empty signature.
     */
    private boolean isSigned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm);
        setActionBarTitle("电子签名");

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // The hint stays visible until the first stroke and comes back whenever the pad reports a
        // clear.
        final View tvHint = findViewById(R.id.tv_sign_hint);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                isSigned = true;
                tvHint.setVisibility(View.GONE);
            }

            @Override
            public void onClear() {
                isSigned = false;
                tvHint.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.tv_qm_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });

        TextView tvSave = (TextView) findViewById(R.id.tv_qm_save);
        String saveText = getIntent().getStringExtra(KEY_SAVE_TEXT);
        // An empty or missing extra keeps the button text from the layout.
        if (!TextUtils.isEmpty(saveText)) {
            tvSave.setText(saveText);
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSigned) {
                    UiUtils.showCrouton(getActivity(), "请先签名");
                    return;
                }
                File file = UiUtils.saveMyBitmap("qmPhoto", ".jpg", mSignaturePad.getSignatureBitmap(), 100, getActivity());
                // A null file means the bitmap could not be saved; no event or result is sent and
                // the screen stays open.
                if (file == null) {
                    return;
                }
                QmEvent event = new QmEvent(file);
                // With no "from" extra the target stays unset; OrderTabActivity, for one, handles
                // only events whose target is empty.
                event.setTarget(getIntent().getStringExtra("from"));
                // Posted before setResult, so EventBus subscribers and the caller's
                // onActivityResult receive the same file.
                EventBus.getDefault().post(event);

                Intent data = new Intent();
                data.putExtra("signature_path", file.getPath());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

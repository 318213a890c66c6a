// Stand-in for BGA QRCode (bingoogolapple) (cn.bingoogolapple.qrcode.core.QRCodeView), which no
// registry here serves: the camera scanner view. The camera is a device this plain stand-in does
// not reach: an empty dark view that keeps its delegate, type and started/spotting state and never
// reports a scan.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    protected BarcodeType barcodeType = BarcodeType.HIGH_FREQUENCY;
    protected Map<DecodeHintType, Object> hintMap;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean barcodeStyle;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        this.barcodeType = barcodeType;
        this.hintMap = hintMap;
    }

    public void changeToScanQRCodeStyle() {
        barcodeStyle = false;
    }

    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraStarted = false;
    }

    public void startSpotAndShowRect() {
        startCamera();
        spotting = true;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}

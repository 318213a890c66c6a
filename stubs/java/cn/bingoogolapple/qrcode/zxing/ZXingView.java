// Stand-in for BGA QRCode (bingoogolapple) (cn.bingoogolapple.qrcode.zxing.ZXingView), which no
// registry here serves: the ZXing-based scanner view (see QRCodeView: the camera is not reached
// here).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

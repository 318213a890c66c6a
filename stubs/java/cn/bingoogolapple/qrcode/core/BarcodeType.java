// Stand-in for BGA QRCode (bingoogolapple) (cn.bingoogolapple.qrcode.core.BarcodeType), which no
// registry here serves: which codes the scanner looks for (CUSTOM: the formats given to setType).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}

/*
 * Encodes a text into a QR code bitmap with ZXing, optionally overlays a centred logo scaled to a
 * quarter of the code's width, and saves the result as a JPEG under a fixed file name in a cache
 * directory. createQRImage returns that file's path, or null when the text is null or empty or
 * when any step throws.
 */
package com.veltanex.leyou_shop.feas.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    public QRCodeUtil() {
    }

    public static String createQRImage(String url,int w,int h, Bitmap logoBitmap){
        try{

            String path = null;
            if(url != null && !"".equals(url)){
                Map<EncodeHintType, Object> hst = new HashMap();
                hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // Level H lets a code be read back with up to about 30% of its modules lost, which
                // leaves room for a logo over the centre; MARGIN 1 keeps a one-module quiet zone.
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hst.put(EncodeHintType.MARGIN, 1);
                BitMatrix matrix = (new QRCodeWriter()).encode(url, BarcodeFormat.QR_CODE, w, h, hst);
                // Pixels are filled row by row at index y * w + i, one colour for set modules and
                // another for clear ones, matching setPixels with a stride of w.
                int[] pixels = new int[w * h];

                for(int y = 0; y < h; ++y) {
                    for(int i = 0; i < w; ++i) {
                        if(matrix.get(i, y)) {
                            pixels[y * w + i] = -16777216;
                        } else {
                            pixels[y * w + i] = -1;
                        }
                    }
                }

                Bitmap qrBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                if(logoBitmap != null) {

                    qrBitmap = addLogo(qrBitmap, logoBitmap);

                }
                // Every call writes the same file name, so a new code overwrites the previous
                // image.
                path = FinalKit.getDiskCacheDir("qrcode") + "kln.jpg";
                try (FileOutputStream out = new FileOutputStream(path)) {
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }

            }
            return path;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap addLogo(Bitmap bitmap1, Bitmap bitmap2){
        if(bitmap1 == null) {
            return null;
        } else if(bitmap2 == null) {
            return bitmap1;
        } else {
            int bitmap1Width = bitmap1.getWidth();
            int bitmap1Height = bitmap1.getHeight();
            int bitmap2Width = bitmap2.getWidth();
            int bitmap2Height = bitmap2.getHeight();
            // A zero-sized code yields null; a zero-sized logo returns the code unchanged.
            if(bitmap1Width != 0 && bitmap1Height != 0) {
                if(bitmap2Width != 0 && bitmap2Height != 0) {
                    // Example: a 400px code and a 200px logo give 400 / 4 / 200 = 0.5. The logo is
                    // drawn at 100..300 and scaled about the centre 200, which lands it at
                    // 150..250, 100px wide.
                    float scaleSize = (float)bitmap1Width * 1.0f / 4.0f / (float)bitmap2Width;
                    Bitmap bitmap = Bitmap.createBitmap(bitmap1Width, bitmap1Height, Bitmap.Config.ARGB_8888);

                    try {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(bitmap1, 0.0f, 0.0f, (Paint)null);
                        canvas.scale(scaleSize, scaleSize, (float)(bitmap1Width / 2), (float)(bitmap1Height / 2));
                        canvas.drawBitmap(bitmap2, (float)((bitmap1Width - bitmap2Width) / 2), (float)((bitmap1Height - bitmap2Height) / 2), (Paint)null);
                        canvas.save();
                        canvas.restore();
                    } catch (Exception ex) {
                        ex.getStackTrace();
                        // A null returned here makes compress in createQRImage throw, and that
                        // method's catch then returns null.
                        return null;
                    }

                    return bitmap;
                } else {
                    return bitmap1;
                }
            } else {
                return null;
            }
        }

    }
}

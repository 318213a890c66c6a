package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsReader {

    /** The private key store shipped in the assets. */
    private static final String PRIV_KEY_FILE = "privkey.pfx";

    private AssetsReader() {
    }

    /**
     * Copies the private key store from the assets into the app's files and returns its path
     * (a file path is what FileInputStream needs); throws IOException when the asset is missing.
     */
    public static String getAssetsPrivKeyFile(Activity activity) throws IOException {
        File file = new File(activity.getFilesDir(), PRIV_KEY_FILE);
        try (InputStream in = activity.getAssets().open(PRIV_KEY_FILE);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }
}

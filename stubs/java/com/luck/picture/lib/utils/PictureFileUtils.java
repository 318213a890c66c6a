// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.utils.PictureFileUtils), which no registry here serves: file
// helpers.
package com.luck.picture.lib.utils;

import java.util.Locale;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** A byte count as text with its unit, e.g. 1536 gives "1.50KB". */
    public static String formatAccurateUnitFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}

// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.entity.LocalMedia), which no registry here serves: one picked or
// taken item: its file, size, pixel size and, when compressed, the compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String realPath;
    private String compressPath;
    private boolean compressed;
    private int width;
    private int height;
    private long size;

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

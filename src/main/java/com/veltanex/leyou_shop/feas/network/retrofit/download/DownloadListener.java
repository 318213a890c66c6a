package com.veltanex.leyou_shop.feas.network.retrofit.download;

/**
 * 文件下载回调。onStart在调用download的线程上执行，其余在下载线程上执行
 */
public interface DownloadListener {

    void onStart();

    /** @param progress 0-100；服务器没给长度时不回调 */
    void onProgress(int progress);

    /** @param path 下载完成的文件路径 */
    void onFinish(String path);

    void onFail(String errorInfo);
}

/*
 * Downloads a URL to a file through one shared OkHttp client. The listener's onStart fires first,
 * then the call is queued. On OkHttp's callback thread the body is copied in 8 KB chunks, with
 * whole-percent progress reported only when it changes. The call ends with exactly one onFinish or
 * onFail, and the response is closed on every path.
 */
package com.veltanex.leyou_shop.feas.network.retrofit.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（PDF、二维码图片、安装包），在OkHttp的后台线程上写入filePath并回调进度
 */
public class DownloadUtil {

    /**
     * One client serves every download, so its connections and threads are reused. The read
     * timeout limits the wait between reads, not the whole transfer.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void download(String url, final String filePath, final DownloadListener listener) {
        // onStart runs before the URL is checked, so a bad URL produces onStart followed by
        // onFail.
        listener.onStart();
        Request request;
        try {
            // The builder throws IllegalArgumentException for a malformed or non-HTTP(S) URL,
            // which is caught so the listener hears about it instead of the caller.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onFail("下载地址错误：" + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on an OkHttp background thread, like every callback below, so
                // listeners must switch threads before touching views.
                listener.onFail(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // A non-2xx status fails with its code; the finally block still closes the
                    // response after this early return.
                    if (!response.isSuccessful() || body == null) {
                        listener.onFail("http_code " + response.code());
                        return;
                    }
                    File file = new File(filePath);
                    File parent = file.getParentFile();
                    // The parent is null when filePath has no directory part. If mkdirs fails,
                    // FileOutputStream throws an IOException, which ends in onFail.
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // total is -1 when the server sends no length; the total > 0 check below then
                    // skips all progress reports.
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Multiplying first in long keeps precision and avoids overflow.
                                // With total 1,000,000: done 8,192 gives 0, and done 16,384 gives
                                // 1. Because only changes are reported, there are at most 101
                                // calls, for 0 through 100.
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onProgress(progress);
                                }
                            }
                        }
                    }
                    // The file has been closed by the try-with-resources block before this runs,
                    // so the path points at a complete file.
                    listener.onFinish(filePath);
                } catch (IOException e) {
                    // Any bytes written before a read or write error stay in the file at filePath.
                    listener.onFail(e.toString());
                } finally {
                    // Closing the response releases the connection for the shared client on every
                    // path, including the early return.
                    response.close();
                }
            }
        });
    }
}

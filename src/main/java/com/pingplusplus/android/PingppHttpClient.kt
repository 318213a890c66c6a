/*
 * Sends JSON POST requests off the main thread and hands the resulting HttpResponse to a callback,
 * alongside helpers for package lookup, random ints and HMAC-SHA256 hex digests. post wraps its
 * arguments in HttpRequestParams and starts an AsyncRequestTask, whose doInBackground runs
 * sendRequest and whose onPostExecute calls the callback on the main thread. sendRequest returns
 * null instead of throwing for a malformed URL, a failed connection or an IOException. The shared
 * instance is built lazily by InstanceHolder from whatever appContext holds at that moment, and
 * initInstance stores the application context only once.
 */
package com.pingplusplus.android

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.Scanner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本 **PingppHttpClient** 单例仅提供非常基本的 Http 请求方法。
 */
class PingppHttpClient(context: Context?) {

    val nullMarker: String
        get() = "00_NULL"

    init {
        if (context != null) {
            attachContext(context)
        }
    }

    fun attachContext(context: Context?) {
    }

    /**
     * With the default null callback the response is only logged by onPostExecute.
     */
    fun post(url: String?, data: Any?, headers: Map<String, String>?, callback: ResponseCallback? = null) {
        val params = HttpRequestParams(url, data, API_METHOD_POST, headers, callback)
        AsyncRequestTask().execute(params)
    }

    /**
     * Being inner, each instance is tied to a PingppHttpClient; post creates one per request.
     */
    inner class HttpRequestParams(val url: String?, val data: Any?, val method: String, val headers: Map<String, String>?, val callback: ResponseCallback?)

    companion object {

        private const val HTTP_TIMEOUT = 5 * 1000
        private const val API_METHOD_POST = "POST"
        private const val API_CHARSET_UTF8 = "UTF-8"
        /**
         * Shared across all instances; initInstance writes it only on the first call.
         */
        private var appContext: Context? = null

        @JvmStatic
        val instance: PingppHttpClient
            get() = InstanceHolder.instance

        @JvmStatic
        fun initInstance(context: Context): PingppHttpClient {
            // Reading InstanceHolder.instance first creates the singleton, and on the first call
            // appContext is still null at that point, so the context is handed over afterwards
            // through attachContext.
            with(InstanceHolder.instance) {
                if (appContext == null) {
                    // The application context is stored because this static reference would
                    // otherwise keep an Activity alive.
                    appContext = context.getApplicationContext()
                    attachContext(appContext)
                }
                return this
            }
        }

        /**
         * A NameNotFoundException is logged and turns into false rather than propagating.
         */
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var packageInfo: PackageInfo?
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                PingppLog.e(e)
                packageInfo = null
            }

            return packageInfo != null
        }

        @Throws(IOException::class)
        private fun readStream(stream: InputStream): String {
            // The "\\A" delimiter makes the whole stream a single token. An empty stream gives
            // an empty string.
            val scanner = Scanner(stream, "UTF-8").useDelimiter("\\A")
            val body = if (scanner.hasNext()) scanner.next() else ""
            stream.close()
            return body
        }

        /**
         * Lower bound inclusive, upper bound exclusive: randomInt(5, 10) yields 5 through 9. If to
         * is not greater than from, nextInt throws IllegalArgumentException.
         */
        fun randomInt(from: Int, to: Int): Int {
            val rand = Random()
            return rand.nextInt(to - from) + from
        }

        /**
         * Blocks on network I/O, so it is called from doInBackground rather than the main thread.
         */
        fun sendRequest(httpRequestParams: HttpRequestParams): HttpResponse? {
            val serverUrl = httpRequestParams.url
            val data = httpRequestParams.data
            val method = httpRequestParams.method
            val headers = httpRequestParams.headers

            // Create URL
            val url: URL = try {
                URL(serverUrl)
            } catch (e: MalformedURLException) {
                PingppLog.e(e)
                return null
            }

            // Create connection
            val connection: HttpURLConnection = try {
                if (url.protocol == "https") {
                    url.openConnection() as HttpsURLConnection
                } else {
                    url.openConnection() as HttpURLConnection
                }
            } catch (e: IOException) {
                PingppLog.e(e)
                return null
            }

            // 5000 ms applies separately to connecting and to reading.
            connection.connectTimeout = HTTP_TIMEOUT
            connection.readTimeout = HTTP_TIMEOUT
            connection.useCaches = false

            // Set request headers
            if (headers == null) {
                // This exception is not caught by the IOException handler below, so it propagates
                // to the caller.
                throw NullPointerException()
            }
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            // Send request
            var os: OutputStream? = null
            try {
                connection.requestMethod = method

                // Only POST writes a body. The Content-Type set here comes after the header loops,
                // so it replaces any Content-Type the caller passed.
                if (method == API_METHOD_POST) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    var postData: String? = null

                    // A String is sent as is, a Map becomes a JSON object, a List becomes a JSON
                    // array, and anything else, null included, sends "{}".
                    if (data is String) {
                        postData = data
                    } else if (data is Map<*, *>) {
                        val jsonObject = JSONObject(data as Map<*, *>?)
                        postData = jsonObject.toString()
                    } else if (data is List<*>) {
                        val jsonArray = JSONArray(data as List<*>?)
                        postData = jsonArray.toString()
                    } else {
                        postData = "{}"
                    }

                    try {
                        os = connection.outputStream
                        os!!.write(postData!!.toByteArray(Charset.forName(API_CHARSET_UTF8)))
                    } finally {
                        os?.close()
                    }
                }

                //服务器响应数据
                var resultCode = 0
                var body: String?
                resultCode = connection.responseCode
                var `is`: InputStream? = null
                // A 2xx status reads the normal stream; any other status, e.g. 404, reads
                // errorStream, which can be null and then yields an empty body.
                if (resultCode >= 200 && resultCode < 300) {
                    `is` = connection.inputStream
                } else {
                    `is` = connection.errorStream
                }
                body = if (`is` != null) readStream(`is`) else ""
                val headerFields = connection.headerFields

                // The body is read fully into a string before the finally block disconnects, so
                // the response stays usable afterwards.
                return HttpResponse(resultCode, body, headerFields, httpRequestParams.callback)
            } catch (e: IOException) {
                PingppLog.e(e)
            } finally {
                connection.disconnect()
            }

            // Reached only after an IOException was logged.
            return null
        }

        @JvmStatic
        @Throws(InvalidKeyException::class)
        fun hmacSha256(inStr: String): String? {
            var hmacStr: String? = null
            try {
                val key = "YOUR_HMAC_KEY"
                val secret = SecretKeySpec(key.toByteArray(), "HmacSHA256")
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(secret)

                // Kotlin's toByteArray() encodes as UTF-8.
                val digest = mac.doFinal(inStr.toByteArray())
                val sb = StringBuilder()
                var i: Int
                var shaHex: String?
                for (b in digest) {
                    // Maps a signed byte to 0..255 and pads to two hex digits: -1 becomes 255 and
                    // "ff", 10 becomes "a" and then "0a". The 32-byte digest therefore gives 64
                    // characters.
                    i = (b + 256) % 256
                    shaHex = Integer.toHexString(i)
                    if (shaHex.length < 2) {
                        sb.append(0)
                    }
                    sb.append(shaHex)
                }
                hmacStr = sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                PingppLog.e(e)
            } catch (e: UnsupportedEncodingException) {
                PingppLog.e(e)
            }

            return hmacStr
        }

        /**
         * Only the first params element is used, so each task sends exactly one request.
         */
        private class AsyncRequestTask : AsyncTask<HttpRequestParams, Void, HttpResponse>() {
            override fun doInBackground(vararg params: HttpRequestParams): HttpResponse? {
                return sendRequest(params[0])
            }

            override fun onPostExecute(response: HttpResponse?) {
                if (response != null) {
                    PingppLog.i("status code: " + response.statusCode)
                    PingppLog.i(response.body)

                    // A response with no callback is logged and then dropped.
                    response.callback?.onResponse(response)
                } else {
                    PingppLog.d("response is null")
                }
            }
        }
    }

    /**
     * The holder is initialized on first access to instance, giving a lazily created singleton.
     */
    private object InstanceHolder {
        val instance = PingppHttpClient(appContext)
    }
}

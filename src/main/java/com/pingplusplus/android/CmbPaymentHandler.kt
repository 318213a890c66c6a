/*
 * Pays a charge through the CMB SDK and reports the outcome to PaymentActivity.onResult. pay
 * checks the credential JSON step by step, builds a CMBRequest that can target the mobile-bank
 * app, the H5 page, or both, and sends it. When the SDK returns, handleIntent passes the intent to
 * the same CMBApi with this object as the event handler, so onResp turns the response code into a
 * result string. cmbApi is assigned only in pay, so handleIntent returns false until pay has run.
 */
package com.pingplusplus.android

import android.content.Intent
import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import cmbapi.CMBEventHandler
import cmbapi.CMBRequest
import cmbapi.CMBResponse
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

internal class CmbPaymentHandler(private val activity: PaymentActivity) : ChannelHandler, CMBEventHandler {

    /**
     * Set only in pay; while it is null, handleIntent returns false.
     */
    private var cmbApi: CMBApi? = null

    override fun destroy() {
        CMBApiFactory.destroyCMBAPI()
    }

    override fun pay(credentialData: JSONObject) {
        val charge = credentialData
        val channelVersion = charge.optString("channelVersion")
        if (channelVersion == null) {
            activity.onResult("fail", "invalid_credential", "字段 channelVersion 不存在")
            return
        }
        // Only a channelVersion equal to "2.0" continues; any other value reports fail with
        // invalid_credential.
        if (channelVersion != "2.0") {
            activity.onResult("fail", "invalid_credential", "仅支持招行 2.0 版本")
            return
        }
        val jsonRequestString = charge.optString("jsonRequestData")
        var jsonRequestData: JSONObject
        // Parsing here only checks the shape of the string; the raw string, not this object, is
        // what gets URL-encoded and sent later.
        jsonRequestData = try {
            JSONObject(jsonRequestString)
        } catch (e: JSONException) {
            activity.onResult("fail", "invalid_credential", "jsonRequestData 不是 JSON 字符串")
            return
        }

        var reqData: JSONObject
        // getJSONObject would throw for a non-object value, so presence and type are checked first
        // to report a readable error instead.
        if (!jsonRequestData.has("reqData") || jsonRequestData.get("reqData") !is JSONObject) {
            activity.onResult("fail", "invalid_credential", "jsonRequestData[reqData] 不存在或不是 key-value 键值对")
            return
        }
        reqData = jsonRequestData.getJSONObject("reqData")
        if (!reqData.has("branchNo") || !reqData.has("merchantNo")) {
            activity.onResult("fail", "invalid_credential", "jsonRequestData[reqData] 不包含 branchNo 或 merchantNo 字段")
            return
        }
        val branchNo = reqData.getString("branchNo")
        val merchantNo = reqData.getString("merchantNo")

        // The app ID is the two strings joined, e.g. branchNo "0755" and merchantNo "000123" give
        // "0755000123".
        val appID = branchNo + merchantNo
        cmbApi = CMBApiFactory.createCMBAPI(activity, appID)
        // Encoding keeps any & or = inside the JSON from splitting the form-style requestData
        // built on the next lines.
        val requestData = URLEncoder.encode(jsonRequestString, "utf-8")
        val cmbRequest = CMBRequest()
        cmbRequest.requestData = "charset=utf-8&jsonRequestData=$requestData"
        PingppLog.d("Pingpp.cmbPayMethod: " + Pingpp.cmbPayMethod
                + "; .method: " + Pingpp.cmbPayMethod.method)
        // cmbPayMethod.method is treated as a bit mask: infix and binds tighter than ==, so this
        // tests that every APP_ONLY bit is set. A value carrying both APP_ONLY and H5_ONLY bits
        // sets both URLs.
        if (Pingpp.cmbPayMethod.method and Pingpp.CmbPayMethod.APP_ONLY.method == Pingpp.CmbPayMethod.APP_ONLY.method) {
            val cmbMobileBankUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"
            cmbRequest.CMBJumpAppUrl = cmbMobileBankUrl
        }
        if (Pingpp.cmbPayMethod.method and Pingpp.CmbPayMethod.H5_ONLY.method == Pingpp.CmbPayMethod.H5_ONLY.method) {
            // Uses the production URL unless cmbEnvTest is on; in test mode it uses cmbEnvTestUrl
            // when set, otherwise the built-in test endpoint.
            val cmbMobileBankH5Url = if (!Pingpp.cmbEnvTest)
                "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"
            else if (Pingpp.cmbEnvTestUrl == null)
                "http://121.15.180.66:801/netpayment/BaseHttp.dll?H5PayJsonSDK"
            else
                Pingpp.cmbEnvTestUrl
            cmbRequest.CMBH5Url = cmbMobileBankH5Url
            cmbRequest.isShowNavigationBar = true
        }
        cmbRequest.method = "pay"

        // cmbApi was assigned above in this method, so the !! holds here; the return value of
        // sendReq is only logged.
        PingppLog.d("CMBApi.sendReq: " + cmbApi!!.sendReq(cmbRequest))
    }

    override fun handleIntent(intent: Intent?): Boolean {
        return if (intent == null || cmbApi == null) {
            false
        } else cmbApi!!.handleIntent(intent, this)
    }

    override fun onResp(resp: CMBResponse) {
        var result: String
        var errorMsg = ""
        val extraMsgObj = JSONObject()
        // Both code and message go back to the caller as a JSON string in the third argument;
        // errorMsg stays empty on success.
        extraMsgObj.put("respCode", resp.respCode)
        extraMsgObj.put("respMsg", resp.respMsg)
        val extraMsg = extraMsgObj.toString()
        // Examples: 0 gives success, 8 gives cancel/user_cancelled, -1 gives
        // fail/channel_returns_fail, while 9, -3 and every unlisted code give unknown/unknown.
        when (resp.respCode) {
            -1, -2 -> {
                result = "fail"
                errorMsg = "channel_returns_fail"
            }
            0  // 成功
            -> result = "success"
            8  // 用户取消
            -> {
                result = "cancel"
                errorMsg = "user_cancelled"
            }
            9, -3 -> {
                result = "unknown"
                errorMsg = "unknown"
            }
            else -> {
                result = "unknown"
                errorMsg = "unknown"
            }
        }
        activity.onResult(result, errorMsg, extraMsg)
    }
}

/*
 * Signs and posts two JSON requests to a remote login gateway and reports each outcome through a
 * CompletionCallback. setAppRegistInfo stores the credentials in the static appRegistInfo, which
 * both request builders then read, so it has to run first. currentMobileLogin checks a phone
 * number against a token and saves the returned access token in GlobalAuthInfo. authLogin
 * exchanges a token for the user's phone number. Results and errors are handed to
 * completionHandler.
 */
package com.veltanex.leyou_shop.feas.onekeylogin.appserver;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.onekeylogin.appserver.utils.EncodeUtils;
import com.veltanex.leyou_shop.feas.onekeylogin.appserver.utils.EncryptUtils;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.utils.ActiveNetworkType;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.HttpRequest;
import com.ixrenix.jiyansdk.utils.HttpRequestCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.MainThread;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppServer {
    /**
     * Shared by every call in this class; it is null until setAppRegistInfo runs and is replaced
     * as a whole on each later call.
     */
    private static AppRegistInfo appRegistInfo;
    private static String PHONE_NUMBER_VERIFY_ADDRESS = "https://www.139130.com/ytx-api/v1.0.0/phone/verify";
    private static String PHONE_VALIDATE_ADDRESS = "https://www.139130.com/ytx-api/v1.0.0/loginToken/validate";

    /**
     * Calling this again overwrites the earlier credentials for all later requests; values are
     * stored as given, null included.
     */
    public static void setAppRegistInfo(String appID, String appKey, String appSecert, String accountSID, String authToken) {
        appRegistInfo = new AppRegistInfo(appID, appKey, appSecert, accountSID, authToken);
    }

    /***
     * 《极验-当前号码一键登录》接口
     */
    public static void currentMobileLogin(final String token,
                                          final String phone, final CompletionCallback callback) {
        // Covers only the synchronous part. Anything thrown while building or sending the request
        // becomes code 99999; problems in the reply are handled later by
        // parseCurrentMobileLoginResponse.
        try {
            // Checks run in a fixed order and stop at the first failure: phone, registration,
            // network, carrier. A 10-digit number such as "1381234567" fails here with 90004
            // before the registration or network is looked at.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                completionHandler(null, new JiYanException("90004"), callback);
                return;
            }
            if (null == appRegistInfo) {
                completionHandler(null, new JiYanException("90003"), callback);
                return;
            }

            if (NetworkInfo.getActiveNetworkType() == ActiveNetworkType.UNKNOW) {
                completionHandler(null, new JiYanException("10001"), callback);
                return;
            }

            // A missing SIM or an unidentified carrier gives 10004; the carrier name sent in the
            // body comes from this same OperatorType.
            OperatorType operatorType = NetworkInfo.getOperatorType();
            if (operatorType == OperatorType.UNKNOW ||
                    operatorType == OperatorType.NOSIM) {
                completionHandler(null, new JiYanException("10004"), callback);
                return;
            }

            String carrier = OperatorType.getString(operatorType);
            String appId = appRegistInfo.getAppID();
            String appKey = appRegistInfo.getAppKey();
            //请求Body
            String params = initRequestParams(phone, token, carrier, appId, appKey);

            //获取Authorization
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            Date date1 = new Date(System.currentTimeMillis());
            // A 14-digit stamp at one-second resolution in the device's default time zone. sig and
            // Authorization must both use this one value.
            String timestamp = simpleDateFormat1.format(date1);

            //获取sig
            String sig = buildSig(AppServer.appRegistInfo.getAccountSID(), AppServer.appRegistInfo.getAuthToken(), timestamp);
            // Authorization is only Base64 of "accountSID:timestamp" in UTF-8; the auth token
            // reaches the server only through the SHA-1 in sig.
            String authorization = EncodeUtils.
                    base64Encode2String((appRegistInfo.getAccountSID() + ":" + timestamp).
                            getBytes(Charset.forName("UTF-8")));

            Map<String, String> map = new HashMap<>();
            map.put("Content-Type", "application/json;charset=utf-8");
            map.put("Accept", "application/json;charset=utf-8");
            map.put("Authorization", authorization);

            // sig is sent as a query parameter. Both the reply and a transport failure go to
            // parseCurrentMobileLoginResponse, which reports through completionHandler.
            HttpRequest.postRequest(map, PHONE_NUMBER_VERIFY_ADDRESS +
                    "?sig=" + sig, params, new HttpRequestCallback() {
                @Override
                public void onResponse(String response) {
                    parseCurrentMobileLoginResponse(response, null, callback);
                }

                @Override
                public void onFailure(Exception e) {
                    parseCurrentMobileLoginResponse(null, e, callback);
                }
            });

        } catch (Exception e) {
            completionHandler(null, new JiYanException("99999", e.getMessage(), e.getMessage()), callback);
        }
    }

    /**
     * msgid is a UUID with its dashes removed (32 hex characters), and systemtime has millisecond
     * resolution (17 digits). sign is the upper-case MD5 hex of appId, msgid, systemtime, phone,
     * token and appKey joined in that order with no separators. Any change to a value or to the
     * order breaks the match with the server's check.
     */
    private static String initRequestParams(String phone, String token, String carrier, String appId, String appKey) {
        String msgid = UUID.randomUUID().toString().replace("-", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        String systemtime = simpleDateFormat.format(date);
        String sign = appId + msgid + systemtime + phone + token + appKey;
        sign = EncryptUtils.encryptMD5ToString(sign).toUpperCase();

        // appKey is used only inside sign and is not sent. The body has seven fields, and their
        // order in the JSON text does not affect sign.
        Map<String, String> map = new HashMap<>(8);
        map.put("msgid", msgid);
        map.put("systemtime", systemtime);
        map.put("appid", appId);
        map.put("phone", phone);
        map.put("token", token);
        map.put("sign", sign);
        map.put("carrier", carrier);
        return new JSONObject(map).toString();
    }

    /**
     * Computes the lower-case SHA-1 hex of accountSID, authToken and timestamp joined with no
     * separators. authLogin builds the same value inline instead of calling this method.
     */
    private static String buildSig(String accountSID, String authToken, String timestamp) {
        String sig = accountSID + authToken + timestamp;
        sig = EncryptUtils.encryptSHA1ToString(sig).toLowerCase();
        return sig;
    }

    private static void parseCurrentMobileLoginResponse(String result, Exception exception,
                                                        CompletionCallback callback) {
        // A non-null exception means the request failed before any reply, which is reported as
        // 10002 with the exception's message. Otherwise the reply text is parsed.
        if (null == exception) {
            JSONObject response;
            try {
                response = new JSONObject(result);
                // optString returns an empty string for a missing key. A reply without a code is
                // therefore treated as a failure with an empty code instead of throwing.
                String code = response.optString("code");
                String msg = response.optString("msg");
                response.optString("created");
                String data = response.optString("data");

                // 4003 and 4001 get fixed local messages in place of the server's msg; the raw
                // reply is still passed as the third argument.
                if (code.equals("4003")) {
                    completionHandler(null, new JiYanException(code, "token失效",
                            result), callback);
                    return;
                }
                if (code.equals("4001")) {
                    completionHandler(null, new JiYanException(code, "号码认证不一致",
                            result), callback);
                    return;
                }
                if (!code.equals("0")) {
                    completionHandler(null, new JiYanException(code, msg, result), callback);
                    return;
                }
                // The token is stored globally before the callback runs, so code in the callback
                // can already read it. It is the raw string value of data, and empty if that key
                // is missing.
                GlobalAuthInfo.setAccessToken(data);
                completionHandler(data, null, callback);
            } catch (Exception e) {
                completionHandler(null, new JiYanException("99999", e.getMessage(),
                        result), callback);
            }
        } else {
            completionHandler(null, new JiYanException("10002", exception.getMessage(),
                    exception.getMessage()), callback);
        }
    }

    /**
     * 触发云网关认证
     */
    public static void authLogin(String accessToken, final CompletionCallback callback) {
        final String token;
        // appRegistInfo is read below without a check, so setAppRegistInfo must have run before
        // this is called. The checks run in order: token, network, carrier, and each failure stops
        // the call.
        if (TextUtils.isEmpty(accessToken)) {
            completionHandler(null, new JiYanException("90005"), callback);
            return;
        }
        if (NetworkInfo.getActiveNetworkType() == ActiveNetworkType.UNKNOW) {
            completionHandler(null, new JiYanException("10001"), callback);
            return;
        }

        OperatorType operatorType = NetworkInfo.getOperatorType();
        if (operatorType == OperatorType.UNKNOW ||
                operatorType == OperatorType.NOSIM) {
            completionHandler(null, new JiYanException("10004"), callback);
            return;
        }

        token = accessToken;
        String authCode = "";
        // Only a CTCC network takes an authCode from GlobalAuthInfo; other carriers send an empty
        // string in the authCode field.
        if (operatorType == OperatorType.CTCC) {
            authCode = GlobalAuthInfo.getAuthCode();
        }
        String carrier = OperatorType.getString(operatorType);
        // This msgid keeps its dashes (36 characters), unlike the 32-character one built in
        // initRequestParams.
        String msgid = UUID.randomUUID().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // systemtime (17 digits) goes into sign and the body, and timestamp (14 digits) goes into
        // sig and Authorization. They come from two separate clock reads.
        String systemtime = simpleDateFormat.format(System.currentTimeMillis());
        String timestamp = simpleDateFormat1.format(System.currentTimeMillis());
        // The signed string joins appID, the literal "v1.0.0", msgid, systemtime, "0", token and
        // the app secret. The "0" must stay equal to the strictcheck value sent in the body. This
        // sign uses the secret, where currentMobileLogin uses appKey.
        String can = appRegistInfo.getAppID() + "v1.0.0" + msgid + systemtime
                + "0" + token + appRegistInfo.getAppSecert();
        String sign = EncryptUtils.encryptMD5ToString(can).toUpperCase();
        String sig = appRegistInfo.getAccountSID() + appRegistInfo.getAuthToken() + timestamp;
        sig = EncryptUtils.encryptSHA1ToString(sig).toLowerCase();
        String authorization = EncodeUtils.
                base64Encode2String((appRegistInfo.getAccountSID() + ":" + timestamp).
                        getBytes(Charset.forName("UTF-8")));
        //请求Body
        HashMap<String, String> paramMap = new HashMap<String, String>(7);
        paramMap.put("msgid", msgid);
        paramMap.put("systemtime", systemtime);
        paramMap.put("strictcheck", "0");
        paramMap.put("appid", appRegistInfo.getAppID());
        paramMap.put("token", token);
        paramMap.put("sign", sign);
        paramMap.put("carrier", carrier);
        paramMap.put("authCode", authCode);
        JSONObject jsBody = new JSONObject(paramMap);

        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("Accept", "application/json;charset=utf-8");
        requestHeader.put("Content-Type", "application/json;charset=utf-8");
        requestHeader.put("Authorization", authorization);
        // Both the reply and a transport failure go to parseAuthLoginResponse.
        HttpRequest.postRequest(requestHeader, PHONE_VALIDATE_ADDRESS + "?sig=" + sig,
                jsBody.toString(), new HttpRequestCallback() {
            @Override
            public void onResponse(String response) {
                parseAuthLoginResponse(response, null, callback);
            }

            @Override
            public void onFailure(Exception e) {
                parseAuthLoginResponse(null, e, callback);
            }
        });
    }

    /**
     * Follows the same steps as parseCurrentMobileLoginResponse with two differences. It passes
     * the server's msg for every non-zero code, and it uses an empty code string for parse and
     * transport errors instead of 99999 and 10002.
     */
    private static void parseAuthLoginResponse(String result, Exception exception,
                                               CompletionCallback callback) {
        if (null == exception) {
            JSONObject response;
            try {
                response = new JSONObject(result);
                String rspCode = response.optString("code");
                String rspMsg = response.optString("msg");
                response.optString("created");
                // optJSONObject returns null when data is absent or not an object. On a success
                // code, reading msisdn from that null throws, and the catch reports it with an
                // empty code.
                JSONObject userInfo = response.optJSONObject("data");

                if (rspCode.equals("4003")) {
                    completionHandler(null, new JiYanException(rspCode, rspMsg, result), callback);
                    return;
                }

                if (rspCode.equals("4001")) {
                    completionHandler(null, new JiYanException(rspCode, rspMsg, result), callback);
                    return;
                }

                if (!rspCode.equals("0")) {
                    completionHandler(null, new JiYanException(rspCode, rspMsg, result), callback);
                    return;
                }
                // On success the msisdn field is the result; it is an empty string if that field
                // is missing.
                String phoneNumber = userInfo.optString("msisdn");
                completionHandler(phoneNumber, null, callback);
            } catch (Exception e) {
                completionHandler(null, new JiYanException("", e.getMessage(), result), callback);
            }
        } else {
            completionHandler(null, new JiYanException("", exception.getMessage(),
                    exception.getMessage()), callback);
        }
    }

    /**
     * Passes delivery to MainThread.postIfNeed. Each call in this class makes exactly one of
     * result and exception non-null. callback must not be null, since it is called without a check
     * when the handler runs.
     */
    static <T> void completionHandler(final T result, final JiYanException exception,
                                      final CompletionCallback callback) {
        MainThread.postIfNeed(new MainThread.MainThreadCallback() {
            @Override
            public void handler() {
                callback.handler(result, exception);
            }
        });
    }
}

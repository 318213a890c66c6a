// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.JiYanException), which no registry
// here serves: an SDK error: code, message and detail.
package com.ixrenix.jiyansdk.utils;

public class JiYanException extends Exception {

    private final String code;
    private final String msg;
    private final String detail;

    public JiYanException(String code) {
        this(code, "本机号码一键登录不可用(" + code + ")", "");
    }

    public JiYanException(String code, String msg, String detail) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }
}

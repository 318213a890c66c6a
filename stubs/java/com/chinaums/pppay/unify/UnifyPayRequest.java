// Stand-in for the chinaums UnifyPay SDK (com.chinaums.pppay.unify.UnifyPayRequest), which no registry
// here serves: the pay channel ("01" WeChat, "04" Alipay mini program...) and the server's pay data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}

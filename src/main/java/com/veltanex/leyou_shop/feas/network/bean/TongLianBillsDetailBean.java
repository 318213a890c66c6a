/*
 * Labelled entry for a bill detail: keyName names the entry and ValueBean holds a single string, a
 * list of trade numbers and a list of order entries from the bill detail response.
 */
package com.veltanex.leyou_shop.feas.network.bean;

import com.veltanex.leyou_shop.feas.network.response.TongLianBillDetailRespEntity;

import java.util.List;

public class TongLianBillsDetailBean {
    public String keyName;
    public ValueBean value;

    public static class ValueBean {
        public String singleValue;
        public List<String> tradeNoList;
        public List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList;

        /**
         * Any of the three arguments may be null; both lists are kept by reference, not copied.
         */
        public ValueBean(String singleValue, List<String> tradeNoList, List<TongLianBillDetailRespEntity.DataBean.SysOrderListBean> klgOrderNoList) {
            this.singleValue = singleValue;
            this.tradeNoList = tradeNoList;
            this.klgOrderNoList = klgOrderNoList;
        }
    }

    public TongLianBillsDetailBean(String keyName, ValueBean value) {
        this.keyName = keyName;
        this.value = value;
    }
}

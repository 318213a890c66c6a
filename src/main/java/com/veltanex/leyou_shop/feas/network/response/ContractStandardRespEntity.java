/*
 * Lists contracts with their name, push and log ids, submit flag, apply type and status.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 合同状态
 */
public class ContractStandardRespEntity extends BaseEntity {

    public List<DataBean> data;

    /**
     * Flags such as canSubmit are strings, so they compare as text.
     */
    public static class DataBean implements Serializable {
        //合同名字
        public String contractName;
        //推送id
        public String pushId;
        //日志id
        public String logId;
        //是否可提交1可提交0不可提交
        public String canSubmit;
        public String applyType;
        //合同状态
        public String status;
        public String statusDesc;
    }
}

package com.veltanex.leyou_shop.feas.network.response;

public class OsocSignStatusRespEntity extends BaseEntity{
    //查询品牌签约状态
    //判断是否开通成功
    //品牌签约状态：0未签约 1展示审批中界面 2签约成功 3驳回
    public DataBean data;

    public static class DataBean {
        /**
         * Compare the status as text, for example "2" for signed.
         */
        public String status;
    }

}

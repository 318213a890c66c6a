package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class MessageEntity extends BaseEntity {
  
    public List<MessageData> data;
  
    public static class MessageData {
        /**
         * Primitive int: a missing key gives 0, so zero unread cannot be told apart from no count
         * sent.
         */
        public int count;                     //未读消息数
        public String id;                     //消息id
        public String title;                     //消息标题
        public String content;                     //消息内容
        public String date;                     //日期;后台已做相关时间规范处理
        public String targetId;                     //目标id（唯一id）通知专用类型详情id
        public String type;                     //消息类型 活动 number（0） 通知 number(1) 抢购 number（2）
        public String zddhNum;  //未执行的渠道订单数量
        public String zkMsgAmt;  //智库账户总余额


    }
   
   
}

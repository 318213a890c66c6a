/*
 * Response whose data is a list of messages with text, date, type and extra strings that depend on
 * the type.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class MessageEntity extends BaseEntity {

    public List<MessageData> data;

    public static class MessageData {

        public String id;
        public String title;
        public String content;
        /**
         * The only int; it defaults to 0.
         */
        public int count;
        public String date;
        //消息类型 01 进销存消息   02 缺货消息  03 上新消息  05 凯乐消息
        public String type;

        public  String zkMsgAmt; //缺货消息的返回字段
        public  String zddhNum; //上新消息的返回字段

        public String targetId;
    }
}

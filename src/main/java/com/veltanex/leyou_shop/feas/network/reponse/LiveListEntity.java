/*
 * Lists live broadcasts, each with its ids, cover and display images, live and playback URLs,
 * start and end times, and a status string that must be compared as text.
 */
package com.veltanex.leyou_shop.feas.network.reponse;

import java.util.List;

public class LiveListEntity extends BaseEntity {

    public List<LiveList> data;

    public static class LiveList {

        public String id;
        public String liveId;
        public String displayDrawing;//展播图片
        public String liveUrl;//播放地址
        public String playbackUrl;//回放地址
        public String coverUrl;//封面
        public String liveNum;//直播号
        public String liveName;//直播名称
        public String liveStartTime;//直播开始时间
        public String liveEndTime;//直播到期时间
        public String liveStatus;//0：直播中，1：预告，2：回放
    }



}

/*
 * Response whose data is a list of rows with ids, names, cover, live and playback URLs, start and
 * end times and a status, all kept as strings.
 */
package com.veltanex.leyou_shop.feas.network.response;

import java.util.List;

public class LiveListEntity extends BaseEntity{

    public List<LiveList> data;

    public static class LiveList {

        public String id;
        public String displayDrawing;
        public String anchorId;
        public String liveNum;
        public String liveId;
        public String liveName;
        public String coverUrl;
        public String liveUrl;
        public String playbackUrl;

        public String liveStartTime; //直播开始时间
        public String liveEndTime; //直播结束时间
        public String liveStatus;
    }
}

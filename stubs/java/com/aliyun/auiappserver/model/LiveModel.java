// Stand-in for the Aliyun AUI interactive-live kit (com.aliyun.auiappserver.model.LiveModel), which
// no registry here serves: a live room as the app server describes it (status 0 not started, 1
// live, 2 ended); the room screen is handed one in its intent.
package com.aliyun.auiappserver.model;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;

import java.io.Serializable;

public class LiveModel implements Serializable {

    public String id;
    public String title;
    public long pv;
    public int status;

    public LiveStatus getLiveStatus() {
        if (status == 1) {
            return LiveStatus.DOING;
        }
        if (status == 2) {
            return LiveStatus.END;
        }
        return LiveStatus.NOT_START;
    }
}

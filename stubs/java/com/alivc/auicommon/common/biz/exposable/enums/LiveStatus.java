// Stand-in for the Aliyun AUI interactive-live kit
// (com.alivc.auicommon.common.biz.exposable.enums.LiveStatus), which no registry here serves: the
// state of a live room.
package com.alivc.auicommon.common.biz.exposable.enums;

public enum LiveStatus {
    NOT_START, DOING, END
}

// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.roompaas.message.model.LikeModel), which no registry here serves: a
// like-count message payload.
package com.aliyun.aliinteraction.roompaas.message.model;

public class LikeModel {
    public long likeCount;
}

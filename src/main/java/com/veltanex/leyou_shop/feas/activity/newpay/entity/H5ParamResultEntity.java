/*
 * Wraps a response whose data is an untyped fastjson JSONObject, read by key instead of mapped to
 * fields.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.alibaba.fastjson.JSONObject;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.io.Serializable;

/**
 * h5入参
 */
public class H5ParamResultEntity extends BaseEntity {

    public JSONObject data;


    public static class H5Param implements Serializable {


    }
}

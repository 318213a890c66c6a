/*
 * Response whose data is typed as LiveModel from the com.aliyun.auiappserver.model package.
 */
package com.veltanex.leyou_shop.feas.network.response;

import com.aliyun.auiappserver.model.LiveModel;

public class LiveModeEntity extends BaseEntity {

    public LiveModel data;
}

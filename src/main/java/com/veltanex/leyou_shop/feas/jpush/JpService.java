/*
 * Extends the JPush common service without overriding or adding any behavior.
 */
package com.veltanex.leyou_shop.feas.jpush;

import cn.jpush.android.service.JCommonService;

public class JpService extends JCommonService {
}

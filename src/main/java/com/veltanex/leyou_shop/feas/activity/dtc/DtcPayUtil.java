/*
 * Static utility that holds a pay entry point taking the calling Activity.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

import android.app.Activity;

public class DtcPayUtil {

	public static void pay(Activity activity){
	}
}

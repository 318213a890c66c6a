/*
 * Narrows the generic spinner adapter to String items; the constructor only forwards the Context.
 */
package com.veltanex.leyou_shop.feas.activity.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}

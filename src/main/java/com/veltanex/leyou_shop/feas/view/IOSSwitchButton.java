package com.veltanex.leyou_shop.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of a bank card row (default card).
 */
public class IOSSwitchButton extends Switch {

    public IOSSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

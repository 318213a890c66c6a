// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.component.LiveInputComponent), which no registry here serves:
// the room's message input. A live room is a streaming server and a video renderer this plain
// stand-in does not reach: a text box whose text is sent nowhere.
package com.aliyun.aliinteraction.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class LiveInputComponent extends FrameLayout {

    public LiveInputComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText input = new EditText(context);
        input.setHint("说点什么...");
        input.setSingleLine(true);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}

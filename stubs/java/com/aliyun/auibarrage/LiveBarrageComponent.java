// Stand-in for the Aliyun AUI interactive-live kit (com.aliyun.auibarrage.LiveBarrageComponent),
// which no registry here serves: the room's scrolling messages (barrage). A live room is a
// streaming server and a video renderer this plain stand-in does not reach: an empty frame, as no
// message arrives.
package com.aliyun.auibarrage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LiveBarrageComponent extends FrameLayout {

    public LiveBarrageComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

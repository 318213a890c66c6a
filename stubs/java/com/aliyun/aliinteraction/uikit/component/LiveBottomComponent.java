// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.component.LiveBottomComponent), which no registry here serves:
// the room's bottom bar view, a component holder. A live room is a streaming server and a video
// renderer this plain stand-in does not reach: an empty frame whose component only keeps the room
// context.
package com.aliyun.aliinteraction.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;

public class LiveBottomComponent extends FrameLayout implements ComponentHolder {

    private final BaseComponent component = new BaseComponent();

    public LiveBottomComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IComponent getComponent() {
        return component;
    }
}

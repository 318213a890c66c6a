// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.component.view.LiveMessageView), which no registry here serves:
// the room's message panel: a list that shows each message given to addMessageToPanel as a line of
// text (no messages arrive from a room here).
package com.aliyun.standard.liveroom.lib.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.standard.liveroom.lib.MessageModel;

import java.util.List;

public class LiveMessageView extends LinearLayout {

    public LiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    protected boolean enableSystemLogic() {
        return false;
    }

    protected boolean enableUnreadTipsLogic() {
        return false;
    }

    protected void addMessageToPanel(List<MessageModel> messageModels) {
        if (messageModels == null) {
            return;
        }
        for (MessageModel model : messageModels) {
            TextView line = new TextView(getContext());
            line.setTextColor(Color.WHITE);
            line.setText(model.type == null ? model.content : model.type + ": " + model.content);
            addView(line);
        }
    }

    protected MessageModel getSystemAlertMessageModel() {
        return null;
    }
}

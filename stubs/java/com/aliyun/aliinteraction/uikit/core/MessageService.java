// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.core.MessageService), which no registry here serves: the room's
// message channel. A live room is a streaming server and a video renderer this plain stand-in does
// not reach: it keeps the listeners and delivers no messages.
package com.aliyun.aliinteraction.uikit.core;

import com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener;

import java.util.ArrayList;
import java.util.List;

public class MessageService {

    private final List<SimpleOnMessageListener> listeners = new ArrayList<>();

    public void addMessageListener(SimpleOnMessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}

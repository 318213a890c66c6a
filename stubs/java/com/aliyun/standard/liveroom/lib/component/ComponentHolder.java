// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.component.ComponentHolder), which no registry here serves: a
// view that brings a component to the room.
package com.aliyun.standard.liveroom.lib.component;

public interface ComponentHolder {
    IComponent getComponent();
}

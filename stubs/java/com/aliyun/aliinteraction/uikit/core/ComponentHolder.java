// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.core.ComponentHolder), which no registry here serves: a view
// that brings a component to the room.
package com.aliyun.aliinteraction.uikit.core;

public interface ComponentHolder {
    IComponent getComponent();
}

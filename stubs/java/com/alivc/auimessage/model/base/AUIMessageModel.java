// Stand-in for the Aliyun AUI interactive-live kit
// (com.alivc.auimessage.model.base.AUIMessageModel), which no registry here serves: a room message
// with its payload.
package com.alivc.auimessage.model.base;

public class AUIMessageModel<T> {
    public T data;
}

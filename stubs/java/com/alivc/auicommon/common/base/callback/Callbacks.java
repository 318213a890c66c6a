// Stand-in for the Aliyun AUI interactive-live kit
// (com.alivc.auicommon.common.base.callback.Callbacks), which no registry here serves: callbacks;
// Lambda hands success (with data) or an error to one CallbackWrapper.
package com.alivc.auicommon.common.base.callback;

public class Callbacks {

    public static class Lambda<T> {

        public interface CallbackWrapper<T> {
            void onCall(boolean success, T data, String errorMsg);
        }

        private final CallbackWrapper<T> wrapper;

        public Lambda(CallbackWrapper<T> wrapper) {
            this.wrapper = wrapper;
        }

        public void onSuccess(T data) {
            if (wrapper != null) {
                wrapper.onCall(true, data, null);
            }
        }

        public void onError(String errorMsg) {
            if (wrapper != null) {
                wrapper.onCall(false, null, errorMsg);
            }
        }
    }
}

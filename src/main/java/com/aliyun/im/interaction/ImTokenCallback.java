/*
 * Token results are reported through an onSuccess with an ImToken or an onError with an Error. The
 * nested CppProxy implements this by forwarding both calls to native code through a handle, so a
 * callback object held natively can be called from Java. The proxy releases its native peer once,
 * through djinniPrivateDestroy or finalize.
 */
package com.aliyun.im.interaction;

import java.util.concurrent.atomic.AtomicBoolean;

public interface ImTokenCallback {
    void onSuccess(ImToken imToken);
    void onError(com.aliyun.im.common.Error error);

    /**
     * As a member of an interface this class is implicitly public and static, unlike the private
     * proxies elsewhere.
     */
    final class CppProxy implements ImTokenCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected so that both forwarding methods always pass a real
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * This class has no destroy method, so collection or a direct djinniPrivateDestroy call is
         * what releases the native peer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }
        @Override
        public void onSuccess(ImToken imToken)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The token is passed to native code unchanged.
            onSuccessNative(this.nativeRef, imToken);
        }
        private native void onSuccessNative(long _nativeRef, ImToken imToken);

        @Override
        public void onError(com.aliyun.im.common.Error error)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The error object is passed through without any Java-side handling.
            onErrorNative(this.nativeRef, error);
        }
        private native void onErrorNative(long _nativeRef, com.aliyun.im.common.Error error);
    }
}

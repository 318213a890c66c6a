/*
 * Entry point for the native IM engine. createEngine returns a native-backed proxy that holds a
 * handle to its native peer, and every call on it is forwarded with that handle. The intended
 * order is createEngine, init, getInterface for the session object, then unInit, and finally
 * destroyEngine. destroyEngine and finalize share one destroyed flag, so the native peer is
 * released at most once.
 */
package com.aliyun.im.interaction;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImEngine {

    public abstract int init(Context context, ImSdkConfig config);

    public abstract int unInit();

    public abstract ImInterface getInterface();

    public static ImEngine createEngine() {
        return CppProxy.createEngineNative();
    }

    public static void destroyEngine(ImEngine imEngine) {
        // Only CppProxy instances are released here; null and any other subclass are ignored.
        if (imEngine != null && imEngine instanceof CppProxy) {
            ((CppProxy) imEngine).djinniPrivateDestroy();
        }
    }

    private static final class CppProxy extends ImEngine
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every native call later receives a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            // getAndSet flips the flag and reads its old value atomically, so concurrent or
            // repeated calls release the native peer exactly once.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * This is a fallback release when destroyEngine was never called. After an explicit
         * destroy it does nothing.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public int init(Context context, ImSdkConfig config)
        {
            // The assertion only runs when Java assertions are enabled; otherwise the call is
            // forwarded whatever the flag says.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return initNative(this.nativeRef, context, config);
        }
        private native int initNative(long _nativeRef, Context context, ImSdkConfig config);

        @Override
        public int unInit()
        {
            // The interface from getInterface is destroyed before the engine is uninitialised.
            // This also releases that interface's message and group managers.
            getInterface().destroy();
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return unInitNative(this.nativeRef);
        }
        private native int unInitNative(long _nativeRef);

        @Override
        public ImInterface getInterface()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getInterfaceNative(this.nativeRef);
        }
        private native ImInterface getInterfaceNative(long _nativeRef);

        private static native ImEngine createEngineNative();
    }
}

/*
 * The login session is the hub for login, logout, login state, app-event notification, SDK
 * listeners, the current user id, and access to the group and message managers. A private proxy
 * forwards each call to a native method keyed by its handle. destroy tears down in a fixed order:
 * message manager first, then group manager, then its own handle. ImEngine.unInit triggers that
 * teardown.
 */
package com.aliyun.im.interaction;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImInterface {

    /**
     * The answer comes from native state on each call; nothing is cached in Java.
     */
    public abstract boolean isLogin();

    public abstract void login(ImLoginReq userReq, ImSdkCallback callback);

    public abstract void logout(ImSdkCallback callback);

    /**
     * type is passed unchanged; its meaning is defined on the native side.
     */
    public abstract void notifyAppEvent(int type);

    public abstract void addSdkListener(ImSdkListener listener);

    public abstract void removeSdkListener(ImSdkListener listener);

    /**
     * Each call asks native code for the manager; destroy relies on this while the handle is still
     * live.
     */
    public abstract ImGroupInterface getGroupManager();

    public abstract ImMessageInterface getMessageManager();

    /**
     * The user id comes straight from native code on every call.
     */
    public abstract String getCurrentUserId();

    public abstract void destroy();

    private static final class CppProxy extends ImInterface
    {
        private final long nativeRef;
        /**
         * destroy checks this flag first, so it can skip all native work on a second call.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting a zero handle keeps later native calls from seeing an empty reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            // The atomic getAndSet keeps the native release to a single call under concurrent
            // callers.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * This is a fallback release for proxies that were collected without destroy being called.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        /**
         * 当前状态是否登录
         */
        @Override
        public boolean isLogin()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return isLoginNative(this.nativeRef);
        }
        private native boolean isLoginNative(long _nativeRef);

        /**
         * 登录IM服务器
         */
        @Override
        public void login(ImLoginReq userReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The login request and callback are forwarded unchanged; completion is reported
            // through the callback.
            loginNative(this.nativeRef, userReq, callback);
        }
        private native void loginNative(long _nativeRef, ImLoginReq userReq, ImSdkCallback callback);

        /**
         * 登出IM服务器
         */
        @Override
        public void logout(ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Logout needs only the callback, since the session is identified by the handle.
            logoutNative(this.nativeRef, callback);
        }
        private native void logoutNative(long _nativeRef, ImSdkCallback callback);

        /**
         * 通知当前的App运行事件
         */
        @Override
        public void notifyAppEvent(int type)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            notifyAppEventNative(this.nativeRef, type);
        }
        private native void notifyAppEventNative(long _nativeRef, int type);

        /**
         * 添加SDK会话监听
         */
        @Override
        public void addSdkListener(ImSdkListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The listener is handed to native code; no Java-side list is kept.
            addSdkListenerNative(this.nativeRef, listener);
        }
        private native void addSdkListenerNative(long _nativeRef, ImSdkListener listener);

        /**
         * 移除SDK会话监听
         */
        @Override
        public void removeSdkListener(ImSdkListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            removeSdkListenerNative(this.nativeRef, listener);
        }
        private native void removeSdkListenerNative(long _nativeRef, ImSdkListener listener);

        /**
         * 群组管理器
         */
        @Override
        public ImGroupInterface getGroupManager()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getGroupManagerNative(this.nativeRef);
        }
        private native ImGroupInterface getGroupManagerNative(long _nativeRef);

        /**
         * 消息管理器
         */
        @Override
        public ImMessageInterface getMessageManager()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getMessageManagerNative(this.nativeRef);
        }
        private native ImMessageInterface getMessageManagerNative(long _nativeRef);

        @Override
        public String getCurrentUserId()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return getCurrentUserIdNative(this.nativeRef);
        }
        private native String getCurrentUserIdNative(long _nativeRef);


        @Override
        public void destroy() {
            // Returning early stops a second destroy from fetching the managers through an already
            // released handle.
            if (this.destroyed.get()) return;
            // The managers are fetched and destroyed while this handle is still valid, because
            // fetching them needs it.
            getMessageManager().destroy();
            getGroupManager().destroy();
            // Releasing this handle last keeps the earlier manager lookups working.
            djinniPrivateDestroy();
        }
    }
}

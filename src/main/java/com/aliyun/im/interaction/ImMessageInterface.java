/*
 * Message operations, such as sending to a user or a group, listing, paging history, deleting, and
 * registering message listeners, are declared on an abstract type and implemented by a private
 * proxy. Each proxy method checks a destroyed flag by assertion, then forwards its request and
 * callback to a native method keyed by the proxy's handle. destroy releases that handle once;
 * ImInterface.destroy calls it before releasing the session itself.
 */
package com.aliyun.im.interaction;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImMessageInterface {

    /**
     * Sends to a single user; the response type is ImSendMessageToUserRsp.
     */
    public abstract void sendC2cMessage(ImSendMessageToUserReq messageReq, ImSdkValueCallback<ImSendMessageToUserRsp> callback);

    /**
     * Sends to a group; this differs from sendC2cMessage only in its request and response types.
     */
    public abstract void sendGroupMessage(ImSendMessageToGroupReq messageReq, ImSdkValueCallback<ImSendMessageToGroupRsp> callback);

    public abstract void addMessageListener(ImMessageListener messageListener);

    public abstract void removeMessageListener(ImMessageListener messageListener);

    public abstract void listMessage(ImListMessageReq listMessageReq, ImSdkValueCallback<ImListMessageRsp> callback);

    public abstract void listRecentMessage(ImListRecentMessageReq listRecentMessageReq, ImSdkValueCallback<ImListRecentMessageRsp> callback);

    public abstract void listHistoryMessage(ImListHistoryMessageReq listHistoryMessageReq, ImSdkValueCallback<ImListHistoryMessageRsp> callback);

    /**
     * Deletion reports completion only, so it takes a plain ImSdkCallback.
     */
    public abstract void deleteMessage(ImDeleteMessageReq deleteMessageReq, ImSdkCallback callback);

    /**
     * ImInterface.destroy calls this on the message manager first, while the session handle is
     * still live.
     */
    public abstract void destroy();

    private static final class CppProxy extends ImMessageInterface
    {
        /**
         * A nonzero native handle, fixed for the proxy's lifetime, is the first argument of every
         * native call.
         */
        private final long nativeRef;
        /**
         * This flag is shared by destroy and finalize, so the native peer is released only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refusing a zero handle here protects every forwarding method below.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            // Only the caller that flips the flag from false to true reaches nativeDestroy.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native peer when the proxy is collected without destroy having been called.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        @Override
        public void sendC2cMessage(ImSendMessageToUserReq messageReq, ImSdkValueCallback<ImSendMessageToUserRsp> callback)
        {
            // The check applies only when assertions are enabled; otherwise the call is forwarded
            // regardless of the flag.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The request and callback go to native code unchanged, with no null checks here.
            sendC2cMessageNative(this.nativeRef, messageReq, callback);
        }
        private native void sendC2cMessageNative(long _nativeRef, ImSendMessageToUserReq messageReq, ImSdkValueCallback<ImSendMessageToUserRsp> callback);

        @Override
        public void sendGroupMessage(ImSendMessageToGroupReq messageReq, ImSdkValueCallback<ImSendMessageToGroupRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Group messages follow the same forwarding path, with their own native entry point.
            sendGroupMessageNative(this.nativeRef, messageReq, callback);
        }
        private native void sendGroupMessageNative(long _nativeRef, ImSendMessageToGroupReq messageReq, ImSdkValueCallback<ImSendMessageToGroupRsp> callback);

        @Override
        public void addMessageListener(ImMessageListener messageListener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The listener is registered natively under this handle, and no Java copy is kept.
            addMessageListenerNative(this.nativeRef, messageListener);
        }
        private native void addMessageListenerNative(long _nativeRef, ImMessageListener messageListener);

        @Override
        public void removeMessageListener(ImMessageListener messageListener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Removal is delegated to native code, which decides how the listener instance is
            // matched.
            removeMessageListenerNative(this.nativeRef, messageListener);
        }
        private native void removeMessageListenerNative(long _nativeRef, ImMessageListener messageListener);

        @Override
        public void listMessage(ImListMessageReq listMessageReq, ImSdkValueCallback<ImListMessageRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list request is forwarded as-is; results arrive typed as ImListMessageRsp.
            listMessageNative(this.nativeRef, listMessageReq, callback);
        }
        private native void listMessageNative(long _nativeRef, ImListMessageReq listMessageReq, ImSdkValueCallback<ImListMessageRsp> callback);

        @Override
        public void listRecentMessage(ImListRecentMessageReq listRecentMessageReq, ImSdkValueCallback<ImListRecentMessageRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Recent messages have their own request, response and native method, separate from
            // listMessage.
            listRecentMessageNative(this.nativeRef, listRecentMessageReq, callback);
        }
        private native void listRecentMessageNative(long _nativeRef, ImListRecentMessageReq listRecentMessageReq, ImSdkValueCallback<ImListRecentMessageRsp> callback);

        @Override
        public void listHistoryMessage(ImListHistoryMessageReq listHistoryMessageReq, ImSdkValueCallback<ImListHistoryMessageRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // History paging is forwarded unchanged, so any cursor or range fields are interpreted
            // natively.
            listHistoryMessageNative(this.nativeRef, listHistoryMessageReq, callback);
        }
        private native void listHistoryMessageNative(long _nativeRef, ImListHistoryMessageReq listHistoryMessageReq, ImSdkValueCallback<ImListHistoryMessageRsp> callback);

        @Override
        public void deleteMessage(ImDeleteMessageReq deleteMessageReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Deletion forwards the request with a completion-only callback.
            deleteMessageNative(this.nativeRef, deleteMessageReq, callback);
        }
        private native void deleteMessageNative(long _nativeRef, ImDeleteMessageReq deleteMessageReq, ImSdkCallback callback);

        @Override
        public void destroy() {
            // Delegating to djinniPrivateDestroy makes repeated calls and a later finalize
            // harmless.
            djinniPrivateDestroy();
        }
    }
}

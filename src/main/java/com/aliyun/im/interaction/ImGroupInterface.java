/*
 * Group operations, such as joining, creating, querying, listing members, closing, modifying,
 * leaving, muting and managing listeners, are declared on an abstract type and implemented by a
 * private proxy. The proxy forwards each call, with its request object and callback, to a matching
 * native method keyed by a native handle. No request handling happens in Java. The only Java state
 * is a destroyed flag guarding the handle. destroy releases the handle once, and from then on each
 * forwarding method fails its assertion when assertions are enabled.
 */
package com.aliyun.im.interaction;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers get an instance through ImInterface.getGroupManager, which returns whatever the native
 * side hands back.
 */
public abstract class ImGroupInterface {

    /**
     * Operations that return data take an ImSdkValueCallback typed with their response class.
     * Those that only report completion take a plain ImSdkCallback.
     */
    public abstract void joinGroup(ImJoinGroupReq groupReq, ImSdkValueCallback<ImJoinGroupRsp> callback);

    public abstract void createGroup(ImCreateGroupReq groupReq, ImSdkValueCallback<ImCreateGroupRsp> callback);

    public abstract void queryGroup(ImQueryGroupReq queryGroupReq, ImSdkValueCallback<ImQueryGroupRsp> callback);

    public abstract void listGroupUser(ImListGroupUserReq listGroupUserReq, ImSdkValueCallback<ImListGroupUserRsp> callback);

    public abstract void closeGroup(ImCloseGroupReq closeGroupReq, ImSdkCallback callback);

    public abstract void modifyGroup(ImModifyGroupReq modifyGroupReq, ImSdkCallback callback);

    public abstract void leaveGroup(ImLeaveGroupReq leaveGroupReq, ImSdkCallback callback);

    /**
     * The listener object is passed straight to native code; no Java-side list of listeners is
     * kept here.
     */
    public abstract void addGroupListener(ImGroupListener listener);

    public abstract void removeGroupListener(ImGroupListener listener);

    public abstract void listMuteUsers(ImListMuteUsersReq listMuteReq, ImSdkValueCallback<ImListMuteUsersRsp> callback);

    public abstract void muteUser(ImMuteUserReq muteUserReq, ImSdkCallback callback);

    public abstract void cancelMuteUser(ImCancelMuteUserReq cancelMuteUserReq, ImSdkCallback callback);

    public abstract void muteAll(ImMuteAllReq muteAllReq, ImSdkCallback callback);

    public abstract void cancelMuteAll(ImCancelMuteAllReq cancelMuteAllReq, ImSdkCallback callback);

    public abstract void listRecentGroupUser(ImListRecentGroupUserReq listRecentGroupUserReq, ImSdkValueCallback<ImListRecentGroupUserRsp> callback);

    /**
     * ImInterface.destroy calls this on its group manager before releasing its own handle.
     */
    public abstract void destroy();

    private static final class CppProxy extends ImGroupInterface
    {
        /**
         * This handle to the native peer is checked to be nonzero and never changes. It is the
         * first argument of every native call.
         */
        private final long nativeRef;
        /**
         * The flag is shared by destroy, djinniPrivateDestroy and finalize, so release happens
         * once whichever runs first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means later methods never need to check the handle again.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void djinniPrivateDestroy()
        {
            // The atomic getAndSet lets only the first caller reach nativeDestroy, even if several
            // threads race.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the proxy is collected without an explicit destroy; after destroy it is a
         * no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            djinniPrivateDestroy();
            super.finalize();
        }

        /**
         * 加入群组
         */
        @Override
        public void joinGroup(ImJoinGroupReq groupReq, ImSdkValueCallback<ImJoinGroupRsp> callback)
        {
            // The assertion only fires with Java assertions enabled; otherwise the call is
            // forwarded regardless of the flag.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The request and callback are passed unchanged, with no null checks on the Java side.
            joinGroupNative(this.nativeRef, groupReq, callback);
        }
        private native void joinGroupNative(long _nativeRef, ImJoinGroupReq groupReq, ImSdkValueCallback<ImJoinGroupRsp> callback);

        /**
         * 创建群组
         */
        @Override
        public void createGroup(ImCreateGroupReq groupReq, ImSdkValueCallback<ImCreateGroupRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // As with join, the outcome goes to the native side together with the callback object.
            // Nothing is returned here.
            createGroupNative(this.nativeRef, groupReq, callback);
        }
        private native void createGroupNative(long _nativeRef, ImCreateGroupReq groupReq, ImSdkValueCallback<ImCreateGroupRsp> callback);

        /**
         * 查询群组
         */
        @Override
        public void queryGroup(ImQueryGroupReq queryGroupReq, ImSdkValueCallback<ImQueryGroupRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The query request is forwarded unchanged; any response is built natively for the
            // typed callback.
            queryGroupNative(this.nativeRef, queryGroupReq, callback);
        }
        private native void queryGroupNative(long _nativeRef, ImQueryGroupReq queryGroupReq, ImSdkValueCallback<ImQueryGroupRsp> callback);

        /**
         * 拉取群组成员列表
         */
        @Override
        public void listGroupUser(ImListGroupUserReq listGroupUserReq, ImSdkValueCallback<ImListGroupUserRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The member-list request goes to native code as-is, so any paging or filtering fields
            // it carries are read there.
            listGroupUserNative(this.nativeRef, listGroupUserReq, callback);
        }
        private native void listGroupUserNative(long _nativeRef, ImListGroupUserReq listGroupUserReq, ImSdkValueCallback<ImListGroupUserRsp> callback);

        /**
         * 关闭群组
         */
        @Override
        public void closeGroup(ImCloseGroupReq closeGroupReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Closing only reports completion, so the callback carries no response value.
            closeGroupNative(this.nativeRef, closeGroupReq, callback);
        }
        private native void closeGroupNative(long _nativeRef, ImCloseGroupReq closeGroupReq, ImSdkCallback callback);

        /**
         * 修改群组资料
         */
        @Override
        public void modifyGroup(ImModifyGroupReq modifyGroupReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The modify request is forwarded unchanged; which fields it changes is decided
            // natively.
            modifyGroupNative(this.nativeRef, modifyGroupReq, callback);
        }
        private native void modifyGroupNative(long _nativeRef, ImModifyGroupReq modifyGroupReq, ImSdkCallback callback);

        /**
         * 退出群聊
         */
        @Override
        public void leaveGroup(ImLeaveGroupReq leaveGroupReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Leaving takes a plain ImSdkCallback, like close and modify.
            leaveGroupNative(this.nativeRef, leaveGroupReq, callback);
        }
        private native void leaveGroupNative(long _nativeRef, ImLeaveGroupReq leaveGroupReq, ImSdkCallback callback);

        @Override
        public void addGroupListener(ImGroupListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The listener is registered on the native side under this proxy's handle.
            addGroupListenerNative(this.nativeRef, listener);
        }
        private native void addGroupListenerNative(long _nativeRef, ImGroupListener listener);

        @Override
        public void removeGroupListener(ImGroupListener listener)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Removal is also handled natively, so how the listener instance is matched is not
            // decided in Java.
            removeGroupListenerNative(this.nativeRef, listener);
        }
        private native void removeGroupListenerNative(long _nativeRef, ImGroupListener listener);

        /**
         * 拉取禁言列表
         */
        @Override
        public void listMuteUsers(ImListMuteUsersReq listMuteReq, ImSdkValueCallback<ImListMuteUsersRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The mute-list request is forwarded unchanged, and its results are typed as
            // ImListMuteUsersRsp.
            listMuteUsersNative(this.nativeRef, listMuteReq, callback);
        }
        private native void listMuteUsersNative(long _nativeRef, ImListMuteUsersReq listMuteReq, ImSdkValueCallback<ImListMuteUsersRsp> callback);

        /**
         * 禁言群成员
         */
        @Override
        public void muteUser(ImMuteUserReq muteUserReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Muting one member forwards the request together with its completion callback.
            muteUserNative(this.nativeRef, muteUserReq, callback);
        }
        private native void muteUserNative(long _nativeRef, ImMuteUserReq muteUserReq, ImSdkCallback callback);

        /**
         * 取消禁言成员
         */
        @Override
        public void cancelMuteUser(ImCancelMuteUserReq cancelMuteUserReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Undoing a single mute mirrors muteUser, with its own request type.
            cancelMuteUserNative(this.nativeRef, cancelMuteUserReq, callback);
        }
        private native void cancelMuteUserNative(long _nativeRef, ImCancelMuteUserReq cancelMuteUserReq, ImSdkCallback callback);

        /**
         * 全员禁言
         */
        @Override
        public void muteAll(ImMuteAllReq muteAllReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Group-wide mute is a separate native call from per-member muting.
            muteAllNative(this.nativeRef, muteAllReq, callback);
        }
        private native void muteAllNative(long _nativeRef, ImMuteAllReq muteAllReq, ImSdkCallback callback);

        /**
         * 取消全员禁言
         */
        @Override
        public void cancelMuteAll(ImCancelMuteAllReq cancelMuteAllReq, ImSdkCallback callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // This undoes muteAll through its own native entry point.
            cancelMuteAllNative(this.nativeRef, cancelMuteAllReq, callback);
        }
        private native void cancelMuteAllNative(long _nativeRef, ImCancelMuteAllReq cancelMuteAllReq, ImSdkCallback callback);

        /**
         * 拉取最近储存的成员列表
         */
        @Override
        public void listRecentGroupUser(ImListRecentGroupUserReq listRecentGroupUserReq, ImSdkValueCallback<ImListRecentGroupUserRsp> callback)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Same forwarding pattern as listGroupUser, but with its own request and response
            // types.
            listRecentGroupUserNative(this.nativeRef, listRecentGroupUserReq, callback);
        }
        private native void listRecentGroupUserNative(long _nativeRef, ImListRecentGroupUserReq listRecentGroupUserReq, ImSdkValueCallback<ImListRecentGroupUserRsp> callback);

        @Override
        public void destroy() {
            // Delegating to djinniPrivateDestroy makes repeated destroy calls and a later finalize
            // harmless.
            djinniPrivateDestroy();
        }
    }
}

/*
 * Binds fourteen views of YrdTaskDetailActivity into its fields by resource id, and clears them
 * again on unbind. The one-argument constructor searches from the activity's decor view, so it
 * must run after the layout is set. unbind may be called only once per binding.
 */
package com.veltanex.leyou_shop.feas.yrd;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;

public class YrdTaskDetailActivity_ViewBinding implements Unbinder {
    private YrdTaskDetailActivity target;

    /**
     * Searching from the decor view reaches any view in the activity's window, so setContentView
     * must already have run.
     */
    public YrdTaskDetailActivity_ViewBinding(YrdTaskDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and names the field
     * in the message, so a layout that lacks any of these ids fails here and not at first use.
     */
    public YrdTaskDetailActivity_ViewBinding(YrdTaskDetailActivity target, View source) {
        this.target = target;

        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
        target.tvTaskDescribe = Utils.findRequiredViewAsType(source, R.id.tv_task_describe, "field 'tvTaskDescribe'", TextView.class);
        target.tvTaskBonus = Utils.findRequiredViewAsType(source, R.id.tv_task_bonus, "field 'tvTaskBonus'", TextView.class);
        target.ivMentouPic = Utils.findRequiredViewAsType(source, R.id.iv_mentou_pic, "field 'ivMentouPic'", ImageView.class);
        target.ivEgShopHead = Utils.findRequiredViewAsType(source, R.id.iv_eg_shop_head, "field 'ivEgShopHead'", ImageView.class);
        target.recvTaskShotEg = Utils.findRequiredViewAsType(source, R.id.recv_task_shot_eg, "field 'recvTaskShotEg'", RecyclerView.class);
        target.recvTaskShotContent = Utils.findRequiredViewAsType(source, R.id.recv_task_shot_content, "field 'recvTaskShotContent'", RecyclerView.class);
        target.btSbumit = Utils.findRequiredViewAsType(source, R.id.bt_sbumit, "field 'btSbumit'", Button.class);
        target.tvShenheStatus = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_status, "field 'tvShenheStatus'", TextView.class);
        target.tvOkTip = Utils.findRequiredViewAsType(source, R.id.tv_ok_tip, "field 'tvOkTip'", TextView.class);
        target.tvWrongReason = Utils.findRequiredViewAsType(source, R.id.tv_wrong_reason, "field 'tvWrongReason'", TextView.class);
        target.tvWrongExtraInfo = Utils.findRequiredViewAsType(source, R.id.tv_wrong_extra_info, "field 'tvWrongExtraInfo'", TextView.class);
        target.btReSbumit = Utils.findRequiredViewAsType(source, R.id.bt_re_sbumit, "field 'btReSbumit'", Button.class);
        target.ivMentouDel = Utils.findRequiredViewAsType(source, R.id.iv_pic_del, "field 'ivMentouDel'", ImageView.class);
    }

    /**
     * Nulls target first, so a second call throws instead of clearing twice, then drops every view
     * reference so the activity no longer holds them.
     */
    @Override
    public void unbind() {
        YrdTaskDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTaskName = null;
        target.tvTaskDescribe = null;
        target.tvTaskBonus = null;
        target.ivMentouPic = null;
        target.ivEgShopHead = null;
        target.recvTaskShotEg = null;
        target.recvTaskShotContent = null;
        target.btSbumit = null;
        target.tvShenheStatus = null;
        target.tvOkTip = null;
        target.tvWrongReason = null;
        target.tvWrongExtraInfo = null;
        target.btReSbumit = null;
        target.ivMentouDel = null;
    }
}

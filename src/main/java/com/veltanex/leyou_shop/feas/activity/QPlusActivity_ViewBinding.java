/*
 * Binds the five TextView fields of QPlusActivity to views by id when ButterKnife.bind runs. The
 * one-argument constructor searches the activity's decor view. findRequiredViewAsType fails when
 * an id is missing or has another view type. unbind nulls the fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;

public class QPlusActivity_ViewBinding implements Unbinder {
  private QPlusActivity target;

  public QPlusActivity_ViewBinding(QPlusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QPlusActivity_ViewBinding(QPlusActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'tvContent1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'tvContent3'", TextView.class);
    target.tvBottomAction = Utils.findRequiredViewAsType(source, R.id.tv_bottom_action, "field 'tvBottomAction'", TextView.class);
  }

  @Override
  public void unbind() {
    QPlusActivity target = this.target;
    // A null target means unbind already ran; the exception makes a double unbind visible instead
    // of silent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvBottomAction = null;
  }
}

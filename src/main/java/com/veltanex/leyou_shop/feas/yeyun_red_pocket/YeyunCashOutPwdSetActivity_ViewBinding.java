/*
 * Connects the password activity's fields to the views of its layout and routes clicks on the
 * three eye icons, the submit button and the forgot link to onViewClicked. Every click passes
 * through a debouncing listener, and each clickable view is kept in its own field so that unbind
 * can later remove its listener. unbind also clears the activity's view fields and may run only
 * once.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;

public class YeyunCashOutPwdSetActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private YeyunCashOutPwdSetActivity target;

    private View view7f0801d3;
    private View view7f0801d4;
    private View view7f0801d5;
    private View view7f0807d6;
    private View view7f080720;

    public YeyunCashOutPwdSetActivity_ViewBinding(YeyunCashOutPwdSetActivity target) {
        // Searches the whole activity window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public YeyunCashOutPwdSetActivity_ViewBinding(final YeyunCashOutPwdSetActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails at once with the quoted description instead of
        // leaving a null field.
        target.tvTextOldPwd = Utils.findRequiredViewAsType(source, R.id.tv_old_pwd_text, "field 'tvTextOldPwd'", TextView.class);
        target.oldPwdEdit = Utils.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'oldPwdEdit'", EditText.class);
        View view;
        // One lookup serves both the field and the click listener for views that need both.
        view = Utils.findRequiredView(source, R.id.find_pwd_hint_pwd0, "field 'findPwdHintPwd0' and method 'onViewClicked'");
        target.findPwdHintPwd0 = Utils.castView(view, R.id.find_pwd_hint_pwd0, "field 'findPwdHintPwd0'", TextView.class);
        view7f0801d3 = view;
        // The debouncing listener filters clicks that arrive before the previous one has been
        // dispatched, then forwards the clicked view so the activity can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'newPwdEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.find_pwd_hint_pwd1, "field 'findPwdHintPwd1' and method 'onViewClicked'");
        target.findPwdHintPwd1 = Utils.castView(view, R.id.find_pwd_hint_pwd1, "field 'findPwdHintPwd1'", TextView.class);
        view7f0801d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.pwdSureEdit = Utils.findRequiredViewAsType(source, R.id.pwd_sure_edit, "field 'pwdSureEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.find_pwd_hint_pwd2, "field 'findPwdHintPwd2' and method 'onViewClicked'");
        target.findPwdHintPwd2 = Utils.castView(view, R.id.find_pwd_hint_pwd2, "field 'findPwdHintPwd2'", TextView.class);
        view7f0801d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_findpwd_submit, "field 'userFindpwdSubmit' and method 'onViewClicked'");
        target.userFindpwdSubmit = Utils.castView(view, R.id.user_findpwd_submit, "field 'userFindpwdSubmit'", TextView.class);
        view7f0807d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The forgot link has no field in the activity, so only its listener is bound and the view
        // is kept here for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_pwd_forgot, "method 'onViewClicked'");
        view7f080720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        YeyunCashOutPwdSetActivity target = this.target;
        // A second call finds the target already nulled and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views once bindings end.
        target.tvTextOldPwd = null;
        target.oldPwdEdit = null;
        target.findPwdHintPwd0 = null;
        target.newPwdEdit = null;
        target.findPwdHintPwd1 = null;
        target.pwdSureEdit = null;
        target.findPwdHintPwd2 = null;
        target.userFindpwdSubmit = null;

        // Listeners are removed before the view references are dropped, since each listener holds
        // the activity through target.
        view7f0801d3.setOnClickListener(null);
        view7f0801d3 = null;
        view7f0801d4.setOnClickListener(null);
        view7f0801d4 = null;
        view7f0801d5.setOnClickListener(null);
        view7f0801d5 = null;
        view7f0807d6.setOnClickListener(null);
        view7f0807d6 = null;
        view7f080720.setOnClickListener(null);
        view7f080720 = null;
    }
}

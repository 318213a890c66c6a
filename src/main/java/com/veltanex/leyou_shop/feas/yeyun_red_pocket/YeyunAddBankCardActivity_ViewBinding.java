/*
 * Connects YeyunAddBankCardActivity's eleven annotated view fields to views found under a root
 * view. It also routes clicks on the bank name, the submit button and the agreement text to
 * onViewClicked. Those three views are kept so that unbind can remove their listeners. unbind also
 * clears every bound field and the target, and a second unbind throws. This is the binding that
 * ButterKnife.bind(this) in the activity relies on.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ContainsEmojiEditText;

public class YeyunAddBankCardActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null after unbind. unbind checks it to detect that it was called twice.
	 */
	private YeyunAddBankCardActivity target;

	/**
	 * Holds the clickable views only so that unbind can detach their listeners later.
	 */
	private View bankNameClickView;
	private View submitClickView;
	private View xieyiClickView;

	public YeyunAddBankCardActivity_ViewBinding(YeyunAddBankCardActivity target) {
		// With no root view given, the window's decor view is used as the root, so any view in the
		// activity's layout can be found.
		this(target, target.getWindow().getDecorView());
	}

	public YeyunAddBankCardActivity_ViewBinding(final YeyunAddBankCardActivity target, View source) {
		this.target = target;

		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
		target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'etBankCardNo'", ContainsEmojiEditText.class);
		target.etShenfenCardNo = Utils.findRequiredViewAsType(source, R.id.et_shenfen_card_no, "field 'etShenfenCardNo'", EditText.class);
		// Looked up once as a plain View so that the same instance can be both cast into the field
		// and given the click listener.
		View view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
		target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
		bankNameClickView = view;
		// ButterKnife's DebouncingOnClickListener ignores a click that comes right after another
		// one, which helps prevent a double submit.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ContainsEmojiEditText.class);
		view = Utils.findRequiredView(source, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit' and method 'onViewClicked'");
		target.tvBankCardSubmit = Utils.castView(view, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit'", TextView.class);
		submitClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.etCashoutPassword = Utils.findRequiredViewAsType(source, R.id.et_cashout_password, "field 'etCashoutPassword'", EditText.class);
		target.etCashoutPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_cashout_password_again, "field 'etCashoutPasswordAgain'", EditText.class);
		target.tvInputSameError = Utils.findRequiredViewAsType(source, R.id.tv_input_same_error, "field 'tvInputSameError'", TextView.class);
		target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
		view = Utils.findRequiredView(source, R.id.tv_xieyi_content, "field 'tvXieyiContent' and method 'onViewClicked'");
		target.tvXieyiContent = Utils.castView(view, R.id.tv_xieyi_content, "field 'tvXieyiContent'", TextView.class);
		xieyiClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		YeyunAddBankCardActivity target = this.target;
		// A second unbind fails loudly instead of clearing fields that were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etName = null;
		target.etBankCardNo = null;
		target.etShenfenCardNo = null;
		target.tvBankName = null;
		target.etPhoneNum = null;
		target.tvBankCardSubmit = null;
		target.etCashoutPassword = null;
		target.etCashoutPasswordAgain = null;
		target.tvInputSameError = null;
		target.cbAgree = null;
		target.tvXieyiContent = null;

		// Removing the listeners stops the views from holding the cleared activity through the
		// anonymous listener classes.
		bankNameClickView.setOnClickListener(null);
		bankNameClickView = null;
		submitClickView.setOnClickListener(null);
		submitClickView = null;
		xieyiClickView.setOnClickListener(null);
		xieyiClickView = null;
	}
}

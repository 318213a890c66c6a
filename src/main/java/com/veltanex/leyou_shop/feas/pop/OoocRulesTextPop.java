/*
 * Builds a full-screen popup with a transparent background, showing text in a scrollable TextView
 * and a close button. The close button only runs the caller's listener, so the popup closes from
 * that button only if the listener dismisses it.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

public class OoocRulesTextPop extends PopupWindow {
	private final Context mContext;

	private final View mMenuView;

	private final View.OnClickListener listener;

	private final TextView tvRulesContent;

	public OoocRulesTextPop(Context context, View.OnClickListener listener) {
		mContext = context;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_oooc_rules_text_pop, null);
		mMenuView.findViewById(R.id.ib_close).setOnClickListener(listener);
		tvRulesContent = mMenuView.findViewById(R.id.tv_rules_content);
		// ScrollingMovementMethod lets long text scroll inside the TextView itself.
		tvRulesContent.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation_bottom);
		// Transparent rather than dimmed, so only the layout's own drawing covers the screen
		// behind it.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);

	}

}

package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a fixed text in front of what is typed (e.g. the currency sign); the lead
 * text is not part of getText().
 */
public class EditTextWithLeadText extends EditText {

    private String leadText = "";
    private int originalPaddingLeft;

    public EditTextWithLeadText(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalPaddingLeft = getPaddingLeft();
    }

    public void setLeadText(String leadText) {
        this.leadText = leadText == null ? "" : leadText;
        int leadWidth = (int) Math.ceil(getPaint().measureText(this.leadText));
        setPadding(originalPaddingLeft + leadWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!leadText.isEmpty()) {
            getPaint().setColor(getCurrentTextColor());
            canvas.drawText(leadText, getScrollX() + originalPaddingLeft, getBaseline(), getPaint());
        }
    }
}

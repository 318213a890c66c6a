// Stand-in for chaychan NumberRunningTextView (com.chaychan.viewlib.NumberRunningTextView), which
// no registry here serves: a TextView for amounts (the app uses only its TextView side, so it shows
// its text as set).
package com.chaychan.viewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberRunningTextView extends TextView {

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

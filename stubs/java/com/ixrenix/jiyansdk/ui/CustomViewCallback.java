// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.ui.CustomViewCallback), which no registry
// here serves: makes a custom view for the sign-in page.
package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.view.View;

public interface CustomViewCallback {
    View handler(Context context);
}

// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.ui.LoginActivityCallback), which no
// registry here serves: hears what happens on the sign-in page.
package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.utils.JiYanException;

public interface LoginActivityCallback {

    void oneClickLoginCompletion(String token);

    void clickedSwitchAccountButton();

    void clickedCloseButton();

    void aExceptionOccurred(JiYanException e);
}

// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.ui.ClauseClickedCallback), which no
// registry here serves: hears a tap on a clause (agreement) link.
package com.ixrenix.jiyansdk.ui;

public interface ClauseClickedCallback {
    void handler(String name, String url);
}

// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.listeners.OnPageChangeListener), which no registry here serves:
// hears which image is shown.
package com.maning.imagebrowserlibrary.listeners;

public interface OnPageChangeListener {
    void onPageSelected(int position);
}

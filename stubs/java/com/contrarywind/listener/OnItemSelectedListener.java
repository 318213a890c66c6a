// Stand-in for Android-PickerView 4.x wheel (com.contrarywind.listener.OnItemSelectedListener), which
// no registry here serves: called with the index a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

// Stand-in for Android-PickerView 4.x wheel (com.contrarywind.view.WheelView), which no registry here
// serves: a scrolling wheel (built on the framework NumberPicker) that shows the adapter's items by
// their text, keeps the current item and tells the OnItemSelectedListener when the user picks one.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows each adapter item's String.valueOf text in a framework NumberPicker; an empty adapter
 * shows one blank row and reads back as item 0.
 */
public class WheelView extends NumberPicker {

    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Fires on each value the picker passes while scrolling, unlike the library's WheelView,
        // which reports only the item it settles on.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectedListener != null && adapter != null && adapter.getItemsCount() > 0) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
    }

    public final void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = String.valueOf(adapter.getItem(i));
            }
            setDisplayedValues(labels);
        } else {
            setDisplayedValues(new String[]{""});
        }
        setValue(0);
        setWrapSelectorWheel(cyclic);
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public final void setCurrentItem(int currentItem) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        setValue(Math.max(0, Math.min(count - 1, currentItem)));
    }

    public final int getCurrentItem() {
        return adapter == null || adapter.getItemsCount() == 0 ? 0 : getValue();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}

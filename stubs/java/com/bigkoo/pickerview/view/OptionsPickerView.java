// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which no
// registry here serves: a bottom dialog with one to three linked option wheels (the second lists the
// children of the first's choice, the third those of the second's); submit hands the chosen indices
// to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final PickerOptions options;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        applyOptions(options);
        wv1 = addWheel(options.cyclic1);
        wv2 = addWheel(options.cyclic2);
        wv3 = addWheel(options.cyclic3);
        wv1.setOnItemSelectedListener(index -> {
            fillSecond(index, 0);
            fillThird(index, 0, 0);
        });
        wv2.setOnItemSelectedListener(index -> fillThird(wv1.getCurrentItem(), index, 0));
    }

    private WheelView addWheel(boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            if (options.textColorCenter != null) {
                wheel.setTextColor(options.textColorCenter);
            }
        }
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        applySelection();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        applySelection();
    }

    private void applySelection() {
        if (options1Items == null) {
            return;
        }
        wv1.setCurrentItem(options.option1);
        fillSecond(wv1.getCurrentItem(), options.option2);
        fillThird(wv1.getCurrentItem(), wv2.getCurrentItem(), options.option3);
    }

    private void fillSecond(int index1, int selected) {
        if (options2Items == null) {
            return;
        }
        wv2.setAdapter(new ArrayWheelAdapter<>(child(options2Items, index1)));
        wv2.setCurrentItem(selected);
    }

    private void fillThird(int index1, int index2, int selected) {
        if (options3Items == null) {
            return;
        }
        wv3.setAdapter(new ArrayWheelAdapter<>(child(child(options3Items, index1), index2)));
        wv3.setCurrentItem(selected);
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    @Override
    protected void returnData(View clickView) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(),
                    wv3.getCurrentItem(), clickView);
        }
    }
}

// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView with its Builder and
// OnOptionsSelectListener), which no registry here serves: the same option picker as the 4.x
// view.OptionsPickerView, set up through the older nested Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public static class Builder {

        private final PickerOptions options;

        public Builder(Context context, OnOptionsSelectListener listener) {
            options = new PickerOptions(context);
            options.optionsSelectListener = listener::onOptionsSelect;
        }

        public Builder setSelectOptions(int option1) {
            options.option1 = option1;
            return this;
        }

        public Builder setTitleSize(int textSizeTitle) {
            options.textSizeTitle = textSizeTitle;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            options.cyclic1 = cyclic1;
            options.cyclic2 = cyclic2;
            options.cyclic3 = cyclic3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(options);
        }
    }
}

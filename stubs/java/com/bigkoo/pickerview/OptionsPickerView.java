// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView with its Builder and
// OnOptionsSelectListener), which no registry here serves: the same option picker as the 4.x
// view.OptionsPickerView, set up through the older nested Builder (the 4.x OptionsPickerBuilder
// with the older listener and setSelectOptions).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.configure.PickerOptions;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public static class Builder extends OptionsPickerBuilder {

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context, listener::onOptionsSelect);
        }

        public Builder setSelectOptions(int option1) {
            options.option1 = option1;
            return this;
        }

        @Override
        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(options);
        }
    }
}

// Stands in for OptionsPickerView of the Android-PickerView library (com.bigkoo.pickerview), which
// no registry serves. The app builds its picker and gives it the options but never shows it, so
// only the building is here: the Builder's setters keep the chain and the picker holds its options.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Builds a picker whose Builder setters only return the builder and drop their arguments, unlike
 * the library, where they set the picker's title, colours, text and initial selection; the
 * listener and the options are only stored.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            return this;
        }

        public Builder setBgColor(int bgColor) {
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            return this;
        }

        public Builder setSubmitText(String submitText) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(listener);
        }
    }

    private final OnOptionsSelectListener listener;
    private ArrayList<String> options = new ArrayList<>();

    private OptionsPickerView(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setPicker(ArrayList<String> options) {
        this.options = options;
    }
}

// Stand-in for the MonthPicker library's MonthPickerDialog (not served): a dialog with a month and a
// year picker within the given limits; OK reports the choice to OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {
    MonthPickerDialog(Context context) {
        super(context);
    }

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int month, year, minMonth = 0, maxMonth = 11, minYear = 1900, maxYear = 2100;
        private String title;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder setActivatedMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MonthPickerDialog build() {
            NumberPicker monthPicker = new NumberPicker(context), yearPicker = new NumberPicker(context);
            String[] names = new DateFormatSymbols().getShortMonths();
            monthPicker.setDisplayedValues(Arrays.copyOfRange(names, minMonth, maxMonth + 1));
            monthPicker.setMinValue(minMonth);
            monthPicker.setMaxValue(maxMonth);
            monthPicker.setValue(Math.max(minMonth, Math.min(maxMonth, month)));
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(maxYear);
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
            LinearLayout layout = new LinearLayout(context);
            layout.addView(monthPicker);
            layout.addView(yearPicker);
            MonthPickerDialog dialog = new MonthPickerDialog(context);
            dialog.setTitle(title);
            dialog.setView(layout);
            dialog.setButton(BUTTON_POSITIVE, "OK", (d, w) -> listener.onDateSet(monthPicker.getValue(), yearPicker.getValue()));
            dialog.setButton(BUTTON_NEGATIVE, "Cancel", (d, w) -> { });
            return dialog;
        }
    }
}

// Stand-in for the SmartMaterialSpinner library (not served): a Spinner filled by setItem. The
// library draws its error label under the spinner; here, while enabled, it is the content description.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class SmartMaterialSpinner<T> extends AppCompatSpinner {
    private boolean enableErrorLabel = true;
    private CharSequence errorText;

    public SmartMaterialSpinner(Context context) {
        super(context);
    }

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(List<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setEnableErrorLabel(boolean enable) {
        enableErrorLabel = enable;
        setContentDescription(enable ? errorText : null);
    }

    public void setErrorText(CharSequence errorText) {
        this.errorText = errorText;
        setContentDescription(enableErrorLabel ? errorText : null);
    }
}

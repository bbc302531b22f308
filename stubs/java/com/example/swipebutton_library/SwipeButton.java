// Stand-in for the SwipeButton library's SwipeButton (not served): a button that calls
// OnActiveListener.onActive() when swiped across or tapped.
package com.example.swipebutton_library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SwipeButton extends AppCompatButton {
    private OnActiveListener onActiveListener;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Swipe");
        // A single tap activates it, where the library's button needs a full swipe.
        setOnClickListener(v -> {
            if (onActiveListener != null) onActiveListener.onActive();
        });
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    public void setInnerTextColor(int color) {
        setTextColor(color);
    }
}

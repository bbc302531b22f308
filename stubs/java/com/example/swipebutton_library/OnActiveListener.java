// Stand-in for the SwipeButton library's OnActiveListener (called when the button is swiped).
package com.example.swipebutton_library;

public interface OnActiveListener {
    void onActive();
}

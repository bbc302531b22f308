// Stand-in for Google Play services' OnCompleteListener (Task callback).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

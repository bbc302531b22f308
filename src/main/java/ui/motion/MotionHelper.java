/*
 * A ConstraintHelper that records a transition progress value and two boolean flags read from its
 * XML attributes. init fills changeVisibility and changeAlpha from the MotionHelper styleable, and
 * setProgress stores the progress and, when the helper references ids, resolves them into views
 * through its parent ConstraintLayout and publishes that array in views. It is registered as a
 * TransitionLayout.TransitionListener for start and change callbacks.
 */
package ui.motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calratro.NseIndicesOptionVirtualTrading.R;

public class MotionHelper extends androidx.constraintlayout.widget.ConstraintHelper implements TransitionLayout.TransitionListener {
    public boolean changeVisibility;
    public boolean changeAlpha;
    public float progress;
    public View[] views;
    /**
     * Cache of resolved referenced views, reused by setProgress while its length still equals
     * mCount.
     */
    protected View[] mViews;

    protected MotionHelper() {
        super(null);
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        // Without attributes both flags keep their field defaults of false.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.MotionHelper);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                // Styleable index 1 sets changeVisibility and 0 sets changeAlpha; getIndex yields
                // only attributes actually set, and each falls back to the current field value.
                if (index == 1) {
                    this.changeVisibility = obtainStyledAttributes.getBoolean(index, this.changeVisibility);
                } else if (index == 0) {
                    this.changeAlpha = obtainStyledAttributes.getBoolean(index, this.changeAlpha);
                }
            }
            // The TypedArray must be recycled once read and not used after this call.
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public void onTransitionStarted(TransitionLayout transitionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionChange(TransitionLayout transitionLayout, int startId, int endId, float progress) {
    }

    public void setProgress(float progress) {
        this.progress = progress;
        int i = 0;
        // mCount and mIds come from ConstraintHelper and hold the referenced ids; here the parent
        // must be a ConstraintLayout or the cast throws.
        if (this.mCount > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
            // Resolve the referenced ids into views, reusing the cached array when its size still fits
            View[] currentViews = this.mViews;
            if (currentViews == null || currentViews.length != this.mCount) {
                this.mViews = new View[this.mCount];
            }
            for (int i2 = 0; i2 < this.mCount; i2++) {
                // getViewById returns null for an id with no matching child, so entries in the
                // array can be null.
                this.mViews[i2] = constraintLayout.getViewById(this.mIds[i2]);
            }
            views = this.mViews;
            while (i < this.mCount) {
                View view = views[i];
                i++;
            }
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        int childCount = viewGroup.getChildCount();
        while (i < childCount) {
            boolean motionHelper = viewGroup.getChildAt(i) instanceof MotionHelper;
            i++;
        }
    }
}

/*
 * A ConstraintLayout helper that pushes its own visibility and elevation onto the views it
 * references by id, through mIds and mCount from ConstraintHelper. Layout attributes set two flags
 * in init. Once the helper sits in a ConstraintLayout, onAttachedToWindow applies only the flagged
 * properties, while setVisibility and setElevation reapply both through applyLayoutFeatures
 * whenever they change.
 */
package app.helpers;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintHelper;

public abstract class ReferencedViewHelper extends ConstraintHelper {
    public boolean applyVisibility;
    public boolean applyElevation;

    /**
     * Public entry point that runs the same copy as the protected applyLayoutFeatures for a
     * container the caller supplies.
     */
    public void applyLayoutFeaturesInConstraintSet(ConstraintLayout container){
        applyLayoutFeatures(container);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a;
            a = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                // These are indexes into ConstraintLayout_Layout. The mere presence of either
                // attribute sets its flag; the attribute's value is not read.
                if (attr == 6) {
                    applyVisibility = true;
                }
                else if (attr == 22) {
                    applyElevation = true;
                }
            }
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow ();
        // Skipped entirely unless init found at least one of the two attributes.
        if (applyVisibility || applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout container = (ConstraintLayout) parent;

                int visibility = getVisibility();
                // Elevation is added to each view's current translationZ rather than replacing it,
                // and only when it is positive. For example, an elevation of 4 lifts a view at
                // translationZ 2 to 6.
                float elevation = getElevation();
                for (int i = 0; i < mCount; i++) {
                    int id = mIds[i];
                    View view = container.getViewById(id);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        if (applyElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }
    /**
     * This override and setVisibility copy both properties to the referenced views no matter how
     * the init flags are set.
     */
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        applyLayoutFeatures();
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }
    /**
     * Returns without doing anything until the helper has a ConstraintLayout parent, so changes
     * made before attachment are not copied.
     */
    private void applyLayoutFeatures() {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }

        if (!(parent instanceof ConstraintLayout)) {
            return;
        }

        ConstraintLayout container = (ConstraintLayout) parent;
        applyLayoutFeatures(container);

    }

    /** Copies this helper's visibility and elevation onto each referenced view. */
    protected void applyLayoutFeatures(ConstraintLayout container) {
        // Views not found in the container are skipped. Each call adds the elevation again, so
        // repeated calls keep raising translationZ.
        for (int i = 0; i < mCount; i++) {
            View view = container.getViewById(mIds[i]);
            if (view != null) {
                view.setVisibility(getVisibility());
                if (getElevation() > 0) {
                    view.setTranslationZ(view.getTranslationZ() + getElevation());
                }
            }
        }
    }

    protected ReferencedViewHelper() {
        super(null);
    }

}

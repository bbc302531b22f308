package app.inputlayout;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;

/**
 * Start-side row of a {@link TextInputLayout}: the leading
 * {@link CheckableImageButton} followed by the prefix text view,
 * laid out in a single horizontal row.
 */
@SuppressLint("ViewConstructor")
public class StartIconContainer extends LinearLayout {

    public final TextInputLayout inputLayout;
    public final TextView prefixTextView;
    public final CheckableImageButton startIcon;

    public CharSequence prefixText;
    public boolean textHidden;

    // Tint applied to the start icon whenever a drawable is set.
    public ColorStateList iconTintList;
    public PorterDuff.Mode iconTintMode;

    public OnLongClickListener longClickListener;

    public StartIconContainer(TextInputLayout inputLayout, TintTypedArray attrs) {
        super(inputLayout.getContext());
        this.inputLayout = inputLayout;

        // The row starts hidden; updateVisibility shows it once the icon or the prefix text is
        // visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START
        ));

        // It is inflated with this as parent but not attached, so it gets LinearLayout params,
        // which the MarginLayoutParams cast below relies on.
        startIcon = (CheckableImageButton)
                LayoutInflater.from(getContext())
                        .inflate(R.layout.design_text_input_start_icon, this, false);

        prefixTextView = new AppCompatTextView(getContext());

        if (getResources().getConfiguration().fontScale >= 1.3f) {
            MarginLayoutParamsCompat.setMarginEnd(
                    (ViewGroup.MarginLayoutParams)
                            startIcon.getLayoutParams(), 0);
        }

        // Both setters ignore their argument, so these calls only clear any click and long-click
        // listener on the new icon.
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);

        // Read optional start-icon tint/mode.
        if (attrs.hasValue(62)) {
            iconTintList = MaterialResources.getColorStateList(getContext(),
                    attrs, 62);
        }
        if (attrs.hasValue(63)) {
            iconTintMode = ViewUtils.parseTintMode(
                    attrs.getInt(63, -1),
                    null);
        }
        // Tint and mode must be read before this call, because setStartIconDrawable applies
        // iconTintList and iconTintMode; a drawable set earlier would stay untinted.
        if (attrs.hasValue(61)) {
            setStartIconDrawable(attrs.getDrawable(
                    61));
            if (attrs.hasValue(60)) {
                setStartIconContentDescription(attrs.getText(
                        60));
            }
            // Checkable follows attribute 59 and defaults to true, but only when a drawable
            // attribute is present.
            startIcon.setCheckable(
                    attrs.getBoolean(59, true));
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        ViewCompat.setAccessibilityLiveRegion(prefixTextView, 1);

        TextViewCompat.setTextAppearance(prefixTextView,
                attrs.getResourceId(55, 0));
        if (attrs.hasValue(56)) {
            prefixTextView.setTextColor(
                    attrs.getColorStateList(56));
        }
        CharSequence prefix = attrs.getText(
                54);
        setPrefixText(prefix);

        // The icon is added before the prefix, so it sits at the start edge of this horizontal
        // row.
        addView(startIcon);
        addView(prefixTextView);
    }

    /** Sets the prefix string. Empty/null hides the prefix view. */
    public void setPrefixText(CharSequence prefix) {
        // Empty text is stored as null so updateVisibility treats "" like no prefix, while the
        // view still receives the raw value.
        this.prefixText = TextUtils.isEmpty(prefix) ? null : prefix;
        prefixTextView.setText(prefix);
        updateVisibility();
    }

    /** Sets the start icon's content description. */
    public void setStartIconContentDescription(CharSequence description) {
        // This is a reference comparison, so an equal but distinct CharSequence is still applied.
        if (startIcon.getContentDescription() != description) {
            startIcon.setContentDescription(description);
        }
    }

    /** Replaces the start icon drawable; a null drawable hides the icon and clears its listeners. */
    public void setStartIconDrawable(Drawable drawable) {
        startIcon.setImageDrawable(drawable);
        // Tint is applied before the icon is made visible.
        if (drawable != null) {
            IconHelper.applyIconTint(inputLayout, startIcon,
                    iconTintList, iconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(inputLayout, startIcon, iconTintList);
        } else {
            // A null drawable also drops the listeners and the description, so a hidden icon keeps
            // none of them.
            setStartIconVisible(false);
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    /** Clears the start icon's click listener; the argument is not applied. */
    public void setStartIconOnClickListener(OnClickListener listener) {
        CheckableImageButton icon = startIcon;
        OnLongClickListener longClick = longClickListener;
        icon.setOnClickListener(null);
        IconHelper.setIconClickable(icon, longClick);
    }

    /** Clears the start icon's long-click listener. */
    public void setStartIconOnLongClickListener(OnLongClickListener listener) {
        longClickListener = null;
        CheckableImageButton icon = startIcon;
        icon.setOnLongClickListener(null);
        IconHelper.setIconClickable(icon, null);
    }

    /** Toggles icon visibility and re-layout the start area. */
    public void setStartIconVisible(boolean visible) {
        // This is a no-op when visibility already matches; an INVISIBLE icon counts as not
        // visible, so hiding it changes nothing.
        if ((startIcon.getVisibility() == VISIBLE) != visible) {
            startIcon.setVisibility(visible ? VISIBLE : GONE);
            // Padding is updated first because the prefix start padding depends on whether the
            // icon is visible.
            updatePrefixTextViewPadding();
            updateVisibility();
        }
    }

    /**
     * Matches the prefix text view's padding to the edit text's
     * start and compound paddings.
     */
    public void updatePrefixTextViewPadding() {
        EditText editText = inputLayout.getEditText();
        // There is nothing to match until inputLayout holds an EditText.
        if (editText == null) {
            return;
        }
        // With the icon visible the prefix start padding is 0; otherwise it takes the value
        // ViewCompat.getPaddingStart returns for the edit text.
        int prefixStartPadding = (startIcon.getVisibility() == VISIBLE)
                ? 0
                : ViewCompat.getPaddingStart(editText);
        TextView prefixTv = prefixTextView;
        int editTextCompoundTop = editText.getCompoundPaddingTop();
        android.content.res.Resources resources = getContext().getResources();
        // The end padding is a fixed gap from the dimension resource, not a value taken from the
        // edit text.
        int prefixSuffixGap = resources.getDimensionPixelSize(
                R.dimen.material_input_text_to_prefix_suffix_padding);
        int editTextCompoundBottom = editText.getCompoundPaddingBottom();
        ViewCompat.setPaddingRelative(prefixTv,
                prefixStartPadding,
                editTextCompoundTop,
                prefixSuffixGap,
                editTextCompoundBottom);
    }

    /**
     * Hides the whole row when neither the start icon nor the
     * prefix text is showing.
     */
    public final void updateVisibility() {
        // The prefix shows only when it has non-empty text and textHidden is false.
        int prefixVisibility = (prefixText != null && !textHidden)
                ? VISIBLE
                : GONE;
        // The row stays visible while either child is visible.
        int containerVisibility = (startIcon.getVisibility() == VISIBLE
                || prefixVisibility == VISIBLE)
                ? VISIBLE : GONE;
        setVisibility(containerVisibility);
        prefixTextView.setVisibility(prefixVisibility);
        inputLayout.requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-apply the prefix padding once measured.
        updatePrefixTextViewPadding();
    }
}

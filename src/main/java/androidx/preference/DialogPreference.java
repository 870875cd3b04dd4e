/*
 * Holds the texts, icon and layout of a preference's dialog, and asks the preference manager to
 * show that dialog on click. The four-argument constructor reads these values from the
 * DialogPreference styleable. The shorter constructors chain down to it, and the two-argument one
 * supplies the dialogPreferenceStyle theme attribute. Each setter only stores its value, and the
 * resource-id setters resolve the id right away with the current context. Binding calls a hook for
 * subclasses after the base row binding.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.TypedArrayUtils;

/**
 * A {@link Preference} that opens a dialog (title, message, icon, two buttons, optional
 * layout), on the library's {@link VPreference}. The AAR's ListPreference and dialog fragments
 * read it through the members below.
 */
public abstract class DialogPreference extends VPreference {

    private CharSequence mDialogTitle;
    private CharSequence mDialogMessage;
    private Drawable mDialogIcon;
    private CharSequence mPositiveButtonText;
    private CharSequence mNegativeButtonText;
    private int mDialogLayoutResId;

    public DialogPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialogPreference,
                defStyleAttr, defStyleRes);

        // TypedArrayUtils reads the library attribute first and falls back to the android: one, so
        // either spelling works in XML.
        mDialogTitle = TypedArrayUtils.getString(a, R.styleable.DialogPreference_dialogTitle,
                R.styleable.DialogPreference_android_dialogTitle);
        // The title is copied once, at construction, so a title set on the preference later does
        // not change the dialog title.
        if (mDialogTitle == null) {
            // The dialog takes the preference's title unless it has its own.
            mDialogTitle = getTitle();
        }
        mDialogMessage = TypedArrayUtils.getString(a, R.styleable.DialogPreference_dialogMessage,
                R.styleable.DialogPreference_android_dialogMessage);
        mDialogIcon = TypedArrayUtils.getDrawable(a, R.styleable.DialogPreference_dialogIcon,
                R.styleable.DialogPreference_android_dialogIcon);
        mPositiveButtonText = TypedArrayUtils.getString(a,
                R.styleable.DialogPreference_positiveButtonText,
                R.styleable.DialogPreference_android_positiveButtonText);
        mNegativeButtonText = TypedArrayUtils.getString(a,
                R.styleable.DialogPreference_negativeButtonText,
                R.styleable.DialogPreference_android_negativeButtonText);
        // 0 means no custom dialog layout.
        mDialogLayoutResId = TypedArrayUtils.getResourceId(a,
                R.styleable.DialogPreference_dialogLayout,
                R.styleable.DialogPreference_android_dialogLayout, 0);

        // The TypedArray is recycled only after every value has been read, and none of them is
        // read after this.
        a.recycle();
    }

    public DialogPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DialogPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the library's dialogPreferenceStyle as the default style attribute when the theme
        // defines it, and the platform one otherwise.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.dialogPreferenceStyle,
                android.R.attr.dialogPreferenceStyle));
    }

    public DialogPreference(@NonNull Context context) {
        // A null attribute set gives no XML values, so each field comes from the default style or
        // stays null, and the dialog title falls back to getTitle().
        this(context, null);
    }

    public void setDialogTitle(@Nullable CharSequence dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    public void setDialogTitle(int dialogTitleResId) {
        // The string is resolved once, at call time; the id itself is not kept.
        setDialogTitle(getContext().getString(dialogTitleResId));
    }

    @Nullable
    public CharSequence getDialogTitle() {
        return mDialogTitle;
    }

    public void setDialogMessage(@Nullable CharSequence dialogMessage) {
        mDialogMessage = dialogMessage;
    }

    public void setDialogMessage(int dialogMessageResId) {
        setDialogMessage(getContext().getString(dialogMessageResId));
    }

    @Nullable
    public CharSequence getDialogMessage() {
        return mDialogMessage;
    }

    public void setDialogIcon(@Nullable Drawable dialogIcon) {
        mDialogIcon = dialogIcon;
    }

    public void setDialogIcon(int dialogIconRes) {
        // Unlike the other resource setters, this one sets the field directly; ContextCompat loads
        // the drawable at call time.
        mDialogIcon = ContextCompat.getDrawable(getContext(), dialogIconRes);
    }

    @Nullable
    public Drawable getDialogIcon() {
        return mDialogIcon;
    }

    public void setPositiveButtonText(@Nullable CharSequence positiveButtonText) {
        mPositiveButtonText = positiveButtonText;
    }

    public void setPositiveButtonText(int positiveButtonTextResId) {
        setPositiveButtonText(getContext().getString(positiveButtonTextResId));
    }

    @Nullable
    public CharSequence getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public void setNegativeButtonText(@Nullable CharSequence negativeButtonText) {
        mNegativeButtonText = negativeButtonText;
    }

    public void setNegativeButtonText(int negativeButtonTextResId) {
        setNegativeButtonText(getContext().getString(negativeButtonTextResId));
    }

    @Nullable
    public CharSequence getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public void setDialogLayoutResource(int dialogLayoutResId) {
        mDialogLayoutResId = dialogLayoutResId;
    }

    public int getDialogLayoutResource() {
        return mDialogLayoutResId;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after the base binding so the hook sees the fully bound row; the default hook does
        // nothing.
        onBindVivoHolder(holder.itemView);
    }

    /**
     * Called with the bound row after the list content is set up, for subclasses to adjust it.
     */
    public void onBindVivoHolder(View view) {
    }

    /**
     * Asks the preference manager to show this preference's dialog (the fragment's
     * onDisplayPreferenceDialog).
     */
    @Override
    protected void onClick() {
        getPreferenceManager().showDialog(this);
    }

    /**
     * Implemented by the fragment that hosts a preference dialog.
     */
    public interface TargetFragment {
        /**
         * The caller picks the Preference subtype through the type parameter; the result is null
         * when no preference has the key.
         */
        @Nullable
        <T extends Preference> T findPreference(@NonNull CharSequence key);
    }
}

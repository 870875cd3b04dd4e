/*
 * Carries the settings for one preference dialog from the preference to the dialog that builds it,
 * through plain getters and setters with no checks. The style picks which fields apply: the item
 * list, its checked index and the row listener belong to style 1, and the custom view belongs to
 * style 2. The title, button texts and button listeners sit beside them.
 */
package androidx.preference;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a preference's dialog shows: style 1 is a single-choice list, style 2 a custom view with
 * buttons.
 */
class DialogParams {
    /**
     * Starts at 0, which is neither style, until setStyle is called.
     */
    private int mStyle;
    private CharSequence mDialogTitle;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private DialogInterface.OnClickListener mNegativeOnClickListener;
    private DialogInterface.OnClickListener mPositiveOnClickListener;
    private View mView;
    private CharSequence[] mSingleChoiceItems;
    private int mDefaultSingleChoiceIndex = -1;
    private DialogInterface.OnClickListener mOnClickListener;

    int getStyle() {
        return mStyle;
    }

    /**
     * Any int is accepted; only 1 and 2 are given a meaning.
     */
    void setStyle(int style) {
        mStyle = style;
    }

    CharSequence getDialogTitle() {
        return mDialogTitle;
    }

    void setDialogTitle(CharSequence dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    CharSequence getNegativeButtonText() {
        return mNegativeButtonText;
    }

    void setNegativeButtonText(CharSequence negativeButtonText) {
        mNegativeButtonText = negativeButtonText;
    }

    CharSequence getPositiveButtonText() {
        return mPositiveButtonText;
    }

    void setPositiveButtonText(CharSequence positiveButtonText) {
        mPositiveButtonText = positiveButtonText;
    }

    DialogInterface.OnClickListener getNegativeOnClickListener() {
        return mNegativeOnClickListener;
    }

    void setNegativeOnClickListener(DialogInterface.OnClickListener listener) {
        mNegativeOnClickListener = listener;
    }

    DialogInterface.OnClickListener getPositiveOnClickListener() {
        return mPositiveOnClickListener;
    }

    void setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
        mPositiveOnClickListener = listener;
    }

    View getView() {
        return mView;
    }

    void setView(View view) {
        mView = view;
    }

    /** The rows of a style 1 list. */
    CharSequence[] getSingleChoiceItems() {
        return mSingleChoiceItems;
    }

    /**
     * The array is stored as given, not copied, so later changes to it are seen through
     * getSingleChoiceItems.
     */
    void setSingleChoiceItems(CharSequence[] singleChoiceItems) {
        mSingleChoiceItems = singleChoiceItems;
    }

    /** The row of a style 1 list that starts checked, -1 for none. */
    int getDefaultSingleChoiceIndex() {
        return mDefaultSingleChoiceIndex;
    }

    void setDefaultSingleChoiceIndex(int defaultSingleChoiceIndex) {
        mDefaultSingleChoiceIndex = defaultSingleChoiceIndex;
    }

    /** Called with the row of a style 1 list that is tapped. */
    DialogInterface.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    void setOnClickListener(DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }
}

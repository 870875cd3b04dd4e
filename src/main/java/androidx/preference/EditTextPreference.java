/*
 * Implements a preference that edits one stored string in a custom dialog holding an EditText, an
 * optional title line and an optional extra button. A click first builds the dialog through
 * loadVivoStyleDialog, then shows it and tints the cursor, selection handles and border from the
 * current theme colors. On dismiss the text is committed only when the positive button was the
 * last one pressed and the change listener accepts it; the dialog and EditText references are then
 * cleared so the next click builds them again. setText persists the value, updates dependents when
 * emptiness changes, and SavedState carries the text across recreation only when the preference is
 * not persistent. A separate retry loop asks the input method to show the keyboard, posting itself
 * every 50 ms until it succeeds, focus is lost or 1000 ms pass.
 */
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.cymerio.powersaving.R;

import java.lang.reflect.Method;

/**
 * A {@link Preference} that shows a dialog with an {@link EditText} and stores the entered
 * text as a string.
 */
public class EditTextPreference extends DialogPreference {

    /**
     * A simple {@link androidx.preference.Preference.SummaryProvider SummaryProvider}
     * implementation for an {@link EditTextPreference}. If no value has been set,
     * the summary displayed will be the {@code not_set} string, otherwise the summary displayed
     * will be the value set on the {@link EditTextPreference}.
     *
     * @see #setSummaryProvider(SummaryProvider)
     */
    public static final class SimpleSummaryProvider implements SummaryProvider<EditTextPreference> {

        /**
         * Created on the first getInstance call and reused by every later call.
         */
        private static SimpleSummaryProvider sSimpleSummaryProvider;

        private SimpleSummaryProvider() {
        }

        /**
         * Returns a single, immutable {@link SimpleSummaryProvider} instance.
         *
         * @return A {@link SimpleSummaryProvider} instance.
         */
        @NonNull
        public static SimpleSummaryProvider getInstance() {
            if (sSimpleSummaryProvider == null) {
                sSimpleSummaryProvider = new SimpleSummaryProvider();
            }
            return sSimpleSummaryProvider;
        }

        @Override
        @Nullable
        public CharSequence provideSummary(@NonNull EditTextPreference preference) {
            // Null and empty text both count as unset, so an empty string shows the not_set
            // resource instead of a blank summary.
            if (TextUtils.isEmpty(preference.getText())) {
                return preference.getContext().getString(R.string.not_set);
            } else {
                return preference.getText();
            }
        }
    }

    /**
     * Called when the optional extra button in the dialog is tapped; that button is shown only
     * when a label is styled.
     */
    public interface OnButtonTextClickListener {
        void OnButtonTextClick();
    }

    /**
     * Called each time the dialog is built, after the EditText has been set up, so a listener can
     * override those settings.
     */
    public interface OnBindEditTextListener {

        /**
         * @param editText widget that can edit the shown text.
         */
        void onBindEditText(@NonNull EditText editText);
    }

    /**
     * The committed value; null or empty makes shouldDisableDependents true.
     */
    private String mText;
    private CharSequence mEditTitle;
    private CharSequence mHints;
    private CharSequence mEditTextButton;
    /**
     * Non-null only while a built dialog is alive; the dismiss listener sets it back to null.
     */
    private EditText mEditText;
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private Context mContext;
    private Dialog mEditTextDialog;
    private DialogParams mDialogParams;
    private int mStyle;
    private boolean mEditTextDialogOutSideCancel;
    /**
     * Holds 0 after onClick resets it, or BUTTON_NEGATIVE / BUTTON_POSITIVE once a button is
     * pressed; only BUTTON_POSITIVE commits on dismiss.
     */
    private int mWhichButtonClicked;
    private OnButtonTextClickListener mOnButtonTextClickListener;
    @Nullable
    private OnBindEditTextListener mOnBindEditTextListener;
    private static final String TAG = "vandroidxpreference_6.0.1.3";
    private static final int SHOW_REQUEST_TIMEOUT = 1000;
    private boolean isROM16;

    private ColorStateList mDefaultEditTextCursorColor;
    /**
     * Default color of the last cursor tint, -1 when the tint was null, and 0 again after dismiss,
     * so the first tint in a new dialog is applied unless its color is 0.
     */
    private int mCurrentEditTextCursorColor;
    /**
     * Skips work when asked for the color already applied: after a dismiss (value 0), tinting with
     * red applies it and stores red, and a second red call does nothing. A null color always
     * passes the check and is stored as -1.
     */
    private void setEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode, boolean defaultColor) {
        if (color == null || color.getDefaultColor() != mCurrentEditTextCursorColor) {
            if (mEditText != null) {
                Drawable textCursorDrawable = mEditText.getTextCursorDrawable();
                mEditText.setTextCursorDrawable(ViewCompatUtils.tintDrawable(textCursorDrawable, color, mode));
                // Only calls that pass true update the remembered default; every caller in this
                // class passes false.
                if (defaultColor) {
                    mDefaultEditTextCursorColor = color;
                }
                mCurrentEditTextCursorColor = color == null ? -1 : color.getDefaultColor();
            }
        }
    }

    /**
     * Relies on the background set in loadVivoStyleDialog being a LayerDrawable whose first layer
     * is a GradientDrawable; another drawable type or a null mEditText ends in the catch and is
     * only logged.
     */
    private void setEditTextBackground(int color) {
        try{
            LayerDrawable backgroundLayerDrawable = (LayerDrawable)mEditText.getBackground();
            GradientDrawable gd = (GradientDrawable)backgroundLayerDrawable.getDrawable(0);
            // The border width depends on isROM16: 5 dp when it is set, otherwise 1 dp, converted
            // to pixels before use.
            gd.setStroke(VDensityUtils.dp2Px(isROM16? 5 : 1), color);
            mEditText.setBackground(backgroundLayerDrawable);
        }catch (Exception e){
            VLogUtils.logException(TAG,"setEditTextBackground======",e);
        }
    }

    /**
     * Needs mEditText to be non-null; each handle that exists is replaced by a copy tinted with
     * SRC_IN, and absent handles are left alone.
     */
    private void setSelectHandleTint(ColorStateList color) {
        Drawable textSelectHandleLeft = mEditText.getTextSelectHandleLeft();
        Drawable textSelectHandleRight = mEditText.getTextSelectHandleRight();
        Drawable textSelectHandle = mEditText.getTextSelectHandle();
        if (textSelectHandleLeft != null) {
            mEditText.setTextSelectHandleLeft(ViewCompatUtils.tintDrawable(textSelectHandleLeft, color, PorterDuff.Mode.SRC_IN));
        }
        if (textSelectHandleRight != null) {
            mEditText.setTextSelectHandleRight(ViewCompatUtils.tintDrawable(textSelectHandleRight, color, PorterDuff.Mode.SRC_IN));
        }
        if (textSelectHandle != null) {
            mEditText.setTextSelectHandle(ViewCompatUtils.tintDrawable(textSelectHandle, color, PorterDuff.Mode.SRC_IN));
        }
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // The superclass reads the common preference attributes before the summary provider and
        // the extra style values are set.
        super(context, attrs, defStyleAttr, defStyleRes);
        isROM16 = FontScaleUtils.isRom16(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextPreference,
                defStyleAttr, defStyleRes);

        // The same styleable index is passed as both the primary and fallback lookup, with false
        // as the default when the attribute is absent.
        if (TypedArrayUtils.getBoolean(a, R.styleable.EditTextPreference_useSimpleSummaryProvider,
                R.styleable.EditTextPreference_useSimpleSummaryProvider, false)) {
            setSummaryProvider(SimpleSummaryProvider.getInstance());
        }
        a.recycle();
        // Runs after the TypedArray above is recycled, because it obtains and recycles its own
        // array.
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        // A zero defStyleRes means no explicit style resource beyond the theme attribute.
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the library style attribute when the theme defines it and otherwise falls back to
        // the platform editTextPreferenceStyle attribute.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle,
                android.R.attr.editTextPreferenceStyle));
    }

    public EditTextPreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Returns the current {@link EditText} widget used in this Preference's dialog to edit the
     * value stored in this Preference. Note that if the dialog isn't currently showing, this method
     * may return null.
     *
     * @return The {@link EditText} widget
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns the text that will be stored in the SharedPreferences.
     *
     * @return The text that will be stored in the SharedPreferences.
     */
    @Nullable
    public String getText() {
        return mText;
    }

    /**
     * Saves the text to the {@link SharedPreferences}.
     *
     * @param text The text to save
     */
    public void setText(@Nullable String text) {
        // Blocking is sampled before and after the change so dependents hear only about a real
        // change: going from "" to "abc" turns blocking from true to false and sends
        // notifyDependencyChange(false), while "abc" to "xyz" sends nothing.
        final boolean wasBlocking = shouldDisableDependents();

        mText = text;

        persistString(text);

        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
        // Runs on every call, even when the text is unchanged, so the displayed summary is
        // refreshed.
        notifyChanged();
    }

    /**
     * Sets the listener called when the extra button in the dialog is clicked.
     *
     * @param listener The listener to call, or null
     */
    public void setOnButtonTextClickListener(@Nullable OnButtonTextClickListener listener) {
        mOnButtonTextClickListener = listener;
    }

    @Nullable
    OnButtonTextClickListener getOnButtonTextClickListener() {
        return mOnButtonTextClickListener;
    }

    /**
     * Sets the {@link OnBindEditTextListener} to use to bind the {@link EditText} used
     * in the dialog, if any.
     *
     * @param onBindEditTextListener The listener to use to bind the {@link EditText}
     */
    public void setOnBindEditTextListener(
            @Nullable OnBindEditTextListener onBindEditTextListener) {
        mOnBindEditTextListener = onBindEditTextListener;
    }

    /**
     * Gets the {@link OnBindEditTextListener} that is used to bind the {@link EditText}
     * used in the dialog, if any.
     *
     * @return The {@link OnBindEditTextListener} that is used to bind the {@link
     * EditText}
     */
    @Nullable
    OnBindEditTextListener getOnBindEditTextListener() {
        return mOnBindEditTextListener;
    }

    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The android:defaultValue attribute is read as a string, so a non-string default becomes
        // its string form or null.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // Uses the stored value when one exists and the XML default otherwise, and goes through
        // setText so dependents and the summary are updated at start.
        setText(getPersistedString((String) defaultValue));
    }

    @Override
    public boolean shouldDisableDependents() {
        // Empty or null text disables dependents on top of whatever the superclass decides.
        return TextUtils.isEmpty(mText) || super.shouldDisableDependents();
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        // Only a non-persistent preference gets here, so the typed text would otherwise be lost
        // when the host is recreated.
        final SavedState myState = new SavedState(superState);
        myState.mText = getText();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // An exact class match is required; a subclass or another state type is handed to the
        // superclass untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Goes through setText, so restoring also updates dependents and calls persistString.
        setText(myState.mText);
    }

    /**
     * Parcel layout is the superclass state followed by one string; the reading constructor and
     * writeToParcel have to keep that order.
     */
    private static class SavedState extends BaseSavedState {
        String mText;

        SavedState(Parcel source) {
            super(source);
            mText = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(mText);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    @Override
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        // The superclass attributes are loaded first; this override then keeps the context for
        // inflation and starts a fresh DialogParams.
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mDialogParams = new DialogParams();
        final TypedArray temp = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr,
                defStyleRes);
        // Holds -1 when no dialog style is given.
        mStyle = temp.getResourceId(R.styleable.VPreference_veditTextPreferenceStyle, -1);
        mEditTitle = temp.getText(R.styleable.VPreference_veditTextTitle);
        mEditTextButton = temp.getText(R.styleable.VPreference_veditTextButton);
        mEditTextDialogOutSideCancel = temp.getBoolean(R.styleable.VPreference_veditDialogOutSideCancel, false);
        // Hint and input type are read only when present, so an absent attribute keeps the field's
        // existing value, TYPE_CLASS_TEXT for the input type.
        if (temp.hasValue(R.styleable.VPreference_android_hint)) {
            mHints = temp.getText(R.styleable.VPreference_android_hint);
        }
        if (temp.hasValue(R.styleable.VPreference_android_inputType)) {
            mInputType = temp.getInt(R.styleable.VPreference_android_inputType, InputType.TYPE_CLASS_TEXT);
        }
        temp.recycle();
    }

    /**
     * When set, dismissing the dialog puts the committed text back into the EditText, dropping
     * uncommitted edits.
     */
    public void setEditTextCache(boolean cache) {
        mIsEditTextCache = cache;
    }

    /**
     * A non-null argument is adopted as the dialog and no new one is built; with null and no live
     * dialog, a full dialog is built and wired. In both cases the cursor is moved to the end and
     * the keyboard is requested before the dialog is returned.
     */
    public Dialog loadVivoStyleDialog(Dialog dialog) {
        if (dialog != null) {
            mEditTextDialog = dialog;
        }
        if (mEditTextDialog == null) {
            if (mDialogParams == null) {
                mDialogParams = new DialogParams();
            }
            // Title and button labels are copied from the dialog preference settings at build
            // time, so later changes need a rebuild.
            mDialogParams.setStyle(2);
            mDialogParams.setDialogTitle(getDialogTitle());
            mDialogParams.setNegativeButtonText(getNegativeButtonText());
            mDialogParams.setPositiveButtonText(getPositiveButtonText());

            mDialogParams.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button records its choice and dismisses at once, which routes
                    // through the dismiss listener without committing.
                    mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });

            mDialogParams.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only records the choice; the commit itself happens in the dismiss listener
                    // below.
                    mWhichButtonClicked = DialogInterface.BUTTON_POSITIVE;
                }
            });

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(R.layout.vigour_preference_dialog_layout, null);
            // The title line and the extra button stay at their layout defaults unless their
            // styled text is non-empty.
            if (!TextUtils.isEmpty(mEditTitle)) {
                TextView messageTitle;
                messageTitle = view.findViewById(R.id.message_title);
                if (null != messageTitle) {
                    messageTitle.setText(mEditTitle);
                    messageTitle.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(mEditTextButton)) {
                VButton editTextButton;
                editTextButton = view.findViewById(R.id.edit_text_button);
                if (null != editTextButton) {
                    editTextButton.setText(mEditTextButton);
                    editTextButton.setVisibility(View.VISIBLE);
                }
                // The extra button forwards taps to the listener read at tap time, so a listener
                // set after the dialog is built still receives them.
                editTextButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (mOnButtonTextClickListener != null) {
                            mOnButtonTextClickListener.OnButtonTextClick();
                        }
                    }
                });
            }
            mDialogParams.setView(view);
            // The created dialog is kept in mEditTextDialog, which onClick checks before showing
            // it.
            mEditTextDialog = CustomDialog.createDialog(mContext, mDialogParams).getView();
            mEditTextDialog.setCanceledOnTouchOutside(mEditTextDialogOutSideCancel);
            mEditTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The text is committed only when the positive button was the last one
                    // pressed. Cancel, back, an outside touch or the negative button leave the
                    // stored value untouched. The text is stored only if callChangeListener
                    // accepts it.
                    if (mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE && mEditText != null) {
                        if (callChangeListener(mEditText.getText().toString())) {
                            setText(mEditText.getText().toString());
                        }
                    }
                    if (mEditText != null) {
                        if (mIsEditTextCache) {
                            mEditText.setText(getText());
                        }
                    }

                    // After 100 ms a hover-enter accessibility event is sent from the list row,
                    // giving the accessibility service a focus target again after the dialog
                    // closes.
                    if (getListContent() != null) {
                        getListContent().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getListContent().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            }
                        }, 100);
                    }
                    // Clearing these makes the next onClick build a new dialog and EditText, and
                    // resetting the cursor color lets the first tint in that dialog apply.
                    mEditTextDialog = null;
                    mEditText = null;
                    mCurrentEditTextCursorColor = 0;
                }
            });
            // Looked up only after the dismiss listener is attached; the listener reads mEditText
            // when it runs, not when it is created.
            mEditText = view.findViewById(R.id.edit);
            if (mEditText != null) {
                // Starts from the committed text, not from text typed in an earlier, cancelled
                // dialog.
                mEditText.setText(getText());
                if (mIsGlobalTheme){
                    mEditText.setTextColor(ColorUtils.getColor(getContext(),
                            VPadUtils.getGlobalIdentifier(getContext(),R.color.vigour_preference_dialog_message_text_color,true,"text_menu_color","color","vivo")));
                }
                mEditText.setHint(getHints());
                // The themed hint color is applied only when no custom hint color has been
                // registered; versions above 14 use the newer color resource.
                if(!ViewUtils.isHintColorCustomized()) {
                    mEditText.setHintTextColor(FontScaleUtils.getRomVersion(getContext()) > 14 ?
                            getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom15_0):
                            getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom13_5));
                }
                mEditText.setInputType(getInputType());
                mEditText.requestFocus();
                mEditText.setTypeface(Typeface.DEFAULT);
                // Replaces any background from the layout; setEditTextBackground later depends on
                // this drawable's layer structure.
                mEditText.setBackground(mContext.getResources().getDrawable(isROM16?R.drawable.vigour_preference_dialog_text_background_rom16 : R.drawable.vigour_preference_dialog_text_background));
                // On this ROM the cursor is shown only while the input method is visible, and the
                // insets are passed on unchanged.
                if (FontScaleUtils.isRom16(mContext)) {
                    mEditText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsets onApplyWindowInsets(@NonNull View v,
                                                                @NonNull WindowInsets insets) {
                            boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
                            mEditText.setCursorVisible(inputMethodVisible);
                            VLogUtils.logInfo(TAG, " inputMethodVisible  = " + inputMethodVisible + ";");
                            return insets;
                        }
                    });
                }
            }
            if (mOnBindEditTextListener != null) {
                // The listener receives mEditText as found in the layout, after all default
                // settings, so its changes win.
                mOnBindEditTextListener.onBindEditText(mEditText);
            }
        }
        if (mEditTextDialog != null && !TextUtils.isEmpty(getText())) {
            try{
                // Places the cursor after the last character, so "hello" gets selection 5; any
                // failure is logged and the dialog is still returned.
                mEditText.setSelection(getText().length());
            }catch (Exception e){
                VLogUtils.logException(TAG,"setSelection error:",e);
            }
        }
        if (mEditTextDialog != null) {
            mEditTextDialog.getWindow().getInsetsController().show(WindowInsets.Type.ime());
        }
        // Asks the window to keep the keyboard visible and to pan and resize around it.
        mEditTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return mEditTextDialog;
    }

    @Override
    public void onBindVivoHolder(View view) {
        super.onBindVivoHolder(view);
        // The badge on the list row is always hidden for this preference after binding.
        if (null != mListContent) {
            mListContent.setBadgeVisible(false);
        }
    }

    @Override
    protected void onClick() {
        // Without the flag set, this class shows its own dialog; otherwise the superclass click
        // handling runs.
        if (!isLoadFragment) {
            this.loadVivoStyleDialog(null);
            // Reset after building so a press left from an earlier session can't make this dialog
            // commit.
            mWhichButtonClicked = 0;
            if (mEditTextDialog != null) {
                mEditTextDialog.show();
                // Colors are applied after show(), and the callback chosen by the theme helper
                // decides which palette the cursor, handles, border and text get.
                VThemeIconUtils.applySystemColor(mEditTextDialog.getContext(), VThemeIconUtils.isFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorRom13AndLess(float previewRadio) {
                        int accentColor = VThemeIconUtils.getSystemPrimaryColor();
                        // -1 means no system color is available
                        if (accentColor != -1) {
                            setEditTextCursorTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN, false);
                            setSelectHandleTint(ColorStateList.valueOf(accentColor));
                        }
                    }

                    @Override
                    public void setMyDynamicColor() {
                        VLogUtils.logDebug("setMyDynamicColor");
                        // Day dynamic theme: cursor, handles and border use the day accent color,
                        // and hint and text colors are set only while mEditText exists.
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_DAY)), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_DAY)));
                        setEditTextBackground(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_DAY));
                        if(mEditText!=null){
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.HINT_COLOR)));
                            mEditText.setTextColor(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_DAY));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        VLogUtils.logDebug("setMyDynamicColorNightMode");
                        // Night counterpart: same steps as the day branch, with the night accent
                        // and night text colors.
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_NIGHT)), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_NIGHT)));
                        setEditTextBackground(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_NIGHT));
                        if(mEditText!=null){
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.HINT_COLOR)));
                            mEditText.setTextColor(VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TEXT_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_NIGHT));
                        }
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] colors) {
                        // Uses the third entry of the supplied array for day mode.
                        setEditTextCursorTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(colors[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] colors) {
                        // Uses the second entry of the supplied array for night mode.
                        setEditTextCursorTint(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(colors[1]));
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // The default cursor color is resolved lazily and again whenever it is
                        // missing or -1, choosing the newer resource on version 15 and above.
                        if (mDefaultEditTextCursorColor == null || mDefaultEditTextCursorColor.getDefaultColor() == -1) {
                            if (FontScaleUtils.getRomVersion(mContext) >= 15.f) {
                                mDefaultEditTextCursorColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.torviria_preference_edit_text_cursor_color_rom15));
                            } else {
                                mDefaultEditTextCursorColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.torviria_preference_edit_text_cursor_color_rom13_5));
                            }
                        }
                        setEditTextCursorTint(mDefaultEditTextCursorColor, PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(mDefaultEditTextCursorColor);
                    }
                });
            }
        } else {
            super.onClick();
        }
    }

    /**
     * A request is pending from the moment it is made until 1000 ms later on this clock: made at
     * 5000, it is pending while the clock reads below 6000.
     */
    private boolean hasPendingShowSoftInputRequest() {
        return mShowRequestTime != -1L && mShowRequestTime + SHOW_REQUEST_TIMEOUT >
                SystemClock.currentThreadTimeMillis();
    }

    private void setPendingShowSoftInputRequest(boolean request) {
        mShowRequestTime = request ? SystemClock.currentThreadTimeMillis() : -1;
    }

    /**
     * -1 means no request is pending.
     */
    private long mShowRequestTime = -1L;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void scheduleShowSoftInput() {
        setPendingShowSoftInputRequest(true);
        scheduleShowSoftInputInner();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void scheduleShowSoftInputInner() {
        if (hasPendingShowSoftInputRequest()) {
            // A missing or unfocused EditText drops the request, because the input method can't
            // show for it.
            if (mEditText == null || !mEditText.isFocused()) {
                setPendingShowSoftInputRequest(false);
                return;
            }

            boolean mImm = ((InputMethodManager) mEditText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
            // Success clears the pending request so later posted runs stop at once.
            if (mImm) {
                setPendingShowSoftInputRequest(false);
                return;
            }

            // Removing an earlier post first keeps at most one retry queued; retries repeat every
            // 50 ms until success, lost focus or the 1000 ms window ends.
            mEditText.removeCallbacks(mShowSoftInputRunnable);
            mEditText.postDelayed(mShowSoftInputRunnable, 50);
        }
    }

    /**
     * Re-enters the inner method, which checks again whether the request is still pending.
     */
    private final Runnable mShowSoftInputRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleShowSoftInputInner();
        }
    };

    public CharSequence getHints() {
        return mHints;
    }

    public int getInputType() {
        return mInputType;
    }

    /**
     * Null before the first click builds the dialog and again after it is dismissed.
     */
    public Dialog getDialog() {
        return mEditTextDialog;
    }

    /**
     * Calls a method of that name on the window's layout params by reflection; without a dialog it
     * only logs, and any failure, such as the method not existing on this platform, is caught and
     * logged.
     */
    public void setCanPlayMoveAnimation(boolean canPlayMoveAnimation) {
        try {
            if (mEditTextDialog == null) {
                VLogUtils.logError(TAG, "setCanPlayMoveAnimation mEditTextDialog is null");
                return;
            }
            WindowManager.LayoutParams layoutParams = mEditTextDialog.getWindow().getAttributes();
            Class paramsClass = layoutParams.getClass();
            Method setMethod = paramsClass.getDeclaredMethod("setCanPlayMoveAnimation", boolean.class);
            setMethod.setAccessible(true);
            setMethod.invoke(layoutParams, canPlayMoveAnimation);
            VLogUtils.logError(TAG, "setCanPlayMoveAnimation success");
        } catch (Exception e) {
            VLogUtils.logException(TAG, "setCanPlayMoveAnimation :", e);
        }
    }
}

/*
 * Implements an on/off preference that stores and persists its checked value as a boolean and
 * mirrors it onto a VLoadingMoveBoolButton switch inside a VListContent row. Switch changes enter
 * through the listener that initListContentLayout installs, reach onPerformCheckedChanged, pass
 * through the change listener, and are then stored by setChecked or setCheckedAlways. Calls made
 * in code either flip the bound switch with animation or call notifyChanged to rebind the row. A
 * wait mechanism can hold the switch in a loading state: the wait listener and wait type live in
 * fields and in tags on singleView, resetNotWaitChange decides whether the next toggle waits, and
 * stopWaiting ends loading and commits the final value. mChecked, mTempChecked and mCheckedSet are
 * kept in step by the setters, and dependents follow shouldDisableDependents.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.components.switches.MoveBoolButtonUtil;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vclickdrawable.CardColorIds;
import com.cymerio.powersaving.R;

public abstract class TwoStatePreference extends TwoStateCompat {
    /**
     * Wait-type values read by resetNotWaitChange; BOTH_WAIT also makes stopWaiting leave the
     * button in wait mode rather than clearing it.
     */
    public static final int BOTH_WAIT = 2;
    public static final int OFF_TO_ON = 1;
    public static final int ON_TO_OFF = 0;
    /**
     * Message code the switch callback posts to mCheckedChangeHandler after a delay when
     * mFrequentRefresh is set, so a burst of toggles is delivered once.
     */
    protected static final int MSG_CHEKECED_CHANGED = 1024;
    private static final String TAG = "vandroidxpreference_6.0.1.3_VTwoStatePreference";
    /**
     * Becomes true on the first stored value, so the first setChecked or refreshChecked still
     * persists and notifies even when the value equals the default false of mChecked.
     */
    private boolean mCheckedSet;
    /**
     * Selects the polarity used by shouldDisableDependents: true disables dependents while
     * checked, false while unchecked.
     */
    private boolean mDisableDependentsState;
    /**
     * Last flag pushed to the button's setNotWait by resetNotWaitChange; onClick reads it to
     * decide whether mChecked may change at once or must wait for stopWaiting.
     */
    private boolean mIsNotWait;
    /**
     * Listener from setOnWaitListener; getWaitListener prefers the copy tagged on singleView and
     * falls back to this field.
     */
    private VMoveBoolButton.OnWaitListener mOnWaitListener;
    /**
     * State-specific summaries chosen by syncSummaryView before the general summary.
     */
    private CharSequence mSummaryOff;
    private CharSequence mSummaryOn;
    /**
     * Latest state reported by the switch; every setter resets it to mChecked, and the delayed
     * handler message delivers whatever it holds when it fires.
     */
    protected boolean mTempChecked;
    /**
     * Bound to the main looper, so onPerformCheckedChanged and the view updates it triggers run on
     * the UI thread even when the message was posted elsewhere.
     */
    protected final Handler mCheckedChangeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the coalesced checked-change message is handled. Any other message is ignored.
            if (msg.what != MSG_CHEKECED_CHANGED) {
                return;
            }
            // Reads mTempChecked at delivery time rather than at posting time, so only the newest
            // value from a burst of toggles reaches the change logic.
            TwoStatePreference.this.onPerformCheckedChanged(TwoStatePreference.this.mVLoadingMoveBoolButton, TwoStatePreference.this.mTempChecked);
        }
    };

    /**
     * Rebinds only when the flag actually changes; the badge itself is applied to the row in
     * initListContentLayout.
     */
    @Override
    public void setBadgeVisibility(boolean visible) {
        if (this.mShowBadge != visible) {
            this.mShowBadge = visible;
            notifyChanged();
        }
    }

    public boolean getDisableDependentsState() {
        return this.mDisableDependentsState;
    }

    public void setDisableDependentsState(boolean disableDependentsState) {
        this.mDisableDependentsState = disableDependentsState;
    }

    /**
     * The on-summary is visible only while checked, so a rebind is requested only in that state;
     * setSummaryOff mirrors this for the unchecked state.
     */
    public void setSummaryOn(@Nullable CharSequence summary) {
        this.mSummaryOn = summary;
        if (isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Resource variants resolve the string through the context and delegate, so the same rebind
     * rule applies.
     */
    public void setSummaryOn(int summaryResId) {
        setSummaryOn(getContext().getString(summaryResId));
    }

    @Nullable
    public CharSequence getSummaryOn() {
        return this.mSummaryOn;
    }

    public void setSummaryOff(@Nullable CharSequence summary) {
        this.mSummaryOff = summary;
        if (!isChecked()) {
            notifyChanged();
        }
    }

    public void setSummaryOff(int summaryResId) {
        setSummaryOff(getContext().getString(summaryResId));
    }

    @Nullable
    public CharSequence getSummaryOff() {
        return this.mSummaryOff;
    }

    @Override
    public boolean isChecked() {
        return this.mChecked;
    }

    /**
     * Stores, persists and syncs mTempChecked. An unchanged value is ignored unless no value was
     * set yet, in which case it is only persisted. On a real change, when no accessibility service
     * is running (per MoveBoolButtonUtil) or no switch is bound, dependents are updated and the
     * row rebinds; when a service is running and a switch is bound, the switch is flipped directly
     * and the wait state recomputed instead of rebinding.
     */
    @Override
    public void setChecked(boolean checked) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, getTitle() + " setChecked checked=" + checked + ",mChecked=" + this.mChecked);
        }
        // Computed before mChecked is overwritten, so every branch below compares against the
        // previous value.
        boolean changed = this.mChecked != checked;
        if (changed || !this.mCheckedSet) {
            this.mChecked = checked;
            this.mTempChecked = checked;
            this.mCheckedSet = true;
            persistBoolean(checked);
            // Example: unchecked to checked with no accessibility service enabled takes this
            // branch and rebinds; the same change with a service enabled and a bound switch takes
            // the next branch and lets the switch animate.
            if ((changed && !MoveBoolButtonUtil.readAccessibilityServicesStatus(this.mContext)) || (changed && this.mVLoadingMoveBoolButton == null)) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "setChecked notifyChanged");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
                return;
            } else if (changed && MoveBoolButtonUtil.readAccessibilityServicesStatus(this.mContext) && this.mVLoadingMoveBoolButton != null) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }
                this.mVLoadingMoveBoolButton.setChecked(checked);
                resetNotWaitChange(checked);
                return;
            } else if (changed) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "setChecked");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
                return;
            } else {
                return;
            }
        }
        return;
    }

    /**
     * Both getters can return null until initListContentLayout binds a non-custom row.
     */
    public VMoveBoolButton getSwitchButton() {
        return this.mVMoveBoolButton;
    }

    public VLoadingMoveBoolButton getSwitchLoadingButton() {
        return this.mVLoadingMoveBoolButton;
    }

    /**
     * Variant where the caller chooses animation. On a change with animator false, outside item
     * click mode and with no accessibility service running, dependents and the row are refreshed.
     * With animator true, the bound switch is flipped and its wait state reset, or the row rebinds
     * when no switch is bound, and dependents are notified. In every other case only the stored
     * and persisted value changes.
     */
    public void setChecked(boolean checked, boolean animator) {
        VLogUtils.d(TAG, "setChecked checked=" + checked + ",mChecked=" + this.mChecked);
        boolean changed = this.mChecked != checked;
        if (changed || !this.mCheckedSet) {
            this.mChecked = checked;
            this.mTempChecked = checked;
            this.mCheckedSet = true;
            persistBoolean(checked);
            // stopWaiting passes animator as true, so a change or first set coming from it always
            // reaches the animated branch.
            if (!changed || this.mTempItemClick || MoveBoolButtonUtil.readAccessibilityServicesStatus(this.mContext) || animator) {
                if (animator) {
                    if (this.mVLoadingMoveBoolButton != null) {
                        VLogUtils.d(TAG, "setChecked Anim");
                        this.mVLoadingMoveBoolButton.setChecked(checked);
                        resetNotWaitChange(checked);
                    } else {
                        VLogUtils.d(TAG, "setChecked Anim notify");
                        notifyChanged();
                    }
                    notifyDependencyChange(shouldDisableDependents());
                    return;
                }
                return;
            }
            VLogUtils.d(TAG, "setChecked notifyChanged");
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
            return;
        }
        return;
    }

    /**
     * Unlike setChecked, stores, persists and notifies dependents even when the value is
     * unchanged, so a rejected toggle can force the row and switch back into step.
     */
    protected void setCheckedAlways(boolean checked) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + this.mChecked);
        }
        boolean changed = this.mChecked != checked;
        this.mChecked = checked;
        this.mTempChecked = checked;
        this.mCheckedSet = true;
        persistBoolean(checked);
        // Rebinds when neither item click mode nor an accessibility service is active, or when the
        // value changed with no bound switch; animates the switch when item click mode and a
        // service are both active with a switch bound; otherwise rebinds.
        if ((!this.mTempItemClick && !MoveBoolButtonUtil.readAccessibilityServicesStatus(this.mContext)) || (changed && this.mVLoadingMoveBoolButton == null)) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "setCheckedAlways notifyChanged");
            }
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        } else if (this.mTempItemClick && MoveBoolButtonUtil.readAccessibilityServicesStatus(this.mContext) && this.mVLoadingMoveBoolButton != null) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            notifyDependencyChange(shouldDisableDependents());
            this.mVLoadingMoveBoolButton.setChecked(checked);
            resetNotWaitChange(checked);
        } else {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    /**
     * Sets isDefaultInit directly; loadVivoStyleRes sets it true and initListContentLayout clears
     * it when a switch is bound.
     */
    public void setInit(boolean init) {
        this.isDefaultInit = init;
    }

    /**
     * Updates and persists the stored value under the same first-set rule as setChecked, but
     * notifies no dependents, rebinds nothing and leaves the switch untouched.
     */
    public void refreshChecked(boolean checked) {
        VLogUtils.d(TAG, "refreshChecked checked=" + checked + ",mChecked=" + this.mChecked);
        if (this.mChecked != checked || !this.mCheckedSet) {
            this.mChecked = checked;
            this.mTempChecked = checked;
            this.mCheckedSet = true;
            persistBoolean(checked);
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // Example: with mDisableDependentsState false an unchecked preference disables its
        // dependents; with it true a checked one does. A true result from super also disables
        // them.
        boolean shouldDisable = this.mDisableDependentsState ? this.mChecked : !this.mChecked;
        return shouldDisable || super.shouldDisableDependents();
    }

    /**
     * singleView is a detached view that this class uses only as a holder for the wait-type and
     * wait-listener tags read back by getWaitType and getWaitListener.
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.singleView = new View(context);
    }

    /**
     * The shorter constructors chain down with zero style attribute and zero style resource.
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStatePreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Acts only in item click mode or when VDeviceUtils.isNewRom() is true, and on the latter
     * ignores clicks while the switch is loading. With a bound switch the click is forwarded to
     * the switch, whose callback drives the change; without one, the change listener decides and
     * setChecked stores the result.
     */
    @Override
    protected void onClick() {
        super.onClick();
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, getTitle() + ",onClick mTempItemClick=" + this.mTempItemClick + ",mVLoadingMoveBoolButton=" + this.mVLoadingMoveBoolButton + ",mIsNotWait=" + this.mIsNotWait);
        }
        if (this.mTempItemClick || VDeviceUtils.isNewRom()) {
            if (this.mVLoadingMoveBoolButton != null && this.mVLoadingMoveBoolButton.isLoading() && VDeviceUtils.isNewRom()) {
                VLogUtils.d(TAG, "mVLoadingMoveBoolButton is loading");
                return;
            }
            // Target value, the inverse of the current state.
            boolean isChecked = !isChecked();
            if (this.mVLoadingMoveBoolButton != null && this.mVLoadingMoveBoolButton.getMoveBoolButton() != null) {
                this.mVLoadingMoveBoolButton.getMoveBoolButton().performClick();
                if (VDeviceUtils.isNewRom() && this.isSupportAmplitudeMotor) {
                    this.mVLoadingMoveBoolButton.getMoveBoolButton().vibrate();
                }
                // With no wait type (-1) or when the current direction does not wait, the state is
                // taken at once; otherwise mChecked stays as is until stopWaiting commits the
                // outcome.
                if (this.mWaitType == -1 || this.mIsNotWait) {
                    this.mChecked = isChecked;
                    this.mTempChecked = isChecked;
                }
            } else if (callChangeListener(isChecked)) {
                setChecked(isChecked);
            }
            // When a platform Switch row exists, its widget is set to the target value, or back to
            // the current value if the change listener, consulted again here, rejects it.
            View view = this.mGoogleItemView;
            if (view != null) {
                View switchWidget = view.findViewById(android.R.id.switch_widget);
                if (switchWidget instanceof Switch) {
                    VLogUtils.d(TAG, "mGoogleItemView view sync");
                    Switch switchView = (Switch) switchWidget;
                    if (!callChangeListener(isChecked)) {
                        isChecked = !isChecked;
                    }
                    switchView.setChecked(isChecked);
                }
            }
        }
    }

    /**
     * Parcelable state that adds the checked flag; onSaveInstanceState creates it only for
     * non-persistent preferences.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        boolean mChecked;

        SavedState(Parcel source) {
            super(source);
            // Read after the super fields in the same order writeToParcel writes them; 1 means
            // checked and any other int unchecked.
            this.mChecked = source.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Encodes the flag as 1 or 0 after the base state.
            dest.writeInt(this.mChecked ? 1 : 0);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }
    }

    /**
     * Binds the row: icon, title, badge, background and enabled state. Unless a custom widget is
     * used, it then adopts the row's switch as mVLoadingMoveBoolButton, sets up accessibility,
     * wait mode and colours, brings the switch in line with the stored state, and installs the
     * listener that routes switch changes into onPerformCheckedChanged.
     */
    protected void initListContentLayout(View rootView) {
        refreshAccessState();
        this.mListContent = (VListContent) rootView;
        this.mListContent.setOnClickListener(mClickListener);
        if (this.mAppIconSize != -1) {
            // Font symbol drawables are recognised by class name and sized with the
            // symbol-specific setter; other icons use the plain icon size.
            if (getIcon() != null && getIcon().getClass().getName().contains("FontSymbolDrawable")) {
                this.mListContent.setSymbolIconSize(this.mAppIconSize);
            } else {
                this.mListContent.setIconSize(this.mAppIconSize);
            }
        }
        this.mListContent.setIcon(this.mShowIcon ? getIcon() : null);
        if (this.mShowIcon && getIcon() == null && this.mAppIconSize != -1) {
            // A missing icon keeps its space when icon space is reserved, and collapses otherwise.
            this.mListContent.getIconView().setVisibility(isIconSpaceReserved() ? View.INVISIBLE : View.GONE);
        }
        this.mListContent.setTitle(getTitle());
        if (!getCustomWidget()) {
            this.mListContent.setWidgetType(3);
        }
        this.mListContent.setBadgeVisible(this.mShowBadge);
        // In item click mode the row gets a list background; under a global theme with no card
        // type (-1) it is replaced by a drawable resolved through VPadUtils.
        if (this.mTempItemClick) {
            setListBackground(this.mListContent, true);
            if (this.mIsGlobalTheme && getCardType() == -1) {
                this.mListContent.setBackground(ColorUtils.getDrawable(this.mContext, VPadUtils.getDrawableResId(this.mContext, CardColorIds.CARD_COLOR_ID_1, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }
        setEnabledStateOnViews(rootView, isEnabled());
        VLogUtils.d(TAG, "initSwitchButtonRom14");
        // Custom widgets stop here, so mVLoadingMoveBoolButton is not rebound and none of the
        // switch listeners below are installed.
        if (getCustomWidget()) {
            VLogUtils.d(TAG, "SwitchButton Custom");
            return;
        }
        VLoadingMoveBoolButton switchView = (VLoadingMoveBoolButton) this.mListContent.getSwitchView();
        // No-op listeners are set while the switch is reconfigured; the working
        // ComptCheckedChangedListener is only set at the end of this method.
        switchView.setComptCheckedChangedListener(new VLoadingMoveBoolButton.ComptCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
            }
        });
        switchView.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
            }
        });
        this.mVLoadingMoveBoolButton = switchView;
        // With accessibility clicks enabled, the row reports itself as a checkable Switch with the
        // on or off state text and a title, or title.subtitle, description, while the inner switch
        // is made unfocusable and hidden from accessibility so the row alone speaks.
        if (this.mAccessClickable) {
            this.mListContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setStateDescription(TwoStatePreference.this.isChecked() ? TwoStatePreference.this.mTextOn : TwoStatePreference.this.mTextOff);
                    if (TwoStatePreference.this.mAccessNewText == null) {
                        TwoStatePreference.this.mAccessNewText = new StringBuilder();
                    }
                    TwoStatePreference.this.mAccessNewText.append(TwoStatePreference.this.getTitle());
                    if (!TextUtils.isEmpty(TwoStatePreference.this.mSubtitle)) {
                        TwoStatePreference.this.mAccessNewText.append(".");
                        TwoStatePreference.this.mAccessNewText.append(TwoStatePreference.this.mSubtitle);
                    }
                    info.setContentDescription(TwoStatePreference.this.mAccessNewText.toString());
                    info.setClassName(Switch.class.getName());
                    info.setCheckable(true);
                    // The builder is shared across calls, so it is emptied after each use;
                    // otherwise the next description would start with this one's text.
                    TwoStatePreference.this.mAccessNewText.setLength(0);
                }
            });
            this.mVLoadingMoveBoolButton.setFocusable(false);
            this.mVLoadingMoveBoolButton.setFocusableInTouchMode(false);
            this.mVLoadingMoveBoolButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mVMoveBoolButton = switchView.getMoveBoolButton();
        this.mVLoadingMoveBoolButton.enableFollowSystemColor(VThemeIconUtils.isFollowSystemColor());
        // Wait mode is switched on only when a wait listener exists, and resetNotWaitChange then
        // refines it by wait type; both branches clear isDefaultInit.
        if (getWaitListener() != null && this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(true);
            this.mVLoadingMoveBoolButton.setNotWait(false);
            this.mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());
            this.isDefaultInit = false;
            resetNotWaitChange(isChecked());
        } else if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(false);
            this.mVLoadingMoveBoolButton.setNotWait(true);
            this.mVLoadingMoveBoolButton.setOnWaitListener(null);
            this.isDefaultInit = false;
        }
        if (VDeviceUtils.isNewRom()) {
            this.mVLoadingMoveBoolButton.setTouchIntercept(false);
        }
        this.mVLoadingMoveBoolButton.setCallbackType(1);
        VLogUtils.d(TAG, getTitle() + ":initSwitchButtonRom14 isChecked()=" + isChecked() + ",mVLoadingMoveBoolButton.isChecked()=" + this.mVLoadingMoveBoolButton.isChecked() + ",mTempChecked=" + this.mTempChecked);
        // Sets the switch without animation when it disagrees with mTempChecked, for example when
        // the stored value is checked but the switch shows off.
        if (this.mTempChecked != this.mVLoadingMoveBoolButton.isChecked()) {
            this.mVLoadingMoveBoolButton.setCheckedDirectly(isChecked());
        }
        switchView.setColorFromSystem();
        // onCheckedChanged delivers at once unless mFrequentRefresh is set; in that mode
        // onPerformClickCheckedChanged records the value and the handler delivers it later.
        switchView.setComptCheckedChangedListener(new VLoadingMoveBoolButton.ComptCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                if (TwoStatePreference.this.mFrequentRefresh) {
                    return;
                }
                VLogUtils.d(TwoStatePreference.TAG, "onCheckedChanged isChecked=" + isChecked + ",isChecked()=" + TwoStatePreference.this.isChecked() + ",mTempItemClick=" + TwoStatePreference.this.mTempItemClick);
                TwoStatePreference.this.onPerformCheckedChanged(buttonView, isChecked);
            }

            @Override
            public void onPerformClickCheckedChanged(boolean isChecked) {
                VLogUtils.d(TwoStatePreference.TAG, TwoStatePreference.this.getTitle() + " onPerformClickCheckedChanged isChecked=" + isChecked + ",mFrequentRefresh=" + TwoStatePreference.this.mFrequentRefresh);
                // Stored before the mFrequentRefresh check so the delayed message reads the newest
                // state.
                TwoStatePreference.this.mTempChecked = isChecked;
                if (TwoStatePreference.this.mFrequentRefresh) {
                    // Debounce rapid toggles: only the last state is delivered after 250 ms
                    TwoStatePreference.this.mCheckedChangeHandler.removeCallbacksAndMessages(null);
                    TwoStatePreference.this.mCheckedChangeHandler.sendEmptyMessageDelayed(MSG_CHEKECED_CHANGED, 250L);
                }
            }
        });
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.removeAnimation();
        }
    }

    /**
     * A default attribute that is absent or not boolean reads as false.
     */
    @Override
    @Nullable
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    /**
     * A null default becomes false and a persisted value takes precedence. setChecked is used so
     * the first call sets mCheckedSet and notifies dependents.
     */
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue == null ? false : ((Boolean) defaultValue).booleanValue()));
    }

    /**
     * Announces the new state, then: outside item click mode, performSwitchCheck asks the change
     * listener and either commits or snaps the switch back; in item click mode, a rejected change
     * restores the opposite value through setCheckedAlways, and an accepted one is stored the same
     * way before the wait state is recomputed. Example: the switch goes on, the listener returns
     * false, and setCheckedAlways(false) refreshes the row as off.
     */
    @Override
    protected void onPerformCheckedChanged(View view, boolean isChecked) {
        VLogUtils.d(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        if (isChecked) {
            view.announceForAccessibility(this.mTextOn);
        } else {
            view.announceForAccessibility(this.mTextOff);
        }
        if (!this.mTempItemClick) {
            performSwitchCheck(isChecked);
            resetNotWaitChange(isChecked);
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "onCheckedChanged callChangeListener");
        }
        if (!callChangeListener(isChecked)) {
            // setCheckedAlways refreshes the row, switch and dependents even when mChecked already
            // holds the restored value, which plain setChecked would skip.
            setCheckedAlways(!isChecked);
            return;
        }
        setCheckedAlways(isChecked);
        resetNotWaitChange(isChecked);
    }

    /**
     * Loads the platform's on and off status strings used for announcements and state
     * descriptions. When VDeviceUtils.isNewRom() is false,
     * VLoadingMoveBoolButton.setCompatible(true) is applied class-wide. isDefaultInit stays true
     * until a switch is bound.
     */
    @Override
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        this.mTextOn = ColorUtils.getString(context, VPadUtils.getResId(this.mContext, "accessibility_shortcut_menu_item_status_on", "string", "android"));
        this.mTextOff = ColorUtils.getString(context, VPadUtils.getResId(this.mContext, "accessibility_shortcut_menu_item_status_off", "string", "android"));
        if (!VDeviceUtils.isNewRom()) {
            VLoadingMoveBoolButton.setCompatible(true);
        }
        this.isDefaultInit = true;
    }

    /**
     * The flag reaches the button only when one is bound, but status is always recorded as the
     * wait type.
     */
    public void setNotWait(boolean isChecked, int status) {
        if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setNotWait(isChecked);
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, getTitle() + " setNotWait status=" + status);
        }
        setWaitType(status);
    }

    /**
     * Stored both in the field and as a tag on singleView; getWaitType gives the tag precedence.
     */
    public void setWaitType(int type) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, getTitle() + " setWaitType type=" + type + ",mListContent=" + this.mListContent);
        }
        this.mWaitType = type;
        ViewCompatUtils.setTag(this.singleView, R.id.torviria_switch_waittype_rom14, type);
    }

    /**
     * Refreshes mWaitType from the tag whenever it holds an Integer, so the tag overrides the
     * field; otherwise the field is returned unchanged.
     */
    public int getWaitType() {
        Object waitTypeTag = ViewCompatUtils.getTag(this.singleView, R.id.torviria_switch_waittype_rom14);
        if (waitTypeTag instanceof Integer) {
            this.mWaitType = (Integer) waitTypeTag;
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, getTitle() + " getWaitType mWaitType=" + this.mWaitType);
            }
        }
        return this.mWaitType;
    }

    /**
     * Uses -1 as the status; the wait type itself comes from getWaitType.
     */
    public void stopWaiting(boolean isChecked) {
        stopWaiting(isChecked, -1);
    }

    /**
     * Ends a waiting cycle: stops loading if running, sets the switch, keeps wait mode only for
     * BOTH_WAIT, then commits through setChecked(isChecked, true), which persists, notifies
     * dependents and resets the wait state. Example: with OFF_TO_ON and a result of true, the
     * button leaves wait mode and true is stored.
     */
    public void stopWaiting(boolean isChecked, int status) {
        VLogUtils.d(TAG, "stopWaiting isChecked=" + isChecked + ",mWaitType=" + getWaitType());
        if (this.mVLoadingMoveBoolButton != null && this.mVLoadingMoveBoolButton.isLoading()) {
            VLogUtils.d(TAG, "stopWaiting endLoading");
            this.mVLoadingMoveBoolButton.endLoading();
        }
        if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setChecked(isChecked);
        }
        if (getWaitType() == BOTH_WAIT) {
            setNotWait(false, getWaitType());
        } else {
            setNotWait(true, getWaitType());
        }
        setChecked(isChecked, true);
    }

    /**
     * Returns the button's own result, or false when no switch is bound.
     */
    public boolean setLoadingType(int type) {
        if (this.mVLoadingMoveBoolButton != null) {
            return this.mVLoadingMoveBoolButton.setLoadingType(type);
        }
        return false;
    }

    public boolean setLoadingType(int type, int subType) {
        if (this.mVLoadingMoveBoolButton != null) {
            return this.mVLoadingMoveBoolButton.setLoadingType(type, subType);
        }
        return false;
    }

    /**
     * Starts only when not already loading; any exception from the button is logged and not
     * rethrown.
     */
    public void startLoading() {
        if (this.mVLoadingMoveBoolButton != null && !this.mVLoadingMoveBoolButton.isLoading()) {
            try {
                this.mVLoadingMoveBoolButton.startLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "startLoading error:" + e);
            }
        }
    }

    /**
     * Ends only while loading, with the same logging of exceptions as startLoading.
     */
    public void endLoading() {
        if (this.mVLoadingMoveBoolButton != null && this.mVLoadingMoveBoolButton.isLoading()) {
            try {
                this.mVLoadingMoveBoolButton.endLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "endLoading error:" + e);
            }
        }
    }

    /**
     * Reports false when no switch is bound or the query throws.
     */
    public boolean isLoading() {
        if (this.mVLoadingMoveBoolButton != null) {
            try {
                return this.mVLoadingMoveBoolButton.isLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "isLoading error:" + e);
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the listener in both fields and as a tag on singleView, then switches a bound button
     * into wait mode, or out of it for null. A button bound later picks the listener up in
     * initListContentLayout through getWaitListener.
     */
    public void setOnWaitListener(VMoveBoolButton.OnWaitListener onWaitListener) {
        this.mOnWaitListener = onWaitListener;
        this.mMoveButtonWaitListener = this.mOnWaitListener;
        ViewCompatUtils.setTag(this.singleView, R.id.torviria_switch_waitlistener_rom14, onWaitListener);
        if (this.mOnWaitListener != null && this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(true);
            this.mVLoadingMoveBoolButton.setNotWait(false);
            this.mVLoadingMoveBoolButton.setOnWaitListener(this.mOnWaitListener);
            resetNotWaitChange(isChecked());
        } else if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(false);
            this.mVLoadingMoveBoolButton.setNotWait(true);
            this.mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
    }

    /**
     * Prefers the tag on singleView when it holds an OnWaitListener, and otherwise returns the
     * field, which may be null.
     */
    @Override
    public Object getWaitListener() {
        Object waitListener = ViewCompatUtils.getTag(this.singleView, R.id.torviria_switch_waitlistener_rom14);
        if (waitListener instanceof VMoveBoolButton.OnWaitListener) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "getWaitListener waitListener=" + waitListener);
            }
            return (VMoveBoolButton.OnWaitListener) waitListener;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "getWaitListener mOnWaitListener=" + this.mOnWaitListener);
        }
        return this.mOnWaitListener;
    }

    /**
     * First sets wait or no-wait mode from whether a listener exists, then overrides the no-wait
     * flag by wait type and the given state. mIsNotWait mirrors the result for onClick.
     */
    @Override
    public void resetNotWaitChange(boolean isChecked) {
        if (getWaitListener() != null && this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(true);
            this.mVLoadingMoveBoolButton.setNotWait(false);
            this.mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());
        } else if (this.mVLoadingMoveBoolButton != null) {
            this.mVLoadingMoveBoolButton.setCheckedCallBack(false);
            this.mVLoadingMoveBoolButton.setNotWait(true);
            this.mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
        VLogUtils.d(TAG, "resetNotWaitChange isChecked=" + isChecked + ",mWaitType=" + this.mWaitType + ",mVLoadingMoveBoolButton=" + this.mVLoadingMoveBoolButton);
        // Wait type decides when the button skips waiting. With ON_TO_OFF, it skips while
        // unchecked, so only turning off waits. With OFF_TO_ON, it skips while checked. BOTH_WAIT
        // always waits. Any other value never waits.
        switch (getWaitType()) {
            // Example: ON_TO_OFF with isChecked true gives notWait false, so the next toggle, to
            // off, shows loading until stopWaiting.
            case ON_TO_OFF:
                if (this.mVLoadingMoveBoolButton != null) {
                    this.mIsNotWait = !isChecked;
                    this.mVLoadingMoveBoolButton.setNotWait(!isChecked);
                    return;
                }
                return;
            case OFF_TO_ON:
                if (this.mVLoadingMoveBoolButton != null) {
                    this.mIsNotWait = isChecked;
                    this.mVLoadingMoveBoolButton.setNotWait(isChecked);
                    return;
                }
                return;
            case BOTH_WAIT:
                this.mIsNotWait = false;
                this.mVLoadingMoveBoolButton.setNotWait(false);
                return;
            default:
                if (this.mVLoadingMoveBoolButton != null) {
                    this.mIsNotWait = true;
                    this.mVLoadingMoveBoolButton.setNotWait(true);
                    return;
                }
                return;
        }
    }

    /**
     * An accepted change is stored with setChecked; a rejected one sets the switch without
     * animation back to the opposite value. super.performClick runs in both cases.
     */
    public void performSwitchCheck(boolean newCheckedValue) {
        if (callChangeListener(newCheckedValue)) {
            setChecked(newCheckedValue);
        } else {
            this.mVLoadingMoveBoolButton.setCheckedDirectly(!newCheckedValue);
        }
        super.performClick();
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // Only an exact SavedState is unpacked, and other states go to super unchanged. The
        // checked flag is reapplied through setChecked after the super state is restored.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            setChecked(myState.mChecked);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        // Persistent preferences restore from stored data, so only non-persistent ones add the
        // checked flag.
        Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        SavedState myState = new SavedState(superState);
        myState.mChecked = isChecked();
        return myState;
    }

    protected void syncSummaryView(@NonNull PreferenceViewHolder holder) {
        syncSummaryView(holder.findViewById(android.R.id.summary));
    }

    /**
     * Picks the text in priority order: the summary for the current state when non-empty, then the
     * general summary. Example: checked, mSummaryOn empty and summary "X" shows "X"; with all
     * three empty, the view is hidden.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected void syncSummaryView(View view) {
        if (view instanceof TextView) {
            TextView summaryView = (TextView) view;
            boolean useDefaultSummary = true;
            if (this.mChecked && !TextUtils.isEmpty(this.mSummaryOn)) {
                summaryView.setText(this.mSummaryOn);
                useDefaultSummary = false;
            } else if (!this.mChecked && !TextUtils.isEmpty(this.mSummaryOff)) {
                summaryView.setText(this.mSummaryOff);
                useDefaultSummary = false;
            }
            if (useDefaultSummary) {
                CharSequence summary = getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    summaryView.setText(summary);
                    useDefaultSummary = false;
                }
            }
            // The summary is shown only when some non-empty text was set, and hidden otherwise.
            // Visibility is changed only when it differs, to avoid extra layout.
            int newVisibility = View.GONE;
            if (!useDefaultSummary) {
                newVisibility = View.VISIBLE;
            }
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }
        }
    }

    public void notifySuspend(boolean isSuspend) {
        this.notifySuspend = isSuspend;
    }

    /**
     * Applies the same Switch-style description as the row delegate, plus the checked flag, but
     * only with accessibility clicks enabled and either isOverSeas set or a font scale of at least
     * 12.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.mAccessClickable && (this.isOverSeas || FontScaleUtils.getFontScale() >= 12.0f)) {
            info.setStateDescription(isChecked() ? this.mTextOn : this.mTextOff);
            if (this.mAccessNewText == null) {
                this.mAccessNewText = new StringBuilder();
            }
            this.mAccessNewText.append(getTitle());
            if (!TextUtils.isEmpty(this.mSubtitle)) {
                this.mAccessNewText.append(".");
                this.mAccessNewText.append(this.mSubtitle);
            }
            info.setContentDescription(this.mAccessNewText.toString());
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.setChecked(isChecked());
            this.mAccessNewText.setLength(0);
        }
    }

    /**
     * Re-reads accessibility state 500 ms later on the row's message queue; does nothing when no
     * row is bound yet.
     */
    @Override
    protected void onAccessResponse() {
        super.onAccessResponse();
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, getTitle() + " ContentObserver onChange ");
        }
        if (this.mListContent != null) {
            this.mListContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TwoStatePreference.this.refreshAccessState();
                }
            }, 500L);
        }
    }

    /**
     * Hands this preference to the manager's tree-click listener, doing nothing when either the
     * manager or the listener is absent.
     */
    private void callPreferenceTreeClick() {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "callPreferenceTreeClick ");
        }
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceManager.OnPreferenceTreeClickListener listener = preferenceManager.getOnPreferenceTreeClickListener();
            if (listener != null) {
                listener.onPreferenceTreeClick(this);
            }
        }
    }
}

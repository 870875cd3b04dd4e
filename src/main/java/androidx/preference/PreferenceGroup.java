/*
 * Keeps child preferences in a list sorted by their order: addPreference finds the insertion point
 * with a binary search, gives the child an id (a recycled one if its key was removed moments
 * before, else a new one from the PreferenceManager), sets this group as its parent and attaches
 * it if the group is attached. Removal stores the child's id under its key and posts a main-thread
 * task that empties that cache. Attach, detach, dependency changes and saved-state calls are
 * passed on to every child. getVisiblePreference rebuilds the visible-row snapshot that the
 * visible count and index getters read, so it must run before them.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.res.TypedArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A container for multiple {@link Preference}s, on the library's {@link VPreference} so that
 * groups (the screen, {@link PreferenceCategory}) carry the same heading and card state as
 * their rows. The AAR's PreferenceScreen, PreferenceInflater and PreferenceGroupAdapter work
 * with it through the members below.
 */
public abstract class PreferenceGroup extends VPreference {
    private static final String TAG = "PreferenceGroup";

    /**
     * Ids of removed children by key, so that a child put back gets its old id (and the
     * adapter its old row); cleared soon after the removal.
     */
    final SimpleArrayMap<String, Long> mIdRecycleCache = new SimpleArrayMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Preference> mPreferences;
    /**
     * When true, each child added with DEFAULT_ORDER is numbered from mCurrentPreferenceOrder.
     */
    private boolean mOrderingAsAdded = true;
    /**
     * Only ever grows; removing children does not lower it, so later additions still sort after
     * earlier ones.
     */
    private int mCurrentPreferenceOrder = 0;
    private boolean mAttachedToHierarchy = false;
    /**
     * Integer.MAX_VALUE is the default and the one value for which no key is asked of the group.
     */
    private int mInitialExpandedChildrenCount = Integer.MAX_VALUE;
    private OnExpandButtonClickListener mOnExpandButtonClickListener = null;

    /**
     * The children that are visible and styled as list rows, filled by
     * {@link #getVisiblePreference()}.
     */
    protected final List<VPreference> mVisiblePreferences = new ArrayList<>();

    /**
     * The lock taken inside run is this Runnable object, not the group.
     */
    private final Runnable mClearRecycleCacheRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {
                mIdRecycleCache.clear();
            }
        }
    };

    public PreferenceGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mPreferences = new ArrayList<>();

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PreferenceGroup, defStyleAttr, defStyleRes);

        // The app attribute is read first, then the android: one, and true is used if neither is
        // set.
        mOrderingAsAdded = TypedArrayUtils.getBoolean(a, R.styleable.PreferenceGroup_orderingFromXml,
                R.styleable.PreferenceGroup_android_orderingFromXml, true);

        // The setter runs only when the attribute is present, so its missing-key log appears only
        // when XML sets a count.
        if (a.hasValue(R.styleable.PreferenceGroup_initialExpandedChildrenCount)) {
            setInitialExpandedChildrenCount(TypedArrayUtils.getInt(
                    a, R.styleable.PreferenceGroup_initialExpandedChildrenCount,
                    R.styleable.PreferenceGroup_initialExpandedChildrenCount, Integer.MAX_VALUE));
        }
        a.recycle();
    }

    public PreferenceGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreferenceGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOrderingAsAdded(boolean orderingAsAdded) {
        mOrderingAsAdded = orderingAsAdded;
    }

    public boolean isOrderingAsAdded() {
        return mOrderingAsAdded;
    }

    public void setInitialExpandedChildrenCount(int expandedCount) {
        // This only logs; the count is stored either way.
        if (expandedCount != Integer.MAX_VALUE && !hasKey()) {
            Log.e(TAG, getClass().getSimpleName()
                    + " should have a key defined if it contains an expandable preference");
        }
        mInitialExpandedChildrenCount = expandedCount;
    }

    public int getInitialExpandedChildrenCount() {
        return mInitialExpandedChildrenCount;
    }

    public void addItemFromInflater(@NonNull Preference preference) {
        addPreference(preference);
    }

    public int getPreferenceCount() {
        return mPreferences.size();
    }

    @NonNull
    public Preference getPreference(int index) {
        return mPreferences.get(index);
    }

    public boolean addPreference(@NonNull Preference preference) {
        // Adding a child already in the list changes nothing and still reports success.
        if (mPreferences.contains(preference)) {
            return true;
        }
        // The key check walks up to the root and searches the whole tree; a duplicate is only
        // logged and the preference is still added.
        if (preference.getKey() != null) {
            // A key must be unique within the whole hierarchy.
            PreferenceGroup root = this;
            while (root.getParent() != null) {
                root = root.getParent();
            }
            final String key = preference.getKey();
            if (root.findPreference(key) != null) {
                Log.e(TAG, "Found duplicated key: \"" + key
                        + "\". This can cause unintended behaviour,"
                        + " please use unique keys for every preference.");
            }
        }

        // An order set explicitly is kept; only DEFAULT_ORDER children get the next number, e.g.
        // three such children added in turn get 0, 1 and 2.
        if (preference.getOrder() == DEFAULT_ORDER) {
            if (mOrderingAsAdded) {
                preference.setOrder(mCurrentPreferenceOrder++);
            }
            if (preference instanceof PreferenceGroup) {
                // Children of a group take this group's ordering mode.
                ((PreferenceGroup) preference).setOrderingAsAdded(mOrderingAsAdded);
            }
        }

        // The search relies on mPreferences staying sorted by Preference's comparison. A miss
        // returns -(insertionPoint) - 1, so -3 becomes index 2.
        int insertionIndex = Collections.binarySearch(mPreferences, preference);
        if (insertionIndex < 0) {
            insertionIndex = insertionIndex * -1 - 1;
        }

        // A subclass can veto here, but by this point the order has been assigned and the counter
        // advanced.
        if (!onPrepareAddPreference(preference)) {
            return false;
        }

        synchronized (this) {
            mPreferences.add(insertionIndex, preference);
        }

        final PreferenceManager preferenceManager = getPreferenceManager();
        final String key = preference.getKey();
        final long id;
        // A key removed earlier in the same main-loop turn gets back its old id, and the entry is
        // used up.
        if (key != null && mIdRecycleCache.containsKey(key)) {
            id = mIdRecycleCache.get(key);
            mIdRecycleCache.remove(key);
        } else {
            id = preferenceManager.getNextId();
        }
        // The child is given its manager and id before its parent is set.
        preference.onAttachedToHierarchy(preferenceManager, id);
        preference.assignParent(this);

        // A group that is not attached yet attaches its children later, in onAttached.
        if (mAttachedToHierarchy) {
            preference.onAttached();
        }

        notifyHierarchyChanged();

        return true;
    }

    public boolean removePreference(@NonNull Preference preference) {
        // The hierarchy is notified even when the preference was not a child.
        final boolean returnValue = removePreferenceInt(preference);
        notifyHierarchyChanged();
        return returnValue;
    }

    public boolean removePreferenceRecursively(@NonNull CharSequence key) {
        final Preference preference = findPreference(key);
        if (preference == null) {
            return false;
        }
        // Removes the preference from its own parent, which can be a nested group rather than this
        // one.
        return preference.getParent().removePreference(preference);
    }

    private boolean removePreferenceInt(@NonNull Preference preference) {
        synchronized (this) {
            preference.onPrepareForRemoval();
            // The parent is cleared only when it is this group.
            if (preference.getParent() == this) {
                preference.assignParent(null);
            }
            final boolean success = mPreferences.remove(preference);
            if (success) {
                final String key = preference.getKey();
                if (key != null) {
                    mIdRecycleCache.put(key, preference.getId());
                    // Removing the pending task before posting it again means a single clear runs
                    // after the last removal of a batch, so all ids removed in one pass stay
                    // reusable until then.
                    mHandler.removeCallbacks(mClearRecycleCacheRunnable);
                    mHandler.post(mClearRecycleCacheRunnable);
                }
                // Children are detached only if this group is attached, matching how addPreference
                // attaches them.
                if (mAttachedToHierarchy) {
                    preference.onDetached();
                }
            }
            return success;
        }
    }

    public void removeAll() {
        synchronized (this) {
            final List<Preference> preferenceList = mPreferences;
            // The loop runs once per original child and always removes index 0, because each
            // removal shifts the rest down; the hierarchy is notified once, after all of them.
            for (int i = preferenceList.size() - 1; i >= 0; i--) {
                removePreferenceInt(preferenceList.get(0));
            }
        }
        notifyHierarchyChanged();
    }

    protected boolean onPrepareAddPreference(@NonNull Preference preference) {
        // A new child takes on the group's current disable-dependents state.
        preference.onParentChanged(this, shouldDisableDependents());
        return true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Preference> T findPreference(@NonNull CharSequence key) {
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        // The group matches its own key first; otherwise the search is depth-first in list order
        // and returns the first match.
        if (TextUtils.equals(getKey(), key)) {
            return (T) this;
        }
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            final Preference preference = getPreference(i);
            final String curKey = preference.getKey();
            if (TextUtils.equals(curKey, key)) {
                return (T) preference;
            }
            if (preference instanceof PreferenceGroup) {
                final T returnedPreference = ((PreferenceGroup) preference).findPreference(key);
                if (returnedPreference != null) {
                    return returnedPreference;
                }
            }
        }
        return null;
    }

    /**
     * Whether the children are shown on the same screen as this group (true for a category,
     * false for a nested screen).
     */
    protected boolean isOnSameScreenAsChildren() {
        // Returns true by default; subclasses may override it.
        return true;
    }

    public boolean isAttached() {
        return mAttachedToHierarchy;
    }

    public void setOnExpandButtonClickListener(@Nullable OnExpandButtonClickListener onExpandButtonClickListener) {
        mOnExpandButtonClickListener = onExpandButtonClickListener;
    }

    @Nullable
    public OnExpandButtonClickListener getOnExpandButtonClickListener() {
        return mOnExpandButtonClickListener;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // The flag is set before the children are attached, so a child added during that loop is
        // attached at once.
        mAttachedToHierarchy = true;
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            getPreference(i).onAttached();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        mAttachedToHierarchy = false;
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            getPreference(i).onDetached();
        }
    }

    @Override
    public void notifyDependencyChange(boolean disableDependents) {
        // After its own dependents, every child gets the same flag through onParentChanged.
        super.notifyDependencyChange(disableDependents);
        // A child's enabled state follows its parent's.
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            getPreference(i).onParentChanged(this, disableDependents);
        }
    }

    void sortPreferences() {
        synchronized (this) {
            // Sorting again after orders change keeps addPreference's binary search valid.
            Collections.sort(mPreferences);
        }
    }

    /**
     * Collects the children that are visible and are {@link VPreference} rows, in order, into
     * {@link #mVisiblePreferences}.
     */
    public List<VPreference> getVisiblePreference() {
        synchronized (this) {
            // The returned list is this field itself, so callers share it and it is refilled by
            // the next call.
            mVisiblePreferences.clear();
            for (Preference preference : mPreferences) {
                // A visible child that is not a VPreference is left out.
                if (preference.isVisible() && preference instanceof VPreference) {
                    mVisiblePreferences.add((VPreference) preference);
                }
            }
            return mVisiblePreferences;
        }
    }

    /**
     * The number of rows found by the last {@link #getVisiblePreference()}.
     */
    public int getVisiblePreferenceCount() {
        // Reflects the last snapshot, not the current children; before the first
        // getVisiblePreference it is 0.
        return mVisiblePreferences.size();
    }

    /**
     * The row at this position among those found by the last {@link #getVisiblePreference()}.
     */
    public VPreference getVisiblePreference(int index) {
        return mVisiblePreferences.get(index);
    }

    @Override
    protected void dispatchSaveInstanceState(@NonNull Bundle container) {
        super.dispatchSaveInstanceState(container);
        // Dispatch to all contained preferences
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            // Each child writes its state into the same bundle as the group.
            getPreference(i).dispatchSaveInstanceState(container);
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(@NonNull Bundle container) {
        super.dispatchRestoreInstanceState(container);
        // Dispatch to all contained preferences
        final int preferenceCount = getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            getPreference(i).dispatchRestoreInstanceState(container);
        }
    }

    @NonNull
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Wraps the superclass state so that the expanded-children count survives with it.
        return new SavedState(superState, mInitialExpandedChildrenCount);
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // The class must match exactly; null or any other state goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState groupState = (SavedState) state;
        mInitialExpandedChildrenCount = groupState.mInitialExpandedChildrenCount;
        super.onRestoreInstanceState(groupState.getSuperState());
    }

    /**
     * Called when the expand button of a collapsed group is clicked.
     */
    public interface OnExpandButtonClickListener {
        void onExpandButtonClick();
    }

    /**
     * Finds a preference's row in the adapter; implemented by PreferenceGroupAdapter.
     */
    public interface PreferencePositionCallback {
        int getPreferenceAdapterPosition(@NonNull String key);

        int getPreferenceAdapterPosition(@NonNull Preference preference);
    }

    /**
     * Parcel form of the group's state: the superclass fields first, then the expanded-children
     * count.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        int mInitialExpandedChildrenCount;

        SavedState(Parcel source) {
            super(source);
            // Must read in the same order as writeToParcel writes: the superclass fields, then
            // this int.
            mInitialExpandedChildrenCount = source.readInt();
        }

        SavedState(Parcelable superState, int initialExpandedChildrenCount) {
            super(superState);
            mInitialExpandedChildrenCount = initialExpandedChildrenCount;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mInitialExpandedChildrenCount);
        }
    }
}

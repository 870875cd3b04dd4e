/*
 * Serves as a base preference screen that hosts the list in a VRecyclerView inside a
 * NestedScrollLayout. It scrolls to a preference named in the launching intent and fades the
 * toolbar's blur and title divider as the list scrolls or is pulled. Setup follows the fragment
 * lifecycle: onCreatePreferences stores the activity as context, onCreateRecyclerView inflates the
 * list, onActivityCreated reads the intent and wires the scroll listener and blur helper, and
 * onResume hooks the nested scroll layout. The toolbar is supplied from outside through
 * setToolbar. Until both the toolbar and the blur helper exist, toolbar updates do nothing.
 */
package app.battery.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.utils.BatteryBlurUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.FastScrollerBuilder;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.res2.ChartDimenIds;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import coordinator.VCoordinatorResIds;

import scroll.blur2.BlurAlphaListener;
import scroll.effect.EffectCallback;

public class ParentPreferenceFragment extends PreferenceFragmentCompat implements VCoordinatorResIds {
    /**
     * Set to the hosting activity in onCreatePreferences; loadFragmentArgs casts it to Activity.
     */
    protected Context context;
    /**
     * Key read from the :settings:fragment_args_key extra; the list scrolls to the preference with
     * this key.
     */
    protected String highlightKey;
    private int highTempStopCharge = 0;
    protected VRecyclerView recyclerView;
    protected VToolbar toolbar;

    /**
     * Running sum of the vertical scroll deltas since the scroll listener was added; nothing here
     * resets it.
     */
    private int scrollOffset;
    private BatteryBlurUtils scrollHelper;
    private BlurAlphaListener topPercentListener;
    private NestedScrollLayout nestedScrollLayout;
    private FastScrollerBuilder scrollBar;
    /**
     * Created together with scrollBar on the first updateScrollBarInset call, and null before it.
     */
    private FastScroller scrollBarController = null;

    /**
     * Assumes the list view is the VRecyclerView returned by onCreateRecyclerView.
     */
    @Override
    public void enableOverScroll() {
        ((VRecyclerView) getListView()).setIsSpringEffect(true);
    }

    /**
     * Pull-driven variant. It passes the pull percent to the blur helper along with a threshold
     * taken from the toolbar blur offset dimension and truncated to int. It does nothing before
     * onActivityCreated creates the helper or before setToolbar is called.
     */
    public void updateToolbarAlpha(float percent) {
        if (recyclerView == null || toolbar == null) return;
        if (scrollHelper != null) {
            int minThreshold = (int)(getResources().getDimension(ChartDimenIds.toolbarBlurOffset));
            scrollHelper.calculateNestedZalriNix(recyclerView, minThreshold, 0, toolbar, null, percent, topPercentListener);
        }
    }

    /**
     * Recomputes the blur from the list's current position with the same threshold, handing over
     * topPercentListener, which applies the result to the toolbar. Every list scroll and every
     * nested scroll report calls this.
     */
    public void refreshToolbarState() {
        if (recyclerView == null || toolbar == null) return;
        if (scrollHelper != null) {
            int minThreshold = (int)(getResources().getDimension(ChartDimenIds.toolbarBlurOffset));
            scrollHelper.calculateBlur(recyclerView, minThreshold, 0, toolbar, null, topPercentListener);
        }
    }

    /**
     * Handles an intent that arrives after creation: only the highlight key is read again and
     * scrolled to, and any failure is logged instead of thrown.
     */
    public void applyIntentArgs(Intent incomingIntent) {
        try {
            highlightKey = new IntentExtras(incomingIntent).getStringExtra(":settings:fragment_args_key");
            scrollToPreferenceKey(highlightKey);
        } catch (Exception ex) {
            PowerSavingLog.error("PreferenceParentFragment", "Exception: " + ex.toString());
        }
    }

    /**
     * Reads the launching activity's intent; a missing high_temp_stop_charge extra leaves 0. A
     * context that is not an Activity, or any other exception, is logged and skipped.
     */
    private void loadFragmentArgs() {
        try {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            IntentExtras intentExtras = new IntentExtras(intent);
            highlightKey = intentExtras.getStringExtra(":settings:fragment_args_key");
            highTempStopCharge = intentExtras.getIntExtra("high_temp_stop_charge", 0);
            scrollToPreferenceKey(highlightKey);
        } catch (Exception e) {
            PowerSavingLog.error("PreferenceParentFragment", "Exception: " + e.toString());
        }
    }

    /**
     * Searches the adapter's items in order and jumps to the first match. A null key does nothing,
     * and an unmatched key leaves the position unchanged.
     */
    public void scrollToPreferenceKey(String key) {
        if (key == null) return;
        try {
            final PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) ((VRecyclerView) getListView()).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (TextUtils.equals(adapter.getItem(i).getKey(), key)) {
                    ((VRecyclerView) getListView()).scrollToPosition(i);
                    return;
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("PreferenceParentFragment", "Exception: " + e.toString());
        }
    }

    public void setToolbar(VToolbar vToolbar) {
        toolbar = vToolbar;
    }

    /**
     * Replaces only the top padding and keeps the other three sides. It then nudges the list up
     * one pixel and moves the scroll bar track down by the same inset.
     */
    public void setTopPadding(final int topInset) {
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), topInset, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.scrollBy(0, -1);
            updateScrollBarInset(topInset);
        }
    }

    // Lazily creates the scroll bar, then offsets it by the given top inset.
    private void updateScrollBarInset(int topInset) {
        if (scrollBar == null) {
            scrollBar = new FastScrollerBuilder(recyclerView);
            scrollBarController = scrollBar.applyDefaults().build();
            scrollBarController.setTrackEnabled(true);
            // Posted to the list's message queue, so the track is enabled again after the work
            // already queued there has run.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollBarController.setTrackEnabledAndRefresh(true);
                }
            });
        }
        if (scrollBarController != null) {
            scrollBarController.setPaddingRect(0, topInset, 0, 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFragmentArgs();

        // Only the bottom padding is replaced, using the list padding bottom dimension; the top is
        // left for setTopPadding.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), (int)(context.getResources().getDimension(ChartDimenIds.listPaddingBottom)));
        scrollHelper = new BatteryBlurUtils();
        // Applies a top blur percent to the toolbar: 0 hides the title divider, and for example
        // 0.4 sets both the blur alpha and the divider alpha to 0.4 with the divider shown.
        topPercentListener = new BlurAlphaListener() {
            @Override
            public void onTopBlurChanged(float percent) {
                if (toolbar != null) {
                    toolbar.setVToolbarBlureAlpha(percent);
                    toolbar.setTitleDividerVisibility(percent != 0.0f);
                    toolbar.setTitleDividerAlpha(percent);
                }
                PowerSavingLog.debug("PreferenceParentFragment", "onScrollTopCalculated: topPercent = " + percent);
            }

            // Bottom blur changes are ignored.
            @Override
            public void onBottomBlurChanged(float percent) {
            }
        };
        // Each scroll recomputes the toolbar blur and adds dy to scrollOffset; for example,
        // scrolls of 30 and then -10 leave 20.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ParentPreferenceFragment.this.refreshToolbarState();
                scrollOffset = scrollOffset + dy;
            }
        });
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Stores the activity as context and turns on card styling for the list.
        context = getActivity();
        setCardStyle(true);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup root, Bundle extras) {
        // The inflated wrapper, not the list itself, is added to root, so the nested scroll layout
        // surrounds the list. The built-in vertical scroll bar is turned off, and
        // updateScrollBarInset attaches a FastScroller.
        View view = inflater.inflate(LayoutIds.preferenceList, root, false);
        recyclerView = view.findViewById(ViewIds.recyclerView);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(onCreateLayoutManager());
        nestedScrollLayout = view.findViewById(ViewIds.nestedScrollLayout);
        root.addView(view);
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scroll reports from the nested layout recompute the blur from list position, and pull
        // reports pass their percent to updateToolbarAlpha. The fling, release and finish
        // callbacks do nothing.
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setNestedListener(new EffectCallback() {
                @Override
                public void onScrolled2(View view, int dx, int dy, int totalX, int totalY) {
                    ParentPreferenceFragment.this.refreshToolbarState();
                }

                @Override
                public void onFlingStart() {
                }

                @Override
                public void onPull(float percent) {
                    ParentPreferenceFragment.this.updateToolbarAlpha(percent);
                }

                @Override
                public void onRelease() {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}

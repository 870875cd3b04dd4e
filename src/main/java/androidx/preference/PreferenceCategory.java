/*
 * Draws a category heading row for a preference group and, when the group is a card group, hands
 * out card positions and shared card styling to its visible children. Each bind lays out the
 * heading and divider first, then styles the children, then sets this row's own card type to -1,
 * the value TwoStateCompat treats as non-card. The heading view found at bind time is kept in
 * mListHeading and reused by the card-group sizing. The divider, widget, loading and widget-view
 * setters call notifyChanged only when the value really changes. refreshCardStyle re-sorts the
 * children, reapplies card types and then notifies only the children whose type moved.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListHeading;
import com.cymerio.powersaving.R;

/**
 * A {@link PreferenceGroup} that shows a category heading for its {@link Preference}s
 * and can style them as a card group.
 */
public class PreferenceCategory extends PreferenceGroup {
	private static final String TAG = "vandroidxpreference_" + BuildConfig.AAR_VERSION + "_PreferenceCategory";
	/**
	 * Minimum heading height in px: 38dp on large screens, 40dp otherwise. It is computed once in
	 * the constructor, so it reflects the screen class at construction time.
	 */
	private final int mMinHeight;
	/**
	 * Snapshot of the visible child count. In the shown code it is written only by initCardStyle.
	 */
	private int mVisiblePreferenceCount = 0;
	
	/**
	 * Always reports disabled, so the category row acts as a non-interactive heading.
	 * shouldDisableDependents reads the inherited state instead.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mMinHeight = VDensityUtils.dp2Px(FoldUtils.isLargeScreen() ? 38f : 40f);
		// Runs after mMinHeight is set. It loads the base style first and then this class's own
		// widget flag.
		loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
	}

	public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public PreferenceCategory(@NonNull Context context, @Nullable AttributeSet attrs) {
		// Uses the library's category style attribute when the theme defines it, and otherwise
		// falls back to the platform one.
		this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.preferenceCategoryStyle,
				android.R.attr.preferenceCategoryStyle));
	}

	public PreferenceCategory(@NonNull Context context) {
		this(context, null);
	}
	
 	@Override
	protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The base attributes are loaded first, then this class reads its own styleable. The
		// TypedArray is recycled straight after the single read.
		super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
		// Defaults to false when the attribute is absent, so no widget is shown unless the style
		// asks for one.
		mShowWidget = a.getBoolean(R.styleable.VPreference_vshowWidget, false);
		a.recycle();
	}

	@Override
	public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		holder.itemView.setAccessibilityHeading(true);
		// The order matters: the heading pass stores mListHeading, then the children get their
		// card types, and last this row's own type is reset to -1.
		loadVivoListItem(holder);
		initCardStyle(holder);
		setCardType(-1);
	}
	
	private void loadVivoListItem(@NonNull PreferenceViewHolder holder) {
		if(VLogUtils.DEBUG){
			VLogUtils.d(TAG,getTitle()+" loadVivoListItem holder="+holder.itemView+",mShowDivider="+mShowDivider);
		}
		View divider = holder.itemView.findViewById(R.id.preference_divider);
		View listHeading = holder.itemView.findViewById(R.id.preference_heading);
		LinearLayout linearLayout = holder.itemView.findViewById(R.id.preference_category_content);
		if(linearLayout != null){
			// A row with no title, summary, icon or widget layout collapses to a spacer: zero
			// minimum height, zero top padding, and it is skipped by focus and accessibility.
			// Otherwise it gets a 44dp minimum height and 12dp top padding.
			if(TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary()) && getIcon() == null && getWidgetLayoutResource() == 0){
				linearLayout.setMinimumHeight(0);
				linearLayout.setPadding(linearLayout.getPaddingLeft(),0,linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
				holder.itemView.setFocusable(false);
				holder.itemView.setFocusableInTouchMode(false);
				holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}else{
				linearLayout.setMinimumHeight(VDensityUtils.dp2Px(44f));
				linearLayout.setPadding(linearLayout.getPaddingLeft(),VDensityUtils.dp2Px(12f),linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
			}
		}
		if (divider != null) {
			divider.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
			if(mShowDivider){
				// On large screens the divider gets 20dp above and below and 30dp on each side.
				if(FoldUtils.isLargeScreen()){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
					lp.topMargin = VDensityUtils.dp2Px(20f);
					lp.bottomMargin = VDensityUtils.dp2Px(20f);
					lp.leftMargin = VDensityUtils.dp2Px(30f);
					lp.rightMargin = VDensityUtils.dp2Px(30f);
					divider.setLayoutParams(lp);
				}
				// This check runs after the large-screen one. On a small screen with a font level
				// under 6, it overrides only the side margins to 0.
				if (DeviceUtils.isSmallScreen() && FontScaleUtils.getFontLevel(mContext) < 6.0) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
					lp.leftMargin = VDensityUtils.dp2Px(0f);
					lp.rightMargin = VDensityUtils.dp2Px(0f);
					divider.setLayoutParams(lp);
				}
			}
			divider.setFocusable(false);
			divider.setFocusableInTouchMode(false);
			divider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}
		// When the heading is a VListHeading it is fully configured here. Otherwise only the plain
		// title TextView gets the system category color.
		if (listHeading instanceof VListHeading) {
			VListHeading heading = (VListHeading) listHeading;
			mListHeading = heading;
			// The heading hides only when title and summary are empty and both the loading and
			// widget flags are off. This is a narrower test than the content check above, which
			// also looks at the icon and widget layout.
			if(TextUtils.isEmpty(getTitle()) && !mShowLoading && TextUtils.isEmpty(getSummary()) && !mShowWidget){
				mListHeading.setFocusable(false);
				mListHeading.setFocusableInTouchMode(false);
				mListHeading.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				listHeading.setVisibility(View.GONE);
			}else{
				listHeading.setVisibility(View.VISIBLE);
				mListHeading.setAccessibilityHeading(true);
			}
			heading.setTitle(getTitle());
			heading.setLoadingVisible(mShowLoading);
			heading.setSummary(getSummary());
			// widget types: 4 custom view, 2 arrow, 1 none
			if (mShowWidget) {
				// An explicit widget view wins. Otherwise a widget layout resource is inflated
				// once and cached by its id in mCustomWidgetLayout. Because mWidgetView is then
				// set, later binds take this first branch.
				if(mWidgetView != null){
					heading.setWidget(
						4, mWidgetView);
				}else if ((getWidgetLayoutResource() != 0)) {
					if (mCustomWidgetLayout != getWidgetLayoutResource()) {
						mCustomWidgetLayout = getWidgetLayoutResource();
						mWidgetView = LayoutInflater.from(getContext()).inflate(mCustomWidgetLayout, null);
						heading.setWidget(
							4, mWidgetView);
					}
				}else{
					// Type 2 means an arrow is shown when the widget flag is on but no view or
					// layout was supplied.
					heading.setWidgetType(2);
				}
			}else{
				heading.setWidgetType(1);
			}
			// A value of -1 means no start/end margin was configured, so the heading keeps its
			// layout margins.
			if(mListHeadingSAEMargin != -1){
				setMarginStartAndEnd(mListHeadingSAEMargin);
			}
			// Under the global theme, the title color comes from the theme lookup, with a named
			// color resource as the fallback.
			if(mIsGlobalTheme && heading.getTitleView() != null){
				TextView mTitleView = heading.getTitleView();
				mTitleView.setTextColor(ColorUtils.getColor(mContext,VPadUtils.getThemeResId(mContext, PreferenceResUtils.getCategoryTitleThemeColorResID(), true, "vigour_preference_summary_ex_text_color", "color", "vivo")));
			}
		}else{
			categoryFollowSystemColor(getContext(), (TextView)holder.findViewById(android.R.id.title));
		}
		
		// In a card group the divider is always hidden and the heading height depends on the
		// title. With no title the heading is forced visible and becomes a gap exactly
		// mCardSpacing tall with no top margin. With a title it wraps content, at least mMinHeight
		// tall, with mTitleCardSpacing above it.
		if (isCardGroup()) {
			if(divider != null){
				divider.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(getTitle()) && mListHeading != null) {
				mListHeading.setVisibility(View.VISIBLE);
				mListHeading.setMinimumHeight(mCardSpacing);
				LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) mListHeading.getLayoutParams();
				headParam.height = mCardSpacing;
				headParam.topMargin = 0;
				mListHeading.setLayoutParams(headParam);
			} else if (!TextUtils.isEmpty(getTitle()) && mListHeading != null) {
				mListHeading.setMinimumHeight(mMinHeight);
				LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) mListHeading.getLayoutParams();
				headParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				headParam.topMargin = mTitleCardSpacing;
				mListHeading.setLayoutParams(headParam);
			} else if (mListHeading != null) {
				mListHeading.setMinimumHeight(mMinHeight);
				LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) mListHeading.getLayoutParams();
				headParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				headParam.topMargin = 0;
				mListHeading.setLayoutParams(headParam);
			}
			if (mListHeading != null) {
				// Heading side margins are 10dp on large screens and 4dp otherwise.
				mListHeading.setMarginStartAndEnd(VDensityUtils.dp2Px(FoldUtils.isLargeScreen() ? 10f : 4f));
			}
		}
		
		// The listener is called last, so it sees the views after all styling above.
		if(mViewListener != null){
			mViewListener.viewInit(holder.itemView);
		}
	}
	
	/**
	 * Assigns card positions and card styling to the visible child preferences.
	 */
	public void initCardStyle(PreferenceViewHolder holder) {
		if(!this.isCardGroup()){
			if(VLogUtils.DEBUG){
				VLogUtils.d(TAG, getTitle()+" initCardStyle fail : is not cardGroup");
			}
			return;
		}
		// This runs before any visible count is read below.
		getVisiblePreference();
		if(VLogUtils.DEBUG){
			VLogUtils.d(TAG, getTitle()+" initCardStyle isCardGroup:"+isCardGroup()+",count="+getPreferenceCount()+",visibleCount="
				+getVisiblePreferenceCount()+",mListContentSAEMargin="+mListContentSAEMargin+",mCardRadius="+mCardRadius);
		}
		mVisiblePreferenceCount = getVisiblePreferenceCount();
		// Any exception while assigning card types is swallowed, so the styling loop after the try
		// still runs.
		try {
			if(getVisiblePreferenceCount() == 0 || !isCardGroup()){
				return;
			}
			// card types: 1 alone, 2 first, 3 last, 4 middle
			if(getVisiblePreferenceCount() == 1){
				getVisiblePreference(0).setCardType(1);
			}else if(getVisiblePreferenceCount() == 2){
				getVisiblePreference(0).setCardType(2);
				getVisiblePreference(1).setCardType(3);
			}else {
				getVisiblePreference(0).setCardType(2);
				for (int x = 1; x < getVisiblePreferenceCount() - 1; x++) {
					getVisiblePreference(x).setCardType(4);
				}
				getVisiblePreference(getVisiblePreferenceCount() - 1).setCardType(3);
				
				if(VLogUtils.DEBUG){
					for (int x = 0; x < getVisiblePreferenceCount(); x++) {
						VLogUtils.d(TAG, getVisiblePreference(x).getTitle()+" getCardType:"+getVisiblePreference(x).getCardType()+",order="+getOrder());
					}
				}
				
			}
		}catch (Exception e){
		}
		// Shared margins and radius are copied to every non-null visible child. Background and
		// divider color are copied only when nonzero, so 0 leaves the child's own values.
		for (int x = 0; x < getVisiblePreferenceCount(); x++) {
			VPreference preference = getVisiblePreference(x);
			if (preference != null) {
				preference.mListContentSAEMargin = mListContentSAEMargin;
				preference.setCardMargin(mCardMargin);
				preference.setCardRadius(mCardRadius);
				if(mCardBackground != 0){
					preference.setCardBackground(mCardBackground);
				}
				if(mCardDividerColor != 0){
					preference.setDividerLineColor(mCardDividerColor);
				}
			}
		}
	}
	
	/**
	 * Re-sorts before recomputing so card positions follow the current order. Under a lock on this
	 * category, only children whose card type differs from their last type are notified to rebind.
	 */
	public void refreshCardStyle() {
		sortPreferences();
		initCardStyle(null);
		synchronized (this) {
			for (VPreference p : mVisiblePreferences) {
				if(VLogUtils.DEBUG){
					VLogUtils.d(TAG, p.getTitle()+" lastCardType =  "+p.getLastCardType()+",current="+p.getCardType());
				}
				if (p.getLastCardType() != p.getCardType()) {
					p.notifyChanged();
				}
			}
		}
	}
	
	/**
	 * Like the other setters below, this rebinds only on a real change; repeated calls with the
	 * same value do nothing.
	 */
	public void setDividerVisibility(boolean visible) {
		if (mShowDivider != visible) {
			mShowDivider = visible;
			notifyChanged();
		}
	}

	public void setWidgetVisibility(boolean show) {
		if(mShowWidget != show){
			mShowWidget = show;
			notifyChanged();
		}
	}
	
	public void setLoadingVisibility(boolean loading) {
		if(mShowLoading != loading){
			mShowLoading = loading;
			notifyChanged();
		}
	}
	
	public void setWidget(View view) {
		if(mWidgetView != view){
			mWidgetView = view;
			notifyChanged();
		}
	}

	/**
	 * Dependents follow the inherited enabled state, not the always-false isEnabled override, so a
	 * category doesn't disable them just by being a heading.
	 */
	@Override
	public boolean shouldDisableDependents() {
		return !super.isEnabled();
	}
	
}

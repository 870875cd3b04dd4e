/*
 * Holds the shared state of two-state preferences: the checked flag, on/off texts, the switch
 * button views and the flags that decide when change notifications may go out. isAllowNotify
 * blocks a notification while the switch animation runs, but only once isDefaultInit is false.
 * Otherwise it returns notifySuspend. refreshAccessState decides whether the whole list row acts
 * as the click target, based on item-click mode or enabled accessibility services, and sets the
 * row background to match. isChecked simply returns mChecked.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.widget.components.switches.MoveBoolButtonUtil;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

/**
 * Base class for two-state preferences.
 */
public class TwoStateCompat extends VPreference implements ITwoStateCompat {
	private static final String TAG = "vandroidxpreference_" + BuildConfig.AAR_VERSION + "_VTwoStatePreference";
	protected VLoadingMoveBoolButton mVLoadingMoveBoolButton;

	protected VMoveBoolButton mVMoveBoolButton;
	protected boolean mChecked;
	protected CharSequence mTextOff;
	protected CharSequence mTextOn;
	/**
	 * True when the row itself handles clicks, either in item-click mode or while accessibility
	 * services are on. refreshAccessState recomputes it.
	 */
	protected boolean mTempItemClick;
	protected View singleView;
	protected StringBuilder mAccessNewText;
	/**
	 * While this is true, isAllowNotify skips the animation check entirely.
	 */
	protected boolean isDefaultInit = true;
	/**
	 * What isAllowNotify returns when it isn't blocked: true permits notifications and false holds
	 * them back.
	 */
	protected boolean notifySuspend = true;
	protected int mWaitType = -1;
	
	public TwoStateCompat(@NonNull Context context) {
		this(context, null);
	}

	public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected boolean isAllowNotify() {
		// This log is not gated by the DEBUG flag, so it prints on every call.
		VLogUtils.d(TAG,"isAllowNotify notifySuspend="+notifySuspend);
		// A notification is refused only after default init, and only while the inner switch
		// exists and is animating, so it doesn't interrupt the running animation.
		if(isDefaultInit != true
		&& mVLoadingMoveBoolButton != null
		&& mVLoadingMoveBoolButton.getMoveBoolButton() != null
		&& mVLoadingMoveBoolButton.getMoveBoolButton().isRunAnimation()){
			VLogUtils.d(TAG,"don't allow notify");
			return false;
		}
		return notifySuspend;
	}

	/**
	 * Returns the checked state of the switch.
	 *
	 * @return true if the switch is checked, false otherwise
	 */
	public boolean isChecked() {
		return mChecked;
	}

	protected void onPerformCheckedChanged(View view, boolean t) {

	}

	public void refreshAccessState() {
		// Accessibility services count as item-click mode, so the whole row becomes clickable when
		// they are enabled.
		this.mTempItemClick = mIsItemClick || MoveBoolButtonUtil.readAccessibilityServicesStatus(mContext);
		if(VLogUtils.DEBUG){
			VLogUtils.d(TAG, getTitle()+",refreshAccessState mTempItemClick="+mTempItemClick
			+",mIsItemClick="+mIsItemClick+",readAccessibilityServicesStatus="+MoveBoolButtonUtil.readAccessibilityServicesStatus(mContext));
		}
		// Without item-click mode the row gets the non-click background. With it, the click
		// background is used, and the global theme replaces it for rows whose card type is -1.
		if(!mTempItemClick && mListContent != null){
			setListBackground(mListContent, false);
		}
		if(mTempItemClick && mListContent != null){
			setListBackground(mListContent, true);
			/*全局主题且非卡片样式时使用无圆角背景*/
			if(mIsGlobalTheme && getCardType() == -1){
				mListContent.setBackground(ColorUtils.getDrawable(mContext, VPadUtils
					.getThemeResId(mContext, PreferenceResUtils.getBackgroundThemeColorResID(),true,
						"vigour_preference_unround_light", "drawable", "vivo")));
			}
		}
	}
	
	@Override
	public void syncSwitchViewCompat(View view) {

	}
	
	/**
	 * @param checked   the checked state of this switch
	 */
	public void setChecked(boolean checked) {

	}

}

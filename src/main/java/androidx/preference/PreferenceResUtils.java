/*
 * Maps text and background roles to color or card resource ids for the global theme, and gives the
 * list start/end margin in px. Several roles share one id. The title and theme-title colors use
 * dividerColor, the subtitle roles use selectedColor, and both category-title roles use
 * borderColor.
 */
package androidx.preference;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.listitem.ListItemColorRes;
import com.torviria.widget.vclickdrawable.CardColorIds;

/**
 * {@link VPreference}'s global theme res util
 */
public class PreferenceResUtils {
	
	/**
	 * The font-scale threshold is inclusive: 14 returns pressedColor, while 13.9 returns
	 * dividerColor.
	 */
	public static int getTitleColorResID(float fontScale) {
		if (fontScale >= 14f) {
			return ListItemColorRes.pressedColor;
		} else {
			return ListItemColorRes.dividerColor;
		}
	}

	public static int getTitleThemeColorResID() {
		return ListItemColorRes.dividerColor;
	}
	
	/**
	 * Converted to px on every call: 30dp on large screens, 24dp otherwise.
	 */
	public static int getListStartAndEndMargin(){
		return VDensityUtils.dp2Px(FoldUtils.isLargeScreen() ? 30f : 24f);
	}

	public static int getTitleColorResID() {
		return ListItemColorRes.dividerColor;
	}

	public static int getSubTitleColorResID(boolean isSelected) {
		return ListItemColorRes.selectedColor;
	}

	public static int getSubTitleThemeColorResID() {
		return ListItemColorRes.selectedColor;
	}

	public static int getSummaryThemeColorResID() {
		return ListItemColorRes.errorColor;
	}

	public static int getCategoryTitleThemeColorResID() {
		return ListItemColorRes.borderColor;
	}

	public static int getCategoryTitleColorResID() {
		return ListItemColorRes.borderColor;
	}

	public static int getBackgroundThemeColorResID() {
		return CardColorIds.CARD_COLOR_ID_1;
	}
}

/*
 * Inflates a tips container layout and keeps its two children: a VTipsLayout bubble and a content
 * RelativeLayout. Callers set the tip type, override colors, a close drawable, radius options and
 * a ListItemViewHolder, and nothing is painted until setFollowSystemColor or setFollowSystemRadius
 * runs. VThemeIconUtils.applySystemColor gets an anonymous handler whose callbacks each branch on
 * tipType and color the bubble, its stroke and the holder's title, summary, subtitle and icon
 * views. updateRadius picks the corner radius and, on Android 14 and later, gives the parent view
 * an outline of the rounded body joined with a rounded arrow tip. onConfigurationChanged reruns
 * both so theme changes are picked up.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.RoundRectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;

import app.resources.DimenRes2;
import app.resources.DrawableRes2;
import app.resources.IconRes;
import app.resources.LayoutRes2;
import app.resources.TipsPopupWindow;
import app.resources.ArrowIconHelper;
import app.resources.ListItemViewHolder;

public class VTipsContainer extends RelativeLayout{
	private Context context;
	/**
	 * Assigned once by initViews from the inflated layout; most color callbacks and updateRadius
	 * use it without a null check, so the layout must contain this id.
	 */
	private VTipsLayout vTips = null;
	private RelativeLayout vTipsContent = null;
	/**
	 * Last corner radius in pixels chosen by updateRadius; the outline provider reads this field
	 * each time it builds the outline, so it always sees the current value.
	 */
	private int radius;
	/**
	 * Both follow flags are kept so onConfigurationChanged can replay the caller's last choice.
	 */
	private boolean followSystemColor = true;
	private boolean followSystemRadius = true;
	/**
	 * Selects the styling branch in every color callback: 0 and 1 have their own branches, -1 (the
	 * default) also picks the 5dp radius in updateRadius.
	 */
	private int tipType = -1;
	/**
	 * For these three override colors the value 0 means "not set", so fully transparent black
	 * cannot be chosen as an override.
	 */
	private int textBtnColor = 0;
	private int backgroundColor = 0;
	private int tipTextColor = 0;
	private Drawable closeImageDrawable = null;

	/**
	 * Upper bound on the system fillet level, applied in getSystemRadius and passed to
	 * VThemeIconUtils.getSystemFilletRadius.
	 */
	private int maxFilletLevel = 2;
	/**
	 * Passed through to ArrowIconHelper.bindArrowIcon whenever the tipType 1 arrow icon is bound.
	 */
	private int closeBtnMaxFontLevel = 7;
	private int customRadius = -1; // -1 means no custom radius

	/**
	 * Both shorter constructors chain to the three-argument one, so initViews runs for every
	 * construction path.
	 */
	public VTipsContainer(Context context) {
		this(context, null);
	}

	public VTipsContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		// Runs inside the constructor so vTips and vTipsContent exist before any setter, getter or
		// color callback touches them.
		initViews();
	}

	/**
	 * Chooses the default summary/subtitle color resource: tablets use the alternate resource, a
	 * Vos system with ROM major below 7 uses the legacy one, and everything else uses buttonText.
	 * Example: a phone on Vos with ROM major 6 gets buttonTextLegacy, and the same phone on ROM 7
	 * gets buttonText. Called only from setViewDefaultColor when textBtnColor is 0.
	 */
	private int getDefaultBtnColor(){
		int dimenBtnDefaultColor = DimenRes2.buttonText;
		if(VPadUtils.isPad(context)){
			dimenBtnDefaultColor = DimenRes2.buttonTextAlt;
		}else if(FontScaleUtils.isVos()){
			if(RomVersionUtils.getRomMajorVersion(context)<7){
				dimenBtnDefaultColor = DimenRes2.buttonTextLegacy;
			}
		}
		return ColorUtils.getColor(context, dimenBtnDefaultColor);
	}
	
	/**
	 * Clamps the system fillet level to maxFilletLevel and maps it to a radius: 0 gives 4dp, 2
	 * gives 17dp, 3 gives 24dp and every other level, including 1 and negatives, gives 12dp.
	 * Example: with the default cap of 2, a system level of 3 is clamped to 2 and yields 17dp, so
	 * 24dp is reachable only after setMaxFilletLevel(3) or higher.
	 */
	private int getSystemRadius() {
		int zk = VThemeIconUtils.getSystemFilletLevel();
		if (zk > maxFilletLevel) {
			zk = maxFilletLevel;
		}
		switch (zk) {
		case 0:
			return TipsPopupWindow.dpToPx(context, 4);
		case 2:
			return TipsPopupWindow.dpToPx(context, 17);
		case 3:
			return TipsPopupWindow.dpToPx(context, 24);
		default:
			return TipsPopupWindow.dpToPx(context, 12);
		}
	}

	public VTipsLayout getVTips() {
		return vTips;
	}

	public RelativeLayout getVTipsContent() {
		return vTipsContent;
	}

	/**
	 * Recomputes the radius first and then reapplies colors, both from the stored flags, so a
	 * night-mode or theme switch refreshes the bubble.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setFollowSystemRadius(followSystemRadius);
		setFollowSystemColor(followSystemColor);
	}

	/**
	 * Only stores the color without painting this view; it becomes the tipType 0 bubble fill and
	 * stroke the next time a color callback runs.
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setCloseBtnMaxFontLevel(int closeBtnMaxFontLevel) {
		this.closeBtnMaxFontLevel = closeBtnMaxFontLevel;
	}
	
	/**
	 * Takes effect on the next color pass: tipType 0 uses it in the dynamic, night and default
	 * callbacks, and tipType 1 uses it instead of the arrow icon in setViewDefaultColor.
	 */
	public void setCloseImageDrawable(Drawable drawable){
		closeImageDrawable = drawable;
	}

	/**
	 * Any value other than -1 overrides every other radius rule, but only from the next
	 * updateRadius call onward.
	 */
	public void setCustomRadius(int radius) {
		this.customRadius = radius;
	}

	/**
	 * Stores the flag and hands it to applySystemColor along with the handler below, which decides
	 * the colors through whichever callback the library invokes; set the tip type, override colors
	 * and view holder before calling this.
	 */
	public void setFollowSystemColor(boolean followSystemColor) {
		this.followSystemColor = followSystemColor;
		VThemeIconUtils.applySystemColor(context,
				followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

					@Override
					public void setMyDynamicColor() {
						// For tipType 0 the fill is the override or neutral N60, the stroke is the
						// override or the tipsStroke resource, summary and subtitle use
						// textBtnColor or primary N20, and the title uses tipTextColor or neutral
						// N70.
						VLogUtils.d("VTipsContainer", "setMyDynamicColor");
						if(tipType == 0){
							int textColorId =VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N60);
							int textTitleColorId = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N70);
							int textSubTitleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
							if(backgroundColor != 0){
								vTips.setBackgroundColor(backgroundColor);
								vTips.setStrokeColor(backgroundColor);
							}else{
								vTips.setBackgroundColor(textColorId);
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if(textBtnColor != 0){
								if (viewWrap != null && viewWrap.getSummaryView() != null){
									viewWrap.getSummaryView().setTextColor(textBtnColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null){
									viewWrap.getSubtitleView().setTextColor(textBtnColor);
								}
							}else{
								if (viewWrap != null && viewWrap.getSummaryView() != null){
									viewWrap.getSummaryView().setTextColor(textSubTitleColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null){
									viewWrap.getSubtitleView().setTextColor(textSubTitleColor);
								}
							}
							if(tipTextColor != 0){
								if (viewWrap != null && viewWrap.getTitleView() != null){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}
							}else{
								if (viewWrap != null && viewWrap.getTitleView() != null) {
									viewWrap.getTitleView().setTextColor(textTitleColorId);
								}
							}
							if(closeImageDrawable != null && viewWrap != null && viewWrap.getIconView() != null){
								viewWrap.getIconView().setImageDrawable(closeImageDrawable);
							}
						}else if(tipType == 1){
							// tipType 1 always uses the fixed typeOneBackground resource;
							// backgroundColor has no effect here.
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							// On Android 14 and later the parent is clipped to the bubble outline,
							// so the stroke and the parent background are given the same color to
							// keep the clipped shape uniform.
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								// The parent is cast to View and may be null before the container
								// is attached, in which case only the bubble is recolored.
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								if(tipTextColor != 0){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}else{
									viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
								}
							}
						}else{
							// Any tipType other than 0 and 1, including the default -1, paints
							// fill and stroke with primary N60.
							int setColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N60);
							if(vTips != null){
								vTips.setBackgroundColor(setColor);
								vTips.setStrokeColor(setColor);
							}
						}

					}

					@Override
					public void setMyDynamicColorNightMode() {
						// The interface's default night-mode behavior runs before the branching
						// below.
						VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
						VLogUtils.d("VTipsContainer", "setMyDynamicColor");
						if(tipType == 0){
							VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N30);
							int textTitleColorId = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.LEVEL_N70);
							int textSubTitleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
							if(backgroundColor != 0){
								vTips.setBackgroundColor(backgroundColor);
								vTips.setStrokeColor(backgroundColor);
							}else{
								// Unlike the day callback, the unset night fill for tipType 0
								// comes from the tipsBackground resource rather than a system
								// palette color.
								vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.tipsBackground));
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if(textBtnColor != 0){
								if (viewWrap != null && viewWrap.getSummaryView() != null){
									viewWrap.getSummaryView().setTextColor(textBtnColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null){
									viewWrap.getSubtitleView().setTextColor(textBtnColor);
								}
							}else{
								if (viewWrap != null && viewWrap.getSummaryView() != null){
									viewWrap.getSummaryView().setTextColor(textSubTitleColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null){
									viewWrap.getSubtitleView().setTextColor(textSubTitleColor);
								}
							}
							if(tipTextColor != 0){
								if (viewWrap != null && viewWrap.getTitleView() != null){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}
							}else{
								if (viewWrap != null && viewWrap.getTitleView() != null) {
									viewWrap.getTitleView().setTextColor(textTitleColorId);
								}
							}
							if(closeImageDrawable != null && viewWrap != null && viewWrap.getIconView() != null){
								viewWrap.getIconView().setImageDrawable(closeImageDrawable);
							}
						}else if(tipType == 1){
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								if(tipTextColor != 0){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}else{
									viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
								}
							}
						}
						// The chain above has no else, so in night mode -1 is handled only by this
						// block and any other value besides 0 and 1 leaves the colors unchanged;
						// fill and stroke use primary N20 and the title uses tipTextColor or
						// primary N30.
						if(tipType == -1){
							int backColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
							int textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N30);
							if(vTips != null){
								vTips.setBackgroundColor(backColor);
								vTips.setStrokeColor(backColor);
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								if(tipTextColor != 0){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}else{
									viewWrap.getTitleView().setTextColor(textColor);
								}
							}
						}
					}


					@Override
					public void setSystemColorByDayModeRom14(int[] colorList) {
						// colorList must have at least seven entries because index 6 is read;
						// index 2 supplies the summary and subtitle color.
						int widgetColor = colorList[6];
						int textSubTitleColor = colorList[2];
						// For tipType 0 this callback ignores textBtnColor and tipTextColor:
						// summary and subtitle always take the opaque form of colorList[2], and
						// the title is left as it is.
						if(tipType == 0){
							if(vTips != null){
								if(backgroundColor != 0){
									vTips.setBackgroundColor(backgroundColor);
									vTips.setStrokeColor(backgroundColor);
								}else{
									vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.tipsBackground));
									vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
								}
								// This runs after the branch, so the stroke finishes as the
								// tipsStroke resource even when backgroundColor is set.
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if (viewWrap != null && viewWrap.getSummaryView() != null) {
								viewWrap.getSummaryView().setTextColor(VThemeIconUtils.toOpaqueColor(textSubTitleColor));
							}
							if (viewWrap != null && viewWrap.getSubtitleView() != null) {
								viewWrap.getSubtitleView().setTextColor(VThemeIconUtils.toOpaqueColor(textSubTitleColor));
							}
						}else if(tipType == 1){
							// For tipType 1 the title always gets typeOneText regardless of
							// tipTextColor, and the arrow icon is rebound through ArrowIconHelper.
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
							}
							if(viewWrap != null && viewWrap.getIconView() != null){
								ArrowIconHelper.bindArrowIcon(context, viewWrap.getIconView(), tipType, closeBtnMaxFontLevel);
							}
						}

					}

					@Override
					public void setSystemColorNightModeRom14(int[] colorList) {
						// Night variant with the same steps as the day callback; it also reads
						// colorList[1], so at least seven entries are required here too.
						int widgetColor = colorList[6];
						int textSubTitleColor = colorList[2];
						int bgColor = colorList[1];
						if(tipType == 0){
							if(vTips != null){
								if(backgroundColor != 0){
									vTips.setBackgroundColor(backgroundColor);
									vTips.setStrokeColor(backgroundColor);
								}else{
									vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.tipsBackground));
									vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
								}
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if (viewWrap != null && viewWrap.getSummaryView() != null) {
								viewWrap.getSummaryView().setTextColor(VThemeIconUtils.toOpaqueColor(textSubTitleColor));
							}
							if (viewWrap != null && viewWrap.getSubtitleView() != null) {
								viewWrap.getSubtitleView().setTextColor(VThemeIconUtils.toOpaqueColor(textSubTitleColor));
							}
						}else if(tipType == 1){
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
							}
							if(viewWrap != null && viewWrap.getIconView() != null){
								ArrowIconHelper.bindArrowIcon(context, viewWrap.getIconView(), tipType, closeBtnMaxFontLevel);
							}
						}

					}

					/**
					 * ROM 13 及以下系统触发时调用
					 * @param version ROM 版本
					 */
					@Override
					public void setSystemColorRom13AndLess(float version) {

						// tipType 0 starts summary and subtitle at the buttonText resource unless
						// textBtnColor is set.
						if(tipType == 0){
							if(backgroundColor != 0){
								vTips.setBackgroundColor(backgroundColor);
								vTips.setStrokeColor(backgroundColor);
							}else{
								vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.tipsBackground));
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if (textBtnColor != 0) {
								if (viewWrap != null && viewWrap.getSummaryView() != null) {
									viewWrap.getSummaryView().setTextColor(textBtnColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null) {
									viewWrap.getSubtitleView().setTextColor(textBtnColor);
								}
							} else {
								if (viewWrap != null && viewWrap.getSummaryView() != null) {
									viewWrap.getSummaryView().setTextColor(context.getResources().getColor(DimenRes2.buttonText));
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null) {
									viewWrap.getSubtitleView().setTextColor(context.getResources().getColor(DimenRes2.buttonText));
								}
								// From version 13.0 a system primary color replaces that default,
								// but only when system color is enabled and the primary is not -1.
								// Example: version 12.5 keeps buttonText; version 13.0 with system
								// color on and a real primary uses that primary. The local
								// textBtnColor here shadows the field.
								if(version >= 13.0f){
									boolean bkgFollowSthColor = VThemeIconUtils.isSystemColorEnabled();
									int textBtnColor = VThemeIconUtils.getSystemPrimaryColor();
									if (bkgFollowSthColor) {
										if (textBtnColor != -1) {
											if (viewWrap != null && viewWrap.getSummaryView() != null) {
												viewWrap.getSummaryView().setTextColor(textBtnColor);
											}
											if (viewWrap != null && viewWrap.getSubtitleView() != null) {
												viewWrap.getSubtitleView().setTextColor(textBtnColor);
											}
										}
									}
								}
							}
						}else if(tipType == 1){
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
							}
							if(viewWrap != null && viewWrap.getIconView() != null){
								ArrowIconHelper.bindArrowIcon(context, viewWrap.getIconView(), tipType, closeBtnMaxFontLevel);
							}
						}
					}

					@Override
					public void setViewDefaultColor() {
						// Fallback colors: tipType 0 uses the override or resource fill and
						// stroke, and the summary and subtitle use textBtnColor or
						// getDefaultBtnColor; the title changes only when tipTextColor is set.
						if(tipType == 0){
							if(backgroundColor != 0){
								vTips.setBackgroundColor(backgroundColor);
								vTips.setStrokeColor(backgroundColor);
							}else{
								vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.tipsBackground));
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.tipsStroke));
							}
							if (textBtnColor != 0) {
								if (viewWrap != null && viewWrap.getSummaryView() != null) {
									viewWrap.getSummaryView().setTextColor(textBtnColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null) {
									viewWrap.getSubtitleView().setTextColor(textBtnColor);
								}
							} else {
								int defColor = getDefaultBtnColor();
								if (viewWrap != null && viewWrap.getSummaryView() != null) {
									viewWrap.getSummaryView().setTextColor(defColor);
								}
								if (viewWrap != null && viewWrap.getSubtitleView() != null) {
									viewWrap.getSubtitleView().setTextColor(defColor);
								}
							}
							if(tipTextColor != 0){
								if (viewWrap != null && viewWrap.getTitleView() != null) {
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}
							}
							if(closeImageDrawable != null && viewWrap != null && viewWrap.getIconView() != null){
								viewWrap.getIconView().setImageDrawable(closeImageDrawable);
							}
						}else if(tipType == 1){
							vTips.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
							if(isAndroid14OrLater()){
								vTips.setStrokeColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								View tipsPopupDecorView = (View) getParent();
								if(tipsPopupDecorView != null){
									tipsPopupDecorView.setBackgroundColor(context.getResources().getColor(DimenRes2.typeOneBackground));
								}
							}
							// For tipType 1 a caller-provided close drawable takes precedence over
							// the arrow icon bound by ArrowIconHelper.
							if(viewWrap != null && viewWrap.getIconView() != null ){
								if(closeImageDrawable != null){
									if(viewWrap != null && viewWrap.getIconView() != null){
										viewWrap.getIconView().setImageDrawable(closeImageDrawable);
									}
								}else{
									ArrowIconHelper.bindArrowIcon(context, viewWrap.getIconView(), tipType, closeBtnMaxFontLevel);
								}
							}
							if(viewWrap != null && viewWrap.getTitleView() != null){
								if(tipTextColor != 0){
									viewWrap.getTitleView().setTextColor(tipTextColor);
								}else{
									viewWrap.getTitleView().setTextColor(context.getResources().getColor(DimenRes2.typeOneText));
								}
							}
						}
					}
				});
	}

	/**
	 * Recomputes the radius right away, which also reinstalls the outline on the parent when
	 * running on Android 14 or later.
	 */
	public void setFollowSystemRadius(boolean followSystemRadius) {
		this.followSystemRadius = followSystemRadius;
		updateRadius();
	}

	/**
	 * Read by getSystemRadius and updateRadius, so it must be set before setFollowSystemRadius to
	 * matter.
	 */
	public void setMaxFilletLevel(int level){
		this.maxFilletLevel = level;
	}

	/**
	 * UPSIDE_DOWN_CAKE is API level 34, Android 14.
	 */
	private boolean isAndroid14OrLater(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

	/**
	 * Supplies the title, summary, subtitle and icon views that the color callbacks paint; every
	 * access is null-checked, so a missing holder or view is skipped.
	 */
	private ListItemViewHolder viewWrap;

	public void setTextBtnColor(int textBtnColor) {
		this.textBtnColor = textBtnColor;
	}

	public void setTipTextColor(int tipTextColor) {
		this.tipTextColor = tipTextColor;
	}

	/**
	 * Stored only; read by the color callbacks and by updateRadius on their next run.
	 */
	public void setTipType(int tipType){
		this.tipType = tipType;
	}

	public void setViewWrap(ListItemViewHolder viewWrap) {
		this.viewWrap = viewWrap;
	}

	/**
	 * Precedence: customRadius, then 5dp for tipType -1, then a ROM gate that needs ROM major 14
	 * or higher on non-Vos systems or 7 or higher on Vos. Past the gate the radius comes from
	 * getSystemFilletRadius when FontScaleUtils.isFollowSystemRadius is true, otherwise from
	 * getSystemRadius or a fixed 12dp. Example: Vos on ROM 6 with tipType 0 gets 12dp; Vos on ROM
	 * 8 with library following off, followSystemRadius on and fillet level 0 gets 4dp.
	 */
	private void updateRadius() {
		if (customRadius != -1) {
			radius = customRadius;
		}else if(tipType == -1){
			radius = TipsPopupWindow.dpToPx(context, 5);
		}else{
			if((!FontScaleUtils.isVos())?
					RomVersionUtils.getRomMajorVersion(context)>=14:
					RomVersionUtils.getRomMajorVersion(context)>=7){
				if (FontScaleUtils.isFollowSystemRadius(context)) {
					radius = VThemeIconUtils.getSystemFilletRadius(context,
							100, followSystemRadius, maxFilletLevel);
				} else {
					radius = (followSystemRadius) ?getSystemRadius() : TipsPopupWindow.dpToPx(context, 12);
				}
			}else{
				radius = TipsPopupWindow.dpToPx(context, 12);
			}
		}
		// The bubble always receives the radius, even when no outline is installed below.
		vTips.setRadius(radius);
		if(isAndroid14OrLater()){
			View tipsPopupDecorView = (View) getParent();
			// Without a parent no outline is set; a later setFollowSystemRadius or configuration
			// change after attachment installs it.
			if(tipsPopupDecorView == null){
				return;
			}
			tipsPopupDecorView.setOutlineProvider(new ViewOutlineProvider() {
				@Override
				public void getOutline(View view, Outline outline) {
					// Built each time the outline is requested, so it follows the bubble's current
					// arrow position, gravity and the current radius field.
					PointF arrowTopPoint = vTips.getArrowTopPoint();
					//1 获取view的path
					Path viewPath = new Path();
					//2 获取包含箭头的path，箭头不同位置时使用不同的path
					Path roundPath = new Path();

					int arrowGravity = vTips.getArrowGravity();
					// The rounded body is inset by the arrow height on the arrow's side. Example:
					// a 300x150 view with a top arrow 20 high gets a body from y 20 to 150. Any
					// gravity not listed leaves both paths empty.
					switch (arrowGravity) {
						//箭头在上方
						case Gravity.TOP | Gravity.LEFT:
						case Gravity.TOP:
						case Gravity.TOP | Gravity.RIGHT:
							viewPath.set(RoundRectUtils.createRoundRectPath(0, vTips.getArrowHeight()
									, view.getWidth(), view.getHeight(), radius));
								addArrowPath(roundPath, arrowTopPoint, view);
							break;
						//箭头在左方
						case Gravity.LEFT:
							viewPath.set(RoundRectUtils.createRoundRectPath(vTips.getArrowHeight(),0, view.getWidth(), view.getHeight(), radius));
							addArrowPath(roundPath, arrowTopPoint, view);
							break;
						//箭头在右方
						case Gravity.RIGHT:
							viewPath.set(RoundRectUtils.createRoundRectPath(0,0, view.getWidth()-vTips.getArrowHeight(), view.getHeight(), radius));
							addArrowPath(roundPath, arrowTopPoint, view);
							break;
						//箭头在下方
						case Gravity.BOTTOM | Gravity.LEFT:
						case Gravity.BOTTOM:
						case Gravity.BOTTOM | Gravity.RIGHT:
							viewPath.set(RoundRectUtils.createRoundRectPath(0,0, view.getWidth(), view.getHeight()-vTips.getArrowHeight(), radius));
							addArrowPath(roundPath, arrowTopPoint, view);
							break;
					}
					// Closing the arrow path makes it a filled triangle with a rounded tip before
					// it is merged into the body.
					roundPath.close();
					//合并两个path
					viewPath.op(roundPath, Path.Op.UNION);
					outline.setPath(viewPath);
				}
			});
			// Clips the parent's drawing to the merged bubble shape.
			tipsPopupDecorView.setClipToOutline(true);
		}
	}

	/**
	 * 根据箭头方向，向path中添加顶角为圆弧的箭头路径
	 * @param path 需要设置的path
	 * @param tv 箭头顶点
	 * @param guideArrowView 箭头在右方时用其宽度定位的view
	 */

	private void addArrowPath(Path path,PointF tv, View guideArrowView) {
		//换算出极限情况下的栓角角度
		double angle = Math.toDegrees(Math.atan(vTips.getArrowWidth() / 2.0F / vTips.getArrowHeight()));
		// Radius of the rounded tip in path units (pixels), not scaled by display density.
		double radius = 3;
		// angle is half the arrow's apex angle and ly offsets the tip arc's bounding oval.
		// Example: arrow width 20 and height 10 give angle 45°, radius/sin(45°) ≈ 4.243, and ly =
		// 3 − (4.243 − 0.707 × 4.243) ≈ 1.757.
		double ly = radius - (radius / Math.sin(Math.toRadians(angle))
				- Math.cos(Math.toRadians(angle)) * (radius / Math.sin(Math.toRadians(angle))));

		// Gravity bits are tested in the order top, bottom, left, right, so TOP|LEFT and TOP|RIGHT
		// take the top branch.
		if ((vTips.getArrowGravity() & Gravity.TOP) == Gravity.TOP) {

			//上方
			path.moveTo(tv.x - vTips.getArrowWidth() / 2.0F, vTips.getArrowHeight());
			// The top branch measures from the view's top edge: the base is at y = arrowHeight and
			// the arc oval starts at absolute y ly rather than from tv.y.
			path.lineTo((float) (tv.x - radius), (float) (tv.y + radius));

			// Each arc sweeps 2 × angle, centered on the direction of the tip: start 270 − angle
			// for top, 90 − angle for bottom, 180 − angle for left and −angle for right.
			path.arcTo((float) (tv.x - (radius / Math.sin(Math.toRadians(angle)))),
					(float) (ly),
					(float) (tv.x + (radius / Math.sin(Math.toRadians(angle)))),
					(float) (ly + (radius / Math.sin(Math.toRadians(angle)) * 2)),
					(float) (270 - angle),
					(float) (angle * 2),
					false
			);
			path.lineTo((float) (tv.x + radius), (float) (tv.y + radius));
			path.lineTo(tv.x + vTips.getArrowWidth() / 2.0F, vTips.getArrowHeight());

		} else if ((vTips.getArrowGravity() & Gravity.BOTTOM) == Gravity.BOTTOM) {
			//下方
			path.moveTo(tv.x - vTips.getArrowWidth() / 2.0F, tv.y - vTips.getArrowHeight());
			path.lineTo((float) (tv.x - radius), (float) (tv.y - radius));
			path.arcTo((float) (tv.x - (radius / Math.sin(Math.toRadians(angle)))),
					(float) (tv.y - ly - (radius / Math.sin(Math.toRadians(angle)) * 2)),
					(float) (tv.x + (radius / Math.sin(Math.toRadians(angle)))),
					(float) (tv.y - ly),
					(float) (90 - angle),
					(float) (angle * 2),
					false
			);
			path.lineTo((float) (tv.x + radius), (float) (tv.y - radius));
			path.lineTo(tv.x + vTips.getArrowWidth() / 2.0F, tv.y - vTips.getArrowHeight());

		} else if ((vTips.getArrowGravity() & Gravity.LEFT) == Gravity.LEFT) {
			//左方
			path.moveTo(vTips.getArrowHeight(), tv.y - vTips.getArrowWidth() / 2.0F);
			path.lineTo((float) (tv.x + radius), (float) (tv.y - radius));
			path.arcTo((float) (tv.x + ly),
					(float) (tv.y - (radius / Math.sin(Math.toRadians(angle)))),
					(float) (tv.x + ly + (radius / Math.sin(Math.toRadians(angle)) * 2)),
					(float) (tv.y + (radius / Math.sin(Math.toRadians(angle)))),
					(float) (180 - angle),
					(float) (angle * 2),
					false
			);
			path.lineTo((float) (tv.x + radius), (float) (tv.y + radius));
			path.lineTo(vTips.getArrowHeight(), tv.y + vTips.getArrowWidth() / 2.0F);

		} else if ((vTips.getArrowGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
			//右方
			path.moveTo(guideArrowView.getWidth() - vTips.getArrowHeight(), tv.y - vTips.getArrowWidth() / 2.0F);
			path.lineTo((float) (tv.x - radius), (float) (tv.y - radius));
			path.arcTo((float) (tv.x - ly - (radius / Math.sin(Math.toRadians(angle)) * 2)),
					(float) (tv.y - (radius / Math.sin(Math.toRadians(angle)))),
					(float) (tv.x - ly),
					(float) (tv.y + (radius / Math.sin(Math.toRadians(angle)))),
					(float) (-angle),
					(float) (angle * 2),
					false
			);
			path.lineTo((float) (tv.x - radius), (float) (tv.y + radius));
			path.lineTo(guideArrowView.getWidth() - vTips.getArrowHeight(), tv.y + vTips.getArrowWidth() / 2.0F);

		}
	}

	/**
	 * Inflating with this as the root attaches the layout's children to the container, and both
	 * ids must exist in that layout.
	 */
	private void initViews() {
		LayoutInflater.from(this.context).inflate(LayoutRes2.tipsContainer, this);
		vTips = findViewById(IconRes.vtips);
		vTipsContent = findViewById(IconRes.vtipsContent);
	}

	/**
	 * Ignores a null view; large font scales get the alternate scrollbar thumb drawable.
	 */
	private void setVerticalScrollBarThumbDrawable(View v) {
		if (v != null) {
			int scrollbarThumbDrawableRes = DrawableRes2.scrollbarThumb;
			if (FontScaleUtils.isLargeFont(context)) {
				scrollbarThumbDrawableRes = DrawableRes2.scrollbarThumbAlt;
			}
			v.setVerticalScrollbarThumbDrawable(context.getDrawable(scrollbarThumbDrawableRes));
		}
	}

	/**
	 * Stays 0 until updateRadius runs through setFollowSystemRadius or a configuration change.
	 */
	public int getRadius() {
		return radius;
	}
}

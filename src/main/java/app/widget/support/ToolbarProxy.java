/*
 * Static adapters that let search-view code treat a VToolbar and a VAppBarLayout alike. Most
 * methods test the view's type, forward to the matching method on that class, and give a neutral
 * result (0, -1 or no change) for other views. The menu item alpha, visibility and width helpers
 * share getActiveActionEndItemId, so they act on the first active end item. setSearchVisibility
 * and getMenuIconAlpha use the fixed item id 3873 instead. Separate helpers dispatch on the two
 * blur layout types.
 */
package app.widget.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import java.util.List;

public abstract class ToolbarProxy {

	/**
	 * 判断是否为appbar或者为toolbar
	 *
	 * @param bkg 背景view，即toolbar或appbar
	 * @return true 为appbar或toolbar
	 */
	public static boolean isToolbarLike(View bkg) {
		return (bkg instanceof VToolbar || bkg instanceof VAppBarLayout);
	}

	/**
	 * 查询editview和toolbar，编辑框上移的距离
	 *
	 * @param view 背景view，即toolbar或appbar
	 * @return 编辑框上移的距离，即无缩放时，实际的toolbar高度
	 */
	public static int getCollapsedDistance(View view) {

		if (view instanceof VToolbar) {
			return ((VToolbar)view).getCollaspedDistanceForVSearchView();
		} else if (view instanceof VAppBarLayout) {
			return ((VAppBarLayout)view).getCollaspedDistanceForVSearchView();
		}
		// Any other view falls back to its measured height, which is 0 until it has been measured.
		return view.getMeasuredHeight();
	}

	/**
	 * 在view上设置或清除整型tag
	 *
	 * @param view 背景view，即toolbar或appbar
	 * @param pin true 设置tag，false 清除tag
	 * @param tag tag的值
	 */
	public static void setIntTag(View view, boolean pin,int tag) {
		// Both branches use the same key; the int is boxed on the way in, and null clears it.
		// setTag(int, Object) throws IllegalArgumentException for a key that is not an application
		// resource id. That exception and any other Throwable are swallowed, so this call never
		// throws.
		try {
			if(pin) {
				view.setTag(com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutDrawables.scrollOffsetTag, tag);
			}else{
				view.setTag(com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutDrawables.scrollOffsetTag, null);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 在view上设置浮点型tag
	 *
	 * @param view 背景view，即toolbar或appbar
	 * @param value tag的值
	 */
	public static void setFloatTag(View view, float value) {
		// Stores the float, boxed, under a second key. There is no clearing variant, and failures
		// are swallowed as in setIntTag.
		try {
			view.setTag(com.torviria.widget.vcoordinatorlayout.CoordinatorLayoutDrawables.searchMenuOffsetTag, value);
		} catch (Throwable e) {
		}
	}

	/**
	 * 设置内容布局的偏移和渐现渐隐
	 *
	 * @param view 背景view，即toolbar或appbar
	 */
	public static void setContentTranslationAlpha(View view, float alpha) {
		// A view of neither type is left unchanged, so calling this on a plain view does nothing.
		if (view instanceof VToolbar) {
			((VToolbar) view).setContentLayoutTranslationAlpha(alpha);
		} else if (view instanceof VAppBarLayout) {
			((VAppBarLayout) view).setContentLayoutTranslationAlpha(alpha);
		}
	}

	/**
	 * 设置是否截断点击事件
	 *
	 * @param view 背景view，即toolbar或appbar
	 */
	public static void setInterceptTouchEvent(View view, boolean interceptTouchEvent) {
		if (view instanceof VAppBarLayout) {
			((VAppBarLayout) view).setIsInterceptVToolbarTouchEvent(interceptTouchEvent);
		} else if (view instanceof VToolbar) {
			((VToolbar) view).setIsInterceptTouchEvent(interceptTouchEvent);
		}
	}

	/**
	 * 操作模糊层背景
	 *
	 * @param blurView 背景view
	 */
	public static void setBlurAlpha(View blurView, float alpha) {
		// Both blur layouts get the same call with false as the second argument; every other view
		// goes through BlurUtils.
		if (blurView instanceof VBlurLinearLayout) {
			((VBlurLinearLayout)blurView).setBlurAlphaWithDivider(alpha, false);
		} else if (blurView instanceof VBlurRelativeLayout) {
			((VBlurRelativeLayout)blurView).setBlurAlphaWithDivider(alpha, false);
		} else { //普通透明度
			// Other views get the alpha of their blur layer; their own alpha stays.
			BlurUtils.setViewBlurAlpha(blurView, alpha);
		}

	}

	/**
	 * 操作模糊层底部线的显示透明度
	 *
	 * @param blurView 背景view
	 */
	public static void setDividerAlpha(View blurView, float alpha) {
		// Unlike setBlurAlpha there is no fallback: a view that is neither blur layout is left
		// unchanged.
		if (blurView instanceof VBlurLinearLayout) {
			((VBlurLinearLayout)blurView).setDividerAlpha(alpha);
		} else if (blurView instanceof VBlurRelativeLayout) {
			((VBlurRelativeLayout)blurView).setDividerAlpha(alpha);
		}

	}

	/**
	 * 操作Menu的布局透明度
	 *
	 * @param view 背景view，即toolbar或appbar
	 */
	public static void setMenuLayoutAlpha(View view, float alpha) {
		// The menu layout is fetched on each call and may be null, in which case nothing changes.
		if (view instanceof VAppBarLayout) {
			View menuLayout = ((VAppBarLayout) view).getVToolbarMenuLayout();
			if (menuLayout != null) {
				menuLayout.setAlpha(alpha);
			}
		} else if (view instanceof VToolbar) {
			View menuLayout = ((VToolbar)view).getMenuLayout();
			if (menuLayout != null) {
				menuLayout.setAlpha(alpha);
			}
		}
	}

    /**
     * 操作Menu的menuItem透明度
     *
     * @param view 背景view，即toolbar或appbar
     */
    public static void setMenuItemAlpha(View view, float alpha) {
        // Only the first active end item is touched; when none exists the lookup gives -1 and the
        // call does nothing.
        int menuId = getActiveActionEndItemId(view);
        if (-1 != menuId) {
            if (view instanceof VAppBarLayout) {
                ((VAppBarLayout) view).setVToolbarMenuItemAlpha(menuId, alpha);
            } else if (view instanceof VToolbar) {
                ((VToolbar)view).setMenuItemAlpha(menuId, alpha);
            }
        }
    }


    /**
     * 操作Menu的menuItem显示
     *
     * @param view 背景view，即toolbar或appbar
     */
    public static void setMenuItemVisibility(View view, int visible) {
        // Shares the lookup with setMenuItemAlpha, so while the active list is unchanged both act
        // on the same item.
        int menuId = getActiveActionEndItemId(view);
        if (-1 != menuId) {
            if (view instanceof VAppBarLayout) {
                ((VAppBarLayout) view).setVToolbarMenuItemVisibility(menuId, visible);
            } else if (view instanceof VToolbar) {
                ((VToolbar)view).setMenuItemVisibility(menuId, visible);
            }
        }
    }

	/**
	 * 操作menu中搜索图标的显示
	 *
	 * @param view 背景view，即toolbar或appbar
	 * @param visible 显示
	 */
	public static void setSearchVisibility(View view, int visible) {
		// Targets the fixed item id 3873, not the looked-up end item; getMenuIconAlpha reads the
		// same id for app bars.
		if (view instanceof VAppBarLayout) {
			((VAppBarLayout) view).setVToolbarMenuItemVisibility(3873, visible);
		} else if (view instanceof VToolbar) {
			((VToolbar) view).setMenuItemVisibility(3873, visible);
		}
	}

    /**
     * 获取menuItem的宽度
     *
     * @param view 背景view，即toolbar或appbar
     */
    public static int getMenuItemWidth(View view, int menuId) {
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getVToolbarMenuItemWidth(menuId);
        } else if (view instanceof VToolbar) {
            return ((VToolbar) view).getMenuItemWidth(menuId);
        }
        return 0;
    }

    /**
     * 获取menuItem的透明度
     *
     * @param view 背景view，即toolbar或appbar
     */
    public static float getMenuIconAlpha(Context context, View view) {
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getVToolbarMenuItemAlpha(3873);
        }
        // App bars report the live alpha of item 3873. Every other view, VToolbar included, gets
        // the alpha channel of a color resource scaled to 0..1; an alpha byte of 153 gives 153 /
        // 255 = 0.6.
        return (float)Color.alpha(ColorUtils.getColor(context, R.color.torviria_vtoolbar_menu_icon_color_rom13_5))  / 255.0f;
    }

	/**
	 * 获取搜索图标的宽度
	 */
	public static int getSearchIconWidth(View view) {
		int width = 0;
		if (view instanceof VAppBarLayout) {
			// Index 0 of the returned pair is taken as the width, so the array must hold at least
			// one element.
			int[] widthHeight = ((VAppBarLayout) view).getVToolBarSearchIconWidthHeight();
			return widthHeight[0];
		} else if (view instanceof VToolbar) {
			int[] widthHeight = ((VToolbar) view).getVToolBarSearchIconWidthHeight();
			return widthHeight[0];
		}
		return width;
	}

	/**
	 * 获取搜索图标的左间距
	 */
	public static int getSearchIconStartDistance(View view) {
		// Any Exception from the lookup is logged and turned into 0. The same 0 is returned for an
		// app bar without an inner toolbar and for other view types.
		try {
			if (view instanceof VAppBarLayout) {
				VToolbar mVToolbar = ((VAppBarLayout) view).getVToolbar();
				if (mVToolbar != null) {
					return mVToolbar.getVToolbarSearchIconStartDistance();
				}
			} else if (view instanceof VToolbar) {
				return ((VToolbar) view).getVToolbarSearchIconStartDistance();
			}
		} catch (Exception e) {
			VLogUtils.e("VToolbarProxy", "getVToolbarSearchIconStartDistance error", e);
			return 0;
		}


		return 0;
	}

	/**
	 * 获取更多图标的内边距
	 */
	public static int getMoreIconPadding(View view) {
		if (view instanceof VAppBarLayout) {
			return ((VAppBarLayout) view).getVToolBarMoreIconMenuPadding();
		} else if (view instanceof VToolbar) {
			// For a VToolbar the padding rect comes from VToolbarUtils, and only its left edge is
			// used.
			Rect rect = VToolbarUtils.romMergeMenuView_PaddingPx((VToolbar)view);
			return rect.left;
		}
		return 0;
	}

	/**
	 * 获取toolbar的高度
	 */
	public static int getMeasureHeight(View view) {
		// Only a VToolbar reports a height; app bars and other views get 0, unlike
		// getCollapsedDistance, which falls back to the measured height.
		if (view instanceof VToolbar) {
			return ((VToolbar) view).getVToolbarMeasureHeight();
		}
		return 0;
	}

	/**
	 * 获取搜索编辑区域的起始位置，相对于toolbar的距离
	 */
	public static int getSearchStartOffset(View view, int distance) {
		VToolbar mVToolbar = null;
		if (view instanceof VAppBarLayout) {
			mVToolbar = ((VAppBarLayout) view).getVToolbar();
		} else if (view instanceof VToolbar) {
			mVToolbar = (VToolbar) view;
		}

		// Both rects are global, so subtracting the toolbar's left from the title's left gives the
		// title's start inside the toolbar, wherever the toolbar sits on screen.
		if (mVToolbar != null) {
			Context context = view.getContext();
			Rect titleRect = new Rect();
			VToolbarInternal vToolbarInternal = mVToolbar.getVToolbarInternal();
			vToolbarInternal.getGlobalVisibleRect(titleRect); //获取实际标题位置
			int titleStartDistance = titleRect.left;

			//以toolbar为计算基准
			Rect parentRect = new Rect();
			mVToolbar.getGlobalVisibleRect(parentRect); //获取父容器位置
			// The ROM major version from RomVersionUtils is stored in titlePadding and passed as
			// the first argument of romMergeNoNavigationInsert_TitleView.
			int titlePadding = RomVersionUtils.getRomMajorVersion(context);
			int oriFromStart = distance;

			int leftDis = titleStartDistance - parentRect.left; //标题相对toolbar的起始距离
			int oriStart = VToolbarUtils.romMergeNoNavigationInsert_TitleView(titlePadding, context, vToolbarInternal.canUseLandStyle());//无navigateIcon时的标题的起始距离
			// With distance 200, toolbar global left 0, title global left 72 and a base title
			// start of 48, the result is 200 - (72 + 48) = 80. It goes negative when the title
			// sits further in than distance.
			int left = oriFromStart - (leftDis + oriStart);
			return left;
		}
		return 0;
	}

	/**
	 * 获取末端第一个活动menuitem的宽度
	 */
	public static int getActionItemWidth(View view) {
		// Returns 0 when there is no active end item, rather than passing -1 into
		// getMenuItemWidth.
		int itemid = getActiveActionEndItemId(view);
		if (-1 == itemid) {
			return 0;
		}
		return getMenuItemWidth(view, itemid);
	}

	/**
	 * 获取末端第一个活动menuitem的id
	 * @param view 背景view，即toolbar或appbar
	 * @return -1表示未找到
	 */
	public static int getActiveActionEndItemId(View view) {
		List<Integer> actionEndItemIds = null;
		if (view instanceof VAppBarLayout) {
			actionEndItemIds = ((VAppBarLayout) view).getActiveActionViewEndItemIds();
		} else if (view instanceof VToolbar) {
			actionEndItemIds = ((VToolbar) view).getActiveActionViewEndItemIds();
		}
		// A null list (a plain view) and an empty list both give -1; otherwise only element 0 is
		// used.
		if (null != actionEndItemIds && !actionEndItemIds.isEmpty()) {
			return actionEndItemIds.get(0);
		}
		return -1;
	}

	/**
	 * 获取滚动值
	 */
	public static int getScrollRangeWhenPinned(View toolbarLike) {
        int scrollRange = 0;
        if (toolbarLike instanceof VAppBarLayout) {
            // The scroll range is only reported while the app bar is collapsed. getTotalScrollRange is made
            // positive with abs, and every other case gives 0.
            if (((VAppBarLayout) toolbarLike).isCollapsed()) {
                scrollRange = Math.abs(((VAppBarLayout) toolbarLike).getTotalScrollRange());
            }
        }
		return scrollRange;
	}
}

package scroll.blur3;

import scroll.blur2.NestedScrollViewBlur;

/**
 * Scroll blur of a NestedScrollView marked as a plain scroll view (scrollEnabledTag, see
 * VCommonLayoutUtils.isScrollViewEnabled): the bars' blur follows its scroll the way it follows
 * any NestedScrollView's.
 */
public class ScrollViewBlur extends NestedScrollViewBlur {
}

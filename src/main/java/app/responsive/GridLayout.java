/*
 * Holds one responsive grid: the window width, the column count (sum), the gutter (space), the
 * side margins and the card margins, and derives a column width from them. The constructor stores
 * the raw values and computes both the plain and the card column width at once. Each calculate
 * method rewrites windowWidth and its own width field. Setters only store values and never
 * recompute, so after setSum, setMargins or setCard a caller must run a calculate method again
 * before reading a width. The card flag decides which width getItemWidth returns and which field
 * setMargins writes.
 */
package app.responsive;

import android.content.Context;

import com.torviria.core.utils.VDensityUtils;

public class GridLayout {
    private int layout;
    private int splitStatus = 1;
    private int heightLayout = 2;
    private int windowWidth;
    private int windowHeight;
    private int maxWindowWidth;
    private int maxWindowHeight;
    private int sum;
    private int space;
    private int margins;
    private int cardMargins;
    private int itemWidth;
    private int cardItemWidth;
    private Context context;
    private boolean card;

    /**
     * Uses the card margins on both sides. Integer division drops the remainder, so leftover
     * pixels are not spread over the columns, and a sum of zero throws ArithmeticException.
     */
    public int calculateCardItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        int cardMargins = resolveDimension(context, this.cardMargins) * 2;
        int space = resolveDimension(context, this.space);
        int sum = this.sum;
        cardItemWidth = (this.windowWidth - cardMargins - (space * (sum - 1))) / sum;
        ResponsiveDebugLog.logDebug("GridLayout", "calculateGridCardItemWidth " + this);
        return cardItemWidth;
    }

    public int calculateItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Column width: window width minus both side margins and the gaps between columns
        int margins = resolveDimension(context, this.margins) * 2;
        int space = resolveDimension(context, this.space);
        int sum = this.sum;
        // Example: windowWidth 1080, margins resolving to 24 and space to 8, with sum 4, gives
        // (1080 - 48 - 24) / 4 = 252.
        itemWidth = (this.windowWidth - margins - (space * (sum - 1))) / sum;
        ResponsiveDebugLog.logDebug("GridLayout", "windowWidth=" + this.windowWidth + ",calculateGridItemWidth " + this);
        return itemWidth;
    }

    /**
     * Uses the same formula as calculateItemWidth, but takes the card margins when card is set.
     * The result always goes into itemWidth and leaves cardItemWidth as it was.
     */
    public int calculateResponsiveWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        int margins = resolveDimension(context, this.margins);
        if (card) {
            margins = resolveDimension(context, cardMargins);
        }
        int twoSide = margins * 2;
        int space = resolveDimension(context, this.space);
        int sum = this.sum;
        itemWidth = (this.windowWidth - twoSide - (space * (sum - 1))) / sum;
        ResponsiveDebugLog.logDebug("GridLayout", "windowWidth=" + this.windowWidth + ",calculateResponsiveGridWidth " + this);
        return itemWidth;
    }

    /**
     * Both widths are computed here while card is still false, so getItemWidth and
     * getCardItemWidth hold values right after construction. The context must be assigned before
     * these calls because they resolve dimensions through it.
     */
    public GridLayout(Context context, int windowWidth, int layout, int maxWindowWidth, int sum, int space, int margins, int cardMargins) {
        this.context = context;
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.maxWindowWidth = maxWindowWidth;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        calculateItemWidth(this.windowWidth);
        calculateCardItemWidth(this.windowWidth);
    }

    /**
     * Passing a null context makes resolveDimension use the context-free VDensityUtils overload.
     */
    public GridLayout(int windowWidth, int layout, int maxWindowWidth, int sum, int space, int margins, int cardMargins) {
        this(null, windowWidth, layout, maxWindowWidth, sum, space, margins, cardMargins);
    }

    /**
     * Without a context, VDensityUtils.px2dp(int) is used. With a context, VDensityUtils.px2dp(Context, int) is used.
     */
    private int resolveDimension(Context context, int value) {
        if (context == null) {
            return VDensityUtils.px2dp(value);
        } else {
            return VDensityUtils.px2dp(context, value);
        }
    }

    public int getSpace() {
        return cardMargins;
    }

    public int getCardItemWidth() {
        return cardItemWidth;
    }

    /**
     * Returns the stored result of the last calculation. With card set it returns cardItemWidth,
     * which only calculateCardItemWidth and the constructor fill.
     */
    public int getItemWidth() {
        if (card) {
            return getCardItemWidth();
        }
        return itemWidth;
    }

    public int getMargins() {
        if (card) {
            return getSpace();
        }
        return margins;
    }

    public int getCardMargins() {
        return space;
    }

    public int getSum() {
        return sum;
    }

    public int getLayout() {
        return layout;
    }

    public int getMaxWindowHeight() {
        return maxWindowHeight;
    }

    public int getMaxWindowWidth() {
        return maxWindowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public GridLayout setCard(boolean card) {
        this.card = card;
        return this;
    }

    public GridLayout setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    /**
     * Order matters: once setCard(true) has run, this writes cardMargins instead of margins.
     */
    public GridLayout setMargins(int margins) {
        if (card) {
            return setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public GridLayout setSum(int sum) {
        this.sum = sum;
        return this;
    }

    public GridLayout setHeightLayout(int heightLayout) {
        this.heightLayout = heightLayout;
        return this;
    }

    public GridLayout setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public GridLayout setMaxWindowHeight(int maxWindowHeight) {
        this.maxWindowHeight = maxWindowHeight;
        return this;
    }

    public GridLayout setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    @Override
    public String toString() {
        // The calculate methods put this one-line dump of every field into their debug logs.
        return new StringBuffer("GridLayout{")
                .append("layout=").append(layout)
                .append(", heightLayout=").append(heightLayout)
                .append(", windowWidth=").append(windowWidth)
                .append(", windowHeight=").append(windowHeight)
                .append(", maxWindowWidth=").append(maxWindowWidth)
                .append(", maxWindowHeight=").append(maxWindowHeight)
                .append(", sum=").append(sum)
                .append(", space=").append(space)
                .append(", margins=").append(margins)
                .append(", cardMargins=").append(cardMargins)
                .append(", itemWidth=").append(itemWidth)
                .append(", cardItemWidth=").append(cardItemWidth)
                .append(", card=").append(card)
                .append(", splitStatus=").append(splitStatus)
                .append('}').toString();
    }
}

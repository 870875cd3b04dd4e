package scroll.blur;

/**
 * A list decoration that keeps the list's content clear of the blurred bars: the space above the
 * first row and below the last row.
 */
public interface BlurCallback {

    int getTopPadding();

    void setTopPadding(int padding);

    int getBottomPadding();

    void setBottomPadding(int padding);
}

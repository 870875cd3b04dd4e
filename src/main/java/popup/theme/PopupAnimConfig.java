package popup.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.torviria.widget.popup.VListPopupWindow;

/**
 * Bundles a popup window, its Context and an anchor index with default durations (600, 350 and
 * 350), zero paddings and null backgrounds. setAnchorIndex is its only mutator, and this class
 * exposes no getters for any field.
 */
public class PopupAnimConfig {
    private int anchorIndex;
    private Context context;
    private ColorDrawable backgroundColor = null;
    private long enterDuration = 600L;
    private long exitDuration = 350L;
    private long fadeDuration = 350L;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private Drawable popupBackground = null;
    private VListPopupWindow popupWindow;

    public PopupAnimConfig(VListPopupWindow popupWindow, Context context, int initialIndex) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.anchorIndex = initialIndex;
    }

    public void setAnchorIndex(int index) {
        this.anchorIndex = index;
    }
}

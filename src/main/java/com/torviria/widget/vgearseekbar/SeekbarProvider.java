/*
 * Creates a seekbar. The default createSeekbar returns null, and SeekbarFactory overrides it.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;

public interface SeekbarProvider {
    default VBaseSeekbar createSeekbar(Context context, boolean isGear, boolean preferNewStyle) {
        return null;
    }
}

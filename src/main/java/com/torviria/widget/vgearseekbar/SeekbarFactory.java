package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.widget.SeekBar;

import app.resource.ids.StringResourceIds;
import com.torviria.core.utils.FontScaleUtils;

public class SeekbarFactory implements SeekbarProvider {

    /**
     * The style choice uses an exact float match against 13.5. Any other value selects
     * stringResourceA.
     */
    public SeekBar createSystemSeekBar(Context context) {
        if (FontScaleUtils.getRomVersion() == 13.5f) {
            return new SeekBar(context, null, 0, StringResourceIds.stringResourceB);
        }
        return new SeekBar(context, null, 0, StringResourceIds.stringResourceA);
    }

    /**
     * This entry point never prefers the new style.
     */
    public VBaseSeekbar buildSeekbar(Context context, boolean isGear) {
        return buildSeekbarWithStyle(context, isGear, false);
    }

    /**
     * preferNewStyle chooses VAbsSeekbarNewStyle for gear seekbars when the context allows it.
     */
    public VBaseSeekbar buildSeekbarWithStyle(Context context, boolean isGear, boolean preferNewStyle) {

        VBaseSeekbar vigourSeekbar;
        // Both gear variants get a max of 10000. The plain progress seekbar keeps the max its
        // constructor sets. The new style needs VSeekBarUtils.isRomVersionAbove5(context) to return true as well
        // as preferNewStyle.
        if (isGear) {
            if (VSeekBarUtils.isRomVersionAbove5(context) && preferNewStyle) {
                vigourSeekbar = new VAbsSeekbarNewStyle(context, null, 0, StyleRes2.defStyleGearSeekbar);
                vigourSeekbar.setMax(10000);
            } else {
                vigourSeekbar = new VGearSeekbar(context, null, 0, StyleRes2.defStyleGearSeekbar);
                vigourSeekbar.setMax(10000);
            }
        } else {
            vigourSeekbar = new VProgressSeekbar(context, null, 0, StyleRes2.defStyleSeekbar);
        }

        return vigourSeekbar;
    }

    @Override
    public VBaseSeekbar createSeekbar(Context context, boolean isGear, boolean preferNewStyle) {
        return buildSeekbarWithStyle(context, isGear, preferNewStyle);
    }

}

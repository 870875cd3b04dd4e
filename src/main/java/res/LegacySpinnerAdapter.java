package res;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.spinner.SpinnerDropDownAdapter;

import java.util.List;

/**
 * Drop-down rows of the older style (VSpinner takes it unless the large-font style is on): no
 * tick; the selected row is marked by its text in the tick color.
 */
public class LegacySpinnerAdapter extends SpinnerDropDownAdapter {

    public LegacySpinnerAdapter(Context context, Context baseContext, List items, int textColor, ItemTextFormatter formatter) {
        super(context, baseContext, items, textColor, formatter);
    }

    @Override
    protected void bindSelection(TextView title, ImageView tick, boolean selected) {
        // The tick is hidden on every row, selected or not.
        tick.setVisibility(View.GONE);
        // A tickColor of 0 leaves the title colour alone, and this method never sets the colour of
        // an unselected row.
        if (selected && tickColor != 0) {
            title.setTextColor(tickColor);
        }
    }
}

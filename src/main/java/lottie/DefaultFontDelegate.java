/*
 * FontDelegate whose items list is private and never added to within this class, so in practice
 * onProgress returns true and getFont returns null.
 */
package lottie;

import android.text.TextUtils;

import com.airbnb.lottie.i_2;
import com.airbnb.lottie.model.Font;

import java.util.ArrayList;

public class DefaultFontDelegate implements FontDelegate {

    private int level = 2;
    private final ArrayList items = new ArrayList<>();

    @Override
    public boolean onProgress(float progress) {
        // items is never filled, so this branch is not reached
        if (items.size() - 1 >= 0) {
            i_2.a(items.get(0));
            throw null;
        }
        return true;
    }

    @Override
    public Font getFont(String fontName) {
        // A null or empty font name returns null before the list is examined.
        if (!TextUtils.isEmpty(fontName) && !items.isEmpty() && items.size() - 1 >= 0) {
            i_2.a(items.get(0));
            throw null;
        }
        return null;
    }
}

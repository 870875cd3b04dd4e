/*
 * Callback contract for a popup that shows the selected index entry as text or as a bitmap with
 * its position, and lets callers restyle the popup or reach its views.
 */
package com.torviria.widget.components.indexbar;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

public interface OnToastShowListener {
 
   void showTextContent(CharSequence text, int position);
 
   void showBitmapContent(Bitmap bitmap, boolean isInverse, int position);

   void changeBgColor(int color);

   TextView getTextView();

   ImageView getIconView();

   void changeBgRadius(float radius);

   void changeTxtSize(float size);

   void changeContentColor(int color);
}

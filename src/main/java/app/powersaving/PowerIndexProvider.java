/*
 * Declares hooks for the power-saving search index. They fill given HashSets in the NoIndex
 * methods, fill title and seek bar maps from XML resources, and return a sleep mode detail class.
 */
package app.powersaving;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public interface PowerIndexProvider extends VCoordinatorResIds {
    void balanceChargeNoIndex(HashSet<String> set);

    void powerSaveNoIndex(Context context, HashSet<String> set);

    boolean isBoost();

    void powerSaveXmlResourcesToIndex(HashMap<String, String> searchTitleToJump, HashMap<String, Integer> searchSeekBar, String className);

    Class getSleepModeDetailClass(Context context);

}

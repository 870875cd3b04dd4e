/*
 * Declares the provider that builds and updates power-saving preference screens and the related
 * notification. Four lifecycle hooks have empty defaults, and the rest must be implemented. Those
 * methods report and change a category's value and its enabled, visible and checked state, and
 * pick summary, icon and title resources.
 */
package app.powersaving;

import android.app.Notification;
import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public interface PreferenceProvider extends VCoordinatorResIds {
    /**
     * Empty defaults let an implementation override only the fragment and screen hooks it needs;
     * onScreenCreated follows the same pattern.
     */
    default void onFragmentCreated(PreferenceFragmentCompat preferenceFragmentCompat) {
    }

    default void onScreenInit(PreferenceScreen preferenceScreen) {
    }

    boolean hasPreferences(Context context);

    /**
     * The featureEnabled flag lets an implementation return a different summary resource, or text,
     * for the on and off states, as getIconRes also does.
     */
    int getSummaryRes(boolean featureEnabled);

    String getSummaryText(boolean featureEnabled);

    void addCategoryPreference(Context context, PreferenceScreen preferenceScreen, PreferenceCategory preferenceCategory, Preference.OnPreferenceChangeListener onPreferenceChangeListener);

    void buildNotification(Context context, Notification.Builder builder, int level);

    void initCategory(Context context, PreferenceScreen preferenceScreen, PreferenceCategory preferenceCategory);

    /**
     * getCategoryValue and setCategoryValue read and write an int level, the same type that
     * buildNotification receives.
     */
    int getCategoryValue(Context context);

    void setCategoryValue(Context context, int level);

    default void onScreenCreated(Context context, PreferenceScreen preferenceScreen) {
    }


    boolean isCategoryEnabled(Context context, PreferenceCategory preferenceCategory);

    int getCategoryTitle(Context context);

    void updateCategory(Context context, PreferenceCategory preferenceCategory, boolean featureEnabled);

    boolean isCategoryVisible(Context context, PreferenceCategory preferenceCategory);

    void setCategoryChecked(Context context, PreferenceCategory preferenceCategory, boolean featureEnabled);

    boolean isCategoryChecked(Context context, PreferenceCategory preferenceCategory);

    int getIconRes(boolean featureEnabled);

    boolean isPreferenceEnabled(Context context);

    void setPreferenceEnabled(Context context, PreferenceCategory preferenceCategory, boolean featureEnabled);

    boolean isPreferenceShown(Context context, PreferenceCategory preferenceCategory);

    void refreshPreference(Context context, PreferenceCategory preferenceCategory, boolean featureEnabled);

    void resetPreferences(Context context);

}

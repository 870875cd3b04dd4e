/*
 * Drives VSearchView through the life of a query. A tap on the edit expands the search and shows
 * the right button, and typing reaches the listener and shows the clear button. Clear empties the
 * text and hides itself, and the right button collapses the search and drops the query. A second
 * test checks that VSearchEditText keeps markup-like characters exactly as typed.
 */
package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.torviria.core.utils.FontScaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The search bar on ROM 15: typing a query reaches the listener and shows the clear button,
 * the clear button empties the query, the cancel button leaves the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VSearchViewTest {

    @Test
    public void typingNotifiesAndClearEmpties() throws Exception {
        // ROM 15 picks the new-style implementation; the cached ROM version is cleared before and after
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_15.0");
        // FontScaleUtils caches the ROM version in the static sRomVersion field. Setting it to -1
        // makes it read the overridden property again, and the finally block resets it so that
        // later tests do not inherit ROM 15.
        Field romVersion = FontScaleUtils.class.getDeclaredField("sRomVersion");
        romVersion.setAccessible(true);
        romVersion.setFloat(null, -1f);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VSearchView searchView = new VSearchView(activity, null);
            activity.setContentView(searchView);
            final List<String> queries = new ArrayList<>();
            // Only onSearchTextChanged is overridden, and every change is appended, so the last
            // entry is the current query.
            searchView.setSearchListener(new SearchViewDelegate.ExtendedSearchListener() {
                @Override
                public void onSearchTextChanged(String text) {
                    queries.add(text);
                }
            });

            searchView.getSearchEdit().performClick();
            assertEquals(true, searchView.isSearchExpanded());
            assertEquals(View.VISIBLE, searchView.getRightButton().getVisibility());

            searchView.getSearchEdit().setText("wifi");
            assertEquals("wifi", queries.get(queries.size() - 1));
            assertEquals(View.VISIBLE, searchView.getSearchClear().getVisibility());

            searchView.getSearchClear().performClick();
            assertEquals("", searchView.getSearchText());
            assertEquals("", queries.get(queries.size() - 1));
            assertEquals(View.GONE, searchView.getSearchClear().getVisibility());

            // A query is typed before cancelling so that the test can show the cancel button
            // empties it.
            searchView.getSearchEdit().setText("gps");
            searchView.getRightButton().performClick();
            assertEquals(false, searchView.isSearchExpanded());
            assertEquals("", searchView.getSearchText());
            assertEquals(View.GONE, searchView.getRightButton().getVisibility());
        } finally {
            romVersion.setFloat(null, -1f);
        }
    }

    @Test
    public void queryKeepsTheCharactersTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VSearchEditText edit = new VSearchEditText(activity, null);
        // Angle brackets and an ampersand are used because treating the text as markup would alter
        // them.
        edit.setText("a<b>c & d");
        assertEquals("a<b>c & d", edit.getText().toString());
    }
}

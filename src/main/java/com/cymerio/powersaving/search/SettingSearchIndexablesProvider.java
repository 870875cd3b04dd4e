/*
 * Answers the system settings search's three queries by gathering, on every call, the search
 * providers of the app's page classes and turning their results into MatrixCursor rows.
 * providers() reads each page's SEARCH_INDEX_DATA_PROVIDER field by reflection; queryXmlResources,
 * queryRawData and queryNonIndexableKeys each walk that list and skip any provider that returns
 * null. Nothing is cached between calls, so each query sees the pages as
 * SearchIndexableResourcesMobile lists them at that moment.
 */
package com.cymerio.powersaving.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hands the app's searchable pages to the system settings search: each page class listed by
 * SearchIndexableResourcesMobile has a SEARCH_INDEX_DATA_PROVIDER, whose preference screens, raw
 * entries and excluded keys are returned in the columns of SearchIndexablesContract. Preference
 * screens carry their result payload as parcel bytes in an extra last column.
 */
public abstract class SettingSearchIndexablesProvider extends SearchIndexablesProvider {
    private static final String TAG = "SettingSearchIndexablesProvider";
    /**
     * Name of the extra column added after the contract's XML resource columns; it holds the
     * marshalled result payload.
     */
    static final String COLUMN_PAYLOAD = "payload";

    @Override
    public boolean onCreate() {
        // There is no state to set up, because the page providers are looked up anew in each
        // query.
        return true;
    }

    private List<Indexable.SearchIndexProvider> providers() {
        List<Indexable.SearchIndexProvider> providers = new ArrayList<>();
        for (Class page : new SearchIndexableResourcesMobile(getContext()).getProviderValues()) {
            try {
                // getField finds only public fields and get(null) reads a static one, so the page
                // class must declare SEARCH_INDEX_DATA_PROVIDER as public static.
                providers.add((Indexable.SearchIndexProvider) page.getField("SEARCH_INDEX_DATA_PROVIDER").get(null));
            } catch (ReflectiveOperationException e) {
                // A page without a readable field is logged and left out, so the other pages are
                // still indexed.
                PowerSavingLog.error(TAG, "no search provider in " + page.getName());
            }
        }
        return providers;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        // Arrays.asList gives a fixed-size list, so the contract columns are copied into an
        // ArrayList before the payload column can be added.
        List<String> columns = new ArrayList<>(Arrays.asList(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS));
        columns.add(COLUMN_PAYLOAD);
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Indexable.SearchIndexProvider provider : providers()) {
            List<VivoSearchIndexableResource> resources = provider.getXmlResourcesToIndex(getContext(), true);
            if (resources == null) {
                continue;
            }
            for (VivoSearchIndexableResource resource : resources) {
                // The values follow the contract's XML column order, with the payload bytes last
                // to match the added column. The projection argument is not used, so every row
                // carries all columns.
                cursor.addRow(new Object[]{resource.rank, resource.xmlResId, resource.className,
                        resource.iconResId, resource.intentAction, resource.intentTargetPackage,
                        resource.intentTargetClass, ResultPayloadUtils.marshall(resource.resultPayload)});
            }
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        for (Indexable.SearchIndexProvider provider : providers()) {
            List<SearchIndexableRaw> raws = provider.getRawDataToIndex(getContext(), true);
            if (raws == null) {
                continue;
            }
            for (SearchIndexableRaw raw : raws) {
                // The row is sized to the contract's column count and filled through its index
                // constants, so each value lands in its matching cursor column; any column not
                // assigned here stays null.
                Object[] row = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_RANK] = raw.rank;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE] = raw.title;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_SUMMARY_ON] = raw.summaryOn;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_SUMMARY_OFF] = raw.summaryOff;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_ENTRIES] = raw.entries;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_KEYWORDS] = raw.keywords;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_SCREEN_TITLE] = raw.screenTitle;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_CLASS_NAME] = raw.className;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_ICON_RESID] = raw.iconResId;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION] = raw.intentAction;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE] = raw.intentTargetPackage;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS] = raw.intentTargetClass;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_KEY] = raw.key;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_USER_ID] = raw.userId;
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        for (Indexable.SearchIndexProvider provider : providers()) {
            List<String> keys = provider.getNonIndexableKeys(getContext());
            if (keys == null) {
                continue;
            }
            for (String key : keys) {
                // Each excluded key becomes a one-value row that matches the single key column of
                // the contract.
                cursor.addRow(new Object[]{key});
            }
        }
        return cursor;
    }
}

/*
 * Creates one process-wide holder on first use. Its store is a DatabaseRecordStore that is built
 * on the first getStore call and reused after that.
 */
package app.powersaving.report;

import android.content.Context;

import app.powersaving.report.store.DatabaseRecordStore;

import com.cymerio.powersaving.PowerSavingApplication;

public abstract class RecordStoreHolder {
    /**
     * Prefers the application context and falls back to the caller's context only when that is
     * null; only the context seen when the holder is first created is kept.
     */
    public static RecordStoreHolder getInstance(Context context) {
        Context storeContext = PowerSavingApplication.appContext;
        if (storeContext == null) {
            storeContext = context;
        }
        return create(storeContext);
    }

    private static RecordStoreHolder instance;

    private static RecordStoreHolder create(Context context) {
        if (instance == null) {
            synchronized (RecordStoreHolder.class) {
                instance = new RecordStoreHolder() {
                    private RecordStore recordStore = null;

                    @Override
                    public RecordStore getStore() {
                        RecordStore store = recordStore;
                        // The store is built on demand, so obtaining the holder alone does not
                        // construct a DatabaseRecordStore.
                        if (store == null) {
                            recordStore = store = new DatabaseRecordStore(context);
                        }
                        return store;
                    }
                };
            }
        }
        return instance;
    }

    public abstract RecordStore getStore();
}

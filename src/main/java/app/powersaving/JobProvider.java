/*
 * Declares a job scheduling provider. onJobResult defaults to doing nothing, so implementations
 * override it only when a job result needs handling.
 */
package app.powersaving;

import android.content.ContentResolver;
import android.content.Context;

public interface JobProvider extends VCoordinatorResIds {
    default void onJobResult(Context jobService, int jobId) {

    }

    void scheduleJob( int delayMs, String tag,Context context,ContentResolver contentResolver);

    void cancelJob(int jobId,String tag,ContentResolver contentResolver,Context context);
}

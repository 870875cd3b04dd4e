/*
 * Fetches the battery-stats service on an AsyncTask worker thread, reads its stats, stores them in
 * the shared BatteryDataCacheHelper singleton and returns the minutes that helper computes. On the
 * UI thread the result is handed to a ResultCallback. doInBackground and onPostExecute only cast
 * and forward to loadBatteryMinutes and deliverResult.
 */
package battery.stats;

import batterystats.compat.BatteryStatsImplHolder;
import batterystats.compat.BatteryStatsKeys;
import batterystats.compat.BatteryStatsServiceHolder;
import batterystats.compat.ServiceManagerHelper;

import android.os.AsyncTask;

import com.cymerio.powersaving.fuelgauge.BatteryDataCacheHelper;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.ResultCallback;

import java.lang.ref.WeakReference;

public class BatteryStatsTask
  extends AsyncTask
{
  /**
   * Held weakly so that a pending task does not keep the callback's owner alive.
   */
  private WeakReference<ResultCallback> ownerRef;
  
  public BatteryStatsTask(ResultCallback callback)
  {
    this.ownerRef = new WeakReference(callback);
  }
  
  protected Long loadBatteryMinutes(Void... params)
  {
    try
    {
      // Looks up the service by name, wraps its binder and reads the stats; any failure along this
      // chain lands in the catch below.
      BatteryStatsImplHolder stats = PowerUtils.readBatteryStats(BatteryStatsServiceHolder.BatteryStatsServiceFactory.fromBinder(ServiceManagerHelper.getService(BatteryStatsKeys.serviceName)));
      // The cache must be filled before getMinutes, which reads from the same singleton.
      BatteryDataCacheHelper.getInstance().set(stats);
      return BatteryDataCacheHelper.getInstance().getMinutes();
    }
    catch (Exception e)
    {
      PowerSavingLog.debug("BatteryStatsTask", "error:" + e.toString());
    }
    // Any exception yields 0, so a caller sees the same value for a failure as for zero minutes.
    return Long.valueOf(0L);
  }
  
  protected void deliverResult(Long result)
  {
    super.onPostExecute(result);
    // Exceptions thrown while delivering are logged, not rethrown onto the UI thread.
    try
    {
      if (this.ownerRef != null) {
        this.ownerRef.get().callback(result);
      }
      return;
    }
    catch (Exception e)
    {
      PowerSavingLog.error("BatteryStatsTask", "get err:" + e.toString());
    }
  }
  
  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadBatteryMinutes((Void[]) params);
  }
  
  @Override
  protected void onCancelled()
  {
    super.onCancelled();
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    deliverResult((Long) result);
  }
}

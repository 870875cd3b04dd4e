// Stand-in for the phone's ART keeper system service ("vivo_art_keeper_service" in the
// ServiceManager), which compiles (dexopt) the apps that still run unoptimised. It keeps each
// package's state, compiles the pending ones one at a time on its own thread when a job starts,
// reports each start and the end to the caller's callback, and marks the run complete in the
// system property the phone keeps. Compiling a package here is waiting its compile time on the
// system clock.
package vivo.app.artkeeper;

import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VivoArtKeeperService extends IVivoArtKeeperManager.Stub {
    private static final int PENDING = 0;
    private static final int COMPILING = 1;
    private static final int COMPILED = 2;

    private final Map<String, Integer> states = new LinkedHashMap<>();
    private final long compileMillis;
    private boolean running;

    /** packages: the installed apps not yet optimised; compileMillis: the time one takes. */
    public VivoArtKeeperService(long compileMillis, List<String> packages) {
        this.compileMillis = compileMillis;
        for (String pkg : packages) {
            states.put(pkg, PENDING);
        }
    }

    /** The apps the service optimises on demand, the ones done as well. */
    @Override
    public synchronized List<String> getDexoptPackages() {
        return new ArrayList<>(states.keySet());
    }

    @Override
    public int getDexoptEstimatedTimeInMinutes() {
        long millis = pending().size() * compileMillis;
        return (int) ((millis + 59999) / 60000);
    }

    @Override
    public synchronized boolean notifyDexoptForegroundStatus(boolean foreground) {
        return running;
    }

    @Override
    public synchronized boolean startDexoptJob(IVivoDexoptStatusCallback callback) {
        List<String> packages = pending();
        if (running || packages.isEmpty() || callback == null) {
            return false;
        }
        running = true;
        new Thread(() -> {
            try {
                for (int i = 0; i < packages.size(); i++) {
                    setState(packages.get(i), COMPILING);
                    callback.onStart(i + 1, packages.size(), packages.get(i));
                    long end = SystemClock.uptimeMillis() + compileMillis;
                    while (SystemClock.uptimeMillis() < end) {
                        Thread.sleep(10);
                    }
                    setState(packages.get(i), COMPILED);
                }
                SystemProperties.set("persist.vivo.apps_dexopt_completed", "1");
                callback.onAllDexoptDone();
            } catch (RemoteException | InterruptedException e) {
                // The caller is gone or the job was stopped: the packages not compiled stay pending.
            } finally {
                synchronized (this) {
                    running = false;
                    states.replaceAll((pkg, state) -> state == COMPILING ? PENDING : state);
                }
            }
        }, "ArtKeeperDexopt").start();
        return true;
    }

    private synchronized List<String> pending() {
        List<String> pending = new ArrayList<>();
        states.forEach((pkg, state) -> {
            if (state != COMPILED) {
                pending.add(pkg);
            }
        });
        return pending;
    }

    private synchronized void setState(String pkg, int state) {
        states.put(pkg, state);
    }
}

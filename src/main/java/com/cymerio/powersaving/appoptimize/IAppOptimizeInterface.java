/*
 * Sets the contract for a dex optimization backend: listing packages, predicting duration,
 * reporting a DexoptStatus, starting a job, and relaying foreground changes and callbacks. Default
 * methods keep the prompt-card flag and the interface version in system properties through
 * ReflectSystemProperties.
 */
package com.cymerio.powersaving.appoptimize;

import com.cymerio.powersaving.utils.CountResult;
import com.cymerio.powersaving.utils.ReflectSystemProperties;

import java.util.List;

public interface IAppOptimizeInterface {
    default CountResult getCurrentOptCount() {
        return null;
    }

    List<String> getDexoptPackages();

    long getPredictDexoptTime(List<String> list);

    DexoptStatus getRunningStatus();

    default void setDexoptPromptSuggestStatus(boolean enable) {
        ReflectSystemProperties.set("persist.vivo.app.optimize.card.status", enable ? "1" : "0");
    }

    enum DexoptStatus {
        NOT_OPTIMIZED,
        OPTIMIZING,
        OPTIMIZED,
        OPTIMIZED_AUTO,
        OPTIMIZED_MANUAL
    }

    default int getInterfaceVersion() {
        // Defaults to 1 when the property is absent.
        return ReflectSystemProperties.getInt("persist.vivo.on_demand_dexopt.version", 1);
    }

    default boolean getDexoptPromptSuggestStatus() {
        // True when the property is "0" or unset, so after setDexoptPromptSuggestStatus(true)
        // writes "1", this returns false.
        return "0".equals(ReflectSystemProperties.get("persist.vivo.app.optimize.card.status", "0"));
    }

    boolean notifyDexoptForegroundStatus(boolean inForeground);

    void registerOnGoingDexoptCallback(StartDexoptCallback startDexoptCallback);

    boolean startDexoptJob(StartDexoptCallback startDexoptCallback);

    void unRegisterOnGoingDexoptCallback(StartDexoptCallback startDexoptCallback);
}

/*
 * Supplies the backup handler for a transfer. When from is 0 it returns a file-based handler;
 * otherwise it returns a callback handler that builds and restores a string through
 * CommonTransferUtils.
 */
package com.cymerio.powersaving.transfer;

import android.content.Context;

import app.battery.transfer.BackupCallback;
import app.battery.transfer.BackupHandler;
import app.battery.transfer.CallbackBackupHandler;
import app.battery.transfer.CommonTransferUtils;
import app.battery.transfer.FileBackupHandler;
import app.battery.transfer.TransferServiceBase;

import com.cymerio.powersaving.utils.PowerSavingLog;

import vivo.restrictedusage.annotation.RestrictedUsage;

/**
 * Demestic is Domestic
 */
@RestrictedUsage(supportRegions = 1)
public class DemesticTransferService extends TransferServiceBase {
    @Override
    protected BackupHandler createHandler(int from) {
        PowerSavingLog.debug("BatteryTransfer_DemesticTransferService", "getAreaLocationTransferImpl type is " + from);
        // Any nonzero from, including a negative value, takes the callback branch.
        return from == 0 ? new FileBackupHandler() :
                new CallbackBackupHandler(new BackupCallback() {
                    @Override
                    public String buildBackupData(Context appContext) {
                        // Each backup rebuilds the string from the given context; nothing is
                        // cached here.
                        return CommonTransferUtils.buildTransferString(appContext);
                    }

                    @Override
                    public boolean restoreData(Context appContext, String data) {
                        // The outcome of restoreTransferString is not consulted, and this method
                        // reports true for every input.
                        CommonTransferUtils.restoreTransferString(appContext, data);
                        return true;
                    }
                });
    }
}

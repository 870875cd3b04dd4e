/*
 * Transfer service whose onCreate only calls its base class, so all of its behavior comes from
 * there.
 */
package com.cymerio.powersaving.transfer;

import com.vivo.easytransfer.service.EasyTransferService;

public class StringService extends EasyTransferService {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

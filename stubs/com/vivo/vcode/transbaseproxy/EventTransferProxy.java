// Stand-in for the phone's vcode event transfer proxy (the system statistics uploader), which
// android-all lacks. Nothing reads the events here, so it drops them instead of uploading them.
package com.vivo.vcode.transbaseproxy;

import java.util.Map;

public final class EventTransferProxy {

    private EventTransferProxy() {
    }

    public static void singleEvent(String moduleId, String eventId, long startTime, long duration, Map params) {
    }
}

// Stand-in for the phone's vcode event transfer proxy (the system statistics uploader), which
// android-all lacks. There is no upload server here: each event stays in the uploader's queue,
// where a test or the start command can read it.
package com.vivo.vcode.transbaseproxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTransferProxy {
    /** One queued event: module, event id and its parameters. */
    public static final class Event {
        public final String moduleId;
        public final String eventId;
        public final Map params;

        Event(String moduleId, String eventId, Map params) {
            this.moduleId = moduleId;
            this.eventId = eventId;
            this.params = params;
        }
    }

    private static final List<Event> QUEUE = new ArrayList<>();

    private EventTransferProxy() {
    }

    public static synchronized void singleEvent(String moduleId, String eventId, long startTime, long duration, Map params) {
        QUEUE.add(new Event(moduleId, eventId, params == null ? null : new HashMap(params)));
    }

    public static synchronized List<Event> queued() {
        return new ArrayList<>(QUEUE);
    }
}

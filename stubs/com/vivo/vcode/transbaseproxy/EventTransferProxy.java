// Stand-in for the phone's vcode event transfer proxy (the system statistics uploader), which
// android-all lacks. It keeps every event it is given, in order, instead of uploading it.
package com.vivo.vcode.transbaseproxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTransferProxy {

    public static final class Event {
        public final String moduleId;
        public final String eventId;
        public final long startTime;
        public final long duration;
        public final Map<String, String> params;

        Event(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
            this.moduleId = moduleId;
            this.eventId = eventId;
            this.startTime = startTime;
            this.duration = duration;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private EventTransferProxy() {
    }

    public static void singleEvent(String moduleId, String eventId, long startTime, long duration, Map params) {
        Map<String, String> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        EVENTS.add(new Event(moduleId, eventId, startTime, duration, copy));
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}

package com.elmelia.ads.mediaplayer;

/**
 * One Tracking element of a VAST Linear: the event, as the code PrerollPlayerView asks for, its URL and,
 * for a progress event, its offset.
 */
class TrackingEvent {

    final VastParser parent;
    private final int eventId;
    private final String url;
    private final String offset;

    TrackingEvent(VastParser parent, String event, String url, String offset) {
        this.parent = parent;
        this.eventId = codeOf(event);
        this.url = url;
        this.offset = offset;
    }

    /**
     * The codes listed in PrerollPlayerView's class comment; an event it never asks for gets 0.
     */
    private static int codeOf(String event) {
        if (event == null) {
            return 0;
        }
        switch (event) {
            case "start": return 2;
            case "firstQuartile": return 3;
            case "midpoint": return 4;
            case "thirdQuartile": return 5;
            case "complete": return 6;
            case "pause": return 9;
            case "resume": return 10;
            case "close":
            case "closeLinear": return 12;
            case "skip": return 13;
            case "progress": return 14;
            default: return 0;
        }
    }

    int getEventId() {
        return eventId;
    }

    String getUrl() {
        return url;
    }

    String getOffset() {
        return offset;
    }
}

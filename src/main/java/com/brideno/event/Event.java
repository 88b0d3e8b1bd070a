package com.brideno.event;

import com.google.gson.annotations.SerializedName;

/**
 * A customer's event on an item: "watched" (marked complete) or "scheduled", as returned by the
 * events API. EventDate is "yyyy-MM-dd HH:mm:ss".
 */
public class Event {

    @SerializedName("EventId")
    private String eventId;

    @SerializedName("ItemId")
    private String itemId;

    @SerializedName("EventType")
    private String eventType;

    @SerializedName("EventDate")
    private String eventDate;

    public String getEventId() {
        return eventId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventDate() {
        return eventDate;
    }
}

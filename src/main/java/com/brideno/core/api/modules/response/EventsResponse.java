package com.brideno.core.api.modules.response;

import com.google.gson.annotations.SerializedName;
import com.brideno.event.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsResponse {

    /**
     * Empty when the answer lists no events, so the month events read from it are never null.
     */
    @SerializedName("Events")
    public List<Event> events = new ArrayList<>();

}

package com.brideno.core.api.modules.response;

import com.google.gson.annotations.SerializedName;
import com.brideno.event.Event;

import java.util.List;

public class EventsResponse {

    @SerializedName("Events")
    public List<Event> events;

}

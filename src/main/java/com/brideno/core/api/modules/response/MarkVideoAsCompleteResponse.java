package com.brideno.core.api.modules.response;

import com.google.gson.annotations.SerializedName;
import com.brideno.event.Event;

import java.util.List;

/**
 * The customer's events after the new "watched" event was stored.
 */
public class MarkVideoAsCompleteResponse {

    @SerializedName("Events")
    public List<Event> events;

}

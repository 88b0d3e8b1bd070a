/*
 * Carries the fields of one event sent by MarkVideoAsCompleteRequest; each field is a public
 * string the caller sets directly, with no defaults.
 */
package com.brideno.core.api.modules.body;

import com.google.gson.annotations.SerializedName;

/**
 * Field names are serialized under the JSON keys given in the annotations.
 */
public class MarkVideoAsCompleteBody {

    @SerializedName("ItemId")
    public String itemId;

    @SerializedName("ItemType")
    public String itemType;

    @SerializedName("DataSource")
    public String dataSource;

    @SerializedName("SourceId")
    public String sourceId;

    /**
     * Video treats an event as a watch only when this type equals "watched", ignoring case.
     */
    @SerializedName("EventType")
    public String eventType;

    @SerializedName("EventDate")
    public String eventDate;

    @SerializedName("CustomEventsURL")
    public String customEventsURL;

    @SerializedName("UserTimeZone")
    public String userTimeZone;

}

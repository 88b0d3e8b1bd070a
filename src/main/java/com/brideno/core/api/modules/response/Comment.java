/*
 * Holds one comment as Gson maps it from JSON, including nested replies of the same type. The date
 * arrives as a string whose format depends on the current data source: "yyyy-MM-dd HH:mm:ss" for
 * "Kajabi", and an ISO-style form with a trailing Z for "VHX". Both compareTo and
 * getStringCommentDate parse it lazily into one cached Date that the two share. Once a parse
 * succeeds, the string is not parsed again.
 */
package com.brideno.core.api.modules.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brideno.core.LVATabUtilities;
import com.brideno.helper.Config;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class Comment implements Comparable<Comment>{

    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("SourceCommentId")
    public int sourceCommentId;
    @Expose
    @SerializedName("Responses")
    public List<Comment> responses = null;
    @Expose
    @SerializedName("CommentDate")
    public String commentDate;
    @Expose
    @SerializedName("Comment")
    public String comment;
    @Expose
    @SerializedName("Thumbnail")
    public String thumbnail;
    /**
     * Not annotated for Gson. isResponses is set by the comments adapter when it flattens replies
     * into its list.
     */
    public boolean isExpanded;
    public boolean isResponses;
    /**
     * Cache for the parsed date. Once it is set, it is reused even if the data source later
     * changes.
     */
    private Date commentDateTypeDate;

    // Orders comments newest first
    @Override
    public int compareTo(@NonNull Comment other) {
        if (LVATabUtilities.getDataSource().equals("Kajabi")) {
            try {
                // Parsing here also fills the other comment's cache. Comparing other against this
                // puts the later date first: if other is later, the result is positive and this
                // comment sorts after it.
                if (other.commentDateTypeDate == null)
                    other.commentDateTypeDate = Config.parseToDate(other.commentDate, "yyyy-MM-dd HH:mm:ss");
                if (commentDateTypeDate == null)
                    commentDateTypeDate = Config.parseToDate(commentDate, "yyyy-MM-dd HH:mm:ss");
                return other.commentDateTypeDate.compareTo(commentDateTypeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (LVATabUtilities.getDataSource().equals("VHX")) {
            try {
                if (other.commentDateTypeDate == null)
                    other.commentDateTypeDate = Config.parseToDate(other.commentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                if (commentDateTypeDate == null)
                    commentDateTypeDate = Config.parseToDate(commentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                return other.commentDateTypeDate.compareTo(commentDateTypeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached for an unknown source or a failed parse, so such comments compare as equal.
        return 0;
    }

    public String getStringCommentDate() {
        if (LVATabUtilities.getDataSource().equals("Kajabi")) {
            try {
                if (commentDateTypeDate == null)
                    commentDateTypeDate = Config.parseToDate(commentDate, "yyyy-MM-dd HH:mm:ss");
                return Config.parseToString(commentDateTypeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (LVATabUtilities.getDataSource().equals("VHX")) {
            try {
                if (commentDateTypeDate == null)
                    commentDateTypeDate = Config.parseToDate(commentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
                return Config.parseToString(commentDateTypeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}

package com.braledor.fast_speed.ChatItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ticket. "closed" is a number rather than a boolean, and the tickets adapter treats only 1 as
 * closed.
 */
public class TicketsData {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("closed")
    @Expose
    private Long closed;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public Long getClosed() {
        return closed;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}

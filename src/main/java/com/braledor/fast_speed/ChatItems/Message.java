package com.braledor.fast_speed.ChatItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message with its text and its creation time as sent by the server.
 */
public class Message {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Kept as a plain Object, so Gson fills it with maps, lists, strings or numbers.
     */
    @SerializedName("manager_details")
    @Expose
    private Object managerDetails;

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getManagerDetails() {
        return managerDetails;
    }

}

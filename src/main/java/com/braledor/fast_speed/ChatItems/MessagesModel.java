package com.braledor.fast_speed.ChatItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose "data" object holds the message list.
 */
public class MessagesModel {

    @SerializedName("data")
    @Expose
    private MessagesData data;

    public MessagesData getData() {
        return data;
    }

}

package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape whose only exposed field is the JSON "data" member.
 */
public class ServiceDataModel {

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the reply has no "data" member.
     */
    public Data getData() {
        return data;
    }

}

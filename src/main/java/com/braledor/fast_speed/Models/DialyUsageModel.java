package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose "data" object is read as DataDialyUsageModel. It is null when absent.
 */
public class DialyUsageModel {

    @SerializedName("data")
    @Expose
    private DataDialyUsageModel data;

    public DataDialyUsageModel getData() {
        return data;
    }

}

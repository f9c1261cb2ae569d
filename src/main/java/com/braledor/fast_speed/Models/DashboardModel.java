package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose "data" object is read as DashboardData. It is null when absent.
 */
public class DashboardModel {

    @SerializedName("data")
    @Expose
    private DashboardData data;

    public DashboardData getData() {
        return data;
    }

}

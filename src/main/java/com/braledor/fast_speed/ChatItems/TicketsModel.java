package com.braledor.fast_speed.ChatItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list is null, not empty, when "data" is absent.
 */
public class TicketsModel {

    @SerializedName("data")
    @Expose
    private List<TicketsData> data = null;

    public List<TicketsData> getData() {
        return data;
    }

}

package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The payment list is null, not empty, when "data" is absent.
 */
public class PaymentsModel {

    @SerializedName("data")
    @Expose
    private List<PaymentsDataModel> data = null;

    public List<PaymentsDataModel> getData() {
        return data;
    }

}

package com.braledor.fast_speed.Models.Licence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose "data" object is read as LicenceData. It is null when absent.
 */
public class LicenceModel {

    @SerializedName("data")
    @Expose
    private LicenceData data;

    public LicenceData getData() {
        return data;
    }

}

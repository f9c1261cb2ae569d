package com.braledor.fast_speed.Models.Licence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds only "lid", which is boxed so it stays null when the key is missing.
 */
public class LicenceData {

    @SerializedName("lid")
    @Expose
    private Long lid;

    public Long getLid() {
        return lid;
    }

}

package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the account found under the JSON "data" member. Null if that member is absent.
 */
public class UserDataModel {

    @SerializedName("data")
    @Expose
    private UserData data;

    public UserData getData() {
        return data;
    }

}

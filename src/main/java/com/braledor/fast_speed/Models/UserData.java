package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account fields read from JSON. Id and balance are boxed Longs, so a missing member gives null
 * rather than zero, and callers must check before unboxing.
 */
public class UserData {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("balance")
    @Expose
    private Long balance;

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public Long getBalance() {
        return balance;
    }

}

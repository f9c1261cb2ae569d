/*
 * Gson-mapped profile record that mixes scalar fields with two nested objects: the
 * subscription_status key is parsed into a SubscriptionStatus and the limits key into a Limits, so
 * one parse fills the whole tree. Numbers use boxed Long and the flag uses Boolean, so a missing
 * key gives null rather than 0 or false. Each field has a plain getter and setter and no logic of
 * its own.
 */
package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Unlike the other fields, this one keeps the snake_case form of its JSON key, and its
     * accessors follow it as getDownload_limit and setDownload_limit.
     */
    @SerializedName("download_limit")
    @Expose
    private Long download_limit;
    @SerializedName("profile_name")
    @Expose
    private String profileName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("expiration")
    @Expose
    private String expiration;
    @SerializedName("profile_id")
    @Expose
    private Long profileId;
    /**
     * Boxed Boolean: unboxing it in a condition throws NullPointerException when the JSON had no
     * status key.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("price")
    @Expose
    private Long price;
    @SerializedName("subscription_status")
    @Expose
    private SubscriptionStatus subscriptionStatus;
    @SerializedName("limits")
    @Expose
    private Limits limits;
    @SerializedName("traffic_limit")
    @Expose
    private Long trafficLimit;

    public Long getDownload_limit() {
        return download_limit;
    }

    public void setDownload_limit(Long download_limit) {
        this.download_limit = download_limit;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public Limits getLimits() {
        return limits;
    }

    public void setLimits(Limits limits) {
        this.limits = limits;
    }

    public Long getTrafficLimit() {
        return trafficLimit;
    }

    public void setTrafficLimit(Long trafficLimit) {
        this.trafficLimit = trafficLimit;
    }

}

/*
 * Gson-mapped set of four Boolean flags from the keys status, traffic, expiration and uptime,
 * filled as the subscription_status object inside Data. Each flag is boxed, so it is null when its
 * key is missing. A condition that unboxes it then throws NullPointerException, so null has to be
 * handled as a third case alongside true and false.
 */
package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionStatus {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("traffic")
    @Expose
    private Boolean traffic;
    @SerializedName("expiration")
    @Expose
    private Boolean expiration;
    @SerializedName("uptime")
    @Expose
    private Boolean uptime;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getTraffic() {
        return traffic;
    }

    public void setTraffic(Boolean traffic) {
        this.traffic = traffic;
    }

    public Boolean getExpiration() {
        return expiration;
    }

    public void setExpiration(Boolean expiration) {
        this.expiration = expiration;
    }

    public Boolean getUptime() {
        return uptime;
    }

    public void setUptime(Boolean uptime) {
        this.uptime = uptime;
    }

}

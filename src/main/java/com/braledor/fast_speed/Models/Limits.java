/*
 * Gson-mapped set of four Long limits read from the keys rx_bytes, tx_bytes, rxtx_bytes and
 * uptime_seconds, and reached through Data.getLimits. Each value is boxed, so a key missing from
 * the JSON leaves null rather than zero, and unboxing that into a long throws
 * NullPointerException. The class has only getters and setters and does no unit conversion.
 */
package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Limits {

    @SerializedName("rx_bytes")
    @Expose
    private Long rxBytes;
    @SerializedName("tx_bytes")
    @Expose
    private Long txBytes;
    @SerializedName("rxtx_bytes")
    @Expose
    private Long rxtxBytes;
    @SerializedName("uptime_seconds")
    @Expose
    private Long uptimeSeconds;

    public Long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(Long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public Long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(Long txBytes) {
        this.txBytes = txBytes;
    }

    public Long getRxtxBytes() {
        return rxtxBytes;
    }

    public void setRxtxBytes(Long rxtxBytes) {
        this.rxtxBytes = rxtxBytes;
    }

    public Long getUptimeSeconds() {
        return uptimeSeconds;
    }

    public void setUptimeSeconds(Long uptimeSeconds) {
        this.uptimeSeconds = uptimeSeconds;
    }

}

/*
 * Gson-mapped holder for five lists of Long values, one for each JSON key rx, tx, total,
 * total_real and free_traffic. Each list starts null and is replaced only if its key appears in
 * the parsed JSON, so callers must check for null before reading it.
 */
package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataDialyUsageModel {

    /**
     * The setters store the given list itself, not a copy, so later changes the caller makes to
     * that list show through the getters.
     */
    @SerializedName("rx")
    @Expose
    private List<Long> rx = null;
    @SerializedName("tx")
    @Expose
    private List<Long> tx = null;
    @SerializedName("total")
    @Expose
    private List<Long> total = null;
    @SerializedName("total_real")
    @Expose
    private List<Long> totalReal = null;
    @SerializedName("free_traffic")
    @Expose
    private List<Long> freeTraffic = null;

    public List<Long> getRx() {
        return rx;
    }

    public void setRx(List<Long> rx) {
        this.rx = rx;
    }

    public List<Long> getTx() {
        return tx;
    }

    public void setTx(List<Long> tx) {
        this.tx = tx;
    }

    public List<Long> getTotal() {
        return total;
    }

    public void setTotal(List<Long> total) {
        this.total = total;
    }

    public List<Long> getTotalReal() {
        return totalReal;
    }

    public void setTotalReal(List<Long> totalReal) {
        this.totalReal = totalReal;
    }

    public List<Long> getFreeTraffic() {
        return freeTraffic;
    }

    public void setFreeTraffic(List<Long> freeTraffic) {
        this.freeTraffic = freeTraffic;
    }

}

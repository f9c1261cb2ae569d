/*
 * Gson-mapped holder for a dashboard response: each of the five JSON keys named in the
 * @SerializedName annotations lands in a String field, read and written through plain getters and
 * setters. Every value is kept as text, so numbers or day counts arrive exactly as the server
 * wrote them and must be parsed by the caller. A key absent from the JSON leaves its field null.
 */
package com.braledor.fast_speed.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardData {

    @SerializedName("remaining_days")
    @Expose
    private String remainingDays;
    @SerializedName("remaining_traffic")
    @Expose
    private String remainingTraffic;
    @SerializedName("remaining_uptime")
    @Expose
    private String remainingUptime;
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("unpaid_invoices")
    @Expose
    private String unpaidInvoices;

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getRemainingTraffic() {
        return remainingTraffic;
    }

    public void setRemainingTraffic(String remainingTraffic) {
        this.remainingTraffic = remainingTraffic;
    }

    public String getRemainingUptime() {
        return remainingUptime;
    }

    public void setRemainingUptime(String remainingUptime) {
        this.remainingUptime = remainingUptime;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUnpaidInvoices() {
        return unpaidInvoices;
    }

    public void setUnpaidInvoices(String unpaidInvoices) {
        this.unpaidInvoices = unpaidInvoices;
    }

}

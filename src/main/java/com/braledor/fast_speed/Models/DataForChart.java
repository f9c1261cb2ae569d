/*
 * Pairs a used-amount string with a date string, both set in the constructor and read through
 * getters, with no setters.
 */
package com.braledor.fast_speed.Models;

public class DataForChart {
    String UsedCota;
    String Date;

    public DataForChart(String UsedCota,String Date){
        this.UsedCota = UsedCota;
        this.Date = Date;
    }

    public String getUsedCota() {
        return UsedCota;
    }

    public String getDate() {
        return Date;
    }
}

/*
 * Message record with title and message pairs in _ar and _en variants, plus an id and a sent time,
 * all kept as Strings. Fields are public and have getters but no setters. The six-argument
 * constructor fills every field, while the no-argument one leaves all six null so they can be
 * assigned directly afterwards.
 */
package com.braledor.fast_speed.Models;

public class LogModel {

    public String title_ar;
    public String title_en;
    public String message_en;
    public String message_ar;
    public String id;
    public String time_sent;

    public LogModel(String title_ar, String title_en, String message_en, String message_ar, String id, String time_sent) {
        this.title_ar = title_ar;
        this.title_en = title_en;
        this.message_en = message_en;
        this.message_ar = message_ar;
        this.id = id;
        this.time_sent = time_sent;
    }

    public String getTime_sent() {
        return time_sent;
    }
    public LogModel() {
    }


    public String getTitle_ar() {
        return this.title_ar;
    }

    public String getTitle_en() {
        return this.title_en;
    }

    public String getMessage_en() {
        return this.message_en;
    }

    public String getMessage_ar() {
        return this.message_ar;
    }

    public String getId() {
        return this.id;
    }

}

/*
 * Wraps one string under the field name payload. APIService sends it as the request body of every
 * POST call it declares.
 */
package com.braledor.fast_speed.Models;

public class PayloadBody {

     public PayloadBody(String payload) {
        this.payload = payload;
    }

    String payload;

}

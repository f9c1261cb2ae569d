/*
 * Wraps one authorization string set in the constructor, with no getter or setter.
 */
package com.braledor.fast_speed.Models;

public class HeaderKey {

     public HeaderKey(String authorization) {
        this.authorization = authorization;
    }

    String authorization;
}

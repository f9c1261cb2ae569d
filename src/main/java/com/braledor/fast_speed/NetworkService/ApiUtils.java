/*
 * Holds mutable static settings shared across the process: base URL choices, credentials, the key,
 * and the payload that WebAppInterface.getPlayload writes.
 */
package com.braledor.fast_speed.NetworkService;

public class ApiUtils {
    public static String BASE_URL_OUT = "http://203.0.113.10/";
    public static String BASE_URL_IN = "http://10.0.99.1/";
    public static String BASE_URL_WATCH = "http://203.0.113.20:8096/";


    public static String BASE_URL = "http://10.0.99.1/";

    public static String USERNAME;
    public static String PASSWORD;
    public static String KEY ;
    public static long PORT = 6714;
    public static String RECIER_PACKAGE = "com.braledor.fast_speed";
    public static String FAST_PASS = "FAST_PASS_PLACEHOLDER";
    public static String PAYLOAD;
    /**
     * Replaces every dot with an underscore, so a.b.c becomes a_b_c.
     */
    public static String GET_PACKAGE(){
       return  RECIER_PACKAGE.replace(".", "_");
    }

}

package com.braledor.fast_speed;

/**
 * Holds no fields or methods, so its instances carry no state.
 */
public class DataBindingInfo {
}

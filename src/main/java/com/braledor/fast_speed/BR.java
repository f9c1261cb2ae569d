package com.braledor.fast_speed;

/**
 * A generated class to help resolve data binding resources from xml layouts.
 */
public class BR {
  /**
   * Id 0 stands for every bindable property at once.
   */
  public static final int _all = 0;
}

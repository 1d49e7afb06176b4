/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.brisato.feimao;

public final class Manifest {
  public static final class permission {
    public static final String feimao = "getui.permission.GetuiService.com.brisato.feimao";
  }
}

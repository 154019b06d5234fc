package com.motorola.plugins;

public final class R {
  private R() {
  }

  public static final class style {
    public static int TrampolineFullScreen = 2131952711;
    private style() {
    }
  }
}

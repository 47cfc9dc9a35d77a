package com.google.vr.widgets.common;

public final class R {
  private R() {}

  public static final class layout {
    public static final int ui_view_embed = 0x7f0b0165;

    private layout() {}
  }

  public static final class id {
    public static final int control_layout = 0x7f0900a2;
    public static final int vrwidget_inner_view = 0x7f090448;
    public static final int vr_mode_button = 0x7f090443;
    public static final int fullscreen_back_button = 0x7f0900e2;
    public static final int fullscreen_button = 0x7f0900e3;
    public static final int info_button = 0x7f09014c;

    private id() {}
  }

  public static final class style {
    public static final int ControlButton = 0x7f0f00a8;

    private style() {}
  }

  public static final class drawable {
    public static final int quantum_ic_cardboard_white_24 = 0x7f08021e;
    public static final int quantum_ic_close_white_24 = 0x7f08021f;
    public static final int quantum_ic_fullscreen_white_24 = 0x7f080220;
    public static final int quantum_ic_info_white_24 = 0x7f080221;

    private drawable() {}
  }

  public static final class dimen {
    public static final int button_padding = 0x7f07004d;

    private dimen() {}
  }
}

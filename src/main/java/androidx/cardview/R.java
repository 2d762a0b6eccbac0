package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int cardBackgroundColor = 2130968685;

    public static final int cardCornerRadius = 2130968686;

    public static final int cardElevation = 2130968687;

    public static final int cardMaxElevation = 2130968688;

    public static final int cardPreventCornerOverlap = 2130968689;

    public static final int cardUseCompatPadding = 2130968690;

    public static final int cardViewStyle = 2130968691;

    public static final int contentPadding = 2130968765;

    public static final int contentPaddingBottom = 2130968766;

    public static final int contentPaddingLeft = 2130968767;

    public static final int contentPaddingRight = 2130968768;

    public static final int contentPaddingTop = 2130968769;
  }

  public static final class color {
    private color() {}

    public static final int cardview_dark_background = 2131099722;

    public static final int cardview_light_background = 2131099723;

    public static final int cardview_shadow_end_color = 2131099724;

    public static final int cardview_shadow_start_color = 2131099725;
  }

  public static final class dimen {
    private dimen() {}

    public static final int cardview_compat_inset_shadow = 2131165277;

    public static final int cardview_default_elevation = 2131165278;

    public static final int cardview_default_radius = 2131165279;
  }

  public static final class style {
    private style() {}

    public static final int Base_CardView = 2131951627;

    public static final int CardView = 2131951780;

    public static final int CardView_Dark = 2131951781;

    public static final int CardView_Light = 2131951782;
  }

  public static final class styleable {
    private styleable() {}

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f04006d, 0x7f04006e,
      0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072,
      0x7f0400bd, 0x7f0400be, 0x7f0400bf, 0x7f0400c0,
      0x7f0400c1
    };
  }
}

package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int fastScrollEnabled = 2130968839;

    public static final int fastScrollHorizontalThumbDrawable = 2130968840;

    public static final int fastScrollHorizontalTrackDrawable = 2130968841;

    public static final int fastScrollVerticalThumbDrawable = 2130968842;

    public static final int fastScrollVerticalTrackDrawable = 2130968843;

    public static final int layoutManager = 2130968924;

    public static final int reverseLayout = 2130969131;

    public static final int spanCount = 2130969179;

    public static final int stackFromEnd = 2130969197;

    public static final int recyclerViewStyle = 2130969121;
  }

  public static final class dimen {
    private dimen() {}

    public static final int fastscroll_default_thickness = 2131165343;

    public static final int fastscroll_margin = 2131165344;

    public static final int fastscroll_minimum_range = 2131165345;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165371;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165372;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165373;
  }

  public static final class id {
    private id() {}

    public static final int item_touch_helper_previous_elevation = 2131362129;
  }

  public static final class styleable {
    private styleable() {}

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    public static final int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f040107,
      0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b,
      0x7f04015c, 0x7f04022b, 0x7f04025b, 0x7f04026d
    };
  }
}

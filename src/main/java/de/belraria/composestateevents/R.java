package de.belraria.composestateevents;

/** Top level class for the library resources */
public final class R {
  private R() {
  }

  /** Color resources */
  public static final class color {
    /** Color used for vector drawable tinting. */
    public static int vector_tint_color = 2131034917;

    /** Color used for theme-dependent vector drawable tinting. */
    public static int vector_tint_theme_color = 2131034918;

    private color() {
    }
  }

  /** Resource ids */
  public static final class id {
    public static int accessibility_custom_action_0 = 2131296272;
    public static int accessibility_custom_action_1 = 2131296273;
    public static int accessibility_custom_action_10 = 2131296274;
    public static int accessibility_custom_action_11 = 2131296275;
    public static int accessibility_custom_action_12 = 2131296276;
    public static int accessibility_custom_action_13 = 2131296277;
    public static int accessibility_custom_action_14 = 2131296278;
    public static int accessibility_custom_action_15 = 2131296279;
    public static int accessibility_custom_action_16 = 2131296280;
    public static int accessibility_custom_action_17 = 2131296281;
    public static int accessibility_custom_action_18 = 2131296282;
    public static int accessibility_custom_action_19 = 2131296283;
    public static int accessibility_custom_action_2 = 2131296284;
    public static int accessibility_custom_action_20 = 2131296285;
    public static int accessibility_custom_action_21 = 2131296286;
    public static int accessibility_custom_action_22 = 2131296287;
    public static int accessibility_custom_action_23 = 2131296288;
    public static int accessibility_custom_action_24 = 2131296289;
    public static int accessibility_custom_action_25 = 2131296290;
    public static int accessibility_custom_action_26 = 2131296291;
    public static int accessibility_custom_action_27 = 2131296292;
    public static int accessibility_custom_action_28 = 2131296293;
    public static int accessibility_custom_action_29 = 2131296294;
    public static int accessibility_custom_action_3 = 2131296295;
    public static int accessibility_custom_action_30 = 2131296296;
    public static int accessibility_custom_action_31 = 2131296297;
    public static int accessibility_custom_action_4 = 2131296298;
    public static int accessibility_custom_action_5 = 2131296299;
    public static int accessibility_custom_action_6 = 2131296300;
    public static int accessibility_custom_action_7 = 2131296301;
    public static int accessibility_custom_action_8 = 2131296302;
    public static int accessibility_custom_action_9 = 2131296303;
    public static int androidx_compose_ui_view_composition_context = 2131296332;
    public static int compose_view_saveable_id_tag = 2131296387;
    public static int consume_window_insets_tag = 2131296391;
    public static int hide_in_inspector_tag = 2131296471;
    public static int inspection_slot_table_set = 2131296487;
    public static int wrapped_composition_tag = 2131296762;

    private id() {
    }
  }

  /** String resources */
  public static final class string {
    /** Content description for the drawer close action */
    public static int close_drawer = 2131820613;

    /** Content description for the bottom sheet close action */
    public static int close_sheet = 2131820614;

    /** The default error message. */
    public static int default_error_message = 2131820676;

    /** The default title of the popup window. */
    public static int default_popup_window_title = 2131820677;

    /** Content description for the dropdown menu */
    public static int dropdown_menu = 2131820692;

    /** Content description for progress indicators. */
    public static int in_progress = 2131820720;

    /** Content description for indeterminate progress indicators. */
    public static int indeterminate = 2131820721;

    /** Content description for the navigation menu */
    public static int navigation_menu = 2131820922;

    /** Text label to indicate an item is not currently selected. */
    public static int not_selected = 2131820930;

    /** Text label to indicate a switch is off. */
    public static int off = 2131820959;

    /** Text label to indicate a switch is on. */
    public static int on = 2131820960;

    /** Accessibility label for the range end. */
    public static int range_end = 2131820997;

    /** Accessibility label for the range start. */
    public static int range_start = 2131820998;

    /** Text label to indicate the item is currently selected. */
    public static int selected = 2131821016;

    /** Content description for tabs. */
    public static int tab = 2131821051;

    /** Template for percentage text. */
    public static int template_percent = 2131821052;

    private string() {
    }
  }

  /** Style resources */
  public static final class style {
    /** Dialog window appearance. */
    public static int DialogWindowTheme = 2131886370;

    private style() {
    }
  }
}

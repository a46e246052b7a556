/*
 * Holds string resource identifiers as public static final int constants, one per named string,
 * for code that looks strings up by resource ID. Most have constant initializers, so javac inlines
 * their values into any class that reads them. The three assigned in the static block are blank
 * finals instead: readers load those fields at runtime, and they cannot be used as switch case
 * labels. The class has no methods or instance state, so every field is read statically.
 */
package android.support.v7.a;

public final class i
{
  public static final int abc_action_bar_home_description = 2131361792;
  public static final int abc_action_bar_home_description_format = 2131361793;
  public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
  /**
   * Blank final: its value is set in the static initializer below, so it is not a compile-time
   * constant.
   */
  public static final int abc_action_bar_up_description;
  public static final int abc_action_menu_overflow_description = 2131361796;
  public static final int abc_action_mode_done = 2131361797;
  public static final int abc_activity_chooser_view_see_all;
  public static final int abc_activitychooserview_choose_application;
  public static final int abc_capital_off = 2131361800;
  public static final int abc_capital_on = 2131361801;
  public static final int abc_font_family_body_1_material = 2131361871;
  public static final int abc_font_family_body_2_material = 2131361872;
  public static final int abc_font_family_button_material = 2131361873;
  public static final int abc_font_family_caption_material = 2131361874;
  public static final int abc_font_family_display_1_material = 2131361875;
  public static final int abc_font_family_display_2_material = 2131361876;
  public static final int abc_font_family_display_3_material = 2131361877;
  public static final int abc_font_family_display_4_material = 2131361878;
  public static final int abc_font_family_headline_material = 2131361879;
  public static final int abc_font_family_menu_material = 2131361880;
  public static final int abc_font_family_subhead_material = 2131361881;
  public static final int abc_font_family_title_material = 2131361882;
  public static final int abc_search_hint = 2131361802;
  public static final int abc_searchview_description_clear = 2131361803;
  public static final int abc_searchview_description_query = 2131361804;
  public static final int abc_searchview_description_search = 2131361805;
  public static final int abc_searchview_description_submit = 2131361806;
  public static final int abc_searchview_description_voice = 2131361807;
  public static final int abc_shareactionprovider_share_with = 2131361808;
  public static final int abc_shareactionprovider_share_with_application = 2131361809;
  public static final int abc_toolbar_collapse_description = 2131361810;
  public static final int search_menu_title = 2131361848;
  public static final int status_bar_notification_info_overflow = 2131361849;

  /**
   * Runs once when the class is initialized and must assign each blank final exactly once; leaving
   * out any of the three would stop the class from compiling.
   */
  static
  {
    abc_action_bar_up_description = 2131361795;
    abc_activity_chooser_view_see_all = 2131361798;
    abc_activitychooserview_choose_application = 2131361799;
  }
}

/*
 * Defines fixed int identifiers as public static final fields, grouped into three nested classes
 * named layout, id and drawable that callers reach as AppResources.layout.name and so on. Nothing
 * is computed or changed at run time. Within each group the values rise as the names sort in
 * code-point order. The three groups occupy separate numeric ranges (id lowest, then layout, then
 * drawable), so no value appears in two groups.
 */
package unnamed;

/**
 * Every member is a static constant variable, so javac copies each literal into any class that
 * reads it; a changed number here reaches a reader only after that reader is recompiled.
 */
public final class AppResources {
   /**
    * Layout group: 48 fields spread over the 108 values from 2131361792 to 2131361899, with gaps,
    * so a constant's value cannot be worked out from its neighbour's and must be referred to by
    * name.
    */
   public static final class layout {
      /**
       * The abc_ entries form one unbroken run of 27 values, 2131361792 through 2131361818, in the
       * same order as their names sort.
       */
      public static final int abc_action_bar_title_item = 2131361792;
      public static final int abc_action_bar_up_container = 2131361793;
      public static final int abc_action_bar_view_list_nav_layout = 2131361794;
      public static final int abc_action_menu_item_layout = 2131361795;
      public static final int abc_action_menu_layout = 2131361796;
      public static final int abc_action_mode_bar = 2131361797;
      public static final int abc_action_mode_close_item_material = 2131361798;
      public static final int abc_activity_chooser_view = 2131361799;
      public static final int abc_activity_chooser_view_list_item = 2131361800;
      public static final int abc_alert_dialog_button_bar_material = 2131361801;
      public static final int abc_alert_dialog_material = 2131361802;
      public static final int abc_alert_dialog_title_material = 2131361803;
      public static final int abc_dialog_title_material = 2131361804;
      public static final int abc_expanded_menu_layout = 2131361805;
      public static final int abc_list_menu_item_checkbox = 2131361806;
      public static final int abc_list_menu_item_icon = 2131361807;
      public static final int abc_list_menu_item_layout = 2131361808;
      public static final int abc_list_menu_item_radio = 2131361809;
      public static final int abc_popup_menu_header_item_layout = 2131361810;
      public static final int abc_popup_menu_item_layout = 2131361811;
      public static final int abc_screen_content_include = 2131361812;
      public static final int abc_screen_simple = 2131361813;
      public static final int abc_screen_simple_overlay_action_mode = 2131361814;
      public static final int abc_screen_toolbar = 2131361815;
      public static final int abc_search_dropdown_item_icons_2line = 2131361816;
      public static final int abc_search_view = 2131361817;
      public static final int abc_select_dialog_material = 2131361818;
      /**
       * The two astro layouts sit at 2131361826 and 2131361827, after the seven values 2131361819
       * to 2131361825, which are absent from this group.
       */
      public static final int astro_activity_astro_fortune = 2131361826;
      public static final int astro_item_astro = 2131361827;
      /**
       * The notification_ entries run without a break over 15 values, 2131361876 to 2131361890;
       * the jump of 49 from astro_item_astro shows that values missing from this group are
       * skipped, not taken by the id or drawable groups, whose ranges lie elsewhere.
       */
      public static final int notification_action = 2131361876;
      public static final int notification_action_tombstone = 2131361877;
      public static final int notification_media_action = 2131361878;
      public static final int notification_media_cancel_action = 2131361879;
      public static final int notification_template_big_media = 2131361880;
      public static final int notification_template_big_media_custom = 2131361881;
      public static final int notification_template_big_media_narrow = 2131361882;
      public static final int notification_template_big_media_narrow_custom = 2131361883;
      public static final int notification_template_custom_big = 2131361884;
      public static final int notification_template_icon_group = 2131361885;
      public static final int notification_template_lines_media = 2131361886;
      public static final int notification_template_media = 2131361887;
      public static final int notification_template_media_custom = 2131361888;
      public static final int notification_template_part_chronometer = 2131361889;
      public static final int notification_template_part_time = 2131361890;
      /**
       * The last four layouts run from 2131361895 to 2131361899 but leave out 2131361898, so
       * support_simple_spinner_dropdown_item is not one more than
       * select_dialog_singlechoice_material.
       */
      public static final int select_dialog_item_material = 2131361895;
      public static final int select_dialog_multichoice_material = 2131361896;
      public static final int select_dialog_singlechoice_material = 2131361897;
      public static final int support_simple_spinner_dropdown_item = 2131361899;
   }

   /**
    * Id group: 131 fields strictly ascending from 2131230731 to 2131231150, a range that lies
    * wholly below both the layout and drawable values.
    */
   public static final class id {
      /**
       * action0 comes before action_bar because the digit 0 sorts before the underscore; the same
       * code-point order puts text2 ahead of textSpacerNoButtons.
       */
      public static final int action0 = 2131230731;
      public static final int action_bar = 2131230732;
      public static final int action_bar_activity_content = 2131230733;
      public static final int action_bar_container = 2131230734;
      public static final int action_bar_root = 2131230735;
      public static final int action_bar_spinner = 2131230736;
      public static final int action_bar_subtitle = 2131230737;
      public static final int action_bar_title = 2131230738;
      public static final int action_container = 2131230739;
      public static final int action_context_bar = 2131230740;
      public static final int action_divider = 2131230741;
      public static final int action_image = 2131230742;
      public static final int action_menu_divider = 2131230743;
      public static final int action_menu_presenter = 2131230744;
      public static final int action_mode_bar = 2131230745;
      public static final int action_mode_bar_stub = 2131230746;
      public static final int action_mode_close_button = 2131230747;
      public static final int action_text = 2131230748;
      public static final int actions = 2131230749;
      public static final int activity_chooser_view_content = 2131230750;
      public static final int add = 2131230751;
      public static final int alertTitle = 2131230752;
      public static final int all = 2131230753;
      public static final int always = 2131230754;
      /**
       * The twelve astro_ ids fill 2131230757 to 2131230768 without a gap, starting two values
       * after always at 2131230754.
       */
      public static final int astro_ad_container = 2131230757;
      public static final int astro_iv_astro_icon = 2131230758;
      public static final int astro_iv_astro_item_container = 2131230759;
      public static final int astro_iv_astro_item_icon = 2131230760;
      public static final int astro_iv_back = 2131230761;
      public static final int astro_recycler_view = 2131230762;
      public static final int astro_tv_astro_date = 2131230763;
      public static final int astro_tv_astro_hongbao_fortune = 2131230764;
      public static final int astro_tv_astro_money_fortune = 2131230765;
      public static final int astro_tv_astro_name = 2131230766;
      public static final int astro_tv_astro_total_fortune = 2131230767;
      public static final int astro_tv_today_desc = 2131230768;
      public static final int beginning = 2131230774;
      public static final int bottom = 2131230779;
      public static final int buttonPanel = 2131230788;
      public static final int cancel_action = 2131230789;
      public static final int chains = 2131230794;
      public static final int checkbox = 2131230795;
      public static final int chronometer = 2131230796;
      public static final int collapseActionView = 2131230800;
      public static final int contentPanel = 2131230802;
      public static final int custom = 2131230805;
      public static final int customPanel = 2131230806;
      public static final int decor_content_parent = 2131230807;
      public static final int default_activity_button = 2131230808;
      public static final int disableHome = 2131230817;
      public static final int edit_query = 2131230818;
      public static final int end = 2131230819;
      public static final int end_padder = 2131230820;
      public static final int expand_activities_button = 2131230828;
      public static final int expanded_menu = 2131230829;
      public static final int home = 2131230851;
      public static final int homeAsUp = 2131230852;
      public static final int horizontal = 2131230853;
      public static final int icon = 2131230854;
      public static final int icon_group = 2131230855;
      public static final int ifRoom = 2131230856;
      public static final int image = 2131230857;
      public static final int info = 2131230860;
      public static final int item_touch_helper_previous_elevation = 2131230863;
      public static final int line1 = 2131230891;
      public static final int line3 = 2131230892;
      /**
       * Capital letters sort before the underscore, which is why listMode at 2131230893 comes
       * ahead of list_item at 2131230894.
       */
      public static final int listMode = 2131230893;
      public static final int list_item = 2131230894;
      public static final int media_actions = 2131230927;
      public static final int middle = 2131230930;
      public static final int multiply = 2131230941;
      public static final int never = 2131230944;
      public static final int none = 2131230945;
      public static final int normal = 2131230949;
      public static final int notification_background = 2131230950;
      public static final int notification_main_column = 2131230951;
      public static final int notification_main_column_container = 2131230952;
      public static final int packed = 2131230958;
      public static final int parent = 2131230960;
      public static final int parentPanel = 2131230962;
      public static final int progress_circular = 2131230968;
      public static final int progress_horizontal = 2131230969;
      public static final int radio = 2131230971;
      public static final int right_icon = 2131230992;
      public static final int right_side = 2131230993;
      public static final int screen = 2131231003;
      public static final int scrollIndicatorDown = 2131231005;
      public static final int scrollIndicatorUp = 2131231006;
      public static final int scrollView = 2131231007;
      /**
       * The search_ ids and select_dialog_listview make one unbroken run of eleven values,
       * 2131231009 through 2131231019.
       */
      public static final int search_badge = 2131231009;
      public static final int search_bar = 2131231010;
      public static final int search_button = 2131231011;
      public static final int search_close_btn = 2131231012;
      public static final int search_edit_frame = 2131231013;
      public static final int search_go_btn = 2131231014;
      public static final int search_mag_icon = 2131231015;
      public static final int search_plate = 2131231016;
      public static final int search_src_text = 2131231017;
      public static final int search_voice_btn = 2131231018;
      public static final int select_dialog_listview = 2131231019;
      public static final int shortcut = 2131231025;
      public static final int showCustom = 2131231026;
      public static final int showHome = 2131231027;
      public static final int showTitle = 2131231028;
      public static final int spacer = 2131231040;
      public static final int split_action_bar = 2131231041;
      public static final int spread = 2131231042;
      public static final int spread_inside = 2131231043;
      public static final int src_atop = 2131231044;
      public static final int src_in = 2131231045;
      public static final int src_over = 2131231046;
      public static final int status_bar_latest_event_content = 2131231049;
      public static final int submenuarrow = 2131231050;
      public static final int submit_area = 2131231051;
      public static final int tabMode = 2131231060;
      public static final int text = 2131231063;
      public static final int text2 = 2131231064;
      public static final int textSpacerNoButtons = 2131231065;
      public static final int textSpacerNoTitle = 2131231066;
      public static final int time = 2131231070;
      public static final int title = 2131231072;
      public static final int titleDividerNoCustom = 2131231073;
      public static final int title_template = 2131231075;
      public static final int top = 2131231078;
      public static final int topPanel = 2131231079;
      /**
       * This is the widest gap in the id group: up at 2131231129 follows topPanel at 2131231079, a
       * jump of 50.
       */
      public static final int up = 2131231129;
      public static final int useLogo = 2131231130;
      public static final int vertical = 2131231133;
      public static final int withText = 2131231143;
      public static final int wrap = 2131231149;
      public static final int wrap_content = 2131231150;
   }

   /**
    * Drawable group: 28 fields filling 2131427328 to 2131427355 with no gaps, the highest of the
    * three ranges.
    */
   public static final class drawable {
      /**
       * The twelve astro_bg_ entries, one per zodiac name in alphabetical order, take 2131427328
       * to 2131427339; astro_btn_back follows at 2131427340.
       */
      public static final int astro_bg_aquarius = 2131427328;
      public static final int astro_bg_aries = 2131427329;
      public static final int astro_bg_cancer = 2131427330;
      public static final int astro_bg_capricorn = 2131427331;
      public static final int astro_bg_gemini = 2131427332;
      public static final int astro_bg_leo = 2131427333;
      public static final int astro_bg_libra = 2131427334;
      public static final int astro_bg_pisces = 2131427335;
      public static final int astro_bg_sagittarius = 2131427336;
      public static final int astro_bg_scorpio = 2131427337;
      public static final int astro_bg_taurus = 2131427338;
      public static final int astro_bg_virgo = 2131427339;
      public static final int astro_btn_back = 2131427340;
      /**
       * The astro_ic_ entries use the same twelve zodiac names plus card and title, each placed by
       * spelling, so there is no fixed offset from a background to its icon: aries is 2131427329
       * as a background and 2131427342 as an icon, a difference of 13, while virgo differs by 15.
       */
      public static final int astro_ic_aquarius = 2131427341;
      public static final int astro_ic_aries = 2131427342;
      public static final int astro_ic_cancer = 2131427343;
      public static final int astro_ic_capricorn = 2131427344;
      public static final int astro_ic_card = 2131427345;
      public static final int astro_ic_gemini = 2131427346;
      public static final int astro_ic_leo = 2131427347;
      public static final int astro_ic_libra = 2131427348;
      public static final int astro_ic_pisces = 2131427349;
      public static final int astro_ic_sagittarius = 2131427350;
      public static final int astro_ic_scorpio = 2131427351;
      public static final int astro_ic_taurus = 2131427352;
      public static final int astro_ic_title = 2131427353;
      public static final int astro_ic_virgo = 2131427354;
      /**
       * astro_image closes the group at 2131427355, sorting after every astro_ic_ name because m
       * follows c.
       */
      public static final int astro_image = 2131427355;
   }
}

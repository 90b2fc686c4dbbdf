/*
 * Holds a flat table of 344 int constants, all public static final and set from literals, so each
 * is a compile-time constant with no code running at class load and no shared state or call order
 * to respect. Values climb strictly from 0x7f0702f8 to 0x7f0704a8 in declaration order, in runs of
 * consecutive numbers broken by gaps. Some are written in decimal rather than hex, yet every one
 * of them still lands in its ascending slot. Because javac copies compile-time constants into each
 * class that reads them, a class built against older values keeps those old numbers until it is
 * recompiled.
 */
package app.resources2;

/**
 * Final, and it declares no methods, so the fields are the whole surface. Since the values
 * strictly ascend, no two are equal, which lets any number of them share one switch statement as
 * case labels without a duplicate-label compile error.
 */
public final class DimenRes {
    /**
     * Smallest value in the table: 0x7f0702f8 is 2131165944 in decimal. From here through
     * action_bar_size each entry is exactly one above the previous, 79 consecutive values ending
     * at 0x7f070346.
     */
    public static final int abc_action_bar_content_inset_material=0x7f0702f8;
    public static final int abc_action_bar_content_inset_with_nav=0x7f0702f9;
    public static final int abc_action_bar_default_height_material=0x7f0702fa;
    public static final int abc_action_bar_default_padding_end_material=0x7f0702fb;
    public static final int abc_action_bar_default_padding_start_material=0x7f0702fc;
    public static final int abc_action_bar_elevation_material=0x7f0702fd;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f0702fe;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f0702ff;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f070300;
    public static final int abc_action_bar_stacked_max_height=0x7f070301;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f070302;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f070303;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070304;
    public static final int abc_action_button_min_height_material=0x7f070305;
    public static final int abc_action_button_min_width_material=0x7f070306;
    public static final int abc_action_button_min_width_overflow_material=0x7f070307;
    public static final int abc_alert_dialog_button_bar_height=0x7f070308;
    public static final int abc_alert_dialog_button_dimen=0x7f070309;
    public static final int abc_button_inset_horizontal_material=0x7f07030a;
    public static final int abc_button_inset_vertical_material=0x7f07030b;
    public static final int abc_button_padding_horizontal_material=0x7f07030c;
    public static final int abc_button_padding_vertical_material=0x7f07030d;
    public static final int abc_cascading_menus_min_smallest_width=0x7f07030e;
    public static final int abc_config_prefDialogWidth=0x7f07030f;
    public static final int abc_control_corner_material=0x7f070310;
    public static final int abc_control_inset_material=0x7f070311;
    public static final int abc_control_padding_material=0x7f070312;
    public static final int abc_dialog_corner_radius_material=0x7f070313;
    public static final int abc_dialog_fixed_height_major=0x7f070314;
    public static final int abc_dialog_fixed_height_minor=0x7f070315;
    public static final int abc_dialog_fixed_width_major=0x7f070316;
    public static final int abc_dialog_fixed_width_minor=0x7f070317;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f070318;
    public static final int abc_dialog_list_padding_top_no_title=0x7f070319;
    public static final int abc_dialog_min_width_major=0x7f07031a;
    public static final int abc_dialog_min_width_minor=0x7f07031b;
    public static final int abc_dialog_padding_material=0x7f07031c;
    public static final int abc_dialog_padding_top_material=0x7f07031d;
    public static final int abc_dialog_title_divider_material=0x7f07031e;
    /**
     * Shares its suffix with disabled_alpha_material_dark further down, yet the numbers differ
     * (0x7f07031f here, 0x7f0703a9 there), so names differing only in prefix are separate
     * constants and cannot be swapped for each other.
     */
    public static final int abc_disabled_alpha_material_dark=0x7f07031f;
    public static final int abc_disabled_alpha_material_light=0x7f070320;
    public static final int abc_dropdownitem_icon_width=0x7f070321;
    public static final int abc_dropdownitem_text_padding_left=0x7f070322;
    public static final int abc_dropdownitem_text_padding_right=0x7f070323;
    public static final int abc_edit_text_inset_bottom_material=0x7f070324;
    public static final int abc_edit_text_inset_horizontal_material=0x7f070325;
    public static final int abc_edit_text_inset_top_material=0x7f070326;
    public static final int abc_floating_window_z=0x7f070327;
    public static final int abc_list_item_height_large_material=0x7f070328;
    public static final int abc_list_item_height_material=0x7f070329;
    public static final int abc_list_item_height_small_material=0x7f07032a;
    public static final int abc_list_item_padding_horizontal_material=0x7f07032b;
    public static final int abc_panel_menu_list_width=0x7f07032c;
    public static final int abc_progress_bar_height_material=0x7f07032d;
    public static final int abc_search_view_preferred_height=0x7f07032e;
    public static final int abc_search_view_preferred_width=0x7f07032f;
    public static final int abc_seekbar_track_background_height_material=0x7f070330;
    public static final int abc_seekbar_track_progress_height_material=0x7f070331;
    public static final int abc_select_dialog_padding_start_material=0x7f070332;
    public static final int abc_switch_padding=0x7f070333;
    public static final int abc_text_size_body_1_material=0x7f070334;
    public static final int abc_text_size_body_2_material=0x7f070335;
    public static final int abc_text_size_button_material=0x7f070336;
    public static final int abc_text_size_caption_material=0x7f070337;
    public static final int abc_text_size_display_1_material=0x7f070338;
    public static final int abc_text_size_display_2_material=0x7f070339;
    public static final int abc_text_size_display_3_material=0x7f07033a;
    public static final int abc_text_size_display_4_material=0x7f07033b;
    public static final int abc_text_size_headline_material=0x7f07033c;
    public static final int abc_text_size_large_material=0x7f07033d;
    public static final int abc_text_size_medium_material=0x7f07033e;
    public static final int abc_text_size_menu_header_material=0x7f07033f;
    public static final int abc_text_size_menu_material=0x7f070340;
    public static final int abc_text_size_small_material=0x7f070341;
    public static final int abc_text_size_subhead_material=0x7f070342;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070343;
    public static final int abc_text_size_title_material=0x7f070344;
    public static final int abc_text_size_title_material_toolbar=0x7f070345;
    public static final int action_bar_size=0x7f070346;
    /**
     * Jumps from 0x7f070346 to 0x7f07034c, leaving the five numbers 0x7f070347 through 0x7f07034b
     * held by no field. The table stays strictly ascending only if any field placed here takes a
     * number inside that gap.
     */
    public static final int appcompat_dialog_background_inset=0x7f07034c;
    /**
     * Skips 0x7f07034d and 0x7f07034e, then the next three values run consecutively up to
     * 0x7f070351.
     */
    public static final int cardview_compat_inset_shadow=0x7f07034f;
    public static final int cardview_default_elevation=0x7f070350;
    public static final int cardview_default_radius=0x7f070351;
    /**
     * Largest gap so far: nineteen numbers, 0x7f070352 through 0x7f070364, go unused before this
     * run of seven consecutive values. Its inset value 0x7f070365 differs from the abc_ button
     * inset at 0x7f07030a.
     */
    public static final int compat_button_inset_horizontal_material=0x7f070365;
    public static final int compat_button_inset_vertical_material=0x7f070366;
    public static final int compat_button_padding_horizontal_material=0x7f070367;
    public static final int compat_button_padding_vertical_material=0x7f070368;
    public static final int compat_control_corner_material=0x7f070369;
    public static final int compat_notification_large_icon_max_height=0x7f07036a;
    public static final int compat_notification_large_icon_max_width=0x7f07036b;
    /**
     * Three numbers, 0x7f07036c to 0x7f07036e, are skipped before this value.
     */
    public static final int default_dimension=0x7f07036f;
    /**
     * Decimal literal in a hex run. 0x7f070000 is 2131165184, and 2131166075 minus that is 891, or
     * 0x37b, so this equals 0x7f07037b. It sits after default_dimension (0x7f07036f), across an
     * eleven-number gap, and directly before 0x7f07037c below.
     */
    public static final int design_appbar_elevation=2131166075;
    public static final int design_bottom_navigation_active_item_max_width=0x7f07037c;
    public static final int design_bottom_navigation_active_item_min_width=0x7f07037d;
    public static final int design_bottom_navigation_active_text_size=0x7f07037e;
    public static final int design_bottom_navigation_elevation=0x7f07037f;
    public static final int design_bottom_navigation_height=0x7f070380;
    public static final int design_bottom_navigation_icon_size=0x7f070381;
    public static final int design_bottom_navigation_item_max_width=0x7f070382;
    public static final int design_bottom_navigation_item_min_width=0x7f070383;
    public static final int design_bottom_navigation_margin=0x7f070384;
    public static final int design_bottom_navigation_shadow_height=0x7f070385;
    public static final int design_bottom_navigation_text_size=0x7f070386;
    public static final int design_bottom_sheet_elevation=0x7f070387;
    public static final int design_bottom_sheet_modal_elevation=0x7f070388;
    /**
     * 2131166089 is 2131165184 plus 905, that is 0x7f070389, exactly filling the slot between
     * 0x7f070388 above and 0x7f07038a below.
     */
    public static final int design_bottom_sheet_peek_height_min=2131166089;
    public static final int design_fab_border_width=0x7f07038a;
    public static final int design_fab_elevation=0x7f07038b;
    public static final int design_fab_image_size=0x7f07038c;
    /**
     * 2131166093 and the 2131166094 on the next line are 0x7f07038d and 0x7f07038e, so with the
     * hex neighbours the run 0x38c, 0x38d, 0x38e, 0x38f has no break.
     */
    public static final int design_fab_size_mini=2131166093;
    public static final int design_fab_size_normal=2131166094;
    public static final int design_fab_translation_z_hovered_focused=0x7f07038f;
    public static final int design_fab_translation_z_pressed=0x7f070390;
    public static final int design_navigation_elevation=0x7f070391;
    public static final int design_navigation_icon_padding=0x7f070392;
    /**
     * 2131166099 is 2131165184 plus 915, or 0x7f070393, one above icon_padding at 0x7f070392.
     */
    public static final int design_navigation_icon_size=2131166099;
    public static final int design_navigation_item_horizontal_padding=0x7f070394;
    public static final int design_navigation_item_icon_padding=0x7f070395;
    public static final int design_navigation_max_width=0x7f070396;
    public static final int design_navigation_padding_bottom=0x7f070397;
    /**
     * 2131166104 is 2131165184 plus 920, or 0x7f070398, between padding_bottom at 0x7f070397 and
     * 0x7f070399 below.
     */
    public static final int design_navigation_separator_vertical_padding=2131166104;
    public static final int design_snackbar_action_inline_max_width=0x7f070399;
    public static final int design_snackbar_action_text_color_alpha=0x7f07039a;
    public static final int design_snackbar_background_corner_radius=0x7f07039b;
    public static final int design_snackbar_elevation=0x7f07039c;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f07039d;
    public static final int design_snackbar_max_width=0x7f07039e;
    public static final int design_snackbar_min_width=0x7f07039f;
    public static final int design_snackbar_padding_horizontal=0x7f0703a0;
    /**
     * 2131166113 and 2131166114 are 0x7f0703a1 and 0x7f0703a2. The _2lines name starts with the
     * whole shorter name, so it sorts right after it and takes the next number.
     */
    public static final int design_snackbar_padding_vertical=2131166113;
    public static final int design_snackbar_padding_vertical_2lines=2131166114;
    public static final int design_snackbar_text_size=0x7f0703a3;
    public static final int design_tab_max_width=0x7f0703a4;
    /**
     * 2131166117 is 2131165184 plus 933, or 0x7f0703a5, keeping the run from 0x7f0703a4 to
     * 0x7f0703a7 unbroken.
     */
    public static final int design_tab_scrollable_min_width=2131166117;
    public static final int design_tab_text_size=0x7f0703a6;
    public static final int design_tab_text_size_2line=0x7f0703a7;
    public static final int design_textinput_caption_translate_y=0x7f0703a8;
    /**
     * Same suffix as the abc_ entry at 0x7f07031f but a different number, as noted there. The pair
     * with the light variant ends a run at 0x7f0703aa.
     */
    public static final int disabled_alpha_material_dark=0x7f0703a9;
    public static final int disabled_alpha_material_light=0x7f0703aa;
    /**
     * Eleven numbers, 0x7f0703ab through 0x7f0703b5, are skipped before these three consecutive
     * values.
     */
    public static final int fastscroll_default_thickness=0x7f0703b6;
    public static final int fastscroll_margin=0x7f0703b7;
    public static final int fastscroll_minimum_range=0x7f0703b8;
    /**
     * Skips six numbers, 0x7f0703b9 through 0x7f0703be, then seven consecutive values follow up to
     * 0x7f0703c5.
     */
    public static final int highlight_alpha_material_colored=0x7f0703bf;
    public static final int highlight_alpha_material_dark=0x7f0703c0;
    public static final int highlight_alpha_material_light=0x7f0703c1;
    public static final int hint_alpha_material_dark=0x7f0703c2;
    public static final int hint_alpha_material_light=0x7f0703c3;
    public static final int hint_pressed_alpha_material_dark=0x7f0703c4;
    public static final int hint_pressed_alpha_material_light=0x7f0703c5;
    /**
     * A one-number gap: 0x7f0703c6 belongs to no field, so this entry is two above the value
     * before it.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0703c7;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0703c8;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f0703c9;
    /**
     * Skips 0x7f0703ca through 0x7f0703cc. From here the values stay consecutive through the badge
     * and bottomappbar entries, whether each is written in hex or decimal.
     */
    public static final int material_emphasis_disabled=0x7f0703cd;
    public static final int material_emphasis_high_type=0x7f0703ce;
    public static final int material_emphasis_medium=0x7f0703cf;
    public static final int material_text_view_test_line_height=0x7f0703d0;
    public static final int material_text_view_test_line_height_override=0x7f0703d1;
    public static final int mtrl_alert_dialog_background_inset_bottom=0x7f0703d2;
    public static final int mtrl_alert_dialog_background_inset_end=0x7f0703d3;
    public static final int mtrl_alert_dialog_background_inset_start=0x7f0703d4;
    public static final int mtrl_alert_dialog_background_inset_top=0x7f0703d5;
    public static final int mtrl_alert_dialog_picker_background_inset=0x7f0703d6;
    /**
     * These four decimal literals, 2131166167 through 2131166170, are 0x7f0703d7 through
     * 0x7f0703da, following 0x7f0703d6 above and leading into the hex 0x7f0703db.
     */
    public static final int mtrl_badge_horizontal_edge_offset=2131166167;
    public static final int mtrl_badge_long_text_horizontal_padding=2131166168;
    public static final int mtrl_badge_radius=2131166169;
    public static final int mtrl_badge_text_horizontal_edge_offset=2131166170;
    public static final int mtrl_badge_text_size=0x7f0703db;
    /**
     * 2131166172 is 2131165184 plus 988, or 0x7f0703dc, one below fabOffsetEndMode.
     */
    public static final int mtrl_badge_with_text_radius=2131166172;
    /**
     * Declarations run in ASCII order of name. Capital O (0x4f) sorts before underscore (0x5f), so
     * fabOffsetEndMode comes, and is numbered, before fab_bottom_margin.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode=0x7f0703dd;
    /**
     * 2131166174 is 2131165184 plus 990, or 0x7f0703de, the slot between 0x7f0703dd and
     * 0x7f0703df.
     */
    public static final int mtrl_bottomappbar_fab_bottom_margin=2131166174;
    public static final int mtrl_bottomappbar_fab_cradle_margin=0x7f0703df;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius=0x7f0703e0;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset=0x7f0703e1;
    public static final int mtrl_bottomappbar_height=0x7f0703e2;
    public static final int mtrl_btn_corner_radius=0x7f0703e3;
    public static final int mtrl_btn_dialog_btn_min_width=0x7f0703e4;
    public static final int mtrl_btn_disabled_elevation=0x7f0703e5;
    public static final int mtrl_btn_disabled_z=0x7f0703e6;
    public static final int mtrl_btn_elevation=0x7f0703e7;
    public static final int mtrl_btn_focused_z=0x7f0703e8;
    public static final int mtrl_btn_hovered_z=0x7f0703e9;
    public static final int mtrl_btn_icon_btn_padding_left=0x7f0703ea;
    public static final int mtrl_btn_icon_padding=0x7f0703eb;
    public static final int mtrl_btn_inset=0x7f0703ec;
    public static final int mtrl_btn_letter_spacing=0x7f0703ed;
    public static final int mtrl_btn_padding_bottom=0x7f0703ee;
    public static final int mtrl_btn_padding_left=0x7f0703ef;
    public static final int mtrl_btn_padding_right=0x7f0703f0;
    public static final int mtrl_btn_padding_top=0x7f0703f1;
    public static final int mtrl_btn_pressed_z=0x7f0703f2;
    public static final int mtrl_btn_stroke_size=0x7f0703f3;
    public static final int mtrl_btn_text_btn_icon_padding=0x7f0703f4;
    public static final int mtrl_btn_text_btn_padding_left=0x7f0703f5;
    public static final int mtrl_btn_text_btn_padding_right=0x7f0703f6;
    public static final int mtrl_btn_text_size=0x7f0703f7;
    public static final int mtrl_btn_z=0x7f0703f8;
    public static final int mtrl_calendar_action_height=0x7f0703f9;
    public static final int mtrl_calendar_action_padding=0x7f0703fa;
    public static final int mtrl_calendar_bottom_padding=0x7f0703fb;
    public static final int mtrl_calendar_content_padding=0x7f0703fc;
    public static final int mtrl_calendar_day_corner=0x7f0703fd;
    /**
     * 2131166206 is 2131165184 plus 1022, or 0x7f0703fe, between day_corner (0x7f0703fd) and
     * 0x7f0703ff below.
     */
    public static final int mtrl_calendar_day_height=2131166206;
    public static final int mtrl_calendar_day_horizontal_padding=0x7f0703ff;
    public static final int mtrl_calendar_day_today_stroke=0x7f070400;
    public static final int mtrl_calendar_day_vertical_padding=0x7f070401;
    public static final int mtrl_calendar_day_width=0x7f070402;
    /**
     * days_of_week sorts after every day_ name because underscore (0x5f) comes before lowercase s
     * (0x73), so it takes the next number after day_width.
     */
    public static final int mtrl_calendar_days_of_week_height=0x7f070403;
    public static final int mtrl_calendar_dialog_background_inset=0x7f070404;
    public static final int mtrl_calendar_header_content_padding=0x7f070405;
    public static final int mtrl_calendar_header_content_padding_fullscreen=0x7f070406;
    public static final int mtrl_calendar_header_divider_thickness=0x7f070407;
    public static final int mtrl_calendar_header_height=0x7f070408;
    public static final int mtrl_calendar_header_height_fullscreen=0x7f070409;
    public static final int mtrl_calendar_header_selection_line_height=0x7f07040a;
    public static final int mtrl_calendar_header_text_padding=0x7f07040b;
    public static final int mtrl_calendar_header_toggle_margin_bottom=0x7f07040c;
    public static final int mtrl_calendar_header_toggle_margin_top=0x7f07040d;
    public static final int mtrl_calendar_landscape_header_width=0x7f07040e;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis=0x7f07040f;
    public static final int mtrl_calendar_month_horizontal_padding=0x7f070410;
    public static final int mtrl_calendar_month_vertical_padding=0x7f070411;
    public static final int mtrl_calendar_navigation_bottom_padding=0x7f070412;
    public static final int mtrl_calendar_navigation_height=0x7f070413;
    public static final int mtrl_calendar_navigation_top_padding=0x7f070414;
    public static final int mtrl_calendar_pre_l_text_clip_padding=0x7f070415;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen=0x7f070416;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom=0x7f070417;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen=0x7f070418;
    public static final int mtrl_calendar_selection_text_baseline_to_top=0x7f070419;
    public static final int mtrl_calendar_text_input_padding_top=0x7f07041a;
    public static final int mtrl_calendar_title_baseline_to_top=0x7f07041b;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen=0x7f07041c;
    public static final int mtrl_calendar_year_corner=0x7f07041d;
    public static final int mtrl_calendar_year_height=0x7f07041e;
    public static final int mtrl_calendar_year_horizontal_padding=0x7f07041f;
    public static final int mtrl_calendar_year_vertical_padding=0x7f070420;
    public static final int mtrl_calendar_year_width=0x7f070421;
    public static final int mtrl_card_checked_icon_margin=0x7f070422;
    public static final int mtrl_card_checked_icon_size=0x7f070423;
    public static final int mtrl_card_corner_radius=0x7f070424;
    public static final int mtrl_card_dragged_z=0x7f070425;
    public static final int mtrl_card_elevation=0x7f070426;
    public static final int mtrl_card_spacing=0x7f070427;
    public static final int mtrl_chip_pressed_translation_z=0x7f070428;
    public static final int mtrl_chip_text_size=0x7f070429;
    /**
     * 2131166250 and 2131166251 are 0x7f07042a and 0x7f07042b, continuing straight on from
     * chip_text_size at 0x7f070429.
     */
    public static final int mtrl_edittext_rectangle_top_offset=2131166250;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation=2131166251;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset=0x7f07042c;
    /**
     * 2131166253 is 2131165184 plus 1069, or 0x7f07042d, between the hex 0x7f07042c above and
     * 0x7f07042e below.
     */
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding=2131166253;
    public static final int mtrl_extended_fab_bottom_padding=0x7f07042e;
    public static final int mtrl_extended_fab_corner_radius=0x7f07042f;
    public static final int mtrl_extended_fab_disabled_elevation=0x7f070430;
    public static final int mtrl_extended_fab_disabled_translation_z=0x7f070431;
    public static final int mtrl_extended_fab_elevation=0x7f070432;
    public static final int mtrl_extended_fab_end_padding=0x7f070433;
    public static final int mtrl_extended_fab_end_padding_icon=0x7f070434;
    public static final int mtrl_extended_fab_icon_size=0x7f070435;
    public static final int mtrl_extended_fab_icon_text_spacing=0x7f070436;
    public static final int mtrl_extended_fab_min_height=0x7f070437;
    public static final int mtrl_extended_fab_min_width=0x7f070438;
    public static final int mtrl_extended_fab_start_padding=0x7f070439;
    public static final int mtrl_extended_fab_start_padding_icon=0x7f07043a;
    public static final int mtrl_extended_fab_top_padding=0x7f07043b;
    public static final int mtrl_extended_fab_translation_z_base=0x7f07043c;
    public static final int mtrl_extended_fab_translation_z_hovered_focused=0x7f07043d;
    public static final int mtrl_extended_fab_translation_z_pressed=0x7f07043e;
    public static final int mtrl_fab_elevation=0x7f07043f;
    /**
     * 2131166272 is 2131165184 plus 1088, or 0x7f070440, one above fab_elevation at 0x7f07043f.
     */
    public static final int mtrl_fab_min_touch_target=2131166272;
    public static final int mtrl_fab_translation_z_hovered_focused=0x7f070441;
    public static final int mtrl_fab_translation_z_pressed=0x7f070442;
    public static final int mtrl_high_ripple_default_alpha=0x7f070443;
    public static final int mtrl_high_ripple_focused_alpha=0x7f070444;
    public static final int mtrl_high_ripple_hovered_alpha=0x7f070445;
    public static final int mtrl_high_ripple_pressed_alpha=0x7f070446;
    public static final int mtrl_large_touch_target=0x7f070447;
    public static final int mtrl_low_ripple_default_alpha=0x7f070448;
    public static final int mtrl_low_ripple_focused_alpha=0x7f070449;
    public static final int mtrl_low_ripple_hovered_alpha=0x7f07044a;
    public static final int mtrl_low_ripple_pressed_alpha=0x7f07044b;
    public static final int mtrl_min_touch_target_size=0x7f07044c;
    public static final int mtrl_navigation_elevation=0x7f07044d;
    public static final int mtrl_navigation_item_horizontal_padding=0x7f07044e;
    public static final int mtrl_navigation_item_icon_padding=0x7f07044f;
    public static final int mtrl_navigation_item_icon_size=0x7f070450;
    public static final int mtrl_navigation_item_shape_horizontal_margin=0x7f070451;
    public static final int mtrl_navigation_item_shape_vertical_margin=0x7f070452;
    public static final int mtrl_shape_corner_size_large_component=0x7f070453;
    public static final int mtrl_shape_corner_size_medium_component=0x7f070454;
    /**
     * 2131166293 is 2131165184 plus 1109, or 0x7f070455, between the medium component at
     * 0x7f070454 and the slider entries starting at 0x7f070456.
     */
    public static final int mtrl_shape_corner_size_small_component=2131166293;
    public static final int mtrl_slider_halo_radius=0x7f070456;
    public static final int mtrl_slider_label_padding=0x7f070457;
    public static final int mtrl_slider_label_radius=0x7f070458;
    public static final int mtrl_slider_label_square_side=0x7f070459;
    public static final int mtrl_slider_thumb_elevation=0x7f07045a;
    public static final int mtrl_slider_thumb_radius=0x7f07045b;
    public static final int mtrl_slider_track_height=0x7f07045c;
    public static final int mtrl_slider_track_side_padding=0x7f07045d;
    public static final int mtrl_slider_track_top=0x7f07045e;
    public static final int mtrl_slider_widget_height=0x7f07045f;
    public static final int mtrl_snackbar_action_text_color_alpha=0x7f070460;
    /**
     * 2131166305 is 2131165184 plus 1121, or 0x7f070461. Its counterpart under design_snackbar_ is
     * 0x7f07039b, a separate constant.
     */
    public static final int mtrl_snackbar_background_corner_radius=2131166305;
    public static final int mtrl_snackbar_background_overlay_color_alpha=0x7f070462;
    public static final int mtrl_snackbar_margin=0x7f070463;
    public static final int mtrl_switch_thumb_elevation=0x7f070464;
    public static final int mtrl_textinput_box_corner_radius_medium=0x7f070465;
    public static final int mtrl_textinput_box_corner_radius_small=0x7f070466;
    /**
     * Four decimal literals, 2131166311 through 2131166314, are 0x7f070467 through 0x7f07046a, so
     * the run from 0x7f070466 to 0x7f07046b has no gap.
     */
    public static final int mtrl_textinput_box_label_cutout_padding=2131166311;
    public static final int mtrl_textinput_box_stroke_width_default=2131166312;
    public static final int mtrl_textinput_box_stroke_width_focused=2131166313;
    public static final int mtrl_textinput_counter_margin_start=2131166314;
    public static final int mtrl_textinput_end_icon_margin_start=0x7f07046b;
    public static final int mtrl_textinput_outline_box_expanded_padding=0x7f07046c;
    public static final int mtrl_textinput_start_icon_margin_end=0x7f07046d;
    public static final int mtrl_toolbar_default_height=0x7f07046e;
    public static final int mtrl_tooltip_arrowSize=0x7f07046f;
    public static final int mtrl_tooltip_cornerSize=0x7f070470;
    public static final int mtrl_tooltip_minHeight=0x7f070471;
    public static final int mtrl_tooltip_minWidth=0x7f070472;
    public static final int mtrl_tooltip_padding=0x7f070473;
    /**
     * Last of the consecutive run; the three numbers 0x7f070475 through 0x7f070477 after it are
     * unused.
     */
    public static final int mtrl_transition_shared_axis_slide_distance=0x7f070474;
    /**
     * Starts fifteen consecutive values, 0x7f070478 through 0x7f070486.
     */
    public static final int notification_action_icon_size=0x7f070478;
    public static final int notification_action_text_size=0x7f070479;
    public static final int notification_big_circle_margin=0x7f07047a;
    public static final int notification_content_margin_start=0x7f07047b;
    public static final int notification_large_icon_height=0x7f07047c;
    public static final int notification_large_icon_width=0x7f07047d;
    public static final int notification_main_column_padding_top=0x7f07047e;
    public static final int notification_media_narrow_margin=0x7f07047f;
    public static final int notification_right_icon_size=0x7f070480;
    public static final int notification_right_side_padding_top=0x7f070481;
    public static final int notification_small_icon_background_padding=0x7f070482;
    public static final int notification_small_icon_size_as_large=0x7f070483;
    public static final int notification_subtext_size=0x7f070484;
    public static final int notification_top_pad=0x7f070485;
    public static final int notification_top_pad_large_text=0x7f070486;
    /**
     * Largest gap in the table: twenty-five numbers, 0x7f070487 through 0x7f07049f, lie between
     * the previous value and this one.
     */
    public static final int test_mtrl_calendar_day_cornerSize=0x7f0704a0;
    /**
     * Begins the final consecutive run, eight values from 0x7f0704a1 to 0x7f0704a8.
     */
    public static final int tooltip_corner_radius=0x7f0704a1;
    public static final int tooltip_horizontal_padding=0x7f0704a2;
    public static final int tooltip_margin=0x7f0704a3;
    public static final int tooltip_precise_anchor_extra_offset=0x7f0704a4;
    public static final int tooltip_precise_anchor_threshold=0x7f0704a5;
    public static final int tooltip_vertical_padding=0x7f0704a6;
    public static final int tooltip_y_offset_non_touch=0x7f0704a7;
    /**
     * Largest value: 0x7f0704a8 is 2131165184 plus 1192, or 2131166376, well under the int maximum
     * of 2147483647, so every constant here is a positive int.
     */
    public static final int tooltip_y_offset_touch=0x7f0704a8;
}

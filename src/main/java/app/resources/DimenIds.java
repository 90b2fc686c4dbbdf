/*
 * Maps each dimension name to a fixed int identifier, held as a public static final constant so
 * other code can refer to a dimension by name rather than by number. Names run in alphabetical
 * order and their values rise with them, in runs of consecutive numbers separated by unused gaps.
 * Nothing is computed and no state changes at run time: the class is only a table of constants.
 * Its values, 2131165944 to 2131166376, all sit below the smallest value in DrawableIds, so the
 * two tables never share a number.
 */
package app.resources;

/**
 * Each field is a constant variable with a literal initializer, so the Java compiler copies its
 * value into any class that reads it. After a number here changes, a class that uses it keeps the
 * old value until it is recompiled. Because the values are constants, they can also be used as
 * switch case labels or annotation arguments.
 */
public final class DimenIds {
	/**
	 * The abc_ run holds 78 consecutive values, from 2131165944 here through 2131166021 at
	 * abc_text_size_title_material_toolbar, one per line. No number inside the run is free, so a
	 * new name placed in sorted order within it would break the rising sequence.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165944;
	public static final int abc_action_bar_content_inset_with_nav = 2131165945;
	public static final int abc_action_bar_default_height_material = 2131165946;
	public static final int abc_action_bar_default_padding_end_material = 2131165947;
	public static final int abc_action_bar_default_padding_start_material = 2131165948;
	public static final int abc_action_bar_elevation_material = 2131165949;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165951;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165952;
	public static final int abc_action_bar_stacked_max_height = 2131165953;
	public static final int abc_action_bar_stacked_tab_max_width = 2131165954;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;
	public static final int abc_action_button_min_height_material = 2131165957;
	public static final int abc_action_button_min_width_material = 2131165958;
	public static final int abc_action_button_min_width_overflow_material = 2131165959;
	public static final int abc_alert_dialog_button_bar_height = 2131165960;
	public static final int abc_alert_dialog_button_dimen = 2131165961;
	public static final int abc_button_inset_horizontal_material = 2131165962;
	public static final int abc_button_inset_vertical_material = 2131165963;
	public static final int abc_button_padding_horizontal_material = 2131165964;
	public static final int abc_button_padding_vertical_material = 2131165965;
	public static final int abc_cascading_menus_min_smallest_width = 2131165966;
	/**
	 * The mixed-case name breaks the lowercase pattern but still sorts by its prefix, config,
	 * which comes before control. It therefore sits after abc_cascading_menus_min_smallest_width
	 * and takes the next value, 2131165967.
	 */
	public static final int abc_config_prefDialogWidth = 2131165967;
	public static final int abc_control_corner_material = 2131165968;
	public static final int abc_control_inset_material = 2131165969;
	public static final int abc_control_padding_material = 2131165970;
	public static final int abc_dialog_corner_radius_material = 2131165971;
	public static final int abc_dialog_fixed_height_major = 2131165972;
	public static final int abc_dialog_fixed_height_minor = 2131165973;
	public static final int abc_dialog_fixed_width_major = 2131165974;
	public static final int abc_dialog_fixed_width_minor = 2131165975;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
	public static final int abc_dialog_list_padding_top_no_title = 2131165977;
	public static final int abc_dialog_min_width_major = 2131165978;
	public static final int abc_dialog_min_width_minor = 2131165979;
	public static final int abc_dialog_padding_material = 2131165980;
	public static final int abc_dialog_padding_top_material = 2131165981;
	public static final int abc_dialog_title_divider_material = 2131165982;
	/**
	 * Names ending in _dark and _light come in pairs, and each pair takes two adjacent values with
	 * dark first, as in 2131165983 and 2131165984 here. The disabled_, highlight_ and hint_ pairs
	 * below follow the same offset of one.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131165983;
	public static final int abc_disabled_alpha_material_light = 2131165984;
	public static final int abc_dropdownitem_icon_width = 2131165985;
	public static final int abc_dropdownitem_text_padding_left = 2131165986;
	public static final int abc_dropdownitem_text_padding_right = 2131165987;
	public static final int abc_edit_text_inset_bottom_material = 2131165988;
	public static final int abc_edit_text_inset_horizontal_material = 2131165989;
	public static final int abc_edit_text_inset_top_material = 2131165990;
	public static final int abc_floating_window_z = 2131165991;
	public static final int abc_list_item_height_large_material = 2131165992;
	public static final int abc_list_item_height_material = 2131165993;
	public static final int abc_list_item_height_small_material = 2131165994;
	public static final int abc_list_item_padding_horizontal_material = 2131165995;
	public static final int abc_panel_menu_list_width = 2131165996;
	public static final int abc_progress_bar_height_material = 2131165997;
	public static final int abc_search_view_preferred_height = 2131165998;
	public static final int abc_search_view_preferred_width = 2131165999;
	public static final int abc_seekbar_track_background_height_material = 2131166000;
	public static final int abc_seekbar_track_progress_height_material = 2131166001;
	public static final int abc_select_dialog_padding_start_material = 2131166002;
	public static final int abc_switch_padding = 2131166003;
	/**
	 * The text size entries are numbered by name order, not by size, so their values say nothing
	 * about which size is larger. For example, display_1 through display_4 get 2131166008 through
	 * 2131166011 only because of the digit in each name.
	 */
	public static final int abc_text_size_body_1_material = 2131166004;
	public static final int abc_text_size_body_2_material = 2131166005;
	public static final int abc_text_size_button_material = 2131166006;
	public static final int abc_text_size_caption_material = 2131166007;
	public static final int abc_text_size_display_1_material = 2131166008;
	public static final int abc_text_size_display_2_material = 2131166009;
	public static final int abc_text_size_display_3_material = 2131166010;
	public static final int abc_text_size_display_4_material = 2131166011;
	public static final int abc_text_size_headline_material = 2131166012;
	public static final int abc_text_size_large_material = 2131166013;
	public static final int abc_text_size_medium_material = 2131166014;
	public static final int abc_text_size_menu_header_material = 2131166015;
	public static final int abc_text_size_menu_material = 2131166016;
	public static final int abc_text_size_small_material = 2131166017;
	public static final int abc_text_size_subhead_material = 2131166018;
	public static final int abc_text_size_subtitle_material_toolbar = 2131166019;
	public static final int abc_text_size_title_material = 2131166020;
	public static final int abc_text_size_title_material_toolbar = 2131166021;
	/**
	 * A gap of 31 unused values, 2131166022 through 2131166052, separates the abc_ run from the
	 * compat_ run. The compat_ run holds seven consecutive values, up to 2131166059. A new name
	 * that sorts between the two runs keeps the ascending order if it is given a number from that
	 * gap.
	 */
	public static final int compat_button_inset_horizontal_material = 2131166053;
	public static final int compat_button_inset_vertical_material = 2131166054;
	public static final int compat_button_padding_horizontal_material = 2131166055;
	public static final int compat_button_padding_vertical_material = 2131166056;
	public static final int compat_control_corner_material = 2131166057;
	public static final int compat_notification_large_icon_max_height = 2131166058;
	public static final int compat_notification_large_icon_max_width = 2131166059;
	/**
	 * A gap of 61 values, 2131166060 through 2131166120, follows
	 * compat_notification_large_icon_max_width, so this pair starts at 2131166121.
	 */
	public static final int disabled_alpha_material_dark = 2131166121;
	public static final int disabled_alpha_material_light = 2131166122;
	/**
	 * The highlight_ trio starts 20 values past disabled_alpha_material_light, with colored before
	 * dark and light. The hint_ entries then continue straight on from 2131166146 with no gap.
	 */
	public static final int highlight_alpha_material_colored = 2131166143;
	public static final int highlight_alpha_material_dark = 2131166144;
	public static final int highlight_alpha_material_light = 2131166145;
	public static final int hint_alpha_material_dark = 2131166146;
	public static final int hint_alpha_material_light = 2131166147;
	public static final int hint_pressed_alpha_material_dark = 2131166148;
	public static final int hint_pressed_alpha_material_light = 2131166149;
	/**
	 * The notification_ run has 15 consecutive values, 2131166328 through 2131166342. It comes
	 * after the widest gap in this table: 178 unused values following 2131166149.
	 */
	public static final int notification_action_icon_size = 2131166328;
	public static final int notification_action_text_size = 2131166329;
	public static final int notification_big_circle_margin = 2131166330;
	public static final int notification_content_margin_start = 2131166331;
	public static final int notification_large_icon_height = 2131166332;
	public static final int notification_large_icon_width = 2131166333;
	public static final int notification_main_column_padding_top = 2131166334;
	public static final int notification_media_narrow_margin = 2131166335;
	public static final int notification_right_icon_size = 2131166336;
	public static final int notification_right_side_padding_top = 2131166337;
	public static final int notification_small_icon_background_padding = 2131166338;
	public static final int notification_small_icon_size_as_large = 2131166339;
	public static final int notification_subtext_size = 2131166340;
	public static final int notification_top_pad = 2131166341;
	public static final int notification_top_pad_large_text = 2131166342;
	/**
	 * The tooltip_ run closes the table with eight values, 2131166369 through 2131166376, after a
	 * gap of 26. 2131166376 is the largest number here and is still below the smallest number in
	 * DrawableIds, 2131230728.
	 */
	public static final int tooltip_corner_radius = 2131166369;
	public static final int tooltip_horizontal_padding = 2131166370;
	public static final int tooltip_margin = 2131166371;
	public static final int tooltip_precise_anchor_extra_offset = 2131166372;
	public static final int tooltip_precise_anchor_threshold = 2131166373;
	public static final int tooltip_vertical_padding = 2131166374;
	public static final int tooltip_y_offset_non_touch = 2131166375;
	public static final int tooltip_y_offset_touch = 2131166376;
}

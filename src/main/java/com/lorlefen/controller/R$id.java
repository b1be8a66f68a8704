/*
 * Holds a fixed table of 574 named int constants, running from ALT at 0x7f090000 to wrap_reverse
 * at 0x7f09023d, with no methods, no mutable state and no call order to respect. Each field's
 * value is exactly one above the field before it, so the values form one unbroken run and no two
 * fields share a value. The names are listed in character-code order, which puts capital letters
 * before the underscore and the underscore before lowercase letters, and digits inside names sort
 * as text rather than as numbers. Because every field is a static final int set from a literal,
 * Java treats each one as a compile-time constant.
 */
package com.lorlefen.controller;

/**
 * Only static fields are declared, so reading a value never needs an instance, and with no
 * constructor written Java supplies a public no-argument one. The dollar sign is an ordinary
 * identifier character, so callers write R$id.tv_title directly. As constant variables, these
 * fields are copied into each calling class when it is compiled, so a changed number here reaches
 * other classes only after they are compiled again. They are also legal case labels, and since no
 * two values match, a switch over any mix of them never has duplicate labels.
 */
public final class R$id {
    /**
     * The first field sits at offset zero, and the offset of any field equals its position in this
     * listing minus one; the last field reaches offset 0x23d. Every value is below 0x80000000, so
     * each is a positive int, and sorting these values as signed ints reproduces the listing order
     * exactly.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    public static final int CTRL = 0x7f090003;
    /**
     * Emoji_GridView falls among the capitalised names because 'E' (69) sorts before every
     * lowercase letter (97 and up). Its value, 0x7f090004, therefore lies 154 below emojicon_icon
     * at 0x7f09009e, far from the other emoji names that begin with a lowercase 'e'.
     */
    public static final int Emoji_GridView = 0x7f090004;
    public static final int FUNCTION = 0x7f090005;
    public static final int META = 0x7f090006;
    public static final int SHIFT = 0x7f090007;
    public static final int SYM = 0x7f090008;
    public static final int TOP_END = 0x7f090009;
    public static final int TOP_START = 0x7f09000a;
    /**
     * This name comes before every accessibility_custom_action_ name because "action" beats
     * "custom" at its first letter, 'a' before 'c'.
     */
    public static final int accessibility_action_clickable_span = 0x7f09000b;
    /**
     * The thirty-two custom action names, suffixes 0 through 31, fill 0x7f09000c to 0x7f09002b,
     * but in text order: _0, _1, _10 to _19, _2, _20 to _29, _3, _30, _31, then _4 to _9. The
     * suffix therefore cannot be added to the value of _0 to reach a given action.
     */
    public static final int accessibility_custom_action_0 = 0x7f09000c;
    public static final int accessibility_custom_action_1 = 0x7f09000d;
    public static final int accessibility_custom_action_10 = 0x7f09000e;
    public static final int accessibility_custom_action_11 = 0x7f09000f;
    public static final int accessibility_custom_action_12 = 0x7f090010;
    public static final int accessibility_custom_action_13 = 0x7f090011;
    public static final int accessibility_custom_action_14 = 0x7f090012;
    public static final int accessibility_custom_action_15 = 0x7f090013;
    public static final int accessibility_custom_action_16 = 0x7f090014;
    public static final int accessibility_custom_action_17 = 0x7f090015;
    public static final int accessibility_custom_action_18 = 0x7f090016;
    public static final int accessibility_custom_action_19 = 0x7f090017;
    /**
     * Worked example of the text order: _0 is 0x7f09000c, so _0 plus 2 gives 0x7f09000e, which is
     * _10, while _2 itself is 0x7f090018, twelve above _0. Mapping a suffix number to its constant
     * needs a lookup by name or an explicit table, not arithmetic.
     */
    public static final int accessibility_custom_action_2 = 0x7f090018;
    public static final int accessibility_custom_action_20 = 0x7f090019;
    public static final int accessibility_custom_action_21 = 0x7f09001a;
    public static final int accessibility_custom_action_22 = 0x7f09001b;
    public static final int accessibility_custom_action_23 = 0x7f09001c;
    public static final int accessibility_custom_action_24 = 0x7f09001d;
    public static final int accessibility_custom_action_25 = 0x7f09001e;
    public static final int accessibility_custom_action_26 = 0x7f09001f;
    public static final int accessibility_custom_action_27 = 0x7f090020;
    public static final int accessibility_custom_action_28 = 0x7f090021;
    public static final int accessibility_custom_action_29 = 0x7f090022;
    public static final int accessibility_custom_action_3 = 0x7f090023;
    public static final int accessibility_custom_action_30 = 0x7f090024;
    public static final int accessibility_custom_action_31 = 0x7f090025;
    /**
     * From _4 to _9 the six single-digit suffixes are consecutive again, 0x7f090026 through
     * 0x7f09002b, because no two-digit suffix starts with 4 through 9 in the range 0 to 31.
     */
    public static final int accessibility_custom_action_4 = 0x7f090026;
    public static final int accessibility_custom_action_5 = 0x7f090027;
    public static final int accessibility_custom_action_6 = 0x7f090028;
    public static final int accessibility_custom_action_7 = 0x7f090029;
    public static final int accessibility_custom_action_8 = 0x7f09002a;
    public static final int accessibility_custom_action_9 = 0x7f09002b;
    /**
     * action0 precedes action_bar because the digit '0' (48) sorts before the underscore (95).
     */
    public static final int action0 = 0x7f09002c;
    public static final int action_bar = 0x7f09002d;
    public static final int action_bar_activity_content = 0x7f09002e;
    public static final int action_bar_container = 0x7f09002f;
    public static final int action_bar_root = 0x7f090030;
    public static final int action_bar_spinner = 0x7f090031;
    public static final int action_bar_subtitle = 0x7f090032;
    public static final int action_bar_title = 0x7f090033;
    public static final int action_container = 0x7f090034;
    public static final int action_context_bar = 0x7f090035;
    public static final int action_delete = 0x7f090036;
    public static final int action_divider = 0x7f090037;
    public static final int action_image = 0x7f090038;
    public static final int action_menu_divider = 0x7f090039;
    public static final int action_menu_presenter = 0x7f09003a;
    public static final int action_mode_bar = 0x7f09003b;
    public static final int action_mode_bar_stub = 0x7f09003c;
    public static final int action_mode_close_button = 0x7f09003d;
    public static final int action_recent_delete = 0x7f09003e;
    public static final int action_settings = 0x7f09003f;
    public static final int action_text = 0x7f090040;
    /**
     * actions comes after the whole action_ group, since at the seventh character the underscore
     * (95) sorts before 's' (115).
     */
    public static final int actions = 0x7f090041;
    public static final int activity_chooser_view_content = 0x7f090042;
    public static final int add = 0x7f090043;
    public static final int adjust_height = 0x7f090044;
    public static final int adjust_width = 0x7f090045;
    public static final int alertTitle = 0x7f090046;
    public static final int all = 0x7f090047;
    public static final int allMonths = 0x7f090048;
    public static final int always = 0x7f090049;
    public static final int alwaysHide = 0x7f09004a;
    public static final int alwaysShow = 0x7f09004b;
    public static final int alwaysShowAfterTouch = 0x7f09004c;
    public static final int ascending = 0x7f09004d;
    public static final int async = 0x7f09004e;
    public static final int auto = 0x7f09004f;
    public static final int back = 0x7f090050;
    public static final int background = 0x7f090051;
    public static final int barrier = 0x7f090052;
    public static final int baseline = 0x7f090053;
    public static final int beginning = 0x7f090054;
    public static final int blocking = 0x7f090055;
    public static final int bottom = 0x7f090056;
    public static final int bottom_separator = 0x7f090057;
    public static final int btn_ok = 0x7f090058;
    public static final int btn_select = 0x7f090059;
    public static final int btn_to_main = 0x7f09005a;
    public static final int buttonPanel = 0x7f09005b;
    public static final int calendarDayText = 0x7f09005c;
    public static final int calendarView = 0x7f09005d;
    public static final int cancel_action = 0x7f09005e;
    public static final int cancel_button = 0x7f09005f;
    /**
     * center, centerCrop and centerInside precede center_horizontal and center_vertical, because
     * capitals sort before the underscore; the five values run 0x7f090060 to 0x7f090064.
     */
    public static final int center = 0x7f090060;
    public static final int centerCrop = 0x7f090061;
    public static final int centerInside = 0x7f090062;
    public static final int center_horizontal = 0x7f090063;
    public static final int center_vertical = 0x7f090064;
    public static final int chains = 0x7f090065;
    public static final int checkbox = 0x7f090066;
    public static final int checked = 0x7f090067;
    public static final int chip = 0x7f090068;
    public static final int chip_group = 0x7f090069;
    public static final int chronometer = 0x7f09006a;
    public static final int circle = 0x7f09006b;
    /**
     * The cl_ names come before clear_text and clip_horizontal, since the underscore (95) sorts
     * before 'e' and 'i' at the third character.
     */
    public static final int cl_content = 0x7f09006c;
    public static final int cl_cron = 0x7f09006d;
    public static final int cl_root = 0x7f09006e;
    public static final int clear_text = 0x7f09006f;
    public static final int clip_horizontal = 0x7f090070;
    public static final int clip_vertical = 0x7f090071;
    public static final int collapseActionView = 0x7f090072;
    public static final int column = 0x7f090073;
    public static final int column_reverse = 0x7f090074;
    public static final int confirm_button = 0x7f090075;
    public static final int container = 0x7f090076;
    /**
     * content is followed by contentMask and contentPanel, because a shorter prefix sorts first
     * and 'M' precedes 'P', and only then by continuous, where 'i' beats 'e' at the sixth letter.
     */
    public static final int content = 0x7f090077;
    public static final int contentMask = 0x7f090078;
    public static final int contentPanel = 0x7f090079;
    public static final int continuous = 0x7f09007a;
    public static final int coordinator = 0x7f09007b;
    /**
     * The eight cpv_ names fill 0x7f09007c through 0x7f090083 without gaps, the three
     * cpv_color_panel_ entries consecutive within them.
     */
    public static final int cpv_arrow_right = 0x7f09007c;
    public static final int cpv_color_image_view = 0x7f09007d;
    public static final int cpv_color_panel_new = 0x7f09007e;
    public static final int cpv_color_panel_old = 0x7f09007f;
    public static final int cpv_color_panel_view = 0x7f090080;
    public static final int cpv_color_picker_view = 0x7f090081;
    public static final int cpv_hex = 0x7f090082;
    public static final int cpv_preference_preview_color_panel = 0x7f090083;
    public static final int custom = 0x7f090084;
    public static final int customPanel = 0x7f090085;
    public static final int cut = 0x7f090086;
    public static final int dark = 0x7f090087;
    public static final int date_picker = 0x7f090088;
    public static final int date_picker_actions = 0x7f090089;
    public static final int decor_content_parent = 0x7f09008a;
    public static final int default_activity_button = 0x7f09008b;
    public static final int descending = 0x7f09008c;
    public static final int description = 0x7f09008d;
    public static final int design_bottom_sheet = 0x7f09008e;
    public static final int design_menu_item_action_area = 0x7f09008f;
    public static final int design_menu_item_action_area_stub = 0x7f090090;
    public static final int design_menu_item_text = 0x7f090091;
    public static final int design_navigation_view = 0x7f090092;
    public static final int dialog_button = 0x7f090093;
    public static final int dimensions = 0x7f090094;
    public static final int direct = 0x7f090095;
    public static final int disableHome = 0x7f090096;
    public static final int done = 0x7f090097;
    public static final int drawer = 0x7f090098;
    public static final int drawer_fragment = 0x7f090099;
    public static final int dropdown_menu = 0x7f09009a;
    public static final int duration_picker = 0x7f09009b;
    public static final int dynamic = 0x7f09009c;
    public static final int edit_query = 0x7f09009d;
    /**
     * The lowercase emoji names run 0x7f09009e to 0x7f0900a2, emojicon_icon first because 'c'
     * sorts before 's'; emojis_tab and emojis_tab_0_recents are adjacent since a name always sorts
     * directly before any longer name that extends it.
     */
    public static final int emojicon_icon = 0x7f09009e;
    public static final int emojis_backspace = 0x7f09009f;
    public static final int emojis_pager = 0x7f0900a0;
    public static final int emojis_tab = 0x7f0900a1;
    public static final int emojis_tab_0_recents = 0x7f0900a2;
    public static final int end = 0x7f0900a3;
    public static final int endOfGrid = 0x7f0900a4;
    public static final int endOfRow = 0x7f0900a5;
    public static final int end_padder = 0x7f0900a6;
    public static final int enterAlways = 0x7f0900a7;
    public static final int enterAlwaysCollapsed = 0x7f0900a8;
    public static final int et_content = 0x7f0900a9;
    public static final int et_search = 0x7f0900aa;
    public static final int et_todo = 0x7f0900ab;
    public static final int exitUntilCollapsed = 0x7f0900ac;
    public static final int expand_activities_button = 0x7f0900ad;
    public static final int expanded_menu = 0x7f0900ae;
    public static final int fab_add = 0x7f0900af;
    public static final int fade = 0x7f0900b0;
    /**
     * fill, fill_horizontal and fill_vertical come before filled, the underscore beating 'e' at
     * the fifth character.
     */
    public static final int fill = 0x7f0900b1;
    public static final int fill_horizontal = 0x7f0900b2;
    public static final int fill_vertical = 0x7f0900b3;
    public static final int filled = 0x7f0900b4;
    public static final int filter_chip = 0x7f0900b5;
    public static final int firstMonth = 0x7f0900b6;
    public static final int fitToContents = 0x7f0900b7;
    public static final int fixed = 0x7f0900b8;
    /**
     * The eleven fl_ names occupy 0x7f0900b9 through 0x7f0900c3, then flex_end follows, since
     * "fl_" sorts before "fle".
     */
    public static final int fl_add = 0x7f0900b9;
    public static final int fl_config = 0x7f0900ba;
    public static final int fl_cron = 0x7f0900bb;
    public static final int fl_delete = 0x7f0900bc;
    public static final int fl_emoji = 0x7f0900bd;
    public static final int fl_emoji_container = 0x7f0900be;
    public static final int fl_et_todo = 0x7f0900bf;
    public static final int fl_panel_container = 0x7f0900c0;
    public static final int fl_picker = 0x7f0900c1;
    public static final int fl_repeat = 0x7f0900c2;
    public static final int fl_save = 0x7f0900c3;
    public static final int flex_end = 0x7f0900c4;
    public static final int flex_start = 0x7f0900c5;
    public static final int forever = 0x7f0900c6;
    public static final int fragment_container_view_tag = 0x7f0900c7;
    public static final int front = 0x7f0900c8;
    public static final int ghost_view = 0x7f0900c9;
    public static final int ghost_view_holder = 0x7f0900ca;
    public static final int gone = 0x7f0900cb;
    public static final int gp_not_add = 0x7f0900cc;
    public static final int gridView = 0x7f0900cd;
    public static final int group_divider = 0x7f0900ce;
    public static final int groups = 0x7f0900cf;
    public static final int hideable = 0x7f0900d0;
    public static final int home = 0x7f0900d1;
    public static final int homeAsUp = 0x7f0900d2;
    public static final int horizontal = 0x7f0900d3;
    public static final int hsl_remind = 0x7f0900d4;
    /**
     * i_remind precedes icon and the other icon names because the underscore sorts before 'c'.
     */
    public static final int i_remind = 0x7f0900d5;
    public static final int icon = 0x7f0900d6;
    public static final int icon_frame = 0x7f0900d7;
    public static final int icon_group = 0x7f0900d8;
    public static final int icon_iv = 0x7f0900d9;
    public static final int icon_ll = 0x7f0900da;
    public static final int icon_only = 0x7f0900db;
    public static final int icon_tv = 0x7f0900dc;
    public static final int id_empty = 0x7f0900dd;
    public static final int id_popup = 0x7f0900de;
    public static final int ifRoom = 0x7f0900df;
    public static final int image = 0x7f0900e0;
    public static final int image_close = 0x7f0900e1;
    public static final int img_bg = 0x7f0900e2;
    public static final int indicator_container = 0x7f0900e3;
    public static final int info = 0x7f0900e4;
    public static final int invisible = 0x7f0900e5;
    public static final int italic = 0x7f0900e6;
    public static final int item_touch_helper_previous_elevation = 0x7f0900e7;
    /**
     * The iv_ group holds nineteen names from 0x7f0900e8 to 0x7f0900fa, ordered alphabetically
     * rather than by any grouping of use.
     */
    public static final int iv_add = 0x7f0900e8;
    public static final int iv_app_icon = 0x7f0900e9;
    public static final int iv_back = 0x7f0900ea;
    public static final int iv_close = 0x7f0900eb;
    public static final int iv_color = 0x7f0900ec;
    public static final int iv_cron_delete = 0x7f0900ed;
    public static final int iv_date_next = 0x7f0900ee;
    public static final int iv_date_prev = 0x7f0900ef;
    public static final int iv_delete = 0x7f0900f0;
    public static final int iv_done = 0x7f0900f1;
    public static final int iv_emoji = 0x7f0900f2;
    public static final int iv_flash = 0x7f0900f3;
    public static final int iv_icon = 0x7f0900f4;
    public static final int iv_month_left = 0x7f0900f5;
    public static final int iv_month_right = 0x7f0900f6;
    public static final int iv_more = 0x7f0900f7;
    public static final int iv_seek_bar = 0x7f0900f8;
    public static final int iv_send = 0x7f0900f9;
    public static final int iv_type = 0x7f0900fa;
    public static final int kinematic = 0x7f0900fb;
    public static final int l_activity_permission = 0x7f0900fc;
    public static final int l_app_usage_permission = 0x7f0900fd;
    public static final int l_remind = 0x7f0900fe;
    public static final int l_remind_temp = 0x7f0900ff;
    public static final int labeled = 0x7f090100;
    public static final int large = 0x7f090101;
    public static final int largeLabel = 0x7f090102;
    public static final int layout_pager = 0x7f090103;
    public static final int layout_root_content = 0x7f090104;
    public static final int layout_touch_bar = 0x7f090105;
    public static final int left = 0x7f090106;
    /**
     * legendText1 through legendText7 are single-digit suffixes, so text order and numeric order
     * agree here and the seven values run 0x7f090108 to 0x7f09010e. For n from 1 to 7, legendText1
     * plus n minus 1 gives legendTextn; for n equal to 5 that is 0x7f090108 plus 4, which is
     * 0x7f09010c.
     */
    public static final int legendLayout = 0x7f090107;
    public static final int legendText1 = 0x7f090108;
    public static final int legendText2 = 0x7f090109;
    public static final int legendText3 = 0x7f09010a;
    public static final int legendText4 = 0x7f09010b;
    public static final int legendText5 = 0x7f09010c;
    public static final int legendText6 = 0x7f09010d;
    public static final int legendText7 = 0x7f09010e;
    public static final int light = 0x7f09010f;
    /**
     * line1 and line3 hold adjacent values, 0x7f090110 and 0x7f090111, so the suffix says nothing
     * about spacing: line1 plus 2 gives 0x7f090112, which is listMode.
     */
    public static final int line1 = 0x7f090110;
    public static final int line3 = 0x7f090111;
    /**
     * listMode precedes list_item because 'M' (77) sorts before the underscore.
     */
    public static final int listMode = 0x7f090112;
    public static final int list_item = 0x7f090113;
    public static final int ll_bottom = 0x7f090114;
    public static final int ll_list = 0x7f090115;
    public static final int ll_remind_custom = 0x7f090116;
    public static final int ll_remind_next_week = 0x7f090117;
    public static final int ll_remind_tomorrow = 0x7f090118;
    public static final int main = 0x7f090119;
    public static final int masked = 0x7f09011a;
    public static final int media_actions = 0x7f09011b;
    public static final int message = 0x7f09011c;
    public static final int middle = 0x7f09011d;
    public static final int midline = 0x7f09011e;
    public static final int mini = 0x7f09011f;
    public static final int mixed = 0x7f090120;
    public static final int month_grid = 0x7f090121;
    public static final int month_navigation_bar = 0x7f090122;
    public static final int month_navigation_fragment_toggle = 0x7f090123;
    public static final int month_navigation_next = 0x7f090124;
    public static final int month_navigation_previous = 0x7f090125;
    public static final int month_title = 0x7f090126;
    /**
     * The twenty mtrl_ names cover 0x7f090127 to 0x7f09013a, all calendar names first because
     * "cal" sorts before "car", "chi", "int" and "pic".
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090127;
    public static final int mtrl_calendar_days_of_week = 0x7f090128;
    public static final int mtrl_calendar_frame = 0x7f090129;
    public static final int mtrl_calendar_main_pane = 0x7f09012a;
    public static final int mtrl_calendar_months = 0x7f09012b;
    public static final int mtrl_calendar_selection_frame = 0x7f09012c;
    public static final int mtrl_calendar_text_input_frame = 0x7f09012d;
    public static final int mtrl_calendar_year_selector_frame = 0x7f09012e;
    public static final int mtrl_card_checked_layer_id = 0x7f09012f;
    public static final int mtrl_child_content_container = 0x7f090130;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090131;
    public static final int mtrl_picker_fullscreen = 0x7f090132;
    public static final int mtrl_picker_header = 0x7f090133;
    public static final int mtrl_picker_header_selection_text = 0x7f090134;
    public static final int mtrl_picker_header_title_and_selection = 0x7f090135;
    public static final int mtrl_picker_header_toggle = 0x7f090136;
    public static final int mtrl_picker_text_input_date = 0x7f090137;
    public static final int mtrl_picker_text_input_range_end = 0x7f090138;
    public static final int mtrl_picker_text_input_range_start = 0x7f090139;
    public static final int mtrl_picker_title_text = 0x7f09013a;
    public static final int multiply = 0x7f09013b;
    public static final int nav_controller_view_tag = 0x7f09013c;
    public static final int nav_host_fragment_container = 0x7f09013d;
    public static final int navigation_header_container = 0x7f09013e;
    public static final int never = 0x7f09013f;
    public static final int next = 0x7f090140;
    public static final int noScroll = 0x7f090141;
    public static final int none = 0x7f090142;
    public static final int normal = 0x7f090143;
    public static final int notification_background = 0x7f090144;
    public static final int notification_main_column = 0x7f090145;
    public static final int notification_main_column_container = 0x7f090146;
    public static final int nowrap = 0x7f090147;
    /**
     * np__numberpicker_input, with its double underscore, precedes np_day because the second
     * underscore (95) sorts before 'd' (100); np_day, np_month and np_year then follow as
     * 0x7f090149 to 0x7f09014b.
     */
    public static final int np__numberpicker_input = 0x7f090148;
    public static final int np_day = 0x7f090149;
    public static final int np_month = 0x7f09014a;
    public static final int np_year = 0x7f09014b;
    public static final int number = 0x7f09014c;
    /**
     * off and on are consecutive, 0x7f09014d and 0x7f09014e.
     */
    public static final int off = 0x7f09014d;
    public static final int on = 0x7f09014e;
    public static final int other = 0x7f09014f;
    public static final int outline = 0x7f090150;
    public static final int packed = 0x7f090151;
    public static final int paged = 0x7f090152;
    public static final int parallax = 0x7f090153;
    public static final int parent = 0x7f090154;
    public static final int parentPanel = 0x7f090155;
    public static final int parent_matrix = 0x7f090156;
    public static final int password_toggle = 0x7f090157;
    public static final int pb_screen_usage = 0x7f090158;
    public static final int peekHeight = 0x7f090159;
    public static final int percent = 0x7f09015a;
    /**
     * The six physics_layout_ names hold 0x7f09015b to 0x7f090160, the four bound_ names grouped
     * between body_tag and config_tag.
     */
    public static final int physics_layout_body_tag = 0x7f09015b;
    public static final int physics_layout_bound_bottom = 0x7f09015c;
    public static final int physics_layout_bound_left = 0x7f09015d;
    public static final int physics_layout_bound_right = 0x7f09015e;
    public static final int physics_layout_bound_top = 0x7f09015f;
    public static final int physics_layout_config_tag = 0x7f090160;
    public static final int pin = 0x7f090161;
    public static final int preset = 0x7f090162;
    public static final int progress_bar = 0x7f090163;
    public static final int progress_circular = 0x7f090164;
    public static final int progress_horizontal = 0x7f090165;
    public static final int radio = 0x7f090166;
    public static final int range = 0x7f090167;
    public static final int rectangle = 0x7f090168;
    /**
     * recycler and recycler_view are separate fields with values 0x7f090169 and 0x7f09016a, so
     * choosing one when the other was meant yields a different number with no compile error.
     */
    public static final int recycler = 0x7f090169;
    public static final int recycler_view = 0x7f09016a;
    public static final int regular = 0x7f09016b;
    public static final int right = 0x7f09016c;
    public static final int right_icon = 0x7f09016d;
    public static final int right_side = 0x7f09016e;
    public static final int root = 0x7f09016f;
    public static final int rootPanel = 0x7f090170;
    public static final int rounded = 0x7f090171;
    public static final int row = 0x7f090172;
    public static final int row_reverse = 0x7f090173;
    public static final int save_non_transition_alpha = 0x7f090174;
    public static final int save_overlay_view = 0x7f090175;
    public static final int scale = 0x7f090176;
    public static final int screen = 0x7f090177;
    public static final int screen_view = 0x7f090178;
    public static final int scroll = 0x7f090179;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView precede scrollable, as the capitals
     * 'I' and 'V' sort before 'a'.
     */
    public static final int scrollIndicatorDown = 0x7f09017a;
    public static final int scrollIndicatorUp = 0x7f09017b;
    public static final int scrollView = 0x7f09017c;
    public static final int scrollable = 0x7f09017d;
    /**
     * The ten search_ names fill 0x7f09017e through 0x7f090187 in alphabetical order of their
     * endings.
     */
    public static final int search_badge = 0x7f09017e;
    public static final int search_bar = 0x7f09017f;
    public static final int search_button = 0x7f090180;
    public static final int search_close_btn = 0x7f090181;
    public static final int search_edit_frame = 0x7f090182;
    public static final int search_go_btn = 0x7f090183;
    public static final int search_mag_icon = 0x7f090184;
    public static final int search_plate = 0x7f090185;
    public static final int search_src_text = 0x7f090186;
    public static final int search_voice_btn = 0x7f090187;
    /**
     * seek_bar at 0x7f090188 and seekbar at 0x7f090189 differ only by the underscore yet are
     * distinct values, and seekbar_value follows at 0x7f09018a.
     */
    public static final int seek_bar = 0x7f090188;
    public static final int seekbar = 0x7f090189;
    public static final int seekbar_value = 0x7f09018a;
    public static final int select_dialog_listview = 0x7f09018b;
    public static final int selected = 0x7f09018c;
    public static final int selectedTextAlignCenter = 0x7f09018d;
    public static final int selectedTextAlignLeft = 0x7f09018e;
    public static final int selectedTextAlignRight = 0x7f09018f;
    public static final int shades_divider = 0x7f090190;
    public static final int shades_layout = 0x7f090191;
    public static final int shortcut = 0x7f090192;
    public static final int showCustom = 0x7f090193;
    public static final int showHome = 0x7f090194;
    public static final int showTitle = 0x7f090195;
    public static final int showWhenTouch = 0x7f090196;
    public static final int single = 0x7f090197;
    public static final int skip = 0x7f090198;
    public static final int skipCollapsed = 0x7f090199;
    public static final int slide = 0x7f09019a;
    public static final int smallLabel = 0x7f09019b;
    public static final int snackbar_action = 0x7f09019c;
    public static final int snackbar_text = 0x7f09019d;
    public static final int snap = 0x7f09019e;
    public static final int snapMargins = 0x7f09019f;
    public static final int space_around = 0x7f0901a0;
    public static final int space_between = 0x7f0901a1;
    public static final int space_evenly = 0x7f0901a2;
    public static final int spacer = 0x7f0901a3;
    public static final int spinner = 0x7f0901a4;
    public static final int split_action_bar = 0x7f0901a5;
    public static final int spread = 0x7f0901a6;
    public static final int spread_inside = 0x7f0901a7;
    public static final int square = 0x7f0901a8;
    public static final int src_atop = 0x7f0901a9;
    public static final int src_in = 0x7f0901aa;
    public static final int src_over = 0x7f0901ab;
    public static final int standard = 0x7f0901ac;
    public static final int start = 0x7f0901ad;
    public static final int statik = 0x7f0901ae;
    public static final int status_bar_latest_event_content = 0x7f0901af;
    public static final int step_view = 0x7f0901b0;
    public static final int stretch = 0x7f0901b1;
    public static final int submenuarrow = 0x7f0901b2;
    public static final int submit_area = 0x7f0901b3;
    public static final int sw_config = 0x7f0901b4;
    public static final int sw_system_app = 0x7f0901b5;
    public static final int switchWidget = 0x7f0901b6;
    /**
     * tabLayout is 0x7f0901b7 and tab_layout is 0x7f0901b9, with tabMode between them at
     * 0x7f0901b8 because 'M' sorts before the underscore; the two similar names are not
     * interchangeable.
     */
    public static final int tabLayout = 0x7f0901b7;
    public static final int tabMode = 0x7f0901b8;
    public static final int tab_layout = 0x7f0901b9;
    /**
     * The eight tag_ names run 0x7f0901ba to 0x7f0901c1.
     */
    public static final int tag_accessibility_actions = 0x7f0901ba;
    public static final int tag_accessibility_clickable_spans = 0x7f0901bb;
    public static final int tag_accessibility_heading = 0x7f0901bc;
    public static final int tag_accessibility_pane_title = 0x7f0901bd;
    public static final int tag_screen_reader_focusable = 0x7f0901be;
    public static final int tag_transition_group = 0x7f0901bf;
    public static final int tag_unhandled_key_event_manager = 0x7f0901c0;
    public static final int tag_unhandled_key_listeners = 0x7f0901c1;
    public static final int test_checkbox_android_button_tint = 0x7f0901c2;
    public static final int test_checkbox_app_button_tint = 0x7f0901c3;
    public static final int text = 0x7f0901c4;
    /**
     * text2 precedes textAlignCenter because the digit '2' (50) sorts before the capital 'A' (65).
     */
    public static final int text2 = 0x7f0901c5;
    public static final int textAlignCenter = 0x7f0901c6;
    public static final int textAlignLeft = 0x7f0901c7;
    public static final int textAlignRight = 0x7f0901c8;
    public static final int textEnd = 0x7f0901c9;
    public static final int textSpacerNoButtons = 0x7f0901ca;
    public static final int textSpacerNoTitle = 0x7f0901cb;
    public static final int textStart = 0x7f0901cc;
    /**
     * The text_ names start only after textStart, since capitals sort before the underscore, and
     * the textinput_ names wait until after text_year, since the underscore sorts before 'i'.
     */
    public static final int text_alpha = 0x7f0901cd;
    public static final int text_content = 0x7f0901ce;
    public static final int text_day = 0x7f0901cf;
    public static final int text_input_end_icon = 0x7f0901d0;
    public static final int text_input_start_icon = 0x7f0901d1;
    public static final int text_month = 0x7f0901d2;
    public static final int text_once = 0x7f0901d3;
    public static final int text_pick_time = 0x7f0901d4;
    public static final int text_section = 0x7f0901d5;
    public static final int text_time_cancel = 0x7f0901d6;
    public static final int text_time_delete = 0x7f0901d7;
    public static final int text_time_done = 0x7f0901d8;
    public static final int text_tip = 0x7f0901d9;
    public static final int text_week = 0x7f0901da;
    public static final int text_year = 0x7f0901db;
    public static final int textinput_counter = 0x7f0901dc;
    public static final int textinput_error = 0x7f0901dd;
    public static final int textinput_helper_text = 0x7f0901de;
    public static final int time = 0x7f0901df;
    public static final int time_picker = 0x7f0901e0;
    public static final int title = 0x7f0901e1;
    /**
     * titleDividerNoCustom precedes title_template because 'D' sorts before the underscore.
     */
    public static final int titleDividerNoCustom = 0x7f0901e2;
    public static final int title_template = 0x7f0901e3;
    public static final int toast_icon = 0x7f0901e4;
    public static final int toast_root = 0x7f0901e5;
    public static final int toast_text = 0x7f0901e6;
    public static final int toolbar = 0x7f0901e7;
    public static final int tooltip = 0x7f0901e8;
    public static final int top = 0x7f0901e9;
    public static final int topPanel = 0x7f0901ea;
    public static final int touch_outside = 0x7f0901eb;
    public static final int transition_current_scene = 0x7f0901ec;
    public static final int transition_layout_save = 0x7f0901ed;
    public static final int transition_position = 0x7f0901ee;
    public static final int transition_scene_layoutid_cache = 0x7f0901ef;
    public static final int transition_transform = 0x7f0901f0;
    public static final int transparency_layout = 0x7f0901f1;
    public static final int transparency_seekbar = 0x7f0901f2;
    public static final int transparency_text = 0x7f0901f3;
    public static final int transparency_title = 0x7f0901f4;
    /**
     * The tv_ group is the longest run here: forty-eight names from 0x7f0901f5 to 0x7f090224.
     */
    public static final int tv_activity = 0x7f0901f5;
    public static final int tv_app_name = 0x7f0901f6;
    public static final int tv_close = 0x7f0901f7;
    public static final int tv_config = 0x7f0901f8;
    public static final int tv_content = 0x7f0901f9;
    /**
     * tv_content_1 directly follows tv_content, since a name sorts just before any longer name
     * that extends it, and tv_cron comes next as 0x7f0901fb.
     */
    public static final int tv_content_1 = 0x7f0901fa;
    public static final int tv_cron = 0x7f0901fb;
    public static final int tv_date = 0x7f0901fc;
    public static final int tv_delete = 0x7f0901fd;
    public static final int tv_desc = 0x7f0901fe;
    public static final int tv_emoji = 0x7f0901ff;
    public static final int tv_empty = 0x7f090200;
    public static final int tv_explain = 0x7f090201;
    public static final int tv_feedback = 0x7f090202;
    public static final int tv_go_rating = 0x7f090203;
    public static final int tv_goal = 0x7f090204;
    public static final int tv_item = 0x7f090205;
    /**
     * The tv_left_ suffixes sort as text, so tv_left_1000 at 0x7f090207 sits between tv_left_100
     * at 0x7f090206 and tv_left_200 at 0x7f090208. Ordering these six fields by value gives 100,
     * 1000, 200, 300, 400, 500, not numeric order.
     */
    public static final int tv_left_100 = 0x7f090206;
    public static final int tv_left_1000 = 0x7f090207;
    public static final int tv_left_200 = 0x7f090208;
    public static final int tv_left_300 = 0x7f090209;
    public static final int tv_left_400 = 0x7f09020a;
    public static final int tv_left_500 = 0x7f09020b;
    public static final int tv_name = 0x7f09020c;
    public static final int tv_never_show = 0x7f09020d;
    public static final int tv_open_settings = 0x7f09020e;
    public static final int tv_panel_name = 0x7f09020f;
    public static final int tv_permission = 0x7f090210;
    public static final int tv_quantity = 0x7f090211;
    public static final int tv_repeat = 0x7f090212;
    public static final int tv_save = 0x7f090213;
    public static final int tv_section = 0x7f090214;
    public static final int tv_splash_preparing = 0x7f090215;
    public static final int tv_splash_slogan = 0x7f090216;
    public static final int tv_summary = 0x7f090217;
    public static final int tv_test = 0x7f090218;
    public static final int tv_text = 0x7f090219;
    public static final int tv_time = 0x7f09021a;
    /**
     * tv_time_00, tv_time_12 and tv_time_23 follow tv_time as 0x7f09021b to 0x7f09021d; their
     * two-digit suffixes share a width, so text order matches numeric order for these three.
     */
    public static final int tv_time_00 = 0x7f09021b;
    public static final int tv_time_12 = 0x7f09021c;
    public static final int tv_time_23 = 0x7f09021d;
    public static final int tv_tip = 0x7f09021e;
    public static final int tv_title = 0x7f09021f;
    public static final int tv_update_time = 0x7f090220;
    public static final int tv_usage = 0x7f090221;
    public static final int tv_value = 0x7f090222;
    public static final int tv_value_date = 0x7f090223;
    public static final int tv_year_month = 0x7f090224;
    public static final int unchecked = 0x7f090225;
    public static final int uniform = 0x7f090226;
    public static final int unlabeled = 0x7f090227;
    public static final int up = 0x7f090228;
    public static final int useLogo = 0x7f090229;
    public static final int v_delete_line = 0x7f09022a;
    /**
     * v_divider, v_divider_1 and v_divider_2 are consecutive, 0x7f09022b to 0x7f09022d.
     */
    public static final int v_divider = 0x7f09022b;
    public static final int v_divider_1 = 0x7f09022c;
    public static final int v_divider_2 = 0x7f09022d;
    public static final int vertical = 0x7f09022e;
    public static final int video = 0x7f09022f;
    /**
     * viewFinder and viewPager precede view_offset_helper and view_pager, since capitals sort
     * before the underscore; viewPager is 0x7f090231 and view_pager is 0x7f090233, two distinct
     * values.
     */
    public static final int viewFinder = 0x7f090230;
    public static final int viewPager = 0x7f090231;
    public static final int view_offset_helper = 0x7f090232;
    public static final int view_pager = 0x7f090233;
    public static final int visible = 0x7f090234;
    public static final int visible_removing_fragment_view_tag = 0x7f090235;
    public static final int wave_view = 0x7f090236;
    public static final int wcl = 0x7f090237;
    public static final int wide = 0x7f090238;
    public static final int withText = 0x7f090239;
    public static final int wprl = 0x7f09023a;
    public static final int wrap = 0x7f09023b;
    public static final int wrap_content = 0x7f09023c;
    /**
     * This last value's offset, 0x23d, is 573, and counting ALT's zero offset gives 574 fields.
     * With no gaps, every value from 0x7f090000 to 0x7f09023d maps back to exactly one name in
     * this class, and any value outside that range matches none.
     */
    public static final int wrap_reverse = 0x7f09023d;
}

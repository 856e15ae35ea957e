package space.melnotia.app;

public final class R {

  private R() {}

  public static final class anim {
    public static final int anim_popup_window_show = 2130771980;

    private anim() {}
  }

  public static final class attr {
    public static final int animationDuration = 2130968638;

    public static final int boxBackgroundColor = 2130968722;

    public static final int boxCornerRadius = 2130968725;

    public static final int boxStrokeWidth = 2130968732;

    public static final int boxStrokeWidthFocused = 2130968733;

    public static final int clearButton = 2130968904;

    public static final int clearButtonMarginBottom = 2130968905;

    public static final int clearButtonMarginEnd = 2130968906;

    public static final int clearButtonMarginStart = 2130968907;

    public static final int clearButtonMarginTop = 2130968908;

    public static final int clearButtonTint = 2130968909;

    public static final int description = 2130969106;

    public static final int device_icon_color = 2130969108;

    public static final int device_lock_icon_color = 2130969109;

    public static final int editPaddingBottom = 2130969146;

    public static final int editPaddingEnd = 2130969147;

    public static final int editPaddingStart = 2130969148;

    public static final int editPaddingTop = 2130969149;

    public static final int endIconMarginBottom = 2130969162;

    public static final int endIconMarginLeft = 2130969163;

    public static final int endIconMarginRight = 2130969164;

    public static final int endIconMarginTop = 2130969165;

    public static final int error = 2130969175;

    public static final int errorTextPaddingBottom = 2130969186;

    public static final int errorTextPaddingLeft = 2130969187;

    public static final int errorTextPaddingRight = 2130969188;

    public static final int errorTextPaddingTop = 2130969189;

    public static final int fixed_attribute = 2130969227;

    public static final int horizontal_ratio = 2130969310;

    public static final int isErrorEnabled = 2130969341;

    public static final int isRequired = 2130969346;

    public static final int isThumbsAlwaysVisible = 2130969347;

    public static final int isTopHintEnabled = 2130969348;

    public static final int latency = 2130969391;

    public static final int maxScale = 2130969562;

    public static final int minScale = 2130969573;

    public static final int normalScale = 2130969640;

    public static final int passwordToggleDrawable = 2130969668;

    public static final int passwordToggleEnabled = 2130969669;

    public static final int passwordToggleTint = 2130969670;

    public static final int thumbSize = 2130969984;

    public static final int thumbsEnabled = 2130969992;

    public static final int thumbsMarginBottom = 2130969993;

    public static final int thumbsMarginEnd = 2130969994;

    public static final int thumbsMarginStart = 2130969995;

    public static final int thumbsMarginTop = 2130969996;

    public static final int topHint = 2130970037;

    public static final int vertical_ratio = 2130970078;

    private attr() {}
  }

  public static final class bool {
    public static final int are_system_bars_light = 2131034114;

    private bool() {}
  }

  public static final class color {
    public static final int accent_01 = 2131099673;

    public static final int accent_02 = 2131099674;

    public static final int accent_03 = 2131099675;

    public static final int accent_04 = 2131099676;

    public static final int accent_05 = 2131099677;

    public static final int accent_base = 2131099678;

    public static final int active_alpha40 = 2131099681;

    public static final int active_alpha50 = 2131099682;

    public static final int avatar_burgundy = 2131099685;

    public static final int avatar_dark_pink = 2131099686;

    public static final int avatar_gold = 2131099687;

    public static final int avatar_navy_blue = 2131099688;

    public static final int avatar_navy_green = 2131099689;

    public static final int avatar_pink = 2131099690;

    public static final int avatar_purple = 2131099691;

    public static final int avatar_red = 2131099692;

    public static final int beige_f7d296_alpha20 = 2131099697;

    public static final int bg = 2131099698;

    public static final int bg_alerts = 2131099699;

    public static final int bg_alerts_success = 2131099700;

    public static final int bg_bottom_control_panel_button = 2131099701;

    public static final int bg_bottom_control_panel_button_off = 2131099702;

    public static final int bg_bottom_control_panel_button_on = 2131099703;

    public static final int bg_clear_button = 2131099704;

    public static final int bg_input_stroke = 2131099705;

    public static final int bg_main_link_accent_04 = 2131099706;

    public static final int bg_main_link_warning = 2131099707;

    public static final int bg_new_contained_button_primary = 2131099708;

    public static final int bg_new_contained_button_red = 2131099709;

    public static final int bg_new_contained_button_secondary = 2131099710;

    public static final int bg_participant_view_item = 2131099711;

    public static final int bg_password_toggle = 2131099712;

    public static final int bg_room_link_icons = 2131099713;

    public static final int bg_room_type_toggle = 2131099714;

    public static final int bg_search_clear_button = 2131099715;

    public static final int bg_status_card = 2131099716;

    public static final int bg_switch_thumb = 2131099717;

    public static final int bg_switch_track = 2131099718;

    public static final int bg_tab_icon = 2131099719;

    public static final int bg_tab_text_color = 2131099720;

    public static final int bg_unselected_reaction = 2131099721;

    public static final int bg_waiting_room_description = 2131099722;

    public static final int black = 2131099723;

    public static final int black_01 = 2131099724;

    public static final int black_01_alpha20 = 2131099725;

    public static final int black_01_alpha30 = 2131099726;

    public static final int black_01_alpha40 = 2131099727;

    public static final int black_01_alpha50 = 2131099728;

    public static final int black_01_alpha80 = 2131099729;

    public static final int black_03 = 2131099730;

    public static final int black_04 = 2131099731;

    public static final int black_05 = 2131099732;

    public static final int black_alpha10 = 2131099733;

    public static final int black_alpha20 = 2131099734;

    public static final int black_alpha50 = 2131099735;

    public static final int blue_3431d0_alpha10 = 2131099736;

    public static final int bluelight = 2131099737;

    public static final int bluelight_alpha10 = 2131099738;

    public static final int contrast = 2131099810;

    public static final int error_01 = 2131099853;

    public static final int error_02 = 2131099854;

    public static final int error_03 = 2131099855;

    public static final int error_04 = 2131099856;

    public static final int error_base = 2131099857;

    public static final int gray_3c3c43_alpha30 = 2131099871;

    public static final int green = 2131099872;

    public static final int green_alpha40 = 2131099873;

    public static final int light_00 = 2131099887;

    public static final int light_00_alpha50 = 2131099888;

    public static final int light_01 = 2131099889;

    public static final int light_02 = 2131099890;

    public static final int light_03 = 2131099891;

    public static final int light_04 = 2131099892;

    public static final int light_06 = 2131099893;

    public static final int light_07 = 2131099894;

    public static final int new_bg_switch_thumb = 2131100549;

    public static final int new_bg_switch_track = 2131100550;

    public static final int orange = 2131100554;

    public static final int orange_ff9900_alpha10 = 2131100555;

    public static final int overlay_1 = 2131100556;

    public static final int pink_ff005c_alpha10 = 2131100557;

    public static final int primary = 2131100558;

    public static final int primary_transparency = 2131100567;

    public static final int purple_01 = 2131100568;

    public static final int purple_02 = 2131100569;

    public static final int purple_03 = 2131100570;

    public static final int purple_base = 2131100571;

    public static final int red = 2131100572;

    public static final int red_00 = 2131100573;

    public static final int red_alpha20 = 2131100574;

    public static final int red_alpha40 = 2131100575;

    public static final int red_f32a2a_alpha10 = 2131100576;

    public static final int red_fc2f2f = 2131100577;

    public static final int red_fc2f2f_alpha20 = 2131100578;

    public static final int secondary_01 = 2131100581;

    public static final int secondary_02 = 2131100582;

    public static final int secondary_03 = 2131100583;

    public static final int secondary_base = 2131100584;

    public static final int success_01 = 2131100589;

    public static final int success_02 = 2131100590;

    public static final int success_03 = 2131100591;

    public static final int success_base = 2131100592;

    public static final int system_navigation_bar_color = 2131100599;

    public static final int tertiary_01 = 2131100600;

    public static final int tertiary_base = 2131100601;

    public static final int text_main = 2131100602;

    public static final int text_main_alpha50 = 2131100603;

    public static final int text_new_contained_button_primary = 2131100604;

    public static final int text_new_contained_button_red = 2131100605;

    public static final int text_new_contained_button_secondary = 2131100606;

    public static final int transparent = 2131100609;

    public static final int warning_01 = 2131100610;

    public static final int warning_02 = 2131100611;

    public static final int warning_03 = 2131100612;

    public static final int warning_base = 2131100613;

    public static final int white = 2131100614;

    private color() {}
  }

  public static final class dimen {
    public static final int audio_equalizer_bar_min_height = 2131165266;

    public static final int audio_equalizer_first_bar_max_height = 2131165267;

    public static final int audio_equalizer_second_bar_max_height = 2131165268;

    public static final int audio_equalizer_third_bar_max_height = 2131165269;

    public static final int backdrop_bottom_control_panel_margin = 2131165270;

    public static final int backdrop_default_height = 2131165271;

    public static final int bottom_control_panel_height = 2131165272;

    public static final int call_restriction_timer_view_horizontal_margin = 2131165275;

    public static final int call_restriction_timer_view_top_margin = 2131165276;

    public static final int call_restriction_timer_view_top_margin_when_top_control_hide = 2131165277;

    public static final int fullscreen_default_bottom_margin = 2131165378;

    public static final int hand_image_bottom_margin = 2131165379;

    public static final int ic_app_update_margin_bottom = 2131165387;

    public static final int ic_app_update_margin_top = 2131165388;

    public static final int ic_no_access_margin_bottom = 2131165389;

    public static final int ic_no_access_margin_end = 2131165390;

    public static final int ic_no_access_margin_start = 2131165391;

    public static final int ic_no_access_margin_top = 2131165392;

    public static final int ic_problems_margin_bottom = 2131165393;

    public static final int ic_problems_margin_end = 2131165394;

    public static final int ic_problems_margin_start = 2131165395;

    public static final int ic_problems_margin_top = 2131165396;

    public static final int meeting_room_top_control_panel_vertical_margin = 2131165833;

    public static final int mic_off_icon_default_horizontal_margin = 2131165834;

    public static final int mic_off_icon_default_vertical_margin = 2131165835;

    public static final int top_control_panel_height = 2131166058;

    public static final int user_info_default_horizontal_margin = 2131166059;

    public static final int user_info_default_vertical_margin = 2131166060;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_audio_equalizer_item = 2131230854;

    public static final int bg_audio_level_progress = 2131230855;

    public static final int bg_bottom_navigation_button = 2131230856;

    public static final int bg_checkbox = 2131230857;

    public static final int bg_checkbox_checked = 2131230858;

    public static final int bg_checkbox_unchecked = 2131230859;

    public static final int bg_close_room_menu = 2131230860;

    public static final int bg_close_round_button_ripple = 2131230861;

    public static final int bg_collapse_indicator = 2131230862;

    public static final int bg_drop_down_selected = 2131230863;

    public static final int bg_edit_text_clear_button = 2131230864;

    public static final int bg_expand_web_view_demonstration_button = 2131230865;

    public static final int bg_feedback_category = 2131230866;

    public static final int bg_hide_password_button = 2131230867;

    public static final int bg_password_button = 2131230870;

    public static final int bg_popup_menu = 2131230871;

    public static final int bg_popup_menu_item = 2131230872;

    public static final int bg_pressed_icon_button = 2131230873;

    public static final int bg_pressed_icon_button_container = 2131230874;

    public static final int bg_pressed_tab = 2131230875;

    public static final int bg_pressed_tab_divider = 2131230876;

    public static final int bg_radius_10 = 2131230877;

    public static final int bg_radius_5 = 2131230878;

    public static final int bg_reactions_menu = 2131230879;

    public static final int bg_referral_code = 2131230880;

    public static final int bg_referral_code_applied = 2131230881;

    public static final int bg_room_bottom_navigation = 2131230882;

    public static final int bg_room_item = 2131230883;

    public static final int bg_room_screen_shadow = 2131230884;

    public static final int bg_room_type_button = 2131230885;

    public static final int bg_room_type_conference = 2131230886;

    public static final int bg_room_type_webinar = 2131230887;

    public static final int bg_rounded_bottom_sheet = 2131230888;

    public static final int bg_rounded_outlined_blue_rectangle = 2131230889;

    public static final int bg_rounded_outlined_light_gray_rectangle = 2131230890;

    public static final int bg_scroll_view_thumb = 2131230891;

    public static final int bg_scroll_view_track = 2131230892;

    public static final int bg_select_country = 2131230893;

    public static final int bg_select_country_selected = 2131230894;

    public static final int bg_selected_tab = 2131230895;

    public static final int bg_selected_tab_divider = 2131230896;

    public static final int bg_show_password_button = 2131230897;

    public static final int bg_sign_up_successfully_alert = 2131230898;

    public static final int bg_snackbar = 2131230899;

    public static final int bg_space_item = 2131230900;

    public static final int bg_splash = 2131230901;

    public static final int bg_tab = 2131230902;

    public static final int bg_tab_divider = 2131230903;

    public static final int bg_tab_icon = 2131230904;

    public static final int bg_text_edit = 2131230905;

    public static final int bg_text_edit_error = 2131230906;

    public static final int bg_text_edit_selected = 2131230907;

    public static final int bg_text_succesfull = 2131230908;

    public static final int bg_unselected_feedback_category = 2131230909;

    public static final int bg_unselected_tab = 2131230910;

    public static final int bg_unselected_tab_divider = 2131230911;

    public static final int bg_user_preview_info = 2131230912;

    public static final int blur_progress_view = 2131230914;

    public static final int ic_accepted_promo_code = 2131231076;

    public static final int ic_app_update = 2131231077;

    public static final int ic_audio_off = 2131231080;

    public static final int ic_audio_on = 2131231081;

    public static final int ic_back = 2131231082;

    public static final int ic_bluetooth_outline = 2131231083;

    public static final int ic_call_end = 2131231091;

    public static final int ic_camera_off = 2131231092;

    public static final int ic_camera_off_black = 2131231093;

    public static final int ic_camera_off_lock = 2131231094;

    public static final int ic_camera_off_old = 2131231095;

    public static final int ic_camera_off_unlock = 2131231096;

    public static final int ic_camera_on = 2131231097;

    public static final int ic_camera_on_black = 2131231098;

    public static final int ic_camera_on_old = 2131231099;

    public static final int ic_camera_switch = 2131231100;

    public static final int ic_chat = 2131231101;

    public static final int ic_chat_selector = 2131231102;

    public static final int ic_checkbox = 2131231104;

    public static final int ic_checkbox_checked = 2131231105;

    public static final int ic_checkbox_selector = 2131231106;

    public static final int ic_checkbox_unchecked = 2131231107;

    public static final int ic_clear = 2131231110;

    public static final int ic_clear_button = 2131231112;

    public static final int ic_clear_button_pressed = 2131231113;

    public static final int ic_close = 2131231115;

    public static final int ic_close_mini = 2131231116;

    public static final int ic_close_round = 2131231117;

    public static final int ic_conference = 2131231118;

    public static final int ic_conference_inactive = 2131231119;

    public static final int ic_copy_link = 2131231120;

    public static final int ic_delete_account = 2131231155;

    public static final int ic_dots_horizontal = 2131231156;

    public static final int ic_dots_vertical = 2131231157;

    public static final int ic_down_arrow = 2131231158;

    public static final int ic_down_mini_arrow = 2131231159;

    public static final int ic_effects = 2131231160;

    public static final int ic_effects_black_01 = 2131231161;

    public static final int ic_exit = 2131231162;

    public static final int ic_expand = 2131231163;

    public static final int ic_eye = 2131231164;

    public static final int ic_feedback_rating = 2131231165;

    public static final int ic_feedback_rating_select = 2131231166;

    public static final int ic_fire = 2131231167;

    public static final int ic_grid_view = 2131231171;

    public static final int ic_hand = 2131231172;

    public static final int ic_hand_notification = 2131231173;

    public static final int ic_happy_cloud = 2131231174;

    public static final int ic_headphones = 2131231175;

    public static final int ic_headphones_outline = 2131231176;

    public static final int ic_heart = 2131231177;

    public static final int ic_help_chat = 2131231178;

    public static final int ic_hide_password = 2131231179;

    public static final int ic_hide_password_pressed = 2131231180;

    public static final int ic_info_error_base = 2131231181;

    public static final int ic_information = 2131231182;

    public static final int ic_input = 2131231183;

    public static final int ic_left_arrow = 2131231187;

    public static final int ic_logo = 2131231191;

    public static final int ic_menu_settings = 2131231196;

    public static final int ic_mic_check_active = 2131231197;

    public static final int ic_mic_disabled = 2131231198;

    public static final int ic_mic_off_black = 2131231199;

    public static final int ic_mic_off_old = 2131231200;

    public static final int ic_mic_off_red = 2131231201;

    public static final int ic_mic_on_black = 2131231202;

    public static final int ic_mic_on_old = 2131231203;

    public static final int ic_microphone_off = 2131231204;

    public static final int ic_microphone_off_lock = 2131231205;

    public static final int ic_microphone_off_unlock = 2131231206;

    public static final int ic_microphone_on = 2131231207;

    public static final int ic_no_access = 2131231214;

    public static final int ic_on_air = 2131231215;

    public static final int ic_participant_mic_off = 2131231216;

    public static final int ic_plus = 2131231218;

    public static final int ic_plus_new = 2131231219;

    public static final int ic_problems = 2131231220;

    public static final int ic_progress_thumb = 2131231221;

    public static final int ic_progress_thumb_big = 2131231222;

    public static final int ic_push_notification = 2131231223;

    public static final int ic_question = 2131231225;

    public static final int ic_radio_button_pressed = 2131231226;

    public static final int ic_radio_button_selected = 2131231227;

    public static final int ic_radio_button_selector = 2131231228;

    public static final int ic_radio_button_unselected = 2131231229;

    public static final int ic_reaction_item = 2131231230;

    public static final int ic_reactions = 2131231231;

    public static final int ic_record_on = 2131231232;

    public static final int ic_record_pause = 2131231233;

    public static final int ic_record_stop = 2131231234;

    public static final int ic_reset = 2131231235;

    public static final int ic_right_arrow = 2131231236;

    public static final int ic_right_arrow_gray = 2131231237;

    public static final int ic_right_arrow_old = 2131231238;

    public static final int ic_right_mini_arrow = 2131231239;

    public static final int ic_rooms = 2131231240;

    public static final int ic_screen_share = 2131231241;

    public static final int ic_screen_sharing = 2131231242;

    public static final int ic_search = 2131231244;

    public static final int ic_selected_page_indicator = 2131231246;

    public static final int ic_settings_outline = 2131231248;

    public static final int ic_show_password = 2131231249;

    public static final int ic_show_password_pressed = 2131231250;

    public static final int ic_shrink = 2131231251;

    public static final int ic_sign_out = 2131231252;

    public static final int ic_sound_off_outline = 2131231253;

    public static final int ic_sound_on_outline = 2131231254;

    public static final int ic_static_camera_off = 2131231255;

    public static final int ic_static_camera_on = 2131231256;

    public static final int ic_static_mic_off = 2131231257;

    public static final int ic_static_mic_on = 2131231258;

    public static final int ic_successfully = 2131231260;

    public static final int ic_switch_thumb = 2131231261;

    public static final int ic_switch_track = 2131231262;

    public static final int ic_teleboss_launcher_background = 2131231263;

    public static final int ic_teleboss_launcher_foreground = 2131231264;

    public static final int ic_teleboss_launcher_monochrome = 2131231265;

    public static final int ic_thumb_down = 2131231266;

    public static final int ic_thumb_up = 2131231267;

    public static final int ic_unselected_page_indicator = 2131231268;

    public static final int ic_up_arrow = 2131231269;

    public static final int ic_up_mini_arrow = 2131231270;

    public static final int ic_user = 2131231271;

    public static final int ic_user_black = 2131231272;

    public static final int ic_user_new = 2131231273;

    public static final int ic_user_session = 2131231274;

    public static final int ic_users = 2131231275;

    public static final int ic_users_black = 2131231276;

    public static final int ic_webinar = 2131231277;

    public static final int ic_webinar_inactive = 2131231278;

    public static final int ic_welcome = 2131231279;

    public static final int ic_welcome_logo = 2131231280;

    public static final int new_bg_rounded_bottom_sheet = 2131231343;

    public static final int selector_page_indicator = 2131231358;

    public static final int thumb = 2131231360;

    private drawable() {}
  }

  public static final class font {
    public static final int manrope_bold = 2131296259;

    public static final int manrope_extrabold = 2131296260;

    public static final int manrope_semibold = 2131296261;

    private font() {}
  }

  public static final class id {
    public static final int HEIGHT = 2131361799;

    public static final int WIDTH = 2131361811;

    public static final int action_announcement_to_warning = 2131361850;

    public static final int action_button = 2131361858;

    public static final int action_create_room_to_room_settings = 2131361861;

    public static final int action_feedback_rating_to_feedback_form = 2131361863;

    public static final int action_media_settings_to_space = 2131361865;

    public static final int action_media_settings_to_visual_effects = 2131361866;

    public static final int action_meeting_room_settings_to_meeting_room_audio_settings = 2131361867;

    public static final int action_meeting_room_settings_to_meeting_room_camera_settings = 2131361868;

    public static final int action_meeting_room_to_choose_webinar_role = 2131361869;

    public static final int action_meeting_room_to_feedback_rating = 2131361870;

    public static final int action_meeting_room_to_media_settings = 2131361871;

    public static final int action_meeting_room_to_meeting_room_settings = 2131361872;

    public static final int action_meeting_room_to_visual_effects = 2131361873;

    public static final int action_pop_up_to_meeting_room = 2131361879;

    public static final int action_room_to_activity_confirmation = 2131361880;

    public static final int action_room_to_announcement = 2131361881;

    public static final int action_room_to_quality_assessment = 2131361882;

    public static final int action_room_to_room_menu = 2131361883;

    public static final int action_room_to_space = 2131361884;

    public static final int action_signIn_to_password_recovery = 2131361885;

    public static final int action_signIn_to_signUp = 2131361886;

    public static final int action_signIn_to_spaces = 2131361887;

    public static final int action_signUp_to_signIn = 2131361888;

    public static final int action_sign_in_to_sign_up_target = 2131361889;

    public static final int action_sign_up_additional_target_to_spaces = 2131361890;

    public static final int action_sign_up_successfully_to_user_info_input = 2131361891;

    public static final int action_sign_up_target_to_sign_up_additional_target = 2131361892;

    public static final int action_sign_up_target_to_spaces = 2131361893;

    public static final int action_sign_up_to_sign_up_target = 2131361894;

    public static final int action_space_to_create_room = 2131361895;

    public static final int action_space_to_profile_menu = 2131361896;

    public static final int action_space_to_room_settings = 2131361897;

    public static final int action_space_to_sign_up_successfully = 2131361898;

    public static final int action_space_to_space = 2131361899;

    public static final int action_space_to_user_info_input = 2131361900;

    public static final int action_spaces_to_sign_up_successfully = 2131361901;

    public static final int action_spaces_to_space = 2131361902;

    public static final int action_splash_to_sign_in = 2131361903;

    public static final int action_splash_to_sign_up_target = 2131361904;

    public static final int action_to_create_space = 2131361906;

    public static final int action_to_feedback_rating = 2131361907;

    public static final int action_to_meeting_room = 2131361908;

    public static final int action_to_room = 2131361909;

    public static final int action_to_sign_in = 2131361910;

    public static final int action_to_space = 2131361911;

    public static final int action_to_spaces = 2131361912;

    public static final int action_to_user_info_input = 2131361913;

    public static final int action_to_user_list = 2131361914;

    public static final int action_to_warning = 2131361915;

    public static final int action_user_info_input_to_media_settings = 2131361916;

    public static final int action_visual_effects_to_color_picker = 2131361917;

    public static final int activityConfirmationFragment = 2131361919;

    public static final int agreements_text = 2131361929;

    public static final int alert_view = 2131361931;

    public static final int alwaysShow = 2131361938;

    public static final int announcementFragment = 2131361942;

    public static final int app_version_text = 2131361947;

    public static final int apply_button = 2131361948;

    public static final int apply_image = 2131361949;

    public static final int audio_equalizer_view = 2131361963;

    public static final int audio_feedback_category = 2131361964;

    public static final int audio_level_progress = 2131361965;

    public static final int audio_output_control_button = 2131361966;

    public static final int back_button = 2131361971;

    public static final int back_to_meeting_button = 2131361973;

    public static final int back_to_rooms_button = 2131361974;

    public static final int backdrop_image = 2131361975;

    public static final int background_blur_switch = 2131361976;

    public static final int background_blur_view = 2131361977;

    public static final int background_color_switch = 2131361978;

    public static final int background_color_view = 2131361979;

    public static final int background_colors_container = 2131361980;

    public static final int barrier = 2131361982;

    public static final int blur_effect_view = 2131361988;

    public static final int blur_intensity_view = 2131361989;

    public static final int blur_progress_thumb_view = 2131361990;

    public static final int bottom_buttons_barrier = 2131361993;

    public static final int bottom_control_buttons_view = 2131361994;

    public static final int bottom_reaction_buttons_view = 2131361995;

    public static final int bottom_sheet = 2131361996;

    public static final int brightness_slide_bar_view = 2131362003;

    public static final int broadcast_demonstration_container_view = 2131362004;

    public static final int buttons_barrier = 2131362014;

    public static final int buttons_guideline = 2131362016;

    public static final int call_restriction_timer_container_view = 2131362020;

    public static final int call_restriction_timer_view = 2131362021;

    public static final int camera_activity_status_switch_button = 2131362022;

    public static final int camera_image = 2131362023;

    public static final int camera_switch_image = 2131362024;

    public static final int cancel_button = 2131362026;

    public static final int category_image = 2131362028;

    public static final int center_barrier = 2131362034;

    public static final int chat_button = 2131362041;

    public static final int chat_settings = 2131362042;

    public static final int checkbox_image = 2131362044;

    public static final int checkbox_text = 2131362045;

    public static final int chooseWebinarRoleBottomSheetDialogFragment = 2131362047;

    public static final int clear_button = 2131362050;

    public static final int close_button = 2131362055;

    public static final int close_container_view = 2131362057;

    public static final int close_icon = 2131362059;

    public static final int colorPickerBottomSheetDialogFragment = 2131362066;

    public static final int color_background_effect_view = 2131362069;

    public static final int color_card = 2131362070;

    public static final int color_picker_view = 2131362071;

    public static final int conference_button = 2131362075;

    public static final int confirm_button = 2131362076;

    public static final int container_view = 2131362080;

    public static final int content_view = 2131362084;

    public static final int continue_button = 2131362086;

    public static final int copy_link_text = 2131362091;

    public static final int counter_badge_view = 2131362096;

    public static final int counter_text = 2131362097;

    public static final int counters_panel_view = 2131362099;

    public static final int country_drop_down_image = 2131362102;

    public static final int country_image = 2131362104;

    public static final int country_select_view = 2131362106;

    public static final int createRoomFragment = 2131362109;

    public static final int createSpaceDialog = 2131362110;

    public static final int create_button = 2131362111;

    public static final int create_room_button = 2131362113;

    public static final int create_room_settings_to_room_setting = 2131362114;

    public static final int create_space_button = 2131362115;

    public static final int demonstration_settings = 2131362132;

    public static final int demonstration_web_view = 2131362133;

    public static final int description_text = 2131362135;

    public static final int device_settings = 2131362142;

    public static final int divider = 2131362154;

    public static final int divider_view = 2131362155;

    public static final int drop_down_container_view = 2131362164;

    public static final int drop_down_image = 2131362165;

    public static final int drop_down_start_image = 2131362166;

    public static final int edit = 2131362173;

    public static final int edit_text = 2131362175;

    public static final int empty_view = 2131362179;

    public static final int end_call_button = 2131362182;

    public static final int end_call_for_everyone_button = 2131362183;

    public static final int end_icon_image = 2131362184;

    public static final int equalizer_view = 2131362188;

    public static final int error_text = 2131362192;

    public static final int error_view = 2131362194;

    public static final int exit_to_rooms_button = 2131362197;

    public static final int external_color_card = 2131362249;

    public static final int feedbackFormFragment = 2131362257;

    public static final int feedbackRatingFragment = 2131362258;

    public static final int fifth_star_view = 2131362259;

    public static final int fill_image = 2131362262;

    public static final int fire_reaction = 2131362265;

    public static final int first_bar_view = 2131362266;

    public static final int first_star_view = 2131362267;

    public static final int fourth_star_view = 2131362283;

    public static final int full_screen_broadcast_demonstration_view = 2131362288;

    public static final int full_screen_view = 2131362289;

    public static final int general_settings = 2131362291;

    public static final int get_link_button = 2131362292;

    public static final int greet_text = 2131362299;

    public static final int hand_image = 2131362303;

    public static final int hand_reaction = 2131362304;

    public static final int hand_reaction_image = 2131362305;

    public static final int hands_counter_badge_view = 2131362306;

    public static final int heart_reaction = 2131362310;

    public static final int hidden = 2131362311;

    public static final int icon = 2131362318;

    public static final int icon_image = 2131362322;

    public static final int image = 2131362328;

    public static final int image_view = 2131362329;

    public static final int info_icon = 2131362334;

    public static final int info_icon_image = 2131362335;

    public static final int info_text = 2131362336;

    public static final int inner_border_view = 2131362339;

    public static final int inner_color_card = 2131362340;

    public static final int input_fields = 2131362342;

    public static final int install_update_button = 2131362351;

    public static final int evrimex_player_view = 2131362367;

    public static final int left_icon_image = 2131362380;

    public static final int left_text = 2131362381;

    public static final int list = 2131362387;

    public static final int list_content = 2131362389;

    public static final int loader_view = 2131362401;

    public static final int loading_overlay_view = 2131362402;

    public static final int loading_progress_view = 2131362403;

    public static final int loading_view = 2131362404;

    public static final int mainActivity = 2131362408;

    public static final int main_graph = 2131362411;

    public static final int mediaSettingsFragment = 2131362438;

    public static final int media_settings_toolbar = 2131362441;

    public static final int meetingRoomAudioSettingsFragment = 2131362442;

    public static final int meetingRoomCameraSettingsFragment = 2131362443;

    public static final int meetingRoomFragment = 2131362444;

    public static final int meetingRoomSettingsContainerFragment = 2131362445;

    public static final int meetingRoomSettingsFragment = 2131362446;

    public static final int meeting_room_settings_graph = 2131362447;

    public static final int members_count_text = 2131362448;

    public static final int message_text = 2131362457;

    public static final int mic_activity_status_switch_button = 2131362460;

    public static final int mic_icon = 2131362461;

    public static final int mic_off_image = 2131362462;

    public static final int microphone_image = 2131362463;

    public static final int mock_peer_view_image = 2131362466;

    public static final int more_button = 2131362473;

    public static final int name_text = 2131362499;

    public static final int nav_host_fragment = 2131362501;

    public static final int navigation_view = 2131362510;

    public static final int need_help_view = 2131362511;

    public static final int negative_button = 2131362512;

    public static final int other_feedback_category = 2131362550;

    public static final int outer_border_view = 2131362551;

    public static final int page_indicators = 2131362556;

    public static final int page_indicators_view = 2131362557;

    public static final int participant_name_text = 2131362566;

    public static final int participants_view = 2131362567;

    public static final int passwordRecovery = 2131362568;

    public static final int password_edit = 2131362569;

    public static final int peer_view = 2131362574;

    public static final int peer_views_pager = 2131362575;

    public static final int positive_button = 2131362591;

    public static final int presentation_feedback_category = 2131362596;

    public static final int profileMenu = 2131362598;

    public static final int profile_button = 2131362599;

    public static final int profile_menu_button = 2131362600;

    public static final int progress_indicator = 2131362604;

    public static final int qualityAssessmentFragment = 2131362605;

    public static final int radio_button_image = 2131362607;

    public static final int reactions_button = 2131362609;

    public static final int reactions_list = 2131362610;

    public static final int refresh_button = 2131362612;

    public static final int refresh_layout = 2131362613;

    public static final int remaining_time_text = 2131362615;

    public static final int remove_button = 2131362616;

    public static final int reset_button = 2131362621;

    public static final int right_icon_image = 2131362626;

    public static final int right_text = 2131362628;

    public static final int roomMenuFragment = 2131362630;

    public static final int roomSettingBottomSheetDialogFragment = 2131362631;

    public static final int roomSettingsFragment = 2131362632;

    public static final int room_divider = 2131362633;

    public static final int room_info_button = 2131362634;

    public static final int room_name_container_view = 2131362635;

    public static final int room_name_text = 2131362636;

    public static final int room_record_on_image = 2131362637;

    public static final int room_record_pause_image = 2131362638;

    public static final int room_recording_button = 2131362639;

    public static final int room_recording_pause_button = 2131362640;

    public static final int room_recording_switch = 2131362641;

    public static final int room_recording_view = 2131362642;

    public static final int room_search_view = 2131362643;

    public static final int room_toolbar = 2131362644;

    public static final int room_type_text = 2131362645;

    public static final int screen_sharing_button = 2131362658;

    public static final int search_button = 2131362666;

    public static final int search_edit = 2131362670;

    public static final int search_view = 2131362677;

    public static final int second_bar_view = 2131362679;

    public static final int second_star_view = 2131362680;

    public static final int select_background_view = 2131362681;

    public static final int select_settings_view = 2131362683;

    public static final int send_button = 2131362687;

    public static final int send_rating_button = 2131362689;

    public static final int setting_image = 2131362691;

    public static final int settings_image = 2131362692;

    public static final int settings_name_text = 2131362695;

    public static final int showWhenNotEmpty = 2131362703;

    public static final int signInFragment = 2131362704;

    public static final int signUpAdditionalTargetFragment = 2131362705;

    public static final int signUpFragment = 2131362706;

    public static final int signUpSuccessfullyFragment = 2131362707;

    public static final int signUpTargetFragment = 2131362708;

    public static final int sign_in_button = 2131362709;

    public static final int sign_up_button = 2131362710;

    public static final int spaceFragment = 2131362723;

    public static final int space_icon = 2131362728;

    public static final int space_name_input = 2131362729;

    public static final int space_name_text = 2131362730;

    public static final int spacesFragment = 2131362732;

    public static final int splashScreenFragment = 2131362735;

    public static final int splash_graph = 2131362736;

    public static final int start_webinar_button = 2131362751;

    public static final int stay_admin_button = 2131362755;

    public static final int support_button = 2131362761;

    public static final int switch_container_view = 2131362763;

    public static final int switch_text = 2131362764;

    public static final int switch_view = 2131362765;

    public static final int text = 2131362783;

    public static final int text_input_layout = 2131362792;

    public static final int third_bar_view = 2131362801;

    public static final int third_star_view = 2131362802;

    public static final int thumb_down_reaction = 2131362803;

    public static final int thumb_up_reaction = 2131362804;

    public static final int title_text = 2131362814;

    public static final int toggle_password_button = 2131362819;

    public static final int toolbar = 2131362820;

    public static final int toolbar_text = 2131362821;

    public static final int toolbars = 2131362822;

    public static final int top_control_buttons_view = 2131362826;

    public static final int type_text = 2131362839;

    public static final int userInfoInputFragment = 2131362845;

    public static final int userListFragment = 2131362846;

    public static final int user_avatar = 2131362847;

    public static final int user_avatar_image = 2131362848;

    public static final int user_card_view = 2131362849;

    public static final int user_group_name_text = 2131362850;

    public static final int user_info_view = 2131362851;

    public static final int user_name_text = 2131362852;

    public static final int user_option_edit = 2131362853;

    public static final int user_role_text = 2131362854;

    public static final int username_edit = 2131362855;

    public static final int username_text = 2131362856;

    public static final int users_button = 2131362857;

    public static final int users_counter_badge_view = 2131362858;

    public static final int value_text = 2131362859;

    public static final int variant_checkbox = 2131362860;

    public static final int vertical_divider = 2131362861;

    public static final int video_container_view = 2131362866;

    public static final int video_divider_view = 2131362868;

    public static final int video_feedback_category = 2131362869;

    public static final int video_from_camera_view = 2131362870;

    public static final int video_view = 2131362871;

    public static final int visualEffectsFragment = 2131362883;

    public static final int waiting_room_switch = 2131362889;

    public static final int waiting_room_toolbar = 2131362890;

    public static final int waiting_room_view = 2131362891;

    public static final int waiting_view = 2131362892;

    public static final int warningFragment = 2131362893;

    public static final int web_view_container = 2131362895;

    public static final int web_view_fullscreen_button = 2131362896;

    public static final int web_view_fullscreen_button_image = 2131362897;

    public static final int webinar_button = 2131362898;

    public static final int webinar_description_scroll_view = 2131362899;

    public static final int webinar_description_view = 2131362900;

    public static final int welcome_toolbar = 2131362901;

    public static final int zoomable_container = 2131362919;

    public static final int zoomable_with_thumbs = 2131362920;

    private id() {}
  }

  public static final class integer {
    public static final int max_buttons_on_bottom_control_panel = 2131427377;

    public static final int participant_page_column_quantity_for_lesson = 2131427399;

    public static final int participant_page_column_quantity_for_lesson_with_demonstration = 2131427400;

    public static final int participant_page_column_quantity_for_webinar = 2131427401;

    public static final int participant_page_size_for_lesson = 2131427402;

    public static final int participant_page_size_for_lesson_with_demonstration = 2131427403;

    public static final int participant_page_size_for_webinar = 2131427404;

    private integer() {}
  }

  public static final class layout {
    public static final int activity_confirmation_fragment = 2131558430;

    public static final int add_background_color_effect_view = 2131558435;

    public static final int announcement_fragment = 2131558436;

    public static final int audio_equalizer_view = 2131558437;

    public static final int audio_level_item = 2131558438;

    public static final int background_color_effect_view = 2131558439;

    public static final int base_activity = 2131558440;

    public static final int blur_effect_view = 2131558441;

    public static final int bottom_sheet_select_item = 2131558442;

    public static final int bottom_sheet_top_view = 2131558443;

    public static final int call_restriction_timer_view = 2131558446;

    public static final int category_settings_item = 2131558448;

    public static final int checkbox_item = 2131558463;

    public static final int checkbox_with_switch_item = 2131558464;

    public static final int choose_webinar_role_fragment = 2131558465;

    public static final int close_room_menu_view = 2131558466;

    public static final int close_toolbar = 2131558467;

    public static final int collapse_indicator_view = 2131558468;

    public static final int color_background_effect_view = 2131558469;

    public static final int color_picker_fragment = 2131558470;

    public static final int counter_badge_view = 2131558476;

    public static final int create_room_fragment = 2131558478;

    public static final int create_space_fragment = 2131558479;

    public static final int default_toolbar = 2131558481;

    public static final int delete_account_view = 2131558482;

    public static final int demonstration_web_view = 2131558483;

    public static final int divider_item = 2131558499;

    public static final int drop_down_item = 2131558500;

    public static final int empty_state_item = 2131558501;

    public static final int empty_view = 2131558502;

    public static final int feedback_category_item = 2131558515;

    public static final int feedback_form_fragment = 2131558516;

    public static final int feedback_rating_fragment = 2131558517;

    public static final int forced_app_update_screen_activity = 2131558518;

    public static final int full_screen_broadcast_demonstration_view = 2131558520;

    public static final int full_screen_participant_view = 2131558521;

    public static final int hand_reaction_view = 2131558522;

    public static final int header_item = 2131558524;

    public static final int info_block_item = 2131558527;

    public static final int info_text_block_item = 2131558528;

    public static final int list_bottom_sheet_fragment = 2131558529;

    public static final int loader_view = 2131558530;

    public static final int loading_overlay_view = 2131558531;

    public static final int media_settings_fragment = 2131558551;

    public static final int meeting_room_audio_settings_fragment = 2131558552;

    public static final int meeting_room_bottom_control_panel_button_view = 2131558553;

    public static final int meeting_room_bottom_control_panel_view = 2131558554;

    public static final int meeting_room_camera_settings_fragment = 2131558555;

    public static final int meeting_room_fragment = 2131558556;

    public static final int meeting_room_settings_container_fragment = 2131558557;

    public static final int meeting_room_settings_fragment = 2131558558;

    public static final int meeting_room_top_control_panel_view = 2131558559;

    public static final int need_help_view = 2131558592;

    public static final int no_results_item = 2131558593;

    public static final int participant_item = 2131558609;

    public static final int participants_item = 2131558610;

    public static final int password_input_item = 2131558611;

    public static final int password_recovery_fragment = 2131558612;

    public static final int phone_input_item = 2131558613;

    public static final int popup_menu_item = 2131558616;

    public static final int popup_menu_view = 2131558617;

    public static final int quality_assessment_checkbox_item = 2131558618;

    public static final int quality_assessment_double_buttons_item = 2131558619;

    public static final int quality_assessment_fragment = 2131558620;

    public static final int quality_assessment_send_button_item = 2131558621;

    public static final int quality_assessment_title_item = 2131558622;

    public static final int quality_assessment_user_option_item = 2131558623;

    public static final int radio_button_item = 2131558624;

    public static final int reaction_item = 2131558625;

    public static final int reaction_separator_item = 2131558626;

    public static final int reactions_menu_view = 2131558627;

    public static final int referral_code_item = 2131558628;

    public static final int requried_single_line_text_input_item = 2131558629;

    public static final int room_item = 2131558630;

    public static final int room_recording_switch_view = 2131558631;

    public static final int room_search_view = 2131558632;

    public static final int room_setting_fragment = 2131558633;

    public static final int room_settings_fragment = 2131558634;

    public static final int room_toolbar = 2131558635;

    public static final int room_type_view = 2131558636;

    public static final int room_with_type_item = 2131558637;

    public static final int select_input_item = 2131558641;

    public static final int select_settings_item = 2131558642;

    public static final int settings_tab_item = 2131558643;

    public static final int sign_in_fragment = 2131558644;

    public static final int sign_up_additional_target_fragment = 2131558645;

    public static final int sign_up_fragment = 2131558646;

    public static final int sign_up_successfully_fragment = 2131558647;

    public static final int sign_up_target_fragment = 2131558648;

    public static final int single_line_text_input_item = 2131558649;

    public static final int snackbar_view = 2131558650;

    public static final int space_fragment = 2131558651;

    public static final int space_item = 2131558652;

    public static final int spaces_fragment = 2131558653;

    public static final int splash_screen_fragment = 2131558654;

    public static final int success_sign_up_alert = 2131558656;

    public static final int success_sign_up_item = 2131558657;

    public static final int switch_item = 2131558659;

    public static final int text_input_error_view = 2131558660;

    public static final int text_input_item = 2131558661;

    public static final int text_input_view = 2131558662;

    public static final int text_item = 2131558663;

    public static final int text_with_link_item = 2131558664;

    public static final int user_group_item = 2131558667;

    public static final int user_info_input_fragment = 2131558668;

    public static final int user_item = 2131558669;

    public static final int user_list_fragment = 2131558670;

    public static final int user_list_toolbar = 2131558671;

    public static final int user_preview_item = 2131558672;

    public static final int video_from_camera_view = 2131558673;

    public static final int view_page_indicator = 2131558678;

    public static final int view_page_indicators = 2131558679;

    public static final int visual_effects_fragment = 2131558683;

    public static final int waiting_room_switch_view = 2131558684;

    public static final int waiting_room_view = 2131558685;

    public static final int waiting_view = 2131558686;

    public static final int warning_fragment = 2131558687;

    public static final int webinar_description_view = 2131558688;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_round = 2131689475;

    private mipmap() {}
  }

  public static final class navigation {
    public static final int main_graph = 2131755008;

    public static final int meeting_room_settings_graph = 2131755009;

    public static final int splash_graph = 2131755010;

    private navigation() {}
  }

  public static final class plurals {
    public static final int redirect_seconds_quantity = 2131820549;

    public static final int seconds_quantity = 2131820550;

    private plurals() {}
  }

  public static final class raw {
    public static final int blink = 2131886080;

    public static final int tada = 2131886083;

    private raw() {}
  }

  public static final class string {
    public static final int app_link_ambiguous_host = 2131951644;

    public static final int app_link_host = 2131951645;

    public static final int app_link_scheme = 2131951646;

    public static final int app_name = 2131951647;

    public static final int app_version = 2131951648;

    public static final int attention = 2131951650;

    public static final int audio_off = 2131951651;

    public static final int audio_on = 2131951652;

    public static final int back_camera = 2131951653;

    public static final int bluetooth = 2131951655;

    public static final int board_index = 2131951656;

    public static final int button_accept = 2131951667;

    public static final int button_apply = 2131951668;

    public static final int button_apply_effects = 2131951669;

    public static final int button_back_to_meeting = 2131951670;

    public static final int button_back_to_rooms = 2131951671;

    public static final int button_become_speaker = 2131951672;

    public static final int button_cancel = 2131951673;

    public static final int button_close = 2131951674;

    public static final int button_continue = 2131951675;

    public static final int button_continue_as_admin = 2131951676;

    public static final int button_continue_conference_create = 2131951677;

    public static final int button_continue_webinar_create = 2131951678;

    public static final int button_copy_link = 2131951679;

    public static final int button_create = 2131951680;

    public static final int button_create_conference = 2131951681;

    public static final int button_create_webinar = 2131951682;

    public static final int button_delete_account = 2131951683;

    public static final int button_deny = 2131951684;

    public static final int button_dismiss = 2131951685;

    public static final int button_end_call_for_everyone = 2131951686;

    public static final int button_end_for_all_and_leave = 2131951687;

    public static final int button_enter_to_room = 2131951688;

    public static final int button_exit_to_rooms = 2131951689;

    public static final int button_get_link = 2131951690;

    public static final int button_go_back = 2131951691;

    public static final int button_install_updates = 2131951692;

    public static final int button_join = 2131951693;

    public static final int button_leave = 2131951694;

    public static final int button_leave_and_join = 2131951695;

    public static final int button_log_out = 2131951697;

    public static final int button_no = 2131951698;

    public static final int button_not_now = 2131951699;

    public static final int button_ok = 2131951700;

    public static final int button_okay = 2131951701;

    public static final int button_refresh = 2131951702;

    public static final int button_remove_meeting = 2131951703;

    public static final int button_reset_effects = 2131951704;

    public static final int button_retry = 2131951705;

    public static final int button_save = 2131951706;

    public static final int button_save_settings = 2131951707;

    public static final int button_send = 2131951708;

    public static final int button_settings = 2131951709;

    public static final int button_sign_in = 2131951710;

    public static final int button_sign_up = 2131951711;

    public static final int button_start_webinar = 2131951712;

    public static final int button_stay_as_admin = 2131951713;

    public static final int button_stop = 2131951714;

    public static final int button_submit_rate = 2131951715;

    public static final int button_yes = 2131951716;

    public static final int camera = 2131951724;

    public static final int camera_off = 2131951725;

    public static final int camera_on = 2131951726;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951762;

    public static final int company_name = 2131951781;

    public static final int description_added_new_space = 2131951797;

    public static final int description_administrator_switched_off_camera = 2131951798;

    public static final int description_administrator_switched_off_microphone = 2131951799;

    public static final int description_administrator_switched_off_screen_share = 2131951800;

    public static final int description_auto_record_room = 2131951801;

    public static final int description_conference_camera_publishing = 2131951802;

    public static final int description_conference_demonstration_availability = 2131951803;

    public static final int description_conference_demonstration_rules = 2131951804;

    public static final int description_conference_ended_due_to_inactivity = 2131951805;

    public static final int description_conference_microphone_publishing = 2131951806;

    public static final int description_conference_waiting_room = 2131951807;

    public static final int description_conference_will_end_in = 2131951808;

    public static final int description_confirmation_end_call_for_everyone = 2131951809;

    public static final int description_confirmation_leaving_call = 2131951810;

    public static final int description_connecting_to_room = 2131951811;

    public static final int description_delete_account = 2131951812;

    public static final int description_delete_room = 2131951813;

    public static final int description_email_input_field = 2131951814;

    public static final int description_email_subscription = 2131951815;

    public static final int description_enter_name = 2131951816;

    public static final int description_feedback_details_join_problems = 2131951817;

    public static final int description_feedback_details_thanks = 2131951818;

    public static final int description_feedback_details_title = 2131951819;

    public static final int description_feedback_details_tracks_problems = 2131951820;

    public static final int description_feedback_details_ui_problems = 2131951821;

    public static final int description_feedback_request_title = 2131951822;

    public static final int description_forced_app_update = 2131951823;

    public static final int description_forgot_password = 2131951824;

    public static final int description_forgot_password_link = 2131951825;

    public static final int description_have_an_account = 2131951826;

    public static final int description_have_an_account_link = 2131951827;

    public static final int description_join_by_invitation = 2131951828;

    public static final int description_moderator_approved_request = 2131951829;

    public static final int description_moderator_declined_request = 2131951830;

    public static final int description_need_help = 2131951831;

    public static final int description_need_help_link = 2131951832;

    public static final int description_open_new_room = 2131951833;

    public static final int description_open_new_space = 2131951834;

    public static final int description_password_recovered = 2131951835;

    public static final int description_password_recovery = 2131951836;

    public static final int description_phone_input_field = 2131951837;

    public static final int description_privacy_policy_link = 2131951838;

    public static final int description_room_created = 2131951839;

    public static final int description_room_removed = 2131951840;

    public static final int description_room_saved = 2131951841;

    public static final int description_rooms_no_access = 2131951842;

    public static final int description_sign_out = 2131951843;

    public static final int description_spaces_no_access = 2131951844;

    public static final int description_stop_screen_broadcast = 2131951845;

    public static final int description_stop_screen_broadcast_due_to_disconnect_from_room = 2131951846;

    public static final int description_stop_screen_broadcast_due_to_missing_permissions = 2131951847;

    public static final int description_successfully_sign_up = 2131951848;

    public static final int description_successfully_sign_up_alert = 2131951849;

    public static final int description_tap_to_proceed_conference = 2131951850;

    public static final int description_terms_of_use_and_privacy_policy = 2131951851;

    public static final int description_terms_of_use_link = 2131951852;

    public static final int description_time_limit = 2131951853;

    public static final int description_time_limit_default_value = 2131951854;

    public static final int description_time_limit_for_admin = 2131951855;

    public static final int description_unauthorized_warning = 2131951856;

    public static final int description_waiting_moderator_approval = 2131951857;

    public static final int description_webinar_admin = 2131951858;

    public static final int description_webinar_camera_publishing = 2131951859;

    public static final int description_webinar_choose_role = 2131951860;

    public static final int description_webinar_demonstration_availability = 2131951861;

    public static final int description_webinar_join_as_speaker = 2131951862;

    public static final int description_webinar_microphone_publishing = 2131951863;

    public static final int description_webinar_waiting = 2131951864;

    public static final int description_webinar_waiting_room = 2131951865;

    public static final int description_you_moved_to = 2131951866;

    public static final int description_you_moved_to_main_room = 2131951867;

    public static final int description_you_moved_to_session_room = 2131951868;

    public static final int description_you_were_unauthorized = 2131951869;

    public static final int description_your_name_changed = 2131951870;

    public static final int error_authorization = 2131951875;

    public static final int error_broadcast_loading_error = 2131951876;

    public static final int error_browser_not_installed = 2131951877;

    public static final int error_camera_permission_denied = 2131951878;

    public static final int error_creating_room = 2131951880;

    public static final int error_data_parsing = 2131951881;

    public static final int error_email_already_in_use = 2131951882;

    public static final int error_email_is_invalid = 2131951883;

    public static final int error_email_must_be_valid = 2131951884;

    public static final int error_empty_input_field = 2131951885;

    public static final int error_forbidden = 2131951888;

    public static final int error_invalid_credentials = 2131951892;

    public static final int error_invite_not_found = 2131951893;

    public static final int error_loading_room_settings = 2131951894;

    public static final int error_max_concurrent_calls_restriction = 2131951895;

    public static final int error_max_participants_in_room_restriction = 2131951896;

    public static final int error_microphone_permission_denied = 2131951897;

    public static final int error_name_field_is_long = 2131951898;

    public static final int error_name_field_is_required = 2131951899;

    public static final int error_name_field_is_short = 2131951900;

    public static final int error_name_field_match_email = 2131951901;

    public static final int error_no_internet_connection = 2131951902;

    public static final int error_no_internet_connection_please_check = 2131951903;

    public static final int error_password_is_short = 2131951904;

    public static final int error_phone_is_invalid = 2131951905;

    public static final int error_phone_number_must_be_valid = 2131951906;

    public static final int error_referral_code_is_invalid = 2131951907;

    public static final int error_remove_room = 2131951908;

    public static final int error_required_to_fill = 2131951909;

    public static final int error_room_not_found = 2131951910;

    public static final int error_saving_input_field = 2131951911;

    public static final int error_saving_room = 2131951912;

    public static final int error_server = 2131951913;

    public static final int error_slow_internet_connection = 2131951914;

    public static final int error_space_not_found = 2131951915;

    public static final int error_try_to_reconnect_after_internet_connection_disappears = 2131951916;

    public static final int error_unavailable_room = 2131951917;

    public static final int error_unavailable_space = 2131951918;

    public static final int error_unknown = 2131951919;

    public static final int front_camera = 2131951984;

    public static final int gcm_defaultSenderId = 2131951985;

    public static final int google_api_key = 2131951986;

    public static final int google_app_id = 2131951987;

    public static final int google_crash_reporting_api_key = 2131951988;

    public static final int google_storage_bucket = 2131951989;

    public static final int headphones = 2131951990;

    public static final int hi_with_arguments = 2131951991;

    public static final int hint_details_comment = 2131951993;

    public static final int hint_email = 2131951994;

    public static final int hint_enter_email = 2131951995;

    public static final int hint_enter_name = 2131951996;

    public static final int hint_enter_phone = 2131951997;

    public static final int hint_input_conference_name = 2131951998;

    public static final int hint_input_webinar_name = 2131951999;

    public static final int hint_password = 2131952000;

    public static final int hint_search = 2131952001;

    public static final int hint_space_name = 2131952002;

    public static final int hint_username = 2131952003;

    public static final int label_additional_target_use_consulting = 2131952012;

    public static final int label_additional_target_use_meetings = 2131952013;

    public static final int label_additional_target_use_other = 2131952014;

    public static final int label_additional_target_use_webinars = 2131952015;

    public static final int label_administrator_role = 2131952016;

    public static final int label_administrators_group = 2131952017;

    public static final int label_auto_room_recording = 2131952018;

    public static final int label_background = 2131952019;

    public static final int label_background_blur = 2131952020;

    public static final int label_blur_intensity = 2131952021;

    public static final int label_camera_publishing = 2131952022;

    public static final int label_chat_settings = 2131952023;

    public static final int label_conference = 2131952024;

    public static final int label_conference_description_possibilities = 2131952025;

    public static final int label_conference_description_settings = 2131952026;

    public static final int label_conference_name = 2131952027;

    public static final int label_conference_with_count = 2131952028;

    public static final int label_confirm_email = 2131952029;

    public static final int label_create_account = 2131952030;

    public static final int label_create_first_group = 2131952031;

    public static final int label_create_first_room = 2131952032;

    public static final int label_demonstration_settings = 2131952033;

    public static final int label_devices_settings = 2131952034;

    public static final int label_disable_chat = 2131952035;

    public static final int label_disable_hand_raising = 2131952036;

    public static final int label_disable_screen_sharing = 2131952037;

    public static final int label_disable_self_renaming = 2131952038;

    public static final int label_email = 2131952039;

    public static final int label_enter_referral_code = 2131952040;

    public static final int label_feedback_other = 2131952041;

    public static final int label_feedback_other_issue = 2131952042;

    public static final int label_feedback_presentation = 2131952043;

    public static final int label_feedback_presentation_freezing = 2131952044;

    public static final int label_feedback_presentation_low_quality = 2131952045;

    public static final int label_feedback_presentation_unable_to_see = 2131952046;

    public static final int label_feedback_presentation_unable_to_start = 2131952047;

    public static final int label_feedback_presentation_viewer_unable_to_see = 2131952048;

    public static final int label_feedback_sound = 2131952049;

    public static final int label_feedback_sound_delayed = 2131952050;

    public static final int label_feedback_sound_echo = 2131952051;

    public static final int label_feedback_sound_interruptions = 2131952052;

    public static final int label_feedback_sound_unable_hear = 2131952053;

    public static final int label_feedback_sound_unable_hear_me = 2131952054;

    public static final int label_feedback_video = 2131952055;

    public static final int label_feedback_video_interruptions = 2131952056;

    public static final int label_feedback_video_low_quality = 2131952057;

    public static final int label_feedback_video_not_working = 2131952058;

    public static final int label_feedback_video_out_of_sync = 2131952059;

    public static final int label_feedback_video_unable_see_participants = 2131952060;

    public static final int label_general_settings = 2131952061;

    public static final int label_how_do_you_rate_call = 2131952062;

    public static final int label_how_plan_to_use = 2131952063;

    public static final int label_input_fields = 2131952064;

    public static final int label_microphone_publishing = 2131952065;

    public static final int label_optional = 2131952066;

    public static final int label_owner_role = 2131952067;

    public static final int label_participants_group = 2131952068;

    public static final int label_password = 2131952069;

    public static final int label_phone = 2131952070;

    public static final int label_please_rate_service = 2131952071;

    public static final int label_raised_hands_group = 2131952072;

    public static final int label_required = 2131952073;

    public static final int label_required_old = 2131952074;

    public static final int label_room_type = 2131952075;

    public static final int label_select_background_color = 2131952076;

    public static final int label_speaker_role = 2131952077;

    public static final int label_target_use_app = 2131952078;

    public static final int label_target_use_company = 2131952079;

    public static final int label_target_use_personal = 2131952080;

    public static final int label_target_use_student = 2131952081;

    public static final int label_user_name = 2131952082;

    public static final int label_waiting_room = 2131952083;

    public static final int label_webinar = 2131952084;

    public static final int label_webinar_description_possibilities = 2131952085;

    public static final int label_webinar_description_speaker = 2131952086;

    public static final int label_webinar_name = 2131952087;

    public static final int label_webinar_with_count = 2131952088;

    public static final int label_you = 2131952089;

    public static final int label_your_phone = 2131952090;

    public static final int loud_speaker = 2131952094;

    public static final int microphone = 2131952136;

    public static final int moved_to_another_room = 2131952137;

    public static final int not_found = 2131952202;

    public static final int ongoing_conference = 2131952203;

    public static final int ongoing_webinar = 2131952204;

    public static final int participant_avatar_url_1 = 2131952206;

    public static final int participant_avatar_url_2 = 2131952207;

    public static final int participant_avatar_url_3 = 2131952208;

    public static final int participant_avatar_url_4 = 2131952209;

    public static final int participant_name_1 = 2131952210;

    public static final int participant_name_2 = 2131952211;

    public static final int participant_name_3 = 2131952212;

    public static final int participant_name_4 = 2131952213;

    public static final int placeholder_create_your_password = 2131952219;

    public static final int placeholder_email = 2131952220;

    public static final int placeholder_enter_your_email = 2131952221;

    public static final int placeholder_enter_your_name = 2131952222;

    public static final int placeholder_enter_your_password = 2131952223;

    public static final int placeholder_enter_your_phone = 2131952224;

    public static final int placeholder_feedback_write_issue = 2131952225;

    public static final int placeholder_phone = 2131952226;

    public static final int placeholder_referral_code = 2131952227;

    public static final int placeholder_select_target_use = 2131952228;

    public static final int placeholder_space_name = 2131952229;

    public static final int placeholder_username = 2131952230;

    public static final int placeholder_write_your_words = 2131952231;

    public static final int private_policy_link = 2131952235;

    public static final int project_id = 2131952236;

    public static final int remote_participant_screen_sharing_image_url = 2131952237;

    public static final int room_link_copied = 2131952240;

    public static final int rooms = 2131952241;

    public static final int screen_broadcast = 2131952242;

    public static final int settings = 2131952247;

    public static final int signed_up_group_name = 2131952263;

    public static final int signed_up_lesson_room_name = 2131952264;

    public static final int sound = 2131952265;

    public static final int sound_off = 2131952266;

    public static final int subtitle_waiting_room_enter = 2131952268;

    public static final int terms_of_use_link = 2131952270;

    public static final int title_account_changed = 2131952271;

    public static final int title_activate_invitation = 2131952272;

    public static final int title_camera = 2131952274;

    public static final int title_chat = 2131952275;

    public static final int title_conference_ended = 2131952276;

    public static final int title_confirmation_end_call_for_everyone = 2131952277;

    public static final int title_confirmation_leaving_call = 2131952278;

    public static final int title_create_a_space = 2131952279;

    public static final int title_create_conference = 2131952280;

    public static final int title_create_room = 2131952281;

    public static final int title_create_webinar = 2131952282;

    public static final int title_delete_account = 2131952283;

    public static final int title_delete_room = 2131952284;

    public static final int title_email = 2131952285;

    public static final int title_end_screen_sharing = 2131952286;

    public static final int title_exit = 2131952287;

    public static final int title_exit_to_main_room = 2131952288;

    public static final int title_is_call_still_active = 2131952289;

    public static final int title_join_a_room = 2131952290;

    public static final int title_join_form_fields = 2131952291;

    public static final int title_menu = 2131952294;

    public static final int title_microphone = 2131952295;

    public static final int title_my_spaces = 2131952296;

    public static final int title_new_space = 2131952297;

    public static final int title_ops = 2131952298;

    public static final int title_password_recovery = 2131952299;

    public static final int title_pause_recording = 2131952300;

    public static final int title_phone = 2131952301;

    public static final int title_profile_menu = 2131952302;

    public static final int title_reactions = 2131952303;

    public static final int title_resume_recording = 2131952304;

    public static final int title_room_recording = 2131952305;

    public static final int title_room_type = 2131952306;

    public static final int title_setting_conference = 2131952307;

    public static final int title_setting_webinar = 2131952308;

    public static final int title_settings = 2131952309;

    public static final int title_sign_out = 2131952310;

    public static final int title_sound = 2131952311;

    public static final int title_start_recording = 2131952312;

    public static final int title_start_screen_sharing = 2131952313;

    public static final int title_stop_recording = 2131952314;

    public static final int title_unlimited_conferences = 2131952315;

    public static final int title_users = 2131952316;

    public static final int title_waiting_room = 2131952317;

    public static final int title_waiting_room_enter = 2131952318;

    public static final int title_webinar_not_started = 2131952319;

    public static final int title_webinar_start_soon = 2131952320;

    public static final int title_webinar_waiting = 2131952321;

    public static final int title_webinar_want_join_as_speaker = 2131952322;

    public static final int title_welcome = 2131952323;

    public static final int title_welcome_to_app_exclamation_mark = 2131952324;

    public static final int title_you_are_joining = 2131952325;

    public static final int visual_effects = 2131952329;

    private string() {}
  }

  public static final class style {
    public static final int AddBackgroundColorCard = 2132017152;

    public static final int AlertDialogBodyTextStyle = 2132017155;

    public static final int AlertDialogButtonStyle = 2132017156;

    public static final int AlertDialogButtonStyle_AccentBase = 2132017157;

    public static final int AlertDialogButtonStyle_Red = 2132017158;

    public static final int AlertDialogTheme = 2132017159;

    public static final int AlertDialogTitlePanelStyle = 2132017160;

    public static final int AlertDialogTitleStyle = 2132017161;

    public static final int AppChatTheme = 2132017171;

    public static final int AppEditText = 2132017172;

    public static final int AppTextInputLayout = 2132017173;

    public static final int AppTheme = 2132017174;

    public static final int AppTheme_AppBar = 2132017175;

    public static final int AppTheme_LoadingView_Small = 2132017176;

    public static final int AppTheme_Splash = 2132017177;

    public static final int AppTheme_Toolbar = 2132017178;

    public static final int App_label_bold = 2132017179;

    public static final int App_label_bold_Contrast = 2132017180;

    public static final int App_label_bold_SecondaryBase = 2132017181;

    public static final int App_label_medium = 2132017182;

    public static final int App_label_medium_ErrorBase = 2132017183;

    public static final int App_label_medium_SecondaryBase = 2132017184;

    public static final int App_main_bold = 2132017185;

    public static final int App_main_bold_BasePrimary = 2132017186;

    public static final int App_main_medium = 2132017187;

    public static final int App_main_medium_Accent04 = 2132017188;

    public static final int App_main_medium_Accent05 = 2132017189;

    public static final int App_main_medium_BaseBg = 2132017190;

    public static final int App_main_medium_BasePrimary = 2132017191;

    public static final int App_main_medium_ErrorBase = 2132017192;

    public static final int App_main_medium_Secondary03 = 2132017193;

    public static final int App_main_medium_SecondaryBase = 2132017194;

    public static final int AudioLevel = 2132017195;

    public static final int AudioLevel_Zero_H2 = 2132017196;

    public static final int BlurBackgroundProgressCard = 2132017473;

    public static final int BlurBackgroundProgressThumb = 2132017474;

    public static final int Body_P1 = 2132017475;

    public static final int Body_P1_Black_03 = 2132017476;

    public static final int Body_P2 = 2132017477;

    public static final int Body_P2_Active = 2132017478;

    public static final int Body_P2_Black_03 = 2132017479;

    public static final int Body_P2_Black_03_Link = 2132017480;

    public static final int Body_P2_Input_error = 2132017481;

    public static final int Body_P2_Light_00 = 2132017482;

    public static final int Body_P2_Link = 2132017484;

    public static final int Body_P2_Link_Red = 2132017485;

    public static final int Body_P2_RoomType = 2132017483;

    public static final int Body_P3 = 2132017486;

    public static final int Body_P3_Black_04 = 2132017487;

    public static final int Body_P3_Light_00 = 2132017488;

    public static final int Body_P3_ParticipantViewItem = 2132017489;

    public static final int Body_Small = 2132017490;

    public static final int BottomSheetDialogTheme = 2132017494;

    public static final int CallRestrictionTimerCard = 2132017495;

    public static final int CheckBox = 2132017539;

    public static final int CircleShape = 2132017540;

    public static final int CloseMenuItem = 2132017541;

    public static final int ColorCard = 2132017542;

    public static final int DeviceButtonOffLock = 2132017545;

    public static final int DeviceButtonOffUnlock = 2132017546;

    public static final int DialogCorners = 2132017549;

    public static final int DialogFragmentTheme = 2132017550;

    public static final int DialogFragmentTheme_AdjustResize = 2132017551;

    public static final int Divider = 2132017552;

    public static final int DividerItem = 2132017553;

    public static final int DividerItem_H1 = 2132017554;

    public static final int DividerVertical = 2132017555;

    public static final int DividerVertical_W1 = 2132017556;

    public static final int ExternalColorCard = 2132017589;

    public static final int H2 = 2132017591;

    public static final int H2_BasePrimary = 2132017592;

    public static final int InnerCallRestrictionTimerCard = 2132017593;

    public static final int InnerColorCard = 2132017594;

    public static final int InnerVisualEffectsPreviewCard = 2132017595;

    public static final int InputLayoutTheme = 2132017596;

    public static final int Input_01 = 2132017597;

    public static final int Input_01_Black_04 = 2132017598;

    public static final int Input_01_Input_hint = 2132017599;

    public static final int LH0M = 2132017603;

    public static final int LHMW = 2132017604;

    public static final int LHMW_Light_00 = 2132017605;

    public static final int LHMW_Ripple = 2132017606;

    public static final int LHWW = 2132017607;

    public static final int LHWW_UserPreviewInfo = 2132017608;

    public static final int LVMM = 2132017609;

    public static final int LVMM_Light_00 = 2132017610;

    public static final int LVMW = 2132017611;

    public static final int LVMW_Light_00 = 2132017612;

    public static final int LVMW_Ripple = 2132017613;

    public static final int LVMW_RippleBorderless = 2132017614;

    public static final int Loader = 2132017617;

    public static final int M0 = 2132017618;

    public static final int MM = 2132017619;

    public static final int MW = 2132017620;

    public static final int MW_Light_00 = 2132017621;

    public static final int Main_link = 2132017622;

    public static final int Main_link_Accent04 = 2132017623;

    public static final int Main_link_Warning = 2132017624;

    public static final int ManropeBold = 2132017625;

    public static final int ManropeExtrabold = 2132017626;

    public static final int ManropeSemibold = 2132017627;

    public static final int MeetingRoom = 2132017648;

    public static final int NewAlertDialogTheme = 2132017649;

    public static final int NewBottomSheetDialogTheme = 2132017650;

    public static final int NewContainedButton = 2132017651;

    public static final int NewContainedButton_Medium = 2132017652;

    public static final int NewContainedButton_Medium_Primary = 2132017653;

    public static final int NewContainedButton_Medium_Red = 2132017654;

    public static final int NewContainedButton_Medium_Secondary = 2132017655;

    public static final int NewContainedButton_Small = 2132017656;

    public static final int NewContainedButton_Small_Primary = 2132017657;

    public static final int NewContainedButton_Small_Red = 2132017658;

    public static final int NewContainedButton_Small_Red_Icon = 2132017659;

    public static final int NewRoundedBottomSheetStyle = 2132017660;

    public static final int ParticipantCard = 2132017662;

    public static final int ParticipantCardInnerBorder = 2132017663;

    public static final int ParticipantCardOuterBorder = 2132017664;

    public static final int PasswordEditText = 2132017665;

    public static final int PopupWindowAnimation = 2132017680;

    public static final int RatingStartCard = 2132017681;

    public static final int RippleActionBarButton = 2132017687;

    public static final int RippleBorderless = 2132017688;

    public static final int RoomBottomNavigation = 2132017689;

    public static final int RoomCard = 2132017690;

    public static final int RoundedBottomSheetStyle = 2132017691;

    public static final int RoundedShape = 2132017692;

    public static final int SearchEditText = 2132017710;

    public static final int SelectableOption = 2132017711;

    public static final int SettingItem = 2132017712;

    public static final int SnackBarView = 2132017775;

    public static final int SpaceItemName = 2132017776;

    public static final int SpaceName = 2132017777;

    public static final int Switch = 2132017778;

    public static final int Switcher = 2132017779;

    public static final int TabText = 2132017780;

    public static final int TermsOfUseAndPrivacyPolicy = 2132017781;

    public static final int TextInputEditText = 2132017907;

    public static final int TextInputEditTextTheme = 2132017909;

    public static final int TextInputEditText_AppMainMediumBasePrimary = 2132017908;

    public static final int Title_H1 = 2132018129;

    public static final int Title_H2 = 2132018130;

    public static final int Title_H3 = 2132018131;

    public static final int Title_H4 = 2132018132;

    public static final int Title_H5 = 2132018133;

    public static final int Title_H5_Activated = 2132018134;

    public static final int Title_H5_Red = 2132018135;

    public static final int UserInListCard = 2132018137;

    public static final int UserPreview = 2132018138;

    public static final int VisualEffectValueCard = 2132018139;

    public static final int VisualEffectsPreviewCard = 2132018140;

    public static final int W120_H120 = 2132018141;

    public static final int W154_H273 = 2132018142;

    public static final int W24_H24 = 2132018143;

    public static final int W4_H4 = 2132018144;

    public static final int W64_H64 = 2132018145;

    public static final int WM = 2132018146;

    public static final int WW = 2132018147;

    public static final int WW_Ripple = 2132018148;

    public static final int WW_RippleActionBarButton = 2132018149;

    public static final int WaitingRoom = 2132018150;

    public static final int WaitingRoomDescription = 2132018151;

    public static final int WaitingView = 2132018152;

    public static final int WaitingView_Light_00 = 2132018153;

    public static final int Zero_M = 2132018538;

    public static final int Zero_Zero = 2132018539;

    private style() {}
  }

  public static final class styleable {
    public static final int[] DeviceButton = {
      2130969108, 2130969109
    };

    public static final int DeviceButton_device_icon_color = 0;

    public static final int DeviceButton_device_lock_icon_color = 1;

    public static final int[] EmptyView = {
      2130969106
    };

    public static final int EmptyView_description = 0;

    public static final int[] FixedRatioLinearLayout = {
      2130969227, 2130969310, 2130970078
    };

    public static final int FixedRatioLinearLayout_fixed_attribute = 0;

    public static final int FixedRatioLinearLayout_horizontal_ratio = 1;

    public static final int FixedRatioLinearLayout_vertical_ratio = 2;

    public static final int[] MeetingRoomBottomControlPanelButtonView = {
      16843033
    };

    public static final int MeetingRoomBottomControlPanelButtonView_android_src = 0;

    public static final int[] TextInputView = {
      16843088, 16843091, 16843104, 16843296, 16843364, 16843666, 16843990, 2130968722, 2130968725,
      2130968732, 2130968733, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
      2130969146, 2130969147, 2130969148, 2130969149, 2130969162, 2130969163, 2130969164,
      2130969165, 2130969175, 2130969186, 2130969187, 2130969188, 2130969189, 2130969341,
      2130969346, 2130969348, 2130969668, 2130969669, 2130969670, 2130970037
    };

    public static final int TextInputView_android_drawableStart = 5;

    public static final int TextInputView_android_drawableTint = 6;

    public static final int TextInputView_android_hint = 0;

    public static final int TextInputView_android_imeOptions = 4;

    public static final int TextInputView_android_inputType = 3;

    public static final int TextInputView_android_maxLength = 2;

    public static final int TextInputView_android_maxLines = 1;

    public static final int TextInputView_boxBackgroundColor = 7;

    public static final int TextInputView_boxCornerRadius = 8;

    public static final int TextInputView_boxStrokeWidth = 9;

    public static final int TextInputView_boxStrokeWidthFocused = 10;

    public static final int TextInputView_clearButton = 11;

    public static final int TextInputView_clearButtonMarginBottom = 12;

    public static final int TextInputView_clearButtonMarginEnd = 13;

    public static final int TextInputView_clearButtonMarginStart = 14;

    public static final int TextInputView_clearButtonMarginTop = 15;

    public static final int TextInputView_clearButtonTint = 16;

    public static final int TextInputView_editPaddingBottom = 17;

    public static final int TextInputView_editPaddingEnd = 18;

    public static final int TextInputView_editPaddingStart = 19;

    public static final int TextInputView_editPaddingTop = 20;

    public static final int TextInputView_endIconMarginBottom = 21;

    public static final int TextInputView_endIconMarginLeft = 22;

    public static final int TextInputView_endIconMarginRight = 23;

    public static final int TextInputView_endIconMarginTop = 24;

    public static final int TextInputView_error = 25;

    public static final int TextInputView_errorTextPaddingBottom = 26;

    public static final int TextInputView_errorTextPaddingLeft = 27;

    public static final int TextInputView_errorTextPaddingRight = 28;

    public static final int TextInputView_errorTextPaddingTop = 29;

    public static final int TextInputView_isErrorEnabled = 30;

    public static final int TextInputView_isRequired = 31;

    public static final int TextInputView_isTopHintEnabled = 32;

    public static final int TextInputView_passwordToggleDrawable = 33;

    public static final int TextInputView_passwordToggleEnabled = 34;

    public static final int TextInputView_passwordToggleTint = 35;

    public static final int TextInputView_topHint = 36;

    public static final int[] ZoomableContainer = {
      2130968638, 2130969391, 2130969562, 2130969573, 2130969640
    };

    public static final int ZoomableContainer_animationDuration = 0;

    public static final int ZoomableContainer_latency = 1;

    public static final int ZoomableContainer_maxScale = 2;

    public static final int ZoomableContainer_minScale = 3;

    public static final int ZoomableContainer_normalScale = 4;

    public static final int[] ZoomableWithThumbs = {
      2130969347, 2130969984, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996
    };

    public static final int ZoomableWithThumbs_isThumbsAlwaysVisible = 0;

    public static final int ZoomableWithThumbs_thumbSize = 1;

    public static final int ZoomableWithThumbs_thumbsEnabled = 2;

    public static final int ZoomableWithThumbs_thumbsMarginBottom = 3;

    public static final int ZoomableWithThumbs_thumbsMarginEnd = 4;

    public static final int ZoomableWithThumbs_thumbsMarginStart = 5;

    public static final int ZoomableWithThumbs_thumbsMarginTop = 6;

    private styleable() {}
  }

  public static final class xml {
    public static final int firebase_remote_config = 2132148226;

    public static final int network_security_config = 2132148229;

    private xml() {}
  }
}

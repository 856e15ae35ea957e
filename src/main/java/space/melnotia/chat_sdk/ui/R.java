package space.melnotia.chat_sdk.ui;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int chatTheme = 2130968774;
        public static final int chat_accent_01 = 2130968775;
        public static final int chat_accent_04 = 2130968776;
        public static final int chat_accent_05 = 2130968777;
        public static final int chat_alert_text = 2130968778;
        public static final int chat_avatar_burgundy = 2130968779;
        public static final int chat_avatar_dark_pink = 2130968780;
        public static final int chat_avatar_gold = 2130968781;
        public static final int chat_avatar_navy_blue = 2130968782;
        public static final int chat_avatar_navy_green = 2130968783;
        public static final int chat_avatar_pink = 2130968784;
        public static final int chat_avatar_purple = 2130968785;
        public static final int chat_avatar_red = 2130968786;
        public static final int chat_base_bg = 2130968787;
        public static final int chat_bg_alerts = 2130968788;
        public static final int chat_bg_header = 2130968789;
        public static final int chat_bg_main = 2130968790;
        public static final int chat_close_button = 2130968791;
        public static final int chat_collapse_indicator = 2130968792;
        public static final int chat_custom_tab_toolbar = 2130968793;
        public static final int chat_date_text = 2130968794;
        public static final int chat_error_01 = 2130968795;
        public static final int chat_error_02 = 2130968796;
        public static final int chat_font_bold = 2130968797;
        public static final int chat_font_extra_bold = 2130968798;
        public static final int chat_font_semi_bold = 2130968799;
        public static final int chat_header_title = 2130968800;
        public static final int chat_ic_message_action = 2130968801;
        public static final int chat_input_notification = 2130968802;
        public static final int chat_input_notification_text = 2130968803;
        public static final int chat_link_removed_text = 2130968804;
        public static final int chat_links = 2130968805;
        public static final int chat_medium_primary_button = 2130968806;
        public static final int chat_message_input_edit_text_cursor = 2130968807;
        public static final int chat_message_input_edit_text_highlight = 2130968808;
        public static final int chat_message_input_edit_text_hint = 2130968809;
        public static final int chat_message_input_general_view = 2130968810;
        public static final int chat_message_input_send_button_primary = 2130968811;
        public static final int chat_message_input_send_button_primary_disabled = 2130968812;
        public static final int chat_message_input_send_button_secondary = 2130968813;
        public static final int chat_message_input_send_button_secondary_disabled = 2130968814;
        public static final int chat_message_input_text_input_control_activated = 2130968815;
        public static final int chat_message_input_text_input_control_normal = 2130968816;
        public static final int chat_message_input_text_input_layout = 2130968817;
        public static final int chat_message_text = 2130968818;
        public static final int chat_message_time = 2130968819;
        public static final int chat_number_of_pinned_text = 2130968820;
        public static final int chat_pinned_button = 2130968821;
        public static final int chat_pinned_icon = 2130968822;
        public static final int chat_pinned_message = 2130968823;
        public static final int chat_pinned_text = 2130968824;
        public static final int chat_poll_continue_button = 2130968825;
        public static final int chat_poll_continue_button_disabled = 2130968826;
        public static final int chat_poll_continue_text = 2130968827;
        public static final int chat_poll_continue_text_disabled = 2130968828;
        public static final int chat_poll_correct_selected_result_background = 2130968829;
        public static final int chat_poll_correct_selected_result_progress = 2130968830;
        public static final int chat_poll_open_ended_answer_character_counter = 2130968831;
        public static final int chat_poll_open_ended_answer_input_layout = 2130968832;
        public static final int chat_poll_open_ended_answer_input_layout_outline = 2130968833;
        public static final int chat_poll_open_ended_answer_input_layout_outline_focused = 2130968834;
        public static final int chat_poll_open_ended_answer_text = 2130968835;
        public static final int chat_poll_open_ended_answer_text_highlight = 2130968836;
        public static final int chat_poll_open_ended_answer_text_input_control_activated = 2130968837;
        public static final int chat_poll_open_ended_answer_text_input_control_normal = 2130968838;
        public static final int chat_poll_question_title = 2130968839;
        public static final int chat_poll_selectable_answer_checked_background = 2130968840;
        public static final int chat_poll_selectable_answer_text = 2130968841;
        public static final int chat_poll_selectable_answer_unchecked_background = 2130968842;
        public static final int chat_poll_selectable_answer_unchecked_border = 2130968843;
        public static final int chat_poll_selected_result_answer = 2130968844;
        public static final int chat_poll_selected_result_answer_amount = 2130968845;
        public static final int chat_poll_selected_result_background = 2130968846;
        public static final int chat_poll_selected_result_progress = 2130968847;
        public static final int chat_poll_type_text = 2130968848;
        public static final int chat_poll_unselected_result_answer = 2130968849;
        public static final int chat_poll_unselected_result_answer_amount = 2130968850;
        public static final int chat_poll_unselected_result_background = 2130968851;
        public static final int chat_poll_unselected_result_progress = 2130968852;
        public static final int chat_poll_wrong_selected_result_background = 2130968853;
        public static final int chat_poll_wrong_selected_result_progress = 2130968854;
        public static final int chat_ripple = 2130968855;
        public static final int chat_secondary_01 = 2130968856;
        public static final int chat_success_base = 2130968857;
        public static final int chat_user_initials = 2130968858;
        public static final int chat_user_initials_text = 2130968859;
        public static final int chat_user_name_text = 2130968860;

        private attr() {
        }
    }

    public static final class color {
        public static final int chat_message_input_bg_send_button_primary = 2131099757;
        public static final int chat_message_input_bg_send_button_secondary = 2131099758;

        private color() {
        }
    }

    public static final class drawable {
        public static final int chat_bg_attachment = 2131230923;
        public static final int chat_bg_attachment_content = 2131230924;
        public static final int chat_bg_attachment_type = 2131230925;
        public static final int chat_bg_bottom_sheet_header = 2131230926;
        public static final int chat_bg_close_button_ripple = 2131230927;
        public static final int chat_bg_collapse_indicator = 2131230928;
        public static final int chat_bg_pinned_button = 2131230929;
        public static final int chat_bg_pinned_button_ripple = 2131230930;
        public static final int chat_bg_pinned_message = 2131230931;
        public static final int chat_bg_rounded_bottom_sheet = 2131230932;
        public static final int chat_bg_send_button_ripple = 2131230933;
        public static final int chat_bg_snackbar = 2131230934;
        public static final int chat_bg_user_initials = 2131230935;
        public static final int chat_ic_close = 2131230936;
        public static final int chat_ic_close_download = 2131230937;
        public static final int chat_ic_delete_message = 2131230938;
        public static final int chat_ic_download = 2131230939;
        public static final int chat_ic_file = 2131230940;
        public static final int chat_ic_pin = 2131230941;
        public static final int chat_ic_pinned = 2131230942;
        public static final int chat_ic_refresh = 2131230943;
        public static final int chat_ic_send = 2131230944;
        public static final int chat_ic_unpin = 2131230945;
        public static final int chat_poll_bg_continue_button = 2131230946;
        public static final int chat_poll_bg_continue_button_text = 2131230947;
        public static final int chat_poll_bg_open_ended_answer_outline_text_input = 2131230948;
        public static final int chat_poll_bg_result = 2131230949;
        public static final int chat_poll_bg_rounded_bottom_sheet = 2131230950;
        public static final int chat_poll_bg_rounded_gray_rectangle = 2131230951;
        public static final int chat_poll_bg_rounded_outlined_gray_rectangle = 2131230952;
        public static final int chat_poll_bg_selectable_answer = 2131230953;

        private drawable() {
        }
    }

    public static final class font {
        public static final int chat_font_manrope_bold = 2131296256;
        public static final int chat_font_manrope_extrabold = 2131296257;
        public static final int chat_font_manrope_semibold = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static final int attachment_action_button = 2131361954;
        public static final int attachment_action_progress_view = 2131361955;
        public static final int attachment_action_view = 2131361956;
        public static final int attachment_content_background_view = 2131361957;
        public static final int attachment_file_description_text = 2131361958;
        public static final int attachment_file_name_text = 2131361959;
        public static final int attachment_list = 2131361960;
        public static final int attachment_type_text = 2131361961;
        public static final int attachment_view = 2131361962;
        public static final int character_counter_text = 2131362040;
        public static final int close_button = 2131362055;
        public static final int continue_button = 2131362086;
        public static final int edit = 2131362173;
        public static final int header_title_text = 2131362308;
        public static final int header_view = 2131362309;
        public static final int initials_text = 2131362337;
        public static final int initials_view = 2131362338;
        public static final int input = 2131362341;
        public static final int input_notification_text = 2131362344;
        public static final int input_notification_view = 2131362345;
        public static final int input_view = 2131362346;
        public static final int list = 2131362387;
        public static final int message_action_image = 2131362450;
        public static final int message_action_text = 2131362451;
        public static final int message_action_view = 2131362452;
        public static final int message_info_view = 2131362455;
        public static final int message_list = 2131362456;
        public static final int message_text = 2131362457;
        public static final int message_view = 2131362459;
        public static final int name_text = 2131362499;
        public static final int number_of_pinned_messages_text = 2131362525;
        public static final int option_check_box = 2131362546;
        public static final int option_name_text = 2131362547;
        public static final int pinned_message_list = 2131362582;
        public static final int pinned_messages_button = 2131362583;
        public static final int pinned_text = 2131362584;
        public static final int poll_list = 2131362585;
        public static final int poll_type_text = 2131362586;
        public static final int progress_bar = 2131362601;
        public static final int role_text = 2131362629;
        public static final int send_button = 2131362687;
        public static final int text = 2131362783;
        public static final int time_text = 2131362807;
        public static final int title_text = 2131362814;
        public static final int vote_count_text = 2131362887;

        private id() {
        }
    }

    public static final class layout {
        public static final int chat_attachment_item = 2131558449;
        public static final int chat_date_item = 2131558450;
        public static final int chat_general_fragment = 2131558451;
        public static final int chat_input_view = 2131558452;
        public static final int chat_message_action_item = 2131558453;
        public static final int chat_message_actions_fragment = 2131558454;
        public static final int chat_message_item = 2131558455;
        public static final int chat_open_ended_answer_item = 2131558456;
        public static final int chat_pinned_message_item = 2131558457;
        public static final int chat_poll_fragment = 2131558458;
        public static final int chat_poll_header_item = 2131558459;
        public static final int chat_poll_option_item = 2131558460;
        public static final int chat_poll_result_item = 2131558461;
        public static final int chat_snackbar_view = 2131558462;

        private layout() {
        }
    }

    public static final class plurals {
        public static final int chat_minutes_quantity = 2131820544;
        public static final int chat_seconds_quantity = 2131820545;

        private plurals() {
        }
    }

    public static final class string {
        public static final int chat_button_continue = 2131951730;
        public static final int chat_date_delimiter = 2131951731;
        public static final int chat_date_format_pattern = 2131951732;
        public static final int chat_day_before_yesterday = 2131951733;
        public static final int chat_description_attachment_download_failed = 2131951734;
        public static final int chat_description_attachment_downloading = 2131951735;
        public static final int chat_description_remaining_interval_before_sending_message = 2131951736;
        public static final int chat_error_browser_not_installed = 2131951737;
        public static final int chat_error_changing_pin_status = 2131951738;
        public static final int chat_error_loading_messages = 2131951739;
        public static final int chat_error_open_file = 2131951740;
        public static final int chat_error_sending_message = 2131951741;
        public static final int chat_hint_enter_message = 2131951742;
        public static final int chat_label_administrator_role = 2131951743;
        public static final int chat_label_character_counter = 2131951744;
        public static final int chat_label_delete_message = 2131951745;
        public static final int chat_label_deleted_user_name = 2131951746;
        public static final int chat_label_link_removed = 2131951747;
        public static final int chat_label_number_of_pinned = 2131951748;
        public static final int chat_label_pin = 2131951749;
        public static final int chat_label_pinned = 2131951750;
        public static final int chat_label_poll_type_open_ended = 2131951751;
        public static final int chat_label_poll_type_poll = 2131951752;
        public static final int chat_label_poll_type_test = 2131951753;
        public static final int chat_label_unknown_user_name = 2131951754;
        public static final int chat_label_unpin = 2131951755;
        public static final int chat_message_delivered = 2131951756;
        public static final int chat_title_chat = 2131951757;
        public static final int chat_title_message = 2131951758;
        public static final int chat_today = 2131951759;
        public static final int chat_yesterday = 2131951760;

        private string() {
        }
    }

    public static final class style {
        public static final int Chat_Body_P2 = 2132017501;
        public static final int Chat_Body_P2_Active = 2132017502;
        public static final int Chat_Body_P2_Gray = 2132017503;
        public static final int Chat_Body_P2_Light00 = 2132017504;
        public static final int Chat_Body_P2_Light06 = 2132017505;
        public static final int Chat_Body_P2_Main = 2132017506;
        public static final int Chat_Body_P3 = 2132017507;
        public static final int Chat_Body_P3_White = 2132017508;
        public static final int Chat_Title_H3 = 2132017509;
        public static final int Chat_Title_H4 = 2132017510;
        public static final int Chat_Title_H6 = 2132017511;
        public static final int Chat_Title_H6_Active = 2132017512;
        public static final int Chat_Title_H6_Light06 = 2132017513;
        public static final int ChatAttachment = 2132017514;
        public static final int ChatAttachmentContent = 2132017515;
        public static final int ChatAttachmentDownloadingProgress = 2132017516;
        public static final int ChatAttachmentType = 2132017517;
        public static final int ChatBaseBackground = 2132017518;
        public static final int ChatBold = 2132017519;
        public static final int ChatBottomSheetDialogTheme = 2132017520;
        public static final int ChatEditText = 2132017521;
        public static final int ChatExtraBold = 2132017522;
        public static final int ChatInputBackground = 2132017523;
        public static final int ChatInputLayoutTheme = 2132017524;
        public static final int ChatMessageList = 2132017525;
        public static final int ChatPollContinueButton = 2132017526;
        public static final int ChatPollOpenEndedAnswerEditText = 2132017527;
        public static final int ChatPollOpenEndedAnswerInputLayout = 2132017528;
        public static final int ChatPollOpenEndedAnswerInputLayoutTheme = 2132017529;
        public static final int ChatRoundedBottomSheetStyle = 2132017530;
        public static final int ChatSelectablePollOption = 2132017531;
        public static final int ChatSemiBold = 2132017532;
        public static final int ChatTextInputLayout = 2132017533;
        public static final int ChatTheme = 2132017534;
        public static final int Chat_label_bold = 2132017535;
        public static final int Chat_label_bold_Accent05 = 2132017536;
        public static final int Chat_label_medium = 2132017537;
        public static final int Chat_label_medium_Accent05 = 2132017538;
        public static final int SnackBarView = 2132017775;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ChatThemeAttributes_chatTheme = 0;
        public static final int ChatThemeAttributes_chat_accent_01 = 1;
        public static final int ChatThemeAttributes_chat_accent_04 = 2;
        public static final int ChatThemeAttributes_chat_accent_05 = 3;
        public static final int ChatThemeAttributes_chat_alert_text = 4;
        public static final int ChatThemeAttributes_chat_avatar_burgundy = 5;
        public static final int ChatThemeAttributes_chat_avatar_dark_pink = 6;
        public static final int ChatThemeAttributes_chat_avatar_gold = 7;
        public static final int ChatThemeAttributes_chat_avatar_navy_blue = 8;
        public static final int ChatThemeAttributes_chat_avatar_navy_green = 9;
        public static final int ChatThemeAttributes_chat_avatar_pink = 10;
        public static final int ChatThemeAttributes_chat_avatar_purple = 11;
        public static final int ChatThemeAttributes_chat_avatar_red = 12;
        public static final int ChatThemeAttributes_chat_base_bg = 13;
        public static final int ChatThemeAttributes_chat_bg_alerts = 14;
        public static final int ChatThemeAttributes_chat_bg_header = 15;
        public static final int ChatThemeAttributes_chat_bg_main = 16;
        public static final int ChatThemeAttributes_chat_close_button = 17;
        public static final int ChatThemeAttributes_chat_collapse_indicator = 18;
        public static final int ChatThemeAttributes_chat_custom_tab_toolbar = 19;
        public static final int ChatThemeAttributes_chat_date_text = 20;
        public static final int ChatThemeAttributes_chat_error_01 = 21;
        public static final int ChatThemeAttributes_chat_error_02 = 22;
        public static final int ChatThemeAttributes_chat_font_bold = 23;
        public static final int ChatThemeAttributes_chat_font_extra_bold = 24;
        public static final int ChatThemeAttributes_chat_font_semi_bold = 25;
        public static final int ChatThemeAttributes_chat_header_title = 26;
        public static final int ChatThemeAttributes_chat_ic_message_action = 27;
        public static final int ChatThemeAttributes_chat_input_notification = 28;
        public static final int ChatThemeAttributes_chat_input_notification_text = 29;
        public static final int ChatThemeAttributes_chat_link_removed_text = 30;
        public static final int ChatThemeAttributes_chat_links = 31;
        public static final int ChatThemeAttributes_chat_medium_primary_button = 32;
        public static final int ChatThemeAttributes_chat_message_input_edit_text_cursor = 33;
        public static final int ChatThemeAttributes_chat_message_input_edit_text_highlight = 34;
        public static final int ChatThemeAttributes_chat_message_input_edit_text_hint = 35;
        public static final int ChatThemeAttributes_chat_message_input_general_view = 36;
        public static final int ChatThemeAttributes_chat_message_input_send_button_primary = 37;
        public static final int ChatThemeAttributes_chat_message_input_send_button_primary_disabled = 38;
        public static final int ChatThemeAttributes_chat_message_input_send_button_secondary = 39;
        public static final int ChatThemeAttributes_chat_message_input_send_button_secondary_disabled = 40;
        public static final int ChatThemeAttributes_chat_message_input_text_input_control_activated = 41;
        public static final int ChatThemeAttributes_chat_message_input_text_input_control_normal = 42;
        public static final int ChatThemeAttributes_chat_message_input_text_input_layout = 43;
        public static final int ChatThemeAttributes_chat_message_text = 44;
        public static final int ChatThemeAttributes_chat_message_time = 45;
        public static final int ChatThemeAttributes_chat_number_of_pinned_text = 46;
        public static final int ChatThemeAttributes_chat_pinned_button = 47;
        public static final int ChatThemeAttributes_chat_pinned_icon = 48;
        public static final int ChatThemeAttributes_chat_pinned_message = 49;
        public static final int ChatThemeAttributes_chat_pinned_text = 50;
        public static final int ChatThemeAttributes_chat_poll_continue_button = 51;
        public static final int ChatThemeAttributes_chat_poll_continue_button_disabled = 52;
        public static final int ChatThemeAttributes_chat_poll_continue_text = 53;
        public static final int ChatThemeAttributes_chat_poll_continue_text_disabled = 54;
        public static final int ChatThemeAttributes_chat_poll_correct_selected_result_background = 55;
        public static final int ChatThemeAttributes_chat_poll_correct_selected_result_progress = 56;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_character_counter = 57;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_input_layout = 58;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_input_layout_outline = 59;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_input_layout_outline_focused = 60;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_text = 61;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_text_highlight = 62;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_text_input_control_activated = 63;
        public static final int ChatThemeAttributes_chat_poll_open_ended_answer_text_input_control_normal = 64;
        public static final int ChatThemeAttributes_chat_poll_question_title = 65;
        public static final int ChatThemeAttributes_chat_poll_selectable_answer_checked_background = 66;
        public static final int ChatThemeAttributes_chat_poll_selectable_answer_text = 67;
        public static final int ChatThemeAttributes_chat_poll_selectable_answer_unchecked_background = 68;
        public static final int ChatThemeAttributes_chat_poll_selectable_answer_unchecked_border = 69;
        public static final int ChatThemeAttributes_chat_poll_selected_result_answer = 70;
        public static final int ChatThemeAttributes_chat_poll_selected_result_answer_amount = 71;
        public static final int ChatThemeAttributes_chat_poll_selected_result_background = 72;
        public static final int ChatThemeAttributes_chat_poll_selected_result_progress = 73;
        public static final int ChatThemeAttributes_chat_poll_type_text = 74;
        public static final int ChatThemeAttributes_chat_poll_unselected_result_answer = 75;
        public static final int ChatThemeAttributes_chat_poll_unselected_result_answer_amount = 76;
        public static final int ChatThemeAttributes_chat_poll_unselected_result_background = 77;
        public static final int ChatThemeAttributes_chat_poll_unselected_result_progress = 78;
        public static final int ChatThemeAttributes_chat_poll_wrong_selected_result_background = 79;
        public static final int ChatThemeAttributes_chat_poll_wrong_selected_result_progress = 80;
        public static final int ChatThemeAttributes_chat_ripple = 81;
        public static final int ChatThemeAttributes_chat_secondary_01 = 82;
        public static final int ChatThemeAttributes_chat_success_base = 83;
        public static final int ChatThemeAttributes_chat_user_initials = 84;
        public static final int ChatThemeAttributes_chat_user_initials_text = 85;
        public static final int ChatThemeAttributes_chat_user_name_text = 86;
        public static final int[] ChatThemeAttributes = {R.attr.chatTheme, R.attr.chat_accent_01, R.attr.chat_accent_04, R.attr.chat_accent_05, R.attr.chat_alert_text, R.attr.chat_avatar_burgundy, R.attr.chat_avatar_dark_pink, R.attr.chat_avatar_gold, R.attr.chat_avatar_navy_blue, R.attr.chat_avatar_navy_green, R.attr.chat_avatar_pink, R.attr.chat_avatar_purple, R.attr.chat_avatar_red, R.attr.chat_base_bg, R.attr.chat_bg_alerts, R.attr.chat_bg_header, R.attr.chat_bg_main, R.attr.chat_close_button, R.attr.chat_collapse_indicator, R.attr.chat_custom_tab_toolbar, R.attr.chat_date_text, R.attr.chat_error_01, R.attr.chat_error_02, R.attr.chat_font_bold, R.attr.chat_font_extra_bold, R.attr.chat_font_semi_bold, R.attr.chat_header_title, R.attr.chat_ic_message_action, R.attr.chat_input_notification, R.attr.chat_input_notification_text, R.attr.chat_link_removed_text, R.attr.chat_links, R.attr.chat_medium_primary_button, R.attr.chat_message_input_edit_text_cursor, R.attr.chat_message_input_edit_text_highlight, R.attr.chat_message_input_edit_text_hint, R.attr.chat_message_input_general_view, R.attr.chat_message_input_send_button_primary, R.attr.chat_message_input_send_button_primary_disabled, R.attr.chat_message_input_send_button_secondary, R.attr.chat_message_input_send_button_secondary_disabled, R.attr.chat_message_input_text_input_control_activated, R.attr.chat_message_input_text_input_control_normal, R.attr.chat_message_input_text_input_layout, R.attr.chat_message_text, R.attr.chat_message_time, R.attr.chat_number_of_pinned_text, R.attr.chat_pinned_button, R.attr.chat_pinned_icon, R.attr.chat_pinned_message, R.attr.chat_pinned_text, R.attr.chat_poll_continue_button, R.attr.chat_poll_continue_button_disabled, R.attr.chat_poll_continue_text, R.attr.chat_poll_continue_text_disabled, R.attr.chat_poll_correct_selected_result_background, R.attr.chat_poll_correct_selected_result_progress, R.attr.chat_poll_open_ended_answer_character_counter, R.attr.chat_poll_open_ended_answer_input_layout, R.attr.chat_poll_open_ended_answer_input_layout_outline, R.attr.chat_poll_open_ended_answer_input_layout_outline_focused, R.attr.chat_poll_open_ended_answer_text, R.attr.chat_poll_open_ended_answer_text_highlight, R.attr.chat_poll_open_ended_answer_text_input_control_activated, R.attr.chat_poll_open_ended_answer_text_input_control_normal, R.attr.chat_poll_question_title, R.attr.chat_poll_selectable_answer_checked_background, R.attr.chat_poll_selectable_answer_text, R.attr.chat_poll_selectable_answer_unchecked_background, R.attr.chat_poll_selectable_answer_unchecked_border, R.attr.chat_poll_selected_result_answer, R.attr.chat_poll_selected_result_answer_amount, R.attr.chat_poll_selected_result_background, R.attr.chat_poll_selected_result_progress, R.attr.chat_poll_type_text, R.attr.chat_poll_unselected_result_answer, R.attr.chat_poll_unselected_result_answer_amount, R.attr.chat_poll_unselected_result_background, R.attr.chat_poll_unselected_result_progress, R.attr.chat_poll_wrong_selected_result_background, R.attr.chat_poll_wrong_selected_result_progress, R.attr.chat_ripple, R.attr.chat_secondary_01, R.attr.chat_success_base, R.attr.chat_user_initials, R.attr.chat_user_initials_text, R.attr.chat_user_name_text};

        private styleable() {
        }
    }
}

package com.galnero.my.family;

public final class R {

  private R() {}

  public static final class color {

    public static int activity_bg = 0x7f05001b;

    public static int ic_launcher_background = 0x7f050080;

    private color() {}
  }

  public static final class drawable {

    public static int boy1 = 0x7f07007d;

    public static int boy1_whole = 0x7f07007e;

    public static int firework = 0x7f0700b6;

    public static int ghost = 0x7f0700b7;

    public static int ghost_whole = 0x7f0700b8;

    public static int girl1 = 0x7f0700b9;

    public static int girl1_whole = 0x7f0700ba;

    public static int ic_back = 0x7f0700be;

    public static int ic_battery = 0x7f0700bf;

    public static int ic_boy_2 = 0x7f0700c0;

    public static int ic_boy_2_whole = 0x7f0700c1;

    public static int ic_bus_station = 0x7f0700c2;

    public static int ic_button_go = 0x7f0700c3;

    public static int ic_calendar = 0x7f0700c4;

    public static int ic_cards = 0x7f0700cb;

    public static int ic_cinema = 0x7f0700cc;

    public static int ic_coffee_shop = 0x7f0700cf;

    public static int ic_compas = 0x7f0700d0;

    public static int ic_contacts = 0x7f0700d1;

    public static int ic_edit = 0x7f0700d2;

    public static int ic_favorite = 0x7f0700d3;

    public static int ic_ghost2 = 0x7f0700d4;

    public static int ic_ghost_2_whole = 0x7f0700d5;

    public static int ic_go = 0x7f0700d6;

    public static int ic_gym = 0x7f0700d7;

    public static int ic_home = 0x7f0700d8;

    public static int ic_home1 = 0x7f0700d9;

    public static int ic_hospital = 0x7f0700da;

    public static int ic_join_settings = 0x7f0700db;

    public static int ic_launcher_background = 0x7f0700dd;

    public static int ic_launcher_foreground = 0x7f0700de;

    public static int ic_man_3 = 0x7f0700e2;

    public static int ic_man_3_whole = 0x7f0700e3;

    public static int ic_map = 0x7f0700e4;

    public static int ic_members = 0x7f0700e5;

    public static int ic_muted = 0x7f0700ea;

    public static int ic_navigation = 0x7f0700eb;

    public static int ic_notification = 0x7f0700ec;

    public static int ic_notifications = 0x7f0700ed;

    public static int ic_notifications_read = 0x7f0700ee;

    public static int ic_office = 0x7f0700ef;

    public static int ic_panda = 0x7f0700f0;

    public static int ic_panda_whole = 0x7f0700f1;

    public static int ic_places = 0x7f0700f2;

    public static int ic_plus = 0x7f0700f3;

    public static int ic_plus_place = 0x7f0700f4;

    public static int ic_privacy = 0x7f0700f5;

    public static int ic_rate = 0x7f0700f6;

    public static int ic_rate_image = 0x7f0700f7;

    public static int ic_rate_smile = 0x7f0700f8;

    public static int ic_rate_stars = 0x7f0700f9;

    public static int ic_restaurant = 0x7f0700fa;

    public static int ic_saved = 0x7f0700fb;

    public static int ic_school = 0x7f0700fc;

    public static int ic_search = 0x7f0700fd;

    public static int ic_send = 0x7f0700ff;

    public static int ic_send_code_settings = 0x7f070100;

    public static int ic_settings = 0x7f070101;

    public static int ic_share_feedback = 0x7f070102;

    public static int ic_shopping_mall = 0x7f070103;

    public static int ic_sound = 0x7f070104;

    public static int ic_statistics = 0x7f070105;

    public static int ic_terms = 0x7f070106;

    public static int ic_time = 0x7f070107;

    public static int ic_trash = 0x7f070108;

    public static int ic_unicorn = 0x7f070109;

    public static int ic_unicorn_whole = 0x7f07010a;

    public static int ic_vector = 0x7f07010b;

    public static int ic_vibro = 0x7f07010c;

    public static int ic_waiting = 0x7f07010d;

    public static int ic_woman = 0x7f07010e;

    public static int ic_woman_2 = 0x7f07010f;

    public static int ic_woman_2_whole = 0x7f070110;

    public static int ic_woman_3 = 0x7f070111;

    public static int ic_woman_3_whole = 0x7f070112;

    public static int icon_trip_ride = 0x7f070113;

    public static int icon_trip_stand = 0x7f070114;

    public static int icon_trip_walk = 0x7f070115;

    public static int intro_daughter_plus_line = 0x7f070116;

    public static int intro_husband = 0x7f070117;

    public static int intro_husband_plus_line = 0x7f070118;

    public static int intro_main_user = 0x7f070119;

    public static int intro_place = 0x7f07011a;

    public static int intro_place_line = 0x7f07011b;

    public static int intro_son_plus_line = 0x7f07011c;

    public static int intro_stat_top = 0x7f07011d;

    public static int intro_user_profile = 0x7f07011e;

    public static int intro_user_profile2 = 0x7f07011f;

    public static int main_profile = 0x7f07012b;

    public static int main_profile2 = 0x7f07012c;

    public static int man1 = 0x7f07012d;

    public static int man1_whole = 0x7f07012e;

    public static int man2 = 0x7f07012f;

    public static int man2_whole = 0x7f070130;

    public static int map_bearing = 0x7f070131;

    public static int map_bg = 0x7f070132;

    public static int map_mode_auto = 0x7f070133;

    public static int map_mode_satellite = 0x7f070134;

    public static int map_mode_street = 0x7f070135;

    public static int marker_bg = 0x7f070136;

    public static int no_internet = 0x7f070170;

    public static int overlay = 0x7f07017e;

    public static int payment_top = 0x7f07017f;

    public static int plus = 0x7f070180;

    public static int polygon_down = 0x7f070181;

    public static int polygon_up = 0x7f070182;

    public static int star_select = 0x7f070183;

    public static int star_unselect = 0x7f070184;

    public static int user_profile = 0x7f070188;

    public static int user_profile_add = 0x7f070189;

    public static int woman1 = 0x7f07018a;

    public static int woman1_whole = 0x7f07018b;

    private drawable() {}
  }

  public static final class font {

    public static int barlow_400 = 0x7f080000;

    public static int barlow_500 = 0x7f080001;

    public static int barlow_700 = 0x7f080002;

    public static int kanit_500 = 0x7f080003;

    public static int kanit_600 = 0x7f080004;

    public static int kanit_regular_400 = 0x7f080005;

    public static int rubik_400 = 0x7f080006;

    public static int rubik_500 = 0x7f080007;

    public static int rubik_700 = 0x7f080008;

    private font() {}
  }

  public static final class id {

    public static int webView = 0x7f0901f1;

    private id() {}
  }

  public static final class layout {

    public static int activity_policy = 0x7f0c001c;

    public static int map_marker_place = 0x7f0c003e;

    private layout() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_background = 0x7f0e0001;

    public static int ic_launcher_foreground = 0x7f0e0002;

    public static int ic_launcher_round = 0x7f0e0003;

    private mipmap() {}
  }

  public static final class raw {

    public static int map_style = 0x7f100001;

    private raw() {}
  }

  public static final class string {

    public static int activity_recognition_title = 0x7f11001b;

    public static int add = 0x7f11001c;

    public static int add_another_child = 0x7f11001d;

    public static int add_created_place = 0x7f11001e;

    public static int add_custom_place = 0x7f11001f;

    public static int add_family_member_title = 0x7f110020;

    public static int add_member_btn = 0x7f110021;

    public static int add_your_home = 0x7f110022;

    public static int add_your_office = 0x7f110023;

    public static int add_your_school = 0x7f110024;

    public static int app_name = 0x7f110026;

    public static int battery_text = 0x7f110028;

    public static int battery_title = 0x7f110029;

    public static int board_profile_title = 0x7f11002a;

    public static int btn_cancel = 0x7f110031;

    public static int btn_change = 0x7f110032;

    public static int btn_continue = 0x7f110033;

    public static int btn_ok_undestand = 0x7f110034;

    public static int btn_share_feedback = 0x7f110035;

    public static int btn_skip = 0x7f110036;

    public static int build_info = 0x7f110037;

    public static int change = 0x7f11003f;

    public static int child_accuracy = 0x7f110043;

    public static int collecting_location_data = 0x7f110047;

    public static int com_crashlytics_android_build_id = 0x7f110048;

    public static int comment1_name = 0x7f110060;

    public static int comment1_text = 0x7f110061;

    public static int comment2_name = 0x7f110062;

    public static int comment2_text = 0x7f110063;

    public static int comment3_name = 0x7f110064;

    public static int comment3_text = 0x7f110065;

    public static int comment4_name = 0x7f110066;

    public static int comment4_text = 0x7f110067;

    public static int confirm_info_subtitle = 0x7f11007a;

    public static int confirm_info_subtitle2 = 0x7f11007b;

    public static int confirm_info_subtitle_empty = 0x7f11007c;

    public static int confirm_info_subtitle_empty2 = 0x7f11007d;

    public static int confirm_info_title = 0x7f11007e;

    public static int confirm_info_title_empty = 0x7f11007f;

    public static int congrats = 0x7f110080;

    public static int congrats_text = 0x7f110081;

    public static int contacts = 0x7f110082;

    public static int days = 0x7f110083;

    public static int delete = 0x7f110086;

    public static int delete_account = 0x7f110087;

    public static int delete_member = 0x7f110088;

    public static int delete_member_request = 0x7f110089;

    public static int delete_member_request_text = 0x7f11008a;

    public static int delete_member_text = 0x7f11008b;

    public static int delimiter_dot = 0x7f11008c;

    public static int dialog_delete_account_text = 0x7f11008d;

    public static int dialog_delete_notif_text = 0x7f11008e;

    public static int dialog_delete_notif_title = 0x7f11008f;

    public static int dialog_delete_place_text = 0x7f110090;

    public static int dialog_delete_place_title = 0x7f110091;

    public static int dialog_rate_text = 0x7f110092;

    public static int dialog_rate_title = 0x7f110093;

    public static int enter_code = 0x7f110095;

    public static int enter_code_placeholder = 0x7f110096;

    public static int enter_member_name = 0x7f110097;

    public static int enter_name_phone = 0x7f110098;

    public static int enter_your_name = 0x7f110099;

    public static int error = 0x7f11009a;

    public static int error_occurred = 0x7f11009d;

    public static int facebook_app_id = 0x7f1100a1;

    public static int facebook_client_token = 0x7f1100a2;

    public static int favourite_places_title = 0x7f1100a3;

    public static int fb_login_protocol_scheme = 0x7f1100a4;

    public static int free = 0x7f1100a6;

    public static int free_trial = 0x7f1100a7;

    public static int gcm_defaultSenderId = 0x7f1100a8;

    public static int google_api_key = 0x7f1100a9;

    public static int google_app_id = 0x7f1100aa;

    public static int google_crash_reporting_api_key = 0x7f1100ab;

    public static int google_storage_bucket = 0x7f1100ac;

    public static int gps_error = 0x7f1100ad;

    public static int intro_jack = 0x7f1100b2;

    public static int intro_jack_time = 0x7f1100b3;

    public static int intro_lili = 0x7f1100b4;

    public static int intro_lili_time = 0x7f1100b5;

    public static int intro_location_subtitle = 0x7f1100b6;

    public static int intro_location_title = 0x7f1100b7;

    public static int intro_notif_time = 0x7f1100b8;

    public static int intro_notif_title = 0x7f1100b9;

    public static int intro_notifications_subtitle = 0x7f1100ba;

    public static int intro_notifications_title = 0x7f1100bb;

    public static int intro_sam = 0x7f1100bc;

    public static int intro_sam_time = 0x7f1100bd;

    public static int intro_stat_subtitle = 0x7f1100be;

    public static int intro_stat_title = 0x7f1100bf;

    public static int invalid_code_text = 0x7f1100c0;

    public static int invalid_code_title = 0x7f1100c1;

    public static int invatation_sent = 0x7f1100c2;

    public static int invatation_sent_text = 0x7f1100c3;

    public static int invite_by_code = 0x7f1100c4;

    public static int invite_by_phone_number = 0x7f1100c5;

    public static int invite_code_txt = 0x7f1100c6;

    public static int invite_members_btn = 0x7f1100c7;

    public static int invite_members_btn1 = 0x7f1100c8;

    public static int invite_more_members_btn = 0x7f1100c9;

    public static int invite_more_members_btn1 = 0x7f1100ca;

    public static int join_with_another_code = 0x7f1100cc;

    public static int join_with_code = 0x7f1100cd;

    public static int join_with_code_now = 0x7f1100ce;

    public static int map_compass = 0x7f110117;

    public static int map_id = 0x7f110118;

    public static int map_layers = 0x7f110119;

    public static int map_mode_auto = 0x7f11011a;

    public static int map_mode_satellite = 0x7f11011b;

    public static int map_mode_street = 0x7f11011c;

    public static int map_mode_title = 0x7f11011d;

    public static int market_app_link = 0x7f11011e;

    public static int maybe_later = 0x7f110135;

    public static int member_template_child = 0x7f110136;

    public static int member_template_loved_one = 0x7f110137;

    public static int member_template_member = 0x7f110138;

    public static int month = 0x7f11013a;

    public static int monthly = 0x7f11013b;

    public static int near_value = 0x7f11017b;

    public static int network_problem_text = 0x7f11017c;

    public static int network_problem_title = 0x7f11017d;

    public static int no_internet_text = 0x7f11017e;

    public static int no_internet_title = 0x7f11017f;

    public static int nofit_empty_body1 = 0x7f110180;

    public static int not_now = 0x7f110181;

    public static int not_sent_location = 0x7f110183;

    public static int nothing_found = 0x7f110184;

    public static int notif_empty_body2 = 0x7f110185;

    public static int notif_empty_body3 = 0x7f110186;

    public static int notification_channel_location = 0x7f110187;

    public static int notifications_date_time = 0x7f110188;

    public static int notifications_title = 0x7f110189;

    public static int notifications_welcome_subtitle = 0x7f11018a;

    public static int notifications_welcome_title = 0x7f11018b;

    public static int ob_enter_email = 0x7f11018c;

    public static int ob_enter_password = 0x7f11018d;

    public static int ob_feature_home = 0x7f11018e;

    public static int ob_feature_location = 0x7f11018f;

    public static int ob_feature_time_spend = 0x7f110190;

    public static int ob_features_chat_and_updates = 0x7f11020d;

    public static int ob_features_instant_safety_assist = 0x7f11020e;

    public static int ob_features_share_live_location = 0x7f11020f;

    public static int ob_features_subtitle = 0x7f110191;

    public static int ob_features_title = 0x7f110192;

    public static int ob_have_account = 0x7f110193;

    public static int ob_hi = 0x7f110194;

    public static int ob_login_error = 0x7f110195;

    public static int ob_login_subtitle = 0x7f110196;

    public static int ob_login_title = 0x7f110197;

    public static int ob_nice_to_meet = 0x7f110198;

    public static int ob_notifications = 0x7f110199;

    public static int ob_perms_info = 0x7f11019a;

    public static int ob_perms_subtitle = 0x7f11019b;

    public static int ob_perms_title = 0x7f11019c;

    public static int ob_profile_subtitle = 0x7f11019d;

    public static int ob_welcome = 0x7f11019e;

    public static int one_month = 0x7f1101a1;

    public static int one_quarter = 0x7f1101a2;

    public static int one_week = 0x7f1101a3;

    public static int one_year = 0x7f1101a4;

    public static int pay_trial_for = 0x7f1101aa;

    public static int payment_best_choice = 0x7f1101ab;

    public static int payment_subtitle = 0x7f1101ac;

    public static int payment_title = 0x7f1101ad;

    public static int percent_value = 0x7f1101ae;

    public static int perm_bg_text = 0x7f1101af;

    public static int perm_bg_title = 0x7f1101b0;

    public static int perm_location = 0x7f1101b1;

    public static int phone_placeholder = 0x7f1101b2;

    public static int place_bus = 0x7f1101b3;

    public static int place_cinema = 0x7f1101b4;

    public static int place_coffee = 0x7f1101b5;

    public static int place_fav = 0x7f1101b6;

    public static int place_gym = 0x7f1101b7;

    public static int place_home = 0x7f1101b8;

    public static int place_hospital = 0x7f1101b9;

    public static int place_mall = 0x7f1101ba;

    public static int place_office = 0x7f1101bb;

    public static int place_restaurant = 0x7f1101bc;

    public static int place_school = 0x7f1101bd;

    public static int places_saved = 0x7f1101be;

    public static int privacy = 0x7f1101bf;

    public static int profile_me = 0x7f1101c0;

    public static int profile_me_only = 0x7f1101c1;

    public static int project_id = 0x7f1101c2;

    public static int quarter = 0x7f1101c3;

    public static int quarterly = 0x7f1101c4;

    public static int rename = 0x7f1101c7;

    public static int retry = 0x7f1101c8;

    public static int save_changes = 0x7f1101c9;

    public static int save_place = 0x7f1101ca;

    public static int screen_back = 0x7f1101cb;

    public static int screen_members = 0x7f1101cc;

    public static int screen_places = 0x7f1101cd;

    public static int screen_settings = 0x7f1101ce;

    public static int screen_stat = 0x7f1101cf;

    public static int search = 0x7f1101d0;

    public static int searching_member_title = 0x7f1101d3;

    public static int see_location_history = 0x7f1101d6;

    public static int select_code = 0x7f1101d7;

    public static int send_code = 0x7f1101d9;

    public static int send_code_btn = 0x7f1101da;

    public static int send_code_by_phone_number = 0x7f1101db;

    public static int send_invitation_code = 0x7f1101dc;

    public static int sent_last_location = 0x7f1101dd;

    public static int settings_account = 0x7f1101de;

    public static int settings_general = 0x7f1101df;

    public static int settings_info = 0x7f1101e0;

    public static int settings_invite_members = 0x7f1101e1;

    public static int settings_invite_members1 = 0x7f1101e2;

    public static int settings_location_sharing = 0x7f1101e3;

    public static int settings_policy = 0x7f1101e4;

    public static int settings_rate_us = 0x7f1101e5;

    public static int settings_share = 0x7f1101e6;

    public static int settings_terms = 0x7f1101e7;

    public static int share_app_text = 0x7f1101e8;

    public static int sonund_off = 0x7f1101eb;

    public static int sonund_on = 0x7f1101ec;

    public static int stat_add = 0x7f1101ed;

    public static int stat_add_people = 0x7f1101ee;

    public static int stat_add_people_desc = 0x7f1101ef;

    public static int stat_collecting = 0x7f1101f0;

    public static int stat_no_time = 0x7f1101f1;

    public static int stat_quote = 0x7f1101f2;

    public static int stat_spend_yourself = 0x7f1101f3;

    public static int stat_three_days = 0x7f1101f4;

    public static int stat_time_together = 0x7f1101f5;

    public static int stat_time_together_colon = 0x7f1101f6;

    public static int stat_title = 0x7f1101f7;

    public static int stat_today = 0x7f1101f8;

    public static int terms = 0x7f1101fd;

    public static int today = 0x7f1101fe;

    public static int trip_distance_value = 0x7f110201;

    public static int user_status_basic = 0x7f110202;

    public static int user_status_premium = 0x7f110203;

    public static int username_to_send_code = 0x7f110204;

    public static int vibro = 0x7f110205;

    public static int waiting_for_confirms_title = 0x7f110206;

    public static int week = 0x7f110207;

    public static int weekly = 0x7f110208;

    public static int year = 0x7f110209;

    public static int yearly = 0x7f11020a;

    public static int yesterday = 0x7f11020b;

    public static int yourself_time = 0x7f11020c;

    private string() {}
  }

  public static final class style {

    public static int Theme_Fmly = 0x7f12023d;

    private style() {}
  }

  public static final class xml {

    public static int _generated_res_locale_config = 0x7f140000;

    public static int backup_rules = 0x7f140001;

    public static int data_extraction_rules = 0x7f140002;

    private xml() {}
  }
}

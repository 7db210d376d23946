package com.sellera.bladdermanager;

public final class R {

    public static final class attr {
        public static int brandBackgroundLight = 2130903184;
        public static int brandColorDark = 2130903185;
        public static int brandColorDarker = 2130903186;
        public static int brandColorLight = 2130903187;
        public static int brandColorMain = 2130903188;

        private attr() {
        }
    }

    public static final class color {
        public static int activity_text_icon_radio_buttons_selector = 2131034139;
        public static int activity_text_icon_selector = 2131034140;
        public static int almost_black = 2131034141;
        public static int background_color = 2131034144;
        public static int beige = 2131034149;
        public static int black = 2131034150;
        public static int blue = 2131034151;
        public static int button_color = 2131034162;
        public static int dark_grey = 2131034182;
        public static int dark_yellow = 2131034183;
        public static int darker_blue = 2131034184;
        public static int divider_color = 2131034227;
        public static int grey = 2131034232;
        public static int ic_launcher_background = 2131034235;
        public static int light_blue = 2131034236;
        public static int light_grey = 2131034237;
        public static int link_color = 2131034238;
        public static int partner_dark = 2131034895;
        public static int partner_darker = 2131034896;
        public static int partner_grey = 2131034897;
        public static int partner_header = 2131034898;
        public static int partner_light = 2131034899;
        public static int placeholder_color = 2131034900;
        public static int primary_color = 2131034901;
        public static int primary_text_color = 2131034906;
        public static int red = 2131034911;
        public static int secondary_text_color = 2131034914;
        public static int white = 2131034929;
        public static int yellow = 2131034930;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_account_circle_24 = 2131165315;
        public static int baseline_add_circle_outline_24 = 2131165316;
        public static int baseline_arrow_back_ios_24 = 2131165317;
        public static int baseline_arrow_forward_ios_24 = 2131165318;
        public static int baseline_bar_chart_24 = 2131165319;
        public static int baseline_calendar_month_24 = 2131165320;
        public static int baseline_directions_run_24 = 2131165321;
        public static int baseline_help_outline_24 = 2131165322;
        public static int baseline_info_outline_24 = 2131165323;
        public static int baseline_insights_24 = 2131165324;
        public static int baseline_language_24 = 2131165325;
        public static int baseline_local_drink_24 = 2131165326;
        public static int baseline_lock_24 = 2131165327;
        public static int baseline_lock_outline_24 = 2131165328;
        public static int baseline_nightlight_24 = 2131165329;
        public static int baseline_notifications_none_24 = 2131165330;
        public static int baseline_pause_circle_outline_24 = 2131165331;
        public static int baseline_payment_24 = 2131165332;
        public static int baseline_person_24 = 2131165333;
        public static int baseline_play_circle_outline_24 = 2131165334;
        public static int baseline_remove_red_eye_24 = 2131165335;
        public static int baseline_smartphone_24 = 2131165336;
        public static int baseline_star_outline_24 = 2131165337;
        public static int baseline_vibration_24 = 2131165338;
        public static int baseline_visibility_off_24 = 2131165339;
        public static int baseline_volume_off_24 = 2131165340;
        public static int baseline_volume_up_24 = 2131165341;
        public static int baseline_water_drop_24 = 2131165342;
        public static int bladderhealth = 2131165343;
        public static int circle_background = 2131165357;
        public static int congrats = 2131165380;
        public static int custom_background_select_activity = 2131165381;
        public static int custom_radio_button_numbers = 2131165382;
        public static int exercise1 = 2131165393;
        public static int exercise2 = 2131165394;
        public static int exercise3 = 2131165395;
        public static int google_1 = 2131165402;
        public static int ic_launcher_background = 2131165416;
        public static int ic_launcher_foreground = 2131165417;
        public static int outline_nightlight_24 = 2131165510;
        public static int rounded_card = 2131165515;
        public static int rounded_edittext = 2131165516;
        public static int signup = 2131165519;
        public static int vibration2 = 2131165530;
        public static int vibrations_off = 2131165531;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountSection = 2131230768;
        public static int activity_title = 2131230791;
        public static int adView = 2131230792;
        public static int at_night_text = 2131230813;
        public static int avgDrinkVolume = 2131230818;
        public static int avgToiletVisits = 2131230819;
        public static int avgUrinationVolume = 2131230820;
        public static int backArrow = 2131230821;
        public static int bottom_navigation = 2131230830;
        public static int button_pause = 2131230841;
        public static int cardDescription = 2131230845;
        public static int cardImage = 2131230846;
        public static int cardTitle = 2131230847;
        public static int deleteAccountButton = 2131230892;
        public static int drink_button = 2131230916;
        public static int drink_fields = 2131230917;
        public static int editTextComment = 2131230924;
        public static int editTextDate = 2131230925;
        public static int editTextTime = 2131230926;
        public static int editTextVolume = 2131230927;
        public static int emailEditText = 2131230931;
        public static int forgotButton = 2131230955;
        public static int foundationCard = 2131230956;
        public static int hArrowIcon = 2131230968;
        public static int header = 2131230969;
        public static int helpRow = 2131230971;
        public static int iconDrink = 2131230980;
        public static int iconNight = 2131230981;
        public static int iconPee = 2131230982;
        public static int iconType = 2131230983;
        public static int icon_vibrations = 2131230986;
        public static int icon_volume = 2131230987;
        public static int imageView = 2131230992;
        public static int insightsContent = 2131230997;
        public static int leakageEvents = 2131231008;
        public static int leakage_0 = 2131231009;
        public static int leakage_1 = 2131231010;
        public static int leakage_2 = 2131231011;
        public static int leakage_3 = 2131231012;
        public static int leakage_group = 2131231013;
        public static int left_side = 2131231016;
        public static int lineChart = 2131231021;
        public static int logOutButton = 2131231026;
        public static int loginButton = 2131231027;
        public static int logo = 2131231028;
        public static int main = 2131231031;
        public static int masteryCard = 2131231034;
        public static int nArrowIcon = 2131231092;
        public static int navigation_add_activity = 2131231093;
        public static int navigation_exercise = 2131231100;
        public static int navigation_history = 2131231102;
        public static int navigation_insights = 2131231103;
        public static int night_switch = 2131231107;
        public static int notificationsRow = 2131231116;
        public static int pArrowIcon = 2131231140;
        public static int partnerCodeEditText = 2131231147;
        public static int passwordEditText = 2131231148;
        public static int paymentRow = 2131231152;
        public static int pdArrowIcon = 2131231153;
        public static int personalDetailsRow = 2131231156;
        public static int premiumOverlay = 2131231161;
        public static int premium_message = 2131231162;
        public static int profileImage = 2131231164;
        public static int profilePicture = 2131231165;
        public static int progressCard = 2131231166;
        public static int recyclerView = 2131231172;
        public static int repeatPasswordEditText = 2131231173;
        public static int required = 2131231175;
        public static int resetButton = 2131231176;
        public static int resetPasswordButton = 2131231177;
        public static int right_control = 2131231181;
        public static int sArrowIcon = 2131231187;
        public static int saveButton = 2131231188;
        public static int settingsSection = 2131231212;
        public static int signupButton = 2131231219;
        public static int spinnerType = 2131231231;
        public static int subscribe_button = 2131231252;
        public static int subscription_message = 2131231253;
        public static int subscription_type = 2131231254;
        public static int subscriptionsRow = 2131231255;
        public static int switch_vibrations = 2131231257;
        public static int switch_volume = 2131231258;
        public static int tacArrowIcon = 2131231260;
        public static int termsAndConditionsRow = 2131231274;
        public static int termsCheckbox = 2131231275;
        public static int termsConditionsButton = 2131231276;
        public static int textViewDate = 2131231284;
        public static int textViewDesc = 2131231285;
        public static int textViewDesc2 = 2131231286;
        public static int textViewDesc3 = 2131231287;
        public static int textViewDrinkCount = 2131231288;
        public static int textViewDrinkType = 2131231289;
        public static int textViewDrinkVol = 2131231290;
        public static int textViewHeader = 2131231291;
        public static int textViewLeakage = 2131231292;
        public static int textViewNote = 2131231293;
        public static int textViewPeeCount = 2131231294;
        public static int textViewPeeLeakage = 2131231295;
        public static int textViewPeeUrgency = 2131231296;
        public static int textViewPeeVol = 2131231297;
        public static int textViewTime = 2131231298;
        public static int textViewUrgency = 2131231299;
        public static int textViewVolume = 2131231300;
        public static int textViewWelcome = 2131231301;
        public static int textViewYear = 2131231302;
        public static int text_container = 2131231303;
        public static int text_countdown_number = 2131231304;
        public static int text_get_ready = 2131231305;
        public static int text_total_timer = 2131231309;
        public static int unsubscribe_message = 2131231339;
        public static int updateButton = 2131231341;
        public static int upgradeToPremiumBtn = 2131231342;
        public static int urgencyEvents = 2131231343;
        public static int urgency_0 = 2131231344;
        public static int urgency_1 = 2131231345;
        public static int urgency_2 = 2131231346;
        public static int urgency_3 = 2131231347;
        public static int urgency_group = 2131231348;
        public static int urination_button = 2131231349;
        public static int urination_fields = 2131231350;
        public static int usernameEditText = 2131231352;
        public static int usernameTextView = 2131231353;
        public static int vibrations_control = 2131231355;
        public static int volume_control = 2131231364;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add = 2131427356;
        public static int activity_congrats = 2131427357;
        public static int activity_exercise = 2131427358;
        public static int activity_exercise_details = 2131427359;
        public static int activity_forgot = 2131427360;
        public static int activity_help = 2131427361;
        public static int activity_history = 2131427362;
        public static int activity_insights = 2131427363;
        public static int activity_login = 2131427364;
        public static int activity_main = 2131427365;
        public static int activity_notifications = 2131427366;
        public static int activity_payment = 2131427367;
        public static int activity_personal_details = 2131427368;
        public static int activity_settings = 2131427369;
        public static int activity_signup = 2131427370;
        public static int activity_subscriptions = 2131427371;
        public static int activity_terms = 2131427372;
        public static int exercise_card = 2131427392;
        public static int header_layout = 2131427393;
        public static int item_activity_entry = 2131427396;
        public static int item_daily_summary = 2131427397;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int achieve_sound = 2131755008;
        public static int audio_for_game = 2131755009;
        public static int beep = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static int account = 2131820572;
        public static int account_deletion_failed = 2131820573;
        public static int add_note = 2131820574;
        public static int advanced = 2131820575;
        public static int advanced_desc = 2131820576;
        public static int alcohol = 2131820577;
        public static int app_name = 2131820583;
        public static int arrow_icon = 2131820585;
        public static int at_night = 2131820586;
        public static int authentication_failed = 2131820587;
        public static int avg_daily_toilet_visits = 2131820588;
        public static int backArrow = 2131820589;
        public static int banner_ad = 2131820590;
        public static int banner_ad_unit_id = 2131820591;
        public static int beginner = 2131820592;
        public static int beginner_desc = 2131820593;
        public static int choose = 2131820615;
        public static int client_id = 2131820617;
        public static int coffee = 2131820620;
        public static int congrats_desc = 2131820640;
        public static int congratulations = 2131820641;
        public static int daily_volumes = 2131820644;
        public static int date = 2131820645;
        public static int de = 2131820677;
        public static int default_web_client_id = 2131820681;
        public static int delete_account = 2131820682;
        public static int delete_account_message = 2131820683;
        public static int don_t_have_an_account = 2131820685;
        public static int drink = 2131820686;
        public static int drink_activity_saved = 2131820687;
        public static int drink_icon = 2131820688;
        public static int edit_activity = 2131820690;
        public static int email = 2131820691;
        public static int email_sent_confirmation = 2131820692;
        public static int en = 2131820693;
        public static int enter_email = 2131820694;
        public static int enter_name = 2131820695;
        public static int enter_password = 2131820696;
        public static int enter_username = 2131820697;
        public static int enter_valid_email = 2131820698;
        public static int es = 2131820701;
        public static int exercise_desc = 2131820702;
        public static int exercise_desc_2 = 2131820703;
        public static int exercise_headline = 2131820704;
        public static int exercise_title = 2131820705;
        public static int failed_save_drink = 2131820710;
        public static int failed_save_urination = 2131820711;
        public static int failed_to_delete_user_data = 2131820712;
        public static int firebase_database_url = 2131820716;
        public static int fluid_intake_ml_average_daily = 2131820717;
        public static int forgot_password = 2131820718;
        public static int fr = 2131820719;
        public static int freq = 2131820720;
        public static int gcm_defaultSenderId = 2131820721;
        public static int get_ready = 2131820722;
        public static int google_api_key = 2131820723;
        public static int google_app_id = 2131820724;
        public static int google_crash_reporting_api_key = 2131820725;
        public static int google_storage_bucket = 2131820726;
        public static int help_and_support = 2131820727;
        public static int help_desc = 2131820728;
        public static int help_icon = 2131820729;
        public static int hi = 2131820730;
        public static int hour = 2131820732;
        public static int i_agree_with = 2131820733;
        public static int image = 2131820735;
        public static int in_progress = 2131820736;
        public static int info_icon = 2131820738;
        public static int intermediate = 2131820739;
        public static int intermediate_desc = 2131820740;
        public static int it = 2131820741;
        public static int ja = 2131820743;
        public static int juice = 2131820744;
        public static int ko = 2131820745;
        public static int language = 2131820746;
        public static int language_icon = 2131820747;
        public static int language_selection = 2131820748;
        public static int last_7_days = 2131820749;
        public static int leak = 2131820750;
        public static int leakage = 2131820751;
        public static int leakage_events_total = 2131820752;
        public static int leakage_level_0 = 2131820753;
        public static int leakage_level_1 = 2131820754;
        public static int leakage_level_2 = 2131820755;
        public static int leakage_level_3 = 2131820756;
        public static int log_in = 2131820758;
        public static int log_out = 2131820759;
        public static int login_desc = 2131820760;
        public static int login_image = 2131820761;
        public static int login_title = 2131820762;
        public static int ml = 2131820801;
        public static int nice_to_meet_you = 2131820869;
        public static int night_icon = 2131820870;
        public static int night_mode_switch = 2131820871;
        public static int no = 2131820872;
        public static int not_premium_message = 2131820873;
        public static int note = 2131820875;
        public static int notification_icon = 2131820876;
        public static int notifications_and_reminders = 2131820877;
        public static int one = 2131820891;
        public static int or_sign_up_with = 2131820892;
        public static int other = 2131820893;
        public static int partner_code = 2131820895;
        public static int password_too_short = 2131820897;
        public static int passwords_do_not_match = 2131820898;
        public static int pause = 2131820903;
        public static int payment_icon = 2131820904;
        public static int payment_methods = 2131820905;
        public static int person_icon = 2131820906;
        public static int personal_details = 2131820907;
        public static int pl = 2131820908;
        public static int please_fill_all_fields = 2131820909;
        public static int premium_feature_insights = 2131820910;
        public static int premium_message = 2131820911;
        public static int profile_image = 2131820914;
        public static int project_id = 2131820915;
        public static int pt = 2131820916;
        public static int random_date = 2131820918;
        public static int relax = 2131820921;
        public static int repeat_password = 2131820922;
        public static int required = 2131820923;
        public static int reset_password = 2131820924;
        public static int reset_password_desc = 2131820925;
        public static int reset_your_password = 2131820926;
        public static int save = 2131820936;
        public static int select_activity = 2131820942;
        public static int settings = 2131820945;
        public static int sign_up = 2131820948;
        public static int signup_desc = 2131820949;
        public static int soda = 2131820951;
        public static int space = 2131820952;
        public static int squeeze = 2131820953;
        public static int star_icon = 2131820954;
        public static int sub_b2b_message = 2131820956;
        public static int subscription_type = 2131820957;
        public static int subscriptions = 2131820958;
        public static int tap_to_update = 2131820962;
        public static int tea = 2131820963;
        public static int terms_and_conditions = 2131820966;
        public static int terms_date = 2131820967;
        public static int terms_description1 = 2131820968;
        public static int terms_description10 = 2131820969;
        public static int terms_description2 = 2131820970;
        public static int terms_description3 = 2131820971;
        public static int terms_description4 = 2131820972;
        public static int terms_description5 = 2131820973;
        public static int terms_description6 = 2131820974;
        public static int terms_description7 = 2131820975;
        public static int terms_description8 = 2131820976;
        public static int terms_description9 = 2131820977;
        public static int terms_headline1 = 2131820978;
        public static int terms_headline10 = 2131820979;
        public static int terms_headline2 = 2131820980;
        public static int terms_headline3 = 2131820981;
        public static int terms_headline4 = 2131820982;
        public static int terms_headline5 = 2131820983;
        public static int terms_headline6 = 2131820984;
        public static int terms_headline7 = 2131820985;
        public static int terms_headline8 = 2131820986;
        public static int terms_headline9 = 2131820987;
        public static int terms_title = 2131820988;
        public static int thank_you = 2131820989;
        public static int the_end = 2131820990;
        public static int there_is_a_problem = 2131820991;
        public static int three = 2131820992;
        public static int time = 2131820993;
        public static int title_add_activity = 2131821006;
        public static int title_exercise = 2131821007;
        public static int title_history = 2131821008;
        public static int title_insights = 2131821009;
        public static int two = 2131821012;
        public static int type = 2131821013;
        public static int unsubscribe_message = 2131821014;
        public static int update = 2131821015;
        public static int update_your_profile = 2131821016;
        public static int upgrade_to_premium = 2131821017;
        public static int urg = 2131821018;
        public static int urgency = 2131821019;
        public static int urgency_and_leakage = 2131821020;
        public static int urgency_events_total = 2131821021;
        public static int urgency_level_0 = 2131821022;
        public static int urgency_level_1 = 2131821023;
        public static int urgency_level_2 = 2131821024;
        public static int urgency_level_3 = 2131821025;
        public static int urination = 2131821026;
        public static int urination_activity_saved = 2131821027;
        public static int urination_volume_ml_average_daily = 2131821028;
        public static int user_account_deleted = 2131821029;
        public static int username = 2131821030;
        public static int vibrations_icon = 2131821031;
        public static int vibrations_switch = 2131821032;
        public static int vol = 2131821033;
        public static int volume = 2131821034;
        public static int volume_icon = 2131821035;
        public static int volume_ml = 2131821036;
        public static int water = 2131821037;
        public static int write_to_database_is_not_successful = 2131821040;
        public static int write_to_database_is_successful = 2131821041;
        public static int yes = 2131821042;
        public static int your_dashboard = 2131821043;
        public static int zero = 2131821044;
        public static int zh = 2131821045;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_BladderManager = 2131886169;
        public static int Theme_BladderManager = 2131886630;
        public static int Theme_BladderManager_Partner = 2131886631;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017154;

        private xml() {
        }
    }

    private R() {
    }
}

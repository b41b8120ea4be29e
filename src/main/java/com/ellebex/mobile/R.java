package com.ellebex.mobile;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int array_dot_active = 2130903040;
        public static int array_dot_inactive = 2130903041;
    }


    public static final class color {
        private color() {}

        public static int accent_material_dark = 2131099673;
        public static int bg_screen1 = 2131099681;
        public static int bg_screen2 = 2131099682;
        public static int bg_screen3 = 2131099683;
        public static int bg_screen4 = 2131099684;
        public static int colorAccent = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int colorSplashScreen = 2131099702;
        public static int dot_dark_screen1 = 2131099756;
        public static int dot_dark_screen2 = 2131099757;
        public static int dot_dark_screen3 = 2131099758;
        public static int dot_dark_screen4 = 2131099759;
        public static int dot_light_screen1 = 2131099760;
        public static int dot_light_screen2 = 2131099761;
        public static int dot_light_screen3 = 2131099762;
        public static int dot_light_screen4 = 2131099763;
        public static int green_box_bg = 2131099768;
        public static int red_box_bg = 2131100453;
    }


    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int card_corner_radius = 2131165268;
        public static int card_cover_height = 2131165269;
        public static int card_margin = 2131165270;
        public static int card_margin_side = 2131165271;
        public static int desc_padding = 2131165284;
        public static int dots_height = 2131165335;
        public static int dots_margin_bottom = 2131165336;
        public static int fab_margin = 2131165337;
        public static int img_width_height = 2131165348;
        public static int logo_form_margin_top = 2131165352;
        public static int nav_header_height = 2131165996;
        public static int nav_header_vertical_spacing = 2131165997;
        public static int offer_details_padding = 2131166013;
        public static int offer_details_text_size = 2131166014;
        public static int offer_title_padding = 2131166015;
        public static int offer_title_text_size = 2131166016;
        public static int slide_desc = 2131166017;
        public static int slide_title = 2131166018;
    }


    public static final class drawable {
        private drawable() {}

        public static int bordered_button = 2131230841;
        public static int bordered_edit_text = 2131230842;
        public static int ic_1_may_offers = 2131230877;
        public static int ic_address = 2131230878;
        public static int ic_advent = 2131230879;
        public static int ic_all_offers = 2131230880;
        public static int ic_article_offers = 2131230882;
        public static int ic_beach = 2131230885;
        public static int ic_beauty_health_offers = 2131230886;
        public static int ic_birthday = 2131230887;
        public static int ic_buy_button = 2131230888;
        public static int ic_camera_red_24dp = 2131230895;
        public static int ic_car_offers = 2131230896;
        public static int ic_card_red = 2131230897;
        public static int ic_carneval = 2131230898;
        public static int ic_city = 2131230900;
        public static int ic_city_break_offers = 2131230901;
        public static int ic_city_white_24dp = 2131230902;
        public static int ic_close_red_24dp = 2131230905;
        public static int ic_country = 2131230906;
        public static int ic_coupon_white_96dp = 2131230907;
        public static int ic_coupons = 2131230908;
        public static int ic_culture_event_offers = 2131230909;
        public static int ic_deposit = 2131230910;
        public static int ic_depozitno = 2131230911;
        public static int ic_discount = 2131230914;
        public static int ic_duration = 2131230915;
        public static int ic_duration_white = 2131230916;
        public static int ic_edit = 2131230917;
        public static int ic_education_offers = 2131230918;
        public static int ic_elektronski = 2131230919;
        public static int ic_food_drink_offers = 2131230920;
        public static int ic_gallery_red_24dp = 2131230921;
        public static int ic_gallery_white_24dp = 2131230922;
        public static int ic_gift_button = 2131230923;
        public static int ic_gift_offers = 2131230924;
        public static int ic_giftcard = 2131230925;
        public static int ic_heart_white = 2131230958;
        public static int ic_hum_action_offers = 2131230959;
        public static int ic_info = 2131230960;
        public static int ic_info_white_24dp = 2131230961;
        public static int ic_last_minute = 2131230963;
        public static int ic_location = 2131230964;
        public static int ic_logout = 2131230965;
        public static int ic_mail = 2131230969;
        public static int ic_new_offers = 2131231111;
        public static int ic_new_year_offers = 2131231112;
        public static int ic_other_offers = 2131231113;
        public static int ic_partner_name = 2131231114;
        public static int ic_pet_offers = 2131231115;
        public static int ic_phonenumber = 2131231116;
        public static int ic_price = 2131231117;
        public static int ic_price_big = 2131231118;
        public static int ic_price_white = 2131231119;
        public static int ic_profile = 2131231120;
        public static int ic_profile_header = 2131231121;
        public static int ic_prom_offers = 2131231122;
        public static int ic_rafting_offers = 2131231123;
        public static int ic_rate = 2131231124;
        public static int ic_real_price = 2131231125;
        public static int ic_real_price_white = 2131231126;
        public static int ic_remain_white_24dp = 2131231127;
        public static int ic_sale = 2131231128;
        public static int ic_sale_white = 2131231129;
        public static int ic_sea_offers = 2131231130;
        public static int ic_search_red_24dp = 2131231132;
        public static int ic_search_white_24dp = 2131231133;
        public static int ic_settings = 2131231134;
        public static int ic_share = 2131231135;
        public static int ic_shopping_offers = 2131231136;
        public static int ic_signin = 2131231137;
        public static int ic_signup = 2131231138;
        public static int ic_ski_offers = 2131231139;
        public static int ic_snowflake = 2131231140;
        public static int ic_sold = 2131231141;
        public static int ic_sold_white = 2131231142;
        public static int ic_sport_offers = 2131231143;
        public static int ic_time = 2131231144;
        public static int ic_travel = 2131231145;
        public static int ic_travel_offers = 2131231146;
        public static int ic_travelwt_offers = 2131231147;
        public static int ic_trip_offers = 2131231148;
        public static int ic_uplatnica = 2131231150;
        public static int ic_valentinovo_offers = 2131231151;
        public static int ic_video = 2131231152;
        public static int ic_vip_card = 2131231153;
        public static int ic_wellness_offers = 2131231162;
        public static int ic_womens_day_offers = 2131231163;
        public static int logo = 2131231165;
        public static int pingvin = 2131231268;
        public static int pingvin_lp = 2131231269;
        public static int red_bordered_edit_text = 2131231270;
        public static int red_button = 2131231271;
        public static int red_circle_bg = 2131231272;
        public static int red_stroke_shape_bg = 2131231273;
        public static int slicica = 2131231274;
        public static int toolbar_overlay = 2131231276;
    }


    public static final class id {
        private id() {}

        public static int accepter = 2131296271;
        public static int address = 2131296329;
        public static int app_bar_layout = 2131296341;
        public static int attention_card = 2131296345;
        public static int badge_duration = 2131296350;
        public static int badge_hum_action = 2131296351;
        public static int badge_price = 2131296352;
        public static int badge_real_price = 2131296353;
        public static int badge_remain = 2131296354;
        public static int badge_sale = 2131296355;
        public static int badge_sold = 2131296356;
        public static int banjaluka = 2131296357;
        public static int bijeljina = 2131296363;
        public static int birthday = 2131296364;
        public static int brcko = 2131296371;
        public static int browser = 2131296372;
        public static int btn_next = 2131296373;
        public static int btn_skip = 2131296374;
        public static int buttons = 2131296376;
        public static int buy_button = 2131296377;
        public static int cancel_search_button = 2131296383;
        public static int card_code = 2131296384;
        public static int card_qr_code = 2131296385;
        public static int card_view = 2131296386;
        public static int cashback = 2131296388;
        public static int change = 2131296397;
        public static int checkout = 2131296400;
        public static int city = 2131296403;
        public static int collapsing_toolbar = 2131296410;
        public static int conditions = 2131296412;
        public static int country = 2131296423;
        public static int coupon_card = 2131296424;
        public static int coupon_code = 2131296425;
        public static int coupon_id = 2131296426;
        public static int coupon_qr_code = 2131296427;
        public static int datetime = 2131296435;
        public static int deposit = 2131296442;
        public static int derventa = 2131296443;
        public static int desc = 2131296444;
        public static int divider = 2131296458;
        public static int doboj = 2131296459;
        public static int drawer_layout = 2131296468;
        public static int duration = 2131296470;
        public static int edit_button = 2131296476;
        public static int email = 2131296480;
        public static int email_label = 2131296481;
        public static int forgot_password = 2131296507;
        public static int fragment_container = 2131296508;
        public static int fragment_coupons = 2131296510;
        public static int gift_button = 2131296515;
        public static int gift_icon = 2131296516;
        public static int go = 2131296518;
        public static int gradiska = 2131296520;
        public static int green_box = 2131296523;
        public static int green_text = 2131296524;
        public static int highlighted = 2131296531;
        public static int icon_badge_duration = 2131296538;
        public static int icon_badge_heart = 2131296539;
        public static int icon_badge_price = 2131296540;
        public static int icon_badge_real_price = 2131296541;
        public static int icon_badge_remain = 2131296542;
        public static int icon_badge_sale = 2131296543;
        public static int icon_badge_sold = 2131296544;
        public static int image = 2131296550;
        public static int is_active = 2131296557;
        public static int is_success = 2131296559;
        public static int iv_activity_checkout_banner = 2131296562;
        public static int iv_activity_offer_banner = 2131296563;
        public static int iv_banner_card_banner = 2131296564;
        public static int layoutDots = 2131296569;
        public static int location_button = 2131296579;
        public static int map = 2131296581;
        public static int message = 2131296609;
        public static int mostar = 2131296618;
        public static int name = 2131296705;
        public static int name_label = 2131296706;
        public static int nav_account = 2131296707;
        public static int nav_all_offers = 2131296708;
        public static int nav_coupons = 2131296709;
        public static int nav_deposit = 2131296710;
        public static int nav_group_main = 2131296711;
        public static int nav_image = 2131296712;
        public static int nav_logout = 2131296713;
        public static int nav_main_menu = 2131296714;
        public static int nav_new_offers = 2131296715;
        public static int nav_partner = 2131296716;
        public static int nav_partner_coupons = 2131296717;
        public static int nav_partner_logout = 2131296718;
        public static int nav_partner_offers = 2131296719;
        public static int nav_profile = 2131296720;
        public static int nav_settings = 2131296721;
        public static int nav_sign_in = 2131296722;
        public static int nav_view = 2131296723;
        public static int nav_vip_card = 2131296724;
        public static int newsletter = 2131296735;
        public static int not_bought = 2131296741;
        public static int novigrad = 2131296745;
        public static int partner_address = 2131296772;
        public static int partner_city = 2131296773;
        public static int partner_contact_phone = 2131296774;
        public static int partner_desc = 2131296775;
        public static int partner_highlighted = 2131296776;
        public static int partner_images = 2131296777;
        public static int partner_logo = 2131296778;
        public static int partner_mail = 2131296779;
        public static int partner_name = 2131296780;
        public static int partner_signin = 2131296781;
        public static int partner_title = 2131296782;
        public static int partner_web = 2131296783;
        public static int password = 2131296784;
        public static int password_submit = 2131296785;
        public static int pay_info_button = 2131296789;
        public static int pay_type = 2131296790;
        public static int payment_option = 2131296791;
        public static int phone = 2131296794;
        public static int phone_number = 2131296795;
        public static int ponuda_images = 2131296797;
        public static int postal_code = 2131296801;
        public static int price = 2131296803;
        public static int prijedor = 2131296804;
        public static int profile_header = 2131296805;
        public static int progressbar = 2131296808;
        public static int quantity = 2131296809;
        public static int radio_bycard = 2131296811;
        public static int radio_bycheck = 2131296812;
        public static int radio_bydeposit = 2131296813;
        public static int radio_byebank = 2131296814;
        public static int radio_bypost = 2131296815;
        public static int radio_lp_office = 2131296816;
        public static int radio_payoption = 2131296817;
        public static int rate_button = 2131296818;
        public static int real_price = 2131296820;
        public static int recycler_view = 2131296822;
        public static int red_box = 2131296823;
        public static int red_text = 2131296824;
        public static int refer_bonus = 2131296825;
        public static int referal = 2131296826;
        public static int register = 2131296827;
        public static int remain = 2131296828;
        public static int request_card = 2131296830;
        public static int request_vip_card = 2131296831;
        public static int sale = 2131296839;
        public static int sarajevo = 2131296840;
        public static int scan_qr_code_button = 2131296846;
        public static int search = 2131296853;
        public static int search_code = 2131296858;
        public static int search_code_button = 2131296859;
        public static int search_code_layout = 2131296860;
        public static int sender = 2131296870;
        public static int share = 2131296871;
        public static int share_button = 2131296872;
        public static int sign_in = 2131296879;
        public static int sold = 2131296888;
        public static int subtitle = 2131296913;
        public static int successful = 2131296914;
        public static int surname = 2131296916;
        public static int sve = 2131296917;
        public static int swipe_refresh_layout = 2131296918;
        public static int thumbnail = 2131296950;
        public static int title = 2131296952;
        public static int title_image = 2131296954;
        public static int toolbar = 2131296957;
        public static int total = 2131296960;
        public static int total_save = 2131296961;
        public static int trebinje = 2131296973;
        public static int tuzla = 2131296975;
        public static int username = 2131296981;
        public static int video_button = 2131296983;
        public static int view_pager = 2131296986;
        public static int zenica = 2131297005;
    }


    public static final class layout {
        private layout() {}

        public static int activity_checkout = 2131492892;
        public static int activity_coupon = 2131492893;
        public static int activity_forgot_password = 2131492894;
        public static int activity_gallery = 2131492895;
        public static int activity_location = 2131492896;
        public static int activity_main = 2131492897;
        public static int activity_offer = 2131492898;
        public static int activity_partner_sign_in = 2131492899;
        public static int activity_register = 2131492900;
        public static int activity_search = 2131492901;
        public static int activity_sign_in = 2131492902;
        public static int activity_splash_screen = 2131492903;
        public static int activity_sponsor = 2131492904;
        public static int activity_web_checkout = 2131492905;
        public static int activity_welcome = 2131492906;
        public static int banner_card = 2131492907;
        public static int content_main = 2131492908;
        public static int content_scheme = 2131492909;
        public static int fragment_coupons = 2131492926;
        public static int fragment_coupons_partner = 2131492927;
        public static int fragment_deposit = 2131492928;
        public static int fragment_info = 2131492929;
        public static int fragment_offers = 2131492930;
        public static int fragment_profile = 2131492931;
        public static int fragment_settings = 2131492932;
        public static int fragment_vip_card = 2131492933;
        public static int item_dialog = 2131492936;
        public static int item_image = 2131492937;
        public static int kupon_item = 2131492938;
        public static int nav_header_main = 2131493006;
        public static int ponuda_card = 2131493022;
        public static int view_pager = 2131493027;
        public static int welcome_slide1 = 2131493028;
        public static int welcome_slide2 = 2131493029;
        public static int welcome_slide3 = 2131493030;
        public static int welcome_slide4 = 2131493031;
    }


    public static final class menu {
        private menu() {}

        public static int activity_main_drawer = 2131623936;
        public static int activity_main_menu = 2131623937;
        public static int activity_offer_menu = 2131623938;
    }


    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
    }


    public static final class string {
        private string() {}

        public static int accepter = 2131886107;
        public static int address = 2131886108;
        public static int all = 2131886109;
        public static int all_cities = 2131886110;
        public static int app_name = 2131886112;
        public static int application = 2131886114;
        public static int application_author_comment = 2131886115;
        public static int ask_for_card = 2131886116;
        public static int banjaluka = 2131886117;
        public static int be_human = 2131886118;
        public static int bijeljina = 2131886119;
        public static int birthday = 2131886120;
        public static int brcko = 2131886127;
        public static int buy_button = 2131886128;
        public static int bycard = 2131886129;
        public static int bycheck = 2131886130;
        public static int bydeposit = 2131886131;
        public static int byebank = 2131886132;
        public static int bypost = 2131886133;
        public static int cancel = 2131886141;
        public static int change = 2131886142;
        public static int city = 2131886146;
        public static int city_no_postal = 2131886147;
        public static int country = 2131886167;
        public static int coupon_successful = 2131886168;
        public static int coupon_value = 2131886169;
        public static int default_web_client_id = 2131886170;
        public static int deposit = 2131886171;
        public static int deposit_info = 2131886172;
        public static int deposit_title = 2131886173;
        public static int derventa = 2131886174;
        public static int dialog_checkout_title = 2131886175;
        public static int dialog_coupon_annul = 2131886176;
        public static int dialog_coupon_message = 2131886177;
        public static int dialog_coupon_title = 2131886178;
        public static int dialog_deposit_ok = 2131886179;
        public static int dialog_deposit_title = 2131886180;
        public static int dialog_multi_title = 2131886181;
        public static int doboj = 2131886182;
        public static int duration = 2131886183;
        public static int e_mail = 2131886184;
        public static int edit = 2131886185;
        public static int firebase_database_url = 2131886191;
        public static int forgot_password = 2131886192;
        public static int forgotten_password = 2131886193;
        public static int gcm_defaultSenderId = 2131886194;
        public static int gift_button = 2131886195;
        public static int go = 2131886196;
        public static int google_api_key = 2131886197;
        public static int google_app_id = 2131886198;
        public static int google_crash_reporting_api_key = 2131886199;
        public static int google_maps_key = 2131886200;
        public static int google_storage_bucket = 2131886201;
        public static int gradiska = 2131886202;
        public static int havent_account_register = 2131886203;
        public static int hum_action = 2131886205;
        public static int important_remarks = 2131886208;
        public static int info = 2131886209;
        public static int lp_bank_account = 2131886211;
        public static int lp_office = 2131886212;
        public static int message = 2131886251;
        public static int mostar = 2131886252;
        public static int name = 2131886349;
        public static int nav_1_may_offers = 2131886350;
        public static int nav_account = 2131886351;
        public static int nav_advent = 2131886352;
        public static int nav_ag_sum = 2131886353;
        public static int nav_ag_win = 2131886354;
        public static int nav_agency_sum = 2131886355;
        public static int nav_agency_summer = 2131886356;
        public static int nav_agency_win = 2131886357;
        public static int nav_agency_winter = 2131886358;
        public static int nav_all_offers = 2131886359;
        public static int nav_article_offers = 2131886360;
        public static int nav_beauty_health_offers = 2131886361;
        public static int nav_car_offers = 2131886362;
        public static int nav_carnival = 2131886363;
        public static int nav_city_break_offers = 2131886364;
        public static int nav_city_break_offers_s = 2131886365;
        public static int nav_coupons = 2131886366;
        public static int nav_culture_event_offers = 2131886367;
        public static int nav_deposit = 2131886368;
        public static int nav_education_offers = 2131886369;
        public static int nav_food_drink_offers = 2131886370;
        public static int nav_gift_offers = 2131886371;
        public static int nav_hum_action_offers = 2131886372;
        public static int nav_info = 2131886373;
        public static int nav_last_minute = 2131886374;
        public static int nav_logout = 2131886375;
        public static int nav_main_menu = 2131886376;
        public static int nav_new_offers = 2131886377;
        public static int nav_new_year_offers = 2131886378;
        public static int nav_other_offers = 2131886379;
        public static int nav_partner = 2131886380;
        public static int nav_partner_coupons = 2131886381;
        public static int nav_partner_offers = 2131886382;
        public static int nav_pet_offers = 2131886383;
        public static int nav_profile = 2131886384;
        public static int nav_prom_offers = 2131886385;
        public static int nav_rafting_offers = 2131886386;
        public static int nav_sea_offers = 2131886387;
        public static int nav_settings = 2131886388;
        public static int nav_shopping_offers = 2131886389;
        public static int nav_sign_in = 2131886390;
        public static int nav_ski_offers = 2131886391;
        public static int nav_soping_offers = 2131886392;
        public static int nav_sport_offers = 2131886393;
        public static int nav_travel_offers = 2131886394;
        public static int nav_travelwt_offers = 2131886395;
        public static int nav_trip_offers = 2131886396;
        public static int nav_valentinovo_offers = 2131886397;
        public static int nav_vip_card = 2131886398;
        public static int nav_wellness_offers = 2131886399;
        public static int nav_winter = 2131886400;
        public static int nav_womens_day_offers = 2131886401;
        public static int navigation_drawer_close = 2131886402;
        public static int navigation_drawer_open = 2131886403;
        public static int newsletter = 2131886404;
        public static int next = 2131886405;
        public static int not_active = 2131886406;
        public static int not_bought = 2131886407;
        public static int novigrad = 2131886408;
        public static int open_video = 2131886409;
        public static int partner_info = 2131886410;
        public static int partner_sign_in = 2131886411;
        public static int password = 2131886412;
        public static int password_submit = 2131886413;
        public static int payment_option = 2131886419;
        public static int phone = 2131886420;
        public static int play_again = 2131886421;
        public static int play_again_desc = 2131886422;
        public static int postal_code = 2131886423;
        public static int price = 2131886424;
        public static int prijedor = 2131886425;
        public static int project_id = 2131886426;
        public static int quantity = 2131886427;
        public static int rate = 2131886428;
        public static int real_price = 2131886429;
        public static int refer_bonus = 2131886430;
        public static int referal_address = 2131886431;
        public static int referal_info = 2131886432;
        public static int register = 2131886433;
        public static int registration = 2131886434;
        public static int remain = 2131886435;
        public static int request_password = 2131886436;
        public static int sale = 2131886437;
        public static int sarajevo = 2131886438;
        public static int search_code = 2131886439;
        public static int search_title = 2131886441;
        public static int sender = 2131886445;
        public static int share = 2131886446;
        public static int sign_in = 2131886449;
        public static int sign_in_as_partner = 2131886450;
        public static int skip = 2131886451;
        public static int slide_1_desc = 2131886452;
        public static int slide_1_title = 2131886453;
        public static int slide_2_desc = 2131886454;
        public static int slide_2_title = 2131886455;
        public static int slide_3_desc = 2131886456;
        public static int slide_3_title = 2131886457;
        public static int slide_4_desc = 2131886458;
        public static int slide_4_title = 2131886459;
        public static int sold = 2131886460;
        public static int start = 2131886461;
        public static int surname = 2131886463;
        public static int title_activity_checkout = 2131886464;
        public static int title_activity_coupon = 2131886465;
        public static int title_activity_gallery = 2131886466;
        public static int title_activity_location = 2131886467;
        public static int title_activity_main = 2131886468;
        public static int title_activity_offer = 2131886469;
        public static int title_activity_web_checkout = 2131886470;
        public static int title_activity_welcome = 2131886471;
        public static int total = 2131886472;
        public static int total_save = 2131886473;
        public static int trebinje = 2131886474;
        public static int tuzla = 2131886475;
        public static int user_information = 2131886476;
        public static int username = 2131886477;
        public static int vip_card = 2131886478;
        public static int vip_card_info = 2131886479;
        public static int zenica = 2131886480;
    }


    public static final class style {
        private style() {}

        public static int ElleBexTheme = 2131951906;
        public static int ElleBexTheme_AppBarOverlay = 2131951907;
        public static int ElleBexTheme_PopupOverlay = 2131951908;
        public static int ElleBexTheme_TransparentStatusBar = 2131951909;
        public static int ElleBexTheme_WhiteEditText = 2131951910;
    }


    public static final class transition {
        private transition() {}

        public static int change_image_transform = 2132082688;
    }


    public static final class xml {
        private xml() {}

        public static int searchable = 2132148225;
    }

}

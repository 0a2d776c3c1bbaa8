package com.renvinor.player;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2131099681;
        public static int ink = 2131099752;
        public static int line = 2131099753;
        public static int modern_accent = 2131100353;
        public static int modern_bg = 2131100354;
        public static int modern_panel = 2131100355;
        public static int muted = 2131100411;
        public static int panel = 2131100415;
        public static int panel2 = 2131100416;
        public static int primary = 2131100417;
        public static int text = 2131100438;
        public static int violet = 2131100441;
        public static int white = 2131100442;
    }

    public static final class drawable {
        private drawable() {}
        public static int banner_tv = 2131230841;
        public static int bg_button2 = 2131230842;
        public static int bg_card = 2131230843;
        public static int bg_channel = 2131230844;
        public static int bg_gradient = 2131230845;
        public static int bg_hero_card = 2131230846;
        public static int bg_input = 2131230847;
        public static int bg_oval = 2131230848;
        public static int bg_poster = 2131230849;
        public static int bg_splash = 2131230850;
        public static int bg_sync = 2131230851;
        public static int bg_whatsapp = 2131230852;
        public static int btn_glow = 2131230857;
        public static int hero_scrim = 2131230946;
        public static int hero_scrim_lr = 2131230947;
        public static int ic_contact = 2131230957;
        public static int ic_fav = 2131230958;
        public static int ic_live = 2131230960;
        public static int ic_lock = 2131230961;
        public static int ic_logo = 2131230962;
        public static int ic_movie = 2131230966;
        public static int ic_play = 2131230971;
        public static int ic_search = 2131230972;
        public static int ic_series = 2131230974;
        public static int ic_settings = 2131230975;
        public static int ic_star = 2131230976;
        public static int ic_sync = 2131230977;
        public static int ic_whatsapp = 2131230978;
        public static int rows_scrim = 2131231052;
        public static int tv_focus = 2131231056;
        public static int tv_tab = 2131231057;
    }

    public static final class id {
        private id() {}
        public static int account = 2131361840;
        public static int adVideo = 2131361864;
        public static int appLogo = 2131361875;
        public static int appName = 2131361876;
        public static int bimg = 2131361889;
        public static int bottomNav = 2131361892;
        public static int btitle = 2131361897;
        public static int btnBack = 2131361898;
        public static int btnBrowser = 2131361899;
        public static int btnClose = 2131361900;
        public static int btnContact = 2131361901;
        public static int btnContinue = 2131361902;
        public static int btnCopyPix = 2131361903;
        public static int btnDel = 2131361904;
        public static int btnEdit = 2131361905;
        public static int btnFut = 2131361906;
        public static int btnGestorDebug = 2131361907;
        public static int btnJogos = 2131361908;
        public static int btnLogin = 2131361909;
        public static int btnLogout = 2131361910;
        public static int btnManual = 2131361911;
        public static int btnPin = 2131361912;
        public static int btnPrivacy = 2131361913;
        public static int btnReload = 2131361914;
        public static int btnSearch = 2131361915;
        public static int btnServer = 2131361916;
        public static int btnServers = 2131361917;
        public static int btnSincronizar = 2131361918;
        public static int btnSpeed = 2131361919;
        public static int btnSupport = 2131361920;
        public static int btnSync = 2131361921;
        public static int btnTrial = 2131361922;
        public static int btnUpdate = 2131361923;
        public static int btnWhats = 2131361924;
        public static int cardClassic = 2131361930;
        public static int cardLast = 2131361931;
        public static int cardModern = 2131361932;
        public static int catList = 2131361934;
        public static int cats = 2131361935;
        public static int chBanner = 2131361941;
        public static int chBannerCat = 2131361942;
        public static int chBannerName = 2131361943;
        public static int chList = 2131361944;
        public static int chLogo = 2131361945;
        public static int chName = 2131361946;
        public static int chNum = 2131361947;
        public static int chip = 2131361953;
        public static int chkShowPass = 2131361954;
        public static int empty = 2131362017;
        public static int epTitle = 2131362023;
        public static int episodes = 2131362024;
        public static int errorBox = 2131362025;
        public static int fav = 2131362080;
        public static int formM3u = 2131362097;
        public static int formXtream = 2131362098;
        public static int grid = 2131362108;
        public static int heroBox = 2131362113;
        public static int heroImg = 2131362114;
        public static int heroSub = 2131362115;
        public static int heroTitle = 2131362116;
        public static int inBirth = 2131362130;
        public static int inCode = 2131362131;
        public static int inDns = 2131362132;
        public static int inEditHost = 2131362133;
        public static int inEditName = 2131362134;
        public static int inEditPass = 2131362135;
        public static int inEditUser = 2131362136;
        public static int inM3u = 2131362137;
        public static int inName = 2131362138;
        public static int inPass = 2131362139;
        public static int inPhone = 2131362140;
        public static int inUser = 2131362141;
        public static int list = 2131362160;
        public static int loading = 2131362163;
        public static int logo = 2131362164;
        public static int logoBox = 2131362165;
        public static int msgBody = 2131362204;
        public static int msgImage = 2131362205;
        public static int msgTitle = 2131362206;
        public static int name = 2131362231;
        public static int nav_fav = 2131362232;
        public static int nav_live = 2131362233;
        public static int nav_movies = 2131362234;
        public static int nav_series = 2131362235;
        public static int nav_settings = 2131362236;
        public static int original_bg = 2131362273;
        public static int ovTitle = 2131362276;
        public static int overlay = 2131362277;
        public static int pixLabel = 2131362291;
        public static int pixName = 2131362292;
        public static int playerView = 2131362293;
        public static int poster = 2131362297;
        public static int progress = 2131362299;
        public static int ptitle = 2131362302;
        public static int qr = 2131362303;
        public static int refresh = 2131362307;
        public static int rowBody = 2131362315;
        public static int rowRv = 2131362316;
        public static int rowTitle = 2131362317;
        public static int rows = 2131362319;
        public static int search = 2131362330;
        public static int seasonTabs = 2131362341;
        public static int seriesTitle = 2131362345;
        public static int spLoading = 2131362361;
        public static int src = 2131362371;
        public static int sub = 2131362385;
        public static int subtitle = 2131362388;
        public static int swParental = 2131362391;
        public static int swTheme = 2131362392;
        public static int tabFav = 2131362393;
        public static int tabFut = 2131362394;
        public static int tabLive = 2131362395;
        public static int tabMovies = 2131362397;
        public static int tabSearch = 2131362398;
        public static int tabSeries = 2131362399;
        public static int tabSettings = 2131362400;
        public static int tabSync = 2131362401;
        public static int tabs = 2131362402;
        public static int thumb = 2131362433;
        public static int title = 2131362435;
        public static int tvClock = 2131362453;
        public static int tvExpiry = 2131362454;
        public static int version = 2131362460;
        public static int video = 2131362462;
        public static int web = 2131362472;
    }

    public static final class layout {
        private layout() {}
        public static int activity_contact = 2131558428;
        public static int activity_fut = 2131558429;
        public static int activity_login = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_player = 2131558432;
        public static int activity_series_detail = 2131558433;
        public static int activity_server_select = 2131558434;
        public static int activity_settings = 2131558435;
        public static int activity_speedtest = 2131558436;
        public static int activity_splash = 2131558437;
        public static int activity_theme_chooser = 2131558438;
        public static int activity_uni_home = 2131558439;
        public static int activity_welcome = 2131558440;
        public static int dialog_edit_server = 2131558457;
        public static int dialog_message = 2131558458;
        public static int fragment_content = 2131558469;
        public static int item_banner = 2131558472;
        public static int item_category = 2131558473;
        public static int item_episode = 2131558474;
        public static int item_media = 2131558475;
        public static int item_mobile_poster = 2131558476;
        public static int item_mobile_row = 2131558477;
        public static int item_ov_category = 2131558478;
        public static int item_ov_channel = 2131558479;
        public static int item_poster = 2131558480;
        public static int item_server = 2131558481;
        public static int item_uni_poster = 2131558482;
        public static int item_uni_poster_channel = 2131558483;
        public static int item_uni_poster_movie = 2131558484;
        public static int item_uni_row = 2131558485;
    }

    public static final class menu {
        private menu() {}
        public static int bottom_nav = 2131689472;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131886108;
        public static int continue_btn = 2131886127;
        public static int continue_watching = 2131886128;
        public static int dns = 2131886129;
        public static int empty = 2131886130;
        public static int enter_pin = 2131886131;
        public static int favorites = 2131886191;
        public static int free_trial = 2131886192;
        public static int later = 2131886196;
        public static int loading = 2131886197;
        public static int login_m3u = 2131886198;
        public static int login_title = 2131886199;
        public static int login_xtream = 2131886200;
        public static int logout = 2131886201;
        public static int m3u_url = 2131886218;
        public static int parental_locked = 2131886303;
        public static int pass = 2131886304;
        public static int search_hint = 2131886310;
        public static int server_list = 2131886315;
        public static int tab_contact = 2131886319;
        public static int tab_live = 2131886320;
        public static int tab_movies = 2131886321;
        public static int tab_series = 2131886322;
        public static int tab_settings = 2131886323;
        public static int theme_choose = 2131886324;
        public static int theme_classic = 2131886325;
        public static int theme_classic_desc = 2131886326;
        public static int theme_modern = 2131886327;
        public static int theme_modern_desc = 2131886328;
        public static int update_available = 2131886329;
        public static int update_now = 2131886330;
        public static int user = 2131886331;
        public static int wrong_pin = 2131886332;
    }

    public static final class style {
        private style() {}
        public static int Theme_ODJ = 2131952281;
        public static int Theme_ODJ_Modern = 2131952282;
        public static int Theme_ODJ_Player = 2131952283;
        public static int Theme_ODJ_Splash = 2131952284;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2132082688;
        public static int file_paths = 2132082689;
        public static int network_security_config = 2132082690;
    }
}

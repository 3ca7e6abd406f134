package createstop.motion.video;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int bottom_to_top = 2130771980;
        public static int slide_down = 2130772013;
        public static int slide_out_left = 2130772014;
        public static int slide_up = 2130772015;

        private anim() {
        }
    }

    public static final class attr {
        public static int album_dropdown_count_color = 2130968620;
        public static int album_dropdown_title_color = 2130968621;
        public static int album_element_color = 2130968622;
        public static int album_emptyView = 2130968623;
        public static int album_emptyView_textColor = 2130968624;
        public static int album_thumbnail_placeholder = 2130968625;
        public static int align = 2130968630;
        public static int aspectRatio = 2130968645;
        public static int aspectRatioEnabled = 2130968646;
        public static int bottomToolbar_apply_textColor = 2130968734;
        public static int bottomToolbar_bg = 2130968735;
        public static int bottomToolbar_preview_textColor = 2130968736;
        public static int bsb_always_show_bubble = 2130968749;
        public static int bsb_always_show_bubble_delay = 2130968750;
        public static int bsb_anim_duration = 2130968751;
        public static int bsb_auto_adjust_section_mark = 2130968752;
        public static int bsb_bubble_color = 2130968753;
        public static int bsb_bubble_text_color = 2130968754;
        public static int bsb_bubble_text_size = 2130968755;
        public static int bsb_hide_bubble = 2130968756;
        public static int bsb_is_float_type = 2130968757;
        public static int bsb_max = 2130968758;
        public static int bsb_min = 2130968759;
        public static int bsb_progress = 2130968760;
        public static int bsb_rtl = 2130968761;
        public static int bsb_second_track_color = 2130968762;
        public static int bsb_second_track_size = 2130968763;
        public static int bsb_section_count = 2130968764;
        public static int bsb_section_text_color = 2130968765;
        public static int bsb_section_text_interval = 2130968766;
        public static int bsb_section_text_position = 2130968767;
        public static int bsb_section_text_size = 2130968768;
        public static int bsb_seek_by_section = 2130968769;
        public static int bsb_seek_step_section = 2130968770;
        public static int bsb_show_progress_in_float = 2130968771;
        public static int bsb_show_section_mark = 2130968772;
        public static int bsb_show_section_text = 2130968773;
        public static int bsb_show_thumb_text = 2130968774;
        public static int bsb_thumb_color = 2130968775;
        public static int bsb_thumb_radius = 2130968776;
        public static int bsb_thumb_radius_on_dragging = 2130968777;
        public static int bsb_thumb_text_color = 2130968778;
        public static int bsb_thumb_text_size = 2130968779;
        public static int bsb_touch_to_seek = 2130968780;
        public static int bsb_track_color = 2130968781;
        public static int bsb_track_size = 2130968782;
        public static int capture_textColor = 2130968801;
        public static int dominantMeasurement = 2130969023;
        public static int fadingEdgeEnabled = 2130969103;
        public static int item_checkCircle_backgroundColor = 2130969216;
        public static int item_checkCircle_borderColor = 2130969217;
        public static int item_checkCircle_textColor = 2130969218;
        public static int item_placeholder = 2130969219;
        public static int listPopupWindowStyle = 2130969345;
        public static int max = 2130969430;
        public static int maxValidIndex = 2130969439;
        public static int metaButtonBarButtonStyle = 2130969448;
        public static int metaButtonBarStyle = 2130969449;
        public static int min = 2130969450;
        public static int minValidIndex = 2130969455;
        public static int np_accessibilityDescriptionEnabled = 2130969513;
        public static int np_divider = 2130969514;
        public static int np_dividerColor = 2130969515;
        public static int np_dividerDistance = 2130969516;
        public static int np_dividerLength = 2130969517;
        public static int np_dividerThickness = 2130969518;
        public static int np_dividerType = 2130969519;
        public static int np_fadingEdgeEnabled = 2130969520;
        public static int np_fadingEdgeStrength = 2130969521;
        public static int np_formatter = 2130969522;
        public static int np_height = 2130969523;
        public static int np_hideWheelUntilFocused = 2130969524;
        public static int np_lineSpacingMultiplier = 2130969525;
        public static int np_max = 2130969526;
        public static int np_maxFlingVelocityCoefficient = 2130969527;
        public static int np_min = 2130969528;
        public static int np_order = 2130969529;
        public static int np_orientation = 2130969530;
        public static int np_scrollerEnabled = 2130969531;
        public static int np_selectedTextAlign = 2130969532;
        public static int np_selectedTextColor = 2130969533;
        public static int np_selectedTextSize = 2130969534;
        public static int np_selectedTextStrikeThru = 2130969535;
        public static int np_selectedTextUnderline = 2130969536;
        public static int np_selectedTypeface = 2130969537;
        public static int np_textAlign = 2130969538;
        public static int np_textColor = 2130969539;
        public static int np_textSize = 2130969540;
        public static int np_textStrikeThru = 2130969541;
        public static int np_textUnderline = 2130969542;
        public static int np_typeface = 2130969543;
        public static int np_value = 2130969544;
        public static int np_wheelItemCount = 2130969545;
        public static int np_width = 2130969546;
        public static int np_wrapSelectorWheel = 2130969547;
        public static int page_bg = 2130969568;
        public static int preview_bottomToolbar_apply_textColor = 2130969602;
        public static int preview_bottomToolbar_back_textColor = 2130969603;
        public static int selectedTextColor = 2130969649;
        public static int selectedTextScale = 2130969650;
        public static int textColor = 2130969821;
        public static int textSize = 2130969834;
        public static int toolbar = 2130969887;
        public static int typeface = 2130969924;
        public static int vtv_overlay_color = 2130969937;
        public static int vtv_window_bar_width = 2130969938;
        public static int vtv_window_border_color = 2130969939;
        public static int vtv_window_border_width = 2130969940;
        public static int vtv_window_left_bar = 2130969941;
        public static int vtv_window_right_bar = 2130969942;
        public static int wheelItemCount = 2130969949;
        public static int wrapSelectorWheel = 2130969960;

        private attr() {
        }
    }

    public static final class color {
        public static int bg_black = 2131099684;
        public static int bg_color = 2131099685;
        public static int bg_white = 2131099686;
        public static int black = 2131099687;
        public static int black_overlay = 2131099688;
        public static int bt_text = 2131099699;
        public static int bt_unsleected = 2131099700;
        public static int chat_bot_bubble_orange = 2131099709;
        public static int colorAccent = 2131099710;
        public static int colorPrimary = 2131099711;
        public static int colorPrimaryDark = 2131099712;
        public static int color_1_white = 2131099713;
        public static int color_20_gray_blue = 2131099714;
        public static int color_26_gray = 2131099715;
        public static int color_3_dark_blue = 2131099716;
        public static int color_4_blue = 2131099717;
        public static int color_7_yellow = 2131099718;
        public static int color_gray = 2131099719;
        public static int default_gray = 2131099731;
        public static int dracula_album_dropdown_count_text = 2131099774;
        public static int dracula_album_dropdown_thumbnail_placeholder = 2131099775;
        public static int dracula_album_dropdown_title_text = 2131099776;
        public static int dracula_album_empty_view = 2131099777;
        public static int dracula_album_popup_bg = 2131099778;
        public static int dracula_bottom_toolbar_apply_text = 2131099779;
        public static int dracula_bottom_toolbar_apply_text_disable = 2131099780;
        public static int dracula_bottom_toolbar_bg = 2131099781;
        public static int dracula_bottom_toolbar_preview_text = 2131099782;
        public static int dracula_bottom_toolbar_preview_text_disable = 2131099783;
        public static int dracula_capture = 2131099784;
        public static int dracula_item_checkCircle_backgroundColor = 2131099785;
        public static int dracula_item_checkCircle_borderColor = 2131099786;
        public static int dracula_item_checkCircle_textColor = 2131099787;
        public static int dracula_item_placeholder = 2131099788;
        public static int dracula_page_bg = 2131099789;
        public static int dracula_preview_bottom_toolbar_apply_text = 2131099790;
        public static int dracula_preview_bottom_toolbar_apply_text_disable = 2131099791;
        public static int dracula_preview_bottom_toolbar_back_text = 2131099792;
        public static int dracula_primary = 2131099793;
        public static int dracula_primary_dark = 2131099794;
        public static int grey_c2 = 2131099807;
        public static int grey_text = 2131099808;
        public static int ic_launcher_background = 2131099811;
        public static int lighttrans = 2131099812;
        public static int option_border_color = 2131100470;
        public static int preview_bottom_size = 2131100471;
        public static int preview_bottom_toolbar_bg = 2131100472;
        public static int size_s_text_c = 2131100487;
        public static int size_us_text_c = 2131100488;
        public static int track_color = 2131100497;
        public static int trans = 2131100498;
        public static int white = 2131100499;
        public static int zhihu_album_dropdown_count_text = 2131100500;
        public static int zhihu_album_dropdown_thumbnail_placeholder = 2131100501;
        public static int zhihu_album_dropdown_title_text = 2131100502;
        public static int zhihu_album_empty_view = 2131100503;
        public static int zhihu_album_popup_bg = 2131100504;
        public static int zhihu_bottom_toolbar_apply_text = 2131100505;
        public static int zhihu_bottom_toolbar_apply_text_disable = 2131100506;
        public static int zhihu_bottom_toolbar_bg = 2131100507;
        public static int zhihu_bottom_toolbar_preview_text = 2131100508;
        public static int zhihu_bottom_toolbar_preview_text_disable = 2131100509;
        public static int zhihu_capture = 2131100510;
        public static int zhihu_check_original_radio_disable = 2131100511;
        public static int zhihu_item_checkCircle_backgroundColor = 2131100512;
        public static int zhihu_item_checkCircle_borderColor = 2131100513;
        public static int zhihu_item_checkCircle_textColor = 2131100514;
        public static int zhihu_item_placeholder = 2131100515;
        public static int zhihu_page_bg = 2131100516;
        public static int zhihu_preview_bottom_toolbar_apply_text = 2131100517;
        public static int zhihu_preview_bottom_toolbar_apply_text_disable = 2131100518;
        public static int zhihu_preview_bottom_toolbar_back_text = 2131100519;
        public static int zhihu_primary = 2131100520;
        public static int zhihu_primary_dark = 2131100521;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131166025;
        public static int activity_vertical_margin = 2131166026;
        public static int add_btn_height = 2131166027;
        public static int add_btn_width = 2131166028;
        public static int album_item_height = 2131166029;
        public static int default_margin = 2131166050;
        public static int first_layout_height = 2131166139;
        public static int frames_video_height = 2131166140;
        public static int grid_expected_size = 2131166141;
        public static int header_text_size = 2131166142;
        public static int hmarge = 2131166150;
        public static int hstart = 2131166151;
        public static int media_grid_size = 2131166580;
        public static int media_grid_spacing = 2131166581;
        public static int progress_video_line_height = 2131166795;
        public static int second_layout_height = 2131166796;
        public static int spacing = 2131166797;
        public static int text_small = 2131166798;
        public static int third_margin = 2131166799;
        public static int title_btn_width = 2131166802;
        public static int vslice_margin = 2131166811;
        public static int vslice_thumb_toppadding = 2131166812;
        public static int wbt = 2131166813;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int back_btn_presed = 2131230845;
        public static int back_btn_unpresed = 2131230846;
        public static int background_fill = 2131230847;
        public static int baseline_radio_button_checked_white_48 = 2131230848;
        public static int baseline_radio_button_unchecked_white_48 = 2131230849;
        public static int circle_bg = 2131230859;
        public static int ic_add_music = 2131230965;
        public static int ic_arrow_drop_down_white_24dp = 2131230967;
        public static int ic_backs = 2131230968;
        public static int ic_backs_white = 2131230969;
        public static int ic_camera_switch = 2131230976;
        public static int ic_check_white_18dp = 2131230977;
        public static int ic_checked_image = 2131230978;
        public static int ic_checkeds = 2131230979;
        public static int ic_deletes = 2131230982;
        public static int ic_durations = 2131230983;
        public static int ic_empty_dracula = 2131230984;
        public static int ic_empty_zhihu = 2131230985;
        public static int ic_file1 = 2131230986;
        public static int ic_file2 = 2131230987;
        public static int ic_filter_selected = 2131230988;
        public static int ic_filter_unselected = 2131230989;
        public static int ic_gif = 2131230990;
        public static int ic_home_camera_icon = 2131230991;
        public static int ic_home_gallery_icon = 2131230992;
        public static int ic_home_girl = 2131230993;
        public static int ic_home_myvideo_icon = 2131230994;
        public static int ic_home_video_icon = 2131230995;
        public static int ic_icon_main = 2131230996;
        public static int ic_launcher_background = 2131230998;
        public static int ic_launcher_foreground = 2131230999;
        public static int ic_mores = 2131231003;
        public static int ic_music_selected = 2131231008;
        public static int ic_music_unselected = 2131231009;
        public static int ic_musics = 2131231010;
        public static int ic_nexts = 2131231011;
        public static int ic_nones = 2131231012;
        public static int ic_pause_music = 2131231013;
        public static int ic_pause_video = 2131231014;
        public static int ic_photo_camera_white_24dp = 2131231015;
        public static int ic_play_circle_outline_white_48dp = 2131231016;
        public static int ic_play_music = 2131231017;
        public static int ic_play_video = 2131231018;
        public static int ic_polygon = 2131231019;
        public static int ic_rating_star = 2131231020;
        public static int ic_saves = 2131231021;
        public static int ic_select_picture_from_gallery = 2131231023;
        public static int ic_shares = 2131231024;
        public static int ic_size_selected = 2131231025;
        public static int ic_size_unselected = 2131231026;
        public static int ic_sp_icon = 2131231027;
        public static int ic_speed_selected = 2131231028;
        public static int ic_speed_unselected = 2131231029;
        public static int ic_svgviewer_output__1_ = 2131231030;
        public static int ic_unchecks = 2131231031;
        public static int ic_vertical_line = 2131231032;
        public static int ic_video = 2131231033;
        public static int ic_video_gallery = 2131231034;
        public static int icon_seek_bar = 2131231035;
        public static int main_bg = 2131231048;
        public static int my_gradient = 2131231096;
        public static int my_ripples = 2131231097;
        public static int my_triengle = 2131231098;
        public static int myseekbar = 2131231099;
        public static int place_holder = 2131231116;
        public static int progress_fill = 2131231117;
        public static int red_btn_press = 2131231118;
        public static int red_btn_unpress = 2131231119;
        public static int red_rounded_bg = 2131231120;
        public static int ripple_with_corner_15 = 2131231121;
        public static int ripple_with_corner_360 = 2131231122;
        public static int ripple_with_corner_5 = 2131231123;
        public static int round_corner_lin_15 = 2131231124;
        public static int round_corner_lin_360 = 2131231125;
        public static int round_corner_lin_5 = 2131231126;
        public static int seek_thumb = 2131231127;
        public static int textbackground = 2131231129;
        public static int thumb_image = 2131231130;
        public static int top_round_corner = 2131231133;
        public static int top_shadows = 2131231134;
        public static int trimmer_left_bar = 2131231135;
        public static int trimmer_right_bar = 2131231136;

        private drawable() {
        }
    }

    public static final class font {
        public static int adventpro_medium = 2131296256;
        public static int calibrib = 2131296257;
        public static int opensans_bold = 2131296258;
        public static int opensans_italic = 2131296259;
        public static int opensans_regular = 2131296260;
        public static int opensans_semibold = 2131296261;

        private font() {
        }
    }

    public static final class id {
        public static int CENTER = 2131361795;
        public static int LEFT = 2131361798;
        public static int RIGHT = 2131361801;
        public static int action_done = 2131361860;
        public static int adView = 2131361870;
        public static int ad_advertiser = 2131361871;
        public static int ad_app_icon = 2131361872;
        public static int ad_body = 2131361873;
        public static int ad_call_to_action = 2131361874;
        public static int ad_headline = 2131361875;
        public static int ad_media = 2131361876;
        public static int ad_price = 2131361877;
        public static int ad_stars = 2131361878;
        public static int ad_store = 2131361879;
        public static int ad_view_container = 2131361880;
        public static int ascending = 2131361892;
        public static int below_section_mark = 2131361911;
        public static int bottom_sides = 2131361914;
        public static int button_apply = 2131361922;
        public static int current = 2131361952;
        public static int cv_picture = 2131361956;
        public static int descending = 2131361964;
        public static int dialog_cancel = 2131361971;
        public static int dialog_no = 2131361972;
        public static int dialog_ok = 2131361973;
        public static int dialog_rate = 2131361974;
        public static int directory_list_spinner = 2131361977;
        public static int dotsProgressBar = 2131361983;
        public static int durationView = 2131361991;
        public static int exoplayer = 2131362057;
        public static int fl_adplaceholder = 2131362077;
        public static int fl_chal = 2131362078;
        public static int fl_container_ads = 2131362079;
        public static int fl_multidelete = 2131362080;
        public static int fl_play_video = 2131362081;
        public static int fl_size = 2131362082;
        public static int fl_sound = 2131362083;
        public static int fl_video_container = 2131362084;
        public static int frameLayout = 2131362089;
        public static int header_dialog = 2131362105;
        public static int height = 2131362107;
        public static int horizontal = 2131362113;
        public static int imageView = 2131362122;
        public static int image_eight = 2131362123;
        public static int image_five = 2131362124;
        public static int image_four = 2131362125;
        public static int image_one = 2131362126;
        public static int image_play_pause = 2131362127;
        public static int image_preview = 2131362128;
        public static int image_seven = 2131362129;
        public static int image_six = 2131362130;
        public static int image_three = 2131362131;
        public static int image_two = 2131362132;
        public static int img_bgs = 2131362133;
        public static int img_dialog_icon = 2131362134;
        public static int img_filter = 2131362135;
        public static int img_imgs = 2131362136;
        public static int img_music = 2131362137;
        public static int img_play_pause = 2131362138;
        public static int img_select_all = 2131362139;
        public static int img_select_video = 2131362140;
        public static int img_selected_pic = 2131362141;
        public static int img_selection = 2131362142;
        public static int img_show_images = 2131362143;
        public static int img_size = 2131362144;
        public static int img_speed = 2131362145;
        public static int linearLayout = 2131362163;
        public static int ll_base = 2131362166;
        public static int ll_btn_filter = 2131362167;
        public static int ll_btn_size = 2131362168;
        public static int ll_btn_sound = 2131362169;
        public static int ll_btn_speed = 2131362170;
        public static int ll_buttons = 2131362171;
        public static int ll_create = 2131362172;
        public static int ll_custommusic = 2131362173;
        public static int ll_delete = 2131362174;
        public static int ll_empty = 2131362175;
        public static int ll_filter = 2131362176;
        public static int ll_flash = 2131362177;
        public static int ll_flip = 2131362178;
        public static int ll_frame = 2131362179;
        public static int ll_from_camera = 2131362180;
        public static int ll_from_gallery = 2131362181;
        public static int ll_from_video = 2131362182;
        public static int ll_inner = 2131362183;
        public static int ll_inner_round = 2131362184;
        public static int ll_main = 2131362185;
        public static int ll_mores = 2131362186;
        public static int ll_my_video = 2131362187;
        public static int ll_next = 2131362188;
        public static int ll_outer = 2131362189;
        public static int ll_play_pause = 2131362190;
        public static int ll_secs = 2131362191;
        public static int ll_select = 2131362192;
        public static int ll_select_all = 2131362193;
        public static int ll_select_sound = 2131362194;
        public static int ll_selection = 2131362195;
        public static int ll_share = 2131362196;
        public static int ll_size = 2131362197;
        public static int ll_sound = 2131362198;
        public static int ll_speed = 2131362199;
        public static int ll_stop = 2131362200;
        public static int ll_thumbnailset = 2131362201;
        public static int ll_use = 2131362202;
        public static int mContentView = 2131362205;
        public static int menu_privacy = 2131362232;
        public static int menu_rate = 2131362233;
        public static int menu_share = 2131362234;
        public static int monospace = 2131362238;
        public static int normal = 2131362280;
        public static int np_numberpicker_input = 2131362284;
        public static int numberPicker = 2131362285;
        public static int pause = 2131362317;
        public static int pb_imageloading = 2131362318;
        public static int pb_loadingThumbnail = 2131362319;
        public static int pb_thumbnailoading = 2131362320;
        public static int pb_videoprogress = 2131362321;
        public static int photoListRv = 2131362325;
        public static int playIndicatorView = 2131362327;
        public static int player_view_lib = 2131362328;
        public static int preview_view_finder = 2131362332;
        public static int privacypolicyweb = 2131362333;
        public static int progressshape = 2131362336;
        public static int range_seek_bar = 2131362338;
        public static int recycleview_image = 2131362341;
        public static int recycleview_text = 2131362342;
        public static int root = 2131362351;
        public static int rv_captured = 2131362354;
        public static int rv_device_sounds = 2131362355;
        public static int rv_filters = 2131362356;
        public static int rv_my_videos = 2131362357;
        public static int rv_secs = 2131362358;
        public static int rv_selected_pictures = 2131362359;
        public static int rv_sizes = 2131362360;
        public static int sans = 2131362361;
        public static int sb_speed = 2131362365;
        public static int seekbar_controller = 2131362383;
        public static int selectedTextAlignCenter = 2131362386;
        public static int selectedTextAlignLeft = 2131362387;
        public static int selectedTextAlignRight = 2131362388;
        public static int serif = 2131362390;
        public static int showProgress = 2131362395;
        public static int side_lines = 2131362398;
        public static int sides = 2131362399;
        public static int slidingWindowView = 2131362403;
        public static int sounds_recyclerview = 2131362410;
        public static int textAlignCenter = 2131362451;
        public static int textAlignLeft = 2131362452;
        public static int textAlignRight = 2131362453;
        public static int textView = 2131362459;
        public static int textView2 = 2131362460;
        public static int toolbar = 2131362476;
        public static int top_view = 2131362479;
        public static int total = 2131362480;
        public static int tvAD = 2131362493;
        public static int tvInterval = 2131362494;
        public static int tvSeekUserSec = 2131362495;
        public static int tv_done = 2131362496;
        public static int tv_musicname = 2131362497;
        public static int tv_navads = 2131362498;
        public static int tv_reset = 2131362499;
        public static int tv_selectedcount = 2131362500;
        public static int tv_selectiontext = 2131362501;
        public static int tvt = 2131362502;
        public static int txt_bottomsheet_title = 2131362503;
        public static int txt_cancel = 2131362504;
        public static int txt_count = 2131362505;
        public static int txt_desc = 2131362506;
        public static int txt_desc1 = 2131362507;
        public static int txt_duration = 2131362508;
        public static int txt_file_name = 2131362509;
        public static int txt_filter = 2131362510;
        public static int txt_music = 2131362511;
        public static int txt_no_text = 2131362512;
        public static int txt_ok = 2131362513;
        public static int txt_secs = 2131362514;
        public static int txt_size = 2131362515;
        public static int txt_sound_name = 2131362516;
        public static int txt_speed = 2131362517;
        public static int underline = 2131362520;
        public static int v_seekbar = 2131362525;
        public static int vertical = 2131362526;
        public static int videoFrameListView = 2131362527;
        public static int videoListRv = 2131362528;
        public static int videoTrimmerView = 2131362529;
        public static int videoView = 2131362530;
        public static int videoViewContainer = 2131362531;
        public static int view_image = 2131362533;
        public static int width = 2131362543;

        private id() {
        }
    }

    public static final class layout {
        public static int act_video_trimmer = 2131558428;
        public static int activity_camera_to_image = 2131558429;
        public static int activity_choose_photo = 2131558430;
        public static int activity_choose_video = 2131558431;
        public static int activity_exit = 2131558432;
        public static int activity_main = 2131558433;
        public static int activity_my_videos = 2131558434;
        public static int activity_privacy_policy = 2131558435;
        public static int activity_select_image = 2131558436;
        public static int activity_share_my_video = 2131558437;
        public static int activity_splash = 2131558438;
        public static int activity_video_to_image = 2131558439;
        public static int ad_unified = 2131558440;
        public static int adapter_captured_pictures = 2131558441;
        public static int adapter_device_sounds = 2131558442;
        public static int adapter_filter_list = 2131558443;
        public static int adapter_selected_pictures = 2131558444;
        public static int adapter_selected_secs = 2131558445;
        public static int adapter_size_list = 2131558446;
        public static int adapter_sound_list = 2131558447;
        public static int device_sound_bottom_sheet = 2131558473;
        public static int dialog_delete_all = 2131558474;
        public static int dialog_rate_us = 2131558475;
        public static int layout_video_trimmer = 2131558490;
        public static int my_videos_row = 2131558542;
        public static int number_picker_material = 2131558558;
        public static int photo_thumb_view_linear = 2131558560;
        public static int progress_dialog = 2131558561;
        public static int spinner_item_view = 2131558567;
        public static int video_thumb_view_linear = 2131558570;
        public static int view_video_controller = 2131558571;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_done = 2131689472;
        public static int menu_more = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int error_over_count = 2131820544;

        private plurals() {
        }
    }

    public static final class raw {
        public static int migrate = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static int MainFolderName = 2131951616;
        public static int PhotoToVideo = 2131951617;
        public static int ad_attribution = 2131951645;
        public static int album_name_all = 2131951646;
        public static int app_folder_name = 2131951648;
        public static int app_id = 2131951649;
        public static int app_name = 2131951650;
        public static int app_name_1 = 2131951651;
        public static int app_name_2 = 2131951652;
        public static int app_open = 2131951653;
        public static int banner_my_creation = 2131951655;
        public static int banner_trimmer = 2131951656;
        public static int banner_video_preview = 2131951657;
        public static int browse_text = 2131951664;
        public static int button_back = 2131951665;
        public static int button_ok_template = 2131951666;
        public static int button_original = 2131951667;
        public static int button_preview = 2131951668;
        public static int capture = 2131951676;
        public static int confirm = 2131951699;
        public static int delete = 2131951701;
        public static int delete_all = 2131951702;
        public static int delete_dialog_content = 2131951703;
        public static int delete_dialog_content_multi = 2131951704;
        public static int dialog_cancel = 2131951705;
        public static int dummy_button = 2131951706;
        public static int dummy_content = 2131951707;
        public static int empty_text = 2131951708;
        public static int error_file_type = 2131951710;
        public static int error_gif = 2131951711;
        public static int error_no_video_activity = 2131951713;
        public static int error_over_count_default = 2131951714;
        public static int error_over_original_count = 2131951715;
        public static int error_over_original_size = 2131951716;
        public static int error_over_quality = 2131951717;
        public static int error_type_conflict = 2131951718;
        public static int error_under_quality = 2131951719;
        public static int full_video_preview_back = 2131951777;
        public static int my_videos = 2131951881;
        public static int native_home = 2131951884;
        public static int no_videos = 2131951886;
        public static int number_picker_formatter = 2131951890;
        public static int permission_request_denied = 2131951904;
        public static int photo_grid_capture = 2131951905;
        public static int picture_duration = 2131951906;
        public static int pref_key_camerax_target_resolution = 2131951907;
        public static int rate_dialog_content = 2131951908;
        public static int rate_now = 2131951909;
        public static int scalled_flder_name = 2131951919;
        public static int select_all = 2131951924;
        public static int select_picture_from_gallery = 2131951925;
        public static int sound_folder_name = 2131951928;
        public static int take_image_seconds = 2131951930;
        public static int take_picture_from_camera = 2131951931;
        public static int take_picture_from_video = 2131951932;
        public static int temp_folder_name = 2131951933;
        public static int title_activity_splash = 2131951934;
        public static int txt_cancel = 2131951936;
        public static int txt_trimming_video = 2131951937;
        public static int videotoimage_folder_name = 2131951938;

        private string() {
        }
    }

    public static final class style {
        public static int AppBottomSheetDialogTheme = 2132017163;
        public static int AppModalStyle = 2132017164;
        public static int FView = 2132017485;
        public static int FullscreenActionBarStyle = 2132017486;
        public static int FullscreenTheme = 2132017487;
        public static int ImageTrim = 2132017488;
        public static int LView = 2132017489;
        public static int Matisse_Dracula = 2132017510;
        public static int Matisse_Zhihu = 2132017511;
        public static int Popup_Dracula = 2132017526;
        public static int Popup_Zhihu = 2132017527;
        public static int StyleRoot = 2132017607;
        public static int Theme_StopMotionVideo = 2132017839;
        public static int Theme_StopMotionVideo_AdAttribution = 2132017840;
        public static int Theme_StopMotionVideo_Toolbar = 2132017841;
        public static int Toolbar_Dracula = 2132017956;
        public static int Toolbar_Zhihu = 2132017957;
        public static int TxtRgStyle22 = 2132017958;
        public static int TxtSemiSmallStyle22 = 2132017959;
        public static int VView = 2132017960;
        public static int VWView = 2132017961;
        public static int WView = 2132017962;

        private style() {
        }
    }

    public static final class styleable {
        public static int AspectRatioImageView_aspectRatio;
        public static int AspectRatioImageView_aspectRatioEnabled = 1;
        public static int AspectRatioImageView_dominantMeasurement = 2;
        public static int BubbleSeekBar_android_enabled;
        public static int BubbleSeekBar_bsb_always_show_bubble = 1;
        public static int BubbleSeekBar_bsb_always_show_bubble_delay = 2;
        public static int BubbleSeekBar_bsb_anim_duration = 3;
        public static int BubbleSeekBar_bsb_auto_adjust_section_mark = 4;
        public static int BubbleSeekBar_bsb_bubble_color = 5;
        public static int BubbleSeekBar_bsb_bubble_text_color = 6;
        public static int BubbleSeekBar_bsb_bubble_text_size = 7;
        public static int BubbleSeekBar_bsb_hide_bubble = 8;
        public static int BubbleSeekBar_bsb_is_float_type = 9;
        public static int BubbleSeekBar_bsb_max = 10;
        public static int BubbleSeekBar_bsb_min = 11;
        public static int BubbleSeekBar_bsb_progress = 12;
        public static int BubbleSeekBar_bsb_rtl = 13;
        public static int BubbleSeekBar_bsb_second_track_color = 14;
        public static int BubbleSeekBar_bsb_second_track_size = 15;
        public static int BubbleSeekBar_bsb_section_count = 16;
        public static int BubbleSeekBar_bsb_section_text_color = 17;
        public static int BubbleSeekBar_bsb_section_text_interval = 18;
        public static int BubbleSeekBar_bsb_section_text_position = 19;
        public static int BubbleSeekBar_bsb_section_text_size = 20;
        public static int BubbleSeekBar_bsb_seek_by_section = 21;
        public static int BubbleSeekBar_bsb_seek_step_section = 22;
        public static int BubbleSeekBar_bsb_show_progress_in_float = 23;
        public static int BubbleSeekBar_bsb_show_section_mark = 24;
        public static int BubbleSeekBar_bsb_show_section_text = 25;
        public static int BubbleSeekBar_bsb_show_thumb_text = 26;
        public static int BubbleSeekBar_bsb_thumb_color = 27;
        public static int BubbleSeekBar_bsb_thumb_radius = 28;
        public static int BubbleSeekBar_bsb_thumb_radius_on_dragging = 29;
        public static int BubbleSeekBar_bsb_thumb_text_color = 30;
        public static int BubbleSeekBar_bsb_thumb_text_size = 31;
        public static int BubbleSeekBar_bsb_touch_to_seek = 32;
        public static int BubbleSeekBar_bsb_track_color = 33;
        public static int BubbleSeekBar_bsb_track_size = 34;
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int NumberPicker_np_accessibilityDescriptionEnabled;
        public static int NumberPicker_np_divider = 1;
        public static int NumberPicker_np_dividerColor = 2;
        public static int NumberPicker_np_dividerDistance = 3;
        public static int NumberPicker_np_dividerLength = 4;
        public static int NumberPicker_np_dividerThickness = 5;
        public static int NumberPicker_np_dividerType = 6;
        public static int NumberPicker_np_fadingEdgeEnabled = 7;
        public static int NumberPicker_np_fadingEdgeStrength = 8;
        public static int NumberPicker_np_formatter = 9;
        public static int NumberPicker_np_height = 10;
        public static int NumberPicker_np_hideWheelUntilFocused = 11;
        public static int NumberPicker_np_lineSpacingMultiplier = 12;
        public static int NumberPicker_np_max = 13;
        public static int NumberPicker_np_maxFlingVelocityCoefficient = 14;
        public static int NumberPicker_np_min = 15;
        public static int NumberPicker_np_order = 16;
        public static int NumberPicker_np_orientation = 17;
        public static int NumberPicker_np_scrollerEnabled = 18;
        public static int NumberPicker_np_selectedTextAlign = 19;
        public static int NumberPicker_np_selectedTextColor = 20;
        public static int NumberPicker_np_selectedTextSize = 21;
        public static int NumberPicker_np_selectedTextStrikeThru = 22;
        public static int NumberPicker_np_selectedTextUnderline = 23;
        public static int NumberPicker_np_selectedTypeface = 24;
        public static int NumberPicker_np_textAlign = 25;
        public static int NumberPicker_np_textColor = 26;
        public static int NumberPicker_np_textSize = 27;
        public static int NumberPicker_np_textStrikeThru = 28;
        public static int NumberPicker_np_textUnderline = 29;
        public static int NumberPicker_np_typeface = 30;
        public static int NumberPicker_np_value = 31;
        public static int NumberPicker_np_wheelItemCount = 32;
        public static int NumberPicker_np_width = 33;
        public static int NumberPicker_np_wrapSelectorWheel = 34;
        public static int VideoTrimmerView_vtv_overlay_color;
        public static int VideoTrimmerView_vtv_window_bar_width = 1;
        public static int VideoTrimmerView_vtv_window_border_color = 2;
        public static int VideoTrimmerView_vtv_window_border_width = 3;
        public static int VideoTrimmerView_vtv_window_left_bar = 4;
        public static int VideoTrimmerView_vtv_window_right_bar = 5;
        public static int WheelPicker_align;
        public static int WheelPicker_fadingEdgeEnabled = 1;
        public static int WheelPicker_max = 2;
        public static int WheelPicker_maxValidIndex = 3;
        public static int WheelPicker_min = 4;
        public static int WheelPicker_minValidIndex = 5;
        public static int WheelPicker_selectedTextColor = 6;
        public static int WheelPicker_selectedTextScale = 7;
        public static int WheelPicker_textColor = 8;
        public static int WheelPicker_textSize = 9;
        public static int WheelPicker_typeface = 10;
        public static int WheelPicker_wheelItemCount = 11;
        public static int WheelPicker_wrapSelectorWheel = 12;
        public static int[] AspectRatioImageView = {R.attr.aspectRatio, R.attr.aspectRatioEnabled,
                R.attr.dominantMeasurement};
        public static int[] BubbleSeekBar = {
                android.R.attr.enabled,
                R.attr.bsb_always_show_bubble,
                R.attr.bsb_always_show_bubble_delay,
                R.attr.bsb_anim_duration,
                R.attr.bsb_auto_adjust_section_mark,
                R.attr.bsb_bubble_color,
                R.attr.bsb_bubble_text_color,
                R.attr.bsb_bubble_text_size,
                R.attr.bsb_hide_bubble,
                R.attr.bsb_is_float_type,
                R.attr.bsb_max,
                R.attr.bsb_min,
                R.attr.bsb_progress,
                R.attr.bsb_rtl,
                R.attr.bsb_second_track_color,
                R.attr.bsb_second_track_size,
                R.attr.bsb_section_count,
                R.attr.bsb_section_text_color,
                R.attr.bsb_section_text_interval,
                R.attr.bsb_section_text_position,
                R.attr.bsb_section_text_size,
                R.attr.bsb_seek_by_section,
                R.attr.bsb_seek_step_section,
                R.attr.bsb_show_progress_in_float,
                R.attr.bsb_show_section_mark,
                R.attr.bsb_show_section_text,
                R.attr.bsb_show_thumb_text,
                R.attr.bsb_thumb_color,
                R.attr.bsb_thumb_radius,
                R.attr.bsb_thumb_radius_on_dragging,
                R.attr.bsb_thumb_text_color,
                R.attr.bsb_thumb_text_size,
                R.attr.bsb_touch_to_seek,
                R.attr.bsb_track_color,
                R.attr.bsb_track_size};
        public static int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle,
                R.attr.metaButtonBarStyle};
        public static int[] NumberPicker = {R.attr.np_accessibilityDescriptionEnabled, R.attr.np_divider,
                R.attr.np_dividerColor, R.attr.np_dividerDistance, R.attr.np_dividerLength,
                R.attr.np_dividerThickness, R.attr.np_dividerType, R.attr.np_fadingEdgeEnabled,
                R.attr.np_fadingEdgeStrength, R.attr.np_formatter, R.attr.np_height,
                R.attr.np_hideWheelUntilFocused, R.attr.np_lineSpacingMultiplier, R.attr.np_max,
                R.attr.np_maxFlingVelocityCoefficient, R.attr.np_min, R.attr.np_order, R.attr.np_orientation,
                R.attr.np_scrollerEnabled, R.attr.np_selectedTextAlign, R.attr.np_selectedTextColor,
                R.attr.np_selectedTextSize, R.attr.np_selectedTextStrikeThru, R.attr.np_selectedTextUnderline,
                R.attr.np_selectedTypeface, R.attr.np_textAlign, R.attr.np_textColor, R.attr.np_textSize,
                R.attr.np_textStrikeThru, R.attr.np_textUnderline, R.attr.np_typeface, R.attr.np_value,
                R.attr.np_wheelItemCount, R.attr.np_width, R.attr.np_wrapSelectorWheel};
        public static int[] VideoTrimmerView = {R.attr.vtv_overlay_color, R.attr.vtv_window_bar_width,
                R.attr.vtv_window_border_color, R.attr.vtv_window_border_width, R.attr.vtv_window_left_bar,
                R.attr.vtv_window_right_bar};
        public static int[] WheelPicker = {R.attr.align, R.attr.fadingEdgeEnabled, R.attr.max,
                R.attr.maxValidIndex, R.attr.min, R.attr.minValidIndex, R.attr.selectedTextColor,
                R.attr.selectedTextScale, R.attr.textColor, R.attr.textSize, R.attr.typeface,
                R.attr.wheelItemCount, R.attr.wrapSelectorWheel};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths_private = 2132148226;
        public static int file_paths_public = 2132148227;
        public static int mimetypes = 2132148230;

        private xml() {
        }
    }
}

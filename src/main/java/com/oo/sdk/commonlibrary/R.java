package com.oo.sdk.commonlibrary;

public final class R {
  private R() {}

  public static final class array {
    private array() {}
    public static final int permission_icon = 2131492864;
    public static final int permission_info = 2131492865;
    public static final int permission_title = 2131492866;
  }

  public static final class color {
    private color() {}
    public static final int agrrement_privacy_text_color = 2130903059;
    public static final int colorAccent = 2130903060;
    public static final int colorPrimary = 2130903061;
    public static final int colorPrimaryDark = 2130903062;
    public static final int permission_dialog_btn_bg_color = 2130903063;
    public static final int permission_dialog_btn_text_color = 2130903064;
    public static final int permission_dialog_img_color = 2130903065;
    public static final int permission_dialog_message_color = 2130903066;
    public static final int permission_dialog_solid_color = 2130903067;
    public static final int permission_dialog_title_color = 2130903068;
  }

  public static final class dimen {
    private dimen() {}
    public static final int activity_horizontal_margin = 2130968600;
    public static final int activity_vertical_margin = 2130968601;
    public static final int permission_dialog_btn_padding = 2130968602;
    public static final int permission_dialog_btn_text_size = 2130968603;
    public static final int permission_dialog_corners = 2130968604;
    public static final int permission_dialog_margin = 2130968605;
    public static final int permission_dialog_message_text_size = 2130968606;
    public static final int permission_dialog_title_padding = 2130968607;
    public static final int permission_dialog_title_text_size = 2130968608;
  }

  public static final class drawable {
    private drawable() {}
    public static final int ad_bk = 2131034147;
    public static final int ad_close = 2131034148;
    public static final int button_shape = 2131034149;
    public static final int close = 2131034151;
    public static final int dialog_privacy_shape = 2131034152;
    public static final int img_ads = 2131034153;
    public static final int native_ad_close_btn = 2131034154;
    public static final int permission_dialog_bg = 2131034155;
    public static final int permission_dialog_one_btn_bg = 2131034156;
    public static final int permission_ic_calendar = 2131034157;
    public static final int permission_ic_camera = 2131034158;
    public static final int permission_ic_contacts = 2131034159;
    public static final int permission_ic_location = 2131034160;
    public static final int permission_ic_micro_phone = 2131034161;
    public static final int permission_ic_phone = 2131034162;
    public static final int permission_ic_sensors = 2131034163;
    public static final int permission_ic_sms = 2131034164;
    public static final int permission_ic_storage = 2131034165;
    public static final int play_ad = 2131034166;
    public static final int splash_land = 2131034168;
    public static final int splash_port = 2131034169;
    public static final int year_12 = 2131034170;
    public static final int year_16 = 2131034171;
    public static final int year_8 = 2131034172;
  }

  public static final class id {
    private id() {}
    public static final int activity_splash = 2131099751;
    public static final int ad_close = 2131099752;
    public static final int alertdialogcomfirm_view = 2131099753;
    public static final int btn_agree = 2131099755;
    public static final int btn_disagree = 2131099756;
    public static final int btn_icon_1 = 2131099757;
    public static final int btn_more_game = 2131099758;
    public static final int content_view = 2131099759;
    public static final int fl_banner = 2131099760;
    public static final int fl_banner_container = 2131099761;
    public static final int id_year_view = 2131099762;
    public static final int item_img = 2131099763;
    public static final int item_info = 2131099764;
    public static final int item_title = 2131099765;
    public static final int iv_banner_close = 2131099766;
    public static final int layout_list = 2131099767;
    public static final int ll_btn_bottom = 2131099768;
    public static final int permission_dialog_list_scroll = 2131099769;
    public static final int permission_dialog_message = 2131099770;
    public static final int permission_dialog_title = 2131099771;
    public static final int play_ad = 2131099772;
    public static final int tv_agreement_privacy = 2131099773;
    public static final int tv_agreement_privacy2 = 2131099774;
    public static final int tv_agreement_privacy3 = 2131099775;
    public static final int tv_agreement_privacy4 = 2131099776;
    public static final int tv_agreement_privacy6 = 2131099777;
    public static final int tv_author = 2131099778;
    public static final int tv_number = 2131099779;
    public static final int tv_title = 2131099780;
    public static final int wv_privacy = 2131099781;
  }

  public static final class layout {
    private layout() {}
    public static final int activity_notice = 2131230729;
    public static final int ad_dialog = 2131230730;
    public static final int dialog_agreement_privacy_show = 2131230731;
    public static final int dialog_privacy_show = 2131230733;
    public static final int oo_ad_dialog = 2131230734;
    public static final int oo_loading = 2131230735;
    public static final int oo_reward_icon = 2131230736;
    public static final int permission_toast_item = 2131230737;
    public static final int permission_toast_layout = 2131230738;
    public static final int top_native_banner_layout = 2131230739;
  }

  public static final class string {
    private string() {}
    public static final int permission_dialog_message = 2131361833;
    public static final int permission_dialog_title = 2131361834;
  }

  public static final class style {
    private style() {}
    public static final int GoodsDialog = 2131427340;
    public static final int XLMDialogWindow = 2131427341;
    public static final int XLWDialogFull = 2131427342;
    public static final int dialog = 2131427343;
    public static final int fullDialog = 2131427344;
    public static final int pmax_dialog = 2131427345;
  }

  public static final class xml {
    private xml() {}
    public static final int network_config = 2131558401;
    public static final int network_security_config = 2131558402;
  }
}

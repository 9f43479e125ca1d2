package android.arch.lifecycle.reactivestreams;

public final class R {

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099786;
        public static final int notification_icon_bg_color = 2131099787;
        public static final int ripple_material_light = 2131099806;
        public static final int secondary_text_default_material_light = 2131099808;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165265;
        public static final int compat_button_inset_vertical_material = 2131165266;
        public static final int compat_button_padding_horizontal_material = 2131165267;
        public static final int compat_button_padding_vertical_material = 2131165268;
        public static final int compat_control_corner_material = 2131165269;
        public static final int notification_action_icon_size = 2131165352;
        public static final int notification_action_text_size = 2131165353;
        public static final int notification_big_circle_margin = 2131165354;
        public static final int notification_content_margin_start = 2131165355;
        public static final int notification_large_icon_height = 2131165356;
        public static final int notification_large_icon_width = 2131165357;
        public static final int notification_main_column_padding_top = 2131165358;
        public static final int notification_media_narrow_margin = 2131165359;
        public static final int notification_right_icon_size = 2131165360;
        public static final int notification_right_side_padding_top = 2131165361;
        public static final int notification_small_icon_background_padding = 2131165362;
        public static final int notification_small_icon_size_as_large = 2131165363;
        public static final int notification_subtext_size = 2131165364;
        public static final int notification_top_pad = 2131165365;
        public static final int notification_top_pad_large_text = 2131165366;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230966;
        public static final int notification_bg = 2131230967;
        public static final int notification_bg_low = 2131230968;
        public static final int notification_bg_low_normal = 2131230969;
        public static final int notification_bg_low_pressed = 2131230970;
        public static final int notification_bg_normal = 2131230971;
        public static final int notification_bg_normal_pressed = 2131230972;
        public static final int notification_icon_background = 2131230973;
        public static final int notification_template_icon_bg = 2131230974;
        public static final int notification_template_icon_low_bg = 2131230975;
        public static final int notification_tile_bg = 2131230976;
        public static final int notify_panel_notification_icon_bg = 2131230977;
    }

    public static final class id {
        public static final int action_container = 2131296282;
        public static final int action_divider = 2131296284;
        public static final int action_image = 2131296285;
        public static final int action_text = 2131296291;
        public static final int actions = 2131296292;
        public static final int async = 2131296319;
        public static final int blocking = 2131296332;
        public static final int chronometer = 2131296379;
        public static final int forever = 2131296538;
        public static final int icon = 2131296564;
        public static final int icon_group = 2131296565;
        public static final int info = 2131296583;
        public static final int italic = 2131296588;
        public static final int line1 = 2131296602;
        public static final int line3 = 2131296603;
        public static final int normal = 2131296676;
        public static final int notification_background = 2131296677;
        public static final int notification_main_column = 2131296678;
        public static final int notification_main_column_container = 2131296679;
        public static final int right_icon = 2131296813;
        public static final int right_side = 2131296814;
        public static final int text = 2131296895;
        public static final int text2 = 2131296896;
        public static final int time = 2131296928;
        public static final int title = 2131296929;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427494;
        public static final int notification_action_tombstone = 2131427495;
        public static final int notification_template_custom_big = 2131427502;
        public static final int notification_template_icon_group = 2131427503;
        public static final int notification_template_part_chronometer = 2131427507;
        public static final int notification_template_part_time = 2131427508;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689935;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755310;
        public static final int TextAppearance_Compat_Notification_Info = 2131755311;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755313;
        public static final int TextAppearance_Compat_Notification_Time = 2131755316;
        public static final int TextAppearance_Compat_Notification_Title = 2131755318;
        public static final int Widget_Compat_NotificationActionContainer = 2131755437;
        public static final int Widget_Compat_NotificationActionText = 2131755438;
    }

    public static final class styleable {

        public static final int[] FontFamily = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773};

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968766, 2130968774, 2130968775};

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class attr {
        public static final int font = 2130968766;
        public static final int fontProviderAuthority = 2130968768;
        public static final int fontProviderCerts = 2130968769;
        public static final int fontProviderFetchStrategy = 2130968770;
        public static final int fontProviderFetchTimeout = 2130968771;
        public static final int fontProviderPackage = 2130968772;
        public static final int fontProviderQuery = 2130968773;
        public static final int fontStyle = 2130968774;
        public static final int fontWeight = 2130968775;
    }
}

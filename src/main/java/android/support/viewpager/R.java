package android.support.viewpager;

public final class R {
    public static final class attr {
        public static final int font=0x7f010122;
        public static final int fontProviderAuthority=0x7f01011b;
        public static final int fontProviderCerts=0x7f01011e;
        public static final int fontProviderFetchStrategy=0x7f01011f;
        public static final int fontProviderFetchTimeout=0x7f010120;
        public static final int fontProviderPackage=0x7f01011c;
        public static final int fontProviderQuery=0x7f01011d;
        public static final int fontStyle=0x7f010121;
        public static final int fontVariationSettings=0x7f010124;
        public static final int fontWeight=0x7f010123;
        public static final int ttcIndex=0x7f010125;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f0a0000;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f0b0000;
        public static final int notification_icon_bg_color=0x7f0b004b;
        public static final int ripple_material_light=0x7f0b0061;
        public static final int secondary_text_default_material_light=0x7f0b0063;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f080056;
        public static final int compat_button_inset_vertical_material=0x7f080057;
        public static final int compat_button_padding_horizontal_material=0x7f080058;
        public static final int compat_button_padding_vertical_material=0x7f080059;
        public static final int compat_control_corner_material=0x7f08005a;
        public static final int notification_action_icon_size=0x7f080070;
        public static final int notification_action_text_size=0x7f080071;
        public static final int notification_big_circle_margin=0x7f080072;
        public static final int notification_content_margin_start=0x7f080013;
        public static final int notification_large_icon_height=0x7f080073;
        public static final int notification_large_icon_width=0x7f080074;
        public static final int notification_main_column_padding_top=0x7f080014;
        public static final int notification_media_narrow_margin=0x7f080015;
        public static final int notification_right_icon_size=0x7f080075;
        public static final int notification_right_side_padding_top=0x7f080011;
        public static final int notification_small_icon_background_padding=0x7f080076;
        public static final int notification_small_icon_size_as_large=0x7f080077;
        public static final int notification_subtext_size=0x7f080078;
        public static final int notification_top_pad=0x7f080079;
        public static final int notification_top_pad_large_text=0x7f08007a;
    }
    public static final class drawable {
        public static final int notification_action_background=0x7f0200b9;
        public static final int notification_bg=0x7f0200ba;
        public static final int notification_bg_low=0x7f0200bb;
        public static final int notification_bg_low_normal=0x7f0200bc;
        public static final int notification_bg_low_pressed=0x7f0200bd;
        public static final int notification_bg_normal=0x7f0200be;
        public static final int notification_bg_normal_pressed=0x7f0200bf;
        public static final int notification_icon_background=0x7f0200c0;
        public static final int notification_template_icon_bg=0x7f0200cf;
        public static final int notification_template_icon_low_bg=0x7f0200d0;
        public static final int notification_tile_bg=0x7f0200c1;
        public static final int notify_panel_notification_icon_bg=0x7f0200c2;
    }
    public static final class id {
        public static final int action_container=0x7f0d00ef;
        public static final int action_divider=0x7f0d00fa;
        public static final int action_image=0x7f0d00f0;
        public static final int action_text=0x7f0d00f1;
        public static final int actions=0x7f0d00fb;
        public static final int async=0x7f0d0042;
        public static final int blocking=0x7f0d0043;
        public static final int chronometer=0x7f0d00f7;
        public static final int forever=0x7f0d0044;
        public static final int icon_group=0x7f0d00fc;
        public static final int info=0x7f0d00f8;
        public static final int italic=0x7f0d0045;
        public static final int line1=0x7f0d0008;
        public static final int line3=0x7f0d0009;
        public static final int normal=0x7f0d0028;
        public static final int notification_background=0x7f0d00f2;
        public static final int notification_main_column=0x7f0d00f4;
        public static final int notification_main_column_container=0x7f0d00f3;
        public static final int right_icon=0x7f0d00f9;
        public static final int right_side=0x7f0d00f5;
        public static final int tag_transition_group=0x7f0d000d;
        public static final int text=0x7f0d000e;
        public static final int text2=0x7f0d000f;
        public static final int time=0x7f0d00f6;
        public static final int title=0x7f0d0010;
        public static final int icon=0x7f0d0096;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f0e0005;
    }
    public static final class layout {
        public static final int notification_action=0x7f040022;
        public static final int notification_action_tombstone=0x7f040023;
        public static final int notification_template_custom_big=0x7f040024;
        public static final int notification_template_icon_group=0x7f040025;
        public static final int notification_template_part_chronometer=0x7f040026;
        public static final int notification_template_part_time=0x7f040027;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow=0x7f07003e;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f090075;
        public static final int TextAppearance_Compat_Notification_Info=0x7f090076;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0900fc;
        public static final int TextAppearance_Compat_Notification_Time=0x7f090077;
        public static final int TextAppearance_Compat_Notification_Title=0x7f090078;
        public static final int Widget_Compat_NotificationActionContainer=0x7f090079;
        public static final int Widget_Compat_NotificationActionText=0x7f09007a;
    }
    public static final class styleable {
        public static final int[] FontFamily={
            0x7f01011b, 0x7f01011c, 0x7f01011d, 0x7f01011e,
            0x7f01011f, 0x7f010120
        };
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=3;
        public static final int FontFamily_fontProviderFetchStrategy=4;
        public static final int FontFamily_fontProviderFetchTimeout=5;
        public static final int FontFamily_fontProviderPackage=1;
        public static final int FontFamily_fontProviderQuery=2;

        public static final int[] FontFamilyFont={
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f010121, 0x7f010122, 0x7f010123,
            0x7f010124, 0x7f010125
        };
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_android_fontVariationSettings=4;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_android_ttcIndex=3;
        public static final int FontFamilyFont_font=6;
        public static final int FontFamilyFont_fontStyle=5;
        public static final int FontFamilyFont_fontVariationSettings=8;
        public static final int FontFamilyFont_fontWeight=7;
        public static final int FontFamilyFont_ttcIndex=9;
    }
}

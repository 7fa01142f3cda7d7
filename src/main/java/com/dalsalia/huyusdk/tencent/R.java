package com.dalsalia.huyusdk.tencent;

public final class R {
    private R() {}

    public static final class layout {
        public static final int hys_tencent_banner = 0x7f0b0054;
        public static final int hys_tencent_dialog = 0x7f0b0055;
        public static final int hys_tencent_layout_splash = 0x7f0b0056;
        public static final int hys_tencent_native_splash2 = 0x7f0b0058;
        public static final int hys_tencent_video = 0x7f0b0059;
        public static final int hys_tentcent_news = 0x7f0b005a;

        private layout() {}
    }

    public static final class id {
        public static final int hys_ad_icon = 0x7f0800e5;
        public static final int hys_banner_close = 0x7f0800eb;
        public static final int hys_banner_iv = 0x7f0800ec;
        public static final int hys_banner_layout = 0x7f0800ed;
        public static final int hys_close = 0x7f0800f3;
        public static final int hys_custom_container = 0x7f0800f7;
        public static final int hys_des = 0x7f0800f8;
        public static final int hys_desc_detail = 0x7f0800fa;
        public static final int hys_gdt_media_view = 0x7f0800fb;
        public static final int hys_image = 0x7f0800fd;
        public static final int hys_img_1 = 0x7f0800fe;
        public static final int hys_img_2 = 0x7f0800ff;
        public static final int hys_img_3 = 0x7f080100;
        public static final int hys_img_poster = 0x7f080101;
        public static final int hys_iv_ad = 0x7f080102;
        public static final int hys_iv_close = 0x7f080103;
        public static final int hys_iv_splash = 0x7f080104;
        public static final int hys_iv_splash_img = 0x7f080105;
        public static final int hys_jump_layout = 0x7f080106;
        public static final int hys_landing_page_close = 0x7f080107;
        public static final int hys_landing_page_layout = 0x7f080108;
        public static final int hys_media_layout = 0x7f080109;
        public static final int hys_native_3img = 0x7f08010b;
        public static final int hys_native_3img_ad_container = 0x7f08010c;
        public static final int hys_native_3img_desc = 0x7f08010d;
        public static final int hys_native_3img_title = 0x7f08010e;
        public static final int hys_root = 0x7f080118;
        public static final int hys_tencent_ad_container = 0x7f08011a;
        public static final int hys_tencent_ad_type = 0x7f08011b;
        public static final int hys_tencent_ad_type2 = 0x7f08011c;
        public static final int hys_tencent_big_icon = 0x7f08011d;
        public static final int hys_tencent_countDown = 0x7f08011e;
        public static final int hys_tencent_countDown_layout = 0x7f08011f;
        public static final int hys_tencent_desc = 0x7f080120;
        public static final int hys_tencent_mediaView = 0x7f080121;
        public static final int hys_tencent_video_desc = 0x7f080122;
        public static final int hys_tencent_video_desc2 = 0x7f080123;
        public static final int hys_tencent_voice_control = 0x7f080124;
        public static final int hys_tencent_voice_control_button = 0x7f080125;
        public static final int hys_tencnet_video_title = 0x7f080126;
        public static final int hys_tencnet_video_title2 = 0x7f080127;
        public static final int hys_tentcent_iv_close = 0x7f080128;
        public static final int hys_tentcent_iv_splash = 0x7f080129;
        public static final int hys_tentcent_jump_layout = 0x7f08012a;
        public static final int hys_tentcent_tv_tick = 0x7f08012b;
        public static final int hys_text_layout = 0x7f08012c;
        public static final int hys_title = 0x7f08012d;
        public static final int hys_tv_tick = 0x7f08012e;
        public static final int hys_video_icon = 0x7f080132;
        public static final int hys_video_icon2 = 0x7f080133;
        public static final int hys_view_detail = 0x7f080138;
        public static final int native_container = 0x7f08016b;

        private id() {}
    }

    public static final class drawable {
        public static final int gdt_banner_background = 0x7f070077;
        public static final int gdt_banner_default_icon = 0x7f070078;
        public static final int gdt_ic_express_back_to_port = 0x7f070079;
        public static final int gdt_ic_express_close = 0x7f07007a;
        public static final int gdt_ic_express_enter_fullscreen = 0x7f07007b;
        public static final int gdt_ic_express_pause = 0x7f07007c;
        public static final int gdt_ic_express_play = 0x7f07007d;
        public static final int gdt_ic_express_volume_off = 0x7f07007e;
        public static final int gdt_ic_express_volume_on = 0x7f07007f;
        public static final int gdt_open = 0x7f070080;
        public static final int hys_ad_banner = 0x7f070081;
        public static final int hys_view_shape = 0x7f0700a3;
        public static final int hys_tencent_default_image = 0x7f07009d;
        public static final int hys_tencent_no_voice_btn = 0x7f0700a0;
        public static final int hys_tencent_voice_btn = 0x7f0700a2;
        public static final int hys_tencent_oral = 0x7f0700a1;
        public static final int hys_tencent_divide = 0x7f07009e;
        public static final int hys_tencent_jump_bg = 0x7f07009f;

        public static final int hys_tencent_ad = 0x7f070099;
        public static final int hys_tencent_ad_type_bg = 0x7f07009a;
        public static final int hys_tencent_close = 0x7f07009b;
        public static final int hys_tencent_close_inter = 0x7f07009c;

        private drawable() {}
    }

    public static final class anim {
        public static final int cycle = 0x7f010018;
        public static final int shake = 0x7f01001d;

        private anim() {}
    }
}

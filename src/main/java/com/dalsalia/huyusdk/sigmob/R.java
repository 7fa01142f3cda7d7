package com.dalsalia.huyusdk.sigmob;

public final class R {
    private R() {}

    public static final class xml {
        public static final int network_security_config = 0x7f110003;
        public static final int sigmob_provider_paths = 0x7f110004;

        private xml() {}
    }

    public static final class string {
        public static final int ad = 0x7f0e001b;
        public static final int app_name = 0x7f0e0031;
        public static final int back = 0x7f0e0057;
        public static final int close = 0x7f0e005e;
        public static final int close_ad_cancel = 0x7f0e005f;
        public static final int close_ad_message = 0x7f0e0060;
        public static final int close_ad_ok = 0x7f0e0061;
        public static final int close_ad_title = 0x7f0e0062;
        public static final int close_args = 0x7f0e0063;
        public static final int skip_ad_args = 0x7f0e009f;
        public static final int skip_args_1 = 0x7f0e00a0;
        public static final int skip_args_2 = 0x7f0e00a1;

        private string() {}
    }

}

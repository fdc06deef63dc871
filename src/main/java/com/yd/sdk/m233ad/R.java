package com.yd.sdk.m233ad;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}

        public static final int button_shape = 0x7f050025;

        public static final int check_network = 0x7f050026;

        public static final int dialog_privacy_shape = 0x7f050028;

        public static final int retry_network = 0x7f050037;

        public static final int year_12 = 0x7f05003a;

        public static final int year_16 = 0x7f05003b;

        public static final int year_8 = 0x7f05003c;
    }
    public static final class id {
        private id() {}

        public static final int activity_splash = 0x7f060067;

        public static final int bt_retry = 0x7f06006a;

        public static final int id_year_view = 0x7f060072;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_notice = 0x7f080009;

        public static final int dialog_check_network = 0x7f08000c;
    }
    public static final class style {
        private style() {}

        public static final int XLMDialogWindow = 0x7f0b000d;

        public static final int XLWDialogFull = 0x7f0b000e;

        public static final int dialog = 0x7f0b000f;

        public static final int pmax_dialog = 0x7f0b0011;
    }
    public static final class xml {
        private xml() {}

        public static final int network_security_config = 0x7f0d0002;
    }
}

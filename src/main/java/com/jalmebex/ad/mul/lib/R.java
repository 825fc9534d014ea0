package com.jalmebex.ad.mul.lib;

public final class R {

    public static final class drawable {
        public static final int background_circle = 2130771969;
        public static final int gdt_splash_logo = 2130771970;
        public static final int splash_holder = 2130771971;
    }

    public static final class id {
        public static final int app_logo = 2130837504;
        public static final int container = 2130837505;
        public static final int skip_view = 2130837506;
        public static final int splash_container = 2130837507;
        public static final int splash_holder = 2130837508;
    }

    public static final class layout {
        public static final int activity_splash = 2130903040;
        public static final int activityc_splash = 2130903041;
        public static final int ad_fbbanner1 = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class xml {
        public static final int file_paths = 2131165184;
        public static final int gdt_file_path = 2131165185;
    }
}

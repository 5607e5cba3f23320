package cl.bralerex.bjjcrft;

public final class R {
    private R() { }

    public static final class raw {
        private raw() { }

        public static int bjj_crft_protocol = 2131492864;
    }

    public static final class color {
        private color() { }

        public static int white = 2131034123;
        public static int black = 2131034114;
        public static int brand_dark_blue = 2131034115;
        public static int brand_red = 2131034116;
    }

    public static final class mipmap {
        private mipmap() { }

        public static int ic_launcher = 2131427328;
        public static int ic_launcher_foreground = 2131427329;
    }

    public static final class string {
        private string() { }

        public static int api_base_url = 2131558400;
        public static int app_name = 2131558401;
    }

    public static final class style {
        private style() { }

        public static int Theme_BjjCrft = 2131623946;
    }
}

package store.digitalchacho.nativeapp;

/**
 * Minimal resource references so Kotlin can refer to R.style.*, R.string.*,
 * R.mipmap.* and R.drawable.*; every id is pinned in res/values/public.xml.
 */
public final class R {
    private R() {}

    public static final class style {
        private style() {}
        public static int Theme_DigitalChacho = 0x7f0a000a;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_chevron = 0x7f070000;
        public static int ic_heart = 0x7f070001;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }
}

package store.digitalchacho.nativeapp;

/**
 * Minimal resource references so Kotlin can refer to R.style.*, R.string.*
 * and R.mipmap.*.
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

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }
}

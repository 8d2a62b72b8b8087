package com.hz.sdk.plugin;

public final class R {
    private R() { }

    public static final class string {
        public static final int app_name = 0x7f0e0028;

        private string() { }
    }

    public static final class drawable {
        public static final int gdt_ic_back = 0x7f0800a9;

        public static final int gdt_ic_browse = 0x7f0800aa;

        public static final int gdt_ic_download = 0x7f0800ab;

        public static final int gdt_ic_enter_fullscreen = 0x7f0800ac;

        public static final int gdt_ic_exit_fullscreen = 0x7f0800ad;

        public static final int gdt_ic_express_back_to_port = 0x7f0800ae;

        public static final int gdt_ic_express_close = 0x7f0800af;

        public static final int gdt_ic_express_enter_fullscreen = 0x7f0800b0;

        public static final int gdt_ic_express_pause = 0x7f0800b1;

        public static final int gdt_ic_express_play = 0x7f0800b2;

        public static final int gdt_ic_express_volume_off = 0x7f0800b3;

        public static final int gdt_ic_express_volume_on = 0x7f0800b4;

        public static final int gdt_ic_native_back = 0x7f0800b8;

        public static final int gdt_ic_native_download = 0x7f0800b9;

        public static final int gdt_ic_native_volume_off = 0x7f0800ba;

        public static final int gdt_ic_native_volume_on = 0x7f0800bb;

        public static final int gdt_ic_pause = 0x7f0800bc;

        public static final int gdt_ic_play = 0x7f0800bd;

        public static final int gdt_ic_progress_thumb_normal = 0x7f0800be;

        public static final int gdt_ic_replay = 0x7f0800bf;

        public static final int gdt_ic_seekbar_background = 0x7f0800c0;

        public static final int gdt_ic_seekbar_progress = 0x7f0800c1;

        public static final int gdt_ic_volume_off = 0x7f0800c3;

        public static final int gdt_ic_volume_on = 0x7f0800c4;

        private drawable() { }
    }

    public static final class xml {
        public static final int gdt_file_path = 0x7f110004;

        private xml() { }
    }

}

package com.valvirio.android_googleplay.dq5.resources;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppTheme = 0x7f0b0001;
        public static final int ButtonBackground = 0x7f0b0003;
        public static final int DialogTheme = 0x7f0b0004;
        public static final int NotificationText = 0x7f0b0005;
        public static final int NotificationTextShadow = 0x7f0b0006;
        public static final int NotificationTitle = 0x7f0b0007;
        private style() {}
    }
    public static final class string {
        public static final int account_button = 0x7f0a0000;
        public static final int account_error = 0x7f0a0001;
        public static final int application_error = 0x7f0a0003;
        public static final int checking_license = 0x7f0a0004;
        public static final int dont_allow = 0x7f0a0005;
        public static final int error_not_market_managed = 0x7f0a0006;
        public static final int kilobytes_per_second = 0x7f0a0007;
        public static final int notification_download_complete = 0x7f0a0008;
        public static final int notification_download_failed = 0x7f0a0009;
        public static final int ok_button = 0x7f0a000a;
        public static final int permission_btn = 0x7f0a000b;
        public static final int permission_c_msg = 0x7f0a000c;
        public static final int permission_c_ttl = 0x7f0a000d;
        public static final int permission_w_msg = 0x7f0a000e;
        public static final int permission_w_ttl = 0x7f0a000f;
        public static final int state_completed = 0x7f0a0010;
        public static final int state_connecting = 0x7f0a0011;
        public static final int state_downloading = 0x7f0a0012;
        public static final int state_failed = 0x7f0a0013;
        public static final int state_failed_cancelled = 0x7f0a0014;
        public static final int state_failed_fetching_url = 0x7f0a0015;
        public static final int state_failed_sdcard_full = 0x7f0a0016;
        public static final int state_failed_unlicensed = 0x7f0a0017;
        public static final int state_fetching_url = 0x7f0a0018;
        public static final int state_idle = 0x7f0a0019;
        public static final int state_paused_by_request = 0x7f0a001a;
        public static final int state_paused_network_setup_failure = 0x7f0a001b;
        public static final int state_paused_network_unavailable = 0x7f0a001c;
        public static final int state_paused_roaming = 0x7f0a001d;
        public static final int state_paused_sdcard_unavailable = 0x7f0a001e;
        public static final int state_paused_wifi_disabled = 0x7f0a001f;
        public static final int state_paused_wifi_unavailable = 0x7f0a0020;
        public static final int state_unknown = 0x7f0a0021;
        public static final int time_remaining = 0x7f0a0023;
        public static final int time_remaining_notification = 0x7f0a0024;
        private string() {}
    }
    public static final class layout {
        public static final int status_bar_ongoing_event_progress_bar = 0x7f080008;
        private layout() {}
    }
    public static final class id {
        public static final int appIcon = 0x7f060006;
        public static final int description = 0x7f060015;
        public static final int notificationLayout = 0x7f060024;
        public static final int progress_bar = 0x7f060028;
        public static final int progress_bar_frame = 0x7f060029;
        public static final int progress_text = 0x7f06002a;
        public static final int time_remaining = 0x7f060033;
        public static final int title = 0x7f060034;
        private id() {}
    }
    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 0x7f05000c;
        private drawable() {}
    }
}

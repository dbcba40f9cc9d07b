package com.download.library;

/**
 * 下载库资源类
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int download_coming_soon_download = 0x7f0c0050;
        public static final int download_current_downloaded_length = 0x7f0c0051;
        public static final int download_current_downloading_progress = 0x7f0c0052;
        public static final int download_click_open = 0x7f0c004f;
        public static final int download_file_download = 0x7f0c0054;
        public static final int download_paused = 0x7f0c0055;
        public static final int download_download_fail = 0x7f0c0053;
        public static final int download_tips = 0x7f0c0056;
        public static final int download_trickter = 0x7f0c0057;
    }


    public static final class xml {
        private xml() {
        }

        public static final int download_files_public = 0x7f0f0000;
    }

}

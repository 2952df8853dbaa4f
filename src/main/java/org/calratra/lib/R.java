package org.calratra.lib;

public final class R {
    public static final class string {
        public static final int app_name = 2131427359;
        public static final int install_immediate = 2131427360;
        public static final int install_title = 2131427361;
        public static final int update_cancel = 2131427365;
        public static final int update_ignore = 2131427366;
        public static final int update_immediate = 2131427367;
        public static final int update_title = 2131427368;
        public static final int update_version_name = 2131427369;
    }
}

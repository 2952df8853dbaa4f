/*
 * Stand-in for the com.zeda.crash crash-capture library, which no registry serves: the settings
 * ZDCrash.init takes, built with CrashConfig.Builder.
 */
package com.zeda.crash;

public class CrashConfig {

    boolean showLog;
    HandleExceptionCallback exceptionCallback;
    int sleepSecond;
    int platform;
    String sdkVersion;

    private CrashConfig() {
    }

    public static class Builder {

        private final CrashConfig config = new CrashConfig();

        /** Print the crash to the log. */
        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        /** Seconds to wait after handling a crash before the process is handed on to end. */
        public Builder setSleepSecond(int sleepSecond) {
            config.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            config.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return config;
        }
    }
}

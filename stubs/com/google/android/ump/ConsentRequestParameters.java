// Stands for the UMP SDK's consent request parameters (com.google.android.ump, not served).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private final Object debugSettings;

    private ConsentRequestParameters(Object debugSettings) {
        this.debugSettings = debugSettings;
    }

    public Object getConsentDebugSettings() { return debugSettings; }

    public static final class Builder {
        private Object debugSettings;

        /**
         * Accepts any object; the UMP SDK takes only ConsentDebugSettings.
         */
        public Builder setConsentDebugSettings(Object settings) {
            this.debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(debugSettings);
        }
    }
}

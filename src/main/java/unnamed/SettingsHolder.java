/*
 * Holds a replaceable Defaults.Settings reference that starts at Defaults.DefaultValues.INSTANCE.
 * A nested builder collects a settings value and copies it into a new holder on build. Both
 * setters reject null arguments.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

public final class SettingsHolder {
    public Defaults.Settings settings = Defaults.DefaultValues.INSTANCE;

    public final Defaults.Settings getSettings() {
        return this.settings;
    }

    public final void setSettings(Defaults.Settings settings) {
        Intrinsics.requireNonNullParameter(settings, H0340455e._se_v1("").intern());
        this.settings = settings;
    }

    public static final class SettingsBuilder {
        public Defaults.Settings settings = Defaults.DefaultValues.INSTANCE;

        /**
         * Goes through the holder's setter so the same null check applies. Each call yields a
         * fresh holder sharing the builder's current settings object.
         */
        public final SettingsHolder build() {
            SettingsHolder settingsHolder = new SettingsHolder();
            settingsHolder.setSettings(this.settings);
            return settingsHolder;
        }

        public final SettingsBuilder setSettings(Defaults.Settings settings) {
            Intrinsics.requireNonNullParameter(settings, H0340455e._se_v1("").intern());
            this.settings = settings;
            // Returns the builder itself so setter calls can be chained before build.
            return this;
        }
    }
}

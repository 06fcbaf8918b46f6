// Stands for the build-generated BuildConfig of the app module (this Maven build generates none).
package app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package in.co.evsanix.tvonthemove;

/**
 * The build's settings, which an Android build generates; written here for the Maven build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package org.fenroto.model;

/**
 * Fallback segments Utils returns when a user-data string lacks the segment asked for.
 */
public final class DefaultValues {

    /** country code (age segment): no code */
    public static final String DEFAULT_COUNTRY_CODE = "0";

    /** avatar: the default sticker */
    public static final String DEFAULT_FIRST_SEGMENT = "m0m";

    /** country prefix: anonymous */
    public static final String DEFAULT_COUNTRY = "AN";

    /** gender: anonymous */
    public static final String DEFAULT_GENDER = "A";

    /** block key after the first dash */
    public static final String DEFAULT_DASH_SEGMENT = "0";

    /** status, parsed as an integer: not validated */
    public static final String DEFAULT_TRAILING_SEGMENT = "0";

    /** colour, hex without '#' */
    public static final String DEFAULT_THIRD_SEGMENT = "000000";

    /** app version, parsed as an integer */
    public static final String DEFAULT_DASHES_SEGMENT = "0";

    private DefaultValues() {
    }
}

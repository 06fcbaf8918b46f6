/*
 * A fixed set of VAST error codes held as shared constant instances. Each one wraps a single
 * integer and prints as that number.
 */
package app.vast;

public final class VastErrorCode {
    public static final VastErrorCode XmlParsingError = new VastErrorCode(100);
    public static final VastErrorCode SchemaValidationError = new VastErrorCode(101);
    public static final VastErrorCode WrapperLimitReached = new VastErrorCode(300);
    public static final VastErrorCode WrapperTimeout = new VastErrorCode(301);
    public static final VastErrorCode WrapperNoAds = new VastErrorCode(302);
    public static final VastErrorCode NoAdsFound = new VastErrorCode(303);
    public static final VastErrorCode MediaNotFound = new VastErrorCode(403);
    public static final VastErrorCode GenericError = new VastErrorCode(405);
    public static final VastErrorCode UnsupportedMedia = new VastErrorCode(600);
    public static final VastErrorCode UndefinedError = new VastErrorCode(900);
    public final int code;

    @Override
    public final String toString() {
        // Yields the code as decimal text; for example, WrapperTimeout prints "301".
        return "" + code;
    }

    /**
     * The constructor is public, so codes outside the listed constants can also be created.
     */
    public VastErrorCode(int i) {
        this.code = i;
    }
}

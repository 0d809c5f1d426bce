package tv.quaritix.parent.util.helpers;

/**
 * Holds OpenTok session settings as compile-time constants.
 */
public class OpenTokConfig {
    // Replace with a generated Session ID
    public final static String SESSION_ID = "";
    // Replace with a generated token (from the dashboard or using an
    // OpenTok server SDK)
    public final static String TOKEN = "";

    // Replace with your TokBox Key
    public final static String API_KEY = "YOUR_API_KEY";
}

package unnamed;

/**
 * Told the outcome of the VPN SDK's daily check-in.
 */
public interface CheckinCallback {

    void onSuccess(CheckinResult result);

    /**
     * @param code      the SDK's failure code
     * @param msg       what went wrong
     * @param str       the SDK's detail text
     * @param exception the failure as an exception, never null
     */
    void onFailure(int code, String msg, String str, Exception exception);
}

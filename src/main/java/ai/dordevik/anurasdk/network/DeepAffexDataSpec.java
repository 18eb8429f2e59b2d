/*
 * Builds the absolute URLs for the service's REST calls. Each method creates a fresh StringBuilder
 * and passes it, a base string and a fixed path to SdkUtils.appendTwoStrings, then returns the
 * result. The REST and WebSocket bases can be overridden by JVM system properties, which are read
 * once when the class is initialized. The history endpoint has its own base. Because the bases are
 * public, non-final statics, reassigning one changes every URL built afterwards, while Strings
 * already returned stay as they were.
 */
package ai.dordevik.anurasdk.network;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

public class DeepAffexDataSpec {

    /**
     * Read from the dfx.rest.server system property when the class loads, falling back to the
     * default. Setting the property later has no effect unless this field is reassigned.
     */
    public static String REST_SERVER = System.getProperty("dfx.rest.server", "https://api.service.example:443");
    /**
     * Overridable in the same way through the dfx.ws.server property.
     */
    public static String WS_SERVER = System.getProperty("dfx.ws.server", "wss://api.service.example:443");
    /**
     * Has no system-property override, so only reassigning this field changes where
     * getEndpointHistory points.
     */
    public static String REST_HISTORY_SERVER = "https://dashboard.service.example";

    public static String getEndpointStatus(){
        // Each call gets its own StringBuilder, so no builder state is shared between calls or
        // threads.
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/status");
    }

    public static String getEndpointUsersAuth(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/auth");
    }

    public static String getEndPointConsents(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/consents");
    }

    public static String getEndpointLoginWithCode(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/auth/code");
    }

    /**
     * The path /auth sits at the server root, apart from the /users/auth path used by
     * getEndpointUsersAuth.
     */
    public static String getEndpointVerifyToken(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/auth");
    }

    public static String getEndpointRenewToken(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/auths/renew");
    }

    public static String getEndpointMetaUser(){
        final StringBuilder builder = new StringBuilder();
        // Unlike most paths here, this one ends with a slash, so anything appended to the result
        // starts a new path segment.
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/meta/");
    }

    /**
     * Shares its prefix with getEndpointStudyFile, which returns the same path without /hash.
     */
    public static String getEndpointStudyHash(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/studies/sdkconfig/hash");
    }

    public static String getEndpointResendVerification() {

        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/verificationcode/");

    }

    public static String getEndpointForgotPass(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/sendreset/mobile");
    }

    public static String getEndpointUsers() {
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users");
    }

    public static String getEndpointUsersProfiles() {
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/profiles");
    }

    /**
     * Returns exactly the same URL as getStudySurvey; both end with /studies/.
     */
    public static String getEndpointStudy() {
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/studies/");
    }

    public static String getEndpointUserVerify(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/verify/");
    }

    public static String getEndpointLicenseInfo(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/devices/license");
    }

    public static String getEndpointOrganizationsLicense(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/organizations/licenses");
    }

    public static String getEndpointOrganization(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/organizations");
    }

    public static String getEndpointOrganizationPasswordPolicy(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/organizations/policy/password");
    }

    public static String getEndpointHistory(){
        final StringBuilder builder = new StringBuilder();
        // This is the only endpoint built on REST_HISTORY_SERVER rather than REST_SERVER.
        return SdkUtils.appendTwoStrings(builder, REST_HISTORY_SERVER, "/api/search/history");
    }

    public static String getStudySurvey(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/studies/");
    }

    public static String getEndpointSso(){
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/users/auth/sso");
    }

    /**
     * This path is a prefix of getEndpointStudyHash's path.
     */
    public static String getEndpointStudyFile() {
        final StringBuilder builder = new StringBuilder();
        return SdkUtils.appendTwoStrings(builder, REST_SERVER, "/studies/sdkconfig");
    }
}

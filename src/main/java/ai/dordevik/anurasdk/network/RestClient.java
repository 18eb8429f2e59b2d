/*
 * Builds the request body or URL for each server action and hands it to the shared HttpClient
 * singleton, tagging every call with an integer action ID that comes back in the callbacks. The
 * constructor installs one HttpClient listener that intercepts all outcomes before the caller's
 * Listener sees them. Successful renew, license-registration and login results have their tokens
 * saved to the TokenStore and can replay the request that failed. Token-related errors go through
 * handleError, which either renews the user token or re-registers the license, and is capped at
 * three attempts. Token handling stays off until setTokenStore supplies a store.
 */
package ai.dordevik.anurasdk.network;

import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.anurasdk.utils.AnuLogUtil;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Handles the HttpClient and manages its own tokens.
 */
public class RestClient {
    /**
     * Log tag for every AnuLogUtil call in this class.
     */
    private static final String TAG = RestClient.class.getSimpleName();

    /**
     * Action IDs travel with each request and come back in onResult and onError, so the listener
     * can tell which request an outcome belongs to. The token handling below keys on
     * ACTION_RENEW_TOKEN, ACTION_REGISTER_LICENSE and the four login actions.
     */
    public static final int ACTION_STATUS = 100;
    public static final int ACTION_GET_NOTE_USER = 300;
    public static final int ACTION_LOGIN = 201;
    public static final int ACTION_LOGIN_WITH_CODE = 211;
    public static final int ACTION_REQUEST_LOGIN_CODE = 202;
    public static final int ACTION_USER_DELETE = 206;
    public static final int ACTION_FORGOT_PASS = 209;
    public static final int ACTION_GET_PASSWORD_POLICY = 799;
    /**
     * Used only by handleError, where a token error reported under this ID can still start
     * re-authentication but never leaves a replay pending.
     */
    public static final int ACTION_WEBSOCKET = -1000;
    public static final int ACTION_VERIFY_TOKEN = 702;
    public static final int ACTION_GET_USER = 203;
    public static final int ACTION_CREATE_USER = 205;
    public static final int ACTION_UPDATE_PHONE = 204;
    public static final int ACTION_LOGOUT = 206;
    public static final int ACTION_UPDATE_USER = 208;
    public static final int ACTION_RESET_PASS = 210;
    public static final int ACTION_RESEND_CODE = 207;
    public static final int ACTION_GET_META_USER = 301;
    public static final int ACTION_UPDATE_META_USER = 303;
    public static final int ACTION_UPDATE_NOTE_USER = 302;
    public static final int ACTION_CREATE_USER_PROFILE = 400;
    public static final int ACTION_CREATE_GUEST_PROFILE = 408;
    public static final int ACTION_LIST_PROFILES = 402;
    public static final int ACTION_GET_LICENSE_INFO = 707;
    public static final int ACTION_GET_HISTORY = 1000;
    public static final int ACTION_GET_ORGANIZATION = 700;
    public static final int ACTION_GET_ORGANIZATION_LOGO = 706;
    public static final int ACTION_VERIFY_USER = 305;
    public static final int ACTION_GOOGLE_SSO = 308;
    public static final int ACTION_WECHAT_SSO = 307;
    public static final int ACTION_REGISTER_LICENSE = 705;
    /**
     * Sent by the private renewToken; a successful result under this ID makes the listener save
     * the returned tokens.
     */
    public static final int ACTION_RENEW_TOKEN = 2304;
    public static final int ACTION_UPDATE_QUESTIONNAIRE = 306;
    public static final int ACTION_GET_STUDY_HASH = 806;
    public static final int ACTION_GET_STUDY = 804;
    public static final int ACTION_GET_STUDY_FILE = 805;
    public static final int ACTION_SEND_CONSENT = 900;
    public static final int ACTION_UPDATE_CONSENT = 903;
    public static final int ACTION_WITHDRAW_CONSENT = 902;
    public static final int ACTION_GET_CONSENT = 901;
    public static final int ACTION_GET_STUDY_SURVEYS = 812;
    public static final int ACTION_GET_SURVEY_SCHEMA = 813;
    public static final int ACTION_SUBMIT_SURVEY = 814;

    /**
     * Fixed values placed in every license-registration body, together with the caller's key,
     * device name and version.
     */
    private static final String LICENSE_IDENTIFIER = "DFXCLIENT";
    private static final String LICENSE_DEVICE_TYPE_ID = "ANDROID_PHONE";

    /**
     * Receives every result and error that the internal token handling does not consume; while it
     * is null those outcomes are dropped.
     */
    private Listener listener;

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static RestClient instance = null;

    //token store object holds tokens
    private TokenStore tokenStore;

    /**
     * When true, the next successful renew, license or login result replays the last request with
     * the newly saved token instead of being forwarded. The private renewToken and handleError set
     * it; registerLicense, the replay itself and the websocket case clear it.
     */
    private boolean shouldRestClientRedoPreviousRequest = false;

    //flag to prevent a second refresh to happen in case the first failes
    private boolean didRenewToken = false;

    /**
     * Counts token errors that handleError has acted on. A successful renew, license or login
     * result resets it to 0. Once it reaches the maximum, handleError declines every error, so
     * each one goes on to the listener.
     */
    private int attemptsHandlingUnauthorizedError = 0;
    private final int MAX_ATTEMPTS_UNAUTHORIZED_ERROR_HANDLING = 3;

    /**
     * Routes all HttpClient callbacks through the token handling built in getHttpClientListener.
     */
    public RestClient() {
        HttpClient.getInstance().setListener(getHttpClientListener());
    }

    /**
     * Lazily creates the shared instance on first use; later calls return that same object.
     */
    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * Substring matching, so any error code that contains one of these markers counts, for example
     * a prefixed variant of TOKEN_EXPIRED. A null errorCode throws NullPointerException at the
     * first contains call.
     */
    private static boolean isTokenError(String errorCode) {
        return errorCode.contains("TOKEN_EXPIRED") ||
                errorCode.contains("INVALID_TOKEN") ||
                errorCode.contains("ERR_SESSION_EXPIRED") ||
                errorCode.contains("UNRECOGNIZED_TOKEN");
    }

    /**
     * @param email Email of new guest account
     * @param token Access token
     */
    public void createGuestProfile(String email, String token) {
        // The profile name is always "guest"; only the email varies.
        HashMap<String, String> body = new HashMap<>();
        body.put("Name", "guest");
        body.put("Email", email);
        HttpClient
                .getInstance()
                .post(
                        ACTION_CREATE_GUEST_PROFILE,
                        DeepAffexDataSpec.getEndpointUsersProfiles(),
                        body,
                        token);
    }

    /**
     * @param firstName   First name of new user account
     * @param lastName    Last name of new user account
     * @param email       Email of new guest account
     * @param phoneNumber Phone Number of new account
     * @param password    Password of new account
     * @param gender      Gender of new user account
     * @param dob         Date of birth of new user account
     * @param token       Access token
     */
    public void createUser(
            String firstName,
            String lastName,
            String email,
            String phoneNumber,
            String password,
            String gender,
            String dob,
            String token) {
        HashMap<String, String> body = new HashMap<>();
        body.put("DateOfBirth", dob);
        body.put("Gender", gender);
        body.put("Password", password);
        body.put("Email", email);
        body.put("PhoneNumber", phoneNumber);
        body.put("LastName", lastName);
        body.put("FirstName", firstName);
        // Every account created here gets the same fixed role.
        body.put("RoleID", "NURA_APP_USER");
        HttpClient httpClient = HttpClient.getInstance();
        httpClient
                .post(
                        ACTION_CREATE_USER,
                        DeepAffexDataSpec.getEndpointUsers(),
                        body,
                        token);
    }


    /**
     * Same endpoint as createGuestProfile, but the caller chooses the name and results come back
     * under ACTION_CREATE_USER_PROFILE.
     */
    public void createUserProfile(String email, String token, String name) {
        HashMap<String, String> body = new HashMap<>();
        body.put("Name", name);
        body.put("Email", email);
        HttpClient
                .getInstance()
                .post(
                        ACTION_CREATE_USER_PROFILE,
                        DeepAffexDataSpec.getEndpointUsersProfiles(),
                        body,
                        token);
    }

    /**
     * @param token Access token
     * @param body  Request data
     */
    public void deleteUser(String token, HashMap<String, String> body) {
        // The caller builds the body; this method only chooses the verb, endpoint and action ID.
        HttpClient
                .getInstance()
                .delete(
                        ACTION_USER_DELETE,
                        DeepAffexDataSpec.getEndpointUsers(),
                        token,
                        body);
    }

    public void forgotPassword(String token, String email, String phoneNumber) {
        // Both keys are always sent, even when one value is null or empty.
        HashMap<String, String> body = new HashMap<>();
        body.put("Email", email);
        body.put("PhoneNumber", phoneNumber);

        HttpClient
                .getInstance()
                .patch(
                        ACTION_FORGOT_PASS,
                        DeepAffexDataSpec.getEndpointForgotPass(),
                        body,
                        token);
    }

    public void getConsent(String token, String profileId) {
        // profileId is appended to the query string exactly as given, with no encoding added here.
        String url = DeepAffexDataSpec.getEndPointConsents() + "?user_id=" + profileId;
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_CONSENT,
                        url,
                        token);
    }

    /**
     * @param sdkId - Identifier of the SDK instance
     */
    public void getHash(String token, String studyId, String sdkId) {
        // The body is identical to getStudyFile's, but it goes to the hash endpoint under its own
        // action ID.
        HashMap<String, String> body = new HashMap<>();
        body.put("StudyID", studyId);
        body.put("SDKID", sdkId);
        HttpClient
                .getInstance()
                .post(
                        ACTION_GET_STUDY_HASH,
                        DeepAffexDataSpec.getEndpointStudyHash(),
                        body,
                        token);
    }

    public void getLicenseInfo(String token) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_LICENSE_INFO,
                        DeepAffexDataSpec.getEndpointLicenseInfo(),
                        token);
    }

    /**
     * The logo URL is the organization endpoint, then "/", the organization ID and "/logo". The
     * caller's listener is handed to HttpClient with this request.
     */
    public void getLogo(String organizationId, String token, HttpClient.Listener listener) {
        HttpClient
                .getInstance()
                .get(ACTION_GET_ORGANIZATION_LOGO,
                        DeepAffexDataSpec.getEndpointOrganization() + "/" + organizationId + "/logo",
                        token,
                        listener);
    }

    /**
     * The id is appended straight after the endpoint, with no separator added here.
     */
    public void getMUser(String token, String id) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_META_USER,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        token);
    }

    /**
     * Requests up to 1000 history entries, newest first, starting at offset. For example, offset
     * 0, minDate 0, maxDate 5000, studyId "abc" and an empty organizationId and userId give
     * "?limit=1000&orderBy=timestamp&order=desc&offset=0&dateTo=5000&studyId=abc" after the
     * history endpoint.
     */
    public void getMeasurementHistory(String token, int offset, long minDate, long maxDate, String studyId, String organizationId, String userId) {
        StringBuilder url = new StringBuilder();
        url.append(DeepAffexDataSpec.getEndpointHistory());
        int limit = 1000;
        url.append("?limit=").append(limit)
                .append("&orderBy=timestamp&order=desc&offset=")
                .append(offset);
        // A zero or negative date leaves that filter out. TextUtils.isEmpty treats null and ""
        // alike, so either one drops the matching ID filter.
        url.append(minDate > 0 ? "&dateFrom=" + minDate : "");
        url.append(maxDate > 0 ? "&dateTo=" + maxDate : "");
        url.append(!TextUtils.isEmpty(studyId) ? "&studyId=" + studyId : "");
        url.append(!TextUtils.isEmpty(organizationId) ? "&orgId=" + organizationId : "");
        url.append(!TextUtils.isEmpty(userId) ? "&profileId=" + userId : "");

        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_HISTORY,
                        url.toString(),
                        token);
    }

    /**
     * Uses the same URL as getMUser. Only the action ID differs, which lets the listener route the
     * two results apart.
     */
    public void getNote(String token, String id) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_NOTE_USER,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        token);
    }

    public void getOrganization(String token) {

        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_ORGANIZATION,
                        DeepAffexDataSpec.getEndpointOrganization(),
                        token);
    }

    /**
     * Sent with a null token, and the caller's listener goes with the request.
     */
    public void getPasswordPolicy(HttpClient.Listener listener) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_PASSWORD_POLICY,
                        DeepAffexDataSpec.getEndpointOrganizationPasswordPolicy(),
                        null,
                        listener);
    }

    /**
     * Status check sent with a null token; its result reaches the RestClient listener under
     * ACTION_STATUS.
     */
    public void getStatus() {
        HttpClient
                .getInstance()
                .get(
                        ACTION_STATUS,
                        DeepAffexDataSpec.getEndpointStatus(),
                        null);
    }

    public void getStatus(HttpClient.Listener listener) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_STATUS,
                        DeepAffexDataSpec.getEndpointStatus(),
                        null,
                        listener);
    }

    /**
     * The studyId is appended directly after the study endpoint, and the caller's listener goes
     * with the request.
     */
    public void getStudy(String token, String studyId, HttpClient.Listener listener) {
        HttpClient
                .getInstance()
                .get(ACTION_GET_STUDY,
                        DeepAffexDataSpec.getEndpointStudy() + studyId,
                        token,
                        listener);

    }

    /**
     * @param studyId - Study identifier for which the File Security is required
     * @param sdkId   - Identifier of the SDK instance
     */
    public void getStudyFile(String token, String studyId, String sdkId) {
        // The SDK ID goes with the study ID so the server can issue the study file for that SDK
        // instance.
        HashMap<String, String> body = new HashMap<>();
        body.put("StudyID", studyId);
        body.put("SDKID", sdkId);
        HttpClient
                .getInstance()
                .post(
                        ACTION_GET_STUDY_FILE,
                        DeepAffexDataSpec.getEndpointStudyFile(),
                        body,
                        token);
    }

    public void getStudySchema(
            final String studyId,
            final String surveyId,
            final String token,
            final String language,
            final HttpClient.Listener listener) {
        // For example, studyId "s1", surveyId "v2" and language "en" give the survey base followed
        // by "s1/surveys/v2/language/en".
        String url =
                DeepAffexDataSpec.getStudySurvey() +
                        studyId +
                        "/surveys/" +
                        surveyId +
                        "/language/" +
                        language;
        HttpClient.getInstance().get(ACTION_GET_SURVEY_SCHEMA, url, token, listener);
    }

    public void getStudySurveys(final String studyId, final String token) {
        // Lists the surveys of one study; the URL is the survey base, the studyId and "/surveys".
        String url = DeepAffexDataSpec.getStudySurvey() + studyId + "/surveys";
        HttpClient.getInstance().get(
                ACTION_GET_STUDY_SURVEYS,
                url,
                token);
    }

    public void getUser(String token) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_GET_USER,
                        DeepAffexDataSpec.getEndpointUsers(),
                        token);
    }

    /**
     * The id is appended directly to the resend-verification endpoint, and the request goes out as
     * a GET.
     */
    public void getVerificationCode(String token, String id) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_RESEND_CODE,
                        DeepAffexDataSpec.getEndpointResendVerification() + id,
                        token);
    }

    /**
     * ACTION_GOOGLE_SSO is a login action, so a successful result has its tokens saved as User
     * tokens before the listener is called.
     */
    public void googleLogin(String provider, String code, String token) {
        HashMap<String, String> body = new HashMap<>();
        body.put("Provider", provider);
        body.put("Code", code);

        HttpClient
                .getInstance()
                .post(
                        ACTION_GOOGLE_SSO,
                        DeepAffexDataSpec.getEndpointSso(),
                        body,
                        token);
    }

    /**
     * Returns true when a token error has been taken over by re-authentication, in which case the
     * caller must not report it. For example, a TOKEN_EXPIRED error on ACTION_GET_USER with both
     * tokens stored and no renewal in flight raises the attempt count from 0 to 1, sends a renew
     * with replay on, and returns true. Any other error, or any call after three handled attempts,
     * returns false.
     */
    public boolean handleError(int action, int responseCode, String errorCode) {
        AnuLogUtil.e(TAG, "handleError: actionId=" + action + " responseCode=" + responseCode + " errorCode=" + errorCode);
        // Stops an endless loop of renew or register requests when the server keeps rejecting the
        // new credentials.
        if (attemptsHandlingUnauthorizedError >= MAX_ATTEMPTS_UNAUTHORIZED_ERROR_HANDLING) {
            AnuLogUtil.e(TAG, "attemptsHandlingUnauthorizedError=" + attemptsHandlingUnauthorizedError + "|| MAX=" + MAX_ATTEMPTS_UNAUTHORIZED_ERROR_HANDLING);
            return false;
        }
        // A token error on the license registration itself is excluded; handling it would only
        // send another registration.
        if (isTokenError(errorCode) && action != ACTION_REGISTER_LICENSE) {
            attemptsHandlingUnauthorizedError++;
            AnuLogUtil.d(TAG, "handleError didRenewToken: " + didRenewToken);
            // The first choice is to renew the user token. That needs both the access and refresh
            // tokens, and no earlier renewal may still be unanswered, which is what didRenewToken
            // tracks.
            if (!tokenStore.getToken().isEmpty() && !tokenStore.getRefreshToken().isEmpty() && !didRenewToken) {
                didRenewToken = true;
                renewToken(
                        tokenStore.getToken(),
                        tokenStore.getRefreshToken(),
                        true);
            } else {
                // The fallback drops the device tokens and registers the license again to get a
                // new device token.
                tokenStore.clearTokens(TokenStore.TokenType.Device);
                registerLicense(
                        tokenStore.getDeviceName(),
                        tokenStore.getVersionName(),
                        tokenStore.getLicense());
                // This must come after registerLicense, because that call sets the flag to false
                // before posting.
                shouldRestClientRedoPreviousRequest = true;
            }
            // A websocket failure re-authenticates but never replays, overriding either branch
            // above.
            if (action == ACTION_WEBSOCKET) {
                shouldRestClientRedoPreviousRequest = false;
            }
            // Reporting true makes onError return before the listener is notified.
            return true;
        } else
            return false;
    }

    /**
     * A GET on the same profiles endpoint that the two profile-creation calls POST to.
     */
    public void listProfiles(String token) {
        HttpClient
                .getInstance()
                .get(
                        ACTION_LIST_PROFILES,
                        DeepAffexDataSpec.getEndpointUsersProfiles(),
                        token);
    }

    /**
     * @param email       Email of user trying to log in
     * @param phoneNumber Phone number of user trying to log in
     * @param password    Password of user trying to log in
     */
    public void login(String email, String phoneNumber, String password, String token) {
        // Email and phone number are both always sent; the server decides which one identifies the
        // user.
        HashMap<String, String> body = new HashMap<>();
        body.put("Password", password);
        body.put("Email", email);
        body.put("PhoneNumber", phoneNumber);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.post(
                ACTION_LOGIN,
                DeepAffexDataSpec.getEndpointUsersAuth(),
                body,
                token);
    }

    /**
     * @param code - the earlier requested code
     */
    public void loginWithCode(String phoneNumber, String code, String customerOrganizationID, String token) {
        // Completes the flow begun by requestLoginCode. ACTION_LOGIN_WITH_CODE is a login action,
        // so its tokens are saved as User tokens.
        HashMap<String, String> body = new HashMap<>();
        body.put("PhoneNumber", phoneNumber);
        body.put("LoginCode", code);
        body.put("OrgKey", customerOrganizationID);
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.post(
                ACTION_LOGIN_WITH_CODE,
                DeepAffexDataSpec.getEndpointLoginWithCode(),
                body,
                token);

    }

    public void logout(String token) {
        // A DELETE on the same auth endpoint that login POSTs to.
        HttpClient
                .getInstance()
                .delete(
                        ACTION_LOGOUT,
                        DeepAffexDataSpec.getEndpointUsersAuth(),
                        token);
    }

    /**
     * Registers this device under the license key. A successful result under
     * ACTION_REGISTER_LICENSE makes the listener save the returned token under the store's current
     * token type.
     */
    public void registerLicense(String deviceName, String versionName, String licenseKey) {
        AnuLogUtil.d(TAG, "registerLicense");
        HashMap<String, String> body = new HashMap<>();
        body.put("Key", licenseKey);
        body.put("DeviceTypeID", LICENSE_DEVICE_TYPE_ID);
        body.put("Name", deviceName);
        body.put("Identifier", LICENSE_IDENTIFIER);

        // Version is limited to 12 characters
        if (versionName.length() > 12) {
            // For example, "1.2.3-beta-build7" (17 characters) is sent as "1.2.3-beta-b". A null
            // versionName throws NullPointerException at the length check.
            body.put("Version", versionName.substring(0, 12));
        } else {
            body.put("Version", versionName);
        }
        // A direct registration never replays. handleError sets the flag again after this call
        // whenever it wants a replay.
        shouldRestClientRedoPreviousRequest = false;
        // Registration is sent with no token.
        HttpClient.getInstance().post(
                ACTION_REGISTER_LICENSE,
                DeepAffexDataSpec.getEndpointOrganizationsLicense(),
                body,
                null);
    }

    /**
     * The public form never replays a request after the renewal succeeds; the new tokens are saved
     * and the result goes on to the listener.
     */
    public void renewToken(String token, String refreshToken) {
        AnuLogUtil.d(TAG, "renewToken");
        renewToken(token, refreshToken, false);
    }

    public void requestLoginCode(String token, String phoneNumber, String customerOrganizationID) {
        // The organization ID and the phone number become two path segments after the login-code
        // endpoint.
        HttpClient
                .getInstance()
                .get(
                        ACTION_REQUEST_LOGIN_CODE,
                        DeepAffexDataSpec.getEndpointLoginWithCode() + "/" + customerOrganizationID + "/" + phoneNumber,
                        token);
    }

    public void sendConsent(String token, HashMap<String, String> body) {
        // The whole consent body is written to the debug log.
        AnuLogUtil.d(TAG, "consent" + body.toString());
        HttpClient.getInstance().post(
                ACTION_SEND_CONSENT,
                DeepAffexDataSpec.getEndPointConsents(),
                body,
                token);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any token error reaches handleError, since handleError dereferences
     * tokenStore without a null check. The store's expiry settings are also passed on to
     * HttpClient.
     */
    public void setTokenStore(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
        HttpClient.getInstance().setTokenExpirySettings(tokenStore.getTokenExpirySettings());
    }

    /**
     * @param studyId                - Study identifier for which the Surveys are required
     * @param surveyId               - Study identifier for the specific survey
     * @param token                  - Access token
     * @param language               - language of the survey
     * @param body                   - request data containing SDKID and answers
     */
    public void submitStudySurveys(
            final String studyId,
            final String surveyId,
            final String token,
            final String language,
            final HashMap<String, String> body) {
        // Builds the same URL as getStudySchema, but POSTs the answers instead of reading the
        // schema.
        String url =
                DeepAffexDataSpec.getStudySurvey() +
                        studyId +
                        "/surveys/" +
                        surveyId +
                        "/language/" +
                        language;
        HttpClient.getInstance().post(
                ACTION_SUBMIT_SURVEY,
                url,
                body,
                token);
    }

    public void updateConsent(String token, HashMap<String, String> body) {
        AnuLogUtil.d(TAG, "consent" + body.toString());
        // Uses the same consent endpoint as sendConsent, but with PATCH and its own action ID.
        HttpClient.getInstance().patch(
                ACTION_UPDATE_CONSENT,
                DeepAffexDataSpec.getEndPointConsents(),
                body,
                token);
    }

    /**
     * @param id     User id associated with account
     * @param height New height
     * @param weight New weight
     */
    public void updateMUser(String token, String id, String height, String weight) {

        // The keys are lower-case, unlike the capitalized keys of the user endpoints.
        HashMap<String, String> body = new HashMap<>();
        body.put("height", height);
        body.put("weight", weight);

        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_META_USER,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        body,
                        token);
    }

    /**
     * @param id User id associated with account
     */
    public void updateNote(String token, String id, String note) {
        // Same meta-user URL as getNote, sent as a PATCH carrying only the note.
        HashMap<String, String> body = new HashMap<>();
        body.put("Note", note);
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_NOTE_USER,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        body,
                        token);
    }

    public void updatePhone(String token, String phoneNumber) {
        HashMap<String, String> body = new HashMap<>();
        // Only the phone number is sent.
        body.put("PhoneNumber", phoneNumber);
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_PHONE,
                        DeepAffexDataSpec.getEndpointUsers(),
                        body,
                        token);

    }

    /**
     * @param id User id associated with account
     */
    public void updateQuestionnaire(
            String token,
            String id,
            String smoking,
            String diabetes,
            String antihypertensive,
            String bloodPressureMedication) {
        // Each answer is sent as given, null included, under a lower-case key, and the finished
        // body is logged at debug level.
        HashMap<String, String> body = new HashMap<>();
        body.put("smoking", smoking);
        body.put("diabetes", diabetes);
        body.put("antihypertensive", antihypertensive);
        body.put("bloodPressureMedication", bloodPressureMedication);
        AnuLogUtil.d(TAG, "Questionnaire Params: " + body);
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_QUESTIONNAIRE,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        body,
                        token);
    }

    /**
     * @param gender      New gender of the user
     * @param dob         New date of birth of the user
     * @param heightCm    User's New height in cm
     * @param weightKg    User's New weight in kg
     * @param firstName   User's first name associated with account
     */
    public void updateUser(
            String token,
            String gender,
            String dob,
            String heightCm,
            String weightKg,
            String firstName) {
        // All five fields are always sent, so a null argument still appears as a key in the body.
        HashMap<String, String> body = new HashMap<>();
        body.put("Gender", gender);
        body.put("DateOfBirth", dob);
        body.put("HeightCm", heightCm);
        body.put("WeightKg", weightKg);
        body.put("FirstName", firstName);
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_USER,
                        DeepAffexDataSpec.getEndpointUsers(),
                        body,
                        token);
    }

    public void verifyToken(String token) {
        AnuLogUtil.d(TAG, "verifyToken");

        // Checks the given token against the server; the outcome reaches the listener under
        // ACTION_VERIFY_TOKEN.
        HttpClient
                .getInstance()
                .get(
                        ACTION_VERIFY_TOKEN,
                        DeepAffexDataSpec.getEndpointVerifyToken(),
                        token);
    }

    /**
     * @param verificationCode Verification code received via email or sms
     * @param id               User id associated with account
     */
    public void verifyUser(String verificationCode, String id, String token) {
        // The user ID goes in the body along with the code, not in the URL.
        HashMap<String, String> body = new HashMap<>();
        body.put("VerificationCode", verificationCode);
        body.put("ID", id);
        HttpClient.getInstance().post(
                ACTION_VERIFY_USER,
                DeepAffexDataSpec.getEndpointUserVerify(),
                body,
                token);
    }

    /**
     * Same endpoint and body as googleLogin, reported under the WeChat action ID, which also
     * counts as a login action.
     */
    public void wechatLogin(String provider, String code, String token) {
        HashMap<String, String> body = new HashMap<>();
        body.put("Provider", provider);
        body.put("Code", code);

        HttpClient
                .getInstance()
                .post(
                        ACTION_WECHAT_SSO,
                        DeepAffexDataSpec.getEndpointSso(),
                        body,
                        token);
    }

    public void withdrawConsent(String token, HashMap<String, String> body) {
        AnuLogUtil.d(TAG, "consent" + body.toString());
        // Withdrawal is a PATCH to the consents endpoint, the same as updateConsent, told apart
        // only by its action ID.
        HttpClient.getInstance().patch(
                ACTION_WITHDRAW_CONSENT,
                DeepAffexDataSpec.getEndPointConsents(),
                body,
                token);
    }

    /**
     * The replay flag is set before posting so it is in place when the result arrives. The renewal
     * itself carries no auth token; the old token and the refresh token travel in the body.
     */
    private void renewToken(String token, String refreshToken, boolean shouldRedoPreviousRequest) {
        shouldRestClientRedoPreviousRequest = shouldRedoPreviousRequest;
        HashMap<String, String> body = new HashMap<>();
        body.put("Token", token);
        body.put("RefreshToken", refreshToken);
        HttpClient.getInstance().post(
                ACTION_RENEW_TOKEN,
                DeepAffexDataSpec.getEndpointRenewToken(),
                body,
                null);
    }

    /**
     * Overload for a caller-built body; it hits the same URL and action ID as the field-by-field
     * version.
     */
    public void updateQuestionnaire(HashMap<String, String> body, String token, String id) {
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_QUESTIONNAIRE,
                        DeepAffexDataSpec.getEndpointMetaUser() + id,
                        body,
                        token);
    }

    /**
     * @param body         User properties to modify
     */
    public void updateUser(
            HashMap<String, String> body,
            String token) {
        // Overload for a caller-built body; only the listed properties are sent in the PATCH.
        HttpClient
                .getInstance()
                .patch(
                        ACTION_UPDATE_USER,
                        DeepAffexDataSpec.getEndpointUsers(),
                        body,
                        token);
    }

    /**
     * Every HttpClient outcome passes through here first. Token-bearing results are saved and may
     * trigger a replay, token errors may be absorbed by handleError, and everything else reaches
     * the RestClient listener.
     */
    private HttpClient.Listener getHttpClientListener() {
        return new HttpClient.Listener() {
            @Override
            public void onResult(int actionID, String data) {
                if (tokenStore != null) {
                    // Any result, from any action, ends the pending-renewal state, so a later
                    // token error may try renewing again.
                    didRenewToken = false;
                    //handle token
                    if (actionID == ACTION_RENEW_TOKEN || actionID == ACTION_REGISTER_LICENSE || isLoginAction(actionID)) {
                        attemptsHandlingUnauthorizedError = 0;
                        AnuLogUtil.d(TAG, "tokenUsed: " + tokenStore.getTokenUsed());
                        AnuLogUtil.d(TAG, "isLoginAction: " + isLoginAction(actionID));
                        // Tokens from a login are saved as User tokens; renew and license tokens
                        // are saved under whichever type the store reports as in use.
                        tokenStore.extractTokensAndSave(data, isLoginAction(actionID) ? TokenStore.TokenType.User : tokenStore.getTokenUsed());
                        if (shouldRestClientRedoPreviousRequest) {
                            // The failed request is replayed with the new token, and the token
                            // result itself is not forwarded to the listener.
                            HttpClient.getInstance().redoPreviousRequest(tokenStore.getToken());
                            shouldRestClientRedoPreviousRequest = false;
                            return;
                        }
                    }
                }
                if (listener != null) {
                    // Forwards the result unchanged; this also covers every result when no token
                    // store has been set.
                    listener.onResult(actionID, data);
                }
            }

            @Override
            public void onError(
                    int actionID, String errorType, String errorMessage, int errorCode) {
                if (tokenStore != null) {
                    // A rejected renewal clears the tokens of the type in use before handleError
                    // runs, so that call sees the cleared store.
                    if (actionID == RestClient.ACTION_RENEW_TOKEN && (errorType.contains("TOKEN_EXPIRED") || errorType.contains("INVALID_TOKEN"))) {
                        didRenewToken = false;
                        tokenStore.clearTokens(tokenStore.getTokenUsed());
                    }
                    // Errors handled by re-authentication are not passed to the listener
                    if (handleError(actionID, errorCode, errorType)) {
                        return;
                    } else {
                        // The error is about to reach the listener, so no renewal counts as
                        // pending any more.
                        didRenewToken = false;
                    }
                }
                if (listener != null) {
                    // The four raw values are wrapped in one NetworkErrorInfo for the listener.
                    listener.onError(new AnuraError.NetworkErrorInfo(actionID, errorType, errorMessage, errorCode));
                }
            }
        };
    }

    // Actions whose tokens are saved as user tokens
    public boolean isLoginAction(int actionID) {
        // These four IDs decide whether onResult saves the returned tokens as User tokens.
        return actionID == ACTION_LOGIN ||
                actionID == ACTION_LOGIN_WITH_CODE ||
                actionID == ACTION_GOOGLE_SSO ||
                actionID == ACTION_WECHAT_SSO;
    }

    /**
     * onError has an empty default, so an implementation that overrides only onResult ignores
     * errors without any notice.
     */
    public interface Listener {
        void onResult(int actionID, String data);

        default void onError(AnuraError.NetworkErrorInfo networkErrorInfo) {
        }
    }
}

/*
 * Stand-in for the sign-in service's backend, runs on this machine (127.0.0.1, a free port).
 * It answers the SDK's REST calls under dipp/api/... that its sign-in (status check, login by auth
 * id, a temporary block, accepting new terms and conditions, registration up to the e-mail OTP),
 * logout, two-factor deactivation, SMS-TAN, activation code (request, confirm) and post-ident
 * coupon (request, status incl. expiry) jobs make, from its own state: service providers,
 * published terms versions, accounts (auth id, e-mail, phone, health insurance number, bound 2FA
 * device, pending 2FA transaction, block, accepted terms versions, activation code, coupon), login
 * sessions (with the account logged in, whose next step the status check answers), access tokens,
 * one-time codes (the e-mail OTP of a 2FA deactivation with a failure count, the SMS-TAN with
 * resend, the registration's e-mail OTP, the activation code letter, filed under the auth id).
 * Codes it "sends" land in its outbox, where the receiver (the test) reads them.
 * It also serves the consent given or rejected in a sign-in (by users and guests), the consents
 * stored (listed, viewed, deleted), the blocking and deletion of an account behind a 2FA
 * confirmation of its secure device, the account's activities in pages and the mobile message
 * that warns or blocks devices below a platform version, and the registration's e-mail OTP (checked, which
 * makes the account permanent, or sent anew) and the e-mail OTP of a login (sent after the login, checked,
 * sent anew).
 * A sign-in also waits while the account's device binding is renewed, asks for a sign-in method whose 2FA
 * transaction the secure device confirms or rejects, and joins an SSO session whose device proves and rotates
 * its EC key by signing the session id; a 2FA enrolment finishes once the device's library registered it.
 * It also serves the settings calls: user info (e-mail, name, identity documents), the session check with the
 * token refresh, the secure device's configuration, the accepted terms and their revocation behind the secure
 * device's confirmation, the biometrics settings (telematik ones switched on behind it) and the open 2FA transaction.
 * It also plays the eID server (its TC token url opens an eID session and redirects with its code)
 * and serves the sign-in by ID card (eID) or health card (eGK) of an account without a secure
 * device, the identification that an account still needs by either card (the eGK's signed data
 * checked against the account's insurance number), the account's documents and auth id, and a
 * guest's access by health card or its cancel.
 * Any other path gets 404.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class StandInServer {
    private static final int OTP_FAILURE_LIMIT = 3;

    private static class ServiceProvider {
        String clientId, name;
        boolean hostingAppMode;
    }

    private static class Account {
        String authId, email, phone, secureDevice, pendingTransaction;
        String deactivationOtp;
        int deactivationFailures;
        String smsTan;
        final Set<String> replacedSmsTans = new HashSet<>();
        String blockedUntil, kvnr, activationCode;
        boolean activationCodeUsed;
        String privacyVersion, termsVersion;
        String couponCaseId, couponExpiresAt;
        String pendingAction, confirmedAction, rejectedAction;
        boolean blocked;
        final List<JSONObject> activities = new ArrayList<>();
        // binding, sso, push
        boolean bindingRenewal;
        int bindingChecks;
        List<String> authentMethods;
        // settings
        String firstName, lastName, secureDeviceName;
        boolean partnerBiometrics, tiBiometrics;
        // identification
        String cardSignIn;
        boolean identificationMissing;
        final List<JSONObject> documents = new ArrayList<>();
    }

    private static class LoginSession {
        String id, redirectUri, state;
        String authId;
    }

    private final Map<String, ServiceProvider> serviceProviders = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, LoginSession> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addServiceProvider(String clientId, String name, boolean hostingAppMode) {
        ServiceProvider sp = new ServiceProvider();
        sp.clientId = clientId;
        sp.name = name;
        sp.hostingAppMode = hostingAppMode;
        serviceProviders.put(clientId, sp);
    }

    /** Registers an account whose 2FA is bound to the device with FenbeVex id secureDevice; returns its auth id. */
    public synchronized String addAccount(String email, String phone, String secureDevice) {
        Account account = new Account();
        account.authId = UUID.randomUUID().toString();
        account.email = email;
        account.phone = phone;
        account.secureDevice = secureDevice;
        accounts.put(account.authId, account);
        return account.authId;
    }

    /** A sign-in finished earlier: returns an access token of the account. */
    public synchronized String signIn(String authId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, authId);
        return token;
    }

    public synchronized boolean isSignedIn(String token) {
        return tokens.containsKey(token);
    }

    /** A service provider asks the account for a 2FA confirmation; returns the transaction's interaction hash. */
    public synchronized String startTransaction(String authId) {
        accounts.get(authId).pendingTransaction = UUID.randomUUID().toString();
        return accounts.get(authId).pendingTransaction;
    }

    public synchronized String pendingTransaction(String authId) {
        return accounts.get(authId).pendingTransaction;
    }

    public synchronized String secureDevice(String authId) {
        return accounts.get(authId).secureDevice;
    }

    /** The last code sent to an e-mail address, phone number or (activation code letters) auth id. */
    public synchronized String lastCodeTo(String address) {
        return outbox.get(address);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            Object[] answer;
            synchronized (this) {
                answer = answer(exchange, request);
            }
            status = (Integer) answer[0];
            reply = answer[1].toString();
        } catch (JSONException e) {
            status = 400;
            reply = error("REQUEST_INVALID");
        } catch (RuntimeException e) {
            status = 500;
            reply = error("INTERNAL_ERROR");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] answer(HttpExchange exchange, JSONObject request) throws JSONException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String fenbeVexId = exchange.getRequestHeaders().getFirst("X-FENBEVEX-ID");
        Account user = signedInAccount(exchange);
        // consent, account actions, user activities, mobile message: a stored consent, by client id
        if (route.matches("(GET|DELETE) /dipp/api/v1/waas/accepted-consent/[^/]+(/details)?")) return storedConsent(user, route);
        Object[] sessionAnswer = sessionAnswer(route, request, user, fenbeVexId);
        if (sessionAnswer != null) return sessionAnswer;
        Object[] settings = settingsAnswer(exchange, request, user);
        if (settings != null) return settings;
        Object[] identification = identificationAnswer(exchange, request, user); if (identification != null) return identification;
        switch (route) {
            case "POST /dipp/api/v1/waas/auth":
                return checkStatus(request);
            case "GET /dipp/api/v3/service-providers":
                return serviceProvider(query(exchange.getRequestURI()).get("clientId"));
            case "POST /dipp/api/v2/waas/sp-authenticate":
                return authenticate(request, fenbeVexId);
            case "POST /dipp/api/oauth/logout":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                tokens.remove(bearer(exchange));
                return reply(200, "{}");
            case "POST /dipp/api/v1/nfa/operations/cancel/interaction/auth-id":
            case "POST /dipp/api/command/nfa/operations/cancel/interaction/email":
                return cancelTransaction(request);
            case "POST /dipp/api/v1/waas/nfa/deactivation/otp/initialization":
                return sendDeactivationOtp(identified(request));
            case "POST /dipp/api/v1/waas/nfa/deactivation/otp":
                return deactivate(identified(request), request);
            case "POST /dipp/api/v1/sms-tan/send":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (user.smsTan != null) {
                    return reply(400, new JSONObject(error("BARMER_ID_SMS_TAN_OTP_ALREADY_SENT")).put("action", user.phone));
                }
                sendSmsTan(user);
                return reply(200, new JSONObject().put("phone", user.phone));
            case "POST /dipp/api/v1/sms-tan/resend":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (!user.phone.equals(request.optString("phone"))) return reply(400, error("PHONE_NOT_VALID"));
                sendSmsTan(user);
                return reply(200, "{}");
            case "POST /dipp/api/v1/sms-tan/verify":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                return verifySmsTan(user, request);
            // activation code, registration, terms, post-ident, local ident
            case "POST /dipp/api/v1/activation-code/send":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (user.activationCodeUsed) return reply(409, error("BARMER_ID_ACTIVATION_CODE_ALREADY_SENT"));
                if (user.activationCode != null) return reply(400, error("BARMER_ID_ACTIVATION_CODE_SENT"));
                user.activationCode = code(6);
                outbox.put(user.authId, user.activationCode);
                return reply(200, "{}");
            case "POST /dipp/api/v1/activation-code/use":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (user.activationCode == null || !user.activationCode.equals(request.optString("activationCode"))) {
                    return reply(400, error("BARMER_ID_ACTIVATION_CODE_INVALID"));
                }
                user.activationCode = null;
                user.activationCodeUsed = true;
                return reply(200, "{}");
            case "POST /dipp/api/v1/waas/user-registration/temporary":
                return registerTemporarily(request);
            case "POST /dipp/api/v1/waas/user-registration/terms-and-conditions":
                return acceptTerms(request);
            case "POST /dipp/api/v1/postident/coupon":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                user.couponCaseId = UUID.randomUUID().toString();
                user.couponExpiresAt = LocalDateTime.now().plusDays(COUPON_VALID_DAYS).withNano(0).toString();
                return coupon(user);
            case "GET /dipp/api/v1/postident/coupon":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (user.couponCaseId == null) return reply(404, error("NOT_FOUND"));
                return coupon(user);
            // consent, account actions, user activities, mobile message
            case "POST /dipp/api/mobile-auth/consent":
                return consent(request, false);
            case "POST /dipp/api/mobile-auth/consent/reject":
                return consent(request, true);
            case "POST /dipp/api/v1/waas/guest-auth/consent":
                return guestConsent(request, false);
            case "POST /dipp/api/v1/waas/guest-auth/consent/reject":
                return guestConsent(request, true);
            case "GET /dipp/api/v1/waas/accepted-consent":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                JSONArray clients = new JSONArray();
                for (String clientId : consents.getOrDefault(user.authId, new HashMap<>()).keySet()) {
                    clients.put(new JSONObject().put("clientId", clientId).put("clientName", serviceProviders.get(clientId).name));
                }
                return reply(200, clients);
            case "POST /dipp/api/user/block":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                Object[] unconfirmedBlock = confirmation(user, "BLOCK_ACCOUNT");
                if (unconfirmedBlock != null) return unconfirmedBlock;
                user.blocked = true;
                return reply(200, "{}");
            case "DELETE /dipp/api/v1/waas/account-deletion":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                Object[] unconfirmedDeletion = confirmation(user, "DELETE_ACCOUNT");
                if (unconfirmedDeletion != null) return unconfirmedDeletion;
                accounts.remove(user.authId);
                tokens.values().removeIf(user.authId::equals);
                return reply(200, "{}");
            case "POST /dipp/api/v1/users/account-activities":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                user.activities.add(0, new JSONObject().put("activity", request.getString("event"))
                        .put("device", exchange.getRequestHeaders().getFirst("X-DEVICE-NAME"))
                        .put("securityDevice", user.secureDevice != null && user.secureDevice.equals(fenbeVexId))
                        .put("activityTime", LocalDateTime.now().toString()));
                return reply(200, "{}");
            case "GET /dipp/api/v1/users/account-activities":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                return activities(user, query(exchange.getRequestURI()).get("page"));
            case "GET /dipp/api/v2/mobile/message":
                return mobileMessage(exchange.getRequestHeaders().getFirst("X-Platform-Version"));
            // e-mail verification
            case "POST /dipp/api/v1/waas/user-registration/permanent":
                return registerPermanently(request);
            case "POST /dipp/api/v1/waas/user-registration/otps/resend":
                Registration pending = registrations.get(request.optString("login_session"));
                if (pending == null || !pending.email.equals(request.optString("email"))) return reply(400, error("EOTP_003_OTP_EXPIRED"));
                pending.otp = code(6);
                outbox.put(pending.email, pending.otp);
                return reply(200, "{}");
            case "POST /dipp/api/mobile-login":
                return login(request);
            case "POST /dipp/api/v1/authentication/otp/initialization":
                LoginSession otpSession = sessions.get(request.optString("login_session"));
                if (otpSession == null || !loginOtps.containsKey(otpSession.authId)) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                sendLoginOtp(accounts.get(otpSession.authId));
                return reply(200, "{}");
            case "POST /dipp/api/v1/authentication/otp/verification":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                if (loginOtps.get(user.authId) == null) return reply(400, new JSONObject().put("otpVerificationResult", "EXPIRED_OTP"));
                if (!loginOtps.get(user.authId).equals(request.optString("otp"))) {
                    return reply(400, new JSONObject().put("otpVerificationResult", "INVALID_OTP"));
                }
                loginOtps.remove(user.authId);
                return reply(200, new JSONObject().put("otpVerificationResult", "VALID"));
            default:
                return reply(404, error("NOT_FOUND"));
        }
    }

    // settings
    private final Map<String, String> refreshTokens = new HashMap<>();

    /** The user info, session, secure device, terms revocation, biometrics and open 2FA transaction calls; null for other paths. */
    private Object[] settingsAnswer(HttpExchange exchange, JSONObject request, Account user) throws JSONException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String fenbeVexId = exchange.getRequestHeaders().getFirst("X-FENBEVEX-ID");
        if (route.equals("POST /dipp/api/mobile-login/refresh")) {
            String authId = refreshTokens.remove(request.optString("refresh_token"));
            if (authId == null || !accounts.containsKey(authId)) return reply(401, error("UNAUTHORIZED"));
            return reply(200, new JSONObject().put("accessToken", signIn(authId)).put("refreshToken", refreshToken(authId)));
        }
        if (route.matches("POST /dipp/api/v1/waas/nfa/operations/status/(auth-id|email)")) {
            Account account = identified(request);
            if (account == null) return reply(400, error("ACCOUNT_NOT_EXIST"));
            boolean open = account.pendingTransaction != null && account.secureDevice != null && account.secureDevice.equals(fenbeVexId);
            return reply(200, new JSONObject().put("status", open ? "TRANSACTION_IN_PROGRESS" : "IDLE"));
        }
        if (!route.matches("GET /dipp/api/(v2/emails|query/users/name|user/session/expired|query/nfa/configurations"
                + "|v1/waas/user-registration/terms-and-conditions/fetch|v1/waas/users/nfa/biometrics|v1/waas/nfa/biometrics/feature-status)"
                + "|DELETE /dipp/api/v1/waas/user-registration/terms-and-conditions/revoke"
                + "|(PUT|DELETE|POST) /dipp/api/v1/waas/users/nfa/biometrics/telematik|POST /dipp/api/v1/waas/users/nfa/biometrics/partner")) {
            return null;
        }
        if (user == null) return reply(401, error("UNAUTHORIZED"));
        switch (route) {
            case "GET /dipp/api/v2/emails":
                return reply(200, new JSONArray().put(new JSONObject().put("emailId", user.authId).put("emailAddress", user.email)));
            case "GET /dipp/api/query/users/name":
                if (user.firstName == null) return reply(404, error("NOT_FOUND"));
                return reply(200, new JSONObject().put("firstName", user.firstName).put("lastName", user.lastName));
            case "GET /dipp/api/query/nfa/configurations":
                if (user.secureDevice == null) return reply(404, error("NFA_MISSING"));
                return reply(200, new JSONObject().put("status", "ACTIVE").put("soDeviceId", user.secureDevice)
                        .put("deviceName", user.secureDeviceName));
            case "GET /dipp/api/v1/waas/user-registration/terms-and-conditions/fetch":
                if ("".equals(user.privacyVersion)) return reply(404, error("NOT_FOUND"));
                return reply(200, new JSONObject()
                        .put("privacy_statement", document("privacy", user.privacyVersion == null ? currentPrivacyVersion : user.privacyVersion))
                        .put("terms_of_use", document("terms", user.termsVersion == null ? currentTermsVersion : user.termsVersion)));
            case "DELETE /dipp/api/v1/waas/user-registration/terms-and-conditions/revoke":
                String accepted = user.privacyVersion == null ? currentPrivacyVersion : user.privacyVersion;
                if (!accepted.equals(request.optString("privacy_statement_version"))) return reply(400, error("TERMS_VERSION_OUTDATED"));
                Object[] unconfirmedRevocation = confirmation(user, "REVOKE_TERMS_AND_CONDITIONS");
                if (unconfirmedRevocation != null) return unconfirmedRevocation;
                user.privacyVersion = "";
                user.termsVersion = "";
                return reply(200, "{}");
            case "GET /dipp/api/v1/waas/users/nfa/biometrics":
                return reply(200, new JSONObject().put("partnerBiometricsEnabled", user.partnerBiometrics)
                        .put("telematikBiometricsEnabled", user.tiBiometrics).put("showTelematikBiometrics", user.secureDevice != null)
                        .put("settingsFeatureRolledOut", true).put("telematikFeatureEnabled", true));
            case "GET /dipp/api/v1/waas/nfa/biometrics/feature-status":
                return reply(200, new JSONObject().put("settingsFeatureRolledOut", true).put("telematikFeatureEnabled", true));
            case "POST /dipp/api/v1/waas/users/nfa/biometrics/partner":
                user.partnerBiometrics = request.getBoolean("biometricsEnabled");
                return reply(200, "{}");
            case "GET /dipp/api/user/session/expired":
                return reply(200, "{}");
            default: // telematik biometrics: switching them on needs the secure device's confirmation
                boolean enable = !route.startsWith("DELETE") && (route.startsWith("PUT") || request.getBoolean("biometricsEnabled"));
                if (user.secureDevice == null || !user.secureDevice.equals(fenbeVexId)) return reply(400, error("NFA_MISSING"));
                Object[] unconfirmedBiometrics = enable ? confirmation(user, "ENABLE_TELEMATIK_BIOMETRICS") : null;
                if (unconfirmedBiometrics != null) return unconfirmedBiometrics;
                user.tiBiometrics = enable;
                return reply(200, "{}");
        }
    }

    /** A refresh token for the account's session, good for one new access token. */
    public synchronized String refreshToken(String authId) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, authId);
        return token;
    }

    /** The account's access tokens run out; with endSession its refresh tokens too, so no new one is given. */
    public synchronized void expireTokens(String authId, boolean endSession) {
        tokens.values().removeIf(authId::equals);
        if (endSession) refreshTokens.values().removeIf(authId::equals);
    }

    /** The account's secure device is named as its owner named it at enrolment. */
    public synchronized void nameSecureDevice(String authId, String deviceName) {
        accounts.get(authId).secureDeviceName = deviceName;
    }

    /** The account identified with a document (VERIFIED or another status) valid until expires (yyyy-MM-dd); a verified one names the account. */
    public synchronized void addDocument(String authId, String type, String firstName, String lastName, String expires, String status) throws JSONException {
        accounts.get(authId).documents.add(new JSONObject().put("id", UUID.randomUUID().toString()).put("documentType", type)
                .put("expires", expires).put("firstName", firstName).put("lastName", lastName)
                .put("verification", new JSONObject().put("method", type).put("status", status)));
        if ("VERIFIED".equals(status)) {
            accounts.get(authId).firstName = firstName;
            accounts.get(authId).lastName = lastName;
        }
    }

    public synchronized boolean acceptedTerms(String authId) {
        return !"".equals(accounts.get(authId).privacyVersion);
    }

    public synchronized boolean tiBiometrics(String authId) {
        return accounts.get(authId).tiBiometrics;
    }

    // identification
    private static final String EID_SERVER_PATH = "/eid/authorize";

    /** The ID card that the eID server reads: its holder's data as the eID data names them. */
    private JSONObject idCard;
    /** The eID sessions that the eID server opened, by their code (used once): the card's data for the client. */
    private final Map<String, JSONObject> eidSessions = new HashMap<>();
    /** Login sessions whose account authenticates with its card next: the auth id by session. */
    private final Map<String, String> cardSignIns = new HashMap<>();
    private final Set<String> guestClients = new HashSet<>();
    private final Set<String> guestSessions = new HashSet<>();

    /** The eID server's TC token url; the SDK's eID setting points at it. */
    public String getEidServerUrl() {
        return getBaseUrl() + EID_SERVER_PATH.substring(1);
    }

    /** The account has no secure device and signs in with its card: "EID_AUTH" or "EGK_AUTH". */
    public synchronized void signInWithCard(String authId, String method) {
        accounts.get(authId).cardSignIn = method;
    }

    /** The account has to identify by eID or eGK before it is sent back to a service provider. */
    public synchronized void requireIdentification(String authId) {
        accounts.get(authId).identificationMissing = true;
    }

    public synchronized boolean isIdentified(String authId) {
        return !accounts.get(authId).identificationMissing;
    }

    /** The ID card that the eID server reads from now on. */
    public synchronized void setIdCard(String givenNames, String familyName, String dateOfBirth, String placeOfBirth,
                                       String street, String streetNumber, String zipCode, String city) {
        try {
            idCard = new JSONObject().put("firstName", givenNames).put("lastName", familyName).put("birthDate", dateOfBirth)
                    .put("birthPlace", placeOfBirth).put("citizenship", "D").put("addressStreet", street)
                    .put("addressStreetNumber", streetNumber).put("addressZipCode", zipCode).put("addressCity", city)
                    .put("addressCountry", "D").put("address", street + " " + streetNumber + ", " + zipCode + " " + city)
                    .put("documentType", "ID").put("validUntil", LocalDateTime.now().plusYears(5).toLocalDate().toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The service provider lets guests in with their health card. */
    public synchronized void allowGuests(String clientId) {
        guestClients.add(clientId);
    }

    /** The eID server, the sign-in and identification by card, documents, auth id and guests; null for other routes. */
    private Object[] identificationAnswer(HttpExchange exchange, JSONObject request, Account user) throws JSONException {
        String session = request.optString("login_session");
        switch (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()) {
            case "GET " + EID_SERVER_PATH:
                Map<String, String> query = query(exchange.getRequestURI());
                if (idCard == null || query.get("client_id") == null || query.get("redirect_uri") == null) {
                    return reply(400, error("EID_REQUEST_INVALID"));
                }
                String code = UUID.randomUUID().toString();
                eidSessions.put(code, new JSONObject(idCard.toString()).put("pseudonym",
                        UUID.nameUUIDFromBytes((query.get("client_id") + idCard).getBytes(StandardCharsets.UTF_8)).toString()));
                exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
                return reply(302, "{}");
            case "POST /dipp/api/v2/waas/sp-authenticate":
                Account account = accounts.get(request.optString("auth_id"));
                if (account == null || account.cardSignIn == null || !sessions.containsKey(session)) return null;
                JSONObject status = new JSONObject().put("status", "PREREQUISITES").put("login_session", session);
                if (!account.cardSignIn.equals(request.optString("authent_method"))) {
                    return reply(200, status.put("actions", new JSONArray().put("AUTHENTICATION_METHODS_REQUIRED"))
                            .put("options", new JSONArray().put(account.cardSignIn)));
                }
                cardSignIns.put(session, account.authId);
                return reply(200, status.put("actions", new JSONArray().put(account.cardSignIn.replace("_AUTH", "_AUTHENTICATION_REQUIRED"))));
            case "POST /dipp/api/v1/waas/eid-auth":
            case "POST /dipp/api/v1/waas/egk-auth":
                Account signingIn = accounts.get(cardSignIns.get(session));
                boolean eid = exchange.getRequestURI().getPath().endsWith("eid-auth");
                if (signingIn == null || !signingIn.cardSignIn.equals(eid ? "EID_AUTH" : "EGK_AUTH")) {
                    return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                }
                if (eid ? eidSessions.remove(request.optString("auth_code")) == null
                        : !insuranceNumberIs(signingIn.kvnr, insuranceData(request.optString("signed_jwt")))) {
                    return reply(400, error(eid ? "EID_AUTH_CODE_INVALID" : "EGK_NOT_OF_ACCOUNT"));
                }
                cardSignIns.remove(session);
                sessions.get(session).authId = signingIn.authId;
                return reply(200, new JSONObject().put("status", "SP_AUTHENTICATED").put("login_session", session));
            case "PUT /dipp/api/eid":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                JSONObject read = eidSessions.remove(request.optString("authCode"));
                if (read == null) return reply(400, error("EID_AUTH_CODE_INVALID"));
                JSONObject eidDocument = identified(user, "ID_CARD", "EID", read.getString("firstName"), read.getString("lastName"));
                for (String key : new String[] {"id", "added"}) read.put(key, eidDocument.get(key));
                return reply(200, read.put("verificationMethod", "EID").put("status", "VERIFIED").put("belberoIdentTxnId", code(12)));
            case "PUT /dipp/api/egk":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                String personal = insuranceData(request.optString("signedJwt"));
                if (personal == null) return reply(400, error("EGK_SIGNATURE_INVALID"));
                if (!insuranceNumberIs(user.kvnr, personal)) return reply(409, error("EGK_DATA_MISMATCH"));
                identified(user, "HEALTH_CARD", "EGK", xmlValue(personal, "Vorname"), xmlValue(personal, "Nachname"));
                return reply(200, "{}");
            case "GET /dipp/api/v3/users/documents":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                return reply(200, new JSONObject().put("documents", new JSONArray(user.documents)));
            case "GET /dipp/api/v1/users/auth-id":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                return reply(200, new JSONObject().put("authId", user.authId));
            case "POST /dipp/api/v1/waas/auth":
                if (!guestSessions.contains(session)) {
                    if (!request.isNull("login_session") || request.isNull("oauth2Request")
                            || !guestClients.contains(query(URI.create(request.getString("oauth2Request"))).get("client_id"))) {
                        return null;
                    }
                    Object[] started = checkStatus(request);
                    if ((Integer) started[0] != 200) return started;
                    session = ((JSONObject) started[1]).getString("login_session");
                    guestSessions.add(session);
                }
                return reply(200, new JSONObject().put("status", "PREREQUISITES").put("login_session", session)
                        .put("actions", new JSONArray().put("GUEST_LOGIN_REQUIRED")).put("options", new JSONArray().put("GUEST_EGK"))
                        .put("registrationEnabled", false).put("twofaaasRegistrationEnabled", false).put("qrAuthFlow", false));
            case "POST /dipp/api/v1/waas/guest-auth/egk":
            case "POST /dipp/api/v1/waas/guest-auth/cancel":
                boolean cancel = exchange.getRequestURI().getPath().endsWith("cancel");
                if (!guestSessions.contains(session)) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                if (!cancel && xmlValue(insuranceData(request.optString("signed_jwt")), "Versicherten_ID") == null) {
                    return reply(400, error("EGK_SIGNATURE_INVALID"));
                }
                guestSessions.remove(session);
                LoginSession guest = sessions.remove(session);
                String redirect = guest.redirectUri + (cancel ? "?error=access_denied" : "?code=" + code(32))
                        + (guest.state == null ? "" : "&state=" + guest.state);
                return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("login_session", session)
                        .put("redirectUri", redirect).put("qrAuthFlow", false));
            default:
                return null;
        }
    }

    private Object[] identificationMissing(JSONObject status) throws JSONException {
        return reply(200, status.put("actions", new JSONArray().put("VERIFIED_DOCUMENT_MISSING"))
                .put("options", new JSONArray().put("EID").put("EGK")));
    }

    /** The account is identified by a document of the given type and verification method; returns the document. */
    private JSONObject identified(Account account, String type, String method, String firstName, String lastName) throws JSONException {
        JSONObject document = new JSONObject().put("id", UUID.randomUUID().toString()).put("documentType", type)
                .put("firstName", firstName).put("lastName", lastName).put("added", LocalDateTime.now().withNano(0).toString())
                .put("verification", new JSONObject().put("method", method).put("status", "VERIFIED"));
        account.documents.add(document);
        account.identificationMissing = false;
        return document;
    }

    /**
     * The personal data XML that a health card signed in the JWS (its certificate in the header's x5c, the
     * signature over header and payload), or null if the signature is not that certificate's.
     */
    private static String insuranceData(String jws) {
        try {
            String[] parts = jws.split("\\.");
            java.util.Base64.Decoder url = java.util.Base64.getUrlDecoder();
            JSONObject header = new JSONObject(new String(url.decode(parts[0]), StandardCharsets.UTF_8));
            byte[] certificate = java.util.Base64.getMimeDecoder().decode(header.getJSONArray("x5c").getString(0));
            java.security.Signature signature = java.security.Signature.getInstance("SHA256withECDSAinP1363Format");
            signature.initVerify(java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(certificate)).getPublicKey());
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(url.decode(parts[2]))) return null;
            JSONObject payload = new JSONObject(new String(url.decode(parts[1]), StandardCharsets.UTF_8));
            byte[] gzip = java.util.Base64.getMimeDecoder().decode(payload.getString("personalInsuranceDataXml"));
            return new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(gzip)).readAllBytes(),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean insuranceNumberIs(String kvnr, String personalData) {
        return kvnr != null && kvnr.equals(xmlValue(personalData, "Versicherten_ID"));
    }

    /** The text of the XML element with this local name (any prefix), or null. */
    private static String xmlValue(String xml, String name) {
        java.util.regex.Matcher element = java.util.regex.Pattern.compile("<(\\w+:)?" + name + ">([^<]*)</").matcher(xml == null ? "" : xml);
        return element.find() ? element.group(2) : null;
    }

    private Object[] checkStatus(JSONObject request) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (session == null) {
            String oauth2Request = request.isNull("oauth2Request") ? null : request.getString("oauth2Request");
            if (oauth2Request == null) return reply(400, error("WAASHTTPP-AUTH-400"));
            Map<String, String> query = query(URI.create(oauth2Request));
            if (!serviceProviders.containsKey(query.get("client_id")) || query.get("redirect_uri") == null) {
                return reply(400, error("CLIENT_NOT_VALID"));
            }
            session = new LoginSession();
            session.id = UUID.randomUUID().toString();
            session.redirectUri = query.get("redirect_uri");
            session.state = query.get("state");
            sessions.put(session.id, session);
        }
        if (session.authId != null) return nextStep(session);
        return reply(200, new JSONObject().put("status", "PREREQUISITES")
                .put("actions", new JSONArray().put("LOGIN_REQUIRED"))
                .put("login_session", session.id));
    }

    private Object[] serviceProvider(String clientId) throws JSONException {
        ServiceProvider sp = serviceProviders.get(clientId);
        if (sp == null) return reply(404, error("CLIENT_NOT_FOUND"));
        return reply(200, new JSONObject().put("serviceProviderId", sp.clientId).put("name", sp.name)
                .put("hostingAppModeEnabled", sp.hostingAppMode));
    }

    private Object[] authenticate(JSONObject request, String fenbeVexId) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (session == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
        Account account = accounts.get(request.optString("auth_id"));
        if (account == null) return reply(400, error("WAAS_AUTH_ID_BASED_ERROR"));
        if (account.secureDevice == null || !account.secureDevice.equals(fenbeVexId)) {
            return reply(400, error("WAAS_2FA_DEVICE_BINDING_LOST_BASED_ERROR"));
        }
        if (account.blockedUntil != null && LocalDateTime.parse(account.blockedUntil).isAfter(LocalDateTime.now(ZoneOffset.UTC))) {
            sessions.remove(session.id);
            return reply(423, new JSONObject(error("ACCOUNT_BLOCKED")).put("accountBlockedUntil", account.blockedUntil)
                    .put("redirectUrl", session.redirectUri + "?error=access_denied&error_reason=account_blocked"
                            + (session.state == null ? "" : "&state=" + session.state)));
        }
        session.authId = account.authId;
        if (request.has("authent_method")) chosenMethods.put(session.id, request.getString("authent_method"));
        return nextStep(session);
    }

    private Object[] cancelTransaction(JSONObject request) throws JSONException {
        Account account = identified(request);
        if (account == null || !request.getString("interactionHash").equals(account.pendingTransaction)) {
            return reply(404, error("TRANSACTION_NOT_FOUND"));
        }
        account.pendingTransaction = null;
        return reply(200, "{}");
    }

    private Object[] sendDeactivationOtp(Account account) throws JSONException {
        if (account == null) return reply(400, error("ACCOUNT_NOT_EXIST"));
        account.deactivationOtp = code(6);
        account.deactivationFailures = 0;
        outbox.put(account.email, account.deactivationOtp);
        return reply(200, "{}");
    }

    private Object[] deactivate(Account account, JSONObject request) throws JSONException {
        if (account == null) return reply(400, error("ACCOUNT_NOT_EXIST"));
        if (account.deactivationOtp == null) return reply(400, error("EOTP_003_OTP_EXPIRED"));
        if (!account.deactivationOtp.equals(request.optString("otp"))) {
            if (++account.deactivationFailures >= OTP_FAILURE_LIMIT) {
                account.deactivationOtp = null;
                return reply(400, error("EOTP_004_FAILURE_LIMIT_REACHED"));
            }
            return reply(400, error("EOTP_002_OTP_INVALID"));
        }
        account.deactivationOtp = null;
        account.secureDevice = null;
        account.pendingTransaction = null;
        LoginSession session = request.isNull("login_session") ? null : sessions.remove(request.getString("login_session"));
        if (session == null) return reply(200, "{}");
        String redirect = session.redirectUri + "?error=access_denied&error_reason=nfa_deactivated"
                + (session.state == null ? "" : "&state=" + session.state);
        return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("redirectUri", redirect).put("qrAuthFlow", false));
    }

    private void sendSmsTan(Account account) {
        if (account.smsTan != null) account.replacedSmsTans.add(account.smsTan);
        account.smsTan = code(6);
        outbox.put(account.phone, account.smsTan);
    }

    private Object[] verifySmsTan(Account account, JSONObject request) throws JSONException {
        String otp = request.optString("otp");
        if (!account.phone.equals(request.optString("phone")) || account.smsTan == null) {
            return reply(400, error("BARMER_ID_SMS_TAN_OTP_EXPIRED"));
        }
        if (account.replacedSmsTans.contains(otp)) return reply(400, error("BARMER_ID_SMS_TAN_OTP_INVALIDATED"));
        if (!account.smsTan.equals(otp)) return reply(400, error("BARMER_ID_SMS_TAN_OTP_INVALID"));
        account.smsTan = null;
        account.replacedSmsTans.clear();
        return reply(200, "{}");
    }

    /** The account a request names by its "authId" or "email". */
    private Account identified(JSONObject request) {
        for (Account account : accounts.values()) {
            if (account.authId.equals(request.optString("authId")) || account.email.equals(request.optString("email"))) {
                return account;
            }
        }
        return null;
    }

    private Account signedInAccount(HttpExchange exchange) {
        String authId = tokens.get(bearer(exchange));
        return authId == null ? null : accounts.get(authId);
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        if (uri.getRawQuery() == null) return values;
        for (String pair : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String error(String code) {
        return "{\"error\":{\"code\":\"" + code + "\"}}";
    }

    private static Object[] reply(int status, Object json) {
        return new Object[] {status, json};
    }

    // activation code, registration, terms, post-ident, local ident
    private static final int COUPON_VALID_DAYS = 30;
    private String currentPrivacyVersion = "1", currentTermsVersion = "1";

    /**
     * The service's new versions of its privacy statement and terms of use, which every account made so far
     * has to accept (an account without versions has accepted those current when it was made).
     */
    public synchronized void publishTerms(String privacyVersion, String termsVersion) {
        for (Account account : accounts.values()) {
            if (account.privacyVersion == null) {
                account.privacyVersion = currentPrivacyVersion;
                account.termsVersion = currentTermsVersion;
            }
        }
        currentPrivacyVersion = privacyVersion;
        currentTermsVersion = termsVersion;
    }

    /** The account has been blocked until the given time (ISO, UTC). */
    public synchronized void block(String authId, String until) {
        accounts.get(authId).blockedUntil = until;
    }

    /** The health insurance number that the account registered with. */
    public synchronized void setInsuranceNumber(String authId, String kvnr) {
        accounts.get(authId).kvnr = kvnr;
    }

    /** A post-ident coupon issued earlier to the account, valid until expiresAt (ISO); returns its case id. */
    public synchronized String addCoupon(String authId, String expiresAt) {
        accounts.get(authId).couponCaseId = UUID.randomUUID().toString();
        accounts.get(authId).couponExpiresAt = expiresAt;
        return accounts.get(authId).couponCaseId;
    }

    /** What the logged-in account of the session has to do next, or its redirect to the service provider. */
    private Object[] nextStep(LoginSession session) throws JSONException {
        Account account = accounts.get(session.authId);
        JSONObject status = new JSONObject().put("status", "PREREQUISITES").put("login_session", session.id);
        if (loginOtps.containsKey(account.authId)) {
            return reply(200, status.put("actions", new JSONArray().put("OTP_AUTHENTICATION_REQUIRED"))
                    .put("registrationEnabled", false).put("twofaaasRegistrationEnabled", false).put("qrAuthFlow", false));
        }
        if (account.privacyVersion != null
                && (!currentPrivacyVersion.equals(account.privacyVersion) || !currentTermsVersion.equals(account.termsVersion))) {
            return reply(200, status.put("actions", new JSONArray().put("USER_TERMS_CONDITIONS_CONFIRMATION_REQUIRED"))
                    .put("terms_and_conditions", new JSONObject()
                            .put("privacy_statement", document("privacy", currentPrivacyVersion))
                            .put("terms_of_use", document("terms", currentTermsVersion))));
        }
        if (account.activationCode != null) {
            return reply(200, status.put("actions", new JSONArray().put("VERIFIED_DOCUMENT_MISSING"))
                    .put("options", new JSONArray().put("ACTIVATION_CODE").put("POST_IDENT"))
                    .put("pendingAttributeChecks", new JSONArray().put(new JSONObject()
                            .put("identMethod", "ACTIVATION_CODE").put("status", "PENDING"))));
        }
        Object[] signInStep = signInStep(session, account);
        if (signInStep != null) return signInStep;
        if (account.identificationMissing) return identificationMissing(status);
        sessions.remove(session.id);
        String redirect = session.redirectUri + "?code=" + code(32) + (session.state == null ? "" : "&state=" + session.state);
        return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("login_session", session.id)
                .put("redirectUri", redirect).put("qrAuthFlow", false));
    }

    private JSONObject document(String name, String version) throws JSONException {
        return new JSONObject().put("document_name", name).put("document_version", version)
                .put("document_url", getBaseUrl() + "documents/" + name + "/" + version);
    }

    private Object[] acceptTerms(JSONObject request) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (session == null || session.authId == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
        if (!currentPrivacyVersion.equals(request.optString("privacy_statement_version"))
                || !currentTermsVersion.equals(request.optString("terms_of_use_version"))) {
            return reply(400, error("TERMS_VERSION_OUTDATED"));
        }
        accounts.get(session.authId).privacyVersion = currentPrivacyVersion;
        accounts.get(session.authId).termsVersion = currentTermsVersion;
        return reply(200, "{}");
    }

    /** A new user's data; an e-mail OTP confirms the address before the account is made permanent. */
    private Object[] registerTemporarily(JSONObject request) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (session == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
        for (Account account : accounts.values()) {
            if (request.getString("healthInsuranceNumber").equals(account.kvnr)) {
                return reply(409, new JSONObject().put("error", new JSONObject().put("code", "WAAS_URE_001_ACCOUNT_ALREADY_EXISTS")
                        .put("title", "Konto vorhanden").put("detail", "Zu dieser Versichertennummer gibt es schon ein Konto.")));
            }
        }
        Registration registration = new Registration();
        registration.email = request.getString("email");
        registration.kvnr = request.getString("healthInsuranceNumber");
        registration.otp = code(6);
        registrations.put(session.id, registration);
        outbox.put(registration.email, registration.otp);
        return reply(200, new JSONObject().put("status", "PREREQUISITES")
                .put("actions", new JSONArray().put("EMAIL_VERIFICATION_REQUIRED"))
                .put("login_session", session.id).put("email", request.getString("email")));
    }

    private Object[] coupon(Account account) throws JSONException {
        boolean expired = LocalDateTime.parse(account.couponExpiresAt).isBefore(LocalDateTime.now());
        return reply(200, new JSONObject().put("status", expired ? "EXPIRED" : "CREATED")
                .put("caseId", account.couponCaseId).put("couponExpiresAt", account.couponExpiresAt));
    }

    // consent, account actions, user activities, mobile message
    private static final int ACTIVITIES_PAGE_SIZE = 10;

    /** A service provider's request for the account's consent to its basket, waiting in a login session. */
    private static class ConsentRequest {
        String authId, clientId, basketId;
        String redirectUri;
        List<String> claims;
    }

    /** The message shown on devices below a platform version; one that can't be dismissed blocks them. */
    private static class MobileMessage {
        int belowPlatformVersion;
        String title, description;
        boolean dismissable;
    }

    private final Map<String, ConsentRequest> consentRequests = new HashMap<>();
    private final Map<String, Map<String, Set<String>>> consents = new HashMap<>();
    private MobileMessage mobileMessage;

    /** The service provider clientId asks the account for consent to its basket; returns the login session. */
    public synchronized String askForConsent(String authId, String clientId) {
        ConsentRequest asked = new ConsentRequest();
        asked.authId = authId;
        asked.clientId = clientId;
        asked.basketId = "basket-" + clientId;
        String session = UUID.randomUUID().toString();
        consentRequests.put(session, asked);
        return session;
    }

    /** The service provider asks a guest for consent to share claims, then to be sent to redirectUri; returns the login session. */
    public synchronized String askGuestForConsent(String clientId, String redirectUri, String... claims) {
        ConsentRequest asked = new ConsentRequest();
        asked.clientId = clientId;
        asked.redirectUri = redirectUri;
        asked.claims = Arrays.asList(claims);
        String session = UUID.randomUUID().toString();
        consentRequests.put(session, asked);
        return session;
    }

    /** The "scopeId/itemId" pairs the account consented to for the service provider, or null without consent. */
    public synchronized Set<String> consentedItems(String authId, String clientId) {
        return consents.getOrDefault(authId, new HashMap<>()).get(clientId);
    }

    /** The account's secure device confirms its pending 2FA transaction (its owner entered the PIN). */
    public synchronized void confirmTransaction(String authId) {
        Account account = accounts.get(authId);
        account.confirmedAction = account.pendingAction;
        account.pendingAction = null;
        account.pendingTransaction = null;
    }

    /** The account's secure device rejects its pending 2FA transaction. */
    public synchronized void rejectTransaction(String authId) {
        Account account = accounts.get(authId);
        account.rejectedAction = account.pendingAction;
        account.pendingAction = null;
        account.pendingTransaction = null;
    }

    public synchronized boolean isBlocked(String authId) {
        return accounts.get(authId).blocked;
    }

    public synchronized boolean exists(String authId) {
        return accounts.containsKey(authId);
    }

    public synchronized void setMobileMessage(int belowPlatformVersion, String title, String description, boolean dismissable) {
        mobileMessage = new MobileMessage();
        mobileMessage.belowPlatformVersion = belowPlatformVersion;
        mobileMessage.title = title;
        mobileMessage.description = description;
        mobileMessage.dismissable = dismissable;
    }

    /** The account's consent to one service provider: its scopes (".../details") or its deletion. */
    private Object[] storedConsent(Account user, String route) throws JSONException {
        if (user == null) return reply(401, error("UNAUTHORIZED"));
        String[] path = route.split(" ")[1].split("/");
        Map<String, Set<String>> given = consents.getOrDefault(user.authId, new HashMap<>());
        if (!given.containsKey(path[6])) return reply(404, error("CONSENT_NOT_FOUND"));
        if (route.startsWith("DELETE")) {
            given.remove(path[6]);
            return reply(200, "{}");
        }
        Set<String> scopes = new TreeSet<>();
        for (String item : given.get(path[6])) scopes.add(item.split("/")[0]);
        return reply(200, new JSONObject().put("requestedScopes", new JSONArray(scopes)));
    }

    private Object[] consent(JSONObject request, boolean reject) throws JSONException {
        ConsentRequest asked = consentRequests.get(request.optString("login_session"));
        JSONObject basket = request.optJSONObject("basket");
        if (asked == null || basket == null || !basket.optString("basketId").equals(asked.basketId)) {
            return reply(422, error("CONSENT_NOT_FOUND"));
        }
        Map<String, String> query = query(URI.create(request.getString("oauth2Request")));
        if (!asked.clientId.equals(query.get("client_id")) || query.get("redirect_uri") == null) {
            return reply(400, error("CLIENT_NOT_VALID"));
        }
        consentRequests.remove(request.getString("login_session"));
        String state = query.get("state") == null ? "" : "&state=" + query.get("state");
        String redirect = query.get("redirect_uri") + "?error=access_denied" + state;
        if (!reject) {
            Set<String> granted = new HashSet<>();
            JSONArray items = basket.optJSONArray("grantedItems");
            for (int i = 0; items != null && i < items.length(); i++) {
                granted.add(items.getJSONObject(i).getString("scopeId") + "/" + items.getJSONObject(i).getString("itemId"));
            }
            consents.computeIfAbsent(asked.authId, k -> new HashMap<>()).put(asked.clientId, granted);
            redirect = query.get("redirect_uri") + "?code=" + code(32) + state;
        }
        return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("login_session", request.getString("login_session"))
                .put("redirectUri", redirect).put("qrAuthFlow", false));
    }

    private Object[] guestConsent(JSONObject request, boolean reject) throws JSONException {
        ConsentRequest asked = consentRequests.get(request.optString("login_session"));
        if (asked == null || asked.claims == null) return reply(422, error("CONSENT_NOT_FOUND"));
        JSONArray granted = request.optJSONArray("grantedClaims");
        List<String> claims = new ArrayList<>();
        for (int i = 0; granted != null && i < granted.length(); i++) claims.add(granted.getString(i));
        if (!reject && !claims.equals(asked.claims)) return reply(400, error("CLAIMS_NOT_VALID"));
        consentRequests.remove(request.getString("login_session"));
        String redirect = asked.redirectUri + (reject ? "?error=access_denied" : "?code=" + code(32));
        return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("login_session", request.getString("login_session"))
                .put("redirectUri", redirect).put("qrAuthFlow", false));
    }

    /** Null once the account's secure device confirmed action; else the refusal or the 2FA transaction it waits for. */
    private Object[] confirmation(Account account, String action) throws JSONException {
        if (account.secureDevice == null) return reply(400, error("NFA_MISSING"));
        if (action.equals(account.confirmedAction)) {
            account.confirmedAction = null;
            return null;
        }
        if (action.equals(account.rejectedAction)) {
            account.rejectedAction = null;
            return reply(400, error("NFA_TRANSACTION_REJECTED"));
        }
        if (account.pendingTransaction == null || !action.equals(account.pendingAction)) {
            account.pendingTransaction = UUID.randomUUID().toString();
            account.pendingAction = action;
        }
        return reply(409, new JSONObject().put("transactionId", account.pendingTransaction).put("transactionType", "NFA")
                .put("nfaAction", action).put("interactionHash", account.pendingTransaction).put("status", "PENDING"));
    }

    private Object[] activities(Account account, String page) throws JSONException {
        int from = (page == null ? 0 : Integer.parseInt(page)) * ACTIVITIES_PAGE_SIZE;
        JSONArray activities = new JSONArray();
        for (int i = from; i < Math.min(from + ACTIVITIES_PAGE_SIZE, account.activities.size()); i++) {
            activities.put(account.activities.get(i));
        }
        return reply(200, activities);
    }

    private Object[] mobileMessage(String platformVersion) throws JSONException {
        boolean shown = mobileMessage != null && platformVersion != null
                && Integer.parseInt(platformVersion) < mobileMessage.belowPlatformVersion;
        JSONObject reply = new JSONObject().put("shouldDisplayMessage", shown);
        if (shown) {
            reply.put("message", new JSONObject().put("title", mobileMessage.title).put("description", mobileMessage.description))
                    .put("showContact", false).put("dismissable", mobileMessage.dismissable)
                    .put("ruleName", "platform-below-" + mobileMessage.belowPlatformVersion);
        }
        return reply(200, reply);
    }

    // e-mail verification
    /** A temporary registration waiting in a login session for its e-mail OTP. */
    private static class Registration {
        String email, kvnr, otp;
    }

    private final Map<String, Registration> registrations = new HashMap<>();

    /** The registration's e-mail OTP makes it a permanent account, logged in to the session. */
    private Object[] registerPermanently(JSONObject request) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        Registration registration = session == null ? null : registrations.get(session.id);
        if (registration == null || !registration.email.equals(request.optString("email"))) {
            return reply(400, error("EOTP_003_OTP_EXPIRED"));
        }
        if (!registration.otp.equals(request.optString("otp"))) return reply(400, error("EOTP_002_OTP_INVALID"));
        registrations.remove(session.id);
        Account account = new Account();
        account.authId = UUID.randomUUID().toString();
        account.email = registration.email;
        account.kvnr = registration.kvnr;
        accounts.put(account.authId, account);
        session.authId = account.authId;
        return nextStep(session);
    }

    private final Map<String, String> loginOtps = new HashMap<>();

    /** The account's logins wait for a code sent to its e-mail address, until one is entered. */
    public synchronized void requireLoginOtp(String authId) {
        loginOtps.put(authId, null);
    }

    private void sendLoginOtp(Account account) {
        loginOtps.put(account.authId, code(6));
        outbox.put(account.email, loginOtps.get(account.authId));
    }

    /** The session's logged-in account gets its tokens; one whose logins need an e-mail OTP is sent the code. */
    private Object[] login(JSONObject request) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (session == null || session.authId == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
        if (loginOtps.containsKey(session.authId)) sendLoginOtp(accounts.get(session.authId));
        return reply(200, new JSONObject().put("status", "AUTHORIZED").put("login_session", session.id)
                .put("belbero-access-token", signIn(session.authId)).put("belbero-refresh-token", refreshToken(session.authId)));
    }

    // binding, sso, push
    /** An SSO session that a signed-in device opened for an SSO instance, proven by the key it holds. */
    private static class SsoSession {
        String id, authId;
        PublicKey key;
        Instant keyExpiresAt;
        int rotations;
    }

    /** A 2FA enrolment of a device for an account, finished once the device's library has registered it. */
    private static class Enrollment {
        String id, authId, deviceId;
    }

    private final Map<String, String> chosenMethods = new HashMap<>();
    private final Set<String> secondFactorDone = new HashSet<>();
    private final Map<String, SsoSession> ssoSessions = new HashMap<>();
    private final Map<String, Enrollment> enrollments = new HashMap<>();
    private final Set<String> registeredDevices = new HashSet<>();

    /** The account's device binding is being renewed (its identification is being checked) until finishDeviceBinding. */
    public synchronized void startDeviceBindingRenewal(String authId) {
        accounts.get(authId).bindingRenewal = true;
    }

    /** How often the account's device binding was asked about while a sign-in waited for it. */
    public synchronized int deviceBindingChecks(String authId) {
        return accounts.get(authId).bindingChecks;
    }

    public synchronized void finishDeviceBinding(String authId) {
        accounts.get(authId).bindingRenewal = false;
    }

    /** The account's sign-ins must choose one of these methods (AuthentMethodOptionDTO names). */
    public synchronized void requireAuthentMethod(String authId, String... methods) {
        accounts.get(authId).authentMethods = Arrays.asList(methods);
    }

    /** How many times the SSO instance's device has rotated its key, or -1 without a session. */
    public synchronized int ssoKeyRotations(String ssoInstanceId) {
        SsoSession sso = ssoSessions.get(ssoInstanceId);
        return sso == null ? -1 : sso.rotations;
    }

    /** The device's 2FA library registered its key with the 2FA server (the library's own part). */
    public synchronized void registerDevice(String fenbeVexId) {
        registeredDevices.add(fenbeVexId);
    }

    public synchronized boolean hasPendingEnrollment(String authId) {
        for (Enrollment enrollment : enrollments.values()) {
            if (enrollment.authId.equals(authId) && !registeredDevices.contains(enrollment.deviceId)) return true;
        }
        return false;
    }

    /** Device binding, a sign-in's method and its 2FA step, SSO and 2FA enrolment; null for other paths. */
    private Object[] sessionAnswer(String route, JSONObject request, Account user, String fenbeVexId) throws JSONException {
        LoginSession session = sessions.get(request.optString("login_session"));
        if (route.startsWith("GET /dipp/api/v2/nfa/operations/enrollments/")) {
            Enrollment enrollment = enrollments.get(route.substring(route.lastIndexOf('/') + 1));
            if (user == null) return reply(401, error("UNAUTHORIZED"));
            if (enrollment == null || !enrollment.authId.equals(user.authId)) return reply(404, error("ENROLLMENT_NOT_FOUND"));
            if (!registeredDevices.contains(enrollment.deviceId)) return reply(200, new JSONObject().put("status", "PENDING"));
            user.secureDevice = enrollment.deviceId;
            return reply(200, new JSONObject().put("status", "FINISHED"));
        }
        switch (route) {
            case "POST /dipp/api/v1/waas/auth/device-binding-status":
                if (session == null || session.authId == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                accounts.get(session.authId).bindingChecks++;
                return nextStep(session);
            case "POST /dipp/api/sp-nfa-status":
                if (session == null || session.authId == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                if (fenbeVexId == null || !fenbeVexId.equals(accounts.get(session.authId).secureDevice)) return reply(400, error("WAAS_2FA_DEVICE_BINDING_LOST_BASED_ERROR"));
                return secondFactor(session, accounts.get(session.authId));
            case "POST /dipp/api/v1/user/sso/key-exchange/init":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                SsoSession opened = new SsoSession();
                opened.id = UUID.randomUUID().toString();
                opened.authId = user.authId;
                if (!takeKey(opened, request)) return reply(400, error("SSO_PUBLIC_KEY_INVALID"));
                ssoSessions.put(request.getString("ssoInstanceId"), opened);
                return reply(200, new JSONObject().put("sessionId", opened.id));
            case "POST /dipp/api/v1/user/sso/key-exchange":
                SsoSession rotated = provenSsoSession(request);
                if (rotated == null) return reply(401, error("SSO_SIGNATURE_INVALID"));
                if (!takeKey(rotated, request)) return reply(400, error("SSO_PUBLIC_KEY_INVALID"));
                rotated.rotations++;
                return reply(200, "{}");
            case "POST /dipp/api/v1/waas/sso-auth":
                if (session == null) return reply(400, error("LOGIN_SESSION_NOT_VALID"));
                SsoSession joined = provenSsoSession(request);
                if (joined == null) return reply(401, error("SSO_SIGNATURE_INVALID"));
                if (!request.optString("auth_id", joined.authId).equals(joined.authId)) return reply(400, error("WAAS_AUTH_ID_BASED_ERROR"));
                session.authId = joined.authId;
                secondFactorDone.add(session.id);
                return reply(200, new JSONObject().put("status", "SP_AUTHENTICATED").put("login_session", session.id));
            case "POST /dipp/api/v2/nfa/operations/enrollments":
                if (user == null) return reply(401, error("UNAUTHORIZED"));
                Enrollment enrollment = new Enrollment();
                enrollment.id = UUID.randomUUID().toString();
                enrollment.authId = user.authId;
                enrollment.deviceId = request.getString("soDeviceId");
                enrollments.put(enrollment.id, enrollment);
                return reply(200, new JSONObject().put("enrollmentId", enrollment.id));
            default:
                return null;
        }
    }

    /** The next step that device binding or the account's sign-in method adds, or null. */
    private Object[] signInStep(LoginSession session, Account account) throws JSONException {
        JSONObject status = new JSONObject().put("status", "PREREQUISITES").put("login_session", session.id);
        if (account.bindingRenewal) return reply(200, status.put("actions", new JSONArray().put("DEVICE_BINDING_RENEWAL_IN_PROGRESS")));
        if (account.authentMethods == null || secondFactorDone.contains(session.id)) return null;
        String method = chosenMethods.get(session.id);
        if (method == null || !account.authentMethods.contains(method)) {
            return reply(200, status.put("actions", new JSONArray().put("AUTHENTICATION_METHODS_REQUIRED"))
                    .put("options", new JSONArray(account.authentMethods)));
        }
        if (!method.startsWith("STRONG_OTL")) {
            return reply(200, status.put("actions", new JSONArray().put(method.replace("_AUTH", "_AUTHENTICATION_REQUIRED"))));
        }
        return secondFactor(session, account);
    }

    /** The sign-in's 2FA transaction on the account's secure device: pending, confirmed or rejected. */
    private Object[] secondFactor(LoginSession session, Account account) throws JSONException {
        Object[] unconfirmed = confirmation(account, "LOGIN");
        if (unconfirmed == null) {
            secondFactorDone.add(session.id);
            return reply(200, new JSONObject().put("status", "SP_AUTHENTICATED").put("login_session", session.id));
        }
        if ((Integer) unconfirmed[0] == 409) return reply(200, ((JSONObject) unconfirmed[1]).put("login_session", session.id));
        sessions.remove(session.id);
        return reply(200, new JSONObject().put("status", "SP_REDIRECT").put("login_session", session.id).put("qrAuthFlow", false)
                .put("redirectUri", session.redirectUri + "?error=access_denied" + (session.state == null ? "" : "&state=" + session.state)));
    }

    /** The SSO instance's session whose current, unexpired key signed its session id, or null. */
    private SsoSession provenSsoSession(JSONObject request) {
        SsoSession sso = ssoSessions.get(request.optString("ssoInstanceId"));
        if (sso == null || sso.keyExpiresAt.isBefore(Instant.now())) return null;
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(sso.key);
            signature.update(sso.id.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(request.optString("signedSessionId"))) ? sso : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Takes the request's public key (X.509, Base64) and its expiry as the session's key; false if either is unreadable. */
    private static boolean takeKey(SsoSession sso, JSONObject request) {
        try {
            sso.key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(request.getString("publicKey"))));
            sso.keyExpiresAt = OffsetDateTime.parse(request.getString("expiresAt"), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")).toInstant();
            return true;
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException | DateTimeParseException e) {
            return false;
        }
    }
}

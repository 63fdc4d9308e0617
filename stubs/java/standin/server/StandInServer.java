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
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
            default:
                return reply(404, error("NOT_FOUND"));
        }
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
        outbox.put(request.getString("email"), code(6));
        return reply(200, new JSONObject().put("status", "PREREQUISITES")
                .put("actions", new JSONArray().put("EMAIL_VERIFICATION_REQUIRED"))
                .put("login_session", session.id).put("email", request.getString("email")));
    }

    private Object[] coupon(Account account) throws JSONException {
        boolean expired = LocalDateTime.parse(account.couponExpiresAt).isBefore(LocalDateTime.now());
        return reply(200, new JSONObject().put("status", expired ? "EXPIRED" : "CREATED")
                .put("caseId", account.couponCaseId).put("couponExpiresAt", account.couponExpiresAt));
    }
}

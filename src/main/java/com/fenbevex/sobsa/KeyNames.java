package com.fenbevex.sobsa;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Set;

// Names of the library's files, keys, preferences and broadcasts; its hidden Firebase settings stay blank.
public final class KeyNames {
    public static final String ACTION_CHECK_ERROR = "com.fenbevex.sobsa.ACTION_CHECK_ERROR";
    public static final String ACTION_CHECK_FINISHED = "com.fenbevex.sobsa.ACTION_CHECK_FINISHED";
    public static final String ACTION_DISMISS = "com.fenbevex.sobsa.ACTION_DISMISS";
    public static final String ACTION_PIN_ACCEPTED = "com.fenbevex.sobsa.ACTION_PIN_ACCEPTED";
    public static final String ACTION_PIN_REJECTED = "com.fenbevex.sobsa.ACTION_PIN_REJECTED";
    public static final String ACTION_PRIMARY_DONE = "com.fenbevex.sobsa.ACTION_PRIMARY_DONE";
    public static final String ACTION_PRIMARY_TAN_DONE = "com.fenbevex.sobsa.ACTION_PRIMARY_TAN_DONE";
    public static final String ACTION_SECONDARY_DONE = "com.fenbevex.sobsa.ACTION_SECONDARY_DONE";
    public static final String ACTION_SECONDARY_TAN_DONE = "com.fenbevex.sobsa.ACTION_SECONDARY_TAN_DONE";
    public static final String ACTION_TRANSACTION_DONE = "com.fenbevex.sobsa.ACTION_TRANSACTION_DONE";
    public static final String ACTION_TRANSACTION_STARTED = "com.fenbevex.sobsa.ACTION_TRANSACTION_STARTED";
    public static final String ACTION_TWO_FACTOR_DONE = "com.fenbevex.sobsa.ACTION_TWO_FACTOR_DONE";
    public static final String ACTION_TWO_FACTOR_STARTED = "com.fenbevex.sobsa.ACTION_TWO_FACTOR_STARTED";
    public static final Set<Integer> ALLOWED_IDS = Collections.emptySet();
    public static final String FIREBASE_API_KEY = "";
    public static final String FIREBASE_APP_ID = "";
    public static final String FIREBASE_APP_NAME = "";
    public static final String FIREBASE_PROJECT_ID = "";
    public static final String FIREBASE_SENDER_ID = "";
    public static final String PREF_ACTIVE_ALIAS = "pref_active_alias";
    public static final String PREF_KEY_TYPE = "pref_key_type";
    public static final String PREF_NEXT_ALIAS = "pref_next_alias";
    public static final String PREF_PUSH_ENABLED = "pref_push_enabled";
    public static final String PREF_STATE = "pref_state";
    public static final String PRIMARY_ALIAS = "primary_alias";
    public static final String REQUIRED_FEATURE = PackageManager.FEATURE_FINGERPRINT;
    public static final String RSA_KEY_ALIAS = "rsa_key_alias";
    public static final String RSA_KEY_FILE = "rsa_key_file";
    public static final String SECONDARY_ALIAS = "secondary_alias";
    public static final String STATUS_BUSY = "status_busy";
    public static final String STATUS_CANCELLED = "status_cancelled";
    public static final String STATUS_EMPTY_TRANSACTION = "status_empty_transaction";
    public static final String STATUS_ENROLLMENT_DISABLED = "status_enrollment_disabled";
    public static final String STATUS_INVALID_TYPE = "status_invalid_type";
    public static final String STATUS_NOT_ENROLLED = "status_not_enrolled";
    public static final String STATUS_SIGN_ERROR = "status_sign_error";
    public static final String STATUS_UNSUPPORTED = "status_unsupported";
    public static final String STATUS_VERIFY_FAILED = "status_verify_failed";
}

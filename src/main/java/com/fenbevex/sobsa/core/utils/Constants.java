/*
 * Holds a sender ID, connection-state strings and broadcast action and extra-key strings, all
 * decoded once in the static initializer when the class loads. The values then stay fixed for the
 * life of the process. The broadcast strings fall into three groups: enrollment failure with its
 * reason key, the transaction lifecycle and the two-factor check lifecycle, each with failed,
 * blocked, will-start, cancelled, success and PIN-forgotten variants.
 */
package com.fenbevex.sobsa.core.utils;

import com.fenbevex.sobsa.StringDecoder;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

/**
 * Values are assigned only in the static block, so any decoder exception there surfaces as
 * ExceptionInInitializerError and leaves the class unusable.
 */
public class Constants {

    /**
     * Decoded independently of LibraryNames.SENDER_ID, which the push service uses for its sender
     * check.
     */
    public  static final String SOBSA_FIREBASE_GCM_SENDER_ID;
    public  static final String CONNECTION_STATE_CHANGED;

    /**
     * Decoded separately from CONNECTION_STATE_CHANGED and used as its own string constant.
     */
    public  static final String CONNECTION_STATE;

    /**
     * Paired with BROADCAST_ENROLLMENT_FAIL_REASON_KEY below, which names a key alongside this
     * action.
     */
    public  static final String BROADCAST_ACTION_ENROLLMENT_FAIL;
    public  static final String BROADCAST_ENROLLMENT_FAIL_REASON_KEY;

    /**
     * Six transaction constants, each decoded with its own seed call in the static block.
     */
    public  static final String BROADCAST_ACTION_TRANSACTION_FAILED;
    public  static final String BROADCAST_ACTION_TRANSACTION_BLOCKED;
    public  static final String BROADCAST_ACTION_TRANSACTION_WILL_START;
    public  static final String BROADCAST_ACTION_TRANSACTION_CANCELLED;
    public  static final String BROADCAST_ACTION_TRANSACTION_SUCCESS;
    public  static final String BROADCAST_ACTION_TRANSACTION_PIN_FORGOTTEN;

    /**
     * Six two-factor check constants, matching the transaction group variant for variant.
     */
    public  static final String BROADCAST_ACTION_2FCHECK_FAILED;
    public  static final String BROADCAST_ACTION_2FCHECK_BLOCKED;
    public  static final String BROADCAST_ACTION_2FCHECK_WILL_START;
    public  static final String BROADCAST_ACTION_2FCHECK_CANCELLED;
    public  static final String BROADCAST_ACTION_2FCHECK_SUCCESS;
    public  static final String BROADCAST_ACTION_2FCHECK_PIN_FORGOTTEN;

    static {
        // Each constant fetches a fresh seed before decoding; the seed only selects which second
        // argument the decoder receives.
        int senderIdSeed = StringDecoderC.seed();
        SOBSA_FIREBASE_GCM_SENDER_ID = StringDecoderC.decodeString(221,
                senderIdSeed * 5 % senderIdSeed != 0 ? StringDecoderA.decodeString("", 11) : "");
        int stateChangedSeed = StringDecoderC.seed();
        CONNECTION_STATE_CHANGED = StringDecoderC.decodeString(196,
                stateChangedSeed * 4 % stateChangedSeed != 0 ? StringDecoderC.decodeString(88, "") : "");
        int stateSeed = StringDecoderC.seed();
        CONNECTION_STATE = StringDecoderC.decodeString(158,
                stateSeed * 4 % stateSeed == 0 ? "" : StringDecoderB.decodeString("", 37));
        int enrollmentFailSeed = StringDecoderC.seed();
        BROADCAST_ACTION_ENROLLMENT_FAIL = StringDecoderC.decodeString(86,
                enrollmentFailSeed * 4 % enrollmentFailSeed != 0 ? StringDecoderC.decodeString(114, "") : "");
        int failReasonSeed = StringDecoderC.seed();
        BROADCAST_ENROLLMENT_FAIL_REASON_KEY = StringDecoderC.decodeString(214,
                failReasonSeed * 5 % failReasonSeed == 0 ? "" : StringDecoder.decodeString(36, ""));
        int txFailedSeed = StringDecoderC.seed();
        BROADCAST_ACTION_TRANSACTION_FAILED = StringDecoderC.decodeString(318,
                txFailedSeed * 5 % txFailedSeed == 0 ? "" : StringDecoderC.decodeString(119, ""));
        int txBlockedSeed = StringDecoderC.seed();
        BROADCAST_ACTION_TRANSACTION_BLOCKED = StringDecoderC.decodeString(3,
                txBlockedSeed * 5 % txBlockedSeed != 0 ? StringDecoder.decodeString(39, "") : "");
        int txWillStartSeed = StringDecoderC.seed();
        BROADCAST_ACTION_TRANSACTION_WILL_START = StringDecoderC.decodeString(206,
                txWillStartSeed * 2 % txWillStartSeed == 0 ? "" : StringDecoderC.decodeString(52, ""));
        int txCancelledSeed = StringDecoderC.seed();
        // This call and the one for BROADCAST_ACTION_2FCHECK_WILL_START pass the same first number
        // to the decoder.
        BROADCAST_ACTION_TRANSACTION_CANCELLED = StringDecoderC.decodeString(262,
                txCancelledSeed * 5 % txCancelledSeed == 0 ? "" : StringDecoder.decodeString(65, ""));
        int txSuccessSeed = StringDecoderC.seed();
        BROADCAST_ACTION_TRANSACTION_SUCCESS = StringDecoderC.decodeString(190,
                txSuccessSeed * 3 % txSuccessSeed != 0 ? StringDecoderA.decodeString("", 46) : "");
        int txPinForgottenSeed = StringDecoderC.seed();
        BROADCAST_ACTION_TRANSACTION_PIN_FORGOTTEN = StringDecoderC.decodeString(87,
                txPinForgottenSeed * 3 % txPinForgottenSeed != 0 ? StringDecoderA.decodeString("", 126) : "");
        int checkFailedSeed = StringDecoderC.seed();
        BROADCAST_ACTION_2FCHECK_FAILED = StringDecoderC.decodeString(252,
                checkFailedSeed * 5 % checkFailedSeed == 0 ? "" : StringDecoderA.decodeString("", 3));
        int checkBlockedSeed = StringDecoderC.seed();
        BROADCAST_ACTION_2FCHECK_BLOCKED = StringDecoderC.decodeString(759,
                checkBlockedSeed * 5 % checkBlockedSeed == 0 ? "" : StringDecoderC.decodeString(104, ""));
        int checkWillStartSeed = StringDecoderC.seed();
        BROADCAST_ACTION_2FCHECK_WILL_START = StringDecoderC.decodeString(262,
                checkWillStartSeed * 5 % checkWillStartSeed != 0 ? StringDecoderC.decodeString(51, "") : "");
        int checkCancelledSeed = StringDecoderC.seed();
        BROADCAST_ACTION_2FCHECK_CANCELLED = StringDecoderC.decodeString(64,
                checkCancelledSeed * 3 % checkCancelledSeed != 0 ? StringDecoderC.decodeString(121, "") : "");
        int checkSuccessSeed = StringDecoderC.seed();
        BROADCAST_ACTION_2FCHECK_SUCCESS = StringDecoderC.decodeString(174,
                checkSuccessSeed * 4 % checkSuccessSeed == 0 ? "" : StringDecoderB.decodeString("", 66));
        int checkPinForgottenSeed = StringDecoderC.seed();
        // The last assignment, so every constant is set once the initializer completes.
        BROADCAST_ACTION_2FCHECK_PIN_FORGOTTEN = StringDecoderC.decodeString(29,
                checkPinForgottenSeed * 2 % checkPinForgottenSeed == 0 ? "" : StringDecoderC.decodeString(32, ""));
    }

}

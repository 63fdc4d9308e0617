/*
 * Stand-in for gematik's health-card library (de.gematik.ti), which no registry serves here.
 * Written from the calls of com.belbero.waas.egk; only the members it uses.
 */
package de.gematik.ti.healthcard.control.security;

import de.gematik.ti.healthcardaccess.IHealthCard;
import de.gematik.ti.healthcardaccess.WrongCardDataException;
import de.gematik.ti.healthcardaccess.operation.ResultOperation;
import de.gematik.ti.openhealthcard.events.response.entities.PaceKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PACE with the card access number, kept simple: MSE SET AT, then GENERAL AUTHENTICATE for the
 * nonce the card encrypts with a key derived from the CAN, an ECDH key agreement on P-256 and the
 * mutual authentication tokens. The session keys are derived from the shared secret and the nonce,
 * so with a wrong CAN the card refuses the terminal's token (6300) and this ends in a
 * {@link WrongCardDataException}.
 */
public class TrustedChannelPaceKeyExchange {
    private static final byte[] PACE_OID = {0x04, 0x00, 0x7F, 0x00, 0x07, 0x02, 0x02, 0x04, 0x02, 0x02};
    private static final int PASSWORD_CAN = 0x02;
    private static final int SW_SUCCESS = 0x9000;
    private static final int SW_AUTHENTICATION_FAILED = 0x6300;

    private final IHealthCard card;
    private final String can;

    public TrustedChannelPaceKeyExchange(IHealthCard card, String can) {
        this.card = card;
        this.can = can;
    }

    public ResultOperation<PaceKey> negotiatePaceKey() {
        return new ResultOperation<>(this::negotiate);
    }

    private PaceKey negotiate() throws GeneralSecurityException {
        transmit(0x00, 0x22, 0xC1, 0xA4, concat(tlv(0x80, PACE_OID), tlv(0x83, new byte[]{PASSWORD_CAN})), false);

        byte[] encryptedNonce = find(transmit(0x10, 0x86, 0, 0, tlv(0x7C, new byte[0]), true), 0x80);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(kdf(can.getBytes(StandardCharsets.US_ASCII), 3), "AES"));
        byte[] nonce = cipher.doFinal(encryptedNonce);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair terminalKey = generator.generateKeyPair();
        byte[] terminalPoint = encodePoint((ECPublicKey) terminalKey.getPublic());
        byte[] cardPoint = find(transmit(0x10, 0x86, 0, 0, tlv(0x7C, tlv(0x83, terminalPoint)), true), 0x84);

        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(terminalKey.getPrivate());
        agreement.doPhase(decodePoint(cardPoint), true);
        byte[] secret = concat(agreement.generateSecret(), nonce);
        byte[] kEnc = kdf(secret, 1);
        byte[] kMac = kdf(secret, 2);

        byte[] cardToken = find(transmit(0x00, 0x86, 0, 0, tlv(0x7C, tlv(0x85, token(kMac, cardPoint))), true), 0x86);
        if (!MessageDigest.isEqual(cardToken, token(kMac, terminalPoint))) {
            throw new WrongCardDataException("The card's authentication token does not match");
        }
        return new PaceKey(kEnc, kMac);
    }

    private byte[] transmit(int cla, int ins, int p1, int p2, byte[] data, boolean expectData) {
        ByteArrayOutputStream apdu = new ByteArrayOutputStream();
        apdu.write(cla);
        apdu.write(ins);
        apdu.write(p1);
        apdu.write(p2);
        apdu.write(data.length);
        apdu.write(data, 0, data.length);
        if (expectData) {
            apdu.write(0);
        }
        byte[] answer = card.transmit(apdu.toByteArray());
        int sw = ((answer[answer.length - 2] & 0xFF) << 8) | (answer[answer.length - 1] & 0xFF);
        if (sw == SW_AUTHENTICATION_FAILED) {
            throw new WrongCardDataException("PACE authentication failed: wrong card access number");
        }
        if (sw != SW_SUCCESS) {
            throw new IllegalStateException("PACE step failed with status " + Integer.toHexString(sw));
        }
        return Arrays.copyOf(answer, answer.length - 2);
    }

    /** Key derivation function: the first 16 bytes of SHA-256(secret || counter). */
    private static byte[] kdf(byte[] secret, int counter) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(secret);
        digest.update(new byte[]{0, 0, 0, (byte) counter});
        return Arrays.copyOf(digest.digest(), 16);
    }

    private static byte[] token(byte[] kMac, byte[] point) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(kMac, "HmacSHA256"));
        return Arrays.copyOf(mac.doFinal(point), 8);
    }

    private static byte[] encodePoint(ECPublicKey key) {
        return concat(new byte[]{0x04}, unsigned32(key.getW().getAffineX()), unsigned32(key.getW().getAffineY()));
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] fixed = new byte[32];
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, fixed, 32 - length, length);
        return fixed;
    }

    private static PublicKey decodePoint(byte[] point) throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(
                new BigInteger(1, Arrays.copyOfRange(point, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
        return KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(w, parameters.getParameterSpec(ECParameterSpec.class)));
    }

    /** The value of the first data object with the tag inside the dynamic authentication data 7C. */
    private static byte[] find(byte[] answer, int tag) {
        int i = 2;
        while (i + 1 < answer.length) {
            int length = answer[i + 1] & 0xFF;
            if ((answer[i] & 0xFF) == tag) {
                return Arrays.copyOfRange(answer, i + 2, i + 2 + length);
            }
            i += 2 + length;
        }
        throw new IllegalStateException("Tag " + Integer.toHexString(tag) + " missing in the card's answer");
    }

    private static byte[] tlv(int tag, byte[] value) {
        return concat(new byte[]{(byte) tag, (byte) value.length}, value);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}

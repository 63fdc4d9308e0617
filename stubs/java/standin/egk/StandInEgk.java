/*
 * Stand-in for an electronic health card (eGK G2.1), a device this project talks to over NFC.
 * A plain card that answers ISO 7816-4 command APDUs from its own state: CAN (simple PACE), PIN.CH
 * with a retry counter, PUK, EF.PD (D001) and EF.VD (D002) as gzip'd XML, EF.StatusVD (D00C),
 * EF.GDO with the ICCSN, and in DF.ESIGN a certificate and an ECDSA key that really signs.
 */
package standin.egk;

import de.gematik.ti.cardreader.provider.api.card.ICard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInEgk implements ICard {
    private static final String AID_HCA = "D27600000102";
    private static final String AID_ESIGN = "A000000167455349474E";
    private static final String ROOT = "";
    private static final int PIN_CH = 0x02;
    private static final int PRK_CH_AUT = 0x04;
    private static final int PIN_TRIES = 3;
    private static final int PUK_TRIES = 10;

    private final String can;
    private final String pin;
    private final String puk;
    private final KeyPair signingKey;
    private final byte[] certificate;
    /** Files by "AID/FID" (FID as 4 hex digits); the root's files have an empty AID. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private int pinTriesLeft = PIN_TRIES;
    private int pukTriesLeft = PUK_TRIES;
    private boolean pinVerified;
    private boolean signingKeySelected;
    private String currentDf = ROOT;
    private String currentEf;

    private int paceStep;
    private byte[] paceNonce;
    private byte[] paceMacKey;
    private byte[] terminalPoint;
    private byte[] cardPoint;
    private boolean trustedChannel;

    public StandInEgk(String can, String pin, String puk, String iccsn,
                      String personalDataXml, String generalInsuranceDataXml, String protectedInsuranceDataXml) {
        this.can = can;
        this.pin = pin;
        this.puk = puk;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            signingKey = generator.generateKeyPair();
            certificate = selfSignedCertificate("eGK stand-in " + iccsn);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        byte[] personal = gzip(personalDataXml);
        files.put(AID_HCA + "/D001", concat(new byte[]{(byte) (personal.length >> 8), (byte) personal.length}, personal));
        byte[] general = gzip(generalInsuranceDataXml);
        byte[] protectedData = gzip(protectedInsuranceDataXml);
        int generalStart = 8;
        int protectedStart = generalStart + general.length;
        files.put(AID_HCA + "/D002", concat(
                offsets(generalStart, protectedStart - 1, protectedStart, protectedStart + protectedData.length - 1),
                general, protectedData));
        files.put(AID_HCA + "/D00C", concat("020240102123000".getBytes(StandardCharsets.US_ASCII),
                new byte[]{0x05, 0x02, 0x00, 0x00, 0x00}));
        files.put(ROOT + "/2F02", concat(new byte[]{0x5A, 0x0A}, hex(iccsn)));
        files.put(AID_ESIGN + "/C504", certificate);
    }

    public PublicKey getPublicKey() {
        return signingKey.getPublic();
    }

    public int getPinTriesLeft() {
        return pinTriesLeft;
    }

    @Override
    public byte[] transmit(byte[] apdu) {
        Command command = new Command(apdu);
        try {
            switch (command.ins) {
                case 0x22:
                    return command.p1 == 0xC1 ? setPaceTemplate(command) : setSigningKey(command);
                case 0x86:
                    return generalAuthenticate(command);
                case 0xA4:
                    return select(command);
                case 0xB0:
                    return readBinary(command);
                case 0x20:
                    return verify(command);
                case 0x2C:
                    return resetRetryCounter(command);
                case 0x2A:
                    return computeSignature(command);
                default:
                    return sw(0x6D00);
            }
        } catch (GeneralSecurityException e) {
            return sw(0x6581);
        }
    }

    private byte[] setPaceTemplate(Command command) {
        if (!Arrays.equals(find(command.data, 0, 0x83), new byte[]{PIN_CH})) {
            return sw(0x6A88);
        }
        trustedChannel = false;
        paceStep = 1;
        return sw(0x9000);
    }

    private byte[] generalAuthenticate(Command command) throws GeneralSecurityException {
        switch (paceStep) {
            case 1: {
                paceNonce = new byte[16];
                random.nextBytes(paceNonce);
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(kdf(can.getBytes(StandardCharsets.US_ASCII), 3), "AES"));
                paceStep = 2;
                return answer(tlv(0x7C, tlv(0x80, cipher.doFinal(paceNonce))));
            }
            case 2: {
                terminalPoint = find(command.data, 2, 0x83);
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair ephemeral = generator.generateKeyPair();
                cardPoint = encodePoint((ECPublicKey) ephemeral.getPublic());
                KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
                agreement.init(ephemeral.getPrivate());
                agreement.doPhase(decodePoint(terminalPoint), true);
                paceMacKey = kdf(concat(agreement.generateSecret(), paceNonce), 2);
                paceStep = 3;
                return answer(tlv(0x7C, tlv(0x84, cardPoint)));
            }
            case 3: {
                paceStep = 0;
                if (!MessageDigest.isEqual(find(command.data, 2, 0x85), token(paceMacKey, cardPoint))) {
                    return sw(0x6300);
                }
                trustedChannel = true;
                return answer(tlv(0x7C, tlv(0x86, token(paceMacKey, terminalPoint))));
            }
            default:
                return sw(0x6985);
        }
    }

    private byte[] select(Command command) {
        if (command.p1 == 0x04 && command.data.length > 0) {
            String aid = toHex(command.data);
            if (!aid.equals(AID_HCA) && !aid.equals(AID_ESIGN)) {
                return sw(0x6A82);
            }
            currentDf = aid;
        } else if (command.p1 == 0x04 || command.p1 == 0x03) {
            currentDf = ROOT;
        } else {
            String ef = currentDf + "/" + toHex(command.data);
            if (!files.containsKey(ef)) {
                return sw(0x6A82);
            }
            currentEf = ef;
            return command.p2 == 0x04
                    ? answer(concat(new byte[]{0x62, 0x04, (byte) 0x80, 0x02}, size(files.get(ef).length)))
                    : sw(0x9000);
        }
        currentEf = null;
        signingKeySelected = false;
        return sw(0x9000);
    }

    private byte[] readBinary(Command command) {
        if (!trustedChannel) {
            return sw(0x6982);
        }
        int offset;
        if ((command.p1 & 0x80) != 0) {
            String ef = currentDf + "/" + String.format("2F%02X", command.p1 & 0x1F);
            if (!files.containsKey(ef)) {
                return sw(0x6A82);
            }
            currentEf = ef;
            offset = command.p2;
        } else {
            offset = ((command.p1 & 0x7F) << 8) | command.p2;
        }
        if (currentEf == null) {
            return sw(0x6986);
        }
        byte[] content = files.get(currentEf);
        if (offset >= content.length) {
            return sw(0x6B00);
        }
        int length = Math.min(command.ne, content.length - offset);
        byte[] data = Arrays.copyOfRange(content, offset, offset + length);
        boolean endBeforeNe = !command.wildcard && length < command.ne;
        return concat(data, sw(endBeforeNe ? 0x6282 : 0x9000));
    }

    private byte[] verify(Command command) {
        if (!trustedChannel) {
            return sw(0x6982);
        }
        if ((command.p2 & 0x7F) != PIN_CH) {
            return sw(0x6A88);
        }
        if (pinTriesLeft == 0) {
            return sw(0x6983);
        }
        if (pin.equals(digits(command.data))) {
            pinTriesLeft = PIN_TRIES;
            pinVerified = true;
            return sw(0x9000);
        }
        pinVerified = false;
        pinTriesLeft--;
        return sw(0x63C0 | pinTriesLeft);
    }

    private byte[] resetRetryCounter(Command command) {
        if (!trustedChannel) {
            return sw(0x6982);
        }
        if (command.p1 != 0x01 || (command.p2 & 0x7F) != PIN_CH) {
            return sw(0x6A88);
        }
        if (pukTriesLeft == 0) {
            return sw(0x6983);
        }
        if (!puk.equals(digits(command.data))) {
            pukTriesLeft--;
            return sw(0x63C0 | pukTriesLeft);
        }
        pukTriesLeft--;
        pinTriesLeft = PIN_TRIES;
        return sw(0x9000);
    }

    private byte[] setSigningKey(Command command) {
        byte[] keyReference = find(command.data, 0, 0x84);
        if (!currentDf.equals(AID_ESIGN) || keyReference == null || (keyReference[0] & 0x7F) != PRK_CH_AUT) {
            return sw(0x6A88);
        }
        signingKeySelected = true;
        return sw(0x9000);
    }

    private byte[] computeSignature(Command command) throws GeneralSecurityException {
        if (!trustedChannel || !pinVerified) {
            return sw(0x6982);
        }
        if (!signingKeySelected) {
            return sw(0x6A88);
        }
        Signature signature = Signature.getInstance("NONEwithECDSA");
        signature.initSign(signingKey.getPrivate());
        signature.update(command.data);
        return answer(derToPlain(signature.sign()));
    }

    /** The digits of a format-2 PIN block (0x2N, then N digits as nibbles). */
    private static String digits(byte[] block) {
        if (block.length != 8 || (block[0] & 0xF0) != 0x20) {
            return null;
        }
        String nibbles = toHex(block).substring(2);
        return nibbles.substring(0, Math.min(block[0] & 0x0F, nibbles.length()));
    }

    /** An ECDSA signature as r || s, 32 bytes each, from its DER SEQUENCE of two INTEGERs. */
    private static byte[] derToPlain(byte[] der) {
        int index = (der[1] & 0x80) != 0 ? 3 : 2;
        int rLength = der[index + 1];
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(der, index + 2, index + 2 + rLength));
        index += 2 + rLength;
        int sLength = der[index + 1];
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(der, index + 2, index + 2 + sLength));
        return concat(unsigned32(r), unsigned32(s));
    }

    /** A minimal self-signed X.509 v3 certificate (ecdsa-with-SHA256) of the signing key. */
    private byte[] selfSignedCertificate(String commonName) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, new byte[]{0x06, 0x08, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04, 0x03, 0x02});
        byte[] name = der(0x30, der(0x31, der(0x30, concat(new byte[]{0x06, 0x03, 0x55, 0x04, 0x03},
                der(0x0C, commonName.getBytes(StandardCharsets.UTF_8))))));
        byte[] validity = der(0x30, concat(der(0x17, "250101000000Z".getBytes(StandardCharsets.US_ASCII)),
                der(0x17, "300101000000Z".getBytes(StandardCharsets.US_ASCII))));
        byte[] tbs = der(0x30, concat(new byte[]{(byte) 0xA0, 0x03, 0x02, 0x01, 0x02}, der(0x02, new byte[]{0x01}),
                algorithm, name, validity, name, signingKey.getPublic().getEncoded()));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(signingKey.getPrivate());
        signature.update(tbs);
        return der(0x30, concat(tbs, algorithm, der(0x03, concat(new byte[]{0x00}, signature.sign()))));
    }

    private static byte[] der(int tag, byte[] value) {
        int length = value.length;
        byte[] header = length < 0x80 ? new byte[]{(byte) tag, (byte) length}
                : length < 0x100 ? new byte[]{(byte) tag, (byte) 0x81, (byte) length}
                : new byte[]{(byte) tag, (byte) 0x82, (byte) (length >> 8), (byte) length};
        return concat(header, value);
    }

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

    private static PublicKey decodePoint(byte[] point) throws GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(point, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
        return KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(w, parameters.getParameterSpec(ECParameterSpec.class)));
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] fixed = new byte[32];
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, fixed, 32 - length, length);
        return fixed;
    }

    /** The value of the first data object with the tag, searching from index start; null if none. */
    private static byte[] find(byte[] data, int start, int tag) {
        int i = start;
        while (i + 1 < data.length) {
            int length = data[i + 1] & 0xFF;
            if ((data[i] & 0xFF) == tag) {
                return Arrays.copyOfRange(data, i + 2, Math.min(data.length, i + 2 + length));
            }
            i += 2 + length;
        }
        return null;
    }

    private static byte[] gzip(String xml) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] offsets(int... values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = (byte) (values[i] >> 8);
            bytes[2 * i + 1] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] size(int size) {
        return new byte[]{(byte) (size >> 8), (byte) size};
    }

    private static byte[] tlv(int tag, byte[] value) {
        return concat(new byte[]{(byte) tag, (byte) value.length}, value);
    }

    private static byte[] answer(byte[] data) {
        return concat(data, sw(0x9000));
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** A command APDU taken apart (ISO 7816-4 cases 1 to 4, short and extended length). */
    private static final class Command {
        final int ins;
        final int p1;
        final int p2;
        byte[] data = new byte[0];
        int ne;
        boolean wildcard;

        Command(byte[] apdu) {
            ins = apdu[1] & 0xFF;
            p1 = apdu[2] & 0xFF;
            p2 = apdu[3] & 0xFF;
            int length = apdu.length;
            if (length == 5) {
                expect(apdu[4] & 0xFF, 256);
            } else if (length > 5 && apdu[4] != 0) {
                int nc = apdu[4] & 0xFF;
                data = Arrays.copyOfRange(apdu, 5, 5 + nc);
                if (length == 6 + nc) {
                    expect(apdu[5 + nc] & 0xFF, 256);
                }
            } else if (length == 7) {
                expect(((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF), 65536);
            } else if (length > 7) {
                int nc = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
                data = Arrays.copyOfRange(apdu, 7, 7 + nc);
                if (length == 9 + nc) {
                    expect(((apdu[7 + nc] & 0xFF) << 8) | (apdu[8 + nc] & 0xFF), 65536);
                }
            }
        }

        private void expect(int le, int maximum) {
            wildcard = le == 0;
            ne = wildcard ? maximum : le;
        }
    }
}

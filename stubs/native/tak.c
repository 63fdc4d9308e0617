/*
 * Stand-in for the T.A.K native library "tak" (outside code that can't be had). It holds the JNI
 * symbols of every external fun of com.zalritor.tak.NativeProxy and hands each call to the static
 * function of the same name in com.zalritor.tak.stub.TakNativeLibrary (stubs/java), which does the
 * work with the JDK; the overloads of encrypt and decrypt go to encryptWithKey/encryptData and
 * decryptWithKey/decryptData/decryptFile. Built by app/pom.xml with gcc and the JDK's headers into
 * app/target/native.
 */
#include <jni.h>

#define LIBRARY "com/zalritor/tak/stub/TakNativeLibrary"
#define RESPONSE "Lcom/zalritor/tak/NativeResponse;"

/* FindClass runs inside a native method of NativeProxy, so it uses NativeProxy's class loader. */
static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, LIBRARY);
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

/* On a lookup failure the pending Java exception is thrown when the call returns. */
#define FORWARD(kind, name, sig, ...) \
    jclass cls; \
    jmethodID m = find(env, &cls, name, sig); \
    return m ? (*env)->CallStatic##kind##Method(env, cls, m, ##__VA_ARGS__) : 0;

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_initialize(JNIEnv *env, jobject self, jobject a0, jstring a1, jstring a2, jstring a3) {
    FORWARD(Int, "initialize", "(Landroid/content/ContextWrapper;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3)
}

JNIEXPORT jboolean JNICALL Java_com_zalritor_tak_NativeProxy_isInitialized(JNIEnv *env, jobject self) {
    FORWARD(Boolean, "isInitialized", "()Z")
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_register(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Int, "register", "(Ljava/lang/String;)I", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_isRegistered(JNIEnv *env, jobject self) {
    FORWARD(Object, "isRegistered", "()" RESPONSE)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_release(JNIEnv *env, jobject self) {
    FORWARD(Int, "release", "()I")
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_reset(JNIEnv *env, jobject self) {
    FORWARD(Int, "reset", "()I")
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getTakVersion(JNIEnv *env, jobject self) {
    FORWARD(Object, "getTakVersion", "()" RESPONSE)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getBuildNumber(JNIEnv *env, jobject self) {
    FORWARD(Object, "getBuildNumber", "()" RESPONSE)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getTakIdentifier(JNIEnv *env, jobject self) {
    FORWARD(Object, "getTakIdentifier", "()" RESPONSE)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getUserLink(JNIEnv *env, jobject self) {
    FORWARD(Object, "getUserLink", "()" RESPONSE)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getRootStatus(JNIEnv *env, jobject self) {
    FORWARD(Object, "getRootStatus", "()" RESPONSE)
}

JNIEXPORT jboolean JNICALL Java_com_zalritor_tak_NativeProxy_areBackgroundChecksActive(JNIEnv *env, jobject self, jboolean a0) {
    FORWARD(Boolean, "areBackgroundChecksActive", "(Z)Z", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_startBackgroundChecks(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Int, "startBackgroundChecks", "(I)I", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_stopBackgroundChecks(JNIEnv *env, jobject self) {
    FORWARD(Int, "stopBackgroundChecks", "()I")
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_preventScreenCapture(JNIEnv *env, jobject self, jobject a0) {
    FORWARD(Int, "preventScreenCapture", "(Landroid/app/Activity;)I", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_checkIntegrity(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Int, "checkIntegrity", "(Ljava/lang/String;)I", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_hash(JNIEnv *env, jobject self, jobject a0, jbyteArray a1) {
    FORWARD(Object, "hash", "(Lcom/zalritor/tak/HashType;[B)" RESPONSE "", a0, a1)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_sign(JNIEnv *env, jobject self, jstring a0, jobject a1, jobject a2, jbyteArray a3) {
    FORWARD(Object, "sign", "(Ljava/lang/String;Lcom/zalritor/tak/SignatureAlgorithm;Lcom/zalritor/tak/HashType;[B)" RESPONSE "", a0, a1, a2, a3)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_decrypt__Ljava_lang_String_2Lcom_zalritor_tak_EncryptionAlgorithm_2Lcom_zalritor_tak_PaddingType_2Lcom_zalritor_tak_EncryptionOutput_2(JNIEnv *env, jobject self, jstring a0, jobject a1, jobject a2, jobject a3) {
    FORWARD(Object, "decryptWithKey", "(Ljava/lang/String;Lcom/zalritor/tak/EncryptionAlgorithm;Lcom/zalritor/tak/PaddingType;Lcom/zalritor/tak/EncryptionOutput;)" RESPONSE "", a0, a1, a2, a3)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_encrypt__Ljava_lang_String_2Lcom_zalritor_tak_EncryptionAlgorithm_2Lcom_zalritor_tak_PaddingType_2_3B_3B(JNIEnv *env, jobject self, jstring a0, jobject a1, jobject a2, jbyteArray a3, jbyteArray a4) {
    FORWARD(Object, "encryptWithKey", "(Ljava/lang/String;Lcom/zalritor/tak/EncryptionAlgorithm;Lcom/zalritor/tak/PaddingType;[B[B)" RESPONSE "", a0, a1, a2, a3, a4)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_decrypt___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    FORWARD(Object, "decryptData", "([B)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_encrypt___3B(JNIEnv *env, jobject self, jbyteArray a0) {
    FORWARD(Object, "encryptData", "([B)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_decrypt__Ljava_lang_String_2(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Object, "decryptFile", "(Ljava/lang/String;)" RESPONSE "", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_storageCreate(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Int, "storageCreate", "(Ljava/lang/String;)I", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_storageDelete(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Int, "storageDelete", "(Ljava/lang/String;)I", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_storageRead(JNIEnv *env, jobject self, jstring a0, jstring a1) {
    FORWARD(Object, "storageRead", "(Ljava/lang/String;Ljava/lang/String;)" RESPONSE "", a0, a1)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_storageWrite(JNIEnv *env, jobject self, jstring a0, jstring a1, jbyteArray a2) {
    FORWARD(Int, "storageWrite", "(Ljava/lang/String;Ljava/lang/String;[B)I", a0, a1, a2)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_storageDeleteEntry(JNIEnv *env, jobject self, jstring a0, jstring a1) {
    FORWARD(Int, "storageDeleteEntry", "(Ljava/lang/String;Ljava/lang/String;)I", a0, a1)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getTakInternalKeyAlias(JNIEnv *env, jobject self, jobject a0) {
    FORWARD(Object, "getTakInternalKeyAlias", "(Lcom/zalritor/tak/TakInternalKey;)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_generateRandom(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Object, "generateRandom", "(I)" RESPONSE "", a0)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_keyGenerator(JNIEnv *env, jobject self, jstring a0, jobject a1) {
    FORWARD(Int, "keyGenerator", "(Ljava/lang/String;Lcom/zalritor/tak/KeyAlgorithm;)I", a0, a1)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_tlsConnect(JNIEnv *env, jobject self, jstring a0, jint a1, jint a2) {
    FORWARD(Object, "tlsConnect", "(Ljava/lang/String;II)" RESPONSE "", a0, a1, a2)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_tlsRead(JNIEnv *env, jobject self, jint a0, jint a1) {
    FORWARD(Object, "tlsRead", "(II)" RESPONSE "", a0, a1)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_tlsWrite(JNIEnv *env, jobject self, jint a0, jbyteArray a1) {
    FORWARD(Int, "tlsWrite", "(I[B)I", a0, a1)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_tlsClose(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Int, "tlsClose", "(I)I", a0)
}

JNIEXPORT jboolean JNICALL Java_com_zalritor_tak_NativeProxy_tlsIsClosed(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Boolean, "tlsIsClosed", "(I)Z", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getClientCertificate(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Object, "getClientCertificate", "(Ljava/lang/String;)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getSupportedTlsCipherSuites(JNIEnv *env, jobject self) {
    FORWARD(Object, "getSupportedTlsCipherSuites", "()" RESPONSE)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getTlsConnectionProtocol(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Object, "getTlsConnectionProtocol", "(I)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getTlsConnectionCipherSuite(JNIEnv *env, jobject self, jint a0) {
    FORWARD(Object, "getTlsConnectionCipherSuite", "(I)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getKeyInfo(JNIEnv *env, jobject self, jstring a0) {
    FORWARD(Object, "getKeyInfo", "(Ljava/lang/String;)" RESPONSE "", a0)
}

JNIEXPORT jobject JNICALL Java_com_zalritor_tak_NativeProxy_getPublicKey(JNIEnv *env, jobject self, jstring a0, jobject a1) {
    FORWARD(Object, "getPublicKey", "(Ljava/lang/String;Lcom/zalritor/tak/PublicKeyFormat;)" RESPONSE "", a0, a1)
}

JNIEXPORT jint JNICALL Java_com_zalritor_tak_NativeProxy_loadKey(JNIEnv *env, jobject self, jobject a0, jobject a1, jstring a2) {
    FORWARD(Int, "loadKey", "(Lcom/zalritor/tak/WrappedKey;Lcom/zalritor/tak/PaddingType;Ljava/lang/String;)I", a0, a1, a2)
}

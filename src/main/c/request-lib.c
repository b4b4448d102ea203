// Stand-in for the app's native "request-lib": AES body encoding and request ids for utils/JniUtils.
#include <jni.h>
#include <stdio.h>
#include <string.h>

/*
 * Shared with the stub server (stubs/server StubServer.KEY / ID_SALT):
 * messageAes is AES/ECB/PKCS5Padding with this 16-byte key, on raw bytes (no base64);
 * getRequestId gives "<deviceId>.<time>.<16 hex of FNV-1a 64 over ID_SALT + deviceId + '.' + time>".
 */
static const char KEY[] = "RayMangaStubKey1";
static const char ID_SALT[] = "rm-request-id";

static jobject g_context = NULL;

JNIEXPORT void JNICALL
Java_com_evmeria_raymanga_utils_JniUtils_init(JNIEnv *env, jclass clazz, jobject object) {
    if (g_context != NULL) {
        (*env)->DeleteGlobalRef(env, g_context);
        g_context = NULL;
    }
    if (object != NULL) {
        g_context = (*env)->NewGlobalRef(env, object);
    }
}

/* Returns NULL (with no pending exception) when anything fails, e.g. a bad padding on decrypt. */
JNIEXPORT jbyteArray JNICALL
Java_com_evmeria_raymanga_utils_JniUtils_messageAes(JNIEnv *env, jclass clazz, jbyteArray content, jint mode) {
    if (content == NULL) {
        return NULL;
    }
    jbyteArray result = NULL;
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    if (specClass == NULL || cipherClass == NULL) {
        goto done;
    }

    jsize keyLen = (jsize) strlen(KEY);
    jbyteArray keyBytes = (*env)->NewByteArray(env, keyLen);
    (*env)->SetByteArrayRegion(env, keyBytes, 0, keyLen, (const jbyte *) KEY);
    jmethodID specInit = (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V");
    jobject spec = (*env)->NewObject(env, specClass, specInit, keyBytes, (*env)->NewStringUTF(env, "AES"));
    if ((*env)->ExceptionCheck(env)) {
        goto done;
    }

    jmethodID getInstance = (*env)->GetStaticMethodID(env, cipherClass, "getInstance",
                                                      "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass, getInstance,
                                                    (*env)->NewStringUTF(env, "AES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env) || cipher == NULL) {
        goto done;
    }

    /* Cipher.ENCRYPT_MODE = 1, DECRYPT_MODE = 2; JniUtils.ENCRYPT = 0, DECRYPT = 1 */
    jint cipherMode = mode == 0 ? 1 : 2;
    jmethodID cipherInit = (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V");
    (*env)->CallVoidMethod(env, cipher, cipherInit, cipherMode, spec);
    if ((*env)->ExceptionCheck(env)) {
        goto done;
    }

    jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
    result = (jbyteArray) (*env)->CallObjectMethod(env, cipher, doFinal, content);
    if ((*env)->ExceptionCheck(env)) {
        result = NULL;
    }

done:
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_evmeria_raymanga_utils_JniUtils_getRequestId(JNIEnv *env, jclass clazz, jstring deviceId, jlong time) {
    const char *id = deviceId != NULL ? (*env)->GetStringUTFChars(env, deviceId, NULL) : NULL;
    const char *dev = id != NULL ? id : "";

    char timeText[32];
    snprintf(timeText, sizeof(timeText), "%lld", (long long) time);

    unsigned long long hash = 0xcbf29ce484222325ULL;
    const char *parts[4] = {ID_SALT, dev, ".", timeText};
    for (int i = 0; i < 4; i++) {
        for (const unsigned char *p = (const unsigned char *) parts[i]; *p; p++) {
            hash ^= *p;
            hash *= 0x100000001b3ULL;
        }
    }

    size_t size = strlen(dev) + strlen(timeText) + 20;
    char buffer[size];
    snprintf(buffer, size, "%s.%s.%016llx", dev, timeText, hash);

    if (id != NULL) {
        (*env)->ReleaseStringUTFChars(env, deviceId, id);
    }
    return (*env)->NewStringUTF(env, buffer);
}

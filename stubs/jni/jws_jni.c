/*
 * Stand-in for the board's jws_jni library (the JWS board's native control driver), built as
 * libjws_jni.so for the tests. It implements only the natives that com.android.jws calls and
 * keeps what is set in memory: backlight mode, control values, EEPROM parts and the CAN state.
 * No hardware is touched.
 */
#include <jni.h>
#include <string.h>

#define CONTROL_IDS 256
#define EEPROM_BUSES 4
#define EEPROM_CHIPS 8
#define EEPROM_SIZE 256

static int backlight = 1;
static int controls[CONTROL_IDS];
static unsigned char eeprom[EEPROM_BUSES][EEPROM_CHIPS][EEPROM_SIZE];
static int eeprom_used[EEPROM_BUSES][EEPROM_CHIPS];
static int can_open;
static int can_loopback;

#define JWS(name) Java_com_android_jws_JwsNativeManager_##name

JNIEXPORT void JNICALL JWS(initJawestCtrl)(JNIEnv *env, jclass clazz) {}

JNIEXPORT jint JNICALL JWS(setBackLight)(JNIEnv *env, jclass clazz, jint mode) {
    backlight = mode;
    return 0;
}

JNIEXPORT jint JNICALL JWS(getLcdLight)(JNIEnv *env, jclass clazz) { return backlight; }

JNIEXPORT jint JNICALL JWS(setUSBPower)(JNIEnv *env, jclass clazz, jint port, jint enabled, jint mode) { return 0; }

JNIEXPORT jint JNICALL JWS(wakeupsystem)(JNIEnv *env, jclass clazz, jint a, jint b, jint c, jint d) { return 0; }

JNIEXPORT jint JNICALL JWS(watchDogAppFeed)(JNIEnv *env, jclass clazz) { return 0; }

JNIEXPORT jint JNICALL JWS(watchDogKernelFeed)(JNIEnv *env, jclass clazz) { return 0; }

JNIEXPORT jint JNICALL JWS(watchDogEnable)(JNIEnv *env, jclass clazz, jint enable) { return 0; }

JNIEXPORT jint JNICALL JWS(getControl)(JNIEnv *env, jclass clazz, jint id) {
    return (id >= 0 && id < CONTROL_IDS) ? controls[id] : -1;
}

JNIEXPORT jint JNICALL JWS(setControl)(JNIEnv *env, jclass clazz, jint id, jint value) {
    if (id < 0 || id >= CONTROL_IDS) return -1;
    controls[id] = value;
    return 0;
}

/* The part for (bus, chip), erased to 0xFF on first use; NULL when there is no such part. */
static unsigned char *eeprom_part(jint bus, jint chip) {
    if (bus < 0 || bus >= EEPROM_BUSES || chip < 0 || chip >= EEPROM_CHIPS) return NULL;
    if (!eeprom_used[bus][chip]) {
        memset(eeprom[bus][chip], 0xFF, EEPROM_SIZE);
        eeprom_used[bus][chip] = 1;
    }
    return eeprom[bus][chip];
}

JNIEXPORT jbyteArray JNICALL JWS(readEeprom)(JNIEnv *env, jclass clazz, jint bus, jint chip, jint addr, jint size) {
    unsigned char *part = eeprom_part(bus, chip);
    if (part == NULL || addr < 0 || size <= 0 || addr + size > EEPROM_SIZE) return NULL;
    jbyteArray out = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) (part + addr));
    return out;
}

JNIEXPORT jint JNICALL JWS(writeEeprom)(JNIEnv *env, jclass clazz, jint bus, jint chip, jint addr, jint size, jbyteArray data) {
    unsigned char *part = eeprom_part(bus, chip);
    if (part == NULL || data == NULL || addr < 0 || size <= 0 || addr + size > EEPROM_SIZE
            || size > (*env)->GetArrayLength(env, data)) return 0;
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) (part + addr));
    return size;
}

JNIEXPORT jboolean JNICALL JWS(OpenCan)(JNIEnv *env, jclass clazz, jboolean reset) {
    can_open = 1;
    can_loopback = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JWS(OpenCanLoopback)(JNIEnv *env, jclass clazz, jboolean reset, jint data) {
    can_open = 1;
    can_loopback = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JWS(CloseCan)(JNIEnv *env, jclass clazz) {
    can_open = 0;
    can_loopback = 0;
}

/* In loopback each frame comes straight back through JwsNativeManager.CanReceiveDataFromJNI. */
JNIEXPORT jint JNICALL JWS(CanSendData)(JNIEnv *env, jclass clazz, jlong id, jint ext, jint rtr, jint len, jbyteArray data) {
    if (can_open && can_loopback) {
        jmethodID receive = (*env)->GetStaticMethodID(env, clazz, "CanReceiveDataFromJNI", "(JIII[B)V");
        if (receive == NULL) return -1;
        (*env)->CallStaticVoidMethod(env, clazz, receive, id, ext, rtr, len, data);
    }
    return 0;
}

JNIEXPORT jint JNICALL JWS(setHwAddr)(JNIEnv *env, jclass clazz, jcharArray mac) { return 0; }

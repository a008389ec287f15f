/*
 * Stand-in for the native game library "game" (the cocos2d-x game itself), which is not rebuilt
 * here. Every native method of mmddt.utils.ChannelJNIHelpr reports its call and nothing else: one
 * line "<method> <arg> <arg>..." through android.util.Log.i under the tag "game", ints as numbers,
 * objects by their toString, e.g. "loginResualt 50 u1 t1 []".
 */
#include <jni.h>
#include <stdio.h>

static jstring text(JNIEnv *env, jobject o) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf",
            "(Ljava/lang/Object;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, o);
}

static jstring number(JNIEnv *env, jint i) {
    char buf[16];
    snprintf(buf, sizeof buf, "%d", (int) i);
    return (*env)->NewStringUTF(env, buf);
}

/* Logs name followed by each of the count strings in args, split by spaces. */
static void report(JNIEnv *env, const char *name, int count, jstring *args) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring space = (*env)->NewStringUTF(env, " ");
    jstring line = (*env)->NewStringUTF(env, name);
    for (int i = 0; i < count; i++) {
        line = (jstring) (*env)->CallObjectMethod(env, line, concat, space);
        line = (jstring) (*env)->CallObjectMethod(env, line, concat, args[i]);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), line);
}

#define METHOD(name) JNIEXPORT void JNICALL Java_mmddt_utils_ChannelJNIHelpr_##name

#define NO_ARGUMENT(name) \
    METHOD(name)(JNIEnv *env, jclass c) { report(env, #name, 0, NULL); }
#define INT_ARGUMENT(name) \
    METHOD(name)(JNIEnv *env, jclass c, jint i) { jstring args[] = { number(env, i) }; report(env, #name, 1, args); }
#define OBJECT_ARGUMENT(name) \
    METHOD(name)(JNIEnv *env, jclass c, jobject o) { jstring args[] = { text(env, o) }; report(env, #name, 1, args); }

NO_ARGUMENT(initGame)
NO_ARGUMENT(onReciveShouldBack)
NO_ARGUMENT(onEnterBackground)
NO_ARGUMENT(onEnterForeground)
INT_ARGUMENT(isLoginResualt)
INT_ARGUMENT(networkStatus)
INT_ARGUMENT(socialStateResponse)
INT_ARGUMENT(receiveNotification)
OBJECT_ARGUMENT(logoutResualt)
OBJECT_ARGUMENT(logoInitResualt)
OBJECT_ARGUMENT(deviceInfo)

METHOD(loginResualt)(JNIEnv *env, jclass c, jint fromType, jstring userid, jstring username,
        jobject others) {
    jstring args[] = { number(env, fromType), text(env, userid), text(env, username),
            text(env, others) };
    report(env, "loginResualt", 4, args);
}

METHOD(javaToCocosInfo)(JNIEnv *env, jclass c, jint type, jstring info) {
    jstring args[] = { number(env, type), text(env, info) };
    report(env, "javaToCocosInfo", 2, args);
}

METHOD(purchaseFilish)(JNIEnv *env, jclass c, jboolean filish, jstring orderid) {
    jstring args[] = { (*env)->NewStringUTF(env, filish ? "true" : "false"), text(env, orderid) };
    report(env, "purchaseFilish", 2, args);
}

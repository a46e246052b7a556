/*
 * Stand-in for the AirPlay engine's JNI layer (libitoolsairjni): AirPlayService's native methods,
 * handed to the engine stand-in in libitoolsair. It never calls back into Java; the methods that
 * only the real engine gives meaning to do nothing.
 */
#include <jni.h>

#include "itoolsair.h"

#define AIRPLAY(name) Java_cn_garnera_itoolscast_service_AirPlayService_##name

JNIEXPORT jint JNICALL AIRPLAY(nativeStartServer)(JNIEnv *env, jclass cls, jstring name)
{
    return air_start();
}

JNIEXPORT void JNICALL AIRPLAY(nativeStopServer)(JNIEnv *env, jclass cls)
{
    air_stop();
}

JNIEXPORT jint JNICALL AIRPLAY(nativeGetAirPlayPort)(JNIEnv *env, jclass cls)
{
    return air_airplay_port();
}

JNIEXPORT jint JNICALL AIRPLAY(nativeGetAirTunesPort)(JNIEnv *env, jclass cls)
{
    return air_airtunes_port();
}

JNIEXPORT jstring JNICALL AIRPLAY(nativeG_1PRVY_1CreateKey)(JNIEnv *env, jclass cls)
{
    char hex[65];
    air_create_key(hex, 32);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT void JNICALL AIRPLAY(nativeJniInit)(JNIEnv *env, jobject service)
{
}

JNIEXPORT void JNICALL AIRPLAY(nativePreparedVideoDisplay)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL AIRPLAY(nativeVideoDisplay)(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL AIRPLAY(nativeStopAirplay)(JNIEnv *env, jclass cls)
{
}

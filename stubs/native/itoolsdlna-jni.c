/*
 * Stand-in for the native DLNA renderer (libitoolsdlna-jni): DlnaJniProxy's native methods. It
 * announces nothing and never calls back into Java; a GENA event it is handed is printed to
 * standard error.
 */
#include <jni.h>
#include <stdio.h>

#define DLNA(name) Java_cn_garnera_itoolscast_dlna_DlnaJniProxy_##name

JNIEXPORT jint JNICALL DLNA(startMediaRender)(JNIEnv *env, jclass cls, jstring name, jstring uuid)
{
    return 0;
}

JNIEXPORT jint JNICALL DLNA(stopMediaRender)(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jboolean JNICALL DLNA(responseGenaEvent)(JNIEnv *env, jclass cls, jint type,
        jstring value1, jstring value2)
{
    const char *first = (*env)->GetStringUTFChars(env, value1, NULL);
    const char *second = (*env)->GetStringUTFChars(env, value2, NULL);
    fprintf(stderr, "GENA event %d: %s %s\n", (int) type, first, second);
    fflush(stderr);
    (*env)->ReleaseStringUTFChars(env, value1, first);
    (*env)->ReleaseStringUTFChars(env, value2, second);
    return JNI_TRUE;
}

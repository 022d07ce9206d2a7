/*
 * Stand-in for the app's native C++ core (libcppbase, the schematic engine), which is not part of
 * these sources and is not rebuilt. It only lets the Java side run: every command is logged through
 * android.util.Log (tag "cppbase", "cmd lParam wParam str") and answered with 0, colours are
 * converted to and from hex text, and the sheet is painted plain white. It calls nothing back.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_name_velvotix_qc_StartActivity_fromJavaToNative(JNIEnv *env, jclass cls,
        jobject activity, jint cmd, jint lParam, jint wParam, jstring str)
{
    const char *s = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
    size_t size = 64 + (s ? strlen(s) : 4);
    char *line = malloc(size);
    snprintf(line, size, "%d %d %d %s", cmd, lParam, wParam, s ? s : "null");
    if (s)
        (*env)->ReleaseStringUTFChars(env, str, s);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cppbase"), (*env)->NewStringUTF(env, line));
    free(line);
    return 0;
}

/* "RRGGBB" or "#RRGGBB" to 0xFFRRGGBB; anything else gives 0. */
JNIEXPORT jint JNICALL Java_name_velvotix_qc_StartActivity_strToColorNative(JNIEnv *env, jclass cls, jstring str)
{
    const char *s = (*env)->GetStringUTFChars(env, str, NULL);
    const char *hex = s[0] == '#' ? s + 1 : s;
    char *end;
    unsigned long rgb = strtoul(hex, &end, 16);
    int ok = end - hex == 6 && *end == 0 && hex[0] != '-' && hex[0] != '+' && hex[0] != ' ';
    (*env)->ReleaseStringUTFChars(env, str, s);
    return ok ? (jint) (0xFF000000u | rgb) : 0;
}

JNIEXPORT jstring JNICALL Java_name_velvotix_qc_StartActivity_colorToStrNative(JNIEnv *env, jclass cls, jint color)
{
    char text[8];
    snprintf(text, sizeof text, "%06X", (unsigned) color & 0xFFFFFFu);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL Java_name_velvotix_qc_SchView_paintSheet(JNIEnv *env, jclass cls, jobject view,
        jint w, jint h, jobject canvas, jobject paint)
{
    jclass canvasClass = (*env)->GetObjectClass(env, canvas);
    jmethodID drawColor = (*env)->GetMethodID(env, canvasClass, "drawColor", "(I)V");
    (*env)->CallVoidMethod(env, canvas, drawColor, (jint) 0xFFFFFFFF);
}

/*
 * Stand-in for the photofilters library's native NativeImageProcessor library: the per-channel
 * tone curve work behind com.zomato.photofilters.imageprocessors.NativeImageProcessor. Plain C,
 * built with gcc for the machine's architecture (tools/prepare-android.sh).
 */
#include <jni.h>

static jint *table(JNIEnv *env, jintArray array)
{
    return array ? (*env)->GetIntArrayElements(env, array, NULL) : NULL;
}

static void release(JNIEnv *env, jintArray array, jint *elements)
{
    if (array)
        (*env)->ReleaseIntArrayElements(env, array, elements, JNI_ABORT);
}

/*
 * Maps R, G and B of each ARGB pixel through rgb, then through its own channel table (each 256
 * entries, skipped when null), keeping alpha. Changes pixels in place and returns it.
 */
JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyCurves(
        JNIEnv *env, jclass clazz, jintArray pixels, jintArray rgb, jintArray red,
        jintArray green, jintArray blue)
{
    jsize count = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *all = table(env, rgb), *rt = table(env, red), *gt = table(env, green), *bt = table(env, blue);
    jsize i;

    for (i = 0; i < count; i++) {
        unsigned int c = (unsigned int) p[i];
        unsigned int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        if (all) {
            r = all[r];
            g = all[g];
            b = all[b];
        }
        if (rt)
            r = rt[r];
        if (gt)
            g = gt[g];
        if (bt)
            b = bt[b];
        p[i] = (jint) ((c & 0xFF000000u) | (r << 16) | (g << 8) | b);
    }
    release(env, rgb, all);
    release(env, red, rt);
    release(env, green, gt);
    release(env, blue, bt);
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    return pixels;
}

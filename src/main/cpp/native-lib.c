/*
 * native-lib: the JNI code that util.ScreenshotUtils and the settings screen call.
 * The four scans count the blank (black) rows or columns at one edge of a row-major image;
 * getOriginal undoes, in place, the blend of a filter colour of the given alpha over each pixel.
 */
#include <jni.h>

#define RGB(p) ((p) & 0x00FFFFFF)

static int blank_rows(const jint *px, int height, int width, int from_bottom) {
    int n = 0;
    for (int r = 0; r < height; r++) {
        const jint *row = px + (jlong) (from_bottom ? height - 1 - r : r) * width;
        for (int x = 0; x < width; x++) {
            if (RGB(row[x]) != 0) return n;
        }
        n++;
    }
    return n;
}

static int blank_columns(const jint *px, int height, int width, int from_right) {
    int n = 0;
    for (int c = 0; c < width; c++) {
        int x = from_right ? width - 1 - c : c;
        for (int y = 0; y < height; y++) {
            if (RGB(px[(jlong) y * width + x]) != 0) return n;
        }
        n++;
    }
    return n;
}

typedef int (*scan_fn)(const jint *, int, int, int);

static jint scan(JNIEnv *env, jintArray data, jint height, jint width, scan_fn fn, int from_end) {
    if (data == NULL || height <= 0 || width <= 0
            || (jlong) height * width > (*env)->GetArrayLength(env, data)) return 0;
    jint *px = (*env)->GetIntArrayElements(env, data, NULL);
    int n = fn(px, height, width, from_end);
    (*env)->ReleaseIntArrayElements(env, data, px, JNI_ABORT);
    return n;
}

JNIEXPORT jint JNICALL Java_jp_ne_belsania_bluelightfilter_fref_util_ScreenshotUtils_getBlankTop(
        JNIEnv *env, jclass cls, jintArray data, jint height, jint width) {
    return scan(env, data, height, width, blank_rows, 0);
}

JNIEXPORT jint JNICALL Java_jp_ne_belsania_bluelightfilter_fref_util_ScreenshotUtils_getBlankBottom(
        JNIEnv *env, jclass cls, jintArray data, jint height, jint width) {
    return scan(env, data, height, width, blank_rows, 1);
}

JNIEXPORT jint JNICALL Java_jp_ne_belsania_bluelightfilter_fref_util_ScreenshotUtils_getBlankLeft(
        JNIEnv *env, jclass cls, jintArray data, jint height, jint width) {
    return scan(env, data, height, width, blank_columns, 0);
}

JNIEXPORT jint JNICALL Java_jp_ne_belsania_bluelightfilter_fref_util_ScreenshotUtils_getBlankRight(
        JNIEnv *env, jclass cls, jintArray data, jint height, jint width) {
    return scan(env, data, height, width, blank_columns, 1);
}

/* shown = (a * filter + (255 - a) * original) / 255, so original = (255 * shown - a * filter) / (255 - a) */
static int unblend(int shown, int filter, int alpha) {
    int v = (255 * shown - alpha * filter + (255 - alpha) / 2) / (255 - alpha);
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

JNIEXPORT void JNICALL Java_jp_ne_belsania_bluelightfilter_fref_util_ScreenshotUtils_getOriginal(
        JNIEnv *env, jclass cls, jobject context, jintArray data, jint length,
        jint alpha, jint red, jint green, jint blue) {
    /* a fully opaque filter leaves nothing of the picture to recover */
    if (data == NULL || alpha <= 0 || alpha >= 255) return;
    jsize size = (*env)->GetArrayLength(env, data);
    if (length > size) length = size;
    jint *px = (*env)->GetIntArrayElements(env, data, NULL);
    for (jint i = 0; i < length; i++) {
        int p = px[i];
        int r = unblend((p >> 16) & 0xFF, red, alpha);
        int g = unblend((p >> 8) & 0xFF, green, alpha);
        int b = unblend(p & 0xFF, blue, alpha);
        px[i] = (jint) ((p & 0xFF000000) | (r << 16) | (g << 8) | b);
    }
    (*env)->ReleaseIntArrayElements(env, data, px, 0);
}

JNIEXPORT jstring JNICALL Java_jp_ne_belsania_bluelightfilter_fref_ui_activity_FilterSettingLiteActivity_getKey(
        JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

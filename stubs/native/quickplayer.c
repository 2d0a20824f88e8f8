/*
 * Stand-in for the player's native engine (libquickplayer): keeps each player's state for the natives
 * that LVMediaPlayer's create/setDataSource/prepare path reaches. It holds no licence, so opening a
 * player is always refused the way a failed licence check is: an IllegalStateException from open,
 * which LVMediaPlayer turns into its error event.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define F(name) Java_com_drataza_lvmediaplayer_LVMediaPlayer_SqNfMPGDFGDHDZARDDEOUA##name
#define MAX_PLAYERS 64
typedef struct { int used, hasSource; char *licence; } Player;

static Player players[MAX_PLAYERS + 1];
static jfieldID contextField, versionField, codecField, androidField;

static Player *player(JNIEnv *env, jobject thiz)
{
	int id = (*env)->GetIntField(env, thiz, contextField);
	return id > 0 && id <= MAX_PLAYERS ? &players[id] : NULL;
}

static void fail(JNIEnv *env, const char *message)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

static char *copy(JNIEnv *env, jstring s)
{
	if (s == NULL) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/* MediaCodec to a TextureView from API 16, the software decoder below it. */
static int defaultCodecMode(int sdk) { return sdk >= 16 ? 1 : 5; }

static int codecType(JNIEnv *env, jobject info)
{
	int codec = (*env)->GetIntField(env, info, codecField);
	return codec > 0 ? codec : defaultCodecMode((*env)->GetIntField(env, info, androidField));
}

JNIEXPORT void JNICALL F(12300y)(JNIEnv *env, jclass cls)
{
	contextField = (*env)->GetFieldID(env, cls, "mNativeContext", "I");
	versionField = (*env)->GetStaticFieldID(env, cls, "mSDKVersionStatic", "Ljava/lang/String;");
	jclass info = (*env)->FindClass(env, "com/drataza/LVSystemInfo");
	codecField = (*env)->GetFieldID(env, info, "codecTypeException", "I");
	androidField = (*env)->GetFieldID(env, info, "androidVersion", "I");
}

/* The engine's own version is known without a licence; customer and expiry come only from one. */
JNIEXPORT void JNICALL F(123021)(JNIEnv *env, jclass cls, jstring licencePath)
{
	(*env)->SetStaticObjectField(env, cls, versionField, (*env)->NewStringUTF(env, "1.0.0"));
}

/* Licence feature flags: none are granted without an accepted licence. */
JNIEXPORT jboolean JNICALL F(12301s)(JNIEnv *env, jclass cls, jint mask) { return JNI_FALSE; }

/* The device UID is derived from an accepted licence, so without one it stays null. */
JNIEXPORT void JNICALL F(12302u)(JNIEnv *env, jclass cls, jobject context, jstring licencePath) {}

JNIEXPORT void JNICALL F(12300z)(JNIEnv *env, jobject thiz, jobject weakThis, jstring dataDir)
{
	for (int id = 1; id <= MAX_PLAYERS; id++) {
		if (!players[id].used) {
			memset(&players[id], 0, sizeof(Player));
			players[id].used = 1;
			(*env)->SetIntField(env, thiz, contextField, id);
			return;
		}
	}
	fail(env, "too many players");
}

static void releasePlayer(JNIEnv *env, jobject thiz)
{
	Player *p = player(env, thiz);
	if (p == NULL) return;
	free(p->licence);
	memset(p, 0, sizeof(Player));
	(*env)->SetIntField(env, thiz, contextField, 0);
}

JNIEXPORT void JNICALL F(12300s)(JNIEnv *env, jobject thiz) { releasePlayer(env, thiz); }
JNIEXPORT void JNICALL F(123010)(JNIEnv *env, jobject thiz) { releasePlayer(env, thiz); }

JNIEXPORT void JNICALL F(12301n)(JNIEnv *env, jobject thiz, jstring path)
{
	Player *p = player(env, thiz);
	if (p == NULL) return;
	free(p->licence);
	p->licence = copy(env, path);
}

JNIEXPORT void JNICALL F(123003__Ljava_lang_String_2)(JNIEnv *env, jobject thiz, jstring url)
{
	Player *p = player(env, thiz);
	if (p == NULL || p->hasSource)
		fail(env, "setDataSource called in an illegal state");
	else if (url == NULL)
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "null url");
	else
		p->hasSource = 1;
}

/* Open: needs a data source, then the licence check, which the stand-in never passes. */
JNIEXPORT void JNICALL F(123008)(JNIEnv *env, jobject thiz)
{
	Player *p = player(env, thiz);
	fail(env, p == NULL || !p->hasSource ? "open called without a data source"
			: p->licence == NULL ? "no licence" : "licence refused");
}

JNIEXPORT jint JNICALL F(12302h)(JNIEnv *env, jobject thiz, jobject info, jboolean perf)
{
	return codecType(env, info);
}

/* True when the codec type renders through the view's TextureView. */
JNIEXPORT jboolean JNICALL F(12302i)(JNIEnv *env, jobject thiz, jobject info)
{
	int codec = codecType(env, info);
	return codec == 1 || codec == 7;
}

/* Root check: an su binary where Android keeps one. */
JNIEXPORT jint JNICALL F(12300x)(JNIEnv *env, jobject thiz)
{
	return access("/system/bin/su", F_OK) == 0 || access("/system/xbin/su", F_OK) == 0;
}

/* The stand-in has no platform benchmark, so a requested one fails. */
JNIEXPORT jboolean JNICALL F(12302f)(JNIEnv *env, jclass cls, jstring lib, jstring path, jint w, jint h, jboolean longRun)
{
	return JNI_FALSE;
}

/* Nothing is ever played: not playing, position 0 (MediaPlayer's constructor asks both before setup). */
JNIEXPORT jboolean JNICALL F(12300n)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jint JNICALL F(12300O)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL F(12300m)(JNIEnv *env, jobject thiz) {}

/* No video is opened: no size yet, square pixels. */
JNIEXPORT jint JNICALL F(123013)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL F(123015)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jfloat JNICALL F(123017)(JNIEnv *env, jobject thiz) { return 1.0f; }

/* Codec metrics are kept only while playing, which the stand-in never does: -1 means none. */
JNIEXPORT jint JNICALL F(12302m)(JNIEnv *env, jobject thiz) { return -1; }
JNIEXPORT jint JNICALL F(12302n)(JNIEnv *env, jobject thiz) { return -1; }

/* Settings the stand-in accepts and does not use: paths, names, bitrates, looping, decoding, views. */
JNIEXPORT void JNICALL F(12301m)(JNIEnv *env, jobject thiz, jstring s) {}
JNIEXPORT void JNICALL F(12301q)(JNIEnv *env, jobject thiz, jstring s) {}
JNIEXPORT void JNICALL F(12301r)(JNIEnv *env, jobject thiz, jstring s) {}
JNIEXPORT void JNICALL F(12301o)(JNIEnv *env, jobject thiz, jstring s) {}
JNIEXPORT void JNICALL F(12301p)(JNIEnv *env, jobject thiz, jstring s) {}
JNIEXPORT void JNICALL F(12302g)(JNIEnv *env, jobject thiz, jint sw, jint hw, jint height) {}
JNIEXPORT void JNICALL F(123019)(JNIEnv *env, jobject thiz, jint bitrate) {}
JNIEXPORT void JNICALL F(12302d)(JNIEnv *env, jobject thiz, jboolean enable) {}
JNIEXPORT void JNICALL F(12300k)(JNIEnv *env, jobject thiz, jboolean enable) {}
JNIEXPORT void JNICALL F(12300v)(JNIEnv *env, jobject thiz, jboolean looping) {}
JNIEXPORT void JNICALL F(12302L)(JNIEnv *env, jobject thiz, jobject info) {}
JNIEXPORT void JNICALL F(123037)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL F(123007)(JNIEnv *env, jobject thiz, jobject info) {}
JNIEXPORT void JNICALL F(123012)(JNIEnv *env, jobject thiz, jint displayMode) {}

/* Draws the player's current frame into the GL view's context: nothing is ever opened, so no frame is
 * decoded and there is none to draw. */
JNIEXPORT void JNICALL F(12303a)(JNIEnv *env, jobject thiz) {}

/* LVRenderer: with no decoded frames the GL renderer has no state to set up, wait for, flush or free. */
JNIEXPORT void JNICALL Java_com_drataza_LVRenderer_nativeInit(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_drataza_LVRenderer_nativeFinish(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_drataza_LVRenderer_nativeWaitFramesAreRendered(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_drataza_LVRenderer_nativeFlushBuffers(JNIEnv *env, jobject thiz) {}

JNIEXPORT jint JNICALL Java_com_drataza_lvmediaplayer_LVFragmentationManager__1getDefaultCodecMode(JNIEnv *env, jclass cls, jint sdk)
{
	return defaultCodecMode(sdk);
}

/* The stand-in has no GL renderer to time texture uploads with: -1, unknown. */
JNIEXPORT jint JNICALL Java_com_drataza_LVPlatformAnalyzer_nativeGPUBenchmark(JNIEnv *env, jclass cls) { return -1; }

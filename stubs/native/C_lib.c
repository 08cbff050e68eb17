/*
 * Stand-in for the app's own native library "C_lib" (libC_lib.so), which is absent from the tree.
 * It holds ONLY the memory store that zallavan.aruq2022.jniclass declares for the background
 * vector layers 0-3 (JavaMemToNdkMemBackVecLay, NdkMemToJavaMemBackVecLay, NdkMemFreeBackVecLay,
 * MallocTest, MallocFree, MallocAllSizeMainSide), written from their Java callers, and addVals, which
 * jniclass.GetCpuBit reads as the pointer size in bytes (the system report shows it times 8 as bits).
 * The licence and hardware-info functions (decodeCheck, getCodeString, makeHardInfo*,
 * SetAndroidIDnative, HardInfo2GetDateDecode, GetHardInfo2RemakeFromDate) are deliberately NOT
 * provided: those calls keep failing and the licence check keeps refusing. Nor are addVals2 and
 * GetXYFromIdokeidTest, which nothing calls.
 * build/aapt-link.sh builds it with gcc into <build dir>/native, which the tests' java.library.path names.
 */
#include <jni.h>
#include <stdlib.h>
#include <pthread.h>

#define BACK_VEC_LAYERS 4 /* layers 0-3 keep their raw block here, the others in Java */

static unsigned char *m_backVecLay[BACK_VEC_LAYERS];
static jint m_backVecLaySize[BACK_VEC_LAYERS];
static void *m_mallocTest;
static jlong m_mallocTestSize;
static pthread_mutex_t m_lock = PTHREAD_MUTEX_INITIALIZER;

/* frees one layer's block (the lock is held); returns the bytes freed */
static jlong freeLay(int lay)
{
    jlong freed = m_backVecLaySize[lay];
    free(m_backVecLay[lay]);
    m_backVecLay[lay] = NULL;
    m_backVecLaySize[lay] = 0;
    return freed;
}

/* keeps a copy of the first a_sizechk bytes of inarray as layer a_lay's block, replacing the old
   one; returns the size now held (0 when nothing is kept) */
JNIEXPORT jlong JNICALL Java_zallavan_aruq2022_jniclass_JavaMemToNdkMemBackVecLay(JNIEnv *env, jclass cls, jint a_lay, jbyteArray inarray, jint a_sizechk)
{
    jlong held = 0;
    if (a_lay < 0 || a_lay >= BACK_VEC_LAYERS) {
        return 0;
    }
    pthread_mutex_lock(&m_lock);
    freeLay(a_lay);
    if (a_sizechk > 0) {
        unsigned char *p = malloc(a_sizechk);
        if (p != NULL) {
            (*env)->GetByteArrayRegion(env, inarray, 0, a_sizechk, (jbyte *) p);
            if ((*env)->ExceptionCheck(env)) {
                free(p);
            } else {
                m_backVecLay[a_lay] = p;
                m_backVecLaySize[a_lay] = a_sizechk;
                held = a_sizechk;
            }
        }
    }
    pthread_mutex_unlock(&m_lock);
    return held;
}

/* copies layer a_lay's block into outarray when one of exactly a_sizechk bytes is held; returns
   the bytes copied, 0 when there is none */
JNIEXPORT jint JNICALL Java_zallavan_aruq2022_jniclass_NdkMemToJavaMemBackVecLay(JNIEnv *env, jclass cls, jint a_lay, jbyteArray outarray, jint a_sizechk)
{
    jint copied = 0;
    if (a_lay < 0 || a_lay >= BACK_VEC_LAYERS) {
        return 0;
    }
    pthread_mutex_lock(&m_lock);
    if (m_backVecLay[a_lay] != NULL && m_backVecLaySize[a_lay] == a_sizechk) {
        (*env)->SetByteArrayRegion(env, outarray, 0, a_sizechk, (const jbyte *) m_backVecLay[a_lay]);
        if (!(*env)->ExceptionCheck(env)) {
            copied = a_sizechk;
        }
    }
    pthread_mutex_unlock(&m_lock);
    return copied;
}

/* frees layer a_lay's block, or every layer's with -1; returns the bytes freed */
JNIEXPORT jlong JNICALL Java_zallavan_aruq2022_jniclass_NdkMemFreeBackVecLay(JNIEnv *env, jclass cls, jint a_lay)
{
    jlong freed = 0;
    int i;
    pthread_mutex_lock(&m_lock);
    for (i = 0; i < BACK_VEC_LAYERS; i++) {
        if (a_lay == -1 || a_lay == i) {
            freed += freeLay(i);
        }
    }
    pthread_mutex_unlock(&m_lock);
    return freed;
}

/* allocates a trial block of a_size bytes, held until MallocFree; returns its size, 0 on failure */
JNIEXPORT jlong JNICALL Java_zallavan_aruq2022_jniclass_MallocTest(JNIEnv *env, jclass cls, jint a_size)
{
    jlong held;
    pthread_mutex_lock(&m_lock);
    free(m_mallocTest);
    m_mallocTest = a_size > 0 ? malloc(a_size) : NULL;
    m_mallocTestSize = m_mallocTest != NULL ? a_size : 0;
    held = m_mallocTestSize;
    pthread_mutex_unlock(&m_lock);
    return held;
}

/* frees the trial block; returns the bytes freed */
JNIEXPORT jlong JNICALL Java_zallavan_aruq2022_jniclass_MallocFree(JNIEnv *env, jclass cls)
{
    jlong freed;
    pthread_mutex_lock(&m_lock);
    free(m_mallocTest);
    m_mallocTest = NULL;
    freed = m_mallocTestSize;
    m_mallocTestSize = 0;
    pthread_mutex_unlock(&m_lock);
    return freed;
}

/* the bytes held on this side: the layers' blocks and the trial block */
JNIEXPORT jlong JNICALL Java_zallavan_aruq2022_jniclass_MallocAllSizeMainSide(JNIEnv *env, jclass cls)
{
    jlong total;
    int i;
    pthread_mutex_lock(&m_lock);
    total = m_mallocTestSize;
    for (i = 0; i < BACK_VEC_LAYERS; i++) {
        total += m_backVecLaySize[i];
    }
    pthread_mutex_unlock(&m_lock);
    return total;
}

JNIEXPORT jint JNICALL Java_zallavan_aruq2022_jniclass_addVals(JNIEnv *env, jclass cls, jint x, jint y, jstring aru1)
{
    return (jint)sizeof(void *);
}

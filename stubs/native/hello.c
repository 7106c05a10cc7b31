/*
 * Stand-in for the ECG parser library "hello" (libhello.so), which can't be had here. It does the
 * library's job for com.jalvavan.ndk.Hello, with a packet layout of its own:
 *
 *   a raw packet is a run of samples, 2 bytes each, little endian; the low 12 bits are the
 *   sample (0..4095, baseline about 2048); an odd last byte is ignored.
 *
 * parseEcgRawData splits a packet into samples and calls Hello.receiveEcgInfo with one EcgInfo
 * per sample, in order. A QRS is found on the slope of the signal smoothed over 25 ms (which also
 * takes out mains hum): a beat starts where its rise over the last 40 ms passes a threshold that follows the rises of recent beats, at least 250 ms after the last
 * beat; its R peak is the highest sample that follows. The beat is reported on the sample half a
 * beat width after the peak (qrsResult = samples back to the peak, beatWidth = 80 ms of samples),
 * so the whole beat lies in samples already delivered.
 * With auto gain on, each packet's peak-to-peak amplitude picks a gain of 1, 2, 4 or 8 (the largest
 * that keeps it under 2048), and receiveGain is called when the gain changes.
 * createHRVReport builds a Report from the RR intervals of the beats found since ecgInit.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define MAX_RR 4096
#define RING 1024

static int rate = 256;
static int autoGain = 0;
static int gain = 1;
static long sampleIndex = 0;
static int history[RING];          /* recent samples */
static double smoothed[RING];      /* their 25 ms moving average, for the slope */
static long lastPeak = -1;
static long peak = -1;             /* the R peak of the beat being followed, or -1 */
static int peakValue = 0;
static int peakRise = 0;
static double threshold = 150;
static long rrCount = 0;
static double rr[MAX_RR];

static int beatWidth(void) { return rate * 80 / 1000; }

JNIEXPORT jint JNICALL Java_com_jalvavan_ndk_Hello_ecgInit(JNIEnv *env, jobject thiz, jint sampleRate) {
    rate = sampleRate > 0 ? sampleRate : 256;
    gain = 1;
    sampleIndex = 0;
    lastPeak = -1;
    peak = -1;
    threshold = 150;
    rrCount = 0;
    memset(history, 0, sizeof(history));
    memset(smoothed, 0, sizeof(smoothed));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jalvavan_ndk_Hello_setAutoGain(JNIEnv *env, jobject thiz, jint onOff) {
    autoGain = onOff;
    return 0;
}

/* Takes the next sample; returns how many samples back a beat's R peak lies, when one is due now. */
static int detect(int sample) {
    int lag = rate * 40 / 1000, window = rate * 25 / 1000;
    double sum = 0;
    history[sampleIndex % RING] = sample;
    for (int i = 0; i < window; i++) {
        sum += history[(sampleIndex - i + RING) % RING];
    }
    smoothed[sampleIndex % RING] = sum / window;
    int rise = (int) (smoothed[sampleIndex % RING] - smoothed[(sampleIndex - lag + RING) % RING]);
    if (peak >= 0) {
        if (sample > peakValue) {
            peak = sampleIndex;
            peakValue = sample;
            if (rise > peakRise) {
                peakRise = rise;
            }
        } else if (sampleIndex - peak > beatWidth() / 2) {
            int back = (int) (sampleIndex - peak);
            if (lastPeak >= 0 && rrCount < MAX_RR) {
                rr[rrCount++] = (peak - lastPeak) * 1000.0 / rate;
            }
            lastPeak = peak;
            peak = -1;
            threshold = fmax(100, 0.875 * threshold + 0.125 * 0.5 * peakRise);
            return back;
        }
        return 0;
    }
    if (sampleIndex >= beatWidth() && rise > threshold
            && (lastPeak < 0 || sampleIndex - lastPeak > rate / 4)) {
        peak = sampleIndex;
        peakValue = sample;
        peakRise = rise;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_jalvavan_ndk_Hello_parseEcgRawData(JNIEnv *env, jobject thiz, jbyteArray data) {
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jclass infoClass = (*env)->FindClass(env, "com/jalvavan/ndk/EcgInfo");
    jmethodID newInfo = (*env)->GetMethodID(env, infoClass, "<init>", "()V");
    jfieldID sampleField = (*env)->GetFieldID(env, infoClass, "ecgSample", "I");
    jfieldID qrsField = (*env)->GetFieldID(env, infoClass, "qrsResult", "I");
    jfieldID widthField = (*env)->GetFieldID(env, infoClass, "beatWidth", "I");
    jclass helloClass = (*env)->GetObjectClass(env, thiz);
    jmethodID receiveInfo = (*env)->GetMethodID(env, helloClass, "receiveEcgInfo", "(Ljava/lang/Object;)I");
    jmethodID receiveGain = (*env)->GetMethodID(env, helloClass, "receiveGain", "(I)I");
    int count = length / 2;

    if (autoGain && count > 0) {
        int low = 4095, high = 0;
        for (int i = 0; i < count; i++) {
            int s = ((bytes[2 * i] & 0xFF) | ((bytes[2 * i + 1] & 0xFF) << 8)) & 0x0FFF;
            low = s < low ? s : low;
            high = s > high ? s : high;
        }
        int span = high - low, newGain = 8;
        while (newGain > 1 && span * newGain >= 2048) {
            newGain /= 2;
        }
        if (newGain != gain) {
            gain = newGain;
            (*env)->CallIntMethod(env, thiz, receiveGain, gain);
        }
    }
    for (int i = 0; i < count && !(*env)->ExceptionCheck(env); i++) {
        int s = ((bytes[2 * i] & 0xFF) | ((bytes[2 * i + 1] & 0xFF) << 8)) & 0x0FFF;
        int back = detect(s);
        sampleIndex++;
        jobject info = (*env)->NewObject(env, infoClass, newInfo);
        (*env)->SetIntField(env, info, sampleField, s);
        (*env)->SetIntField(env, info, qrsField, back);
        (*env)->SetIntField(env, info, widthField, beatWidth());
        (*env)->CallIntMethod(env, thiz, receiveInfo, info);
        (*env)->DeleteLocalRef(env, info);
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_jalvavan_ndk_Hello_createHRVReport(JNIEnv *env, jobject thiz) {
    jclass reportClass = (*env)->FindClass(env, "com/jalvavan/ndk/Report");
    jobject report = (*env)->NewObject(env, reportClass, (*env)->GetMethodID(env, reportClass, "<init>", "()V"));
    double mean = 0, sd = 0, rmssd = 0;
    for (long i = 0; i < rrCount; i++) {
        mean += rr[i] / rrCount;
    }
    for (long i = 0; i < rrCount; i++) {
        sd += (rr[i] - mean) * (rr[i] - mean);
        if (i > 0) {
            rmssd += (rr[i] - rr[i - 1]) * (rr[i] - rr[i - 1]);
        }
    }
    (*env)->SetIntField(env, report, (*env)->GetFieldID(env, reportClass, "beats", "I"), rrCount > 0 ? (jint) rrCount + 1 : 0);
    (*env)->SetIntField(env, report, (*env)->GetFieldID(env, reportClass, "heartRate", "I"), mean > 0 ? (jint) lround(60000 / mean) : 0);
    (*env)->SetDoubleField(env, report, (*env)->GetFieldID(env, reportClass, "meanRR", "D"), mean);
    (*env)->SetDoubleField(env, report, (*env)->GetFieldID(env, reportClass, "sdnn", "D"), rrCount > 0 ? sqrt(sd / rrCount) : 0);
    (*env)->SetDoubleField(env, report, (*env)->GetFieldID(env, reportClass, "rmssd", "D"), rrCount > 1 ? sqrt(rmssd / (rrCount - 1)) : 0);
    return report;
}

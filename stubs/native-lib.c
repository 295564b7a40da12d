/*
 * Stand-in for the native library behind LoadMakSekure.MitAdsService(), which can't be had.
 * It returns the ad service's base address from the ADS_SERVICE_URL setting, an address on this
 * machine (the pom sets it for tests and the start), and "" when the setting is missing.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_app_brasalio_wordsearchapp_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    const char *url = getenv("ADS_SERVICE_URL");
    return (*env)->NewStringUTF(env, url ? url : "");
}

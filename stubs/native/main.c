/*
 * Stand-in for the game's native library (libmain), which Unity's player loads and which can't be
 * had here. It holds only OverrideUnityPlayerNativeActivity.LoadFileList: it lists the asset names
 * that the given AssetManager holds (AssetManager.list("")) and logs each one with android.util.Log
 * under the tag "LoadFileList", so that a caller can see the list that was loaded.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_caltato_unityandroidaccessor_OverrideUnityPlayerNativeActivity_LoadFileList(
		JNIEnv *env, jclass caller, jobject assetManager)
{
	jclass managerClass = (*env)->GetObjectClass(env, assetManager);
	jmethodID list = (*env)->GetMethodID(env, managerClass, "list",
			"(Ljava/lang/String;)[Ljava/lang/String;");
	jobjectArray names = (jobjectArray) (*env)->CallObjectMethod(env, assetManager, list,
			(*env)->NewStringUTF(env, ""));
	if ((*env)->ExceptionCheck(env) || names == NULL) {
		return;
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "LoadFileList");
	jsize count = (*env)->GetArrayLength(env, names);
	for (jsize i = 0; i < count; i++) {
		jobject name = (*env)->GetObjectArrayElement(env, names, i);
		(*env)->CallStaticIntMethod(env, log, info, tag, name);
		(*env)->DeleteLocalRef(env, name);
	}
}

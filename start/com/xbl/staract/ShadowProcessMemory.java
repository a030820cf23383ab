package com.xbl.staract;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The phone's process memory, which Robolectric's ActivityManager does not give: each process
 * asked for uses 50 MB of dirty pages (in KB: native 20480 private and 4096 shared, dalvik 24576
 * private and 2048 shared). Registered in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			infos[i].nativePrivateDirty = 20480;
			infos[i].nativeSharedDirty = 4096;
			infos[i].dalvikPrivateDirty = 24576;
			infos[i].dalvikSharedDirty = 2048;
		}
		return infos;
	}
}

/*
 * Robolectric shadows that let ActivityGroup host child activities in these tests. The sandbox
 * check is answered without a context, and getParent falls back to the parent field that
 * Activity.attach set.
 */
package com.peldelia.emp.client.core;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Mend Robolectric's LocalActivityManager on SDK 35, the host's gap (see robolectric.properties). */
public class HostShadows {

	/** ActivityThread asks it with a null system context: no intent is a sandbox activity's. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so no intent takes the sandbox path.
			return false;
		}
	}

	/** getParent() gives the parent that Activity.attach set, as Android does. */
	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		@Override
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			// Robolectric's own parent wins when it is set; otherwise the mParent field is read by
			// reflection, which child activities of a LocalActivityManager need.
			return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
		}
	}

	/** The same for a group, whose own getCurrentActivity() then runs as it is. */
	@Implements(ActivityGroup.class)
	public static class ChildActivityGroup extends ChildActivity {
	}
}

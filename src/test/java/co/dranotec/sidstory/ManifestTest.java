/*
 * Checks under Robolectric that the C2D_MESSAGE permission constant names a permission declared by
 * the app's own package, with signature protection, so only apps signed with the same key can be
 * granted it.
 */
package co.dranotec.sidstory;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	@Test
	public void c2dMessageIsThePermissionTheAppDeclares() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Flags 0 asks for no extra metadata; if the permission is not declared, getPermissionInfo
		// throws NameNotFoundException and the test fails.
		PermissionInfo info = context.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(context.getPackageName(), info.packageName);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
	}
}

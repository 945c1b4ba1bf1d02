/*
 * Checks page navigation end to end: data handed to a new page, going back to a named page, the
 * back key, and a broadcast reaching only the top page. The assertions read the globals data,
 * backData and msg from each page's engine through js().
 */
package com.peldelia.emp.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;

public class PagesTest extends ClientTestCase {

	@Test
	public void aPageGetsItsDataAsTheStringOrAsAnObject() throws Exception {
		BaseActivity entry = start();
		String url = entry.getReallyPage("page2.html");
		entry.gotoPage(url, "{\"a\":1}");
		// As a string, the page sees the json text unchanged.
		assertEquals("{\"a\":1}", js(next(), "data"));
		assertEquals(url, app.getTop().getPageUrl());
		entry.goTo(url, "{\"a\":1}", true, null, null, false, false);
		// With paramIsObject true the same text arrives parsed, so data.a is the number 1.
		assertEquals(true, js(next(), "data.a === 1"));
	}

	@Test
	public void goBackHandsTheJsonToThatPageAndFreesThePagesAbove() throws Exception {
		BaseActivity entry = start();
		String url = entry.getReallyPage("page2.html");
		entry.gotoPage(url, "{}");
		BaseActivity second = next();
		second.gotoPage(url, "{}");
		BaseActivity third = next();
		// get(0) is the entry page's model, so both page2 activities lie above it and must finish.
		third.goBack(app.getStack().get(0).getPageUrl(), "{\"b\":2}", "", true);
		assertEquals(true, js(entry, "backData.b === 2"));
		assertTrue(second.isFinishing() && third.isFinishing());
		assertFalse(entry.isFinishing());
		destroyFinished();
		// Only after onDestroy runs are the two page2 models released, leaving just the entry on
		// the stack.
		assertEquals(1, app.getStack().size());
		assertNull(app.getActivityModelByPageUrl(url));
	}

	@Test
	public void theBackKeyGoesOnePageBackThenEndsTheLastPage() throws Exception {
		BaseActivity entry = start();
		entry.gotoPage(entry.getReallyPage("page2.html"), "{}");
		BaseActivity second = next();
		second.onBackPressed();
		assertTrue(second.isFinishing());
		// The back key on the second page sends "{}" to the page below.
		assertEquals("{}", js(entry, "backData"));
		entry.onBackPressed();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void theBroadcastReachesTheTopPagesHandler() throws Exception {
		BaseActivity entry = start();
		// Every sendBroadcast below reuses this intent, and each putExtra replaces "args".
		Intent msg = new Intent("com.peldelia.mobile.msg.broadcast").putExtra("type", "news");
		// The entry page has no handler and is left alone.
		app.sendBroadcast(msg.putExtra("args", "none"));
		// Broadcasts are delivered on the main looper, so it is idled before each check.
		shadowOf(Looper.getMainLooper()).idle();
		entry.gotoPage(entry.getReallyPage("page2.html"), "{}");
		BaseActivity second = next();
		app.sendBroadcast(msg.putExtra("args", "{\"id\":\"1\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		// The expected value is type and args joined by a colon, as the page's handler stores
		// them.
		assertEquals("news:{\"id\":\"1\"}", js(second, "msg"));
		// Another app, not signed like this one, does not reach the page.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(msg.putExtra("args", "foreign"));
		shadowOf(Looper.getMainLooper()).idle();
		// msg still holds the earlier value, so the foreign broadcast was not delivered.
		assertEquals("news:{\"id\":\"1\"}", js(second, "msg"));
	}
}

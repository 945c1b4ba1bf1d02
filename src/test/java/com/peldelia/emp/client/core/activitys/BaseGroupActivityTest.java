/*
 * Drives a BaseGroupActivity as a child of the entry page. The tests read the group's ViewFlipper
 * vf and its TabStack stack directly. Each page in the group is a child activity whose id is its
 * resolved script path.
 */
package com.peldelia.emp.client.core.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.ClientTestCase;
import com.peldelia.emp.client.core.R;
import com.peldelia.emp.client.core.component.exception.AppException;

import org.junit.Before;
import org.junit.Test;

/** A tab group opened inside the entry page, showing page2 first. */
public class BaseGroupActivityTest extends ClientTestCase {
	private BaseActivity host;
	private BaseGroupActivity group;

	@Before
	public void openGroup() throws Exception {
		host = start();
		// Starting the group through the host's LocalActivityManager under id "tab" is what makes
		// it a child activity.
		host.getMactivityGroup().startActivity("tab",
				new Intent(host, BaseGroupActivity.class).putExtra("url", "page2.html"));
		group = (BaseGroupActivity) host.getMactivityGroup().getActivity("tab");
	}

	private BaseActivity page(String name) {
		// Pages are found by their resolved path, which serves as the child activity id.
		return (BaseActivity) group.getMactivityGroup().getActivity(group.getReallyPage(name));
	}

	private void switchTo(String name, String json) {
		group.switchActivity(group.getReallyPage(name), json, R.anim.push_left_in, R.anim.push_left_out);
	}

	@Test
	public void itShowsItsPageAndAddsAnother() {
		assertEquals(1, group.vf.getChildCount());
		assertEquals("{}", js(page("page2.html"), "data"));
		switchTo("index.html", "{\"c\":3}");
		assertEquals(2, group.stack.size());
		// The new page is the second child, index 1, and it is the one shown.
		assertEquals(1, group.vf.getDisplayedChild());
		assertEquals("{\"c\":3}", js(page("index.html"), "data"));
	}

	@Test
	public void theBackKeyGoesOnePageBackAndLeavesTheLastPageToTheDefault() {
		switchTo("index.html", "{}");
		// True means the group handled the key by dropping its top page; on its last page it
		// returns false and leaves the key to default handling.
		assertTrue(group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, group.vf.getChildCount());
		assertEquals(group.getReallyPage("page2.html"), group.stack.getFirst());
		assertFalse(group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void backToANamedPageFiresItsBackEvent() {
		switchTo("index.html", "{}");
		group.back("page2.html", "{\"d\":4}");
		assertEquals(1, group.vf.getChildCount());
		assertEquals(1, group.stack.size());
		assertEquals("{\"d\":4}", js(page("page2.html"), "backData"));
	}

	@Test
	public void backToAPageNotInTheGroupRaises() {
		switchTo("index.html", "{}");
		assertThrows(AppException.class, () -> group.back("nopage.html", "{}"));
	}

	@Test
	public void withOnePageBackGoesBackInTheParentPage() {
		// With a single page, back(null) leaves the group and finishes the host page.
		group.back(null, "{}");
		assertTrue(host.isFinishing());
	}
}

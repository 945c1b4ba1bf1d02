/*
 * Launches MessageActivity with a message of type news and follows where the message goes. Before
 * each test, a msg_config row ties news to the app entry and the page index.html. tap expects the
 * activity to finish at once and to have broadcast the message's type and extra. The tests differ
 * in what runs first (a started page, no page, or a client that is not started), and each reads
 * the resulting page's backData or data through js.
 */
package com.peldelia.emp.client.core.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.ClientTestCase;
import com.peldelia.emp.client.core.StartUpActivity;
import com.peldelia.emp.client.core.component.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** The four routes of a tapped message, with a config row of the message type "news". */
public class MessageActivityTest extends ClientTestCase {

	@Before
	public void addConfig() {
		// The adapter is opened and closed first because the raw insert below needs the msg_config
		// table to exist in client.db.
		new DBAdapter(app).open().close();
		SQLiteDatabase db = app.openOrCreateDatabase("client.db", 0, null);
		db.execSQL("INSERT INTO msg_config (msgType, appId, url) VALUES (?, ?, ?)",
				new Object[] { "news", "entry", "index.html" });
		db.close();
	}

	/** Taps a message of type "news" and checks its broadcast. */
	private void tap(String url, String extra) throws ClassNotFoundException {
		Intent intent = new Intent(app, MessageActivity.class).putExtra("msgType", "news").putExtra("url", url);
		if (extra != null) {
			intent.putExtra("extra", extra);
		}
		assertTrue(launch(intent).isFinishing());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The list holds every broadcast sent during the test, so the last one is the message's
		// broadcast.
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals("com.peldelia.mobile.msg.broadcast", broadcast.getAction());
		assertEquals("news", broadcast.getStringExtra("type"));
		// When there is no extra, args must be an empty string, not null.
		assertEquals(extra == null ? "" : extra, broadcast.getStringExtra("args"));
	}

	@Test
	public void aConfiguredTopPageGetsTheMessageAsItsBackEvent() throws Exception {
		BaseActivity entry = start();
		tap("page2.html|index.html", "x");
		assertEquals(true, js(entry, "backData.msgType === 'news' && backData.extra === undefined"));
	}

	@Test
	public void aMessageWithoutUrlGoesToThePagesOfItsConfig() throws Exception {
		BaseActivity entry = start();
		// With no url, the page comes from the config row, so the started page gets the same back
		// event.
		tap(null, "x");
		assertEquals(true, js(entry, "backData.msgType === 'news'"));
	}

	@Test
	public void anotherTopPageOpensTheFirstConfiguredPage() throws Exception {
		start();
		tap("page2.html", "x");
		// page2.html is not the started page, so a new page opens on it and carries the extra in
		// its data JSON.
		BaseActivity page = next();
		assertEquals(page.getReallyPage("page2.html"), page.getIntent().getStringExtra("jsUrl"));
		assertEquals("x", JSON.parseObject((String) js(page, "data")).getString("extra"));
	}

	@Test
	public void withNoOpenPageTheFirstConfiguredPageOpens() throws Exception {
		app.setInit(true);
		tap("page2.html|index.html", null);
		BaseActivity page = next();
		assertEquals(page.getReallyPage("page2.html"), page.getIntent().getStringExtra("jsUrl"));
		// The appId comes from the config row, which is entry.
		assertEquals(true, js(page, "data.appId === 'entry'"));
	}

	@Test
	public void aClientNotStartedStartsWithTheMessage() throws Exception {
		tap("page2.html", "x");
		// When the client is not started, StartUpActivity shows first, and only the page after it
		// gets the message.
		assertTrue(next() instanceof StartUpActivity);
		BaseActivity entry = next();
		assertEquals(true, js(entry, "data.msgType === 'news' && data.extra === 'x'"));
	}
}

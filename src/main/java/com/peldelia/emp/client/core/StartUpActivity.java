/*
 * Boots the client: after the base setup it loads the client settings and makes the entry app both
 * current and adapted. It then opens the entry page through goTo with the intent's data or "{}",
 * marks App initialised and finishes itself, so only the entry page is left open.
 */
package com.peldelia.emp.client.core;

import android.os.Bundle;

import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.config.ClientConfig;

/** The launcher: opens the entry page of the entry app named in the client settings. */
public class StartUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigManager.init();
		ClientConfig clientConfig = ConfigManager.getClientConfig();
		AppManager.setCurrentAppId(clientConfig.getEntryAppId());
		AppManager.adapte(clientConfig.getEntryAppId());
		String json = getIntent().getStringExtra("jsonData");
		goTo(getReallyPage(clientConfig.getEntryPage()), json == null ? "{}" : json,
				getIntent().getBooleanExtra("paramIsObject", false), null, null, false, false);
		((App) getApplication()).setInit(true);
		finish();
	}
}

// Stand-in for the speech cloud SDK, which no registry serves: it keeps the parameters it is given
// and does no speech work.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		// Only stores params, whereas the real SDK sets up its speech service here.
		utility = new SpeechUtility(params);
		return utility;
	}
}

// Stand-in for the speech cloud SDK, which no registry serves: only what the client calls.
package com.iflytek.cloud;

public class SpeechConstant {
	/** The key of the application id in the parameters of createUtility. */
	public static final String APPID = "appid=";
}

package com.peldelia.emp.client.core.component.msg;

/** The client's push messages. */
public class PushService {
	/** The count of push messages that are not read yet. */
	public static int UNREAD_MSG_NUMBER = 0;
}

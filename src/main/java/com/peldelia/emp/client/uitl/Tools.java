/*
 * Blanks here are whatever String.trim removes, so tabs and newlines count as empty too.
 */
package com.peldelia.emp.client.uitl;

public class Tools {

	/** A string that is null or holds only blanks is empty. */
	public static boolean isStrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}

/*
 * Holds shared string constants: page identifiers and URLs, intent extra keys, and query-string
 * prefixes for liking and unliking a page.
 */
package com.zalmelia.sfacebook;

public class Constants {
	public static final String FB_FOLLOW_ID = "YOUR_FB_PAGE_ID";
	public static final String FB_SHARE_URL = "http://m.facebook.com/ExampleStudio";
	public static final String FB_SHARE_ID = "ExampleStudio";
	public static final String FB_PAGE_PREFIX = "http://m.facebook.com/";
	public static final String INTENT_FB_FOLLOW_ID = "follow_id";
	public static final String INTENT_FB_LIKE = "like";
	/**
	 * Both fragments start with '?' and end with '&', so more query parameters can be appended
	 * straight after them.
	 */
	public static final String LIKE_URL = "?fan&";
	public static final String UNLIKE_URL = "?unfan&";
}

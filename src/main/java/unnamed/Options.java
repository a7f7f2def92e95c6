package unnamed;

/**
 * Game options. ready is cleared when a new game begins.
 */
final class Options {
	/**
	 * Static, so it keeps one value for the whole run; false until set.
	 */
	static boolean ready;
}

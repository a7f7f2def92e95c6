package unnamed;

/**
 * The game's state: where the player is, the flags, variables and tables a save keeps, and the
 * screen the game is laid out for. MainCanvas knows it as ScreenSize.
 */
public class GameData {
	/** The game is laid out for a 240x320 screen; the scene view is the whole screen. */
	static int width = 240, height = 320;
	static int screenWidth = 240, screenHeight = 320;
	/** Set by GameState.init from the phone. */
	static boolean hasTouch;
	/** Cleared when the save's record store cannot be opened. */
	static boolean canSave = true;

	String  playerName = "";
	int     mapId      = 0;
	int     money;
	int     playTime;
	/** The player's tile and facing frame (0, 3, 6, 9: down, up, left, right). */
	int     mainActorX = 3, mainActorY = 4, mainActorDirection = 0;
	int     mainActorType  = 0;
	int     mainActorSpeed = 4;
	/**
	 * Record 9 keeps one byte for each of the 32 flags; record 10 keeps four for each of the 16
	 * variables, 64 bytes.
	 */
	boolean[] flags     = new boolean[32];
	/** Flags that a new game takes over from the save. */
	int[]   keptFlagIds = { 0 };
	int[]   variables   = new int[16];
	/** One table per map, kept in records 11 onward. */
	int[]   tableIds    = { 0 };
	/**
	 * tables[i] is the table for id i, as getTable reads it. 8 ints take 32 bytes in its record.
	 */
	int[][] tables      = { new int[8] };

	static int getWidth() {
		return width;
	}
	static int getHeight() {
		return height;
	}
	static int getScreenWidth() {
		return screenWidth;
	}
	static int getScreenHeight() {
		return screenHeight;
	}
	/** Null for an id with no table. */
	final int[] getTable( int paramInt ) {
		// Negative and out-of-range ids give null, which the save skips.
		return paramInt >= 0 && paramInt < tables.length ? tables[paramInt] : null;
	}
	/** The table of a map. */
	final int[] getMapInfo( int paramInt ) {
		return getTable( paramInt );
	}
}

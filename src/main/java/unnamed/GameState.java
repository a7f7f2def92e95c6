package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the current game's data. init replaces it with a fresh one.
 */
final class GameState {
	static ScreenSize data;
	static boolean    fresh = true;

	static void init() {
		data = new ScreenSize();
		// An empty Canvas made only to ask the phone whether it takes pointer events.
		GameData.hasTouch = new Canvas() {
			protected void paint( Graphics paramGraphics ) {
			}
		}.hasPointerEvents();
	}
}

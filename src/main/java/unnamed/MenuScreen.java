/*
 * Runs a modal loop on the caller's thread. Each pass redraws the paused scene, draws the box, the
 * entries and the scene's sprite as the cursor, flushes, and then reads the keys. The chosen entry
 * is acted on only after the loop exits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu over the paused map: save, back to the title, close. UP and DOWN choose, FIRE
 * takes the entry, the menu key closes. Saving opens the notice that it is saved as nextScreen,
 * a menu of one entry.
 */
final class MenuScreen {
	MainCanvas canvas;
	Graphics   graphics;
	String[]   entries = { Assets.strings[0x0C], Assets.strings[0x0D], Assets.strings[0x0E] };
	MenuScreen nextScreen;
	int        selected;

	MenuScreen( MainCanvas paramMainCanvas, Graphics paramGraphics ) {
		canvas   = paramMainCanvas;
		graphics = paramGraphics;
	}
	final void show() {
		GameScene scene = GameScene.instance;
		int lineHeight = Painter.getLineHeight() + 8;
		// The box is centred on the screen: with three entries and a line height of 20, top is
		// (320 - 60) / 2 = 130.
		int top = (GameData.getScreenHeight() - entries.length * lineHeight) / 2;
		while ( true ) {
			scene.redraw();
			graphics.setColor( 0x000000 );
			graphics.fillRect( 50, top - 8, 140, entries.length * lineHeight + 16 );
			graphics.setColor( 0xFFFFFF );
			graphics.drawRect( 50, top - 8, 139, entries.length * lineHeight + 15 );
			for ( int i = 0; i < entries.length; i++ ) {
				Painter.drawString( graphics, entries[i], 80, top + i * lineHeight, Graphics.TOP | Graphics.LEFT );
			}
			scene.sprite.setPosition( 58, top + selected * lineHeight );
			scene.sprite.paint( graphics );
			scene.flushGraphics();
			MainCanvas.sleep( 100 );
			int keys = canvas.getKeyStates();
			if ( keys != 0 ) {
				MainCanvas.recordKeyPress( keys );
			}
			if ( MainCanvas.consumeKey( MainCanvas.BTN_UP ) ) {
				// Adding entries.length before subtracting keeps the index from going negative, so
				// UP from entry 0 wraps to entry 2 of 3.
				selected = (selected + entries.length - 1) % entries.length;
			} else if ( MainCanvas.consumeKey( MainCanvas.BTN_DOWN ) ) {
				selected = (selected + 1) % entries.length;
			} else if ( MainCanvas.consumeKey( MainCanvas.BTN_FIRE ) ) {
				break;
			} else if ( MainCanvas.consumeKey( 64 ) ) {
				selected = entries.length - 1;
				break;
			}
			MainCanvas.waitKeysReleased( canvas );
		}
		MainCanvas.waitKeysReleased( canvas );
		MainCanvas.clearKeys();
		// A one-entry menu, such as the saved notice, only waits for a key and acts on nothing.
		if ( entries.length == 1 ) {
			return;
		}
		switch ( selected ) {
		case 0:
			scene.saveGame();
			nextScreen = new MenuScreen( canvas, graphics );
			nextScreen.entries = new String[] { Assets.strings[0x0B] };
			break;
		case 1:
			scene.stop( false );
			break;
		}
	}
}

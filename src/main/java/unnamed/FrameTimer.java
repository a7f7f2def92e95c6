package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen fades. A fade is one row of ARGB pixels drawn over the whole screen once for each frame
 * it has left, so it lightens as its frames run out. The scene's fade row is its fxBuffer.
 */
final class FrameTimer {
	/** Alpha of one layer of a fade. */
	static int alpha = 0x23000000;
	/** Frames the running fade has left. */
	static int frame;
	/** Milliseconds between the frames of finish. */
	static int delay;

	/** Prepares the scene being built: no fade yet, a black fade row. */
	static void init( int paramInt ) {
		delay = paramInt;
		frame = 0;
		// One row, screen-wide; drawBuffer repeats it down the screen.
		GameScene.instance.fxBuffer = new int[GameData.screenWidth];
		clearBuffer( GameScene.instance.fxBuffer, 0 );
	}
	/** A fade from paramInt2's colour, each layer of its alpha, over paramInt1 frames. */
	static void start( int paramInt1, int paramInt2 ) {
		// One ARGB value is split: 0x80FF0000 gives red layers of alpha 0x80 each.
		alpha = paramInt2 & 0xFF000000;
		clearBuffer( GameScene.instance.fxBuffer, paramInt2 & 0x00FFFFFF );
		frame = paramInt1;
	}
	static void setFrame( int paramInt ) {
		frame = paramInt;
	}
	/** Darkens the last frame of the scene by one layer a frame, over paramInt frames. */
	static void finish( int paramInt ) {
		GameScene scene = GameScene.instance;
		for ( int i = 0; i < paramInt; i++ ) {
			drawBuffer( 0, 0, scene.graphics, scene.fxBuffer );
			scene.flushGraphics();
			// The layers add up, so each frame is darker than the one before.
			MainCanvas.sleep( delay );
		}
		frame = 0;
	}
	static void clearBuffer( int[] paramArrayOfInt, int paramInt ) {
		for ( int i = 0; i < paramArrayOfInt.length; i++ ) {
			// alpha is read here, so start must set it before it fills the row.
			paramArrayOfInt[i] = alpha | paramInt;
		}
	}
	/** One layer: the row repeated down the screen. */
	static void drawBuffer( int paramInt1, int paramInt2, Graphics paramGraphics, int[] paramArrayOfInt ) {
		// Scan length 0 draws the same row for every line; true blends it by its alpha.
		paramGraphics.drawRGB( paramArrayOfInt, 0, 0, paramInt1, paramInt2, Math.min( paramArrayOfInt.length, GameData.screenWidth ), GameData.screenHeight, true );
	}
	/** The running fade: one layer for each frame it has left, then one frame less. */
	static void drawPixels( int paramInt1, int paramInt2, Graphics paramGraphics, int[] paramArrayOfInt ) {
		// With frame 3 the screen gets three layers, then two next frame, then one.
		for ( int i = 0; i < frame; i++ ) {
			drawBuffer( paramInt1, paramInt2, paramGraphics, paramArrayOfInt );
		}
		if ( frame > 0 ) {
			frame--;
		}
	}
}

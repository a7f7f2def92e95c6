package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An event on a map tile. Its script runs once when the scene starts, or, on the action key, each
 * time the player faces its tile. Script words:
 * T layout string   show a string from Assets in the talk box (layout as GameScene.setLayout) until a key
 * W mode speed      weather fxMode 0 to 6; speed is the snow's fall
 * E column row      the animated effect on a tile
 * O                 the overlay
 * B red green blue  the background colour
 * G                 game over
 * L                 leave the map for the title
 */
final class MapEvent {
	static final class Script {
		boolean  onAction;
		String[] words;
	}

	int    tileX;
	int    tileY;
	Script script = new Script();

	/** paramBoolean is false once when the scene is built and true every frame after. */
	final void update( boolean paramBoolean ) {
		PlayerActor player = GameScene.instance.player;
		if ( !paramBoolean ) {
			if ( !script.onAction ) {
				run( GameScene.instance );
			}
		} else if ( player.targetEvent == this ) {
			run( GameScene.instance );
			player.targetEvent = null;
			player.interactUp = player.interactDown = player.interactLeft = player.interactRight = false;
			player.actionDone = true;
			GameScene.instance.needsUpdate = true;
		}
	}
	private void run( GameScene paramGameScene ) {
		String[] words = script.words;
		// Arguments follow their word and each read moves i on. A word with too few arguments
		// throws at words[++i].
		for ( int i = 0; i < words.length; i++ ) {
			// Only the first character counts. An unknown word is passed over, but its arguments
			// would then be read as words.
			switch ( words[i].charAt( 0 ) ) {
			case 'T':
				paramGameScene.setLayout( Integer.parseInt( words[++i] ) );
				talk( paramGameScene, Assets.strings[Integer.parseInt( words[++i] )] );
				break;
			case 'W':
				GameScene.initParticles( GameScene.particleCount );
				paramGameScene.fxMode = Integer.parseInt( words[++i] );
				GameScene.mSnowSpeed = Integer.parseInt( words[++i] );
				// Existing sprites get the new image. Rain frames are 4x8 pixels, snow 4x4.
				paramGameScene.particleSprite = ResourceLoader.loadSprite( paramGameScene.particleSprite, "", "rain.png", 4, 8 );
				paramGameScene.flakeSprite = ResourceLoader.loadSprite( paramGameScene.flakeSprite, "", "snow.png", 4, 4 );
				break;
			case 'E':
				paramGameScene.effect = ResourceLoader.createSprite( "", "effect.png", 4, 1 );
				paramGameScene.effectTimes = new int[] { 90, 90, 90, 90 };
				// Tiles become pixels: column 3 gives x 96.
				paramGameScene.effectX = Integer.parseInt( words[++i] ) * PlayerActor.SIZE;
				paramGameScene.effectY = Integer.parseInt( words[++i] ) * PlayerActor.SIZE;
				paramGameScene.effectTick = 0;
				paramGameScene.effectActive = true;
				break;
			case 'O':
				paramGameScene.overlay = ResourceLoader.createSprite( "", "overlay.png", 1, 1 );
				break;
			case 'B':
				// Three arguments in order: red, green, blue.
				paramGameScene.setBackgroundColor( Integer.parseInt( words[++i] ), Integer.parseInt( words[++i] ), Integer.parseInt( words[++i] ) );
				break;
			case 'G':
				paramGameScene.showGameOver();
				break;
			case 'L':
				// Words after L still run.
				paramGameScene.stop( false );
				break;
			}
		}
	}
	/** The map, the talk box with the string a line a row, and the wait icon, until a key. */
	private static void talk( GameScene paramGameScene, String paramString ) {
		Graphics g = paramGameScene.graphics;
		paramGameScene.redraw();
		g.drawImage( paramGameScene.talkBackground, 0, paramGameScene.viewOffsetY, Graphics.TOP | Graphics.LEFT );
		g.setColor( 0xFFFFFF );
		int start = 0;
		// Rows past the last entry of lineY are not drawn. After the last line start passes the
		// length, which ends the loop.
		for ( int i = 0; i < paramGameScene.lineY.length && start <= paramString.length(); i++ ) {
			int end = paramString.indexOf( '\n', start );
			if ( end == -1 ) {
				end = paramString.length();
			}
			Painter.drawString( g, paramString.substring( start, end ), 10, paramGameScene.lineY[i], Graphics.TOP | Graphics.LEFT );
			start = end + 1;
		}
		g.drawImage( paramGameScene.waitIcon, GameData.getScreenWidth() - 10, paramGameScene.viewOffsetY + paramGameScene.talkBackground.getHeight() - 10, Graphics.BOTTOM | Graphics.RIGHT );
		paramGameScene.flushGraphics();
		// Key states latch presses, so the key that opened the talk is waited out before one is
		// taken as the answer.
		MainCanvas.waitKeysReleased( paramGameScene.canvas );
		while ( paramGameScene.getKeyStates() == 0 ) {
			MainCanvas.sleep( 50 );
		}
		MainCanvas.waitKeysReleased( paramGameScene.canvas );
		MainCanvas.clearKeys();
	}
}

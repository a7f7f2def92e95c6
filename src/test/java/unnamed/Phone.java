package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host as a 240x320 touch phone with record stores in
 * memory, loading the built classes as the host loads a suite, and presses its keys. The game's
 * classes live in the host's MIDlet class loader, so their state is read by reflection.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -6;
	/** More than the title menu's three idle frames of 200 ms. */
	static final int MENU_WAIT = 1000;

	interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * This is the MIDlet of the last start, and its class loader serves every reflective lookup.
	 */
	static MIDlet midlet;

	static void start( String... extra ) throws Exception {
		// The strict loader takes the game's classes from target/classes into the MIDlet's own
		// loader, apart from the test's copies.
		String[] args = { "--resizableDevice", "240", "320", "--appclassloader", "strict", "--appclasspath", "target/classes" };
		String[] all = new String[args.length + extra.length + 1];
		System.arraycopy( args, 0, all, 0, args.length );
		System.arraycopy( extra, 0, all, args.length, extra.length );
		// The MIDlet class must be the last argument.
		all[all.length - 1] = "main.GameMIDlet";
		Headless.main( all );
		await( "the MIDlet starts", new Check() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != null;
			}
		}, 5000 );
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	/** Answers the music choice and waits for the title menu. */
	static void toTitle( boolean music ) throws Exception {
		// GameState.data being set is taken as the sign that the music choice is on screen.
		await( "the music choice", new Check() {
			public boolean holds() throws Exception {
				return get( type( "GameState" ), "data" ) != null;
			}
		}, 5000 );
		// LEFT turns music on and RIGHT turns it off; FIRE confirms.
		press( music ? LEFT : RIGHT, 300 );
		press( FIRE, 0 );
		awaitTitle();
	}

	/** The title menu runs: its theme is asked for and no splash, scene or notice is on. */
	static void awaitTitle() throws Exception {
		Check title = new Check() {
			public boolean holds() throws Exception {
				return scene() == null && "Systen_Open.mid".equals( get( type( "TileMap" ), "lastMusic" ) ) && get( canvas(), "menuTextSprite" ) != null
						&& !gameThreadIn( "MainCanvas", "showSplash" ) && !gameThreadIn( "MainCanvas", "showMessage" ) && !gameThreadIn( "DialogBox", "ask" );
			}
		};
		// The first wait covers the splash; the title is then checked again after a pause, so a
		// passing moment does not count.
		await( "the title", title, 15000 );
		Thread.sleep( 300 );
		await( "the title", title, 5000 );
		// Waiting out the idle frames keeps the next press from being dropped.
		Thread.sleep( MENU_WAIT );
	}

	/** Moves the title menu to the entry and takes it. */
	static void choose( int entry ) throws Exception {
		// The menu wraps, so DOWN reaches any entry from 0 to 6.
		while ( selected() != entry ) {
			step( DOWN );
		}
		// Without this wait, FIRE could land in the idle frames after the move and be lost.
		Thread.sleep( MENU_WAIT );
		press( FIRE, 300 );
	}

	/**
	 * Presses UP or DOWN until the title menu moves; a press in the frames the menu idles after
	 * the last one is dropped by the game.
	 */
	static void step( int key ) throws Exception {
		final int before = selected();
		for ( int tries = 0; selected() == before; tries++ ) {
			// At most four presses are tried, each given MENU_WAIT to show.
			assertTrue( "the menu moves", tries < 4 );
			press( key, 0 );
			for ( long end = System.currentTimeMillis() + MENU_WAIT; selected() == before && System.currentTimeMillis() < end; ) {
				Thread.sleep( 50 );
			}
		}
	}

	static int selected() throws Exception {
		return ((Integer) get( canvas(), "selectedIndex" )).intValue();
	}

	static Object canvas() throws Exception {
		return get( midlet, "canvas" );
	}

	static Object scene() throws Exception {
		return get( type( "GameScene" ), "instance" );
	}

	static Object player() throws Exception {
		return get( scene(), "player" );
	}

	/** New Game from the title; the start event's talk is answered. */
	static void newGame() throws Exception {
		choose( 0 );
		answer( "MapEvent", "talk", FIRE );
		awaitMap();
	}

	/** Waits for the game's thread to wait in the method for a key, then presses it. */
	static void answer( String type, String method, int key ) throws Exception {
		awaitIn( type, method );
		// The pause lets the key arrive after the game has begun waiting for it.
		Thread.sleep( 300 );
		press( key, 0 );
	}

	static void awaitMap() throws Exception {
		await( "the map", new Check() {
			public boolean holds() throws Exception {
				return gameThreadIn( "GameScene", "runLoop" ) && !gameThreadIn( "MapEvent", "talk" ) && !gameThreadIn( "MenuScreen", "show" );
			}
		}, 5000 );
		Thread.sleep( 200 );
	}

	/** Waits for the track's player; the host can take a while to make one. */
	static Object awaitPlayer( final String track ) throws Exception {
		await( track, new Check() {
			public boolean holds() throws Exception {
				// Both are checked, because the track name is set before the host has made its
				// player.
				return track.equals( get( type( "TileMap" ), "playing" ) ) && get( type( "TileMap" ), "player" ) != null;
			}
		}, 5000 );
		return get( type( "TileMap" ), "player" );
	}

	static void awaitIn( final String type, final String method ) throws Exception {
		await( type + "." + method, new Check() {
			public boolean holds() {
				return gameThreadIn( type, method );
			}
		}, 5000 );
	}

	/** Puts the player on a tile, facing frame 0, 3, 6 or 9, with the scene's own setters. */
	static void place( int x, int y, int direction ) throws Exception {
		Object player = player();
		call( player, "setTilePosition", new Object[] { new Integer( x ), new Integer( y ) } );
		call( player, "setDirection", new Object[] { new Integer( direction ) } );
		call( scene(), "updateViewPosition", new Object[0] );
		// One frame is given to redraw at the new place.
		Thread.sleep( 200 );
	}

	/** Presses an arrow and waits until the player has walked the whole tile. */
	static void walk( int key ) throws Exception {
		final int x = tile( "X" ), y = tile( "Y" );
		press( key, 0 );
		await( "the step", new Check() {
			public boolean holds() throws Exception {
				Object player = player();
				// A step counts only once the tile has changed and all four moving flags are
				// clear, so a blocked step times out after 3 s.
				return (tile( "X" ) != x || tile( "Y" ) != y) && !((Boolean) get( player, "movingUp" )).booleanValue() && !((Boolean) get( player, "movingDown" )).booleanValue()
						&& !((Boolean) get( player, "movingLeft" )).booleanValue() && !((Boolean) get( player, "movingRight" )).booleanValue();
			}
		}, 3000 );
		Thread.sleep( 200 );
	}

	static int tile( String axis ) throws Exception {
		return ((Integer) get( player(), "tile" + axis )).intValue();
	}

	static void press( int key, int waitMillis ) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess( midlet ).getDisplayAccess();
		display.keyPressed( key );
		// The key is held 60 ms, and the caller's wait starts after the release.
		Thread.sleep( 60 );
		display.keyReleased( key );
		Thread.sleep( waitMillis );
	}

	/** True while the game's thread runs the method. */
	static boolean gameThreadIn( String type, String method ) {
		// Every thread is searched, so any thread with the method on its stack counts.
		for ( Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext(); ) {
			StackTraceElement[] trace = (StackTraceElement[]) i.next();
			for ( int j = 0; j < trace.length; j++ ) {
				if ( trace[j].getClassName().equals( "unnamed." + type ) && trace[j].getMethodName().equals( method ) ) {
					return true;
				}
			}
		}
		return false;
	}

	/** Some white glyph pixel on the screen's row y. */
	static boolean whiteInRow( int y ) throws Exception {
		for ( int x = 0; x < 240; x++ ) {
			if ( pixel( x, y ) == 0xFFFFFF ) {
				return true;
			}
		}
		return false;
	}

	/** The colour shown at (x, y) of the game's screen buffer. */
	static int pixel( int x, int y ) throws Exception {
		int[] rgb = new int[1];
		Image screen = (Image) get( canvas(), "offscreenBuffer" );
		screen.getRGB( rgb, 0, 1, x, y, 1, 1 );
		// Alpha is masked off, so results compare to 0xRRGGBB values.
		return rgb[0] & 0xFFFFFF;
	}

	static void await( String what, Check check, int millis ) throws Exception {
		// The check runs before the deadline test, so a check that holds passes even when late.
		for ( long end = System.currentTimeMillis() + millis; !check.holds(); Thread.sleep( 50 ) ) {
			if ( System.currentTimeMillis() > end ) {
				throw new AssertionError( "waited in vain for " + what );
			}
		}
	}

	static Class type( String name ) throws Exception {
		// The class is initialised in the MIDlet's loader; another loader would give another class
		// with its own static fields.
		return Class.forName( "unnamed." + name, true, midlet.getClass().getClassLoader() );
	}

	static Object get( Object target, String name ) throws Exception {
		// A Class target means a static field, read with a null receiver.
		return field( target, name ).get( target instanceof Class ? null : target );
	}

	static void set( Object target, String name, Object value ) throws Exception {
		field( target, name ).set( target instanceof Class ? null : target, value );
	}

	static Object call( Object target, String name, Object[] args ) throws Exception {
		Class c = target instanceof Class ? (Class) target : target.getClass();
		for ( ; c != null; c = c.getSuperclass() ) {
			Method[] methods = c.getDeclaredMethods();
			for ( int i = 0; i < methods.length; i++ ) {
				// Methods match by name and argument count only, so the first match up the
				// hierarchy wins.
				if ( methods[i].getName().equals( name ) && methods[i].getParameterTypes().length == args.length ) {
					methods[i].setAccessible( true );
					return methods[i].invoke( target instanceof Class ? null : target, args );
				}
			}
		}
		throw new NoSuchMethodException( name );
	}

	private static Field field( Object target, String name ) throws Exception {
		Class c = target instanceof Class ? (Class) target : target.getClass();
		for ( ; c != null; c = c.getSuperclass() ) {
			try {
				Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return f;
			} catch ( NoSuchFieldException e ) {
				// the field is further up
			}
		}
		throw new NoSuchFieldException( name );
	}
}

package unnamed;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host, as a 240x320 touch phone with record stores in
 * memory, loading the built classes as the host loads a suite, and presses its keys. The game's
 * classes live in the host's MIDlet class loader, so their state is read by reflection.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -6;

	static ClassLoader loader;

	static void start() throws Exception {
		Headless.main( new String[] { "--resizableDevice", "240", "320", "--appclassloader", "strict",
				"--appclasspath", "target/classes", "main.GameMIDlet" } );
		for ( int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == null; i++ ) {
			Thread.sleep( 50 );
		}
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		loader = midlet.getClass().getClassLoader();
	}

	static void press( int key, int waitMillis ) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed( key );
		Thread.sleep( 60 );
		display.keyReleased( key );
		Thread.sleep( waitMillis );
	}

	static Object get( Object target, String name ) throws Exception {
		return field( target, name ).get( target instanceof Class ? null : target );
	}

	static void set( Object target, String name, Object value ) throws Exception {
		field( target, name ).set( target instanceof Class ? null : target, value );
	}

	static Class type( String name ) throws Exception {
		return Class.forName( "unnamed." + name, true, loader );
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

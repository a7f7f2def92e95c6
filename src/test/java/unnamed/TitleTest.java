package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start, the title menu and its entries, in one run of the game; the last test exits it.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class TitleTest {
	/**
	 * All tests share one run in name order, and z closes the game.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.toTitle( false );
	}

	@Test
	public void a_musicChoiceOffLeavesTheTitleSilent() throws Exception {
		// Turning music off at the start choice leaves musicEnabled false.
		assertEquals( Boolean.FALSE, Phone.get( Phone.type( "MainCanvas" ), "musicEnabled" ) );
		assertNull( Phone.get( Phone.type( "TileMap" ), "player" ) );
		assertNotNull( Phone.get( Phone.canvas(), "coverSprite" ) );
	}

	@Test
	public void b_menuStripWrapsAtBothEnds() throws Exception {
		// UP from entry 0 wraps to 6, the last of seven entries, and the sprite frame follows the
		// entry.
		Phone.step( Phone.UP );
		assertEquals( 6, Phone.selected() );
		assertEquals( 6, ((Sprite) Phone.get( Phone.canvas(), "menuTextSprite" )).getFrame() );
		// RIGHT also moves the selection, wrapping from 6 back to 0.
		Phone.step( Phone.RIGHT );
		assertEquals( 0, Phone.selected() );
		assertEquals( 0, ((Sprite) Phone.get( Phone.canvas(), "menuTextSprite" )).getFrame() );
	}

	@Test
	public void c_musicEntryTurnsTheTitleThemeOn() throws Exception {
		// Entry 2 turns music on, and the title theme starts.
		Phone.choose( 2 );
		Phone.awaitPlayer( "Systen_Open.mid" );
		assertEquals( Boolean.TRUE, Phone.get( Phone.type( "MainCanvas" ), "musicEnabled" ) );
	}

	@Test
	public void d_helpShowsItsTextInTheFontUntilAKey() throws Exception {
		Phone.choose( 3 );
		Phone.awaitIn( "MainCanvas", "showMessage" );
		Thread.sleep( 300 );
		// the first line, drawn in white on the dark panel
		assertTrue( "help text drawn", Phone.whiteInRow( 80 + 5 ) );
		Phone.press( Phone.FIRE, 500 );
		assertFalse( Phone.gameThreadIn( "MainCanvas", "showMessage" ) );
		Phone.awaitTitle();
	}

	@Test
	public void e_fontLoadsWhereTheHostDoesNotRedirectResourceLookups() throws Exception {
		// this copy of the game's classes is loaded as on a plain Java runtime, not by the host
		FontLoader.load();
		// FontLoader is named directly here, so it comes from the test's loader, not the MIDlet's.
		assertNotNull( FontLoader.getGlyph( 'A' ) );
	}

	@Test
	public void z_exitEntryClosesTheGame() throws Exception {
		// Entry 6 exits, which is why this test sorts last.
		Phone.choose( 6 );
		Phone.await( "the MIDlet closes", new Phone.Check() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
			}
		}, 5000 );
	}
}

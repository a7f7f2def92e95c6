/*
 * Runs one game through the title's Continue and New Game entries and the in-game menu, with the
 * tests in name order sharing its state: the save made in b is what c and d find. Continue with no
 * save shows a notice; a saved position, status and mode come back through Continue; New Game over
 * a save asks first, and declining leaves the save in place.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Continue, saving from the in-game menu, and New Game's question over a save, on record stores
 * kept in memory.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class SaveTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.toTitle( false );
	}

	@Test
	public void a_continueWithNoSaveShowsTheNoticeUntilAKey() throws Exception {
		Phone.choose( 1 );
		Thread.sleep( 300 );
		// A pixel near the corner shows the notice is drawn while no scene exists.
		assertEquals( 0x202040, Phone.pixel( 5, 5 ) );
		assertNull( Phone.scene() );
		Phone.press( Phone.FIRE, 300 );
		Phone.awaitTitle();
	}

	@Test
	public void b_aGameSavedFromTheMenuComesBackThroughContinue() throws Exception {
		Phone.newGame();
		// From the start tile (3, 4) these two steps end on (4, 5), the tile checked after
		// Continue.
		Phone.walk( Phone.RIGHT );
		Phone.walk( Phone.DOWN );
		Phone.set( Phone.player(), "status", new Integer( 7 ) );
		Phone.set( Phone.player(), "mode", new Integer( 2 ) );
		openMenu();
		Phone.press( Phone.FIRE, 0 );
		// the notice that it is saved, then the map
		Phone.await( "the saved notice", new Phone.Check() {
			public boolean holds() throws Exception {
				// The menu shows the notice over the still running scene once saveGame has
				// returned.
				return Phone.gameThreadIn( "MenuScreen", "show" ) && Phone.gameThreadIn( "GameScene", "runLoop" ) && !Phone.gameThreadIn( "GameScene", "saveGame" );
			}
		}, 3000 );
		Thread.sleep( 300 );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitMap();
		toTitle();
		Phone.choose( 1 );
		// Continue over a save first asks in a dialog, then the start event's talk runs again as
		// the scene is built.
		Phone.answer( "DialogBox", "ask", Phone.FIRE );
		Phone.answer( "MapEvent", "talk", Phone.FIRE );
		Phone.awaitMap();
		assertEquals( 4, Phone.tile( "X" ) );
		assertEquals( 5, Phone.tile( "Y" ) );
		assertEquals( 0, ((Sprite) Phone.player()).getFrame() );
		assertEquals( 7, ((Integer) Phone.get( Phone.player(), "status" )).intValue() );
		assertEquals( 2, ((Integer) Phone.get( Phone.player(), "mode" )).intValue() );
	}

	@Test
	public void c_closingTheMenuReturnsToTheMap() throws Exception {
		openMenu();
		Phone.press( Phone.MENU, 0 );
		Phone.awaitMap();
		assertEquals( 4, Phone.tile( "X" ) );
		assertEquals( 5, Phone.tile( "Y" ) );
	}

	@Test
	public void d_newGameOverASaveAsksAndDecliningKeepsIt() throws Exception {
		toTitle();
		Phone.choose( 0 );
		// LEFT declines, so no scene is built and the title returns.
		Phone.answer( "DialogBox", "ask", Phone.LEFT );
		Thread.sleep( 1000 );
		assertNull( Phone.scene() );
		Phone.awaitTitle();
		Phone.choose( 1 );
		Phone.answer( "DialogBox", "ask", Phone.FIRE );
		Phone.awaitIn( "MapEvent", "talk" );
		assertEquals( 4, Phone.tile( "X" ) );
	}

	private static void openMenu() throws Exception {
		Phone.press( Phone.MENU, 0 );
		Phone.awaitIn( "MenuScreen", "show" );
		Thread.sleep( 300 );
	}

	/** The menu's second entry leaves the map. */
	private static void toTitle() throws Exception {
		openMenu();
		Phone.press( Phone.DOWN, 300 );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitTitle();
	}
}

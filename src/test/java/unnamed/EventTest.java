package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The map's events: the start event, the action key, each script command, game over and leaving.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class EventTest {
	/**
	 * One game run serves every test in name order, each starting where the last one left off.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.toTitle( false );
		// the start event's talk is shown as the scene is built; newGame answers it
		Phone.newGame();
	}

	@Test
	public void a_fireFacingNothingDoesNothing() throws Exception {
		// The 300 ms gives a talk time to start before the check.
		Phone.press( Phone.FIRE, 300 );
		assertFalse( Phone.gameThreadIn( "MapEvent", "talk" ) );
		assertNull( Phone.get( Phone.player(), "targetEvent" ) );
	}

	@Test
	public void b_fireFacingASignShowsItsTalkUntilAKey() throws Exception {
		Phone.place( 5, 4, 3 );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitIn( "MapEvent", "talk" );
		Thread.sleep( 300 );
		// the first line in the talk box at the bottom
		assertTrue( "talk text drawn", Phone.whiteInRow( 240 + 10 + 5 ) );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitMap();
		assertNull( Phone.get( Phone.player(), "targetEvent" ) );
		// the interaction is cleared, so the sign answers again
		Phone.press( Phone.FIRE, 0 );
		Phone.answer( "MapEvent", "talk", Phone.FIRE );
		Phone.awaitMap();
	}

	@Test
	public void c_weatherPostsSetEachModeAndItDraws() throws Exception {
		for ( int mode = 1; mode <= 6; mode++ ) {
			// The post for mode n stands at column n + 1 of row 9.
			Phone.place( mode + 1, 9, 0 );
			Phone.press( Phone.FIRE, 600 );
			assertEquals( mode, ((Integer) Phone.get( Phone.scene(), "fxMode" )).intValue() );
			assertTrue( "the scene still runs", Phone.gameThreadIn( "GameScene", "runLoop" ) );
		}
	}

	@Test
	public void d_effectOverlayAndBackgroundPosts() throws Exception {
		Phone.place( 11, 3, 9 );
		Phone.press( Phone.FIRE, 400 );
		assertEquals( Boolean.TRUE, Phone.get( Phone.scene(), "effectActive" ) );
		// The effect is placed in pixels: tile column 13 is 416.
		assertEquals( 13 * 32, ((Integer) Phone.get( Phone.scene(), "effectX" )).intValue() );
		Phone.place( 11, 5, 9 );
		Phone.press( Phone.FIRE, 400 );
		assertNotNull( Phone.get( Phone.scene(), "overlay" ) );
		Phone.place( 13, 7, 9 );
		Phone.press( Phone.FIRE, 400 );
		// the background shows where the map has no ground: tile (15, 7)
		int x = 15 * 32 + 8 + ((Integer) Phone.get( Phone.scene(), "viewX" )).intValue();
		int y = 7 * 32 + 8 + ((Integer) Phone.get( Phone.scene(), "viewY" )).intValue();
		// The +8 keeps the sample inside the tile, and the expected colour is 0x7828A0.
		assertEquals( 120 << 16 | 40 << 8 | 160, Phone.pixel( x, y ) );
	}

	@Test
	public void e_gameOverShowsUntilAKeyThenTheTitle() throws Exception {
		// This test must come before f, which starts from the title that game over leads to.
		Phone.place( 4, 15, 0 );
		Phone.press( Phone.FIRE, 0 );
		Phone.answer( "GameScene", "showGameOver", Phone.FIRE );
		Phone.awaitTitle();
	}

	@Test
	public void f_theDoorLeavesForTheTitleWhereNewGameWorksAgain() throws Exception {
		// The game was left at the title, so a new one is started first.
		Phone.newGame();
		Phone.place( 10, 18, 0 );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitTitle();
		Phone.newGame();
		// A new game after leaving starts again on column 3.
		assertEquals( 3, Phone.tile( "X" ) );
	}
}

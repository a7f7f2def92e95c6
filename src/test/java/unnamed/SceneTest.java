/*
 * Starts one New Game and checks the map scene in name order on that shared run: the start tile
 * and facing, one tile walked per press, the player held inside the map with the camera stopping
 * at its edges, animated tiles on each layer changing, and a map smaller than the screen centred.
 * The last test alters the map's size, so it must stay last.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * New Game's map scene: the player on the start tile, walking a tile a step, the camera.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class SceneTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.toTitle( false );
		Phone.newGame();
	}

	@Test
	public void a_newGameStartsOnTheStartTile() throws Exception {
		assertEquals( 3, Phone.tile( "X" ) );
		assertEquals( 4, Phone.tile( "Y" ) );
		assertEquals( 0, ((Sprite) Phone.player()).getFrame() );
		// music was turned off at the start: the map's bgm does not play
		assertNull( Phone.get( Phone.type( "TileMap" ), "player" ) );
	}

	@Test
	public void b_aPressWalksOneTileFacingTheWay() throws Exception {
		Phone.walk( Phone.RIGHT );
		Thread.sleep( 1000 );
		assertEquals( 4, Phone.tile( "X" ) );
		assertEquals( 4, Phone.tile( "Y" ) );
		assertEquals( 9, ((Sprite) Phone.player()).getFrame() );
		// Tiles are 32 pixels, so column 4 puts the sprite at x 128.
		assertEquals( 4 * 32, ((Sprite) Phone.player()).getX() );
		// the camera centres the player: 120 - 128 - 16
		assertEquals( -24, ((Integer) Phone.get( Phone.scene(), "viewX" )).intValue() );
	}

	@Test
	public void c_thePlayerCannotLeaveTheMapAndTheCameraStopsAtItsEdge() throws Exception {
		Phone.place( 0, 0, 0 );
		// At column 0 a LEFT press only turns the player to frame 6; the tile stays.
		Phone.press( Phone.LEFT, 800 );
		assertEquals( 0, Phone.tile( "X" ) );
		assertEquals( 6, ((Sprite) Phone.player()).getFrame() );
		Phone.press( Phone.UP, 800 );
		assertEquals( 0, Phone.tile( "Y" ) );
		assertEquals( 0, ((Integer) Phone.get( Phone.scene(), "viewX" )).intValue() );
		assertEquals( 0, ((Integer) Phone.get( Phone.scene(), "viewY" )).intValue() );
		Phone.place( 19, 19, 0 );
		Phone.press( Phone.DOWN, 800 );
		assertEquals( 19, Phone.tile( "Y" ) );
		// The map is 20 tiles of 32, or 640 pixels, so the view stops at 240 - 640 = -400 across
		// and 320 - 640 = -320 down.
		assertEquals( 240 - 640, ((Integer) Phone.get( Phone.scene(), "viewX" )).intValue() );
		assertEquals( 320 - 640, ((Integer) Phone.get( Phone.scene(), "viewY" )).intValue() );
	}

	@Test
	public void d_animatedTilesChange() throws Exception {
		Object map = Phone.get( Phone.scene(), "map" );
		String[] layers = { "groundLayer", "objectLayer", "upperLayer" };
		for ( int i = 0; i < layers.length; i++ ) {
			TiledLayer layer = (TiledLayer) Phone.get( map, layers[i] );
			// Index -1 is each layer's first animated tile; it is polled for up to 40 x 50 ms, two
			// seconds.
			int first = layer.getAnimatedTile( -1 );
			int shown = first;
			for ( int n = 0; n < 40 && shown == first; n++ ) {
				Thread.sleep( 50 );
				shown = layer.getAnimatedTile( -1 );
			}
			assertTrue( layers[i], shown != first );
		}
	}

	@Test
	public void e_aMapSmallerThanTheScreenIsCentred() throws Exception {
		Object scene = Phone.scene();
		Object map = Phone.get( scene, "map" );
		Phone.set( map, "width", new Integer( 160 ) );
		Phone.set( map, "height", new Integer( 200 ) );
		Phone.call( scene, "updateViewPosition", new Object[0] );
		// The spare screen space is split evenly: (240 - 160) / 2 = 40 and (320 - 200) / 2 = 60.
		assertEquals( 40, ((Integer) Phone.get( scene, "viewX" )).intValue() );
		assertEquals( 60, ((Integer) Phone.get( scene, "viewY" )).intValue() );
	}
}

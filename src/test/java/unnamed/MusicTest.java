package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * With music on: the title theme, the map's bgm kept through the frames that ask for it again,
 * then the game-over theme.
 */
public class MusicTest {
	@Test
	public void eachPartOfTheGamePlaysItsTrack() throws Exception {
		Phone.start();
		// Music is turned on at the start choice.
		Phone.toTitle( true );
		Class tileMap = Phone.type( "TileMap" );
		Object titlePlayer = Phone.awaitPlayer( "Systen_Open.mid" );
		Phone.newGame();
		Object mapPlayer = Phone.awaitPlayer( "Field.mid" );
		// Each track gets its own player.
		assertNotSame( titlePlayer, mapPlayer );
		// every frame asks for the music again; the track that plays goes on
		Thread.sleep( 500 );
		assertSame( mapPlayer, Phone.get( tileMap, "player" ) );
		Phone.place( 4, 15, 0 );
		Phone.press( Phone.FIRE, 0 );
		Phone.awaitIn( "GameScene", "showGameOver" );
		// The track name changes at once, so the player is not awaited here.
		assertEquals( "Fight_Lose.mid", Phone.get( tileMap, "playing" ) );
	}
}

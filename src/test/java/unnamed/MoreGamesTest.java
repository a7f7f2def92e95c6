package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * More games hands the address to the host, which closes the game.
 */
public class MoreGamesTest {
	@Test
	public void moreGamesClosesTheGame() throws Exception {
		Phone.start();
		Phone.toTitle( false );
		// Entry 5 is More games, and the game closing shows as the current MIDlet changing.
		Phone.choose( 5 );
		Phone.await( "the MIDlet closes", new Phone.Check() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
			}
		}, 5000 );
	}
}

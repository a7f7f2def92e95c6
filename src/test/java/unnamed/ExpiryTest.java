/*
 * Starts the game with a trial expiry date long past, then checks that the clock is locked and no
 * game state or title cover was made.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * A trial build past its last day never builds the title.
 */
public class ExpiryTest {
	@Test
	public void anExpiredTrialNeverBuildsTheTitle() throws Exception {
		File jad = File.createTempFile( "trial", ".jad" );
		jad.deleteOnExit();
		FileWriter out = new FileWriter( jad );
		out.write( "Trial-Expiry: 2000-01-01\n" );
		out.close();
		Phone.start( "--propertiesjad", jad.getAbsolutePath() );
		// Leaves the game time to reach the title if it could.
		Thread.sleep( 2000 );
		assertEquals( Boolean.TRUE, Phone.get( Phone.type( "Clock" ), "locked" ) );
		assertNull( Phone.get( Phone.type( "GameState" ), "data" ) );
		assertNull( Phone.get( Phone.canvas(), "coverSprite" ) );
	}
}

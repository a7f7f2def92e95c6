/*
 * Holds the fields of a save's first record and turns them into bytes with a DataOutputStream, in
 * the order the class comment gives. Each int takes four big-endian bytes, and each UTF string has
 * a two-byte length before it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record 8 of a save: UTF name, mapId, posX, posY, direction, money, playTime, UTF music name.
 */
final class SaveState {
	String playerName = "";
	int    mapId;
	int    posX;
	int    posY;
	int    direction;
	int    money;
	int    playTime;
	String music = "";

	SaveState() {
	}
	SaveState( String paramString1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, String paramString2 ) {
		playerName = paramString1;
		mapId      = paramInt1;
		posX       = paramInt2;
		posY       = paramInt3;
		direction  = paramInt4;
		money      = paramInt5;
		playTime   = paramInt6;
		// A null music name is stored as empty, since writeUTF cannot take null.
		music      = paramString2 == null ? "" : paramString2;
	}
	final byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		try {
			out.writeUTF( playerName );
			out.writeInt( mapId );
			out.writeInt( posX );
			out.writeInt( posY );
			out.writeInt( direction );
			out.writeInt( money );
			out.writeInt( playTime );
			out.writeUTF( music );
			out.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}
}

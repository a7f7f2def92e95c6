package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * The game's strings, read from /strings.txt: UTF-8, one string a line, the line number is the
 * index. "\n" inside a line stands for a line break.
 */
final class Assets {
	static String[] strings = new String[0];

	static void load() {
		try {
			InputStream in = Assets.class.getResourceAsStream( "/strings.txt" );
			byte[] chunk = new byte[1024];
			byte[] data = new byte[0];
			int n;
			while ( (n = in.read( chunk )) > 0 ) {
				byte[] grown = new byte[data.length + n];
				System.arraycopy( data, 0, grown, 0, data.length );
				System.arraycopy( chunk, 0, grown, data.length, n );
				data = grown;
			}
			in.close();
			String text = new String( data, "UTF-8" );
			Vector lines = new Vector();
			int start = 0;
			int end;
			while ( (end = text.indexOf( '\n', start )) != -1 ) {
				lines.addElement( unescape( text.substring( start, end ) ) );
				start = end + 1;
			}
			strings = new String[lines.size()];
			lines.copyInto( strings );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	private static String unescape( String paramString ) {
		StringBuffer out = new StringBuffer();
		int start = 0;
		int end;
		while ( (end = paramString.indexOf( "\\n", start )) != -1 ) {
			out.append( paramString.substring( start, end ) ).append( '\n' );
			start = end + 2;
		}
		return out.append( paramString.substring( start ) ).toString();
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
			String text = readText( "/strings.txt" );
			Vector lines = new Vector();
			int start = 0;
			int end;
			// Only lines that end in '\n' are read: text after the last line break is not kept,
			// and a '\r' before a break stays in the string.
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
	/** A text resource of the suite, UTF-8. */
	static String readText( String paramString ) throws IOException {
		InputStream in = Assets.class.getResourceAsStream( paramString );
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int n;
		while ( (n = in.read( chunk )) > 0 ) {
			bytes.write( chunk, 0, n );
		}
		in.close();
		return new String( bytes.toByteArray(), "UTF-8" );
	}
	private static String unescape( String paramString ) {
		StringBuffer out = new StringBuffer();
		int start = 0;
		int end;
		while ( (end = paramString.indexOf( "\\n", start )) != -1 ) {
			out.append( paramString.substring( start, end ) ).append( '\n' );
			// Skips both characters of the escape, the backslash and the n.
			start = end + 2;
		}
		return out.append( paramString.substring( start ) ).toString();
	}
}

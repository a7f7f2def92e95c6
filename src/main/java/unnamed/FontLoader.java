/*
 * Loads glyph bitmaps once from the "/font.dat" resource into a table keyed by character, and
 * serves them to callers through getGlyph. The stream holds a glyph count and a per-glyph short
 * count, then for each glyph an int character code followed by that many shorts. Any read error is
 * printed and leaves whatever glyphs were already stored.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class FontLoader {	
	static int lineHeight = 12;	
	private static long loadTime = 0L;
	private static  boolean loaded = false;	
	private static short[][] glyphData;
	private static Hashtable glyphs = new Hashtable();  
	private static Class resourceOwner;  
	public static void load() { 
		if ( loaded ) { 
			return;
		}		
		// Set before reading, so an empty or failed load is never retried on a later call.
		loaded = true;
		loadTime = System.currentTimeMillis();
		DataInputStream source = null;
		Class owner = resourceOwner;
		if ( owner == null ) {
			// 리소스를 읽을 기준 클래스를 이름으로 찾는다
			try {
				owner = Class.forName( "unnamed.ResourceLoader" );
			}
			catch ( ClassNotFoundException nex ) { 
				throw new NoClassDefFoundError( nex.getMessage() );
			} 
			resourceOwner = owner;
		}				
		source = new DataInputStream( owner.getResourceAsStream( "/font.dat" ) );
		System.out.println( "FontSource.load() :: " );
		try {
			// When the stream reports nothing available, no glyph is stored and every getGlyph
			// lookup returns null.
			if ( 0 < source.available() ) {
				 int glyphCount = source.readInt();
				 int glyphSize = source.readInt();
				glyphData = new short[glyphCount][];
				for ( int i = 0; i < glyphCount; i++ ) {
					int code = source.readInt();
					glyphData[i] = new short[glyphSize];
					for ( int j = 0; j < glyphSize; j++ ) {
						glyphData[i][j] = source.readShort();
					}
					// The code is cut to a char, and a repeated code replaces the earlier table
					// entry while glyphData still keeps both arrays.
					glyphs.put( new Character( ( char )code ), glyphData[i] );
				}
			}
		} catch ( Exception ioexception ) {
			ioexception.printStackTrace();
		} finally {
			try {
				source.close();
			} catch ( Exception ioexception ) {
				ioexception.printStackTrace();
			}
		}
		loadTime = System.currentTimeMillis() - loadTime;
		System.out.println( "FontSource.load() :: nano time(" + loadTime + ")" );
	}
	 /**
	  * Returns null for a character with no stored glyph, including every character before load
	  * has run.
	  */
	 public static short[] getGlyph( char paramChar ) {
		return (short[])glyphs.get( new Character( paramChar ) );
	}
}

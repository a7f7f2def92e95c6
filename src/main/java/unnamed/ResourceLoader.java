package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads images and sprites from the suite. Named images live under /images/.
 */
final class ResourceLoader {
	/** Null when the image cannot be read. */
	static Image loadImage( String paramString ) {
		try {
			return Image.createImage( paramString );
		} catch ( IOException e ) {
			System.out.println( "ResourceLoader.loadImage() :: " + paramString + " : " + e );
			return null;
		}
	}
	static Image loadNamedImage( String paramString1, String paramString2 ) {
		return loadImage( "/images/" + paramString1 + paramString2 );
	}
	/** The image is cut into paramInt1 frames across and paramInt2 down. */
	static Sprite createSprite( String paramString1, String paramString2, int paramInt1, int paramInt2 ) {
		Image image = loadNamedImage( paramString1, paramString2 );
		// The image must divide evenly by the frame counts: 128 wide in 4 frames gives frames 32
		// wide.
		return new Sprite( image, image.getWidth() / paramInt1, image.getHeight() / paramInt2 );
	}
	/** Gives paramSprite the image in frames of paramInt1 x paramInt2, or a new sprite when it is null. */
	static Sprite loadSprite( Sprite paramSprite, String paramString1, String paramString2, int paramInt1, int paramInt2 ) {
		Image image = loadNamedImage( paramString1, paramString2 );
		if ( paramSprite == null ) {
			// Here the ints are frame sizes in pixels, not counts as in createSprite.
			return new Sprite( image, paramInt1, paramInt2 );
		}
		paramSprite.setImage( image, paramInt1, paramInt2 );
		return paramSprite;
	}
}

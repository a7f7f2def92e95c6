package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Something that stands on the map. It starts on emptyImage until its own frames are set.
 */
class Actor extends Sprite {
	static Image emptyImage;

	Actor() {
		// Sprite needs an image, so emptyImage must be set before the first Actor is made.
		super( emptyImage );
	}
}

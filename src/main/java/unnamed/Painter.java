package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the bitmap font from FontLoader, in the graphics' current colour. A glyph is
 * its advance width followed by one row mask per pixel row, bit 15 the leftmost pixel.
 * Characters the font lacks advance by a space.
 */
final class Painter {
	private static final int SPACE = 4;

	static int getLineHeight() {
		return FontLoader.lineHeight;
	}
	static int getFontHeight() {
		return FontLoader.lineHeight;
	}
	static int stringWidth( String paramString ) {
		int width = 0;
		for ( int i = 0; i < paramString.length(); i++ ) {
			short[] glyph = FontLoader.getGlyph( paramString.charAt( i ) );
			// A missing glyph counts 4 pixels, the same advance drawString gives it.
			width += glyph == null ? SPACE : glyph[0];
		}
		return width;
	}
	/**
	 * The anchor takes Graphics.LEFT, HCENTER, RIGHT with TOP, VCENTER, BOTTOM: 20 is top left,
	 * 3 centres the text on (x, y).
	 */
	static void drawString( Graphics paramGraphics, String paramString, int paramInt1, int paramInt2, int paramInt3 ) {
		if ( (paramInt3 & Graphics.HCENTER) != 0 ) {
			paramInt1 -= stringWidth( paramString ) / 2;
		} else if ( (paramInt3 & Graphics.RIGHT) != 0 ) {
			paramInt1 -= stringWidth( paramString );
		}
		if ( (paramInt3 & Graphics.VCENTER) != 0 ) {
			// VCENTER lifts the text by half the font height: with height 12, drawing starts at y
			// - 6.
			paramInt2 -= getFontHeight() / 2;
		} else if ( (paramInt3 & Graphics.BOTTOM) != 0 ) {
			paramInt2 -= getFontHeight();
		}
		for ( int i = 0; i < paramString.length(); i++ ) {
			short[] glyph = FontLoader.getGlyph( paramString.charAt( i ) );
			if ( glyph == null ) {
				paramInt1 += SPACE;
				continue;
			}
			for ( int row = 1; row < glyph.length; row++ ) {
				// 이어진 점은 한 번에 그린다
				int run = -1;
				// col runs to 16, one past the last pixel, so a run that reaches the right edge is
				// still drawn.
				for ( int col = 0; col <= 16; col++ ) {
					// 0x8000 >>> 3 is 0x1000, the fourth pixel from the left.
					boolean on = col < 16 && (glyph[row] & (0x8000 >>> col)) != 0;
					if ( on && run < 0 ) {
						run = col;
					} else if ( !on && run >= 0 ) {
						// Glyph row 1 is the first pixel row, hence row - 1.
						paramGraphics.fillRect( paramInt1 + run, paramInt2 + row - 1, col - run, 1 );
						run = -1;
					}
				}
			}
			paramInt1 += glyph[0];
		}
	}
}

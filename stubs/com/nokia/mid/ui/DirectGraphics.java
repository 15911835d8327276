// Stand-in for the handset's Nokia UI API (no registry serves it): the drawing calls the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	// manipulation: 0 none, 90 or 270 rotates counter-clockwise by that many degrees, 0x2000 flips horizontally
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}

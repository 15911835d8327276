// Stand-in for the handset's Nokia UI API (no registry serves it): the drawing calls the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Declares only drawImage, unlike Nokia's DirectGraphics, which also has pixel and polygon calls.
 */
public interface DirectGraphics
{
	int ROTATE_90 = 90;
	int ROTATE_270 = 270;
	int FLIP_HORIZONTAL = 0x2000;

	// manipulation: 0 none, ROTATE_90 or ROTATE_270 rotates counter-clockwise by that many degrees, FLIP_HORIZONTAL flips
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}

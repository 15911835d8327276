// Stand-in for the handset's Nokia UI API (no registry serves it): DirectGraphics drawn through MIDP 2.0's drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image img, int x, int y, int anchor, int manipulation)
			{
				// Combined manipulations draw unturned here; Nokia's combines them.
				int transform = Sprite.TRANS_NONE;
				if(manipulation == DirectGraphics.ROTATE_90)
				{
					transform = Sprite.TRANS_ROT270;
				} else
				if(manipulation == DirectGraphics.ROTATE_270)
				{
					transform = Sprite.TRANS_ROT90;
				} else
				if(manipulation == DirectGraphics.FLIP_HORIZONTAL)
				{
					transform = Sprite.TRANS_MIRROR;
				}
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
			}
		};
	}
}

// Stand-in for the handset's Nokia UI API (no registry serves it): a Canvas in full-screen mode with
// Nokia's soft key codes, whose keys 2, 4, 6, 8 and 5 act as UP, LEFT, RIGHT, DOWN and FIRE as on a Series 40.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas()
	{
		setFullScreenMode(true);
	}

	public int getGameAction(int keyCode)
	{
		switch(keyCode)
		{
			case KEY_NUM2:
				return UP;
			case KEY_NUM4:
				return LEFT;
			case KEY_NUM6:
				return RIGHT;
			case KEY_NUM8:
				return DOWN;
			case KEY_NUM5:
				return FIRE;
			default:
				return super.getGameAction(keyCode);
		}
	}
}

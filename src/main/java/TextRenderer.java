/*
 * Draws a vertical menu, a caption for the chosen item and a scrolled window of pre-wrapped text
 * on a Graphics context.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer
{

	/**
	 * p_selectedItem is 1-based: with 2, p_s[1] is drawn in blue at p_y + 12 and the rest in
	 * white, and 0 highlights nothing.
	 */
	public static final void drawMenu(Graphics g, String p_s[], int p_x, int p_y, byte p_selectedItem)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		for(int i = 0; i < p_s.length; i++)
		{
			if(i == p_selectedItem - 1)
			{
				g.setColor(17, 85, 168);
				g.drawString(p_s[i], p_x, p_y + i * 12, Graphics.TOP | Graphics.LEFT);
			} else
			{
				g.setColor(0xffffff);
				g.drawString(p_s[i], p_x, p_y + i * 12, Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	public static final void drawSelectedItem(Graphics g, String p_s[], int p_x, int p_y, byte p_selectedItem)
	{
		// The first four calls draw a dashed line instead of the item, since drawCount only grows.
		if(drawCount <= 3)
		{
			drawCount++;
			g.setColor(0xffffff);
			g.drawString("----------", p_x, p_y, Graphics.HCENTER | Graphics.BOTTOM);
		} else
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			// A black copy 2 pixels higher sits behind the white text.
			g.setColor(0);
			g.drawString(p_s[p_selectedItem - 1], p_x, p_y - 2, Graphics.HCENTER | Graphics.BOTTOM);
			g.setColor(0xffffff);
			g.drawString(p_s[p_selectedItem - 1], p_x, p_y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	// Returns 1 when all lines fit, 8 at the end of the text, 2 at its top and 0 otherwise.
	public static final byte drawWrappedText(Graphics g, Vector v, String s, int p_screenWidth, int p_screenHeight, int p_titleY, 
		int p_listHeight, byte p_lineHeight, int p_x, int p_y, int p_firstLine, int p_rows)
	{
		byte scrollStatus = 0;
		int line = 0;
		int j = p_firstLine + p_rows;
		int i = p_firstLine;
		if(v.capacity() <= p_rows)
		{
			scrollStatus = 1;
			i = 0;
			j = v.capacity();
		} else
		if(j >= v.capacity())
		{
			scrollStatus = 8;
			j = v.capacity();
		} else
		if(i <= 0)
		{
			scrollStatus = 2;
			i = 0;
			// Resetting p_firstLine keeps the top line at p_y.
			p_firstLine = 0;
			j = p_rows;
		}
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		for(line = i; line < j; line++)
			if(line == 0)
			{
				g.drawString(s.substring(0, ((Integer)v.elementAt(line)).intValue()), p_x, p_y + (line - p_firstLine) * p_lineHeight, Graphics.TOP | Graphics.LEFT);
			} else
			{
				g.drawString(s.substring(((Integer)v.elementAt(line - 1)).intValue(), ((Integer)v.elementAt(line)).intValue()), p_x, p_y + (line - p_firstLine) * p_lineHeight, Graphics.TOP | Graphics.LEFT);
			}

		return scrollStatus;
	}

	static int drawCount;
}

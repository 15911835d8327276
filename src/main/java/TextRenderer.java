import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer
{

	public static final void drawMenu(Graphics g, String p_s[], int p_x, int p_y, byte p_selectedItem)
	{
		DirectUtils.getDirectGraphics(g);
		g.setFont(Font.getFont(0, 1, Font.SIZE_SMALL));
		for(int i = 0; i < p_s.length; i++)
		{
			if(i == p_selectedItem - 1)
			{
				g.setColor(17, 85, 168);
				g.drawString(p_s[i], p_x, p_y + i * 12, 20);
			} else
			{
				g.setColor(0xffffff);
				g.drawString(p_s[i], p_x, p_y + i * 12, 20);
			}
		}

	}

	public static final void drawSelectedItem(Graphics g, String p_s[], int p_x, int p_y, byte p_selectedItem)
	{
		if(drawCount <= 3)
		{
			drawCount++;
			g.setColor(0xffffff);
			g.drawString("----------", p_x, p_y, 0x21);
		} else
		{
			g.setFont(Font.getFont(0, 1, Font.SIZE_SMALL));
			g.setColor(0);
			g.drawString(p_s[p_selectedItem - 1], p_x, p_y - 2, 0x21);
			g.setColor(0xffffff);
			g.drawString(p_s[p_selectedItem - 1], p_x, p_y, 0x21);
		}
	}

	// Returns 1 when all lines fit, 8 at the end of the text, 2 at its top and 0 otherwise.
	public static final byte drawWrappedText(Graphics g, Vector v, String s, int p_x, int p_y, int p_width, 
		int p_height, byte p_firstLine, int p_breakIndex, int p_lines, int x, int p_cacheViewHeight)
	{
		int linesCount = v.capacity();
		byte scrollStatus = 0;
		int firstLine = 0;
		DirectUtils.getDirectGraphics(g);
		int j = x + p_cacheViewHeight;
		int i = x;
		if(v.capacity() <= p_cacheViewHeight)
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
			x = 0;
			j = 0 + p_cacheViewHeight;
		}
		g.setFont(Font.getFont(32, 0, Font.SIZE_SMALL));
		for(firstLine = i; firstLine < j; firstLine++)
			if(firstLine == 0)
			{
				g.drawString(s.substring(0, ((Integer)v.elementAt(firstLine)).intValue()), p_breakIndex, (p_lines + (firstLine - x) * p_firstLine), 20);
			} else
			{
				g.drawString(s.substring(((Integer)v.elementAt(firstLine - 1)).intValue(), ((Integer)v.elementAt(firstLine)).intValue()), p_breakIndex, (p_lines + (firstLine - x) * p_firstLine), 20);
			}

		return scrollStatus;
	}

	static int drawCount;

	static 
	{
		drawCount = 0;
	}
}

// Stand-in for the handset's Nokia Sound API (no registry serves it): the tone player. There is no speaker
// here, so it plays nothing and only keeps its state: playing from play() until stop().
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private int state = SOUND_STOPPED;

	public Sound(byte data[], int type)
	{
	}

	public int getState()
	{
		return state;
	}

	public void play(int loop)
	{
		state = SOUND_PLAYING;
	}

	public void stop()
	{
		state = SOUND_STOPPED;
	}

	public void setGain(int gain)
	{
	}
}

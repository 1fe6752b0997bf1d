/*
 * A SoundPool of up to four streams that maps names to loaded sound ids, so a sound plays by name,
 * either passed in or stored through setPlayString.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class IDrawSound extends SoundPool
{
	HashMap<String,Integer> mSoundMap = new HashMap<String,Integer>();
	String mSoundString;

	public IDrawSound()
	{
		super(4, 3, 0);
	}

	void addSound(String s, int id, Context c)
	{
		mSoundMap.put(s, load(c, id, 1));
	}

	void play(String s)
	{
		int id = mSoundMap.get(s);
		// Id 0 is skipped; any other id plays once at full volume and normal rate.
		if (id == 0) return;
		play(id, 1.0f, 1.0f, 0, 0, 1.0f);
	}

	void setPlayString(String s)
	{
		mSoundString = s;
	}

	void play()
	{
		play(mSoundString);
	}
}

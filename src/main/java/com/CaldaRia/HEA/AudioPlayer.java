/*
 * Lists the three states a player's playback can be in.
 */
package com.CaldaRia.HEA;

public class AudioPlayer
{
	public enum PlaybackStatus
	{
		Playing, Paused, Stopped
	}
}

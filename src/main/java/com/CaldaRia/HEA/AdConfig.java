package com.CaldaRia.HEA;

public class AdConfig
{
	/**
	 * Where on a screen an ad goes.
	 */
	public enum Placement
	{
		CONTENT
	}
}

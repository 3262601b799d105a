package com.CaldaRia.HEA;

/**
 * The largest bitmap the hardware canvas can draw, as MaxTextureSizeLinearLayout recorded it; 0
 * until then.
 */
public class TextureLimits
{
	public static int maxBitmapWidth = 0;
	public static int maxBitmapHeight = 0;
}

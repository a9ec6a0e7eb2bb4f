/*
 * Darkens a colour by converting it from HSV to HSL, lowering the lightness by 0.12 (clamped at
 * 0), and converting back to HSV for Color.HSVToColor. Example: a grey with lightness 0.5 comes
 * back with lightness 0.38.
 */
package com.pritelor.birthdayreminder.utils;

import android.graphics.Color;

public class ColorUtils
{

	public ColorUtils()
	{
	}

	public static int darkenColor(int color)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		float[] hsl = hsvToHsl(hsv);
		hsl[2] = hsl[2] - 0.12F;
		if (hsl[2] < 0.0F)
		{
			hsl[2] = 0.0F;
		}

		hsv = hslToHsv(hsl);
		return Color.HSVToColor(hsv);
	}

	private static float[] hsvToHsl(float[] hsv)
	{
		float h = hsv[0];
		float sv = hsv[1];
		float v = hsv[2];
		float l = (2.0F - sv) * v;
		// Black (l 0) and white (l 2) have no saturation; dividing would give 0 / 0.
		sv = l <= 0.0F || l >= 2.0F ? 0.0F : sv * v / (l < 1.0F ? l : 2.0F - l);
		v = l / 2.0F;
		return new float[]{h, sv > 1.0F ? 1.0F : sv, v};
	}

	private static float[] hslToHsv(float[] hsl)
	{
		float h = hsl[0];
		float sl = hsl[1];
		float l = hsl[2];
		// Half the lightness range, min(l, 1 - l), scales the HSL saturation into the HSV chroma
		// that is added to the lightness to give value.
		float v = l < 0.5F ? l : 1.0F - l;
		sl *= v;
		float value = l + sl;
		return new float[]{h, 2.0F * sl / value, value};
	}
}

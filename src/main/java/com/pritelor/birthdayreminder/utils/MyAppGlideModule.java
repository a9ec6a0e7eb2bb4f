package com.pritelor.birthdayreminder.utils;

import android.content.Context;

import com.b.a.e_2;
import com.b.a.j;

import java.io.InputStream;

public final class MyAppGlideModule extends com.b.a.e.a_2
{
	@Override
	public void a(Context context, e_2 builder, j registry)
	{
		// Pairs com.google.firebase.c.g with InputStream, supplying a new a_3 instance.
		registry.a(com.google.firebase.c.g.class, InputStream.class,
				new com.c.a.a.a.a_2.a_3());
	}
}

package com.pritelor.birthdayreminder.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule
{
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry)
	{
		// Pairs StorageReference with InputStream, supplying a new FirebaseImageLoader.Factory instance.
		registry.append(com.google.firebase.storage.StorageReference.class, InputStream.class,
				new com.firebase.ui.storage.images.FirebaseImageLoader.Factory());
	}
}

/*
 * Keeps two boolean switches, a multiple-view flag and a logging flag, in one private
 * SharedPreferences file, and hands out one shared instance built on first request.
 */
package com.zenletor.wathch.photoshick;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting
{
	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	
	private String VIDEO_TEXT_SETTINGS = "videosettings";
	private String multipleview ="multipleview";
	private String log_flag ="log_flag";
	private static AppSetting settings;

	public AppSetting(Context ctx)
	{
		this.appSharedPrefs = ctx.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Builds the shared instance on the first call only; later calls return that instance and
	 * ignore their context argument.
	 */
	public static AppSetting getSettings(Context ctx)
	{
		if (settings == null)
			settings = new AppSetting(ctx);
		return settings;
	}

	public void setMultipleView(boolean MultipleView)
	{
		// commit writes synchronously, so the value is stored before this returns.
		prefsEditor.putBoolean(multipleview, MultipleView).commit();
	}

	public boolean getMultipleView()
	{
		// Reads true when the flag was never saved; getLog reads false in that case.
		return appSharedPrefs.getBoolean(multipleview,true);
	}
	
	public void setLog(boolean log)
	{
		prefsEditor.putBoolean(log_flag, log).commit();
	}

	public boolean getLog()
	{
		return appSharedPrefs.getBoolean(log_flag,false);
	}
}

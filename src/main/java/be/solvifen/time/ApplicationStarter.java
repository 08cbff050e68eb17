/*
 * Runs before any activity starts, so the static m_ConfigInterData is ready for them; a failed or
 * missing load gives an empty map, so it is never null after onCreate.
 */
package be.solvifen.time;

import android.app.Application;

/**
 * The time app's Application: holds the cache of the last result, loaded from the AES file
 * cache_fileV1.binaes (an empty map when there is none yet).
 */
public class ApplicationStarter extends Application
{
	public static JMapStringToString m_ConfigInterData = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		m_ConfigInterData = JMapStringToString.LoadMapAES("cache_fileV1.binaes", this);
		if (m_ConfigInterData == null)
			m_ConfigInterData = new JMapStringToString();
	}
}

/*
 * Stores string settings in libGDX app preferences with both the key and the value encrypted
 * through AesCipher. Reads, writes and deletes all encrypt the plain key first, so an entry is
 * found only because the same key always encrypts to the same stored name. Every failure is caught
 * and logged, so callers see null or a silently skipped write instead of an exception.
 */
package com.valrefen.joesurvivorisland.storage;

import com.badlogic.gdx.Gdx;

/**
 * Preferences whose keys and values are stored encrypted.
 */
public class Preferences //ALL PREFERENCES ENCRYPTED
{
	/**
	 * Built on first use; the constructor opens the backing preferences at once.
	 */
	private static Preferences instance;

	// The app preferences name the encrypted entries are stored under.
	private final String prefsName = "JoeSurvivalIsland";

	/**
	 * Holds the libGDX store for the whole lifetime of the singleton.
	 */
	private com.badlogic.gdx.Preferences prefs = null;

	private Preferences()
	{
		loadPrefs();
	}

	public static Preferences getInstance()
	{
		if (instance == null)
			instance = new Preferences();

		return instance;
	}

	// load preferences
	private void loadPrefs()
	{
		prefs = Gdx.app.getPreferences(prefsName);
	}

	/**
	 * Get encrypted preferences from shared app preferences.
	 * @param what key for the preference string
	 * @return the decrypted value, or null on failure
	 */
	public String getPreference(String what)
	{
		// Starts as "" so the error log below has a value to print if encryption fails before the
		// read.
		String pref = "";

		try
		{
			String enc_what = AesCipher.getInstance().encrypt(what);

			// A missing key reads as "", which the desktop JDK's AES decrypts to "" without an error.
			if (!prefs.contains(enc_what))
				return null;

			pref = prefs.getString(enc_what);

			// The value is decrypted once for this log line and again for the return.
			Gdx.app.log("preferences getPreference", what	+ "=>" + AesCipher.getInstance().decrypt(pref) );

			return AesCipher.getInstance().decrypt(pref);
		}
		catch (Exception e)
		{
			// Any exception, including a stored value that does not decrypt, ends here and the
			// method returns null.
			Gdx.app.log("Error get preferences for " + what + " " + pref,
					e.toString());
		}

		return null;
	}

	/**
	 * Set the key and value for the file. If it is not in the file yet it will be created.
	 */
	public synchronized void setPreference(String key, String what)
	{
		try
		{
			// The key and the value are encrypted separately, so the stored name depends only on
			// the key.
			String enc_key = AesCipher.getInstance().encrypt(key);
			String enc_what = AesCipher.getInstance().encrypt(what);

			prefs.putString(enc_key, enc_what);
			// flush writes the change to storage straight away.
			prefs.flush();
		}
		catch (Exception e)
		{
			Gdx.app.log("Error saving preferences",
					e.toString());
		}
	}

	/**
	 * Delete the preference key=>value pair from encrypted preferences file.
	 */
	public void deletePreference(String what)
	{
		try
		{
			// The key must be encrypted the same way setPreference did, or the wrong name would be
			// removed.
			String enc_what = AesCipher.getInstance().encrypt(what);

			prefs.remove(enc_what);
			prefs.flush();
		}
		catch (Exception e)
		{
			Gdx.app.log("Error deleting preferences",
					e.toString());
		}
	}
}

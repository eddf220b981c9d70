package com.valrefen.joesurvivorisland.gameservices;

import com.valrefen.joesurvivorisland.cloudsave.SaveStatus;
import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.Achievements;

import de.a.a.b.b;
import de.a.a.d;

/**
 * Lazily created singleton holding login and cloud save state around gamesClient.
 */
public class GameServicesManager
{
	private static GameServicesManager instance;
	private LoginState loginState;
	private SaveStatus syncState;
	// game services client
	private d gamesClient;

	// easy access for player id
	private String playerId = "";
	// save name is specific to a save if more than 1 save is stored
	private String snapshotName = "";

	public static GameServicesManager getInstance()
	{
		if (instance == null)
		{
			instance = new GameServicesManager();
		}
		return instance;
	}

	public void setSyncState(SaveStatus state)
	{
		this.syncState = state;
	}

	/**
	 * Must run before any other call, since gamesClient and both states are null until then.
	 */
	public void initialize(d gamesClient)
	{
		loginState = LoginState.NONE;
		syncState = SaveStatus.NONE;
		this.gamesClient = gamesClient;
	}

	public synchronized void saveToCloud(String saveString)
	{
		try
		{
			// Uses the same snapshot name as loadFromCloud, so the two must change together.
			// syncState follows the callback's success flag, and an exception while sending,
			// including during encoding, records ERROR.
			gamesClient.a("GameServicesManager_15", saveString.getBytes("UTF-8"), System.currentTimeMillis(), new b()
			{
				@Override
				public void a(boolean success, String resultString)
				{
					syncState = success ? SaveStatus.SAVED : SaveStatus.ERROR;

				}
			});
		}
		catch (Exception e)
		{
			syncState = SaveStatus.ERROR;
		}

	}

	public void incrementAchievement(final String achievementId, final int numSteps, final float percentComplete)
	{
		// Does nothing unless logged in.
		if (loginState != LoginState.LOGGED_IN)
		{
			return;
		}
		gamesClient.a(new de.a.a.a.b()
		{

			@Override
			public void a(com.badlogic.gdx.utils.a_2<de.a.a.a.a> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.b; i++)
				{
					// Only the first matching entry whose c() is false is acted on, so there is at
					// most one call per request.
					if (achievements.a(i).a(achievementId) && !achievements.a(i).c())
					{
						gamesClient.a(achievementId, numSteps, percentComplete);
						break;
					}
				}
			}
		});

	}

	public void signOut()
	{
		gamesClient.b();
		refreshLoginState();
	}

	public void unlockAchievement(final String achievementId)
	{

		if (loginState != LoginState.LOGGED_IN)
		{
			return;
		}
		gamesClient.a(new de.a.a.a.b()
		{

			@Override
			public void a(com.badlogic.gdx.utils.a_2<de.a.a.a.a> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.b; i++)
				{
					if (achievements.a(i).a(achievementId) && !achievements.a(i).c())
					{
						gamesClient.a(achievementId);
						break;
					}
				}
			}
		});
	}

	public void showAchievements()
	{
		gamesClient.c();
	}

	public boolean isSignedIn()
	{
		return gamesClient.e();

	}

	public void tryAutoSignIn()
	{
		if (gamesClient.a())
		{
			refreshLoginState();
		}
	}

	public String getPlayerId()
	{
		return playerId;
	}

	public void refreshLoginState()
	{
		// Resets first so a signed-out refresh leaves no stale player id.
		loginState = LoginState.NONE;
		playerId = "";

		if (isSignedIn())
		{
			// loginState must be LOGGED_IN before syncAchievements runs, since it returns early
			// otherwise.
			loginState = LoginState.LOGGED_IN;
			playerId = gamesClient.d();
			syncState = SaveStatus.CHECKING;
			// game sync and achievements sync
			loadFromCloud();
			syncAchievements();
		}
		else
		{
			if (gamesClient.f())
			{
				loginState = LoginState.PENDING;
			}
			else
			{
				loginState = LoginState.LOGGED_OUT;
			}
		}
	}

	public LoginState getLoginState()
	{
		return this.loginState;
	}

	public synchronized void loadFromCloud()
	{
		gamesClient.a("GameServicesManager_15", new de.a.a.b.a()
		{
			@Override
			public void a(byte[] savegame)
			{
				try
				{

					// A save of 0 or 1 bytes counts as empty, and local changes are uploaded
					// instead.
					if (savegame != null && savegame.length > 1)
					{
						// load existing save
						OnlineSaveManager.getInstance().applyDownloadedSave(savegame);
					}
					else
					{
						// empty save
						OnlineSaveManager.getInstance().uploadIfDirty();
					}

					// Reached only when applying or uploading threw nothing.
					syncState = SaveStatus.IN_SYNC;
				}
				catch (Exception e)
				{
					syncState = SaveStatus.ERROR;
				}

			}

		});
	}

	public void signIn()
	{
		try
		{
			gamesClient.g();
		}
		catch (de.a.a.a_2 e)
		{

		}
	}

	public void syncAchievements()
	{
		if (!isLoggedIn() || gamesClient == null)
			return;
		// sync achievement progress from the game service
		gamesClient.a(new de.a.a.a.b()
		{

			@Override
			public void a(com.badlogic.gdx.utils.a_2<de.a.a.a.a> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.b; i++)
				{
					int index = Achievements.getInstance().idForToken(achievements.a(i).a());
					// Tokens with no local index are skipped.
					if (index == -1)
						continue;

					AchievementManager.getInstance().getProgress().setProgress(index, achievements.a(i).b());
				}
			}
		});

	}

	public boolean isLoggedIn()
	{
		return loginState == LoginState.LOGGED_IN;
	}

	public SaveStatus getSyncState()
	{
		return this.syncState;
	}
}

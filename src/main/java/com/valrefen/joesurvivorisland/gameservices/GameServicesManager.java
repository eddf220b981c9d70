/*
 * Wraps a gdx-gamesvcs IGameServiceClient as a lazily created singleton that tracks login state,
 * the player's display name and the cloud-save sync status. initialize must run before any method
 * that talks to the service. Signing in or resuming a session leads to refreshLoginState, which on
 * success downloads the cloud save and copies achievement progress into the local
 * AchievementManager. Saves and loads share one fixed slot name, and their asynchronous callbacks
 * update syncState, which callers read through getSyncState.
 */
package com.valrefen.joesurvivorisland.gameservices;

import com.valrefen.joesurvivorisland.cloudsave.SaveStatus;
import com.valrefen.joesurvivorisland.cloudsave.OnlineSaveManager;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.battle2.Achievements;

import de.golfgl.gdxgamesvcs.gamestate.ISaveGameStateResponseListener;
import de.golfgl.gdxgamesvcs.IGameServiceClient;

public class GameServicesManager
{
	private static GameServicesManager instance;
	/**
	 * Cached result of the last refreshLoginState, or NONE after initialize; isLoggedIn and the
	 * achievement methods read this instead of asking the client.
	 */
	private LoginState loginState;
	private SaveStatus syncState;
	// game services client
	private IGameServiceClient gamesClient;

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
	 * Resets both states to NONE and stores the client that every service call below goes through.
	 */
	public void initialize(IGameServiceClient gamesClient)
	{
		loginState = LoginState.NONE;
		syncState = SaveStatus.NONE;
		this.gamesClient = gamesClient;
	}

	/**
	 * Encodes the save as UTF-8 bytes and writes it to the same slot loadFromCloud reads, passing
	 * the current time in milliseconds as the progress value; the listener later sets syncState to
	 * SAVED or ERROR.
	 */
	public synchronized void saveToCloud(String saveString)
	{
		try
		{
			gamesClient.saveGameState("GameServicesManager_15", saveString.getBytes("UTF-8"), System.currentTimeMillis(), new ISaveGameStateResponseListener()
			{
				@Override
				public void onGameStateSaved(boolean success, String resultString)
				{
					syncState = success ? SaveStatus.SAVED : SaveStatus.ERROR;

				}
			});
		}
		catch (Exception e)
		{
			// Any exception thrown while starting the save, including an encoding failure, marks
			// the sync as failed instead of reaching the caller.
			syncState = SaveStatus.ERROR;
		}

	}

	/**
	 * Fetches the achievement list first so the increment is only sent for an achievement the
	 * service still lists as locked; nothing happens when not logged in or when the fetch yields
	 * null.
	 */
	public void incrementAchievement(final String achievementId, final int numSteps, final float percentComplete)
	{
		if (loginState != LoginState.LOGGED_IN)
		{
			return;
		}
		gamesClient.fetchAchievements(new de.golfgl.gdxgamesvcs.achievement.IFetchAchievementsResponseListener()
		{

			@Override
			public void onFetchAchievementsResponse(com.badlogic.gdx.utils.Array<de.golfgl.gdxgamesvcs.achievement.IAchievement> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.size; i++)
				{
					// Only the first matching entry whose isUnlocked() is false is acted on, so
					// there is at most one call per request.
					if (achievements.get(i).isAchievementId(achievementId) && !achievements.get(i).isUnlocked())
					{
						gamesClient.incrementAchievement(achievementId, numSteps, percentComplete);
						break;
					}
				}
			}
		});

	}

	/**
	 * The state is refreshed right after logIn returns; if the client has no active session yet,
	 * refreshLoginState records PENDING or LOGGED_OUT.
	 */
	public void signIn()
	{
		gamesClient.logIn();
		refreshLoginState();
	}

	public void unlockAchievement(final String achievementId)
	{

		if (loginState != LoginState.LOGGED_IN)
		{
			return;
		}
		gamesClient.fetchAchievements(new de.golfgl.gdxgamesvcs.achievement.IFetchAchievementsResponseListener()
		{

			@Override
			public void onFetchAchievementsResponse(com.badlogic.gdx.utils.Array<de.golfgl.gdxgamesvcs.achievement.IAchievement> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.size; i++)
				{
					if (achievements.get(i).isAchievementId(achievementId) && !achievements.get(i).isUnlocked())
					{
						gamesClient.unlockAchievement(achievementId);
						break;
					}
				}
			}
		});
	}

	public void signOut()
	{
		gamesClient.logOff();
	}

	public boolean isSignedIn()
	{
		return gamesClient.isSessionActive();

	}

	public void tryAutoSignIn()
	{
		if (gamesClient.resumeSession())
		{
			refreshLoginState();
		}
	}

	public String getPlayerId()
	{
		return playerId;
	}

	/**
	 * Clears the cached state and name first so a failed check leaves no stale values; the else
	 * branch separates a login still in progress (PENDING) from a definite LOGGED_OUT.
	 */
	public void refreshLoginState()
	{
		loginState = LoginState.NONE;
		playerId = "";

		if (isSignedIn())
		{
			loginState = LoginState.LOGGED_IN;
			playerId = gamesClient.getPlayerDisplayName();
			syncState = SaveStatus.CHECKING;
			// game sync and achievements sync
			loadFromCloud();
			// syncAchievements checks isLoggedIn, so it relies on loginState having been set to
			// LOGGED_IN above.
			syncAchievements();
		}
		else
		{
			if (gamesClient.isConnectionPending())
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

	/**
	 * A download longer than one byte is applied as the local save, while an empty or one-byte
	 * result calls uploadIfDirty instead; either path ends IN_SYNC, and any exception from them
	 * sets ERROR.
	 */
	public synchronized void loadFromCloud()
	{
		gamesClient.loadGameState("GameServicesManager_15", new de.golfgl.gdxgamesvcs.gamestate.ILoadGameStateResponseListener()
		{
			@Override
			public void gsGameStateLoaded(byte[] savegame)
			{
				try
				{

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

					syncState = SaveStatus.IN_SYNC;
				}
				catch (Exception e)
				{
					syncState = SaveStatus.ERROR;
				}

			}

		});
	}

	public void showAchievements()
	{
		try
		{
			gamesClient.showAchievements();
		}
		catch (de.golfgl.gdxgamesvcs.GameServiceException e)
		{

		}
	}

	/**
	 * Maps each service achievement id to a local index through idForToken, skips ids that give
	 * -1, and stores the service's completion percentage at that index in the local progress.
	 */
	public void syncAchievements()
	{
		if (!isLoggedIn() || gamesClient == null)
			return;
		// sync achievement progress from the game service
		gamesClient.fetchAchievements(new de.golfgl.gdxgamesvcs.achievement.IFetchAchievementsResponseListener()
		{

			@Override
			public void onFetchAchievementsResponse(com.badlogic.gdx.utils.Array<de.golfgl.gdxgamesvcs.achievement.IAchievement> achievements)
			{
				if (achievements == null)
					return;
				for (int i = 0; i < achievements.size; i++)
				{
					int index = Achievements.getInstance().idForToken(achievements.get(i).getAchievementId());
					if (index == -1)
						continue;

					AchievementManager.getInstance().getProgress().setFractionProgress(index, achievements.get(i).getCompletionPercentage());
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

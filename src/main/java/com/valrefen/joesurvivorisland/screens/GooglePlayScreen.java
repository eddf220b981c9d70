/*
 * Shows a Google Play Services account page in one of three layouts, chosen from the login state
 * that GameServicesManager reports: signed in, waiting for a result, or signed out. show()
 * rebuilds the stage's actor list and dispatches to showLoggedIn, showLoading or showLogin.
 * render() compares the cached login and sync states with the manager on every frame. A login
 * change rebuilds the whole page, and a sync change rewrites only the status text. Touches go
 * through handleTouch, which fires the first actor under the point; the info, status and fade
 * panels are built once and re-added on each rebuild.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.cloudsave.SaveStatus;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.gameservices.LoginState;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class GooglePlayScreen implements GameScreen {

    /**
     * Snapshots of the manager's state that render() compares against each frame. While loginState
     * is still null it differs from any non-null state the manager reports, so a render() before
     * show() triggers a rebuild.
     */
    SaveStatus syncStatus;
    LoginState loginState;
    /**
     * While true, handleTouch consumes every touch without notifying any actor.
     */
    boolean purchasing = false;
    ActorLayer stage = null;
    BitmapFont mediumFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(150);
    int counter = 1;
    final int maxItems = 18;
    int lastIndex = 0;

    /**
     * Full-screen black sprite on a transparent card, starting at scale 0 so nothing of it shows;
     * each layout adds it as its last actor.
     */
    CardWidget fadeOverlay;
    boolean fadingIn;

    ArrayList<Perk> joes;
    CardWidget infoPanel;
    CardWidget statusPanel;

    /**
     * Takes over the given stage: its existing actors are dropped and this screen becomes its
     * touch handler before the shared panels are added.
     */
    public GooglePlayScreen(ActorLayer stage) {

        this.stage = stage;
        this.stage.clearActors();
        this.stage.setHandler(this);

        // Sized to the whole HUD area (StatusHud.maxBarLimit by StatusHud.hudHeight) so that, once
        // scaled up, it can cover the entire screen.
        fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
        fadeOverlay.setScale(0f);
        fadingIn = false;

        joes = SkillRegistry.getInstance().getSkills();
        infoPanel = new CardWidget(0, (int)StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
        stage.addActor(infoPanel);

        statusPanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int)StatusHud.hudHeight - 500, "images/panels/transparent.png");
        stage.addActor(statusPanel);
        // Starting news index taken from the last entry GameNews records as seen.
        lastIndex = GameNews.getInstance().getLastSeen();
    }

    private void showLoggedIn() {

        // show loading first
        showLoading();

        // refresh login state
        GameServicesManager.getInstance().refreshLoginState();

        // The loading layout from above is cleared here, after refreshLoginState returns, so the
        // signed-in layout is rebuilt from the two shared panels.
        stage.clearActors();
        stage.addActor(infoPanel);
        stage.addActor(statusPanel);

        GameNews.getInstance().getCurrentNews();
        // The header appends the player id that the manager reports at this moment.
        infoPanel.setTextCentered("Google Play Services - " + GameServicesManager.getInstance().getPlayerId(), FontCache.getInstance().getOutlineFont(100), true);
        CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                ScreenManager.getInstance().restart();
            }
        });
        stage.addActor(backButton);
        // syncStatus is the value show() cached before dispatching here; render() later replaces
        // this text with the same wording whenever the sync state changes.
        String statusMsg = "You are connected to google play services!\n" +
                "> Sync Status: " + syncStatus;
        statusPanel.setText(statusMsg, FontCache.getInstance().getOutlineFont(75));

        // An x of half the width minus 100, with a width of 200, centres the button horizontally.
        CardWidget favorButton = new CardWidget(StatusHud.maxBarLimit / 2f - 100, 150, 200, 100, "images/panels/transparent.png");
        favorButton.setTextCentered("LOG OUT", FontCache.getInstance().getOutlineFont(200), true);
        favorButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                // show() runs immediately after signOut to rebuild from whatever state the manager
                // now reports; any later change is picked up by render().
                GameServicesManager.getInstance().signOut();
                show();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(favorButton);

        // Same position and action as the back button above. handleTouch fires only the first hit
        // in list order, so a touch there reaches the earlier-added button.
        CardWidget prevPageButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        prevPageButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        prevPageButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                ScreenManager.getInstance().restart();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(prevPageButton);
        stage.addActor(fadeOverlay);
    }

    private void showLogin() {
        // Replaces the whole actor list, so nothing added by show() before dispatching here
        // survives except what show() adds afterwards.
        stage.clearActors();
        stage.addActor(infoPanel);
        stage.addActor(statusPanel);

        String statusMsg = "Link Survivor Joe: Lost Island to Google Play Services and never lose progress.\n\n" +
                "> Your data is NOT shared or exposed in any way\n" +
                "> Your game progress will be saved on the cloud\n" +
                "> Play on multiple devices\n" +
                "> Restore your progress in case you uninstall or lose your device\n" +
                "> Sync your achievements to the cloud\n";
        statusPanel.setText(statusMsg, FontCache.getInstance().getOutlineFont(75));

        CardWidget favorButton = new CardWidget(StatusHud.maxBarLimit / 2f - 100, 150, 200, 100, "images/panels/transparent.png");
        favorButton.setTextCentered("LOG IN", FontCache.getInstance().getOutlineFont(200), true);
        favorButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                // login
                GameServicesManager.getInstance().signIn();
                // refresh the page
                show();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(favorButton);

        stage.addActor(fadeOverlay);
    }

    /**
     * Adds no back button or overlay itself; when reached from show(), those are appended after
     * this returns.
     */
    private void showLoading() {
        stage.clearActors();
        stage.addActor(infoPanel);
        stage.addActor(statusPanel);
        statusPanel.setText("Loading...", FontCache.getInstance().getOutlineFont(75));
    }

    @Override
    public void show() {

        // Each branch below clears the stage again, so only the back button and overlay added
        // after the branch remain from this part of the layout.
        stage.clearActors();
        stage.addActor(infoPanel);
        stage.addActor(statusPanel);

        GameNews.getInstance().getCurrentNews();
        infoPanel.setTextCentered("Google Play Services", FontCache.getInstance().getOutlineFont(100), true);
        CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                ScreenManager.getInstance().restart();
            }
        });
        stage.addActor(backButton);

        // show status based on login state
        loginState = GameServicesManager.getInstance().getLoginState();
        syncStatus = GameServicesManager.getInstance().getSyncState();
        if (loginState == LoginState.LOGGED_IN) {
            showLoggedIn();
        }
        // waiting on result from the game service
        else if (loginState == LoginState.PENDING) {
            showLoading();
        }
        // not logged in
        else {
            showLogin();
        }

        CardWidget prevPageButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        prevPageButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        prevPageButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                ScreenManager.getInstance().restart();
            }
        });
        stage.addActor(prevPageButton);
        stage.addActor(fadeOverlay);

    }

    @Override
    public void render(float delta) {

        // Any change in login state, for example from PENDING to LOGGED_IN, rebuilds the whole
        // page through show(), which also refreshes both cached values.
        if (loginState != GameServicesManager.getInstance().getLoginState()) {
            show();
        }

        if (loginState == LoginState.LOGGED_IN) {
            // Only the status text is rewritten here. The layout is kept, and the cached value is
            // updated so the text changes once per sync-state change.
            if (syncStatus != GameServicesManager.getInstance().getSyncState()) {
                syncStatus = GameServicesManager.getInstance().getSyncState();
                String statusMsg = "You are connected to google play services!\n" +
                        "> Sync Status: " + syncStatus;
                statusPanel.setText(statusMsg, FontCache.getInstance().getOutlineFont(75));
            }
        }
    }

    @Override
    public boolean handleTouch(float x, float y) {

        // Returns false when there is no stage or actor list, and true while purchasing.
        if (stage == null) {
            return false;
        }

        if (stage.getActors() == null) {
            return false;
        }

        // lock the buttons when purchasing
        if (isPurchasing()) {
            return true;
        }

        // check the buttons
        for (CardWidget button : stage.getActors()) {

            // check the touch
            if (button.touches(x, y)) {
                button.notifyListener();

                // its a navigation button
                if (button instanceof NavButton) {
                    return false;
                }
                return true;
            }
        }

        return true;
    }

    @Override
    public void clearActors() {
        if (stage != null) {
            // Empties the stage's list directly through getActors(), leaving the handler and the
            // cached panels untouched.
            stage.getActors().clear();
        }
    }


    /**
     * Marker type: handleTouch returns false after firing any actor of this class; it has zero
     * size and a null background.
     */
    private class NavButton extends CardWidget {
        protected NavButton() {
            super(0, 0, 0, 0, null);
        }

    }

    @Override
    public void exitToMenu() {
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }

    @Override
    public Screen getScreen() {
        return Screen.NEWS;
    }

    @Override
    public BaseScreen getNextScreen() {
        return null;
    }

    public boolean isPurchasing() {
        return purchasing;
    }

}

/*
 * Runs the game's title and main-menu screen: show() builds the textures, buttons and touch
 * handling, and each render() draws everything and then calls updateAnimations(). The screen first
 * fades in from black while the post panel rises. A tap on the post opens the menu: the post
 * slides away, the logo fades and the main buttons grow in over a dimmed backdrop. The integer
 * menuState ties drawing, tap routing and button listeners together (0 main menu, 1 play modes, 5
 * an overlay opened through ScreenManager). Taps that no button or overlay takes reset the state
 * to 0 and clear the ScreenManager mode.
 */
package com.valrefen.joesurvivorisland.screen;

import static com.valrefen.joesurvivorisland.units.StatusHud.hudHeight;
import static com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.gameservices.GameServicesManager;
import com.valrefen.joesurvivorisland.gameservices.LoginState;
import com.valrefen.joesurvivorisland.store.packs.BrawlerPack;
import com.valrefen.joesurvivorisland.store.packs.FieryPack;
import com.valrefen.joesurvivorisland.store.packs.LumberPack;
import com.valrefen.joesurvivorisland.store.packs.MercPack;
import com.valrefen.joesurvivorisland.store.packs.NecroPack;
import com.valrefen.joesurvivorisland.store.packs.PiratePack;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.input.InputAdapter;
import com.valrefen.joesurvivorisland.migration.SchemaMigrator;
import com.valrefen.joesurvivorisland.pulse.PulseTimer;
import com.valrefen.joesurvivorisland.input2.InputHandler;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;

/**
 * Holds all menu state in plain fields shared by the scene actor, the tap handler, the button
 * listeners and updateAnimations(), so all of them must read and write the same flags in step.
 */
public class WelcomeScreen extends BaseScreen {

    /**
     * Alpha of the black layer drawn between the backdrop and the buttons; it rises only once the
     * menu is ready and is capped at 0.75, so the backdrop stays a quarter visible.
     */
    float fadeOutProgress;
    CardWidget boardPanel;
    CardWidget playModeButton;
    CardWidget joesModeButton;
    CardWidget onslaughtButton;
    CardWidget gauntletButton;
    CardWidget huntButton;
    CardWidget deckButton;
    CardWidget mapButton;
    CardWidget libraryPanel;
    /**
     * Set by the post panel's listener or by skipIntro in show(); once true, updateAnimations()
     * runs the slide-out and then the menu animation.
     */
    boolean postOpened;
    CardWidget postPanel;
    CardWidget exitButton;
    CardWidget newsButton;
    CardWidget saveButton;
    CardWidget achievementButton;
    CardWidget purchaseButton;
    CardWidget discordButton;
    CardWidget playButton;
    CardWidget joesButton;
    CardWidget libraryButton;
    CardWidget playerNameLabel;
    /**
     * Guards startGame() so that only one IslandScreen is ever created, even though the fade-out
     * code calls it on every frame while the fade stays at 1.0.
     */
    boolean transitionStarted;

    ActorLayer overlay;


    /**
     * Public and static so code outside this instance can use the same world projection; show()
     * replaces it each time the screen is shown.
     */
    public static OrthographicCamera camera;

    float animTime;
    SpriteNode backdrop;
    SpriteNode logo;

    SpriteNode fadeInOverlay;
    SpriteNode fadeOutOverlay;



    int newsCount = 0;
    float pulseTime = 0;
    boolean pulseRising = false;
    boolean skipIntro = false;

    /**
     * Becomes true on the first frame after the slide-out ends; main-menu drawing and every
     * main-menu listener wait for it, so taps during the intro do nothing.
     */
    boolean menuReady = false;
    // 0 main menu, 1 play modes, 5 overlay shown
    int menuState = 0;
    String playerName = "";

    BitmapFont titleFont;
    BitmapFont buttonFont;

    float slideProgress = 1.0f; // 0 hidden 1 visible
    /**
     * Alpha of the full-screen black layer drawn last in render(): 1.0 is fully black at show(),
     * and it falls towards 0.1 during the fade-in.
     */
    float fadeInProgress;
    boolean adsShown = false;
    /**
     * When true, updateAnimations() runs the fade backwards towards opaque and then starts the
     * game instead of fading in.
     */
    boolean fadingOut;

    /**
     * show() copies and clears this flag on each call.
     */
    static public boolean returnedFromGame = false;


    public class MenuActor extends com.badlogic.gdx.scenes.scene2d.Actor {
        /**
         * Draws the whole menu scene in one actor, in a fixed order: backdrop, logo, then the
         * dimming layer, so the board, post and buttons drawn after it stay at full brightness.
         * The board shows only until the menu is ready, the logo and post only without skipIntro,
         * the main buttons only in state 0 once ready, and the mode row only in state 1. In state
         * 5 no buttons are drawn, leaving the screen to the overlay layer added after this actor.
         */
        @Override
        public void draw(Batch batch, float parentAlpha) {
            backdrop.draw(batch);
            if (!skipIntro) {
                logo.draw(batch);
            }

            fadeOutOverlay.draw(batch);

            if (!menuReady) {
                boardPanel.draw(batch);
            }
            if (!skipIntro) {
                postPanel.draw(batch);
            }

            if (menuReady && menuState == 0) {
                playButton.draw(batch);
                joesButton.draw(batch);
                libraryButton.draw(batch);
                exitButton.draw(batch);
                playerNameLabel.draw(batch);
                newsButton.draw(batch);

                saveButton.draw(batch);
                achievementButton.draw(batch);
                purchaseButton.draw(batch);
                discordButton.draw(batch);
            }

            if (menuState == 1) {
                huntButton.draw(batch);
                gauntletButton.draw(batch);
                onslaughtButton.draw(batch);
                mapButton.draw(batch);
            }
        }
    };

    /**
     * Default constructor, which plays the full intro with the logo, the post and the fade.
     */
    public WelcomeScreen() {
    };

    /**
     * With skipIntro true, show() opens the post straight away, so the menu appears as soon as the
     * fade-in allows and the logo and post are never drawn.
     */
    public WelcomeScreen(boolean skipIntro) {
        this.skipIntro = skipIntro;
    };

    SpriteBatch batch;
    InputHandler inputHandler;

    boolean offlineNoticeShown = false;
    /**
     * Does nothing; the stretch viewport built in show() keeps its fixed world size.
     */
    @Override
    public void resize(int width, int height) {}

    /**
     * Advances every time-based effect by one frame; render() calls it after drawing, so changes
     * made here show on the next frame. Each step uses min(0.1, deltaTime), so a long frame (for
     * example 0.5 s) moves a fade by at most 0.05 and cannot skip most of an animation.
     */
    public void updateAnimations(float deltaTime) {

        // Fade-in: at 0.5 per second, going from 1.0 down to the 0.1 stop takes 0.9 / 0.5 = 1.8
        // seconds; at 60 fps each frame removes about 0.0083.
        if (!fadingOut && fadeInProgress > 0.1f ) {
            fadeInProgress -= Math.min(0.1, deltaTime) * 0.5;

            fadeInOverlay.setAlpha(fadeInProgress);
            // The post rises while the fade runs. At the end (progress 0.9) the offset is min(255,
            // 0.9 × 300) = 255, so the post ends at −275 + 255 = −20. That is the same y the
            // slide-out below starts from, so the two motions join without a jump.
            if (!postOpened) {
                float animProgress = 1.0f - fadeInProgress;
                float startY = -275.0f;
                float animOffset =  Math.min(255, animProgress * 300);
                postPanel.setPosition(postPanel.getX(), startY + animOffset );

            }
        }

        // Reverse fade: rises at the same 0.5 per second and is clamped to exactly 1.0, which is
        // what lets the equality test on the next frame succeed and call startGame().
        if (fadingOut) {
            if (fadeInProgress == 1.0f) {
                startGame();
            } else {
                fadeInProgress += Math.min(0.1, deltaTime) * 0.5;
                if (fadeInProgress > 1.0f) {
                    fadeInProgress = 1.0f;
                }
                fadeInOverlay.setAlpha(fadeInProgress);
            }
        }

        // The fade-in stops once the value is at or below 0.1, so this threshold of 0.11 is met on
        // every frame after the fade-in ends, and the label and timer below keep updating from
        // then on.
        if (fadeInProgress < 0.11f) {

            if (!offlineNoticeShown) {
                offlineNoticeShown = true;
            }

            // Resets the post's label on every frame past the fade-in.
            postPanel.setTextCentered("Enter" , buttonFont, true);


            // Starts at −2 from show(), so at 7 per second it reaches 0 about 2 / 7 ≈ 0.29 s after
            // the fade-in ends.
            animTime += deltaTime * 7.0f;

        }

        if (postOpened) {
            // The menu animation starts only when the slide-out has fully reached 0 and no mode
            // row or overlay is open. In any other state the else branch below runs instead; with
            // slideProgress already 0 it just keeps the post at −420 and the logo invisible.
            if (slideProgress == 0.0f && menuState == 0) {
                menuReady = true;
                // Dims the backdrop at 1.0 per second up to the 0.75 cap, which takes 0.75 s.
                fadeOutProgress += Math.min(0.1, deltaTime) * 1.0 ;
                fadeOutProgress = Math.min(0.75f, fadeOutProgress);
                fadeOutOverlay.setAlpha(fadeOutProgress);

                // menu
                float menuIntersitialX1 = (maxBarLimit - 1800f) / 5f + 40f;
                // Spreads the width beyond 1800 in fifths: with spare width s = maxBarLimit −
                // 1800, the 450-wide buttons go to s/5 + 40, 2s/5 + 470 and 3s/5 + 895. The y puts
                // their bottom edge 275 below mid-height, so each button's centre sits 50 below
                // the middle.
                float menuIntersitialX2 = (maxBarLimit - 1800f) * 2f / 5f + 470f;
                float menuIntersitialX3 = (maxBarLimit - 1800f) * 3f / 5f + 895f;
                float menuIntersitialY = hudHeight / 2f - 225f - 50f;
                float speed = 100f * deltaTime;

                playModeButton.moveTowards(menuIntersitialX1,  menuIntersitialY, speed);
                deckButton.moveTowards(menuIntersitialX2,  menuIntersitialY, speed);
                joesModeButton.moveTowards(menuIntersitialX3,  menuIntersitialY, speed);
                libraryPanel.moveTowards(menuIntersitialX3,  menuIntersitialY, speed);

                // Lays out the three 715-wide start buttons around the centre. X1 places play's
                // centre 10 left of mid-width. X2 = X1 − 715 − 40 leaves a 40 gap between the joes
                // button and play, and X3 = X1 + 715 + 50 leaves a 50 gap on the right.
                float startModeX1 = (maxBarLimit - 715f) / 2f + 50f - 60f;
                float startModeX2 = (maxBarLimit - 715f) / 2f  - 715f - 25f -25f;
                float startModeX3 = (maxBarLimit - 715f) / 2f + 715f + 50f - 10f;
                // Vertically centres a 590-tall button in the world height; play sits 125 above
                // that line and joes and library sit 150 below it.
                float startModeY = (hudHeight - 590f) / 2f;

                // Play starts at startModeY + 200 in show() and is moved towards startModeY + 125
                // here.
                playButton.moveTowards(startModeX1, startModeY + 125f, speed);
                // The label is added once the button reports a scale of exactly 1.0 and still has
                // no text, so setTextCentered runs once per button and not on every frame.
                if (playButton.getScale() == 1.0f && playButton.getText() == null) {
                    playButton.setTextCentered("PLAY", FontCache.getInstance().getOutlineFont(200), true);
                }

                joesButton.moveTowards(startModeX2, startModeY - 150f, speed);
                if (joesButton.getScale() == 1.0f && joesButton.getText() == null) {
                    joesButton.setTextCentered("JOES", FontCache.getInstance().getOutlineFont(200), true);
                }

                libraryButton.moveTowards(startModeX3, startModeY - 150f, speed);
                if (libraryButton.getScale() == 1.0f && libraryButton.getText() == null) {
                    libraryButton.setTextCentered("LIBRARY", FontCache.getInstance().getOutlineFont(200), true);
                }

            } else {

                // Slide-out after the post is tapped: 0.5 per second from 1.0 takes 2 seconds,
                // clamped at 0 so the equality test above can become true.
                slideProgress -= Math.min(0.1, deltaTime) * 0.5;
                if (slideProgress < 0f) {
                    slideProgress = 0f;
                }

                    float animProgress = slideProgress;
                    float startY = -20f;
                    // The post moves from −20 down by up to 400, ending at −420, while the logo's
                    // alpha follows slideProgress from 1 to 0.
                    float animOffset =  Math.min(400, (1.0f - animProgress) * 400);
                    postPanel.setPosition(postPanel.getX(), startY - animOffset );
                    logo.setAlpha(animProgress);

            }

            // Mode row, entered from the play-mode listener: the same fifth-based spacing as the
            // main row, plus a fourth column at 4s/5 + 1330.
            if (menuState == 1) {
                float menuIntersitialX1 = (maxBarLimit - 1800f) / 5f + 40f;
                float menuIntersitialX2 = (maxBarLimit - 1800f) * 2f / 5f + 470f;
                float menuIntersitialX3 = (maxBarLimit - 1800f) * 3f / 5f + 895f;
                float menuIntersitialX4 = (maxBarLimit - 1800f) * 4f / 5f + 1330f;
                float menuIntersitialY = hudHeight / 2f - 225f - 50f;
                float speed = 100f * deltaTime;

                huntButton.moveTowards(menuIntersitialX1,  menuIntersitialY, speed);
                gauntletButton.moveTowards(menuIntersitialX2,  menuIntersitialY, speed);
                onslaughtButton.moveTowards(menuIntersitialX3,  menuIntersitialY, speed);
                mapButton.moveTowards(menuIntersitialX4,  menuIntersitialY, speed);

            }

            // Overlay actors are advanced only while an overlay is open (state 5).
            if (menuState == 5) {
                if (overlay != null) {
                    overlay.act(deltaTime);
                }
            }

        }


        // Pulses the news button only while there is unseen news, and any exception here is caught
        // so the rest of the frame goes on.
        try {
        if (newsCount != 0) {
            if (pulseRising) {
                // Starting from 0 and falling, the first frame flips the pulse to rising and the
                // clamp below lifts it to 0.3. It then climbs to just past 0.9 in about 1.2 s and
                // after that swings between about 0.6 and 0.9, with 0.6 s for each half at 0.5 per
                // second.
                pulseTime += deltaTime * 0.5f ;
                if (pulseTime > 0.9f) {
                    pulseRising = false;
                }
            } else {
                pulseTime -= deltaTime * 0.5f ;
                if (pulseTime < 0.6f) {
                    pulseRising = true;
                }
            }

            // Clamps keep the scale in 0.3 to 1.0 whatever the frame time.
            if (pulseTime > 1.0f) {
                pulseTime = 1.0f;
            }

            if (pulseTime < 0.3f) {
                pulseTime = 0.3f;
            }

            newsButton.setScale(pulseTime);
        }
        } catch (Exception ex) {
        }

    }

    /**
     * Builds the screen: it runs data migration, reads the label shown as the player name, sets up
     * packs, camera, input, textures and every button, then installs the tap handler. Each button
     * is built with its listener, and each listener checks menuState (and most also menuReady)
     * before acting, because the tap handler hit-tests buttons that may not be visible yet.
     */
    @Override
    public void show() {

        // Migration runs before anything below reads stored data.
        SchemaMigrator.getInstance().migrateAll();
        playerName = GameNews.getInstance().getLatestLabel();

        // Builds and purchases each pack in turn; an exception from one pack stops the packs after
        // it but is caught, so the rest of show() still runs.
        try {
        BrawlerPack brawlerPack = new BrawlerPack();
        brawlerPack.buildPanels();
        brawlerPack.purchase();

        NecroPack necroPack = new NecroPack();
        necroPack.buildPanels();
        necroPack.purchase();

        MercPack mercPack = new MercPack();
        mercPack.buildPanels();
        mercPack.purchase();

        PiratePack piratePack = new PiratePack();
        piratePack.buildPanels();
        piratePack.purchase();

        FieryPack fieryPack = new FieryPack();
        fieryPack.buildPanels();
        fieryPack.purchase();

        LumberPack lumberPack = new LumberPack();
        lumberPack.buildPanels();
        lumberPack.purchase();

        } catch (Exception ex) {

        }

        // Registers this screen with ScreenManager before the overlay layer that the button
        // listeners later pass to setMode is created.
        ScreenManager.getInstance().setOverlay(this);
        overlay = new ActorLayer();

        batch = new SpriteBatch();

        Gdx.graphics.getWidth();
        // World units are maxBarLimit × hudHeight whatever the device size; the stretch viewport
        // scales that area onto the screen.
        camera = new OrthographicCamera(maxBarLimit, hudHeight);
        com.badlogic.gdx.utils.viewport.StretchViewport viewport
                = new com.badlogic.gdx.utils.viewport.StretchViewport(maxBarLimit, hudHeight, camera);
        inputHandler = new InputHandler(viewport);
        // The scene actor is added before the overlay layer.
        inputHandler.addActor(new MenuActor());
        inputHandler.addActor(overlay);

        titleFont = FontCache.getInstance().getOutlineFont(100);
        buttonFont = FontCache.getInstance().getOutlineFont(200);

        // Negative start gives the delay worked out in updateAnimations before this timer reaches
        // zero.
        animTime= -2f;

        Texture texture = new Texture("images/screens/welcome.png");
        Sprite backSprite = new Sprite(texture);
        backSprite.setCenter(0, 0);
        backSprite.setOrigin(backSprite.getWidth() / 2, backSprite.getHeight() / 2);
        // The backdrop is sized to the viewport's world area, which is the same maxBarLimit ×
        // hudHeight.
        backdrop = new SpriteNode(backSprite,viewport.getWorldWidth(),  viewport.getWorldHeight());

        texture = new Texture("images/screens/logo.png");
        backSprite = new Sprite(texture);
        backSprite.setCenter(0, 0);
        backSprite.setOrigin(backSprite.getWidth() / 2, backSprite.getHeight() / 2);
        logo = new SpriteNode(backSprite, 1200f, 600f);
        // Puts the logo's bottom edge 700 below the top of the world.
        logo.setPosition(200, hudHeight - 700f);

        // Starts fully black; the fade-in in updateAnimations clears it.
        fadeInProgress = 1.0f;
        texture = new Texture("images/misc/black.png");
        backSprite = new Sprite(texture);
        backSprite.setCenter(0, 0);
        backSprite.setOrigin(backSprite.getWidth() / 2, backSprite.getHeight() / 2);
        fadeInOverlay = new SpriteNode(backSprite,maxBarLimit, hudHeight);
        fadeInOverlay.setAlpha(fadeInProgress);

        // Uses the same black sprite as the fade-in layer, but its own alpha starts from
        // fadeOutProgress, which is 0 at this point.
        fadeOutOverlay = new SpriteNode(backSprite, maxBarLimit, hudHeight);
        fadeOutOverlay.setAlpha(fadeOutProgress);



        // Board in the top-right corner, 40 in from the right edge and 40 down from the top.
        boardPanel = new CardWidget( maxBarLimit - 520f, hudHeight - 200f, 480, 160, "images/misc/board-1.png");
        boardPanel.setTextCentered("Early Access", titleFont, true);

        // Post sits near the right edge with its 400-high image mostly below the world's bottom
        // edge; the fade-in then raises it.
        postPanel = new CardWidget( maxBarLimit - 640f, -5f, 600, 400, "images/misc/post-1.png");
        postPanel.setListener(new EmptyCallback() {
            @Override
            public void run() {
                postOpened = true;
            }
        });


        exitButton = new CardWidget( 100f, (int)hudHeight - 200, 100, 100, "images/panels/transparent.png");
        exitButton.setTextCentered("< Exit", FontCache.getInstance().getOutlineFont(100), true);
        exitButton.setListener(new EmptyCallback() {
            @Override
            public void run() {
                // Exit works only from the ready main menu; the click sound is played just before
                // the app is asked to exit.
                if (menuReady && menuState == 0) {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    Gdx.app.exit();
                }
            }
        });


        GlyphLayout messageMeasure = new GlyphLayout();
        // Measured with the same size-50 font that draws the label, so the width used for centring
        // matches the drawn text; an empty name gives a zero-width label at mid-width.
        messageMeasure.setText(FontCache.getInstance().getOutlineFont(50), playerName);
            // x is half the world width minus half of the measured name width, which is also the
            // label width, so the label is centred horizontally on the name.
            playerNameLabel = new CardWidget(maxBarLimit / 2f - messageMeasure.width / 2, 25f, (int)messageMeasure.width,100, "images/panels/transparent.png");
            playerNameLabel.setTextCentered(playerName, FontCache.getInstance().getOutlineFont(50),true);



        // News icon in the top-right row at y = hudHeight − 180. The save, achievement, purchase
        // and community buttons follow to its left at x offsets 350, 470, 590 and 735.
        newsButton = new CardWidget( maxBarLimit - 230f, hudHeight - 180f, 100, 70, "images/news/icon.png");
        newsCount = GameNews.getInstance().getUnseenCount();
        newsButton.addChild(new SpriteNode("images/buttons/unoutlined.png",70,70));
        // Moves the badge child (the first child) up and right over the icon, and the count text
        // is placed beside it at (90, 40).
        newsButton.getChildren().get(0).translate(70, 45);
        newsButton.setTextAt("" + newsCount, FontCache.getInstance().getOutlineFont(50),  90f, 40f);
        newsButton.setListener(new EmptyCallback() {
            @Override
            public void run() {
                // Each overlay button switches to state 5 before opening its screen mode. That
                // stops the main-menu drawing and tap routing until a tap that nothing handles, or
                // refreshNewsCount(), brings the state back to 0.
                if (menuReady  && menuState == 0) {

                    menuState = 5;
                    ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.NEWS, overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            }
        });

            saveButton = new SaveButton( maxBarLimit - 350f, hudHeight - 180f, 70, 70, "images/google-services/save.png");
            saveButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.SERVICES, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

            achievementButton = new AchievementButton( maxBarLimit - 470f, hudHeight - 180f, 70, 70, "images/google-services/achievement.png");
            achievementButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.SERVICES_ACHIEVEMENTS, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

            purchaseButton = new ServiceButton( maxBarLimit - 590f, hudHeight - 180f, 70, 70, "images/google-services/purchase.png");
            purchaseButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.SERVICES_PURCHASE, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

            discordButton = new ServiceButton( maxBarLimit - 735f, hudHeight - 180f, 100, 70, "images/google-services/discord.png");
            discordButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.DISCORD, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

// start/play mode
        float startModeX1 = (maxBarLimit - 715f) / 2f + 50f  - 60f;
        // Same start-button layout as in updateAnimations, so the buttons begin close to where
        // they end up.
        float startModeX2 = (maxBarLimit - 715f) / 2f  - 715f - 25f -25f;
        float startModeX3 = (maxBarLimit - 715f) / 2f + 715f + 50f  - 10f;
        float startModeY = (hudHeight - 590f) / 2f ;
            playButton = new CardWidget(startModeX1, startModeY + 200f, 715, 590, "images/misc/start-menus/button-play-2.png");
            // Start buttons begin at scale 0, so they are invisible until the menu animation
            // brings them in.
            playButton.setScale(0f);
            playButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(Screen.ChooseMode, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

            joesButton = new CardWidget(startModeX2, startModeY, 715, 590, "images/misc/transparent.png");
            joesButton.addChild(new SpriteNode("images/misc/start-menus/button-joes-2.png", 715f, 281f));
            // The joes image (715 × 281) is moved 75 down inside its transparent 715 × 590 card;
            // the library button does the same.
            joesButton.getChildren().get(0).translate(0 , -75);
            joesButton.setScale(0f);
            joesButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.JOES, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

            libraryButton = new CardWidget(startModeX3, startModeY, 715, 590, "images/misc/transparent.png");
            libraryButton.addChild(new SpriteNode("images/misc/start-menus/button-library-2.png", 715f, 281f));
            libraryButton.getChildren().get(0).translate(0 , -75);
            libraryButton.setScale(0f);
            libraryButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuReady  && menuState == 0) {
                        menuState = 5;
                        ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.CHOOSE_LIBRARY, overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                    }
                }
            });

        //play mode

            playModeButton = new CardWidget((maxBarLimit - 1800f) / 5f + 40f, hudHeight / 2f - 225f + 20f, 450, 450, "images/misc/start-menus/button-play.png");
            // Not hit-tested by the tap handler in this class; when its listener runs from state
            // 0, it places the four mode buttons and switches to state 1.
            playModeButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 0) {
                        return;
                    }

                    // Calls moveTowards with speed 0 on targets from a 2400-based layout. From
                    // then on updateAnimations moves these buttons towards the 1800-based row.
                    huntButton.moveTowards((maxBarLimit - 2400f) / 5f + 60f,  hudHeight / 2f - 300f - 50f, 0);
                    gauntletButton.moveTowards((maxBarLimit - 2400f) * 2f / 5f  + 700f,  hudHeight / 2f - 300f - 50f, 0);
                    onslaughtButton.moveTowards((maxBarLimit - 2400f) * 2f / 5f  + 1100f,  hudHeight / 2f - 300f - 50f, 0);
                    mapButton.moveTowards((maxBarLimit - 2400f) * 2f / 5f  + 1340f,  hudHeight / 2f - 300f - 50f, 0);

                    menuState = 1;
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });



            // Second and third main-row buttons start 60 above their final row; the first starts
            // 20 above.
            deckButton = new CardWidget((maxBarLimit - 1800f) * 2f / 5f + 470f, hudHeight / 2f - 225f + 60f, 450, 450, "images/misc/start-menus/button-deck.png");
            deckButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 0) {
                        return;
                    }
                    menuState = 5;
                    ScreenManager.getInstance().setMode(Screen.DECK, overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });


            joesModeButton = new CardWidget((maxBarLimit - 1800f) * 3f / 5f + 895f, hudHeight / 2f - 225f + 60f, 450, 450, "images/misc/start-menus/button-joes.png");
            joesModeButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 0) {
                        return;
                    }
                    menuState = 5;
                    ScreenManager.getInstance().setMode(com.valrefen.joesurvivorisland.constant.Screen.JOES, overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });

            // Plays the click sound in any state, since its listener has no menuState check.
            libraryPanel = new CardWidget((maxBarLimit - 2400f) * 3f / 5f + 1200f, hudHeight / 2f - 300f + 100f, 450, 450, "images/misc/round-board.png");
            libraryPanel.setTextCentered("Library", titleFont, true);
            libraryPanel.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });



            huntButton = new CardWidget((maxBarLimit - 1800f) / 5f + 40f, hudHeight / 2f - 225f + 20f, 450, 450, "images/misc/start-menus/button-hunt.png");
            huntButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    // Mode buttons act only while the mode row is open, so a tap on one in another
                    // state does nothing.
                    if (menuState != 1) {
                        return;
                    }

                    menuState = 5;
                    ScreenManager.getInstance().setMode(Screen.HUNT, overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });



            gauntletButton = new CardWidget((maxBarLimit - 1800f) * 2f / 5f + 470f, hudHeight / 2f - 225f + 60f, 450, 450, "images/misc/start-menus/button-gauntlet.png");
            gauntletButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 1) {
                        return;
                    }
                    menuState = 5;
                    ScreenManager.getInstance().setMode(Screen.GAUNTLET,overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });



            onslaughtButton = new CardWidget((maxBarLimit - 1800f) * 3f / 5f + 895f, hudHeight / 2f - 225f + 60f, 450, 450, "images/misc/start-menus/button-onslaught.png");
            onslaughtButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 1) {
                        return;
                    }
                    menuState = 5;
                    ScreenManager.getInstance().setMode(Screen.ONSLAUGHT, overlay);
                    ScreenManager.getInstance().resume();
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);

                }
            });



            mapButton = new CardWidget((maxBarLimit - 1800f) * 4f / 5f + 1330f, hudHeight / 2f - 225f + 60f, 450, 450, "images/misc/start-menus/button-map.png");
            mapButton.setListener(new EmptyCallback() {
                @Override
                public void run() {
                    if (menuState != 1) {
                        return;
                    }
                        menuState = 5;
                        ScreenManager.getInstance().setMode(Screen.MAP,overlay);
                        ScreenManager.getInstance().resume();
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });

        // All touch input goes through one gesture detector. Long presses and touch-downs are
        // consumed with no action, and taps are routed by hand against each button in world
        // coordinates.
        Gdx.input.setInputProcessor(new com.badlogic.gdx.input.GestureDetector(new InputAdapter() {
            @Override
            public boolean longPress (float x, float y) {
                return true;
            }

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public boolean tap(float x, float y, int pointer, int button) {
                // Screen pixels are unprojected through the static camera, so the hit tests below
                // compare world coordinates, the same units used to place every button.
                Vector3 coords = new Vector3(x,y, 0);
                Vector3 verify = camera.unproject(coords);
                boolean handled = false;
                // The post is tested in every state; its listener only sets postOpened, so tapping
                // it again after the menu opens changes nothing.
                if (postPanel.touches(verify.x, verify.y)) {
                    postPanel.notifyListener();
                    handled = true;
                }

                // Tests do not stop at the first hit, so one tap that lands on overlapping buttons
                // fires each of their listeners. A hit counts as handled even when the listener's
                // own menuReady check ignores it, so the tap is not passed on.
                if (menuState == 0) {

                        if (playButton.touches(verify.x, verify.y)) {
                            playButton.notifyListener();
                            handled = true;
                        }

                        if (joesButton.touches(verify.x, verify.y)) {
                            joesButton.notifyListener();
                            handled = true;
                        }


                        if (libraryButton.touches(verify.x, verify.y)) {
                            libraryButton.notifyListener();
                            handled = true;
                        }


                        if (exitButton.touches(verify.x, verify.y)) {
                            exitButton.notifyListener();
                            handled = true;
                        }
                        if (newsButton.touches(verify.x, verify.y)) {
                            newsButton.notifyListener();
                            handled = true;
                        }
                            if (saveButton.touches(verify.x, verify.y)) {
                                saveButton.notifyListener();
                                handled = true;
                            }

                            if (achievementButton.touches(verify.x, verify.y)) {
                                achievementButton.notifyListener();
                                handled = true;
                            }

                            if (purchaseButton.touches(verify.x, verify.y)) {
                                purchaseButton.notifyListener();
                                handled = true;
                            }

                            if (discordButton.touches(verify.x, verify.y)) {
                                discordButton.notifyListener();
                                handled = true;
                            }

                } else  if (menuState == 1) {

                    if (huntButton.touches(verify.x, verify.y)) {
                        huntButton.notifyListener();
                        handled = true;
                    }

                    if (gauntletButton.touches(verify.x, verify.y)) {
                        gauntletButton.notifyListener();
                        handled = true;
                    }

                    if (onslaughtButton.touches(verify.x, verify.y)) {
                        onslaughtButton.notifyListener();
                        handled = true;
                    }

                    if (mapButton.touches(verify.x, verify.y)) {
                        mapButton.notifyListener();
                        handled = true;
                    }

                }

                // A tap no button took is offered to ScreenManager. If it is refused too, the menu
                // returns to state 0 and the mode is cleared, which closes an open overlay or the
                // mode row.
                if (!handled) {
                    if (!ScreenManager.getInstance().handleTouch(verify.x,verify.y)) {
                        menuState = 0;

                        ScreenManager.getInstance().setMode(null, null);
                    }

                }

                return true;
            }
        }));

        // Restarts the shared pulse effect each time this screen is shown.
        PulseTimer.getInstance().restartEffect();

        boolean returnedFromGamePrev = returnedFromGame;
        returnedFromGame = false;
        // Skipping the intro marks the post open and the slide-out finished, so the next
        // updateAnimations() after the fade-in starts the menu animation at once.
        if (skipIntro) {
            postOpened = true;
            slideProgress = 0.0f;
            menuState = 0;
        }

    }


    @Override
    public void hide() {
    }

    /**
     * Clears the screen, draws the actor scene, then draws the black fade layer in a second batch
     * pass so it covers everything, overlay included, before animations advance for the next
     * frame.
     */
    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0.5f, 1.0f, 0.5f);
        Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT

        batch.begin();
        batch.setProjectionMatrix(camera.combined);
        camera.update();


        inputHandler.draw();

        batch.end();

        // The fade layer gets its own begin/end pair so it is drawn after all actors.
        batch.begin();
        fadeInOverlay.draw(batch);
        batch.end();

        updateAnimations(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Frees the backdrop, the logo and the input handler's resources.
        backdrop.dispose();
        logo.dispose();

        inputHandler.dispose();
    }

    /**
     * Returns to the main-menu state and refreshes the unseen-news badge. If the count drops to 0,
     * the pulse in updateAnimations stops and the button keeps whatever scale it last had.
     */
    public void refreshNewsCount() {
        menuState = 0;
        newsCount = GameNews.getInstance().getUnseenCount();
        newsButton.setTextAt(newsCount + "", FontCache.getInstance().getOutlineFont(50),  90f, 40f);
    }

    /**
     * Switches to the island screen once; later calls return early through transitionStarted.
     */
    void startGame() {

        if (transitionStarted) {
            return;
        }
        transitionStarted = true;

        Game.setScreen(new IslandScreen());

    }


    /**
     * Save button that also shows the game-services login state.
     */
    public class SaveButton extends CardWidget {

        SpriteNode connectedIcon;
        SpriteNode noConnectionIcon;

        /**
         * Both icons are placed once, 40 right of and 40 above the button's starting position, so
         * they do not follow the button if it moves.
         */
        public SaveButton(float x, float y, int width, int height, String texturePath) {
            super(x, y, width, height, texturePath);
            noConnectionIcon = new SpriteNode("images/google-services/no-connection.png",60,60);
            noConnectionIcon.setPosition(x + 40, y + 40);
            connectedIcon = new SpriteNode("images/google-services/connection.png",60,50);
            connectedIcon.setPosition(x + 40, y + 40);

        }

        /**
         * Draws the no-connection icon only when logged out and the connection icon only when
         * logged in; any other login state shows neither icon.
         */
        @Override
        public void draw(Batch batch) {
            super.draw(batch);

            if (GameServicesManager.getInstance().getLoginState() == LoginState.LOGGED_OUT) {
                noConnectionIcon.draw(batch);
            }

            if (GameServicesManager.getInstance().getLoginState() == LoginState.LOGGED_IN) {
                connectedIcon.draw(batch);
            }

        }
    }


    /**
     * Passes its arguments straight to CardWidget and overrides nothing.
     */
    public class AchievementButton extends CardWidget {

        public AchievementButton(float x, float y, int width, int height, String texturePath) {
            super(x, y, width, height, texturePath);

        }
    }


    /**
     * Like AchievementButton, it forwards its constructor arguments to CardWidget and adds no
     * behaviour; it is used for the purchase and community buttons.
     */
    public class ServiceButton extends CardWidget {

        public ServiceButton(float x, float y, int width, int height, String texturePath) {
            super(x, y, width, height, texturePath);

        }
    }


}

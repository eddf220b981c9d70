/*
 * Shows a "Support the Game" page with a grid of packs from PackRegistry, each tile showing the
 * pack's portrait and title. Tapping a tile replaces the page with that pack's panels and a Test
 * Drive button. Test Drive starts a fade-in that render() advances; when the fade completes, it
 * builds a premium joe from the pack's category and hands control to a new SurvivalLevel. A help
 * view lists premium rules and a restore button that is passed to PurchaseManager. The arrow
 * buttons step buildIndex through GameNews entries and write the chosen entry into the info and
 * description panels, and each arrow is hidden when no entry lies in its direction.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.GameNews;
import com.valrefen.joesurvivorisland.battle2.PackRegistry;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.store.packs.Pack;
import com.valrefen.joesurvivorisland.store.packs.PurchaseManager;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class NewsScreen2 implements GameScreen {

    boolean purchasing = false;
    ActorLayer stage = null;
    BitmapFont mediumFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(150);
    boolean pending = false;
    /**
     * 1-based grid page: page 1 covers packs 1 to 18, page 2 covers packs 19 to 36.
     */
    int page = 1;
    final int itemsPerPage = 18;
    /**
     * Index into the GameNews entries, starting at the last one seen; prevBuild and nextBuild keep
     * it within 0 to count minus 1.
     */
    int buildIndex = 0;

    CardWidget fadeOverlay;
    boolean fadingIn;

    ArrayList<Perk> joes;
    /**
     * Pack picked by Test Drive; it is assigned before fadingIn is set, and render() reads it when
     * the fade completes.
     */
    Pack selectedJoe;
    CardWidget nextButton;
    CardWidget prevPageButton;
    CardWidget infoPanel;
    CardWidget descriptionPanel;
    CardWidget restoreButton;

    public NewsScreen2(ActorLayer stage) {
        this.stage = stage;
        this.stage.clearActors();
        this.stage.setHandler(this);

        fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
        fadeOverlay.setScale(0f);
        fadingIn = false;

        joes = SkillRegistry.getInstance().getSkills();
        infoPanel = new CardWidget(0, (int)StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
        stage.addActor(infoPanel);

        descriptionPanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int)StatusHud.hudHeight - 500, "images/panels/transparent.png");
        stage.addActor(descriptionPanel);
        buildIndex = GameNews.getInstance().getLastSeen();
    }

    private void buildJoeGrid() {
        // Clears the stage, so anything show() added before calling this is dropped, apart from
        // the two panels re-added here.
        stage.clearActors();

        stage.addActor(infoPanel);
        stage.addActor(descriptionPanel);

        int index = 0;
        int colCount = 0;
        int rowCount = 0;
        for (Pack pack : PackRegistry.getInstance().getPacks()) {
            // index is 1-based after the increment. The two checks keep packs (page-1)*18+1
            // through page*18, and later packs are skipped without stopping the loop.
            index ++;
            if (index <= (page - 1) * 18) {
                continue;
            }

            if (index > (page) * 18) {
                continue;
            }

            // colCount runs 1 to 6 and, on reaching 7, wraps to 1 with a new row, giving six tiles
            // per row. Tile 7, for example, lands in column 1 of row 1, at x = 75 + 300 = 375, one
            // row of 300 lower than tile 1.
            colCount ++;
            if (colCount % 7 == 0) {
                rowCount ++;
                colCount = 1;
            }

            CardWidget joePanel = new CardWidget(75 + colCount * 300, (int)StatusHud.hudHeight - 500 - rowCount * 300, 250, 250, "images/panels/transparent.png");
            joePanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250f, 250f));
            SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(pack.getPurchaseKey(), 200, 200, 250, 250);
            // Moves the portrait 25 units down inside its 250-unit tile.
            portrait.translate(0f, -25f);
            joePanel.addChild(portrait);

            BitmapFont font;
            GlyphLayout layout = new GlyphLayout();

            String title = pack.getTitle();
            int fontSize = 50;
            // shrink the font until the title fits the panel
            do {
                font = FontCache.getInstance().getBigBlackFont(fontSize);
                layout.setText(font, title);
                fontSize -= 10;
            }
            while(layout.width > 220f);
            // Right-aligns the title 10 units in from the right edge of the 250-wide tile, so x =
            // 250 - width - 10.
            joePanel.setTextAt(title, font, 250 - layout.width - 10, 85f);

            joePanel.setListener(new EmptyCallback() {
                @Override
                public void onClick() {
                    // Uses the pack from this loop pass, so each tile opens its own pack.
                    showJoe(pack);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                }
            });

            // Records the pack's unlock id with achievement progress once for every tile, each
            // time the grid is built.
            AchievementManager.getInstance().getProgress().recordEvent(pack.getUnlockId());
            stage.addActor(joePanel);
        }

        colCount = (colCount + 1) % 7;
        // draw() returns without drawing while hasNextBuild() is false, so the arrow only appears
        // when a later entry exists.
        nextButton = new CardWidget(StatusHud.maxBarLimit - 150, StatusHud.hudHeight / 2f -  125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(Batch batch) {
                // hide button if not needed
                if (!hasNextBuild()) return;

                // continue with the drawing
                super.draw(batch);

            }
        };
        SpriteNode nextArrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100f, 150f);
        nextButton.addChild(nextArrow);
        nextButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                nextBuild();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });

        prevPageButton = new CardWidget(25f, StatusHud.hudHeight / 2f -  125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(Batch batch) {
                // hide button if not needed
                if (!hasPrevBuild()) return;

                // continue with the drawing
                super.draw(batch);

            }
        };
        // The left arrow is a copy of the right arrow image, repositioned 25 units in from the
        // button's left edge.
        SpriteNode prevArrow = nextArrow.copy();
        prevArrow.setFlipX(false);
        prevArrow.setPosition(25f, 0f);
        prevPageButton.addChild(prevArrow);
        prevPageButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                prevBuild();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });

        // A NavButton, so handleTouch returns false after firing it; its click only plays the
        // sound.
        CardWidget backButton = new NavButton(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {

                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(backButton);
        stage.addActor(fadeOverlay);
    }

    @Override
    public void show() {
        stage.clearActors();
        stage.addActor(infoPanel);
        stage.addActor(descriptionPanel);

        // Calls getCurrentNews() without using its result.
        GameNews.getInstance().getCurrentNews();
        infoPanel.setTextCentered("Support the Game", FontCache.getInstance().getOutlineFont(100), true);

        CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                ScreenManager.getInstance().restart();
            }
        });
        stage.addActor(backButton);

        // buildJoeGrid clears the stage first, so the header text and back button set up above are
        // dropped. The help button and overlay added afterwards sit on top of the grid layout.
        buildJoeGrid();

        CardWidget helpButton = new CardWidget(StatusHud.maxBarLimit - 250, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        helpButton.setTextCentered("Help >", FontCache.getInstance().getOutlineFont(100), true);
        helpButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                showHelp();
            }
        });
        stage.addActor(helpButton);

        stage.addActor(fadeOverlay);

    }

    @Override
    public void render(float delta) {

        // render the screen transitioning
        if (fadingIn && fadeOverlay.getScale() < 1f) {
            fadeOverlay.setScale(fadeOverlay.getScale() + (float)(Math.min(0.1, delta) * 1f));
            // Snaps to 1 once within 0.01 or past 1. It then adds a joe built from the selected pack's
            // category and hands control to a new SurvivalLevel. selectedJoe is always set before
            // fadingIn, so it is non-null here.
            if (1f - fadeOverlay.getScale() < 0.01f) {
                fadeOverlay.setScale(1f);
                fadingIn = false;
                SurvivalLevel level = new SurvivalLevel();
                JoeProfile joe = new JoeProfile(selectedJoe.getCategory(), 5).buildPremium();
                JoeManager.getInstance().setSelectedJoe(joe);
                ScreenManager.getInstance().registerListener(level);
            }
        }
    }

    public void showJoe(Pack pack) {
        // Replaces the grid with the panels the pack supplies, followed by this view's own
        // buttons.
        stage.clearActors();
        for (CardWidget card : pack.getPanels()) {
            stage.addActor(card);
        }


        CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                show();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(backButton);


        CardWidget testDriveButton = new CardWidget(StatusHud.maxBarLimit - 300, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        testDriveButton.setTextCentered("Test Drive >", FontCache.getInstance().getOutlineFont(100), true);
        testDriveButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {

                // block if fading in
                if (fadingIn) {
                    return;
                }

                // begin fading
                selectedJoe = pack;
                fadingIn = true;
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(testDriveButton);

        stage.addActor(fadeOverlay);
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
            // Empties the stage's list directly through getActors().
            stage.getActors().clear();
        }
    }


    /**
     * Marker type that handleTouch returns false for after firing; this constructor passes the
     * position, size and background straight through.
     */
    private class NavButton extends CardWidget {
        public NavButton(float x, float y, int width, int height, String bgName) {
            super(x, y, width, height, bgName);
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

    void showHelp() {
        // Works on the actor list directly for the clear and for infoPanel, and shows the help
        // panel in place of descriptionPanel.
        stage.getActors().clear();
        stage.getActors().add(infoPanel);

        CardWidget backButton = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                show();
            }
        });
        stage.addActor(backButton);


        CardWidget helpPanel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int)StatusHud.hudHeight - 450, "images/panels/transparent.png");
        helpPanel.setText("> Premium Joes are unique joes that cannot be recruited.\n" +
                "> Some though can be unlocked by achievements.\n" +
                "> Premium Joes come with 2 skills that are sometimes unique to them.\n" +
                "> Premium Joes are capped at tier 5 and cannot level beyond.\n" +
                "> Premium Joes give +50% loot. You can also test drive them before purchasing.\n" +
                "> A well equiped high tier standard joe can be better than a premium one.\n" +
                "> The schemas that come with the joes are NOT items, you still need to craft them.\n" +
                "> If you have made a purchase that is not showing, hit the restore button below.", FontCache.getInstance().getOutlineFont(75));
        stage.addActor(helpPanel);

        // Kept in a field, so the listener relabels whichever restore button the latest showHelp()
        // created before handing it to PurchaseManager.
        restoreButton = new CardWidget(0, 100, (int)StatusHud.maxBarLimit, 150, "images/panels/transparent.png");
        restoreButton.setTextCentered("RESTORE", FontCache.getInstance().getOutlineFont(150), true);
        restoreButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                restoreButton.setTextCentered("RESTORING...", FontCache.getInstance().getOutlineFont(150), true);
                PurchaseManager.getInstance().setRestorePanel(restoreButton);
            }
        });
        stage.addActor(restoreButton);
        stage.addActor(this.fadeOverlay);
    }

    protected void prevBuild() {
        // Steps back one entry and then loads it; with buildIndex at 3, it moves to 2 and shows
        // entry 2's version, build, date and text.
        if (hasPrevBuild()) {

            buildIndex --;
            GameNews.NewsEntry entry = GameNews.getInstance().getNews(buildIndex);
            infoPanel.setTextCentered(entry.version + " (Build " + entry.build + ") - " + entry.date, FontCache.getInstance().getOutlineFont(100), true);
            descriptionPanel.setText(entry.text, FontCache.getInstance().getOutlineFont(75));
        }
    }

    protected boolean hasNextBuild() {
        // With 5 entries the valid indices are 0 to 4, so this is true while buildIndex is below
        // 4; with no entries it compares against -1 and is never true.
        return buildIndex < GameNews.getInstance().getCount() - 1;
    }

    protected boolean hasPrevBuild() {
        // True only above index 0, so the first entry has no previous arrow.
        return buildIndex > 0;
    }

    protected void nextBuild() {
        // Steps forward only when a later entry exists; for example, buildIndex 2 of 5 entries
        // moves to 3 and shows that entry.
        if (hasNextBuild()) {
            buildIndex ++;
            GameNews.NewsEntry entry = GameNews.getInstance().getNews(buildIndex);
            infoPanel.setTextCentered(entry.version + " (Build " + entry.build + ") - " + entry.date, FontCache.getInstance().getOutlineFont(100), true);
            descriptionPanel.setText(entry.text, FontCache.getInstance().getOutlineFont(75));
        }
    }
}

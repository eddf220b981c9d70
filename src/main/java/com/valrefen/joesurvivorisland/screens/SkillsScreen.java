/*
 * Builds a paged skill browser on a shared ActorLayer. The constructor claims the layer as touch
 * handler and loads the skill list. show() fills the layer with up to 18 portrait panels for the
 * current page, plus paging arrows and a back button, and tapping a portrait swaps the layer
 * contents for that skill's detail view through showDetails. Paging and leaving the details both
 * clear the layer's actors and call show() again, so the layer is rebuilt from scratch each time
 * rather than updated. render() animates the arrows and, while fading is set, grows a black
 * overlay and then registers a LevelScreen.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.game.level.LevelScreen;

import java.util.ArrayList;

/**
 * Paged grid of skill portraits; tapping a portrait shows the skill's details.
 */
public class SkillsScreen implements GameScreen {

    /**
     * While true, handleTouch swallows every touch without passing it to any actor.
     */
    boolean locked = false;
    ActorLayer stage = null;

    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont hugeFont = FontCache.getInstance().getOutlineFont(150);

    /**
     * One-based index of the page that show() lays out; each page holds pageSize skills.
     */
    int page = 1;

    CardWidget nextButton;
    CardWidget previousButton;

    /**
     * Six columns by three rows in show(), so 18 portraits fill one page.
     */
    final int pageSize = 18;
    /**
     * Full-screen black sprite whose scale render() grows from 0 to 1 while fading is true.
     */
    CardWidget fadeOverlay;
    boolean fading;

    ArrayList<Perk> skills;

    public SkillsScreen(ActorLayer menu) {
        this.stage = menu;
        this.stage.clearActors();
        this.stage.setHandler(this);
        // The overlay covers the whole HUD area and starts at scale 0, so it stays invisible until
        // a fade begins.
        fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
        fadeOverlay.setScale(0);
        fading = false;
        // The list is fetched once here; hasNextPage and nextPage measure the page count against
        // its size.
        skills = SkillRegistry.getInstance().getSkills();
    }

    @Override
    public void show() {
        DeckManager.getInstance().getDeck();

        // i counts every skill from 1 so it can be compared with the page bounds, while col and
        // row place only the skills kept for this page.
        int i = 0;
        int col = 0;
        int row = 0;

        for (final Perk s : skills) {
            i++;
            // Skips skills before and after the page window, so on page 2 only i from 19 to 36
            // gets a panel.
            if (i <= ((page-1) * pageSize)) {
                continue;
            }
            if (i > page*pageSize) { continue; }
            col++;
            // Wraps at the seventh column: col runs 1 to 6, and for the seventh kept skill col
            // becomes 7, so row moves to 1 and col restarts at 1, putting that skill at x = 375.
            if (col % 7 == 0) {
                row++;
                col = 1;
            }
            // x is col * 300 + 75, which gives 375 to 1875, and each row sits 300 units lower,
            // starting 500 below the HUD top.
            final CardWidget panel = new CardWidget((col * 300) + 75, (int) StatusHud.hudHeight - 500 - (row * 300), 250, 250, "images/panels/transparent.png");
            panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));

            SpriteNode icon = CardSpriteFactory.getInstance().createCardSprite(s.getTooltip(), 150, 150, 250, 250);
            icon.translate(0, -15);
            panel.addChild(icon);

            // shrink the font until the name fits the portrait
            GlyphLayout gl = new GlyphLayout();
            String theCardName = s.getTitle();
            int lim = 50;
            BitmapFont f = null;
            // Font size falls by 10 from 50 until the measured width is at most 230. A name that
            // measures 260 at size 50 and 210 at size 40 is drawn at 40, because lim drops only
            // after the font is taken.
            do {
                f = FontCache.getInstance().getBigBlackFont(lim);
                gl.setText(f, theCardName);
                lim -= 10;
            }
            while (gl.width > 230);
            // The x offset is 250 - width - 20, so a 210-wide name is placed at 20 within the
            // 250-wide panel.
            panel.setTextAt(theCardName, f, 250 - gl.width - 20, 85);

            // The listener captures this loop's skill s, so each panel opens its own details.
            panel.setListener(new EmptyCallback() {
                @Override
                public void onClick() {
                    showDetails(s);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
                }
            });
            stage.addActor(panel);
        }

        // next page arrow
        nextButton = new CardWidget(StatusHud.maxBarLimit - 150, StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(Batch batch) {
                if (hasNextPage()) {
                    super.draw(batch);
                }
            }
        };
        SpriteNode arrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
        nextButton.addChild(arrow);
        nextButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                nextPage();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
            }
        });
        stage.addActor(nextButton);

        previousButton = new CardWidget(25, StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(Batch batch) {
                if (hasPreviousPage()) {
                    super.draw(batch);
                }
            }
        };
        // The back arrow reuses a copy of the right arrow sprite, placed 25 units into its panel.
        SpriteNode previousArrow = arrow.copy();
        previousArrow.setFlipX(false);
        previousArrow.setPosition(25, 0);
        previousButton.addChild(previousArrow);
        previousButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                previousPage();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0.0f);
            }
        });
        stage.addActor(previousButton);

        CardWidget back = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        back.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        back.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                // Hands the same layer to the library-choosing mode and then resumes the manager.
                ScreenManager.getInstance().setMode(Screen.CHOOSE_LIBRARY, stage);
                ScreenManager.getInstance().resume();
            }
        });
        stage.addActor(back);

        // Added last, so it ends the actor list after every panel and button.
        stage.addActor(fadeOverlay);
    }

    @Override
    public void render(float delta) {
        if (fading) {
            if (fadeOverlay.getScale() < 1.0f) {
                // Growth is capped at 0.1 per frame whatever the delta. Once the scale is within
                // 0.01 of 1 it snaps to 1, fading is cleared and a new LevelScreen is registered.
                fadeOverlay.setScale(fadeOverlay.getScale() + (float) (1.0 * Math.min(0.1, delta)));
                if (Math.abs(1.0f - fadeOverlay.getScale()) < 0.01f) {
                    fadeOverlay.setScale(1.0f);
                    fading = false;

                    ScreenManager.getInstance().registerListener(new LevelScreen());
                }
            }
        }
        // Both arrows bounce every frame at three times frame speed, even while the detail view
        // has replaced them on the layer.
        previousButton.bounce(delta * 3.0f);
        nextButton.bounce(delta * 3.0f);
    }

    void showDetails(final Perk s) {
        // Removes the grid, arrows and overlay, so only the detail widgets added below remain.
        stage.getActors().clear();

        final CardWidget portraitPanel = new CardWidget(150, (int) StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
        portraitPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400, 400));
        portraitPanel.addChild(CardSpriteFactory.getInstance().createCardSprite(s.getTooltip(), 300, 300, 400, 400));
        stage.addActor(portraitPanel);

        CardWidget namePanel = new CardWidget(150, (int) StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
        namePanel.setTextCentered(s.getTitle(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(namePanel);

        final CardWidget short_descriptionPanel = new CardWidget(150, (int) StatusHud.hudHeight - 1000, 400, 250, "images/panels/transparent.png");
        short_descriptionPanel.setTextCentered(s.getDescription(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(short_descriptionPanel);
        stage.addActor(short_descriptionPanel);

        CardWidget types = new CardWidget(600, (int) StatusHud.hudHeight - 785, (int) StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
        types.setTextCentered(s.getIconName(), FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(types);

        // This back button leaves page unchanged, so show() rebuilds the same grid page the skill
        // was opened from.
        CardWidget back = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        back.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        back.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                stage.getActors().clear();
                show();
            }
        });
        stage.addActor(back);
    }

    @Override
    public boolean handleTouch(float x, float y) {
        if (stage == null) {
            return false;
        }
        if (stage.getActors() == null) {
            return false;
        }
        if (isLocked()) {
            return true;
        }
        for (CardWidget actor : stage.getActors()) {
            // Returns right after the first hit because listeners such as showDetails and the page
            // buttons clear and refill the actor list. A hit on a DummyPanel is reported as
            // unhandled.
            if (actor.touches(x, y)) {
                actor.notifyListener();
                return !(actor instanceof DummyPanel);
            }
        }
        // A touch that hits nothing is still reported as handled.
        return true;
    }

    @Override
    public void clearActors() {
        if (stage != null) {
            stage.getActors().clear();
        }
    }

    @Override
    public void exitToMenu() {
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }

    /**
     * Zero-sized widget with no image path; handleTouch treats a hit on it as unhandled.
     */
    private class DummyPanel extends CardWidget {
        protected DummyPanel() {
            super(0, 0, 0, 0, null);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public Screen getScreen() {
        return Screen.SKILLS;
    }

    @Override
    public BaseScreen getNextScreen() {
        return null;
    }

    protected void previousPage() {
            if (page > 1) {
                stage.getActors().clear();
                page--;
                show();
            }
    }

    protected boolean hasNextPage() {
        // Compares against the fractional page count. 40 skills give 2.22, so pages 1 and 2 have a
        // next page and page 3 does not; exactly 36 skills give 2.0, so page 2 is the last.
        return page < ((float)skills.size() / pageSize);
    }

    protected boolean hasPreviousPage() {
        return page > 1;
    }

    protected void nextPage() {
        if (page < ((float)skills.size() / pageSize)) {
            stage.getActors().clear();
            page++;
            show();
        }
    }
}

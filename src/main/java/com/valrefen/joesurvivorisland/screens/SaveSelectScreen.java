/*
 * Builds a save-slot menu with three slot panels, then lets the player open a saved game's
 * details, view its joe's skills and applied cards, delete the save or load it. show lays out the
 * menu, showSlotDetails, confirmDelete and showJoeDetails each clear the stage and rebuild it for
 * their view, and button callbacks move between these views. Loading is deferred: startLoad only
 * records the slot and raises the leaving flag, and render then grows a black full-screen panel
 * until it covers the screen before switching to the map mode and registering the loaded island.
 * All views share the stage, the fade panel and the leaving and selectedSlot state.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.hero.SkillMapping;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.save.SaveManager;
import com.valrefen.joesurvivorisland.save.SaveSlot;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.IslandScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.wave.JoeSelectScreen;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class SaveSelectScreen implements GameScreen {

    /**
     * When set, show returns without building anything and handleTouch consumes every touch
     * without passing it to a widget.
     */
    boolean busy = false;
    ActorLayer stage = null;
    BitmapFont smallFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(150);

    /**
     * Slot panels built by show; render's slide animation walks this list.
     */
    ArrayList<CardWidget> panels;
    /**
     * Full-screen black overlay; scale 0 hides it and render grows it to 1 while a load is
     * pending. Each view adds it last so it draws over that view.
     */
    CardWidget fadePanel;
    /**
     * Set by startLoad and cleared by render once the fade is complete; the first slot panel
     * ignores taps while it is set, so a load cannot be started twice.
     */
    boolean leaving;
    /**
     * Slot chosen for loading; stays -1 until startLoad runs.
     */
    int selectedSlot = -1;

    /**
     * Middle position of the panel list, used by render as the zero point for vertical offsets.
     */
    int centerIndex = 0;
    /**
     * Starts true, so render's slide loop only runs after something sets it false.
     */
    boolean panelsSettled = true;

    public SaveSelectScreen(ActorLayer stage) {
        this.stage = stage;
        // The stage is emptied and this screen becomes its touch handler, so touches reach
        // handleTouch instead of the previous screen.
        this.stage.clearActors();
        this.stage.setHandler(this);
        // The overlay spans the whole HUD area, maxBarLimit wide and hudHeight tall, so at scale 1
        // it hides everything under it.
        this.fadePanel = new CardWidget(0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight, "images/panels/transparent.png");
        this.fadePanel.addChild(new SpriteNode("images/misc/black.png", (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight));
        // Scale 0 keeps the overlay invisible until a load starts.
        this.fadePanel.setScale(0f);
        leaving = false;
        this.panels = new ArrayList<CardWidget>();
    }

    @Override
    public void show() {
        if (isBusy())
            return;

        // Slots are numbered from 1, so list index 0 holds slot 1, matching showSlotDetails(1) on
        // the first panel.
        ArrayList<SaveSlot> saves = new ArrayList<SaveSlot>();
        saves.add(SaveManager.getInstance().getSlot(1));
        saves.add(SaveManager.getInstance().getSlot(2));
        saves.add(SaveManager.getInstance().getSlot(3));

        this.panels = new ArrayList<CardWidget>();
        // Panels are 715 by 590 and laid out around the centred x (maxBarLimit - 715) / 2. The
        // left one starts 765 to its left and ends 50 short of it, the middle one starts 10 to its
        // left, and the right one starts 755 to its right, leaving a 50 gap after the middle
        // panel's right edge. The side panels sit 150 below the vertical centre and the middle one
        // 125 above it.
        this.panels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 - 715 - 25 - 25, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png"));
        this.panels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png"));
        this.panels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 715 + 50 - 10, (StatusHud.hudHeight - 590) / 2 - 150, 715, 590, "images/misc/transparent.png"));

        // The fourth panel uses the same position as the second and gets no text, sprite or
        // listener here, but it is added to the stage and counted by centerIndex.
        this.panels.add(new CardWidget((StatusHud.maxBarLimit - 715) / 2 + 50 - 60, (StatusHud.hudHeight - 590) / 2 + 125, 715, 590, "images/misc/transparent.png"));



        // Only the first panel shows a real save title; the next two are labelled as placeholders
        // below.
        this.panels.get(0).setTextCentered(saves.get(0).getGameTitle(), FontCache.getInstance().getOutlineFont(150), true);
        this.panels.get(0).addChild(new SpriteNode("images/misc/start-menus/button-map-2.png", 715, 281));
        // The button sprite is the panel's first child and is moved 75 down under the title text.
        this.panels.get(0).getChildren().get(0).translate(0, -75);
        this.panels.get(0).setListener(new EmptyCallback() {
                @Override
                public void call() {
                    // While a fade-out is running the tap is ignored, so the details view cannot
                    // replace the stage in the middle of a load.
                    if (leaving)
                        return;
                    showSlotDetails(1);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                }
        });

        // The second and third panels only play the click sound and open nothing.
        this.panels.get(1).setListener(new EmptyCallback() {
            @Override
            public void call() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });

        this.panels.get(2).setListener(new EmptyCallback() {
            @Override
            public void call() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });

        this.panels.get(1).setTextCentered("COMING SOON", FontCache.getInstance().getOutlineFont(150), true);
        this.panels.get(1).addChild(new SpriteNode("images/misc/start-menus/button-map-2.png", 715, 281));
        this.panels.get(1).getChildren().get(0).translate(0, -75);
        // The side placeholders are drawn at 80 percent scale.
        this.panels.get(1).setScale(0.8f);

        this.panels.get(2).setTextCentered("COMING SOON", FontCache.getInstance().getOutlineFont(150), true);
        this.panels.get(2).addChild(new SpriteNode("images/misc/start-menus/button-map-2.png", 715, 281));
        this.panels.get(2).getChildren().get(0).translate(0, -75);
        this.panels.get(2).setScale(0.8f);

        for(CardWidget g : panels)
            this.stage.addActor(g);

        // The overlay is added after the panels so it draws on top of them.
        this.stage.addActor(fadePanel);

        float nx = StatusHud.maxBarLimit;
        float ny = StatusHud.hudHeight;

        // With the four panels in the list this is 4 / 2 = 2.
        centerIndex = this.panels.size() / 2;

        // This back button is a PassThroughPanel, so after its listener runs handleTouch reports
        // the touch as unhandled.
        CardWidget backBtn = new PassThroughPanel(100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backBtn.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                // Going back restarts the screen manager instead of rebuilding a view here.
                ScreenManager.getInstance().restart();
            }
        });
        stage.addActor(backBtn);

        //show joe panel
        SaveSelectScreen self = this;
        JoeProfile selectedJoe = JoeManager.getInstance().getNextAvailableJoe();
        CardWidget joeFrame = new CardWidget(StatusHud.maxBarLimit - 300 - 60, StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
        SpriteNode image = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
        // Premium joe types get a gold frame in place of the white one.
        if (selectedJoe.getJoeType().isPremium())
            image = new SpriteNode("images/panels/portrait-gold.png", 250, 250);
        joeFrame.addChild(image);
        // The joe's sprite is 150 by 150 inside the 250 by 250 frame and is moved 15 down, leaving
        // room for the name label.
        SpriteNode joeSprite = CardSpriteFactory.getInstance().createCardSprite(selectedJoe.getJoeType().getSpriteString(), 150, 150, 250, 250);
        joeSprite.translate(0, -15);
        joeFrame.addChild(joeSprite);
        GlyphLayout layout = new GlyphLayout();
        int fontSize = 50;
        String joeName = selectedJoe.getJoeType().getType() + " T" + selectedJoe.getTier();
        BitmapFont font;
        // shrink the font until the label fits the frame
        do {
            // Each pass measures the name at the current size and then lowers the size by 10, so
            // when the loop ends font is the last size measured. For example, a name 260 wide at
            // size 50 is measured again at 40, and if it is then 208 wide it is kept, because 208
            // is not above 220.
            font = FontCache.getInstance().getBigBlackFont(fontSize);
            layout.setText(font, joeName);
            fontSize -= 10;
        } while (layout.width > 250 - 30);
        // The label is right-aligned: its right edge lands at 250 - 20 = 230, inside the frame's
        // 30 pixel margin used by the loop.
        joeFrame.setTextAt(joeName, font, 250 - layout.width - 20, 85);

        joeFrame.setListener(new EmptyCallback() {
            @Override
            public void call() {
                // Tapping the active joe hands this screen and the stage back to the screen
                // manager to be shown again.
                ScreenManager.getInstance().setScreenAndShow(self, stage);
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        this.stage.addActor(joeFrame);

        //active joe label, never added to the stage
        CardWidget joeCountFrame = new CardWidget(StatusHud.maxBarLimit - 250 + 50 - 60, (StatusHud.hudHeight - 590) / 2 - 175, 250, 250, "images/panels/transparent.png");
        // The label is set up in full even though the frame is not used.
        joeCountFrame.setTextCentered("Active Joe", FontCache.getInstance().getOutlineFont(100), true);

    }

    @Override
    public void render(float delta) {

        // fade out, then load the selected save
        if (leaving && fadePanel.getScale() < 1.0f) {
            // The overlay grows by the frame time, capped at 0.1 per frame so a long frame cannot
            // jump it to full. At 60 frames a second, about 0.0167 per frame, the fade takes about
            // 60 frames.
            fadePanel.setScale(fadePanel.getScale() + (float)(Math.min(0.1, delta) * 1.0));
            // Once the scale is within 0.01 of full size, or past it, it is snapped to 1.0 and leaving
            // is cleared, so the load below runs only once.
            if (1.0f - fadePanel.getScale() < 0.01f) {
                fadePanel.setScale(1.0f);
                leaving = false;
                //load joe
                JoeProfile joe = JoeManager.getInstance().getJoeByLockedSeconds(selectedSlot);
                JoeManager.getInstance().setSelectedJoe(joe);
                ScreenManager.getInstance().setMode(Screen.MAP, stage);
                // IslandScreen.loadSave(selectedSlot) runs after the mode switch, and its result
                // is registered as the next listener.
                ScreenManager.getInstance().registerListener(new IslandScreen().loadSave(selectedSlot));
            }
        }

        float nx = StatusHud.maxBarLimit;
        // Base y for the slide targets: the top of a 590 high panel centred vertically.
        float ny = (StatusHud.hudHeight - 590) / 2;

        if (!panelsSettled) {
            boolean settled = true;
            int i = 0;
            // i is raised before use, so the first panel gets i = 1. With centerIndex 2 the four
            // panels aim at y offsets of +800, 0, -800 and -1600 from ny, all at the same x.
            for (CardWidget w : panels) {
                i++;
                // moveTowards gets a step of 250 per second scaled by delta and 0.7 as its last
                // argument; the loop counts as settled only when every panel's call returns true,
                // and the result is stored so later frames skip the loop.
                settled &= w.moveTowards((StatusHud.maxBarLimit - 715) / 2 + 50 - 60 - 800, ny - (i - centerIndex) * 800, 250.0f * delta, 0.7f);
                stage.addActor(w);
            }
            panelsSettled = settled;
        }
    }

    /**
     * Shows one slot's summary with load and delete buttons, or starts a fresh game right away
     * when the slot is empty.
     */
    void showSlotDetails(int slot) {

        final SaveSlot saveData = SaveManager.getInstance().getSlot(slot);
        // A day of -1 marks a slot with no game; a new game is created with the next available joe
        // and the fade-out load starts without any details view.
        if (saveData.getDay() == -1) {
            SaveManager.getInstance().startNewGame(slot, JoeManager.getInstance().getNextAvailableJoe());
            startLoad(slot);
            return;
        }
        // The details view replaces the whole slot menu, including the overlay, which is put back
        // at the end.
        stage.getActors().clear();
        CardWidget intelFrame = new CardWidget(150, (int)StatusHud.hudHeight - 750, 500, 500, "images/panels/transparent.png");
        intelFrame.addChild(new SpriteNode("images/misc/start-menus/button-map-2.png", 715, 281));
        stage.addActor(intelFrame);

        //game title
        CardWidget mainFrame = new CardWidget(150, (int)StatusHud.hudHeight - 950, 715, 250, "images/panels/transparent.png");
        mainFrame.setTextCentered(saveData.getGameTitle(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(mainFrame);

        //day, # joes, # controlled locations
        CardWidget descFrame = new CardWidget(1200, (int)StatusHud.hudHeight - 700, 400, 250, "images/panels/transparent.png");
        // The summary lists the saved day, the number of joes and the number of controlled
        // locations, one per line.
        descFrame.setTextCentered(String.format("- Day %d\n- %d joes\n- %d controlled locations", saveData.getDay(), saveData.getJoes(), saveData.getControlledLocations()), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(descFrame);

        CardWidget backBtn = new CardWidget(100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backBtn.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                stage.getActors().clear();
                // show rebuilds the three slot panels, so going back does not reuse the old
                // widgets.
                show();
            }
        });
        stage.addActor(backBtn);

        CardWidget deleteBtn = new CardWidget(300, 100, 300, 100, "images/panels/transparent.png");
        deleteBtn.setTextCentered("DELETE GAME", FontCache.getInstance().getOutlineFont(150), true);
        deleteBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                stage.getActors().clear();
                // The delete button opens a confirmation view instead of deleting straight away.
                confirmDelete(slot);
            }
        });
        stage.addActor(deleteBtn);

        CardWidget startBtn = new CardWidget((int)StatusHud.maxBarLimit - 575, 100, 300, 100, "images/panels/transparent.png");
        startBtn.setTextCentered("LOAD GAME", FontCache.getInstance().getOutlineFont(150), true);
        startBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                // Loading only sets state here; render carries out the fade and the actual load.
                startLoad(slot);
            }
        });
        stage.addActor(startBtn);


        // Looks up the joe tied to this slot; when none is found the details view is shown without
        // a joe panel.
        final JoeProfile joe = JoeManager.getInstance().getJoeByLockedSeconds(slot);
        if (joe != null) {
            //show joe panel
            CardWidget joeFrame = new CardWidget(StatusHud.maxBarLimit - 300 - 60, StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
            SpriteNode image = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
            if (joe.getJoeType().isPremium())
                image = new SpriteNode("images/panels/portrait-gold.png", 250, 250);
            joeFrame.addChild(image);
            SpriteNode joeSprite = CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(), 150, 150, 250, 250);
            joeSprite.translate(0, -15);
            joeFrame.addChild(joeSprite);

            GlyphLayout layout = new GlyphLayout();
            int fontSize = 50;
            String joeName = joe.getJoeType().getType() + " T" + joe.getTier();
            BitmapFont font;
            do {
                font = FontCache.getInstance().getBigBlackFont(fontSize);
                layout.setText(font, joeName);
                fontSize -= 10;
            } while (layout.width > 250 - 30);

            // The slot's joe becomes the selected joe as soon as the details view opens, before
            // any load.
            JoeManager.getInstance().setSelectedJoe(joe);

            joeFrame.setTextAt(joeName, font, 250 - layout.width - 20, 85);

            joeFrame.setListener(new EmptyCallback() {
                @Override
                public void call() {
                    // The slot number is passed on so the joe view's back button can reopen this
                    // slot.
                    showJoeDetails(joe, slot);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                }
            });


            stage.addActor(joeFrame);
        }

        // The overlay goes last so it draws over every widget in this view.
        this.stage.addActor(fadePanel);
    }

    /**
     * Shows one joe's portrait, type, tier, experience and description, then a 3 by 3 grid of
     * skills and a 3 by 3 grid of applied cards.
     */
    void showJoeDetails(JoeProfile joe, int slot) {
        this.stage.getActors().clear();

        // ====================== joe panel ======================
        CardWidget partPanel = new CardWidget(150, (int)StatusHud.hudHeight - 800, 500, 500, "images/panels/transparent.png");
        partPanel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400, 400));
        partPanel.addChild(CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(), 300, 300, 400, 400));
        stage.addActor(partPanel);

        //joe type
        CardWidget typeFrame = new CardWidget(150, (int)StatusHud.hudHeight - 970, 400, 250, "images/panels/transparent.png");
        typeFrame.setTextCentered(joe.getJoeType().getType(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(typeFrame);

        //tier
        CardWidget tierFrame = new CardWidget(150, (int)StatusHud.hudHeight - 1080, 400, 250, "images/panels/transparent.png");
        tierFrame.setTextCentered("(Tier " + joe.getTier() + ")", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(tierFrame);

        //experience
        CardWidget expFrame = new CardWidget(150, (int)StatusHud.hudHeight - 1190, 400, 250, "images/panels/transparent.png");
        // Experience is shown as current over the amount needed for the next tier, with thousands
        // separators, for example 1,250 / 4,000.
        expFrame.setTextCentered(String.format("%,d / %,d", joe.getExperience(), joe.getJoeType().getNextExp(joe.getTier())), FontCache.getInstance().getOutlineFont(70), true);
        stage.addActor(expFrame);

        //joe description
        CardWidget descFrame = new CardWidget(600, (int)StatusHud.hudHeight - 785, (int)StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
        // The description is set with the last flag false, unlike the other labels in this file.
        descFrame.setTextCentered(joe.getJoeType().getDescription(), FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(descFrame);

        CardWidget backBtn = new CardWidget(100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backBtn.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                stage.getActors().clear();
                // The overlay is re-added before rebuilding the slot view, which adds it again at
                // its end.
                stage.addActor(fadePanel);
                showSlotDetails(slot);
            }
        });
        stage.addActor(backBtn);

        // built but not added to the stage
        CardWidget statsBtn = new CardWidget(0, 75, (int)StatusHud.maxBarLimit, 100, "images/panels/transparent.png");
        statsBtn.setTextCentered("STATS & CARDS", FontCache.getInstance().getOutlineFont(100), true);
        statsBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });



        // Top row y for both grids; each step down the grid and across a row is 275, which is a
        // 250 cell plus a 25 gap.
        int height = (int)StatusHud.hudHeight - 600;
        int skillX = 275;
        CardWidget skillsFrame = new CardWidget(625, (int)StatusHud.hudHeight - 310, 825, 100, "images/panels/transparent.png");
        skillsFrame.setTextCentered("Skills", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(skillsFrame);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Cells are filled row by row, so index runs 0 to 8. For example i = 1, j = 2
                // gives index 5 at x = 2 * 275 + 625 = 1175 and y = height - 275.
                int index = i * 3 + j;
                float x, y;
                x = j * skillX + 625;
                y = height - i * skillX;
                CardWidget skillFrame = new CardWidget(x, y, 250, 250, "images/panels/transparent.png");
                SpriteNode image = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
                skillFrame.addChild(image);
                // The joe must have at least nine skill mappings, one per cell, or get fails for
                // the missing index.
                SkillMapping mapping = joe.getJoeSkillMappings().get(index);
                Perk skill = SkillRegistry.getInstance().findSkill(mapping.skillId);
                // A skillValue of -1 means no override, so the skill keeps its registry value; any
                // other value is written into the Perk before its tooltip and description are
                // read.
                if (mapping.skillValue != -1)
                    skill.setValue(mapping.skillValue);
                SpriteNode skillSprite = CardSpriteFactory.getInstance().createCardSprite(skill.getTooltip(), 150, 150, 250, 250);
                skillSprite.translate(0, -15);
                skillFrame.addChild(skillSprite);
                GlyphLayout layout = new GlyphLayout();

                int fontSize = 50;
                String name = skill.getDescription();
                BitmapFont font;
                // Same shrinking loop as the joe name, but the width limit is 230, so skill names
                // may be 10 wider.
                do {
                    font = FontCache.getInstance().getBigBlackFont(fontSize);
                    layout.setText(font, name);
                    fontSize -= 10;
                } while (layout.width > 250 - 20);

                skillFrame.setTextAt(name, font, 250 - layout.width - 20, 85);
                stage.addActor(skillFrame);
                // When the joe's tier is below the mapping's required tier, a lock card labelled
                // Tier index + 2 is placed over the cell, so index 0 reads Tier 2 and index 8
                // reads Tier 10.
                if (joe.getTier() < mapping.skillRequiredTier) {
                    CardWidget lockFrame = new CardWidget(x, y, 250, 250, "images/panels/transparent.png");
                    lockFrame.setupCard("Tier " + (index+2));
                    stage.addActor(lockFrame);
                }
            }
        }

        CardWidget loadoutsFrame = new CardWidget(1525, (int)StatusHud.hudHeight - 310, 825, 100, "images/panels/transparent.png");
        loadoutsFrame.setTextCentered("Applied Cards", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(loadoutsFrame);


        // The card grid uses the same cell layout as the skill grid, starting at x = 1525 instead
        // of 625.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int index = i * 3 + j;
                CardWidget cardFrame = new CardWidget(j * skillX + 1525, height - i * skillX, 250, 250, "images/panels/transparent.png");
                SpriteNode image = new SpriteNode("images/panels/portrait-white-3.png", 250, 250);
                cardFrame.addChild(image);
                Card skill = null;
                // Cells past the end of the applied card list show a label in place of a card:
                // Tier index + 2 while the joe is below that tier, else Not used. For example a
                // tier 3 joe with two cards gets Tier 4 in cell 2 and Not used in no cell, since
                // cell 2 already needs tier 4.
                if (joe.getAppliedCards().size() <= index) {
                    cardFrame.setupCard( joe.getTier() < index+2 ? "Tier " + (index+2) : "Not used");
                }
                else {
                    // Applied cards are stored as ids and resolved through the item registry for
                    // their image and name.
                    skill = ItemRegistry.getInstance().getItemById(joe.getAppliedCards().get(index));
                    SpriteNode skillSprite = CardSpriteFactory.getInstance().createCardSprite(skill.getImagePath(), 150, 150, 250, 250);
                    skillSprite.translate(0, -15);
                    cardFrame.addChild(skillSprite);

                    GlyphLayout layout = new GlyphLayout();
                    int fontSize = 50;
                    String name = skill.getName();
                    BitmapFont font;
                    do {
                        font = FontCache.getInstance().getBigBlackFont(fontSize);
                        layout.setText(font, name);
                        fontSize -= 10;
                    } while (layout.width > 250 - 20);

                    cardFrame.setTextAt(name, font, 250 - layout.width - 20, 85);
                }
                stage.addActor(cardFrame);
            }
        }
    }

    @Override
    public boolean handleTouch(float x, float y) {
        // With no stage or no actor list the touch is reported as unhandled.
        if (stage == null) return false;

        if (stage.getActors() == null)
            return false;

        // While busy, touches are consumed so nothing under this screen reacts.
        if (isBusy())
            return true;

        // Actors are tested in the order they were added and the first one hit wins.
        for (CardWidget sprite : stage.getActors()) {
            if (sprite.touches(x, y)) {
                // Listeners here often clear and refill the actor list, so the method returns
                // right after notifying instead of continuing the loop.
                sprite.notifyListener();
                if (sprite instanceof PassThroughPanel)
                    return false;
                return true;
            }
        }

        // A touch that hits no widget is still reported as handled.
        return true;
    }

    @Override
    public void clearActors() {
        if (stage == null)
            return;
        stage.getActors().clear();
    }

    /**
     * Shows the slot summary again with a confirm button that deletes the slot, or starts a new
     * game when the slot is empty.
     */
    void confirmDelete(final int slot) {
        final SaveSlot saveData = SaveManager.getInstance().getSlot(slot);
        if (saveData.getDay() == -1) {
            // For an empty slot a new game is created and the method returns, leaving the current
            // stage as it is.
            SaveManager.getInstance().startNewGame(slot, JoeManager.getInstance().getNextAvailableJoe());
            return;
        }
        stage.getActors().clear();
        CardWidget intelFrame = new CardWidget(150, (int)StatusHud.hudHeight - 750, 500, 500, "images/panels/transparent.png");
        intelFrame.addChild(new SpriteNode("images/misc/start-menus/button-map-2.png", 715, 281));
        stage.addActor(intelFrame);

        //game title
        CardWidget mainFrame = new CardWidget(150, (int)StatusHud.hudHeight - 950, 715, 250, "images/panels/transparent.png");
        mainFrame.setTextCentered(saveData.getGameTitle(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(mainFrame);

        //day, # joes, # controlled locations
        CardWidget descFrame = new CardWidget(1200, (int)StatusHud.hudHeight - 700, 400, 250, "images/panels/transparent.png");
        descFrame.setTextCentered(String.format("- Day %d\n- %d joes\n- %d controlled locations", saveData.getDay(), saveData.getJoes(), saveData.getControlledLocations()), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(descFrame);

        CardWidget backBtn = new CardWidget(100, (int)StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backBtn.setTextCentered("< Back", FontCache.getInstance().getOutlineFont(100), true);
        backBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                stage.getActors().clear();
                // Back returns to the slot's details view with the overlay in place.
                stage.addActor(fadePanel);
                showSlotDetails(slot);
            }
        });
        stage.addActor(backBtn);

        CardWidget startBtn = new CardWidget((int)StatusHud.maxBarLimit - 575, 100, 300, 100, "images/panels/transparent.png");
        startBtn.setTextCentered("CONFIRM", FontCache.getInstance().getOutlineFont(150), true);
        startBtn.setListener(new EmptyCallback() {
            @Override
            public void call() {
                // After deleting, the stage is cleared and show rebuilds the slot menu from the
                // save manager.
                SaveManager.getInstance().deleteSlot(slot);
                stage.getActors().clear();
                show();
            }
        });
        stage.addActor(startBtn);
        stage.addActor(fadePanel);
    }

    @Override
    public void exitToMenu() {
        // The stage is emptied and the joe manager reset before the welcome screen is registered,
        // so no widgets or joe selection carry over.
        clearActors();
        JoeManager.getInstance().onReset();
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }

    /**
     * Only records the slot and raises the flag; render does the fade and the load on later
     * frames.
     */
    void startLoad(int slot) {
        selectedSlot = slot;
        leaving = true;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public Screen getScreen() {
        return Screen.CHOOSECRASHSAVE;
    }

    @Override
    public BaseScreen getNextScreen() {
        // A new JoeSelectScreen is created on each call.
        return new JoeSelectScreen();
    }


    // a touch on this panel is reported as not handled
    private class PassThroughPanel extends CardWidget {
        public PassThroughPanel(float x, float y, int w, int h, String file) {
            super(x, y, w, h, file);
        }
    }
}

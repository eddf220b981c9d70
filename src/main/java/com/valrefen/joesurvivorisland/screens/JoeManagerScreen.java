/*
 * Builds a paged grid of the player's Joes from the JoeManager singleton, with drill-down screens
 * for one Joe and for one of its applied cards, all drawn as CardWidget actors on the shared
 * ActorLayer. Each view starts by clearing the layer's actor list and then adds fresh widgets, and
 * listeners on those widgets switch views by calling show(), showJoeDetail or showCardDetail. The
 * page field survives these rebuilds, so returning from a detail view redraws the same page.
 * render() drives the countdown text of every LockedPanel collected in the timers list, and
 * handleTouch routes taps to the first actor hit.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the touch handler of the layer it is given, so a GameScreen must be constructed before
 * show() and render() are called.
 */
public class JoeManagerScreen implements com.valrefen.joesurvivorisland.screens.GameScreen {

    /**
     * Only read through isInputBlocked(); while true, handleTouch consumes every tap without
     * notifying any actor.
     */
    boolean inputBlocked = false;
    com.valrefen.joesurvivorisland.ui.ActorLayer stage = null;
    com.valrefen.joesurvivorisland.ui.card.CardWidget background;
    boolean needsRefresh;
    ArrayList<com.valrefen.joesurvivorisland.hero.JoeProfile> joes;

    com.badlogic.gdx.graphics.g2d.BitmapFont largeFont = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100);
    com.badlogic.gdx.graphics.g2d.BitmapFont bigFont = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(150);

    /**
     * Lock overlays and the recruit slot whose countdown render() refreshes each frame; show()
     * appends to it on every rebuild.
     */
    ArrayList<LockedPanel> timers;

    /**
     * One-based page number; the grid shows Joes with one-based list positions (page - 1) * 18 + 1
     * through page * 18.
     */
    int page = 1;
    /**
     * Eighteen Joes fill three rows of six slots in show().
     */
    final int joesPerPage = 18;

    com.valrefen.joesurvivorisland.ui.card.CardWidget nextButton;
    com.valrefen.joesurvivorisland.ui.card.CardWidget prevButton;

    /**
     * Clears whatever the layer held and registers this screen as its handler; no widgets for the
     * grid are built until show().
     */
    public JoeManagerScreen(com.valrefen.joesurvivorisland.ui.ActorLayer stage) {
        this.stage = stage;

        stage.clearActors();
        stage.setHandler(this);

        // A full-HUD black backdrop that starts at scale 0 and is added as the last actor in
        // show().
        background = new com.valrefen.joesurvivorisland.ui.card.CardWidget(0, 0, (int) com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight, "images/panels/transparent.png");
        background.addChild(new com.valrefen.joesurvivorisland.graphic.SpriteNode( "images/misc/black.png", (int) com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight));
        background.setScale(0F);

        needsRefresh = false;
        // Kept as the list show() pages through; nextPage and hasNextPage size the pages from a
        // fresh getJoes() call instead.
        joes = com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().getJoes();
        timers = new ArrayList<>();
    }

    @Override
    public void show() {

        com.valrefen.joesurvivorisland.manager.DeckManager.getInstance().getDeck();

        // index is the one-based position in the Joe list, count the column (1 to 6) and row the
        // grid row on the current page.
        int index = 0;
        int count = 0;
        int row = 0;

        boolean empty = false;
        for (final com.valrefen.joesurvivorisland.hero.JoeProfile joe : joes) {
            index++;
            // Joes belonging to earlier pages are skipped; on page 2 that is positions 1 to 18.
            if (index <= (page - 1) * joesPerPage) {
                continue;
            }
            // Reaching position page * 18 means the page is full, so no recruit slot is drawn
            // after the loop.
            if (index == page * joesPerPage) {
                empty = true;
            }
            if (index > page * joesPerPage) {
                continue;
            }
            count++;
            // count runs 1 to 6 per row: the seventh Joe makes count 7, which wraps to column 1 of
            // the next row, so 18 Joes make three rows of six.
            if (count % 7 == 0) {
                row++;
                count = 1;
            }

            // Column 1 sits at x = 375 and each further column or row is 300 pixels away, leaving
            // a 50-pixel gap between the 250-pixel slots; row 0 sits 500 pixels below the HUD top.
            com.valrefen.joesurvivorisland.ui.card.CardWidget panel = new com.valrefen.joesurvivorisland.ui.card.CardWidget(count * 300 + 75, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 500 - row * 300, 250, 250, "images/panels/transparent.png");
            com.valrefen.joesurvivorisland.graphic.SpriteNode panelSprite = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", 250, 250);
            // Premium Joe types get the gold frame instead of the white one.
            if (joe.getJoeType().isPremium()) {
                panelSprite = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-gold.png", 250, 250);
            }
            panel.addChild(panelSprite);
            Gdx.app.log("joe games manager", com.valrefen.joesurvivorisland.hero.JoeType.HUNTER.toString());
            // The portrait sprite comes from the Joe type's sprite string and is nudged 15 pixels
            // down inside the frame.
            com.valrefen.joesurvivorisland.graphic.SpriteNode sprite = com.valrefen.joesurvivorisland.battle2.CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(), 150, 150, 250, 250);
            sprite.translate(0, -15);
            panel.addChild(sprite);

            com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            String name = joe.getJoeType().getType() + " T" + joe.getTier();
            com.badlogic.gdx.graphics.g2d.BitmapFont font;
            int size = 50;
            // Tries font sizes 50, 40, 30 and so on until the label measures at most 220 pixels
            // wide; the font from the last try is the one used.
            do {
                font = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getBigBlackFont(size);
                layout.setText(font, name);
                size -= 10;
            } while (layout.width > 220);
            // Right-aligns the label with a 20-pixel margin: a 180-pixel label starts at x = 50.
            panel.setTextAt(name, font, 250 - layout.width - 20, 85);
            panel.setListener(new EmptyCallback() {
                @Override
                public void update() {
                    showJoeDetail(joe);
                    com.valrefen.joesurvivorisland.battle2.SoundManager.getInstance().playSound(com.valrefen.joesurvivorisland.constant.SoundEffect.BUTTON_CLICK, 0);
                }
            });
            stage.addActor(panel);

            // A nonzero locked time adds an overlay at the same spot, and registering it in timers
            // lets render() show its countdown.
            if (joe.getLockedSeconds() != 0) {
                LockedPanel timer = new LockedPanel(count * 300 + 75, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 500 - row * 300, 250, 250, "images/panels/transparent.png");
                timer.setUnlockTime(joe.getLockedSeconds());
                stage.addActor(timer);
                timers.add(timer);
            }
        }

        // Advances to the slot after the last Joe drawn, with the same wrap rule; with no Joes on
        // the page count goes from 0 to 1, so the slot takes the first position.
        count += 1;
        if (count % 7 == 0) {
            row++;
            count = 1;
        }
        // Only a page with free room shows the recruit slot, which is why hasNextPage counts one
        // extra entry.
        if (!empty) {
            EmptySlot none = new EmptySlot(count * 300 + 75, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 500 - row * 300, 250, 250, "images/panels/transparent.png");
            com.valrefen.joesurvivorisland.graphic.SpriteNode panelSprite = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", 250, 250);
            none.addChild(panelSprite);
            // The black X marks the slot as empty.
            none.addChildAt(new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/misc/black-x.png", 120, 120), true, 0, 0);
            none.setListener(new EmptyCallback() {
                @Override
                public void update() {
                    // A failed recruit leaves the screen untouched and plays no sound; on success
                    // the whole page is rebuilt so the new Joe appears.
                    if (com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().recruitJoe()) {
                        com.valrefen.joesurvivorisland.battle2.SoundManager.getInstance().playSound(com.valrefen.joesurvivorisland.constant.SoundEffect.BUTTON_CLICK, 0);
                        reloadPage();
                    }
                }
            });
            stage.addActor(none);
            // The recruit slot counts down to the next recruit time; render() updates it, like the
            // lock overlays, through the timers list.
            none.setUnlockTime(com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().getNextRecruitTime());
            timers.add(none);
        }

        // The arrow is only drawn while another page exists; nextPage repeats the same bound, so a
        // tap on the undrawn arrow changes nothing.
        nextButton = new com.valrefen.joesurvivorisland.ui.card.CardWidget(com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit - 150, com.valrefen.joesurvivorisland.units.StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
                if (hasNextPage()) {
                    super.draw(batch);
                }
            }
        };
        // The right-arrow sprite is reused, as a copy, for the previous-page button below.
        com.valrefen.joesurvivorisland.graphic.SpriteNode next = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
        nextButton.addChild(next);
        nextButton.setListener(new EmptyCallback() {
            @Override
            public void update() {
                nextPage();
                com.valrefen.joesurvivorisland.battle2.SoundManager.getInstance().playSound(com.valrefen.joesurvivorisland.constant.SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(nextButton);

        prevButton = new com.valrefen.joesurvivorisland.ui.card.CardWidget(25, com.valrefen.joesurvivorisland.units.StatusHud.hudHeight / 2 - 125, 150, 250, "images/misc/transparent.png") {
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
                if (hasPreviousPage()) {
                    super.draw(batch);
                }
            }
        };
        // Copies the right-arrow sprite, sets its flip flag and shifts it 25 pixels to form the
        // left arrow.
        com.valrefen.joesurvivorisland.graphic.SpriteNode prev = next.copy();
        prev.setFlipX(false);
        prev.setPosition(25, 0);
        prevButton.addChild(prev);
        prevButton.setListener(new EmptyCallback() {
            @Override
            public void update() {
                previousPage();
                com.valrefen.joesurvivorisland.battle2.SoundManager.getInstance().playSound(com.valrefen.joesurvivorisland.constant.SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(prevButton);

        // BackButton is its own type because handleTouch returns false when a tap lands on it.
        com.valrefen.joesurvivorisland.ui.card.CardWidget back = new BackButton(100, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        back.setTextCentered("< Back", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        // The listener only plays the click; leaving the screen depends on whatever handles the
        // false result of handleTouch.
        back.setListener(new EmptyCallback() {
            @Override
            public void update() {
                com.valrefen.joesurvivorisland.battle2.SoundManager.getInstance().playSound(com.valrefen.joesurvivorisland.constant.SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(back);
        // Added after every other widget, so handleTouch tests it last.
        stage.addActor(background);
    }

    @Override
    public void render(float delta) {
        // Refreshes each countdown once per frame, then animates both arrows by an amount scaled
        // with the frame time.
        for (LockedPanel panel : timers) {
            panel.updateCountdown();
        }
        prevButton.bounce(3f * delta);
        nextButton.bounce(3f * delta);
    }

    /*
        card details screen
     */
    void showCardDetail(final com.valrefen.joesurvivorisland.manager.model.Card card, final com.valrefen.joesurvivorisland.hero.JoeProfile joe) {
        // Replaces the layer's contents with one card's image, name, description, copy count in
        // the deck and flavor text; Back and REMOVE CARD both return to the owning Joe's detail
        // view.
        stage.getActors().clear();
        com.valrefen.joesurvivorisland.ui.card.CardWidget border = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
        border.addChild(new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", 400, 400));
        border.addChild(com.valrefen.joesurvivorisland.battle2.CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 300, 300, 400, 400));
        stage.addActor(border);

        com.valrefen.joesurvivorisland.ui.card.CardWidget name = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
        name.setTextCentered(card.getName(), com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(name);

        com.valrefen.joesurvivorisland.ui.card.CardWidget description = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 1000, 400, 250, "images/panels/transparent.png");
        description.setTextCentered(card.getDescription(), com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(description);

        // A card id missing from the deck gives null, shown as "Card not found" instead of a
        // count.
        com.valrefen.joesurvivorisland.manager.model.DeckCard deckCard = com.valrefen.joesurvivorisland.manager.DeckManager.getInstance().getDeck().getDeckCard(card.getCardId());
        com.valrefen.joesurvivorisland.ui.card.CardWidget cardCount = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 1100, 400, 250, "images/panels/transparent.png");
        cardCount.setTextCentered(deckCard != null ? deckCard.getCount() + " in deck" : "Card not found", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(cardCount);

        com.valrefen.joesurvivorisland.ui.card.CardWidget flavor = new com.valrefen.joesurvivorisland.ui.card.CardWidget(600, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 785, (int) com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
        flavor.setTextCentered(card.getFlavor(), com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(flavor);

        com.valrefen.joesurvivorisland.ui.card.CardWidget back = new com.valrefen.joesurvivorisland.ui.card.CardWidget(100, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        back.setTextCentered("< Back", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        // A plain CardWidget, not a BackButton, so handleTouch returns true for this tap.
        back.setListener(new EmptyCallback() {
            @Override
            public void update() {
                stage.getActors().clear();
                showJoeDetail(joe);
            }
        });
        stage.addActor(back);

        com.valrefen.joesurvivorisland.ui.card.CardWidget removeCardButton = new com.valrefen.joesurvivorisland.ui.card.CardWidget(com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit - 800, 30, 750, 350, "images/panels/transparent.png");
        removeCardButton.setTextCentered("REMOVE CARD", bigFont, true);
        removeCardButton.setListener(new EmptyCallback() {
            @Override
            public void update() {
                // Removes the card from the Joe through JoeManager, then rebuilds the Joe view so
                // the applied-card grid reflects the change.
                com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().removeCard( joe, card, true);
                stage.getActors().clear();
                showJoeDetail(joe);
            }
        });
        stage.addActor(removeCardButton);
    }

    /*
        individual joe screen detail
     */
    public void showJoeDetail(final com.valrefen.joesurvivorisland.hero.JoeProfile joe) {
        // Replaces the layer's contents with one Joe's portrait, type, tier, experience and
        // description, plus a 3 by 3 skill grid and a 3 by 3 grid of applied-card slots.
        stage.getActors().clear();
        // Records this Joe as the selected one in JoeManager before any widget is built.
        com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().setSelectedJoe(joe);

        com.valrefen.joesurvivorisland.ui.card.CardWidget border = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 800, 500, 500, "images/panels/transparent.png");
        com.valrefen.joesurvivorisland.graphic.SpriteNode frame = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", 400, 400);
        if (joe.getJoeType().isPremium()) {
            frame = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-gold.png", 400, 400);
        }
        border.addChild(frame);
        border.addChild(com.valrefen.joesurvivorisland.battle2.CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(), 300, 300, 400, 400));
        stage.addActor(border);

        com.valrefen.joesurvivorisland.ui.card.CardWidget type = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 970, 400, 250, "images/panels/transparent.png");
        type.setTextCentered(joe.getJoeType().getType(), com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(type);

        com.valrefen.joesurvivorisland.ui.card.CardWidget tier = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 1080, 400, 250, "images/panels/transparent.png");

        tier.setTextCentered("(Tier " + joe.getTier() + ")", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(tier);

        com.valrefen.joesurvivorisland.ui.card.CardWidget exp = new com.valrefen.joesurvivorisland.ui.card.CardWidget(150, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 1190, 400, 250, "images/panels/transparent.png");
        // Both numbers get grouping separators, for example "1,250 / 5,000"; a Joe at maximum
        // experience shows "Max Exp" instead.
        String nums = String.format("%,d / %,d", joe.getExperience(), joe.getJoeType().getNextExp(joe.getTier()));
        exp.setTextCentered(joe.maxExperience() ? "Max Exp" : nums, com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(70), true);
        stage.addActor(exp);

        com.valrefen.joesurvivorisland.ui.card.CardWidget desc = new com.valrefen.joesurvivorisland.ui.card.CardWidget(600, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 785, (int) com.valrefen.joesurvivorisland.units.StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
        desc.setTextCentered(joe.getJoeType().getDescription(), com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(desc);

        com.valrefen.joesurvivorisland.ui.card.CardWidget back = new com.valrefen.joesurvivorisland.ui.card.CardWidget(100, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        back.setTextCentered("< Back", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        // show() redraws the page kept in the page field, so the user returns to the page they
        // left.
        back.setListener(new EmptyCallback() {
            @Override
            public void update() {
                stage.getActors().clear();
                show();
            }
        });
        stage.addActor(back);

        //skill info
        int stacks = 3;
        // Slots are 250 pixels square on a 275-pixel pitch, giving 25-pixel gaps; the top row
        // starts 600 pixels below the HUD top.
        int height = 250;
        int inset = 275;
        int yInset = inset;
        int xInset = inset;
        int startY = (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 600;
        int startX = 625;

        com.valrefen.joesurvivorisland.ui.card.CardWidget skills = new com.valrefen.joesurvivorisland.ui.card.CardWidget(startX, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 310, 825, 100, "images/panels/transparent.png");
        skills.setTextCentered("Skills", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(skills);

        // Skill slot pos = j * 3 + i runs 0 to 8, left to right then top to bottom.
        for (int j = 0; j < stacks; j++) {
            for (int i = 0; i < stacks; i++) {
                int pos = (j * stacks) + i;
                com.valrefen.joesurvivorisland.ui.card.CardWidget skill = new com.valrefen.joesurvivorisland.ui.card.CardWidget(startX + (xInset * i), startY - (yInset * j), height, height, "images/panels/transparent.png");
                com.valrefen.joesurvivorisland.graphic.SpriteNode panel = new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", height, height);
                skill.addChild(panel);

                // Reads mappings 0 to 8 by index, so the Joe needs at least nine skill mappings.
                com.valrefen.joesurvivorisland.hero.SkillMapping tier2 = joe.getJoeSkillMappings().get(pos);
                com.valrefen.joesurvivorisland.hero.Perk activePerk = com.valrefen.joesurvivorisland.battle2.SkillRegistry.getInstance().findSkill(tier2.skillId);
                // A skillValue of -1 keeps the perk's own value; any other value is written onto
                // the perk returned by the registry.
                if (tier2.skillValue != -1) {
                    activePerk.setValue(tier2.skillValue);
                }
                com.valrefen.joesurvivorisland.graphic.SpriteNode sprite = com.valrefen.joesurvivorisland.battle2.CardSpriteFactory.getInstance().createCardSprite(activePerk.getTooltip(), 150, 150, height, height);
                sprite.translate(0, -15);
                skill.addChild(sprite);

                com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
                String name = activePerk.getDescription();
                com.badlogic.gdx.graphics.g2d.BitmapFont font;
                int size2 = 50;
                // Same shrink-to-fit loop as the grid labels, with a limit of 230 pixels for a
                // 250-pixel slot.
                do {
                    font = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getBigBlackFont(size2);
                    layout.setText(font, name);
                    size2 -= 10;
                } while (layout.width > height - 20);
                skill.setTextAt(name, font, height - layout.width - 20, 85);
                stage.addActor(skill);

                // A Joe below the mapping's required tier gets an overlay on the slot; its label
                // is built from the position, so slot 0 reads "Tier 2".
                if (joe.getTier() < tier2.skillRequiredTier) {
                    com.valrefen.joesurvivorisland.ui.card.CardWidget req = new com.valrefen.joesurvivorisland.ui.card.CardWidget(startX + (xInset * i), startY - (yInset * j), height, height, "images/panels/transparent.png");
                    req.setupCard("Tier " + (pos + 2));
                    stage.addActor(req);
                }
            }
        }

        int xInset2 = inset;
        // The applied-card grid starts after three 275-pixel columns plus a 75-pixel gap: 625 +
        // 825 + 75 = 1525.
        startX = 625 + inset * 3 + 75;

        com.valrefen.joesurvivorisland.ui.card.CardWidget cards = new com.valrefen.joesurvivorisland.ui.card.CardWidget(startX, (int) com.valrefen.joesurvivorisland.units.StatusHud.hudHeight - 310, 825, 100, "images/panels/transparent.png");
        cards.setTextCentered("Applied Cards", com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(cards);

        // Same 3 by 3 layout as the skills, with slot pos filled from the Joe's applied-card list
        // in order.
        for (int j = 0; j < stacks; j++) {
            for (int i = 0; i < stacks; i++) {
                int pos = (j * 3) + i;
                com.valrefen.joesurvivorisland.ui.card.CardWidget applied = new com.valrefen.joesurvivorisland.ui.card.CardWidget(startX + (xInset2 * i), startY - (yInset * j), height, height, "images/panels/transparent.png");
                applied.addChild(new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/panels/portrait-white-3.png", height, height));
                // Slots below the list size show the applied card, and tapping one opens its
                // detail view.
                if (joe.getAppliedCards().size() > pos) {
                    final com.valrefen.joesurvivorisland.manager.model.Card card = com.valrefen.joesurvivorisland.battle2.ItemRegistry.getInstance().getItemById(joe.getAppliedCards().get(pos));
                    com.valrefen.joesurvivorisland.graphic.SpriteNode sprite = com.valrefen.joesurvivorisland.battle2.CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(), 150, 150, height, height);
                    sprite.translate(0, -15);
                    applied.addChild(sprite);

                    com.badlogic.gdx.graphics.g2d.GlyphLayout layout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
                    String name = card.getDescription();
                    com.badlogic.gdx.graphics.g2d.BitmapFont font;
                    int size2 = 50;
                    do {
                        font = com.valrefen.joesurvivorisland.battle2.FontCache.getInstance().getBigBlackFont(size2);
                        layout.setText(font, name);
                        size2 -= 10;
                    } while (layout.width > height - 20);
                    applied.setTextAt(name, font, height - layout.width - 20, 85);
                    applied.setListener(new EmptyCallback() {
                        @Override
                        public void update() {
                            showCardDetail(card, joe);
                        }
                    });
                } else {
                    // An empty slot opens at tier pos + 2: tier 2 opens slot 0, tier 4 opens slots
                    // 0 to 2; closed slots show the tier they need.
                    if (joe.getTier() < pos + 2) {
                        applied.setupCard("Tier " + (pos + 2));
                    } else {
                        applied.addChildAt(new com.valrefen.joesurvivorisland.graphic.SpriteNode("images/misc/black-x.png", 120, 120), true, 0, 0);
                        // Inside the anonymous callback "this" would mean the callback, so the
                        // screen is captured first.
                        JoeManagerScreen self = this;
                        applied.setListener(new EmptyCallback() {
                            @Override
                            public void update() {
                                // Hands the screen, layer, Joe and slot index to ScreenManager,
                                // which takes over choosing a card for that slot.
                                com.valrefen.joesurvivorisland.ui.ScreenManager.getInstance().setPanelScreen(self, stage, joe, pos);
                            }
                        });
                    }
                }
                stage.addActor(applied);
            }
        }
    }

    @Override
    public boolean handleTouch(float x, float y) {
        // Returns false with no layer or actor list, and true for a tap that hits nothing.
        if (stage == null) {
            return false;
        }
        if (stage.getActors() == null) {
            return false;
        }
        // While blocked, the tap counts as handled but no listener runs.
        if (isInputBlocked()) {
            return true;
        }
        // Only the first actor that contains the point is notified; returning at once also means
        // the loop never continues over a list that the listener has just cleared and refilled.
        for (final com.valrefen.joesurvivorisland.ui.card.CardWidget actor : stage.getActors()) {
            if (actor.touches(x, y)) {
                actor.notifyListener();
                // False for a BackButton and true for every other hit.
                return !(actor instanceof BackButton);
            }
        }
        return true;
    }

    @Override
    public void clearActors() {
        // Without a layer there is nothing to clear.
        if (stage != null) {
            stage.getActors().clear();
        }
    }

    @Override
    public void exitToMenu() {
        // Registers a new WelcomeScreen with ScreenManager; the flag passed to it is left as is.
        com.valrefen.joesurvivorisland.ui.ScreenManager.getInstance().registerListener(new com.valrefen.joesurvivorisland.screen.WelcomeScreen( true));
    }

    public boolean isInputBlocked() {
        return inputBlocked;
    }

    @Override
    public com.valrefen.joesurvivorisland.constant.Screen getScreen() {
        return com.valrefen.joesurvivorisland.constant.Screen.JOES;
    }

    @Override
    public com.valrefen.joesurvivorisland.screen.BaseScreen getNextScreen() {
        // This screen names no follow-up screen.
        return null;
    }

    /**
     * Rebuilds the current page from scratch; show() itself does not clear old widgets, so the
     * clear must come first.
     */
    protected void reloadPage() {
        stage.getActors().clear();
        show();
    }

    /**
     * On page 1 this does nothing, which keeps page at 1 or above.
     */
    protected void previousPage() {
        if (page > 1) {
            stage.getActors().clear();
            page--;
            show();
        }
    }

    protected boolean hasPreviousPage() {
        return page > 1;
    }

    protected void nextPage() {
        // Pages must fit every Joe plus the recruit slot: 18 Joes give 19 / 18 ≈ 1.06, so page 1
        // can advance to a page holding only the recruit slot, while 17 Joes give exactly 1.0 and
        // stay on one page.
        float max = ((float) com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().getJoes().size() + 1) / joesPerPage;
        if (page < max) {
            stage.getActors().clear();
            page++;
            show();
        }
    }

    protected boolean hasNextPage() {
        // Same bound as nextPage, used to decide whether the right arrow is drawn.
        float max = ((float) com.valrefen.joesurvivorisland.hero.JoeManager.getInstance().getJoes().size() + 1) / joesPerPage;
        return page < max;
    }

    /**
     * An overlay that reads "locked" and, for a non-negative unlock time, counts down to it before
     * clearing its contents.
     */
    private class LockedPanel extends com.valrefen.joesurvivorisland.ui.card.CardWidget {
        /**
         * An absolute time in whole seconds since the epoch, compared with the current time; 0
         * means the panel never locks.
         */
        protected long unlockTime;
        protected boolean locked;
        protected boolean unlocked;

        public LockedPanel(float x, float y, int width, int height, String image) {
            super(x, y, width, height, image);
        }

        /**
         * Called every frame; the first call with a nonzero unlock time switches to the locked
         * look, so the overlay stays blank until render() runs.
         */
        public void updateCountdown() {
            // locked makes the setup happen once, instead of on every frame.
            if (!locked) {
                if (unlockTime == 0) {
                    return;
                }
                setupCard("locked");
                locked = true;
            }
            // negative unlock times never count down
            if (unlockTime >= 0) {
                // Milliseconds since the epoch divided by 1000, the same unit as unlockTime.
                long curTime = new Date().getTime() / 1000;
                if (curTime > unlockTime) {
                    // The unlocked flag makes the contents clear only once; later frames keep
                    // passing this check and do nothing.
                    if (!unlocked) {
                        unlocked = true;
                        clearContents();
                    }
                } else {
                    String nums = "";
                    // Splits the seconds left into hours, minutes and seconds: 3725 becomes "1h 2m
                    // 5s" and 45 becomes "45s".
                    long diff = unlockTime - curTime;
                    long sec = diff;
                    long min = sec / 60;
                    sec = sec - min * 60;
                    long hour = min / 60;
                    min = min - 60 * hour;
                    // Zero hours and zero minutes are left out, but seconds always appear.
                    if (hour > 0) {
                        nums += hour + "h ";
                    }
                    if (min > 0) {
                        nums += min + "m ";
                    }
                    nums += sec + "s";
                    updateText(nums);
                }
            }
        }

        /**
         * Stores the time only; the locked look appears on the next updateCountdown call.
         */
        public void setUnlockTime(long time) {
            unlockTime = time;
        }
    }

    /**
     * The recruit slot, which reuses the LockedPanel countdown for the next recruit time.
     */
    private class EmptySlot extends LockedPanel {

        public EmptySlot(float x, float y, int width, int height, String image) {
            super(x, y, width, height, image);
        }
    }

    /**
     * A marker type with no behavior of its own; handleTouch checks for it.
     */
    private class BackButton extends com.valrefen.joesurvivorisland.ui.card.CardWidget {

        public BackButton(float x, float y, int width, int height, String image) {
            super(x, y, width, height, image);
        }
    }
}

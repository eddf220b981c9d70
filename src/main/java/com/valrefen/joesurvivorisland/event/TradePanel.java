/*
 * Shows a dimmed window for moving units between two garrisons, the source on the left and the
 * target on the right, each drawn as a grid of portraits with right-aligned counts. giveMode and
 * selectedIndex decide which side's portrait gets the gold frame and which pair of buttons
 * appears: GIVE ONE/ALL for the source or TAKE ONE/ALL for the target. Portrait taps and transfers
 * all go through refresh, which builds a new panel from the stored garrisons, titles and listener
 * and swaps it in, so setupSource, setupTarget and setListener need to run first. showCard
 * replaces the contents with one unit type's details.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.p.army.UnitGroup;
import com.valrefen.joesurvivorisland.world.army.territory.Territory;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.infopanel.UnitType;

public class TradePanel extends InfoPanel {
    /**
     * The two sides being traded between. Transfer callbacks create either one when it is null,
     * and refresh carries the current values into the rebuilt panel.
     */
    Garrison source, target;
    /**
     * Titles and location strings as passed to the setup methods, kept so refresh can call them
     * again. A location is stored before its null default is applied, so a null stays null and is
     * defaulted again on every rebuild.
     */
    String sourceTitle, targetTitle;
    String sourceLocation, targetLocation;
    /**
     * Edit flag written by both setup calls; refresh passes it to both sides again.
     */
    boolean owned;
    /**
     * Receives a newly created target garrison through setArmy when a give action finds no target,
     * so it must be set before a give button is tapped while the target is empty.
     */
    Territory listener;
    int offset = 0;
    /**
     * True puts selection and action buttons on the source grid (giving); false puts them on the
     * target grid (taking).
     */
    public boolean giveMode = true;
    /**
     * Position of the selected group in the active side's unit list. -1 makes the setup method
     * pick the first group with a nonzero count and write its index back here.
     */
    public int selectedIndex = -1;
    // Darkens everything behind the panel
    private SpriteNode dimmer;

    public TradePanel(int x, int y, int width, int height, String heading, BitmapFont font) {
        super(x, y, width, height, null, font);
        // A 5000 by 5000 black sprite at -1000,-1000 with 80% opacity, covering the screen behind
        // the panel. It is a field rather than a child, so children.clear() in showCard leaves it
        // in place.
        dimmer = new SpriteNode("images/misc/black.png", 5000f, 5000f);
        dimmer.setAlpha(0.8f);
        dimmer.setPosition(-1000f, -1000f);

        // Close button, placed 225 above the info tab that setupTarget puts at the same x; a tap
        // runs the inherited close().
        CardWidget maximize = new CardWidget(width + 325, height / 2 + 225, 150, 150, "images/misc/resource-background-square.png");
        SpriteNode background = new SpriteNode("images/island/misc/background.png", 150f, 150f);
        background.setPosition(0f, 0f);
        background.setAlpha(0.5f);
        maximize.setScale(0.9f);
        SpriteNode icon = new SpriteNode("images/island/misc/x-white.png", 85f, 85f);
        icon.setPosition(30f, 35f);
        maximize.addChild(icon);
        maximize.setCallback(new EmptyCallback() {
            @Override
            public void run() {
                close();
            }
        });
        addChild(maximize);
    }

    public void refresh(int chosen, boolean giveMode) {
        // Rebuilds rather than editing in place. The new window gets the chosen index and mode
        // first, because setupSource and setupTarget read both while building their grids. The
        // sides are then built from this panel's stored fields, so a garrison created by a
        // transfer callback just before refresh shows up in the new window.
        TradePanel panel = PanelHelper.getInstance().createWindow(x, y);
        panel.selectedIndex = chosen;
        panel.giveMode = giveMode;
        panel.setupSource(sourceTitle, source, sourceLocation, owned);
        panel.setupTarget(targetTitle, target, targetLocation, owned);
        panel.setListener(listener);
        PanelHelper.getInstance().replacePanel(panel);
    }

    @Override
    public void draw(Batch batch) {
        // Dimmer drawn first so every child paints over it.
        dimmer.draw(batch);
        super.draw(batch);
    }

    public void setListener(Territory territory) {
        listener = territory;
    }

    /**
     * Reached from the info tab built in setupTarget; it leaves the garrison, title and selection
     * fields unchanged and only swaps the children.
     */
    void showCard(final UnitType type) {
        // Removes every child, including the close button and trade controls, so only the card
        // details remain; a tap outside then closes the panel.
        children.clear();
        modal = false;
        // A 250-square card placed 100 left of half of StatusHud.maxBarLimit and 300 below
        // hudHeight; premium types get the gold frame, all others the white one.
        CardWidget statsPanel = new CardWidget((int) StatusHud.maxBarLimit / 2 - 100, (int) StatusHud.hudHeight - 300, 250, 250, "images/panels/transparent.png");
        SpriteNode ownCard = new SpriteNode("images/panels/portrait-white-3.png", 250f, 250f);
        statsPanel.addChild(type.isPremium() ? new SpriteNode("images/panels/portrait-gold.png", 250f, 250f) : ownCard);
        SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(type.getCardSpriteString(), 150, 150, 250, 250);
        portrait.translate(0f, -15f);
        statsPanel.addChild(portrait);

        // Shrink the font until the title fits
        GlyphLayout layout = new GlyphLayout();
        int offset = 50;
        String title = type.getTitle();
        BitmapFont font;
        // Tries sizes 50, 40, 30 and so on. offset drops only after the font is fetched and
        // measured, so font holds the size that passed. Example: a title 260 wide at 50 and 210
        // wide at 40 ends the loop with the 40 font.
        do {
            font = FontCache.getInstance().getBigBlackFont(offset);
            layout.setText(font, title);
            offset -= 10;
        } while (layout.width > 230);
        // x = 250 - width - 20 right-aligns the title so it ends 20 short of the card's right
        // edge.
        statsPanel.setTextAt(title , font, 250 - layout.width - 20, 85f);
        addChild(statsPanel);
        // Description card sits 300 left of half of maxBarLimit and 830 below hudHeight, in
        // outline font 100.
        CardWidget statsPanel2 = new CardWidget((int) StatusHud.maxBarLimit / 2 - 300, (int) StatusHud.hudHeight - 830, 1500, 500, "images/panels/transparent.png");
        statsPanel2.setTextAt(type.getDescription(), FontCache.getInstance().getOutlineFont(100), 0f, 0f);
        addChild(statsPanel2);
        // Overrides draw to paint only the unit type's stats object, so neither this card's image
        // nor any child of it is drawn.
        CardWidget statsPanel3 = new CardWidget(150f, (int) StatusHud.hudHeight - 850, 500, 500, "images/panels/transparent.png") {
            @Override
            public void draw(Batch batch) {
                type.getUnitStats().draw(batch);
            }
        };
        addChild(statsPanel3);
    }

    /**
     * Builds the left half. Besides drawing, it records its arguments for refresh and, in give
     * mode, resolves selectedIndex to a group. canEdit also sets modal, so a read-only view is not
     * modal.
     */
    public void setupSource(String text, final Garrison garrison, String text2, boolean canEdit) {
        modal = canEdit;
        source = garrison;
        sourceTitle = text;
        sourceLocation = text2;
        owned = canEdit;
        if (text2 == null) text2 = "Garrison";
        // Full-size transparent backing card for the whole panel.
        addChild(new CardWidget(0f, 0f, width, height, "images/panels/transparent.png"));
        CardWidget titleCard = new CardWidget(-65f, height - 130 + 200, width - 65, 50, "images/panels/transparent.png");
        titleCard.setTextCentered(text, FontCache.getInstance().getOutlineFont(100), false);
        addChild(titleCard);
        CardWidget panel = new CardWidget(65f, height - 195 + 150, width / 2 - 65, 50, "images/panels/transparent.png");
        panel.setTextCentered(text2, FontCache.getInstance().getOutlineFont(100), false);

        UnitGroup selectedGroup = null;
        if (garrison != null) {
            // Portrait grid, three per row
            int column = -1;
            int row = -1;
            for (final UnitGroup group : garrison.units) {
                // column and row start at -1 so the first group lands at 0,0; when column reaches
                // 3 it wraps to 0 and row advances. Groups 0 to 3 map to (0,0), (1,0), (2,0),
                // (0,1), so groupIndex = row*3+column equals the group's position in
                // garrison.units.
                column++;
                if (column % 3 == 0) {
                    row++;
                    column = 0;
                }
                int groupIndex = row * 3 + column;
                final UnitType type = group.type;
                // Cells are 225 apart, 25 less than the 250 widget. The grid starts 65 left of the
                // panel's left edge and 260 below its top.
                CardWidget widget = new CardWidget(column * 225 - 65, height - 260 - row * 225, 250, 250, "images/panels/transparent.png");
                SpriteNode ownCard = new SpriteNode("images/panels/portrait-white-3.png", 200f, 200f);

                // In give mode with nothing selected yet, the first group that has units becomes
                // selected and its index is stored, skipping empty groups before it. Otherwise the
                // group matching selectedIndex gets the gold frame. If selectedIndex matches no
                // group, selectedGroup stays null and no action buttons are built.
                if (giveMode && selectedIndex == -1 && group.count > 0) {
                    selectedIndex = groupIndex;
                    ownCard = new SpriteNode("images/panels/portrait-gold.png", 200f, 200f);
                    selectedGroup = group;
                } else if (giveMode && selectedIndex == groupIndex) {
                    ownCard = new SpriteNode("images/panels/portrait-gold.png", 200f, 200f);
                    selectedGroup = group;
                }
                widget.addChild(ownCard);


                SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(type.getCardSpriteString(), 125, 125, 200, 200);
                portrait.translate(0f, -15f);
                widget.addChild(portrait);

                // Tapping a source portrait rebuilds in give mode with that group selected.
                widget.setCallback(new EmptyCallback() {
                    @Override
                    public void run() {
                        refresh(groupIndex, true);
                    }
                });


                GlyphLayout layout = new GlyphLayout();

                // Same shrink-to-230 loop as showCard. x = 250 - width - 65 right-aligns the count
                // so it ends at 185; a 60-wide label, for example, starts at 125.
                int offset = 50;
                String text4 = "x" + group.count;
                BitmapFont font;
                do {
                    font = FontCache.getInstance().getBigBlackFont(offset);
                    layout.setText(font, text4);
                    offset -= 10;
                } while (layout.width > 230);
                widget.setTextAt(text4, font, 250 - layout.width - 65, 45f);
                addChild(widget);
            }
        }

        if (canEdit && garrison != null && !garrison.isReady()) {
            CardWidget panel2 = new CardWidget(65f, height - 195 - 30, width / 2 - 65, 50, "images/panels/transparent.png");
            panel2.setTextCentered(text2, FontCache.getInstance().getBigBlackFont(50), false);

            int u = 0;
            for (final UnitGroup group : garrison.units) {
                u++;
                CardWidget panelX = new CardWidget(65f, height - 195 - 30 - u * 60, width / 2 - 65, 50, "images/panels/transparent.png");
                panelX.setTextCentered("    " + group.title + " x " + group.count + " (Give)", FontCache.getInstance().getBigBlackFont(50), false);
                panelX.setCallback(new EmptyCallback() {
                    @Override
                    public void run() {
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                        source.removeUnit(group);
                        if (target == null) {
                            target = new Garrison(source.owner, group, source.getPosition());
                            listener.setArmy(target);
                        } else {
                            target.addUnit(group);
                        }
                    }
                });
            }
        } else {
            String text3 = Garrison.describe(garrison, text2);
            CardWidget panel2 = new CardWidget(65f, height - 195 - 30, width / 2 - 65, 50, "images/panels/transparent.png");

            panel2.setTextCentered(text3, FontCache.getInstance().getBigBlackFont(50), false);
        }


        // Buttons appear only when editing, when a group is selected and when the source side is
        // active. chosen pins the group selected when this panel was built, so both callbacks act
        // on it.
        if (canEdit && selectedGroup != null && giveMode) {
            final UnitGroup chosen = selectedGroup;

            CardWidget panelX = new CardWidget(0f, 150f, width / 2, 100, "images/panels/transparent.png");
            panelX.setTextAt("GIVE ONE", FontCache.getInstance().getOutlineFont(150), 50f, 25f);
            panelX.setCallback(new EmptyCallback() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                    Gdx.app.log("Moving uing", "moved " + chosen.title);
                    // The source loses one unit first. A missing target is then created from the
                    // source's owner, the group and the source position and handed to the
                    // listener; refresh then shows the result with the same index still selected.
                    source.removeUnit(chosen);
                    if (target == null) {
                        target = new Garrison(source.owner, chosen, source.getPosition());
                        listener.setArmy(target);
                    } else {
                        target.addUnit(chosen);
                    }
                    refresh(selectedIndex, true);
                }
            });
            addChild(panelX);

            CardWidget panel4 = new CardWidget(width / 2, 150f, width / 2, 150, "images/panels/transparent.png");
            panel4.setTextAt("GIVE ALL", FontCache.getInstance().getOutlineFont(150), 300f, 0f);
            panel4.setCallback(new EmptyCallback() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                    // chosen.count is read for the transfer before killUnit runs on the source, so
                    // the target receives the group's full count.
                    if (target == null) {
                        target = new Garrison(source.owner, chosen, source.getPosition(), chosen.count);
                        listener.setArmy(target);
                    } else {
                        target.addUnits(chosen, chosen.count);
                    }
                    source.killUnit(chosen);
                    refresh(selectedIndex, true);
                }
            });
            addChild(panel4);
        }


        // Read-only give view shows the selected type's title across the full width instead of
        // buttons.
        if (!canEdit && selectedGroup != null && giveMode) {
            CardWidget panel2 = new CardWidget(0f, 150f, width, 150, "images/panels/transparent.png");

            panel2.setTextCentered(selectedGroup.type.getTitle(), FontCache.getInstance().getOutlineFont(150), true);
            addChild(panel2);
        }
    }

    /**
     * Builds the right half, mirroring setupSource with the grid shifted right by width/2 + 195,
     * and selection active only when giveMode is false. It leaves modal unchanged but overwrites
     * owned.
     */
    public void setupTarget(String text, final Garrison garrison, String text2, boolean canEdit) {
        target = garrison;
        targetTitle = text;
        targetLocation = text2;
        owned = canEdit;
        if (text2 == null) text2 = "Garrison";

        addChild(new CardWidget(width / 2 + 130, 0f, width / 2, height, "images/panels/transparent.png"));
        CardWidget title2 = new CardWidget(width / 2 + 130 + 65, height - 130, width / 2 - 130, 50, "images/panels/transparent.png");
        title2.setTextCentered(text, FontCache.getInstance().getBigBlackFont(60), false);
        CardWidget panel = new CardWidget(width / 2 + 130 + 65, height - 130 + 200, width, 50, "images/panels/transparent.png");
        panel.setTextCentered(text, FontCache.getInstance().getOutlineFont(100), false);
        addChild(panel);

        UnitGroup selectedGroup = null;
        if (garrison != null) {
            // Portrait grid, three per row
            int column = -1;
            int row = -1;
            for (final UnitGroup group : garrison.units) {
                column++;
                if (column % 3 == 0) {
                    row++;
                    column = 0;
                }
                int groupIndex = row * 3 + column;

                final UnitType type = group.type;
                CardWidget widget = new CardWidget(width / 2 + 130 + 65 + column * 225, height - 260 - row * 225, 250, 250, "images/panels/transparent.png");

                // Selecting a target group, by default or by index, also adds an info tab at x
                // width + 325, below the close button, that opens showCard for that type.
                if (!giveMode && selectedIndex == -1 && group.count > 0) {
                    selectedIndex = groupIndex;
                    SpriteNode ownCard1 = new SpriteNode("images/panels/portrait-white-3.png", 200f, 200f);
                    SpriteNode ownCard2 = new SpriteNode("images/panels/portrait-gold.png", 200f, 200f);
                    widget.addChild(ownCard2);
                    CardWidget infoTab = new CardWidget(width + 325, height / 2, 150, 150, "images/misc/resource-background-square.png");
                    SpriteNode background = new SpriteNode("images/island/misc/background.png", 150f, 150f);
                    background.setPosition(0f, 0f);
                    background.setAlpha(0.5f);
                    infoTab.setScale(0.9f);
                    SpriteNode icon = new SpriteNode("images/island/misc/info-white.png", 35f, 100f);
                    icon.setPosition(30f, 35f);
                    infoTab.addChild(icon);
                    infoTab.setCallback(new EmptyCallback() {
                        @Override
                        public void run() {
                            showCard(type);
                        }
                    });
                    addChild(infoTab);
                    selectedGroup = group;
                } else if (!giveMode && selectedIndex == groupIndex) {
                    SpriteNode ownCard1 = new SpriteNode("images/panels/portrait-white-3.png", 200f, 200f);
                    SpriteNode ownCard2 = new SpriteNode("images/panels/portrait-gold.png", 200f, 200f);
                    widget.addChild(ownCard2);
                    CardWidget infoTab = new CardWidget(width + 325, height / 2, 150, 150, "images/misc/resource-background-square.png");
                    SpriteNode background = new SpriteNode("images/island/misc/background.png", 150f, 150f);
                    background.setPosition(0f, 0f);
                    background.setAlpha(0.5f);
                    infoTab.setScale(0.9f);
                    SpriteNode icon = new SpriteNode("images/island/misc/info-white.png", 35f, 100f);
                    icon.setPosition(30f, 35f);
                    infoTab.addChild(icon);
                    infoTab.setCallback(new EmptyCallback() {
                        @Override
                        public void run() {
                            showCard(type);
                        }
                    });
                    addChild(infoTab);
                    selectedGroup = group;
                } else {
                    // Unselected groups get the plain white frame.
                    SpriteNode ownCard1 = new SpriteNode("images/panels/portrait-white-3.png", 200f, 200f);
                    widget.addChild(ownCard1);

                }
                SpriteNode portrait = CardSpriteFactory.getInstance().createCardSprite(type.getCardSpriteString(), 125, 125, 200, 200);
                portrait.translate(0f, -15f);
                widget.addChild(portrait);
                // Tapping a target portrait rebuilds in take mode with that group selected.
                widget.setCallback(new EmptyCallback() {
                    @Override
                    public void run() {
                        refresh(groupIndex, false);
                    }
                });


                GlyphLayout layout = new GlyphLayout();

                int offset = 50;
                String text4 = "x" + group.count;
                BitmapFont font;
                do {
                    font = FontCache.getInstance().getBigBlackFont(offset);
                    layout.setText(font, text4);
                    offset -= 10;
                } while (layout.width > 230);
                // Count label right-aligned exactly as in setupSource.
                widget.setTextAt(text4, font, 250 - layout.width - 65, 45f);
                addChild(widget);


            }
        }

        if (canEdit && garrison != null && !garrison.isReady()) {
            CardWidget panel2 = new CardWidget(width / 2 + 130 + 65, height - 195 - 30, width / 2 - 65, 50, "images/panels/transparent.png");
            panel2.setTextCentered(text2, FontCache.getInstance().getBigBlackFont(50), false);

            int u = 0;
            for (final UnitGroup group : garrison.units) {
                u++;
                CardWidget panelX = new CardWidget(width / 2 + 130 + 65, height - 195 - 30 - u * 60, width / 2 - 65, 50, "images/panels/transparent.png");
                panelX.setTextCentered("    " + group.title + " x " + group.count + " (Take)", FontCache.getInstance().getBigBlackFont(50), false);
                panelX.setCallback(new EmptyCallback() {
                    @Override
                    public void run() {
                        SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                        Gdx.app.log("Moving uing", "moved " + group.title);
                        target.removeUnit(group);
                        source.addUnit(group);
                    }
                });
            }
        } else {
            String text3 = Garrison.describe(garrison, text2);
            CardWidget panel2 = new CardWidget(width / 2 + 130 + 65, height - 195 - 30, width / 2 - 65, 50, "images/panels/transparent.png");

            panel2.setTextCentered(text3, FontCache.getInstance().getBigBlackFont(50), false);
        }


        // Take buttons use the same spots as the give buttons, x 0 and width/2 at y 150, because
        // only one mode's pair is built at a time.
        if (canEdit && selectedGroup != null && !giveMode) {
            final UnitGroup chosen = selectedGroup;
            CardWidget panelX = new CardWidget(0f, 150f, width / 2, 100, "images/panels/transparent.png");
            panelX.setTextAt("TAKE ONE", FontCache.getInstance().getOutlineFont(150), 50f, 25f);
            panelX.setCallback(new EmptyCallback() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                    Gdx.app.log("Moving uing", "moved " + chosen.title);
                    // Mirror of GIVE ONE: the target loses one unit first. A missing source is
                    // created from the target's owner and position and kept in the field, and
                    // refresh then passes it to the rebuilt panel.
                    target.removeUnit(chosen);
                    if (source == null) {
                        source = new Garrison(target.owner, chosen, target.getPosition());
                    } else {
                        source.addUnit(chosen);
                    }
                    refresh(selectedIndex, false);
                }
            });
            addChild(panelX);

            CardWidget panel5 = new CardWidget(width / 2, 150f, width / 2, 150, "images/panels/transparent.png");
            panel5.setTextAt("TAKE ALL", FontCache.getInstance().getOutlineFont(150), 300f, 0f);
            panel5.setCallback(new EmptyCallback() {
                @Override
                public void run() {
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0f);
                    // As with GIVE ALL, chosen.count is read before killUnit runs on the target
                    // group.
                    if (source == null) {
                        source = new Garrison(target.owner, chosen, target.getPosition(), chosen.count);
                    } else {
                        source.addUnits(chosen, chosen.count);
                    }
                    target.killUnit(chosen);
                    refresh(selectedIndex, false);
                }
            });
            addChild(panel5);
        }

        // Read-only take view shows the selected type's title instead of buttons.
        if (!canEdit && selectedGroup != null && !giveMode) {
            CardWidget panel2 = new CardWidget(0f, 150f, width, 150, "images/panels/transparent.png");

            panel2.setTextCentered(selectedGroup.type.getTitle(), FontCache.getInstance().getOutlineFont(150), true);
            addChild(panel2);
        }
    }
}

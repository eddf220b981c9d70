/*
 * Draws a fixed-size inventory panel centred on the screen with three tabs, plus a Back button and
 * an OK dialog laid over the top. The tabs show a character sheet, a grid of skill slots or a grid
 * of item slots. All textures and fonts are fetched from TextureCache and FontCache while the
 * object is being built, so it must be created once the graphics context exists. The three tab
 * buttons share the selectedTab field: each button's update sets it and each button's isPressed
 * reads it, and draw() uses the same field to pick which method paints the body. The showDialog
 * flag starts true and is cleared only by the OK button, after which drawDialog is skipped.
 */
package com.valrefen.joesurvivorisland.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.anim.Ability;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.MapView;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.ButtonWidget;
import com.valrefen.joesurvivorisland.graphic.CounterWidget;
import com.valrefen.joesurvivorisland.graphic.TextLabel;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.List;

public class InventoryScreen extends Actor {
    
    /**
     * Index of the visible tab: 0 shows drawJoeTab, 1 drawSkillsTab and 2 drawItemsTab. Any other
     * value leaves the panel body empty, because draw() tests each value separately.
     */
    int selectedTab = 0;

    /**
     * Several fields scale the same lime-portrait-background image to different sizes. Each is
     * requested at the pixel size it is drawn at, since the draw calls pass only a position and so
     * render each texture at its loaded size.
     */
    com.badlogic.gdx.graphics.Texture portraitBackground200 = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 200, 200);
    com.badlogic.gdx.graphics.Texture portraitBackground170 = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 170, 130);
    com.badlogic.gdx.graphics.Texture portraitBackgroundHighlighted = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background-highlighted.png", 200, 200);
    com.badlogic.gdx.graphics.Texture tabImage = TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab.png", 150, 100);
    com.badlogic.gdx.graphics.Texture joeImage = TextureCache.getInstance().loadScaledTexture("images/units/joes/gi-joe.png", 100, 100);
    com.badlogic.gdx.graphics.Texture portraitBackground175 = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 175, 200);
    com.badlogic.gdx.graphics.Texture portraitBackground220 = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 220, 90);
    com.badlogic.gdx.graphics.Texture portraitBackground170x50 = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 170, 50);
    com.badlogic.gdx.graphics.Texture largeBackground = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 800, 375);
    com.badlogic.gdx.graphics.Texture wideBackground = TextureCache.getInstance().loadScaledTexture("images/panels/lime-portrait-background.png", 630, 200);
    com.badlogic.gdx.graphics.Texture portraitInfoImage = TextureCache.getInstance().loadScaledTexture("images/panels/portrait-info.png", 100, 50);
    com.badlogic.gdx.graphics.Texture tabSelectedImage = TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab-selected.png", 150, 100);
    com.badlogic.gdx.graphics.Texture healthIcon = TextureCache.getInstance().loadScaledTexture("images/misc/health.png", 50, 50);
    com.badlogic.gdx.graphics.Texture magicIcon = TextureCache.getInstance().loadScaledTexture("images/misc/magic.png", 50, 50);
    com.badlogic.gdx.graphics.g2d.BitmapFont fontMedium = FontCache.getInstance().getDimboFont(Color.WHITE, 40);
    com.badlogic.gdx.graphics.g2d.BitmapFont fontSmall = FontCache.getInstance().getDimboFont(Color.WHITE, 20);
    com.badlogic.gdx.graphics.g2d.BitmapFont fontLarge = FontCache.getInstance().getDimboFont(Color.WHITE, 100);
    com.badlogic.gdx.graphics.g2d.BitmapFont fontHuge = FontCache.getInstance().getRomanFont(Color.GOLD, 150);
    com.badlogic.gdx.graphics.Texture helmetImage = TextureCache.getInstance().loadScaledTexture("images/buttons/overlays/helmet.png", 100, 100);
    /**
     * The panel is a fixed 1000 by 1000 square. The background texture and the centring below both
     * read these two fields, and field initialisers run in textual order, so these must stay above
     * panelBackground, panelX and panelY.
     */
    int panelWidth = 1000;
    int panelHeight = 1000;
    com.badlogic.gdx.graphics.Texture panelBackground = TextureCache.getInstance().loadScaledTexture("images/panels/lime-horizontal.png", panelWidth, panelHeight);
    /**
     * Centres the panel once, at construction; for example a 1920-wide screen gives panelX = (1920
     * - 1000) / 2 = 460. A screen narrower than 1000 makes the value negative, pushing the panel's
     * left edge off screen. These values are not recomputed if the window later changes size.
     */
    int panelX = (Gdx.graphics.getWidth() - panelWidth) / 2;
    int panelY = (Gdx.graphics.getHeight() - panelHeight) / 2;
    
    /**
     * Starts true, so the dialog is shown from the first draw. Only the OK button's update sets it
     * back to false, and nothing in this class sets it true again.
     */
    boolean showDialog = true;
    
    com.badlogic.gdx.graphics.Texture slotBackground = TextureCache.getInstance().loadScaledTexture("images/panels/lime-horizontal.png", panelWidth, 500);
    /**
     * slotX uses panelWidth because the dialog background is loaded panelWidth wide, which lines
     * the dialog up horizontally with the main panel.
     */
    int slotX = (Gdx.graphics.getWidth() - panelWidth) / 2;
    /**
     * The 500 must match the slotBackground height loaded above. For example, with
     * Gdx.graphics.getHeight() at 1080, slotY = (1080 - 500) / 2 = 290.
     */
    int slotY = (Gdx.graphics.getHeight() - 500) / 2;

    /**
     * Each Ability holds a list of pre-positioned sprites built in the constructor and drawn
     * through Ability.draw. activeSlots is drawn in the first Skills slot, and the two quick-slot
     * ones in the first two Items slots.
     */
    Ability activeSlots;
    Ability leftQuickSlots;
    Ability rightQuickSlots;

    List<ButtonWidget> tabButtons;
    TextLabel backButton;
    CounterWidget okButton;

    /**
     * Placed at (0, 0) with a size of 200 by 200, and drawn only as part of the dialog.
     */
    CardWidget portraitPanel;

    public InventoryScreen() {
        ArrayList<Sprite> frames;

        // Sprite positions are absolute: panelX plus an x offset, and an offset below panelHeight.
        // These are the coordinates drawSkillsTab and drawItemsTab use for their slot boxes, so
        // moving a slot box means moving its sprites here too.
        frames = new ArrayList<>();
        Sprite sprite = new Sprite(TextureCache.getInstance().loadScaledTexture("images/buttons/overlays/sword.png", 150, 50));
        // Rotation and the -1 x scale below pivot around each sprite's centre, which libGDX's
        // Sprite sets as the origin when built from a texture.
        sprite.setRotation(-200f);
        sprite.setPosition(panelX+100, panelHeight-360);
        frames.add(sprite);
        sprite = new Sprite(TextureCache.getInstance().loadScaledTexture("images/effects/weapon-smash-blue.png", 100, 100));
        sprite.setAlpha(0.5f);
        sprite.setScale(-1, 1);
        sprite.setRotation(-20);
        sprite.setPosition(panelX+150, panelHeight-332);
        frames.add(sprite);
        activeSlots = new Ability();
        activeSlots.setFrames(frames);

        frames = new ArrayList<>();
        // The quick-slot icons are 40 by 80. Their x offsets of 160 and 376 fall inside the first
        // and second Items slot boxes, which span panelX + 75 to 275 and panelX + 291 to 491.
        sprite = new Sprite(TextureCache.getInstance().loadScaledTexture("images/buttons/overlays/blood-red.png", 40, 80));
        sprite.setPosition(panelX+160, panelHeight-332);
        frames.add(sprite);
        leftQuickSlots = new Ability();
        leftQuickSlots.setFrames(frames);

        frames = new ArrayList<>();
        sprite = new Sprite(TextureCache.getInstance().loadScaledTexture("images/buttons/overlays/trap-wood.png", 40, 80));
        sprite.setPosition(panelX+376, panelHeight-332);
        frames.add(sprite);
        rightQuickSlots = new Ability();
        rightQuickSlots.setFrames(frames);
        
        
        // The three tabs sit along the panel's top edge, 175 pixels apart at offsets 575, 400 and
        // 225 back from the right side. Each is 150 wide, so a 25-pixel gap separates neighbours.
        tabButtons = new ArrayList<>();
        // update switches to this tab after the click sound. isPressed is derived from selectedTab
        // instead of being stored, so at most one of the three buttons reports pressed at any
        // time.
        tabButtons.add(new ButtonWidget(panelX + panelWidth - 575, panelY + panelHeight - 100, 150, 100, TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab.png", 150, 100), TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab-selected.png", 150, 100), fontMedium) {
            @Override
            public void update() {
                SoundManager.getInstance().playButtonClick();
                selectedTab = 0;
            }
            @Override
            public boolean isPressed() {
                return selectedTab == 0;
            }
        });
        tabButtons.add(new ButtonWidget(panelX + panelWidth - 400, panelY + panelHeight - 100, 150, 100, TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab.png", 150, 100), TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab-selected.png", 150, 100), fontMedium) {
            @Override
            public void update() {
                SoundManager.getInstance().playButtonClick();
                selectedTab = 1;
            }
            @Override
            public boolean isPressed() {
                return selectedTab == 1;
            }
        });
        tabButtons.add(new ButtonWidget(panelX + panelWidth - 225, panelY + panelHeight - 100, 150, 100, TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab.png", 150, 100), TextureCache.getInstance().loadScaledTexture("images/panels/lime-tab-selected.png", 150, 100), fontMedium) {
            @Override
            public void update() {
                SoundManager.getInstance().playButtonClick();
                selectedTab = 2;
            }
            @Override
            public boolean isPressed() {
                return selectedTab == 2;
            }
        });
        // Labels are set by list index, which matches the selectedTab value each button assigns: 0
        // Joe, 1 Skills, 2 Items.
        tabButtons.get(0).setText("Joe");
        tabButtons.get(1).setText("Skills");
        tabButtons.get(2).setText("Items");
        // Back is positioned from the screen size rather than the panel, 300 in from the right
        // edge and 130 down from the top. Its update runs the TextLabel behaviour first and then
        // asks the MapView singleton to reset its state.
        backButton = new TextLabel(Gdx.graphics.getWidth() - 300, Gdx.graphics.getHeight() - 130, 220, 100, TextureCache.getInstance().loadScaledTexture("button-new.png", 220, 100), TextureCache.getInstance().loadScaledTexture("button-new-pressed.png", 220, 100)) {
            @Override
            public void update() {
                super.update();
                MapView.getInstance().resetState();
            }
        };
        backButton.setText("Back");
        // OK sits at slotX + 400, near the dialog's horizontal middle, and 100 pixels above the
        // dialog's bottom edge. After CounterWidget's own update it clears showDialog, which stops
        // draw() from calling drawDialog.
        okButton = new CounterWidget(slotX + panelWidth / 2 - 100, slotY + 100, 220, 100, TextureCache.getInstance().loadScaledTexture("images/buttons/lime-button.png", 220, 100), TextureCache.getInstance().loadScaledTexture("images/buttons/lime-button.png", 220, 100), fontMedium) {
            @Override
            public void update() {
                super.update();
                showDialog = false;
            }
        };
        okButton.setText("OK");
        okButton.showText = true;
        portraitPanel = new CardWidget(0, 0, 200, 200, "images/panels/lime-portrait-background.png");
    }
    
    /**
     * Empty, so nothing on this screen changes with time; in this class, state changes only
     * through the button updates.
     */
    @Override
    public void act(float delta) {}

    /**
     * Paints the character sheet: a portrait box with the unit image and a name plate, and two 175
     * by 200 boxes (one with the helmet, one with a large gold 3). It also draws two 220 by 90
     * rows with magic and health icons and fixed values, and a wide text box. All Y values are
     * offsets below panelHeight, matching the coordinates used for the Ability sprites.
     */
    void drawJoeTab(com.badlogic.gdx.graphics.g2d.Batch batch) {
        batch.draw(portraitBackground170, panelX + 100, panelHeight - 335);
        batch.draw(joeImage, panelX + 132, panelHeight - 320);
        
        batch.draw(portraitBackground170x50, panelX + 100, panelHeight - 395);
        fontMedium.draw(batch, "G.I. Joe", panelX + 140, panelHeight - 357);

        batch.draw(portraitBackground175, panelX + 290, panelHeight - 400);
        batch.draw(helmetImage, panelX + 325, panelHeight - 345);

        batch.draw(portraitBackground175, panelX + 485, panelHeight - 400);
        
        // The magic row sits at the 400 base and the health row 107 pixels above it. Text
        // baselines are placed 53 and 160 above the base, which puts them inside their 90-high
        // boxes.
        batch.draw(portraitBackground220, panelX + 680, panelHeight - 400);
        batch.draw(magicIcon, panelX + 710, panelHeight - 400 + 18);
        fontMedium.draw(batch, "X", panelX + 785, panelHeight - 400 + 53);
        fontMedium.draw(batch, "2", panelX + 840, panelHeight - 400 + 53);
        
        batch.draw(portraitBackground220, panelX + 680, panelHeight - 400 + 107);
        batch.draw(healthIcon, panelX + 710, panelHeight - 400 + 125);
        fontMedium.draw(batch, "X", panelX + 785, panelHeight - 400 + 160);
        fontMedium.draw(batch, "3", panelX + 840, panelHeight - 400 + 160);
        
        fontHuge.draw(batch, "3", panelX + 535, panelHeight - 400 + 160);
        
        batch.draw(largeBackground, panelX + 100, panelHeight - 802);
        // With wrap set to true, lines break at 760 pixels; together with the x inset of 120
        // against the box's 100, this keeps the text inside the 800-wide background. The embedded
        // blank line starts a second paragraph.
        fontMedium.draw(batch, "G.I. Joe's background as a soldier makes him the perfect pick for leading the sanctuary. No joe dares question his command as the punishment would be severe.\n\nThis joe excels in melee combat and can withstand a considerable amount of physical punishment.", panelX + 120, panelHeight - 472, 760, 10, true);
    }
    
    /**
     * Order matters: the tabs lie inside the panel, so they are drawn after its background, as are
     * the tab content and Back so they stay visible. The dialog is drawn last so it covers
     * everything.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // Tab buttons are drawn in list order, so a button added to tabButtons is drawn here with
        // no other change. However, draw() has no branch for a selectedTab value above 2.
        batch.draw(panelBackground, panelX, panelY);
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).draw(batch);
        }
        if (selectedTab == 0) {
            drawJoeTab(batch);
        }
        if (selectedTab == 1) {
            drawSkillsTab(batch);
        }
        if (selectedTab == 2) {
            drawItemsTab(batch);
        }
        backButton.draw(batch);
        if (showDialog) {
            drawDialog(batch);
        }
    }

    /**
     * Paints a 4 by 3 grid of 200 by 200 slot boxes. Rows are at panelHeight minus 385, 598 and
     * 811 (213 apart), and columns are at panelX plus 75, 291, 507 and 724. The first two boxes
     * get the quick-slot sprites and labels, and every other box shows a large question mark.
     */
    void drawItemsTab(com.badlogic.gdx.graphics.g2d.Batch batch) {
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 385);
        leftQuickSlots.draw(batch);

        fontSmall.draw(batch, "Quick Slot", panelX + 110 + 75, panelHeight - 205);
        batch.draw(portraitBackground200, panelX + 216 + 75, panelHeight - 385);
        rightQuickSlots.draw(batch);
        fontSmall.draw(batch, "Quick Slot", panelX + 327 + 75, panelHeight - 205);
        
        // Each question mark is drawn 84 pixels right of its box's left edge and 130 above its
        // bottom. For example, the box at panelX + 507, panelHeight - 385 gets its mark at panelX
        // + 591, panelHeight - 255.
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 385);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 255);
        
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 385);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 255);
        
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 159, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 291, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 375, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 468);
        
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 159, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 291, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 375, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 681);
    }

    /**
     * Uses the same 4 by 3 box grid as drawItemsTab, with the activeSlots sprites and an Active
     * label in the first box and a question mark in every other box. A change to the grid spacing
     * has to be made in both methods.
     */
    void drawSkillsTab(com.badlogic.gdx.graphics.g2d.Batch batch) {
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 385);
        activeSlots.draw(batch);
        
        fontSmall.draw(batch, "Active", panelX + 110 + 100, panelHeight - 205);
        batch.draw(portraitBackground200, panelX + 216 + 75, panelHeight - 385);
        fontLarge.draw(batch, "?", panelX + 375, panelHeight - 255);
        
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 385);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 255);
        
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 385);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 255);
        
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 159, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 291, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 375, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 468);
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 598);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 468);
        
        batch.draw(portraitBackground200, panelX + 75, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 159, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 291, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 375, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 507, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 591, panelHeight - 681);
        batch.draw(portraitBackground200, panelX + 724, panelHeight - 811);
        fontLarge.draw(batch, "?", panelX + 808, panelHeight - 681);
    }

    /**
     * Draws the dialog background at slotX, slotY, then the OK button and the portrait card on top
     * of it. draw() calls this last and only while showDialog is true.
     */
    void drawDialog(com.badlogic.gdx.graphics.g2d.Batch batch) {
        batch.draw(slotBackground, slotX, slotY);
        okButton.draw(batch);
        portraitPanel.draw(batch);
    }
    
}

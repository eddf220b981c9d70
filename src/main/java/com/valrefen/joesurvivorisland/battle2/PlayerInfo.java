/*
 * Builds and owns the battle HUD's card buttons: two item slots, a bag button, a jump button,
 * three skill slots, a melee slot and a throw slot, each a CardButton with its item and any
 * overlay sprites. The constructor lays them out relative to StatusHud.maxBarLimit and adds them
 * to widgets. draw, refreshButtons and the input helpers all walk that list in insertion order.
 * Input reaches the buttons through getGestureListener, whose callbacks go back through
 * getInstance and ignore touches unless MapView reports an empty screen. Engine lets other code
 * put weapons and their sprites into the throw slot, and reset drops the shared instance so the
 * next getInstance rebuilds every button.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.graphic.CardButton;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.graphic.Widget;
import com.valrefen.joesurvivorisland.units.StatusHud;
import com.valrefen.joesurvivorisland.items2.BackPackItem;
import com.valrefen.joesurvivorisland.items.CookedMeat;
import com.valrefen.joesurvivorisland.items.WoodTrap;
import com.valrefen.joesurvivorisland.weapons2.WoodArrow;
import com.valrefen.joesurvivorisland.weapons2.WoodGrenade;
import com.valrefen.joesurvivorisland.anim.Ability;
import com.valrefen.joesurvivorisland.cards.ArrowAttack;
import com.valrefen.joesurvivorisland.cards.JumpAttack;
import com.valrefen.joesurvivorisland.cards.MeleeSkill;
import com.valrefen.joesurvivorisland.cards.RangedAttack;

import java.util.ArrayList;
import java.util.List;

public class PlayerInfo {

    private static PlayerInfo instance;
    com.badlogic.gdx.graphics.OrthographicCamera buffer = new com.badlogic.gdx.graphics.OrthographicCamera(StatusHud.maxBarLimit, StatusHud.hudHeight);
    /**
     * Holds every button in creation order. The touch and long-press handlers stop at the first
     * match, so where two buttons overlap the earlier one wins.
     */
    List<Widget> widgets = new ArrayList<Widget>();

    public CardButton itemSlotA;
    public CardButton itemSlotB;
    public CardButton skillSlotA;
    public CardButton skillSlotB;
    public CardButton skillSlotC;
    public CardButton animationSlot;
    public CardButton throwSlot;
    /**
     * Created during field initialization, before the constructor sets throwSlot. Engine reads
     * throwSlot only when one of its methods is called, so it works once getInstance has returned.
     */
    public final Engine engine = new Engine();

    private PlayerInfo() {

        CardButton cb4 = new CardButton(60, 450, 150, 150, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");

        // Make an item button
        cb4.setItem(new CookedMeat());
        itemSlotA = cb4;
        widgets.add(cb4);


        // Bag Button
        CardButton cb7 = new CardButton(240, 550, 150, 150, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png") {
        };
        // The bag button starts with a count of 0. It is kept only in widgets and not in a slot
        // field.
        cb7.setItemWithCount(new BackPackItem(), 0);
        widgets.add(cb7);



        CardButton cb5 = new CardButton(420, 450, 150, 150, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");

        // Make an item button
        cb5.setItem(new WoodTrap());
        itemSlotB = cb5;
        widgets.add(cb5);


        CardButton cb3 = new CardButton(StatusHud.maxBarLimit - 125 - 450, 200, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");

        // Make an ability button
        cb3.setItem(new JumpAttack());

        // A separate JumpAttack supplies the overlay sprites. They are shifted by (50, 30) and
        // added as the button's children.
        for (SpriteNode s : new JumpAttack().sprites) {
            s.translate(50, 30);
            cb3.addChild(s);
        }

        widgets.add(cb3);


        // The three skill slots share y = 725 and step left 300 units at a time from maxBarLimit -
        // 300, so each 200-wide button leaves a 100-unit gap.
        CardButton ab1 = new CardButton(StatusHud.maxBarLimit - 300, 200 + 525, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");
        ab1.setItem(new ArrowAttack());
        skillSlotA = ab1;
        ab1.setItem(new WoodArrow());
        widgets.add(ab1);

        CardButton ab2 = new CardButton(StatusHud.maxBarLimit - 300 - 300, 200 + 525, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");
        ab2.setItem(new ArrowAttack());
        skillSlotB = ab2;
        ab2.setItem(new WoodArrow());
        widgets.add(ab2);

        CardButton ab3 = new CardButton(StatusHud.maxBarLimit - 300 - 300 - 300, 200 + 525, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");
        ab3.setItem(new ArrowAttack());
        skillSlotC = ab3;
        ab3.setItem(new WoodArrow());
        widgets.add(ab3);


        CardButton ab4 = new CardButton(StatusHud.maxBarLimit - 300, 200 + 200, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");
        animationSlot = ab4;
        ab4.setItem(new MeleeSkill());

        // Uses the same overlay pattern as the jump button, with an offset of (65, -5).
        for (SpriteNode s : new MeleeSkill().sprites) {
            s.translate(65, -5);
            ab4.addChild(s);
        }

        widgets.add(ab4);

        ArrayList<com.badlogic.gdx.graphics.g2d.Sprite> frames = new ArrayList<com.badlogic.gdx.graphics.g2d.Sprite>();
        // Sword overlay
        com.badlogic.gdx.graphics.g2d.Sprite s = new com.badlogic.gdx.graphics.g2d.Sprite(TextureCache.getInstance().loadScaledTexture("images/buttons/overlays/sword.png", 150, 50));
        s.setRotation(-200);
        s.setPosition(StatusHud.maxBarLimit - 150 - 250, 510);
        frames.add(s);


        s = new com.badlogic.gdx.graphics.g2d.Sprite(TextureCache.getInstance().loadScaledTexture("images/effects/weapon-smash-blue.png", 100, 100));
        s.setAlpha(.5f);
        s.setScale(-1, 1);

        s.setRotation(-20);
        s.setPosition(StatusHud.maxBarLimit - 100 - 250, 538);
        frames.add(s);

        Ability sk = new Ability();
        sk.setFrames(frames);


        // Ranged Ability
        CardButton cb6 = new CardButton(StatusHud.maxBarLimit - 125 - 450 - 300, 200, 200, 200, "images/buttons/blank-button.png", "images/buttons/blank-button-pressed.png");
        cb6.setItem(new RangedAttack("images/weapons/wood-grenade.png", 68, 130, 62, 37, 0));
        cb6.addChild(CardSpriteFactory.getInstance().createCardSprite("wood-grenade", 100, 100, 200, 200));
        cb6.setItem(new WoodGrenade());
        throwSlot = cb6;
        widgets.add(cb6);

        // The two item slots and the throw slot start with nothing selected.
        cb5.clearSelection();
        cb4.clearSelection();
        cb6.clearSelection();
    }

    public static PlayerInfo getInstance() {
        if (instance == null) {
            instance = new PlayerInfo();
        }
        return instance;
    }


    /**
     * Converts screen coordinates through the map camera before testing, because the buttons are
     * placed in world units. It visits every widget and only reports whether any was hit, without
     * acting on it.
     */
    private boolean isOverWidget(float x, float y) {
        if (!MapView.getInstance().isScreenEmpty()) {
            return false;
        }

        boolean ret = false;
        com.badlogic.gdx.math.Vector3 worldCoord = MapView.getInstance().getCamera().unproject( new com.badlogic.gdx.math.Vector3(x, y,0 ));

        for (Widget w : widgets) {
            if (w.checkHit(worldCoord.x, worldCoord.y)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Unlike tapWidgets, this calls update on the first widget hit and consumes the touch.
     */
    private boolean touchDownWidgets(float x, float y, int arg2, int button) {
        if (!MapView.getInstance().isScreenEmpty()) {
            return false;
        }

        com.badlogic.gdx.math.Vector3 worldCoord = MapView.getInstance().getCamera().unproject( new com.badlogic.gdx.math.Vector3(x, y,0 ));

        for (Widget w : widgets) {
            if (w.checkHit(worldCoord.x, worldCoord.y)) {
                w.update();
                return true;
            }
        }

        return false;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Releases only the first widget hit, in widgets order, and returns true so the gesture is
     * consumed.
     */
    private boolean tapWidgets(float x, float y) {
        if (!MapView.getInstance().isScreenEmpty()) {
            return false;
        }

        boolean ret = false;
        com.badlogic.gdx.math.Vector3 worldCoord = MapView.getInstance().getCamera().unproject( new com.badlogic.gdx.math.Vector3(x, y,0 ));

        for (Widget w : widgets) {
            if (w.checkHit(worldCoord.x, worldCoord.y)) {
                ret = true;
                w.onRelease();
                break;
            }
        }

        return ret;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        for (Widget w : widgets) {
            w.draw(batch);
        }
    }

    /**
     * Only CardButton entries are refreshed. Other widgets in the list are left as they are.
     */
    public void refreshButtons() {
        if (widgets != null) {
            for (Widget w : widgets) {
                if (w instanceof CardButton) {
                    ((CardButton) w).refresh();
                }
            }
        }
    }

    /**
     * The ranged slot as the equipable weapons fill it: every call goes to throwSlot.
     */
    public class Engine {
        public void add(com.valrefen.joesurvivorisland.cards.Attack card) {
            throwSlot.setItem(card);
        }

        public void add(SpriteNode sprite) {
            throwSlot.addChild(sprite);
        }

        public void add(com.valrefen.joesurvivorisland.items.Usable item) {
            throwSlot.setItem(item);
        }

        public com.valrefen.joesurvivorisland.items.Usable getActive() {
            return throwSlot.getItem();
        }

        public void clearActive() {
            throwSlot.clearSelection();
        }
    }

    /**
     * Each call makes a new listener. longPress releases a button and touchDown updates one, but
     * tap only reports whether a button lies under the point, so a tap on a button is consumed
     * without triggering it.
     */
    public com.valrefen.joesurvivorisland.input.InputAdapter getGestureListener() {
        return new com.valrefen.joesurvivorisland.input.InputAdapter() {

            @Override
            public boolean longPress(float screenX, float screenY) {
                return PlayerInfo.getInstance().tapWidgets(screenX, screenY);
            }

            @Override
            public boolean touchDown(float x, float y, int button, int pointer) {
                return PlayerInfo.getInstance().touchDownWidgets(x, y, button, pointer);
            }

            @Override
            public boolean tap(float x, float y, int button, int pointer) {
                return PlayerInfo.getInstance().isOverWidget(x, y);

            }

        };
    }
}

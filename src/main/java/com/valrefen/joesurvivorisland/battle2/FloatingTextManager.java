/*
 * Collects short-lived text sprites for display: world-positioned popups with a small random
 * jitter go into one list, and unpositioned HUD messages into another. Both lists are handed out
 * by reference to whatever draws them. reset drops the instance, so the next getInstance call
 * starts with empty lists.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.graphic.SpriteData;

import java.util.ArrayList;

public class FloatingTextManager
{
    private static FloatingTextManager instance;

    /**
     * Package-visible, so classes in this package can reach these lists directly as well as
     * through the getters.
     */
    ArrayList<SpriteData> floatTexts = new ArrayList<SpriteData>();
    ArrayList<SpriteData> hudMessages = new ArrayList<>();
    ArrayList<SpriteData> tempTexts = new ArrayList<SpriteData>();

    private FloatingTextManager()
    {
    }

    public static FloatingTextManager getInstance()
    {
        if (instance == null)
        {
            instance = new FloatingTextManager();
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    public void addNumberPopup(float x, float y, int number)
    {
        SpriteData numberSprite = new SpriteData();
        // x minus 5 plus the draw: a draw of 3 at x = 100 places the sprite at 98. The y offset
        // uses a separate draw.
        numberSprite.x = x - 5 + RandomSource.getInstance().nextFloat(10);
        numberSprite.y = y - 5 + RandomSource.getInstance().nextFloat(10);
        numberSprite.alpha = 100;
        numberSprite.label = "" + number;
        numberSprite.height = 25;
        floatTexts.add(numberSprite);
    }

    public void addTextPopup(float x, float y, String text)
    {
        SpriteData textSprite = new SpriteData();
        textSprite.x = x - 5 + RandomSource.getInstance().nextFloat(10);
        textSprite.y = y - 5 + RandomSource.getInstance().nextFloat(10);
        textSprite.alpha = 100;
        textSprite.height = 25;
        textSprite.label = text;
        floatTexts.add(textSprite);
    }

    public void addFloatText(SpriteData floatText)
    {
        floatTexts.add(floatText);
    }

    public void addHudMessage(String message)
    {
        SpriteData textSprite = new SpriteData();
        // HUD messages get no position and start at alpha 30, where popups start at 100.
        textSprite.alpha = 30;
        textSprite.label = message;
        hudMessages.add(textSprite);
    }

    public void clearHudMessages()
    {
        hudMessages.clear();
    }

    /**
     * Returns the live list, not a copy, so a caller's removals change what this manager holds.
     */
    public ArrayList<SpriteData> getFloatTexts()
    {
        return floatTexts;
    }

    public ArrayList<SpriteData> getHudMessages()
    {
        return hudMessages;
    }
}

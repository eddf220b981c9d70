/*
 * Keeps one shared set of libGDX bitmap fonts, each built on first request and reused afterwards.
 * Each of the four font families has its own map keyed by size and color. A getter builds a font
 * through its matching create method only when the key is absent, then returns the cached
 * instance. The Dimbo and Roman families are rasterized from TrueType files at the exact pixel
 * size and color, while the outline and big-black families load prebuilt .fnt files and scale
 * them. Callers reach everything through getInstance, and reset drops the singleton so the next
 * call builds a fresh cache.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;

public class FontCache {
    private static FontCache instance;
    private HashMap<String, BitmapFont> dimboFonts;
    private HashMap<String, BitmapFont> romanFonts;
    private HashMap<String, BitmapFont> bigBlackFonts;
    private HashMap<String, BitmapFont> outlineFonts;

    private FontCache() {
        this.dimboFonts = new HashMap<String, BitmapFont>();
        this.romanFonts = new HashMap<String, BitmapFont>();
        this.bigBlackFonts = new HashMap<String, BitmapFont>();
        this.outlineFonts = new HashMap<String, BitmapFont>();
        // Building these three here means the first getInstance call pays their rasterization
        // cost, not the first screen that draws with them.
        this.getDimboFont(Color.BLACK, 50);
        this.getDimboFont(Color.WHITE, 50);
        this.getRomanFont(Color.WHITE, 50);
    }

    public static FontCache getInstance() {
        if (FontCache.instance == null) {
            instance = new FontCache();
        }
        return FontCache.instance;
    }

    public static void reset(){
        instance = null;
    }

    private BitmapFont createOutlineFont(int size) {
        BitmapFont fontOutline = new BitmapFont(Gdx.files.internal("fonts/outline-dimbo.fnt"));
        // The .fnt is scaled rather than regenerated, so a request for size 60 gives a scale of 60
        // / 250 = 0.24.
        fontOutline.getData().setScale(size / 250.0F);
        return fontOutline;
    }

    private BitmapFont createDimboFont(Color color, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/dimbo-regular.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.color = color;
        BitmapFont font = generator.generateFont(parameter);
        // The generator is needed only to produce the font, so it is released right after
        // generateFont while the returned BitmapFont stays usable.
        generator.dispose();
        return font;
    }

    private BitmapFont createBigBlackFont(int size) {
        BitmapFont fontBigBlack = new BitmapFont(Gdx.files.internal("fonts/big-black-dimbo.fnt"));
        fontBigBlack.getData().setScale(size / 250.0F);
        return fontBigBlack;
    }

    private BitmapFont createRomanFont(Color color, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/roman-font-7.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.color = color;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    private String buildKey(Color color, int size) {
        // A size of 50 with white becomes "50_" followed by the color's string form, so two
        // requests share a font only when both size and color match.
        return size + "_" + color;
    }

    public BitmapFont getOutlineFont(int size) {
        // Color is fixed to white because this family takes no color parameter, so keys here vary
        // only by size.
        String key = buildKey(Color.WHITE, size);
        if (!outlineFonts.containsKey(key)) {
            outlineFonts.put(key, createOutlineFont(size));
        }
        // Every caller asking for the same key gets the same BitmapFont object, so scale or color
        // changes made on it show up for all of them.
        return outlineFonts.get(key);
    }

    public BitmapFont getDimboFont(Color color, int size) {
        String key = buildKey(color, size);
        if (!dimboFonts.containsKey(key)) {
            dimboFonts.put(key, createDimboFont(color, size));
        }
        return dimboFonts.get(key);
    }

    public BitmapFont getBigBlackFont(int size) {
        String key = buildKey(Color.WHITE, size);
        if (!bigBlackFonts.containsKey(key)) {
            bigBlackFonts.put(key, createBigBlackFont(size));
        }
        return bigBlackFonts.get(key);
    }

    public BitmapFont getRomanFont(Color color, int size) {
        String key = buildKey(color, size);
        if (!romanFonts.containsKey(key)) {
            romanFonts.put(key, createRomanFont(color, size));
        }
        return romanFonts.get(key);
    }
}

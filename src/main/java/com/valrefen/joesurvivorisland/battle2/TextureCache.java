/*
 * Loads one sprite per Creature, PixelColor and Weapon value, plus two named item sprites, when
 * the singleton is first built. getInstance then runs the static texture loaders of three other
 * classes once per new instance. loadScaledTexture and loadRegion add textures on demand, each
 * cached under a string key so repeat calls return the same object. dispose frees the textures
 * held in all six maps and clears the instance, so the next getInstance reloads everything; reset
 * goes through dispose.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.constant.Creature;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.constant.Weapon;
import com.valrefen.joesurvivorisland.units.HealthBarActor;
import com.valrefen.joesurvivorisland.statues.StatueEffect;
import com.valrefen.joesurvivorisland.statues.StunStatue;

import java.util.HashMap;
import java.util.Map;

//singleton for caching textures

public class TextureCache {
	
	private static TextureCache instance;
	private HashMap<Creature, Sprite> unitTextures;
	private HashMap<PixelColor, Sprite> radarTextures;
	private HashMap<Weapon, Sprite> weaponTextures;
	private HashMap<String, Sprite> namedTextures;
	private HashMap<String, Texture> textureCache;
	private HashMap<String, Sprite> regionCache;

	private TextureCache(){
		this.unitTextures = new HashMap<Creature, Sprite>();
		this.radarTextures = new HashMap<PixelColor, Sprite>();
		this.weaponTextures = new HashMap<Weapon, Sprite>();
		this.namedTextures = new HashMap<String, Sprite>();
		this.textureCache = new HashMap<String, Texture>();
		this.regionCache = new HashMap<String, Sprite>();
		for (Creature c : Creature.values()){
			// Each sprite gets its own Texture, so dispose can free each texture through its
			// sprite exactly once.
			Texture fullImage = new Texture("images/units/units/"+c.image);
			unitTextures.put(c, new Sprite(fullImage));
		}
		for (PixelColor c : PixelColor.values()) {
			Texture fullImage = new Texture("images/units/radar/"+c.image);
			radarTextures.put(c, new Sprite(fullImage));
		}
		for (Weapon w : Weapon.values()) {
			Texture fullImage = new Texture("images/weapons/"+w.image);
			weaponTextures.put(w, new Sprite(fullImage));
		}
		namedTextures.put("health-potion", new Sprite(new Texture("images/items/potions/blood-red.png")));
		namedTextures.put("ball", new Sprite(new Texture("images/units/misc/football.png")));
	}
	
	public static TextureCache getInstance(){
		if (instance == null){
			instance = new TextureCache();
			// These loaders run only when a new instance is made, which includes the first call
			// after reset or dispose.
			StatueEffect.loadTextures();
			StunStatue.initStatic();
			//could maybe have these be internal private static variables
			//instead of needing to be added here
			HealthBarActor.loadHealthBarTextures();
		}
		return instance;
	}
	
	public static void reset() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
	}
	
	public Sprite getRadarTexture(PixelColor pc) {
		return radarTextures.get(pc);
	}
	public Sprite getUnitTexture(Creature image) {
		return unitTextures.get(image);
	}
	public Sprite getWeaponTexture(Weapon weapon) {
		return weaponTextures.get(weapon);
	}
	public Sprite getNamedTexture(String string) {
		return namedTextures.get(string);
	}
	
	/**
	 * Fills the x, y rectangle of a width-by-height pixmap with red; any part past the pixmap edge
	 * is clipped. The texture is not cached, so dispose() never frees it and the caller must.
	 */
	public Texture createFilledTexture(int x, int y, int width, int height) {
		Pixmap pixmap = new Pixmap(width,height,Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.RED);
        pixmap.fillRectangle(x,y,width,height);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
	}
	
	/**
	 * Loads and scales a texture to the requested dimensions, with caching.
	 * The pixmaps are disposed once the texture has been created.
	 */
	public Texture loadScaledTexture(String path, int width, int height) {
		// The key joins path and size, e.g. "a.png_32_16", so one file at two sizes gets two
		// entries.
		String cacheKey = cacheKey(path, width, height);
		if (textureCache.containsKey(cacheKey)) {
			return textureCache.get(cacheKey);
		}
		
		// Load the original full-size texture
		Pixmap original = new Pixmap(Gdx.files.internal(path));
		
		// Create a scaled pixmap
		Pixmap scaled = new Pixmap(width, height, original.getFormat());
		int srcX = 0;
		int srcY = 0;
		int srcWidth = original.getWidth();
		int srcHeight = original.getHeight();
		int dstX = 0;
		int dstY = 0;
		// The whole source image is stretched over the whole target, so the aspect ratio follows
		// width and height, not the file.
		int dstWidth = scaled.getWidth();
		int dstHeight = scaled.getHeight();
		
		// Copy and scale the pixmap
		scaled.drawPixmap(original, srcX, srcY, srcWidth, srcHeight, 
				dstX, dstY, dstWidth, dstHeight);
		
		// Create texture from scaled pixmap
		Texture texture = new Texture(scaled);
		
		// Dispose both pixmaps immediately
		original.dispose();
		scaled.dispose();
		
		// Cache the texture for reuse
		textureCache.put(cacheKey, texture);
		
		return texture;
	}

	/**
	 * One Sprite is shared per path, so a position, rotation or scale set by one caller is seen by
	 * every other caller of that path.
	 */
	public Sprite loadRegion(String path) {
		String cacheKey = normalizeKey(path);
		if (regionCache.containsKey(cacheKey)) {
			return regionCache.get(cacheKey);
		}

		Texture texture = new Texture(path);
		Sprite region = new Sprite(texture);
		// setCenter puts the sprite's middle at 0,0 and setOrigin moves the pivot to that middle,
		// so rotation and scaling turn about the centre.
		region.setCenter(0f, 0f);
		region.setOrigin(region.getWidth() / 2f, region.getHeight() / 2f);
		regionCache.put(cacheKey, region);
		return region;
	}
	
	String cacheKey(String path, int width, int height) {
		return path + "_" + width + "_" + height;
	}

	/**
	 * The path is used unchanged as the key, so two spellings of one file load it twice.
	 */
	String normalizeKey(String path) {
		return path;
	}

	/**
	 * Frees the textures in all six maps, including those made by loadScaledTexture and
	 * loadRegion, and empties the maps. Any Sprite or Texture handed out earlier must not be used
	 * afterwards, and an instance still held elsewhere returns null from every lookup.
	 */
	public void dispose() {
		//dispose of all textures
		if (unitTextures != null) {
			for (Map.Entry<Creature, Sprite> entry : unitTextures.entrySet()) {
				entry.getValue().getTexture().dispose();
			}
			unitTextures.clear();
		}

		if (radarTextures != null) {
			for (Map.Entry<PixelColor, Sprite> entry : radarTextures.entrySet()) {
				entry.getValue().getTexture().dispose();
			}
			radarTextures.clear();
		}

		if (weaponTextures != null) {
			for (Map.Entry<Weapon, Sprite> entry : weaponTextures.entrySet()) {
				entry.getValue().getTexture().dispose();
			}
			weaponTextures.clear();
		}

		if (namedTextures != null) {
			for (Map.Entry<String, Sprite> entry : namedTextures.entrySet()) {
				entry.getValue().getTexture().dispose();
			}
			namedTextures.clear();
		}

		if (textureCache != null) {
			for (Map.Entry<String, Texture> entry : textureCache.entrySet()) {
				entry.getValue().dispose();
			}
			textureCache.clear();
		}

		if (regionCache != null) {
			for (Map.Entry<String, Sprite> entry : regionCache.entrySet()) {
				entry.getValue().getTexture().dispose();
			}
			regionCache.clear();
		}
		instance = null;
	}
}

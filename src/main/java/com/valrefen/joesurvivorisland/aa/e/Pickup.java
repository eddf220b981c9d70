package com.valrefen.joesurvivorisland.aa.e;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.ResourceCounts;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.items.Item;

/**
 * A collectible item on the field. It bobs in place, checks for contact with the hero, and dies
 * once it has been collected.
 */
public class Pickup extends Combatant {

	/**
	 * Unique identifier for this item.
	 */
	int itemId;
	
	/**
	 * Is the bob direction up?
	 */
	boolean rising = true;
	
	/**
	 * Collection amount.
	 */
	int amount;
	
	/**
	 * Time until next collection check.
	 */
	float bobTimer;
	
	/**
	 * Has this item been collected?
	 */
	boolean collected;
	
	/**
	 * Default constructor.
	 */
	public Pickup() {
		stats = PixelColor.WHITE;
		cannotHeal = true;
	}
	
	/**
	 * Create a new pickup of the specified item.
	 */
	public static Pickup create(Item item) {
		Pickup pickup = new Pickup();
		pickup.setup(item);
		return pickup;
	}
	
	/**
	 * Called when this pickup is collected.
	 */
	public void collect() {
		collected = true;
		// Adds the amount set in setupWithLevel to the count for itemId.
		ResourceCounts.getInstance().addValue(itemId, amount);
		dead = true;
		SoundManager.getInstance().playSound(SoundEffect.PICK_UP, 0f);
	}
	
	/**
	 * Update this object's motion.
	 * Periodically check for collection. 
	 */
	@Override
	public void act(float delta) {
		
		//bob up and down
		if( !(rising || collected) ) {
			// Bobs between -5 and 5 at 5 units per second.
			offsetY -= delta * 5;
			if( offsetY < -5 ) {
				rising = true;
			}
		} else {
			// Once collected, the pickup only rises, at 15 units per second. The falling branch
			// needs both rising and collected to be false.
			offsetY += delta * 5 + (collected ? delta * 10 : 0);
			if( offsetY > 5 ) {
				rising = false;
			}
		}
		if( posY != floorY ) {
			momentum += 10 * delta;
		}

		// bobTimer drops by 20 per second and resets to 1, so the hero overlap test runs about
		// every 0.05 seconds. It never runs after collection.
		if( bobTimer < 0 && !collected ) {
			//check for colliding with player
			if( UnitHelper.getInstance().getHero().getBounds().overlaps(getBounds()) ) {
				collect();
			}
			bobTimer = 1;
		}
		bobTimer -= 20 * delta;
		super.act(delta);
	}

	/**
	 * Set up item pickup.
	 */
	public void setup(Item item) {
		// A plain pickup always has an amount of 1.
		setupWithLevel(item, 1);
	}
	
	/**
	 * Set up pickup with multiple items.
	 */
	public void setupWithLevel(Item item, int amount) {
		hitText = item.name;
		itemId = item.slot;
		sprite = item.getSprites().get(0).copy();
		this.amount = amount;
		
		// Caps the longer side at 40 and keeps the proportions. For example, an 80x40 sprite has a
		// ratio of 2 and becomes 40x20.
		float aspectRatio = sprite.getWidth() / sprite.getHeight();
		if( sprite.getWidth() >= sprite.getHeight() ) {
			if( sprite.getWidth() > 40 ) {
				sprite.setWidth(40);
				sprite.setHeight((int) (40 / aspectRatio));
			}
		} else {
			if( sprite.getHeight() > 40 ) {
				sprite.setHeight(40);
				sprite.setWidth((int) (40 * aspectRatio));
			}
		}
	}
	
	/**
	 * Pickups do not have an overlay.
	 */
	@Override
	public void drawOverlay(Batch batch, float delta) {}
	
	/**
	 * Corpse disappears quickly.
	 */
	@Override
	public void updateCorpse(float delta) {
		// The corpse times out four times faster than the base rate.
		super.updateCorpse(delta * 4f);
	}
	
}

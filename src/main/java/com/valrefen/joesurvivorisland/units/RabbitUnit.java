/*
 * Neutral passive rabbit. The constructor picks one of two looks at random, wires a PassiveAi,
 * then takes health and reach from the NEUTRAL_RABBIT stats. Hits throw tail particles through a
 * SpriteBurst, and death plays a sound and may drop raw meat.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.PassiveAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.items.RawMeat;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.aa.e.Pickup;

public class RabbitUnit extends AnimalUnit {

	/**
	 * Chooses the sprite, corpse and particle image; the switch handles only 0 and 1.
	 */
	int variant;

	public RabbitUnit() {
		hitText = "Rabbit";
		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		scaleX = 0.04f;
		scaleY = 0.04f;
		maxHealth = 25;
		health = 25;
		combatState = new PassiveAi();
		// The AI needs its owner back-reference before updateExtra calls it.
		combatState.owner = this;

		combatState.pauseTimer = 1000;
		baseDamage = 350;
		coins = 1;

		variant = RandomSource.getInstance().nextInt(2);

		switch (variant) {

		case 0:
			sprite = new SpriteNode(TextureCache.getInstance().loadRegion(
					"images/units/units/rabbit-1.png"), 60, 40);
			deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion(
					"images/units/units/rabbit-1-dead.png"), 60, 40);
			// label holds the image path that onHitFeedback scatters as particles.
			label = "images/units/units/bunny-tail-1.png";
			break;
		case 1:
			sprite = new SpriteNode(TextureCache.getInstance().loadRegion(
					"images/units/units/rabbit-2.png"), 60, 40);
			deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion(
					"images/units/units/rabbit-2-dead.png"), 60, 40);
			label = "images/units/units/bunny-tail-2.png";
			break;
		}

		offsetY = -15;
		offsetX = -25;

		unitType = UnitType.NEUTRAL_RABBIT;

		// Must follow the unitType assignment. It overrides the 25 health set earlier with the
		// stats' hitPoints.
		health = maxHealth = unitType.getUnitStats().hitPoints;
		if (attack != null) {
			attack.reach = unitType.getUnitStats().attackRange;
		}
		if (ability != null) {
			ability.reach = unitType.getUnitStats().attackRange;
		}

		comboCount = 1;
	}

	@Override
	public void preDeath() {
		SoundManager.getInstance().playSound(SoundEffect.RABBIT_DEATH, 0,
				0.6f);
	}

	@Override
	public void postDeath() {
		// Meat drops only when the roll equals 1.
		if (RandomSource.getInstance().nextInt(5) == 1) {

			Pickup pickup = Pickup.create(new RawMeat());

			// The pickup starts at the rabbit, 10 units higher, with an upward speed of 200,
			// sharing the floor so it lands where the rabbit died.
			pickup.posX = posX;
			pickup.posY = posY;
			pickup.floorY = floorY;
			pickup.velY = 200;
			pickup.posY += 10;
			UnitHelper.getInstance().addUnit(pickup);
		}
	}

	@Override
	public void die() {
		super.die();
	}

	@Override
	public void onHitFeedback(float damage, boolean friendly) {
		SpriteBurst burst = new SpriteBurst();
		burst.posX = posX;
		burst.posY = posY;
		burst.velX = velX;
		burst.recoil = recoil;
		burst.velY = velY;
		// The cast applies to damage before the division. 120 damage gives 120/50 + 1 = 3 tail
		// particles, each 5x10.
		burst.spawnSprites(label, (int) damage / 50 + 1, 5, 10);
		UnitHelper.getInstance().addUnit(burst);

	}

	@Override
	public void updateExtra(float delta) {
		// The AI runs every frame with no stun check, unlike the snake.
		combatState.update(delta);
	}
}

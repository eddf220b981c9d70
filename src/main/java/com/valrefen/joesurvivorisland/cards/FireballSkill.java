/*
 * Defines a card that launches a Fireball actor from its caster and plays a whoosh sound. use()
 * forwards to apply(), which copies the caster's facing into the fireball's angle, speed and start
 * position and ties its lowerLimit to this card's duration. The fireball is added straight to
 * UnitHelper's unit group rather than through addUnit. The offset overrides give the caster a
 * rise-and-fall motion.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.weapons3.Fireball;

import java.util.ArrayList;

public class FireballSkill extends MeleeSkill {

	public FireballSkill() {
		super();
		this.title = "Fireball";
		this.description = "Swings the weapon in the air sending a shockwave.";
		this.scale = 1;
		this.cost = 15;
		this.duration = 10;
		this.effect = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/transparent.png"), 50, 50);
		// Sets power to 10, while FireWhipSkill sets 20 with otherwise similar setup.
		this.power = 10;

		effects = new ArrayList<>();
		SpriteNode fireball = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
		fireball.setAlpha(0.5f);
		fireball.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
		effects.add(fireball);

		sprites = new ArrayList<>();

		fireball = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-slice.png"), 30, 120);
		fireball.setAlpha(0.5f);
		fireball.setPosition(75, 30);
		sprites.add(fireball);

		this.key = "fire-ball";
	}

	@Override
	public float swingAngle(boolean right, float attackTimer) {
		return 0;
	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		Fireball fireball = new Fireball();
		fireball.sourceEntity = source;
		// Angle and speed sign both depend on facing: 235 with speed 800 to the right, 125 with
		// speed -800 to the left.
		fireball.angle = source.facingRight ? 235 : 125;
		// Copies duration, which is 10 from the constructor. Changing duration therefore also
		// changes this limit on every fireball cast afterwards.
		fireball.lowerLimit = this.duration;
		// As with FireWhipSkill, the start offset is uneven: +10 facing right and -100 facing
		// left. A caster at posX 300 facing left starts the fireball at 200.
		fireball.posX = source.posX + (source.facingRight ? 10 : -100);
		fireball.posY = source.posY;
		fireball.speed = source.facingRight ? 800 : -800;
		// Added with addActor on the unit group rather than UnitHelper.addUnit, so whatever
		// addUnit does beyond that does not happen for fireballs.
		UnitHelper.getInstance().getUnitGroup().addActor(fireball);
		SoundManager.getInstance().playSound(SoundEffect.WHOP_FAST, 0.0f);
	}

	@Override
	public float offsetX(boolean right, float attackTimer) {
		if (right) {
			if (attackTimer > 25)
				attackTimer = 50 - attackTimer;
		} else  {
			attackTimer = attackTimer > 25 ? 50 - attackTimer : attackTimer;
			attackTimer = -attackTimer;
		}
		// t=30 returns 20 facing right; facing left, the same fold is negated to -20.
		return attackTimer;
	}

	@Override
	public float offsetY(boolean right, float attackTimer) {
		// Vertical lift folds at 25, giving 0 at both ends of the 0 to 50 timer.
		return attackTimer > 25 ? 50 - attackTimer : attackTimer;
	}

}

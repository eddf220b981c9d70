/*
 * Neutral snake that seeks targets and hits with a knockback attack that plays a sound on each
 * hit. Its constructor sets values, then overwrites health and reach from the NEUTRAL_SNAKE stats.
 * Collisions either push it forward or, against a hidden unit, stun it and throw it back.
 * updateExtra then skips the SeekingAi while stunTimer is positive. Dying records a hunt
 * achievement and adds one loot id to the inherited list.
 */
package com.valrefen.joesurvivorisland.units;

import com.valrefen.joesurvivorisland.ai.creature.SeekingAi;
import com.valrefen.joesurvivorisland.attack.KnockbackAttack;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.achievement.AchievementType;
import com.valrefen.joesurvivorisland.infopanel.UnitType;
import com.valrefen.joesurvivorisland.statues.StunStatue;

import java.util.ArrayList;

public class SnakeUnit extends AnimalUnit {

	public SnakeUnit() {

		hitText = "Snake";

		posX = 150;
		posY = 25;
		velY = 0;
		velX = 0;
		scaleX = 0.06f;
		scaleY = 0.06f;

		// An anonymous subclass keeps the knockback behaviour and adds the attack sound after
		// super.hit.
		attack = new KnockbackAttack() {
			@Override
			public void hit(Combatant unit) {
				super.hit(unit);
				SoundManager.getInstance().playSound(SoundEffect.SNAKE_ATTACK,
						0.2f, 0.6f);
			};
		};

		// This reach of 10 is a placeholder; the stats-based attackRange below replaces it.
		attack.reach = 10;
		attack.pushBack = 20;
		((KnockbackAttack) attack).knockbackY = 10;

		// The attack needs its owner set before it can hit.
		attack.owner = this;

		maxHealth = 70;
		health = 70;

		combatState = new SeekingAi();
		combatState.owner = this;

		baseDamage = 300;

		combatState.pauseTimer = 1000;

		sprite = new SpriteNode(TextureCache.getInstance().loadRegion(
				"images/units/units/snake.png"), 60, 40);

		deadSprite = new SpriteNode(TextureCache.getInstance().loadRegion(
				"images/units/units/snake-dead.png"), 60, 40);

		offsetY = -15;
		offsetX = -25;

		coins = 1;

		label = "images/units/units/snake-tongue.png";

		tintR = 2;
		tintG = 3;
		tintA = 3;
		cooldownRate = 35f;

		unitType = UnitType.NEUTRAL_SNAKE;

		// Runs after unitType is set, replacing the 70 health and the reach with table values.
		health = maxHealth = unitType.getUnitStats().hitPoints;
		if (attack != null) {
			attack.reach = unitType.getUnitStats().attackRange;
		}
		if (ability != null) {
			ability.reach = unitType.getUnitStats().attackRange;
		}

		comboCount = 2;

	}

	@Override
	public void preDeath() {
		SoundManager.getInstance()
				.playSound(SoundEffect.SNAKE_DEATH, 0, 0.6f);
	}

	@Override
	public void die() {
		super.die();

		// Called after super.die so the achievement counts only once the base death logic has run.
		AchievementManager.getInstance().recordEvent(
				AchievementType.ANIMAL_HUNTED);
	}

	@Override
	public ArrayList<Integer> getLootIds() {
		// Copies the inherited loot ids and appends id 3008.
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.addAll(super.getLootIds());

		result.add(3008);

		return result;
	}

	@Override
	public void onHitFeedback(float damage, boolean friendly) {
		SpriteBurst burst = new SpriteBurst();
		burst.posX = posX;
		burst.posY = posY;
		burst.velX = velX;
		burst.recoil = recoil;
		burst.velY = velY;
		// Tongue particles are 25x7. 100 damage throws 3 of them.
		burst.spawnSprites(label, (int) damage / 50 + 1, 25, 7);
		UnitHelper.getInstance().addUnit(burst);

	}

	@Override
	public void onCollide(Combatant other) {

		// Only on the floor, and only against a visible unit, does the snake gain 500 recoil in
		// its facing direction.
		if (posY == floorY) {
			if (other != null && !other.hidden) {
				recoil += facingRight ? 500 : -500;
			}
		}

		// hitting a hidden unit stuns the snake and knocks it back
		if (other != null && other.hidden) {

			// A 3-unit stun: it stops both move flags, spawns a StunStatue and reverses at half
			// speed. Recoil follows the hidden unit's facing.
			stunTimer = 3;
			movingLeft = false;
			movingRight = false;
			UnitHelper.getInstance().addUnit(new StunStatue(this));

			velX *= -0.5f;
			recoil = other.facingRight ? 50 : -50;
		}
	}

	@Override
	public void updateExtra(float delta) {

		// While stunned, the AI is not updated, so the snake takes no new actions.
		if (stunTimer > 0) {

			return;

		}

		combatState.update(delta);
	}
}

/*
 * Defines a card that fires a CannonBall projectile from its caster and plays a sound. The
 * constructor fills in stats and sprite lists over MeleeSkill's defaults. use() forwards to
 * apply(), which seeds the projectile's position, velocity, facing and owner from the caster,
 * registers it with UnitHelper and then plays BOWLING.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.CannonBall;

import java.util.ArrayList;

public class CannonballSkill extends MeleeSkill {

	public CannonballSkill() {
		// MeleeSkill's constructor runs first. The effect, sprites and cost assigned afterwards
		// overwrite its sword sprite and zero cost.
		super();
		this.id = 2002;
		this.title = "Cannonball";
		this.description = "The earth herself fights by your side.";
		this.scale = 1;
		this.cost = 25;
		this.effect = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 50, 50);

		effects = new ArrayList<>();
		SpriteNode rock = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
		rock.setAlpha(0.8f);
		rock.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
		effects.add(rock);

		sprites = new ArrayList<>();

		rock = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
		rock.setAlpha(0.5f);
		rock.setPosition(75, 30);
		sprites.add(rock);

		this.power = 5;
		this.key = "cannon-ball-card";
	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		CannonBall baseball = new CannonBall();
		// The field set here is level3, while BoulderSkill sets level2 on its projectile. Keep the
		// field that matches the CannonBall class.
		baseball.level3 = 3;
		baseball.power = 150;
		baseball.posX = source.posX;
		baseball.posY = source.posY + 15;
		baseball.velY = 200;
		baseball.facingRight = source.facingRight;
		// Speed is 350 toward the facing side: a caster facing left gets -350. The vertical launch
		// speed is the same 200 as Boulder.
		baseball.velX = source.facingRight ? 350 : -350;
		baseball.mirrored = source.mirrored;
		baseball.owner = source;
		UnitHelper.getInstance().addUnit(baseball);
		// Plays once per cast, after the projectile has been queued with UnitHelper.
		SoundManager.getInstance().playSound(SoundEffect.BOWLING, 0.0f);
	}

}

/*
 * Defines a card that launches a Boulder projectile from its caster. The constructor sets the
 * card's stats and two sprite lists. use() forwards to apply(), which builds a Boulder from the
 * caster's position and facing and hands it to UnitHelper.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.skills.Boulder;

import java.util.ArrayList;

public class BoulderSkill extends MeleeSkill {

	public BoulderSkill() {
		// super() runs MeleeSkill's constructor first. The title, cost, effect and sprites list
		// set below therefore replace MeleeSkill's defaults, and reordering these lines would undo
		// that.
		super();
		this.id = 1600;
		this.title = "Boulder";
		this.description = "The earth herself fights by your side.";
		this.scale = 1;
		this.cost = 25;
		this.effect = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/weapon-smash-blue.png"), 50, 50);

		effects = new ArrayList<>();
		SpriteNode rock = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
		rock.setAlpha(0.8f);
		// Placed relative to the screen width: on an 800-pixel-wide screen this puts the rock at x
		// = 800 - 80 - 255 = 465.
		rock.setPosition(Gdx.graphics.getWidth() - 80 - 255, 515);
		effects.add(rock);

		sprites = new ArrayList<>();

		rock = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/effects/rock_pierce_13.png"), 100, 100);
		rock.setAlpha(0.5f);
		rock.setPosition(75, 30);
		sprites.add(rock);

		this.power = 5;
		this.key = "boulder";
	}

	@Override
	public void use(Combatant source) {
		apply(source, null);
	}

	@Override
	public void apply(Combatant source, Combatant target) {
		Boulder boulder = new Boulder();
		boulder.level2 = 3;
		boulder.power = 150;
		// The projectile starts at the caster's position, raised by 15, with an upward velY of
		// 200.
		boulder.posX = source.posX;
		boulder.posY = source.posY + 15;
		boulder.velY = 200;
		boulder.facingRight = source.facingRight;
		// Horizontal speed follows facing: 350 when facing right, -350 when facing left. target is
		// never read here, so the null passed by use() is harmless.
		boulder.velX = source.facingRight ? 350 : -350;
		boulder.mirrored = source.mirrored;
		boulder.owner = source;
		UnitHelper.getInstance().addUnit(boulder);
	}

}

/*
 * A battle slot that holds an Attack card, a Usable item or both, and shows them over a background
 * sprite. An item icon becomes a child sprite with a count badge. A card's cooldown is drawn as a
 * number and is counted down inside draw itself. update activates the slot whenever canUse passes,
 * and activate starts the hero's ability by card type and then spends the item quantity.
 */
package com.valrefen.joesurvivorisland.graphic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.cards.Attack;
import com.valrefen.joesurvivorisland.items2.BackPackItem;
import com.valrefen.joesurvivorisland.items.Item;
import com.valrefen.joesurvivorisland.items.Usable;

public class CardButton extends Widget {

	private Attack card;
	private Usable item;

	private int selectedId = -1;

	SpriteNode badge;
	SpriteNode background;
	SpriteNode overlay;

	private int quantity = 1;
	private int displayedValue = 0;

	BitmapFont font;

	/**
	 * Both sprite nodes start at the origin, so they are moved by the widget position here. The
	 * superclass constructor used here leaves the texture fields unset.
	 */
	public CardButton(float posX, float posY, float width, float height,
                      String string, String string2) {
		super(posX, posY, width, height, string, string2);

		background = new SpriteNode(
				TextureCache.getInstance().loadRegion(string), width,
				height);

		overlay = new SpriteNode(
				TextureCache.getInstance().loadRegion(string2), width,
				height);

		background.translate(posX, posY);
		overlay.translate(posX, posY);

		overlay.setAlpha(.9f);

		this.visible = true;

		font = FontCache.getInstance().getOutlineFont(50);
	}

	@Override
	public void update() {
		if (canActivate()) {
			activate();
		}
	}

	void createBadge(float x, float y) {
		badge = new SpriteNode(
				TextureCache.getInstance().loadRegion("images/buttons/unoutlined.png"),
				70, 70);
		badge.translate(posX + x, posY + y);
	}

	@Override
	public void draw(Batch batch) {
		if (!visible)
			return;
		if (item == null && card == null)
			return;

		background.draw(batch);

		// While the card cools down, children are drawn at half alpha. Each child is reset to full
		// alpha after it is drawn, so the dimming does not stay on the nodes.
		float alpha = 1.0f;
		if (card != null && card.cooldown != 0) {
			alpha = .5f;
		}
		if (children != null) {
			for (SpriteNode node : children) {
				node.setAlpha(alpha);
				node.draw(batch);
				node.setAlpha(1.0f);
			}
		}

		if (card != null && card.cooldown != 0) {
			font.draw(batch, "" + (int) card.cooldown, posX + 90, posY + 110);
			// Cooldown falls by five units per second of frame time and is clamped at zero. A
			// cooldown of 10 set in activate clears after about two seconds of drawing, and the
			// int cast shows 3.7 as 3.
			card.cooldown -= Gdx.graphics.getDeltaTime() * 5;
			if (card.cooldown < 0)
				card.cooldown = 0;
		}

		if (badge != null) {
			badge.draw(batch);
			// Numbers of two or more digits start 8 pixels further left so they stay on the badge.
			if (displayedValue < 10) {
				font.draw(batch, "" + displayedValue, posX + width - 20, posY + 140);
			} else {
				font.draw(batch, "" + displayedValue, posX + width - 28, posY + 140);
			}
		}
	}

	public void setItem(Usable item) {
		setItemWithCount(item, 1);
	}

	/**
	 * Replaces the icon child, keeps cnt as the amount each activate spends, and reads the item's
	 * current count for the badge. The item must also be an Item, since its icon is read through a
	 * cast. A count of -1 skips both the badge and the font change.
	 */
	public void setItemWithCount(Usable item, int cnt) {

		if (children != null)
			children.clear();

		this.item = item;
		this.quantity = cnt;
		displayedValue = item.getCount();

		SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite(
				((Item) item).icon, (int) (width * .6),
				(int) (height * .6), (int) this.width, (int) this.height);

		if (sprite.getRotation() > 0) {
			sprite.translate(-10, 5);
		}

		addChild(sprite);

		if (displayedValue == -1)
			return;

		this.font = FontCache.getInstance().getDimboFont(Color.WHITE,
				40);

		// Badge offsets are relative to the widget corner: 155 for 200-wide slots and 105
		// otherwise.
		createBadge(width == 200 ? 155 : 105, 90);
	}

	public void setItem(Attack card) {
		this.card = card;
	}

	/**
	 * cnt is not read. The result comes from the hero state, the item's affordability for the
	 * stored quantity and the card checks below. While the hero is disabled, only backpack items
	 * can pass.
	 */
	public boolean canUse(int cnt) {

		if (UnitHelper.getInstance().getHero().disabled) {
			if (!(this.item instanceof BackPackItem))
				return false;
		}

		boolean response = true;
		if (item != null) {
			response &= item.canAfford(quantity);
		}

		// only allow action if fully charged
		if (card != null && card.type < 4) {
			// The hero's attack meter must equal 50 exactly (idle). The card must also be off
			// cooldown and have a target for card.cost.
			response &= (UnitHelper.getInstance().getHero().attackCooldown == 50)
					&& (card.cooldown == 0)
					&& UnitHelper.getInstance().getHero().hasTarget(card.cost);
		}

		// Type 4 returns early and skips the item affordability result. It passes when the hero
		// stands on its floor or is not falling.
		if (card != null && card.type == 4) {

			return (UnitHelper.getInstance().getHero().posY == UnitHelper
					.getInstance().getHero().floorY)
					|| !UnitHelper.getInstance().getHero().falling;

		}

		return response;
	}

	@Override
	public void onRelease() {

	}

	@Override
	public boolean canActivate() {
		return canUse(0);
	}

	@Override
	public void activate() {
		// Types 0 and 1 make the card the hero's ability handler and start its cooldown at the
		// card's power. Types 2 and 4 only trigger the hero's passive or cooldown ability, and
		// type 3 applies the card to the hero with no target. A set item is then used as well.
		if (card != null) {
			if (card.type == 0) {
				UnitHelper.getInstance().getHero().abilityHandler = card;
				UnitHelper.getInstance().getHero().attack.attacking = true;
				card.cooldown = card.power;
				UnitHelper.getInstance().getHero().beginAbility();
			} else if (card.type == 1) {
				UnitHelper.getInstance().getHero().abilityHandler = card;
				card.cooldown = card.power;
				UnitHelper.getInstance().getHero().beginTargetedAbility();
			} else if (card.type == 2) {
				UnitHelper.getInstance().getHero().beginPassiveAbility();
			} else if (card.type == 3) {
				card.cooldown = card.power;
				card.apply(UnitHelper.getInstance().getHero(), null);
			} else if (card.type == 4) {
				UnitHelper.getInstance().getHero().beginCooldownAbility();
			}
		}

		if (item != null) {
			item.use(UnitHelper.getInstance().getHero(), quantity);
			displayedValue = item.getCount();
		}
	}

	public void refresh() {
		if (item != null)
			displayedValue = item.getCount();
	}

	public Usable getItem() {
		return item;
	}

	public void clearSelection() {
		card = null;
		item = null;

		selectedId = -1;
		badge = null;
		card = null;

		// Setting children to null lets draw skip them, and the next addChild creates a fresh
		// list.
		if (children != null) {
			children.clear();
			children = null;
		}
	}

	public Attack getCard() {
		return card;
	}
}

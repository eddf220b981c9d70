/*
 * Builds a card or unit picture for the battle screen from a type string, then fits it into an
 * available box and shifts it inside a tile. A single lazily created factory instance serves all
 * callers. createCardSprite first picks an image path or texture region and its source size
 * through a long run of independent checks, some of which also preset a position and rotation. It
 * then computes a bounding size for rotated pictures, scales the sprite itself by its longer side,
 * and offsets it by the leftover tile space.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

/**
 * Holds no per-call state. Every value used while building a sprite lives in locals of
 * createCardSprite, so one instance can serve any number of calls.
 */
public class CardSpriteFactory {
    /**
     * Stays null until the first getInstance call; after that it keeps referring to that same
     * object.
     */
    private static CardSpriteFactory instance = null;

    /**
     * Creates the factory on the first call and returns the stored instance on every later call.
     * There is no locking, so the lazy creation assumes calls come from one thread.
     */
    public static CardSpriteFactory getInstance() {
        if(instance == null)
            instance = new CardSpriteFactory();
        return instance;
    }

    /**
     * availableWidth and availableHeight bound the scaled picture, while tileWidth and tileHeight
     * set the space it is centred in. A caller passing the same value for both pairs gets no extra
     * offset on the fitted side. A zero available size scales the sprite to zero on that side.
     */
    public SpriteNode createCardSprite(String type, int availableWidth, int availableHeight, int tileWidth, int tileHeight) {
        // The default health picture at 274x236 is what the caller gets when the type matches none
        // of the checks below, including a null type.
        SpriteNode sprite = new SpriteNode("images/cards/health.png", 274, 236);

        // Every check below is a separate if, with no else. All of them run on each call, and the
        // last matching one decides the sprite. Matching uses ==, so a branch fires only when the
        // caller passes the same String instance as the literal. Interned compile-time constants
        // satisfy this; other strings fall through to the default.
        if(type == "crafting-wood")
            sprite = new SpriteNode("images/cards/logs.png", 300, 117);
        if(type == "crafting-iron")
            sprite = new SpriteNode("images/cards/iron.png", 128, 160);
        if(type == "crafting-stone")
            sprite = new SpriteNode("images/cards/stone.png", 286, 147);
        if(type == "crafting-emblem-fire")
            sprite = new SpriteNode("images/cards/fire-emblem.png", 250, 250);
        if(type == "crafting-emblem-forest")
            sprite = new SpriteNode("images/cards/forest-emblem.png", 250, 250);
        if(type == "crafting-emblem-earth")
            sprite = new SpriteNode("images/cards/earth-emblem.png", 250, 250);
        if(type == "crafting-emblem-ice")
            sprite = new SpriteNode("images/cards/ice-emblem.png", 250, 250);
        if(type == "crafting-emblem-poison")
            sprite = new SpriteNode("images/cards/poison-emblem.png", 250, 250);
        if(type == "crafting-emblem-sun")
            sprite = new SpriteNode("images/cards/sun-emblem.png", 250, 250);
        if(type == "crafting-emblem-thunder")
            sprite = new SpriteNode("images/cards/thunder-emblem.png", 250, 250);
        if(type == "crafting-emblem-tornado")
            sprite = new SpriteNode("images/cards/tornado-emblem.png", 250, 250);
        if(type == "crafting-emblem-tsunami")
            sprite = new SpriteNode("images/cards/tsunami-emblem.png", 250, 250);
        if(type == "crafting-emblem-water")
            sprite = new SpriteNode("images/cards/water-emblem.png", 250, 250);
        if(type == "crafting-emblem-wind")
            sprite = new SpriteNode("images/cards/wind-emblem.png", 250, 250);
        if(type == "crafting-emblem-dark")
            sprite = new SpriteNode("images/cards/dark-emblem.png", 250, 250);

        // The three shield states share the 185x300 source size, so swapping between them keeps
        // the same scaled footprint.
        if(type == "shield")
            sprite = new SpriteNode("images/cards/shield.png", 185, 300);
        if(type == "shield-broken")
            sprite = new SpriteNode("images/cards/shield-broken.png", 185, 300);
        if(type == "shield-fortified")
            sprite = new SpriteNode("images/cards/shield-fortified.png", 185, 300);

        // The "grenade-card" and "grenade" types use the same 202x301 size but load from the cards
        // and weapons folders respectively.
        if(type == "wood-grenade")
            sprite = new SpriteNode("images/cards/wood-grenade.png", 340, 600);
        if(type == "molotov")
            sprite = new SpriteNode("images/cards/molotov.png", 137, 300);
        if(type == "grenade-card")
            sprite = new SpriteNode("images/cards/grenade.png", 202, 301);
        if(type == "grenade")
            sprite = new SpriteNode("images/weapons/grenade.png", 202, 301);
        if(type == "wood-grenade-2")
            sprite = new SpriteNode("images/cards/wood-grenade-2.png", 393, 320);
        if(type == "wood-grenade-3")
            sprite = new SpriteNode("images/cards/wood-grenade-3.png", 395, 400);

        if(type == "wood-trap")
            sprite = new SpriteNode("images/cards/trap-wood.png", 64, 183);
        if(type == "wood-trap-2")
            sprite = new SpriteNode("images/cards/wood-trap-2.png", 119, 172);
        if(type == "wood-trap-3")
            sprite = new SpriteNode("images/cards/wood-trap-3.png", 119, 215);

        if(type == "cooked-meat")
            sprite = new SpriteNode("images/cards/meat-cooked.png", 150, 67);

        if(type == "snack")
            sprite = new SpriteNode("images/cards/snack.png", 200, 248);
        if(type == "feast")
            sprite = new SpriteNode("images/cards/feast.png", 322, 248);

        if(type == "woof-woof")
            sprite = new SpriteNode("images/cards/dog.png", 795, 565);

        // A later "dog" check near the animal units runs after this one and replaces this sprite.
        // A "dog" request therefore ends with the units/dog.png region at 795x565.
        if(type == "dog")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("dog-1-new.png"), 60, 44);

        // These branches pass a region from TextureCache instead of a path. Each call still
        // allocates a new SpriteNode around that region.
        if(type == "bow")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/basic-bow.png"), 21, 61);
        if(type == "long-bow")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/long-bow.png"), 64, 300);
        if(type == "war-bow")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/war-bow.png"), 64,
                    300);
        if(type == "bow-necro")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/necro-bow.png"), 21,
                    80);

        if(type == "muscle")
            sprite = new SpriteNode("images/skills/muscle.png", 349, 464);
        // "chi" reuses the muscle image and size, so both skills produce identical sprites.
        if(type == "chi")
            sprite = new SpriteNode("images/skills/muscle.png", 349, 464);
        if(type == "charge")
            sprite = new SpriteNode("images/skills/charge.png", 250, 201);

        // The achievement pictures come from the achievements image folder, so the same factory
        // also sizes non-card art.
        if(type == "army-of-one")
            sprite = new SpriteNode("images/google-services/achievements/army-of-one.png", 500, 366);
        if(type == "recruitment")
            sprite = new SpriteNode("images/google-services/achievements/recruitment.png", 504, 190);
        if(type == "fortress")
            sprite = new SpriteNode("images/google-services/achievements/fortress.png", 500, 366);
        if(type == "valor")
            sprite = new SpriteNode("images/google-services/achievements/valor.png", 200, 189);
        if(type == "last-stand")
            sprite = new SpriteNode("images/google-services/achievements/last-stand.png", 500, 392);
        if(type == "mother-nature")
            sprite = new SpriteNode("images/google-services/achievements/nature.png", 495, 500);
        if(type == "no-joe-left-behind")
            sprite = new SpriteNode("images/google-services/achievements/no-joe-left-behind.png", 500, 315);
        if(type == "salvation")
            sprite = new SpriteNode("images/google-services/achievements/salvation.png", 500, 366);
        if(type == "strategy")
            sprite = new SpriteNode("images/google-services/achievements/strategy.png", 500, 366);
        if(type == "tactics")
            sprite = new SpriteNode("images/google-services/achievements/tactics.png", 500, 366);

        // This first "club" branch sets a 135x322 picture with a preset position and rotation. The
        // second "club" check further down runs later and replaces the sprite with a 75x150
        // picture at position (10, 10).
        if(type == "club") {
            sprite = new SpriteNode("images/misc/melee-club.png", 135, 322);
            sprite.setPosition(10, -20);
            sprite.setRotation(-45);
        }
        if(type == "lumber-axe") {
            sprite = new SpriteNode("images/weapons/lumber-axe.png", 143, 400);
            sprite.setPosition(10, -20);
            sprite.setRotation(-45);
        }
        if(type == "pole") {
            sprite = new SpriteNode("images/cards/pole.png", 10, 150);
            sprite.setPosition(30, 25);
            sprite.setRotation(-45);
        }
        // Replaced by the later "club-spiked" branch, which uses the same image and size but also
        // sets position (10, 10).
        if(type == "club-spiked") {
            sprite = new SpriteNode("images/misc/melee-club-spiked.png", 75, 150);
            sprite.setRotation(-45);
        }
        // Replaced by the later "knife" branch, which keeps this image, size and rotation and adds
        // position (15, 20).
        if(type == "knife") {
            sprite = new SpriteNode("images/misc/melee-stick.png", 21, 150);
            sprite.setRotation(-45);
        }
        if(type == "glock-card")
            sprite = new SpriteNode("images/cards/glock.png", 72, 48);
        if(type == "glock")
            sprite = new SpriteNode("images/weapons/glock.png", 74, 48);

        if(type == "assault-rifle-card")
            sprite = new SpriteNode("images/cards/ak-47.png", 120, 40);
        if(type == "assault-rifle")
            sprite = new SpriteNode("images/weapons/ak-47.png", 120, 24);

        // A positive rotation such as this 45 degrees changes the final translation: the extra
        // step after centring runs only when getRotation() is above zero.
        if(type == "ranged-arrow") {
            sprite = new SpriteNode("images/misc/ranged-arrow.png", 160, 16);
            sprite.setRotation(45);
        }
        if(type == "arrows")
            sprite = new SpriteNode("images/cards/arrows.png", 300, 138);
        if(type == "quiver")
            sprite = new SpriteNode("images/cards/quiver.png", 100, 350);
        if(type == "quiver-big")
            sprite = new SpriteNode("images/cards/quiver-big.png", 156, 391);

        // "hero" and "joe-2" load the same joe.png region at 53x60.
        if(type == "hero")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe.png"), 53, 60);
        if(type == "joe-1")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe.png"), 53, 60);
        if(type == "joe-2")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe.png"), 53, 60);
        if(type == "joe-3")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-2.png"), 53, 60);
        if(type == "joe-1-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe-dead.png"), 53,
                    60);
        if(type == "joe-2-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-dead.png"), 53, 60);
        if(type == "joe-3-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-2-dead.png"), 53, 60);
        if(type == "joe-commander")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-commander.png"), 53, 60);
        if(type == "joe-commander-merc")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-merc.png"), 53, 60);
        if(type == "joe-commander-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-commander-dead.png"), 53,
                    60);
        if(type == "joe-commander-merc-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-merc-dead.png"), 53, 60);
        if(type == "joe-commander-crazy")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-crazy.png"), 53, 60);
        if(type == "joe-commander-crazy-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joe-crazy-dead.png"), 53,
                    60);
        if(type == "archer-joe-hero")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe-hero.png"), 53,
                    60);
        if(type == "archer-joe-hero-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/archer-joe-hero-dead.png"), 53,
                    60);
        if(type == "necro-joe-hero")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/necro-joe.png"), 53,
                    60);
        if(type == "necro-joe-hero-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/necro-joe-dead.png"), 53,
                    60);
        if(type == "pirate-joe")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/pirate-joe.png"), 53,
                    60);
        if(type == "pirate-joe-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/pirate-joe-dead.png"), 53,
                    60);
        if(type == "cannon-ball")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/cannon-ball.png"), 312, 284);
        if(type == "cannon-ball-card")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/cards/cannon-ball.png"),
                    400, 400);
        if(type == "body-builder-dead")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/body-builder-dead.png"), 53, 60);
        if(type == "body-builder")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/body-builder.png"), 53, 60);
        // "joel-1" and "joel" resolve to the same region and size.
        if(type == "joel-1")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel.png"), 53, 60);
        if(type == "joel")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel.png"), 53, 60);
        if(type == "joel-3")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/joes/joel-3.png"), 53, 60);

        if(type == "rabbit")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/rabbit-1.png"),300, 206);
        if(type == "chicken")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/chicken.png"),150, 212);
        // Being later in the chain, this is the branch that "dog" ends up with.
        if(type == "dog")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/dog.png"),795, 565);
        if(type == "bear")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/bear.png"),300, 275);
        if(type == "boar")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/boar.png"),300, 284);
        if(type == "crocodile")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/crocodile-1.png"),
                    300, 139);
        if(type == "elephant")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/elephant.png"),
                    218, 253);
        if(type == "giant-rat")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/giant-rat.png"),
                    300, 200);
        if(type == "lizard")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/lizard-2.png"), 300, 151);
        if(type == "moose")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/moose.png"), 300, 268);
        if(type == "snake")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/snake.png"), 300, 188);
        if(type == "wolf")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/wolf-1.png"), 300, 257);
        if(type == "brontosaur")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/brontosaur.png"), 300, 500);
        if(type == "stegosaurus")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/stegasaurus.png"), 500, 212);
        if(type == "trex")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/trex.png"), 500, 459);
        if(type == "triceraptops")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/triceratops.png"), 500, 443);
        if(type == "velociraptor")
            sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/units/units/velociraptor.png"), 423, 499);

        // The backpack uses a button overlay picture rather than a card image.
        if(type == "backpack")
            sprite = new SpriteNode("images/buttons/overlays/olive-green.png", 80, 100);
        if(type == "leather-armor")
            sprite = new SpriteNode("images/armors/leather-armor.png", 518, 539);
        if(type == "plate-armor")
            sprite = new SpriteNode("images/armors/plate-armor.png", 518, 539);

        if(type == "leather-shoes")
            sprite = new SpriteNode("images/shoes/leather-shoes.png", 360, 207);

        if(type == "poison-card")
            sprite = new SpriteNode("images/cards/poison.png", 90, 146);
        if(type == "rock-card")
            sprite = new SpriteNode("images/cards/rocks.png", 127, 82);
        if(type == "rock-2-card")
            sprite = new SpriteNode("images/cards/rocks-2.png", 300, 221);

        if(type == "triple-shot")
            sprite = new SpriteNode("images/skills/triple-shot.png", 300, 266);
        if(type == "piercing-shot")
            sprite = new SpriteNode("images/skills/piercing-shot.png", 535, 112);
        if(type == "base-ball")
            sprite = new SpriteNode("images/skills/base-ball.png", 269, 349);
        if(type == "smash")
            sprite = new SpriteNode("images/skills/smash.png", 250, 236);
        if(type == "joe-capacity")
            sprite = new SpriteNode("images/skills/joe-capacity.png", 250, 230);
        if(type == "clock")
            sprite = new SpriteNode("images/skills/clock.png", 277, 294);
        if(type == "speed")
            sprite = new SpriteNode("images/skills/speed.png", 318, 225);
        if(type == "fire-ball")
            sprite = new SpriteNode("images/skills/fire-ball.png", 223, 238);
        // Only a position is preset here, with no rotation. The rotated-bounds path is skipped,
        // and the sprite keeps this offset before the centring shift.
        if(type == "fire-wall") {
            sprite = new SpriteNode("images/effects/firewall/fire-wall-3.png", 100, 89);
            sprite.setPosition(10, 0);
        }
        if(type == "fire-whip") {
            sprite = new SpriteNode("images/effects/firewhip/fire-whip-11.png", 200, 74);
        }
        if(type == "boulder")
            sprite = new SpriteNode("images/skills/boulder.png", 250, 199);
        if(type == "shatter-earth")
            sprite = new SpriteNode("images/skills/shatter-earth.png", 100, 100);
        if(type == "earth-wave")
            sprite = new SpriteNode("images/skills/earth-wave.png", 300, 152);
        if(type == "poison-bubble")
            sprite = new SpriteNode("images/skills/poison-bubble.png", 300, 290);
        if(type == "curse")
            sprite = new SpriteNode("images/skills/curse.png", 170, 176);
        if(type == "summon-skeleton")
            sprite = new SpriteNode("images/skills/raise-skeleton.png", 204, 113);

        if(type == "purchase-browler")
            sprite = new SpriteNode("images/cards/purchase-browler.png", 300, 239);
        if(type == "purchase-merc")
            sprite = new SpriteNode("images/cards/purchase-merc.png", 300, 192);
        if(type == "purchase-necro")
            sprite = new SpriteNode("images/cards/purchase-necro.png", 300, 264);
        if(type == "purchase-pirate")
            sprite = new SpriteNode("images/cards/purchase-pirate.png", 300, 252);
        if(type == "purchase-crazy")
            sprite = new SpriteNode("images/cards/purchase-crazy.png", 300, 209);
        if(type == "purchase-lumber")
            sprite = new SpriteNode("images/cards/purchase-lumber.png", 300, 200);

        if(type == "parrot")
            sprite = new SpriteNode("images/units/units/parrot.png", 438, 359);
        if(type == "summon-parrot")
            sprite = new SpriteNode("images/skills/parrot.png", 500, 410);

        // The nail pictures all start at position (10, 10) with no rotation, so their later shift
        // is the plain centring offset added to that start.
        if(type == "nails") {
            sprite = new SpriteNode("images/cards/nails.png", 300, 84);
            sprite.setPosition(10,10);
        }
        if(type == "nail") {
            sprite = new SpriteNode("images/cards/nail.png", 300, 63);
            sprite.setPosition(10,10);
        }
        if(type == "nails-alot") {
            sprite = new SpriteNode("images/cards/nails-alot.png", 421, 206);
            sprite.setPosition(10,10);
        }

        if(type == "mask-1")
            sprite = new SpriteNode("images/units/units/tribes/mask-1.png", 107, 110);
        if(type == "mask-2")
            sprite = new SpriteNode("images/units/units/tribes/mask-2.png", 107, 110);
        if(type == "mask-3")
            sprite = new SpriteNode("images/units/units/tribes/mask-3.png", 107, 110);
        if(type == "mask-4")
            sprite = new SpriteNode("images/units/units/tribes/mask-4.png", 107, 110);
        if(type == "mask-5")
            sprite = new SpriteNode("images/units/units/tribes/mask-5.png", 107, 110);
        if(type == "mask-6")
            sprite = new SpriteNode("images/units/units/tribes/mask-6.png", 107, 110);
        if(type == "mask-7")
            sprite = new SpriteNode("images/units/units/tribes/mask-7.png", 107, 110);

        if(type == "orc-1")
            sprite = new SpriteNode("images/units/units/orcs/orc-1.png", 300, 270);
        if(type == "orc-2")
            sprite = new SpriteNode("images/units/units/orcs/orc-2.png", 300, 299);
        if(type == "orc-3")
            sprite = new SpriteNode("images/units/units/orcs/orc-3.png", 300, 265);
        if(type == "orc-4")
            sprite = new SpriteNode("images/units/units/orcs/orc-4.png", 295, 300);
        if(type == "orc-5")
            sprite = new SpriteNode("images/units/units/orcs/orc-5.png", 204, 300);

        if(type == "skeleton-1")
            sprite = new SpriteNode("images/units/units/undead/skeleton-1.png", 256, 300);
        if(type == "skeleton-2")
            sprite = new SpriteNode("images/units/units/undead/skeleton-2.png", 264, 300);
        if(type == "skeleton-3")
            sprite = new SpriteNode("images/units/units/undead/skeleton-3.png", 243, 300);
        if(type == "skeleton-4")
            sprite = new SpriteNode("images/units/units/undead/skeleton-4.png", 300, 291);
        if(type == "necromancer")
            sprite = new SpriteNode("images/units/units/undead/necromancer.png", 281, 300);

        if(type == "caveman-1")
            sprite = new SpriteNode("images/units/units/cavemen/caveman-1.png", 300, 261);
        if(type == "caveman-2")
            sprite = new SpriteNode("images/units/units/cavemen/caveman-2.png", 300, 254);
        if(type == "caveman-3")
            sprite = new SpriteNode("images/units/units/cavemen/caveman-3.png", 300, 242);
        if(type == "cavewoman")
            sprite = new SpriteNode("images/units/units/cavemen/cavewoman.png", 256, 300);

        // The sword at -45 degrees passes the rotation test below. Its bounding box is taken from
        // the 35x150 diagonal, about 154, which is about 109 on each side.
        if(type == "sword") {
            sprite = new SpriteNode("images/weapons/sword-1.png", 35, 150);
            sprite.setPosition(20, 25);
            sprite.setRotation(-45);
        }
        // This is the last "club" check, so its 75x150 size, position (10, 10) and -45 rotation
        // are what a "club" request returns.
        if(type == "club") {
            sprite = new SpriteNode("images/misc/melee-club.png", 75, 150);
            sprite.setPosition(10, 10);
            sprite.setRotation(-45);
        }
        if(type == "club-spiked") {
            sprite = new SpriteNode("images/misc/melee-club-spiked.png", 75, 150);
            sprite.setPosition(10, 10);
            sprite.setRotation(-45);
        }
        if(type == "club-tribe") {
            sprite = new SpriteNode("images/weapons/tribe-club-1.png", 75, 150);
            sprite.setPosition(10, 10);
            sprite.setRotation(-45);
        }
        if(type == "dart") {
            sprite = new SpriteNode("images/weapons/dart-green.png", 100, 47);
            sprite.setPosition(50, 65);
        }
        if(type == "knife") {
            sprite = new SpriteNode("images/misc/melee-stick.png", 21, 150);
            sprite.setPosition(15, 20);
            sprite.setRotation(-45);
        }
        // "spear" and "ranged-spear" build identical sprites: same image, 160x16 size and
        // 45-degree rotation.
        if(type == "spear") {
            sprite = new SpriteNode("images/misc/ranged-spear.png", 160, 16);
            sprite.setRotation(45);
        }
        if(type == "ranged-spear") {
            sprite = new SpriteNode("images/misc/ranged-spear.png", 160, 16);
            sprite.setRotation(45);
        }
        if(type == "ranged-spear-2") {
            sprite = new SpriteNode("images/cards/ranged-spear-2.png", 271, 231);
        }

        if(type == "tribe-axe") {
            sprite = new SpriteNode("images/weapons/tribe-axe-1.png", 60, 150);
            sprite.setPosition(10, 10);
            sprite.setRotation(-45);
        }
        // The fist and punch sprites start at (75, 75) with no rotation, so they go through the
        // unrotated fitting path.
        if(type == "fist") {
            sprite = new SpriteNode("images/weapons/back_hand_closed_2.png", 45, 47);
            sprite.setPosition(75, 75);
        }
        if(type == "punch-card")
            sprite = new SpriteNode("images/cards/punch.png", 200, 200);
        if(type == "punch") {
            sprite = new SpriteNode("images/weapons/punch.png", 45, 47);
            sprite.setPosition(75, 75);
        }


        // The "poison" type loads a statue base image, separate from the "poison-card" picture
        // above.
        if(type == "poison") {
            sprite = new SpriteNode("images/statues/poison/base.png", 45, 83);
            sprite.setPosition(75, 50);
        }

        if(type == "tiki-staff")
            sprite = new SpriteNode("images/weapons/tiki-staff.png", 35, 150);
        if(type == "tiki-staff-fire-ball")
            sprite = new SpriteNode("images/cards/tiki-staff-fire-ball.png", 168, 263);
        if(type == "tiki-staff-whip")
            sprite = new SpriteNode("images/cards/tiki-staff-whip.png", 210, 263);

        if(type == "orc-knife")
            sprite = new SpriteNode("images/weapons/sword-5.png", 90, 150);
        if(type == "orc-axe")
            sprite = new SpriteNode("images/weapons/throwing-axe-4.png", 66, 90);
        if(type == "orc-hammer") {
            sprite = new SpriteNode("images/weapons/stone-hammer-2.png", 75, 150);
            sprite.setPosition(10, 10);
            sprite.setRotation(-45);
        }
        if(type == "orc-hammer-earth")
            sprite = new SpriteNode("images/cards/giant-hammer-earth.png", 347, 283);

        if(type == "bone-club") {
            sprite = new SpriteNode("images/weapons/bone-club.png", 40, 150);
            sprite.setPosition(20, 20);
            sprite.setRotation(-45);
        }
        if(type == "ranged-bone") {
            sprite = new SpriteNode("images/weapons/bone-projectile.png", 40, 150);
            sprite.setPosition(20, 20);
            sprite.setRotation(-45);
        }
        if(type == "crafting-leather")
            sprite = new SpriteNode("images/drops/leather.png", 516, 516);

        if(type == "necro-staff")
            sprite = new SpriteNode("images/weapons/necro-staff.png", 35, 150);
        if(type == "necro-staff-curse")
            sprite = new SpriteNode("images/cards/necro-staff-curse.png", 198, 300);

        // The boomerang combines a positive rotation with a negative y start. It therefore also
        // takes the extra translation step for rotations above zero.
        if(type == "boomerang") {
            sprite = new SpriteNode("images/weapons/boomerang.png", 100, 40);
            sprite.setPosition(30, -15);
            sprite.setRotation(45);
        }



        if(type == "club-2") {
            sprite = new SpriteNode("images/weapons/club-2.png", 55, 150);
            sprite.setPosition(20, 20);
            sprite.setRotation(-45);
        }
        if(type == "club-2-earth")
            sprite = new SpriteNode("images/cards/giant-club-earth.png", 300, 186);

        // This is the last check in the chain; after it the sprite choice is final and only sizing
        // and placement remain.
        if(type == "blow-dart") {
            sprite = new SpriteNode("images/weapons/blow-dart.png", 245, 32);
            sprite.setPosition(10, 10);
        }

        // Calculate the real bounds of the sprite (in case the sprite is rotated)
        float calculatedWidth = sprite.getWidth();
        float calculatedHeight = sprite.getHeight();
        // A rotation that is a multiple of 90, including the 0 of unrotated sprites, keeps the
        // source width and height as the bounds. The -45 and 45 presets used above give a nonzero
        // remainder and enter the rotated path.
        if(sprite.getRotation() % 90 != 0) {
            // bound is the length of the picture's diagonal. For the arrow's 160x16 that is
            // sqrt(25600 + 256), about 160.8.
            double bound = Math.sqrt(Math.pow(calculatedWidth, 2) + Math.pow(calculatedHeight,2));
            // The diagonal is projected onto each axis by the cosine and sine of the rotation. At
            // ±45 degrees both factors are about 0.7071, so the arrow's 160.8 gives about 113.7
            // for both width and height.
            calculatedWidth = Math.abs((float)Math.cos(Math.toRadians(sprite.getRotation())) * (float)bound);
            calculatedHeight = Math.abs((float)bound * (float)Math.sin(Math.toRadians(sprite.getRotation())));
            // This logs through the libGDX application logger, tagged with the type, and only for
            // sprites on the rotated path.
            Gdx.app.log("calculatedWidth " + type, calculatedWidth + " " + calculatedHeight);
            // The longer bound is fitted to its available side, and the other side scales by the
            // same ratio. At 45 degrees the two bounds are nearly equal, so the result is close to
            // a square of either availableWidth or availableHeight.
            if(calculatedWidth > calculatedHeight) {
                float transformPercentage = availableWidth/calculatedWidth;
                calculatedHeight *= transformPercentage;
                calculatedWidth = availableWidth;
            } else {
                float transformPercentage = availableHeight/calculatedHeight;
                calculatedWidth *= transformPercentage;
                calculatedHeight = availableHeight;
            }
        } else {
            // Same longer-side fit, applied to the source size. For example, a 185x300 shield in a
            // 100x100 space takes the else branch: 100/300 = 0.333, giving about 61.7x100.
            if(calculatedWidth > calculatedHeight) {
                float transformPercentage = availableWidth/calculatedWidth;
                calculatedHeight *= transformPercentage;
                calculatedWidth = availableWidth;
            } else {
                float transformPercentage = availableHeight/calculatedHeight;
                calculatedWidth *= transformPercentage;
                calculatedHeight = availableHeight;
            }
        }

        // The sprite's own drawn size is fitted again from its unrotated source dimensions,
        // independent of the rotated bounds above. The bounds are used only to place the sprite,
        // while this size is what gets drawn.
        float spriteWidth = sprite.getWidth();
        float spriteHeight = sprite.getHeight();
        if(spriteWidth > spriteHeight) {
            float transformPercentage = availableWidth/spriteWidth;
            spriteHeight *= transformPercentage;
            spriteWidth = availableWidth;
        } else {
            float transformPercentage = availableHeight/spriteHeight;
            spriteWidth *= transformPercentage;
            spriteHeight = availableHeight;
        }
        // The casts drop the fractional part, so the 61.7 wide shield is set to 61 pixels. The
        // offsets below still use the unrounded calculated values.
        sprite.setWidth((int) (spriteWidth));
        sprite.setHeight((int) (spriteHeight));
        // diffX is the whole horizontal slack and is halved at the translate call. With a 120 wide
        // tile and the shield's 61.7 bound, diffX is 58.3, so the sprite shifts about 29.2 right.
        float diffX = tileWidth - calculatedWidth;
        // diffY is halved already. A 120 tall tile and a 100 tall bound give 10.
        float diffY = (tileHeight - calculatedHeight)/2;
        // The translation is applied after the size is set and is added on top of any position
        // preset in the branches above.
        sprite.translate(diffX/2, diffY);
        // For rotations above zero, such as the arrow, spear and boomerang, a second call passes
        // the negated x offset and the same y offset again. Since translate is applied on top of
        // the first shift, the x offsets cancel and y gets 2 × diffY. In the 120 tile example with
        // a 100 bound that is (0, 20).
        if(sprite.getRotation() > 0)
            sprite.translate(-diffX/2, diffY);

        // Each call returns a newly constructed SpriteNode, so callers can position or modify it
        // without affecting sprites from other calls.
        return sprite;
    }
}

/*
 * A defensive tower that periodically grabs one qualifying unit from its own side and holds it
 * near the tower, pulling it in and making it jump, until that unit's combat target comes close.
 * It starts dead, with zero health and an invisible sprite. build runs once; it registers the
 * tower's footprint with LevelLayout and spawns the visible tower effect. act drives the grab,
 * pull and release steps every frame, and the unit's combatState.held flag marks it as taken.
 */
package com.valrefen.joesurvivorisland.units.defence;

import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.ScreenManager;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

public class WoodTower extends Combatant {
    
    boolean built = false;
    float timer = 0;
    float cooldown = 20;

    Combatant target = null;

    public WoodTower() {

        posX = 150;
        posY = 0;
        velY = 0;
        velX = 0;
        dead = true;
        cannotHeal = true;
        maxHealth = 100;
        health = 100;
        health = 0;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats = PixelColor.RED;
        offsetY = 10;
        offsetX = -40;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/misc/transparent.png"), 200, 250);
        // Sets a random delay before the first search; after that, act resets the cooldown to 20,
        // which at 10 per second is two seconds.
        cooldown = RandomSource.getInstance().nextFloat(10f) + 0;
    }
    
    @Override
    public SpriteNode buildSprite() {
        return new SpriteNode(TextureCache.getInstance().getNamedTexture("ball"), 50, 50);
    }
    
    public void build() {
        if (built) return;
        built = true;
        LevelLayout.getInstance().addPlacedPoint((int)posX, 100);
        LevelLayout.getInstance().addPlacedPoint((int)posX + 50, 100);
        ScreenManager.getInstance().spawnEffect(posX, posY, "images/defences/wood-tower.png", 200, 250, -50, 40);
    }

    /**
     * Left empty, so no corpse update runs for the tower.
     */
    @Override
    public void updateCorpse(float delta) {
    }

    @Override
    public void act(float delta) {

        cooldown -= delta * 10f;

        if (cooldown < 0) {
            cooldown = 20f;
            // A dead target stays referenced until the next cooldown expiry, when this search
            // replaces it.
            if (target == null || target.dead) {
                // hold the first free, selected unit on this side that still has charges
                for (Combatant combatant : UnitHelper.getInstance().getUnits()) {
                    if (combatant.cannotHeal) continue;
                    if (combatant.dead) continue;
                    if (combatant.mirrored != mirrored) continue;
                    if (combatant.combatState == null) continue;
                    if (combatant.combatState.target != null) continue;
                    if (combatant.combatState.held) continue;
                    if (!(combatant.posY < 100)) continue;
                    // Selection requires an ability tier above 1, while the release check below
                    // drops a unit only once its tier falls under 1.
                    if (combatant.ability == null || combatant.ability.tier <= 1) continue;
                    if (!combatant.selected) continue;

                    combatant.combatState.held = true;
                    target = combatant;
                    break;
                }
            }
        } 

        if (target != null) {
            if (!target.dead && target.posY < 100) {
                // pull target around
                target.combatState.anchorX = posX + 20;
                // Half the horizontal gap must be under 100, so pulling starts within 200 pixels
                // and moves the unit 100 per second toward the tower. Within 20 pixels a grounded
                // unit jumps, and the lift of 1 stops it matching floorY on the next frame.
                if (Math.abs((target.posX - posX)/2) < 100) {
                    target.posX += (target.posX > posX ? delta * -100f : delta * 100f);
                    if (Math.abs((target.posX - posX)/2) < 10) {
                        if (target.posY == target.floorY) {
                            target.jump();
                            target.posY += 1;
                        }
                    }
                }

            }
            if (target.ability == null || target.ability.tier < 1) {
                target.combatState.held = false;
                target.selected = false;
                target = null;
            }
        }

        // stop holding
        if (target != null && target.combatState.target != null) {
            // Release happens when the enemy crosses a side-dependent line. For example, with the
            // tower at 150 and a non-mirrored unit, an enemy past x 50 frees it. The freed unit is
            // dropped 10 and given velY -100.
            if ((target.mirrored && target.combatState.target.posX < posX + 200) || (!target.mirrored && target.combatState.target.posX > posX - 100)) {
                target.combatState.held = false;
                target.posY -= 10;
                target.velY = -100;
                target = null;
            }
        }
    }
}

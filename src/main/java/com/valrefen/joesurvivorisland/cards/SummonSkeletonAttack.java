/*
 * Type 3 card with id 1705 and power 200. When applied, it spawns an UndeadChampion near the user
 * and a DarkPuff beside it, both added to the shared unit list. Each instance remembers its last
 * summon and marks it dead with health -1 before creating the next, so one card keeps at most one
 * live summon of its own. A mirrored user gives the summon a chasing FollowAi state and mirrors it
 * and its companion. Its three arrow sprites sit at offsets -50, 0 and 50.
 */
package com.valrefen.joesurvivorisland.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.undead.UndeadChampion;
import com.valrefen.joesurvivorisland.skills.DarkPuff;

import java.util.ArrayList;

/**
 * Summons an undead champion beside the user, removing the previous summon.
 */
public class SummonSkeletonAttack extends Attack {
    
    /**
     * The last unit this instance spawned, or null before the first apply. This reference is the
     * only way apply can retire it.
     */
    Combatant summoned;
    
    public SummonSkeletonAttack() {
        id = 1705;
        
        type = 3;
        
        title = "Attack";
        description = "Basic ranged attack";
        scale = 1;
        duration = 0;
        cost = 0;
        
        power = 200;
        
        sprites = new ArrayList<>();
        
        SpriteNode arrow = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow.setRotation(45);
        arrow.setPosition(0, 0);
        sprites.add(arrow);

        SpriteNode arrow2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow2.setRotation(45);
        arrow2.setPosition(-50, -50);
        sprites.add(arrow2);

        SpriteNode arrow3 = new SpriteNode(TextureCache.getInstance().loadRegion("images/buttons/overlays/arrow-new.png"), 160, 16);
        arrow3.setRotation(45);
        arrow3.setPosition(50, 50);
        sprites.add(arrow3);

        key = "summon-skeleton";
    }
    
    @Override
    public float swingAngle(boolean init, float dur) {
        if (init) {
            return -45 - Math.min((50 - dur) / 50, 0.125f) * 720;
        } else {
            return 45 + Math.min((50 - dur) / 50, 0.125f) * 720;
        }
    }
    
    @Override
    public void drawEffect(Batch batch, boolean init, float factor, float posX, float posY) {
        
    }
    
    @Override
    public void use(Combatant _u) {
        
        apply(_u, null);
    }
    
    @Override
    public void apply(Combatant _u, Combatant _t) {
        
        // The old summon is only flagged dead with health -1; nothing here removes it from the
        // unit list.
        if (summoned != null) {
            summoned.health = -1;
            summoned.dead = true;
        }
        summoned = new UndeadChampion();
        // The spawn x is the user's x plus 50 minus a random value. With nextFloat(100) at 30, the
        // summon lands 20 to the right of the user.
        summoned.posX = _u.posX + 50 - RandomSource.getInstance().nextFloat(100);
        summoned.posY = _u.posY;
        summoned.floorY = _u.floorY;
        // Only a mirrored user replaces the state. Otherwise the champion keeps the combatState
        // its constructor set, which the lines below write to and so need to be non-null.
        if (_u.mirrored) {
            summoned.mirrored = true;
            summoned.combatState = new FollowAi();
            if (summoned.companion != null) {
                summoned.companion.mirrored = true;
            }
            // The new FollowAi gets its owner and chasing flag before the shared lines below set
            // targetX and pauseTimer on it.
            summoned.combatState.owner = summoned;
            ((FollowAi) summoned.combatState).chasing = true;
        }
        // targetX starts at the spawn x for either kind of state.
        summoned.combatState.targetX = summoned.posX;
        summoned.combatState.pauseTimer = 1;
        UnitHelper.getInstance().addUnit(summoned);
        
        DarkPuff puff = new DarkPuff();
        // The puff is placed 50 left of and 50 below the summon, on the same floorY, and is added
        // after the summon.
        puff.posX = summoned.posX - 50;
        puff.posY = summoned.posY - 50;
        puff.floorY = summoned.floorY;
        
        UnitHelper.getInstance().addUnit(puff);
    }
    
    @Override
    public float offsetX(boolean init, float dur) {
        if (init) {
            return 15;
        }
        return -35;
    }
    
    @Override
    public float offsetY(boolean init, float dur) {
        return -15;
    }
}

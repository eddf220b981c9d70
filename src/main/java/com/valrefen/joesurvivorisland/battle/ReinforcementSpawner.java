package com.valrefen.joesurvivorisland.battle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.FloatingTextManager;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

/*
    Keeps up to maxUnits living units on its side, spawning new ones from the Garrison list when there is room.
 */
public class ReinforcementSpawner extends Combatant {
    float flagPhase, spawnTimer;
    public Garrison garrison;
    int aliveCount;
    public int maxUnits = 5;
    public boolean canResurrect;
    float cooldown = 0;
    SpriteNode pollFlag;
    ArrayList<SpriteNode> flagSprites;

    public ReinforcementSpawner() {
        this.posX = 150;
        this.posY = 25;
        this.velY = 0;
        this.velX = 0;
        dead = true;
        // maxHealth is set to 100 first and health then drops to 0, so the spawner starts dead but
        // keeps a full maximum.
        health = maxHealth = 100f;
        health = 0;
        mirrored = true;
        canResurrect = true;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats =  PixelColor.WHITE;
        offsetY = -15;
        offsetX = -25;
        pollFlag = new SpriteNode("images/island/flags/poll.png",15, 100);
        pollFlag.setPosition(150,50);

        flagSprites = new ArrayList<SpriteNode>();
        for (int i = 1; i <= 6; i ++) {
            flagSprites.add(new SpriteNode("images/island/flags/white/"+i+".png",50, 25));
            flagSprites.get(i-1).setPosition(152,125);
        }
    }


    @Override
    public void act(float delta) {
        // Advances 15 flag frames per second. draw wraps the value modulo the sprite count, so 7.5
        // % 6 = 1.5 shows frame index 1.
        flagPhase += delta*15;
        // This is a fixed step that ignores delta. The timer goes 20, 40, 60, 80, 100 and first
        // passes 100 at 120, so the spawn check runs on every sixth update.
        spawnTimer += 20;

        // Count all the alive units of this mirrored value, and spawn new if required
        if (garrison != null) {
            boolean addedUnit = false;
            if (spawnTimer > 100) {
                spawnTimer = 0;
                int aliveCount = 0;
                // Iterates a shallow copy, so the count is unaffected if the shared unit list
                // changes meanwhile.
                ArrayList<Combatant> units = (ArrayList<Combatant>)UnitHelper.getInstance().getUnits().clone();
                for (Combatant unit : units) {
                    // Only units whose mirrored flag matches this spawner's are counted.
                    if ((mirrored && unit.mirrored) || (!mirrored && !unit.mirrored)) {
                        if (unit.combatState != null && !(unit.health <= 0)) {
                            aliveCount++;
                        }
                    }
                }
                // Keeps the last count in the field, which the local variable above shadows.
                this.aliveCount = aliveCount;
                if (aliveCount < maxUnits) {
                    Class type = garrison.nextUnitClass();

                    // If we have no alive units, and no units in the garrison, we must have won or lost the battle!
                    if (type == null && aliveCount == 0) {
                        // the player's side has no units left and the hero is dead, so the player loses
                        if (mirrored && UnitHelper.getInstance().getHero().dead) {
                            // This branch is reached again on every later check while the
                            // condition holds. Clearing first leaves this as the only HUD message.
                            FloatingTextManager.getInstance().clearHudMessages();
                            FloatingTextManager.getInstance().addHudMessage("Battle lost!");
                        }
                        // if this is enemy, then the player has won the battle
                        if (!mirrored) {
                            FloatingTextManager.getInstance().clearHudMessages();
                            FloatingTextManager.getInstance().addHudMessage("Battle won!");
                        }
                    }
                    // spawn units until we have reached the maximum Units
                    while (aliveCount < maxUnits && type != null) {
                        aliveCount++;
                        // x is posX+50 minus random(100), so a draw of 0 gives posX+50 and a draw
                        // of 100 gives posX-50.
                        UnitHelper.getInstance().spawnUnit(type, posX+50-RandomSource.getInstance().nextInt(100),posY,this.mirrored);
                        if (aliveCount < maxUnits) {
                            // The next class is drawn only while a slot is still free, so no class
                            // is taken from the garrison without being spawned.
                            type = garrison.nextUnitClass();
                        }
                        addedUnit = true;
                    }
                }


                if (addedUnit) {
                    if (mirrored) FloatingTextManager.getInstance().addHudMessage("Reinforcements have arrived!"); else
                    FloatingTextManager.getInstance().addHudMessage("Enemy reinforcements have arrived!");
                }

                // assign a destination to every unit that has no target
                ArrayList<Combatant> units2 = (ArrayList<Combatant>)UnitHelper.getInstance().getUnits().clone();
                for (Combatant unit : units2) {
                    // Runs on units of both sides, not only those this spawner created.
                    placeUnit(unit);
                }
            }
        }
    }

    @Override
    public void updateCorpse(float delta) {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        flagPhase = flagPhase % flagSprites.size();
        flagSprites.get((int)flagPhase).draw(batch);
        pollFlag.draw(batch);
    }

    /**
     * Flags are placed at the fixed spot 152,125, not the current position, so call setPosition
     * afterwards to move them. Six sprites are always built, and setPosition and draw rely on
     * that.
     */
    public void setFlagSet(String flagSet) {
        flagSprites.clear();
        for (int i = 1; i <= 6; i ++) {
            flagSprites.add(new SpriteNode("images/island/flags/"+flagSet+"/"+i+".png",50, 25));
            flagSprites.get(i-1).setPosition(152,125);
        }
    }

    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        this.pollFlag.setPosition(x,y);
        // Expects exactly six flag sprites, which the constructor and setFlagSet always build.
        for (int i = 1; i <= 6; i ++) {
            flagSprites.get(i-1).setPosition(x+2,y+75);
        }
    }

    /*
       Sets the destination x of a living unit that has no target.
    */
    public void placeUnit(Combatant unit) {
        if (unit.combatState != null && !unit.dead && unit.combatState.target == null) {
            // Mirrored units head toward the far side: a board width of 20 gives (20-3)*50 = 850.
            // Other units head to x 150.
            unit.combatState.targetX = unit.mirrored ?  (Game.getInstance().getWidthInTiles()-3)*50 : 150;
        }
    }
}

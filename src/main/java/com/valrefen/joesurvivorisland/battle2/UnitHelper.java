package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.ai.creature.FollowAi;
import com.valrefen.joesurvivorisland.attack.Attack;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.weapons3.Projectile;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.units.AnimalUnit;
import com.valrefen.joesurvivorisland.units.BallUnit;
import com.valrefen.joesurvivorisland.units.Chicken;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.battle.ReinforcementSpawner;
import com.valrefen.joesurvivorisland.aa.f.Decoy;
import com.valrefen.joesurvivorisland.entity.trap.WoodTrap;

import java.util.ArrayList;
import java.util.Queue;

/**
 * Helps manage unit groups.
 */

public class UnitHelper {

    // the instance
    private static UnitHelper instance;

    // the units in this group
    ArrayList<Combatant> units;

    // the traps
    ArrayList<WoodTrap> traps;

    // the joe hero
    private Decoy hero;

    // the loot
    ArrayList<Integer> loot;

    // the score
    int score = 0;

    // the actor group
    private Stage unitActors;
    private Stage heroActors;

    // the max number of units
    public int maxUnits = 20;

    // the wave size
    public int waveSize = 5;

    // the number of carriers
    public int carrierCount = 0;

    // the reserve count
    int reserve = 0;

    // a timer until the next unit spawn
    private float spawnTimer = 100;

    // the type of unit to spawn, optional
    private ArrayList<Class<? extends AnimalUnit>> spawnTypes;

    // the queue of units to spawn
    private Queue<Class<? extends AnimalUnit>> spawnQueue;

    // the population
    private int population = 0;

    /**
     * Constructor.
     */
    private UnitHelper() {

        units = new ArrayList<>();
        traps = new ArrayList<>();

        loot = new ArrayList<>();

    }

    /**
     * Get an instance of the unit helper.
     * @return a unit helper instance
     */
    public static UnitHelper getInstance() {

        // Created on first use. After reset() the next call builds a fresh helper with empty unit,
        // trap and loot lists.
        if (instance == null) {
            instance = new UnitHelper();
        }

        return instance;

    }

    public static void reset() {
        // Drops the shared helper. Code that still holds the old reference keeps using the old
        // lists and counters.
        instance = null;
    }

    /**
     * Find the distance between two units.
     * @param me the first unit
     * @param you the second unit
     * @return the distance
     */
    public double distance(Combatant me, Combatant you) {

        // Straight-line distance in world units. For example, points (0, 0) and (30, 40) are 50
        // apart.
        return Math.sqrt(Math.pow(me.posX - you.posX, 2) + Math.pow(me.posY - you.posY, 2));

    }

    /**
     * Find the nearest target to another unit.
     * @param source the source
     * @return the nearest target, or null if none found
     */
    public Combatant findTarget(Combatant source, float range) {
        // Defaults: no elevation bonus and no preference for aggressive units.
        return findTarget(source, range, false, false);
    }

    /**
     * Find the nearest target to another unit.
     * @param source the source
     * @return the nearest target, or null if none found
     */
    public Combatant findTarget(Combatant source, float range, boolean elevated, boolean aggressiveOnly) {

        // make sure this is a legal shot
        if (source.posY < 100) {
            // A source below y 100 never gets the elevated reach bonus or skips the height check,
            // whatever the caller passed.
            elevated = false;
        }

        // initialize nearest target to null
        Combatant nearest = null, aggressor = null;
        // Starts at 1,000,000 so the first unit in range is always nearer. It also lets the
        // aggressor fallback below apply when nothing was found.
        float nearestDist = 1000 * 1000;

        // Iterates the live list directly, because nothing in this loop adds or removes units.
        for (Combatant me : units) {

            // check all the requirements
            if (me.cannotHeal) continue;

            // make sure the unit is alive
            if (me.dead) {
                continue;
            }

            // check allegiance
            if (me.mirrored && source.mirrored) {
                continue;
            }

            // With the check above, a target must differ from the source in mirrored. Units on the
            // same side are never returned.
            if (!me.mirrored && !source.mirrored) {
                continue;
            }

            // get the distance
            float dist = (float) distance(source, me);

            // compare distance to range
            int elevatedExtra = 300;
            // Worked number: range 200 with both flags gives a reach of 200 + 300 + 300 = 800.
            int targetExtra = 300;

            // The height check below (under 100 apart vertically) applies only when neither flag
            // is set.
            if (dist < range + (elevated ? elevatedExtra : 0) + (aggressiveOnly ? targetExtra : 0)) {

                // check distance
                if (dist < nearestDist) {

                    // make sure the units are at a similar height
                    if (elevated || aggressiveOnly || Math.abs(source.posY - me.posY) < 100) {

                        // use this target
                        nearest = me;
                        nearestDist = dist;

                    }

                }

            }

            // The aggressor search reaches further. With aggressiveOnly it uses range + bonus +
            // 900, e.g. 200 + 0 + 900 = 1100 when not elevated.
            int bonus = elevated ? elevatedExtra : 0;

            if (dist < range + bonus + (aggressiveOnly ? targetExtra * 3 : 0) && aggressiveOnly) {

                // see if the unit is aggressive
                if (me.combatState != null && me.combatState.aggressive) {
                    // Keeps the last aggressive unit in list order, not the closest one.
                    aggressor = me;
                }

            }

        }

        // see if there is an aggressive target
        if (nearestDist > 500 && aggressor != null && aggressiveOnly) {
            // An aggressor replaces the nearest unit only when nothing was found within 500. With
            // no nearest unit, nearestDist is still 1,000,000, so the aggressor is used.
            nearest = aggressor;
        }

        // return the nearest target
        return nearest;

    }

    /**
     * Add some progress to the spawn timer.
     * @param dif progress
     */
    public void updateSpawnTimer(float dif) {

        // increment timer
        spawnTimer -= dif * 10;

        // check timer
        if (spawnTimer < 0) {

            // reset timer
            spawnTimer = 100;

            // spawn unit
            if (population < maxUnits) {
                // population is the sum of each unit's coins, so maxUnits caps that sum, not the
                // number of units.
                spawnRandomUnit();
                // A spawn shortens the next wait to 5, which is 0.5 of dif. At the cap the full
                // 100 applies, which is 10 of dif.
                spawnTimer = 5;
            }

        }

    }

    /**
     * Spawn a random unit.
     * @param x x position
     * @param y y position
     */
    public void spawnRandom(float x, float y) {

        // get the type to spawn
        Class<? extends AnimalUnit> unitType;

        // check queue
        if (spawnQueue != null && spawnQueue.size() > 0) {
            // Queued types take priority over random picks and are used up one per spawn.
            unitType = spawnQueue.remove();
        } else {

            // check type
            if (spawnTypes == null) {
                // With an empty queue and no type list, nothing spawns.
                return;
            }

            // select the type
            int index = RandomSource.getInstance().nextInt(spawnTypes.size());
            unitType = spawnTypes.get(index);

        }

        // spawn the unit
        spawnUnit(unitType, x, y);

    }

    /**
     * Spawn n number of random units.
     * @param count the number
     */
    public void spawnRandom(int count) {
        // Each spawn goes through spawnRandomUnit, which does not check maxUnits or population.
        for (int i = 0; i< count;  i++){
            spawnRandomUnit();
        }
    }

    /**
     * Initialize unit and hero actor groups.
     * @param batch sprite batch
     */
    public void initGroups(StretchViewport batch) {
        // Must run before addUnit, addTrap, spawnUnit or spawnHero, because all of them add to
        // these groups.
        unitActors = new Stage(batch);
        heroActors = new Stage(batch);
    }

    /**
     * Add a unit.
     * @param unit the unit
     */
    public void addUnit(Combatant unit) {

        // check for carriers
        if (unit.mirrored && unit.combatState != null) {
            // carrierCount grows only for mirrored units that have a combat state.
            carrierCount++;
        }

        // add to list
        units.add(unit);

        // add unit to actor
        unitActors.addActor(unit);

        // increment the unit count
        population += unit.coins;

    }

    /**
     * Add a trap.
     * @param trap the trap
     */
    public void addTrap(WoodTrap trap) {

        // add to list
        SoundManager.getInstance().playSound(SoundEffect.TRAP_LAID, 0, 0.25f);
        // The sound plays even if the same trap is already in the list.
        traps.add(trap);

        // add unit to actor
        unitActors.addActor(trap);

    }

    /**
     * Engage all units in range.
     * @param attack the attack
     */
    public void engageUnits(Attack attack) {

        // indicate the attack hit a unit
        boolean terrainHit = false;

        // make sure the target is not dead
        for (Combatant me : (ArrayList<Combatant>) units.clone()) {

            // make sure the unit is alive
            if (me.cannotHeal) continue;
            // The loop runs over a copy of units, so hit() or onCollide() may remove units without
            // disturbing it. An attack never hits its owner.
            if (me == attack.owner) continue;
            // Dead BallUnits can still be hit. Other dead units are skipped.
            if (me.dead && !(me instanceof BallUnit)) {
                continue;
            }

            // check allegiance
            if (me.mirrored && attack.owner.mirrored) {
                continue;
            }

            if (!me.mirrored && !attack.owner.mirrored) {
                continue;
            }

            // check invincibility
            if (me.invulnTimer != 0) {
                // Any nonzero invulnTimer skips the unit, whether it is positive or negative.
                continue;
            }

            // make sure the unit is not invulnerable
            if (me.cannotHeal) {
                continue;
            }

            // check for collision
            if (!me.getBounds().overlaps(attack.getHitbox())
                    && !me.getBounds().contains(attack.getHitbox())
                    && !attack.getHitbox().contains(me.getBounds())) {
                // A hit needs only one of the three overlap tests to pass.
                continue;
            }

            // get the current dead status
            boolean deadBefore = !me.dead;

            // use the attack on the target
            attack.hit(me);

            // check for collision response
            attack.owner.onCollide(me);

            // get the new dead status
            boolean deadAfter = me.dead;

            // stop after the first hit unless the attack passes through
            if (!attack.ignoresTerrain) {
                // An attack that does not pass through stops at the first unit it hits.
                terrainHit = true;
                break;
            }

            // A passing attack keeps going and can hit every overlapping enemy in one call.
            terrainHit = true;

        }

        // the attack hit whatever it could have
        if (terrainHit) {
            // stopAttack runs only when no unit was hit.
            return;
        }

        // stop the attack
        attack.stopAttack();

    }

    /**
     * Engage a single unit.
     * @param attack the attack
     * @param unit the unit
     */
    public void engageUnit(Attack attack, Combatant unit) {

        // check for collision
        if (!unit.getBounds().overlaps(attack.getHitbox())
            && !unit.getBounds().contains(attack.getHitbox())
            && !attack.getHitbox().contains(unit.getBounds())) {
            // No allegiance, death or invulnerability checks here. The caller decides whether this
            // unit may be hit.
            return;
        }

        // get the current dead status
        boolean deadBefore = !unit.dead;

        // use the attack on the target
        attack.hit(unit);

        // check for collision response
        attack.owner.onCollide(unit);

        // get the new dead status
        boolean deadAfter = unit.dead;

    }

    /**
     * Issue an order to a unit.
     * @param projectile the projectile order
     */
    public void issueOrder(Projectile projectile) {

        // make sure the target is not dead
        for (Combatant me : units) {

            // check target
            if (me == projectile.sourceEntity) {
                // A projectile never hits the unit that fired it.
                continue;
            }

            // make sure the unit is alive
            if (me.dead && !(me instanceof BallUnit)) {
                continue;
            }

            // check invincibility
            if (me.invulnTimer != 0) {
                continue;
            }

            // make sure the unit is not invulnerable
            if (me.cannotHeal) {
                continue;
            }

            // check allegiance
            if (me.mirrored && projectile.sourceEntity.mirrored) {
                continue;
            }

            if (!me.mirrored && !projectile.sourceEntity.mirrored) {
                continue;
            }

            // The projectile gets the final say per target after the shared checks.
            if (!projectile.canHitTarget(me)) {
                continue;
            }

            // get the source's bonus
            float otherStat = 0;

            if (projectile.sourceEntity != null) {
                // The source's defenseBonus is added to lowerLimit as damage. For example,
                // lowerLimit 10 and defenseBonus 3 deal 13.
                otherStat = projectile.sourceEntity.defenseBonus;
            }

            // check for collision
            if (me.getBounds().overlaps(projectile.getHitBox())
                || me.getBounds().contains(projectile.getHitBox())
                || projectile.getHitBox().contains(me.getBounds())) {

                // get the current dead status
                boolean deadBefore = !me.dead;

                // use the attack on the target
                if (!me.disabled) {

                    // Reached only for units that are not disabled. A disabled unit still gets
                    // onHitTarget and ends the search. A lowerLimit of -1 lets the ability's own
                    // hit decide the damage.
                    if (projectile.lowerLimit == - 1 && projectile.sourceEntity.ability != null) {
                        projectile.sourceEntity.ability.hit(me);
                    } else {

                        // check for ability
                        if (projectile.sourceEntity.ability != null) {
                            projectile.sourceEntity.ability.hitAt(me, projectile.lowerLimit + otherStat, projectile.sourceEntity.ability.pushBack);
                        } else {
                            // Without a card, pushback is 0.
                            me.takeDamage(projectile.sourceEntity, projectile.lowerLimit + otherStat, projectile.card != null ? projectile.card.pushBack : 0);
                        }

                    }

                }

                // get the new dead status
                boolean deadAfter = me.dead;

                // notify the order of the hit target
                projectile.onHitTarget(me);

                // order can only issue to one unit
                break;

            }

        }

    }

    /**
     * Spawn a unit.
     * @param type the unit type
     */
    public void spawnUnit(Class<? extends Combatant> type) {

        // Any construction failure, such as a missing public no-argument constructor, is logged
        // and nothing is added.
        try {

            // construct the unit
            Combatant unit = type.newInstance();

            // init properties
            unit.posX = RandomSource.getInstance().nextFloat(Game.getInstance().getWidthInTiles() * 50);

            // x is clamped to at least 100.
            if (unit.posX < 100) {
                unit.posX = 100;
            }

            // Past width*48, x moves to (width-2)*50. For width 20 the threshold is 960 and the
            // reset value is 900, so x values from 900 to 960 are kept.
            if (unit.posX > (Game.getInstance().getWidthInTiles()) * 48) {
                unit.posX = (Game.getInstance().getWidthInTiles() - 2) * 50;
            }

            // A random pixel height plus 50, used only to pick the tile row for the surface
            // lookup.
            unit.posY = (RandomSource.getInstance().nextFloat(Game.getInstance().getHeightInTiles() * 50)) + 50;
            // Snaps to the surface of tile column x/50 and row y/50, so the unit starts on the
            // ground.
            unit.posY = LevelLayout.getInstance().getSurfaceY((int) unit.posX / 50, (int) unit.posY / 50);
            // floorY matches the snapped position, so the unit begins resting on that surface.
            unit.floorY = unit.posY;
            unit.hitFlash = 50;
            unit.velX = 0;

            // log spawn action
            Gdx.app.log("UnitHelper - spawn", unit.hitText + " spawned at " + unit.posX + ", " + unit.posY);

            // add actor
            unitActors.addActor(unit);

            // add unit
            addUnit(unit);

        } catch (Exception e) {
            Gdx.app.log("UnitHelper - spawn", "Error creating instance of " + type, e);
        }

    }

    /**
     * Spawn a unit at a location.
     * @param type the unit type
     * @param x x position
     * @param y y position
     */
    public void spawnUnit(Class<? extends Combatant> type, float x, float y) {

        try {

            // construct the unit
            Combatant unit = type.newInstance();

            // init properties
            unit.posX = x;

            // The explicit x gets the same clamp as a random one.
            if (unit.posX < 100) {
                unit.posX = 100;
            }

            if (unit.posX > (Game.getInstance().getWidthInTiles()) * 48) {
                unit.posX = (Game.getInstance().getWidthInTiles() - 2) * 50;
            }

            unit.posY = y;
            // The passed y only selects the tile row. The final height comes from the surface
            // lookup.
            unit.posY = LevelLayout.getInstance().getSurfaceY((int) unit.posX / 50, (int) unit.posY / 50);
            unit.floorY = unit.posY;
            unit.hitFlash = 50;
            unit.velX = 0;


            // log spawn action
            Gdx.app.log("UnitHelper - spawn", unit.hitText + " spawned at " + unit.posX + ", " + unit.posY);

            // add actor
            unitActors.addActor(unit);

            // add unit
            addUnit(unit);

        } catch (Exception e) {
            Gdx.app.log("UnitHelper - spawn", "Error creating instance of " + type, e);
        }

    }

    /**
     * Spawn a unit at a location.
     * @param type the unit type
     * @param x x position
     * @param y y position
     */
    public void spawnUnit(Class<? extends Combatant> type, float x, float y, boolean follow) {

        try {

            // construct the unit
            Combatant unit = type.newInstance();

            // init properties
            unit.posX = x;

            if (unit.posX < 100) {
                unit.posX = 100;
            }

            if (unit.posX > (Game.getInstance().getWidthInTiles()) * 48) {
                unit.posX = (Game.getInstance().getWidthInTiles() - 2) * 50;
            }

            unit.posY = y;
            unit.posY = LevelLayout.getInstance().getSurfaceY((int) unit.posX / 50, (int) unit.posY / 50);
            unit.floorY = unit.posY;
            unit.hitFlash = 50;
            unit.velX = 0;

            // check follow option
            if (follow && (unit.combatState == null || !(unit.combatState instanceof FollowAi))) {
                // Set before addUnit, so a follower is mirrored with a combat state and counts
                // toward carrierCount.
                FollowAi followAi = new FollowAi();
                followAi.owner = unit;
                unit.combatState = followAi;
                // A unit that already has a FollowAi keeps it, and its mirrored flag is left
                // unchanged.
                unit.mirrored = true;
            }


            // log spawn action
            Gdx.app.log("UnitHelper - spawn", unit.hitText + " spawned at " + unit.posX + ", " + unit.posY);

            // add actor
            unitActors.addActor(unit);

            // add unit
            addUnit(unit);

        } catch (Exception e) {
            Gdx.app.log("UnitHelper - spawn", "Error creating instance of " + type, e);
        }

    }

    /**
     * Spawn n number of units of a certain type.
     * @param type the unit type
     * @param count the number of units
     */
    public void spawnUnits(Class<? extends AnimalUnit> type, int count) {

        // Does not check maxUnits.
        for (int i = 0; i < count; i++) {
            spawnUnit(type);
        }

    }

    /**
     * Set a list of unit types to spawn from.
     * @param spawnTypes the spawn types
     */
    public void setSpawnTypes(ArrayList<Class<? extends AnimalUnit>> spawnTypes) {
        // The list is stored as given, so later changes by the caller change future picks.
        this.spawnTypes = spawnTypes;
    }

    /**
     * Set a queue of spawn types.
     * @param spawnQueue the spawn queue
     */
    public void setSpawnQueue(Queue<Class<? extends AnimalUnit>> spawnQueue) {
        // Spawns call remove() on this queue, so the caller's queue drains as units appear.
        this.spawnQueue = spawnQueue;
    }

    /**
     * Spawn the joe hero.
     */
    public void spawnHero(boolean lastUsed) {

        // create the hero
        hero = new Decoy();
        // The position fields below are set after buildHero and replace any values it chose.
        JoeManager.getInstance().getAvailableJoe(lastUsed).buildHero(hero);

        // init properties
        hero.posX = 150;
        hero.floorY = 0;
        hero.velY = 1;
        // The hero starts 50 above a floor of 0, with a downward velY of 1.
        hero.posY = hero.floorY + 50;
        // Added directly rather than through addUnit, so the hero is not counted in population or
        // carrierCount and goes into the hero group.
        units.add(hero);
        heroActors.addActor(hero);

    }

    /**
     * Remove a unit from the active battle.
     * @param unit the unit
     */
    public void removeUnit(Combatant unit) {

        // Army and carrier bookkeeping happens only in army battles.
        if (Game.getInstance().armyBattle) {

            // check for carriers
            if (unit.mirrored && unit.combatState != null) {
                // Each side's army loses one entry of this unit's class.
                carrierCount--;

                // check for last carrier
                BattleManager.getInstance().getPlayerArmy().reserveUnit(unit.getClass());

            }

            // check for carriers
            if (!unit.mirrored && unit.combatState != null) {
                carrierCount--;

                // check for last carrier
                BattleManager.getInstance().getEnemyArmy().reserveUnit(unit.getClass());

            }
        }

        // collect the unit's loot
        loot.addAll(unit.getLootIds());

        // Loot, score and population change even if the unit was not in the list.
        score += unit.comboCount;

        units.remove(unit);
        // Disposed after removal from the list, and before population is reduced by its coins.
        unit.dispose();

        // decrement the unit count
        population -= unit.coins;

    }

    /**
     * Remove a trap from the active battle.
     * @param trap the trap
     */
    public void removeTrap(WoodTrap trap) {

        traps.remove(trap);
        trap.dispose();

    }

    /**
     * Hit the units in range.
     * @param attack the attack
     */
    public void hitUnits(Attack attack) {

        // make sure the target is not dead
        for (Combatant me : (ArrayList<Combatant>) units.clone()) {

            // make sure the unit is alive
            if (me.cannotHeal) continue;
            // Every overlapping enemy is cursed. Unlike engageUnits, the attack is never stopped.
            if (me == attack.owner) continue;
            if (me.dead && !(me instanceof BallUnit)) {
                continue;
            }

            // check allegiance
            if (me.mirrored && attack.owner.mirrored) {
                continue;
            }

            // check allegiance
            if (!me.mirrored && !attack.owner.mirrored) {
                continue;
            }

            // check invincibility
            if (me.invulnTimer != 0) {
                continue;
            }

            // make sure the unit is not invulnerable
            if (me.cannotHeal) {
                continue;
            }

            // check for collision
            if (!me.getBounds().overlaps(attack.getHitbox())
                && !me.getBounds().contains(attack.getHitbox())
                && !attack.getHitbox().contains(me.getBounds())) {
                continue;
            }

            // apply a curse
            me.applyCurse(100);

        }

    }

    /**
     * See if an attack is in range of a unit.
     * @param attack the attack
     * @param unit the unit
     * @return true if in range
     */
    public boolean canEngage(Attack attack, Combatant unit) {

        // check uniqueness
        if (unit == attack.owner) {
            // Dead and invulnerable units are not excluded here.
            return false;
        }

        // make sure the unit is alive
        if (unit.cannotHeal) return false;

        // check allegiance
        if (unit.mirrored && attack.owner.mirrored) {
            return false;
        }

        // check allegiance
        if (!unit.mirrored && !attack.owner.mirrored) {
            return false;
        }

        // check for collision
        if (unit.getBounds().overlaps(attack.getHitbox())
            || unit.getBounds().contains(attack.getHitbox())
            || attack.getHitbox().contains(unit.getBounds())) {
            return true;
        }

        return false;

    }

    /**
     * Slow all enemy units in range.
     * @param attack the attack
     */
    public void slowUnits(Attack attack) {

        // make sure the target is not dead
        for (Combatant me : (ArrayList<Combatant>) units.clone()) {

            // make sure the unit is alive
            if (me.cannotHeal) continue;
            // Every overlapping enemy gets applyPoison(100). The attack is not stopped.
            if (me == attack.owner) continue;
            if (me.dead && !(me instanceof BallUnit)) {
                continue;
            }

            // check allegiance
            if (me.mirrored && attack.owner.mirrored) {
                continue;
            }

            // check allegiance
            if (!me.mirrored && !attack.owner.mirrored) {
                continue;
            }

            // check invincibility
            if (me.invulnTimer != 0) {
                continue;
            }

            // make sure the unit is not invulnerable
            if (me.cannotHeal) {
                continue;
            }

            // check for collision
            if (!me.getBounds().overlaps(attack.getHitbox())
                && !me.getBounds().contains(attack.getHitbox())
                && !attack.getHitbox().contains(me.getBounds())) {
                continue;
            }

            // apply poison
            me.applyPoison(100);

        }

    }

    /**
     * Burn all enemy units in range.
     * @param attack the attack
     */
    public void burnUnits(Attack attack) {

        // make sure the target is not dead
        for (Combatant me : (ArrayList<Combatant>) units.clone()) {

            // make sure the unit is alive
            if (me.cannotHeal) continue;
            // Every overlapping enemy is stunned for 2. The attack is not stopped.
            if (me == attack.owner) continue;
            if (me.dead && !(me instanceof BallUnit)) {
                continue;
            }

            // check allegiance
            if (me.mirrored && attack.owner.mirrored) {
                continue;
            }

            // check allegiance
            if (!me.mirrored && !attack.owner.mirrored) {
                continue;
            }

            // check invincibility
            if (me.invulnTimer != 0) {
                continue;
            }

            // make sure the unit is not invulnerable
            if (me.cannotHeal) {
                continue;
            }

            // check for collision
            if (!me.getBounds().overlaps(attack.getHitbox())
                && !me.getBounds().contains(attack.getHitbox())
                && !attack.getHitbox().contains(me.getBounds())) {
                continue;
            }

            // stun the unit
            me.stun(2);

        }

    }

    /**
     * Trigger any nearby traps for the unit.
     * @param unit the unit
     */
    public void triggerTraps(Combatant unit) {

        // check each trap
        for (WoodTrap trap : (ArrayList<WoodTrap>) traps.clone()) {

            // make sure the trap is armed
            if (!trap.isArmed()) {
                // The loop runs over a copy, so a trap's hit may add or remove traps safely.
                continue;
            }

            // make sure the affiliation is correct
            if (trap.mirrored && unit.mirrored) {
                continue;
            }

            if (!trap.mirrored && !unit.mirrored) {
                continue;
            }

            // check for collision
            if (trap.getBounds().overlaps(unit.getBounds())) {

                // add the text popup
                if (unit.mirrored) {
                    // The popup shows only for mirrored units. The sound plays for both sides.
                    FloatingTextManager.getInstance().addTextPopup(trap.posX, trap.posY + 100, "TRAP!");
                }

                // add a sound effect
                SoundManager.getInstance().playSound(SoundEffect.TRAP_OPEN, 0.50f);

                // open the trap using the attack
                trap.getAttack().hit(unit);

            }

            // check for death
            if (unit.dead) {
                // Once the unit is dead, later traps are not triggered. This check runs even when
                // this trap did not overlap.
                break;
            }

        }

    }

    /**
     * Get the list of units.
     * @return unit list
     */
    public ArrayList<Combatant> getUnits() {
        // Returns the live list, not a copy.
        return units;
    }

    /**
     * Get the group.
     * @return the unit group
     */
    public Stage getUnitGroup() {
        return unitActors;
    }

    /**
     * Get the hero group.
     * @return the group
     */
    public Stage getHeroGroup() {
        return heroActors;
    }

    /**
     * Determine if there is any target in range of an attack.
     * @param attack the attack
     * @return true if there is a target in range
     */
    public boolean hasTarget(Attack attack) {

        // search for an enemy in range
        for (Combatant unit : units) {

            // check attacker
            if (unit == attack.owner) {
                // Unlike engageUnits, dead BallUnits do not count as targets here.
                continue;
            }

            // make sure the unit is alive
            if (unit.cannotHeal) continue;
            if (unit.dead) {
                continue;
            }

            // check team code
            if (unit.mirrored && attack.owner.mirrored) {
                continue;
            }

            if (!unit.mirrored && !attack.owner.mirrored) {
                continue;
            }

            // check for collision
            if (unit.getBounds().overlaps(attack.getHitbox())
                || unit.getBounds().contains(attack.getHitbox())
                || attack.getHitbox().contains(unit.getBounds())) {
                return true;
            }

        }

        return false;

    }

    /**
     * Reset the hero.
     */
    public void resetHero() {
        // Always builds the new hero from the last-used joe.
        spawnHero(true);
    }

    /**
     * Run a game tick.
     */
    public void onTick() {

    }

    /**
     * Get the hero.
     * @return the hero
     */
    public Decoy getHero() {
        return hero;
    }

    /**
     * Spawn a single random unit.
     */
    public void spawnRandomUnit() {

        // get the type to spawn
        Class<? extends AnimalUnit> unitType;

        // check queue
        if (spawnQueue != null && spawnQueue.size() > 0) {
            unitType = spawnQueue.remove();
        } else {

            // check type
            if (spawnTypes == null) {
                return;
            }

            // select the type
            int index = RandomSource.getInstance().nextInt(spawnTypes.size());
            unitType = spawnTypes.get(index);

        }

        // spawn the unit
        spawnUnit(unitType);

    }

    /**
     * Spawn a wave of units.
     */
    public void spawnWave() {
        // Always ten Chickens, regardless of waveSize or maxUnits.
        spawnUnits(Chicken.class, 10);
    }

    /**
     * Update the flags.
     */
    public void updateFlags() {

        // check the units
        if (units != null) {

            // With several flags on one side, the last one in list order is used.
            ReinforcementSpawner player = null, enemy = null;
            for (Combatant unit : units) {

                // check for flag
                if (unit instanceof ReinforcementSpawner && unit.mirrored) {
                    player = (ReinforcementSpawner) unit;
                }

                // check for flag
                if (unit instanceof ReinforcementSpawner && !unit.mirrored) {
                    enemy = (ReinforcementSpawner) unit;
                }

            }

            // update player rallies
            if (player != null) {

                // find dead units
                for (Combatant unit : units) {

                    // check unit
                    if (!unit.mirrored || unit.combatState == null) {
                        // Only mirrored units with a combat state are requeued on the player side.
                        continue;
                    }

                    // check dead
                    if (unit.dead) {
                        // Each dead unit is reserved by class. purgeDead runs even when nothing was
                        // reserved.
                        player.garrison.reserveUnit(unit.getClass());
                    }

                }

                // start the rally
                player.garrison.purgeDead();

            }

            // update enemy rallies
            if (enemy != null) {

                Gdx.app.log("Unit Helper", "Enemy flag found");

                // find dead units
                for (Combatant unit : units) {

                    // check unit
                    if (unit.mirrored || unit.combatState == null) {
                        // Only non-mirrored units with a combat state are requeued on the enemy
                        // side.
                        continue;
                    }

                    // check dead
                    if (unit.dead) {
                        Gdx.app.log("Unit Helper", unit.getClass().toString() + " found dead");
                        enemy.garrison.reserveUnit(unit.getClass());
                    }

                }

                // start the rally
                enemy.garrison.purgeDead();

            }

        }

    }

    /**
     * Get a random loot code.
     * @return loot code
     */
    public int randomLoot() {

        if (loot == null || loot.size() == 0) {
            // With no collected loot, a fixed id of 1600 is returned.
            return 1600;
        }

        // get the id from the kills
        return loot.get(RandomSource.getInstance().nextInt(loot.size()));

    }

    /**
     * Reset the list of loot.
     */
    public void resetLoot() {

        // check list
        if (loot == null || loot.size() == 0) {
            // With empty loot, the score is left unchanged. Use resetScore to clear it.
            return;
        }

        // clear the list
        loot.clear();

        // clear the score
        score = 0;

    }

    /**
     * Get the loot count.
     * @return count
     */
    public int getLootCount() {
        return loot == null || loot.size() == 0 ? 0 : loot.size();
    }

    /**
     * Get a list of loot from this latest battle.
     * @return loot list.
     */
    public ArrayList<Integer> getLoot() {
        // Returns the live list, so callers see later kills.
        return loot;
    }

    /**
     * Get the score.
     * @return score
     */
    public int getScore() {
        return score;
    }

    /**
     * Reset the score.
     */
    public void resetScore() {
        score = 0;
    }

}

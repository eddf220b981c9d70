/*
 * Throws a grenade that follows the throwing axe's flight, explodes once when its fuse runs out,
 * and keeps bouncing off ground, walls and combatants while stuck. The explosion is added as a
 * separate unit that deals the damage, and it faces the same way as the thrower.
 */
package com.valrefen.joesurvivorisland.weapons3;

import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;
import com.valrefen.joesurvivorisland.skills.Explosion;

public class Grenade extends ThrowingAxe
{
    float bounceTime = 0;
    /**
     * Burns 10 per second of delta, so the grenade explodes after about one second.
     */
    float fuse = 10;
    boolean exploded = false;

    public Grenade()
    {
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/weapons/grenade.png"),17,25);
        secondarySprite = new SpriteNode("images/weapons/grenade.png", 136 / 2, 206 / 2);
        verticalSpeed = 60;
        cardName = "grenade";

        lowerLimit = 5;
    }

    @Override
    public void act(float delta)
    {
        // The inherited flight runs first; the fuse and stuck movement are added after it.
        super.act(delta);

        fuse -= delta * 10;

        if ( fuse < 0 && !exploded)
        {
            // Exploding marks the grenade stuck with a timer of -1, and the flag stops a second
            // explosion.
            stuck = true;
            timer = -1;
            exploded = true;
            explode(posX, posY);
        }

        if ( stuck )
        {
            // While stuck, the grenade runs its own physics and collisions so it keeps rolling and
            // bouncing, and it spins against its speed.
            float x = posX;
            float y = posY;

            updatePhysics(delta);
            checkTileCollision((int)x, (int)y, (int)posX, (int)posY);
            checkHorizontalCollision((int)x, (int)y, (int)posX, (int)posY);

            angle += -speed * delta;
        }
    }

    @Override
    public void checkTileCollision(int startX, int startY, int endX, int endY)
    {
        // bounce off ground
        if (((startX / 50 != (int)posX / 50) ||
                (startY / 50 != (int)posY / 50)) &&
                startY < LevelLayout.getInstance().getSurfaceY((int)posX / 50, (int)posY / 50) - 10)
        {
            if ( verticalSpeed < 0 || startY < 25)
            {
                // Going downward, or starting below 25, verticalSpeed is reversed at half
                // strength: -40 becomes 20.
                verticalSpeed *= -0.5f;
            }
        }
    }

    @Override
    public void onHitTarget(Combatant soldier)
    {
        // A combatant hit deals no damage here; it knocks the grenade back at half its speed in
        // both directions.
        stuck = true;
        timer = 10;
        speed *= -0.5f;
        verticalSpeed *= -0.5f;
    }

    @Override
    public void checkHorizontalCollision(int startX, int startY, int endX, int endY)
    {
        // bounce when hitting walls
        int checkTileX = (int) (posX + (posX > startX ? 10 : -10)) / 50;

        if (LevelLayout.getInstance().hasBlockerHeightAt(checkTileX, endY / 50) )
        {
            speed *= -0.5f;
        }
    }

    void explode(float x, float y)
    {
        Explosion explosion = new Explosion();
        explosion.damage = 15;
        // sourceEntity must be set before the fuse runs out, because the explosion copies its
        // facing from it.
        explosion.mirrored = sourceEntity.mirrored;

        explosion.posX = x;
        explosion.posY = y;

        UnitHelper.getInstance().addUnit(explosion);
    }
}

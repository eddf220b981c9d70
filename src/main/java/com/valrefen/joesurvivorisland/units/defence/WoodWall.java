/*
 * A destructible wooden wall that exists as a Combatant but blocks terrain through LevelLayout.
 * build runs once; it stacks four wall sprites, fixes the wall at its current x, sets a 50x150 hit
 * box, and marks its column and one neighbour. die undoes those marks through clearFromLevel
 * before the base death. act pins posX to wallX after the base update, so the wall stays in place.
 */
package com.valrefen.joesurvivorisland.units.defence;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.valrefen.joesurvivorisland.battle2.LevelLayout;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.constant.PixelColor;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.units.Combatant;

import java.util.ArrayList;

public class WoodWall extends Combatant {
    
    public float wallX;
    boolean built = false;
    float timer = 0;
    float cooldown = 20;

    Combatant target = null;

    ArrayList<SpriteNode> wallSprites = new ArrayList<SpriteNode>();

    /**
     * Placeholder 10x10 box at the origin until build replaces it.
     */
    Rectangle bounds = new Rectangle(0, 0, 10, 10);

    public WoodWall() {

        disabled = true;
        posX = 150;
        posY = 0;
        velY = 0;
        velX = 0;
        mirrored = false;
        maxHealth = 150;
        health = 150;
        scaleX = 0.04f;
        scaleY = 0.04f;
        stats = PixelColor.RED;
        offsetY = 10;
        offsetX = -40;
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/misc/transparent.png"), 200, 250);
        cooldown = RandomSource.getInstance().nextFloat(10f) + 0;
        tintA = 5f;
    }

    @Override
    public void die() {
        clearFromLevel();
        super.die();
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    public void build() {
        if (built) return;
        built = true;
        wallSprites = new ArrayList<SpriteNode>();
        // Each of the four sprites is 10 further right and 25 higher than the last, running from
        // posY - 25 up to posY + 50.
        SpriteNode sprite1 = new SpriteNode("images/defences/wood-wall.png", 25, 150);
        sprite1.setPosition(posX, posY - 25);
        wallSprites.add(sprite1);

        SpriteNode sprite2 = new SpriteNode("images/defences/wood-wall.png", 25, 150);
        sprite2.setPosition(posX + 10, posY - 0);
        wallSprites.add(sprite2);

        SpriteNode sprite3 = new SpriteNode("images/defences/wood-wall.png", 25, 150);
        sprite3.setPosition(posX + 20, posY + 25);
        wallSprites.add(sprite3);

        SpriteNode sprite4 = new SpriteNode("images/defences/wood-wall.png", 25, 150);
        sprite4.setPosition(posX + 30, posY + 50);
        wallSprites.add(sprite4);

        wallX = posX;
        bounds = new Rectangle(posX, 0, 50, 150);
        // Columns are 50 wide and truncated, e.g. wallX 320 gives column 6. The extra marked
        // column is then 7 when not facing right and 5 when facing right.
        LevelLayout.getInstance().addSurfacePoint((int)(wallX/50f), 1);
        LevelLayout.getInstance().addMarkedColumn((int)(wallX/50f));
        if (!facingRight) {
            LevelLayout.getInstance().addMarkedColumn((int)((wallX/50f) + 1f));
        } else {
            LevelLayout.getInstance().addMarkedColumn((int)((wallX/50f) - 1f));
        }
    }

    public void clearFromLevel() {
        // Uses the same arithmetic as build, so it depends on wallX and facingRight being
        // unchanged since then.
        LevelLayout.getInstance().removeBlockersAt((int)(wallX/50f), 1);
        LevelLayout.getInstance().removeMarkedColumn((int)(wallX/50f));
        if (!facingRight) {
            LevelLayout.getInstance().removeMarkedColumn((int)((wallX/50f) + 1f));
        } else {
            LevelLayout.getInstance().removeMarkedColumn((int)((wallX/50f) - 1f));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Until build sets wallX it is 0, so the wall is held at x 0.
        posX = wallX;
    }

    @Override
    public void draw(Batch batch, float delta) {
        // Opacity follows corpseTimer, with 200 as full, e.g. 100 gives 0.5. Before build the list
        // is empty and nothing is drawn.
        float alpha = corpseTimer/200f;
        for (SpriteNode sprite : wallSprites) {
            sprite.setAlpha(alpha);
            sprite.draw(batch);
        }
    }

}

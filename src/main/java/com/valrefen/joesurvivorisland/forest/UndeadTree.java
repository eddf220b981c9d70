/*
 * Builds an undead tree prop with a random image and flip, and draws it. The constructor creates
 * the branch sprite and shadow chain, rolls depth from the shared RandomSource, fixes yOffset at
 * 50, and then rolls the image. draw positions the sprite from the grid cell, sway and yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class UndeadTree extends Prop {

    public UndeadTree() {
        this(0, 0);
    }

    public UndeadTree(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.width = 50f;
        shadow.height = 10;
        shadow.alpha = 100;
        shadow.x = (x * 50f) - 25f;
        shadow.y = y * 50f;

        shadow.next = new SpriteData();
        shadow.next.alpha = 100;

        // A roll of 0 gives depth 20, because of the offset.
        this.depth = RandomSource.getInstance().nextInt(50) + 20;
        this.yOffset = 50f;

        SpriteNode sprite;

        // Only cases 0 to 2 have their own image. Any other value falls to default, which repeats
        // undead-tree-3.png at the same size, so that image is chosen more often.
        switch (RandomSource.getInstance().nextInt(5)) {
            case 0:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/undead-tree.png"), 144, 144);
                break;
            case 1:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/undead-tree-2.png"), 110, 144);
                break;
            case 2:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/undead-tree-3.png"), 120, 144);
                break;

            default:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/undead-tree-3.png"), 120, 144);
        }
        this.sprite = sprite;
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
    }

    @Override
    public void draw(Batch batch) {
        // Each cell spans 50 units; sway shifts x and yOffset lifts y, with alpha reapplied on
        // every call.
        sprite.setPosition((gridX * 50f) + this.sway, (gridY * 50f) + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }
}

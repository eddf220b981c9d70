/*
 * Builds a swamp tree prop with a random image and flip, and draws it. The constructor sets up the
 * branch sprite and a two-entry shadow chain, rolls depth from the shared RandomSource, fixes
 * yOffset at 50, then rolls the image. draw places the sprite at 50 units per grid cell, offset by
 * sway and yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class SwampTree extends Prop {

    public SwampTree() {
        this(0, 0);
    }

    public SwampTree(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.width = 50f;
        shadow.height = 10;
        shadow.alpha = 100;
        // Shadow x is the cell scaled by 50 and shifted 25 left; x = 1 gives 25.
        shadow.x = (x * 50f) - 25f;
        shadow.y = y * 50f;

        shadow.next = new SpriteData();
        shadow.next.alpha = 100;

        // Offset by 20, so depth starts at 20 for a roll of 0.
        this.depth = RandomSource.getInstance().nextInt(50) + 20;
        this.yOffset = 50f;

        SpriteNode sprite;

        // Cases 0 to 4 each load a different swamp-tree image with its own size pair. Default
        // repeats swamp-tree-1.png for any other value.
        switch (RandomSource.getInstance().nextInt(5)) {
            case 0:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-1.png"), 144, 144);
                break;
            case 1:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-2.png"), 144, 144);
                break;
            case 2:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-3.png"), 128, 144);
                break;
            case 3:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-4.png"), 144, 124);
                break;
            case 4:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-5.png"), 144, 154);
                break;
            default:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/swamp-tree-1.png"), 144, 144);
        }
        this.sprite = sprite;
        // The flip is drawn after the image roll, keeping the shared sequence order the same for
        // every case.
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
    }

    @Override
    public void draw(Batch batch) {
        // gridX 1, gridY 2, sway 0 and yOffset 50 place the sprite at (50, 150).
        sprite.setPosition((gridX * 50f) + this.sway, (gridY * 50f) + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }
}

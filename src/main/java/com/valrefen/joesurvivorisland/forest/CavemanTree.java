/*
 * Builds a tree prop for the caveman forest. The constructor sets the same branch-image shadow and
 * random depth as the ground props, fixes yOffset at 50, and picks one of four tree images from
 * RandomSource; draw places that image at its grid cell plus sway and yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class CavemanTree extends Prop {

    public CavemanTree() {
        this(0f, 0f);
    }

    public CavemanTree(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.height = 50f;
        shadow.rotation = 10f;
        shadow.alpha = 100;
        shadow.x = x * 50f - 25;
        shadow.y = y * 50f;
        shadow.next = new SpriteData();

        shadow.next.alpha = 100;

        depth = RandomSource.getInstance().nextInt(50) + 20;

        // Trees get no random lift, so every tree stands 50 units above its cell's bottom edge.
        yOffset = 50f;

        //Random Tree
        switch (RandomSource.getInstance().nextInt(5)) {
            // If nextInt(5) yields 0 to 4, the value 4 reaches default, which repeats case 0's
            // image, so that image is picked two times in five.
            case 0:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/caveman-tree.png"), 144, 144);
                break;
            case 1:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/caveman-tree-2.png"), 144, 144);
                break;
            case 2:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/caveman-tree-3.png"), 128, 144);
                break;
            case 3:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/caveman-tree-4.png"), 104, 124);
                break;
            default:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/caveman-tree.png"), 144, 144);
                break;
        }

        sprite.setRotation(RandomSource.getInstance().nextFloat());
    }

    @Override
    public void draw(Batch batch) {
        // With gridX 4, gridY 1 and no sway, the tree is drawn at (200, 100).
        sprite.setPosition(gridX * 50f + sway, gridY * 50f + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }

}

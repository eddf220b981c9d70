/*
 * Builds a forest tree prop with a randomly chosen image at a grid cell, and draws it. The
 * constructor sets up a quarter-scale branch sprite and a two-entry shadow chain, rolls a depth,
 * then picks a tree image and a horizontal flip. Every roll comes from the shared RandomSource in
 * a fixed order, so adding or removing a draw shifts every later value. draw positions the chosen
 * sprite from the inherited grid cell, sway and yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class ForestTree extends Prop {

    public ForestTree() {
        this(0, 0);
    }

    public ForestTree(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.width = 50f;
        shadow.height = 10;
        shadow.alpha = 100;
        // Shadow coordinates use the same 50-unit-per-cell scale that draw applies, shifted 25
        // left; x = 3 gives 125 and y = 3 gives 150.
        shadow.x = (x * 50f) - 25f;
        shadow.y = y * 50f;

        shadow.next = new SpriteData();
        shadow.next.alpha = 100;

        // The roll is offset by 20, so a roll of 0 gives depth 20.
        this.depth = RandomSource.getInstance().nextInt(50) + 20;
        this.yOffset = 50f;

        SpriteNode sprite;

        // The roll is shifted by 3 before matching, so a roll of 0 selects case 3 (tree-4.png) and
        // a roll of 4 selects case 7 (tree-8.png).
        switch (RandomSource.getInstance().nextInt(5) + 3) {
            case 0:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-1.png"), 144, 144);
                break;
            case 1:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-2.png"), 105, 144);
                break;
            case 2:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-3.png"), 160, 144);
                break;
            case 3:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-4.png"), 144, 144);
                break;
            case 4:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-5.png"), 144, 144);
                break;
            case 5:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-6.png"), 128, 144);
                break;
            case 6:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-7.png"), 166, 144);
                break;
            case 7:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-8.png"), 144, 144);
                break;


            default:
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/trees/tree-1.png"), 144, 144);
        }
        this.sprite = sprite;
        // This flip is the last draw this constructor takes from the shared sequence.
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
    }

    @Override
    public void draw(Batch batch) {
        // Each grid cell spans 50 units, with sway added horizontally and yOffset vertically;
        // gridX 2, gridY 3, sway 4 and yOffset 50 give (104, 200). Alpha is copied on every call,
        // so a changed alpha shows on the next draw.
        sprite.setPosition((gridX * 50f) + this.sway, (gridY * 50f) + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }
}

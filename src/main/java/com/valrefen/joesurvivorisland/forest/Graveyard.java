/*
 * Builds a graveyard ground prop whose image, vertical offset, flip and tilt are all rolled from
 * the shared RandomSource, and draws it. The constructor sets up the same branch sprite and shadow
 * chain as the other props, rolls depth and a base yOffset, then rolls a category. Category 0
 * chooses a low undead plant and category 1 chooses a grave, lamp or undead figure, each with its
 * own yOffset change. The order of rolls is fixed, so adding or removing one changes every image
 * that follows. draw then places the sprite from the grid cell, sway and yOffset.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class Graveyard extends Prop {

    public Graveyard() {
        this(0, 0);
    }

    public Graveyard(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.width = 50f;
        shadow.height = 10;
        shadow.alpha = 100;
        // Shadow position uses the 50-unit cell scale shifted 25 left; x = 2 gives 75.
        shadow.x = (x * 50f) - 25f;
        shadow.y = y * 50f;

        shadow.next = new SpriteData();
        shadow.next.alpha = 100;

        this.depth = RandomSource.getInstance().nextInt(50) + 20;
        // Base offset before the category adjustments below: a base of 50 ends at 40 in category 0
        // and at 30 in category 1.
        this.yOffset = RandomSource.getInstance().nextInt(10) + 45;

        // Category 0 picks an undead bush or mushroom; category 1 picks a grave, a lamp or an
        // undead figure.
        int category = RandomSource.getInstance().nextInt(2);

        // This sprite is kept only if category matches neither branch below. Its flip still takes
        // a boolean from the shared sequence ahead of the later rolls, so removing it changes
        // which images those rolls pick.
        this.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());

        SpriteNode sprite;

        if (category == 0) {
            // Low plants are lowered by 10 from the base offset.
            yOffset -= 10f;
            // Cases 0 to 3 each load a different image. Default reuses undead-bush-3.png but
            // passes 21 instead of 40 as the second size.
            switch (RandomSource.getInstance().nextInt(5)) {
                case 0:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-bush.png"), 75, 21);
                    break;
                case 1:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-bush-2.png"), 75, 40);
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-bush-3.png"), 75, 40);
                    break;
                case 3:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-mushroom.png"), 75, 40);
                    break;

                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-bush-3.png"), 75, 21);
            }
            this.sprite = sprite;
            this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
        }

        if (category == 1) {
            // Every case below also subtracts 25, so this branch ends 20 below the base offset.
            yOffset += 5f;
            // Cases 0 and 1 break and get the shared flip after the switch. Cases 2 and 3 return
            // with no flip or tilt. Cases 4 to 7 and default return after their own flip and tilt.
            // lamp.png is loaded by both case 4 and default.
            switch (RandomSource.getInstance().nextInt(10)) {
                case 0:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/grave-1.png"), 70, 75);
                    break;
                case 1:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/grave-2.png"), 90, 85);
                    break;
                case 2:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/grave-3.png"), 130, 125);
                    this.sprite = sprite;
                    return;
                case 3:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/grave-4.png"), 190, 100);
                    this.sprite = sprite;
                    return;
                case 4:

                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/lamp.png"), 100, 200);
                    this.sprite = sprite;
                    this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                    // The tilt is 20 minus the roll; a roll of 5 gives 15.
                    this.sprite.setRotation(20 - RandomSource.getInstance().nextInt(20));
                    return;
                case 5:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-thing.png"), 100, 105);
                    this.sprite = sprite;
                    this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                    this.sprite.setRotation(20 - RandomSource.getInstance().nextInt(20));
                    return;

                case 6:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-thing-2.png"), 100, 125);
                    this.sprite = sprite;
                    this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                    this.sprite.setRotation(20 - RandomSource.getInstance().nextInt(20));
                    return;

                case 7:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/undead-thing-3.png"), 100, 110);
                    this.sprite = sprite;
                    this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                    this.sprite.setRotation(20 - RandomSource.getInstance().nextInt(20));
                    return;

                default:
                    yOffset -= 25f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/lamp.png"), 100, 200);
                    this.sprite = sprite;
                    this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                    this.sprite.setRotation(20 - RandomSource.getInstance().nextInt(20));
                    return;

            }
            // Only the grave-1 and grave-2 cases reach here, because every other case returns.
            this.sprite = sprite;
            this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
        }
    }

    @Override
    public void draw(Batch batch) {
        // Same placement as the trees: 50 units per grid cell plus sway and yOffset, with alpha
        // reapplied on every call.
        sprite.setPosition((gridX * 50f) + this.sway, (gridY * 50f) + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }
}

/*
 * Builds a ground decoration prop, such as a rock head, arch, column, statue or small wall, chosen
 * at random from the shared RandomSource, and draws it. The constructor prepares the branch sprite
 * and shadow chain, rolls depth and a base yOffset, takes one discarded roll, then switches on a
 * roll over 14 cases. Arches and columns return early and stay unrotated. The other images fall
 * through to a common flip and tilt. Each roll advances the shared sequence, so the order and the
 * number of calls decide every image that follows.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class GroundDecoration extends Prop {

    public GroundDecoration() {
        this(0, 0);
    }

    public GroundDecoration(float x, float y) {
        super(x, y);

        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.width = 50f;
        shadow.height = 10;
        shadow.alpha = 100;
        shadow.x = (x * 50f) - 25f;
        // The shadow uses the 50-unit cell scale shifted 25 left; x = 4 gives 175.
        shadow.y = y * 50f;

        shadow.next = new SpriteData();
        shadow.next.alpha = 100;

        this.depth = RandomSource.getInstance().nextInt(50) + 20;
        // Every switch path subtracts 5, so a base of 50 ends at 45.
        this.yOffset = RandomSource.getInstance().nextInt(10) + 45;

        // result unused, but the draw still advances the random sequence
        RandomSource.getInstance().nextInt(3);

        // Every switch path replaces this sprite, but its flip still draws a boolean ahead of the
        // switch roll.
        this.sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());

        SpriteNode sprite;

        // Columns take four case labels (7 to 10) and small walls take two (12 and 13), so each is
        // rolled more often than a single-label image. Default repeats rock-head-1.png for any
        // other value.
        switch (RandomSource.getInstance().nextInt(14)) {
            case 0:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-head-1.png"), 75, 100);
                break;
            case 1:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-head-2.png"), 71, 100);
                break;
            // Cases 2 to 10 return after their own flip, which skips the rotation at the end.
            case 2:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/arch.png"), 64, 150);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;
            case 3:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/arch-2.png"), 64, 150);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;
            case 4:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/arch-3.png"), 64, 150);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;
            case 5:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/arch-4.png"), 150, 80);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;
            case 6:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/arch-5.png"), 150, 114);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;
            case 7:
            case 8:
            case 9:
            case 10:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/column-1.png"), 67, 100);
                this.sprite = sprite;
                this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
                return;

            case 11:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/statue-1.png"), 75, 100);
                break;
            case 12:
            case 13:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/small-wall.png"), 50, 30);
                break;

            default:
                yOffset -= 5f;
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-head-1.png"), 75, 100);

        }

        // Only cases 0, 1, 11, 12, 13 and default reach here. They get a flip plus a tilt of 20
        // minus a float roll, so a roll of 30 gives a tilt of -10.
        this.sprite = sprite;
        this.sprite.setFlipX(RandomSource.getInstance().nextBoolean());
        this.sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40f));

    }

    @Override
    public void draw(Batch batch) {
        // Placement is 50 units per grid cell plus sway horizontally and yOffset vertically; alpha
        // is reapplied on every call.
        sprite.setPosition((gridX * 50f) + this.sway, (gridY * 50f) + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }
}

/*
 * Builds a forest-floor prop that becomes, by a random type, a bush, a rock, or leaves and other
 * litter, each drawn from a fixed table of images and sizes. The constructor sets the branch-image
 * shadow, a random depth and a base yOffset, and installs a placeholder bush. The type branch then
 * swaps in the final SpriteNode, adjusts yOffset and rerolls the rotation. A fallen trunk instead
 * gets a bounded tilt and skips that reroll. draw places the sprite at its grid cell with the sway
 * and alpha that Prop.update maintains.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class ForestDebris extends Prop {

    public ForestDebris() {
        this(0, 0);
    }

    public ForestDebris(float x, float y) {
        super(x, y);

        // The quarter-scale branch image is shared by reference with shadow.sprite, the same setup
        // as the other forest props.
        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.height = 50f;
        shadow.rotation = 10f;
        shadow.alpha = 100;
        // The shadow sits 25 left of the cell's pixel origin at 50 per cell, so x = 2, y = 5 gives
        // (75, 250).
        shadow.x = x * 50f - 25;
        shadow.y = y * 50f;
        shadow.next = new SpriteData();

        shadow.next.alpha = 100;

        // If nextInt(n) yields 0 to n-1, depth spans 20 to 69.
        depth = RandomSource.getInstance().nextInt(50) + 20;

        // Base lift of 45 to 54, which each type branch below raises or lowers.
        yOffset = RandomSource.getInstance().nextInt(10) + 45;

        //0 = bush, 1 = rock, 2 = misc
        int type = RandomSource.getInstance().nextInt(3);

        // Placeholder bush; each of the three type branches replaces it, so this rotation is
        // discarded.
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
        sprite.setRotation(RandomSource.getInstance().nextFloat());

        //Bush
        bushes:
        if (type == 0) {
            // Bushes drop 10, so a base of 50 becomes 40.
            yOffset -= 10f;

            //Which Bush?
            switch (RandomSource.getInstance().nextInt(21)) {
                // Values 0 to 16 pick one of seventeen bush images, and 17 to 20 fall to default
                // and repeat bush-01, so bush-01 comes up five times in twenty-one.
                case 0:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-01.png"), 75, 21);
                    break;
                case 1:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-02.png"), 75, 40);
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-03.png"), 75, 40);
                    break;
                case 3:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-04.png"), 75, 40);
                    break;
                case 4:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-05.png"), 100, 60);
                    break;
                case 5:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-06.png"), 100, 70);
                    break;
                case 6:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-07.png"), 100, 65);
                    break;
                case 7:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-08.png"), 100, 60);
                    break;
                case 8:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-09.png"), 100, 55);
                    break;
                case 9:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-010.png"), 75, 40);
                    break;
                case 10:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-011.png"), 75, 21);
                    break;
                case 11:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-012.png"), 75, 40);
                    break;
                case 12:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-013.png"), 75, 40);
                    break;
                case 13:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-014.png"), 75, 21);
                    break;
                case 14:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-015.png"), 75, 40);
                    break;
                case 15:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-016.png"), 75, 40);
                    break;
                case 16:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-017.png"), 75, 40);
                    break;
                case 21:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/fallen-trunk.png"), 120, 40);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40));
                    //The trunk keeps its own rotation
                    break bushes;
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-01.png"), 75, 21);
                    break;
            }

            // A fresh rotation is rolled because the earlier one belonged to the replaced
            // placeholder.
            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        //Rock
        if (type == 1) {
            // Rocks rise 5 first; the cases that subtract 5 end level with the base and the rest
            // stay 5 higher, so a base of 50 gives 50 for rock-01 and 55 for rock-03.
            yOffset += 5f;

            //Which Rock?
            switch (RandomSource.getInstance().nextInt(8)) {
                // Values 0 to 5 pick a listed rock, with 4 and 5 both giving rock-05; 6 and 7
                // reach default, which repeats case 1, so rock-02 comes up three times in eight.
                case 0:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-01.png"), 100, 29);
                    break;
                case 1:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-02.png"), 50, 70);
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-03.png"), 50, 25);
                    break;
                case 3:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-04.png"), 50, 25);
                    break;
                case 4:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-05.png"), 100, 25);
                    break;
                case 5:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-05.png"), 100, 25);
                    break;
                default:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-02.png"), 50, 70);
                    break;
            }

            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        //Leaves
        if (type == 2) {
            //Which leaves?
            switch (RandomSource.getInstance().nextInt(5)) {
                // Leaves keep the base lift except the two single-leaf images, which drop 5; value
                // 4 reaches default and draws rock-01 at its rock size.
                case 0:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/leaf-1.png"), 25, 37);
                    break;
                case 1:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/leaf-5.png"), 25, 30);
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/leaves-1.png"), 100, 30);
                    break;
                case 3:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/fallen-trunk.png"), 120, 40);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    // Only this second rotation remains: 20 minus a draw from nextFloat(40), so a
                    // draw of 27.5 tilts the trunk by -7.5.
                    sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40));
                    // Returning ends the constructor before the reroll below, which would
                    // otherwise overwrite the trunk's tilt.
                    return;
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-01.png"), 100, 29);
                    break;
            }

            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }
    }

    @Override
    public void draw(Batch batch) {
        // Pixel position is the cell times 50, plus sway across and yOffset up; gridX 2, gridY 5,
        // sway -0.3 and yOffset 40 give (99.7, 290).
        sprite.setPosition(gridX * 50f + sway, gridY * 50f + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }

}

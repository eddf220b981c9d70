/*
 * Builds a forest-floor prop that becomes, by a random type, a bush, a rock or a flower, with a
 * fallen trunk as one possible pick in the bush and flower paths. The constructor sets the
 * branch-image shadow, depth and base yOffset and installs a placeholder bush. The type branch
 * then replaces the SpriteNode, shifts yOffset and rerolls the rotation, while a trunk gets a
 * bounded tilt that no later step overwrites. Flower image paths are built from the drawn number.
 * draw places the sprite at its grid cell with Prop's sway and alpha.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class ForestFloorFlora extends Prop {

    public ForestFloorFlora() {
        this(0, 0);
    }

    public ForestFloorFlora(float x, float y) {
        super(x, y);

        // The quarter-scale branch image is reused by reference as shadow.sprite, as in the other
        // forest props.
        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.height = 50f;
        shadow.rotation = 10f;
        shadow.alpha = 100;
        // The shadow's pixel position is 50 per cell, shifted 25 left, so x = 1, y = 3 gives (25,
        // 150).
        shadow.x = x * 50f - 25;
        shadow.y = y * 50f;
        // A second SpriteData is chained behind the shadow and is given only alpha 100 below.
        shadow.next = new SpriteData();

        shadow.next.alpha = 100;

        // If nextInt(n) yields 0 to n-1, depth spans 20 to 69.
        depth = RandomSource.getInstance().nextInt(50) + 20;

        // Base lift of 45 to 54; the bush and rock branches adjust it, and flowers keep it as
        // rolled.
        yOffset = RandomSource.getInstance().nextInt(10) + 45;

        //0 = bush, 1 = rock, 2 = misc
        int type = RandomSource.getInstance().nextInt(3);

        // Placeholder bush; each type from 0 to 2 swaps in its own sprite and rotation.
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
        sprite.setRotation(RandomSource.getInstance().nextFloat());

        //Bush
        if (type == -1) {
            //Which Bush?
            switch (RandomSource.getInstance().nextInt(8)) {
                case 0:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 1:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-2.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-3.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 3:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-4.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 4:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-5.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 5:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-6.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 6:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-7.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
                case 7:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/fallen-trunk.png"), 120, 40);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40));
                    break;
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    break;
            }
        }

        //Bush
        bushes:
        if (type == 0) {
            // Bushes drop 10, so a base of 52 becomes 42.
            yOffset -= 10f;

            //Which Bush?
            switch (RandomSource.getInstance().nextInt(22)) {
                // If nextInt(22) yields 0 to 21, values 0 to 20 pick bush-01 through bush-021,
                // each with its own size, and 21 picks a fallen trunk, giving every image a one in
                // twenty-two chance.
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
                case 17:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-018.png"), 75, 21);
                    break;
                case 18:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-019.png"), 75, 40);
                    break;
                case 19:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-020.png"), 75, 40);
                    break;
                case 20:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-021.png"), 75, 40);
                    break;
                case 21:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/fallen-trunk.png"), 120, 40);
                    sprite.setRotation(RandomSource.getInstance().nextFloat());
                    // The trunk's tilt is 20 minus a draw from nextFloat(40) and overwrites the
                    // rotation set just before it; a draw of 5 gives 15.
                    sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40));
                    //The trunk keeps its own rotation
                    break bushes;
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-01.png"), 75, 21);
                    break;
            }

            // Runs for every bush except the trunk, whose labelled break leaves this if block
            // first.
            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        //Rock
        if (type == 1) {
            // Rocks rise 5; rock-01, rock-02 and rock-04 then drop 5 back, so from a base of 48
            // they end at 48 while rock-03 and rock-05 end at 53.
            yOffset += 5f;

            //Which Rock?
            switch (RandomSource.getInstance().nextInt(5)) {
                // Each value from 0 to 4 maps to one rock image with its own size.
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
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/rock-01.png"), 100, 29);
                    break;
            }

            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        //Misc
        if (type == 2) {
            //Which flower?
            int flower = RandomSource.getInstance().nextInt(21) + 1;

            // If nextInt(21) yields 0 to 20, flower is 1 to 21; 21 gives a fallen trunk and the
            // rest give a flower image.
            if (flower == 21) {
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/fallen-trunk.png"), 120, 40);
                sprite.setRotation(RandomSource.getInstance().nextFloat());
                // Only this tilt remains, 20 minus nextFloat(40), and no later step rotates the
                // trunk again.
                sprite.setRotation(20f - RandomSource.getInstance().nextFloat(40));
            } else {
                // The path is built from the number, so flower 7 loads flower-7.png at 15 by 80
                // and flower 14 loads flower-14.png at 40 by 80; images 1 to 10 are narrow and 11
                // to 20 wide, and each number from 1 to 20 needs its image at that path.
                sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/flower-" + flower + ".png"), ((flower < 11) ? 15 : 40), 80);
                sprite.setRotation(RandomSource.getInstance().nextFloat());
            }
        }
    }

    @Override
    public void draw(Batch batch) {
        // Same placement as the other props: gridX 1, gridY 3, sway 0 and yOffset 48 draw at (50,
        // 198).
        sprite.setPosition(gridX * 50f + sway, gridY * 50f + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }

}

/*
 * Builds a ground-cover prop for the caveman forest that, at construction, becomes either a bush
 * or a rock-like piece (a stone or dinosaur remains), drawn at random from RandomSource. The
 * constructor fills the inherited shadow and depth fields first. It then rolls a base vertical
 * offset, a type, and a variation that replaces the placeholder sprite and nudges yOffset. draw
 * reads gridX, gridY, sway, yOffset and alpha, and Prop.update changes sway and alpha, so the prop
 * moves and fades without rebuilding its sprite.
 */
package com.valrefen.joesurvivorisland.forest;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.valrefen.joesurvivorisland.battle2.RandomSource;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.graphic.SpriteData;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;

public class CavemanGroundCover extends Prop {
    public CavemanGroundCover() {
        this(0, 0);
    }

    public CavemanGroundCover(float x, float y) {
        super(x, y);

        // The shadow image is a quarter-scale branch held in texture and handed to shadow.sprite
        // below by reference, so both fields point at the same Sprite.
        texture = new Sprite(new Texture("tree-branch.png"));
        texture.setScale(0.25f, 0.25f);

        shadow = new SpriteData();
        shadow.sprite = texture;
        shadow.height = 50f;
        shadow.rotation = 10f;
        shadow.alpha = 100;
        // Shadow coordinates are pixels at 50 per grid cell, shifted 25 to the left, so x = 3, y =
        // 2 puts the shadow at (125, 100).
        shadow.x = x * 50f - 25;
        shadow.y = y * 50f;
        // A second SpriteData is chained behind the first and only gets an alpha of 100; its other
        // fields keep their defaults.
        shadow.next = new SpriteData();

        shadow.next.alpha = 100;

        // If nextInt(n) yields 0 to n-1, depth spans 20 to 69.
        depth = RandomSource.getInstance().nextInt(50) + 20;

        // Base lift of the sprite above the cell's bottom edge, 45 to 54, which each type branch
        // below then adjusts.
        yOffset = RandomSource.getInstance().nextInt(10) + 45;

        //0 = bush, 1 = rock
        int type = RandomSource.getInstance().nextInt(2);

        // Placeholder sprite and rotation; the bush and rock branches both replace the SpriteNode,
        // so the rotation set there is the one drawn.
        sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/bush-1.png"), 75, 35);
        sprite.setRotation(RandomSource.getInstance().nextFloat());

        //Bush
        if (type == 0) {
            // Bushes sit 5 lower, so a base of 47 becomes 42.
            yOffset -= 5f;

            //Variation
            switch (RandomSource.getInstance().nextInt(10)) {
                // Values 0 to 8 pick one of nine bush images, each with its own width and height.
                case 0:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush.png"), 88, 66);
                    break;
                case 1:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-2.png"), 88, 66);
                    break;
                case 2:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-3.png"), 88, 66);
                    break;
                case 3:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-4.png"), 56, 28);
                    break;
                case 4:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-5.png"), 56, 28);
                    break;
                case 5:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-6.png"), 112, 116);
                    break;
                case 6:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-7.png"), 45, 60);
                    break;
                case 7:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-8.png"), 80, 104);
                    break;
                case 8:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-9.png"), 34, 50);
                    break;
                default:
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman/caveman-bush-9.png"), 34, 50);
                    break;
            }

            // A fresh rotation is rolled because the earlier one belonged to the placeholder
            // object that has just been replaced.
            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        //Rock
        if (type == 1) {
            // Rock-like pieces first rise 5; stones then drop 5 for no net change, while the
            // dinosaur remains drop 15 for a net 10 lower, so a base of 50 ends at 50 for a stone
            // and 40 for a dinosaur.
            yOffset += 5f;

            //Variation
            switch (RandomSource.getInstance().nextInt(5)) {
                case 0:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman-stone.png"), 100, 90);
                    break;
                case 1:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman-stone-1.png"), 100, 33);
                    break;
                case 2:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman-stone-3.png"), 100, 35);
                    break;
                case 3:
                    yOffset -= 15f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/dead-dinasaur.png"), 250, 125);
                    break;
                case 4:
                    yOffset -= 15f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/dead-dinasaur-2.png"), 200, 100);
                    break;
                default:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/caveman-stone-3.png"), 100, 25);
                    break;
            }

            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }

        if (type == 2) {

            //Variation
            switch (RandomSource.getInstance().nextInt(3)) {
                case 0:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/dead-dinasaur.png"), 250, 125);
                    break;
                case 1:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/dead-dinasaur-2.png"), 400, 125);
                    break;
                default:
                    yOffset -= 5f;
                    sprite = new SpriteNode(TextureCache.getInstance().loadRegion("images/forest/ground/dead-dinasaur.png"), 250, 125);
                    break;
            }

            sprite.setRotation(RandomSource.getInstance().nextFloat());
        }
    }

    @Override
    public void draw(Batch batch) {
        // Pixel position is the cell times 50, plus sway across and yOffset up; gridX 3, gridY 2,
        // sway 0.2 and yOffset 42 give (150.2, 142).
        sprite.setPosition(gridX * 50f + sway, gridY * 50f + yOffset);
        sprite.setAlpha(alpha);
        sprite.draw(batch);
    }

}

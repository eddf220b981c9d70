/*
 * Paints the caveman stage's backdrop as a scene2d actor. It draws a wide sky strip first, then
 * five scenery layers from back to front. Each layer is tiled three times across and offset by the
 * UI camera position times a per-layer factor, and layers drawn later use larger factors, so they
 * slide further. The parent constructor still runs, so its textures and four layers load too, but
 * this draw replaces the parent's and paints only the caveman images. Every frame reads the static
 * cameras in BaseScreen, so they must be set before drawing.
 */
package com.valrefen.joesurvivorisland.background;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class CavemanBackground extends ParallaxBackground {
    TextureRegion sky2;
    /**
     * Static, so the caveman sky image is loaded once and shared by every instance; it is a
     * separate texture from the parent's skyTexture.
     */
    private static Texture skyTexture2;
    /**
     * The layers are drawn in declaration order, farGround12 first and farGround5 last, so later
     * fields paint over earlier ones where they overlap.
     */
    SpriteNode farGround12 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/caveman/farground-01.png"), 910,75);
    SpriteNode farGround22 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/caveman/farground-02.png"), 700,100);
    SpriteNode farGround32 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/caveman/farground-03.png"), 700,150);
    SpriteNode farGround42 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/caveman/farground-04.png"), 910,355);
    SpriteNode farGround5 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/caveman/farground-05.png"), 910,150);


    public CavemanBackground() {
        // sky strip drawn behind the layers
        if (skyTexture2 == null) skyTexture2 = new Texture("images/background/caveman/sky.png");
        // Because of the null check above, only the first CavemanBackground creates the texture;
        // later ones wrap the same Texture in their own region.
        Texture texture = skyTexture2;
        sky2 = new TextureRegion(texture);
        // The region starts at texel (-1000, 1000) and spans 10000 by 1000, so drawing it at
        // (-1000, 0) covers x from -1000 to 9000 and y from 0 to 1000; the texture's wrap settings
        // decide what fills texels outside the image.
        sky2.setRegion(-1000,1000,10000,1000);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn before any layer so every layer covers it.
        batch.draw(sky2,-1000,0); //offsetX,offsetY
        // values for constant scrolling
        int worldX = (int)UnitHelper.getInstance().getHero().posX;
        // getHero() is dereferenced without a check, so a hero must exist in UnitHelper whenever
        // this actor draws.
        float worldY = UnitHelper.getInstance().getHero().posY;

        // where the hero is relative to the gameboard edges
        if (worldX < BaseScreen.worldCamera.viewportWidth/2 && BaseScreen.worldCamera.viewportWidth/2 < (Game.getInstance().getWidthInTiles()*50)) {

        } else if (worldX + BaseScreen.worldCamera.viewportWidth/2 >= (Game.getInstance().getWidthInTiles()*50)) {

        } else {
            float viewportWidth = BaseScreen.worldCamera.viewportWidth;
        }

        // draw each layer three times side by side, shifted by the camera for parallax
        float width = farGround12.getWidth();
        // The first layer ignores the camera, so its three copies stay fixed at x -width, 0 and
        // width, all at y 375.
        farGround12.setPosition(-width, 375);
        farGround12.draw(batch);
        farGround12.setPosition(0, 375);
        farGround12.draw(batch);
        farGround12.setPosition(width, 375);
        farGround12.draw(batch);

        // Before the shift, each set of three copies spans -width to 2*width. For example, if
        // getWidth() returns 700 and uiCamera.position.x is 1000, the copies start at x -900, -200
        // and 500.
        width = farGround22.getWidth();
        // The uiCamera.position.x factor is 0.2 but the uiCamera.position.y factor only 0.1, so
        // this layer moves half as much with the second value.
        farGround22.setPosition(-width-BaseScreen.uiCamera.position.x*0.2f, 350-BaseScreen.uiCamera.position.y*0.1f);
        farGround22.draw(batch);
        // One node serves all three copies, so each setPosition must come before its draw; the
        // node is left at the last copy's position.
        farGround22.setPosition(-BaseScreen.uiCamera.position.x*0.2f, 350-BaseScreen.uiCamera.position.y*0.1f);
        farGround22.draw(batch);
        farGround22.setPosition(width-BaseScreen.uiCamera.position.x*0.2f, 350-BaseScreen.uiCamera.position.y*0.1f);
        farGround22.draw(batch);

        width = farGround32.getWidth();
        // Both axes use 0.25 here; with uiCamera.position.y at 100 the y becomes -25 + 325 = 300.
        farGround32.setPosition(-width-BaseScreen.uiCamera.position.x*0.25f, -BaseScreen.uiCamera.position.y*0.25f+325);
        farGround32.draw(batch);
        farGround32.setPosition(-BaseScreen.uiCamera.position.x*0.25f, -BaseScreen.uiCamera.position.y*0.25f+325);
        farGround32.draw(batch);
        farGround32.setPosition(width-BaseScreen.uiCamera.position.x*0.25f, -BaseScreen.uiCamera.position.y*0.25f+325);
        farGround32.draw(batch);

        width = farGround42.getWidth();
        // Factor 0.35 with base y 150, so at uiCamera.position.y 0 this layer sits at y 150 and
        // drops by 35 for every 100 the camera rises.
        farGround42.setPosition(-width-BaseScreen.uiCamera.position.x*0.35f, -BaseScreen.uiCamera.position.y*0.35f+150);
        farGround42.draw(batch);
        farGround42.setPosition(-BaseScreen.uiCamera.position.x*0.35f, -BaseScreen.uiCamera.position.y*0.35f+150);
        farGround42.draw(batch);
        farGround42.setPosition(width-BaseScreen.uiCamera.position.x*0.35f, -BaseScreen.uiCamera.position.y*0.35f+150);
        farGround42.draw(batch);

        width = farGround5.getWidth();
        // With uiCamera.position.x at 500 this layer shifts left by 200, against 100 for the 0.2
        // layer.
        farGround5.setPosition(-width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround5.draw(batch);
        farGround5.setPosition(-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround5.draw(batch);
        farGround5.setPosition(width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround5.draw(batch);
    }

}

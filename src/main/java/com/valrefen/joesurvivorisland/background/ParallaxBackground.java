/*
 * Draws a default layered backdrop as a scene2d Actor. A wide sky strip goes first, then four
 * scenery layers from back to front. Each layer is repeated three times across and shifted by the
 * UI camera position times a per-layer factor, so layers drawn later move further with the camera.
 * The sky and fader textures are static and created by the first instance; CavemanBackground and
 * UndeadBackground extend this class, and UndeadBackground reuses these regions' textures.
 */
package com.valrefen.joesurvivorisland.background;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.TextureCache;
import com.valrefen.joesurvivorisland.battle2.UnitHelper;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

public class ParallaxBackground extends Actor {
    TextureRegion fader;
    TextureRegion sky;
    /**
     * Shared by every instance and every subclass, since the constructor's null checks create each
     * texture only once.
     */
    private static Texture faderTexture;
    private static Texture skyTexture;
    /**
     * Field initializers run before the constructor body, so these four regions are requested from
     * TextureCache even when a subclass draws its own layers instead.
     */
    SpriteNode farGround1 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/farground-01.png"), 910,501);
    SpriteNode farGround2 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/farground-02.png"), 1350,765);
    SpriteNode farGround3 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/farground-03.png"), 1320,765);
    SpriteNode farGround4 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/farground-04.png"), 910,260);

    public ParallaxBackground() {
        // fader strip
        if (faderTexture == null) faderTexture = new Texture("images/background/fader.png");
        Texture texture = faderTexture;
        fader = new TextureRegion(texture);
        // The region starts at texel (-1000, 1000) and is 1000 by 500; this class's draw does not
        // paint it, and UndeadBackground takes its texture from here.
        fader.setRegion(-1000,1000,1000,500);

         // background sky
         if (skyTexture == null) skyTexture = new Texture("images/background/sky.png");
         Texture texture2 = skyTexture;
         sky = new TextureRegion(texture2);
         // A 10000 by 1000 region; drawn at (-1000, 0), it covers x from -1000 to 9000 and y from
         // 0 to 1000.
         sky.setRegion(-1000,1000,10000,1000);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Painted first so the four layers cover it.
        batch.draw(sky,-1000,0); //offsetX,offsetY
        // values for constant scrolling
        int worldX = (int)UnitHelper.getInstance().getHero().posX;
        // getHero() is dereferenced directly, so UnitHelper must already hold a hero when this
        // actor draws.
        float worldY = UnitHelper.getInstance().getHero().posY;

        // where the hero is relative to the gameboard edges
        if (worldX < BaseScreen.worldCamera.viewportWidth/2 && BaseScreen.worldCamera.viewportWidth/2 < (Game.getInstance().getWidthInTiles()*50)) {

        } else if (worldX + BaseScreen.worldCamera.viewportWidth/2 >= (Game.getInstance().getWidthInTiles()*50)) {
            // at right most
        } else {
            // somewhere in the middle
            float viewportWidth = BaseScreen.worldCamera.viewportWidth;
        }

        // draw each layer three times side by side, shifted by the camera for parallax
        float width = farGround1.getWidth();
        // A fixed layer with copies at -width, 0 and width, so it does not follow the camera.
        farGround1.setPosition(-width, 0);
        farGround1.draw(batch);
        farGround1.setPosition(0, 0);
        farGround1.draw(batch);
        farGround1.setPosition(width, 0);
        farGround1.draw(batch);

        width = farGround2.getWidth();
        // Subtracting the camera values moves the layer the opposite way. For example,
        // uiCamera.position.x = 500 shifts this layer by -100 and farGround4 by -200.
        farGround2.setPosition(-width-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.1f);
        // Each setPosition must come before its draw because one node is reused for all three
        // copies.
        farGround2.draw(batch);
        farGround2.setPosition(-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.1f);
        farGround2.draw(batch);
        farGround2.setPosition(width-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.1f);
        farGround2.draw(batch);

        width = farGround3.getWidth();
        // At uiCamera.position (1000, 200) the middle copy lands at (-300, 40): -1000 * 0.3 for x,
        // and -200 * 0.3 + 100 for y.
        farGround3.setPosition(-width-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+100);
        farGround3.draw(batch);
        farGround3.setPosition(-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+100);
        farGround3.draw(batch);
        farGround3.setPosition(width-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+100);
        farGround3.draw(batch);

        width = farGround4.getWidth();
        // The same 0.4 factor applies on both axes, and this layer is drawn last, so it covers the
        // others.
        farGround4.setPosition(-width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround4.draw(batch);
        farGround4.setPosition(-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround4.draw(batch);
        farGround4.setPosition(width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+100);
        farGround4.draw(batch);
    }

}

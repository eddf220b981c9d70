/*
 * Draws the undead stage's backdrop as four scenery layers from back to front. Each layer is
 * repeated three times across and shifted by the UI camera position times a per-layer factor,
 * except the first, which stays fixed. It overrides the parent's draw entirely, so the parent's
 * sky and layers are not painted; the inherited textures are only reused for this class's own
 * regions. Drawing reads the hero from UnitHelper and the static cameras in BaseScreen, so both
 * must exist first.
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

public class UndeadBackground extends ParallaxBackground {
    TextureRegion fader2;
    TextureRegion sky3;
    /**
     * Like the parent's layers, these are created by field initializers on every construction;
     * they are drawn in declaration order, leaving farGround43 on top.
     */
    SpriteNode farGround13 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/undead/farground-01.png"), 1020,840);
    SpriteNode farGround23 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/undead/farground-02.png"), 850,263);
    SpriteNode farGround33 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/undead/farground-03.png"), 820,325);
    SpriteNode farGround43 = new SpriteNode(TextureCache.getInstance().loadRegion("images/background/undead/farground-04.png"), 1150,100);

    public UndeadBackground() {
        // fader strip
        Texture texture = fader.getTexture();
        fader2 = new TextureRegion(texture);
        // The same 1000 by 500 rectangle from texel (-1000, 1000) as the parent's fader.
        fader2.setRegion(-1000,1000,1000,500);

        // background sky
        Texture texture2 = sky.getTexture();
        // sky3 wraps the parent's static sky Texture with the same 10000 by 1000 rectangle; this
        // class's draw does not paint it.
        sky3 = new TextureRegion(texture2);
        sky3.setRegion(-1000,1000,10000,1000);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // values for constant scrolling
        int worldX = (int)UnitHelper.getInstance().getHero().posX;
        // getHero() is dereferenced without a check, so a hero must be present before this draw
        // runs.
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
        float width = farGround13.getWidth();
        // No sky is drawn first here, so this camera-independent layer is the backmost thing the
        // method paints, with copies at -width, 0 and width.
        farGround13.setPosition(-width, 0);
        farGround13.draw(batch);
        farGround13.setPosition(0, 0);
        farGround13.draw(batch);
        farGround13.setPosition(width, 0);
        farGround13.draw(batch);

        width = farGround23.getWidth();
        // The uiCamera.position.y factor is only 0.05 against 0.2 for position.x, so this layer
        // barely moves with the second value.
        farGround23.setPosition(-width-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.05f+100);
        farGround23.draw(batch);
        farGround23.setPosition(-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.05f+100);
        farGround23.draw(batch);
        farGround23.setPosition(width-BaseScreen.uiCamera.position.x*0.2f, -BaseScreen.uiCamera.position.y*0.05f+100);
        farGround23.draw(batch);

        width = farGround33.getWidth();
        // With the +0 base, y is just -0.3 times uiCamera.position.y, for example -60 at
        // position.y 200.
        farGround33.setPosition(-width-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+0);
        farGround33.draw(batch);
        farGround33.setPosition(-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+0);
        farGround33.draw(batch);
        farGround33.setPosition(width-BaseScreen.uiCamera.position.x*0.3f, -BaseScreen.uiCamera.position.y*0.3f+0);
        farGround33.draw(batch);

        width = farGround43.getWidth();
        // This is the largest factor. uiCamera.position.x = 500 shifts it left by 200, against 100
        // for farGround23.
        farGround43.setPosition(-width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+200);
        farGround43.draw(batch);
        // One node serves all three copies, so each setPosition must precede its draw; after the
        // method, the node keeps the last copy's position.
        farGround43.setPosition(-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+200);
        farGround43.draw(batch);
        farGround43.setPosition(width-BaseScreen.uiCamera.position.x*0.4f, -BaseScreen.uiCamera.position.y*0.4f+200);
        farGround43.draw(batch);
    }

}

/*
 * Draws a territory as a flag pole topped by a six-frame waving flag in the owner's colour, in
 * place of Territory's round owner button. The constructor swaps the button for the pole and loads
 * the frames. draw advances the frame index over time, and setOwner lets the base class update
 * ownership, then restores the pole and reloads the frames in the new colour.
 */
package com.valrefen.joesurvivorisland.world.army.territory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.p.army.Garrison;
import com.valrefen.joesurvivorisland.screen.BaseScreen;

import java.util.ArrayList;

public class FlagTerritory extends Territory {

    ArrayList<SpriteNode> flags;
    float flagPhase;

    public FlagTerritory(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType) {
        super(number, name, owner, posX, posY, unitType);
        button = new SpriteNode("images/island/flags/poll.png", 15, 50);
        button.setPosition(posX, posY);
        flags = new ArrayList<SpriteNode>();
        for (int i = 1; i <= 6; i++) {
            flags.add(new SpriteNode("images/island/flags/" + owner.getColor() + "/" + i + ".png", 50, 25));
            // Each 50x25 frame sits 2 px right of the pole and 25 px above its base, so its top
            // lines up with the top of the 50 px pole.
            flags.get(i - 1).setPosition(2 + posX, posY + 50 - 25);
        }


    }

    public FlagTerritory(int number, String name, Faction owner, float posX, float posY, Class<? extends BaseScreen> unitType, Garrison army) {
        this(number, name, owner, posX, posY, unitType);
        this.army = army;
    }

    @Override
    public void draw(Batch batch) {
        // advance the waving-flag animation frame
        flagPhase += Gdx.graphics.getDeltaTime() * 15;
        // At 15 frames a second the wrap keeps the index from 0 to 5; for example 5.9 plus 0.2
        // gives 6.1, which wraps to 0.1 and shows frame 0.
        flagPhase %= flags.size();
        flags.get((int) flagPhase).draw(batch);
        super.draw(batch);
    }

    @Override
    public void setOwner(Faction owner) {
        // Keep the pole in case the base class rebuilds its owner button.
        SpriteNode pole = button;
        super.setOwner(owner);
        button = pole;
        flags.clear();
        for (int i = 1; i <= 6; i++) {
            flags.add(new SpriteNode("images/island/flags/" + owner.getColor() + "/" + i + ".png", 50, 25));
            flags.get(i - 1).setPosition(posX + 2, posY + 50 - 25);
        }
    }
}

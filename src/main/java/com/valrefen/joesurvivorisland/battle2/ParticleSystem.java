/*
 * Keeps a single list of 100 moving particles scattered at random over the map width (50 per tile)
 * and above it, starting from y 1250. Each update call moves every particle by delta and hides the
 * ones that have gone more than 100 past the right edge.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.math.RandomXS128;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.graphic.Velocity;

import java.util.ArrayList;

public class ParticleSystem {
    ArrayList<Velocity> particles;
    private static ParticleSystem instance;

    RandomXS128 random;

    private ParticleSystem(){
        particles = new ArrayList<Velocity>();
        random = new RandomXS128();
        // Each particle gets a random speed factor below 5, so movement varies between particles.
        for(int i = 0; i < 100; i++)
            particles.add(new Velocity(50*Game.getInstance().getWidthInTiles()*random.nextFloat(), 1250+50*Game.getInstance().getHeightInTiles()*random.nextFloat(), 5*random.nextFloat()));
    }

    public static ParticleSystem getInstance() {
        if(instance == null) instance = new ParticleSystem();

        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }

    public void update(float delta){
        for(Velocity particle:particles){
            particle.move(delta);
            if(particle.getPosition().x > 50*Game.getInstance().getWidthInTiles() + 100) particle.hideOffscreen();
        }
    }

    public ArrayList<Velocity> getParticles(){
        return particles;
    }
}

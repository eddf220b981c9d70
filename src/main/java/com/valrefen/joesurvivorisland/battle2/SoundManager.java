/*
 * Loads a fixed set of libGDX sounds keyed by SoundEffect and plays them with a random pitch. The
 * constructor loads every file as soon as getInstance is first called, so that call needs
 * Gdx.audio and Gdx.files to be available. release or dispose frees every loaded sound and clears
 * the singleton, so the next getInstance loads them all again. Each play method passes through the
 * three-argument playSound, which sets the pitch and plays at pan 0.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.Gdx;
import com.valrefen.joesurvivorisland.constant.SoundEffect;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private static SoundManager instance = null;
    /**
     * Maps each effect to its loaded sound. An effect with no entry here makes get return null,
     * and playSound then throws a NullPointerException at s.play.
     */
    private HashMap<SoundEffect, com.badlogic.gdx.audio.Sound> sounds;

    /**
     * Files are resolved with Gdx.files.internal, some at the asset root and some under sounds/. A
     * missing file makes newSound throw, so getInstance fails with it.
     */
    private SoundManager() {
        sounds = new HashMap<SoundEffect, com.badlogic.gdx.audio.Sound>();
        sounds.put(SoundEffect.JUMP, Gdx.audio.newSound(Gdx.files.internal("jumpboing.wav")));
        sounds.put(SoundEffect.THUD, Gdx.audio.newSound(Gdx.files.internal("bluntthud.wav")));
        sounds.put(SoundEffect.ARMOR_HIT, Gdx.audio.newSound(Gdx.files.internal("sounds/combat/armor-hit.wav")));
        sounds.put(SoundEffect.WHOP_FAST, Gdx.audio.newSound(Gdx.files.internal("whopfast.wav")));
        sounds.put(SoundEffect.PUNCH_THUD, Gdx.audio.newSound(Gdx.files.internal("punchthud.wav")));
        sounds.put(SoundEffect.PUNCH_SMACK, Gdx.audio.newSound(Gdx.files.internal("punchsmack.wav")));
        sounds.put(SoundEffect.PUNCH_KUNG_FU, Gdx.audio.newSound(Gdx.files.internal("punchkungfu.wav")));
        sounds.put(SoundEffect.HIT_WOOD, Gdx.audio.newSound(Gdx.files.internal("hit-wood.wav")));
        sounds.put(SoundEffect.DRINK, Gdx.audio.newSound(Gdx.files.internal("drink.wav")));
        sounds.put(SoundEffect.DOG_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/dog/attack.wav")));
        sounds.put(SoundEffect.DOG_DIE, Gdx.audio.newSound(Gdx.files.internal("sounds/dog/death.wav")));
        sounds.put(SoundEffect.WOLF_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/wolf/attack.wav")));
        sounds.put(SoundEffect.WOLF_DIE, Gdx.audio.newSound(Gdx.files.internal("sounds/wolf/death.wav")));
        sounds.put(SoundEffect.CHICKEN_AMBIENT_1, Gdx.audio.newSound(Gdx.files.internal("sounds/chicken/ambient-1.wav")));
        sounds.put(SoundEffect.CHICKEN_AMBIENT_2, Gdx.audio.newSound(Gdx.files.internal("sounds/chicken/ambient-2.wav")));
        sounds.put(SoundEffect.CHICKEN_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/chicken/death.wav")));
        sounds.put(SoundEffect.RABBIT_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/rabbit/death.wav")));
        sounds.put(SoundEffect.BUTTON_CLICK, Gdx.audio.newSound(Gdx.files.internal("sounds/buttons/click.wav")));
        sounds.put(SoundEffect.TRAP_LAID, Gdx.audio.newSound(Gdx.files.internal("sounds/traps/laid.wav")));
        sounds.put(SoundEffect.TRAP_OPEN, Gdx.audio.newSound(Gdx.files.internal("sounds/traps/open.wav")));
        sounds.put(SoundEffect.SNAKE_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/snake/attack.wav")));
        sounds.put(SoundEffect.SNAKE_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/snake/death.wav")));
        sounds.put(SoundEffect.BOAR_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/boar/attack.wav")));
        sounds.put(SoundEffect.BOAR_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/boar/death.wav")));
        sounds.put(SoundEffect.BEAR_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/bear/attack.wav")));
        sounds.put(SoundEffect.BEAR_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/bear/death.wav")));
        sounds.put(SoundEffect.LIZARD_ATTACK, Gdx.audio.newSound(Gdx.files.internal("sounds/lizard/attack.wav")));
        sounds.put(SoundEffect.LIZARD_DEATH, Gdx.audio.newSound(Gdx.files.internal("sounds/lizard/death.wav")));
        sounds.put(SoundEffect.FIREBALL_HIT, Gdx.audio.newSound(Gdx.files.internal("sounds/fireball/hit.wav")));
        sounds.put(SoundEffect.FIREWALL_CAST, Gdx.audio.newSound(Gdx.files.internal("sounds/firewall/cast.wav")));
        sounds.put(SoundEffect.FIREWHIP_CAST, Gdx.audio.newSound(Gdx.files.internal("sounds/firewhip/cast.wav")));
        sounds.put(SoundEffect.EXPLOSION, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/explosionlight.wav")));
        sounds.put(SoundEffect.FIREWORK_WHOOSH, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/firework-whoosh.wav")));
        sounds.put(SoundEffect.FIREWORK_ONE_ROCKET, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/firework-1-rocket.wav")));
        sounds.put(SoundEffect.WEAPON_GLOCK, Gdx.audio.newSound(Gdx.files.internal("sounds/firearms/carbine-basic.wav")));
        sounds.put(SoundEffect.WEAPON_GUN, Gdx.audio.newSound(Gdx.files.internal("sounds/firearms/gun.wav")));
        sounds.put(SoundEffect.WEAPON_SEMI_AUTOMATIC, Gdx.audio.newSound(Gdx.files.internal("sounds/firearms/semi-automatic-rifle.wav")));
        sounds.put(SoundEffect.PICK_UP, Gdx.audio.newSound(Gdx.files.internal("sounds/items/pick-up.wav")));
        sounds.put(SoundEffect.GLASS_BREAK, Gdx.audio.newSound(Gdx.files.internal("sounds/glass/break.wav")));
        sounds.put(SoundEffect.SKILL_EARTH_QUAKE, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/rock-earth-quake.wav")));
        sounds.put(SoundEffect.SKILL_EARTH_SLIDE, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/rock-avalanche.wav")));
        sounds.put(SoundEffect.BOWLING, Gdx.audio.newSound(Gdx.files.internal("sounds/effects/bowling-roll.wav")));

    }

    public static SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    /**
     * Disposes the current instance's sounds, if any, and leaves the singleton null. dispose also
     * sets instance to null, so calling dispose directly resets the singleton too.
     */
    public static void release() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
    }

    /**
     * Chooses between two chicken clips on a nextInt(2) roll. A result of 1 plays the first clip
     * at volume 0.25; any other result plays the second at 0.5.
     */
    public void playChickenAmbient(float originX) {
        SoundEffect sound;
        float vol;
        int result = RandomSource.getInstance().nextInt(2);
        if(result == 1) {
            sound = SoundEffect.CHICKEN_AMBIENT_1;
            vol = 0.25F;
        } else {
            sound = SoundEffect.CHICKEN_AMBIENT_2;
            vol = 0.5F;
        }
        playSound(sound, originX, vol);
    }

    /**
     * Plays at the default volume of 0.25.
     */
    public void playSound(SoundEffect sout, float originX) {
        playSound(sout, originX, 0.25F);
    }

    public void playSound(SoundEffect sound, float originX, float volume) {
        com.badlogic.gdx.audio.Sound s = sounds.get(sound);
        // originX is added straight to the pitch and not used for panning, which is fixed at 0.
        // With originX 0 and a roll of 0.1, the pitch is 0.95.
        float pitch = RandomSource.getInstance().nextFloat(0.3F) + 0.85F + originX;
        s.play(volume, pitch, 0f);
    }

    public void playButtonClick() {
        // Passes 0 for originX, so the click's pitch varies only by the random roll above 0.85.
        playSound(SoundEffect.BUTTON_CLICK, 0f, 0.25F);
    }

    /**
     * Disposes each loaded sound and empties the map, then clears the singleton so a later
     * getInstance builds and loads a new one.
     */
    public void dispose() {
        if(sounds != null) {
            for(Map.Entry<SoundEffect, com.badlogic.gdx.audio.Sound> s: sounds.entrySet()) {
                s.getValue().dispose();
            }
            sounds.clear();
        }
        instance = null;
    }
}

/*
 * Keeps one lazily created, shared set of libGDX Music streams, one for each MusicTrack constant,
 * loaded from sounds/ambient when the instance is first built. playRandomTrack stops the current
 * stream and starts a different random one, and update changes the current stream's volume. The
 * intro track is handled on its own through playIntro and stopIntro, looping at half volume.
 * release disposes every stream and drops the instance, so the next getInstance call loads all the
 * files again.
 */
package com.valrefen.joesurvivorisland.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.valrefen.joesurvivorisland.constant.MusicTrack;

import java.util.HashMap;

public class AmbientMusic {

    HashMap<MusicTrack, Music> tracks;
    private MusicTrack currentTrack;

    private static AmbientMusic instance;

    private AmbientMusic() {
        loadTracks();
    }

    public static AmbientMusic getInstance() {
        if (instance == null) {
            instance = new AmbientMusic();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            if (instance.tracks != null) {
                for (Music music : instance.tracks.values()) {
                    music.dispose();
                }
                instance.tracks.clear();
            }
            instance = null;
        }
    }

    public void playRandomTrack(float volume) {
        // Only the current random track is stopped here; an intro started by playIntro keeps
        // playing.
        if (currentTrack != null && tracks.get(currentTrack).isPlaying()) {
            tracks.get(currentTrack).stop();
        }

        MusicTrack nextTrack;
        // Draws again until the pick differs from the current track and is not INTRO. loadTracks
        // already picks a current track, so the filter applies from the first call. The loop needs
        // at least two tracks besides INTRO to end.
        do {
            nextTrack = MusicTrack.getRandom();
        } while (currentTrack != null && (nextTrack.equals(currentTrack) || nextTrack == MusicTrack.INTRO));

        currentTrack = nextTrack;

        tracks.get(currentTrack).setVolume(volume);
        tracks.get(currentTrack).play();
    }

    public void update(float volume) {
        if (currentTrack == null) {
            return;
        }
        tracks.get(currentTrack).setVolume(volume);
    }

    void loadTracks() {
        if (tracks != null) {
            tracks.clear();
        }
        tracks = new HashMap<>();
        for (MusicTrack track : MusicTrack.values()) {
            // A stream is made for every constant, INTRO included, so playIntro and stopIntro can
            // look it up by key.
            tracks.put(track, Gdx.audio.newMusic(Gdx.files.internal("sounds/ambient/" + track.getTrack())));
        }

        // Picks a track without playing it, so update, isTrackPlaying and stopTrack have a key to
        // use before playRandomTrack runs.
        currentTrack = MusicTrack.getRandom();
    }

    public boolean isTrackPlaying() {
        if (currentTrack == null) {
            return false;
        }
        return tracks.get(currentTrack).isPlaying();
    }

    public void stopTrack() {
        if (currentTrack == null) {
            return;
        }
        tracks.get(currentTrack).stop();
    }

    public void playIntro() {
        if (!tracks.get(MusicTrack.INTRO).isPlaying()) {
            // The volume is fixed at 0.5 here, whatever volume was passed to playRandomTrack or
            // update.
            tracks.get(MusicTrack.INTRO).setVolume(0.5F);
            tracks.get(MusicTrack.INTRO).setLooping(true);
            tracks.get(MusicTrack.INTRO).play();
        }
    }

    public void stopIntro() {
        if (tracks.get(MusicTrack.INTRO).isPlaying()) {
            tracks.get(MusicTrack.INTRO).stop();
        }
    }
}

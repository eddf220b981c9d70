package com.valrefen.joesurvivorisland.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.b.a;
import com.valrefen.joesurvivorisland.constant.MusicTrack;

import java.util.HashMap;

/**
 * Single shared player that creates one music handle per MusicTrack up front in loadTracks.
 */
public class AmbientMusic {

    HashMap<MusicTrack, a> tracks;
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

    /**
     * Drops the shared instance. The next getInstance builds a new one and loads every track
     * again.
     */
    public static void release() {
        if (instance != null) {
            if (instance.tracks != null) {
                instance.tracks.clear();
            }
            instance = null;
        }
    }

    public void playRandomTrack(float volume) {
        if (currentTrack != null && tracks.get(currentTrack).d()) {
            tracks.get(currentTrack).b();
        }

        // Rerolls until the pick differs from the current track and is not INTRO, so MusicTrack
        // needs such a value for the loop to end. With no current track, any pick is kept, INTRO
        // included.
        MusicTrack nextTrack;
        do {
            nextTrack = MusicTrack.getRandom();
        } while (currentTrack != null && (nextTrack.equals(currentTrack) || nextTrack == MusicTrack.INTRO));

        currentTrack = nextTrack;

        tracks.get(currentTrack).a(volume);
        tracks.get(currentTrack).a();
    }

    public void update(float volume) {
        if (currentTrack == null) {
            return;
        }
        tracks.get(currentTrack).a(volume);
    }

    void loadTracks() {
        if (tracks != null) {
            tracks.clear();
        }
        tracks = new HashMap<>();
        for (MusicTrack track : MusicTrack.values()) {
            tracks.put(track, Gdx.audio.b(Gdx.files.b("sounds/ambient/" + track.getTrack())));
        }

        // This makes currentTrack non-null right after construction, so even the first
        // playRandomTrack skips INTRO.
        currentTrack = MusicTrack.getRandom();
    }

    public boolean isTrackPlaying() {
        if (currentTrack == null) {
            return false;
        }
        return tracks.get(currentTrack).d();
    }

    public void stopTrack() {
        if (currentTrack == null) {
            return;
        }
        tracks.get(currentTrack).b();
    }

    public void playIntro() {
        if (!tracks.get(MusicTrack.INTRO).d()) {
            tracks.get(MusicTrack.INTRO).a(0.5F);
            tracks.get(MusicTrack.INTRO).a(true);
            tracks.get(MusicTrack.INTRO).a();
        }
    }

    public void stopIntro() {
        if (tracks.get(MusicTrack.INTRO).d()) {
            tracks.get(MusicTrack.INTRO).b();
        }
    }
}

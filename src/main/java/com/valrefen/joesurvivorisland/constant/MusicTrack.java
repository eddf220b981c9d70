/*
 * Names the music files and picks one of them at random.
 */
package com.valrefen.joesurvivorisland.constant;

import com.valrefen.joesurvivorisland.battle2.RandomSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum MusicTrack {
    HAPPY_UPBEAT("happy-upbeat.mp3"),
    EPIC_TRAILER("epic-trailer.mp3"),
    POSITIVE_MIND("positive-mind.mp3"),
    BATTLE_MUSIC("battle-music.mp3"),
    MEET_YOU("meet-you.mp3"),
    FANTASY_FOREST("fantasy-forest.mp3"),
    INTRO("day-forest.mp3");

    /**
     * Built once as an unmodifiable list so getRandom does not copy values() on each call; with
     * seven constants SIZE is 7, and getRandom returns the track at the index given by
     * RandomSource's nextInt(SIZE).
     */
    private static final List<MusicTrack> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
    private static final int SIZE = VALUES.size();
    String track;

    MusicTrack(String track) {
        this.track = track;
    }

    public static MusicTrack getRandom() {
        return VALUES.get(RandomSource.getInstance().nextInt(SIZE));
    }

    public String getTrack() {
        return track;
    }

}

/*
 * Builds the fixed table of 18 achievements once and looks entries up by id or by game services
 * token. Each entry gives an id, a title, a description, a title string that is set only on the
 * three milestones, a key shared by related entries and, where the goal is a count, a number
 * matching the count in the description. Lookups scan the list in order, so each one is a single
 * pass over 18 entries.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.achievement.Achievement;

import java.util.ArrayList;

/**
 * Singleton list of the 18 achievements. Ids follow AchievementManager.recordEvent; 6, 12 and 18
 * are the milestones of the five ids below each.
 */
public class Achievements {
    /**
     * Built lazily on the first getInstance call and kept for the rest of the run.
     */
    private static Achievements instance;

    private ArrayList<Achievement> achievements;

    /**
     * Protected, so code outside the package and its subclasses goes through getInstance; ids run
     * from 1 to 18 in list order.
     */
    protected Achievements() {
        achievements = new ArrayList<>();
        achievements.add(new Achievement(1, "Chicken Chaser", "Kill 10 chickens.", "", "mother-nature", 10));
        achievements.add(new Achievement(2, "Hunter", "Hunt 25 animals.", "", "mother-nature", 25));
        achievements.add(new Achievement(3, "Tiki Hunter", "Kill 10 tiki hunters in the forest.", "", "valor", 10));
        achievements.add(new Achievement(4, "Dinosaur Hunter", "Kill 10 dinosaurs.", "", "mother-nature", 10));
        achievements.add(new Achievement(5, "King of the Jungle", "Kill the King T-Rex.", "", "valor"));
        achievements.add(new Achievement(6, "Master Hunter", "Complete the five hunting achievements.", "Master Hunter Joe", "valor"));
        achievements.add(new Achievement(7, "Recruitment", "Recruit 5 joes.", "", "recruitment", 5));
        achievements.add(new Achievement(8, "Fortress", "Hold the base for the last 8 waves.", "", "fortress"));
        achievements.add(new Achievement(9, "Last Stand", "Survive the last 8 waves of the solo challenge.", "", "last-stand"));
        achievements.add(new Achievement(10, "Base Defender", "Win a base vs base battle.", "", "fortress"));
        achievements.add(new Achievement(11, "Army of One", "Win the solo challenge.", "", "army-of-one"));
        achievements.add(new Achievement(12, "Brawler", "Complete the five battle achievements.", "Brawler Joe", "army-of-one"));
        achievements.add(new Achievement(13, "Conqueror", "Capture 3 forests.", "", "strategy", 3));
        achievements.add(new Achievement(14, "No Joe Left Behind", "Save a joe.", "", "no-joe-left-behind"));
        achievements.add(new Achievement(15, "Tactics", "Win a defence while outnumbered.", "", "tactics"));
        achievements.add(new Achievement(16, "Strategy", "Win an invasion while outnumbered.", "", "strategy"));
        achievements.add(new Achievement(17, "Salvation", "Take every location on the map.", "", "salvation"));
        achievements.add(new Achievement(18, "Captain", "Complete the five campaign achievements.", "Captain Joe", "salvation"));
    }

    public static Achievements getInstance() {
        if (instance == null) {
            instance = new Achievements();
        }
        return instance;
    }

    /**
     * Returns the list itself, so a change made by a caller changes the table that every other
     * caller sees.
     */
    public ArrayList<Achievement> getAchievements() {
        return achievements;
    }

    /**
     * Returns null when no entry has that id, e.g. 0 or 19.
     */
    public Achievement getAchievement(int id) {
        for (Achievement a : achievements) {
            if (a.getId() == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * The game services id of an achievement.
     */
    public String tokenForId(int id) {
        // Plain concatenation: 7 gives achievement_7, with no padding.
        return "achievement_" + id;
    }

    /**
     * Returns -1 for a token that names no achievement.
     */
    public int idForToken(String token) {
        // Exact string match against each entry's token, so achievement_07, or a token for 19,
        // gives -1.
        for (Achievement a : achievements) {
            if (tokenForId(a.getId()).equals(token)) {
                return a.getId();
            }
        }
        return -1;
    }
}

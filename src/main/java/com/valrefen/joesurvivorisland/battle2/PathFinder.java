/*
 * Finds a route between tile positions on a grid of 50-unit cells by recursive depth-first search.
 * findPath steps left, right, up and down from the current point and gives each branch its own
 * copy of the path so far. It keeps the shortest branch that reaches the target. hasTile decides
 * which points can be walked on by looking up the cell's key in the map of card widgets.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.graphic.Vec2;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class PathFinder {


    /**
     * The returned list runs from the starting point to the target, both included. A failed branch
     * returns an empty list when the path passes 100 points or steps off the map, and null when no
     * neighbour gets through, so callers must test for both.
     */
    public static ArrayList<Vec2> findPath(Vec2 target, HashMap<String, CardWidget> map, float x, float y, ArrayList<Vec2> path, Vec2 lastPoint)  {
        int maxSize = 100;

        if (path.size() > maxSize || !hasTile(map, x, y)) {
            return new ArrayList<Vec2>();
        }

        Vec2 point = new Vec2(x, y);
        if (target.x == point.x && target.y == point.y && hasTile(map, point.x, point.y)) {
            path.add(point);
            return path;
        }

        path.add(point);
        ArrayList<Vec2> left = new ArrayList<Vec2>();
        for (Vec2 v : path) {
            left.add(new Vec2(v.x, v.y));
        }
        // A neighbour equal to lastPoint is skipped so the search never steps straight back.
        // Copying path first keeps this branch's additions out of the other branches.
        ArrayList<Vec2> leftPath = lastPoint != null && lastPoint.x == x - 50 ? null : findPath(target, map, x - 50, y, left, point);

        ArrayList<Vec2> right = new ArrayList<Vec2>();
        for (Vec2 v : path) {
            right.add(new Vec2(v.x, v.y));
        }
        ArrayList<Vec2> rightPath = lastPoint != null && lastPoint.x == x + 50 ? null : findPath(target, map, x + 50, y, right, point);

        ArrayList<Vec2> up = new ArrayList<Vec2>();
        for (Vec2 v : path) {
            up.add(new Vec2(v.x, v.y));
        }
        ArrayList<Vec2> upPath = lastPoint != null && lastPoint.y == y + 50 ? null : findPath(target, map, x, y + 50, up, point);

        ArrayList<Vec2> down = new ArrayList<Vec2>();
        for (Vec2 v : path) {
            down.add(new Vec2(v.x, v.y));
        }
        ArrayList<Vec2> downPath = lastPoint != null && lastPoint.y == y - 50 ? null : findPath(target, map, x, y - 50, down, point);


        // Stays null when no neighbour leads to the target
        ArrayList<Vec2> finalPath = null;

        // On a tie the earlier branch is kept. Left is taken first, then right, down and up each
        // replace it only when strictly shorter.
        if (leftPath != null && leftPath.size() != 0) {
            finalPath = leftPath;
        }

        if (rightPath != null && rightPath.size() != 0) {
            if (finalPath == null || rightPath.size() < finalPath.size()) {
                finalPath = rightPath;
            }
        }

        if (downPath != null && downPath.size() != 0) {
            if (finalPath == null || downPath.size() < finalPath.size()) {
                finalPath = downPath;
            }
        }

        if (upPath != null && upPath.size() != 0) {
            if (finalPath == null || upPath.size() < finalPath.size()) {
                finalPath = upPath;
            }
        }

        return finalPath;

    }

    /**
     * The key is the integer column and row: x=120, y=75 gives 120/50=2 and 75/50=1, so the key is
     * "2_1".
     */
    static boolean hasTile(HashMap<String, CardWidget> map, float x, float y) {
        return map.containsKey((int)x / 50 + "_" + (int)y / 50);
    }

}

/*
 * Generates a random tile layout once per instance and spawns trees and ground cover through
 * ScreenManager as it goes. The layout is a full-width ground platform, then a run of platforms
 * every third row with two-tile gaps between them. Platform rectangles are kept in pixels at 50
 * per tile, while goals and blockers are kept in tile units. rebuildHeightMaps folds platforms,
 * goals, blockers and placed points into per-column sorted row lists, which getSurfaceY and
 * hasBlockerHeightAt read. Each method that changes blockers or placed points rebuilds those maps,
 * so later queries see the change.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.graphic.Vec2;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelLayout {
	//heightmap to indicate natural surface and terrain
	//arraylist of extended rectangles
	
	private static LevelLayout instance;
    
	/**
	 * Keyed by tile column; each value is an ascending list of tile rows, duplicates kept.
	 * blockerHeights holds blocker rows only.
	 */
	HashMap<Integer,Array<Integer>> surfaceHeights, blockerHeights;
	ArrayList<Rectangle> platforms;
    ArrayList<Vec2> goals;
    ArrayList<Vec2> blockers;
    ArrayList<Integer> markedColumns;
    ArrayList<Vec2> placedPoints;
    ArrayList<Object> extras;

    private LevelLayout(){
    	RandomXS128 rand = new RandomXS128();
    	//generate manual level layout
    	//surface points
    	platforms = new ArrayList<Rectangle>();
    	goals = new ArrayList<Vec2>();
    	blockers = new ArrayList<Vec2>();
    	markedColumns = new ArrayList<Integer>();
    	placedPoints = new ArrayList<Vec2>();
    	extras = new ArrayList<Object>();

    	//add general platforms
    	//ground platform across the whole level
    	platforms.add(new Rectangle(0,0,Game.getInstance().getWidthInTiles()*50f,
    			                     50f));
        // Platform rows are y = 3, 6, 9 and so on below the level height; row 0 is covered by the
        // ground platform added above.
        for (int y = 3; y < Game.getInstance().getHeightInTiles(); y += 3){
        	int numGoals = Game.getInstance().getGoalsPerRow();
        	int goalsAdded = 0;
        	int width;
        	// width is raised by 2 at the end of each pass, so the next platform starts two tiles
        	// after this one ends, even when this one was skipped.
        	for (int x = 0; x < Game.getInstance().getWidthInTiles(); x += width){
        		//generate platform
        		width = Math.max(Game.getInstance().getMinPlatformWidth(), (rand.nextInt(Game.getInstance().getMinPlatformWidth()) * 2 + 2));
        		// nextInt(5) below 3 places the platform on 3 of 5 outcomes, about 60 percent of
        		// the time.
        		if (rand.nextInt(5) < 3) { //sometimes platform is missing
        		platforms.add(new Rectangle(
        				x*50,
        				y*50,
        				width*50,
        				50f));
        		
        		//add goals on platform
        		if (rand.nextInt(10) > 0) {
        		//choose subset
        		int numGoalColumns = rand.nextInt(width) + 1;
        		ArrayList<Integer> goalColumns = new ArrayList<Integer>();
        		// Capping picks at width - 1 distinct columns leaves a free column for the
        		// do-while below to find, so it always ends; a width of 1 makes no picks.
        		for (int i = 0; goalColumns.size() < width - 1 && i < numGoalColumns; i++){
        			int tempColumn;
        			do{
        				tempColumn = rand.nextInt(width) + x;
        			}while (goalColumns.contains(tempColumn));
        			goalColumns.add(tempColumn);
        			//select goal for that column
        			if (goalsAdded < numGoals && rand.nextInt(10) < 3
        					&& width != 1 
        					&& tempColumn != x + width - 1){
        				// A tree goes on a picked column 30 percent of the time, only while the
        				// row is under getGoalsPerRow(), and never on the platform's last column.
        				ScreenManager.getInstance().spawnTree(tempColumn, y);
        				goalsAdded++;
        			}
        			//blocker roll for that column; nothing is placed
        			else if (rand.nextInt(10) < 2
        					&& width != 1
        					&& (tempColumn != x + width - 1
        					|| tempColumn != x + width - 2)){
        			}
        		}
        		}
        		//sometimes generate random point for internal row space
        		for (int i = x + 1; i < x + width - 1; i++){
        			//create surface points to fill in between blocks
    				if (!(RandomSource.getInstance().nextFloat(1f) > Game.getInstance().getSurfaceChance())){
    					// Only the interior columns x+1 to x+width-2 get ground cover, each when
    					// its roll is not above getSurfaceChance().
    					ScreenManager.getInstance().spawnGroundCover(i, y);
    				}
        		}
        		}
        		//add appropriate extra space between platforms
        		width += 2;
        	}
        }
        //random points for ground
        for (int i = 0; i < Game.getInstance().getWidthInTiles(); i++){
			// Each ground column from 0 to the level width gets the same ground-cover roll at row
			// 0.
			if (!(RandomSource.getInstance().nextFloat(1f) > Game.getInstance().getSurfaceChance())){
				ScreenManager.getInstance().spawnGroundCover(i, 0);
			}
        }
    	//update heightmaps
    	rebuildHeightMaps();
    			                     
    }

	public static LevelLayout getInstance() {
		if (instance == null) {
			instance = new LevelLayout();
		}
		return instance;
	}
	
	public static void reset(){
		instance = null;
	}

	/**
	 * @return the platforms
	 */
	public ArrayList<Rectangle> getPlatforms() {
		return platforms;
	}

	/**
	 * @return the goals
	 */
	public ArrayList<Vec2> getGoals() {
		return goals;
	}

	/**
	 * @return the blockers
	 */
	public ArrayList<Vec2> getBlockers() {
		return blockers;
	}

    
	/**
	 * Rebuilds both maps from scratch out of every stored list. Platform and placed-point values
	 * are divided by 50 to turn pixels into tiles; goals and blockers are used as they stand.
	 * Example: a platform at x 100, y 150, width 150 adds row 3 to columns 2, 3 and 4. Each add is
	 * followed by a sort, so lists stay ascending for the downward scan in getSurfaceY.
	 */
	private void rebuildHeightMaps(){
		surfaceHeights = new HashMap<Integer,Array<Integer>>();
		blockerHeights = new HashMap<Integer,Array<Integer>>();
		//platforms - for surfaceheights
		for (Rectangle rect : platforms){
			for (float x = rect.x; x < rect.x+rect.width; x+=50f) {
				int xIndex = (int)((x)/50f);
				if (!surfaceHeights.containsKey(xIndex))
					surfaceHeights.put(xIndex, 
							new Array<Integer>(true, 1000));
				
				Array<Integer> tmp = surfaceHeights.get(xIndex);
				tmp.add((int)((rect.y)/50f));
				tmp.sort();
				surfaceHeights.put(xIndex, tmp);
			}
		}
		//goals
		for (Vec2 g : goals) {
			int xIndex = (int)(g.x);
			if (!surfaceHeights.containsKey(xIndex)){
					surfaceHeights.put(xIndex, 
							new Array<Integer>(true, 1000));
			}
			Array<Integer> tmp = surfaceHeights.get(xIndex);
			tmp.add((int)(g.y));
			tmp.sort();
			surfaceHeights.put(xIndex, tmp);	
		}
		
		//blockers - for blockerHeights
		for (Vec2 b : blockers) {
			int xIndex = (int)(b.x);
			if (!surfaceHeights.containsKey(xIndex))
				surfaceHeights.put(xIndex, 
						new Array<Integer>(true, 1000));
			if (!blockerHeights.containsKey(xIndex))
				blockerHeights.put(xIndex, 
						new Array<Integer>(true, 1000));
			
			Array<Integer> tmp = surfaceHeights.get(xIndex);
			tmp.add((int)(b.y));
			tmp.sort();
			surfaceHeights.put(xIndex, tmp);
			
			Array<Integer> tmp2 = blockerHeights.get(xIndex);
			tmp2.add((int)(b.y));
			tmp2.sort();
			blockerHeights.put(xIndex, tmp2);	
		}
		
		//placedPoints - for surfaceHeights
		for (Vec2 p : placedPoints) {
			int xIndex = (int)(p.x / 50f);
			if (!surfaceHeights.containsKey(xIndex))
				surfaceHeights.put(xIndex, 
						new Array<Integer>(true, 1000));
			
			Array<Integer> tmp = surfaceHeights.get(xIndex);
			tmp.add((int)(p.y / 50f));
			tmp.sort();
			surfaceHeights.put(xIndex, tmp);
		}
	}

	public void addMarkedColumn(int x) {
		markedColumns.add(x);
	}

	/**
	 * x and y are divided by 50 on rebuild, so they are read as pixel positions.
	 */
	public void addPlacedPoint(int x, int y) {
		placedPoints.add(new Vec2(x,y));
		rebuildHeightMaps();
	}

	public void removeMarkedColumn(int x) {
		// Boxing x makes this remove(Object), which drops the first equal value rather than the
		// element at index x.
		markedColumns.remove(new Integer(x));
	}

	/**
	 * adds a blocker at the given x and the lowest allowable y
	 * @param x
	 */
	public void addSurfacePoint(int x, int y) {
		//find nearest blocker spot around y
		int blockerY = 0;
		boolean found = false;
		// Tries rows y-1, y and y+1 in that order and keeps the first that fits. getSurfaceY
		// returns row*50+75, so subtracting 75 and dividing by 50 gives back a row, 0 for a column
		// without data. A row fits when the centre column's surface is not exactly that row and
		// either lies at most one row below it or a neighbour's surface is on it. Example:
		// platform at row 3 and y 4: row 3 fails since centerY is 3, row 4 passes since 3 >= 3.
		for (int i = y-1; i < y+2; i++) {
			int leftY = (getSurfaceY(x-1, i) - 75)/50;
			int centerY = (getSurfaceY(x, i) - 75)/50;
			int rightY = (getSurfaceY(x+1, i) - 75)/50;
			if (centerY != i && 
					(centerY >= i - 1 || leftY == i || rightY == i)) {
				blockerY = i;
				found = true;
				break;
			}
		}
		if (!found)
			return;
		//check if blocker already exists
		for (Vec2 v : blockers) {
			if (v.x == x && v.y == blockerY) {
				return;
			}
		}
		blockers.add(new Vec2(x,blockerY));
		rebuildHeightMaps();
	}

	public void removeBlockersAt(int x, int y) {
		//remove blocker
		ArrayList<Vec2> newBlockers = new ArrayList<Vec2>();
		for (Vec2 v : blockers) {
			// Only the blocker addSurfacePoint(x, y) placed: column x, within one row of y.
			if(!(v.x == x && Math.abs(v.y - y) <= 1)) {
				newBlockers.add(v);
			}
		}
		// The field gets a new list, so a list taken earlier from getBlockers() still holds the
		// removed entries.
		blockers = newBlockers;
		rebuildHeightMaps();
	}
	
	public boolean isMarkedColumn(int x) {
		if (markedColumns.contains(x)) {
			return true;
		}
		return false;
	}

	public boolean hasGoalAt(int x, int y) {
		for (Vec2 g : goals) {
			if (g.x == x && g.y == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans the column's rows from the highest down and returns the first one at or below y as
	 * row*50+75; e.g. rows [0,3,6] with y 5 give row 3, so 225. A column with no entry, or with no
	 * row at or below y, gives 75, the same as row 0.
	 */
	public int getSurfaceY(int x, int y) {
		if (!surfaceHeights.containsKey(x)){
			return 75;
		}
		for (int i = surfaceHeights.get(x).size - 1; i >= 0; i--){
			if (surfaceHeights.get(x).get(i) <= y) { 
				return surfaceHeights.get(x).get(i)*
						50 + 75;
			}
		}
		return 75;
	}

	/**
	 * True only when a blocker row in that column equals y exactly.
	 */
	public boolean hasBlockerHeightAt(int x, int y) {
		if (!blockerHeights.containsKey(x)){
			return false;
		}
		for (int i = blockerHeights.get(x).size - 1; i >= 0; i--){
			if (blockerHeights.get(x).get(i) == y) { 
				return true;
			}
		}
		return false;
	}

}

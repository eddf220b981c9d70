/*
 * Header data for one save slot: title, in-game day, joe count and controlled-location count,
 * serialized to JSON by SaveManager. A day of -1 marks an empty slot, and both counts are
 * recomputed on each save.
 */
package com.valrefen.joesurvivorisland.save;

public class SaveSlot {

	private String gameTitle;
	private int day;
	private int joes;
	private int controlledLocations;
	
	public SaveSlot(String gameTitle, int day){
		
		this.gameTitle = gameTitle;
		this.day = day;
		
	}

	public int getControlledLocations() {
		return controlledLocations;
	}

	public int getDay() {
		return day;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public int getJoes() {
		return joes;
	}

	public void setControlledLocations(int controlledLocations) {
		this.controlledLocations = controlledLocations;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public void setJoes(int joes) {
		this.joes = joes;
	}
	
}

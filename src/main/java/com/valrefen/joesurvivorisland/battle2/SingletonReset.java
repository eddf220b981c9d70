/*
 * Keeps a private static instance that reset() sets to null.
 */
package com.valrefen.joesurvivorisland.battle2;

public class SingletonReset {

	private static SingletonReset instance;
	
	public static void reset(){
		instance = null;
	}
	
	
}

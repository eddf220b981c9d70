/*
 * Login states tracked by GameServicesManager; NONE precedes any login check.
 */
package com.valrefen.joesurvivorisland.gameservices;

public enum LoginState 
{
	LOGGED_OUT,
	LOGGED_IN, 
	PENDING,
	NONE
}

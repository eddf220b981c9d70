/*
 * Shared singleton that ramps a music intensity value and restarts ambient tracks. Whenever no
 * track is playing, update resets intensity to 0 and starts a random track. Each advance then
 * raises intensity by 0.025 and passes it to the music until it reaches 0.5, which takes about
 * twenty calls.
 */
package com.valrefen.joesurvivorisland.pulse;

import com.valrefen.joesurvivorisland.audio.AmbientMusic;

public class PulseTimer {
	
	private static PulseTimer instance;
	private float intensity;
	
	public static PulseTimer getInstance() {
		if(instance==null){
			instance = new PulseTimer();
		}
		return instance;		
	}
	
	public static void clearInstance() {
		instance=null;				
	}
	
	
	public void update() {
		if(!AmbientMusic.getInstance().isTrackPlaying()){
			intensity = 0;
			AmbientMusic.getInstance().playRandomTrack(intensity);
		}
		advance();
	}
	
	public void advance(){
		if(intensity < .5f){
			intensity += .025f;
			AmbientMusic.getInstance().update(intensity);
		}
	}
	
	public void pauseEffect() {
		AmbientMusic.getInstance().stopTrack();
		
	}
	
	public void restartEffect() {
		AmbientMusic.getInstance().stopTrack();
		AmbientMusic.getInstance().playIntro();		
	}
	
	public void endEffect() {
		AmbientMusic.getInstance().stopIntro();	
	}	

}

package com.valrefen.joesurvivorisland.ai2;

/**
 * The states a mob can be in.
 */
public enum MobState{ 
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal() values.
     */
    SLEEPING,
    WANDERING,
    ATTACKED,
    FOLLOWING_JOE;  
}

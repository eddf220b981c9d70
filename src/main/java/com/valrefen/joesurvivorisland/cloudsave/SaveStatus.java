/*
 * Sync states for cloud saves; mergeSaveData sets SAVED.
 */
package com.valrefen.joesurvivorisland.cloudsave;

public enum SaveStatus {
    SAVED,
    CHECKING,
    ERROR,
    NONE,
    NEED_UPDATE,
    IN_SYNC
}

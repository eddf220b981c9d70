/*
 * Feeds MessagePopup a run of showPage calls with repeated and lower page numbers and checks the
 * page list it keeps: two pages after the first run, the second titled The Aftermath, and after
 * pages 1 and 5 a fourth page titled Missing Joes.
 */
package com.valrefen.joesurvivorisland.battle2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MessagePopupTest {

    @Test
    void storyPagesOnlyMoveForwardAndPageOneAlwaysShows() {
        MessagePopup popup = new MessagePopup();
        popup.showPage(1);
        popup.showPage(3);
        popup.showPage(3);
        popup.showPage(4);
        popup.showPage(3);
        assertEquals(2, popup.getPages().size());
        assertEquals("The Aftermath", popup.getPages().get(1).title);

        popup.showPage(1);
        popup.showPage(5);
        assertEquals("Missing Joes", popup.getPages().get(3).title);
    }
}

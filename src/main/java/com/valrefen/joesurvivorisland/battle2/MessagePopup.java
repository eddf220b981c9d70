/*
 * Queues story and status messages as title/body pages for a UI to read back and drain. Callers
 * add pages through the show, showMessage and announce methods, or through showPage, which looks
 * up one of a fixed set of numbered story pages and lets the story move only forward. getPages
 * reads the queue and clearPages empties it. The class is used through one lazily created shared
 * instance.
 */
package com.valrefen.joesurvivorisland.battle2;

import java.util.ArrayList;
import java.util.HashMap;

public class MessagePopup {

    private static MessagePopup instance;

    /**
     * Highest story index requested through showPage so far. It starts at 0, so any positive index
     * passes the first time.
     */
    public int currentIndex = 0;

    /**
     * Pending pages in the order they were added. getPages hands out this same list.
     */
    ArrayList<Page> pages;
    HashMap<Integer, Page> pageMap;

    protected MessagePopup() {
        populatePages();
    }

    public static MessagePopup getInstance() {
        if (instance == null) {
            instance = new  MessagePopup();
        }
        return instance;
    }

    public void showPage(int index) {
        // Forward-only gate: after showPage(5), a call to showPage(3) or showPage(5) returns here,
        // while index 1 always passes so the opening page can be shown again. An index with no
        // page, such as 4, still advances currentIndex but queues nothing.
        if (currentIndex >= index && index != 1) {
            return;
        }

        currentIndex = index;
        if (pageMap.containsKey(index)) {
            show(pageMap.get(index).title, pageMap.get(index).body);
        }
    }

    public void show(String title, String body) {
        pages.add(new Page(title, body));
    }

    public void showMessage(String title, String body) {
        show(title, body);
    }

    public void announce(String title, String body) {
        show(title, body);
    }

    /**
     * Queues one ChainedPage whose next link holds the second title and body, so both count as a
     * single entry in pages.
     */
    public void show(String title, String body, String title2, String body2) {
        ChainedPage cp = new ChainedPage(title, body);
        cp.setNext(new Page(title2, body2));
        pages.add(cp);
    }

    /**
     * Rebuilds both collections, so a later call also drops any queued pages. Only indices 1, 3
     * and 5 have story pages.
     */
    public void populatePages() {
        pages = new ArrayList<Page>();
        pageMap = new HashMap<Integer, Page>();

        pageMap.put(1, new Page("The Crash", "Despite Pilot Joe's effort, we have crash landed on the island. The storm that took out the engines dissipated"
                        + " randomly just like it formed.\n\nNo bodies were found but not all joes are accounted for. Where are they?"));

        pageMap.put(3, new Page("The Aftermath", "We setup a small base near the plane. Its parts have proven most useful.\n"
                        + "Farmer Joe had some livestock and supplies on board. Majority of the stock survived the crash but will not last forever. We should start foraging very soon."));

        pageMap.put(5, new Page("Missing Joes", "Another joe has gone missing. Multiple scout parties have been dispatched but"
                        + " no trace was found. The Joes grow anxious. It's not the first joe to vanish with no trace.\n\nAre there others here?"));

    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public void clearPages() {
        pages.clear();
    }


    public class Page {
        public String title;
        public String body;

        public Page(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }

    public class ChainedPage extends Page {
        private Page next;

        public ChainedPage(String title, String body) {
            super(title, body);
        }

        public Page getNext() {
            return next;
        }

        public void setNext(Page next) {
            this.next = next;
        }
    }
}

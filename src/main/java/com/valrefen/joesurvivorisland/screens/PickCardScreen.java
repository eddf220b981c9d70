/*
 * Lets the player browse the cards held in the current deck and apply one to a JoeProfile. show
 * lays out every deck entry with a positive count and a non-null card in a paged grid of 18, six
 * per row, with arrow, back and fade-overlay actors added after the grid. Clicking a card replaces
 * the grid with a detail view from showCardDetails, whose apply button passes the card to
 * JoeManager. Each rebuild clears the stage's actors and then calls show or showCardDetails, which
 * only append, so the page field is what carries the position across views. render refreshes
 * countdown panels every frame and runs a fade to black before switching screens.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.manager.model.Deck;
import com.valrefen.joesurvivorisland.manager.model.DeckCard;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;
import java.util.Date;

public class PickCardScreen implements GameScreen {

    ActorLayer stage = null;

    /**
     * When true, handleTouch consumes every touch without notifying any actor.
     */
    boolean inputBlocked = false;

    BitmapFont titleFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont buttonFont = FontCache.getInstance().getOutlineFont(150);
    /**
     * Profile that an applied card goes to, and the screen that both back buttons return to
     * through setScreenAndShow.
     */
    JoeProfile location;
    /**
     * Captured at construction, but show and hasNextPage read the deck from DeckManager again each
     * time.
     */
    Deck deck;
    int index;



    /**
     * One-based; page p shows qualifying entries (p-1)*18+1 through p*18, so page 2 shows entries
     * 19 to 36.
     */
    int page = 1;
    /**
     * hasNextPage divides by the literal 18 rather than reading this field, so a change here must
     * be repeated there.
     */
    final int cardsPerPage = 18;


    CardWidget nextButton;
    CardWidget prevButton;






    /**
     * Full-screen black layer kept at scale 0 until a fade starts; render grows it to 1 and then
     * changes screen.
     */
    CardWidget fadeOverlay;
    boolean fadingOut;


    ArrayList<JoeProfile> cards;
    ArrayList<CountdownPanel> timers;

    private class SimplePanel extends CardWidget {

        public SimplePanel(float x, float y, int width, int height, String src) {
            super(x, y, width, height, src);
        }

    }

    // Shows the time left until expiresAt (seconds since epoch); a negative value shows a map number instead
    private class CountdownPanel extends CardWidget {

        protected long expiresAt;
        protected boolean notified;
        protected boolean locked;

        public void refreshText(){
            if(!locked){
                if(expiresAt == 0){
                    return;
                }
                setupCard("locked");
                locked = true;
            }
            String text;
            if(expiresAt < 0) {
                text = "Map " + expiresAt * -1;
            }
            else {
                long now = (new Date().getTime())/1000;

                if (now > expiresAt) {
                    // The notified flag makes clearContents run once; later frames return here
                    // without touching the panel.
                    if(!notified) {
                        notified = true;
                        clearContents();
                    }
                    return;
                }
                text = "";
                // Splits the remaining seconds into h/m/s; for 3725 seconds, minutes is 62,
                // seconds 5, hours 1 and minutes becomes 2, giving "1h 2m 5s". Zero hours or
                // minutes are left out, seconds always appear.
                long countDown = (expiresAt - now);
                long minutes = countDown/60;
                long seconds = countDown - (minutes * 60);
                long hours = minutes/60;
                minutes -= (hours*60);
                if (hours > 0) {
                    text += hours + "h ";
                }
                if (minutes > 0) {
                    text += minutes + "m ";
                }
                text += seconds + "s";
            }
            updateText(text);
        }

        /**
         * Zero-sized with no image source; its look comes from setupCard once refreshText locks
         * it.
         */
        protected CountdownPanel() {
            super(0, 0, 0, 0, null);
        }
    }



    public PickCardScreen(ActorLayer stage, JoeProfile location, int index) {
        this.stage = stage;
        // Removes the previous screen's actors and routes the stage's input to this screen before
        // anything is built; show is left to build the grid.
        stage.clearActors();
        stage.setHandler(this);

        // Sized to the HUD's full width and height so that at scale 1 the black sprite covers the
        // screen.
        fadeOverlay = new CardWidget(0, 0, (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight, "images/panels/transparent.png");
        fadeOverlay.addChild(new SpriteNode("images/misc/black.png", (int) StatusHud.maxBarLimit, (int) StatusHud.hudHeight));
        fadeOverlay.setScale(0);
        fadingOut = false;

        cards = JoeManager.getInstance().getJoes();
        timers = new ArrayList();
        deck = DeckManager.getInstance().getDeck();


        this.location = location;
        this.index = index;


    }


    @Override
    public void render(float delta) {


        for(CountdownPanel panel: timers) {
            panel.refreshText();
        }


        // fade the black overlay in, then move on to the next screen
        if (fadingOut) {
            if (fadeOverlay.getScale() < 1) {
                // Growth per frame is capped at 0.1 so one long frame cannot jump the fade; at
                // about 60 frames a second it lasts roughly one second.
                fadeOverlay.setScale(fadeOverlay.getScale() + (float) (1.0 * Math.min(0.1, delta)));
                // Within 0.01 of full size the overlay snaps to 1, the flag clears so this runs
                // once, and the screen named by nextScreen is shown.
                if (Math.abs(1 - fadeOverlay.getScale()) < 0.01f) {
                    fadeOverlay.setScale(1f);
                    fadingOut = false;
                    ScreenManager.getInstance().showScreen(nextScreen.getNextScreen());
                }
            }
        }
    }

    @Override
    public void show() {

        // cardNumber counts every qualifying entry across all pages so the page window can be
        // applied, while col and row position only the entries on this page.
        int cardNumber = 0;
        int col = 0;
        int row = 0;

        for (DeckCard dc : DeckManager.getInstance().getDeck().getDeckCards()) {
            if (dc.getCount() < 1){
                continue;
            }
            Card c = dc.getCard();

            if (c == null) {
                continue;
            }


            cardNumber += 1;
            // Entries outside the current page still advance cardNumber but get no actors.
            if (cardNumber <= (page-1)*cardsPerPage || cardNumber > page*cardsPerPage) {
                continue;
            }

            col += 1;
            int size = 250;
            // col runs 1 to 6; reaching 7 moves to the next row at col 1, so the 7th entry on a
            // page is placed at col 1, row 1.
            if(col%7 == 0){
                row += 1;
                col = 1;
            }
            int y = (int) StatusHud.hudHeight - (size * 2) - (row * 300);
            // Columns are 300 apart starting at x 375; rows step down 300 from 500 below the HUD
            // top.
            int x = 75 + (col * 300);





            CardWidget panel = new CardWidget(x, y, size, size, "images/panels/transparent.png");
            SpriteNode portrait = new SpriteNode("images/panels/portrait-white-3.png", size, size);
            panel.addChild(portrait);


            SpriteNode background = CardSpriteFactory.getInstance().createCardSprite(c.getImagePath(), size - 100, size - 100, size, size);
            background.translate(0, -15);
            panel.addChild(background);

            GlyphLayout layout = new GlyphLayout();
            BitmapFont font;
            String name = c.getName();

            if (dc == null || dc.getCount() <= 0) {
                portrait.setAlpha(0.8f);
                background.setAlpha(0.8f);
            }

            // shrink the font until the name fits on the card
            int fontSize = 50;
            // Tries sizes 50, 40, 30 and so on until the name is at most 230 wide; if 50 is too
            // wide and 40 fits, the 40 font is used.
            do {
                font = FontCache.getInstance().getBigBlackFont(fontSize);

                layout.setText(font, name);
                fontSize -= 10;
            } while (layout.width > 230);

            // Places the name 20 from the card's right edge, 85 up from its bottom.
            panel.setTextAt(name, font, size - layout.width - 20, size - 165);


            panel.setListener(new EmptyCallback() {
                @Override
                public void onClick() {
                    // The lambda holds this entry's card, so each grid cell opens its own details.
                    showCardDetails(c);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);

                }
            });

            stage.addActor(panel);

            if(dc != null) {
                // The count is drawn by a second transparent panel at the same position, stacked
                // over the card panel.
                panel = new CardWidget(x, y, size, size, "images/panels/transparent.png");
                String amount;
                BitmapFont fontCount;
                float posX;
                // Both branches show the same text and font; two or more digits start 15 further
                // left so the wider text still fits.
                if(dc.getCount() < 10) {
                    amount = "x" + dc.getCount();
                    fontCount = FontCache.getInstance().getBigBlackFont(50);
                    posX = 180;
                }else{
                    amount = "x" + dc.getCount();
                    fontCount = FontCache.getInstance().getBigBlackFont(50);
                    posX = 165;
                }
                panel.setTextAt(amount, fontCount, posX, -75);
                stage.addActor(panel);
            }

        }

        // The arrow is drawn only while a later page exists; nextPage checks again, so a click
        // with no later page does nothing.
        nextButton = new CardWidget(StatusHud.maxBarLimit-150, (StatusHud.hudHeight/2) -125, 150, 250, "images/misc/transparent.png"){
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch b) {
                if(hasNextPage()) {
                    super.draw(b);
                }
            }
        };

        SpriteNode sn = new SpriteNode("images/misc/arrow-right-2-b.png", 100, 150);
        nextButton.addChild(sn);

        nextButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                nextPage();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(nextButton);

        prevButton = new CardWidget(25, (StatusHud.hudHeight/2) -125, 150, 250, "images/misc/transparent.png"){
            @Override
            public void draw(com.badlogic.gdx.graphics.g2d.Batch b) {
                if(hasPrevPage()) {
                    super.draw(b);
                }
            }
        };


        // The back arrow reuses a copy of the next arrow's sprite, placed 25 in from its panel's
        // left edge.
        SpriteNode sn2 = sn.copy();
        sn2.setFlipX(false);
        sn2.setPosition(25, 0);
        prevButton.addChild(sn2);

        prevButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                prevPage();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
            }
        });
        stage.addActor(prevButton);

        CardWidget backButton = new SimplePanel(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        backButton.setTextCentered("< Back" , FontCache.getInstance().getOutlineFont(100), true);

        backButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                ScreenManager.getInstance().setScreenAndShow(location,stage);
            }
        });
        stage.addActor(backButton);

        // Added after the grid and buttons, placing it last in the actor list.
        stage.addActor(fadeOverlay);

    }


    void showCardDetails(final Card c) {
        // Clears the grid without changing page, so the details back button's call to show
        // rebuilds the same page.
        stage.getActors().clear();

        CardWidget panel = new CardWidget(150, (int) StatusHud.hudHeight - 700, 500, 500, "images/panels/transparent.png");
        panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 400, 400));
        panel.addChild(CardSpriteFactory.getInstance().createCardSprite(c.getImagePath(), 300, 300, 400, 400));

        stage.addActor(panel);

        panel = new CardWidget(150, (int) StatusHud.hudHeight - 900, 400, 250, "images/panels/transparent.png");
        panel.setTextCentered(c.getName(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(panel);

        panel = new CardWidget(150, (int) StatusHud.hudHeight - 1000, 400, 250, "images/panels/transparent.png");
        panel.setTextCentered(c.getDescription(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(panel);

        panel = new CardWidget(150, (int) StatusHud.hudHeight - 1100, 400, 250, "images/panels/transparent.png");
        panel.setTextCentered("Tier " + c.getCost() + " card", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(panel);

        // Looks the card up in the deck by id again, so the count reflects the deck at the time
        // the details open.
        DeckCard dc = DeckManager.getInstance().getDeck().getDeckCard(c.getCardId());
        panel = new CardWidget(150, (int) StatusHud.hudHeight - 1200, 400, 250, "images/panels/transparent.png");
        panel.setTextCentered((dc != null ? dc.getCount() + " in deck" : "Card not found"), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(panel);

        panel = new CardWidget(600, (int) StatusHud.hudHeight - 785, (int) StatusHud.maxBarLimit - 600, 500, "images/panels/transparent.png");
        panel.setTextCentered(c.getFlavor(), FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(panel);

        panel = new CardWidget(100, (int) StatusHud.hudHeight - 200, 100, 100, "images/panels/transparent.png");
        panel.setTextCentered("< Back" , FontCache.getInstance().getOutlineFont(100), true);

        panel.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                stage.getActors().clear();
                show();
            }
        });

        stage.addActor(panel);
        panel = new CardWidget(StatusHud.maxBarLimit - 700, 30, 500, 250, "images/panels/transparent.png");
        panel.setTextCentered("APPLY CARD" , buttonFont, true);

        panel.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                // Only when applyCard returns true does the screen go back to the location;
                // otherwise the details stay shown with no change.
                if (JoeManager.getInstance().applyCard(location,c)){
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
                    ScreenManager.getInstance().setScreenAndShow(location,stage);
                }
            }
        });

        stage.addActor(panel);
    }


    @Override
    public boolean handleTouch(float x, float y) {
        // Returns false with no stage or actor list, true once the touch is handled or input is
        // blocked.
        if (stage == null) {
            return false;
        }

        if (stage.getActors() == null) {
            return false;
        }

        if (isInputBlocked()) {
            return true;
        }

        // iterate over a copy, listeners may replace the actors
        for (CardWidget panel : (ArrayList<CardWidget>)stage.getActors().clone()) {
            // Every actor under the touch point is notified, not only the topmost.
            if (panel.touches(x, y)){
                panel.notifyListener();
            }
        }

        return true;
    }

    @Override
    public void clearActors() {
        if (stage != null) {
            stage.getActors().clear();
        }
    }



    @Override
    public void exitToMenu() {
        // Leaves without any fade, straight to a new WelcomeScreen.
        ScreenManager.getInstance().showScreen(new WelcomeScreen(true));
    }


    public boolean isInputBlocked(){
        return inputBlocked;
    }

    @Override
    public Screen getScreen() { return Screen.PickACard; }

    @Override
    public BaseScreen getNextScreen() {
        // Returns nothing; the fade in render reads the public nextScreen field instead.
        return null;
    }

    public GameScreen nextScreen;

    protected boolean hasNextPage() {
        // True while page is below shown entries/18; with 40 shown entries that is 2.22, so pages
        // 1 and 2 offer a next page and page 3 does not.
        int shown = 0;
        // Uses the same filter as show, count at least one and card present, so both agree on how
        // many entries exist.
        for (DeckCard dc : DeckManager.getInstance().getDeck().getDeckCards()) {
            if (dc.getCount() >= 1 && dc.getCard() != null) {
                shown += 1;
            }
        }
        return page < (shown/(18f));
    }
    protected boolean hasPrevPage() {
        return page > 1;
    }

    protected void prevPage() {
        if (hasPrevPage()) {
            // show only appends actors, so the old page is cleared before the page number changes
            // and the page is rebuilt.
            stage.getActors().clear();
            page -= 1;
            show();
        }
    }

    protected void nextPage() {
        if (hasNextPage()) {
            stage.getActors().clear();
            page += 1;
            show();
        }
    }

}

/*
 * Shows a paged grid of Joe portraits to choose from, and a detail view of one Joe's skills and
 * applied cards. The constructor binds the screen to a shared ActorLayer and picks a first Joe.
 * show rebuilds every actor for the current page, and selecting, paging and leaving the detail
 * view each clear the layer and call show again. The chosen Joe is kept both in selectedJoe and in
 * JoeManager, and the two must stay in step. render ticks the lock countdown overlays and grows a
 * black fade overlay, then registers the previous screen's next screen with ScreenManager.
 */
package com.valrefen.joesurvivorisland.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.ItemRegistry;
import com.valrefen.joesurvivorisland.battle2.SkillRegistry;
import com.valrefen.joesurvivorisland.battle2.SoundManager;
import com.valrefen.joesurvivorisland.constant.Screen;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.hero.Perk;
import com.valrefen.joesurvivorisland.hero.SkillMapping;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.ui.ActorLayer;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.screen.BaseScreen;
import com.valrefen.joesurvivorisland.screen.WelcomeScreen;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;
import java.util.Date;

public class PickAJoeScreen implements GameScreen {

    /**
     * Shared actor layer. Every rebuild clears it and re-adds actors, so no actor survives a
     * refresh.
     */
    ActorLayer stage = null;
    /**
     * Screen to return to with Back. It also decides whether unavailable Joes can be tapped and
     * whether lock overlays appear, and it supplies the screen registered after the fade, so it
     * must be set before show runs or any listener fires.
     */
    public GameScreen previousScreen;
    /**
     * Current pick, or null when there is none. A portrait is drawn at full opacity only when its
     * Joe is this same object, so the comparison is by identity.
     */
    JoeProfile selectedJoe;
    CardWidget nextPageButton;
    CardWidget prevPageButton;
    /**
     * Once true, handleTouch consumes every touch.
     */
    boolean startRequested = false;
    BitmapFont mediumFont = FontCache.getInstance().getOutlineFont(100);
    BitmapFont largeFont = FontCache.getInstance().getOutlineFont(150);
    /**
     * One-based page number. Page n shows list positions (n-1)*18+1 through n*18.
     */
    int pageIndex = 1;
    final int itemsPerPage = 18;
    CardWidget fadeOverlay;
    boolean fadingIn;
    ArrayList<JoeProfile> joes;
    ArrayList<LockedJoeButton> lockedButtons;

    public PickAJoeScreen(ActorLayer stage) {
        this.stage = stage;
        this.stage.clearActors();
        this.stage.setHandler(this);

        // Full-screen overlay sized to the HUD. It starts at scale 0, so it is invisible until
        // render grows it.
        fadeOverlay = new CardWidget(0, 0, (int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight,"images/panels/transparent.png");
        SpriteNode blackOverlay = new SpriteNode("images/misc/black.png",(int)StatusHud.maxBarLimit, (int)StatusHud.hudHeight);
        fadeOverlay.addChild(blackOverlay);
        fadeOverlay.setScale(0);
        fadingIn = false;
        // Same list that hasNextPage reads through JoeManager. The page filter counts positions in
        // it.
        joes = JoeManager.getInstance().getJoes();
        lockedButtons = new ArrayList<>();
        // An unavailable default is dropped so that show can pick the first available Joe on the
        // page instead.
        this.selectedJoe = JoeManager.getInstance().getNextAvailableJoe();
        if(!selectedJoe.available())
            selectedJoe = null;

    }


    @Override
    public void show() {
        // Runs on every rebuild, including page and selection changes, not only on first display.
        DeckManager.getInstance().save();
        int limit = 0;
        int addedItems = 0;
        int rowIndex = 0;
        for(JoeProfile joe : joes){

            // only the joes of the current page
            if (++limit <= (pageIndex-1) * itemsPerPage || limit > (pageIndex)*itemsPerPage )
                continue;
            // Falls back to the first available Joe on this page and mirrors it into JoeManager.
            if (selectedJoe == null && joe.available()){
                selectedJoe = joe;
                JoeManager.getInstance().setSelectedJoe(joe);
            }

            addedItems++;
            // Six portraits per row: the counter wraps from 7 back to 1 and starts a new row, so
            // columns run 1 to 6. For example, the seventh Joe gets row 1, column 1, at x = 375,
            // and 18 per page fill three rows.
            if( addedItems % 7 == 0){
                rowIndex++;
                addedItems = 1;
            }
            // Rows step 300 pixels downward, starting 500 pixels below the HUD top.
            int destY = (int)StatusHud.hudHeight - 500 - rowIndex * 300;
            int destX = addedItems * 300 + 75;

            CardWidget actionButton = new CardWidget(destX, destY, 250,250, "images/panels/transparent.png");

            SpriteNode panel = new SpriteNode("images/panels/portrait-white-3.png", 250,250);
            if(joe.getJoeType().isPremium())
                panel = new SpriteNode("images/panels/portrait-gold.png", 250,250);
            actionButton.addChild(panel);
            SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(),150,150, 250,250);
            sprite.translate(0,-15);
            actionButton.addChild(sprite);
            // Dims every portrait except the selected one.
            if(selectedJoe != joe){
                sprite.setAlpha(0.8f);
                panel.setAlpha(0.8f);
            }

            GlyphLayout layout = new GlyphLayout();
            String text = joe.getJoeType().getType() + " T" + joe.getTier();
            int fontPixels = 50;
            BitmapFont font;
            // Shrinks the label 10 pixels at a time from 50 until it fits in 220 pixels. The font
            // used is the one measured last.
            do{
                font = FontCache.getInstance().getBigBlackFont(fontPixels);
                layout.setText(font,text);
                fontPixels -= 10;
            }
            while(layout.width > 220f);
            // Right-aligns the label with a 20-pixel margin, so a 180-pixel label starts at x =
            // 50.
            actionButton.setTextAt(text, font, 250-layout.width - 20,85f);
            actionButton.setListener(new EmptyCallback() {

                @Override
                public void onClick() {
                    // Unavailable Joes ignore taps only when the screen was opened from
                    // SaveSelectScreen. Otherwise they can still be selected.
                    if(!joe.available()){
                        if(previousScreen instanceof SaveSelectScreen){
                            return;
                        }
                    }
                    selectJoe(joe);
                    SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
                }
            });
            stage.addActor(actionButton);
            // A lock overlay sits on the same spot as its portrait and is tracked so that render
            // can update its countdown.
            if(joe.getLockedSeconds() != 0 && previousScreen instanceof SaveSelectScreen){
                LockedJoeButton locked = new LockedJoeButton(destX, destY, 250,250, "images/panels/transparent.png");
                locked.setLockedUntil(joe.getLockedSeconds());
                stage.addActor(locked);
                lockedButtons.add(locked);
            }
        }

        int destX =(addedItems+1) % 7;
        // Both page arrows are always added and touchable. Their draw override only hides them
        // when there is no page in that direction.
        nextPageButton = new CardWidget(StatusHud.maxBarLimit - 150, StatusHud.hudHeight/2 - 125, 150,250, "images/misc/transparent.png"){
            @Override
            public void draw(Batch batch) {
                if(hasNextPage()){
                    super.draw(batch);
                }
            }
        };
        final SpriteNode rightArrow = new SpriteNode("images/misc/arrow-right-2-b.png", 100,150);
        nextPageButton.addChild(rightArrow);
        nextPageButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                nextPage();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
            }
        });
        stage.addActor(nextPageButton);

        prevPageButton = new CardWidget( 25, StatusHud.hudHeight/2 - 125, 150,250, "images/misc/transparent.png"){
            @Override
            public void draw(Batch batch) {
                if(hasPreviousPage()){
                    super.draw(batch);

                }
            }
        };
        // The left arrow reuses the right arrow's sprite, shifted 25 pixels inside its 150-pixel
        // button.
        SpriteNode leftArrow = rightArrow.copy();
        leftArrow.setFlipX(false);
        leftArrow.setPosition(25,0);
        prevPageButton.addChild(leftArrow);

        prevPageButton.setListener(new EmptyCallback() {
            @Override
            public void onClick() {
                previousPage();

                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
            }
        });
        stage.addActor(prevPageButton);



        CardWidget actionButton = new TextButton(100, (int)StatusHud.hudHeight - 200, 100,100, "images/panels/transparent.png");
        actionButton.setTextCentered("< Back",FontCache.getInstance().getOutlineFont(100), true);
        actionButton.setListener(new EmptyCallback() {

            @Override
            public void onClick() {
                // Returns to the previous screen by its Screen id and resumes the manager.
                ScreenManager.getInstance().setMode(previousScreen.getScreen(), stage);
                ScreenManager.getInstance().resume();
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
            }
        });
        stage.addActor(actionButton);

        CardWidget startButton = new TextButton(0, (int)StatusHud.hudHeight - 180, (int)StatusHud.maxBarLimit,100, "images/panels/transparent.png");
        startButton.setTextCentered("START STAGE",FontCache.getInstance().getOutlineFont(150), true);
        startButton.setListener(new EmptyCallback() {

            @Override
            public void onClick() {
                // Does nothing until a Joe is chosen. Otherwise it resets JoeManager, blocks input
                // through startRequested and lets render start the fade.
                if(selectedJoe == null)
                    return;
                JoeManager.getInstance().onReset();
                startRequested = true;
                fadingIn = true;
                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
            }
        });
        // The fade overlay is added after every other actor on the page.
        stage.addActor(fadeOverlay);

    }


    @Override
    public void render(float deltaTime) {
        // Countdown overlays are refreshed every frame, because their text depends on the clock.
        for (LockedJoeButton lockedJoeButton : lockedButtons) {
            lockedJoeButton.updateCountdown();
        }
        if( fadingIn ){
            if(fadeOverlay.getScale() < 1f){
                // Scale grows by the frame time, capped at 0.1 per frame so one long stall cannot
                // jump the fade. At 60 frames per second each step is about 0.017, so the fade
                // lasts about a second.
                double timeDelta = Math.min(0.1, deltaTime );
                fadeOverlay.setScale(fadeOverlay.getScale() + (float)(  timeDelta * 1.0 ));
                // Snaps to exactly 1 once within 0.01 of it or past it, stops fading and registers
                // the next screen only once.
                if(1-fadeOverlay.getScale() < 0.01f){
                    fadeOverlay.setScale(1);
                    fadingIn = false;
                    ScreenManager.getInstance().registerListener(previousScreen.getNextScreen());
                }
            }
        }
    }

    /**
     * A first tap on a different Joe selects it and redraws the page. A tap on the Joe already
     * selected replaces the page with that Joe's detail view.
     */
    void selectJoe(JoeProfile joe) {
        if( this.selectedJoe != joe){
            this.selectedJoe = joe;
            JoeManager.getInstance().setSelectedJoe(joe);
            refreshPage();
            return;
        }
        // Detail view layout: portrait on the left with name, tier and experience below it, the
        // description to the right, then a 3 by 3 skill grid and a 3 by 3 applied-card grid.
        stage.getActors().clear();
        CardWidget frameHolder = new CardWidget(150, (int)StatusHud.hudHeight - 800, 500,500, "images/panels/transparent.png");
        frameHolder.addChild(new SpriteNode("images/panels/portrait-white-3.png",400,400));
        SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite(joe.getJoeType().getSpriteString(), 300,300, 400,400);
        frameHolder.addChild(sprite);
        stage.addActor(frameHolder);

        CardWidget title = new CardWidget(150, (int)StatusHud.hudHeight - 970, 400,250, "images/panels/transparent.png");
        title.setTextCentered(joe.getJoeType().getType(), FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(title);

        title = new CardWidget(150, (int)StatusHud.hudHeight - 1080, 400,250, "images/panels/transparent.png");
        title.setTextCentered("(Tier " + joe.getTier() + ")", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(title);
        title = new CardWidget(150, (int)StatusHud.hudHeight - 1190, 400,250, "images/panels/transparent.png");
        // Shows current experience against the amount needed for this tier, with grouping
        // separators, for example 1,250 / 2,000.
        title.setTextCentered(String.format("%,d / %,d",joe.getExperience(), joe.getJoeType().getNextExp(joe.getTier())), FontCache.getInstance().getOutlineFont(70), true);
        stage.addActor(title);

        title = new CardWidget(600, (int)StatusHud.hudHeight - 785, (int)StatusHud.maxBarLimit-600,500, "images/panels/transparent.png");
        title.setTextCentered(joe.getJoeType().getDescription(), FontCache.getInstance().getOutlineFont(100), false);
        stage.addActor(title);

        CardWidget exitButton = new CardWidget(100, (int)StatusHud.hudHeight - 200, 100,100, "images/panels/transparent.png");
        exitButton.setTextCentered("< Back",FontCache.getInstance().getOutlineFont(100), true);
        exitButton.setListener(new EmptyCallback() {

            @Override
            public void onClick() {
                // Leaving the detail view rebuilds the page grid with the same Joe still selected.
                stage.getActors().clear();
                show();
            }
        });
        stage.addActor(exitButton);

        CardWidget statsButton = new CardWidget(0, 75, (int)StatusHud.maxBarLimit,100, "images/panels/transparent.png");
        statsButton.setTextCentered("STATS & CARDS",FontCache.getInstance().getOutlineFont(100), true);
        statsButton.setListener(new EmptyCallback() {

            @Override
            public void onClick() {

                SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK,0f);
            }
        });

        // Both grids share this top-row position and step 275 pixels per cell.
        int destY = (int)StatusHud.hudHeight - 600;
        title = new CardWidget(625, (int)StatusHud.hudHeight - 310, 825,100, "images/panels/transparent.png");
        title.setTextCentered("Skills", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(title);
        for(int y=0; y < 3; y++){
            for(int x=0; x < 3; x++){
                int index = x + 3 * y;
                CardWidget actionButton = new CardWidget(625 + x * 275, destY-y*275, 250,250, "images/panels/transparent.png");
                actionButton.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250,250));
                // Reads mappings 0 to 8 in row-major order, so the profile needs at least nine.
                SkillMapping mapping = joe.getJoeSkillMappings().get(index);
                Perk perk = SkillRegistry.getInstance().findSkill(mapping.skillId);
                // A skillValue of -1 keeps the perk's own value. Any other value is written into
                // the perk returned by the registry.
                if(mapping.skillValue != -1)
                    perk.setValue(mapping.skillValue);

                SpriteNode perkSprite = CardSpriteFactory.getInstance().createCardSprite(perk.getTooltip(),150,150, 250,250);
                perkSprite.translate(0,-15);
                actionButton.addChild(perkSprite);
                GlyphLayout layout = new GlyphLayout();
                String text = perk.getDescription();
                int fontPixels = 50;
                BitmapFont font;
                // Same fit-to-width loop as the portrait labels, but allowing 230 pixels.
                do{
                    font = FontCache.getInstance().getBigBlackFont(fontPixels);
                    layout.setText(font,text);
                    fontPixels -= 10;
                }
                while(layout.width > 230f);
                actionButton.setTextAt(text, font, 250-layout.width - 20,85f);
                stage.addActor(actionButton);
                // A skill above the Joe's tier gets a covering card placed over the same cell.
                if(joe.getTier() < mapping.skillRequiredTier){
                    title = new CardWidget(625 + x * 275, destY-y*275, 250,250, "images/panels/transparent.png");
                    title.setupCard("Tier " + (index + 2));
                    stage.addActor(title);
                }

            }
        }

        // The cards grid starts 900 pixels to the right of the skills grid.
        int destX = 625 + 900;
        title = new CardWidget(destX, (int)StatusHud.hudHeight - 310, 825,100, "images/panels/transparent.png");
        title.setTextCentered("Applied Cards", FontCache.getInstance().getOutlineFont(100), true);
        stage.addActor(title);
        for(int y=0; y < 3; y++){
            for(int x=0; x < 3; x++){
                int index = x + 3 * y;
                CardWidget actionButton = new CardWidget(destX + x * 275, destY-y*275, 250,250, "images/panels/transparent.png");
                actionButton.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
                // A filled slot shows the card looked up by its stored id.
                if(joe.getAppliedCards().size() > index){
                    Card card = ItemRegistry.getInstance().getItemById(joe.getAppliedCards().get(index));
                    SpriteNode cardSprite = CardSpriteFactory.getInstance().createCardSprite(card.getImagePath(),150,150, 250,250);
                    cardSprite.translate(0,-15);
                    actionButton.addChild(cardSprite);
                    GlyphLayout layout  = new GlyphLayout();
                    String text = card.getDescription();
                    int fontPixels = 50;
                    BitmapFont font;
                    do{
                        font = FontCache.getInstance().getBigBlackFont(fontPixels);
                        layout.setText(font, text);
                        fontPixels -= 10;
                    }
                    while(layout.width > 230f);
                    actionButton.setTextAt(text, font, 250-layout.width - 20,85f);
                }
                else{
                    // Empty slot i opens at tier i + 2. For example, a tier 3 Joe shows Not used
                    // for slots 0 and 1, and Tier 4 through Tier 10 for slots 2 to 8.
                    if( joe.getTier() < index + 2){
                        actionButton.setupCard("Tier " + (index + 2));
                    }
                    else{
                        actionButton.setupCard("Not used");
                    }

                }
                stage.addActor(actionButton);
            }
        }


    }

    @Override
    public boolean handleTouch(float x, float y)
    {
        // Returns false only when there is no layer or actor list to test against.
        if( stage == null)
            return false;
        if( stage.getActors() == null)
            return false;

        // After a start request, every touch is consumed so that the page cannot change during the
        // fade.
        if(isStartRequested())
            return true;

        // Listeners clear and rebuild the actor list, so the loop walks a copy rather than the
        // list it would be changing.
        ArrayList<CardWidget> actors = (ArrayList<CardWidget>)stage.getActors().clone(); // prevent concurrent loop
        for(CardWidget button: actors){
            // Every actor under the point is notified, not just the topmost one.
            if(button.touches(x,y)){
                button.notifyListener();
            }
        }

        return true;
    }

    @Override
    public void clearActors() {
        if( this.stage != null){
            this.stage.getActors().clear();
        }
    }

    @Override
    public void exitToMenu() {
        // Registers a fresh welcome screen with ScreenManager instead of returning to
        // previousScreen.
        ScreenManager.getInstance().registerListener(new WelcomeScreen(true));
    }


    protected boolean hasNextPage(){
        // Compares against the fractional page count. With 20 Joes, 20/18 is about 1.11, so page 1
        // has a next page and page 2 does not. With exactly 36 Joes, page 2 is the last.
        return (pageIndex) < JoeManager.getInstance().getJoes().size()/(itemsPerPage*1f);
    }



    @Override
    public Screen getScreen()
    {
        return Screen.PickAJoe;
    }

    @Override
    public BaseScreen getNextScreen()
    {
        // This screen has no next screen of its own. The fade registers previousScreen's next
        // screen instead.
        return null;
    }

    protected boolean hasPreviousPage(){
        return pageIndex > 1;
    }
    public boolean isStartRequested() {
        return startRequested;
    }

    protected void refreshPage(){
        stage.getActors().clear();
        show();
    }

    /**
     * Paging back drops the selection in both places, so show picks the first available Joe on the
     * new page.
     */
    protected void previousPage(){
        if( pageIndex > 1){
            selectedJoe = null;
            JoeManager.getInstance().setSelectedJoe(null);
            stage.getActors().clear();
            pageIndex--;
            show();
        }
    }

    /**
     * Same as previousPage, but guarded by hasNextPage.
     */
    protected void nextPage(){
        if(hasNextPage()){
            JoeManager.getInstance().setSelectedJoe(null);
            selectedJoe = null;
            stage.getActors().clear();
            pageIndex++;
            show();
        }
    }

    /**
     * Plain CardWidget subtype with no added behaviour.
     */
    private class TextButton extends CardWidget {
        public TextButton(float x, float y, int w, int h, String imageName) {
            super(x, y, w, h, imageName);
        }


    }

    /**
     * Overlay that covers a locked Joe's portrait and shows the map number or the time left on the
     * lock.
     */
    private class LockedJoeButton extends CardWidget{

        /**
         * Zero means not locked. A negative value is shown as a map number, and a positive value
         * is the Unix time in seconds when the lock ends.
         */
        protected long lockedUntil;
        /**
         * isLocked records that the locked card has been set up. isUnlocked makes clearContents
         * run only once after the lock expires.
         */
        protected boolean isLocked;
        protected boolean isUnlocked;
        public LockedJoeButton(float x, float y, int w, int h, String imageName) {
            super(x, y, w, h, imageName);
        }

        public void updateCountdown() {
            // The first update with a nonzero time sets up the locked card. A zero time leaves the
            // overlay empty.
            if(!this.isLocked){
                if( lockedUntil == 0)
                    return;
                setupCard("locked");
                isLocked = true;
            }
            String result;
            if(lockedUntil < 0)
                result = "Map " + lockedUntil * -1;
            else{
                long now = (new Date()).getTime() / 1000;
                // Once the end time has passed, the overlay is cleared once and its text stops
                // updating.
                if (now > lockedUntil)
                {
                    if( !isUnlocked)
                    {
                        isUnlocked = true;
                        clearContents();
                    }
                    return;
                }
                result = "";
                // Splits the remaining seconds: 3725 gives 62 minutes and 5 seconds, then 1 and 2,
                // shown as 1h 2m 5s. Zero parts are left out, except the seconds.
                now = lockedUntil - now;
                long minutes = now / 60;
                long seconds = now - minutes * 60;
                long days = minutes / 60;
                long hours = minutes - 60 * days;
                if(days > 0)
                    result += days + "h ";
                if(hours > 0)
                    result += hours + "m ";
                result += seconds + "s";
            }

            this.updateText(result);
        }

        public void setLockedUntil(long lockedUntil) {
            this.lockedUntil = lockedUntil;
        }
    }
}

/*
 * Builds the store page for the Necro Pack and grants two sets of schema cards on the first
 * purchase. The constructor sets the inherited identity fields. buildPanels creates a new list
 * holding the banner, the descriptions, a portrait with a name fitted to 230 px, and two ability
 * icons. It then adds two five-card schema piles and finally the buy button. The button is wired
 * to requestPurchase only while unlocked is false. purchase checks unlocked before the parent
 * call, so both card grants happen only when the pack was previously locked.
 */
package com.valrefen.joesurvivorisland.store.packs;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.hero.JoeType;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;

public class NecroPack extends Pack {

  public NecroPack() {
    super();

    // Only title is used in this file, in the banner text; the remaining fields are stored for the
    // parent class.
    unlockId = 3;
    title = "Necro Pack";
    purchaseKey = "purchase-necro";
    productId = "survivor_joe_lost_island_necro_pack";
    category = JoeType.HUNTER_NECRO;
  }

  @Override
  public void buildPanels() {
    // A fresh list on each call means a rebuild replaces the page rather than appending to it.
    panels = new ArrayList<>();

    {
      CardWidget panel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
      panel.setTextCentered(title + " - " + price, FontCache.getInstance().getOutlineFont(100), true);
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
      panel.setText("For the ones brave enough to tamper with the dark arts, the Necro Pack unlocks Necromancer Joe. An elite Hunter Joe who was kidnapped by the dead. Necromancer Joe shares his knowledge with the bow providing 5 Bow and 5 Quiver Schemas.", FontCache.getInstance().getOutlineFont(75));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));

      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("necro-joe-hero", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);


      // Lowers the font size by 10 from 50 until "Necro Joe" measures at most 230 px. If it
      // already fits at 50, the loop exits on the first pass and the label starts at 250 - width -
      // 20.
      int fontSize = 50;
      GlyphLayout layout = new GlyphLayout();

      BitmapFont bigFont;
      while (true) {
        bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
        layout.setText(bigFont, "Necro Joe");
        if (layout.width > 230) {
          fontSize -= 10;
        } else {
          break;
        }
      }

      panel.setTextAt("Necro Joe", bigFont, 250 - layout.width - 20, 85);
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(500, 200, 750, (int) StatusHud.hudHeight - 790, "images/panels/transparent.png");
      panel.setText("Necromancer Joe is an elite tier 5 hunter joe who was tortured by a necromancer. The joe managed to escape but not before.. things were done.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(1100, (int) StatusHud.hudHeight - 1020, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("bow-necro", 100, 100, 150, 150));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, 200, 900, (int) StatusHud.hudHeight - 1065, "images/panels/transparent.png");
      panel.setText("The unique Necromancer Bow curses its targets making them slower and weaker in combat.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 1200, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("summon-skeleton", 100, 100, 150, 150));

      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(370, 200, 820, (int) StatusHud.hudHeight - 1225, "images/panels/transparent.png");
      panel.setText("Command the dead and raise an Undead Champion to protect Necromancer Joe as he attacks from distance.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }


    // These are shared by both schema loops. bigFont is assigned only inside the i == 4 branch,
    // and there the inner loop always assigns it before setTextAt reads it, which satisfies Java's
    // definite-assignment check.
    int fontSize;
    GlyphLayout layout;
    BitmapFont bigFont;
    // The first pile places five long-bow cards at x 1450 to 1530, 20 px apart. Only the fifth
    // card gets the fitted "Long Bow Schema" label, with a 10 px right margin.
    for (int i = 0; i < 5; i++) {
      CardWidget panel = new CardWidget(1450 + i * 20, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("long-bow", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);

      // A new GlyphLayout on each pass keeps a measurement from one label out of the next; the
      // width is only used on the i == 4 pass.
      layout = new GlyphLayout();
      if (i == 4) {
        fontSize = 50;

        while (true) {
          bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
          layout.setText(bigFont, "Long Bow Schema");
          if (layout.width > 230) {
            fontSize -= 10;
          } else {
            break;
          }
        }
        panel.setTextAt("Long Bow Schema", bigFont, 250 - layout.width - 10, 85);
      }


      panels.add(panel);
    }


    // The second pile places five quiver cards at x 1850 to 1930, right of the long-bow pile. As
    // before, only i == 4 is labelled.
    for (int i = 0; i < 5; i++) {
      CardWidget panel = new CardWidget(1850 + i * 20, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("quiver", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);

      layout = new GlyphLayout();
      if (i == 4) {
        fontSize = 50;
        while (true) {
          bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
          layout.setText(bigFont, "Quiver Schema");
          if (layout.width > 230) {
            fontSize -= 10;
          } else {
            break;
          }
        }
        panel.setTextAt("Quiver Schema", bigFont, 250 - layout.width - 10, 85);
      }


      panels.add(panel);
    }


    // buy button
    {
      buyButton = new CardWidget(1550, 200, 820, 75, "images/panels/transparent.png");
      // The text and callback are decided from unlocked at build time. A locked pack routes taps
      // to requestPurchase; an unlocked pack gets no callback here.
      buyButton.setText(unlocked ? "UNLOCKED" : "PURCHASE", FontCache.getInstance().getOutlineFont(150));

      if (!unlocked) {
        buyButton.setCallback(new EmptyCallback() {
          @Override
          public void call() {
            requestPurchase();
          }
        });
      }
      panels.add(buyButton);
    }
  }


  @Override
  public void purchase() {
    // unlocked is captured before super.purchase. Testing that snapshot means both modifyCard
    // calls (ids 22 and 1401, each with 5) run only when the pack was locked going in, so repeated
    // purchase calls grant nothing more.
    boolean wasUnlocked = unlocked;
    super.purchase();

    if (wasUnlocked) return;
    SchemaManager.getInstance().modifyCard(22, 5);
    SchemaManager.getInstance().modifyCard(1401, 5);
  }
}

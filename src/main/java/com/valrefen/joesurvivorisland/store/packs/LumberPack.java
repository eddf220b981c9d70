/*
 * Builds the store page for the Lumber Pack and grants its schema cards on the first purchase. The
 * constructor fills the fields inherited from Pack. buildPanels then lays out a fresh list of
 * CardWidget panels: a title-and-price banner, text blocks, portraits, a pile of five schema
 * cards, and finally the buy button. A tap on that button goes to requestPurchase only while the
 * pack is locked. purchase reads the inherited unlocked flag before delegating to the parent, so
 * it adds the bonus cards only when the pack was not yet unlocked.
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

public class LumberPack extends Pack {
  public LumberPack() {
    super();
    // These values are set once at construction. title is read below by the banner; unlockId,
    // purchaseKey, productId and category are not read anywhere in this file.
    unlockId = 6;
    title = "Lumber Pack";
    purchaseKey = "purchase-lumber";
    productId = "survivor_joe_lost_island_lumber_pack";
    category = JoeType.LUMBER_JACK;
  }


  @Override
  public void buildPanels() {
    // Assigns a new list instead of appending, so a second call to buildPanels rebuilds the page
    // rather than duplicating panels.
    panels = new ArrayList<>();

    {
      CardWidget panel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
      // The banner joins title and the inherited price at build time, so the text shows whatever
      // price holds when this runs.
      panel.setTextCentered(title + " - " + price, FontCache.getInstance().getOutlineFont(100), true);
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
      panel.setText("The Lumber Pack unlocks Lumberjack Joe. A hunter joe who spent his early days in the woods. Armed with a unique axe, Lumberjack Joe cuts enemies in half. The ones that survive his traps anyway. Lumberjack Joe brings 5 Wood Traps schemas with him.", FontCache.getInstance().getOutlineFont(75));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));

      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("archer-joe-hero", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);


      // Tries font sizes downward in steps of 10 from 50 until the measured name is at most 230 px
      // wide, which fits the 250 px portrait. For example, if the name measures 260 px at size 50
      // and 210 px at size 40, the loop stops with size 40 and layout.width 210.
      int fontSize = 50;
      GlyphLayout layout = new GlyphLayout();

      BitmapFont bigFont;
      while (true) {
        bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
        layout.setText(bigFont, "Lumberjack Joe");
        if (layout.width > 230) {
          fontSize -= 10;
        } else {
          break;
        }
      }
      // 250 - width - 20 right-aligns the name with a 20 px margin; a 210 px name starts at x 20.
      panel.setTextAt("Lumberjack Joe", bigFont, 250 - layout.width - 20, 85);

      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(500, 200, 750, (int) StatusHud.hudHeight - 780, "images/panels/transparent.png");
      panel.setText("Lumberjack Joe is a tier 5 elite hunter joe who spends his free time cutting wood. If he's not swinging his axe at enemies, he's swinging it at a tree.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(1100, (int) StatusHud.hudHeight - 1020, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("triple-shot", 100, 100, 150, 150));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, 200, 900, (int) StatusHud.hudHeight - 1065, "images/panels/transparent.png");
      panel.setText("Lumberjack Joe is an expert hunter. He can shoot 3 arrows at the same time with accuracy.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 1200, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("orc-axe", 100, 100, 150, 150));

      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(370, 200, 820, (int) StatusHud.hudHeight - 1245, "images/panels/transparent.png");
      panel.setText("Lumberjack Joe always has a couple of extra axes. So he throws some at enemies...", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    // Five identical wood-trap cards, each placed 20 px right of the previous one (x 1650, 1670, …
    // 1730), form a pile. Only the fifth card, i == 4, gets the fitted label, and it uses a 10 px
    // right margin instead of 20.
    for (int i = 0; i < 5; i++) {
      CardWidget panel = new CardWidget(1650 + i * 20, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("wood-trap-2", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);

      GlyphLayout layout = new GlyphLayout();
      if (i == 4) {
        int fontSize = 50;
        BitmapFont bigFont;
        while (true) {
          bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
          layout.setText(bigFont, "Wood Trap Schema");
          if (layout.width > 230) {
            fontSize -= 10;
          } else {
            break;
          }
        }
        panel.setTextAt("Wood Trap Schema", bigFont, 250 - layout.width - 10, 85);
      }


      panels.add(panel);
    }


    // buy button
    {
      buyButton = new CardWidget(1550, 200, 820, 75, "images/panels/transparent.png");
      // The label and the callback reflect unlocked as it is when buildPanels runs. An unlocked
      // pack gets no callback from this code, and a change to unlocked only shows after the panels
      // are built again.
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
    // unlocked is captured before super.purchase runs. Testing that saved value means
    // modifyCard(1501, 5) is called only when the pack was locked going in; a purchase call on an
    // already unlocked pack adds no cards.
    boolean wasUnlocked = unlocked;
    super.purchase();

    if (wasUnlocked) return;
    SchemaManager.getInstance().modifyCard(1501, 5);
  }
}

/*
 * Builds the store page for the Merc Pack and grants its grenade schema cards on the first
 * purchase. The constructor sets the inherited identity fields. buildPanels fills a new panel list
 * in a fixed order: banner, description, hero portrait with a fitted name, two ability icons with
 * captions, a five-card schema pile, and the buy button. The button sends taps to requestPurchase
 * only if the pack is locked when the page is built. purchase snapshots unlocked before calling
 * the parent's purchase and grants the extra cards only when that snapshot was false.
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

public class MercPack extends Pack {

  public MercPack() {
    super();

    // Among these, only title is read in this file, by the banner; the others are kept for Pack.
    unlockId = 2;
    title = "Merc Pack";
    purchaseKey = "purchase-merc";
    productId = "survivor_joe_lost_island_merc_pack";
    category = JoeType.COMMANDER_MERC;
  }

  @Override
  public void buildPanels() {
    // Recreated on every call, so building the page twice replaces the old panels instead of
    // stacking a second set.
    panels = new ArrayList<>();

    {
      CardWidget panel = new CardWidget(0, (int) StatusHud.hudHeight - 400, (int) StatusHud.maxBarLimit, 500, "images/panels/transparent.png");
      // price comes from Pack and is concatenated at build time; a later price change needs
      // another buildPanels call to appear.
      panel.setTextCentered(title + " - " + price, FontCache.getInstance().getOutlineFont(100), true);
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(200, 200, (int) StatusHud.maxBarLimit - 350, (int) StatusHud.hudHeight - 500, "images/panels/transparent.png");
      panel.setText("For those who prefer firearms, the merc pack unlocks Mercenary Joe. A violent mercenary who was long kicked out of the army. Being an explosives expert, Mercenary Joe brings 5 Wood Grenades schemas with him.", FontCache.getInstance().getOutlineFont(75));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-gold.png", 250, 250));

      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("joe-commander-merc", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);


      // Shrinks the name font by 10 from 50 until the measured text fits within 230 px. For
      // example, if "Mercenary Joe" measures 240 px at 50 and 200 px at 40, the font stays at 40
      // and the label is placed at 250 - 200 - 20 = 30.
      int fontSize = 50;
      GlyphLayout layout = new GlyphLayout();

      BitmapFont bigFont;
      while (true) {
        bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
        layout.setText(bigFont, "Mercenary Joe");
        if (layout.width > 230) {
          fontSize -= 10;
        } else {
          break;
        }
      }

      panel.setTextAt("Mercenary Joe", bigFont, 250 - layout.width - 20, 85);
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(500, 200, 750, (int) StatusHud.hudHeight - 790, "images/panels/transparent.png");
      panel.setText("Mercenary Joe is a tier 5 elite commander joe. With his assault rifle and grenades, Mercenary Joe can hold his ground without the need for any equipment.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(1100, (int) StatusHud.hudHeight - 1020, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("assault-rifle-card", 100, 100, 150, 150));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, 200, 900, (int) StatusHud.hudHeight - 1065, "images/panels/transparent.png");
      panel.setText("This rifle's 3 shot burst mode turn weak enemies into grilled meat. Two extra mags for the big ones.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(210, (int) StatusHud.hudHeight - 1200, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 150, 150));
      panel.addChild(CardSpriteFactory.getInstance().createCardSprite("grenade-card", 100, 100, 150, 150));

      panels.add(panel);
    }

    {
      CardWidget panel = new CardWidget(370, 200, 820, (int) StatusHud.hudHeight - 1245, "images/panels/transparent.png");
      panel.setText("Mini-grenades may not do much damage but the stun after-effect will scramble enemy lines.", FontCache.getInstance().getOutlineFont(50));
      panels.add(panel);
    }

    // Five wood-grenade cards are offset 20 px apart, from x 1650 to 1730, to suggest a stack.
    // Only the last one, i == 4, receives the fitted label, right-aligned with a 10 px margin.
    for (int i = 0; i < 5; i++) {
      CardWidget panel = new CardWidget(1650 + i * 20, (int) StatusHud.hudHeight - 850, 250, 250, "images/panels/transparent.png");
      panel.addChild(new SpriteNode("images/panels/portrait-white-3.png", 250, 250));
      SpriteNode sprite = CardSpriteFactory.getInstance().createCardSprite("wood-grenade-2", 150, 150, 250, 250);
      sprite.translate(0, -15);
      panel.addChild(sprite);

      GlyphLayout layout = new GlyphLayout();
      if (i == 4) {
        int fontSize = 50;
        BitmapFont bigFont;
        while (true) {
          bigFont = FontCache.getInstance().getBigBlackFont(fontSize);
          layout.setText(bigFont, "Wood Grenade Schema");
          if (layout.width > 230) {
            fontSize -= 10;
          } else {
            break;
          }
        }
        panel.setTextAt("Wood Grenade Schema", bigFont, 250 - layout.width - 10, 85);
      }


      panels.add(panel);
    }


    // buy button
    {
      buyButton = new CardWidget(1550, 200, 820, 75, "images/panels/transparent.png");
      // The text is fixed from unlocked at build time. A locked pack gets a callback to
      // requestPurchase; an unlocked pack gets none from this code.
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
    // The flag is read before super.purchase so the grant decision depends on the state going in.
    // As a result, modifyCard(1301, 5) runs only for a pack that was locked, and repeat calls add
    // nothing.
    boolean wasUnlocked = unlocked;
    super.purchase();

    if (wasUnlocked) return;
    SchemaManager.getInstance().modifyCard(1301, 5);
  }

}

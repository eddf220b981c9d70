/*
 * Builds a menu overlay: a dark translucent backdrop, an Inventory button outside survival levels,
 * and an Exit Stage button. Each button's callback plays the click sound and closes this menu
 * before it acts. Inventory and the joe card then open another panel through PanelHelper, and Exit
 * Stage disposes the ScreenManager.
 */
package com.valrefen.joesurvivorisland.event;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valrefen.joesurvivorisland.Game;
import com.valrefen.joesurvivorisland.battle2.FontCache;
import com.valrefen.joesurvivorisland.battle2.PanelHelper;
import com.valrefen.joesurvivorisland.constant.SoundEffect;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.hero.JoeProfile;
import com.valrefen.joesurvivorisland.stage.SurvivalLevel;
import com.valrefen.joesurvivorisland.ui.ScreenManager;
import com.valrefen.joesurvivorisland.graphic.EmptyCallback;
import com.valrefen.joesurvivorisland.graphic.SpriteNode;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.battle2.CardSpriteFactory;
import com.valrefen.joesurvivorisland.battle2.SoundManager;

public class MainMenuPanel extends Widget {
	
	int index = 0;
	
	public MainMenuPanel(int x, int y, int width, int height, String title, BitmapFont titleFont) {
		super(x, y, width, height, null, titleFont);

		// The available joe supplies the sprite and the name used on the joe card built below.
		JoeProfile jwp = JoeManager.getInstance().getAvailableJoe(false);
		
		// The container is offset far up and to the left, and its 3000 by 3000 black sprite at 80%
		// opacity darkens the screen behind the buttons.
		CardWidget container = new CardWidget(-750, -800, width, height, "images/panels/transparent.png");
		SpriteNode backBlack = new SpriteNode("images/misc/black.png", 3000, 3000);
		backBlack.setAlpha(0.8f);
		container.addChild(backBlack);
		addChild(container);
		
		// The Inventory button is added only when the current screen is not a SurvivalLevel.
		if(!(Game.getScreen() instanceof SurvivalLevel)) {
			CardWidget inventory = new CardWidget(-250, height-225, 240, 300, "images/panels/transparent.png");
			SpriteNode inventoryImage = new SpriteNode("images/buttons/overlays/olive-green.png", 240, 300);
			inventoryImage.setFlipX(false);
			inventory.addChild(inventoryImage);
			inventory.setTextAt("Inventory", FontCache.getInstance().getOutlineFont(100), -50, -275);
			
			inventory.draw(new EmptyCallback() {
	
				@Override
				public void update() {
					SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
					// The menu closes before the inventory panel is built and shown, so the new
					// panel replaces the menu rather than stacking over it.
					close();
					
					InventoryScreen inventory = new InventoryScreen(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
					PanelHelper.getInstance().showPanel(inventory.build());
				}
				
			});
			addChild(inventory);			
		}

		// Built with its callback but never added as a child
		CardWidget joeMainPanel = new CardWidget(250, height-50, 300, 300, "images/panels/transparent.png");
		// The card sprite comes from CardSpriteFactory and is then shifted 50 units right inside
		// its card.
		SpriteNode ss = CardSpriteFactory.getInstance().createCardSprite(jwp.getJoeType().getSpriteString(), 200, 200, 300, 300);
		ss.translate(50, 0);
		joeMainPanel.addChild(ss);
		joeMainPanel.setTextAt(jwp.getJoeType().getName(), FontCache.getInstance().getOutlineFont(100), 50, -200);
		
		joeMainPanel.draw(new EmptyCallback() {

			@Override
			public void update() {
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
				close();
				// Like the inventory button, this callback closes the menu before showing the unit
				// info panel.
				UnitInfoScreen uis = new UnitInfoScreen(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
				PanelHelper.getInstance().showPanel(uis.build());
			}
			
		});

		CardWidget quitButton = new CardWidget(950, height-225, 240, 300, "images/panels/transparent.png");
		SpriteNode mi = new SpriteNode("images/misc/door-open.png", 240, 300);
		quitButton.addChild(mi);
		quitButton.setTextAt("Exit Stage", FontCache.getInstance().getOutlineFont(100), -55, -275);
		quitButton.draw(new EmptyCallback() {
			
			@Override
			public void update() {
				SoundManager.getInstance().playSound(SoundEffect.BUTTON_CLICK, 0);
				// The menu closes before the ScreenManager is disposed, which is what the Exit
				// Stage label leads the player to expect.
				close();
				ScreenManager.getInstance().dispose();
			}
			
		});
		addChild(quitButton);
		
	}
}

/*
 * Turns the score and monster loot collected in UnitHelper after a fight into rewards and shows
 * them on a panel. Both reward methods follow the same steps. They add experience to the selected
 * Joe, unless it is ready, in which case a 1.25 loot multiplier applies instead. They sum the raw
 * wood, stone and iron counts that LootTable gives for each looted monster and compress each total
 * with a floored natural log. They apply the play10, completed and premium multipliers, then add
 * the amounts to DeckManager and may add one bonus card. Each method calls applyBuildingBonuses
 * and then resets the UnitHelper loot, so loot must be read before that point. showLootResults
 * also turns item 4 and 5 counts into food and can add a schema.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.achievement.AchievementManager;
import com.valrefen.joesurvivorisland.constant.Faction;
import com.valrefen.joesurvivorisland.p.assignment.Assignment;
import com.valrefen.joesurvivorisland.ui.card.CardWidget;
import com.valrefen.joesurvivorisland.event.MessageScreen;
import com.valrefen.joesurvivorisland.event.StageResultPanel;
import com.valrefen.joesurvivorisland.p.stock.ItemStack;
import com.valrefen.joesurvivorisland.hero.JoeManager;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;
import com.valrefen.joesurvivorisland.manager.UsedCardManager;
import com.valrefen.joesurvivorisland.manager.model.Card;
import com.valrefen.joesurvivorisland.units.StatusHud;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class LootGenerator {
    private static LootGenerator instance = null;

    /**
     * Floor of the natural log, with n clamped to at least 1 so that zero or negative totals give
     * 0 rather than negative infinity. Totals 1 and 2 give 0, 3 through 20 give 1 or 2 (ln 20 is
     * about 2.996), and 21 gives 3.
     */
    private int logScale(int n) {
        return (int)Math.log(Math.max(1, n));
    }

    public static LootGenerator getInstance() {
        if (instance == null) instance = new LootGenerator();
        return instance;
    }

    public void generateLoot(int combatTier, boolean play10) {
        StageResultPanel panel = new StageResultPanel(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
        ArrayList<Card> cards = new ArrayList<Card>();
        UnitHelper.getInstance().getLootCount();
        // Score times 3 plus a random float from nextFloat(1f), truncated to int. For example, a
        // score of 100 with a roll of 0.5 gives 350.
        int experience = (int)(UnitHelper.getInstance().getScore() * (3 + RandomSource.getInstance().nextFloat(1f)));
        // The score is reset right after it is read, so a later call does not count it again.
        UnitHelper.getInstance().resetScore();
        boolean valid = false;
        boolean completed = false;
        // A Joe that is not ready gains the experience, and valid records gainExperience's result
        // for the panel. A ready Joe gets no experience; -1 is passed to the panel instead and
        // completed turns on the 1.25 multiplier.
        if(!JoeManager.getInstance().isSelectedJoeReady()) {
            valid = JoeManager.getInstance().gainExperience(experience);
        } else {
            experience = -1;
            completed = true;
        }
        int wood = 0;
        int iron = 0;
        int stone = 0;
        // item ids: 3000 wood, 3001 stone, 3002 iron
        for(Integer monster: UnitHelper.getInstance().getLoot()) {
            // Only item ids 3000, 3001 and 3002 are counted; every other item in a monster's loot
            // is ignored here.
            for(ItemStack stack: LootTable.getInstance().getLootWithBonus(monster, true).items) {
                if(stack.itemId == 3000) {
                    wood += stack.count;
                }
                if(stack.itemId == 3002) {
                    iron += stack.count;
                }
                if(stack.itemId == 3001) {
                    stone += stack.count;
                }
            }
        }
        // Only fights with combatTier above 2 can give a bonus card, on a nextInt(10) roll below
        // 2. The card goes into the deck and into the panel list.
        if(combatTier > 2) {
            final int bonusRoll = RandomSource.getInstance().nextInt(10);
            if(bonusRoll < 2) {
                int bonusLoot = UnitHelper.getInstance().randomLoot();
                Card card = ItemRegistry.getInstance().getItemById(bonusLoot);
                cards.add(card);
                DeckManager.getInstance().addCard(card.getCardId());
            }
        }
        wood = logScale(wood);
        iron = logScale(iron);
        stone = logScale(stone);

        // Iron is halved after the log step with integer division, so a log value of 1 gives no
        // iron.
        iron /= 2;

        if(play10) {
            wood *= 2;
            iron *= 2;
            stone *= 2;
        }

        if(completed) {
            // Compound assignment on an int multiplies as double and truncates back to int at each
            // step. For example, 60 wood gives a log value of 4; play10 makes it 8, completed
            // makes it 10, and premium makes it 15.
            wood *= 1.25;
            iron *= 1.25;
            stone *= 1.25;
        }

        if(JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium()) {
            wood *= 1.5;
            iron *= 1.5;
            stone *= 1.5;
        }
        // Only positive amounts are added to the deck; a zero log result grants nothing.
        if(wood > 0) {
            DeckManager.getInstance().modifyCard(3000, wood, true);
        }
        if(iron > 0) {
            DeckManager.getInstance().modifyCard(3002, iron, true);
        }
        if(stone > 0) {
            DeckManager.getInstance().modifyCard(3001, stone, true);
        }
        // Without a bonus card, every positive material is shown as a card whose level is the
        // amount. With a bonus card, materials fill the list up to 3 cards in the order wood,
        // stone, iron, so iron is not shown when both wood and stone are positive.
        if(cards.size() == 0) {
            if(wood > 0) {
                Card c = ItemRegistry.getInstance().getItemById(3000);
                c.setLevel(wood);
                cards.add(c);
            }
            if(stone > 0) {
                Card c = ItemRegistry.getInstance().getItemById(3001);
                c.setLevel(stone);
                cards.add(c);
            }
            if(iron > 0) {
                Card c = ItemRegistry.getInstance().getItemById(3002);
                c.setLevel(iron);
                cards.add(c);
            }
        } else {
            if(cards.size() < 3) {
                if(wood > 0) {
                    Card c = ItemRegistry.getInstance().getItemById(3000);
                    c.setLevel(wood);
                    cards.add(c);
                }
            }
            if(cards.size() < 3) {
                if(stone > 0) {
                    Card c = ItemRegistry.getInstance().getItemById(3001);
                    c.setLevel(stone);
                    cards.add(c);
                }
            }
            if(cards.size() < 3) {
                if(iron > 0) {
                    Card c = ItemRegistry.getInstance().getItemById(3002);
                    c.setLevel(iron);
                    cards.add(c);
                }
            }
        }

        // Building bonuses are applied before the loot reset, and achievement progress is applied
        // before the panel is shown.
        applyBuildingBonuses();
        UnitHelper.getInstance().resetLoot();
        panel.addExpPanel(experience, valid, JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium());
        panel.addCards(cards);
        AchievementManager.getInstance().applyPendingProgress();
        PanelHelper.getInstance().showPanel(panel);
    }

    /**
     * Counts each item 5 and item 4 as food, then clears them from ResourceCounts before checking
     * loot. When the loot count is 0, the method returns with no panel, no experience and no loot
     * reset.
     */
    public void showLootResults(boolean play10, Card schema) {
        StageResultPanel panel = new StageResultPanel(750, 225, 1000, 500, null, FontCache.getInstance().getOutlineFont(60));
        Set<Map.Entry<Integer, Integer>> entries = ResourceCounts.getInstance().values.entrySet();
        int gp = 0;
        // each item 5 is worth 20 food, each item 4 is worth 5
        for(Map.Entry<Integer, Integer> e: entries) {
            if(e.getKey() == 5 || e.getKey() == 4) {
                // For example, 3 of item 5 and 4 of item 4 give 3 × 20 + 4 × 5 = 80 food.
                gp += ((e.getKey() == 5) ? 20 : 5) * e.getValue();
            }
        }
        ResourceCounts.getInstance().clearValue(5);
        ResourceCounts.getInstance().clearValue(4);
        String display = "";
        ArrayList<CardWidget> cards = new ArrayList<CardWidget>();

        int loot = UnitHelper.getInstance().getLootCount();
        if(loot == 0) {
            return;
        }
        int wood = 0;
        int iron = 0;
        int stone = 0;
        for(Integer monster: UnitHelper.getInstance().getLoot()) {
            for(ItemStack stack: LootTable.getInstance().getLootWithBonus(monster, true).items) {
                if(stack.itemId == 3000) {
                    wood += stack.count;
                }
                if(stack.itemId == 3002) {
                    iron += stack.count;
                }
                if(stack.itemId == 3001) {
                    stone += stack.count;
                }
            }
        }
        ArrayList<Card> cards2 = new ArrayList<Card>();
        boolean valid = false;
        boolean completed = false;
        // The score is read for experience but not reset here, unlike generateLoot.
        int experience = (int)(UnitHelper.getInstance().getScore() * (3 + RandomSource.getInstance().nextFloat(1f)));
        if(!JoeManager.getInstance().isSelectedJoeReady()) {
            valid = JoeManager.getInstance().gainExperience(experience);
            display = "- " + experience + " experience";
            if(valid) {
                display += " (Level up!)";
            }
        } else {
            experience = -1;
            display = "- Joe at max level (+25% loot)";
            completed = true;
        }
        // Food, the bonus card and materials are granted only when loot is above 10, the Joe is at
        // max level, or the Joe is premium; otherwise only the experience line and any schema
        // remain. A premium Joe replaces the experience or max-level text with the premium line.
        if(loot > 10 || completed || JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium()) {
            if(JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium()) {
                display = "- Premium Joe (+50% loot)";
            }
            if(gp > 0) {
                display += "\n- " + String.format("%,d", gp) + " food";
                // Food goes to the player faction's resources and is also recorded in
                // ResourceCounts under key 1000.
                FactionManager.getInstance().getFaction(Faction.PLAYER).addResources(gp, 0);
                ResourceCounts.getInstance().addValue(1000, gp);
            }
            double bonusRoll = RandomSource.getInstance().nextInt(100);
            // The threshold rises with loot: 50 loot gives 25.0, so integer rolls 0 to 24 from
            // nextInt(100) win a bonus card.
            if(bonusRoll < (double)loot * 0.1D + 20.0) {
                int bonusLoot = UnitHelper.getInstance().randomLoot();
                Card card = ItemRegistry.getInstance().getItemById(bonusLoot);
                cards2.add(card);
                display += "\n- " + card.getName() + " card";
                DeckManager.getInstance().addCard(card.getCardId());
            }

            int wood2 = logScale(wood);
            int iron2 = logScale(iron);
            // Iron is halved after its log step, and the multipliers below match generateLoot,
            // including truncation at each step.
            iron2 /= 2;
            int stone2 = logScale(stone);

            if(play10) {
                wood2 *= 2;
                iron2 *= 2;
                stone2 *= 2;
            }

            if(completed) {
                wood2 *= 1.25;
                iron2 *= 1.25;
                stone2 *= 1.25;
            }

            if(JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium()) {
                wood2 *= 1.5;
                iron2 *= 1.5;
                stone2 *= 1.5;
            }
            if(wood2 > 0) {
                DeckManager.getInstance().modifyCard(3000, wood2, true);
                display += "\n- " + wood2 + " crafting wood";
            }
            if(iron2 > 0) {
                DeckManager.getInstance().modifyCard(3002, iron2, true);
                display += "\n- " + iron2 + " crafting iron";
            }
            if(stone2 > 0) {
                DeckManager.getInstance().modifyCard(3001, stone2, true);
                display += "\n- " + stone2 + " crafting stone";
            }
        }
        // A schema is added once to SchemaManager whether or not the loot threshold above was met.
        if(schema != null) {
            SchemaManager.getInstance().modifyCard(schema.getCardId(), 1);
            display += "\n- " + schema.getName() + " SCHEMA found!!!!";
        }

        applyBuildingBonuses();
        UnitHelper.getInstance().resetLoot();
        panel.addExpPanel(experience, valid, JoeManager.getInstance().getAvailableJoe(false).getJoeType().isPremium());
        panel.addCards(cards2);
        // Centres the 1000 × 650 message screen by subtracting half its size from half of
        // StatusHud.maxBarLimit and hudHeight.
        MessageScreen parent = new MessageScreen((int)StatusHud.maxBarLimit / 2 - 500, (int)StatusHud.hudHeight / 2 - 325, 1000, 650, "images/panels/parchment-new.png", null);
        parent.addLabel("Loot");
        parent.addNotice(display);
        for(CardWidget c: cards) {
        }
        AchievementManager.getInstance().applyPendingProgress();
        PanelHelper.getInstance().showPanel(parent);
    }

    /**
     * For each assignment on the hero whose graphic has a card id other than -1 and a positive
     * recharge progress, the card is used with that progress. When useCard returns true, the card
     * is removed from the available Joe.
     */
    void applyBuildingBonuses() {
        for(Assignment a: UnitHelper.getInstance().getHero().particles) {
            if(a.getGraphic().cardId != -1) {
                if(a.getGraphic().rechargeProgress > 0) {
                    if(UsedCardManager.getInstance().useCard(a.getGraphic().cardId, a.getGraphic().rechargeProgress)) {
                        JoeManager.getInstance().removeCard(JoeManager.getInstance().getAvailableJoe(false), ItemRegistry.getInstance().getItemById(a.getGraphic().cardId), false);
                    }
                }
            }
        }
    }
}

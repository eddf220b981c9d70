/*
 * Maps bundle and card ids to item stacks in a table built by the constructor, and turns them into
 * deck changes through DeckManager. getLootScaled copies a bundle's stacks. flattenLoot expands
 * bundles nested inside bundles into currency totals, which grantLoot credits and getLootWithBonus
 * scales down. rollCardReward spends a bundle's items and grants one of the schema card's ids,
 * with odds from computeChance over the schema card's count. getRewardChance reports those same
 * odds as percentages without rolling.
 */
package com.valrefen.joesurvivorisland.battle2;

import com.valrefen.joesurvivorisland.p.stock.ItemBundle;
import com.valrefen.joesurvivorisland.p.stock.ItemStack;
import com.valrefen.joesurvivorisland.manager.DeckManager;
import com.valrefen.joesurvivorisland.manager.SchemaManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class LootTable
{
    private static LootTable instance;
    /**
     * Bundles keyed by their id field, each id appearing once. Some bundles list other bundle ids
     * as items (501 and 500 hold 1201, while 18 and 4 hold 2), and flattenLoot expands these.
     */
    private ArrayList<ItemBundle> dropTables;

    protected LootTable()
    {
        initDropTables();
    }

    public static LootTable getInstance()
    {
        if (instance == null)
        {
            instance = new LootTable();
        }
        return instance;
    }

    /**
     * The percentage grows with the natural log of the count: 1 gives 25, and 10 gives (int)(2.30
     * * 12) + 25 = 52. The cap of 95 is first reached at 342, while 341 gives 94. A count of 0
     * makes Math.log return negative infinity, which casts to Integer.MIN_VALUE and yields a
     * hugely negative result. A negative count gives NaN, which casts to 0 and yields 25.
     */
    private int computeChance(int levelCount)
    {
        return Math.min(95, (int)(Math.log(levelCount) * 12) + 25);
    }

    /**
     * Wider than isCurrencyItem, since it also accepts 1600 and 1601, the items of bundle 1602.
     */
    private boolean isLootItem(int itemId)
    {
        return (itemId == 3002)||(itemId == 3000)||(itemId == 3001)||
                (itemId == 1600)||(itemId == 1601);
    }

    public ItemBundle getLoot(int cardId)
    {
        return getLootScaled(cardId, 1);
    }

    /**
     * Copies every stack of every bundle whose id equals cardId into fresh ItemStack objects, so
     * callers may change counts without touching the table. An id with no bundle yields an empty
     * bundle, never null.
     */
    public ItemBundle getLootScaled(int cardId, int trackLevel)
    {
        ItemBundle loot = new ItemBundle(cardId);

        int scalability = Math.min(10, trackLevel); //currently unscaled

        for (int i = 0; i < dropTables.size(); i++)
        {
            if (dropTables.get(i).id == cardId)
            {
                for (ItemStack itemStack : dropTables.get(i).items)
                {
                    loot.items.add(new ItemStack(itemStack.itemId, itemStack.count));
                }
            }
        }
        return loot;
    }

    /**
     * With isBonus, the flattened loot is replaced by a new bundle holding a fifth of each stack
     * that isLootItem accepts, rounded down but at least 1: 40 becomes 8 and 3 becomes 1.
     */
    public ItemBundle getLootWithBonus(int cardId, boolean isBonus)
    {
        ItemBundle loot = flattenLoot(cardId);
        if (isBonus)
        {
            ItemBundle bonusLoot = new ItemBundle(cardId);

            for (ItemStack itemStack : loot.items)
            {
                if (isLootItem(itemStack.itemId))
                {
                    ItemStack bonusItemStack = new ItemStack(itemStack.itemId);
                    bonusItemStack.count = Math.max(1, itemStack.count / 5);
                    bonusLoot.addItem(bonusItemStack);
                }
            }
            return bonusLoot;
        }
        return loot;
    }

    public int rollCardReward(int cardId)
    {
        int levelCount = SchemaManager.getInstance().getSchema().getSchemaCard(cardId).getCount();

        ItemBundle loot = getLootScaled(cardId, levelCount); //scale loot here

        // An id with no bundle, or an empty one, returns -1 before any deck change.
        if (loot == null || loot.items.size() == 0)
        {
            return -1;
        }

        // Takes the bundle's items out of the deck first, by adding their negated counts, and only
        // then grants a card.
        for (int i = 0; i < loot.items.size(); i++)
        {
            DeckManager.getInstance().modifyCard(loot.items.get(i).itemId, -loot.items.get(i).count, true);
        }

        ArrayList<Integer> cardIds = SchemaManager.getInstance().getSchema().getSchemaCard(cardId).getCard().getCardIds();
        // A single-entry list grants cardId itself, not the list's entry.
        if (cardIds.size() == 1)
        {
            DeckManager.getInstance().modifyCard(cardId, 1, true);
            return cardId;
        }
        else if (cardIds.size() == 2)
        {
            // With two ids the loop runs at most once, because rollIndex stops at size - 1. A
            // successful rollSuccess picks the second id and a failure keeps the first.
            int rollIndex = 0;
            boolean rollNext = true;
            while (rollNext && rollIndex < cardIds.size() - 1)
            {
                rollNext = rollSuccess(levelCount);
                if (rollNext)
                {
                    rollIndex++;
                }
            }
            DeckManager.getInstance().modifyCard(cardIds.get(rollIndex), 1, true);
            return cardIds.get(rollIndex);
        }

        // Epic takes rolls below c*c/100, rare the next c*(100-epic)/100 values, common the rest;
        // only the first three ids can ever be granted. With c=25: epic below 6, rare 6 to 28,
        // common from 29. At the cap c=95, epic is below 90, rare covers 90 to 98 and common 99.
        int d100roll = RandomSource.getInstance().nextInt(100);

        // An id list with no entries also falls through to here, and whichever get runs then
        // throws IndexOutOfBoundsException. computeChance is deterministic, so every term of both
        // tests uses the same c.
        if (d100roll < computeChance(levelCount) * computeChance(levelCount) / 100)
        {
            DeckManager.getInstance().modifyCard(cardIds.get(2), 1, true);
            return cardIds.get(2);
        }
        else if (d100roll < (computeChance(levelCount) * computeChance(levelCount) / 100) + computeChance(levelCount) * (100 - computeChance(levelCount) * computeChance(levelCount) / 100) / 100)
        {
            DeckManager.getInstance().modifyCard(cardIds.get(1), 1, true);
            return cardIds.get(1);
        }
        else
        {
            DeckManager.getInstance().modifyCard(cardIds.get(0), 1, true);
            return cardIds.get(0);
        }
    }

    /**
     * Reports in percent the odds rollCardReward uses for the id at chanceIndex, without rolling
     * or touching the deck. An empty bundle gives 0, and a single id gives 100 for any index.
     */
    public int getRewardChance(int cardId, int chanceIndex)
    {
        int levelCount = SchemaManager.getInstance().getSchema().getSchemaCard(cardId).getCount();

        ItemBundle loot = getLootScaled(cardId, levelCount); //scale loot here

        if (loot == null || loot.items.size() == 0)
        {
            return 0;
        }

        ArrayList<Integer> cardIds = SchemaManager.getInstance().getSchema().getSchemaCard(cardId).getCard().getCardIds();
        if (cardIds.size() == 1)
        {
            return 100;
        }

        LinkedList<Integer> chances = new LinkedList<Integer>();
        if (cardIds.size() == 2)
        {
            // For two ids the list ends as [100 - c, c]: the loop runs once with i equal to the
            // last index, so the remainder branch adds c. With c = 52 that gives [48, 52].
            int aChance = 100 - computeChance(levelCount);
            chances.add(aChance);
            int sum = aChance;
            for (int i = 1; i < cardIds.size(); i++)
            {
                if (i == cardIds.size() - 1)
                {
                    sum = 100;
                    for (int j = 0; j < chances.size(); j++)
                    {
                        sum -= chances.get(j);
                    }
                    chances.add(sum);
                }
                else
                {
                    int chance = (100 - aChance) * sum / 100;
                    chances.add(chance);
                    sum = 100;
                    for (int j = 0; j < chances.size(); j++)
                    {
                        sum = sum * (100 - chances.get(j)) / 100;
                    }
                }
            }
        }
        else
        {
            // Mirrors rollCardReward's three bands. With c = 25: epic is 6, the remainder 94, rare
            // 25 * 94 / 100 = 23, and common 71. The three always sum to 100 because common is the
            // remainder minus rare.
            int epicChance = computeChance(levelCount) * computeChance(levelCount) / 100;
            int bAndACombined = 100 - epicChance;
            //rare takes its share of what is left after epic, common gets the remainder
            int rareChance = computeChance(levelCount) * bAndACombined / 100;
            int commonChance = bAndACombined - rareChance;
            chances.add(commonChance);
            chances.add(rareChance);
            chances.add(epicChance);
        }
        // Index 0 is the first id, 1 the second and 2 the third. An index past the list's end
        // throws IndexOutOfBoundsException.
        return chances.get(chanceIndex);
    }

    public void initDropTables()
    {
        // Public, and each call replaces the whole table with a freshly built list.
        dropTables = new ArrayList<ItemBundle>();

        ItemBundle moneyCommon = new ItemBundle(1100);
        moneyCommon.addItem(new ItemStack(3000, 5));
        dropTables.add(moneyCommon);
        ItemBundle moneyRare = new ItemBundle(1101);
        moneyRare.addItem(new ItemStack(3000, 15));
        dropTables.add(moneyRare);
        ItemBundle moneyEpic = new ItemBundle(1102);
        moneyEpic.addItem(new ItemStack(3000, 45));
        dropTables.add(moneyEpic);

        ItemBundle expCommon = new ItemBundle(1200);
        expCommon.addItem(new ItemStack(3002, 1));
        dropTables.add(expCommon);
        ItemBundle expRare = new ItemBundle(1201);
        expRare.addItem(new ItemStack(3002, 3));
        dropTables.add(expRare);
        ItemBundle expEpic = new ItemBundle(1202);
        expEpic.addItem(new ItemStack(3002, 7));
        dropTables.add(expEpic);

        ItemBundle bundleA = new ItemBundle(1300);
        bundleA.addItem(new ItemStack(3002, 10));
        bundleA.addItem(new ItemStack(3000, 50));
        dropTables.add(bundleA);
        ItemBundle bundleB = new ItemBundle(1301);
        bundleB.addItem(new ItemStack(3002, 30));
        bundleB.addItem(new ItemStack(3000, 150));
        dropTables.add(bundleB);
        ItemBundle bundleC = new ItemBundle(1302);
        bundleC.addItem(new ItemStack(3002, 50));
        bundleC.addItem(new ItemStack(3000, 200));
        dropTables.add(bundleC);

        ItemBundle founderBFixCommon = new ItemBundle(1500);
        founderBFixCommon.addItem(new ItemStack(3000, 10));
        dropTables.add(founderBFixCommon);
        ItemBundle founderBFixRare = new ItemBundle(1501);
        founderBFixRare.addItem(new ItemStack(3000, 20));
        dropTables.add(founderBFixRare);
        ItemBundle founderBFixEpic = new ItemBundle(1502);
        founderBFixEpic.addItem(new ItemStack(3000, 40));
        dropTables.add(founderBFixEpic);

        ItemBundle founderCFixCommon = new ItemBundle(1400);
        founderCFixCommon.addItem(new ItemStack(3000, 10));
        founderCFixCommon.addItem(new ItemStack(3002, 5));
        dropTables.add(founderCFixCommon);
        ItemBundle founderCFixRare = new ItemBundle(1401);
        founderCFixRare.addItem(new ItemStack(3000, 50));
        founderCFixRare.addItem(new ItemStack(3002, 15));
        dropTables.add(founderCFixRare);
        ItemBundle founderCFixEpic = new ItemBundle(1402);
        founderCFixEpic.addItem(new ItemStack(3000, 100));
        founderCFixEpic.addItem(new ItemStack(3002, 30));
        dropTables.add(founderCFixEpic);

        ItemBundle founderB_2 = new ItemBundle(1602);
        founderB_2.addItem(new ItemStack(1600, 3));
        founderB_2.addItem(new ItemStack(1601, 3));
        dropTables.add(founderB_2);

        ItemBundle rootBundleA = new ItemBundle(501);
        rootBundleA.addItem(new ItemStack(3002, 150));
        // 1201 is itself a bundle of 3 of 3002, so flattenLoot turns these five into 15 more of
        // 3002 beside the direct 150.
        rootBundleA.addItem(new ItemStack(1201, 5));
        dropTables.add(rootBundleA);
        ItemBundle rootBundleB = new ItemBundle(500);
        rootBundleB.addItem(new ItemStack(3000, 150));
        // 3015 has no bundle and is not a currency, so flattenLoot drops it; only getLootScaled
        // returns it.
        rootBundleB.addItem(new ItemStack(3015, 1));
        rootBundleB.addItem(new ItemStack(1201, 1));
        dropTables.add(rootBundleB);

        ItemBundle expResetBundle = new ItemBundle(1);
        expResetBundle.addItem(new ItemStack(3000, 5));
        dropTables.add(expResetBundle);
        ItemBundle moneyResetBundle = new ItemBundle(2);
        moneyResetBundle.addItem(new ItemStack(3000, 15));
        dropTables.add(moneyResetBundle);

        ItemBundle bundle18 = new ItemBundle(18);
        // Both items here are bundle ids: flattening gives 15 of 3000 through bundle 2 and 7 of
        // 3002 through bundle 1202.
        bundle18.addItem(new ItemStack(2, 1));
        bundle18.addItem(new ItemStack(1202, 1));
        dropTables.add(bundle18);

        ItemBundle expBundleTier3 = new ItemBundle(19);
        expBundleTier3.addItem(new ItemStack(3000, 25));
        dropTables.add(expBundleTier3);

        ItemBundle expBundleTier4 = new ItemBundle(22);
        expBundleTier4.addItem(new ItemStack(3000, 75));
        dropTables.add(expBundleTier4);
        ItemBundle expBundleTier5 = new ItemBundle(23);
        expBundleTier5.addItem(new ItemStack(3000, 100));
        dropTables.add(expBundleTier5);

        ItemBundle bundle4 = new ItemBundle(4);
        bundle4.addItem(new ItemStack(2, 1));
        bundle4.addItem(new ItemStack(3001, 10));
        dropTables.add(bundle4);
        ItemBundle bundle20 = new ItemBundle(20);
        bundle20.addItem(new ItemStack(3001, 5));
        dropTables.add(bundle20);
        ItemBundle bundle24 = new ItemBundle(24);
        bundle24.addItem(new ItemStack(3001, 10));
        dropTables.add(bundle24);

        ItemBundle lootFireA = new ItemBundle(5);
        lootFireA.addItem(new ItemStack(3000, 40));
        lootFireA.addItem(new ItemStack(3008, 1));
        dropTables.add(lootFireA);

        ItemBundle lootFireB = new ItemBundle(8);
        lootFireB.addItem(new ItemStack(3000, 40));
        lootFireB.addItem(new ItemStack(3002, 10));
        dropTables.add(lootFireB);

        ItemBundle lootFireC = new ItemBundle(6);
        lootFireC.addItem(new ItemStack(3000, 40));
        lootFireC.addItem(new ItemStack(3002, 5));
        dropTables.add(lootFireC);

        ItemBundle lootFireCChain = new ItemBundle(7);
        lootFireCChain.addItem(new ItemStack(3000, 40));
        lootFireCChain.addItem(new ItemStack(3002, 3));
        dropTables.add(lootFireCChain);

        ItemBundle lootFireCChain3 = new ItemBundle(25);
        lootFireCChain3.addItem(new ItemStack(3000, 60));
        lootFireCChain3.addItem(new ItemStack(3002, 6));
        dropTables.add(lootFireCChain3);

        ItemBundle lootSpiderKinglet = new ItemBundle(9);
        lootSpiderKinglet.addItem(new ItemStack(3000, 40));
        lootSpiderKinglet.addItem(new ItemStack(3005, 1));
        dropTables.add(lootSpiderKinglet);

        ItemBundle lootMagObject0 = new ItemBundle(26);
        lootMagObject0.addItem(new ItemStack(3000, 40));
        lootMagObject0.addItem(new ItemStack(3005, 1));
        dropTables.add(lootMagObject0);

        ItemBundle bundle10 = new ItemBundle(10);
        bundle10.addItem(new ItemStack(3000, 10));
        bundle10.addItem(new ItemStack(3002, 1));
        dropTables.add(bundle10);

        ItemBundle bundle11 = new ItemBundle(11);
        bundle11.addItem(new ItemStack(3000, 25));
        bundle11.addItem(new ItemStack(3002, 5));
        dropTables.add(bundle11);

        ItemBundle bundle13 = new ItemBundle(13);
        bundle13.addItem(new ItemStack(3000, 100));
        bundle13.addItem(new ItemStack(3004, 1));
        dropTables.add(bundle13);

        ItemBundle bundle28 = new ItemBundle(28);
        bundle28.addItem(new ItemStack(3000, 100));
        bundle28.addItem(new ItemStack(3004, 1));
        dropTables.add(bundle28);

        ItemBundle bundle12 = new ItemBundle(12);
        bundle12.addItem(new ItemStack(3000, 75));
        bundle12.addItem(new ItemStack(3001, 25));
        bundle12.addItem(new ItemStack(3004, 1));
        dropTables.add(bundle12);

        ItemBundle bundle27 = new ItemBundle(27);
        bundle27.addItem(new ItemStack(3000, 75));
        bundle27.addItem(new ItemStack(3001, 25));
        bundle27.addItem(new ItemStack(3004, 1));
        dropTables.add(bundle27);

        ItemBundle bundle14 = new ItemBundle(14);
        bundle14.addItem(new ItemStack(3000, 25));
        dropTables.add(bundle14);

        ItemBundle bundle3 = new ItemBundle(3);
        bundle3.addItem(new ItemStack(3000, 25));
        bundle3.addItem(new ItemStack(3002, 40));
        dropTables.add(bundle3);

        ItemBundle bundle17 = new ItemBundle(17);
        bundle17.addItem(new ItemStack(3000, 40));
        bundle17.addItem(new ItemStack(3003, 1));
        dropTables.add(bundle17);

        ItemBundle bundle29 = new ItemBundle(29);
        bundle29.addItem(new ItemStack(3000, 40));
        bundle29.addItem(new ItemStack(3003, 1));
        dropTables.add(bundle29);
    }

    /**
     * Passes computeChance's percentage to RandomSource.chance; rollCardReward uses it for two-id
     * cards.
     */
    public boolean rollSuccess(int levelCount)
    {
        return RandomSource.getInstance().chance(computeChance(levelCount));
    }

    /**
     * Credits each flattened currency stack to the deck, then removes one copy of cardId itself,
     * so the bundle card is spent after its contents are added.
     */
    public void grantLoot(int cardId)
    {
        ItemBundle loot = flattenLoot(cardId);

        if (loot == null)
        {
            return;
        }

        for (int i = 0; i < loot.items.size(); i++)
        {
            DeckManager.getInstance().modifyCard(loot.items.get(i).itemId, loot.items.get(i).count, true);
        }
        DeckManager.getInstance().modifyCard(cardId, -1, true);
    }

    /**
     * Recursively expands a bundle into currency stacks only. Currency items are kept as they are.
     * Any other item is flattened in turn and its currencies are multiplied by that item's count.
     * An item with neither a bundle nor currency status contributes nothing. A currency cardId
     * returns a one-stack bundle of itself. The recursion ends only because no bundle contains
     * itself, directly or through others; such a cycle would recurse until StackOverflowError.
     */
    public ItemBundle flattenLoot(int cardId)
    {
        ItemBundle loot = new ItemBundle(cardId);

        if (isCurrencyItem(cardId))
        {
            loot.addItem(new ItemStack(cardId));
            return loot;
        }

        // These are getLootScaled's copies, so adding them below leaves the table unchanged.
        ItemBundle properLoot = getLootScaled(cardId, 1);
        for (ItemStack itemStack : properLoot.items)
        {
            if (isCurrencyItem(itemStack.itemId))
            {
                loot.addItem(itemStack);
            }
            else
            {
                //not a currency: take the currencies from its own loot
                ItemBundle smallerLoot = flattenLoot(itemStack.itemId);
                for (ItemStack itemStack2 : smallerLoot.items)
                {
                    if (isCurrencyItem(itemStack2.itemId))
                    {
                        // Example: a stack of 1201 with count 5 flattens to 3002×3, which is added
                        // here as 3002×15.
                        loot.addItem(new ItemStack(itemStack2.itemId, itemStack2.count * itemStack.count));
                    }
                }
            }
        }
        return loot;
    }

    /**
     * Narrower than isLootItem: 1600 and 1601 fail this test, and since neither has a bundle,
     * flattenLoot drops them.
     */
    public boolean isCurrencyItem(int itemId)
    {
        return (itemId == 3002)||(itemId == 3000)||(itemId == 3001);
    }
}

/*
 * Checks the pure rules behind a game: how many pins a chest's Value activates and which ones,
 * which modifiers each value band guarantees, how modifier lists encode, and the loot multipliers
 * from modifiers and lives left.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RulesTest {
	@Test
	void pinCountGrowsWithValueWithinFourToTwelve() {
		// The asserted counts are 4 at a Value of 0 or below, 7 at 10, and 12 at 25 and above.
		assertEquals(4, BoundingBoxChestSearch.activePinCountForValue(0));
		assertEquals(7, BoundingBoxChestSearch.activePinCountForValue(10));
		assertEquals(12, BoundingBoxChestSearch.activePinCountForValue(25));
		assertEquals(12, BoundingBoxChestSearch.activePinCountForValue(90));
		assertEquals(4, BoundingBoxChestSearch.activePinCountForValue(-8));
	}

	@Test
	void oneSeedGivesOneMaskWithThatManyPinsBelowThirty() {
		for (int value : new int[] {0, 10, 25}) {
			// The same value and seed give the same mask, with as many set bits as the pin count
			// and none at bit 30 or above.
			int mask = BoundingBoxChestSearch.generateActivePinMask(value, 1234L);
			assertEquals(mask, BoundingBoxChestSearch.generateActivePinMask(value, 1234L));
			assertEquals(BoundingBoxChestSearch.activePinCountForValue(value), Integer.bitCount(mask));
			assertEquals(0, mask >>> 30);
		}
	}

	private static long count(ModifierSet set, Modifier[] pool) {
		return Arrays.stream(pool).filter(set::has).count();
	}

	@Test
	void valueBandsGuaranteeModifierSlots() {
		boolean lowValueEverEmpty = false;
		for (long seed = 0; seed < 200; seed++) {
			// Over seeds 0 to 199, Value 20 always gets a common, a rare and a hard modifier, 10
			// gets a common and a rare, and 5 gets a common, while 4 gives an empty set for at
			// least one seed.
			ModifierSet high = ModifierSet.generate(20, seed), mid = ModifierSet.generate(10, seed);
			assertTrue(count(high, Modifier.COMMON_MODIFIERS) >= 1 && count(high, Modifier.RARE_MODIFIERS) >= 1
					&& count(high, Modifier.HARD_MODIFIERS) >= 1);
			assertTrue(count(mid, Modifier.COMMON_MODIFIERS) >= 1 && count(mid, Modifier.RARE_MODIFIERS) >= 1);
			assertTrue(count(ModifierSet.generate(5, seed), Modifier.COMMON_MODIFIERS) >= 1);
			lowValueEverEmpty |= ModifierSet.generate(4, seed).getModifiers().isEmpty();
		}
		assertTrue(lowValueEverEmpty);
	}

	@Test
	void modifiersRoundTripAndSkipUnknownOrdinals() {
		ModifierSet set = ModifierSet.generate(25, 99L);
		assertEquals(set.getModifiers(), ModifierSet.decode(set.encode()).getModifiers());
		// Ordinals 99 and -1 and the non-number x are skipped, leaving 1 as DEADLOCK and 4 as
		// CURSED.
		assertEquals(List.of(Modifier.DEADLOCK, Modifier.CURSED), ModifierSet.decode("1,99,x,-1,4").getModifiers());
	}

	@Test
	void multipliersFollowModifiersAndLivesLeft() {
		// The total multiplies the factor of each modifier; each life left adds 0.15 to 1.0, from
		// 1.0 with none to 1.45 with three.
		assertEquals(1.1f * 1.21f * 1.3f, ModifierSet.decode("0,3,6").totalMultiplier(), 1e-6);
		assertEquals(List.of(1.45f, 1.3f, 1.15f, 1.0f), List.of(UnlockChestPacket.rollMultiplier(3),
				UnlockChestPacket.rollMultiplier(2), UnlockChestPacket.rollMultiplier(1), UnlockChestPacket.rollMultiplier(0)));
	}
}

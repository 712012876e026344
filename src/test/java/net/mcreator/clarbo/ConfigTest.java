/*
 * Checks the JSON config: the first load writes a default file, later loads read each setting
 * back, bad entries are skipped or only warned about, and item scores are found by key matching.
 */
package net.mcreator.clarbo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigTest {
	@Test
	void firstStartWritesDefaultsAndLaterStartsReadThemBack() throws Exception {
		Path file = TestHost.GAME_DIR.resolve("config/clarbo_minigame.json");
		// Deleting the file makes load write the defaults, which include note keys and diamond at
		// 25.
		Files.deleteIfExists(file);
		ClarboConfig.load();
		String written = Files.readString(file);
		assertTrue(written.contains("\"_note_lock_1\"") && written.contains("\"minecraft:diamond\": 25"));

		// The underscore key and the values that are not numbers are dropped, while a listed
		// vanilla id such as minecraft:diamond overrides its default.
		TestHost.config("{\"lock_chance_low_value\": 0.1, \"lock_chance_high_value\": 0.9, \"lock_threshold\": 12,"
				+ " \"global_roll_multiplier\": 2.0, \"pin_hit_range_degrees\": 15.0, \"item_values\": {\"mymod:ruby\": 30,"
				+ " \"_mymod:note\": 40, \"mymod:opal\": \"shiny\", \"mymod:pearl\": {}, \"minecraft:diamond\": 27}}");
		assertEquals(0.1f, ClarboConfig.lockChanceLow);
		assertEquals(0.9f, ClarboConfig.lockChanceHigh);
		assertEquals(12, ClarboConfig.lockThreshold);
		assertEquals(2.0f, ClarboConfig.globalRollMultiplier);
		assertEquals(15.0f, ClarboConfig.pinHitRangeDeg);
		assertEquals(30, ClarboConfig.itemValues.get("mymod:ruby"));
		assertEquals(27, ClarboConfig.itemValues.get("minecraft:diamond"));
		assertFalse(ClarboConfig.itemValues.containsKey("_mymod:note"));
		assertFalse(ClarboConfig.itemValues.containsKey("mymod:opal"));
		assertFalse(ClarboConfig.itemValues.containsKey("mymod:pearl"));
	}

	@Test
	void brokenSettingsWarnInsteadOfFailingTheLoad() {
		assertDoesNotThrow(() -> TestHost.config("{\"lock_threshold\": \"thirty\"}"));
		// Neither a wrong type nor truncated JSON throws, and afterwards diamond is back at its
		// default of 25.
		assertDoesNotThrow(() -> TestHost.config("{\"lock_threshold\": 12,"));
		assertEquals(25, ClarboConfig.itemValues.get("minecraft:diamond"));
	}

	@Test
	void itemScoreMatchesExactKeyThenMinecraftPrefixThenLongestContainedKey() {
		// mymod:ruby_block_stairs contains both keys and takes the longer one's 40; mymod:ruby_ore
		// contains only mymod:ruby and gets 30; bare diamond finds minecraft:diamond;
		// othermod:ruby matches nothing and scores 1.
		TestHost.config("{\"item_values\": {\"mymod:ruby\": 30, \"mymod:ruby_block\": 40}}");
		assertEquals(30, ClarboConfig.getItemScore("mymod:ruby"));
		assertEquals(25, ClarboConfig.getItemScore("diamond"));
		assertEquals(40, ClarboConfig.getItemScore("mymod:ruby_block_stairs"));
		assertEquals(30, ClarboConfig.getItemScore("mymod:ruby_ore"));
		assertEquals(1, ClarboConfig.getItemScore("othermod:ruby"));
	}
}

/*
 * Holds the minigame tuning values in mutable static fields and keeps them in step with a JSON
 * file in the Forge config directory. load() first resets itemValues to the built-in scores. It
 * then either writes a fresh annotated file when none exists, or lays the recognised keys from the
 * existing file over the current field values. save() builds that file from the current numeric
 * fields and the built-in item scores, with "_"-prefixed note keys that load() never turns into
 * settings. getItemScore() reads only itemValues, so it reflects whatever the last load()
 * produced.
 */
package net.mcreator.clarbo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public class ClarboConfig {

    /**
     * Pretty printing writes the generated file indented so it can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "clarbo_minigame.json";

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------
    public static float lockChanceLow = 0.3f;
    /**
     * Read from "lock_chance_low_value" and "lock_chance_high_value"; load() copies the file's
     * number as is, with no check against the 0.0 to 1.0 range the note describes.
     */
    public static float lockChanceHigh = 0.7f;

    /**
     * Per the note save() writes, chest values below this use lockChanceLow and values at or above
     * it use lockChanceHigh.
     */
    public static int lockThreshold = 30;

    // Global flat multiplier applied on top of all minigame loot bonuses
    // 1.0 = no change | 1.5 = 50% more | 0.5 = halved
    public static float globalRollMultiplier = 1.2f;

    // Pin hit window in degrees — max angular distance between arrow tip and pin center
    // that counts as a hit. Lower = harder/more precise. Higher = easier/more forgiving.
    // Recommended range: 5.0 (very hard) to 20.0 (very easy). Default: 10.0
    public static float pinHitRangeDeg = 10.0f;

    // Per-item scores — keys are full namespaced IDs: "modid:item_path"
    // e.g. "minecraft:diamond", "mymod:ruby"
    // Matching: exact full key first, then contains fallback
    public static Map<String, Integer> itemValues = new LinkedHashMap<>();

    // -------------------------------------------------------------------------
    // Defaults — keys are always modid:path
    // -------------------------------------------------------------------------
    private static Map<String, Integer> buildDefaults() {
        // The insertion order of this LinkedHashMap becomes the order getItemScore() scans. That
        // order decides the winner when two contained keys have the same length. A new map is
        // built on every call, so the caller owns the result.
        Map<String, Integer> d = new LinkedHashMap<>();

        // Gems
        d.put("minecraft:diamond", 25);
        d.put("minecraft:emerald", 25);
        d.put("minecraft:amethyst_shard", 25);
        d.put("minecraft:lapis_lazuli", 25);
        d.put("minecraft:quartz", 25);
        d.put("minecraft:prismarine_crystals", 25);

        // Ingots
        d.put("minecraft:iron_ingot", 15);
        d.put("minecraft:gold_ingot", 15);
        d.put("minecraft:copper_ingot", 15);
        d.put("minecraft:netherite_ingot", 30);
        d.put("minecraft:netherite_scrap", 30);

        // Raw metals
        d.put("minecraft:raw_iron", 16);
        d.put("minecraft:raw_gold", 16);
        d.put("minecraft:raw_copper", 16);

        // Ores
        d.put("minecraft:iron_ore", 18);
        d.put("minecraft:gold_ore", 18);
        d.put("minecraft:copper_ore", 18);
        d.put("minecraft:coal_ore", 18);
        d.put("minecraft:diamond_ore", 18);
        d.put("minecraft:emerald_ore", 18);
        d.put("minecraft:lapis_ore", 18);
        d.put("minecraft:redstone_ore", 18);
        d.put("minecraft:nether_quartz_ore", 18);
        d.put("minecraft:nether_gold_ore", 18);
        d.put("minecraft:ancient_debris", 18);
        d.put("minecraft:deepslate_iron_ore", 18);
        d.put("minecraft:deepslate_gold_ore", 18);
        d.put("minecraft:deepslate_copper_ore", 18);
        d.put("minecraft:deepslate_coal_ore", 18);
        d.put("minecraft:deepslate_diamond_ore", 18);
        d.put("minecraft:deepslate_emerald_ore", 18);
        d.put("minecraft:deepslate_lapis_ore", 18);
        d.put("minecraft:deepslate_redstone_ore", 18);

        // Diamond / netherite armor
        d.put("minecraft:diamond_helmet", 22);
        d.put("minecraft:diamond_chestplate", 22);
        d.put("minecraft:diamond_leggings", 22);
        d.put("minecraft:diamond_boots", 22);
        d.put("minecraft:netherite_helmet", 22);
        d.put("minecraft:netherite_chestplate", 22);
        d.put("minecraft:netherite_leggings", 22);
        d.put("minecraft:netherite_boots", 22);

        // Iron / gold / chainmail armor
        d.put("minecraft:iron_helmet", 12);
        d.put("minecraft:iron_chestplate", 12);
        d.put("minecraft:iron_leggings", 12);
        d.put("minecraft:iron_boots", 12);
        d.put("minecraft:golden_helmet", 12);
        d.put("minecraft:golden_chestplate", 12);
        d.put("minecraft:golden_leggings", 12);
        d.put("minecraft:golden_boots", 12);
        d.put("minecraft:chainmail_helmet", 12);
        d.put("minecraft:chainmail_chestplate", 12);
        d.put("minecraft:chainmail_leggings", 12);
        d.put("minecraft:chainmail_boots", 12);

        // Diamond / netherite tools and weapons
        d.put("minecraft:diamond_sword", 20);
        d.put("minecraft:diamond_pickaxe", 20);
        d.put("minecraft:diamond_axe", 20);
        d.put("minecraft:diamond_shovel", 20);
        d.put("minecraft:diamond_hoe", 20);
        d.put("minecraft:netherite_sword", 20);
        d.put("minecraft:netherite_pickaxe", 20);
        d.put("minecraft:netherite_axe", 20);
        d.put("minecraft:netherite_shovel", 20);
        d.put("minecraft:netherite_hoe", 20);

        // Iron / gold tools and weapons
        d.put("minecraft:iron_sword", 10);
        d.put("minecraft:iron_pickaxe", 10);
        d.put("minecraft:iron_axe", 10);
        d.put("minecraft:iron_shovel", 10);
        d.put("minecraft:iron_hoe", 10);
        d.put("minecraft:golden_sword", 10);
        d.put("minecraft:golden_pickaxe", 10);
        d.put("minecraft:golden_axe", 10);
        d.put("minecraft:golden_shovel", 10);
        d.put("minecraft:golden_hoe", 10);

        return d;
    }

    // -------------------------------------------------------------------------
    // Load / save
    // -------------------------------------------------------------------------
    public static void load() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path configFile = configDir.resolve(CONFIG_FILE);

        // Item scores go back to the built-ins before each read, so file entries can only add or
        // override keys. The float and int fields are not reset and keep their current values when
        // the file omits them.
        itemValues = buildDefaults();

        // A missing file is written from the current values and is not read back. If writing
        // fails, only a warning is logged and the in-memory defaults stay in effect.
        if (!Files.exists(configFile)) {
            save(configFile);
            return;
        }

        // A parse or type error ends the rest of the read, for example an empty file, a non-object
        // root or a non-numeric lock_threshold. Fields assigned before the error keep their new
        // values, later ones keep their old values, and the exception is only logged.
        try (Reader reader = Files.newBufferedReader(configFile)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            // Each setting is optional; when its key is absent, the field keeps its current value.
            if (root.has("lock_chance_low_value"))
                lockChanceLow = root.get("lock_chance_low_value").getAsFloat();
            if (root.has("lock_chance_high_value"))
                lockChanceHigh = root.get("lock_chance_high_value").getAsFloat();
            if (root.has("lock_threshold"))
                lockThreshold = root.get("lock_threshold").getAsInt();
            if (root.has("global_roll_multiplier"))
                globalRollMultiplier = root.get("global_roll_multiplier").getAsFloat();
            if (root.has("pin_hit_range_degrees"))
                pinHitRangeDeg = root.get("pin_hit_range_degrees").getAsFloat();

            // item_values must be a JSON object; any other type throws, and the outer catch ends
            // the read with the defaults plus any settings already applied.
            if (root.has("item_values")) {
                JsonObject items = root.getAsJsonObject("item_values");
                for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
                    // The group headers and notes that save() writes, such as "_group_gems" and
                    // "_note_example", start with "_" and so never become scores.
                    if (entry.getKey().startsWith("_")) continue;
                    // Nested objects, arrays and null are skipped; only primitives reach the
                    // conversion below.
                    if (!entry.getValue().isJsonPrimitive()) continue;
                    try {
                        // A key that matches a default replaces its value but keeps the default's
                        // place in iteration order, while new keys are appended after all
                        // defaults. A non-numeric string throws NumberFormatException and drops
                        // only that entry.
                        itemValues.put(entry.getKey(), entry.getValue().getAsInt());
                    } catch (NumberFormatException ignored) {}
                }
            }

        } catch (IOException | RuntimeException e) {
            ClarboMod.LOGGER.warn("[ClarboConfig] Failed to read config: {}", e.getMessage());
        }
    }

    /**
     * Item scores come from buildDefaults(), not itemValues. Within this class it is reached only
     * when the file is absent, so an existing file is never overwritten.
     */
    private static void save(Path configFile) {
        // Gson's JsonObject keeps insertion order, so each note block lands in the file directly
        // above the setting it describes.
        JsonObject root = new JsonObject();

        // Top-level note keys are not among the names load() reads, so they act only as
        // documentation. They must stay unique, because a repeated addProperty key replaces the
        // earlier value.
        root.addProperty("_note_lock_1",  "======= CHEST LOCK CHANCE =======");
        root.addProperty("_note_lock_2",  "On first right-click of an evaluated chest, the game rolls whether it is locked (triggers minigame) or opens freely.");
        root.addProperty("_note_lock_3",  "lock_threshold: chests with Value BELOW this use lock_chance_low_value. At or above uses lock_chance_high_value.");
        root.addProperty("_note_lock_4",  "Range: 0.0 = never locked, 1.0 = always locked. Default: 30% low, 60% high.");
        root.addProperty("lock_threshold",         lockThreshold);
        root.addProperty("lock_chance_low_value",  lockChanceLow);
        root.addProperty("lock_chance_high_value", lockChanceHigh);

        root.addProperty("_note_multiplier_1", "======= GLOBAL LOOT ROLL MULTIPLIER =======");
        root.addProperty("_note_multiplier_2", "Flat multiplier on top of all minigame loot bonuses. Stacks with lives bonus and modifier bonuses.");
        root.addProperty("_note_multiplier_3", "1.0 = no change | 1.5 = 50% stronger | 0.5 = halved | 2.0 = doubled");
        root.addProperty("global_roll_multiplier", globalRollMultiplier);

        root.addProperty("_note_hit_range_1", "======= PIN HIT WINDOW =======");
        root.addProperty("_note_hit_range_2", "Max angular distance (degrees) between arrow tip and pin center that counts as a hit.");
        root.addProperty("_note_hit_range_3", "Lower = harder (more precise). Higher = easier (more forgiving). Recommended: 5.0 to 20.0.");
        root.addProperty("_note_hit_range_4", "5.0 = very hard | 8.0 = hard | 10.0 = default | 16.0 = easy | 20.0 = very easy");
        root.addProperty("pin_hit_range_degrees", pinHitRangeDeg);

        root.addProperty("_note_items_1", "======= ITEM VALUE SCORES =======");
        root.addProperty("_note_items_2", "Scores used to evaluate how valuable a chest's loot table is. Higher Value = harder minigame, more pins, better bonuses.");
        root.addProperty("_note_items_3", "Keys use full namespaced IDs: \"modid:item_path\" (e.g. \"minecraft:diamond\", \"mymod:ruby\").");
        root.addProperty("_note_items_4", "Matching is exact on the full key. To override a default, add the same key with a new value below the defaults.");
        root.addProperty("_note_items_5", "Score guide: 1 = junk | 10-12 = iron tier | 14-18 = ingot/ore tier | 20-25 = gem/diamond tier | 30+ = extremely rare");

        JsonObject items = new JsonObject();
        // addGroup copies only keys present in this fresh default map. A key listed in a group but
        // absent from buildDefaults() is left out, and a default listed in no group is never
        // written.
        Map<String, Integer> defaults = buildDefaults();

        items.addProperty("_group_gems",         "--- Gems and precious materials ---");
        addGroup(items, defaults, "minecraft:diamond", "minecraft:emerald", "minecraft:amethyst_shard",
                "minecraft:lapis_lazuli", "minecraft:quartz", "minecraft:prismarine_crystals");

        items.addProperty("_group_ingots",       "--- Metal ingots ---");
        addGroup(items, defaults, "minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:copper_ingot",
                "minecraft:netherite_ingot", "minecraft:netherite_scrap");

        items.addProperty("_group_raw",          "--- Raw metals ---");
        addGroup(items, defaults, "minecraft:raw_iron", "minecraft:raw_gold", "minecraft:raw_copper");

        items.addProperty("_group_ores",         "--- Ores ---");
        addGroup(items, defaults, "minecraft:iron_ore", "minecraft:gold_ore", "minecraft:copper_ore",
                "minecraft:coal_ore", "minecraft:diamond_ore", "minecraft:emerald_ore", "minecraft:lapis_ore",
                "minecraft:redstone_ore", "minecraft:nether_quartz_ore", "minecraft:nether_gold_ore",
                "minecraft:ancient_debris", "minecraft:deepslate_iron_ore", "minecraft:deepslate_gold_ore",
                "minecraft:deepslate_copper_ore", "minecraft:deepslate_coal_ore", "minecraft:deepslate_diamond_ore",
                "minecraft:deepslate_emerald_ore", "minecraft:deepslate_lapis_ore", "minecraft:deepslate_redstone_ore");

        items.addProperty("_group_armor_gem",    "--- Diamond and netherite armor ---");
        addGroup(items, defaults, "minecraft:diamond_helmet", "minecraft:diamond_chestplate",
                "minecraft:diamond_leggings", "minecraft:diamond_boots", "minecraft:netherite_helmet",
                "minecraft:netherite_chestplate", "minecraft:netherite_leggings", "minecraft:netherite_boots");

        items.addProperty("_group_armor_met",    "--- Iron, gold, and chainmail armor ---");
        addGroup(items, defaults, "minecraft:iron_helmet", "minecraft:iron_chestplate", "minecraft:iron_leggings",
                "minecraft:iron_boots", "minecraft:golden_helmet", "minecraft:golden_chestplate",
                "minecraft:golden_leggings", "minecraft:golden_boots", "minecraft:chainmail_helmet",
                "minecraft:chainmail_chestplate", "minecraft:chainmail_leggings", "minecraft:chainmail_boots");

        items.addProperty("_group_tools_gem",    "--- Diamond and netherite tools and weapons ---");
        addGroup(items, defaults, "minecraft:diamond_sword", "minecraft:diamond_pickaxe", "minecraft:diamond_axe",
                "minecraft:diamond_shovel", "minecraft:diamond_hoe", "minecraft:netherite_sword",
                "minecraft:netherite_pickaxe", "minecraft:netherite_axe", "minecraft:netherite_shovel",
                "minecraft:netherite_hoe");

        items.addProperty("_group_tools_met",    "--- Iron and gold tools and weapons ---");
        addGroup(items, defaults, "minecraft:iron_sword", "minecraft:iron_pickaxe", "minecraft:iron_axe",
                "minecraft:iron_shovel", "minecraft:iron_hoe", "minecraft:golden_sword", "minecraft:golden_pickaxe",
                "minecraft:golden_axe", "minecraft:golden_shovel", "minecraft:golden_hoe");

        // Both trailing entries are skipped on load because of their "_" prefix, leaving the end
        // of the object for the user's own "modid:path" keys.
        items.addProperty("_group_custom",       "--- Add custom items below this line ---");
        items.addProperty("_note_example",       "Example: \"mymod:ruby\": 30 // DELETE THIS LINE AND YOU CAN START LISTING YOUR ITEMS IN ITS PLACE");

        root.add("item_values", items);

        // The writer creates or truncates the file; an IOException is logged instead of thrown, so
        // startup continues with the in-memory values.
        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(root, writer);
            ClarboMod.LOGGER.info("[ClarboConfig] Generated config at {}", configFile);
        } catch (IOException e) {
            ClarboMod.LOGGER.warn("[ClarboConfig] Failed to write config: {}", e.getMessage());
        }
    }

    /**
     * Adds the keys in the order given, skipping any key the defaults lack without warning.
     */
    private static void addGroup(JsonObject target, Map<String, Integer> defaults, String... keys) {
        for (String key : keys) {
            if (defaults.containsKey(key)) {
                target.addProperty(key, defaults.get(key));
            }
        }
    }

    // -------------------------------------------------------------------------
    // Lookup
    // -------------------------------------------------------------------------

    public static int getItemScore(String itemPath) {
        // Resolution order is: the exact key; then the path with "minecraft:" prepended when it
        // has no colon; then the longest key contained in itemPath; otherwise 1. For "iron_ingot"
        // the exact check misses, and "minecraft:iron_ingot" returns 15. itemPath must not be
        // null, since a null gets past the map lookup but fails at contains().
        if (itemValues.containsKey(itemPath)) {
            return itemValues.get(itemPath);
        }
        if (!itemPath.contains(":")) {
            String namespacedKey = "minecraft:" + itemPath;
            if (itemValues.containsKey(namespacedKey)) {
                return itemValues.get(namespacedKey);
            }
        }
        // Anything that matches nothing scores 1; bestLength starts at 0 so the first contained
        // key always wins at first.
        int bestScore = 1;
        int bestLength = 0;
        for (Map.Entry<String, Integer> entry : itemValues.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("_")) continue;
            // The strict comparison makes the longest contained key win and lets the earlier key
            // keep ties. "minecraft:diamond_block" contains "minecraft:diamond" (17 characters)
            // and no longer key, so it scores 25. A bare "diamond_block" contains no namespaced
            // key and scores 1.
            if (itemPath.contains(key) && key.length() > bestLength) {
                bestScore = entry.getValue();
                bestLength = key.length();
            }
        }
        return bestScore;
    }
}

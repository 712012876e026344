package net.mcreator.clarbo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A set of active modifiers for a specific chest.
 *
 * Generation rules (guaranteed slots + extra rolls):
 *   Value in [ 5,  9]  → +1 common
 *   Value in [10, 19]  → +1 common, +1 rare
 *   Value >= 20        → +1 common, +1 rare, +1 hard
 *   Any chest          → 30% chance for 1 extra common
 *   Any chest          → 10% chance for 1 extra rare
 *   Any chest          →  2% chance for 1 extra hard
 */
public class ModifierSet {

    private final List<Modifier> modifiers;

    private ModifierSet(List<Modifier> modifiers) {
        this.modifiers = Collections.unmodifiableList(modifiers);
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public List<Modifier> getModifiers() { return modifiers; }

    public boolean has(Modifier m) { return modifiers.contains(m); }

    public boolean hasAny(Modifier... ms) {
        for (Modifier m : ms) if (has(m)) return true;
        return false;
    }

    // ── Generation ────────────────────────────────────────────────────────────

    /**
     * Generate a ModifierSet for a chest given its value and a random seed.
     */
    public static ModifierSet generate(int value, long seed) {
        Random rng     = new Random(seed);
        List<Modifier> result = new ArrayList<>();

        // ── Guaranteed slots ──
        if (value >= 20) {
            addRandom(result, Modifier.COMMON_MODIFIERS, rng, 1);
            addRandom(result, Modifier.RARE_MODIFIERS,   rng, 1);
            addRandom(result, Modifier.HARD_MODIFIERS,   rng, 1);
        } else if (value >= 10) {
            addRandom(result, Modifier.COMMON_MODIFIERS, rng, 1);
            addRandom(result, Modifier.RARE_MODIFIERS,   rng, 1);
        } else if (value >= 5) {
            addRandom(result, Modifier.COMMON_MODIFIERS, rng, 1);
        }

        // ── Bonus rolls ──
        rollExtra(result, Modifier.COMMON_MODIFIERS, rng, 0.30f);
        rollExtra(result, Modifier.RARE_MODIFIERS,   rng, 0.10f);
        rollExtra(result, Modifier.HARD_MODIFIERS,   rng, 0.02f);

        return new ModifierSet(result);
    }

    /** Adds {@code count} distinct randomly-chosen modifiers from the pool (no duplicates). */
    private static void addRandom(List<Modifier> result, Modifier[] pool, Random rng, int count) {
        // Build list of options not already in result
        List<Modifier> available = new ArrayList<>();
        for (Modifier m : pool) if (!result.contains(m)) available.add(m);
        Collections.shuffle(available, rng);
        for (int i = 0; i < count && i < available.size(); i++) {
            result.add(available.get(i));
        }
    }

    private static void rollExtra(List<Modifier> result, Modifier[] pool, Random rng, float chance) {
        if (rng.nextFloat() < chance) addRandom(result, pool, rng, 1);
    }

    // ── Multiplier ────────────────────────────────────────────────────────────

    public float totalMultiplier() {
        float mult = 1.0f;
        for (Modifier m : modifiers) mult *= m.multiplier;
        return mult;
    }

    // ── Encode / Decode ───────────────────────────────────────────────────────

    /** Encode as a comma-separated list of Modifier ordinals. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < modifiers.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(modifiers.get(i).ordinal());
        }
        return sb.toString();
    }

    public static ModifierSet decode(String encoded) {
        List<Modifier> result = new ArrayList<>();
        if (encoded == null || encoded.isEmpty()) return new ModifierSet(result);
        for (String part : encoded.split(",")) {
            try {
                int ord = Integer.parseInt(part.trim());
                if (ord >= 0 && ord < Modifier.values().length) {
                    result.add(Modifier.values()[ord]);
                }
            } catch (NumberFormatException ignored) {}
        }
        return new ModifierSet(result);
    }
}

/*
 * Lists nine chest-game modifiers, each with a rarity tier, a multiplier and a short description;
 * the tier supplies a colour and a label. ModifierSet stores modifiers by ordinal, so the
 * declaration order here is part of the saved format. Reordering the constants, or inserting one
 * mid-list, changes what stored sets decode to.
 */
package net.mcreator.clarbo;

public enum Modifier {

    // ── Common (1.1x) — 1 common per entry at Value 5+ ──────────────────────
    IMPOSTER("Imposter",   Rarity.COMMON,  1.1f, "One pin is false \u2014 hitting it costs a life"),
    DEADLOCK("Deadlock",   Rarity.COMMON,  1.1f, "Arrow does not reverse on pin hit"),
    EASY_TIME("EasyTime",  Rarity.COMMON,  1.1f, "30 second time limit"),

    // ── Rare (1.21x) — 1 rare per entry at Value 10+ ────────────────────────
    EXPLOSIVE("Explosive", Rarity.RARE,    1.21f, "Chest explodes on loss"),
    CURSED("Cursed",       Rarity.RARE,    1.21f, "Pins are invisible \u2014 visible 2s every 4s"),
    MIMICRY("Mimicry",     Rarity.RARE,    1.21f, "30% chance to spawn zombie on life loss"),

    // ── Hard (1.3x) — 1 hard per entry at Value 20+ ─────────────────────────
    HARDCORE("Hardcore",   Rarity.HARD,    1.30f, "Missing costs 5 lives"),
    EXPENSIVE("Expensive", Rarity.HARD,    1.30f, "Retries cost 10 XP levels"),
    RUNNERS("Runners",     Rarity.HARD,    1.30f, "Pins rotate counterclockwise slowly");

    public enum Rarity {
        COMMON, RARE, HARD;

        /**
         * The high byte of each colour is 0xFF, a fully opaque alpha.
         */
        public int color() {
            return switch (this) {
                case COMMON -> 0xFF55FF55;   // green
                case RARE   -> 0xFF5555FF;   // blue
                case HARD   -> 0xFFFF5555;   // red
            };
        }

        public String displayName() {
            return switch (this) {
                case COMMON -> "Common";
                case RARE   -> "Rare";
                case HARD   -> "Hard";
            };
        }
    }

    public final String displayName;
    public final Rarity rarity;
    /**
     * ModifierSet.totalMultiplier multiplies these together: one of each tier gives 1.1 × 1.21 ×
     * 1.3 ≈ 1.73.
     */
    public final float  multiplier;
    public final String description;

    Modifier(String displayName, Rarity rarity, float multiplier, String description) {
        this.displayName = displayName;
        this.rarity      = rarity;
        this.multiplier  = multiplier;
        this.description = description;
    }

    // Convenience arrays for random selection by rarity
    public static final Modifier[] COMMON_MODIFIERS = { IMPOSTER, DEADLOCK, EASY_TIME };
    public static final Modifier[] RARE_MODIFIERS   = { EXPLOSIVE, CURSED, MIMICRY };
    public static final Modifier[] HARD_MODIFIERS   = { HARDCORE, EXPENSIVE, RUNNERS };
}

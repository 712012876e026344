/*
 * Runs a client-side timing lock for the chest at pos: an arrow sweeps around a ring of up to 30
 * pins, and SPACE presses score hits, imposter hits or misses that cost lives. Per-tick state
 * (arrow angle and speed, pin bitmasks, slide/glow/fade timers, wave phase) is advanced in the
 * tick override and read back by the render override, which interpolates only the arrow between
 * ticks. A short intro sequence blocks input and drives the pin slide-in before normal ticking
 * starts. Results go to the server as packets: an unlock once every required pin is hit, a saved
 * state when the screen closes early, and retry, zombie or explosion requests from key handling.
 */
package net.mcreator.clarbo;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvent;

import org.joml.Quaternionf;

/**
 * Pin-lock screen with:
 *   − Circle chest, rotating arrow, 30 pins spaced evenly around the circle
 *   − During intro: pins slide in from outside radius (pinSlideTimer counts SLIDE_TICKS→0)
 *   − During gameplay: hit pins slide outward; a miss costs a life
 *   − Centred row of 3 hearts using vanilla Minecraft icons.png;
 *     empty hearts appear in place when a life is lost
 *   − After all pins hit: a sine wave moves the pins around the circle
 *   − "Open Chest" button appears when all non-imposter pins are hit
 *   − Live counter during play is rendered in the heart row (not below the circle)
 *   − Each hit speeds the arrow up by 5% and reverses it (Deadlock keeps the direction)
 *   − Dynamic circle sizing
 *   − Modifier display panel
 */
public class ValueScreen extends Screen {

    // ── Chest ─────────────────────────────────────────────────────────────────
    private final BlockPos pos;

    // ── Lock identity ─────────────────────────────────────────────────────────
    private final int    value;
    /**
     * Modifier flags checked throughout tick, input and render; its encoded form is also sent with
     * unlock and retry packets.
     */
    private final ModifierSet modifiers;

    // ── Arrow rotation ────────────────────────────────────────────────────────
    private float angle     = 0f;
    /**
     * Angle at the previous tick; render lerps from this to angle by partialTick, so any step that
     * must not animate sets both to the same value.
     */
    private float prevAngle = 0f;
    /**
     * Degrees added to angle each tick; the sign is the spin direction, and zero freezes the arrow
     * once the game is won or lost.
     */
    private float speed;

    // ── Intro activation ──────────────────────────────────────────────────────
    private static final int INTRO_PINS_ON_END  = 10;
    /**
     * Intro timeline in ticks: 1..10 pins slide in and the arrow eases to its target, 11..20
     * unusable pins slide back out, and tick 21 ends the intro.
     */
    private static final int INTRO_PINS_OFF_END = 20;
    private int     introTick       = 0;
    private boolean introActive     = true;
    /**
     * Random starting angle captured in the constructor so the intro can ease from it to
     * INTRO_ARROW_TARGET.
     */
    private float   introArrowStart = 0f;

    /**
     * With tipDirection = angle - 90, this target points the arrow tip at 180 degrees, which is
     * pin 15 (15 × 12).
     */
    private static final float INTRO_ARROW_TARGET = 270f;

    // ── Wave fade on pins when all hit ────────────────────────────────────────
    private float   waveTime          = 0f;
    /**
     * The wave is drawn when this is true or when waveAmplitudeMult is below 1; waveTime only
     * advances while this is true.
     */
    private boolean waveActive        = false;
    /**
     * Scales WAVE_AMPLITUDE; it falls from 1 to 0 during the first intro phase so the frozen wave
     * flattens as pins arrive.
     */
    private float   waveAmplitudeMult = 1f;
    private static final int WAVE_FADE_TICKS = 10;

    // ── Lives ─────────────────────────────────────────────────────────────────
    private static final int MAX_LIVES = 3;
    /**
     * Remaining lives, starting from the value passed in; any miss path clamps it at 0, and 0
     * stops the arrow and shows the retry message.
     */
    private int lives;

    // ── Pin layout ────────────────────────────────────────────────────────────
    private static final int   TOTAL_PINS        = 30;
    private static final float PIN_SPACING_DEG   = 12f;
    /**
     * Bit i set means pin i takes part in this lock; 30 pins fit within bits 0..29 of the int.
     */
    private final int activePinMask;
    /**
     * Bit i set means pin i has been hit; it is sent back to the server in SaveStatePacket when
     * the screen closes unfinished.
     */
    private int  hitPinMask;

    // ── Pin slide (0 = on circle, SLIDE_TICKS = fully outside) ───────────────
    private final int[] pinSlideTimer;
    /**
     * pinSlideTimer holds per-pin ticks from 0 (on the ring) up to this value (fully slid out by
     * SLIDE_DISTANCE).
     */
    private static final int SLIDE_TICKS = 10;

    private static final float SLIDE_DISTANCE = 18f;

    // ── Imposter ──────────────────────────────────────────────────────────────
    private int   imposterPinIndex      = -1;
    /**
     * Per-pin degrees added to the fixed 12-degree slot; only the RUNNERS modifier changes it,
     * moving every pin backwards 0.4 degrees per tick.
     */
    private final float[] pinOrbitOffset;
    private static final float RUNNERS_ORBIT_SPEED = 0.4f;
    /**
     * Ticks left of the red flash shown after the imposter pin is struck; while it is above zero,
     * the cursed fade does not hide that pin.
     */
    private final int[] pinGlowTimer;

    // ── Cursed ────────────────────────────────────────────────────────────────
    private static final int CURSED_VISIBLE_TICKS   = 40;
    private static final int CURSED_INVISIBLE_TICKS = 20;
    private static final int CURSED_FADE_TICKS      = 10;
    /**
     * Counts ticks inside the current visible or invisible phase of the cursed cycle and is reset
     * to 0 at each phase switch.
     */
    private int     cursedTimer = 0;
    private boolean pinsVisible = true;
    /**
     * Alpha applied to unhit active pins under CURSED; a full cycle is 50 ticks visible (40 solid
     * plus a 10-tick fade) and 30 hidden (20 at zero plus a 10-tick fade-in), 80 ticks in all.
     */
    private float   pinAlpha    = 1f;

    // ── Easy Time ─────────────────────────────────────────────────────────────
    private int     timeRemaining = 600;

    // ── Miss cooldown ─────────────────────────────────────────────────────────
    private static final int MISS_COOLDOWN_TICKS = 4;
    /**
     * Ticks during which SPACE is ignored after a miss or an imposter hit, so one press cannot
     * cost several lives in quick succession.
     */
    private int missCooldown = 0;

    // ── All-hit state ─────────────────────────────────────────────────────────
    private boolean allPinsHit        = false;
    /**
     * Keeps the unlock sound to a single play even if the all-hit branch were reached again.
     */
    private boolean unlockedSoundPlayed = false;
    private Button openChestButton;

    // ── Textures — ResourceLocation keys (registered on first render) ────────
    private static final ResourceLocation CIRCLE_KEY =
            ResourceLocation.m_135820_("clarbo:value_screen_circle");
    private static final ResourceLocation ARROW_KEY  =
            ResourceLocation.m_135820_("clarbo:value_screen_arrow");
    private static final ResourceLocation PIN_KEY    =
            ResourceLocation.m_135820_("clarbo:value_screen_pin");

    private static final ResourceLocation CIRCLE_PATH =
            ResourceLocation.m_135820_("clarbo:textures/gui/value_circle.png");
    private static final ResourceLocation ARROW_PATH  =
            ResourceLocation.m_135820_("clarbo:textures/gui/value_arrow.png");
    private static final ResourceLocation PIN_PATH    =
            ResourceLocation.m_135820_("clarbo:textures/gui/value_pin.png");

    // ── Vanilla Minecraft icons.png ──────────────────────────────────────────
    // Hearts are 9×9 sprites: u=52, v=0 for full hearts, u=16, v=0 for empty ones.
    private static final ResourceLocation ICONS =
            ResourceLocation.m_135820_("minecraft:textures/gui/icons.png");

    // One-time registration guard — prevents redundant PNG loads on re-inits
    private static boolean texturesRegistered = false;

    /**
     * Forces the textures to be registered again the next time the screen
     * renders.
     */
    public static void invalidateTextures() { texturesRegistered = false; }

    /**
     * Ensure textures for the screen have been registered with the TextureManager.
     * This is safe to call multiple times; registration is skipped until a world
     * is loaded and the call comes from the render thread. Missing resources are
     * skipped, but the registration still counts as done.
     */
    private static void ensureTexturesRegistered() {
        // The flag is static, so one successful registration serves every later instance of this
        // screen until invalidateTextures clears it.
        if (texturesRegistered) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return; // world not loaded yet — defer
        // Textures may only be uploaded from the render thread.
        if (!RenderSystem.isOnRenderThread()) return;

        TextureManager tm = mc.m_91097_();
        registerTexture(mc, tm, CIRCLE_PATH, CIRCLE_KEY);
        registerTexture(mc, tm, ARROW_PATH,  ARROW_KEY);
        registerTexture(mc, tm, PIN_PATH,    PIN_KEY);

        texturesRegistered = true;
    }

    private static void registerTexture(Minecraft mc,
                                       TextureManager tm,
                                       ResourceLocation path,
                                       ResourceLocation key) {
        // A missing resource is skipped silently.
        try {
            // An empty Optional from the resource lookup means the PNG is absent; the method
            // returns without registering anything under key.
            Optional<Resource> resource = mc.m_91098_().m_213713_(path);
            if (resource.isEmpty()) return;
            // try-with-resources closes the stream after the image is read, including when reading
            // throws.
            try (InputStream stream = resource.get().m_215507_()) {
                NativeImage image = NativeImage.m_85058_(stream);
                DynamicTexture texture = new DynamicTexture(image);
                // The texture is stored under key, not path, which is why render draws with
                // CIRCLE_KEY, ARROW_KEY and PIN_KEY.
                tm.m_118495_(key, texture);
            }
        } catch (IOException e) {
            // Load errors are ignored; the texture is simply left unregistered.
        }
    }

    // ── Layout constants ──────────────────────────────────────────────────────
    private static final int SIZE_MIN     = 100;
    /**
     * calculateSize clamps the circle diameter between SIZE_MIN and this value after subtracting
     * SIZE_PADDING from each side of the smaller screen dimension.
     */
    private static final int SIZE_MAX     = 220;
    private static final int SIZE_PADDING = 60;

    private static final int PIN_TEX_SIZE  = 16;
    /**
     * Only an 8×16 window of the 16×16 pin texture is sampled, starting 4 pixels in from the left,
     * and it is drawn at 6×12.
     */
    private static final int PIN_VIS_W     = 8;
    private static final int PIN_VIS_H     = 16;
    private static final int PIN_U_OFFSET  = 4;
    private static final int PIN_V_OFFSET  = 0;
    private static final int PIN_RENDER_W  = 6;
    private static final int PIN_RENDER_H  = 12;

    private static final float WAVE_AMPLITUDE = 9.6f;
    /**
     * waveTime gains π/20 per tick, so one full wave period takes 40 ticks.
     */
    private static final float WAVE_SPEED     = (float) (Math.PI / 20);
    /**
     * Three full sine periods around the ring: pin i is phased by i × 2π × 3 / 30, so pin 5 sits
     * half a period (π) ahead of pin 0.
     */
    private static final float WAVE_FREQUENCY = 3f;
    private static final float WAVE_BRIGHT    = 1.0f;
    private static final float WAVE_DIM       = 0.15f;

    // ── Heart display ─────────────────────────────────────────────────────────
    private static final int HEART_RENDER_SIZE = 9;  // pixels on screen (native size)
    private static final int HEART_SRC_SIZE    = 9;  // source sprite size in icons.png
    // Full heart  — used when the heart is alive
    private static final int HEART_FULL_U      = 52;
    private static final int HEART_FULL_V      = 0;
    // Empty heart — used when the heart has been lost
    private static final int HEART_EMPTY_U     = 16;
    private static final int HEART_EMPTY_V     = 0;
    private static final int ICONS_SHEET_SIZE  = 256; // icons.png is 256×256

    // ── Modifier panel settings ──────────────────────────────────────────────
    private static final int PANEL_WIDTH = 110;
    private static final int PANEL_PAD   = 4;

    // ─────────────────────────────────────────────────────────────────────────
    // Constructor
    // ─────────────────────────────────────────────────────────────────────────
    public ValueScreen(BlockPos pos, int value, int lives,
                       int activePinMask, int hitPinMask, ModifierSet modifiers) {
        super(Component.m_237113_(""));
        this.pos             = pos;
        this.value           = value;
        this.lives           = lives;
        this.activePinMask   = activePinMask;
        this.hitPinMask      = hitPinMask;
        this.modifiers       = modifiers;
        this.pinOrbitOffset  = new float[TOTAL_PINS];
        this.pinGlowTimer    = new int[TOTAL_PINS];
        this.pinSlideTimer   = new int[TOTAL_PINS];
        // Every pin starts fully slid out, so the intro can bring all 30 in from outside the ring.
        for (int i = 0; i < TOTAL_PINS; i++) pinSlideTimer[i] = SLIDE_TICKS;

        // The imposter is picked uniformly among active, not-yet-hit pins; it stays -1 when the
        // modifier is absent or when no such pin exists.
        if (modifiers.has(Modifier.IMPOSTER)) {
            List<Integer> activeIndices = new ArrayList<>();
            for (int i = 0; i < TOTAL_PINS; i++)
                if (isActive(i) && !isHit(i)) activeIndices.add(i);
            if (!activeIndices.isEmpty())
                imposterPinIndex = activeIndices.get((int)(Math.random() * activeIndices.size()));
        }

        // Base speed grows linearly with value, for example value 50 gives 2.5 + 0.5 × 3.0 = 4.0
        // degrees per tick.
        speed          = 2.5f + (value / 100f) * 3.0f;
        angle          = (float)(Math.random() * 360.0);
        prevAngle      = angle;
        introArrowStart = angle;

        int alreadyHit = Integer.bitCount(hitPinMask & activePinMask);
        // Reapplies the 5% gain for each pin already hit in a saved state, so value 50 with two
        // hits resumes at 4.0 × 1.05² ≈ 4.41 degrees per tick; the direction is not restored.
        for (int i = 0; i < alreadyHit; i++) speed *= 1.05f;

        // A lock that is already solved when opened skips the intro and goes straight to the wave
        // animation with the button available.
        if (allActiveHit()) {
            allPinsHit   = true;
            waveActive   = true;
            introActive  = false;
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private boolean isActive(int i) { return (activePinMask & (1 << i)) != 0; }
    /**
     * Bit i of hitPinMask; markHit only ever sets bits, so a hit pin never becomes unhit during
     * this screen's life.
     */
    private boolean isHit(int i)    { return (hitPinMask    & (1 << i)) != 0; }
    private void    markHit(int i)  { hitPinMask |= (1 << i); }

    /**
     * True when every active pin is hit or is the imposter, so the imposter never has to be struck
     * to win; it is also true when no pin is active.
     */
    private boolean allActiveHit() {
        for (int i = 0; i < TOTAL_PINS; i++) {
            if (!isActive(i))                      continue;
            if (isHit(i))                          continue;
            if (i == imposterPinIndex)             continue;
            return false;
        }
        return true;
    }

    /**
     * Slot angle plus orbit offset; with RUNNERS the result can be negative (pin 0 at offset -10
     * gives -10), so the input code passes it through normAngle before comparing.
     */
    private float pinAngle(int i) { return (i * PIN_SPACING_DEG + pinOrbitOffset[i]) % 360f; }

    // ─────────────────────────────────────────────────────────────────────────
    // Init
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public void m_7856_() {
        // Rebuilds the Open Chest button from the current screen size each time this override
        // runs, placing it 28 pixels below the circle and under the hearts, which occupy 10 to 19.
        super.m_7856_();
        Minecraft mc = Minecraft.m_91087_();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        int size = calculateSize(screenW, screenH);
        int half = size / 2;
        int cx   = screenW / 2;
        int cy   = screenH / 2;

        // Place Open Chest button below the hearts
        int buttonW = 120; int buttonH = 20;
        openChestButton = Button
                .m_253074_(Component.m_237113_("Open Chest"), btn -> onOpenChestClicked())
                .m_252794_(cx - buttonW / 2, cy + half + 28)
                .m_253046_(buttonW, buttonH)
                .m_253136_();
        // The button stays hidden until allPinsHit; the tick override shows it at the moment the
        // last required pin is hit.
        openChestButton.f_93624_ = allPinsHit;
        m_142416_(openChestButton);
    }

    private void onOpenChestClicked() {
        ClarboMod.PACKET_HANDLER.sendToServer(
                new UnlockChestPacket(pos, lives, modifiers.encode()));
        // Calls the base close rather than this class's override, which would send a second
        // UnlockChestPacket for the same chest.
        super.m_7379_();
        Minecraft.m_91087_().m_91152_(null);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Tick
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public void m_86600_() {
        // The wave phase advances before the early returns below, so the wave keeps moving after
        // the lock is won, while the arrow logic stops.
        if (waveActive) waveTime += WAVE_SPEED;

        // ── Intro: pins slide in while the arrow turns, then used pins slide out
        if (introActive) {
            introTick++;

            if (introTick <= INTRO_PINS_ON_END) {
                // Ticks 1..10 shrink the wave linearly, for example tick 3 leaves 0.7 of the
                // amplitude; since waveActive is false here, waveTime stays fixed and the wave
                // only flattens.
                waveAmplitudeMult = 1f - (float)introTick / INTRO_PINS_ON_END;
                if (waveAmplitudeMult <= 0f) { waveAmplitudeMult = 0f; waveActive = false; }
            }

            if (introTick <= INTRO_PINS_ON_END) {
                float t = (float)introTick / INTRO_PINS_ON_END;
                for (int i = 0; i < TOTAL_PINS; i++) {
                    // Slide timers fall from 10 toward 0 as t rises, for example tick 3 gives (1 -
                    // 0.3) × 10 = 7.
                    pinSlideTimer[i] = (int)((1f - t) * SLIDE_TICKS);
                    // pins slide in from outside onto the circle
                }
                // Turn the arrow to its start angle; prevAngle follows so
                // rendering does not interpolate between ticks.
                angle = lerpAngleDeg(introArrowStart, INTRO_ARROW_TARGET, easeInOut(t));
                prevAngle = angle;
            } else if (introTick <= INTRO_PINS_OFF_END) {
                // t restarts from 0 for the second phase, for example tick 14 gives (14 - 10) / 10
                // = 0.4, so pins that are off sit at timer 4.
                float t = (float)(introTick - INTRO_PINS_ON_END) / INTRO_PINS_ON_END;
                for (int i = 0; i < TOTAL_PINS; i++) {
                    boolean off = !isActive(i) || isHit(i);
                    pinSlideTimer[i] = off ? (int)(t * SLIDE_TICKS) : 0;
                    // inactive and already-hit pins slide back out
                }
                // angle is frozen — arrow holds at INTRO_ARROW_TARGET
                angle = INTRO_ARROW_TARGET;
                prevAngle = INTRO_ARROW_TARGET;
            } else {
                // Intro finished — hand control back to normal game
                introActive       = false;
                // Resets the amplitude so a later win or loss wave starts at full size; all slide
                // timers are snapped to their final values in case rounding left any short.
                waveAmplitudeMult = 1f;
                angle = INTRO_ARROW_TARGET;
                prevAngle = INTRO_ARROW_TARGET;
                for (int i = 0; i < TOTAL_PINS; i++) {
                    boolean off = !isActive(i) || isHit(i);
                    pinSlideTimer[i] = off ? SLIDE_TICKS : 0;
                }
            }
            // Returning here skips arrow motion, cooldown, modifiers and win checks until the
            // intro is over.
            return;
        }
        // ── End intro ─────────────────────────────────────────────────────────

        if (allPinsHit) return;

        // The wrap keeps angle in [0, 360) for either spin direction; render's shortest-path lerp
        // then animates a wrap from 359 to 3 as a 4-degree step rather than a full turn back.
        prevAngle = angle;
        angle += speed;
        if (angle >= 360f) angle -= 360f;
        if (angle <  0f)   angle += 360f;

        if (missCooldown > 0) missCooldown--;

        for (int i = 0; i < TOTAL_PINS; i++) {
            // Inactive and hit pins slide outward.
            if (pinSlideTimer[i] < SLIDE_TICKS) {
                if (!isActive(i) || isHit(i)) {
                    pinSlideTimer[i]++;
                }
            }
            if (pinGlowTimer[i] > 0) pinGlowTimer[i]--;
        }

        if (modifiers.has(Modifier.RUNNERS)) {
            for (int i = 0; i < TOTAL_PINS; i++) {
                pinOrbitOffset[i] -= RUNNERS_ORBIT_SPEED;
                // Wrapping at -360 keeps the offset bounded; pinAngle's modulo makes the wrapped
                // value map to the same screen position.
                if (pinOrbitOffset[i] < -360f) pinOrbitOffset[i] += 360f;
            }
        }

        if (modifiers.has(Modifier.CURSED)) {
            cursedTimer++;
            if (pinsVisible) {
                if (cursedTimer >= CURSED_VISIBLE_TICKS) {
                    int fadeTick = cursedTimer - CURSED_VISIBLE_TICKS;
                    // At cursedTimer 40 the alpha is still 1, and it drops by 0.1 per tick until
                    // 50, where pins become invisible and the count restarts.
                    pinAlpha = 1f - (float)fadeTick / CURSED_FADE_TICKS;
                    if (pinAlpha <= 0f) { pinAlpha = 0f; pinsVisible = false; cursedTimer = 0; }
                } else { pinAlpha = 1f; }
            } else {
                if (cursedTimer >= CURSED_INVISIBLE_TICKS) {
                    int fadeTick = cursedTimer - CURSED_INVISIBLE_TICKS;
                    // The fade-in mirrors the fade-out: alpha rises 0.1 per tick from cursedTimer
                    // 20 until it reaches 1 at 30.
                    pinAlpha = (float)fadeTick / CURSED_FADE_TICKS;
                    if (pinAlpha >= 1f) { pinAlpha = 1f; pinsVisible = true; cursedTimer = 0; }
                } else { pinAlpha = 0f; }
            }
        }

        // timeRemaining starts at 600 ticks; running out empties lives and stops the arrow exactly
        // as losing the last heart does.
        if (modifiers.has(Modifier.EASY_TIME) && lives > 0) {
            timeRemaining--;
            if (timeRemaining <= 0) { lives = 0; speed = 0f; }
        }

        if (lives <= 0) {
            speed = 0f;
            // Starts the wave only once on defeat, so waveTime is not reset on every following
            // tick.
            if (!waveActive) { waveActive = true; waveTime = 0f; waveAmplitudeMult = 1f; }
        }

        if (!allPinsHit && allActiveHit()) {
            allPinsHit = true; speed = 0f;
            waveActive = true; waveTime = 0f; waveAmplitudeMult = 1f;
            // The button is null-checked because the button only exists once the init override has
            // run.
            if (openChestButton != null) openChestButton.f_93624_ = true;
            if (!unlockedSoundPlayed) {
                playSound(ClarboSounds.CHEST_UNLOCKED.get(), 1.0f);
                unlockedSoundPlayed = true;
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Input
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifierFlags) {
        // Block all input during intro
        if (introActive) return true;

        // Key code 32 is the GLFW space key, matching the "Press SPACE" text; every other key goes
        // to the base screen's handling.
        if (keyCode != 32) return super.m_7933_(keyCode, scanCode, modifierFlags);

        // Once every required pin is hit, SPACE is consumed without effect; the remaining action
        // is the button or closing the screen.
        if (allPinsHit) return true;

        if (lives <= 0) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                // The retry cost is 5, or 10 with EXPENSIVE, compared against the same player
                // field that the locked message reports as XP levels.
                int xpCost = modifiers.has(Modifier.EXPENSIVE) ? 10 : 5;
                if (mc.f_91074_.f_36078_ >= xpCost) {
                    // This stops the defeat wave locally; lives and pins are not reset here, and
                    // the press is consumed whether or not the request is sent.
                    waveActive = false; waveTime = 0f; waveAmplitudeMult = 1f;
                    ClarboMod.PACKET_HANDLER.sendToServer(
                            new RetryRequestPacket(pos, modifiers.encode()));
                }
            }
            return true;
        }

        if (missCooldown > 0) return true;

        // The arrow tip points 90 degrees behind the drawn rotation, so arrow angle 270 aims at
        // 180, the slot of pin 15.
        float tipDirection = normAngle(angle - 90f);
        int hitIndex = -1; float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < TOTAL_PINS; i++) {
            if (!isActive(i) || isHit(i)) continue;
            // angularDiff gives the shortest gap around the circle, for example 350 and 10 differ
            // by 20, not 340.
            float diff = angularDiff(tipDirection, normAngle(pinAngle(i)));
            if (diff < bestDiff) { bestDiff = diff; hitIndex = i; }
        }

        // Only the single nearest unhit active pin is considered; it counts as struck only within
        // the configured range, otherwise the press is a miss.
        if (hitIndex >= 0 && bestDiff <= ClarboConfig.pinHitRangeDeg) {
            // The imposter costs one life like a miss but is never marked hit, so it stays on the
            // ring glowing red for 40 ticks and can be struck again.
            if (hitIndex == imposterPinIndex) {
                pinGlowTimer[hitIndex] = 40;
                lives = Math.max(0, lives - 1);
                missCooldown = MISS_COOLDOWN_TICKS;
                if (lives <= 0) speed = 0f;
                playSound(ClarboSounds.IMPOSTER_HIT.get(), 0.8f);
            } else {
                markHit(hitIndex);
                // Resetting the timer to 0 starts the hit pin's 10-tick outward slide in the tick
                // override.
                pinSlideTimer[hitIndex] = 0;
                // Each hit speeds the arrow up by 5%; without Deadlock it also reverses.
                speed = modifiers.has(Modifier.DEADLOCK) ? speed * 1.05f : -(speed * 1.05f);
                playSound(ClarboSounds.PIN_HIT.get(), 1.0f);
            }
        } else {
            // HARDCORE takes 3 lives, which equals MAX_LIVES, so any miss ends the attempt.
            int livesLost = modifiers.has(Modifier.HARDCORE) ? 3 : 1;
            lives = Math.max(0, lives - livesLost); missCooldown = MISS_COOLDOWN_TICKS;
            if (lives <= 0) speed = 0f;
            playSound(ClarboSounds.PIN_MISS.get(), 1.0f);
            // Each miss has a 30% chance to request a zombie spawn; the explosion request is sent
            // only on the miss that empties the last life.
            if (modifiers.has(Modifier.MIMICRY) && Math.random() < 0.3)
                ClarboMod.PACKET_HANDLER.sendToServer(new SpawnZombiePacket(pos));
            if (lives <= 0 && modifiers.has(Modifier.EXPLOSIVE))
                ClarboMod.PACKET_HANDLER.sendToServer(new ExplodeChestPacket(pos));
        }
        return true;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Close — unlock if all pins are hit, otherwise save state
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public void m_7379_() {
        // Closing after a win still claims the reward with the current lives; otherwise progress
        // and remaining lives are stored on the server through SaveStatePacket.
        if (allPinsHit) {
            ClarboMod.PACKET_HANDLER.sendToServer(
                    new UnlockChestPacket(pos, lives, modifiers.encode()));
        } else {
            ClarboMod.PACKET_HANDLER.sendToServer(
                    new SaveStatePacket(pos, lives, activePinMask, hitPinMask));
        }
        super.m_7379_();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Utilities
    // ─────────────────────────────────────────────────────────────────────────
    private void playSound(SoundEvent event, float pitch) {
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119752_(event, pitch));
    }

    /**
     * Java's % keeps the sign of the dividend, so negative inputs need the extra 360, for example
     * -30 becomes 330.
     */
    private float normAngle(float deg) { deg %= 360f; if (deg < 0) deg += 360f; return deg; }
    private float angularDiff(float a, float b) {
        float diff = Math.abs(a - b) % 360f;
        return diff > 180f ? 360f - diff : diff;
    }

    // ── Interpolation helpers ─────────────────────────────────────────────
    private float lerpAngleDeg(float a, float b, float t) {
        // The +540 and -180 fold the difference into [-180, 180), for example a = 350 and b = 10
        // gives 20, so the result may pass 360 and relies on rotation being periodic.
        float diff = ((b - a + 540f) % 360f) - 180f;
        return a + diff * t;
    }
    private float easeInOut(float t) { return t * t * (3f - 2f * t); }

    /** Returns the circle diameter, clamped to SIZE_MIN..SIZE_MAX. */
    private int calculateSize(int screenW, int screenH) {
        // For example a 400×240 screen leaves 240 - 120 = 120, kept as is; 600×500 leaves 380,
        // clamped to 220; 200×200 leaves 80, raised to 100.
        int available = Math.min(screenW, screenH) - SIZE_PADDING * 2;
        return Math.max(SIZE_MIN, Math.min(SIZE_MAX, available));
    }

    /** Effective pin-to-center radius — derived from the circle half-size. */
    private float pinRadius(float circleHalf) { return circleHalf * 0.92f - 6f; }

    @Override public boolean m_7043_() { return false; }

    // ─────────────────────────────────────────────────────────────────────────
    // Render
    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics); // Dim background

        // Register textures on first use
        ensureTexturesRegistered();

        // If registration was deferred, avoid drawing the missing textures
        // and let a later frame retry.
        if (!texturesRegistered) {
            // Only the base render runs here, so widgets still draw over the dimmed background
            // while the textures are unavailable.
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        int size    = calculateSize(screenW, screenH);
        int half    = size / 2;
        int cx      = screenW / 2;
        int cy      = screenH / 2;
        // During the intro prevAngle equals angle, so the arrow is drawn at the tick value without
        // blending.
        float lerpedAngle = lerpAngleDeg(prevAngle, angle, partialTick);
        float pinR        = pinRadius(half);
        int pinRenderHalfW = PIN_RENDER_W / 2;
        int pinRenderHalfH = PIN_RENDER_H / 2;

        // 1. Draw circle (background)
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx - half, cy - half, 0);
        // The whole circle texture is drawn at size × size, with the full texture scaled into that
        // box.
        graphics.m_280163_(CIRCLE_KEY, 0, 0, 0, 0, size, size, size, size);
        graphics.m_280168_().m_85849_();
        graphics.m_280262_();
        RenderSystem.disableBlend();

        // 2. Draw pins — after the circle so they render on top
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        for (int i = 0; i < TOTAL_PINS; i++) {
            float   effectiveAngle = pinAngle(i);
            double  rad            = Math.toRadians(effectiveAngle);
            float   pinRotation    = effectiveAngle - 90f;  // matches physics offset

            boolean pinIsInactive = !isActive(i);
            boolean pinIsHit      = isActive(i) && isHit(i);

            // Slide progress controls entry/exit from outside the circle (vector out)
            float slideProgress = Math.min(1f, pinSlideTimer[i] / (float)SLIDE_TICKS);
            // Ease-out curve: half the slide time already moves 75% of the way, for example timer
            // 5 gives 0.75 × 18 = 13.5 pixels outward.
            float easedSlide    = 1f - (1f - slideProgress) * (1f - slideProgress);
            float slideOffset   = easedSlide * SLIDE_DISTANCE;

            // Wave offset (after all pins are hit, when out of lives, and fading out during the intro)
            float waveOffset   = 0f;
            float waveBrightness = -1f;
            // The mult-below-1 branch draws the frozen, shrinking wave during the first intro
            // phase, when waveActive is false.
            if (waveActive || waveAmplitudeMult < 1f) {
                float pinPhase   = (float)(i * 2.0 * Math.PI * WAVE_FREQUENCY / TOTAL_PINS);
                float sinVal     = (float) Math.sin(waveTime + pinPhase);
                float amplitude  = WAVE_AMPLITUDE * waveAmplitudeMult;
                waveOffset       = sinVal * amplitude;  // still radial for wave — keep it separate
                // Brightness maps sin from -1..1 onto 0.15..1.0, so a pin at the wave crest is
                // full white and one in the trough is dim.
                waveBrightness   = WAVE_DIM + (sinVal * 0.5f + 0.5f) * (WAVE_BRIGHT - WAVE_DIM);
            }

            // ── Position along outward vector ───────────────────────────────
            // slideTimer=0 → pin sits at pinR + 0 (on circle edge)
            // slideTimer=SLIDE_TICKS → pin sits at pinR + SLIDE_DISTANCE
            float pinX = cx + (float)(pinR * Math.cos(rad));
            float pinY = cy + (float)(pinR * Math.sin(rad));

            // Apply outward slide and wave offsets along the radial vector
            float totalOff = slideOffset + waveOffset;
            // Slide and wave offsets add along the same radius vector, so a sliding pin can also
            // ride the wave.
            float finalPinX = pinX + (float)(totalOff * Math.cos(rad));
            float finalPinY = pinY + (float)(totalOff * Math.sin(rad));

            // ── Cursed alpha ─────────────────────────────────────────────────
            float alpha = 1f;
            // Only unhit active pins fade under CURSED; hit, inactive and glowing pins keep alpha
            // 1, and fully faded pins are skipped without a draw.
            if (modifiers.has(Modifier.CURSED) && !pinIsHit
                    && !pinIsInactive && pinGlowTimer[i] <= 0) {
                alpha = pinAlpha;
                if (alpha <= 0f) {
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    continue;
                }
            }

            // ── Colour logic ────────────────────────────────────────────────
            if (pinGlowTimer[i] > 0) {
                RenderSystem.setShaderColor(1f, 0.1f, 0.1f, alpha);   // red flash
            } else if (waveBrightness >= 0f) {
                // Wave active — pulse from dim to bright uniformly; skip base tint
                RenderSystem.setShaderColor(waveBrightness, waveBrightness, waveBrightness, alpha);
            } else if (pinIsInactive || pinIsHit) {
                RenderSystem.setShaderColor(0.25f, 0.25f, 0.25f, alpha); // very dark gray
            } else {
                RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
            }

            // ── Render ──────────────────────────────────────────────────────
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(finalPinX, finalPinY, 0);
            graphics.m_280168_().m_252781_(
                    new Quaternionf().rotateZ((float)Math.toRadians(pinRotation)));
            // Translating back by half the render size makes the rotation pivot the pin's centre
            // rather than its corner.
            graphics.m_280168_().m_252880_(-pinRenderHalfW, -pinRenderHalfH, 0);

            graphics.m_280411_(PIN_KEY,
                    0, 0, PIN_RENDER_W, PIN_RENDER_H,
                    PIN_U_OFFSET, PIN_V_OFFSET, PIN_VIS_W, PIN_VIS_H,
                    PIN_TEX_SIZE, PIN_TEX_SIZE);

            graphics.m_280168_().m_85849_();
            // The colour is reset after each pin so a tint cannot carry over to the next one or to
            // later drawing.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
        graphics.m_280262_();

        // 3. Draw arrow — hidden during the first intro phase
        //    (up to INTRO_PINS_ON_END), when out of lives and once unlocked.
        boolean showArrow = !allPinsHit && lives > 0 &&
                (!introActive || introTick > INTRO_PINS_ON_END);
        if (showArrow) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(cx, cy, 0);
            graphics.m_280168_().m_252781_(
                    new Quaternionf().rotateZ((float)Math.toRadians(lerpedAngle)));
            // The arrow texture is circle-sized and rotated about the screen centre, so the arrow
            // spins in place over the circle.
            graphics.m_280168_().m_252880_(-half, -half, 0);
            graphics.m_280163_(ARROW_KEY, 0, 0, 0, 0, size, size, size, size);
            graphics.m_280168_().m_85849_();
            graphics.m_280262_();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // ── Heart display (vanilla Minecraft icons.png) ───────────────────────
        renderHearts(graphics, screenW, screenH, size);

        // ── Easy Time timer (rendered above the circle) ───────────────────────
        if (modifiers.has(Modifier.EASY_TIME) && lives > 0 && !allPinsHit && !introActive) {
            // At 20 ticks a second, 600 ticks show 30 s; ceil means 101 ticks shows 6 s and 100
            // shows 5 s, the point where the text turns red.
            int secsLeft = (int) Math.ceil(timeRemaining / 20f);
            String timerText  = "Time: " + secsLeft + "s";
            int    timerColor = secsLeft <= 5 ? 0xFFFF4444 : 0xFFFFFFFF;
            graphics.m_280488_(this.f_96547_, timerText,
                    cx - this.f_96547_.m_92895_(timerText) / 2, cy - half - 14, timerColor);
        }

        // ── Locked message ───────────────────────────────────────────────────
        if (lives <= 0 && !allPinsHit && !introActive) {
            int xpCost = modifiers.has(Modifier.EXPENSIVE) ? 10 : 5;
            // Uses the same cost and player check as the key handler so the hint matches what
            // SPACE will do.
            boolean canRetry = mc.f_91074_ != null && mc.f_91074_.f_36078_ >= xpCost;
            String line1 = "Chest Locked";
            String line2 = canRetry
                    ? "Press SPACE to retry (costs " + xpCost + " levels)"
                    : "Need " + xpCost + " XP levels to retry";
            graphics.m_280488_(this.f_96547_, line1,
                    cx - this.f_96547_.m_92895_(line1) / 2, cy - 10, 0xFFFF4444);
            graphics.m_280488_(this.f_96547_, line2,
                    cx - this.f_96547_.m_92895_(line2) / 2, cy + 4,
                    canRetry ? 0xFFFFFF55 : 0xFF888888);
        }

        // ── Unlocked message ─────────────────────────────────────────────────
        if (allPinsHit) {
            float liveMult = UnlockChestPacket.rollMultiplier(lives);
            float modMult  = modifiers.totalMultiplier();
            // The shown bonus multiplies the lives-based roll factor by the modifier factor, for
            // example 1.2 × 1.5 gives 180%.
            int   pct      = Math.round(liveMult * modMult * 100f);
            String line1 = "Chest Unlocked!";
            String line2 = pct + "% loot bonus";
            graphics.m_280488_(this.f_96547_, line1,
                    cx - this.f_96547_.m_92895_(line1) / 2, cy - 10, 0xFF55FF55);
            graphics.m_280488_(this.f_96547_, line2,
                    cx - this.f_96547_.m_92895_(line2) / 2, cy + 4, 0xFFFFFF55);
        }

        // Modifier panel
        renderModifierPanel(graphics, screenW, screenH, cx, size);

        // Reset for Minecraft's own widget rendering
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderModifierPanel(GuiGraphics graphics, int screenW, int screenH, int cx, int size) {
        // No panel is drawn when no modifiers are set.
        if (modifiers.getModifiers().isEmpty()) return;

        int half  = size / 2;
        int cy    = screenH / 2;
        int lineH = 10;
        // Each modifier adds 14 pixels, plus 8 of padding and 14 for the header, so 3 modifiers
        // give 42 + 8 + 14 = 64.
        int panelH = modifiers.getModifiers().size() * (lineH + PANEL_PAD) + PANEL_PAD * 2 + 14;

        // Default to right side of the circle
        int rightX = cx + half + 16;
        int leftX  = cx - half - PANEL_WIDTH - 16;
        // The right side is used when the panel fits within the screen width; otherwise it mirrors
        // to the left of the circle, and the Y position is clamped to stay on screen.
        int panelX = (rightX + PANEL_WIDTH) < screenW ? rightX : leftX;
        int panelY = Math.max(PANEL_PAD, Math.min(screenH - panelH - PANEL_PAD,
                                                   screenH / 2 - panelH / 2));

        // Background & Borders
        graphics.m_280509_(panelX - 2, panelY - 2, panelX + PANEL_WIDTH + 2, panelY + panelH + 2, 0xCC000000);
        // Four 1-pixel rectangles form a gray frame just outside the translucent background.
        graphics.m_280509_(panelX - 3, panelY - 3, panelX + PANEL_WIDTH + 3, panelY - 2, 0xFF444444);
        graphics.m_280509_(panelX - 3, panelY + panelH + 2, panelX + PANEL_WIDTH + 3, panelY + panelH + 3, 0xFF444444);
        graphics.m_280509_(panelX - 3, panelY - 3, panelX - 2, panelY + panelH + 3, 0xFF444444);
        graphics.m_280509_(panelX + PANEL_WIDTH + 2, panelY - 3, panelX + PANEL_WIDTH + 3, panelY + panelH + 3, 0xFF444444);

        graphics.m_280488_(this.f_96547_, "Modifiers", panelX + PANEL_PAD, panelY + PANEL_PAD, 0xFFCCCCCC);
        graphics.m_280509_(panelX, panelY + PANEL_PAD + 10, panelX + PANEL_WIDTH, panelY + PANEL_PAD + 11, 0xFF666666);

        int y = panelY + PANEL_PAD + 14;
        for (Modifier mod : modifiers.getModifiers()) {
            // A 4×4 swatch in the modifier's rarity colour precedes its name, which is drawn in
            // the same colour.
            graphics.m_280509_(panelX + PANEL_PAD, y + 2, panelX + PANEL_PAD + 4, y + 6, mod.rarity.color());
            graphics.m_280488_(this.f_96547_, mod.displayName, panelX + PANEL_PAD + 7, y, mod.rarity.color());
            y += lineH + PANEL_PAD;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Heart display
    // ─────────────────────────────────────────────────────────────────────────
    /**
     * Renders a 3-wide, centered row of heart icons below the circle.
     *
     * Full hearts use the vanilla sprite at U=52; lost hearts use the sprite
     * at U=16.
     */
    private void renderHearts(GuiGraphics graphics, int screenW, int screenH, int size) {
        int half          = size / 2;
        int cy            = screenH / 2;
        int heartSpacing  = 11;
        // Three hearts at 11-pixel steps span 31 pixels, since the 9-pixel sprites leave a 2-pixel
        // gap only between hearts, so the row starts 15 pixels left of centre.
        int totalWidth    = MAX_LIVES * heartSpacing - 2;
        int startX        = screenW / 2 - totalWidth / 2;
        int heartY        = cy + half + 10;

        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        for (int i = 0; i < MAX_LIVES; i++) {
            int hx         = startX + i * heartSpacing;
            // Hearts are filled from the left, so with 1 life the first heart is full and the
            // other two use the empty sprite.
            boolean full   = i < lives;
            int uOffset    = full ? HEART_FULL_U : HEART_EMPTY_U;
            int vOffset    = full ? HEART_FULL_V : HEART_EMPTY_V;
            graphics.m_280411_(
                    ICONS,
                    hx, heartY,
                    HEART_RENDER_SIZE, HEART_RENDER_SIZE,
                    uOffset, vOffset,
                    HEART_SRC_SIZE, HEART_SRC_SIZE,
                    ICONS_SHEET_SIZE, ICONS_SHEET_SIZE
            );
        }

        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}

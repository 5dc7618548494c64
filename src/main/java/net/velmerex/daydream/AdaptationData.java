/*
 * Holds one entity's adaptation counters, keyed by damage type, source string, category string and
 * target string, each with a parallel map of last-hit times. It also keeps cached stats for the
 * current target and the adaptation label and bonus currently shown. The two totals sum stack
 * counts across those maps. clear() resets all of it except targetArmor, targetMaxHealth and
 * targetSpeed.
 */
package net.velmerex.daydream;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public class AdaptationData {
    /**
     * Stack counts per damage type; lastTypeDamageTime stores the latest hit time under the same
     * key.
     */
    public final Map<ResourceKey<DamageType>, Integer> typeAdaptation = new HashMap<>();
    public final Map<String, Integer> sourceAdaptation = new HashMap<>();
    public final Map<String, Integer> categoryAdaptation = new HashMap<>();

    public final Map<ResourceKey<DamageType>, Long> lastTypeDamageTime = new HashMap<>();
    public final Map<String, Long> lastSourceDamageTime = new HashMap<>();
    public final Map<String, Long> lastCategoryDamageTime = new HashMap<>();

    public final Map<String, Integer> targetAdaptation = new HashMap<>();
    public final Map<String, Long> lastTargetHitTime = new HashMap<>();

    public UUID currentTargetUUID = null;
    public float targetArmor = 0;
    public float targetMaxHealth = 0;
    public float targetSpeed = 0;

    /**
     * Placeholder label used while no adaptation is active; clear() restores exactly this value.
     */
    public String currentAdaptationType = "无";
    public float currentAdaptationBonus = 0.0f;

    /**
     * Sums every value in the three armor maps, and empty maps add 0; e.g. type {a:2}, source
     * {b:1}, category {} gives 3.
     */
    public int getTotalArmorAdaptation() {
        return typeAdaptation.values().stream().mapToInt(Integer::intValue).sum() +
                sourceAdaptation.values().stream().mapToInt(Integer::intValue).sum() +
                categoryAdaptation.values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * Only targetAdaptation counts toward the weapon total; lastTargetHitTime holds times, not
     * stacks.
     */
    public int getTotalWeaponAdaptation() {
        return targetAdaptation.values().stream().mapToInt(Integer::intValue).sum();
    }

    public void clear() {
        typeAdaptation.clear();
        sourceAdaptation.clear();
        categoryAdaptation.clear();
        targetAdaptation.clear();
        lastTypeDamageTime.clear();
        lastSourceDamageTime.clear();
        lastCategoryDamageTime.clear();
        lastTargetHitTime.clear();
        currentTargetUUID = null;
        currentAdaptationType = "无";
        currentAdaptationBonus = 0.0f;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.alchemy.PotionContents: a potion and/or custom effects.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public PotionContents withEffectAdded(MobEffectInstance effect) {
        List<MobEffectInstance> list = new ArrayList<>(customEffects);
        list.add(effect);
        return new PotionContents(potion, customColor, List.copyOf(list));
    }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }
}

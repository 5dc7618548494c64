/*
 * Ticks a research bench at the given position. Once every 20 game ticks it grants all remaining
 * criteria of the daydream:wasteland advancement to the nearest player close by. On every tick it
 * then tries to craft: processCrafting reads slots 0–2 of the bench's block entity, returns if all
 * are empty, and takes the first research recipe whose matches accepts them. performCraft then
 * removes one item from each ingredient slot and puts a copy of the result into the recipe's
 * result slot, but only while that slot is empty.
 */
package net.velmerex.daydream.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.block.entity.ResearchBenchBlockEntity;
import net.velmerex.daydream.init.DaydreamModRecipes;
import net.velmerex.daydream.recipe.ResearchRecipe;

public class ResearchBenchTickProcedure {
    /**
     * The coordinates must point into the bench's block, because processCrafting floors them to
     * find the block entity.
     */
    public static void execute(LevelAccessor world, double x, double y, double z) {
        // 1. 每 20 刻（1秒）检查一次附近玩家的成就
        if (world instanceof Level _level && _level.getGameTime() % 20 == 0) {
            // Only ticks where game time is a multiple of 20 (0, 20, 40…) run the check, and only
            // when the world is a Level.
            unlockAdvancement(world, x, y, z);
        }

        // 2. 处理合成逻辑
        processCrafting(world, x, y, z);
    }

    private static void unlockAdvancement(LevelAccessor world, double x, double y, double z) {
        // AABB.ofSize takes full widths, so a size of 10 means a box reaching 5 blocks each way
        // from the point; the nearest player by squared distance is returned, or null if none.
        Entity player = findEntityInWorldRange(world, Player.class, x, y, z, 10);

        // 检查是否为服务端玩家
        if (player instanceof ServerPlayer serverPlayer) {

            // 通过 server 获取成就管理器来查找 AdvancementHolder
            AdvancementHolder advancement = serverPlayer.server.getAdvancements().get(ResourceLocation.parse("daydream:wasteland"));

            // Null when no advancement with that id is loaded; the check then does nothing.
            if (advancement != null) {
                AdvancementProgress progress = serverPlayer.getAdvancements().getOrStartProgress(advancement);

                // 如果成就未完成，则奖励所有标准
                if (!progress.isDone()) {
                    // Awarding every remaining criterion completes the advancement in one pass,
                    // after which isDone makes later checks skip the loop.
                    for (String criteria : progress.getRemainingCriteria()) {
                        // award 接收的是 AdvancementHolder，所以我们传入刚才查到的 advancement
                        serverPlayer.getAdvancements().award(advancement, criteria);
                    }
                }
            }
        }
    }

    private static void processCrafting(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level) {
            BlockPos pos = BlockPos.containing(x, y, z);
            // Without a research bench block entity at this position, no crafting happens.
            if (level.getBlockEntity(pos) instanceof ResearchBenchBlockEntity machine) {

                // 1. 构建输入数组
                ItemStack[] inputStacks = new ItemStack[3];
                // Exactly three slots are read, whatever the recipe's ingredient count.
                for (int i = 0; i < 3; i++) {
                    inputStacks[i] = machine.getItem(i);
                }

                // 检查是否有物品
                boolean hasItems = false;
                for (ItemStack s : inputStacks) {
                    if (!s.isEmpty()) {
                        hasItems = true;
                        break;
                    }
                }
                // With all three inputs empty, the recipe list is never fetched.
                if (!hasItems) return;

                // 2. 获取所有配方
                List<RecipeHolder<ResearchRecipe>> recipes = level.getRecipeManager().getAllRecipesFor(DaydreamModRecipes.RESEARCH_TYPE.get());

                // 3. 遍历寻找匹配
                for (RecipeHolder<ResearchRecipe> holder : recipes) {
                    ResearchRecipe recipe = holder.value();

                    if (recipe.matches(inputStacks)) {
                        // 4. 执行合成
                        performCraft(level, machine, recipe);
                        // The first match in recipe manager order wins, so at most one craft
                        // happens per tick; because performCraft needs an empty result slot, the
                        // next craft waits until the output is taken.
                        break; // 找到一个就退出
                    }
                }
            }
        }
    }

    private static void performCraft(Level level, ResearchBenchBlockEntity machine, ResearchRecipe recipe) {
        // Copying means later changes to the placed stack cannot touch the recipe's stored result.
        ItemStack result = recipe.getResultItem(level.registryAccess()).copy();
        int resultSlot = recipe.getResultSlot();

        // 检查输出槽是否为空
        if (!machine.getItem(resultSlot).isEmpty()) return;

        // 消耗原料
        for (int i = 0; i < recipe.getIngredientList().size(); i++) {
            // Only slots 0 to n−1 are consumed, where n is the ingredient count: a two-ingredient
            // recipe takes one item each from slots 0 and 1 and leaves slot 2 alone. Empty slots
            // are skipped.
            ItemStack stack = machine.getItem(i);
            if (!stack.isEmpty()) {
                stack.shrink(1);
                machine.setItem(i, stack);
            }
        }

        // 输出
        machine.setItem(resultSlot, result);
        // Marks the block entity as changed so the new slot contents are saved.
        machine.setChanged();
    }

    private static Entity findEntityInWorldRange(LevelAccessor world, Class<? extends Entity> entityClass, double x, double y, double z, double range) {
        // 使用 net.minecraft.world.phys.Vec3
        return world.getEntitiesOfClass(entityClass, AABB.ofSize(new Vec3(x, y, z), range, range, range), e -> true)
                .stream().sorted(Comparator.comparingDouble(e -> e.distanceToSqr(x, y, z))).findFirst().orElse(null);
    }
}

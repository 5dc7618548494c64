/*
 * Runs the research crafting pass on the server through the item handler capability of the block
 * at the given position, so it works with any modifiable handler rather than one block entity
 * class. For each research recipe it gathers as many leading slots as the recipe has ingredients
 * and asks the recipe to match them. performCraft handles the first match: if the recipe's result
 * slot is empty, it takes one item from each ingredient slot and writes a copy of the result
 * there.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.extensions.ILevelExtension;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.velmerex.daydream.init.DaydreamModRecipes;
import net.velmerex.daydream.recipe.ResearchRecipe;

public class ResearchGuiOpenTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z) {
        // 仅在服务器端进行合成逻辑检查，防止客户端冗余计算（GUI 本身在客户端打开，但这段逻辑只需要服务器执行）
        if (world.isClientSide()) return;
        if (world instanceof Level level) {
            IItemHandlerModifiable inventory = getInventory(world, BlockPos.containing(x, y, z));
            // Returns when the block exposes no item handler or only a read-only one.
            if (inventory == null) return;

            // 2. 获取所有配方
            List<RecipeHolder<ResearchRecipe>> recipes = level.getRecipeManager().getAllRecipesFor(DaydreamModRecipes.RESEARCH_TYPE.get());
            // 3. 遍历寻找匹配
            int ingredientSlotsCount = 0;
            for (RecipeHolder<ResearchRecipe> holder : recipes) {
                ResearchRecipe recipe = holder.value();
                // 从配方中获取原料列表的大小，作为需要检查的槽位数量
                ingredientSlotsCount = recipe.getIngredientList().size();
                // The array is rebuilt per recipe, sized to its ingredient count: a
                // three-ingredient recipe reads slots 0, 1 and 2. Empty inputs are not filtered
                // out first, so matches alone decides.
                ItemStack[] inputStacks = new ItemStack[ingredientSlotsCount];
                for (int i = 0; i < ingredientSlotsCount; i++) {
                    inputStacks[i] = inventory.getStackInSlot(i);
                }

                if (recipe.matches(inputStacks)) {
                    // 4. 执行合成，将所有物品栏传给辅助函数
                    performCraft(level, inventory, recipe);
                    // Stops at the first match, so at most one craft happens per call.
                    break;
                }
            }
        }
    }

    // performCraft 辅助函数，适用于任意 IItemHandlerModifiable 物品栏
    private static void performCraft(Level level, IItemHandlerModifiable inventory, ResearchRecipe recipe) {
        ItemStack result = recipe.getResultItem(level.registryAccess()).copy();
        // The result slot index has to be a valid slot of this handler.
        int resultSlot = recipe.getResultSlot();

        // 检查输出槽是否为空
        if (!inventory.getStackInSlot(resultSlot).isEmpty()) return;

        // 消耗原料
        for (int i = 0; i < recipe.getIngredientList().size(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                stack.shrink(1);
                // setStackInSlot is called after shrink so the change goes through the handler,
                // not just the stack object.
                inventory.setStackInSlot(i, stack);
            }
        }

        // 输出
        inventory.setStackInSlot(resultSlot, result);
    }

    // getInventory 辅助函数
    private static IItemHandlerModifiable getInventory(LevelAccessor world, BlockPos pos) {
        if (world instanceof ILevelExtension _ext) {
            // A null side asks for the handler without naming a specific block face.
            IItemHandler _itemHandler = _ext.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
            if (_itemHandler instanceof IItemHandlerModifiable _modifiable) {
                return _modifiable;
            }
        }
        return null;
    }
}

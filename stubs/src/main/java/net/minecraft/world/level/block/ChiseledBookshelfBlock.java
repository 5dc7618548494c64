// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.ChiseledBookshelfBlock: one occupied flag per book
// slot (slot_0_occupied..slot_5_occupied), all false by default; the flags are what shows the books.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ChiseledBookshelfBlock extends Block {
    public static final List<BooleanProperty> SLOT_OCCUPIED_PROPERTIES = IntStream.range(0, 6)
            .mapToObj(i -> BooleanProperty.create("slot_" + i + "_occupied")).toList();

    public ChiseledBookshelfBlock(Properties properties) {
        super(properties);
        BlockState state = defaultBlockState();
        for (BooleanProperty slot : SLOT_OCCUPIED_PROPERTIES) state = state.setValue(slot, false);
        registerDefaultState(state);
    }

    /**
     * Only the six slot flags are defined. The game's chiseled bookshelf also has a horizontal
     * facing and a block entity that holds the books.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SLOT_OCCUPIED_PROPERTIES.toArray(new BooleanProperty[0]));
    }
}

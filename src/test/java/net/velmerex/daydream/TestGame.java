package net.velmerex.daydream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import standin.Host;

/**
 * One stand-in host per test run, shared by every test: the mod's registers bind once. Each test
 * takes its own player at its own spot, far from the others, so nearby-entity searches stay apart.
 */
public final class TestGame {
	/** The first player to join is the client's player. */
	public static final ServerPlayer CLIENT_PLAYER;
	private static int spots;

	static {
		Host.start();
		CLIENT_PLAYER = Host.joinPlayer("Dev");
	}

	private TestGame() {
	}

	public static ServerLevel level() {
		return Host.overworld();
	}

	/** A new player standing on the floor at a spot of its own. */
	public static ServerPlayer player() {
		ServerPlayer player = Host.joinPlayer("Player" + (++spots));
		player.moveTo(spots * 1000.5, level().floorY + 1, 0.5, 0, 0);
		return player;
	}

	public static <T extends Entity> T spawn(EntityType<T> type, Entity near, double dx, double dz) {
		T entity = type.create(level());
		entity.moveTo(near.getX() + dx, near.getY(), near.getZ() + dz, 0, 0);
		level().addFreshEntity(entity);
		return entity;
	}

	public static void tick(int n) {
		Host.tick(n);
	}
}

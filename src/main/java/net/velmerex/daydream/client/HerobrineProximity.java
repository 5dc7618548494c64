package net.velmerex.daydream.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;

/**
 * Nearest-Herobrine lookup shared by the client visuals.
 *
 * <p>Memoized per game tick so callers within the same tick scan
 * {@code entitiesForRendering()} only once.
 */
public final class HerobrineProximity {
	/** Result of the last scan, reused until the game tick changes. */
	private static long cachedTick = Long.MIN_VALUE;
	/**
	 * Null when no living avatar was found in the last scan.
	 */
	private static HerobrineAvatarEntity cachedBoss;
	private static double cachedDistSqr = Double.MAX_VALUE;

	private HerobrineProximity() {}

	/**
	 * The living Herobrine avatar closest to the player this tick, or {@code null}.
	 */
	public static HerobrineAvatarEntity nearestBoss(Minecraft mc) {
		if (mc.level == null || mc.player == null)
			return null;
		long now = mc.level.getGameTime();
		// Keyed on game time, so every frame within one tick reuses the result even if entities
		// moved.
		if (now != cachedTick) {
			cachedTick = now;
			cachedBoss = null;
			cachedDistSqr = Double.MAX_VALUE;
			for (Entity e : mc.level.entitiesForRendering()) {
				if (e instanceof HerobrineAvatarEntity h && h.isAlive()) {
					double d = h.distanceToSqr(mc.player);
					// Strict less-than: on equal distances, the first avatar found is kept.
					if (d < cachedDistSqr) {
						cachedDistSqr = d;
						cachedBoss = h;
					}
				}
			}
		}
		return cachedBoss;
	}

	/**
	 * Squared distance from the player to the avatar found by the last
	 * {@link #nearestBoss} scan, or {@link Double#MAX_VALUE} if none was alive.
	 */
	public static double cachedDistSqr() {
		// Reflects the most recent scan and is only current once nearestBoss has run this tick.
		// Before any scan it is Double.MAX_VALUE.
		return cachedDistSqr;
	}
}

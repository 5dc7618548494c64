package net.velmerex.daydream.client;

/**
 * Detects whether an Iris/Oculus shader pack is currently active, via Iris's
 * public {@code IrisApi} — reflected, so the optional dependency stays optional.
 * Results are cached for a short interval since this is called from render paths.
 */
public final class ShaderPackDetector {
	/**
	 * A shader pack toggled mid-game can go unnoticed for up to 2 seconds.
	 */
	private static final long CHECK_INTERVAL_MS = 2000;
	/**
	 * Starts at 0, so the first call always runs detect().
	 */
	private static long lastCheck;
	private static boolean active;

	private ShaderPackDetector() {}

	public static boolean isShaderPackActive() {
		long now = System.currentTimeMillis();
		if (now - lastCheck > CHECK_INTERVAL_MS) {
			lastCheck = now;
			active = detect();
		}
		return active;
	}

	private static boolean detect() {
		try {
			Class<?> irisApi = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
			Object api = irisApi.getMethod("getInstance").invoke(null);
			Object result = api.getClass().getMethod("isShaderPackInUse").invoke(api);
			// A non-Boolean result counts as inactive.
			return result instanceof Boolean b && b;
		} catch (Throwable t) {
			// Covers Iris being absent and any reflective failure; both are treated as no shader
			// pack.
			return false;
		}
	}
}

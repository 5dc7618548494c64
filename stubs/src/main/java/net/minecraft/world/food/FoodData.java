// Stand-in for Minecraft 1.21.1 net.minecraft.world.food.FoodData: only the members the mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public void setSaturation(float saturationLevel) { this.saturationLevel = saturationLevel; }

    /**
     * Adds the float as raw saturation, while vanilla treats it as a modifier scaled by nutrition.
     */
    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(foodLevel + nutrition, 20));
        saturationLevel = Math.max(0.0F, Math.min(saturationLevel + saturation, foodLevel));
    }

    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

    public boolean needsFood() { return foodLevel < 20; }
}

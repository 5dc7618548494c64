// Stand-in for JEI 19 mezz.jei.api.recipe.IFocusGroup.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}

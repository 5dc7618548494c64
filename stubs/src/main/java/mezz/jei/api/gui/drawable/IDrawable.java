// Stand-in for JEI 19 mezz.jei.api.gui.drawable.IDrawable: something JEI draws (the stand-in draws nothing).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}

// Stand-in for Minecraft 1.21.1 net.minecraft.core.NonNullList: only the members the mod calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue); }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... values) { return new NonNullList<>(Arrays.asList(values), defaultValue); }

    @Override
    public E get(int i) { return list.get(i); }

    /**
     * Unlike Minecraft, whose list throws on a null element, set and add here accept null.
     */
    @Override
    public E set(int i, E e) { return list.set(i, e); }

    @Override
    public void add(int i, E e) { list.add(i, e); }

    @Override
    public int size() { return list.size(); }

    // A fixed-size list is refilled with its default value; a growable one is emptied.
    @Override
    public void clear() {
        if (defaultValue == null) list.clear();
        else Collections.fill(list, defaultValue);
    }
}

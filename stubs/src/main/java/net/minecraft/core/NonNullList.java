/* Stand-in for Minecraft 1.21.1, the host game: only what Craft Creator calls. */
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E>
{
    private final List<E> list;

    private NonNullList(List<E> list)
    {
        this.list = list;
    }

    public static <E> NonNullList<E> create()
    {
        return new NonNullList<>(new ArrayList<>());
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue)
    {
        // In the game this list keeps its size and clear() refills it with the default; here it
        // can grow, and clear() empties it.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E defaultValue, E... elements)
    {
        return new NonNullList<>(new ArrayList<>(Arrays.asList(elements)));
    }

    @Override
    public E get(int index)
    {
        return list.get(index);
    }

    @Override
    public E set(int index, E element)
    {
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element)
    {
        list.add(index, element);
    }

    @Override
    public E remove(int index)
    {
        return list.remove(index);
    }

    @Override
    public int size()
    {
        return list.size();
    }
}

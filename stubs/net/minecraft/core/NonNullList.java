// Stand-in for Minecraft 1.20.1: NonNullList
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }

    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>(), null); } // create
    public static <E> NonNullList<E> m_182647_(int cap) { return new NonNullList<>(new ArrayList<>(cap), null); } // createWithCapacity
    public static <E> NonNullList<E> m_122780_(int size, E def) { // withSize
        Objects.requireNonNull(def);
        Object[] arr = new Object[size]; Arrays.fill(arr, def);
        @SuppressWarnings("unchecked") List<E> l = (List<E>) Arrays.asList(arr);
        return new NonNullList<>(l, def);
    }
    @SafeVarargs public static <E> NonNullList<E> m_122783_(E def, E... items) { return new NonNullList<>(Arrays.asList(items), def); } // of

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    @Override public void clear() {
        if (defaultValue == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, defaultValue);
    }
}

package org.fenroto.util;

public abstract class TypeHolder<T> {}

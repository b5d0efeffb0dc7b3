package com.esotericsoftware.kryo;

import java.util.LinkedList;

/**
 * The Kryo internal mechanism to resolve a generic type parameter.
 * <p/>
 * Introduces a {@link Generics} stack to be able to resolve nested generics with their own type parameters
 * without mix-up.
 *
 */
public class GenericsResolver {

    /**
     * Stack of Generics
     */
    private LinkedList<Generics> stack = new LinkedList<Generics>();

    GenericsResolver() {}

    /**
     * Resolve a generic parameter to a class or null for TypeVar is unknown
     */
    public Class getConcreteClass(String typeVar) {
        Class clazz = null;
        // Scopes are searched newest first. An inner scope therefore shadows an outer one that
        // binds the same type variable. The result is null if no scope knows the variable or the
        // stack is empty.
        for(Generics generics : stack) {
            if ((clazz = generics.getConcreteClass(typeVar)) != null) {
                break;
            }
        }
        return clazz;
    }

    /**
     * True if parameters were set by the parent
     */
    public boolean isSet() {
        return !stack.isEmpty();
    }

    /**
     * Each push must be paired with popScope.
     */
    void pushScope(Generics scope) {
        stack.addFirst(scope);
    }

    /**
     * LinkedList.removeFirst throws NoSuchElementException on an empty stack.
     */
    void popScope() {
        stack.removeFirst();
    }

}

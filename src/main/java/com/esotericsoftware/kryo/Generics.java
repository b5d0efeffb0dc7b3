package com.esotericsoftware.kryo;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps type variable names to the concrete classes bound to them in one generic scope.
 */
public class Generics {

    private Map<String, Class> typeVar2class;

    public Generics(Map<String, Class> mappings) {
        typeVar2class = new HashMap<String, Class>(mappings);
    }

    /**
     * Null when the type variable is not bound in this scope.
     */
    public Class getConcreteClass(String typeVar) {
        return typeVar2class.get(typeVar);
    }
}

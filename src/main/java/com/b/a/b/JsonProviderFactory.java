/*
 * Hands out JsonProvider objects: create() asks the static, replaceable instance, whose default
 * builds a new JsonSmartProvider on every call.
 */
package com.b.a.b;

import com.b.a.b.a.JsonSmartProvider;

public abstract class JsonProviderFactory {
    public static JsonProviderFactory instance = new JsonProviderFactory() {
        protected JsonProvider createImpl() {
            return new JsonSmartProvider();
        }
    };

    public static JsonProvider create() {
        return instance.createImpl();
    }

    protected abstract JsonProvider createImpl();
}

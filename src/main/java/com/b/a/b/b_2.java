package com.b.a.b;

public abstract class b_2 {
    /**
     * Public and mutable, so assigning another instance redirects every later create() call.
     */
    public static b_2 instance = new b_2() {
        protected a_2 createImpl() {
            return new com.b.a.b.a.b_2();
        }
    };

    public static a_2 create() {
        return instance.createImpl();
    }

    protected abstract a_2 createImpl();
}

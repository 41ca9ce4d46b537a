/*
 * Static checks that throw a NullPointerException or IllegalArgumentException with no message on
 * failure; requireNonNull returns its argument so calls can be chained.
 */
package com.lorveno.openapi.union;

public final class Preconditions {
    private Preconditions() {
        throw new UnsupportedOperationException();
    }
    
    public static <T> T requireNonNull(T obj) {  
        if (obj == null)  
            throw new NullPointerException();  
        return obj;  
    }  
    
    public static void checkArgument(boolean expression) {  
        if (!expression) {  
            throw new IllegalArgumentException();  
        }  
    }  

}

/*
 * Holds one public static method, sb, whose body is empty.
 */
package com.clj.blesample;

public class App {

    public static void sb() {
    }
}

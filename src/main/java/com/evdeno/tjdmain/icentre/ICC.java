package com.evdeno.tjdmain.icentre;

import android.app.Application;

import com.evdeno.lefun.Applct;

/**
 * The process's application, for the link classes that broadcast or store without a context of
 * their own.
 */
public class ICC {
    public static Application getApplct() {
        return Applct.getInstance();
    }
}
